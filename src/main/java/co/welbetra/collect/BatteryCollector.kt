package co.welbetra.collect

import android.content.Context
import android.os.BatteryManager
import android.text.TextUtils
import app.strings.StringDecoder

class BatteryCollector(context: Context) : DeviceInfoSource {
    
    private val batteryManager: BatteryManager = context.applicationContext
        .getSystemService(StringDecoder.decode("64D")) as BatteryManager

    private fun collectBatteryState(): Map<String, Any?> {
        return mutableMapOf<String, Any?>().apply {
            // 充电剩余时间（毫秒）
            put(StringDecoder.decode("64u"), batteryManager.computeChargeTimeRemaining())
            
            
            // 充电状态
            val status = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS)
            put(
                StringDecoder.decode("644"),
                when (status) {
                    BatteryManager.BATTERY_STATUS_CHARGING -> StringDecoder.decode("64K")
                    BatteryManager.BATTERY_STATUS_DISCHARGING -> StringDecoder.decode("649")
                    BatteryManager.BATTERY_STATUS_FULL -> StringDecoder.decode("64s")
                    BatteryManager.BATTERY_STATUS_NOT_CHARGING -> StringDecoder.decode("64m")
                    else -> "${StringDecoder.decode("647")}$status"
                }
            )
            
            // 剩余电量（微安时）
            put(StringDecoder.decode("643"), batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER))
            
            // 电池容量（百分比）
            put(StringDecoder.decode("64J"), batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY))
            
            // 剩余能量（纳瓦时）
            put(StringDecoder.decode("64a"), batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_ENERGY_COUNTER))
        }
    }

    /**
     * Drops only null values and values whose text is empty. Numeric properties, including zero or
     * negative ones, are always kept.
     */
    override fun getDeviceInfo(): Map<String, Any?> {
        return collectBatteryState()
            .filter { it.value != null && !TextUtils.isEmpty(it.value.toString()) }
    }
}
