/*
 * Drives the About screen, its licence page and the search screen, starting from a HomeActivity
 * loaded for a signed-in member against a stub server. Robolectric records the activities that are
 * started instead of launching them. Each test therefore triggers a drawer item or a FAB on Home,
 * and then builds the next screen from the recorded intent with the started helper. Checks read
 * views directly, and use shadows for what a real device would render: drawables, WebView loads
 * and toasts.
 */
package garlatec.me.adventisthlabu.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import backend.StubServer;

import com.github.clans.fab.FloatingActionMenu;

import garlatec.me.adventisthlabu.R;
import garlatec.me.adventisthlabu.TestSupport;
import garlatec.me.adventisthlabu.d.ThemeManager;
import garlatec.me.adventisthlabu.ui.home.HomeActivity;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The About screen with its licence page, and the search screen. */
@RunWith(RobolectricTestRunner.class)
public class AboutAndSearchTest {
    /**
     * A new stub server is started before each test and stopped after it.
     */
    private StubServer server;
    private HomeActivity home;

    @Before
    public void setUp() {
        // The server is started before signIn and openHome run, so Home's first load is served by
        // this test's stub.
        server = TestSupport.startServer();
        TestSupport.signIn("member@example.com");
        home = TestSupport.openHome();
    }

    @After
    public void tearDown() {
        // As an @After method this runs even when the test fails, so a failing test does not leave
        // its server running.
        server.stop();
    }

    /** Builds the activity started from this one, checking its class. */
    private <T extends android.app.Activity> T started(android.app.Activity from, Class<T> type) {
        // getNextStartedActivity takes the oldest recorded intent off the queue. Checking its
        // class name makes a wrong screen fail here rather than later.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building with the recorded intent passes its extras on, and setup carries the activity
        // through create, start and resume, so its views are ready to read.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void aboutShowsVersionAndThemedToolbarAndLicenceHtml() throws Exception {
        ((NavigationView) home.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.menuAbout, 0);
        AboutActivity about = started(home, AboutActivity.class);
        // The version, the title and the hidden search icon show that About fills in the shared
        // toolbar for itself.
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.versionTV)).getText().toString());
        assertEquals("About", ((TextView) about.findViewById(R.id.titleTV)).getText().toString());
        assertEquals(View.GONE, about.findViewById(R.id.searchIV).getVisibility());
        // The toolbar colour must be the theme's hex colour, parsed the same way, so a change of
        // theme is followed here.
        assertEquals(Color.parseColor(ThemeManager.getInstance(about).getColorHex()),
                ((ColorDrawable) about.findViewById(R.id.toolbarRl).getBackground()).getColor());
        ImageView back = about.findViewById(R.id.menuBtn);
        // getCreatedFromResId tells which resource the drawable came from, showing that the menu
        // button was given the back arrow.
        assertEquals(R.drawable.ic_back_arrow, shadowOf(back.getDrawable()).getCreatedFromResId());

        about.findViewById(R.id.licenseTV).performClick();
        LicenseActivity licence = started(about, LicenseActivity.class);
        String html;
        // The raw licence file is read as UTF-8 so it can be compared byte for byte with the data
        // the WebView was handed.
        try (InputStream in = licence.getResources().openRawResource(R.raw.ah_licenses)) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        WebView web = licence.findViewById(R.id.webview);
        // The shadow keeps the arguments of the last loadDataWithBaseURL call, so both the HTML
        // and its MIME type can be checked.
        assertEquals(html, shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertEquals("text/html", shadowOf(web).getLastLoadDataWithBaseURL().mimeType);

        // The arrow is the toolbar's menu button, and on About a click finishes the screen.
        back.performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void searchFabOpensSearchScreenWhoseButtonOnlyChecksTheField() {
        ((FloatingActionMenu) home.findViewById(R.id.fab)).open(false);
        // Opening the menu animates. Idling the main looper for one second lets the search FAB
        // reach its final visibility before the test clicks it.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        View fab = home.findViewById(R.id.searchfab);
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        SearchResultActivity search = started(home, SearchResultActivity.class);

        // As written, the button looks at the field and does nothing else, empty or not.
        shadowOf(search).clearNextStartedActivities(); // Home's permission request
        // The first click runs with the field empty and the second with "Lalpa" in it, so both
        // cases are covered by the assertions that follow.
        search.findViewById(R.id.searchBtn).performClick();
        ((EditText) search.findViewById(R.id.searchTerm)).setText("Lalpa");
        search.findViewById(R.id.searchBtn).performClick();
        // The queue was cleared just before, so a null here means neither click started an
        // activity.
        assertNull(shadowOf(search).getNextStartedActivity());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(search.isFinishing());
    }
}
