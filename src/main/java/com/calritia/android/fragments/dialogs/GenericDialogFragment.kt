/*
 * Shows a cancelable OK dialog with a title and a message whose phone numbers become links, and
 * can report back to a target fragment. newInstance stores the three strings in the arguments, and
 * onCreate copies them into fields before onCreateDialog reads them. Pressing OK sends the number,
 * when present, to the target fragment's onActivityResult as an intent extra with RESULT_OK. The
 * dialog is then dismissed.
 */
package com.calritia.android.fragments.dialogs

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.util.Linkify
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.calritia.android.R

import app.strings.StringDecoder

class GenericDialogFragment : DialogFragment() {
    var title: String? = null
    var message: String? = null
    /**
     * When null, OK only dismisses, and the target fragment receives no result.
     */
    private var mNumber: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args = arguments
        if (args != null) {
            title = args.getString(StringDecoder.decode("6eT"))
            message = args.getString(StringDecoder.decode("6ey"))
            mNumber = args.getString(StringDecoder.decode("6eQ"))
        }
    }

    /**
     * Swallows the IllegalStateException the fragment manager throws, for example when show is
     * called after the host saved its state, so callers never see it.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (_: IllegalStateException) {
            // The dialog is simply not shown when the fragment manager rejects it
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(getString(R.string.ok)) { _, _ ->
                if (mNumber != null) {
                    val intent = Intent()
                    intent.putExtra(StringDecoder.decode("6eh"), mNumber)

                    // The target and request code come from the caller's setTargetFragment call.
                    // If no target was set, delivery is skipped.
                    targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)
                }
                dismissAllowingStateLoss()
            }
            .create()

        // The dialog has been created but not yet shown at this point, so the lookup may return
        // null. In that case the check leaves the message without links.
        val messageTextView = dialog.findViewById<TextView>(android.R.id.message)
        if (messageTextView != null) {
            Linkify.addLinks(messageTextView, Linkify.PHONE_NUMBERS)
        }

        return dialog
    }

    companion object {
        private val TAG: String = StringDecoder.decode("6eN")

        @JvmStatic
        fun newInstance(title: String?, message: String?, number: String?): GenericDialogFragment {
            val fragment = GenericDialogFragment()

            val args = Bundle()
            args.putString(StringDecoder.decode("6ef"), title)
            args.putString(StringDecoder.decode("6eI"), message)
            args.putString(StringDecoder.decode("6eZ"), number)
            fragment.arguments = args

            return fragment
        }
    }
}
