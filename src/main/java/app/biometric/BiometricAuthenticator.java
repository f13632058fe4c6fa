package app.biometric;

import android.content.Context;
import android.hardware.biometrics.BiometricManager;

/** Asks the platform whether the given kinds of authentication can be used now. */
class BiometricAuthenticator {

    int canAuthenticate(int authenticators, Context context) {
        BiometricManager manager = context.getSystemService(BiometricManager.class);
        return manager == null ? BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE : manager.canAuthenticate(authenticators);
    }
}
