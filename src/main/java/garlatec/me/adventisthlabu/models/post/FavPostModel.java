/*
 * Request body carrying a user id, a token string and a list of Favourites records, exposed
 * through plain getters and setters with no extra logic.
 */
package garlatec.me.adventisthlabu.models.post;

import garlatec.me.adventisthlabu.models.Favourites;

import java.util.ArrayList;

public final class FavPostModel {

    private int user_id;
    private String token;
    /**
     * setFavourites keeps the caller's list reference rather than a copy, so later changes to that
     * list show up in this body.
     */
    private ArrayList<Favourites> favourites;

    public final ArrayList<Favourites> getFavourites() {
        return favourites;
    }

    public final String getToken() {
        return token;
    }

    public final int getUser_id() {
        return user_id;
    }

    public final void setFavourites(ArrayList<Favourites> favourites) {
        this.favourites = favourites;
    }

    public final void setToken(String str) {
        this.token = str;
    }

    public final void setUser_id(int i) {
        this.user_id = i;
    }
}
