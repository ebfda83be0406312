/*
 * Drives push handling against a fresh stub server per test, signing in first so requests are
 * accepted. changedOnServer fills the store, then changes hymn 2 and deletes hymn 5 on the server
 * only. A type "1" message then fetches those changes a page at a time, which the tests poll for,
 * while other messages must leave the store alone. The last test checks that a refreshed push
 * token reaches the server.
 */
package garlatec.me.adventisthlabu.fcm;

import static garlatec.me.adventisthlabu.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import backend.StubServer;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import garlatec.me.adventisthlabu.TestSupport;
import garlatec.me.adventisthlabu.db.DbSource;
import garlatec.me.adventisthlabu.models.response.Hla;
import garlatec.me.adventisthlabu.network.ApiClient;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A push message fetches the hymn changes; a new push token goes to the server. */
@RunWith(RobolectricTestRunner.class)
public class FcmTest {
    private StubServer server;
    private final DbSource db = DbSource.companion.getInstance();

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        TestSupport.signIn("member@example.com");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Fills the store, then changes hymn 2 and deletes hymn 5 (id 105) on the server. */
    private FcmMessagingService changedOnServer() {
        TestSupport.call(cb -> ApiClient.getInstance().downloadHla(cb));
        // Checked before the server deletes it, so its later absence shows the push was handled.
        assertNotNull(db.getHlaById(105));
        server.touchHla(102, "Khawvel Eng Thar");
        server.deleteHlaForTest(105);
        // Building through Robolectric runs the service's onCreate before any message is handed to
        // it.
        return Robolectric.buildService(FcmMessagingService.class).create().get();
    }

    private String titleOf(long no) {
        Hla hla = db.getHlaByNo(no);
        // Returns null when no hymn of that number is stored, so a deleted hymn reads as null.
        return hla == null ? null : hla.getHlaHming();
    }

    @Test
    public void typeOneMessagesStoreEveryHymnChangeAPageAtATime() {
        FcmMessagingService service = changedOnServer();
        for (long id : new long[]{104, 101, 103}) server.touchHla(id, "Changed " + id); // four changes, 102's oldest
        RemoteMessage push = new RemoteMessage(Map.of("type", "1", "data", "1767225600"));
        service.onMessageReceived(push);
        // Stored from the request's own thread: the oldest three changes, then the deletion.
        waitFor("first page", () -> "Khawvel Eng Thar".equals(titleOf(2)) && "Changed 101".equals(titleOf(1))
                && "Changed 104".equals(titleOf(4)) && db.getHlaById(105) == null);
        // The same message again brings the fourth change, which the first page left out.
        service.onMessageReceived(push);
        waitFor("last change", () -> "Changed 103".equals(titleOf(3)));
    }

    @Test
    public void otherMessagesAreIgnoredAndANonNumericTypeThrows() throws InterruptedException {
        FcmMessagingService service = changedOnServer();
        // A type other than 1, a type 1 message without data and an empty message each return
        // without error and without changing the store.
        service.onMessageReceived(new RemoteMessage(Map.of("type", "2", "data", "1767225600")));
        service.onMessageReceived(new RemoteMessage(Map.of("type", "1")));
        service.onMessageReceived(new RemoteMessage(Map.of()));
        // The type is parsed as a number, so a non-numeric type throws out of onMessageReceived.
        assertThrows(NumberFormatException.class,
                () -> service.onMessageReceived(new RemoteMessage(Map.of("type", "new"))));
        // Gives any stray request time to finish, then runs the main looper once, so a late store
        // would show in the checks below.
        Thread.sleep(500);
        waitFor("idle", () -> true);
        assertEquals("Khawvel Eng", titleOf(2));
        assertNotNull(db.getHlaById(105));
    }

    @Test
    public void refreshedTokenIsPostedForTheStoredUser() {
        Robolectric.buildService(FcmTokenIdService.class).create().get().onTokenRefresh();
        String token = FirebaseInstanceId.getInstance().getToken();
        // The token is posted asynchronously, so the test polls until the stub server reports it
        // for user id 4.
        waitFor("fcm token", () -> token.equals(server.fcmTokenOf(4)));
    }
}
