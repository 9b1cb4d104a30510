/*
 * Hosts the game's Android activity and ties it to the SmartFox client, Facebook, the image loader
 * and Google Analytics, all set up once in onCreate. onCreate stores the instance in a static
 * field, which other code reads through getShareInstance(). It also keeps the analytics tracker
 * static, so the two static senders work without an instance. The other methods turn device, build
 * and mission facts into Gson JSON strings, then either send them through the SmartFox client or
 * return them. Dialog results reach Facebook through onActivityResult.
 */
package games.core;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.cocos2dx.lib.Cocos2dxActivity;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The activity every part of the game layer shares: it joins the SmartFox client, Facebook, the
 * image loader and analytics in onCreate, and is reached through getShareInstance().
 */
public class CoreActivity extends Cocos2dxActivity {
    /**
     * Holds the last activity whose onCreate ran; it is null until then.
     */
    private static CoreActivity shareInstance = null;
    /**
     * Set only in onCreate, so sendGoogleAnalyticsEvent and trackError need an activity to have
     * been created first.
     */
    private static Tracker tracker = null;
    public SmartFoxClient sfsClientManager = null;

    public static CoreActivity getShareInstance() {
        return shareInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both static references are set before the image loader, Facebook and SmartFox parts
        // below are started.
        shareInstance = this;
        DeviceIdProvider.context = this;

        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        FacebookManager.getInstance().init(this);

        sfsClientManager = new SmartFoxClient();
        // CoreActivityTest checks that the client's activity field is this instance and that its
        // smartFox already exists after this call.
        sfsClientManager.initialize(this);

        try {
            // The tracking id is read from the ga_trackingId meta-data entry of the app's own
            // application info.
            String trackingId = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("ga_trackingId");
            tracker = GoogleAnalytics.getInstance(this).newTracker(trackingId);
        } catch (PackageManager.NameNotFoundException e) {
            // The checked exception is rethrown unchecked, so onCreate fails rather than leaving
            // tracker null.
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on, so the Facebook login, share and game request dialogs get
        // their answers; FacebookManagerTest answers dialogs through this path.
        FacebookManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void sendDeviceToken() {
        sfsClientManager.sendDeviceToken();
    }

    public void sendCompleteMission(MISSION_TYPE missionType) {
        Map<String, Object> map = new HashMap<>();
        // Uses the enum's numeric value, so TELL_FRIENDS gives {"type":10} as the data of
        // zone.completeMission.
        map.put("type", missionType.getValue());
        sfsClientManager.sendExtensionRequestWithData("zone.completeMission", new Gson().toJson(map));
    }

    public String getDeviceToken() {
        return FirebaseInstanceId.getInstance().getToken();
    }

    public String getClientDeviceInfoJson() {
        Map<String, Object> map = new HashMap<>();
        map.put("deviceId", DeviceIdProvider.getDeviceId());
        map.put("platform", "android");
        map.put("osVersion", Build.VERSION.RELEASE);
        map.put("model", Build.MODEL);
        try {
            // versionName comes from the installed package; a lookup failure is rethrown
            // unchecked, as in onCreate.
            map.put("appVersion", getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return new Gson().toJson(map);
    }

    public String getExtraClientDeviceInfoJson() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Map<String, Object> map = new HashMap<>();
        map.put("manufacturer", Build.MANUFACTURER);
        // sdkInt and the screen sizes are serialized as JSON numbers, the other entries as
        // strings.
        map.put("sdkInt", Build.VERSION.SDK_INT);
        map.put("language", Locale.getDefault().toString());
        map.put("screenWidth", metrics.widthPixels);
        map.put("screenHeight", metrics.heightPixels);
        return new Gson().toJson(map);
    }

    public static void sendGoogleAnalyticsEvent(String category, String action, String label, long value) {
        // Each event hit carries category, action, label and value, as the Tracker log line in
        // CoreActivityTest shows.
        tracker.send(new HitBuilders.EventBuilder(category, action).setLabel(label).setValue(value).build());
    }

    public static void trackError(String message) {
        // Errors go out as non-fatal exception hits, with the message as the description.
        tracker.send(new HitBuilders.ExceptionBuilder().setDescription(message).setFatal(false).build());
    }
}
