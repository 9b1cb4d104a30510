/*
 * Connects the game to the Facebook Android SDK for login, photo sharing, permission checks,
 * invitable-friend paging and game requests. Outcomes go to the native game as NativeCall events,
 * and analytics go through CoreActivity. One shared instance owns a CallbackManager, created in
 * init, that every login callback and both dialogs register on, so init must run first and the
 * host activity must forward results through onActivityResult. The friend flow runs
 * inviteFacebookFriends, then checkPermission (looping through requestPermission if needed), then
 * onPermissionGranted, requestInvitableFriends and handleInvitableFriends, which emits one page
 * plus a next-page cursor or a finish event.
 */
package games.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacebookManager {

    /**
     * Simple class name, used as the log tag by most log calls here.
     */
    private final String logTag = this.getClass().getSimpleName();
    private CallbackManager callbackManager;
    /**
     * Created lazily by the first getInstance call and reused afterwards.
     */
    static private FacebookManager instance = null;
    AccessTokenTracker accessTokenTracker;
    AccessToken accessToken;
    /**
     * Default read permissions requested by login and by inviteFacebookFriends when no token
     * exists yet.
     */
    List<String> readPermissions = Arrays.asList("public_profile", "email");
    ShareDialog shareDialog;
    /**
     * Set by sharePhoto before the share dialog opens. The share callbacks read it to choose which
     * mission and analytics label to report.
     */
    boolean tellFriendsMode;
    /**
     * Appended to the /me/likes/ path in onPermissionGranted, so setFanPageId has to be called
     * before a user_likes grant is handled.
     */
    private String fanPageId;
    /**
     * Filled from the id field of a successful me request in the login, requestPermission or
     * inviteFacebookFriends callbacks. It stays null until then.
     */
    private String userId = null;

    public static FacebookManager getInstance() {
        if (instance == null) {
            instance = new FacebookManager();
        }
        return instance;
    }

    /**
     * Returns null when the SDK has no current profile, because the resulting exception is caught,
     * or when any other exception occurs.
     */
    public String getProfileId() {

        try {
            return Profile.getCurrentProfile().getId();
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Holds the id from the last successful me request, not necessarily the id of the current
     * profile.
     */
    public String getUserId() {
        return userId;
    }

    // ------------------------------ Init ----------------------------------
    public void init(Context mainView) {

        // The SDK must be initialized before the logger, callback manager and dialogs below are
        // created. mainView must actually be an Activity, because the next line casts it.
        FacebookSdk.sdkInitialize(mainView);
        AppEventsLogger.activateApp(((Activity) mainView).getApplication());

        // Every FacebookCallback in this class registers on this manager, so calling any login or
        // dialog method before init leaves it null.
        callbackManager = CallbackManager.Factory.create();

        // The tracker only logs token changes. The accessToken field is read once here and is not
        // refreshed by it.
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {

                Log.d(logTag, "onCurrentAccessTokenChanged");
            }
        };

        accessToken = AccessToken.getCurrentAccessToken();

        // The dialog is bound to the shared CoreActivity instance, and its callbacks fire only
        // after that activity forwards its result to onActivityResult.
        shareDialog = new ShareDialog(CoreActivity.getShareInstance());
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {

                Log.d("", "success");
                // Tell-friends shares complete the TELL_FRIENDS mission, and all other shares
                // complete the daily share bonus. Both paths then report the same success event to
                // the game.
                if (tellFriendsMode) {
                    CoreActivity.getShareInstance().sendCompleteMission(MISSION_TYPE.TELL_FRIENDS);
                    CoreActivity.sendGoogleAnalyticsEvent("API_27", "tellFriends", "Mission", 1L);
                } else {
                    CoreActivity.getShareInstance().sendCompleteMission(MISSION_TYPE.DAILY_SHARE_FACEBOOK_BONUS);
                    CoreActivity.sendGoogleAnalyticsEvent("API_27", "sharePhoto", "support", 1L);
                }
                NativeCall.sendGameEvent(GAME_EVENT_ID.ON_SUCCESS_SHARING_FB_PHOTO);
            }

            // Cancel and error are reported the same way: a fail event for the game and the same
            // "cancel" analytics label.
            @Override
            public void onCancel() {
                Log.d("", "cancel");
                NativeCall.sendGameEvent(GAME_EVENT_ID.ON_FAIL_SHARING_FB_PHOTO);
                if (tellFriendsMode) {
                    CoreActivity.sendGoogleAnalyticsEvent("API_27", "tellFriends", "cancel", 1L);
                } else {
                    CoreActivity.sendGoogleAnalyticsEvent("API_27", "sharePhoto", "cancel", 1L);
                }
            }

            @Override
            public void onError(FacebookException e) {
                Log.d("", "error " + e.getLocalizedMessage());
                NativeCall.sendGameEvent(GAME_EVENT_ID.ON_FAIL_SHARING_FB_PHOTO);
                if (tellFriendsMode) {
                    CoreActivity.sendGoogleAnalyticsEvent("API_27", "tellFriends", "cancel", 1L);
                } else {
                    CoreActivity.sendGoogleAnalyticsEvent("API_27", "sharePhoto", "cancel", 1L);
                }
            }
        });
    }

    // ------------------------------ Login ----------------------------------
    public void login() {

        // Starting the login before registering the callback still works, because the result
        // arrives later through onActivityResult, after registration has finished.
        LoginManager.getInstance().logInWithReadPermissions(CoreActivity.getShareInstance(), readPermissions);

        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {

                // The token is captured before the me request, so FACEBOOK_LOGGED_IN is sent with
                // it even when reading the id fails.
                final String token = AccessToken.getCurrentAccessToken().getToken();
                GraphRequest request = GraphRequest.newMeRequest(
                        AccessToken.getCurrentAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {

                                // If the graph call fails, object may be null or lack an id. The
                                // exception is swallowed, and userId keeps its previous value.
                                try {
                                    userId = object.getString("id");
                                } catch (Exception e) {
                                }

                                NativeCall.sendGameEvent(GAME_EVENT_ID.FACEBOOK_LOGGED_IN, token);
                            }
                        });
                request.executeAsync();

                // The success analytics event is logged immediately and does not wait for the
                // asynchronous me request.
                CoreActivity.sendGoogleAnalyticsEvent("FB_Integrated", "Action_facebook", "FBLoginSuccess", 1L);

            }

            @Override
            public void onCancel() {
                Log.e(logTag, "facebook login canceled");
                NativeCall.sendGameEvent(GAME_EVENT_ID.FACEBOOK_USER_CANCEL);

                CoreActivity.sendGoogleAnalyticsEvent("FB_Integrated", "Action_facebook", "FBLoginCancelled", 1L);

            }

            @Override
            public void onError(FacebookException e) {

                Log.e(logTag, "facebook login failed error");
                NativeCall.sendGameEvent(GAME_EVENT_ID.FACEBOOK_FAIL_TO_LOG_IN);
                CoreActivity.trackError("Facebook Login Error : " + e.getLocalizedMessage());
            }
        });
    }

    /**
     * The host activity must call this from its own onActivityResult. It returns true when the
     * result belonged to one of the registered Facebook callbacks.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void setFanPageId(String id) {

        fanPageId = id;
    }

    // ------------------------------------------- Sharing -----------------------------------------
    public void sharePhoto(String url, boolean isTellFriendsMode) {

        // The game is told sharing has started before the image loads. The final outcome arrives
        // later as a success or fail event from the dialog callbacks.
        NativeCall.sendGameEvent(GAME_EVENT_ID.ON_SHARING_FACEBOOK_PHOTO);
        // The flag is set before the asynchronous load so that the dialog callbacks, which run
        // later, read the mode of this call.
        tellFriendsMode = isTellFriendsMode;

        ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                // A null bitmap, or a device that cannot show a photo share dialog, ends at once
                // with the fail event, and no dialog is shown.
                if (loadedImage != null) {

                    if (ShareDialog.canShow(SharePhotoContent.class)) {
                        SharePhoto photo = new SharePhoto.Builder()
                                .setBitmap(loadedImage)
                                .build();
                        SharePhotoContent content = new SharePhotoContent.Builder()
                                .addPhoto(photo)
                                .build();
                        shareDialog.show(content);
                    } else {
                        NativeCall.sendGameEvent(GAME_EVENT_ID.ON_FAIL_SHARING_FB_PHOTO);
                    }
                } else {
                    NativeCall.sendGameEvent(GAME_EVENT_ID.ON_FAIL_SHARING_FB_PHOTO);
                }
            }
        });
    }

    // --------------------------------------- check permissions ---------------------------------

    public void checkPermission(final String permission) {

        // proceeds if the permission is granted, otherwise requests it

        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        // First checks the permission set cached on the current token. Only when the permission is
        // absent does it ask the server.
        if (accessToken.getPermissions().contains(permission)) {
            onPermissionGranted(permission);
            return;
        }

        // The me/permissions response lists entries such as
        // {"permission":"user_friends","status":"declined"}. The loop stops at the first name that
        // matches, ignoring case, and counts it as granted only when its status is "granted". A
        // declined or missing entry leads to requestPermission.
        GraphRequest r = GraphRequest.newGraphPathRequest(
                AccessToken.getCurrentAccessToken(),
                "me/permissions",
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {

                        if (response.getError() == null) {

                            boolean granted = false;
                            try {
                                JSONObject objectResp = response.getJSONObject();
                                JSONArray jsonArray = objectResp.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject jo = jsonArray.getJSONObject(i);
                                    if (jo.getString("permission").equalsIgnoreCase(permission)) {


                                        if (jo.getString("status").equalsIgnoreCase("granted")) {

                                            granted = true;
                                        }
                                        break;
                                    }
                                }

                                if (granted) {
                                    onPermissionGranted(permission);
                                } else {

                                    requestPermission(permission);
                                }


                            } catch (Exception e) {

                                // Parsing failures are reported to the game only for user_friends.
                                // Any other permission fails silently.
                                if (permission.equalsIgnoreCase("user_friends")) {

                                    NativeCall.sendGameEvent(GAME_EVENT_ID.ON_FAIL_WHILE_GET_INVITE_FB_FRIENDS);
                                }
                            }

                        } else {

                            // A server error is tracked for every permission, but the game is
                            // notified only for user_friends.
                            CoreActivity.trackError("checkForPermission" + response.getError().getErrorMessage());

                            if (permission.equalsIgnoreCase("user_friends")) {

                                NativeCall.sendGameEvent(GAME_EVENT_ID.ON_FAIL_WHILE_GET_INVITE_FB_FRIENDS);
                            }
                        }
                    }
                }
        );
        r.executeAsync();

    }

    /**
     * Starts a login asking for the single extra permission. On success it fetches the user id and
     * re-enters checkPermission, so the grant is confirmed against the server. A permission the
     * user declined in that login ends as a cancel.
     */
    public void requestPermission(final String permission) {

        List<String> permissions = new ArrayList<String>();
        permissions.add(permission);
        // Here the callback is registered before the login is launched, the reverse of the order
        // in login.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {

                // A permission the user declined in this dialog goes through onCancel, which emits
                // the invite failure for user_friends.
                if (result.getRecentlyDeniedPermissions().contains(permission)) {
                    onCancel();
                    return;
                }

                GraphRequest request = GraphRequest.newMeRequest(
                        AccessToken.getCurrentAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {

                                try {
                                    userId = object.getString("id");


                                    // If the new token lists the permission, the repeated check
                                    // takes its fast path straight to onPermissionGranted.
                                    checkPermission(permission);
                                } catch (Exception e) {

                                    if (permission.equalsIgnoreCase("user_friends")) {

                                        NativeCall.sendGameEvent(GAME_EVENT_ID.ON_FAIL_WHILE_GET_INVITE_FB_FRIENDS);
                                    }
                                }
                            }
                        });
                request.executeAsync();


            }

            @Override
            public void onCancel() {
                Log.e(logTag, "facebook login canceled");

                if (permission.equalsIgnoreCase("user_friends")) {

                    NativeCall.sendGameEvent(GAME_EVENT_ID.ON_FAIL_WHILE_GET_INVITE_FB_FRIENDS);
                }
            }

            @Override
            public void onError(FacebookException e) {

                Log.e(logTag, "facebook login failed error");

                if (permission.equalsIgnoreCase("user_friends")) {

                    NativeCall.sendGameEvent(GAME_EVENT_ID.ON_FAIL_WHILE_GET_INVITE_FB_FRIENDS);
                }
            }
        });
        LoginManager.getInstance().logInWithReadPermissions(CoreActivity.getShareInstance(), permissions);

    }

    /**
     * Acts only on user_likes and user_friends. Any other permission name is accepted and does
     * nothing.
     */
    public void onPermissionGranted(String permission) {

        if (permission.equals("user_likes")) {
            // The like check's result is only logged or tracked as an error, and no game event is
            // sent either way.
            String urlString = "/me/likes/" + fanPageId;
            GraphRequest r = GraphRequest.newGraphPathRequest(
                    AccessToken.getCurrentAccessToken(),
                    urlString,
                    new GraphRequest.Callback() {
                        @Override
                        public void onCompleted(GraphResponse response) {

                            if (response.getError() == null) {

                                Log.d(logTag, "Liked Fan page");


                            } else {

                                CoreActivity.trackError("error while check like fanpage" + response.getError().getErrorMessage());
                            }

                        }
                    }
            );
            r.executeAsync();

        } else if (permission.equals("user_friends")) {


            // Arguments 0, 0, null request the first page without limit, offset or cursor
            // parameters, so the server's default page size applies.
            requestInvitableFriends(0, 0, null);


        }
    }

    public void inviteFacebookFriends() {

        // With an existing token it goes straight to the user_friends check. Otherwise it first
        // logs in with the default read permissions, then records userId and runs the same check.
        if (AccessToken.getCurrentAccessToken() != null) {
            checkPermission("user_friends");
        } else {

            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult result) {


                    GraphRequest request = GraphRequest.newMeRequest(
                            AccessToken.getCurrentAccessToken(),
                            new GraphRequest.GraphJSONObjectCallback() {
                                @Override
                                public void onCompleted(JSONObject object, GraphResponse response) {

                                    try {
                                        userId = object.getString("id");

                                        checkPermission("user_friends");

                                    } catch (Exception e) {
                                        // Any failure in this login path ends as
                                        // ON_FAIL_WHILE_GET_INVITE_FB_FRIENDS, just as cancel and
                                        // error do below.
                                        NativeCall.sendGameEvent(GAME_EVENT_ID.ON_FAIL_WHILE_GET_INVITE_FB_FRIENDS);
                                    }

                                }
                            });
                    request.executeAsync();

                }

                @Override
                public void onCancel() {
                    Log.e(logTag, "facebook login canceled");
                    NativeCall.sendGameEvent(GAME_EVENT_ID.ON_FAIL_WHILE_GET_INVITE_FB_FRIENDS);
                }

                @Override
                public void onError(FacebookException e) {

                    Log.e(logTag, "facebook login failed error");
                    NativeCall.sendGameEvent(GAME_EVENT_ID.ON_FAIL_WHILE_GET_INVITE_FB_FRIENDS);
                }
            });

            LoginManager.getInstance().logInWithReadPermissions(CoreActivity.getShareInstance(), readPermissions);
        }
    }

    /**
     * A limit of 0 means the first page, and offset and after are then ignored. A nonzero limit
     * adds limit and offset, plus after when it is given. For example, limit 25, offset 0 and
     * after "abc" send limit=25, offset=0, after=abc.
     */
    public void requestInvitableFriends(int limit, int offset, String after) {

        GraphRequest graphRequest = GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(), "me/invitable_friends", new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                if (response.getError() == null) {
                    try {

                        JSONObject objectResp = response.getJSONObject();
                        JSONArray jsonArray = objectResp.getJSONArray("data");
                        handleInvitableFriends(jsonArray, response);
                    } catch (Exception e) {

                        // A missing data array or any other exception ends paging with the finish
                        // event, not a fail event.
                        Log.d(logTag, "Fail when get next paging" + e.toString());
                        NativeCall.sendGameEvent(GAME_EVENT_ID.ON_FINISH_GET_INVITE_FB_FRIENDS);
                    }
                } else {

                    CoreActivity.trackError("requestInvitableFriendsWithLimit" + response.getError().getErrorMessage());
                    // Server errors also end with the finish event, after being tracked.
                    NativeCall.sendGameEvent(GAME_EVENT_ID.ON_FINISH_GET_INVITE_FB_FRIENDS);
                }

            }
        });

        Bundle params = new Bundle();

        if (limit == 0) {

            // Both branches request the same fields, and only the paging parameters differ.
            params.putString("fields", "picture.type(square),id,name,installed");
        } else {

            params.putString("fields", "picture.type(square),id,name,installed");
            params.putString("limit", String.format("%d", limit));
            params.putString("offset", String.format("%d", offset));

            if (after != null) {
                params.putString("after", after);
            }
        }


        graphRequest.setParameters(params);

        graphRequest.executeAsync();
    }

    /**
     * Turns one page of invitable friends into a JSON array for the game, then works out whether
     * another page exists.
     */
    public void handleInvitableFriends(JSONArray invitableFriends, GraphResponse response) {
        Log.d(logTag, invitableFriends.toString());
        try {

            List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

            for (int i = 0; i < invitableFriends.length(); i++) {

                JSONObject jsonObject = invitableFriends.getJSONObject(i);
                String id = jsonObject.getString("id");
                String name = jsonObject.getString("name");
                // Each entry must have id, name and picture.data.url. A single malformed entry
                // throws, and the whole page ends in the fail event without being sent.
                String picture = jsonObject.getJSONObject("picture").getJSONObject("data").getString("url");

                Map<String, Object> item = new HashMap<String, Object>();
                item.put("id", id);
                item.put("name", name);
                item.put("picture", picture);
                // installed is always sent as false, whatever the server returned for that field.
                item.put("installed", false);

                data.add(item);
            }
            Gson gson = new Gson();
            String jsonString = gson.toJson(data);

            // The page is sent before paging is examined, so a later parsing error can follow an
            // already delivered page.
            NativeCall.sendGameEvent(GAME_EVENT_ID.ON_RECEIVED_FB_INVITE_FRIENDS, jsonString);

            JSONObject apiCallBack = response.getJSONObject();
            String next = null;
            String after = null;
            int limit = 0;
            if (null != apiCallBack && !apiCallBack.isNull("paging")) {

                if (!apiCallBack.getJSONObject("paging").isNull("next")) {
                    next = apiCallBack.getJSONObject("paging").getString("next");
                    if (next != null) {

                        // read the "after" cursor and "limit" from the query of the next page URL
                        List<String> url = Arrays.asList(next.split("\\?"));
                        // For a next URL ending in "path?limit=25&after=abc", the query splits
                        // into "limit=25" and "after=abc", which gives limit 25 and after "abc".
                        // Values are kept exactly as they appear in the URL, without decoding.
                        List<String> params = Arrays.asList(url.get(url.size() - 1).split("&"));
                        for (String param : params) {
                            List<String> pair = Arrays.asList(param.split("="));

                            if (pair.get(0).equalsIgnoreCase("after")) {
                                after = pair.get(1);
                            } else if (pair.get(0).equalsIgnoreCase("limit")) {

                                // A parameter without "=" throws an index error here, and the
                                // catch at the end then reports a fail event.
                                limit = Integer.parseInt(pair.get(1));
                            }
                        }
                    }
                }
            }


            // A found cursor is sent as a JSON object with the limit and after keys, and limit
            // stays 0 if the URL had no limit. When there is no after cursor, including when
            // paging or next is absent, the finish event ends the listing.
            if (after != null) {

                Map<String, Object> cursor = new ArrayMap<String, Object>();
                cursor.put("limit", limit);
                cursor.put("after", after);

                String jsonCursor = gson.toJson(cursor);
                NativeCall.sendGameEvent(GAME_EVENT_ID.ON_RECEIVED_NEXT_QUERRY_INVITE_FB_FRIENDS, jsonCursor);

            } else {

                NativeCall.sendGameEvent(GAME_EVENT_ID.ON_FINISH_GET_INVITE_FB_FRIENDS);
            }

        } catch (Exception e) {

            Log.d(logTag, "Fail when get paging" + e.toString());
            NativeCall.sendGameEvent(GAME_EVENT_ID.ON_FAIL_WHILE_GET_INVITE_FB_FRIENDS);
        }
    }

    /**
     * context_id is the single recipient of the request. A new dialog is created on each call and
     * registered on the shared callback manager.
     */
    public void sendGameRequest(String context_id, String title, String msg) {

        GameRequestContent content = new GameRequestContent.Builder()
                .setMessage(msg)
                .setTitle(title)
                .setTo(context_id)
                .build();
        GameRequestDialog requestDialog = new GameRequestDialog(CoreActivity.getShareInstance());

        requestDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
            @Override
            public void onSuccess(GameRequestDialog.Result result) {

                Log.d(logTag, "onSuccess ");

                String requestId = result.getRequestId();
                List<String> requestRecipients = result.getRequestRecipients();

                // The success payload carries the request id, the recipient list, the mission type
                // value and the sender's id from the current token. It is sent as JSON to the
                // zone.completeMission extension.
                Map<String, Object> data = new ArrayMap<String, Object>();
                data.put("request", requestId);
                data.put("to", requestRecipients);
                data.put("type", MISSION_TYPE.DAILY_INVITE_FACEBOOK_FFRIEND.getValue());
                data.put("inviteId", AccessToken.getCurrentAccessToken().getUserId());

                Gson gson = new Gson();
                String jsonString = gson.toJson(data);
                CoreActivity.getShareInstance().sfsClientManager.sendExtensionRequestWithData("zone.completeMission", jsonString);
            }

            // Cancel only logs, and the game gets no event for it.
            @Override
            public void onCancel() {
                Log.d(logTag, "user cancel");
            }

            @Override
            public void onError(FacebookException e) {
                Log.d(logTag, "error " + e.toString());
                // A dialog error is reported with the same invite failure event the friend-listing
                // flow uses.
                NativeCall.sendGameEvent(GAME_EVENT_ID.ON_FAIL_WHILE_GET_INVITE_FB_FRIENDS);
            }
        });

        requestDialog.show(content);
    }

}
