/*
 * Connects the game's native layer to a SmartFoxServer session. connectAndLogin stores the
 * credentials and connects, dispatch receives every registered server event, and server pushes
 * become NativeCall.sendGameEvent calls with a GAME_EVENT_ID and usually a JSON or text payload.
 * Outgoing traffic goes through small send helpers that do nothing while the SmartFox instance is
 * null. The smartFox field is the shared state: initialize or connect create it, disconnect drops
 * it, and the credential fields stored before connecting are read later, when the connection event
 * arrives. initialize must set the activity before a connection succeeds, because the login path
 * casts it to CoreActivity.
 */
package games.core;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import sfs2x.client.SmartFox;
import sfs2x.client.core.BaseEvent;
import sfs2x.client.core.IEventListener;
import sfs2x.client.entities.SFSRoom;
import sfs2x.client.entities.SFSUser;
import sfs2x.client.entities.variables.RoomVariable;
import sfs2x.client.entities.variables.SFSRoomVariable;
import sfs2x.client.entities.variables.SFSUserVariable;
import sfs2x.client.requests.ExtensionRequest;
import sfs2x.client.requests.LoginRequest;
import sfs2x.client.requests.LogoutRequest;
import sfs2x.client.requests.PublicMessageRequest;

/**
 * Registered as the one listener for every event type in createSmartFox, so all server callbacks
 * arrive through dispatch.
 */
public class SmartFoxClient implements IEventListener {
    /**
     * Null until initialize or connect builds one, and set back to null by disconnect; every send
     * helper checks it before sending.
     */
    SmartFox smartFox = null;
    /**
     * Must be a CoreActivity at runtime: the connection, login and device-token paths cast it to
     * read client info and the device token.
     */
    Activity activity = null;
    /**
     * The four credential fields are held between connectAndLogin and the asynchronous connection
     * event, which builds the LoginRequest from them; disconnect clears all four to null.
     */
    private String userName;
    private String password;
    private String token;
    private String zoneName;
    private final String tag = getClass().getSimpleName();
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm:ss", Locale.US);

    /**
     * Stores the activity and replaces any existing SmartFox instance with a fresh one; the old
     * instance is neither disconnected nor detached from this listener here.
     */
    public void initialize(Activity activity) {
        this.activity = activity;
        smartFox = createSmartFox();
    }

    private SmartFox createSmartFox() {
        SmartFox sf = new SmartFox(false);

        // Set event listeners
        sf.addEventListener("connection", this);
        // Each registered type is routed to dispatch; types with no branch there, such as
        // socketError, connectionRetry and connectionResume, are only logged.
        sf.addEventListener("connectionLost", this);
        sf.addEventListener("socketError", this);
        sf.addEventListener("login", this);
        sf.addEventListener("loginError", this);
        sf.addEventListener("logout", this);
        sf.addEventListener("socketError", this);
        sf.addEventListener("roomJoin", this);
        sf.addEventListener("extensionResponse", this);
        sf.addEventListener("userVariablesUpdate", this);
        sf.addEventListener("roomVariablesUpdate", this);
        sf.addEventListener("publicMessage", this);
        sf.addEventListener("connectionRetry", this);
        sf.addEventListener("connectionResume", this);

        Log.v(tag, "SmartFox created:" + sf.isConnected() + " BlueBox enabled=" + sf.useBlueBox());
        return sf;
    }

