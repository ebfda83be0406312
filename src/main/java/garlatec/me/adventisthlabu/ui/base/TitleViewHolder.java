/*
 * Holds the views of a list row, looked up once at construction. The adapter fills the title and
 * number views and null-checks each one, because findViewById returns null for an id missing from
 * the inflated layout.
 */
package garlatec.me.adventisthlabu.ui.base;

import kotlin.jvm.internal.Intrinsics;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import garlatec.me.adventisthlabu.R;

public final class TitleViewHolder extends RecyclerView.ViewHolder {
    private final TextView titleTv;
    private final TextView hlaNoTv;
    private final ImageView imageViews;

    public TitleViewHolder(View itemView) {
        super(itemView);
        Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        this.titleTv = (TextView)(itemView.findViewById(R.id.titleTV));
        this.hlaNoTv = (TextView)(itemView.findViewById(R.id.hlanoTV));
        this.imageViews = (ImageView)(itemView.findViewById(R.id.imageviews));
    }

    public final TextView getTitleTv() {
        return this.titleTv;
    }

    public final TextView getHlaNoTv() {
        return this.hlaNoTv;
    }
}
