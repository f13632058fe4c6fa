/*
 * Supplies a scanner session with the framework's current scanner. When there is none, it
 * broadcasts a request for a framework instance within the app and then returns null.
 */
package app.ble.gatt;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class ScanRestartSession extends ScannerSession {
    @Override
    protected BleScanner getScanner(Context context) {
        final BleScanner fw = Framework.currentScanner();
        // Null is still returned after the broadcast, so callers must handle a missing scanner.
        if (fw == null) {
            notifyFrameworkMissing(context);
        }
        return fw;
    }

    // Broadcasts a request for a framework instance.
    private void notifyFrameworkMissing(Context context) {
        // Broadcast failures are logged and not rethrown, so getScanner still returns normally.
        try {
            final Intent intent = new Intent("com.example.lockapp.framework.notification.NEED_FRAMEWORK_INSTANCE");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } catch (Exception e) {
            Log2.logError(ScanRestartSession.class, "notifyFrameworkNull", e);
        }
    }
}
