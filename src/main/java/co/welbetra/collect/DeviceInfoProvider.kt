/*
 * Gathers screen and display properties into a keyed map for consumers of DeviceInfoSource. The
 * constructor looks up a WindowManager by a service name that StringDecoder returns and keeps its
 * default display. buildDisplayInfo reads resource metrics, that display and the system brightness
 * setting, storing each value under a decoded key in insertion order. getDeviceInfo calls
 * buildDisplayInfo and drops entries that are null or print as empty text.
 */
package co.welbetra.collect

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.view.Display
import android.view.Surface
import android.view.WindowManager
import app.strings.StringDecoder

class DeviceInfoProvider(private val context: Context) : DeviceInfoSource {

    private val windowManager =
        context.applicationContext.getSystemService(StringDecoder.decode("64V")) as WindowManager
    /**
     * Read once at construction and nullable, so every read below uses safe calls; a missing
     * display gives null values that getDeviceInfo later drops.
     */
    private val display: Display? = windowManager.defaultDisplay

    @Suppress("DEPRECATION")
    private fun readScreenBrightness(): Float? {
        return try {
            val currentBrightness = Settings.System.getInt(
                context.contentResolver,
                Settings.System.SCREEN_BRIGHTNESS
            )
            // System brightness ranges from 0 to 255
            roundToTwoPlaces(currentBrightness / 255.0f)
        } catch (e: Settings.SettingNotFoundException) {
            // Null when the setting is absent, which keeps the key out of getDeviceInfo's result.
            null
        }
    }

    private fun buildDisplayInfo(): Map<String, Any?> {

        // LinkedHashMap keeps the keys in the order they are put below.
        val info = LinkedHashMap<String, Any?>()
        val displayMetrics =
            context.resources.displayMetrics

        val displayWidth = displayMetrics.widthPixels
        info[StringDecoder.decode("64I")] = displayWidth
        val displayHeight = displayMetrics.heightPixels
        info[StringDecoder.decode("64Z")] = displayHeight
        val scale = displayMetrics.density
        info[StringDecoder.decode("64N")] = scale
        val densityDpi = displayMetrics.densityDpi
        info[StringDecoder.decode("64h")] = densityDpi


        // toInt truncates, so 59.94 Hz becomes 59.
        val refreshRate = display?.refreshRate?.toInt()
        info[StringDecoder.decode("64T")] = refreshRate
        // Cutouts need API 29; on older releases this key is left out entirely rather than set to
        // null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val notchOnScreen = display?.cutout != null
            info[StringDecoder.decode("64y")] = notchOnScreen
        }

        // A value outside the four constants, or a null display, yields the decoded prefix
        // followed by the raw value, or by "null".
        val rotation = when (display?.rotation) {
            Surface.ROTATION_0 -> StringDecoder.decode("64Q")
            Surface.ROTATION_90 -> StringDecoder.decode("64r")
            Surface.ROTATION_180 -> StringDecoder.decode("64W")
            Surface.ROTATION_270 -> StringDecoder.decode("64w")
            else -> StringBuilder(StringDecoder.decode("64E")).append(display?.rotation).toString()
        }
        info[StringDecoder.decode("64g")] = rotation

        val name = display?.name
        info[StringDecoder.decode("64F")] = name

        val isHDR = display?.isHdr
        info[StringDecoder.decode("64H")] = isHDR


        // These come from the active display mode and can differ from the resource metrics above.
        val physicalWidth = display?.mode?.physicalWidth
        info[StringDecoder.decode("64d")] = physicalWidth

        val physicalHeight = display?.mode?.physicalHeight
        info[StringDecoder.decode("64L")] = physicalHeight


        val screenBrightness = readScreenBrightness()
        info[StringDecoder.decode("64c")] = screenBrightness

        return info
    }


    override fun getDeviceInfo(): Map<String, Any?> {

        val deviceInfoMap: Map<String, Any?> = buildDisplayInfo()
        val infoFiltered: MutableMap<String, Any?> = LinkedHashMap()
        // Keep only entries with a non-empty value
        for ((key, value) in deviceInfoMap) {
            // Only null or empty text is skipped; zero, false and 0.0 print as non-empty text and
            // are kept.
            if (value == null || TextUtils.isEmpty(value.toString())) {
                continue
            }
            infoFiltered[key] = value
        }
        return infoFiltered
    }
}
