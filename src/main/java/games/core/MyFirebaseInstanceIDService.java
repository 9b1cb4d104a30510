package games.core;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * On token refresh, logs the new token, subscribes to three fixed topics and then hands off to
 * CoreActivity.
 */
public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    /**
     * Called when the InstanceID token is updated.
     */
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d("MyFirebaseIIDService", "Refreshed token: " + refreshedToken);
        // Subscribe to the push topics
        FirebaseMessaging.getInstance().subscribeToTopic("/topics/GlobalGlobal");
        FirebaseMessaging.getInstance().subscribeToTopic("/topics/Android");
        FirebaseMessaging.getInstance().subscribeToTopic("/topics/API_27");
        sendTokenToServer(refreshedToken);

    }

    /**
     * Lets the core activity send the device token.
     */
    private void sendTokenToServer(String token) {
        // Needs CoreActivity's shared instance to exist already when the refresh arrives.
        CoreActivity.getShareInstance().sendDeviceToken();
    }
}
