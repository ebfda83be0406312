/*
 * Exercises the screen staff use to add, edit and delete hymns, with a stub server on one side and
 * the local DbSource copy on the other. A test opens the screen either through Home's add and edit
 * FABs, which start it for result, or directly with the add-mode and hymn-id extras. It then fills
 * the fields, submits, and waits for a toast or for the screen to finish. The stub starts with
 * seven hymns, so an insert shows as the count going from 7 to 8. Chang rows are read by walking
 * hlathuLayout's children, whose last child is the add button.
 */
package garlatec.me.adventisthlabu.ui.addOREdit;

import static garlatec.me.adventisthlabu.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ViewGroup;
import android.widget.EditText;

import backend.StubServer;

import garlatec.me.adventisthlabu.R;
import garlatec.me.adventisthlabu.TestSupport;
import garlatec.me.adventisthlabu.d.AppConfig;
import garlatec.me.adventisthlabu.d.EditTextContextMenu;
import garlatec.me.adventisthlabu.db.DbSource;
import garlatec.me.adventisthlabu.models.response.Hla;
import garlatec.me.adventisthlabu.network.ApiClient;
import garlatec.me.adventisthlabu.ui.home.HomeActivity;

import java.net.URI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

/** Staff add, edit and delete hymns from Home's FABs. */
@RunWith(RobolectricTestRunner.class)
public class AddEditHlaActivityTest {
    /**
     * This field is not final because two tests stop the server and replace it partway through;
     * tearDown stops whichever server is current.
     */
    private StubServer server;
    /**
     * The app's own database singleton, read here to see what a submit stored locally.
     */
    private final DbSource db = DbSource.companion.getInstance();

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        TestSupport.signIn("editor@example.com");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Clicks the FAB on Home and opens the screen it starts for result. */
    private static AddEditHlaActivity open(HomeActivity home, int fab) {
        home.findViewById(fab).performClick();
        // The FABs start the screen for result, so the intent is taken from the for-result queue
        // and not from getNextStartedActivity.
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(AddEditHlaActivity.class, intent).setup().get();
    }

    private static AddEditHlaActivity screen(boolean add, long id) {
        Intent intent = new Intent().putExtra(AppConfig.getIsAddKey(), add);
        // An id of 0 adds no id extra, which lets a test build an edit screen that has no hymn id
        // at all.
        if (id != 0) intent.putExtra(AppConfig.getHlaIdKey(), id);
        return Robolectric.buildActivity(AddEditHlaActivity.class, intent).setup().get();
    }

