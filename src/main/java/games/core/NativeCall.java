/*
 * Forwards events, image bytes and device info from Java to native functions. Each call is wrapped
 * in a Runnable and posted via the shared CoreActivity's runOnGLThread instead of running on the
 * caller's thread.
 */
package games.core;

public class NativeCall {
    /**
     * Overload without a payload: only the event's integer value crosses to native code.
     */
    public static void sendGameEvent(final GAME_EVENT_ID eventId) {
        CoreActivity.getShareInstance().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                SendBroadCastGameEvent(eventId.getValue());
            }
        });
    }

    public static void sendGameEvent(final GAME_EVENT_ID eventId, final String jsonData) {
        CoreActivity.getShareInstance().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                SendBroadCastGameEvent(eventId.getValue(), jsonData);
            }
        });
    }

    public static void downloadImage(final byte[] pixel, final String key) {
        CoreActivity.getShareInstance().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                CompleteDownloadImage(pixel, key);
            }
        });
    }

    public static void pushDeviceInfo(final String jsonData) {
        CoreActivity.getShareInstance().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                UpdateDeviceInfo(jsonData);
            }
        });
    }

    /**
     * Implemented in native code and only declared here. The native library must be loaded before
     * any posted Runnable runs, or the call throws UnsatisfiedLinkError.
     */
    private native static void CompleteDownloadImage(byte[] data, String key);
    private native static void SendBroadCastGameEvent(int gameEvent);
    private native static void SendBroadCastGameEvent(int gameEvent, String params);
    private native  static void UpdateDeviceInfo(String deviceInfo);
}
