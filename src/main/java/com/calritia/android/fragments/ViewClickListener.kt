/*
 * Forwards every click to SearchWidgetFragment.onViewClick with the clicked view.
 */
package com.calritia.android.fragments

import android.view.View

class ViewClickListener(val fragment: SearchWidgetFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        fragment.onViewClick(v)
    }
}
