package co.welbetra.collect

import android.os.SystemClock
import app.strings.StringDecoder

class UptimeCollector : DeviceInfoSource {
    /**
     * Milliseconds since boot, excluding deep sleep. The count restarts at each reboot.
     */
    override fun getDeviceInfo(): Map<String, Any?> {
        return mapOf(
            StringDecoder.decode("646") to SystemClock.uptimeMillis()
        )
    }
}
