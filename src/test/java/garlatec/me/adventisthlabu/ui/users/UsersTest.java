/*
 * Drives the users list and user detail screens against a fresh stub server, signed in under
 * accounts of different roles. The tests cover the users FAB's visibility by role, the list's
 * paging through its scroll listener, handing the tapped user to the detail screen through MyApp,
 * a role update with its progress dialog, and the refusals, missing user and offline cases.
 * MyApp's selected user is the only link between the two screens, so tests set it directly before
 * building UserDetailActivity.
 */
package garlatec.me.adventisthlabu.ui.users;

import static android.os.Looper.getMainLooper;
import static garlatec.me.adventisthlabu.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import backend.StubServer;

import com.github.clans.fab.FloatingActionMenu;

import garlatec.me.adventisthlabu.MyApp;
import garlatec.me.adventisthlabu.R;
import garlatec.me.adventisthlabu.TestSupport;
import garlatec.me.adventisthlabu.models.User;
import garlatec.me.adventisthlabu.models.response.UsersResponse;
import garlatec.me.adventisthlabu.network.ApiClient;
import garlatec.me.adventisthlabu.ui.home.HomeActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Privileged users list the users page by page and change a user's role. */
@RunWith(RobolectricTestRunner.class)
public class UsersTest {
    private StubServer server;
    /**
     * Robolectric's application is the app's own MyApp, where the selected user is kept.
     */
    private final MyApp app = (MyApp) RuntimeEnvironment.getApplication();
    /**
     * Set by usersFab so a test can read the activity its FAB started.
     */
    private HomeActivity home;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Signs in, opens Home with its hymns loaded and opens its FAB menu; returns the users FAB. */
    private View usersFab(String email) {
        TestSupport.signIn(email);
        home = TestSupport.openHome();
        ((FloatingActionMenu) home.findViewById(R.id.fab)).open(false);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        return home.findViewById(R.id.userfab);
    }

    /** The user at this position of the server's list (page 1 of 2 users). */
    private User serverUser(int position) {
        // A null page URL asks for the first page; position 1 is its second user.
        return TestSupport.<UsersResponse>call(cb -> ApiClient.getInstance().getUsers(null, cb)).getData().getUsers().get(position);
    }

    private UserDetailActivity openDetail(User user) {
        app.setSelectedUser(user);
        return Robolectric.buildActivity(UserDetailActivity.class).setup().get();
    }

    @Test
    public void usersFabListsAllPagesAndTapHandsUserToDetail() {
        // The admin account is shown the users FAB.
        View fab = usersFab("admin@example.com");
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(UsersActivity.class.getName(), intent.getComponent().getClassName());
        UsersActivity activity = Robolectric.buildActivity(UsersActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.userRV);
        // The server sends two users a page: the second page comes on the scroll listener.
        waitFor("both pages", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        // Once the second page has answered no next URL remains, so no third page is asked for.
        assertNull(activity.getNextPageUrl());
        String shown = TestSupport.screenText(list);
        assertTrue(shown, shown.contains("Zothanga") && shown.contains("admin@example.com")
                && shown.contains("Lalrinmawii") && shown.contains("manager@example.com"));

        // Tapping the row at position 1 starts the detail screen and leaves that user in MyApp.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(UserDetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("manager@example.com", app.getSelectedUser().getEmail_id());
    }

    @Test
    public void detailShowsUserAndUpdatesTheChosenRole() {
        TestSupport.signIn("admin@example.com");
        // A record taken from the server carries the name, email and login type the screen shows.
        app.setSelectedUser(serverUser(1));
        ActivityController<UserDetailActivity> screen = Robolectric.buildActivity(UserDetailActivity.class).setup();
        // Setup takes the selection out of MyApp, which is why the recreated screen below must
        // still show the user without it.
        assertNull(app.getSelectedUser());
        UserDetailActivity activity = screen.recreate().get(); // as on rotation: the user stays shown
        assertEquals("Lalrinmawii", ((TextView) activity.findViewById(R.id.nameTV)).getText().toString());
        assertEquals("manager@example.com", ((TextView) activity.findViewById(R.id.emailTV)).getText().toString());
        assertEquals("Login type : Google", ((TextView) activity.findViewById(R.id.loginTypeTV)).getText().toString());
        AppCompatSpinner roles = activity.findViewById(R.id.currentRoleSP);
        // The spinner starts at the user's current role.
        assertEquals("Admin", roles.getSelectedItem());

        // Position 2 stands for role id 3, as the server's stored role shows after the update.
        roles.setSelection(2);
        activity.findViewById(R.id.updateBtn).performClick();
        // The progress dialog shows while the request runs and is gone once the success toast
        // appears.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor("success", () -> activity.getString(R.string.label_roleupdate_success).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The selected user is id 2 on the server.
        assertEquals(Integer.valueOf(3), server.roleOf(2));
    }

    @Test
    public void refusalsOfflineAndMissingUserAreShown() {
        // An editor has no users FAB, and the server refuses him the list and role changes.
        assertEquals(View.GONE, usersFab("editor@example.com").getVisibility());
        UsersActivity users = Robolectric.buildActivity(UsersActivity.class).setup().get();
        waitFor("list refusal", () -> "Not allowed".equals(ShadowToast.getTextOfLatestToast()));
        // On refusal no adapter is set, so nothing is listed.
        assertNull(((RecyclerView) users.findViewById(R.id.userRV)).getAdapter());

        // A bare user with id and role 4 is enough for the spinner and the request.
        User member = new User();
        member.setId(4);
        member.setRole_id(4);
        UserDetailActivity detail = openDetail(member);
        // Role 4 is shown as "Normal".
        assertEquals("Normal", ((AppCompatSpinner) detail.findViewById(R.id.currentRoleSP)).getSelectedItem());
        // Cleared so the list's earlier "Not allowed" toast cannot satisfy the wait below.
        ShadowToast.reset();
        detail.findViewById(R.id.updateBtn).performClick();
        waitFor("role refusal", () -> "Not allowed".equals(ShadowToast.getTextOfLatestToast()));
        // The refused request left the stored role unchanged.
        assertEquals(Integer.valueOf(4), server.roleOf(4));

        // The previous open took the selection, so this screen finds no user and says so in a
        // toast.
        Robolectric.buildActivity(UserDetailActivity.class).setup();
        assertEquals("Null User", ShadowToast.getTextOfLatestToast());

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the list screen shows the connection message at once, without
        // waiting, and leaves the refresh indicator off.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        UsersActivity offline = Robolectric.buildActivity(UsersActivity.class).setup().get();
        assertEquals(app.getString(R.string.network_error_check_internet), ShadowToast.getTextOfLatestToast());
        assertFalse(((SwipeRefreshLayout) offline.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
    }
}
