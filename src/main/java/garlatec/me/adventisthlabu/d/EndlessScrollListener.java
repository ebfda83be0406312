package garlatec.me.adventisthlabu.d;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page when the last visible item comes near the end of the list, and reports
 * the first visible item whenever scrolling stops.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Items left after the last visible one when the next page is asked for.
     */
    private static final int VISIBLE_THRESHOLD = 2;

    private final LinearLayoutManager layoutManager;
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    private boolean loading = false;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * Returns true when a load was started; the next one waits until the list has grown or the
     * next scroll gesture has ended (a page may only replace hla already listed).
     */
    public abstract boolean onLoadMore(int page, int totalItemsCount, RecyclerView view);

    public abstract void onScrollIdle(int firstVisiblePosition);

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        // A shorter list was cleared and refilled: paging starts over.
        if (totalItemCount < previousTotalItemCount) {
            currentPage = 0;
            loading = false;
        }
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
        }
        previousTotalItemCount = totalItemCount;
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        if (!loading && totalItemCount > 0 && lastVisible + VISIBLE_THRESHOLD >= totalItemCount) {
            currentPage++;
            loading = onLoadMore(currentPage, totalItemCount, view);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView view, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            loading = false;
            onScrollIdle(layoutManager.findFirstVisibleItemPosition());
        }
    }
}
