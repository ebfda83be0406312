/*
 * Holds a grid cell's number TextView. It is looked up once at construction so binds avoid
 * repeated lookups, and it is null if the layout has no hlaNoTV.
 */
package garlatec.me.adventisthlabu.ui.base;

import kotlin.jvm.internal.Intrinsics;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import garlatec.me.adventisthlabu.R;

public final class HlaNoViewHolder extends RecyclerView.ViewHolder {
    private final TextView hlaNoTv;

    public HlaNoViewHolder(View itemView) {
        super(itemView);
        Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        this.hlaNoTv = (TextView)(itemView.findViewById(R.id.hlaNoTV));
    }

    public final TextView getHlaNoTv() {
        return this.hlaNoTv;
    }
}
