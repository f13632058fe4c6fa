/*
 * Shows a yes/no dialog that cannot be cancelled, with a title and message from the fragment
 * arguments, and reports the choice as true or false through a callback before dismissing.
 * newInstance stores the callback both on the new instance and in a companion field, and the
 * button handlers use the instance's callback first, falling back to the companion one. onCreate
 * reads the strings, onCreateDialog builds the layout and handlers, and onResume sets the window
 * width.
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

class ClearCredentialsDialogFragment : DialogFragment() {

    private var mTitle: String? = null
    private var mMessage: String? = null
    /**
     * Kept only on this object, not in the arguments bundle.
     */
    private var mCallback: ClearCredentialsDialogCallback? = null

    interface ClearCredentialsDialogCallback {
        fun onResult(response: Boolean)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mTitle = arguments?.getString(StringDecoder.decode("6e4"))
        mMessage = arguments?.getString(StringDecoder.decode("6e3"))
    }

    override fun onResume() {
        super.onResume()
        // The dimension is in pixels and is truncated to an Int; the height wraps the content and
        // is reapplied on every resume.
        val width = resources.getDimension(R.dimen.alert_dialog_width).toInt()
        dialog?.window?.setLayout(width, ActionBar.LayoutParams.WRAP_CONTENT)

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireActivity())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.alert_dialog_yes_no)
        // The back key and outside touches are ignored, so only the yes and no buttons close the
        // dialog. The fragment's own flag is what DialogFragment applies to its dialog.
        isCancelable = false
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        val tvTitle = dialog.findViewById<View>(R.id.tv_title) as TextView
        tvTitle.text = mTitle
        val messageText = dialog.findViewById<View>(R.id.tv_message) as TextView
        messageText.text = mMessage

        // Yes is looked up as a TextView and no as a Button; both accept click listeners the same
        // way, since Button extends TextView.
        val yesButton: TextView = dialog.findViewById(R.id.btn_yes)
        yesButton.setOnClickListener {
            (mCallback ?: mClearCredentialsDialogCallback)?.onResult(true)
            dialog.dismiss()
        }
        val noButton: Button = dialog.findViewById(R.id.btn_no)
        noButton.setOnClickListener {
            (mCallback ?: mClearCredentialsDialogCallback)?.onResult(false)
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
         * Set by the latest newInstance call; used only by a dialog the system recreated, which
         * has lost its own callback.
         */
        private var mClearCredentialsDialogCallback: ClearCredentialsDialogCallback? = null

        @JvmStatic
        fun newInstance(
            title: String?, message: String?,
            clearCredentialsCallback: ClearCredentialsDialogCallback?
        ): ClearCredentialsDialogFragment {

            // Each call overwrites this, so if two dialogs exist, the fallback is the callback
            // from the most recent call.
            mClearCredentialsDialogCallback = clearCredentialsCallback

            val frag = ClearCredentialsDialogFragment()
            frag.mCallback = clearCredentialsCallback

            val args = Bundle()
            args.putString(StringDecoder.decode("6e64"), title)
            args.putString(StringDecoder.decode("6e63"), message)
            frag.arguments = args
            return frag
        }
    }
}
