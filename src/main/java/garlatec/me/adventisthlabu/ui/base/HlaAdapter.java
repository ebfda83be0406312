/*
 * Feeds hymn rows (Hla) to a RecyclerView in one of two layouts: a list row with title and number,
 * or a grid cell with the number only. The mode is held in viewType and read both when holders are
 * created and when they are bound. searchHlas and replaceHlaList refill the single hlaList and
 * then notify the view. Each row's click passes the Hla at its position to the listener from
 * setItemClickListener, which must be set before any row is tapped. Text sizes come from a
 * ThemeManager that is created lazily.
 */
package garlatec.me.adventisthlabu.ui.base;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import garlatec.me.adventisthlabu.R;
import garlatec.me.adventisthlabu.d.ThemeManager;
import garlatec.me.adventisthlabu.db.DbSource;
import garlatec.me.adventisthlabu.models.response.Hla;

import io.realm.Sort;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class HlaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    static final KProperty[] delegatedProperties;
    private ArrayList<Hla> hlaList;
    private final Context context;
    /**
     * gridViewType keeps Java's default of 0, so grid mode is 0 and list mode is 1, and the two
     * never compare equal.
     */
    private final int listViewType = 1;
    private int gridViewType;
    private OnHlaClickListener itemClickListener;

    private int viewType;
    /**
     * Built from the constructor's context on the first getThemeManager call and reused after
     * that.
     */
    private final Lazy themeManagerLazy;

    public  HlaAdapter(Context context) {
        super();

        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
        this.hlaList = new ArrayList<>();
        // A new adapter therefore starts in grid mode until setListMode(true) is called.
        viewType = gridViewType;

        final class HlaThemeInitializer extends Lambda implements Function0 {
            HlaThemeInitializer() {
                super(0);
            }

            @Override
            public final Object invoke() {
                return createThemeManager();
            }

            public final ThemeManager createThemeManager() {
                return new ThemeManager(getContext());
            }
        }
        this.themeManagerLazy = LazyKt.lazy((Function0)(new HlaThemeInitializer()));
    }

    /**
     * Static accessor used by the row click handlers. It throws
     * UninitializedPropertyAccessException when no listener has been set, so a tap before
     * setItemClickListener crashes.
     */
    public static final OnHlaClickListener getItemClickListener(HlaAdapter hlaAdapter) {
        OnHlaClickListener onHlaClickListener = hlaAdapter.itemClickListener;
        if (onHlaClickListener == null)
            Intrinsics.throwUninitializedPropertyAccessException("itemcickListener");
        return onHlaClickListener;
    }

    /**
     * Returns the adapter's own list. Changes made through it are not announced to the
     * RecyclerView.
     */
    public final ArrayList<Hla> getHlaList() {
        return this.hlaList;
    }


    public final void setItemClickListener(OnHlaClickListener listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.itemClickListener = listener;
    }

    /**
     * Rebuilds hlaList from the database for a search-box value. Empty or non-numeric text goes to
     * the text search. Pure digits are read as a hymn number, so "042" looks up number 42. A null
     * query also takes the first branch, because TextUtils.isEmpty(null) is true.
     */
    public final void searchHlas(String query) {
        Collection value;
        List hl;
        // Cleared first, so each search replaces the previous results instead of extending them.
        this.hlaList.clear();
        if ((TextUtils.isEmpty((CharSequence) query)) || (!(TextUtils.isDigitsOnly((CharSequence) query)))) {
            value = DbSource.companion.getInstance().searchHla(query);
            if (!value.isEmpty())
                this.hlaList.addAll((Collection) value);
        } else {
            // Cannot fire for null here, since a null query was sent to the text-search branch
            // above.
            if (query == null)
                Intrinsics.throwNpe();
            // Digits-only input rules out most parse errors, but a number above Long.MAX_VALUE (19
            // digits and up) throws NumberFormatException; no hymn has such a number, so none is
            // found.
            long hlaNo;
            try {
                hlaNo = Long.parseLong(query);
            } catch (NumberFormatException tooLarge) {
                hlaNo = -1L;
            }
            value = DbSource.companion.getInstance().getHlasByNo(hlaNo);
            if (!value.isEmpty())
                this.hlaList.addAll((Collection) value);
        }
        // Runs after the branch above, so for an empty query the full ascending list is appended
        // after the text-search results rather than replacing them.
        if (TextUtils.isEmpty((CharSequence) query)) {
            hl = DbSource.companion.getInstance().getHlaSorted(Sort.ASCENDING);
            this.hlaList.addAll((Collection) hl);
        }
        this.notifyDataSetChanged();
    }

    /**
     * The elements are copied into hlaList, so later changes to the caller's list do not show
     * here.
     */
    public final void replaceHlaList(List<? extends Hla> list) {
        Intrinsics.checkParameterIsNotNull(list, "list");
        this.hlaList.clear();
        this.hlaList.addAll((Collection) list);
        this.notifyDataSetChanged();
    }

    /**
     * Only records the mode and triggers no rebind. Rows already on screen keep their layout until
     * the caller refreshes the adapter.
     */
    public final void setListMode(boolean isList) {
        this.viewType = (isList ? this.listViewType : this.gridViewType);
    }

    public final ThemeManager getThemeManager() {
        Lazy value = this.themeManagerLazy;
        KProperty basePropertyName = delegatedProperties[0];
        return (ThemeManager)(value.getValue());
    }

    public final Context getContext() {
        return this.context;
    }

    public int getItemCount() {
        return this.hlaList.size();
    }

    /**
     * Chooses the binding by the adapter's current mode, not by the holder's class. A holder of
     * the other kind, such as one created before a mode switch, is skipped and keeps what it
     * showed. Each text view is null-checked because findViewById yields null when the inflated
     * layout lacks that id.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        if (this.viewType == this.listViewType) {
            if ((!(holder instanceof TitleViewHolder)))
                return;
            TitleViewHolder titleHolder = (TitleViewHolder)holder;
            if (titleHolder.getTitleTv() != null)
                titleHolder.getTitleTv().setText((CharSequence)(this.hlaList.get(position).getHlaHming()));
            if (titleHolder.getTitleTv() != null)
                titleHolder.getTitleTv().setTextSize(TypedValue.COMPLEX_UNIT_SP, (float)(this.getThemeManager().getBodyFontSize()));
            if (titleHolder.getHlaNoTv() != null)
                titleHolder.getHlaNoTv().setText((CharSequence)(("" + this.hlaList.get(position).getHlano())));
            if (titleHolder.getHlaNoTv() != null)
                titleHolder.getHlaNoTv().setTextSize(TypedValue.COMPLEX_UNIT_SP, (float)(this.getThemeManager().getBodyFontSize()));
            // position is captured at bind time. The click reads hlaList at that index when
            // tapped, so the list must still have that many entries by then.
            holder.itemView.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
                public final void onClick(View view) {
                    getItemClickListener(HlaAdapter.this).onHlaClick((Hla)(HlaAdapter.this.hlaList.get(position)));
                }
            }));
        } else {
            // viewType can only be gridViewType at this point, so the real test is whether the
            // holder is a grid holder.
            if ((!(this.viewType == this.gridViewType && (holder instanceof HlaNoViewHolder))))
                return;
            HlaNoViewHolder hlaNoHolder = (HlaNoViewHolder)holder;
            if (hlaNoHolder.getHlaNoTv() != null)
                hlaNoHolder.getHlaNoTv().setText((CharSequence)(("" + this.hlaList.get(position).getHlano())));
            if (hlaNoHolder.getHlaNoTv() != null)
                hlaNoHolder.getHlaNoTv().setTextSize(TypedValue.COMPLEX_UNIT_SP, (float)(this.getThemeManager().getBodyFontSize()));
            holder.itemView.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
                public final void onClick(View view) {
                    getItemClickListener(HlaAdapter.this).onHlaClick((Hla)(HlaAdapter.this.hlaList.get(position)));
                }
            }));
        }
    }

    /**
     * The layout follows the adapter's viewType field, not the type argument. This matches what
     * onBindViewHolder expects at bind time.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        if (this.viewType == this.listViewType) {
            View view = LayoutInflater.from(this.context).inflate(R.layout.single_layout_index, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "view");
            return (RecyclerView.ViewHolder)(new TitleViewHolder(view));
        } else {
            View view = LayoutInflater.from(this.context).inflate(R.layout.single_layout_index_grid, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "view");
            return (RecyclerView.ViewHolder)(new HlaNoViewHolder(view));
        }
    }

    static {
        delegatedProperties = new KProperty[]{(KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(HlaAdapter.class), "themeManager", "getThemeManager()Linfimate/me/adventisthlabu/utils/ThemeManager;"))};
    }

    /**
     * Receives the tapped Hla from either layout.
     */
    public interface OnHlaClickListener {
        void onHlaClick(Hla hla);
    }
}
