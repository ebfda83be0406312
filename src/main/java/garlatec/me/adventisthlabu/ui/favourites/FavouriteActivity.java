/*
 * Shows the active favourite hymns and returns the chosen hymn number to the caller as an activity
 * result. onCreate applies the theme, inflates the layout, styles the toolbar and loads the list.
 * Loading attaches an ItemTouchHelper built around the adapter's removal method. The sync button
 * starts a remote sync whose callback stops the spinner and then reports the error or reloads from
 * the database. Views are fetched through findCachedView, which memoises findViewById results for
 * the life of the activity.
 */
package garlatec.me.adventisthlabu.ui.favourites;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import garlatec.me.adventisthlabu.AppIds;
import garlatec.me.adventisthlabu.R;
import garlatec.me.adventisthlabu.network.ApiClient;
import garlatec.me.adventisthlabu.d.AppConfig;
import garlatec.me.adventisthlabu.d.ThemeManager;
import garlatec.me.adventisthlabu.db.DbSource;
import garlatec.me.adventisthlabu.models.Favourites;
import garlatec.me.adventisthlabu.models.response.BaseResponse;
import garlatec.me.adventisthlabu.models.response.FavouriteResponse;

import java.util.ArrayList;
import java.util.HashMap;

public final class FavouriteActivity extends AppCompatActivity {
    static final KProperty[] delegatedProperties;

    /**
     * Replaced by a new adapter on every load that finds favourites.
     */
    private FavouriteAdapter adapter;
    /**
     * The swipe helper on the list, detached when a reload attaches the next one.
     */
    private ItemTouchHelper touchHelper;
    /**
     * Resolved through ThemeManager.getInstance on first use. onCreate reads it before
     * super.onCreate.
     */
    private final Lazy themeManagerLazy;
    /**
     * Maps a view id to its view. Created on the first lookup.
     */
    private HashMap viewCache;

    public  FavouriteActivity() {
        super();
        final class FavouriteThemeInitializer extends Lambda implements Function0 {
            FavouriteThemeInitializer() {
                super(0);
            }

            @Override
            public final Object invoke() {
                return createThemeManager();
            }

            public final ThemeManager createThemeManager() {
                return ThemeManager.getInstance(FavouriteActivity.this);
            }
        }

        this.themeManagerLazy = LazyKt.lazy((Function0)(new FavouriteThemeInitializer()));
    }