    private static EditText field(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * An empty string leaves a field blank, which the validation tests use to fail one field at a
     * time.
     */
    private static void fill(Activity activity, String title, String doh, String number) {
        field(activity, R.id.hlaHmingET).setText(title);
        field(activity, R.id.dohET).setText(doh);
        field(activity, R.id.hlaNoET).setText(number);
    }

    /** The text field of the i-th chang row (a TextInputLayout holds it in a frame). */
    private static EditText changField(Activity activity, int i) {
        ViewGroup layout = activity.findViewById(R.id.hlathuLayout);
        // The path runs row i, then its TextInputLayout's first child (a frame), then that frame's
        // first child, the EditText. Any change to that nesting breaks this cast.
        return (EditText) ((ViewGroup) ((ViewGroup) layout.getChildAt(i)).getChildAt(0)).getChildAt(0);
    }

    /** The chang fields' texts, in screen order, before the last child (the add button). */
    private static String changs(Activity activity) {
        ViewGroup layout = activity.findViewById(R.id.hlathuLayout);
        // The assertion guards the loop bound: the loop stops one short of the end only because
        // the last child is the add button.
        assertEquals(R.id.addChangBtn, layout.getChildAt(layout.getChildCount() - 1).getId());
        StringBuilder text = new StringBuilder();
        // Every text is followed by '|', so rows "A" and "B" give "A|B|", an empty row adds a bare
        // "|", and no rows give "".
        for (int i = 0; i < layout.getChildCount() - 1; i++) text.append(changField(activity, i).getText()).append('|');
        return text.toString();
    }

    @Test
    public void addHymnInsertsOnServerAndClearsFields() {
        AddEditHlaActivity add = open(TestSupport.openHome(), R.id.addfab);
        fill(add, "Hla Thar", "E", "8");
        // Each click appends one empty chang row, so the two clicks create rows 0 and 1.
        add.findViewById(R.id.addChangBtn).performClick();
        add.findViewById(R.id.addChangBtn).performClick();
        changField(add, 0).setText("Chang khatna");
        changField(add, 1).setText("Chang hnihna");
        add.findViewById(R.id.submitBtn).performClick();

        // The insert runs asynchronously, so the test polls for the success toast instead of
        // asserting right after the click.
        waitFor("insert", () -> add.getString(R.string.insert_success_msg).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(8, server.hlaCount());
        Hla stored = db.getHlaByNo(8);
        assertEquals("Hla Thar", stored.getHlaHming());
        assertEquals("Chang hnihna", stored.getHla_chang().get(1).getChang());
        // Joining title and number gives "" only when both fields were cleared after the insert.
        assertEquals("", field(add, R.id.hlaHmingET).getText().toString() + field(add, R.id.hlaNoET).getText());
        // An empty result means every chang row was removed and only the add button is left.
        assertEquals("", changs(add));
    }

    @Test
    public void editHymnUpdatesOnServerAndHomeReloads() {
        HomeActivity home = TestSupport.openHome();
        AddEditHlaActivity edit = open(home, R.id.editfab);
        // The edit FAB opens the hymn Home is showing, here the first one, with its three changs
        // already filled into rows.
        assertEquals("Lalpa Chu Fak Rawh U", field(edit, R.id.hlaHmingET).getText().toString());
        assertEquals("Zing eng a lo chhuak a, ka thinlung a harh.|Ni tla hma loh chuan a hming ka fak ang.|"
                + "Tlang leh ruam te pawhin an hril ve thin.|", changs(edit));
        field(edit, R.id.hlaHmingET).setText("Lalpa Fak Rawh U");
        edit.findViewById(R.id.submitBtn).performClick();

        // Finishing is the sign that the update succeeded, because the screen closes with
        // RESULT_OK after saving.
        waitFor("update", edit::isFinishing);
        assertEquals(edit.getString(R.string.update_success_msg), ShadowToast.getTextOfLatestToast());
        assertEquals("Lalpa Fak Rawh U", db.getHlaById(101).getHlaHming());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // Robolectric does not hand results back by itself. receiveResult gives Home the OK
        // result, and Home reloads, which the wait below observes as seven items with the new
        // first title.
        shadowOf(home).receiveResult(edit.getIntent(), Activity.RESULT_OK, null);
        waitFor("reload", () -> home.getAdapter().getItemCount() == 7
                && "Lalpa Fak Rawh U".equals(home.getAdapter().getItem(0).getHlaHming()));
    }

    /** Submits and tells which of title, doh, number now show an error. */
    private static String submitErrors(AddEditHlaActivity add) {
        // Each field gives "x" if it has an error and "-" if not. The errors are then cleared, so
        // the next call sees only fresh ones.
        add.findViewById(R.id.submitBtn).performClick();
        String errors = "";
        for (int id : new int[] {R.id.hlaHmingET, R.id.dohET, R.id.hlaNoET}) {
            errors += field(add, id).getError() != null ? "x" : "-";
            field(add, id).setError(null);
        }
        return errors;
    }

    @Test
    public void addValidatesInOrderAndSendsOnlyOnline() throws InterruptedException {
        AddEditHlaActivity add = screen(true, 0);
        // All three fields are empty, yet only the title is flagged. Validation stops at the first
        // failing field, in the order title, doh, number.
        assertEquals("x--", submitErrors(add));
        fill(add, "Hla Thar", "", "");
        assertEquals("-x-", submitErrors(add));
        fill(add, "Hla Thar", "E", "");
        assertEquals("--x", submitErrors(add));
        fill(add, "Hla Thar", "E", "8");

        ConnectivityManager connectivity = add.getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(connectivity);
        // A null active network makes the screen treat the device as offline.
        network.setActiveNetworkInfo(null);
        add.findViewById(R.id.submitBtn).performClick();
        // There is no callback to wait for when nothing is sent, so the test gives a fixed half
        // second. A count still at 7 then shows that no request went out.
        Thread.sleep(500); // the stub server would have had the request by now
        assertEquals(7, server.hlaCount());
        assertEquals(add.getString(R.string.network_error_check_internet), ShadowToast.getTextOfLatestToast());
        // The offline path must also leave the refresh indicator off.
        assertFalse(((SwipeRefreshLayout) add.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
        // Putting the original network info back restores connectivity for the second submit.
        network.setActiveNetworkInfo(online);
        add.findViewById(R.id.submitBtn).performClick();
        waitFor("insert", () -> add.getString(R.string.insert_success_msg).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(8, server.hlaCount());

        server.stop();
        server = TestSupport.startServer(); // a fresh server knows no session
        fill(add, "Hla Dang", "F", "9");
        add.findViewById(R.id.submitBtn).performClick();
        // The refusal is matched by its literal text rather than through a resource id.
        waitFor("refusal", () -> "Session expired, please login again".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void deleteRemovesHymnAndMissingIdsSendNothing() {
        // The port is kept so the server can be restarted on it later and AppConfig's base URL
        // still points at it.
        int port = URI.create(AppConfig.accessor.getBaseUrl()).getPort();
        server.stop(); // Home's first load fails, so it shows no hymn to edit
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A non-null adapter shows that the first load has finished, even though it failed.
        waitFor("failed first load", () -> home.getAdapter() != null);
        home.findViewById(R.id.editfab).performClick();
        // With no hymn loaded, the edit FAB only shows error_hla_not_found and starts nothing.
        assertEquals(home.getString(R.string.error_hla_not_found), ShadowToast.getTextOfLatestToast());
        server.start(port); // back up, the session still known

        // downloadHla fills the local database so the edit screen can load hymn 102 from it.
        TestSupport.call(cb -> ApiClient.companion.getInstance().downloadHla(cb));
        AddEditHlaActivity edit = screen(false, 102);
        edit.findViewById(R.id.deleteBtn).performClick();
        waitFor("delete", edit::isFinishing);
        assertEquals(edit.getString(R.string.delete_success_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The delete must reach both stores: hymn 102 is gone from the server and from the local
        // database.
        assertFalse(server.hasHla(102));
        assertNull(db.getHlaById(102));

        AddEditHlaActivity noId = screen(false, 0);
        fill(noId, "Hla Thar", "E", "8");
        noId.findViewById(R.id.submitBtn).performClick();
        // This toast is checked right after the click with no wait, so a screen without an id
        // rejects the update without a network call.
        assertEquals(noId.getString(R.string.update_failed), ShadowToast.getTextOfLatestToast());
        // The presenter is called directly with id 0 to show that a delete with no hymn id is
        // refused the same way.
        noId.getPresenter().deleteHla(0);
        assertEquals(noId.getString(R.string.delete_failed), ShadowToast.getTextOfLatestToast());
    }

    /** Opens the context menu on a chang field and picks an item. */
    private static void menu(AddEditHlaActivity edit, int field, int item) {
        // The long click comes before the item is picked because the assertions rely on the item
        // acting on the field that was long-clicked. onContextItemSelected returns true when the
        // item is handled.
        changField(edit, field).performLongClick();
        assertTrue(edit.onContextItemSelected(new RoboMenuItem(item)));
    }

    @Test
    public void changFieldsAddAndContextMenu() {
        TestSupport.call(cb -> ApiClient.companion.getInstance().downloadHla(cb));
        // Hymn 101 has three changs, so rows 0 to 2 start filled.
        AddEditHlaActivity edit = screen(false, 101);
        String a = changField(edit, 0).getText() + "|", b = changField(edit, 1).getText() + "|", c = changField(edit, 2).getText() + "|";
        // Worked through with changs A, B and C: adding a row gives "A|B|C||", cut on row 0 gives
        // "|B|C||", paste into row 3 gives "|B|C|A|", and delete on row 0 removes the row, giving
        // "B|C|A|".
        edit.findViewById(R.id.addChangBtn).performClick();
        assertEquals(a + b + c + "|", changs(edit));
        menu(edit, 0, EditTextContextMenu.getCutId());
        assertEquals("|" + b + c + "|", changs(edit));
        menu(edit, 3, EditTextContextMenu.getPasteId());
        assertEquals("|" + b + c + a, changs(edit));
        menu(edit, 0, EditTextContextMenu.getDeleteId());
        assertEquals(b + c + a, changs(edit));

        edit.findViewById(R.id.submitBtn).performClick();
        waitFor("update", edit::isFinishing);
        StringBuilder stored = new StringBuilder();
        db.getHlaById(101).getHla_chang().forEach(chang -> stored.append(chang.getChang()).append('|'));
        // After the update the stored changs follow the new row order, so the reorder reached the
        // server and was saved locally.
        assertEquals(b + c + a, stored.toString());
    }
}
