/*
 * Removes the favourite at an adapter position. FavouriteAdapter implements it.
 */
package garlatec.me.adventisthlabu.ui.favourites;

public interface FavouriteRemover {
    public void removeFavourite(int position);
}