    // Called by the SmartFoxServer Java API to dispatch events here
    @Override
    public void dispatch(BaseEvent event) {
        Log.v(tag, "Dispatching " + event.getType() + " (arguments=" + event.getArguments() + ")");

        // Event types are compared ignoring case, and the chain stops at the first match, so each
        // event runs at most one branch.
        if (event.getType().equalsIgnoreCase("connection")) {
            // Only a Boolean true success value counts; any other value takes the failure branch,
            // which notifies the native layer and then tears the client down through disconnect.
            if (event.getArguments().get("success").equals(true)) {
                // Push login info to the server
                SFSObject params = new SFSObject();
                // Credentials come from the fields set by connectAndLogin; connect builds the same
                // login payload when the client is already connected.
                params.putUtfString("token", this.token);
                params.putUtfString("clientInfo", ((CoreActivity) this.activity).getClientDeviceInfoJson());

                smartFox.send(new LoginRequest(userName, password, zoneName, params));
            } else {
                NativeCall.sendGameEvent(GAME_EVENT_ID.SFS_CONNECTION_ERROR);
                disconnect();
            }

        } else if (event.getType().equalsIgnoreCase("login")) {
            // send extra info
            sendExtensionRequestWithData("zone.extraInfo", ((CoreActivity) this.activity).getExtraClientDeviceInfoJson());
            // After login succeeds, extra device info goes to zone.extraInfo first, then the
            // device token, which is sent only if the client still reports connected and a
            // non-empty token exists.
            sendDeviceToken();

        } else if (event.getType().equalsIgnoreCase("loginError")) {
            NativeCall.sendGameEvent(GAME_EVENT_ID.SFS_LOGIN_ERROR);
        } else if (event.getType().equalsIgnoreCase("logout")) {
            // A logout confirmation ends the session completely: the instance is dropped and the
            // credentials cleared, so a later login needs connectAndLogin again.
            disconnect();
        } else if (event.getType().equalsIgnoreCase("connectionLost")) {
            // If this event arrives after disconnect has set the field to null, no connection-lost
            // game event is raised.
            if (smartFox != null) {
                NativeCall.sendGameEvent(GAME_EVENT_ID.SFS_CONNECTION_LOST);
            }

        } else if (event.getType().equalsIgnoreCase("roomJoin")) {
            SFSRoom room = (SFSRoom) event.getArguments().get("room");
            // Game rooms go straight to the native layer as JSON from getRoomInfoJson; any other
            // room is treated as a lobby, and its room states are requested from the server
            // instead.
            if (room.isGame()) {
                String roomInfo = getRoomInfoJson(room);
                NativeCall.sendGameEvent(GAME_EVENT_ID.ON_ENTER_GAME_ROOM, roomInfo);
            } else {
                //request room state
                RoomVariable gameTypeVar = room.getVariable("gameType");
                // A lobby whose gameType variable equals the BAU_CUA value uses its own state
                // command; a missing variable falls back to the general lobby command.
                if (gameTypeVar != null && gameTypeVar.getIntValue() == GAME_TYPE.BAU_CUA.getValue()) {
                    sendRoomExtensionRequest("lobby.baucua.getRoomStates");
                } else {
                    sendRoomExtensionRequest("lobby.getRoomStates");
                }
            }
        } else if (event.getType().equalsIgnoreCase("extensionResponse")) {
            this.handleExtensionResponse(event);
        } else if (event.getType().equalsIgnoreCase("userVariablesUpdate")) {
            this.handleUserVariablesUpdate(event);
        } else if (event.getType().equalsIgnoreCase("roomVariablesUpdate")) {
            this.handleRoomVariablesUpdate(event);
        } else if (event.getType().equalsIgnoreCase("publicMessage")) {
            this.handlePublicMessage(event);
        }
    }

