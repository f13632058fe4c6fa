package com.calritia.android.fragments

import android.content.DialogInterface

/**
 * Routed to onSecondDialogClick so this dialog's buttons are handled apart from the first
 * dialog's.
 */
class SecondDialogClickListener(val fragment: SearchWidgetFragment) : DialogInterface.OnClickListener {
    /**
     * This method will be invoked when a button in the dialog is clicked.
     *
     * @param dialog The dialog that received the click.
     * @param which  The button that was clicked (e.g.
     * [DialogInterface.BUTTON1]) or the position
     * of the item clicked.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        fragment.onSecondDialogClick(dialog, which)
    }
}
