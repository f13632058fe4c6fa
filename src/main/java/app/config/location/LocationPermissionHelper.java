/*
 * Checks whether a runtime permission is held and whether the device's location mode is on, and
 * shows an alert dialog for the first of these that is not met. The public checkLocationSettings
 * reads the location mode, asks PermissionHandler whether the permission is granted and whether it
 * can be requested in-app, then picks at most one dialog. In the permission dialog, the neutral
 * button either requests the permission through PermissionHandler or launches an activity for this
 * app's package. No state is kept between calls, and every user-visible string and intent action
 * comes from StringDecoder.
 */
package app.config.location;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import app.strings.StringDecoder;

public class LocationPermissionHelper {
    private final static String LOG_TAG = StringDecoder.decode("676I");

    /**
     * The message is a shared prefix plus one of two suffixes chosen by requestProgramatically,
     * and the same flag picks the neutral button's label and action.
     */
    private static void showPermissionDialog( final Activity activity,
                                              final boolean requestProgramatically) {
        final AlertDialog.Builder builder
                = new AlertDialog.Builder(activity);
        builder.setTitle(StringDecoder.decode("676T"));
        final StringBuilder stringBuilder = new StringBuilder(StringDecoder.decode("676y"));
        if (requestProgramatically) {
            stringBuilder.append(StringDecoder.decode("676Q"));
        } else {
            stringBuilder.append(StringDecoder.decode("676r"));
        }
        builder.setMessage(stringBuilder.toString());
        // The positive button only dismisses the dialog.
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        };
        builder.setPositiveButton(StringDecoder.decode("676W"), cancelListener);
        builder.setNeutralButton(requestProgramatically ? StringDecoder.decode("676w") : StringDecoder.decode("676E"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int id) {
                dialog.cancel();
                if (requestProgramatically) {

                    // The callback only logs the permission name and result; it starts no
                    // follow-up check.
                    final PermissionHandler.PermissionRequestCallback permissionRequestCallback = new PermissionHandler.PermissionRequestCallback() {
                        @Override
                        public void onPermissionRequestComplete(final String permission, boolean callbackResult) {
                            final String logMessage = new StringBuilder(StringDecoder.decode("67a"))
                                    .append(permission)
                                    .append(StringDecoder.decode("67o"))
                                    .append(callbackResult)
                                    .toString();
                            Log.d(StringDecoder.decode("67V"), logMessage);
                        }
                    };
                    PermissionHandler.requestPermissions( activity, StringDecoder.decode("67T"), 9876, permissionRequestCallback);
                    // Returning here keeps the intent code below from also running after an in-app
                    // request.
                    return;
                }
                final Intent intent = new Intent();
                intent.setAction(StringDecoder.decode("67y"));
                final String packageName = activity.getPackageName();
                // With a null fragment, the URI is just the decoded scheme plus this app's package
                // name.
                final Uri uri = Uri.fromParts(StringDecoder.decode("67Q"), packageName, null);
                intent.setData(uri);
                activity.startActivity(intent);
            }
        });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Any exception while reading the secure setting is logged and counted as disabled, so a
     * device without the setting is reported as off.
     */
    private static boolean isLocationEnabled( Context context) {
        int locationMode;
        try {
            locationMode = Settings.Secure.getInt(context
                    .getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Exception ex) {
            Log.d(StringDecoder.decode("676Z"), StringDecoder.decode("676N"), ex);
            return false;
        }
        // Every mode except LOCATION_MODE_OFF counts as enabled.
        return (locationMode != Settings.Secure.LOCATION_MODE_OFF);
    }

    public static void checkLocationSettings( final Activity activity) {
        // The application context is used for the checks, while the activity itself is kept for
        // the requestability check and for the dialogs.
        final Context mContext = activity.getApplicationContext();
        final boolean locationEnabled = isLocationEnabled(mContext);
        final String permission = StringDecoder.decode("676h");
        final boolean permissionGranted = PermissionHandler.hasPermission( mContext, permission);
        final boolean requestProgramatically = PermissionHandler.canRequestPermission( activity, permission);
        // The permission is checked first, so when it is missing only the permission dialog shows,
        // even if location is off. For example, if the permission is granted and the mode is off,
        // the location services dialog appears; if both are fine, nothing is shown.
        if (!permissionGranted) {
            showPermissionDialog( activity, requestProgramatically);
            return;
        }
        if (!locationEnabled) {
            showLocationServicesDialog(activity);
        }
    }

    /**
     * The positive button only dismisses, and the neutral button starts an activity from a decoded
     * intent action.
     */
    private static void showLocationServicesDialog(final Activity activity) {
        final AlertDialog.Builder builder
                = new AlertDialog.Builder(activity);
        builder.setTitle(StringDecoder.decode("676g"));
        builder.setMessage(StringDecoder.decode("676F"));
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        };
        builder.setPositiveButton(StringDecoder.decode("676H"), cancelListener);
        // Despite its name, this listener is attached to the neutral button.
        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int id) {
                dialog.cancel();
                final Intent intent = new Intent(StringDecoder.decode("676f"));
                activity.startActivity(intent);
            }
        };
        builder.setNeutralButton(StringDecoder.decode("676d"), positiveListener);
        final AlertDialog alert = builder.create();
        alert.show();
    }
}
