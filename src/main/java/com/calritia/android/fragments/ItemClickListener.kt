/*
 * Forwards each adapter item click, with its position and row id, to
 * SearchWidgetFragment.onItemClick unchanged.
 */
package com.calritia.android.fragments

import android.view.View
import android.widget.AdapterView

class ItemClickListener(val fragment: SearchWidgetFragment) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        fragment.onItemClick(parent, view, position, id)
    }
}
