package co.welbetra.collect

import android.content.Context
import android.os.Build
import android.os.PowerManager
import android.text.TextUtils
import app.strings.StringDecoder

class PowerCollector(context: Context) : DeviceInfoSource {
    
    private val powerManager: PowerManager = context.applicationContext
        .getSystemService(StringDecoder.decode("646m")) as PowerManager

    private fun getPowerState(): Map<String, Any?> {
        return mutableMapOf<String, Any?>().apply {
            // 系统版本大于等于 Q 版本时检查热状态
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val currentThermalStatus = powerManager.currentThermalStatus
                put(
                    StringDecoder.decode("646f"),
                    when (currentThermalStatus) {
                        PowerManager.THERMAL_STATUS_LIGHT -> StringDecoder.decode("646V")
                        PowerManager.THERMAL_STATUS_MODERATE -> StringDecoder.decode("646o")
                        PowerManager.THERMAL_STATUS_SEVERE -> StringDecoder.decode("646a")
                        PowerManager.THERMAL_STATUS_CRITICAL -> StringDecoder.decode("646J")
                        PowerManager.THERMAL_STATUS_EMERGENCY -> StringDecoder.decode("6463")
                        PowerManager.THERMAL_STATUS_SHUTDOWN -> StringDecoder.decode("6464")
                        else -> "${StringDecoder.decode("646K")}$currentThermalStatus"
                    }
                )
            }
            
            // 是否是设备空闲模式
            put(StringDecoder.decode("646I"), powerManager.isDeviceIdleMode)
            
            // Both calls need API 33. Below that level, these keys are absent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // 判断设备是否处于轻度空闲模式
                put(StringDecoder.decode("646Z"), powerManager.isDeviceLightIdleMode)
                // 判断设备当前是否被标记为低功耗待机
                put(StringDecoder.decode("646N"), powerManager.isLowPowerStandbyEnabled)
            }
            
            // 判断设备当前是否处于省电模式
            put(StringDecoder.decode("646h"), powerManager.isPowerSaveMode)
        }
    }

    /**
     * Boolean and string values always have non-empty text, so every entry written above is kept.
     */
    override fun getDeviceInfo(): Map<String, Any?> {
        return getPowerState()
            .filter { it.value != null && !TextUtils.isEmpty(it.value.toString()) }
    }
}