    /**
     * Picks the message in this order: a non-empty error text from the response, then the string
     * resource named by its code unless that code is -1, then the generic unknown-error text. For
     * example, an error of "" with code -1 shows error_unknown, because the empty text is first
     * turned into null.
     */
    private final void showError(BaseResponse response) {
        String error = response.getError();
        if (error != null) {
            if (error.length() <= 0)
                error = null;
        }

        Toast toast;
        if (error != null)
            toast = Toast.makeText((Context)this, (CharSequence)error, Toast.LENGTH_SHORT);
        else if (response.getResourceStringErrorCode() != -1)
            toast = Toast.makeText((Context)this, (CharSequence)(this.getString(response.getResourceStringErrorCode())), Toast.LENGTH_SHORT);
        else
            toast = Toast.makeText((Context)this, (CharSequence)(this.getString(R.string.error_unknown)), Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Static bridge that the sync click listener and its callback use to reach the private
     * animation and error helpers.
     */
    public static final void startSync(FavouriteActivity activity) {
        activity.startSyncAnimation();
    }

    public static final void reportSyncError(FavouriteActivity activity, BaseResponse response) {
        activity.showError(response);
    }

    public static final void stopSync(FavouriteActivity activity) {
        activity.stopSyncAnimation();
    }

    /**
     * Disables the sync button so a second sync cannot start while one runs. It then shows the
     * loading image and runs the anim_rotate_infinite animation on it.
     */
    private final void startSyncAnimation() {
        AppCompatButton syncBtn = (AppCompatButton)this.findCachedView(AppIds.ViewIds.syncBtn);
        Intrinsics.checkExpressionValueIsNotNull(syncBtn, "syncBtn");
        syncBtn.setEnabled(false);

        ImageView loadingIv = (ImageView)this.findCachedView(AppIds.ViewIds.loadingIv);
        Intrinsics.checkExpressionValueIsNotNull(loadingIv, "loadingIv");
        loadingIv.setVisibility(View.VISIBLE);

        Animation animation = AnimationUtils.loadAnimation((Context)this, R.anim.anim_rotate_infinite);
        ((ImageView)this.findCachedView(AppIds.ViewIds.loadingIv)).startAnimation(animation);
    }

    /**
     * Undoes each step of startSyncAnimation. The sync callback calls it first, whether the sync
     * succeeded or failed.
     */
    private final void stopSyncAnimation() {
        AppCompatButton syncBtn = (AppCompatButton)this.findCachedView(AppIds.ViewIds.syncBtn);
        Intrinsics.checkExpressionValueIsNotNull(syncBtn, "syncBtn");
        syncBtn.setEnabled(true);

        ((ImageView)this.findCachedView(AppIds.ViewIds.loadingIv)).clearAnimation();
        ImageView imageView = (ImageView)this.findCachedView(AppIds.ViewIds.loadingIv);
        Intrinsics.checkExpressionValueIsNotNull(imageView, "loadingIv");
        imageView.setVisibility(View.GONE);
    }

    /**
     * Puts a back arrow in the menu button slot to close the screen. It colours the toolbar and
     * the sync button background from the theme's hex string, and Color.parseColor throws
     * IllegalArgumentException if that string is not a valid colour.
     */
    private final void setupToolbar() {
        ((ImageView)this.findCachedView(AppIds.ViewIds.menuBtn)).setImageResource(R.drawable.ic_back_arrow);
        ((ImageView)this.findCachedView(AppIds.ViewIds.menuBtn)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            public final void onClick(View view) {
                finish();
            }
        }));

        TextView titleTv = (TextView)this.findCachedView(AppIds.ViewIds.titleTV);
        Intrinsics.checkExpressionValueIsNotNull(titleTv, "titleTV");
        titleTv.setText((CharSequence)(this.getString(R.string.label_favourites)));

        ((RelativeLayout)this.findCachedView(AppIds.ViewIds.toolbarRl)).setBackgroundColor(Color.parseColor(this.getThemeManager().getColorHex()));

        // getDrawable can return null. throwNpe turns that into an immediate NullPointerException
        // before setTint is reached.
        Drawable bgDrawable = ContextCompat.getDrawable((Context)this, R.drawable.round_rect_bg);
        if (bgDrawable == null)
            Intrinsics.throwNpe();
        DrawableCompat.setTint(bgDrawable, Color.parseColor(this.getThemeManager().getColorHex()));
        ((AppCompatButton)this.findCachedView(AppIds.ViewIds.syncBtn)).setBackground(bgDrawable);
    }

