@file:JvmName("RoundUtils")

package co.welbetra.collect

/**
 * Rounds to two decimals. For example, 3.14159 scales to 314.159, rounds to 314, and returns 3.14.
 */
fun roundToTwoPlaces(value: Float): Float {

    val scaled = value * 100
    val roundedInt = Math.round(scaled)
    // 这里使用 double 做浮点除法，避免整数除法截断导致的小数丢失
    val roundedFloat = roundedInt / 100.0

    return roundedFloat.toFloat()
}
