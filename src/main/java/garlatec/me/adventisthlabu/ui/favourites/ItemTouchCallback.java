/*
 * Turns ItemTouchHelper gestures on a RecyclerView into favourite removal. Rows can be dragged up
 * or down and swiped sideways. A finished swipe asks the FavouriteRemover to remove the row at its
 * adapter position. During a swipe the row fades as it slides. Rows that implement
 * ItemTouchViewHolder are told when a gesture selects them and when it clears them, so they can
 * change their own look.
 */
package garlatec.me.adventisthlabu.ui.favourites;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Call-back for drag/swipe, used to react to drag/swipe events that are fired on
 * a {@link RecyclerView.ViewHolder}.
 */
public final class ItemTouchCallback extends ItemTouchHelper.Callback {


    private final FavouriteRemover adapterHelper;

    public ItemTouchCallback(FavouriteRemover adapterHelper) {
        this.adapterHelper = adapterHelper;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        // onChildDraw lowers alpha during a swipe, so it is reset here; otherwise a recycled view
        // would keep its faded look.
        viewHolder.itemView.setAlpha(1f);

        if (viewHolder instanceof ItemTouchViewHolder) {
            ItemTouchViewHolder itemViewHolder = (ItemTouchViewHolder) viewHolder;
            itemViewHolder.onItemClear();
        }
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView,
                                RecyclerView.ViewHolder viewHolder) {
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView,
                            RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // For example, with width 400 and dX -100 the alpha is 1 - 100/400 = 0.75. A swipe of
            // the full width reaches 0, and Math.abs makes both directions fade alike.
            float alpha = 1 - Math.abs(dX) / viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState,
                    isCurrentlyActive);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView,
                          RecyclerView.ViewHolder viewHolder,
                          RecyclerView.ViewHolder target) {
        // Accepts every move without changing any data.
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // The idle state ends a gesture, so only the start of a drag or swipe reaches
        // onItemSelected; the end is handled in clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof ItemTouchViewHolder) {
                ItemTouchViewHolder itemViewHolder = (ItemTouchViewHolder) viewHolder;
                itemViewHolder.onItemSelected();
            }
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The swipe direction is ignored, so both directions remove the row at its current adapter
        // position.
        adapterHelper.removeFavourite(viewHolder.getAdapterPosition());
    }
}
