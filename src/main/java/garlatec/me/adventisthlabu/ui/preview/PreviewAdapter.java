/*
 * Feeds a list of strings to a RecyclerView, one page per item, each page inflated from
 * single_layout_preview. onCreateViewHolder and onBindViewHolder forward to typed helpers that
 * create a PreviewViewHolder and set its text from items. setItems replaces the contents of the
 * list the adapter reads.
 */
package garlatec.me.adventisthlabu.ui.preview;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import garlatec.me.adventisthlabu.R;

import java.util.ArrayList;
import java.util.List;

public final class PreviewAdapter extends RecyclerView.Adapter {
    /**
     * Owned by the adapter and never reassigned; setItems copies the caller's strings into it.
     */
    private final ArrayList<String> items;
    private final Context context;

    public PreviewViewHolder createPreviewViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View view = LayoutInflater.from(context).inflate(R.layout.single_layout_preview, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return new PreviewViewHolder(view);
    }


    /**
     * Each bound item is logged; the text is only set when the inflated layout held a view with id
     * thu.
     */
    public void bindViewHolder(PreviewViewHolder holder, int pos) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Object value = this.items.get(pos);
        Intrinsics.checkExpressionValueIsNotNull(value, "items[position]");
        String item = (String)value;
        String message = "preview adapter " + item;
        System.out.println( message);
        TextView textView = holder.getTextView();
        if(textView != null)
            textView.setText( (CharSequence)item);
    }

    /**
     * A null list is ignored and the current items stay in place; otherwise the old items are
     * cleared and all new ones copied in order.
     */
    public final void setItems( List<String> list) {
        if(list == null)
            return;
        this.items.clear();
        this.items.addAll( list);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public PreviewAdapter( Context ctx) {
        super();
        this.context = ctx;
        this.items = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindViewHolder((PreviewViewHolder) viewHolder, i);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        return (RecyclerView.ViewHolder)createPreviewViewHolder( viewGroup, i);
    }
}
