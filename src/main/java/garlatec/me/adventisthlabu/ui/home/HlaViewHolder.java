/*
 * Holds the text views and the scroll container of one list page. They are looked up once when the
 * holder is built, so binding code can reuse them without searching the view tree again.
 */
package garlatec.me.adventisthlabu.ui.home;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import garlatec.me.adventisthlabu.R;

public final  class HlaViewHolder  extends RecyclerView.ViewHolder {

    private TextView hlaHmingTextView;
    private TextView hlaHmingEnTextView;

    private TextView hlanoTextView;

    private TextView hlaThuTextView;

    private TextView dohTextView;
    private NestedScrollView nestedScrollView;

    /**
     * The view must contain each listed id. findViewById returns null for an id it lacks, so the
     * matching getter would return null. An id on a view of another type makes the cast throw
     * ClassCastException.
     */
    public HlaViewHolder(final View view) {
        super(view);
        this.nestedScrollView = (NestedScrollView) view.findViewById(R.id.nestedScrollView);
        this.hlaHmingTextView = (TextView) view.findViewById(R.id.hlaHmingTV);
        this.hlaHmingEnTextView = (TextView) view.findViewById(R.id.hlaHmingENTV);
        this.hlanoTextView = (TextView) view.findViewById(R.id.hlanoTV);
        this.hlaThuTextView = (TextView) view.findViewById(R.id.hlaThuTV);
        this.dohTextView = (TextView) view.findViewById(R.id.dohTV);
    }

    public final TextView getHlaHming() {
        return hlaHmingTextView;
    }

    public final TextView getHlanoTextView() {
        return hlanoTextView;
    }

    public final TextView getHlaThuTextView() {
        return hlaThuTextView;
    }

    public final TextView getDohTextView() {
        return dohTextView;
    }
}
