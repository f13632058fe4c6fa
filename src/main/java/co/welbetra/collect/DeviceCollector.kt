package co.welbetra.collect

import android.app.UiModeManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Build
import android.provider.Settings
import androidx.collection.ArrayMap
import androidx.core.content.ContextCompat
import app.strings.StringDecoder
import java.util.LinkedHashMap

class DeviceCollector(private val context: Context) : DeviceInfoSource {

    /**
     * A null service fails this cast and throws during construction.
     */
    private val uiModeManager = context.getSystemService(StringDecoder.decode("646Q")) as UiModeManager

    private fun getModeName(): String {
        val currentModeType = uiModeManager.currentModeType
        return when (currentModeType) {
            Configuration.UI_MODE_TYPE_CAR -> StringDecoder.decode("646d")
            Configuration.UI_MODE_TYPE_TELEVISION -> StringDecoder.decode("646H")
            Configuration.UI_MODE_TYPE_WATCH -> StringDecoder.decode("646F")
            Configuration.UI_MODE_TYPE_VR_HEADSET -> StringDecoder.decode("646g")
            else -> when (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) {
                Configuration.SCREENLAYOUT_SIZE_SMALL,
                Configuration.SCREENLAYOUT_SIZE_NORMAL -> StringDecoder.decode("646E")
                Configuration.SCREENLAYOUT_SIZE_LARGE,
                Configuration.SCREENLAYOUT_SIZE_XLARGE -> StringDecoder.decode("646w")
                else -> "${StringDecoder.decode("646W")}$currentModeType"
            }
        }
    }

    /**
     * The Global value wins. Secure is read only when Global returns null.
     */
    private fun readSettingsValue(): String? = 
        Settings.Global.getString(context.contentResolver, StringDecoder.decode("646L"))
            ?: Settings.Secure.getString(context.contentResolver, StringDecoder.decode("646c"))

    override fun getDeviceInfo(): Map<String, Any?> {
        val rawInfo = mapOf(
            StringDecoder.decode("646b") to readSettingsValue(),
            StringDecoder.decode("646Y") to Build.MANUFACTURER,
            StringDecoder.decode("646G") to Build.MODEL,
            StringDecoder.decode("646l") to getModeName(),
            StringDecoder.decode("6462") to Build.DEVICE,
            StringDecoder.decode("6465") to Build.BOARD,
            StringDecoder.decode("646e") to Build.FINGERPRINT,
            StringDecoder.decode("646C") to Build.HARDWARE,
            StringDecoder.decode("646S") to Build.PRODUCT,
            StringDecoder.decode("646x") to DeviceCollector.describeCamera(context)
        )
        
        // The copy keeps the insertion order of the keys above.
        return LinkedHashMap(rawInfo)
    }

    /**
     * Shared with DisplayCollector, which reports the same camera description under its own key.
     */
    companion object Helper {
        private fun readCameraInfo(context: Context): ArrayMap<String, String?> {
            val infoMap = ArrayMap<String, String?>()
            // Any exception while reading the camera yields the empty map instead of propagating.
            try {
                val cameraManager = context.applicationContext.getSystemService(Context.CAMERA_SERVICE) as CameraManager?
                    ?: return infoMap
                // Only the first listed camera is described. A device with no cameras gives an
                // empty map.
                val cameraId = cameraManager.cameraIdList.firstOrNull() ?: return infoMap
                val characteristics = cameraManager.getCameraCharacteristics(cameraId)
                return readCharacteristics(characteristics)
            } catch (e: Exception) {
                // 忽略异常，使用空的ArrayMap
            }
            return infoMap
        }

        /**
         * An absent key reads as no flash.
         */
        private fun hasFlash(characteristics: CameraCharacteristics): Boolean = 
            characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE) ?: false

        private fun readCharacteristics(characteristics: CameraCharacteristics): ArrayMap<String, String?> {
            val infoMap = ArrayMap<String, String?>()
            // This value may be null, which the map's value type allows.
            infoMap[StringDecoder.decode("64n")] = characteristics.get(CameraCharacteristics.INFO_VERSION)
            infoMap[StringDecoder.decode("648")] = hasFlash(characteristics).toString()
            return infoMap
        }

        /**
         * The camera is queried only with the permission granted. Otherwise the formatter receives
         * false and an empty map.
         */
        fun describeCamera(context: Context): String {
            val hasPermission = ContextCompat.checkSelfPermission(context, StringDecoder.decode("64v"))
                .let { it == PackageManager.PERMISSION_GRANTED }
            val infoMap = if (hasPermission) readCameraInfo(context) else ArrayMap()
            return CameraInfoFormatter(hasPermission, infoMap).format()
        }
    }
}
