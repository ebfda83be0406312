/*
 * Offers stored hymns as suggestions for a search field, with each row drawn from the list that
 * DbSource.searchHla last returned. filter(query) runs the query and redraws at once on the
 * calling thread. getFilter gives the platform a Filter that runs the same query off the main
 * thread in performFiltering, then swaps the list in and redraws in publishResults. Either way,
 * hlas is replaced whole and never changed in place.
 */
package garlatec.me.adventisthlabu.d;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import garlatec.me.adventisthlabu.db.DbSource;
import garlatec.me.adventisthlabu.models.response.Hla;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggestions of the toolbar search field: the stored hla whose title, verses, thunawn or bridge
 * hold the typed text.
 */
public final class HlaSearchAdapter extends BaseAdapter implements Filterable {
    private final Context context;
    private List<Hla> hlas = new ArrayList<>();

    public HlaSearchAdapter(Context context) {
        this.context = context;
    }

    public void filter(String query) {
        // DbSourceRulesTest shows that the search ignores case and gives an empty list for an
        // empty or null query.
        hlas = DbSource.companion.getInstance().searchHla(query);
        notifyDataSetChanged();
    }

    public Hla getHla(int position) {
        // A position outside the list gives null rather than throwing, so callers must check the
        // result.
        return position >= 0 && position < hlas.size() ? hlas.get(position) : null;
    }

    @Override
    public int getCount() {
        return hlas.size();
    }

    @Override
    public Object getItem(int position) {
        return getHla(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; the cast relies on the platform layout's root being a
        // TextView.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_dropdown_item_1line, parent, false));
        Hla hla = hlas.get(position);
        view.setText(hla.getHlano() + ". " + hla.getHlaHming());
        return view;
    }

    /**
     * The field's own filtering searches the store the same way.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                List<Hla> found = DbSource.companion.getInstance().searchHla(constraint == null ? null : constraint.toString());
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                hlas = (List<Hla>) results.values;
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // The field shows this text once a suggestion is picked: the title alone, without
                // the number shown in the row.
                return resultValue instanceof Hla ? ((Hla) resultValue).getHlaHming() : "";
            }
        };
    }
}
