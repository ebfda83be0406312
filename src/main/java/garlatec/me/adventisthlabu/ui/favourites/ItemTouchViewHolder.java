/*
 * Two no-argument hooks a row holder provides for selection and clearing.
 */
package garlatec.me.adventisthlabu.ui.favourites;

public interface ItemTouchViewHolder {
    void onItemSelected();

    void onItemClear();
}
