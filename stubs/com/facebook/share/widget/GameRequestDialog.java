/*
 * Stand-in for the Facebook Android SDK's game request dialog (a sign-in service, not rebuilt
 * here): an activity started for result with ACTION and the request's EXTRA_TO, EXTRA_TITLE and
 * EXTRA_MESSAGE; its RESULT_OK answer carries EXTRA_REQUEST_ID and EXTRA_RECIPIENTS (comma
 * separated) (see CallbackManagerImpl).
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;
import com.facebook.share.model.GameRequestContent;

import java.util.Arrays;
import java.util.List;

public class GameRequestDialog {
    public static final String ACTION = "com.facebook.share.GAME_REQUEST";
    public static final int REQUEST_CODE = 0xFB3;
    public static final String EXTRA_TO = "to";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_REQUEST_ID = "request_id";
    public static final String EXTRA_RECIPIENTS = "recipients";
    private final Activity activity;

    public GameRequestDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, callback, data -> new Result(
                data.getStringExtra(EXTRA_REQUEST_ID), Arrays.asList(data.getStringExtra(EXTRA_RECIPIENTS).split(","))));
    }

    public void show(GameRequestContent content) {
        activity.startActivityForResult(new Intent(ACTION).putExtra(EXTRA_TO, content.getTo())
                .putExtra(EXTRA_TITLE, content.getTitle()).putExtra(EXTRA_MESSAGE, content.getMessage()), REQUEST_CODE);
    }

    public static class Result {
        private final String requestId;
        private final List<String> requestRecipients;

        public Result(String requestId, List<String> requestRecipients) {
            this.requestId = requestId;
            this.requestRecipients = requestRecipients;
        }

        public String getRequestId() {
            return requestId;
        }

        public List<String> getRequestRecipients() {
            return requestRecipients;
        }
    }
}
