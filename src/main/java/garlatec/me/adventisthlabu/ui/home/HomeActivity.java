/*
 * Shows stored hla entries as a horizontal list that snaps one page at a time, and keeps that list
 * in step with the local store and a paged network source. Start-up and onSync both either load a
 * page, when the store already holds entries, or download everything first. Either path ends in
 * setHlaList, which wires the adapter and RecyclerView on its first call and appends on later
 * calls. nextPageUrl is shared state: each page response rewrites it, and the endless-scroll
 * listener asks for more only while it is non-empty. The current hla (setHla) follows the page
 * that settles after scrolling, or a selection made elsewhere.
 */
package garlatec.me.adventisthlabu.ui.home;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionMenu;

import garlatec.me.adventisthlabu.AppIds;
import garlatec.me.adventisthlabu.R;
import garlatec.me.adventisthlabu.network.ApiClient;
import garlatec.me.adventisthlabu.db.DbSource;
import garlatec.me.adventisthlabu.models.response.DownloadResponse;
import garlatec.me.adventisthlabu.models.response.Hla;
import garlatec.me.adventisthlabu.models.response.HlaPageResponse;
import garlatec.me.adventisthlabu.ui.base.BaseActivity;
import garlatec.me.adventisthlabu.d.AppConfig;
import garlatec.me.adventisthlabu.d.EndlessScrollListener;
import garlatec.me.adventisthlabu.d.TaskListener;

import io.realm.Sort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import timber.log.Timber;

public final  class HomeActivity extends BaseActivity implements TaskListener {

    /**
     * Null before the first request, then taken from each page response. A null or empty value
     * means there is no further page.
     */
    private String nextPageUrl;
    private HlaAdapter adapter;
    /**
     * Created on first use by findCachedViewById and never cleared.
     */
    private HashMap<Integer, View> viewCache;
    private final ArrayList<String> stringList = new ArrayList<>();
    private final Handler handler = new Handler();

    // caches view lookups by id
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        // A lookup that finds nothing stores null, which reads back as a miss, so a missing view
        // is searched for again on every call.
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public final String getNextPageUrl() {
        return nextPageUrl;
    }

