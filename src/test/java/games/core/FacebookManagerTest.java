/*
 * Drives FacebookManager through the launched activity. Each dialog it starts is taken from the
 * shadow activity and answered with a result intent. Graph calls go to a loopback HTTP server
 * whose answers are set per path in each test. Results are checked through native calls, the Graph
 * request log and the requests the game server receives. Tests that complete missions call logIn
 * first, because completion is sent over the SmartFox connection.
 */
package games.core;

import static games.core.ShadowNativeCall.event;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import com.facebook.AccessToken;
import com.facebook.CallbackManagerImpl;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * FacebookManager as CoreActivity joins it: dialogs are answered through the activity as the
 * Facebook app would, and Graph is a small HTTP server on a free loopback port.
 */
public class FacebookManagerTest extends AppTestBase {
    /**
     * Answer body per request path; a path with no entry gets a 404 with an error body.
     */
    private final Map<String, String> graphAnswers = new ConcurrentHashMap<>();
    /**
     * Every request URI with its query, in arrival order; the server thread appends while the test
     * thread reads.
     */
    private final List<String> graphRequests = new CopyOnWriteArrayList<>();
    private HttpServer graph;

    @Before
    public void startGraph() throws IOException {
        // Port 0 picks a free port on the loopback address; a backlog of 0 leaves the system
        // default.
        graph = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        graph.createContext("/", exchange -> {
            graphRequests.add(exchange.getRequestURI().toString());
            // The lookup uses the path only, so the query string never changes which answer is
            // sent.
            String answer = graphAnswers.get(exchange.getRequestURI().getPath());
            byte[] body = (answer == null ? "{\"error\":{\"message\":\"no such path\"}}" : answer).getBytes(StandardCharsets.UTF_8);
            // The declared length must match the body bytes written just below.
            exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        graph.start();
        // Points the Graph client at this server for the rest of the test.
        System.setProperty(GraphRequest.GRAPH_URL_PROPERTY, "http://localhost:" + graph.getAddress().getPort());
        // Clears any token left by an earlier test, so each test starts logged out.
        AccessToken.setCurrentAccessToken(null);
    }

    @After
    public void stopGraph() {
        // stop(0) shuts the server down without waiting for open exchanges.
        graph.stop(0);
    }

    @Test
    public void loginSendsTheTokenAndKeepsTheUserId() throws Exception {
        graphAnswers.put("/me", "{\"id\":\"1001\",\"name\":\"Ann\"}");
        // login opens the login dialog; answer then returns a token, user id and permissions as
        // the Facebook app would.
        FacebookManager.getInstance().login();
        answer(LoginManager.ACTION, Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_ACCESS_TOKEN, "tok-1")
                .putExtra(LoginManager.EXTRA_USER_ID, "1001").putExtra(LoginManager.EXTRA_PERMISSIONS, "public_profile,email"));

        // The native game gets FACEBOOK_LOGGED_IN with the token as its data.
        awaitCall(event(GAME_EVENT_ID.FACEBOOK_LOGGED_IN, "tok-1"));
        assertEquals("1001", FacebookManager.getInstance().getUserId());
        assertEquals("1001", FacebookManager.getInstance().getProfileId());
        // After login a /me request is sent with the new token as access_token.
        assertEquals("/me?access_token=tok-1", graphRequests.get(0));
    }

    @Test
    public void loginCancelAndErrorAreReported() throws Exception {
        FacebookManager.getInstance().login();
        // A canceled result with no data is reported as FACEBOOK_USER_CANCEL.
        answer(LoginManager.ACTION, Activity.RESULT_CANCELED, null);
        awaitCall(event(GAME_EVENT_ID.FACEBOOK_USER_CANCEL));

        FacebookManager.getInstance().login();
        // An OK result carrying an error extra counts as a failed login, not a success.
        answer(LoginManager.ACTION, Activity.RESULT_OK, new Intent().putExtra(CallbackManagerImpl.EXTRA_ERROR, "no network"));
        awaitCall(event(GAME_EVENT_ID.FACEBOOK_FAIL_TO_LOG_IN));
    }

    @Test
    public void sharedPhotoInTellFriendsModeCompletesTheMission() throws Exception {
        logIn();
        // Registers an activity for the share action so the share dialog can open; without it the
        // share fails, as the next test shows.
        ResolveInfo facebookApp = new ResolveInfo();
        facebookApp.activityInfo = new ActivityInfo();
        facebookApp.activityInfo.packageName = "com.facebook.katana";
        facebookApp.activityInfo.name = "ShareActivity";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(ShareDialog.ACTION), facebookApp);

        // With true as the second argument, a successful post also completes the TELL_FRIENDS
        // mission (type 10).
        FacebookManager.getInstance().sharePhoto(photoUrl(), true);
        Intent dialog = answer(ShareDialog.ACTION, Activity.RESULT_OK, new Intent().putExtra(ShareDialog.EXTRA_POST_ID, "post-1"));

        // The dialog reports the photo as 8x6, the size of the bitmap written by photoUrl.
        assertEquals("[8x6]", dialog.getStringArrayListExtra(ShareDialog.EXTRA_PHOTO_SIZES).toString());
        // The mission is sent to the game server as zone.completeMission with type 10.
        assertEquals(json("{\"type\":10}"), json(nextExtensionData("zone.completeMission")));
        awaitCall(event(GAME_EVENT_ID.ON_SUCCESS_SHARING_FB_PHOTO));
    }

