/*
 * Checks PreviewActivity's pages by binding each item of its list on its own and flattening it to
 * text. Verses, thunawn and bridge each fill their own page, in the order TextFormatter joins
 * them, and an id with no stored hla closes the screen.
 */
package garlatec.me.adventisthlabu.ui.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import backend.StubServer;

import garlatec.me.adventisthlabu.R;
import garlatec.me.adventisthlabu.TestSupport;
import garlatec.me.adventisthlabu.d.AppConfig;
import garlatec.me.adventisthlabu.network.ApiClient;
import garlatec.me.adventisthlabu.ui.home.HomeActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The full-screen preview of the shown hymn. */
@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {
    /**
     * The separator TextFormatter puts before a thunawn; in the preview the thunawn is a page of
     * its own that starts with it.
     */
    private static final String T = "\n\n[Thunawn]\n";
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        TestSupport.signIn("member@example.com");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The text of every page, each bound as the list would bind it. */
    private static List<String> pages(PreviewActivity preview) {
        RecyclerView list = preview.findViewById(R.id.previewRV);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> pages = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder for every position means no holder is reused and every page is read,
            // also those never scrolled into view.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            // screenText prefixes the class name and a colon and ends with a newline; both are
            // stripped to leave only the bound text.
            pages.add(TestSupport.screenText(holder.itemView).replaceFirst("^\\w+: ", "").replaceFirst("\n$", ""));
        }
        return pages;
    }

    private static PreviewActivity preview(long id) {
        // The id travels under getHlaIdKey, the same key that carries the hla number.
        Intent intent = new Intent().putExtra(AppConfig.getHlaIdKey(), id);
        return Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
    }

    @Test
    public void fullscreenShowsVersesWithThunawn() {
        HomeActivity home = TestSupport.openHome();
        home.findViewById(R.id.fullscreenfab).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        // Built from the very intent home started, so the preview opens the hla shown on home's
        // first page.
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, started).setup().get();
        String thunawn = T + "Fak rawh u, fak rawh u, Lalpa chu fak rawh u.";
        // Three verses, each followed by a thunawn page: six pages and no bridge.
        assertEquals(List.of("1\nZing eng a lo chhuak a, ka thinlung a harh.", thunawn,
                "2\nNi tla hma loh chuan a hming ka fak ang.", thunawn,
                "3\nTlang leh ruam te pawhin an hril ve thin.", thunawn), pages(preview));
    }

    @Test
    public void bridgeComesLastAndNoThunawnNumbersApart() {
        // The full download fills the store, so the preview can read 103 and 102 without a home
        // screen.
        TestSupport.call(cb -> ApiClient.companion.getInstance().downloadHla(cb));
        List<String> pages = pages(preview(103));
        // Three verses and three thunawn pages, then the bridge as the seventh.
        assertEquals(7, pages.size());
        assertEquals("3\nChatuan atan a hming ka chawimawi ang.", pages.get(4));
        assertEquals(T + "A hmangaihna chu a thuk e, a zau e.", pages.get(5));
        // The bridge page keeps the blank-line separator in front of its label.
        assertEquals("\n\n[Bridge]\nTuipui aia thuk, van aia sang.", pages.get(6));
        // Without a thunawn the pages are only the numbered verses.
        assertEquals(List.of("1\n\nThim zingah eng a lo en ta.", "2\n\nKawng bo te chu a hruai haw ta."), pages(preview(102)));
        // With no hla stored for this id the screen finishes during setup.
        assertTrue(preview(999).isFinishing());
    }
}
