/*
 * Reads device and OS build properties once, when the class loads, into static constants. The SDK
 * codename is found by reflection over the version-code constants.
 */
package co.pelretia.intercept;

import android.os.Build;

import java.lang.reflect.Field;

class DeviceInfo {
  final static String releaseVersion = Build.VERSION.RELEASE;
  final static String sdkCodename;
  final static int sdkInt;
  final static String model;
  final static String product;
  final static String manufacturer;
  final static String device;
  final static String hardware;
  final static String fingerprint;
  final static String tags;

  static {
    final Field[] constants = Build.VERSION_CODES.class.getFields();
    sdkInt = Build.VERSION.SDK_INT;
    // The codename is the name of the constant whose value equals sdkInt.
    String codename = "UNKNOWN";
    // Takes the first int constant whose value equals sdkInt, in the order getFields returns them;
    // if none matches, for example on a level newer than the constants, the name stays UNKNOWN.
    for (Field constant : constants) {
      try {
        if (constant.getType() == int.class && constant.getInt(null) == sdkInt) {
          codename = constant.getName();
          break;
        }
      } catch (IllegalAccessException e) {
        // Skip constants that cannot be read.
      }
    }
    sdkCodename = codename;
    model = Build.MODEL;
    product = Build.PRODUCT;
    manufacturer = Build.MANUFACTURER;
    device = Build.DEVICE;
    hardware = Build.HARDWARE;
    fingerprint = Build.FINGERPRINT;
    tags = Build.TAGS;
  }
}
