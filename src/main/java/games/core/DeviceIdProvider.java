/*
 * Produces one hashed device identifier and caches it. getDeviceId prefers ANDROID_ID. When that
 * is missing or the known bad value, it reuses an identifier saved in private preferences. Failing
 * that, it hashes the telephony device id or a random long, and saves the result. Each new value
 * passes through sha1Hex, giving 40 uppercase hex characters.
 */
package games.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

public class DeviceIdProvider {
    /**
     * Must be assigned before the first getDeviceId call, since every lookup goes through it.
     */
    static Context context = null;
    /**
     * Cached result; once set, later calls return it without touching settings or preferences.
     */
    private static String ID = null;

    public static String getDeviceId() {
        if (ID == null) {
            String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // Known broken emulator id or no id: fall back to a stored or generated one
            if ("9774d56d682e549c".equals(android_id) || android_id == null) {
                SharedPreferences preferences = context.getSharedPreferences("device_id.xml", Context.MODE_PRIVATE);
                String deviceId = preferences.getString("device_id", null);
                if (deviceId != null) {
                    ID = deviceId;
                } else {
                    deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                    if (deviceId == null)
                        deviceId = String.valueOf(new Random().nextLong());
                    ID = sha1Hex(deviceId);
                    // Saved so that a random fallback stays the same across later launches.
                    preferences.edit().putString("device_id", ID).apply();
                }
            } else {
                ID = sha1Hex(android_id);
            }
        }
        return ID;
    }

    public static String sha1Hex(String input) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        byte[] array = null;
        try {
            array = md.digest(input.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : array) {
            // %02X on a byte prints two digits, and a negative byte prints as its unsigned value:
            // -1 becomes FF.
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }
}
