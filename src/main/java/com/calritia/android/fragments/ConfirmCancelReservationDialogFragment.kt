/*
 * Shows a non-cancelable yes/no dialog and reports the chosen answer through a callback. Title,
 * message and optional button labels travel in the argument Bundle, so they survive recreation,
 * while the callback is held in an instance field plus a companion-level copy. newInstance fills
 * both. onCreate reads title and message back from the arguments, and onCreateDialog builds the
 * view, wires both buttons and applies any label overrides. onResume then sizes the window.
 */
package com.calritia.android.fragments

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.calritia.android.R
import app.strings.StringDecoder

/**
 * Yes/no confirmation dialog. The answer goes to the callback given to newInstance, and the dialog can only be
 * closed through its two buttons.
 */
class ConfirmCancelReservationDialogFragment : DialogFragment() {

    /**
     * Filled in onCreate from the arguments and read in onCreateDialog, which runs after onCreate.
     */
    private var mTitle: String? = null
    private var mMessage: String? = null
    /**
     * Not stored in the Bundle, so it is null after the system recreates the fragment; the button
     * handlers then use the companion copy.
     */
    private var mCallback: ConfirmCancelReservationDialogFragmentCallback? = null

    companion object {

        // Set by the latest newInstance call; used only by a dialog the system recreated, which has
        // lost its own callback.
        private var mCallbackFromDialog: ConfirmCancelReservationDialogFragmentCallback? = null

        /**
         * Puts title and message in a new Bundle. Both may be null, and the TextViews then show no
         * text.
         */
        fun newInstance(title: String?, message: String?, callback: ConfirmCancelReservationDialogFragmentCallback?): ConfirmCancelReservationDialogFragment {
            mCallbackFromDialog = callback
            return ConfirmCancelReservationDialogFragment().apply {
                mCallback = callback
                arguments = Bundle().apply {
                    putString(StringDecoder.decode("65Kq"), title)
                    putString(StringDecoder.decode("65KD"), message)
                }
            }
        }

        /**
         * Builds the base instance through the three-argument overload, then adds the two labels
         * to the Bundle it already created.
         */
        fun newInstance(title: String?, message: String?,
                        callback: ConfirmCancelReservationDialogFragmentCallback?, yesLabel: String?, noLabel: String?
        ): ConfirmCancelReservationDialogFragment {

            mCallbackFromDialog = callback
            return newInstance(title, message, callback).apply {
                // arguments cannot be null here because the three-argument overload always assigns
                // a Bundle.
                arguments!!.putString(StringDecoder.decode("65KU"), yesLabel)
                arguments!!.putString(StringDecoder.decode("65Ku"), noLabel)
            }
        }
    }
    /**
     * onResult receives true for the yes button and false for the no button.
     */
    interface ConfirmCancelReservationDialogFragmentCallback {
        fun onResult(result: Boolean)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requires arguments to be set, as newInstance does; a fragment created without them would
        // throw here.
        arguments!!.run {
            mTitle = getString(StringDecoder.decode("65sQ"))
            mMessage = getString(StringDecoder.decode("65sr"))
        }
    }

    override fun onResume() {
        super.onResume()
        // The dimension is converted to pixels and truncated to an Int, so the width is fixed
        // while the height still wraps the content.
        val width = resources.getDimension(R.dimen.alert_dialog_width).toInt()
        dialog!!.window!!.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireActivity())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        dialog.setContentView(R.layout.cancel_reservation_dialog)
        // Together with the next line, this means back presses and outside touches do nothing,
        // leaving the two buttons as the only way out.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)

        (dialog.findViewById<View>(R.id.tv_dialog_title) as TextView).text = mTitle
        (dialog.findViewById<View>(R.id.tv_dialog_message) as TextView).text = mMessage

        // The instance callback wins over the companion copy. If both are null, no result is
        // reported, but the dialog still dismisses.
        dialog.findViewById<View>(R.id.btn_cancel_reservation_dialog_yes).setOnClickListener {
            (mCallback ?: mCallbackFromDialog)?.onResult(true)
            dialog.dismiss()
        }

        dialog.findViewById<View>(R.id.btn_cancel_reservation_dialog_no).setOnClickListener {
            (mCallback ?: mCallbackFromDialog)?.onResult(false)
            dialog.dismiss()
        }

        // Optional custom button labels, only present when the five-argument newInstance was used.
        val yesLabel = arguments!!.getString(StringDecoder.decode("65sw"), null)
        val noLabel = arguments!!.getString(StringDecoder.decode("65sE"), null)

        // A null label keeps the text that the layout defines for the button.
        if (yesLabel != null) {
            val btnYes = dialog.findViewById<Button>(R.id.btn_cancel_reservation_dialog_yes)
            btnYes.text = yesLabel
        }

        if (noLabel != null) {
            val btnNo = dialog.findViewById<Button>(R.id.btn_cancel_reservation_dialog_no)
            btnNo.text = noLabel
        }

        return dialog
    }

    override fun onDestroyView() {
        if (dialog != null) {
            // Clears the dialog's dismiss message before the view is torn down, so no pending
            // dismiss Message stays attached to the dialog.
            dialog!!.setDismissMessage(null)
        }
        super.onDestroyView()
    }
}
