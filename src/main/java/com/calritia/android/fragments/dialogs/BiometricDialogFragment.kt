/*
 * Shows a titleless fingerprint dialog that cannot be cancelled, with a title and message read
 * from the fragment arguments. newInstance stores the given callback in a companion field shared
 * by every instance and creates the fragment with its arguments. onCreate then reads the two
 * strings, onCreateDialog puts them in the layout and wires the buttons, and onResume sizes the
 * window. The cancel button and the use-password button both just dismiss the dialog.
 */
package com.calritia.android.fragments.dialogs

import android.app.ActionBar
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.calritia.android.R
import app.strings.StringDecoder
import kotlin.jvm.JvmStatic

class BiometricDialogFragment : DialogFragment() {

    /**
     * Null until onCreate runs, or if the argument is absent, which leaves the matching TextView
     * empty.
     */
    private var mTitle: String? = null
    private var mMessage: String? = null

    interface BiometricDialogFragmentCallback {
        fun onResult(response: Boolean)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mTitle = arguments?.getString(StringDecoder.decode("6eL"))
        mMessage = arguments?.getString(StringDecoder.decode("6ec"))
    }

    override fun onResume() {
        super.onResume()
        // getDimension returns pixels as a float, and toInt truncates it; the width is applied
        // again on every resume, while the height wraps the content.
        val width = resources.getDimension(R.dimen.alert_dialog_width).toInt()
        dialog?.window?.setLayout(width, ActionBar.LayoutParams.WRAP_CONTENT)

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireActivity())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.fingerprint_dialog_container)
        // Together with the fragment-level flag set in newInstance, the back key and taps outside
        // the window do not close the dialog.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        val tvTitle = dialog.findViewById<View>(R.id.tv_confirm_fingerprint_to_continue) as TextView
        tvTitle.text = mTitle
        val messageText = dialog.findViewById<View>(R.id.tv_fingerprint_description) as TextView
        messageText.text = mMessage
        val cancelButton: Button = dialog.findViewById(R.id.btn_cancel_button)
        cancelButton.setOnClickListener {
            dialog.dismiss()
        }
        val secondDialogButton: Button = dialog.findViewById(R.id.btn_use_password_button)
        secondDialogButton.setOnClickListener {
            dialog.dismiss()
        }
        return dialog
    }

    override fun onDestroyView() {
        if (dialog != null && retainInstance) dialog?.setDismissMessage(null)
        super.onDestroyView()
    }

    companion object {

        /**
         * A public companion field: each newInstance call overwrites it, whichever instance is
         * showing.
         */
        var mBiometricDialogFragmentCallback: BiometricDialogFragmentCallback? = null
        val TAG: String = StringDecoder.decode("6ed")

        @JvmStatic
        fun newInstance(
            title: String?, message: String?,
            biometricDialogFragmentCallback: BiometricDialogFragmentCallback?
        ): BiometricDialogFragment {

            mBiometricDialogFragmentCallback = biometricDialogFragmentCallback

            val frag = BiometricDialogFragment()
            // DialogFragment copies this flag onto its dialog, so it matches the
            // setCancelable(false) call in onCreateDialog.
            frag.isCancelable = false

            val args = Bundle()
            args.putString(StringDecoder.decode("6ej"), title)
            args.putString(StringDecoder.decode("6e6M"), message)
            frag.arguments = args
            return frag
        }
    }
}