    @Test
    public void sharePhotoWithoutTheFacebookAppFails() throws Exception {
        FacebookManager.getInstance().sharePhoto(photoUrl(), false);
        awaitCall(event(GAME_EVENT_ID.ON_FAIL_SHARING_FB_PHOTO));
        // No dialog is started when no activity handles the share action.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void invitableFriendsComePageByPage() throws Exception {
        // The current token already holds user_friends, so the friend listing goes straight to
        // Graph.
        AccessToken.setCurrentAccessToken(new AccessToken("tok", "1001", Set.of("user_friends")));
        graphAnswers.put("/me/invitable_friends", "{\"data\":[{\"id\":\"f1\",\"name\":\"Bo\",\"picture\":{\"data\":{\"url\":\"http://pic/1\"}}}],"
                + "\"paging\":{\"next\":\"https://graph/me/invitable_friends?limit=25&after=CUR\"}}");
        FacebookManager.getInstance().inviteFacebookFriends();
        // Each friend is flattened: picture.data.url becomes picture, and installed is set to
        // false.
        assertEquals(JsonParser.parseString("[{\"id\":\"f1\",\"name\":\"Bo\",\"picture\":\"http://pic/1\",\"installed\":false}]"),
                JsonParser.parseString(awaitData(GAME_EVENT_ID.ON_RECEIVED_FB_INVITE_FRIENDS)));
        // The query of the paging next link is passed on as JSON; limit becomes a number and after
        // stays a string.
        assertEquals(json("{\"limit\":25,\"after\":\"CUR\"}"), json(awaitData(GAME_EVENT_ID.ON_RECEIVED_NEXT_QUERRY_INVITE_FB_FRIENDS)));

        graphAnswers.put("/me/invitable_friends", "{\"data\":[]}");
        // A page with no friends ends the listing with ON_FINISH_GET_INVITE_FB_FRIENDS.
        FacebookManager.getInstance().requestInvitableFriends(25, 0, "CUR");
        awaitCall(event(GAME_EVENT_ID.ON_FINISH_GET_INVITE_FB_FRIENDS));
        String lastPage = graphRequests.get(graphRequests.size() - 1);
        // The request carries limit, offset and after as query parameters.
        assertTrue(lastPage, lastPage.contains("after=CUR") && lastPage.contains("limit=25") && lastPage.contains("offset=0"));

        graphAnswers.put("/me/invitable_friends", "{\"data\":[{\"id\":\"f2\",\"name\":\"Cy\"}]}");
        // With limit 0 and no cursor, the failure event is sent even though Graph returns a
        // friend.
        FacebookManager.getInstance().requestInvitableFriends(0, 0, null);
        awaitCall(event(GAME_EVENT_ID.ON_FAIL_WHILE_GET_INVITE_FB_FRIENDS));
    }

