package com.facebook.android;

/** Stand-in for the pre-3.0 Facebook Android SDK's DialogError: a dialog that failed to load. */
public class DialogError extends Throwable {

    public DialogError(String message) {
        super(message);
    }
}
