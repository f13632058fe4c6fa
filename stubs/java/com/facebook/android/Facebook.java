package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the pre-3.0 Facebook Android SDK's Facebook class (that API and its dialogs were
 * withdrawn; no registry serves a working copy). Login and dialogs can't be reached, so each call
 * reports a DialogError to its listener; a session token kept by Session is held as it is.
 */
public class Facebook {

    public interface DialogListener {
        void onComplete(Bundle values);

        void onFacebookError(FacebookError e);

        void onError(DialogError e);

        void onCancel();
    }

    static final String UNAVAILABLE = "Facebook dialogs are not available";

    private String accessToken;

    public void authorize(Activity activity, String applicationId, String[] permissions, DialogListener listener) {
        listener.onError(new DialogError(UNAVAILABLE));
    }

    public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
        listener.onError(new DialogError(UNAVAILABLE + ": " + action));
    }

    String getAccessToken() {
        return accessToken;
    }

    void setAccessToken(String token) {
        accessToken = token;
    }
}