    @Test
    public void missingPermissionStartsALoginForIt() throws Exception {
        // The token lacks user_friends, and Graph reports that permission as declined.
        AccessToken.setCurrentAccessToken(new AccessToken("tok", "1001", Set.of("public_profile")));
        graphAnswers.put("/me/permissions", "{\"data\":[{\"permission\":\"user_friends\",\"status\":\"declined\"}]}");
        FacebookManager.getInstance().inviteFacebookFriends();

        // Waits for the login dialog that asks for user_friends alone.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LoginManager.ACTION, login.getAction());
        assertEquals("user_friends", login.getStringExtra(LoginManager.EXTRA_PERMISSIONS));

        // Declined in that dialog: the invite fails and no other dialog opens.
        graphAnswers.put("/me", "{\"id\":\"1001\"}");
        // The answer grants only public_profile, so user_friends is still missing afterwards.
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_ACCESS_TOKEN, "tok")
                .putExtra(LoginManager.EXTRA_USER_ID, "1001").putExtra(LoginManager.EXTRA_PERMISSIONS, "public_profile"));
        awaitCall(event(GAME_EVENT_ID.ON_FAIL_WHILE_GET_INVITE_FB_FRIENDS));
        // Runs the looper a while longer to show that no second dialog is started.
        idleFor(300);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void likedFanPageIsCheckedWithGraph() throws Exception {
        AccessToken.setCurrentAccessToken(new AccessToken("tok", "1001", Set.of("user_likes")));
        // Graph answers that page 777 is among the user's likes.
        graphAnswers.put("/me/likes/777", "{\"data\":[{\"id\":\"777\"}]}");
        FacebookManager.getInstance().setFanPageId("777");
        FacebookManager.getInstance().checkPermission("user_likes");
        // Passing means checkPermission for user_likes queried the fan page set above with the
        // current token.
        idleUntil(() -> graphRequests.contains("/me/likes/777?access_token=tok"));
    }

    @Test
    public void answeredGameRequestCompletesTheInviteMission() throws Exception {
        logIn();
        // An empty permission set is enough for sending a game request.
        AccessToken.setCurrentAccessToken(new AccessToken("tok", "1001", Set.of()));
        FacebookManager.getInstance().sendGameRequest("f1", "Play", "Join me");
        Intent dialog = answer(GameRequestDialog.ACTION, Activity.RESULT_OK, new Intent()
                .putExtra(GameRequestDialog.EXTRA_REQUEST_ID, "req-1").putExtra(GameRequestDialog.EXTRA_RECIPIENTS, "f1"));

        // The recipient id is handed to the dialog as its to extra.
        assertEquals("f1", dialog.getStringExtra(GameRequestDialog.EXTRA_TO));
        // The type 15 mission carries the request id, the recipients and the inviting user's id
        // from the token.
        assertEquals(json("{\"request\":\"req-1\",\"to\":[\"f1\"],\"type\":15,\"inviteId\":\"1001\"}"),
                json(nextExtensionData("zone.completeMission")));
    }

    /** A small image file, as the game would share. */
    private String photoUrl() throws IOException {
        // The file is written under the cache directory and returned as a file URL.
        File file = new File(activity.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 8 by 6 bitmap; this size is what the share dialog reports.
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return "file://" + file.getPath();
    }

    /** Waits for the dialog the app starts, answers it as the Facebook app would, and gives its intent. */
    private Intent answer(String action, int resultCode, Intent answer) throws InterruptedException {
        ShadowActivity shadow = shadowOf(activity);
        // Dialogs start only after looper work, so the looper is run until one is pending.
        idleUntil(() -> shadow.peekNextStartedActivityForResult() != null);
        Intent dialog = shadow.getNextStartedActivityForResult().intent;
        assertEquals(action, dialog.getAction());
        // The result goes through CoreActivity.onActivityResult, which passes it to
        // FacebookManager.
        shadow.receiveResult(dialog, resultCode, answer);
        return dialog;
    }
}
