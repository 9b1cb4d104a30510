/*
 * Stand-in for the Facebook Android SDK's login (a sign-in service, not rebuilt here). The login
 * dialog is an activity started for result with ACTION, EXTRA_PERMISSIONS asked for (comma
 * separated). Its RESULT_OK answer carries EXTRA_ACCESS_TOKEN, EXTRA_USER_ID and the granted
 * EXTRA_PERMISSIONS, which become the current AccessToken and Profile (see CallbackManagerImpl);
 * those asked for and not granted are the result's recently denied permissions.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class LoginManager {
    public static final String ACTION = "com.facebook.login.LOGIN";
    public static final int REQUEST_CODE = 0xFB1;
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_ACCESS_TOKEN = "access_token";
    public static final String EXTRA_USER_ID = "user_id";
    private static LoginManager instance;
    private Collection<String> requestedPermissions = new HashSet<>();

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        requestedPermissions = permissions;
        Intent intent = new Intent(ACTION).putExtra(EXTRA_PERMISSIONS, String.join(",", permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, callback, data -> {
            String granted = data.getStringExtra(EXTRA_PERMISSIONS);
            AccessToken accessToken = new AccessToken(data.getStringExtra(EXTRA_ACCESS_TOKEN), data.getStringExtra(EXTRA_USER_ID),
                    new HashSet<>(granted == null ? Arrays.<String>asList() : Arrays.asList(granted.split(","))));
            AccessToken.setCurrentAccessToken(accessToken);
            Profile.setCurrentProfile(new Profile(accessToken.getUserId()));
            Set<String> denied = new HashSet<>(requestedPermissions);
            denied.removeAll(accessToken.getPermissions());
            return new LoginResult(accessToken, denied);
        });
    }
}
