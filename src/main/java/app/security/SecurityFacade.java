/*
 * Forwards signature checks and string decoding to NativeBridge; init accepts a Context but does
 * nothing with it.
 */
package app.security;

import android.content.Context;

import app.toast.NativeBridge;

public class SecurityFacade {

    public static void init(Context ctx) {
    }

    public static boolean isValid(String signature) {

        return NativeBridge.isValid(signature);
    }

    public static String decodeString(String encoded) {

        return NativeBridge.decodeString(encoded);
    }
}