    /**
     * Routes each extension command, matched ignoring case, to one game event. Most branches read
     * a single UTF string from params under a key specific to that command and pass it on
     * unchanged. Commands with no branch are ignored.
     */
    void handleExtensionResponse(BaseEvent event) {
        String cmd = (String) event.getArguments().get("cmd");
        if (cmd.equalsIgnoreCase("error")) {
            SFSObject params = (SFSObject) event.getArguments().get("params");
            String errorMsg = params.getUtfString("error");
            NativeCall.sendGameEvent(GAME_EVENT_ID.SFS_CUSTOM_ERROR, errorMsg);

        } else if (cmd.equalsIgnoreCase("initInfo")) {
            SFSObject params = (SFSObject) event.getArguments().get("params");

            // initInfo may carry configs, a private profile, both or neither, so it raises zero to
            // two game events, with configs first.
            SFSObject configsObj = (SFSObject) params.getSFSObject("configs");
            if (configsObj != null) {
                String data = configsObj.getUtfString("configs");
                NativeCall.sendGameEvent(GAME_EVENT_ID.ON_RECEIVED_INIT_CONFIG, data);
            }

            SFSObject userObj = (SFSObject) params.getSFSObject("privateUserProfile");
            if (userObj != null) {
                String data = userObj.getUtfString("data");
                NativeCall.sendGameEvent(GAME_EVENT_ID.ON_CHANGE_PRIVATE_INFO, data);
            }

        } else if (cmd.equalsIgnoreCase("getRoomStates")) {
            SFSObject params = (SFSObject) event.getArguments().get("params");
            String roomStates = params.getUtfString("roomStates");
            NativeCall.sendGameEvent(GAME_EVENT_ID.ON_RECEIVED_ROOM_STATES, roomStates);
        } else if (cmd.equalsIgnoreCase("registerPlayerName")) {
            SFSObject params = (SFSObject) event.getArguments().get("params");
            String errorMessage = params.getUtfString("errorMessage");

            NativeCall.sendGameEvent(GAME_EVENT_ID.ON_ERROR_REGISTER_PLAYER_NAME, errorMessage);
        } else if (cmd.equalsIgnoreCase("initCards")) {
            SFSObject params = (SFSObject) event.getArguments().get("params");
            String privateCards = params.getUtfString("privateCards");

            // initCards and updatePrivateCards both raise ON_RECEIVED_PRIVATE_CARDS, so the native
            // side receives them the same way.
            NativeCall.sendGameEvent(GAME_EVENT_ID.ON_RECEIVED_PRIVATE_CARDS, privateCards);
        } else if (cmd.equalsIgnoreCase("updatePrivateCards")) {
            SFSObject params = (SFSObject) event.getArguments().get("params");
            String privateCards = params.getUtfString("privateCards");

            NativeCall.sendGameEvent(GAME_EVENT_ID.ON_RECEIVED_PRIVATE_CARDS, privateCards);
        } else if (cmd.equalsIgnoreCase("restartNewGame")) {
            // This command carries no payload, and params is not read.
            NativeCall.sendGameEvent(GAME_EVENT_ID.ON_RESTART_NEW_GAME);

        } else if (cmd.equalsIgnoreCase("reconnectData")) {
            SFSObject params = (SFSObject) event.getArguments().get("params");
            String boardData = params.getUtfString("boardData");

            // Uses the same event as the boardData user and room variable updates, so reconnect
            // data and live updates reach one native handler.
            NativeCall.sendGameEvent(GAME_EVENT_ID.ON_UPDATE_BOARD_GAME_DATA, boardData);
        } else if (cmd.equalsIgnoreCase("shoppingInfo")) {
            SFSObject params = (SFSObject) event.getArguments().get("params");
            String data = params.getUtfString("shoppingInfo");

            NativeCall.sendGameEvent(GAME_EVENT_ID.ON_RECEIVED_SHOPPING_INFO, data);
        } else if (cmd.equalsIgnoreCase("leaderBoardInfo")) {
            SFSObject params = (SFSObject) event.getArguments().get("params");
            String data = params.getUtfString("leaderBoardInfo");

            NativeCall.sendGameEvent(GAME_EVENT_ID.ON_RECEIVED_LEADERBOARD_INFO, data);
        } else if (cmd.equalsIgnoreCase("exchangeInfo")) {
            SFSObject params = (SFSObject) event.getArguments().get("params");
            String data = params.getUtfString("exchange");
            NativeCall.sendGameEvent(GAME_EVENT_ID.ON_RECEIVED_EXCHANGE_INFO, data);
        }
        //cash out info
        else if (cmd.equalsIgnoreCase("cashOutInfo")) {
            SFSObject params = (SFSObject) event.getArguments().get("params");
            String data = params.getUtfString("cashOutInfo");
            NativeCall.sendGameEvent(GAME_EVENT_ID.ON_RECEIVED_CASHOUT_INFO, data);
        } else if (cmd.equalsIgnoreCase("messageInfo")) {
            SFSObject params = (SFSObject) event.getArguments().get("params");
            String data = params.getUtfString("listMessageItems");
            NativeCall.sendGameEvent(GAME_EVENT_ID.ON_RECEIVED_MESSAGE_INFO, data);
        } else if (cmd.equalsIgnoreCase("successCashOut")) {
            SFSObject params = (SFSObject) event.getArguments().get("params");
            String data = params.getUtfString("transactionId");

            NativeCall.sendGameEvent(GAME_EVENT_ID.ON_SUCCESS_CASHOUT, data);
        } else if (cmd.equalsIgnoreCase("successShopping")) {
            SFSObject params = (SFSObject) event.getArguments().get("params");
            String data = params.getUtfString("message");

            NativeCall.sendGameEvent(GAME_EVENT_ID.ON_SUCCESS_SHOPPING, data);
        } else if (cmd.equalsIgnoreCase("successExchange")) {
            SFSObject params = (SFSObject) event.getArguments().get("params");
            String data = params.getUtfString("message");

            NativeCall.sendGameEvent(GAME_EVENT_ID.ON_SUCCESS_EXCHANGE, data);
        } else if (cmd.equalsIgnoreCase("registerExit")) {
            SFSObject params = (SFSObject) event.getArguments().get("params");
            String data = params.getUtfString("registerExit");

            NativeCall.sendGameEvent(GAME_EVENT_ID.ON_RECEIVED_REGISTER_EXIT, data);
        } else if (cmd.equalsIgnoreCase("leaveLobbyRoom")) {
            // Raised without a payload; params is not read.
            NativeCall.sendGameEvent(GAME_EVENT_ID.ON_LEAVE_LOBBY_ROOM);
        } else if (cmd.equalsIgnoreCase("newAnnoucement")) {
            SFSObject params = (SFSObject) event.getArguments().get("params");
            String data = params.getUtfString("newAnnoucement");

            NativeCall.sendGameEvent(GAME_EVENT_ID.ON_RECEIVED_ANNOUCEMENTS, data);
        } else if (cmd.equalsIgnoreCase("missionInfos")) {
            SFSObject params = (SFSObject) event.getArguments().get("params");
            String data = params.getUtfString("missions");

            NativeCall.sendGameEvent(GAME_EVENT_ID.ON_RECEIVED_MISSION_INFO, data);
        } else if (cmd.equalsIgnoreCase("completeMission")) {
            SFSObject params = (SFSObject) event.getArguments().get("params");
            String data = params.getUtfString("mission");

            NativeCall.sendGameEvent(GAME_EVENT_ID.ON_COMPLETE_MISSION, data);
        } else if (cmd.equalsIgnoreCase("successActiveTel")) {
            SFSObject params = (SFSObject) event.getArguments().get("params");
            String data = params.getUtfString("msg");

            NativeCall.sendGameEvent(GAME_EVENT_ID.ON_SUCCESS_ACTIVATE_TEL, data);
        } else if (cmd.equalsIgnoreCase("successRemoveTel")) {
            SFSObject params = (SFSObject) event.getArguments().get("params");
            String data = params.getUtfString("data");

            NativeCall.sendGameEvent(GAME_EVENT_ID.ON_SUCCESS_REMOVE_TEL, data);
        } else if (cmd.equalsIgnoreCase("successChangePass")) {
            SFSObject params = (SFSObject) event.getArguments().get("params");
            String data = params.getUtfString("msg");

            NativeCall.sendGameEvent(GAME_EVENT_ID.ON_SUCCESS_CHANGE_PASSWORD, data);
        } else if (cmd.equalsIgnoreCase("ping")) {
            SFSObject params = (SFSObject) event.getArguments().get("params");
            String data = params.getUtfString("data");

            NativeCall.sendGameEvent(GAME_EVENT_ID.ON_RECEIVE_PING, data);
        } else if (cmd.equalsIgnoreCase("addMoneyInfo")) {
            SFSObject params = (SFSObject) event.getArguments().get("params");
            String data = params.getUtfString("addMoneyInfo");

            NativeCall.sendGameEvent(GAME_EVENT_ID.ON_RECEIVE_ADD_MONEY_INFO, data);
        } else if (cmd.equalsIgnoreCase("betInfo")) {
            SFSObject params = (SFSObject) event.getArguments().get("params");
            String data = params.getUtfString("betInfo");

            NativeCall.sendGameEvent(GAME_EVENT_ID.ON_RECEIVED_BET_INFO, data);
        } else if (cmd.equalsIgnoreCase("betRedo")) {
            SFSObject params = (SFSObject) event.getArguments().get("params");
            String data = params.getUtfString("betRedo");

            NativeCall.sendGameEvent(GAME_EVENT_ID.ON_RECEIVED_BET_RE_DO, data);
        } else if (cmd.equalsIgnoreCase("betDouble")) {
            SFSObject params = (SFSObject) event.getArguments().get("params");
            String data = params.getUtfString("betDouble");

            NativeCall.sendGameEvent(GAME_EVENT_ID.ON_RECEIVED_BET_DOUBLE, data);
        } else if (cmd.equalsIgnoreCase("onChangeBauCuaRoomInfo")) {
            SFSObject params = (SFSObject) event.getArguments().get("params");
            String data = params.getUtfString("newRoomInfo");

            NativeCall.sendGameEvent(GAME_EVENT_ID.ON_CHANGE_GAME_ROOM_INFO, data);
        } else if (cmd.equalsIgnoreCase("taiXiuInfo")) {
            SFSObject params = (SFSObject) event.getArguments().get("params");
            String data = params.getUtfString("taiXiuInfo");

            NativeCall.sendGameEvent(GAME_EVENT_ID.ON_UPDATE_TAI_XIU_GAME_STATE, data);
        } else if (cmd.equalsIgnoreCase("taiXiuBetInfo")) {
            SFSObject params = (SFSObject) event.getArguments().get("params");
            // Reads the same betInfo key as the betInfo command but raises a TAI_XIU event; the
            // command name alone selects which event is raised.
            String data = params.getUtfString("betInfo");

            NativeCall.sendGameEvent(GAME_EVENT_ID.ON_CHANGE_TAI_XIU_BET_INFO, data);
        } else if (cmd.equalsIgnoreCase("newTaiXiuGame")) {
            SFSObject params = (SFSObject) event.getArguments().get("params");
            String data = params.getUtfString("taiXiuInfo");

            NativeCall.sendGameEvent(GAME_EVENT_ID.ON_NEW_TAI_XIU_GAME, data);
        } else if (cmd.equalsIgnoreCase("taiXiuRefund")) {
            SFSObject params = (SFSObject) event.getArguments().get("params");
            String data = params.getUtfString("refundBet");

            NativeCall.sendGameEvent(GAME_EVENT_ID.ON_REFUND_TAI_XIU_BET_INFO, data);
        } else if (cmd.equalsIgnoreCase("taiXiuResult")) {
            SFSObject params = (SFSObject) event.getArguments().get("params");
            String data = params.getUtfString("result");

            NativeCall.sendGameEvent(GAME_EVENT_ID.ON_RECEIVED_TAI_XIU_RESULT, data);
        } else if (cmd.equalsIgnoreCase("eventConfig")) {
            SFSObject params = (SFSObject) event.getArguments().get("params");
            String data = params.getUtfString("eventConfig");

            NativeCall.sendGameEvent(GAME_EVENT_ID.ON_RECEIVE_EVENT_INFO, data);
        } else if (cmd.equalsIgnoreCase("pushNotification")) {
            SFSObject params = (SFSObject) event.getArguments().get("params");
            String data = params.getUtfString("pushInfo");

            NativeCall.sendGameEvent(GAME_EVENT_ID.ON_RECEIVED_PUSH_NOTIFICATION, data);
        }
    }

