package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the pre-3.0 Facebook Android SDK's Facebook class (a sign-in service; that API and
 * its dialogs were withdrawn and no registry serves a working copy). authorize signs in a stand-in
 * user and hands back a token; dialog posts as the signed-in user, keeps what was posted and hands
 * back the post's id.
 */
public class Facebook {

    public interface DialogListener {
        void onComplete(Bundle values);

        void onFacebookError(FacebookError e);

        void onError(DialogError e);

        void onCancel();
    }

    private static final List<Bundle> POSTS = new ArrayList<>();

    private String accessToken;

    public void authorize(Activity activity, String applicationId, String[] permissions, DialogListener listener) {
        accessToken = "stand-in-user:" + UUID.randomUUID();
        Bundle values = new Bundle();
        values.putString("access_token", accessToken);
        listener.onComplete(values);
    }

    public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
        if (accessToken == null) {
            listener.onFacebookError(new FacebookError("not signed in"));
            return;
        }
        Bundle post = new Bundle(parameters);
        post.putString("action", action);
        post.putString("access_token", accessToken);
        Bundle values = new Bundle();
        synchronized (POSTS) {
            POSTS.add(post);
            values.putString("post_id", "post-" + POSTS.size());
        }
        listener.onComplete(values);
    }

    /** What was posted so far, each with its action and the token it was posted with. */
    public static List<Bundle> posts() {
        synchronized (POSTS) {
            return new ArrayList<>(POSTS);
        }
    }

    String getAccessToken() {
        return accessToken;
    }

    void setAccessToken(String token) {
        accessToken = token;
    }
}
