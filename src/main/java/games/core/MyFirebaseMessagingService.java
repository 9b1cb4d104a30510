/*
 * Turns each incoming push message into a JSON object and forwards it to the native game layer as
 * ON_RECEIVED_PUSH_NOTIFICATION. The notification fields, the message id and the data map are
 * collected into one map. That map is serialized with Gson and passed to NativeCall.sendGameEvent,
 * which posts the delivery through CoreActivity.
 */
package games.core;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        try {
            Gson gson = new Gson();
            // A data-only message has no notification part, so it has no body or title.
            RemoteMessage.Notification notification = message.getNotification();
            String messageBody = notification != null ? notification.getBody() : null;
            String messageTitle = notification != null ? notification.getTitle() : null;
            String messageId = message.getMessageId();
            String messageData = null;

            if (message.getData() != null && message.getData().size() > 0) {
                // The data map becomes a JSON string, so the outgoing JSON holds it as an escaped
                // string, not as a nested object.
                messageData = gson.toJson(message.getData());
            }

            Map<String, String> map = new HashMap<>();
            map.put("messageId", messageId);
            map.put("body", messageBody);
            // title and data are added only when present; Gson leaves out a null messageId or body.
            if (messageTitle != null) {
                map.put("title", messageTitle);
            }
            if (messageData != null) {
                map.put("data", messageData);
            }

            NativeCall.sendGameEvent(GAME_EVENT_ID.ON_RECEIVED_PUSH_NOTIFICATION, gson.toJson(map));
        } catch (Exception exception) {
            // Any failure is only logged and the message is dropped; String.valueOf turns a null
            // exception message into the text null.
            Log.e("exeption", String.valueOf(exception.getMessage()));
        }
    }

}