    /**
     * Linear scan comparing ignoring case; for example, a list holding "UserProfile" matches
     * "userProfile". An empty list returns false.
     */
    private boolean containsIgnoreCase(List<String> list, String str) {
        for (String s : list) {
            if (s.equalsIgnoreCase(str)) {
                return true;
            }
        }

        return false;
    }

    private void handleUserVariablesUpdate(BaseEvent event) {
        SFSUser user = (SFSUser) event.getArguments().get("user");
        // changedVars only names the variables that changed; their values are read afterwards from
        // the user object itself.
        List<String> changedVars = (List<String>) event.getArguments().get("changedVars");

        if (user == null) return;

        // Only updates to this client's own user are forwarded. If userProfile and boardData
        // change in the same event, only userProfile is forwarded because of the else-if.
        if (user.isItMe()) {
            if (containsIgnoreCase(changedVars, "userProfile")) {
                SFSUserVariable variable = (SFSUserVariable) user.getVariable("userProfile");
                String data = variable.getStringValue();
                NativeCall.sendGameEvent(GAME_EVENT_ID.ON_CHANGE_PUBLIC_INFO, data);
            } else if (containsIgnoreCase(changedVars, "boardData")) {
                SFSUserVariable variable = (SFSUserVariable) user.getVariable("boardData");
                String data = variable.getStringValue();
                NativeCall.sendGameEvent(GAME_EVENT_ID.ON_UPDATE_BOARD_GAME_DATA, data);
            }
        }
    }

