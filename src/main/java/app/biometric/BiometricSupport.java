/*
 * Reports the device's authentication capability as decoded status strings, using the Context held
 * by ContextHolder and a new BiometricAuthenticator per call. getAuthStatus accepts any of weak
 * biometric, strong biometric or device credential. getFeatureStatus first tries strong biometrics
 * alone on API 30 and later, then falls back to a weak-or-strong check. Both methods return a
 * fixed fallback string when no Context is available.
 */
package app.biometric;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.biometrics.BiometricManager;
import android.os.Build;

import app.toast.ContextHolder;
import app.strings.StringDecoder;

public class BiometricSupport {

    public static String getAuthStatus() {

        final Context ctx = ContextHolder.get();

        if (ctx == null)
            return StringDecoder.decode("q6F9");

        BiometricAuthenticator ba = new BiometricAuthenticator();

        // The three flags are OR-ed into one mask, so any one of the authenticator kinds can
        // satisfy the check.
        if (ba.canAuthenticate( BiometricManager.Authenticators.BIOMETRIC_WEAK
                | BiometricManager.Authenticators.BIOMETRIC_STRONG
                | BiometricManager.Authenticators.DEVICE_CREDENTIAL, ctx) == BiometricManager.BIOMETRIC_SUCCESS) {
            return StringDecoder.decode("q6FK");
        }

        return StringDecoder.decode("q6F4");
    }


    public static String getFeatureStatus() {

        final Context ctx = ContextHolder.get();
        // Holds the fallback that is returned when the Context or its PackageManager is missing.
        String result = StringDecoder.decode("q6FD");

        if (ctx == null)
            return result;

        PackageManager packageManager = ctx.getPackageManager();

        if (packageManager == null)
            return result;

        BiometricAuthenticator ba = new BiometricAuthenticator();

        int authResult;
        boolean hasFirstFeature;
        boolean hasSecondFeature;


        // A strong-only success returns here; below API 30 this step is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            authResult = ba.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG, ctx);

            if (authResult == BiometricManager.BIOMETRIC_SUCCESS) {
                return StringDecoder.decode("q6FU");
            }
        }

        authResult = ba.canAuthenticate( BiometricManager.Authenticators.BIOMETRIC_WEAK
                | BiometricManager.Authenticators.BIOMETRIC_STRONG, ctx);

        hasFirstFeature = packageManager.hasSystemFeature(StringDecoder.decode("q6Fu"));

        hasSecondFeature = packageManager.hasSystemFeature(StringDecoder.decode("q6F7"));

        // Because && binds tighter than ||, this reads as (old API and failure and a feature) or
        // failure. Either way, the first result is chosen exactly when the weak-or-strong check
        // failed, so the feature flags do not change the outcome.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && authResult != BiometricManager.BIOMETRIC_SUCCESS
                && (hasFirstFeature || hasSecondFeature)
                || authResult != BiometricManager.BIOMETRIC_SUCCESS) {
            result = StringDecoder.decode("q6Fm");
        }
        else{
            result = StringDecoder.decode("q6Fs");
        }

        return result;
    }

}
