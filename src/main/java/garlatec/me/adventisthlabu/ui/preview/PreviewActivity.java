/*
 * Turns one Hla record into a list of page texts and shows them one page per screen. onCreate
 * reads the record id from the intent and loads the record from DbSource. populateRecyclerView
 * then flattens its chang entries, thunawn and bridge into strings and gives them to a
 * PreviewAdapter on a horizontal LinearLayoutManager. PagerSnapHelper makes scrolling stop on
 * whole pages.
 */
package garlatec.me.adventisthlabu.ui.preview;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.LazyKt;
import kotlin.reflect.KProperty;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import garlatec.me.adventisthlabu.AppIds;
import garlatec.me.adventisthlabu.db.DbSource;
import garlatec.me.adventisthlabu.models.response.Chang;
import garlatec.me.adventisthlabu.models.response.Hla;
import garlatec.me.adventisthlabu.d.AppConfig;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows the chang entries of the Hla whose id the intent carries, as horizontally
 * snapping pages.
 */
public final class PreviewActivity extends AppCompatActivity {

    /**
     * Null when no record matched the id, which makes populateRecyclerView finish the activity.
     */
    private Hla hla;
    private PreviewAdapter adapter;
    private final Lazy layoutManagerLazy;
    private HashMap viewCache;
    static final KProperty[] layoutManagerProperties = {(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(PreviewActivity.class), "hLLm", "getHLLm()Landroid/support/v7/widget/LinearLayoutManager;"))};

    /**
     * Without thunawn each entry becomes its 1-based number, a blank line and its text, so entries
     * c0 and c1 give "1\n\nc0" and "2\n\nc1". With thunawn T the number and text are joined by one
     * newline, and T goes between entries and after the last: ["1\nc0", "\n\n[Thunawn]\nT",
     * "2\nc1", "\n\n[Thunawn]\nT"]. A non-empty bridge is appended as the final page. A null chang
     * list yields no entry pages.
     */
    private final void populateRecyclerView()
    {
        if(this.hla == null) {
            System.out.println( "Hla model null");
            this.finish();
        } else {
            RealmList chan = this.hla.getHla_chang();
            String thunawn = this.hla.getThunawn();
            ArrayList changes = new ArrayList();
            if(chan != null) {
                int index = 0;
                String number;
                if (TextUtils.isEmpty(((CharSequence) thunawn))){
                    for(int count=chan.size();index < count ; ++index) {
                        Chang model = (Chang)chan.get(index);
                        if(model != null) {
                            number = String.valueOf(index + 1) + "\n\n";
                            String chang = model.getChang();
                            if(chang == null)
                                Intrinsics.throwNpe();
                            // The number prefix is written back into the Chang object itself, not
                            // only into the list.
                            model.setChang(number+ chang);
                        }
                        number = model.getChang();
                        if(number == null)
                            Intrinsics.throwNpe();
                        // index equals the list's current size at this point, so this appends.
                        changes.add(index, number);
                    }
                } else
                {
                    for(int i = 0, count = chan.size(); i < count; ++i) {
                        Chang model = (Chang)chan.get(i);
                        String changP = "chang " + i + " is " + model;
                        System.out.println( changP);
                        number = (new StringBuilder()).append(String.valueOf(i + 1)).append("\n").append(model != null?model.getChang():null).toString();
                        // Adding thunawn before every entry but the first, and once after the
                        // last, places it between consecutive entries and at the end with no
                        // leading copy.
                        if(i > 0)
                            changes.add("\n\n[Thunawn]\n" +thunawn);
                        changes.add(number);
                        if(i >= chan.size() - 1)
                            changes.add("\n\n[Thunawn]\n" + thunawn);
                    }
                }

                String bridge = this.hla.getBridge();
                if(!TextUtils.isEmpty(((CharSequence)bridge)))
                    changes.add("\n\n[Bridge]\n" + bridge);
            }

            (new PagerSnapHelper()).attachToRecyclerView((RecyclerView) this.findCachedView(AppIds.ViewIds.previewRV));
            this.adapter = new PreviewAdapter((Context) this);
            PreviewAdapter previewAdapter = this.adapter;
            if(previewAdapter == null)
                Intrinsics.throwNpe();
            // Items are filled before the adapter is attached below, so its first layout already
            // sees them.
            previewAdapter.setItems((List) changes);
            RecyclerView previewRV = (RecyclerView) this.findCachedView(AppIds.ViewIds.previewRV);
            Intrinsics.checkExpressionValueIsNotNull(previewRV, "previewRV");
            previewRV.setLayoutManager((RecyclerView.LayoutManager) this.getLayoutManager());
            previewRV = (RecyclerView) this.findCachedView(AppIds.ViewIds.previewRV);
            Intrinsics.checkExpressionValueIsNotNull(previewRV, "previewRV");
            previewRV.setAdapter((RecyclerView.Adapter) this.adapter);
        }
    }

    /**
     * Built on first call by LayoutManagerFactory and the same instance is reused afterwards.
     */
    public final LinearLayoutManager getLayoutManager(){
        Lazy layoutManagerLazy = this.layoutManagerLazy;
        KProperty property = layoutManagerProperties[0];
        return (LinearLayoutManager) layoutManagerLazy.getValue();
    }

    /**
     * Each id is looked up once and served from viewCache afterwards; a null lookup is returned
     * without being stored.
     */
    public View findCachedView(int id)
    {
        if(viewCache == null)
            viewCache = new HashMap();
        Object result = viewCache.get(id);
        if(result ==null) {
            View  view = this.findViewById(id);
            if( view == null)
                return null;
            result = view;
            viewCache.put(id, result);
        }
        return (View) result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The theme has to be set before super.onCreate for the full-screen style to apply to this
        // window.
        setTheme(garlatec.me.adventisthlabu.R.style.FullScreenTheme);
        super.onCreate(savedInstanceState);
        this.setContentView(garlatec.me.adventisthlabu.R.layout.activity_preview);
        if(this.getIntent() != null) {
            // A missing extra gives -1, which is passed to getHlaById like any other id.
            long hlaId = this.getIntent().getLongExtra(AppConfig.getHlaIdKey(), -1L);
            this.hla = DbSource.companion.getInstance().getHlaById(hlaId);
            this.populateRecyclerView();
        }
    }

    public PreviewActivity()
    {
        this.layoutManagerLazy = LazyKt.lazy((Function0) (new LayoutManagerFactory()));
    }

    /**
     * Function0 the Lazy runs once: a horizontal, non-reversed layout manager bound to this
     * activity.
     */
    final class LayoutManagerFactory extends Lambda implements Function0 {

        public Object invoke(){
            return createLayoutManager();
        }

        public final LinearLayoutManager createLayoutManager(){
            return  new LinearLayoutManager( (Context) PreviewActivity.this, LinearLayoutManager.HORIZONTAL, false);
        }

        LayoutManagerFactory() {
            super(0);
        }
    }

}
