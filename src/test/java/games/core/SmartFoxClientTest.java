/*
 * Exercises SmartFoxClient against the game server from AppTestBase, or against bare sockets for
 * connection failures. Requests are read as JSON from the server's queue. Server events are pushed
 * with broadcast, and the main looper is then run until the expected native calls appear. The
 * checks cover the login sequence, connection and login errors, logout, extension responses mapped
 * to game events, outgoing requests, and room and variable updates.
 */
package games.core;

import static games.core.ShadowNativeCall.event;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class SmartFoxClientTest extends AppTestBase {

    @Test
    public void loginSendsTokenAndClientInfoThenExtraInfoAndDeviceToken() throws Exception {
        startServer();
        connectAndLogin(ZONE);

        // The login request comes first, carrying the token and the client info JSON as string
        // params.
        JsonObject login = nextRequest();
        assertEquals("login", login.get("request").getAsString());
        assertEquals("player", login.get("userName").getAsString());
        assertEquals(ZONE, login.get("zoneName").getAsString());
        JsonObject params = login.getAsJsonObject("params");
        assertEquals("fb-token", params.get("token").getAsString());
        JsonObject clientInfo = json(params.get("clientInfo").getAsString());
        assertEquals(DeviceIdProvider.getDeviceId(), clientInfo.get("deviceId").getAsString());
        assertEquals("android", clientInfo.get("platform").getAsString());

        // After login the client sends zone.extraInfo and then zone.deviceToken, in that order.
        assertEquals(35, json(nextExtensionData("zone.extraInfo")).get("sdkInt").getAsInt());
        assertEquals(FirebaseInstanceId.getInstance().getToken(),
                json(nextExtensionData("zone.deviceToken")).get("deviceToken").getAsString());
    }

    @Test
    public void noServerIsAConnectionError() throws Exception {
        int port;
        // Binds a free port and closes it at once, so connecting to it is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        activity.sfsClientManager.connectAndLogin("localhost", String.valueOf(port), "player", "secret", "fb-token", ZONE);
        awaitCall(event(GAME_EVENT_ID.SFS_CONNECTION_ERROR));
        // After a connection error the client drops its SmartFox instance.
        assertNull(activity.sfsClientManager.smartFox);
    }

    @Test
    public void disconnectWhileConnectingClosesTheConnection() throws Exception {
        try (ServerSocket listener = new ServerSocket(0)) {
            SmartFoxClient client = activity.sfsClientManager;
            // The stand-in takes its lock to finish connecting, so the attempt is still pending here.
            synchronized (client.smartFox) {
                client.connectAndLogin("localhost", String.valueOf(listener.getLocalPort()), "player", "secret", "fb-token", ZONE);
                client.disconnect();
            }
            // The timeouts make a hang fail the test instead of blocking it.
            listener.setSoTimeout(10000);
            try (Socket accepted = listener.accept()) {
                accepted.setSoTimeout(10000);
                // A read of -1 means the client closed the socket it had opened once the lock was
                // released.
                assertEquals(-1, accepted.getInputStream().read());
            }
        }
    }

    @Test
    public void wrongZoneIsALoginError() throws Exception {
        startServer();
        connectAndLogin("NoSuchZone");
        // Logging in to an unknown zone reports SFS_LOGIN_ERROR, not a connection error.
        awaitCall(event(GAME_EVENT_ID.SFS_LOGIN_ERROR));
    }

    @Test
    public void serverLogoutDropsTheClient() throws Exception {
        logIn();
        activity.sfsClientManager.logout();
        assertEquals("logout", nextRequest().get("request").getAsString());
        // smartFox is cleared on the looper once the logout has gone through.
        idleUntil(() -> activity.sfsClientManager.smartFox == null);

        activity.sfsClientManager.sendExtensionRequest("zone.ping");
        // With no client left, the ping never reaches the server and no native call is made.
        assertNull(server.received.poll(300, TimeUnit.MILLISECONDS));
        idleFor(200);
        assertEquals(Arrays.asList(), ShadowNativeCall.calls);
    }

    @Test
    public void droppedConnectionIsLost() throws Exception {
        logIn();
        // Closing the server after login is reported as SFS_CONNECTION_LOST.
        server.close();
        awaitCall(event(GAME_EVENT_ID.SFS_CONNECTION_LOST));
    }

    @Test
    public void extensionResponsesReachNativeAsTheirEvents() throws Exception {
        logIn();
        // initInfo sends configs.configs as event 57 and privateUserProfile.data as event 58, each
        // only when present, so the empty initInfo sends nothing.
        respond("initInfo", "{\"configs\":{\"configs\":\"C\"},\"privateUserProfile\":{\"data\":\"P\"}}");
        respond("initInfo", "{\"privateUserProfile\":{\"data\":\"P2\"}}");
        respond("initInfo", "{}");
        respond("restartNewGame", "{}");
        // An unknown command sends nothing to native.
        respond("noSuchCommand", "{\"data\":\"X\"}");
        respond("TAIXIUBETINFO", "{\"betInfo\":\"B\"}");
        // error maps to event -1 with the error text as data.
        respond("error", "{\"error\":\"E\"}");
        // ping is sent last, so waiting for it means every earlier response has been handled; the
        // list then checks their order.
        respond("ping", "{\"data\":\"last\"}");

        awaitCall(event(GAME_EVENT_ID.ON_RECEIVE_PING, "last"));
        assertEquals(Arrays.asList("event 57 C", "event 58 P", "event 58 P2", "event 66", "event 107 B", "event -1 E", "event 100 last"),
                ShadowNativeCall.calls);
    }

    @Test
    public void requestsReachTheServer() throws Exception {
        logIn();
        // Joins game room 7 first, so the room requests below are sent to it.
        server.broadcast("{\"event\":\"roomJoin\",\"room\":{\"id\":7,\"name\":\"Table 7\",\"isGame\":true}}");
        awaitData(GAME_EVENT_ID.ON_ENTER_GAME_ROOM);
        SmartFoxClient client = activity.sfsClientManager;

        client.sendExtensionRequest("zone.shoppingInfo");
        // Without data the params stay empty; with data they hold the data string.
        assertEquals(json("{\"request\":\"extension\",\"cmd\":\"zone.shoppingInfo\",\"params\":{}}"), nextRequest());
        client.sendExtensionRequestWithData("zone.exchange", "{\"id\":3}");
        assertEquals("{\"id\":3}", nextExtensionData("zone.exchange"));
        client.sendRoomExtensionRequest("game.ready");
        // Room requests add the id of the joined room.
        assertEquals(json("{\"request\":\"extension\",\"cmd\":\"game.ready\",\"params\":{},\"room\":7}"), nextRequest());
        client.sendRoomExtensionRequestWithData("game.play", "[1,2]");
        assertEquals(json("{\"request\":\"extension\",\"cmd\":\"game.play\",\"params\":{\"data\":\"[1,2]\"},\"room\":7}"), nextRequest());

        client.sendPublicMessage("hello");
        assertEquals(json("{\"request\":\"publicMessage\",\"message\":\"hello\"}"), nextRequest());
        // The public message also comes back to native as ON_RECEIVED_PUBLIC_MESSAGE.
        awaitCall(event(GAME_EVENT_ID.ON_RECEIVED_PUBLIC_MESSAGE, "hello"));
    }

    @Test
    public void roomJoinEntersGameRoomOrAsksLobbyForRoomStates() throws Exception {
        logIn();
        server.broadcast("{\"event\":\"roomJoin\",\"room\":{\"id\":7,\"name\":\"Table 7\",\"isGame\":true,"
                + "\"variables\":{\"gameType\":1,\"isPlaying\":true,\"roomTypeId\":2,\"moneyType\":0}}}");
        // A game room goes to native as one object with its name, game flag, id and room variables
        // flattened in.
        assertEquals(json("{\"roomName\":\"Table 7\",\"isGame\":true,\"id\":7,\"gameType\":1,\"isPlaying\":true,\"roomTypeId\":2,\"moneyType\":0}"),
                json(awaitData(GAME_EVENT_ID.ON_ENTER_GAME_ROOM)));

        server.broadcast("{\"event\":\"roomJoin\",\"room\":{\"id\":8,\"name\":\"Bau Cua\",\"variables\":{\"gameType\":8}}}");
        // A non-game room with gameType 8 makes the client ask the Bau Cua lobby for room states.
        assertEquals(json("{\"request\":\"extension\",\"cmd\":\"lobby.baucua.getRoomStates\",\"params\":{},\"room\":8}"), nextRequest());
        server.broadcast("{\"event\":\"roomJoin\",\"room\":{\"id\":1,\"name\":\"Tien Len\",\"variables\":{\"gameType\":1}}}");
        // Any other gameType, here 1, uses the general lobby command.
        assertEquals(json("{\"request\":\"extension\",\"cmd\":\"lobby.getRoomStates\",\"params\":{},\"room\":1}"), nextRequest());
    }

    @Test
    public void ownUserAndRoomVariableUpdatesReachNative() throws Exception {
        logIn();
        // Updates for another user are ignored; only the logged-in player's userProfile becomes
        // event 59.
        server.broadcast("{\"event\":\"userVariablesUpdate\",\"user\":{\"id\":99,\"name\":\"other\","
                + "\"variables\":{\"userProfile\":\"O\"}},\"changedVars\":[\"userProfile\"]}");
        server.broadcast("{\"event\":\"userVariablesUpdate\",\"user\":{\"id\":1,\"name\":\"player\","
                + "\"variables\":{\"userProfile\":\"{\\\"money\\\":5}\"}},\"changedVars\":[\"userProfile\"]}");
        server.broadcast("{\"event\":\"roomJoin\",\"room\":{\"id\":3,\"name\":\"Lobby\"}}");
        // A listPlayers change in the joined room becomes event 62.
        server.broadcast("{\"event\":\"roomVariablesUpdate\",\"room\":{\"id\":3,\"variables\":{\"listPlayers\":\"[1,99]\"}},"
                + "\"changedVars\":[\"listPlayers\"]}");

        awaitCall(event(GAME_EVENT_ID.ON_UPDATE_LIST_GAME_PLAYERS, "[1,99]"));
        assertEquals(Arrays.asList("event 59 {\"money\":5}", "event 62 [1,99]"),
                ShadowNativeCall.calls);
    }

    @Test
    public void completeMissionSendsItsType() throws Exception {
        logIn();
        activity.sendCompleteMission(MISSION_TYPE.TELL_FRIENDS);
        assertEquals(json("{\"type\":10}"), json(nextExtensionData("zone.completeMission")));
    }

    private void respond(String cmd, String params) {
        // Wraps params, given as raw JSON, in an extensionResponse event broadcast to the clients.
        server.broadcast("{\"event\":\"extensionResponse\",\"cmd\":\"" + cmd + "\",\"params\":" + params + "}");
    }
}
