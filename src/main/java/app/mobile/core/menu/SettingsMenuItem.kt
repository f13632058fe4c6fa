package app.mobile.core.menu

import android.content.Context

/** One row of a second-level menu (preferences, legal): its text and the id that tells rows apart. */
class SettingsMenuItem(context: Context?, val itemText: String?) {
    var id: Int = 0
}
