/*
 * Reports every focus gain or loss on a view to SearchWidgetFragment.onFocusChanged.
 */
package com.calritia.android.fragments

import android.view.View

class FocusChangeListener(val fragment: SearchWidgetFragment) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        fragment.onFocusChanged(v, hasFocus)
    }
}
