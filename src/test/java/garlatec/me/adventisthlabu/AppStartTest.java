/*
 * Checks that the app starts under MyApp and that LoginActivity comes up showing a visible Google
 * sign-in button without closing itself.
 */
package garlatec.me.adventisthlabu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.android.gms.common.SignInButton;

import garlatec.me.adventisthlabu.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts as its host starts it and shows the login screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startShowsLoginScreenWithSignInButton() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        // setup() takes the activity through creation, start and resume, as a launch does.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View button = activity.findViewById(R.id.googleSignInBtn);
        assertTrue(button instanceof SignInButton);
        assertEquals(View.VISIBLE, button.getVisibility());
        // The screen must still be open after it resumes.
        assertFalse(activity.isFinishing());
    }
}
