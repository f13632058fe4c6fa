/*
 * Caches manifest-declared feature switches in a process-wide map; loadFlags must run before
 * isEnabled can report anything but false.
 */
package co.pelretia.intercept

import android.content.Context
import android.content.pm.PackageManager

object FeatureFlags {
    private val flags = mutableMapOf<FeatureFlag, Boolean>()

    // Reads each flag from the application's manifest meta-data
    fun loadFlags(context: Context) {
        val ai = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        val bundle = ai.metaData
        // With no meta-data bundle, the map is left untouched.
        bundle?.let {
            for (flag in FeatureFlag.values()) {
                flags[flag] = bundle.getBoolean(flag.metaDataKey, false)
            }
        }
    }

    fun isEnabled(flag: FeatureFlag): Boolean {
        // Flags that were never loaded count as disabled.
        return flags[flag] == true
    }
}
