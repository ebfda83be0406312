/*
 * Shows favourite hymns as rows with the date added, the title and the number, and deletes them
 * from both the database and the list. The owning screen fills it with replaceFavourites before
 * attaching it and sets a listener that receives the tapped hymn number. Removal goes through
 * removeFavourite, which the delete button calls and FavouriteRemover exposes. Dates are formatted
 * with one lazily built SimpleDateFormat shared by all rows.
 */
package garlatec.me.adventisthlabu.ui.favourites;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import garlatec.me.adventisthlabu.R;
import garlatec.me.adventisthlabu.db.DbSource;
import garlatec.me.adventisthlabu.models.Favourites;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;

public final class FavouriteAdapter extends RecyclerView.Adapter implements FavouriteRemover {
    static final KProperty[] delegatedProperties;

    private final Context context;
    private final ArrayList<Favourites> favourites;

    private final Lazy dateFormatLazy;
    private OnFavouriteClickListener favouriteClickListener;

    public  FavouriteAdapter(Context context) {
        super();
        Intrinsics.checkParameterIsNotNull(context, "ctx");
        this.context = context;
        this.favourites = new ArrayList<>();
        this.dateFormatLazy = LazyKt.lazy((Function0) DateFormatFactory.INSTANCE);
    }

    /**
     * createdAt is passed as a Long, which SimpleDateFormat formats as milliseconds since the
     * epoch.
     */
    private final String formatDate(long date) {
        SimpleDateFormat dateFormat = this.getDateFormat();
        String format = dateFormat.format(Long.valueOf(date));
        Intrinsics.checkExpressionValueIsNotNull(format, "dateFormat.format(date)");
        return format;
    }

    /**
     * Every row uses the single favourite layout, whatever viewType is.
     */
    public FavouriteViewHolder createFavouriteViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View view = LayoutInflater.from(this.context).inflate(R.layout.single_layout_favourite, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return (new FavouriteViewHolder(view));
    }

    public final ArrayList<Favourites> getFavourites() {
        return this.favourites;
    }

    /**
     * Positions at or past the end are ignored, which covers a position that went stale after its
     * row was gone. Negative positions are not checked and make ArrayList.get throw. The database
     * entry is removed by hymn number before the list entry. notifyItemRemoved then lets the
     * RecyclerView animate just that row instead of rebinding all rows.
     */
    public void removeFavourite(int position) {
        if (favourites.size() <= position)
            return;
        Object fav = this.favourites.get(position);
        Intrinsics.checkExpressionValueIsNotNull(fav, "items[position]");
        Favourites favourite = (Favourites)fav;
        DbSource.companion.getInstance().removeFavourite(favourite.getHlaNo());
        this.favourites.remove(position);
        this.notifyItemRemoved(position);
    }

    /**
     * Each text view is skipped when the layout lacks it. Both click handlers read the holder's
     * position when tapped, not the position this bind received.
     */
    public void bindFavourite(FavouriteViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        TextView dateTv = holder.getDateTv();
        if (dateTv != null)
            dateTv.setText((CharSequence)this.formatDate(favourites.get(position).getCreatedAt()));
        dateTv = holder.getTitleTv();
        if (dateTv != null)
            dateTv.setText((CharSequence)favourites.get(position).getHlaHming());
        dateTv = holder.getHlaNoTv();
        if (dateTv != null)
            dateTv.setText((CharSequence)("" + (favourites.get(position)).getHlaNo()));

        // Positions shift after removals, so the current one is read at click time
        holder.itemView.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            public final void onClick(View view) {
                OnFavouriteClickListener favouriteClickListener = getFavouriteClickListener();
                int current = holder.getAdapterPosition();
                // If no listener was ever set, a tap does nothing instead of throwing.
                if (favouriteClickListener != null && current != RecyclerView.NO_POSITION)
                    favouriteClickListener.onFavouriteClick((favourites.get(current)).getHlaNo());
            }

        }));

        // NO_POSITION (-1) means the holder is no longer tied to a row, for example while its
        // removal is pending, so a repeated tap does nothing.
        holder.getDeleteButton().setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            public final void onClick(View view) {
                int current = holder.getAdapterPosition();
                if (current != RecyclerView.NO_POSITION)
                    removeFavourite(current);
            }
        }));
    }

    public final void setFavouriteClickListener(OnFavouriteClickListener listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.favouriteClickListener = listener;
    }

    /**
     * Copies the elements without notifying observers. loadFavourites calls it before setAdapter,
     * so the first layout already sees them.
     */
    public final void replaceFavourites(ArrayList<Favourites> favs) {
        Intrinsics.checkParameterIsNotNull(favs, "favs");
        this.favourites.clear();
        this.favourites.addAll((Collection)favs);
    }

    public final OnFavouriteClickListener getFavouriteClickListener() {
        return this.favouriteClickListener;
    }

    public final SimpleDateFormat getDateFormat() {
        Lazy value = this.dateFormatLazy;
        KProperty property = delegatedProperties[0];
        return (SimpleDateFormat)(value.getValue());
    }

    public int getItemCount() {
        return this.favourites.size();
    }

    /**
     * The cast holds because onCreateViewHolder creates only FavouriteViewHolder instances.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindFavourite((FavouriteViewHolder)holder, position);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return (RecyclerView.ViewHolder)this.createFavouriteViewHolder(parent, viewType);
    }

    static {
        delegatedProperties = new KProperty[]{(KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(FavouriteAdapter.class), "dateFormat", "getDateFormat()Ljava/text/SimpleDateFormat;"))};
    }

    public interface OnFavouriteClickListener {
        void onFavouriteClick(long hlaNo);
    }
}
