package app.shared.core.model

import java.io.Serializable

/**
 * A rate of the hotel search: its label, its place in the rates list and, for the rates that
 * take one, the code the user typed.
 */
data class RateItem(var label: String? = null, var isSelected: Boolean = false) : Serializable {
    var index: Int = 0
    var inputValue: String? = null
}
