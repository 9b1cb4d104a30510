package games.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import games.bigboss.tienlenmiennam.MainActivity;
import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Starts MainActivity as Android does, with the native game replaced by ShadowNativeCall, and the
 * stand-in game server on a free loopback port for the tests that need it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNativeCall.class)
public abstract class AppTestBase {
    protected static final String ZONE = "TienLen";
    protected MainActivity activity;
    protected GameServer server;

    @Before
    public void startApp() {
        ShadowNativeCall.calls.clear();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stopServer() throws IOException {
        activity.sfsClientManager.disconnect();
        if (server != null) server.close();
    }

    protected void startServer() throws IOException {
        server = new GameServer(0, ZONE);
        server.start();
    }

    protected void connectAndLogin(String zone) {
        activity.sfsClientManager.connectAndLogin("localhost", String.valueOf(server.getPort()), "player", "secret", "fb-token", zone);
    }

    /** Starts the server and logs in, as the game does; the login's requests are taken. */
    protected void logIn() throws Exception {
        startServer();
        connectAndLogin(ZONE);
        nextRequest();
        nextRequest();
        nextRequest();
    }

    /** The next request the server gets. */
    protected JsonObject nextRequest() throws InterruptedException {
        JsonObject request = server.received.poll(10, TimeUnit.SECONDS);
        assertNotNull("no request reached the server", request);
        return request;
    }

    /** Asserts that the next request is this extension command, and gives its data. */
    protected String nextExtensionData(String cmd) throws InterruptedException {
        JsonObject request = nextRequest();
        assertEquals(request.toString(), cmd, request.get("cmd").getAsString());
        return request.getAsJsonObject("params").get("data").getAsString();
    }

    protected static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /** Runs the main looper (the GL thread's stand-in) until the condition holds. */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("timed out; native calls: " + ShadowNativeCall.calls);
    }

    /** Waits until the native game has got this call. */
    protected static void awaitCall(String call) throws InterruptedException {
        idleUntil(() -> ShadowNativeCall.calls.contains(call));
    }

    /** Waits until the native game has got this event with data, and gives the data. */
    protected static String awaitData(GAME_EVENT_ID eventId) throws InterruptedException {
        String prefix = ShadowNativeCall.event(eventId) + " ";
        idleUntil(() -> ShadowNativeCall.calls.stream().anyMatch(call -> call.startsWith(prefix)));
        return ShadowNativeCall.calls.stream().filter(call -> call.startsWith(prefix)).findFirst().get().substring(prefix.length());
    }

    /** Runs the main looper for a while, for checks that something does not happen. */
    protected static void idleFor(long millis) throws InterruptedException {
        long deadline = System.currentTimeMillis() + millis;
        idleUntil(() -> System.currentTimeMillis() >= deadline);
    }
}