    /**
     * Looks each id up once and keeps the view in viewCache. A miss stores null, and because get
     * then returns null again, the next call repeats findViewById instead of keeping the miss.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null)
            this.viewCache = new HashMap();

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    public final ThemeManager getThemeManager() {
        Lazy value = this.themeManagerLazy;
        KProperty basePropertyName = delegatedProperties[0];
        return (ThemeManager)(value.getValue());
    }

    /**
     * Reads the active favourites. When there are any, it builds a new adapter, fills it, wires
     * click and swipe handling and installs it on the RecyclerView. When there are none it only
     * shows a toast, so a list already on screen stays as it was, for example after a sync that
     * left no active favourites.
     */
    public final void loadFavourites() {
        ArrayList<Favourites> favs = DbSource.companion.getInstance().getActiveFavourites();
        if (favs.isEmpty()) {
            Toast.makeText((Context)this, (CharSequence)(this.getString(R.string.error_empty_favs)), Toast.LENGTH_SHORT).show();
        } else {
            this.adapter = new FavouriteAdapter((Context)this);

            FavouriteAdapter favAdapter = adapter;
            // The adapter was assigned just above, so this null check and the later ones never
            // throw.
            if (favAdapter == null)
                Intrinsics.throwNpe();
            favAdapter.replaceFavourites(favs);

            if (favAdapter == null)
                Intrinsics.throwNpe();
            // A tap puts the hymn number under the key from AppConfig, sets RESULT_OK and closes
            // the screen, so the caller receives the number in its activity result.
            favAdapter.setFavouriteClickListener((new FavouriteAdapter.OnFavouriteClickListener() {
                public void onFavouriteClick(long hlaNo) {
                    Intent intentService = new Intent();
                    intentService.putExtra(AppConfig.accessor.getIntentHlaNo(), hlaNo);
                    setResult(RESULT_OK, intentService);
                    finish();
                }
            }));

            if (favAdapter == null)
                Intrinsics.throwNpe();
            // The swipe callback gets the adapter only through its FavouriteRemover interface,
            // which deletes a row by position.
            ItemTouchHelper.Callback callback = (new ItemTouchCallback((FavouriteRemover)favAdapter));
            ItemTouchHelper helper = new ItemTouchHelper(callback);

            RecyclerView favRecyclerView = (RecyclerView)this.findCachedView(AppIds.ViewIds.favRecyclerView);
            Intrinsics.checkExpressionValueIsNotNull(favRecyclerView, "favRecyclerView");
            favRecyclerView.setLayoutManager((RecyclerView.LayoutManager)(new LinearLayoutManager((Context)this, LinearLayoutManager.VERTICAL, false)));

            RecyclerView recyclerView = (RecyclerView)this.findCachedView(AppIds.ViewIds.favRecyclerView);
            Intrinsics.checkExpressionValueIsNotNull(recyclerView, "favRecyclerView");
            recyclerView.setAdapter((RecyclerView.Adapter)favAdapter);
            // Detaching the previous helper before attaching the new one keeps a reload from
            // leaving two helpers on the same RecyclerView, each holding a different adapter.
            if (this.touchHelper != null)
                this.touchHelper.attachToRecyclerView(null);
            this.touchHelper = helper;
            helper.attachToRecyclerView((RecyclerView)this.findCachedView(AppIds.ViewIds.favRecyclerView));
        }
    }

    /**
     * setTheme must come before super.onCreate and setContentView so the inflated views pick up
     * the themed attributes.
     */
    protected void onCreate(Bundle savedInstanceState) {
        this.setTheme(this.getThemeManager().getThemeResId());
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_favourite);
        this.setupToolbar();
        this.loadFavourites();

        // This screen has no search, so the layout's search icon is hidden.
        ImageView searchIV = (ImageView)this.findCachedView(AppIds.ViewIds.searchIV);
        Intrinsics.checkExpressionValueIsNotNull(searchIV, "searchIV");
        searchIV.setVisibility(View.GONE);

        ((AppCompatButton)this.findCachedView(AppIds.ViewIds.syncBtn)).setOnClickListener((new View.OnClickListener() {
            // Starts the spinner before the request. The callback stops it first, then shows the
            // error or reloads the list from the database.
            public final void onClick(View v) {
                FavouriteActivity.startSync(FavouriteActivity.this);
                final class SyncCallback extends Lambda implements Function1 {
                    SyncCallback() {
                        super(1);
                    }

                    @Override
                    public Object invoke(Object o) {
                        onSyncResponse((FavouriteResponse) o);
                        return Unit.INSTANCE;
                    }

                    public final void onSyncResponse(FavouriteResponse it) {
                        Intrinsics.checkParameterIsNotNull(it, "it");
                        FavouriteActivity.stopSync(FavouriteActivity.this);
                        // A false status counts as failure: the response is shown as an error and
                        // the list on screen is left unchanged.
                        if (!it.getStatus()) {
                            FavouriteActivity.reportSyncError(FavouriteActivity.this, (BaseResponse)it);
                            return;
                        }
                        FavouriteActivity.this.loadFavourites();
                    }
                }
                ApiClient.companion.getInstance().syncFavourites((Function1)(new SyncCallback()));
            }}));
    }

    static {
        delegatedProperties = new KProperty[]{(KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(FavouriteActivity.class), "themeManager", "getThemeManager()Linfimate/me/adventisthlabu/utils/ThemeManager;"))};
    }
}
