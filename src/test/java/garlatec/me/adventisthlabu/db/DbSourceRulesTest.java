/*
 * Checks the rules of DbSource on the store the app shares. The first test downloads the stub
 * server's hymns and adds one more locally. It then stops the server and checks search, lookup by
 * number, sorting and the last-updated value. The second test checks the role rules for the latest
 * saved user, and that deleting a hymn also removes its favourite.
 */
package garlatec.me.adventisthlabu.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import backend.StubServer;

import garlatec.me.adventisthlabu.TestSupport;
import garlatec.me.adventisthlabu.models.Favourites;
import garlatec.me.adventisthlabu.models.User;
import garlatec.me.adventisthlabu.models.response.Hla;
import garlatec.me.adventisthlabu.network.ApiClient;

import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** DbSource's rules the home screen rests on: search, look-ups, order, roles, deletes. */
@RunWith(RobolectricTestRunner.class)
public class DbSourceRulesTest {
    private final DbSource db = DbSource.companion.getInstance();

    /**
     * Renders hymn numbers as a string such as "[8, 7]", so one assertion checks both the numbers
     * and their order.
     */
    private static String numbers(List<Hla> hlas) {
        List<Long> numbers = new ArrayList<>();
        for (Hla hla : hlas) numbers.add(hla.getHlano());
        return numbers.toString();
    }

    private static Hla hla(long id, String updatedAt) {
        Hla hla = new Hla();
        hla.setId(id);
        hla.setHlano(id);
        hla.setHlaHming("Hla " + id);
        hla.setUpdatedAt(updatedAt);
        return hla;
    }

    @Test
    public void searchLookupsAndOrderOfStoredHymns() {
        StubServer server = TestSupport.startServer();
        try {
            TestSupport.signIn("member@example.com");
            // Waits for the download's callback. The server is stopped right after, so every
            // assertion below reads only what was stored.
            TestSupport.call(callback -> ApiClient.companion.getInstance().downloadHla(callback));
        } finally {
            server.stop();
        }
        // This hymn is saved only on the device. It must sort among the downloaded hymns, and its
        // updatedAt is not the value getLastUpdated reports below.
        db.saveHla(hla(8, "2025-12-31 00:00:00"));
        assertEquals("[2]", numbers(db.searchHla("kHAWVEL")));       // title
        assertEquals("[3]", numbers(db.searchHla("NGAIDAM")));       // verse
        assertEquals("[7]", numbers(db.searchHla("nghak reng")));    // thunawn
        assertEquals("[6]", numbers(db.searchHla("Malsawmna Ni")));  // bridge
        assertEquals("[1]", numbers(db.searchHla("fak")));           // several fields, listed once
        assertEquals("[]", numbers(db.searchHla("")));
        assertEquals("[]", numbers(db.searchHla(null)));
        assertEquals("[5]", numbers(db.getHlasByNo(5)));
        assertEquals("[]", numbers(db.getHlasByNo(0)));
        assertEquals("[8, 7, 6, 5, 4, 3, 2, 1]", numbers(db.getHlaSorted(Sort.DESCENDING)));
        assertEquals("2026-01-07 10:00:00", db.getLastUpdated());
    }

    @Test
    public void rolesAndDeletingHymnsWithTheirFavourites() {
        // Before any user is saved, neither role holds.
        assertFalse(db.isStaff() || db.isPrivileged());
        StringBuilder roles = new StringBuilder();
        // Each pass saves a user with a new id and role id 1 to 4, then reads both checks. The
        // expected string means role ids 1 and 2 are staff and privileged, 3 is staff only and 4
        // is neither.
        for (int role = 1; role <= 4; role++) {
            User user = new User();
            user.setId(role);
            user.setRole_id(role);
            db.saveUser(user);
            roles.append(db.isStaff() ? 'S' : '-').append(db.isPrivileged() ? 'P' : '-').append(' ');
        }
        assertEquals("SP SP S- -- ", roles.toString());

        Hla kept = hla(1, null), gone = hla(8, null);
        db.saveHlas(List.of(kept, gone));
        db.addFavourite(kept);
        db.addFavourite(gone);
        // Ids are given as an Integer array. Hymn 8's favourite goes with it, while hymn 1 and its
        // favourite stay.
        db.deleteHlas(new Integer[]{8});
        assertEquals("[1]", numbers(db.getHlaSorted(Sort.ASCENDING)));
        List<Favourites> favourites = db.getFavourites();
        assertEquals(1, favourites.size());
        assertEquals(1, favourites.get(0).getHlaNo());
    }
}