    private void handleRoomVariablesUpdate(BaseEvent event) {
        SFSRoom room = (SFSRoom) event.getArguments().get("room");
        List<String> changedVars = (List<String>) event.getArguments().get("changedVars");

        // Forwarded for whichever room the event names, with no check for a game room; listPlayers
        // takes precedence over boardData when both change at once.
        if (containsIgnoreCase(changedVars, "listPlayers")) {
            SFSRoomVariable roomVar = (SFSRoomVariable) room.getVariable("listPlayers");
            String data = roomVar.getStringValue();

            NativeCall.sendGameEvent(GAME_EVENT_ID.ON_UPDATE_LIST_GAME_PLAYERS, data);
        } else if (containsIgnoreCase(changedVars, "boardData")) {
            SFSRoomVariable roomVar = (SFSRoomVariable) room.getVariable("boardData");
            String data = roomVar.getStringValue();
            NativeCall.sendGameEvent(GAME_EVENT_ID.ON_UPDATE_BOARD_GAME_DATA, data);
        }
    }

    private void handlePublicMessage(BaseEvent event) {
        // Only the message text is forwarded to the native layer.
        String message = (String) event.getArguments().get("message");
        NativeCall.sendGameEvent(GAME_EVENT_ID.ON_RECEIVED_PUBLIC_MESSAGE, message);
    }

