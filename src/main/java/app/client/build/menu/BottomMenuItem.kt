package app.client.build.menu

import android.content.Context

/**
 * One row of a menu list: its text, the text read out for accessibility, and the id that tells
 * the rows apart.
 */
class BottomMenuItem @JvmOverloads constructor(
    context: Context?,
    val itemText: String?,
    val itemDescription: String? = null
) {
    var id: Int = 0
}
