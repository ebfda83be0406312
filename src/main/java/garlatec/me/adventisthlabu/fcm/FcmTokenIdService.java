/*
 * When Firebase issues a new instance ID token, onTokenRefresh reads it and passes it to
 * sendTokenToServer, which forwards it through the shared ApiClient unless it is null or empty.
 */
package garlatec.me.adventisthlabu.fcm;

import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import garlatec.me.adventisthlabu.network.ApiClient;

public final class FcmTokenIdService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();

        FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
        String token = instanceId.getToken();
        sendTokenToServer(token);
    }

    public final void sendTokenToServer(String token) {
        System.out.println("Updating token to server");

        // TextUtils.isEmpty is true for both null and "", so neither reaches updateFcmToken.
        if (!TextUtils.isEmpty(token)) {
            ApiClient.companion.getInstance().updateFcmToken(token);
        }
    }
}
