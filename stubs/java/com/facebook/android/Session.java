package com.facebook.android;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the session store that came beside the pre-3.0 Facebook SDK (not part of the SDK
 * itself): keeps a logged-in Facebook's token, user id and name in shared preferences.
 */
public class Session {

    private static final String PREFS = "facebook-session";
    private static final String TOKEN = "access_token", UID = "uid", NAME = "name";

    private final Facebook fb;
    private final String uid;
    private final String name;

    public Session(Facebook fb, String uid, String name) {
        this.fb = fb;
        this.uid = uid;
        this.name = name;
    }

    public Facebook getFb() {
        return fb;
    }

    public boolean save(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(TOKEN, fb.getAccessToken()).putString(UID, uid).putString(NAME, name).commit();
    }

    /** The saved session, or null when none was saved. */
    public static Session restore(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(TOKEN, null);
        if (token == null)
            return null;
        Facebook fb = new Facebook();
        fb.setAccessToken(token);
        return new Session(fb, prefs.getString(UID, null), prefs.getString(NAME, null));
    }
}
