package co.welbetra.collect

import android.os.Build
import app.strings.StringDecoder

class BuildCollector : DeviceInfoSource {
    override fun getDeviceInfo(): Map<String, Any?> {
        return mapOf(
            StringDecoder.decode("64j") to Build.ID,
            StringDecoder.decode("646M") to Build.TAGS,
            StringDecoder.decode("6466") to Build.TYPE,
            StringDecoder.decode("646q") to StringDecoder.decode("646D"),
            StringDecoder.decode("646U") to Build.VERSION.RELEASE,
            StringDecoder.decode("646u") to Build.VERSION_CODES::class.java.fields.firstOrNull { it.getInt(null) == Build.VERSION.SDK_INT }?.name,
            StringDecoder.decode("6467") to Build.VERSION.SDK_INT.toString()
        )
    }
}