    /**
     * Reuses an existing instance. When it is already connected, the socket step is skipped and
     * the login request is sent directly, because no new connection event would follow to trigger
     * it.
     */
    private void connect(String address, String port) {
        if (smartFox == null) {
            // Create a new connection
            smartFox = createSmartFox();
        }

        if (smartFox.isConnected() == false) {
            // An empty port string connects with the address alone. Otherwise the port must parse
            // as an int, for example "9933" becomes 9933, and a non-numeric value throws
            // NumberFormatException before any connection starts.
            if (port.length() > 0) {
                int iPort = Integer.parseInt(port);
                Log.v(tag, "Connecting to " + address + ":" + port);
                smartFox.connect(address, iPort);
            } else {
                Log.v(tag, "Connecting to " + address);
                smartFox.connect(address);
            }
        } else {
            // Push login info to the server
            SFSObject params = new SFSObject();
            params.putUtfString("token", this.token);
            params.putUtfString("clientInfo", ((CoreActivity) this.activity).getClientDeviceInfoJson());

            smartFox.send(new LoginRequest(userName, password, zoneName, params));
        }
    }

    /**
     * Drops the instance even when it was not connected, and clears all credentials. Every send
     * helper then does nothing until connectAndLogin builds a new client. A connection attempt
     * still pending is cancelled, and its events no longer reach this object.
     */
    public void disconnect() {
        Log.v(tag, "Disconnecting");

        if (smartFox != null) {
            // A connected client keeps its listeners, so events raised by the disconnect can still
            // reach dispatch; a connectionLost event arriving after the field below is nulled
            // raises no game event.
            if (smartFox.isConnected()) {
                Log.v(tag, "Disconnect: Disconnecting client");
                smartFox.disconnect();
                Log.v(tag, "Disconnect: Disconnected ? " + !smartFox.isConnected());
            } else {
                smartFox.removeAllEventListeners();
                smartFox.disconnect();
            }
            smartFox = null;
        }
        userName = null;
        password = null;
        token = null;
        zoneName = null;
    }

