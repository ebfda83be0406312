/*
 * Drives LoginActivity's Google sign-in in Robolectric against a fresh stub server: the activity
 * the sign-in button starts is answered with an id token, and the tests check what reaches the
 * store, which screen starts next and which toast appears. An empty token, a refused token and an
 * already stored token each take their own path.
 */
package garlatec.me.adventisthlabu.ui.login;

import static garlatec.me.adventisthlabu.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import backend.StubServer;

import garlatec.me.adventisthlabu.R;
import garlatec.me.adventisthlabu.TestSupport;
import garlatec.me.adventisthlabu.db.DbSource;
import garlatec.me.adventisthlabu.models.User;
import garlatec.me.adventisthlabu.ui.home.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Signing in with Google against the server, and staying signed in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Taps the sign-in button and answers the sign-in screen with this id token. */
    private LoginActivity signInWith(String idToken) {
        // The button starts the sign-in screen for a result; answering it with RESULT_OK and the
        // token extra hands the token to LoginActivity's result handling.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.googleSignInBtn).performClick();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult signIn = shadow.getNextStartedActivityForResult();
        shadow.receiveResult(signIn.intent, Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignIn.EXTRA_ID_TOKEN, idToken));
        return activity;
    }

    @Test
    public void signInStoresUserAndTokenAndOpensHome() {
        LoginActivity activity = signInWith("newcomer@example.com");
        // LoginActivity finishes after it has started HomeActivity, so finishing marks the
        // server's answer as handled.
        waitFor("home", activity::isFinishing);
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        User user = DbSource.companion.getInstance().getUser();
        assertEquals("newcomer@example.com", user.getEmail_id());
        // The stored id is the one the server gave this email, and the new account's role is 4.
        assertEquals(server.userIdOf("newcomer@example.com").intValue(), user.getId());
        assertEquals(4, user.getRole_id());
        assertNotNull(DbSource.companion.getInstance().getToken());
    }

    @Test
    public void emptyTokenShowsLoginFailedWithoutRequest() {
        // The toast is read with no wait: an empty token is turned down before any request is
        // made.
        LoginActivity activity = signInWith("");
        assertEquals(activity.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(DbSource.companion.getInstance().getUser());
    }

    @Test
    public void serverRefusalShowsItsError() {
        LoginActivity activity = signInWith("no-such-account");
        // The server's own error text is shown as a toast, the screen stays and no token is
        // stored.
        waitFor("refusal toast", () -> "Invalid access token".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertNull(DbSource.companion.getInstance().getToken());
    }

    @Test
    public void storedTokenGoesStraightToHome() {
        // A token stored by an earlier sign-in makes LoginActivity start HomeActivity and finish
        // during setup, with no button tap.
        TestSupport.signIn("member@example.com");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
