/*
 * Replacement for the SmartFox 2X Java client API (not served by any registry here), with the
 * members games.core.SmartFoxClient calls. It talks plain TCP: each request goes to the server as
 * one line of JSON, and each line from the server is an event {"event": type, ...} whose other
 * fields become the event's arguments ("user", "sender" and "room" as entities this client keeps,
 * "params" as an SFSObject, "changedVars" as a list of names). Events are dispatched on the
 * connection's own thread.
 */
package sfs2x.client;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sfs2x.client.core.BaseEvent;
import sfs2x.client.core.IEventListener;
import sfs2x.client.entities.SFSRoom;
import sfs2x.client.entities.SFSUser;
import sfs2x.client.requests.BaseRequest;

public class SmartFox {
    private static final int DEFAULT_PORT = 9933;
    private static final int CONNECT_TIMEOUT_MILLIS = 5000;

    private final boolean debug;
    private final Map<String, Set<IEventListener>> listeners = new HashMap<>();
    private final Map<Integer, SFSUser> users = new HashMap<>();
    private final Map<Integer, SFSRoom> rooms = new HashMap<>();
    private SFSRoom lastJoinedRoom;
    private Socket socket;
    private PrintWriter out;
    private volatile boolean disconnecting;

    public SmartFox(boolean debug) {
        this.debug = debug;
    }

    public synchronized void addEventListener(String type, IEventListener listener) {
        listeners.computeIfAbsent(type, t -> new LinkedHashSet<>()).add(listener);
    }

    public synchronized void removeAllEventListeners() {
        listeners.clear();
    }

    /** This client has no BlueBox (HTTP tunnel): it only talks plain TCP. */
    public boolean useBlueBox() {
        return false;
    }

    public void connect(String host) {
        connect(host, DEFAULT_PORT);
    }

    /**
     * Connects on a thread of its own, then dispatches "connection" with "success". A disconnect
     * before the connection is made cancels it.
     */
    public synchronized void connect(final String host, final int port) {
        disconnecting = false;
        new Thread(() -> run(host, port), "SmartFox " + host + ":" + port).start();
    }

    public synchronized boolean isConnected() {
        return socket != null && !socket.isClosed();
    }

    /** Closes the connection; a drop that this client asked for dispatches no "connectionLost". */
    public synchronized void disconnect() {
        disconnecting = true;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Does nothing when not connected. */
    public synchronized void send(BaseRequest request) {
        if (isConnected()) {
            if (debug) System.out.println("SmartFox -> " + request.getMessage());
            out.println(request.getMessage());
        }
    }

    public SFSRoom getLastJoinedRoom() {
        return lastJoinedRoom;
    }

    private void run(String host, int port) {
        Socket connection = new Socket();
        BufferedReader in;
        try {
            connection.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MILLIS);
            in = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
            synchronized (this) {
                if (disconnecting) {
                    connection.close();
                    return;
                }
                socket = connection;
                out = new PrintWriter(new OutputStreamWriter(connection.getOutputStream(), StandardCharsets.UTF_8), true);
            }
        } catch (IOException e) {
            dispatch("connection", Map.<String, Object>of("success", false, "errorMessage", String.valueOf(e.getMessage())));
            return;
        }
        dispatch("connection", Map.<String, Object>of("success", true));
        try {
            String line;
            while ((line = in.readLine()) != null) {
                if (debug) System.out.println("SmartFox <- " + line);
                try {
                    handle(JsonParser.parseString(line).getAsJsonObject());
                } catch (RuntimeException e) {
                    System.err.println("SmartFox: event " + line + " failed: " + e);
                }
            }
        } catch (IOException ignored) {
        }
        boolean lost;
        synchronized (this) {
            lost = !disconnecting;
            try {
                connection.close();
            } catch (IOException ignored) {
            }
        }
        if (lost) {
            dispatch("connectionLost", Map.<String, Object>of("reason", "unknown"));
        }
    }

    private void handle(JsonObject event) {
        String type = event.remove("event").getAsString();
        Map<String, Object> arguments = new HashMap<>();
        for (Map.Entry<String, JsonElement> field : event.entrySet()) {
            String key = field.getKey();
            JsonElement value = field.getValue();
            if (key.equals("user") || key.equals("sender")) {
                arguments.put(key, user(value.getAsJsonObject(), type.equals("login")));
            } else if (key.equals("room")) {
                arguments.put(key, room(value.getAsJsonObject()));
            } else if (key.equals("params")) {
                arguments.put(key, new SFSObject(value.getAsJsonObject()));
            } else if (key.equals("changedVars")) {
                List<String> names = new ArrayList<>();
                for (JsonElement name : value.getAsJsonArray()) names.add(name.getAsString());
                arguments.put(key, names);
            } else if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isBoolean()) {
                arguments.put(key, value.getAsBoolean());
            } else {
                arguments.put(key, value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        }
        if (type.equals("roomJoin")) {
            lastJoinedRoom = (SFSRoom) arguments.get("room");
        }
        dispatch(type, arguments);
    }

    /** The user with that id, made the first time it is seen; the login's user is this client's own. */
    private SFSUser user(JsonObject json, boolean itMe) {
        int id = json.get("id").getAsInt();
        SFSUser user = users.get(id);
        if (user == null || itMe) {
            user = new SFSUser(id, json.get("name").getAsString(), itMe);
            users.put(id, user);
        }
        if (json.has("variables")) user.setVariables(json.getAsJsonObject("variables"));
        return user;
    }

    /** The room with that id, made the first time it is seen, its variables updated. */
    private SFSRoom room(JsonObject json) {
        int id = json.get("id").getAsInt();
        SFSRoom room = rooms.get(id);
        if (room == null) {
            room = new SFSRoom(id, json.get("name").getAsString(), json.has("isGame") && json.get("isGame").getAsBoolean());
            rooms.put(id, room);
        }
        if (json.has("variables")) room.setVariables(json.getAsJsonObject("variables"));
        return room;
    }

    private void dispatch(String type, Map<String, Object> arguments) {
        Set<IEventListener> registered;
        synchronized (this) {
            registered = listeners.get(type);
        }
        if (registered == null) return;
        BaseEvent event = new BaseEvent(type, arguments);
        for (IEventListener listener : registered) {
            listener.dispatch(event);
        }
    }
}
