/*
 * Covers the favourites screen: rows read from DbSource's favourites, picking a favourite to move
 * Home to that hymn, deleting by button or by swipe, and syncing with the stub server. Each test
 * downloads the hymns first where it adds favourites, so getHlaByNo finds them. The screen is
 * built either from the intent Home starts it with for result or on its own. Results are handed
 * back to Home with receiveResult, and the test then checks Home's current hymn and scroll
 * position.
 */
package garlatec.me.adventisthlabu.ui.favourites;

import static android.os.Looper.getMainLooper;
import static garlatec.me.adventisthlabu.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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

import java.io.IOException;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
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

/** The favourites screen, opened from the drawer menu of HomeActivity. */
@RunWith(RobolectricTestRunner.class)
public class FavouriteActivityTest {
    private StubServer server;
    /**
     * The same database the screens use, so favourites added here appear as rows.
     */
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

    /** Loads Home, then opens the favourites screen from its drawer menu. */
    private static FavouriteActivity openFromHome(HomeActivity[] home, boolean addShown) {
        // The array serves as an out parameter, handing the caller Home as well as the favourites
        // screen.
        HomeActivity h = home[0] = TestSupport.openHome();
        // Clicking the favourite FAB first adds the hymn Home is showing, which is hymn 1.
        if (addShown) h.findViewById(R.id.favfab).performClick();
        ((NavigationView) h.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.menuFavourite, 0);
        Intent intent = shadowOf(h).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(FavouriteActivity.class, intent).setup().get();
    }

