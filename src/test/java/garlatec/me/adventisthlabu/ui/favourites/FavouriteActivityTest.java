package garlatec.me.adventisthlabu.ui.favourites;

import static garlatec.me.adventisthlabu.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import backend.StubServer;

import garlatec.me.adventisthlabu.R;
import garlatec.me.adventisthlabu.TestSupport;
import garlatec.me.adventisthlabu.d.AppConfig;
import garlatec.me.adventisthlabu.db.DbSource;
import garlatec.me.adventisthlabu.models.Favourites;
import garlatec.me.adventisthlabu.network.ApiClient;
import garlatec.me.adventisthlabu.ui.home.HomeActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Job 14: the favourites screen, opened from the drawer menu of HomeActivity. */
@RunWith(RobolectricTestRunner.class)
public class FavouriteActivityTest {
    private StubServer server;
    private final DbSource db = DbSource.companion.getInstance();

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        TestSupport.signIn("member@example.com");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor("hymns", () -> home.getAdapter() != null && home.getAdapter().getItemCount() == 7);
        return home;
    }

    /** Opens the favourites screen from Home's drawer menu. */
    private FavouriteActivity openFavourites(HomeActivity home, ShadowActivity.IntentForResult[] started) {
        ((NavigationView) home.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.menuFavourite, 0);
        started[0] = shadowOf(home).getNextStartedActivityForResult();
        return Robolectric.buildActivity(FavouriteActivity.class, started[0].intent).setup().get();
    }

    private static String rowText(FavouriteActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.favRecyclerView);
        return TestSupport.screenText(list.findViewHolderForAdapterPosition(position).itemView);
    }

    @Test
    public void favouriteTappedScrollsHomeToIt() {
        HomeActivity home = home();
        home.findViewById(R.id.favfab).performClick();
        assertEquals(home.getString(R.string.success_add_fav), ShadowToast.getTextOfLatestToast());
        db.addFavourite(db.getHlaByNo(5));

        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        FavouriteActivity favourites = openFavourites(home, started);
        RecyclerView list = favourites.findViewById(R.id.favRecyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(rowText(favourites, 0), rowText(favourites, 0).startsWith("AppCompatTextView: 1\nAppCompatTextView: Lalpa Chu Fak Rawh U\n"));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(favourites.isFinishing());
        ShadowActivity shadow = shadowOf(favourites);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        shadowOf(home).receiveResult(started[0].intent, shadow.getResultCode(), shadow.getResultIntent());
        RecyclerView pages = home.findViewById(R.id.recyclerview);
        waitFor("scroll", () -> ((LinearLayoutManager) pages.getLayoutManager()).findFirstVisibleItemPosition() == 4);
    }

    @Test
    public void noFavouritesOrUnknownNumberShowToasts() {
        HomeActivity home = home();
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        FavouriteActivity favourites = openFavourites(home, started);
        assertEquals(favourites.getString(R.string.error_empty_favs), ShadowToast.getTextOfLatestToast());
        shadowOf(home).receiveResult(started[0].intent, Activity.RESULT_OK, new Intent().putExtra(AppConfig.accessor.getIntentHlaNo(), 99L));
        assertEquals(home.getString(R.string.error_hla_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteButtonAndSwipeMarkFavouritesDeleted() {
        TestSupport.call(cb -> ApiClient.companion.getInstance().downloadHla(cb));
        for (long no = 1; no <= 3; no++) db.addFavourite(db.getHlaByNo(no));
        FavouriteActivity favourites = Robolectric.buildActivity(FavouriteActivity.class).setup().get();
        RecyclerView list = favourites.findViewById(R.id.favRecyclerView);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.deleteBtn).performClick();
        swipe(list, list.findViewHolderForAdapterPosition(0).itemView);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(List.of(3L), hlaNos(db.getActiveFavourites()));
        ArrayList<Favourites> all = db.getFavourites();
        assertEquals(List.of(1L, 2L, 3L), hlaNos(all));
        assertEquals(List.of(1, 1, 0), all.stream().map(Favourites::isDeleted).collect(Collectors.toList()));
    }

    /** Drags the row to the right across the list, as a finger would. */
    private static void swipe(RecyclerView list, View row) {
        long t = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        for (int x = 30; x <= list.getWidth(); x += 30) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t += 20, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, list.getWidth(), y, 0));
    }

    private static List<Long> hlaNos(List<Favourites> favourites) {
        return favourites.stream().map(Favourites::getHlaNo).collect(Collectors.toList());
    }

    @Test
    public void syncPostsAllFavouritesAndShowsTheServerList() {
        ApiClient client = ApiClient.companion.getInstance();
        TestSupport.call(cb -> client.downloadHla(cb));
        db.addFavourite(db.getHlaByNo(4));
        db.addFavourite(db.getHlaByNo(2));
        TestSupport.call(cb -> client.syncFavourites(cb));
        db.saveFavourites(new ArrayList<>()); // as on another device: the server keeps 4 and 2
        db.addFavourite(db.getHlaByNo(1));
        db.addFavourite(db.getHlaByNo(2));
        FavouriteActivity favourites = Robolectric.buildActivity(FavouriteActivity.class).setup().get();
        RecyclerView list = favourites.findViewById(R.id.favRecyclerView);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.deleteBtn).performClick();

        View sync = favourites.findViewById(R.id.syncBtn);
        View spinner = favourites.findViewById(R.id.loadingIv);
        sync.performClick();
        assertFalse(sync.isEnabled());
        assertEquals(View.VISIBLE, spinner.getVisibility());
        waitFor("sync", sync::isEnabled);
        assertEquals(View.GONE, spinner.getVisibility());
        int user = db.getUser().getId();
        assertEquals(List.of(4L, 1L), server.favouriteHlaNosOf(user));
        assertEquals(List.of(4L, 1L), hlaNos(db.getFavourites()));
        list = favourites.findViewById(R.id.favRecyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(rowText(favourites, 0).contains("Zing Tin Hla"));

        server.stop();
        server = TestSupport.startServer(); // a fresh server knows no session
        sync.performClick();
        waitFor("refusal", () -> "Session expired, please login again".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(sync.isEnabled());
        assertEquals(View.GONE, spinner.getVisibility());
    }
}
