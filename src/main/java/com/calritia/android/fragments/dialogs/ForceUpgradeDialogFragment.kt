/*
 * Shows a dialog that the back key and outside taps cannot close, whose single button sends the
 * user to a page for this app's package. newInstance packs the title, message and number into the
 * fragment arguments, and onCreate copies them into fields before onCreateDialog builds the dialog
 * from them. The button starts an intent whose action and URI prefix are decoded strings. If no
 * activity can handle that intent, it retries with a second decoded prefix. The dialog is closed
 * either way.
 */
package com.calritia.android.fragments.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.fragment.app.DialogFragment

import com.calritia.android.R

import com.app.build.MainApplication
import app.strings.StringDecoder

class ForceUpgradeDialogFragment : DialogFragment() {
    var title: String? = null
    var message: String? = null
    /**
     * Only checked for null. When it is null, the button just closes the dialog without launching
     * anything.
     */
    private var mNumber: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args = arguments
        if (args != null) {
            title = args.getString(StringDecoder.decode("6e6V"))
            message = args.getString(StringDecoder.decode("6e6f"))
            mNumber = args.getString(StringDecoder.decode("6e6I"))
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setOnDismissListener(null)
            .setPositiveButton(getString(R.string.update_required_button_text)) { _, _ ->
                val action = StringDecoder.decode("6e6J")
                val uriPrefix = StringDecoder.decode("6e6a")
                if (mNumber != null) {
                    val appPackageName = MainApplication.context.packageName
                    try {
                        // The URI is the decoded prefix followed directly by the package name,
                        // with nothing inserted between them.
                        startActivity(Intent(action, Uri.parse(uriPrefix + appPackageName)))
                    } catch (_: ActivityNotFoundException) {
                        // Retry with the alternative address
                        startActivity(Intent(action, Uri.parse(StringDecoder.decode("6e6o") + appPackageName)))
                    }
                }
                // Runs whether or not a launch happened. Allowing state loss lets the dismiss go
                // through even after the host has saved its state.
                dismissAllowingStateLoss()
            }
            .create()

        // Together with setCancelable(false) in newInstance, this keeps the dialog open until its
        // button is pressed.
        dialog.setCanceledOnTouchOutside(false)

        return dialog
    }

    companion object {
        @JvmStatic
        fun newInstance(
            title: String?,
            message: String?,
            number: String?
        ): ForceUpgradeDialogFragment {
            val fragment = ForceUpgradeDialogFragment()
            fragment.setCancelable(false)
            val args = Bundle()
            args.putString(StringDecoder.decode("6eW"), title)
            args.putString(StringDecoder.decode("6ew"), message)
            args.putString(StringDecoder.decode("6eE"), number)
            fragment.arguments = args
            return fragment
        }
    }
}