    public final void setNextPageUrl(String nextPageUrl) {
        this.nextPageUrl = nextPageUrl;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {

            // Both branches of loadNextPage end by listing the whole store, so clearing first
            // rebuilds the list rather than doubling it.
            if (requestCode == AppConfig.accessor.getFavAddRequestCode()) {
                if (adapter != null) {
                    adapter.clearList();
                }
                loadNextPage();
            } else if (requestCode == AppConfig.accessor.getFontSizeRequestCode()) {
                // recreate() runs onCreate again on a new instance, which reloads the list from
                // the start.
                setHla(null);
                this.recreate();
            } else if (requestCode == AppConfig.accessor.getFavViewRequestCode()) {
                String value;
                // If the extra is absent, the result is -1, which the check below skips.
                Long hlaNo = data != null ? data.getLongExtra(AppConfig.accessor.getIntentHlaNo(), -1L) : null;
                System.out.println("onActivityResult favourites hlano  " + hlaNo);

                if (hlaNo > 0) {

                    Hla hla = DbSource.companion.getInstance().getHlaByNo(hlaNo);
                    if (hla != null) {
                        // As in onHlaSelected: the buttons act on the hla jumped to.
                        setHla(hla);
                        Integer hlaPos = adapter != null ? adapter.findPosition(hla) : null;
                        System.out.println("onActivityResult favourites hlaPos  " + hlaPos);
                        // -1 means the hla is stored but not in the pages loaded so far; null
                        // means no pages are listed yet. Neither is scrolled to.
                        if (hlaPos != null && hlaPos != -1) {
                            RecyclerView recyclerview = (RecyclerView) findCachedViewById(AppIds.ViewIds.recyclerview);
                            if (recyclerview != null) {
                                recyclerview.scrollToPosition(hlaPos);
                            }
                        }else{
                            System.out.println("onActivityResult hla not found");
                        }
                    } else {
                        value = getString(R.string.error_hla_not_found);
                        Toast.makeText(this, value, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    @Override
    public void onSync() {
        this.reload();

    }

    /**
     * Clears the list first, so whichever path runs next rebuilds it from the store.
     */
    public final void reload() {
        if (adapter != null) {
            adapter.clearList();
        }
        // Uses the same choice as onCreate. A non-empty store skips the full download.
        if (DbSource.companion.getInstance().hasHla()) {
            // user already downloaded hla
            loadNextPage();
        } else {
            // nothing stored yet, download hla
            downloadHlas();
        }
    }

    /**
     * Offline, the whole store is listed at once. Online, the page at nextPageUrl is requested,
     * and the response supplies only the next URL and a status; the rows shown still come from the
     * store.
     */
    public final void loadNextPage() {
        final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findCachedViewById(AppIds.ViewIds.swipeRefreshLayout);
        // The spinner starts for both branches. The offline branch stops it through the last step
        // of setHlaList.
        swipeRefreshLayout.setRefreshing(true);
        if (isNetworkAvailable() == false) {
            final ArrayList<Hla> list = DbSource.companion.getInstance().getHlaSorted(Sort.ASCENDING);
            if (adapter != null) {
                adapter.clearList();
            }
            setHlaList(list);
        } else {
            this.getNetworkManager().getHlaPage(nextPageUrl, new Function1<HlaPageResponse, Unit>() {
                        @Override
                        public Unit invoke(HlaPageResponse response) {
                            swipeRefreshLayout.setRefreshing(false);
                            // A response without data sets nextPageUrl to null, which ends paging.
                            setNextPageUrl(response.getData() != null ? response.getData().getNextPageUrl() : null);
                            // The token is refreshed after every response, whether it succeeded or
                            // failed.
                            updateToken();
                            if (response.getStatus()) {

                                final ArrayList<Hla> list = DbSource.companion.getInstance().getHlaSorted(Sort.ASCENDING);
                                // The whole store replaces the list, as offline; appending it after a
                                // next page would show every hla twice.
                                if (adapter != null) adapter.clearList();
                                setHlaList(list);
                            } else {
                                final ArrayList<Hla> list = DbSource.companion.getInstance().getHlaSorted(Sort.ASCENDING);
                                // On failure, stored entries are still shown if any exist. An
                                // empty store leaves the current list untouched, and the error is
                                // reported either way.
                                if (list.isEmpty() == false) {
                                    if (adapter != null) adapter.clearList();
                                    setHlaList(list);
                                }

                                showResponseError(response);

                            }
                            return Unit.INSTANCE;
                        }
                    }

            );
        }
    }

    public final void updateToken(){
        ApiClient.companion.getInstance().updateToken();
    }

    // true only when neither permission is granted
    public final boolean needsInternetPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED;
    }

    public final void requestInternetPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE}, 2121);
    }

    @Override
    public void onFontSizeDecrease() {
        if (adapter != null) adapter.decreaseFontSize();
    }

    @Override
    public void onFontSizeIncrease() {
        if (adapter != null) adapter.increaseFontSize();
    }

    @Override
    public void onHlaSelected(long hlaNo) {
        // Numbers of zero or less are ignored without any message.
        if (hlaNo > 0) {
            Hla hla = DbSource.companion.getInstance().getHlaByNo(hlaNo);
            Timber.d("Selected hla " + (hla != null ? hla.getHlaHming() : null) + " for hlano - > " + hlaNo);
            String value;
            if (hla != null) {

                setHla(hla);
                // Null while no list has been built. A row missing from the loaded pages gives a
                // negative value and is not scrolled to.
                Integer hlaPos = adapter != null ? adapter.findPosition(hla) : null;
                Timber.d("Hla position to scroll to " + hlaPos);
                if (hlaPos != null && hlaPos >= 0) {
                    RecyclerView recyclerview = (RecyclerView) findCachedViewById(AppIds.ViewIds.recyclerview);
                    if (recyclerview != null) {
                        recyclerview.scrollToPosition(hlaPos);
                    }
                }


            } else {
                value = getString(R.string.error_hla_not_found);
                Toast.makeText(this, value, Toast.LENGTH_SHORT).show();
            }

        }
    }


    /**
     * The first call creates the adapter, the tap listener, the snap helper and the scroll
     * listener, so each is attached only once. Later calls append instead. For example, an offline
     * first call with 5 stored entries builds a 5-page list. After clearList, a second call
     * appends the new list to the emptied adapter and makes its first entry current.
     */
    public final void setHlaList(final List<? extends Hla> list) {
        if (adapter == null) {
            adapter = new HlaAdapter(this);
            adapter.setListener(new HlaAdapter.ItemTapListener() {
                @Override
                public void onItemTap() {

                    // A tap toggles the floating menu and the font controls together. A visible
                    // menu fades out over 200 ms and becomes GONE only when the fade ends. A
                    // hidden menu becomes VISIBLE as its fade-in starts, so the fade can be seen.
                    final FloatingActionMenu fab = (FloatingActionMenu) findCachedViewById(AppIds.ViewIds.fab);
                    if (fab.getVisibility() == View.VISIBLE) {
                        fab.animate().alpha(0.0f).setDuration(200).setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                fab.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        }).start();
                        hideFontControls();
                    } else {
                        fab.animate().alpha(1.0f).setDuration(200).setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {
                                fab.setVisibility(View.VISIBLE);

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {

                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        }).start();
                        showFontControls();
                    }

                }
            });
            // Only the first call keeps an existing current hla. Later calls always reset it to
            // the first item of the new list.
            if (getHla() == null && list.isEmpty() == false) {
                setHla(list.get(0));
            }
            if (adapter != null) { adapter.setHlaList(list);}

            RecyclerView recyclerview = (RecyclerView) findCachedViewById(AppIds.ViewIds.recyclerview);
            PagerSnapHelper snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(recyclerview);
            // A horizontal layout manager with PagerSnapHelper makes each swipe settle on one
            // whole page.
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            recyclerview.setLayoutManager(layoutManager);
            recyclerview.setAdapter(adapter);
            recyclerview.addOnScrollListener(new EndlessScrollListener(((LinearLayoutManager) layoutManager)) {


                @Override
                public boolean onLoadMore(int current_page, int totalItemCount, RecyclerView view) {
                    System.out.println("onLoadMore next page url " + nextPageUrl);
                    // More pages are loaded only while a next-page URL is known. A false result
                    // reports that no load was started.
                    if (TextUtils.isEmpty(nextPageUrl) == false) {
                        loadNextPage();
                        return true;
                    } else {
                        // no more page data
                        return false;
                    }

                }

                @Override
                public void onScrollIdle(int firstVisiblePosition) {

                    System.out.println("First visible position " + firstVisiblePosition);
                    // The current hla follows the first visible page once scrolling stops, so
                    // later font or favourite actions use the page on screen.
                    setHla(adapter!=null? adapter.getItem(firstVisiblePosition):null);
                }

            });
        } else {
            if (adapter != null) {
                adapter.appendHlaList(list);
            }
            if (list.isEmpty() == false) {
                setHla(list.get(0));
            }
        }

        // Stops the spinner on every call, including the offline path, which has no network
        // callback to do it.
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findCachedViewById(AppIds.ViewIds.swipeRefreshLayout);
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Downloads all entries, then lists the whole store whatever the response status; an empty
     * store gives an empty list.
     */
    private void downloadHlas() {
        final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findCachedViewById(AppIds.ViewIds.swipeRefreshLayout);
        swipeRefreshLayout.setRefreshing(true);

        this.getNetworkManager().downloadHla(
                new Function1<DownloadResponse, Unit>() {
                    @Override
                    public Unit invoke(DownloadResponse response) {
                        System.out.println("Download hla response " + response.getStatus() + " " + response.getError() + "  " + response.getResourceStringErrorCode());

                        final ArrayList<Hla> list = DbSource.companion.getInstance().getHlaSorted(Sort.ASCENDING);

                        if (adapter != null) {
                            adapter.clearList();
                        }
                        setHlaList(list);

                        swipeRefreshLayout.setRefreshing(false);

                        return Unit.INSTANCE;
                    }
                }
        );

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent and handed to setViewLayout; the cached view lookups below
        // search whatever layout that call installs.
        final View view = LayoutInflater.from(this).inflate(R.layout.activity_home, null);
        setViewLayout(view);
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findCachedViewById(AppIds.ViewIds.swipeRefreshLayout);
        swipeRefreshLayout.setRefreshing(false);
        // Pull-to-refresh is turned off, so the layout serves only as a spinner for the loading
        // paths.
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setProgressViewOffset(false, 100, 200);

        // The permission request is asynchronous, so loading below goes ahead without waiting for
        // the user's answer.
        if (needsInternetPermission()) {
            requestInternetPermission();
        }
        // Registers this activity as the TaskListener whose onSync, font-size and onHlaSelected
        // methods are implemented here.
        setTaskListener(this);

        if (DbSource.companion.getInstance().hasHla()) {
            // user already downloaded hla
            loadNextPage();
        } else {
            // nothing stored yet, download hla
            downloadHlas();
        }

    }

    public final HlaAdapter getAdapter() {
        return adapter;
    }


}
