/*
 * Checks how ApiClient reports refusals and failures to its callers. Each call goes through
 * TestSupport.call, and the helper that reads the BaseResponse it yields checks only the status
 * flag and the string resource id. Every test shares the one client and steers it by changing
 * AppConfig's base URL, either to a local stub server or to a port where nothing listens, so each
 * test sets the URL before it calls.
 */
package garlatec.me.adventisthlabu.network;

import static garlatec.me.adventisthlabu.TestSupport.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import backend.StubServer;

import garlatec.me.adventisthlabu.R;
import garlatec.me.adventisthlabu.TestSupport;
import garlatec.me.adventisthlabu.d.AppConfig;
import garlatec.me.adventisthlabu.models.post.LoginPostModel;
import garlatec.me.adventisthlabu.models.response.BaseResponse;

import java.io.IOException;
import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server-facing rules ApiClient's callers rest on. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientRulesTest {
    /**
     * The client comes from the companion's getInstance, so every test here drives the same
     * instance. Only the base URL set in AppConfig tells it where to send requests.
     */
    private final ApiClient client = ApiClient.companion.getInstance();

    /** A local port nothing listens on. */
    private static String closedPortUrl() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
    }

    /**
     * The email goes in as the access token of a Google login.
     */
    private LoginPostModel login(String email) {
        LoginPostModel model = new LoginPostModel();
        model.setAccess_token(email);
        model.setGoogleLogin();
        return model;
    }

    /**
     * resId is a string resource id, or -1 where the response carries no resource, as in the HTTP
     * failure case below.
     */
    private static void assertRefused(int resId, BaseResponse response) {
        assertFalse(response.getStatus());
        assertEquals(resId, response.getResourceStringErrorCode());
    }

    @Test
    public void withoutStoredSessionNothingIsSent() throws IOException {
        // nothing listens there: a request would end as a connection error instead
        AppConfig.accessor.setBaseUrl(closedPortUrl());
        // The same missing session gives two different messages. The page, users and role calls
        // answer session_expired, while downloadHla and syncFavourites answer
        // error_session_invalid.
        assertRefused(R.string.session_expired, call(cb -> client.getHlaPage(null, cb)));
        assertRefused(R.string.session_expired, call(cb -> client.getUsers(null, cb)));
        assertRefused(R.string.session_expired, call(cb -> client.updateUserRole(2, 4, cb)));
        assertRefused(R.string.error_session_invalid, call(cb -> client.downloadHla(cb)));
        assertRefused(R.string.error_session_invalid, call(cb -> client.syncFavourites(cb)));
    }

    @Test
    public void httpFailureGivesStatusFalse() {
        StubServer server = new StubServer();
        try {
            // server.start(0) gives the stub's base URL. Adding "missing/" sends login to a path
            // the stub does not serve, so it answers with an HTTP error, and that error carries no
            // resource id (-1).
            AppConfig.accessor.setBaseUrl(server.start(0) + "missing/");
            assertRefused(-1, call(cb -> client.login(login("member@example.com"), cb)));
        } finally {
            server.stop();
        }
    }

    @Test
    public void connectionFailureMapsToConnectMessage() throws IOException {
        AppConfig.accessor.setBaseUrl(closedPortUrl());
        // With no listener, the refused connection surfaces as network_error_connect_exception
        // rather than as an HTTP failure.
        assertRefused(R.string.network_error_connect_exception, call(cb -> client.login(login("member@example.com"), cb)));
    }
}
