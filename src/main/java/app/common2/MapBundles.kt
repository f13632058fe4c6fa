package app.common2

import android.os.Bundle
import androidx.core.os.bundleOf

/**
 * Converts a [Map] with [String] keys into a [Bundle].
 *
 * @return The resulting [Bundle] containing the map's entries.
 */
fun <T> Map<String, T>.toBundle(): Bundle {
    // bundleOf accepts null values but throws for value types a Bundle cannot hold.
    return bundleOf(*this.entries.map { it.key to it.value }.toTypedArray())
}
