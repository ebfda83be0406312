/*
 * Shows the search layout and attaches a click listener to its search button. Each click reads the
 * current text of the searchTerm field and tests it with TextUtils.isEmpty. Views are remembered
 * by id in findCachedViewById, which looks up again any id whose earlier lookup returned null.
 */
package garlatec.me.adventisthlabu.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import garlatec.me.adventisthlabu.AppIds;
import garlatec.me.adventisthlabu.R;

import java.util.HashMap;

public final class SearchResultActivity extends AppCompatActivity {
    private HashMap viewCache;

    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        View findViewById;
        if (view == null) {
            findViewById = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), findViewById);
            view = findViewById;
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_search);
        ((Button) findCachedViewById(AppIds.ViewIds.searchBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // SearchResultActivity.this is needed because this refers to the anonymous
                // listener here. The cache means the EditText is found once and reused on later
                // clicks.
                EditText editText = (EditText) SearchResultActivity.this.findCachedViewById(AppIds.ViewIds.searchTerm);
                TextUtils.isEmpty(editText.getText().toString());
            }
        });
    }
}
