package co.welbetra.collect

import org.json.JSONObject

/**
 * Text form of the camera facts DeviceCollector read: a JSON object of them, or empty text when
 * the camera permission was not granted.
 */
class CameraInfoFormatter(
    private val hasPermission: Boolean,
    private val info: Map<String, String?>
) {
    fun format(): String = if (hasPermission) JSONObject(info).toString() else ""
}
