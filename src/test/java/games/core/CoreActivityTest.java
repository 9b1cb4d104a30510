/*
 * Checks what CoreActivity and its helpers do once AppTestBase has launched the activity. The
 * areas covered are the static links set in onCreate, native calls queued for the main looper, the
 * stored device id, enum lookups, analytics hits, push messages and token refresh. Native calls
 * are observed through ShadowNativeCall.calls and log output through ShadowLog.
 */
package games.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class CoreActivityTest extends AppTestBase {

    @Test
    public void startJoinsEveryPart() {
        assertSame(activity, CoreActivity.getShareInstance());
        assertSame(activity, activity.sfsClientManager.activity);
        assertNotNull(activity.sfsClientManager.smartFox);
        assertSame(activity, DeviceIdProvider.context);
        assertTrue(ImageLoader.getInstance().isInited());
    }

    @Test
    public void nativeCallsRunLaterOnTheGlThread() throws Exception {
        byte[] pixels = new byte[12];
        NativeCall.sendGameEvent(GAME_EVENT_ID.ON_RESTART_NEW_GAME);
        NativeCall.sendGameEvent(GAME_EVENT_ID.ON_RECEIVED_INIT_CONFIG, "{\"a\":1}");
        NativeCall.downloadImage(pixels, "avatar");
        NativeCall.pushDeviceInfo("{\"b\":2}");
        // Nothing is recorded yet, because the four calls are only queued until the main looper
        // runs.
        assertTrue(ShadowNativeCall.calls.isEmpty());

        idleUntil(() -> ShadowNativeCall.calls.size() == 4);
        // Call order and payloads are kept: a data-less event records only its number, and the
        // image records its key and byte count (12).
        assertEquals(Arrays.asList("event 66", "event 57 {\"a\":1}", "image avatar 12", "deviceInfo {\"b\":2}"),
                ShadowNativeCall.calls);
    }

    @Test
    public void deviceIdWithoutAndroidIdIsHashedStoredAndReturnedAgain() throws Exception {
        String id = DeviceIdProvider.getDeviceId();
        assertTrue(id, id.matches("[0-9A-F]{40}"));
        // The id is also saved under device_id in the device_id.xml preferences.
        assertEquals(id, activity.getSharedPreferences("device_id.xml", Context.MODE_PRIVATE).getString("device_id", null));

        // Clearing the private ID field by reflection makes the next call read the saved
        // preference instead of the cached value.
        Field cached = DeviceIdProvider.class.getDeclaredField("ID");
        cached.setAccessible(true);
        cached.set(null, null);
        assertEquals(id, DeviceIdProvider.getDeviceId());

        // Checks sha1Hex against the expected uppercase hex SHA-1 digest of abc.
        assertEquals("A9993E364706816ABA3E25717850C26C9CD0D89D", DeviceIdProvider.sha1Hex("abc"));
    }

    @Test
    public void fromValueOfAnUnknownValueIsNull() {
        assertEquals(GAME_TYPE.BAU_CUA, GAME_TYPE.fromValue(8));
        // 9 matches no GAME_TYPE and 0 no MISSION_TYPE, so fromValue returns null instead of
        // throwing.
        assertNull(GAME_TYPE.fromValue(9));
        assertEquals(MISSION_TYPE.TELL_FRIENDS, MISSION_TYPE.fromValue(10));
        assertNull(MISSION_TYPE.fromValue(0));
    }

    @Test
    public void analyticsSendsEventAndErrorHits() {
        ShadowLog.clear();
        CoreActivity.sendGoogleAnalyticsEvent("FB_Integrated", "Action_facebook", "FBLoginSuccess", 1L);
        CoreActivity.trackError("Facebook Login Error : boom");
        // Hits are read back from the log under the Tracker tag, one line per hit, in send order.
        List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag("Tracker");
        assertEquals(2, hits.size());
        assertEquals("UA-000000-1 hit {action=Action_facebook, category=FB_Integrated, label=FBLoginSuccess, type=event, value=1}",
                hits.get(0).msg);
        assertEquals("UA-000000-1 hit {description=Facebook Login Error : boom, fatal=false, type=exception}", hits.get(1).msg);
    }

    @Test
    public void pushMessageReachesNativeWithOrWithoutANotification() throws Exception {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // A message without a notification gives only messageId and data, with the data map
        // serialized as a JSON string.
        service.onMessageReceived(new RemoteMessage("m1", null, Map.of("k", "v")));

        JsonObject expected = new JsonObject();
        expected.addProperty("messageId", "m1");
        expected.addProperty("data", "{\"k\":\"v\"}");
        assertEquals(expected, JsonParser.parseString(awaitData(GAME_EVENT_ID.ON_RECEIVED_PUSH_NOTIFICATION)));

        ShadowNativeCall.calls.clear();
        // With a notification, title and body are added beside messageId and data in the same
        // object.
        service.onMessageReceived(new RemoteMessage("m2", new RemoteMessage.Notification("Title", "Body"), Map.of("k", "v")));
        expected.addProperty("messageId", "m2");
        expected.addProperty("title", "Title");
        expected.addProperty("body", "Body");
        assertEquals(expected, JsonParser.parseString(awaitData(GAME_EVENT_ID.ON_RECEIVED_PUSH_NOTIFICATION)));
    }

    @Test
    public void tokenRefreshSubscribesTopicsAndSendsTheToken() throws Exception {
        logIn();
        ShadowLog.clear();
        // Runs after logIn so the token request has a logged-in connection to go out on.
        Robolectric.setupService(MyFirebaseInstanceIDService.class).onTokenRefresh();

        assertEquals(FirebaseInstanceId.getInstance().getToken(),
                json(nextExtensionData("zone.deviceToken")).get("deviceToken").getAsString());
        List<ShadowLog.LogItem> subscriptions = ShadowLog.getLogsForTag("FirebaseMessaging");
        // Three FirebaseMessaging log lines are written, and the last one lists the subscribed
        // topics.
        assertEquals(3, subscriptions.size());
        assertTrue(subscriptions.get(2).msg.endsWith("topics: [/topics/API_27, /topics/Android, /topics/GlobalGlobal]"));
    }
}
