package co.welbetra.collect

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Debug
import app.strings.StringDecoder

class AppInfoCollector(
    private val collect: Context,
    private val appVersion: String
) : DeviceInfoSource {

    /**
     * Returns a fixed five-entry map. The third value is always false and the fourth is a constant
     * string.
     */
    override fun getDeviceInfo(): Map<String, Any> {
        // 应用是否可调试
        val isDebuggableSystemApp = (
            collect.applicationInfo.flags and
            ApplicationInfo.FLAG_DEBUGGABLE
        ) != 0

        // 是否连接调试器
        val isDebuggerConnected = Debug.isDebuggerConnected() ||
                                 Debug.waitingForDebugger()

        return mapOf(
            StringDecoder.decode("646p") to isDebuggableSystemApp,
            StringDecoder.decode("646i") to isDebuggerConnected,
            StringDecoder.decode("6461") to false,
            StringDecoder.decode("646X") to StringDecoder.decode("646k"),
            StringDecoder.decode("646z") to appVersion
        )
    }
}
