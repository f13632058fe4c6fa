/*
 * Forwards each click to SearchWidgetFragment.onToggleOptionClick.
 */
package com.calritia.android.fragments

import android.view.View
import android.widget.Button
import android.widget.TextView

/**
 * The text view, view and both buttons are captured once here and passed unchanged on each click.
 */
class ToggleOptionClickListener(val textView: TextView,
                                val fragment: SearchWidgetFragment,
                                val view: View,
                                val button: Button,
                                val otherButton: Button
) : View.OnClickListener {

    override fun onClick(v: View) {
        // The view that was clicked goes last, after the stored references.
        fragment.onToggleOptionClick(textView, view, button, otherButton, v)
    }
}
