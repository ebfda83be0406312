/*
 * Tests what a signed-in user can do from HomeActivity: share and favourite FABs, toolbar search,
 * the index drawer, the drawer menu, and staff FABs that depend on role. Each test signs in by
 * email against a new stub server and opens Home. Robolectric's main looper is paused, so the test
 * advances it by fixed times; this lets delayed filtering, menu animations and smooth scrolls run,
 * and slide() steps the drawer frame by frame. The emails used decide the role: the editor sees
 * add and edit, the manager also sees users.
 */
package garlatec.me.adventisthlabu.ui.base;

import static android.os.Looper.getMainLooper;
import static garlatec.me.adventisthlabu.TestSupport.screenText;
import static garlatec.me.adventisthlabu.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import backend.StubServer;

import com.github.clans.fab.FloatingActionMenu;

import garlatec.me.adventisthlabu.R;
import garlatec.me.adventisthlabu.TestSupport;
import garlatec.me.adventisthlabu.d.AppConfig;
import garlatec.me.adventisthlabu.d.TextFormatter;
import garlatec.me.adventisthlabu.db.DbSource;
import garlatec.me.adventisthlabu.models.Favourites;
import garlatec.me.adventisthlabu.models.response.Hla;
import garlatec.me.adventisthlabu.ui.AboutActivity;
import garlatec.me.adventisthlabu.ui.favourites.FavouriteActivity;
import garlatec.me.adventisthlabu.ui.home.HomeActivity;
import garlatec.me.adventisthlabu.ui.login.LoginActivity;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Share, favourite, search, index drawer and drawer menu of the home screen. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * signIn runs before openHome so that Home starts with this user stored.
     */
    private static HomeActivity open(String email) {
        TestSupport.signIn(email);
        return TestSupport.openHome();
    }

    private static void idle(int millis) {
        // idleFor moves the looper clock forward and runs every task that falls due within that
        // time.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs frames as drawing would: the drawers slide in computeScroll. */
    private static void slide(DrawerLayout drawer) {
        // Twenty 50 ms frames make one second. computeScroll is called after each frame because
        // the drawer only moves inside it, and nothing draws here.
        for (int i = 0; i < 20; i++) {
            idle(50);
            drawer.computeScroll();
        }
    }

    private static String shownPage(HomeActivity home) {
        // Child 0 is the first page attached to the list, which is the hymn on screen.
        return screenText(((RecyclerView) home.findViewById(R.id.recyclerview)).getChildAt(0));
    }

    @Test
    public void shareSendsFormattedHymnOrSaysItCannot() {
        TestSupport.signIn("member@example.com");
        // The port is kept so the stopped server can be restarted later at the same base URL.
        int port = java.net.URI.create(AppConfig.accessor.getBaseUrl()).getPort();
        server.stop();
        // Home is built directly here instead of through openHome, so the test can wait on a first
        // load that fails.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor("failed first load", () -> home.getAdapter() != null);
        // With no hymn loaded, share shows error_cannot_share.
        home.findViewById(R.id.sharefab).performClick();
        assertEquals(home.getString(R.string.error_cannot_share), ShadowToast.getTextOfLatestToast());

        server.start(port); // back up, the session still known
        ((NavigationView) home.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.menuSync, 0);
        // Syncing after the restart loads all seven hymns, which gives share a current hymn.
        waitFor("hymns shown", () -> home.getAdapter().getItemCount() == 7);
        ResolveInfo sharer = new ResolveInfo();
        sharer.activityInfo = new ActivityInfo();
        sharer.activityInfo.packageName = "com.example.sharer";
        sharer.activityInfo.name = "Share";
        // This registers a fake app so that Robolectric's package manager reports a handler for a
        // text/plain ACTION_SEND.
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), sharer);
        home.findViewById(R.id.sharefab).performClick();
        Intent sent = shadowOf(home).getNextStartedActivity();
        // The started intent is the ACTION_SEND itself, not a chooser wrapping it.
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        Hla shown = home.getHla();
        assertEquals(1, shown.getHlano());
        // The shared text must be TextFormatter's output for the current hymn's changs, thunawn
        // and bridge, in that order.
        assertEquals(TextFormatter.format(shown.getHla_chang(), shown.getThunawn(), shown.getBridge(), home),
                sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void favouriteFabStoresShownHymnForUser() {
        HomeActivity home = open("member@example.com");
        ((RecyclerView) home.findViewById(R.id.recyclerview)).smoothScrollToPosition(3);
        // Two seconds lets the smooth scroll settle. Position 3 holds hymn 4, so that becomes the
        // current hymn.
        idle(2000);
        assertEquals(4, home.getHla().getHlano());
        home.findViewById(R.id.favfab).performClick();
        assertEquals(home.getString(R.string.success_add_fav), ShadowToast.getTextOfLatestToast());
        List<Favourites> favourites = DbSource.companion.getInstance().getActiveFavourites();
        assertEquals(1, favourites.size());
        assertEquals(4, favourites.get(0).getHlaNo());
        // The favourite records the signed-in member's user id (4 here) and copies the hymn's
        // title.
        assertEquals(4, favourites.get(0).getUserId());
        assertEquals("Zing Tin Hla", favourites.get(0).getHlaHming());
    }

    @Test
    public void toolbarSearchSuggestsAndShowsPickedHymn() {
        HomeActivity home = open("member@example.com");
        home.findViewById(R.id.searchIV).performClick();
        AutoCompleteTextView field = home.findViewById(R.id.searchET);
        assertEquals(View.VISIBLE, field.getVisibility());
        field.setText("NGAIDAM");
        // The 400 ms wait lets the suggestion filter run; "NGAIDAM" matches only hymn 3.
        idle(400);
        assertEquals(1, home.getSearchAdapter().getCount());
        assertEquals(3, home.getSearchAdapter().getHla(0).getHlano());
        field.showDropDown();
        idle(100);
        field.setListSelection(0);
        // With row 0 selected, performCompletion acts as if the suggestion were tapped.
        field.performCompletion();
        idle(400);
        // Picking a suggestion hides the search field again and shows the chosen hymn.
        assertEquals(View.GONE, field.getVisibility());
        assertEquals(3, home.getHla().getHlano());
        assertTrue(shownPage(home).contains("Hla No. 3"));
    }

    @Test
    public void indexDrawerListsFiltersAndShowsTappedHymn() {
        HomeActivity home = open("member@example.com");
        DrawerLayout drawer = home.findViewById(R.id.drawerLayout);
        ((NavigationView) home.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.menuIndex, 0);
        slide(drawer);
        // The index opens as the drawer on the END side.
        assertTrue(drawer.isDrawerOpen(Gravity.END));
        RecyclerView index = home.findViewById(R.id.indexRV);
        assertTrue(index.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(7, index.getAdapter().getItemCount());
        // The grid starts with numbers only, hymn 1 first, then hymn 2.
        assertTrue(screenText(index).startsWith("AppCompatTextView: 1\nAppCompatTextView: 2\n"));

        // The toggle switches the list to a plain LinearLayoutManager, which also shows titles.
        home.findViewById(R.id.listIndexTB).performClick();
        idle(100);
        assertTrue(index.getLayoutManager() instanceof LinearLayoutManager
                && !(index.getLayoutManager() instanceof GridLayoutManager));
        assertTrue(screenText(index).contains("Lalpa Chu Fak Rawh U"));

        EditText filter = home.findViewById(R.id.indexSearchET);
        // The filter matches numbers ("5" leaves one row) and text ("khawvel" leaves hymn 2), and
        // clearing it restores all seven.
        filter.setText("5");
        idle(400);
        assertEquals(1, index.getAdapter().getItemCount());
        filter.setText("");
        idle(400);
        assertEquals(7, index.getAdapter().getItemCount());
        filter.setText("khawvel");
        idle(400);
        assertEquals(1, index.getAdapter().getItemCount());
        // Tapping the one remaining row shows hymn 2 and closes the drawer. The slide lets the
        // close finish before isDrawerVisible is checked.
        index.getChildAt(0).performClick();
        slide(drawer);
        assertEquals(2, home.getHla().getHlano());
        assertTrue(shownPage(home).contains("Hla No. 2"));
        assertFalse(drawer.isDrawerVisible(Gravity.END));
    }

    @Test
    public void drawerMenuOpensScreensSyncsAndLogsOut() {
        HomeActivity home = open("editor@example.com");
        // "VVG" means the editor sees add and edit, while the users button is gone.
        assertEquals("VVG", fabs(home));
        android.view.Menu menu = ((NavigationView) home.findViewById(R.id.navigationView)).getMenu();
        ShadowActivity shadow = shadowOf(home);

        menu.performIdentifierAction(R.id.menuFavourite, 0);
        ShadowActivity.IntentForResult favourites = shadow.getNextStartedActivityForResult();
        assertEquals(FavouriteActivity.class.getName(), favourites.intent.getComponent().getClassName());
        // Favourites is started for result with AppConfig's favourites request code, which is how
        // Home later recognises its reply.
        assertEquals(AppConfig.accessor.getFavViewRequestCode(), favourites.requestCode);
        menu.performIdentifierAction(R.id.menuAbout, 0);
        assertEquals(AboutActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // The title of hymn 103 is changed on the server only. After the sync, the third item must
        // show it, proving the menu sync reloads from the server.
        server.touchHla(103, "Hmangaihna Thuk Em");
        menu.performIdentifierAction(R.id.menuSync, 0);
        waitFor("synced", () -> home.getAdapter().getItemCount() == 7
                && "Hmangaihna Thuk Em".equals(home.getAdapter().getItem(2).getHlaHming()));

        // Logout clears the stored user, starts LoginActivity and finishes Home.
        menu.performIdentifierAction(R.id.menuLogout, 0);
        assertNull(DbSource.companion.getInstance().getUser());
        assertEquals(LoginActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
        // Signing in as the manager adds the users button to add and edit.
        assertEquals("VVV", fabs(open("manager@example.com")));
    }

    /** The add, edit and users buttons as shown in the opened menu: V visible, G gone. */
    private static String fabs(HomeActivity home) {
        ((FloatingActionMenu) home.findViewById(R.id.fab)).open(false);
        // The 500 ms wait lets the menu finish opening so each button's visibility is final.
        idle(500);
        StringBuilder shown = new StringBuilder();
        for (int id : new int[]{R.id.addfab, R.id.editfab, R.id.userfab}) {
            int visibility = home.findViewById(id).getVisibility();
            // A button that is neither visible nor gone is reported as "?".
            shown.append(visibility == View.VISIBLE ? "V" : visibility == View.GONE ? "G" : "?");
        }
        return shown.toString();
    }
}
