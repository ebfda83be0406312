/*
 * Handles incoming Firebase Cloud Messaging messages. onMessageReceived checks the payload map,
 * reads "type" and "data" from it, and calls processData only when the type equals the messageType
 * field. processData asks the shared ApiClient instance to fetch the hla page.
 */
package garlatec.me.adventisthlabu.fcm;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import garlatec.me.adventisthlabu.network.ApiClient;

import java.util.Map;

import kotlin.Unit;

public final class FcmMessagingService extends FirebaseMessagingService {


    /**
     * New hla data on the server: the changes are fetched, and getHlaPage stores them.
     */
    private final void processData(long timestamp) {
        // The callback ignores the response and returns Kotlin's Unit, so nothing further happens
        // here once the request finishes.
        ApiClient.companion.getInstance().getHlaPage(null, response -> Unit.INSTANCE);
    }

    private final int messageType = 1;


    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        boolean isNonNullMessage = message != null;

        // A message without a payload map is not expected here
        if (!isNonNullMessage || message.getData() == null) {
            throw new NullPointerException();
        }

        if (isNonNullMessage && !message.getData().isEmpty()) {
            System.out.println("FCM data " + (message != null ? message.getData() : null));
            int messageType = -1;
            Map<String, String> payload = message.getData();

            if (payload != null && payload.containsKey("type")) {
                // A missing "type" key leaves -1, which never matches 1. A non-numeric value makes
                // parseInt throw NumberFormatException out of onMessageReceived.
                messageType = Integer.parseInt(payload.get("type"));
            }

            if (messageType == this.messageType && payload != null && payload.containsKey("data")) {
                // Long.parseLong throws on a non-numeric "data" value, before any fetch starts.
                processData(Long.parseLong(payload.get("data")));
            }
        }
    }
}
