package garlatec.me.adventisthlabu;

import android.app.Activity;

import backend.StubServer;

import garlatec.me.adventisthlabu.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: starts the stub server, then the app as its host does (MyApp, then
 * the launcher LoginActivity) and prints what the screen shows. Its name keeps it out of the test
 * suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        StubServer server = TestSupport.startServer();
        try {
            Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
            System.out.println("Stub server: " + garlatec.me.adventisthlabu.d.AppConfig.accessor.getBaseUrl());
            System.out.println("Screen of " + activity.getClass().getSimpleName() + ":");
            System.out.println(TestSupport.screenText(activity.getWindow().getDecorView()));
        } finally {
            server.stop();
        }
    }
}
