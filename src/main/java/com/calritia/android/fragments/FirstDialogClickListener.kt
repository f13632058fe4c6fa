/*
 * Routes a dialog button or item click to SearchWidgetFragment.onFirstDialogClick, passing dialog
 * and which unchanged.
 */
package com.calritia.android.fragments

import android.content.DialogInterface

class FirstDialogClickListener(val fragment: SearchWidgetFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        fragment.onFirstDialogClick(dialog, which)
    }
}
