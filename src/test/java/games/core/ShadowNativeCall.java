/*
 * Replaces NativeCall's native methods under Robolectric and records each call as one line of text
 * in calls, so tests can compare exact sequences. An event is written as the word event and its
 * numeric id, then a space and the data if there is any. event() builds the same line from a
 * GAME_EVENT_ID.
 */
package games.core;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Records, in place of the native game, what NativeCall's native methods get, one line a call.
 */
@Implements(NativeCall.class)
public class ShadowNativeCall {
    /**
     * Copy-on-write, so appends from the looper and reads from the test don't clash; AppTestBase
     * clears it before each test.
     */
    public static final List<String> calls = new CopyOnWriteArrayList<>();

    public static String event(GAME_EVENT_ID eventId) {
        return "event " + eventId.getValue();
    }

    public static String event(GAME_EVENT_ID eventId, String data) {
        return event(eventId) + " " + data;
    }

    @Implementation
    protected static void SendBroadCastGameEvent(int gameEvent) {
        calls.add("event " + gameEvent);
    }

    @Implementation
    protected static void SendBroadCastGameEvent(int gameEvent, String params) {
        calls.add("event " + gameEvent + " " + params);
    }

    @Implementation
    protected static void CompleteDownloadImage(byte[] data, String key) {
        // Only the byte count is recorded, not the bytes themselves.
        calls.add("image " + key + " " + data.length);
    }

    @Implementation
    protected static void UpdateDeviceInfo(String deviceInfo) {
        calls.add("deviceInfo " + deviceInfo);
    }
}