    /**
     * Stores the credentials before connecting because the login request is built later, in
     * dispatch, when the connection event reports success. Calling it again overwrites them.
     */
    public void connectAndLogin(String address, String port, String userName, String password, String token, String zoneName) {
        this.userName = userName;
        this.password = password;
        this.zoneName = zoneName;
        this.token = token;
        this.connect(address, port);
    }

    /**
     * Only sends the request; the teardown happens when the logout event arrives in dispatch.
     */
    public void logout() {
        if (smartFox != null) {
            smartFox.send(new LogoutRequest());
        }
    }

    /**
     * Zone-level request with an empty params object.
     */
    public void sendExtensionRequest(String cmd) {
        if (smartFox != null) {
            SFSObject params = new SFSObject();
            smartFox.send(new ExtensionRequest(cmd, params));
        }
    }

    /**
     * Wraps the string under the data key as one UTF string; callers such as sendDeviceToken fill
     * it with JSON.
     */
    public void sendExtensionRequestWithData(String cmd, String data) {
        if (smartFox != null) {
            SFSObject params = new SFSObject();
            params.putUtfString("data", data);

            smartFox.send(new ExtensionRequest(cmd, params));
        }

    }

    /**
     * Targets the room the client joined most recently, as reported by getLastJoinedRoom at send
     * time.
     */
    public void sendRoomExtensionRequest(String cmd) {
        if (smartFox != null) {
            SFSObject params = new SFSObject();
            smartFox.send(new ExtensionRequest(cmd, params, smartFox.getLastJoinedRoom()));
        }
    }

    public void sendRoomExtensionRequestWithData(String cmd, String data) {
        if (smartFox != null) {
            SFSObject params = new SFSObject();
            params.putUtfString("data", data);
            smartFox.send(new ExtensionRequest(cmd, params, smartFox.getLastJoinedRoom()));
        }
    }

    public void sendPublicMessage(String message) {
        if (smartFox != null) {
            smartFox.send(new PublicMessageRequest(message));
        }
    }

    public void sendDeviceToken() {
        // Stricter than the other helpers because it also requires a live connection, so calling
        // it before the socket connects sends nothing.
        if (smartFox == null || smartFox.isConnected() == false) {
            //not connected
            return;
        }

        String deviceToken = ((CoreActivity) this.activity).getDeviceToken();

        // A null or empty token sends nothing. Otherwise the payload is JSON such as
        // {"deviceToken":"abc"}, carried in the data field of zone.deviceToken.
        if (deviceToken != null && deviceToken.length() > 0) {
            Map<String, Object> map = new HashMap<>();
            map.put("deviceToken", deviceToken);

            Gson gson = new Gson();
            String paramsJson = gson.toJson(map);

            sendExtensionRequestWithData("zone.deviceToken", paramsJson);
        }
    }

    /**
     * Builds JSON in which the name, game flag and id are always present, plus each of the four
     * room variables only when the room defines it. For example, a room with only gameType set
     * gives {"roomName":"r1","isGame":true,"id":5,"gameType":2}. Key order follows HashMap and is
     * not fixed.
     */
    public String getRoomInfoJson(SFSRoom room) {
        Map<String, Object> map = new HashMap<>();
        map.put("roomName", room.getName());
        map.put("isGame", room.isGame());
        map.put("id", room.getId());

        RoomVariable gameTypeVar = room.getVariable("gameType");
        RoomVariable isPlayingVar = room.getVariable("isPlaying");
        RoomVariable roomTypeVar = room.getVariable("roomTypeId");
        RoomVariable moneyVar = room.getVariable("moneyType");

        if (gameTypeVar != null) {
            map.put("gameType", gameTypeVar.getIntValue());
        }

        if (isPlayingVar != null) {
            map.put("isPlaying", isPlayingVar.getBoolValue());
        }

        if (roomTypeVar != null) {
            map.put("roomTypeId", roomTypeVar.getIntValue());
        }

        if (moneyVar != null) {
            map.put("moneyType", moneyVar.getIntValue());
        }


        Gson gson = new Gson();
        return gson.toJson(map);
    }
}
