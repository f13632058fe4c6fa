/*
 * Forwards each click to SearchWidgetFragment.onApplyOptionClick.
 */
package com.calritia.android.fragments

import android.view.View
import android.widget.Button
import android.widget.TextView

/**
 * The text view, view and both buttons are fixed at construction and passed unchanged on every
 * click.
 */
class ApplyOptionClickListener(val textView: TextView,
                               val fragment: SearchWidgetFragment,
                               val view: View,
                               val button: Button,
                               val otherButton: Button
) : View.OnClickListener {

    override fun onClick(v: View) {
        // The clicked view v goes last, after the four stored references.
        fragment.onApplyOptionClick(textView, view, button, otherButton, v)
    }
}
