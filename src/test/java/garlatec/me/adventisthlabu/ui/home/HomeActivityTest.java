/*
 * Drives the home screen in Robolectric against a fresh stub server for each test, with an account
 * signed in first so a token is stored before any screen opens. The tests cover the first full
 * load into the store, a later update load that applies the server's edits and deletions, offline
 * and refused loads that fall back to the store, paging started by horizontal scrolling, the font
 * controls and their stored factor, and the tap that hides and shows the floating controls. Each
 * screen is opened through TestSupport.openHome, so whatever an earlier open wrote to the store is
 * what the next open starts from.
 */
package garlatec.me.adventisthlabu.ui.home;

import static android.os.Looper.getMainLooper;
import static garlatec.me.adventisthlabu.TestSupport.openHome;
import static garlatec.me.adventisthlabu.TestSupport.screenText;
import static garlatec.me.adventisthlabu.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import backend.StubServer;

import garlatec.me.adventisthlabu.R;
import garlatec.me.adventisthlabu.TestSupport;
import garlatec.me.adventisthlabu.d.PrefsHelper;
import garlatec.me.adventisthlabu.db.DbSource;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The home screen's loads, paging, font size and tap, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Replaced partway through updateLoadOfflineShowsStoreAndFailureShowsItsError, so tearDown
     * stops whichever server is current at the end.
     */
    private StubServer server;
    /**
     * The app-wide store, read directly to check what each load wrote.
     */
    private final DbSource db = DbSource.companion.getInstance();

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        // The later checks of tokenUpdatesOf(4) count the token updates the server records under
        // id 4.
        TestSupport.signIn("member@example.com");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The list scrolls sideways one page at a time, so its first attached child is the page on
     * screen; before any scroll that is the first hla.
     */
    private static View page(HomeActivity home) {
        return ((RecyclerView) home.findViewById(R.id.recyclerview)).getChildAt(0);
    }

    @Test
    public void firstLoadFillsStoreAndShowsPages() {
        HomeActivity home = openHome();
        // The stub server holds seven hla; the first load stores all seven and the adapter lists
        // the same count.
        assertEquals(7, db.getHlaSorted(io.realm.Sort.ASCENDING).size());
        assertEquals(7, home.getAdapter().getItemCount());
        String shown = screenText(page(home));
        // Each part must appear in the page's flattened text, the last one in TextFormatter's
        // "number, newline, verse" form.
        for (String part : new String[]{"Hla No. 1", "LALPA CHU FAK RAWH U", "Doh is C", "1\nZing eng a lo chhuak a"}) {
            assertTrue(shown, shown.contains(part));
        }
    }

    @Test
    public void updateLoadSavesChangesDeletesDdAndRefreshesToken() {
        // The first open stores the server's first state; the edits below come after it, so only
        // the second open's update load can bring them.
        openHome();
        server.touchHla(102, "Khawvel Eng Thar");
        // Stub ids map to hla numbers as id minus 100 (102 gives number 2), so deleting 105 must
        // remove number 5 from the store.
        server.deleteHlaForTest(105);
        HomeActivity home = openHome();
        assertEquals("Khawvel Eng Thar", db.getHlaByNo(2).getHlaHming());
        assertNull(db.getHlaByNo(5));
        // Seven stored, one deleted: six listed.
        assertEquals(6, home.getAdapter().getItemCount());
        // Waited for rather than asserted at once, because the token update may be counted after
        // openHome has returned.
        waitFor("token refreshed", () -> server.tokenUpdatesOf(4) == 1);
    }

    @Test
    public void updateLoadOfflineShowsStoreAndFailureShowsItsError() {
        openHome();
        server.touchHla(102, "Khawvel Eng Thar");
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network the new screen must not fetch; the online info was kept above so
        // it can be put back.
        shadowOf(network).setActiveNetworkInfo(null);
        HomeActivity offline = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(7, offline.getAdapter().getItemCount());
        // Still the stored name without the server's edit, which shows that no update load ran
        // while offline.
        assertEquals("Khawvel Eng", db.getHlaByNo(2).getHlaHming());

        shadowOf(network).setActiveNetworkInfo(online);
        server.stop();
        server = TestSupport.startServer(); // knows no session: the page request is refused
        HomeActivity refused = openHome();
        // The server's refusal text reaches the user as a toast, while the seven stored hla stay
        // listed.
        waitFor("error toast", () -> "Session expired, please login again".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(7, refused.getAdapter().getItemCount());
    }

    @Test
    public void nextPagesNearTheEndBringEveryChangeOnceUntilNoUrl() {
        openHome();
        // All seven are changed in an order unlike their numbers, so the assertions below show
        // that each change lands on its own number whichever page brings it.
        for (long id : new long[]{104, 101, 107, 102, 106, 103, 105}) server.touchHla(id, "Changed " + id);
        HomeActivity home = openHome(); // the first page of three
        RecyclerView pages = home.findViewById(R.id.recyclerview);
        // Scrolling twenty widths runs to the end, where the last visible item comes within
        // EndlessScrollListener's threshold of two and page two is asked for.
        swipe(pages, 20); // to the end
        waitFor("second page", () -> server.tokenUpdatesOf(4) == 2);
        // Page two replaced listed rows without growing the list, so loading was cleared only when
        // the last swipe went idle; the first scroll events of this swipe, still near the end, ask
        // for page three.
        swipe(pages, -20); // starts near the end
        waitFor("third page", () -> server.tokenUpdatesOf(4) == 3);
        // No next-page URL remains once the third page has answered.
        assertNull(home.getNextPageUrl());
        swipe(pages, 20); // a load would be refreshing until answered
        assertFalse(((SwipeRefreshLayout) home.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
        // Pages replace the listed rows in place instead of appending, so the count stays seven.
        assertEquals(7, home.getAdapter().getItemCount()); // the store, listed once
        for (int i = 0; i < 7; i++) {
            assertEquals("Changed " + (101 + i), db.getHlaByNo(i + 1).getHlaHming());
            assertEquals("Changed " + (101 + i), home.getAdapter().getItem(i).getHlaHming());
        }
        // Three token updates in all: the repeated scrolls past the end fetched no page twice.
        assertEquals(3, server.tokenUpdatesOf(4)); // each page fetched once
    }

    private static void swipe(RecyclerView pages, int widths) {
        // Three seconds of main-looper time let the smooth scroll finish and reach the idle state,
        // which also clears the listener's loading flag.
        pages.smoothScrollBy(pages.getWidth() * widths, 0);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void fontControlsStepTextSizeAndKeepIt() {
        HomeActivity home = openHome();
        float base = ((TextView) page(home).findViewById(R.id.hlanoTV)).getTextSize();
        // One step of 2 sp turned into pixels, the unit getTextSize returns; for example a scaled
        // density of 2.0 gives 4 px.
        float step = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 2, home.getResources().getDisplayMetrics());
        home.findViewById(R.id.fontSizeIncreaseTV).performClick();
        // Idling lets the adapter rebind the shown page before its size is read.
        shadowOf(getMainLooper()).idle();
        assertEquals(base + step, ((TextView) page(home).findViewById(R.id.hlanoTV)).getTextSize(), 0.01f);
        // The stored factor is in sp: one step up from 0 gives 2.
        assertEquals(2, new PrefsHelper(home).getPrefSizeFactor());
        // A new screen starts from the stored factor, so the larger size carries over.
        HomeActivity next = openHome();
        assertEquals(base + step, ((TextView) page(next).findViewById(R.id.hlanoTV)).getTextSize(), 0.01f);
        next.findViewById(R.id.fontSizeDecreaseTV).performClick();
        // Two steps down from +2 give −2, one step below the base size.
        next.findViewById(R.id.fontSizeDecreaseTV).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(base - step, ((TextView) page(next).findViewById(R.id.hlanoTV)).getTextSize(), 0.01f);
    }

    @Test
    public void fontSizeFactorIsBoundedByPageSize() {
        Context context = RuntimeEnvironment.getApplication();
        HlaAdapter adapter = new HlaAdapter(context);
        // The bound of 10 is checked before each step: the factor goes 0, 2, 4, 6, 8, 10, then 10
        // is not past the bound so one more step gives 12, and the four remaining increases do
        // nothing.
        for (int i = 0; i < 10; i++) adapter.increaseFontSize();
        assertEquals(12, new PrefsHelper(context).getPrefSizeFactor()); // checked before the step
        // The same rule mirrored: from 12 down to −10, which is still within the bound, one more
        // step to −12, then no further.
        for (int i = 0; i < 20; i++) adapter.decreaseFontSize();
        assertEquals(-12, new PrefsHelper(context).getPrefSizeFactor());
    }

    private static void tap(View view) {
        // A down and an up 50 ms and 3 px apart stay a click rather than a drag.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 40, 40, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 40, 43, 0));
        // Gives the fade time to finish before visibilities are read.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void tapOnPageFadesMenuAndFontControlsOutAndIn() {
        HomeActivity home = openHome();
        View menu = home.findViewById(R.id.fab);
        View font = home.findViewById(R.id.fontControlLayout);
        tap(page(home));
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals(View.GONE, font.getVisibility());
        tap(page(home));
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals(View.VISIBLE, font.getVisibility());
        // Full opacity shows that the fade-in completed, not only that the view was made visible.
        assertEquals(1f, menu.getAlpha(), 0.01f);
    }
}
