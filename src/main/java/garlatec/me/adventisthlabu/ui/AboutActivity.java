/*
 * Shows the app's about screen. onCreate applies the theme chosen by ThemeManager, inflates
 * activity_about, fills in the version text, wires the license label to open LicenseActivity and
 * styles the toolbar. Views are looked up through findCachedViewById, which remembers each
 * findViewById result by id in a map created on first use. ThemeManager is fetched once through a
 * Kotlin Lazy and then reused for both the theme resource and the toolbar colour.
 */
package garlatec.me.adventisthlabu.ui;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import garlatec.me.adventisthlabu.AppIds;
import garlatec.me.adventisthlabu.R;
import garlatec.me.adventisthlabu.d.ThemeManager;

import java.util.HashMap;

public final class AboutActivity extends AppCompatActivity {
    private HashMap viewCache;
    /**
     * Evaluated on the first getValue, which happens at the start of onCreate; later calls return
     * that same instance.
     */
    private final Lazy themeManagerLazy = LazyKt.lazy(new Function0<ThemeManager>() {
        public final ThemeManager getThemeManager() {
            return ThemeManager.getInstance(AboutActivity.this);
        }

        @Override
        public ThemeManager invoke() {
            return this.getThemeManager();
        }
    });

    private final void setupToolbar() {
        ((ImageView) findCachedViewById(AppIds.ViewIds.menuBtn)).setImageResource(R.drawable.ic_back_arrow);
        // The shared toolbar is adapted for this screen: the search icon is hidden, and the menu
        // button becomes a back arrow that calls onBackPressed.
        ImageView imageView = (ImageView) findCachedViewById(AppIds.ViewIds.searchIV);
        imageView.setVisibility(View.GONE);
        ((ImageView) findCachedViewById(AppIds.ViewIds.menuBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AboutActivity.this.onBackPressed();
            }
        });
        // The title is fixed text, and the background comes from the theme's hex string;
        // Color.parseColor throws IllegalArgumentException if that string is not a colour it can
        // parse.
        TextView textView = (TextView) findCachedViewById(AppIds.ViewIds.titleTV);
        textView.setText("About");
        ((RelativeLayout) findCachedViewById(AppIds.ViewIds.toolbarRl)).setBackgroundColor(Color.parseColor(getThemeManager().getColorHex()));
    }

    /**
     * Returns the view for an id and calls findViewById only on a miss. A null result is stored
     * too, but it reads back as a miss, so an id absent from the layout is looked up again on
     * every call.
     */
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

    public final ThemeManager getThemeManager() {
        return (ThemeManager) themeManagerLazy.getValue();
    }

    public final void showVersion() {
        try {
            // Reads the versionName of this app's own package. getPackageInfo declares the checked
            // NameNotFoundException, which the catch passes on through rethrow.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            TextView textView = (TextView) findCachedViewById(AppIds.ViewIds.versionTV);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Version ");
            stringBuilder.append(packageInfo.versionName);
            textView.setText(stringBuilder.toString());
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // setTheme runs before super.onCreate and setContentView so that the inflated layout uses
        // the themed attributes.
        setTheme(getThemeManager().getThemeResId());
        super.onCreate(bundle);
        setContentView(R.layout.activity_about);
        ((TextView) findCachedViewById(AppIds.ViewIds.licenseTV)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(AboutActivity.this, LicenseActivity.class);
                AboutActivity.this.startActivity(intent);
            }
        });
        // Both calls read views from activity_about, so they must come after setContentView.
        showVersion();
        setupToolbar();
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased, so the cast does nothing at runtime and the original throwable propagates
        // as it is. The RuntimeException return type only lets callers write throw rethrow(e) so
        // the compiler accepts that the branch ends there.
        throw (T) thrown;
    }
}
