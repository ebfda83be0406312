/*
 * Extends BaseResponse with a list of Favourites taken from the JSON key data, so the status and
 * error fields travel with it in one object.
 */
package garlatec.me.adventisthlabu.models.response;

import com.google.gson.annotations.SerializedName;

import garlatec.me.adventisthlabu.models.Favourites;

import java.util.ArrayList;

public final class FavouriteResponse extends BaseResponse {
    @SerializedName("data")
    private ArrayList<Favourites> favourites;

    public FavouriteResponse() {
        super();
    }

    /**
     * Returns the stored list itself, which is null when the JSON had no data key.
     */
    public final ArrayList<garlatec.me.adventisthlabu.models.Favourites> getFavourites() {
        return this.favourites;
    }

    public final void setFavourites(ArrayList<garlatec.me.adventisthlabu.models.Favourites> favourites) {
        this.favourites = favourites;
    }
}
