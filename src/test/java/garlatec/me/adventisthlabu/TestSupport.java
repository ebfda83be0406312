package garlatec.me.adventisthlabu;

import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.StubServer;

import garlatec.me.adventisthlabu.d.AppConfig;
import garlatec.me.adventisthlabu.db.DbSource;
import garlatec.me.adventisthlabu.models.post.LoginPostModel;
import garlatec.me.adventisthlabu.network.ApiClient;
import garlatec.me.adventisthlabu.ui.home.HomeActivity;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * Shared by the tests: a fresh stub server per test, with the app pointed at it, and waiting for
 * the answers that ApiClient posts to the main thread.
 */
public final class TestSupport {
    private TestSupport() {
    }

    public static StubServer startServer() {
        StubServer server = new StubServer();
        AppConfig.accessor.setBaseUrl(server.start(0));
        return server;
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /**
     * Runs one ApiClient request and waits for the response handed to its callback, which must
     * come on the main thread, where the screens' callbacks touch their views.
     */
    public static <T> T call(Consumer<Function1<T, Unit>> request) {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicBoolean onMainThread = new AtomicBoolean();
        request.accept(response -> {
            onMainThread.set(Looper.myLooper() == Looper.getMainLooper());
            result.set(response);
            return Unit.INSTANCE;
        });
        waitFor("response", () -> result.get() != null);
        assertTrue("callback ran off the main thread", onMainThread.get());
        return result.get();
    }

    /** Signs in through ApiClient.login as LoginActivity does, and waits for the stored token. */
    public static void signIn(String email) {
        LoginPostModel model = new LoginPostModel();
        model.setAccess_token(email);
        model.setGoogleLogin();
        ApiClient.companion.getInstance().login(model, response -> Unit.INSTANCE);
        waitFor("sign-in", () -> DbSource.companion.getInstance().getToken() != null);
    }

    /** Builds HomeActivity as the app starts it and waits until it lists the hymns. */
    public static HomeActivity openHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor("hymns shown", () -> home.getAdapter() != null);
        return home;
    }

    /** The texts of the shown text views and buttons, in tree order. */
    public static String screenText(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(view.getClass().getSimpleName()).append(": ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(screenText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
