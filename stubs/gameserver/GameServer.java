/*
 * Stand-in for the game's SmartFox server (not rebuilt here), speaking the line-of-JSON protocol
 * of the client replacement in sfs2x.client. It listens on this machine's loopback address,
 * answers login (for its one zone), logout and public messages, prints every request it gets on
 * one line, and sends each JSON line typed on its standard input, as it is, to every client.
 *
 *   mvn -q compile exec:java -Dexec.mainClass=gameserver.GameServer -Dexec.args="PORT ZONE"
 */
package gameserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class GameServer {
    /** Every request received, in order. */
    public final BlockingQueue<JsonObject> received = new LinkedBlockingQueue<>();
    private final ServerSocket serverSocket;
    private final String zone;
    private final List<Client> clients = new CopyOnWriteArrayList<>();
    private final AtomicInteger nextUserId = new AtomicInteger(1);

    public GameServer(int port, String zone) throws IOException {
        this.serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.zone = zone;
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public void start() {
        Thread acceptor = new Thread(() -> {
            try {
                while (true) {
                    Client client = new Client(serverSocket.accept());
                    clients.add(client);
                    new Thread(client::serve, "client " + client.socket.getPort()).start();
                }
            } catch (IOException closed) {
                // the server was closed
            }
        }, "GameServer " + getPort());
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Sends one event line, as it is, to every connected client. */
    public void broadcast(String line) {
        for (Client client : clients) client.send(line);
    }

    public void close() throws IOException {
        serverSocket.close();
        for (Client client : clients) client.socket.close();
    }

    private class Client {
        final Socket socket;
        final PrintWriter out;
        JsonObject user;

        Client(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
        }

        void send(String line) {
            out.println(line);
        }

        void serve() {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    System.out.println("<- " + line);
                    JsonObject request = JsonParser.parseString(line).getAsJsonObject();
                    received.add(request);
                    answer(request);
                }
            } catch (IOException closed) {
                // the client went away
            }
            clients.remove(this);
        }

        void answer(JsonObject request) {
            JsonObject event = new JsonObject();
            switch (request.get("request").getAsString()) {
                case "login":
                    if (zone.equals(request.get("zoneName").getAsString())) {
                        user = new JsonObject();
                        user.addProperty("id", nextUserId.getAndIncrement());
                        user.add("name", request.get("userName"));
                        event.addProperty("event", "login");
                        event.add("user", user);
                    } else {
                        event.addProperty("event", "loginError");
                        event.addProperty("errorMessage", "No such zone: " + request.get("zoneName"));
                    }
                    send(event.toString());
                    break;
                case "logout":
                    user = null;
                    event.addProperty("event", "logout");
                    send(event.toString());
                    break;
                case "publicMessage":
                    if (user == null) break;
                    event.addProperty("event", "publicMessage");
                    event.add("message", request.get("message"));
                    event.add("sender", user);
                    // Every logged-in client gets the message, the sender included, with no rooms
                    // involved; a SmartFox server delivers a public message only to the users of
                    // the room it is sent to.
                    for (Client client : clients) {
                        if (client.user != null) client.send(event.toString());
                    }
                    break;
                // Extension requests and any other kind of request get no answer here, unlike a
                // SmartFox server, which hands an extension request to the extension of its zone
                // or room.
                default:
                    // extension requests are only printed
            }
        }
    }

    public static void main(String[] args) throws IOException {
        GameServer server = new GameServer(Integer.parseInt(args[0]), args[1]);
        server.start();
        System.out.println("Game server stand-in on " + InetAddress.getLoopbackAddress().getHostAddress()
                + ":" + server.getPort() + ", zone " + args[1] + "; type event lines to send them");
        BufferedReader stdin = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = stdin.readLine()) != null) {
            if (!line.isBlank()) server.broadcast(line);
        }
        server.close();
    }
}
