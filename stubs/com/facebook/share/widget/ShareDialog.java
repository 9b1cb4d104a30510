/*
 * Stand-in for the Facebook Android SDK's share dialog (a sign-in service, not rebuilt here): an
 * activity started for result with ACTION and the photos' sizes in EXTRA_PHOTO_SIZES; its RESULT_OK
 * answer carries EXTRA_POST_ID (see CallbackManagerImpl). It can show when an activity on the
 * device answers ACTION, as the Facebook app does.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import java.util.ArrayList;

public class ShareDialog {
    public static final String ACTION = "com.facebook.share.SHARE";
    public static final int REQUEST_CODE = 0xFB2;
    public static final String EXTRA_PHOTO_SIZES = "photo_sizes";
    public static final String EXTRA_POST_ID = "post_id";
    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<?> contentType) {
        return !FacebookSdk.getApplicationContext().getPackageManager().queryIntentActivities(new Intent(ACTION), 0).isEmpty();
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, callback,
                data -> new Sharer.Result(data.getStringExtra(EXTRA_POST_ID)));
    }

    public void show(SharePhotoContent content) {
        ArrayList<String> sizes = new ArrayList<>();
        for (SharePhoto photo : content.getPhotos()) {
            Bitmap bitmap = photo.getBitmap();
            sizes.add(bitmap.getWidth() + "x" + bitmap.getHeight());
        }
        activity.startActivityForResult(new Intent(ACTION).putStringArrayListExtra(EXTRA_PHOTO_SIZES, sizes), REQUEST_CODE);
    }
}
