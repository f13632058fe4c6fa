package co.welbetra.collect

import android.content.Context
import android.os.Build
import app.strings.StringDecoder

class DisplayCollector(
    private val context: Context,
    private val appVersion: String
) : DeviceInfoSource {
    override fun getDeviceInfo(): Map<String, Any?> {

        val displayMetrics = context.resources.displayMetrics

        // Several Build fields and the camera description repeat DeviceCollector's output under
        // different keys.
        return mapOf(
            StringDecoder.decode("64G") to StringDecoder.decode("64l"),
            StringDecoder.decode("642") to appVersion,
            StringDecoder.decode("645") to StringDecoder.decode("64e"),
            StringDecoder.decode("64C") to Build.VERSION.RELEASE,
            StringDecoder.decode("64S") to Build.VERSION_CODES::class.java.fields.firstOrNull { it.getInt(null) == Build.VERSION.SDK_INT }?.name,
            StringDecoder.decode("64x") to Build.VERSION.SDK_INT.toString(),
            StringDecoder.decode("64A") to displayMetrics.widthPixels,
            StringDecoder.decode("64P") to displayMetrics.heightPixels,
            StringDecoder.decode("64p") to displayMetrics.density.toString(),
            StringDecoder.decode("64i") to DeviceCollector.describeCamera(context),
            StringDecoder.decode("641") to Build.MODEL,
            StringDecoder.decode("64X") to Build.PRODUCT,
            StringDecoder.decode("64k") to Build.MANUFACTURER,
            StringDecoder.decode("64z") to Build.DEVICE,
            StringDecoder.decode("640") to Build.HARDWARE,
            StringDecoder.decode("64O") to Build.FINGERPRINT,
            StringDecoder.decode("64R") to Build.TAGS
        )
    }
}
