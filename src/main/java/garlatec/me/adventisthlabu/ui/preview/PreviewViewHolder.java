/*
 * Holds one preview page, finding its R.id.thu TextView once at construction so binding only sets
 * text; that lookup may yield null.
 */
package garlatec.me.adventisthlabu.ui.preview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import garlatec.me.adventisthlabu.R;

public final class PreviewViewHolder  extends RecyclerView.ViewHolder {
    private final TextView textView;

    public final TextView getTextView() {
        return this.textView;
    }

    public PreviewViewHolder( View itemView) {
        super(itemView);
        this.textView = (TextView)itemView.findViewById(R.id.thu);
    }
}
