/*
 * Shows an error-titled dialog with a message from the arguments, and notifies an optional
 * callback when OK is pressed, before dismissing.
 */
package com.calritia.android.fragments.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle

import androidx.fragment.app.DialogFragment

import com.calritia.android.R

import app.strings.StringDecoder

class RootWarningDialogFragment : DialogFragment() {
    private var mMessage: String? = null
    /**
     * Kept only in this field, not in the arguments, so a fragment recreated by the system starts
     * with null here. An OK press then notifies nobody until the field is set again.
     */
    var rootWarningCallback: RootWarningCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args = arguments
        mMessage = args?.getString(StringDecoder.decode("6eJ"))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = AlertDialog.Builder(activity)
            .setTitle(getString(R.string.error))
            .setMessage(mMessage)
            .setPositiveButton(getString(R.string.ok)) { _, _ ->
                rootWarningCallback?.callback()
                dismissAllowingStateLoss()
            }
            .create()

        return dialog
    }

    interface RootWarningCallback {
        fun callback()
    }

    companion object {
        fun newInstance(message: String?): RootWarningDialogFragment {
            val fragment = RootWarningDialogFragment()

            val args = Bundle()
            args.putString(StringDecoder.decode("6e6Z"), message)
            fragment.arguments = args

            return fragment
        }
    }
}