    private static View row(Activity activity, int position) {
        return ((RecyclerView) activity.findViewById(R.id.favRecyclerView)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static int rows(Activity activity) {
        return ((RecyclerView) activity.findViewById(R.id.favRecyclerView)).getAdapter().getItemCount();
    }

    @Test
    public void favouriteTappedScrollsHomeToItAndMakesItCurrent() {
        HomeActivity[] home = new HomeActivity[1];
        TestSupport.call(cb -> ApiClient.companion.getInstance().downloadHla(cb));
        db.addFavourite(db.getHlaByNo(5));
        // Hymn 5 was added before hymn 1, so row 0 is hymn 5 and row 1 is hymn 1.
        FavouriteActivity favourites = openFromHome(home, true);
        assertEquals(home[0].getString(R.string.success_add_fav), ShadowToast.getTextOfLatestToast());
        assertEquals(2, rows(favourites));
        // The expected date uses the same pattern and default locale as the row, with today's
        // date, because the favourite was just added.
        String date = new SimpleDateFormat("MMM d, yyyy").format(new Date());
        assertEquals("AppCompatTextView: 1\nAppCompatTextView: Lalpa Chu Fak Rawh U\nAppCompatTextView: " + date + "\n",
                TestSupport.screenText(row(favourites, 1)));

        row(favourites, 0).performClick();
        assertTrue(favourites.isFinishing());
        ShadowActivity shadow = shadowOf(favourites);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The screen's own result code and data are passed back, carrying the number of the picked
        // hymn.
        shadowOf(home[0]).receiveResult(favourites.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        RecyclerView pages = home[0].findViewById(R.id.recyclerview);
        // Position 4 holds hymn 5, so the wait ends once Home has scrolled there.
        waitFor("scroll", () -> ((LinearLayoutManager) pages.getLayoutManager()).findFirstVisibleItemPosition() == 4);
        assertEquals(5, home[0].getHla().getHlano()); // the hymn that share, favourite and edit act on
    }

    @Test
    public void favouritePickedWhileHomeStillLoadsBecomesCurrent() throws IOException {
        TestSupport.call(cb -> ApiClient.companion.getInstance().downloadHla(cb));
        try (ServerSocket silent = new ServerSocket(0)) { // takes Home's page request, never answers
            AppConfig.accessor.setBaseUrl("http://127.0.0.1:" + silent.getLocalPort() + "/");
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            ((NavigationView) home.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.menuFavourite, 0);
            // The number is put in as a long (5L), the type Home's result handling expects under
            // this key.
            Intent result = new Intent().putExtra(AppConfig.accessor.getIntentHlaNo(), 5L);
            shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
            assertNull(home.getAdapter());
            // The current hymn comes from the result even though Home has no adapter yet.
            assertEquals(5, home.getHla().getHlano());
        }
    }

    @Test
    public void noFavouritesOrUnknownNumberShowToasts() {
        HomeActivity[] home = new HomeActivity[1];
        // Nothing was added, so opening the screen shows error_empty_favs.
        FavouriteActivity favourites = openFromHome(home, false);
        assertEquals(favourites.getString(R.string.error_empty_favs), ShadowToast.getTextOfLatestToast());
        Intent result = new Intent().putExtra(AppConfig.accessor.getIntentHlaNo(), 99L);
        // Number 99 is not among the hymns, so Home shows error_hla_not_found.
        shadowOf(home[0]).receiveResult(favourites.getIntent(), Activity.RESULT_OK, result);
        assertEquals(home[0].getString(R.string.error_hla_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteButtonAndSwipeMarkFavouritesDeleted() {
        TestSupport.call(cb -> ApiClient.companion.getInstance().downloadHla(cb));
        for (long no = 1; no <= 3; no++) db.addFavourite(db.getHlaByNo(no));
        FavouriteActivity favourites = Robolectric.buildActivity(FavouriteActivity.class).setup().get();
        // The button deletes hymn 1. The swipe then acts on the new row 0, which is hymn 2.
        row(favourites, 0).findViewById(R.id.deleteBtn).performClick();
        swipe(favourites.findViewById(R.id.favRecyclerView), row(favourites, 0));
        // Two seconds lets the swipe animation end and the row be removed.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, rows(favourites));
        assertEquals(List.of(3L), hlaNos(db.getActiveFavourites()));
        ArrayList<Favourites> all = db.getFavourites();
        assertEquals(List.of(1L, 2L, 3L), hlaNos(all));
        // Deleted favourites stay in getFavourites with the flag set to 1. Only the active list
        // drops them, leaving hymn 3.
        assertEquals(List.of(1, 1, 0), all.stream().map(Favourites::isDeleted).collect(Collectors.toList()));
    }

    /** Drags the row to the right across the list, as a finger would. */
    private static void swipe(RecyclerView list, View row) {
        long t = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        // The press starts at x = 5 on the row's vertical centre. Moves follow every 30 px to the
        // list's width, each 20 ms after the last, ending with the release at the full width.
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
        // The server now holds hymns 4 and 2, while the local list is emptied and rebuilt with 1
        // and 2. Deleting row 1 then marks hymn 2 deleted, so the sync should leave 4 (kept from
        // the server) and 1 (added locally).
        db.saveFavourites(new ArrayList<>()); // as on another device: the server keeps 4 and 2
        db.addFavourite(db.getHlaByNo(1));
        db.addFavourite(db.getHlaByNo(2));
        FavouriteActivity favourites = Robolectric.buildActivity(FavouriteActivity.class).setup().get();
        row(favourites, 1).findViewById(R.id.deleteBtn).performClick();

        View sync = favourites.findViewById(R.id.syncBtn);
        View spinner = favourites.findViewById(R.id.loadingIv);
        sync.performClick();
        // While the sync is running, the button is disabled and the spinner shows. Both revert
        // when it ends, which is what the wait polls for.
        assertFalse(sync.isEnabled());
        assertEquals(View.VISIBLE, spinner.getVisibility());
        waitFor("sync", sync::isEnabled);
        assertEquals(View.GONE, spinner.getVisibility());
        // The server's list for this user is the merged result, 4 then 1, and the local database
        // and rows match it.
        assertEquals(List.of(4L, 1L), server.favouriteHlaNosOf(db.getUser().getId()));
        assertEquals(List.of(4L, 1L), hlaNos(db.getFavourites()));
        assertEquals(2, rows(favourites));
        assertTrue(TestSupport.screenText(row(favourites, 0)).contains("Zing Tin Hla"));
        // one swipe helper on the list, not one more for each reload
        assertEquals(1, ((RecyclerView) favourites.findViewById(R.id.favRecyclerView)).getItemDecorationCount());

        server.stop();
        server = TestSupport.startServer(); // a fresh server knows no session
        sync.performClick();
        // A refused sync must also re-enable the button and hide the spinner.
        waitFor("refusal", () -> "Session expired, please login again".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(sync.isEnabled());
        assertEquals(View.GONE, spinner.getVisibility());
    }
}
