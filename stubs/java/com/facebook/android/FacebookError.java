package com.facebook.android;

/** Stand-in for the pre-3.0 Facebook Android SDK's FacebookError: an error the server answered. */
public class FacebookError extends Throwable {

    public FacebookError(String message) {
        super(message);
    }
}
