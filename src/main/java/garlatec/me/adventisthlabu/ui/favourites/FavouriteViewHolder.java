/*
 * Holds a favourite row's title, date, number and delete-button views, looked up once at
 * construction. A missing id leaves its field null, and the adapter checks for that on the text
 * views. The two ItemTouchViewHolder hooks are empty.
 */
package garlatec.me.adventisthlabu.ui.favourites;

import kotlin.jvm.internal.Intrinsics;

import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import garlatec.me.adventisthlabu.R;

public final class FavouriteViewHolder extends RecyclerView.ViewHolder implements ItemTouchViewHolder {
    private final TextView titleTv;
    private final TextView dateTv;
    private final TextView hlaNoTv;
    private final AppCompatImageButton deleteButton;

    public FavouriteViewHolder(View view) {
        super(view);
        Intrinsics.checkParameterIsNotNull(view, "view");
        this.titleTv = (TextView)(view.findViewById(R.id.titleTV));
        this.dateTv = (TextView)(view.findViewById(R.id.dateTV));
        this.hlaNoTv = (TextView)(view.findViewById(R.id.hlanoTV));
        this.deleteButton = (AppCompatImageButton)(view.findViewById(R.id.deleteBtn));
    }

    /**
     * The selection and clearing hooks are left empty, so these rows change nothing visually when
     * either is called.
     */
    public void onItemSelected() {
    }

    public void onItemClear() {
    }

    public final TextView getTitleTv() {
        return this.titleTv;
    }

    public final TextView getDateTv() {
        return this.dateTv;
    }

    public final TextView getHlaNoTv() {
        return this.hlaNoTv;
    }

    public final AppCompatImageButton getDeleteButton() {
        return this.deleteButton;
    }
}
