/*
 * Shows a non-cancelable dialog with a title, a message and a close button. newInstance builds the
 * fragment with two strings in its arguments bundle, and onCreate reads a title and message from
 * the arguments into fields. onCreateDialog then places them in the layout, and onResume fixes the
 * window width once the dialog exists.
 */
package app.ui.screens

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.build.R
import app.strings.StringDecoder

class DoorNotOpenedDialog : DialogFragment() {

    private var mMessage: String? = null
    private var mTitle: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The arguments must be set, as newInstance does; without them this line throws.
        val args = arguments!!
        mTitle = args.getString(StringDecoder.decode("6u4"))
        mMessage = args.getString(StringDecoder.decode("6u3"))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireActivity()).apply {
            // The window has no title bar, so the layout's own title text is the only heading, and
            // neither the back button nor a touch outside closes the dialog.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            setContentView(R.layout.door_not_opened_dialog_container)

            //Set Title
            val title = findViewById<TextView>(R.id.unable_to_connect)
            title.text = mTitle

            //Set Message
            val message = findViewById<TextView>(R.id.door_not_opened_description)
            message.text = mMessage

            //Set Close Button
            val clButton = findViewById<View>(R.id.close_button)
            clButton.setOnClickListener { dismiss() }
        }
    }

    override fun onDestroyView() {
        // For a retained fragment, the dismiss message is cleared so that tearing down the view
        // doesn't dismiss the retained dialog through it.
        if (dialog != null && retainInstance) {
            dialog!!.setDismissMessage(null)
        }

        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        val dialogWidth = resources.getDimension(R.dimen.alert_dialog_width).toInt()
        // The window is sized here, after the dialog has been created, to the fixed dimension
        // width and to its content height.
        dialog!!.window!!.setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    companion object {
        val TAG = StringDecoder.decode("6uK")

        fun newInstance(title: String?, message: String?) = DoorNotOpenedDialog().apply {
            isCancelable = false
            arguments = Bundle().apply {
                putString(StringDecoder.decode("6uq"), title)
                putString(StringDecoder.decode("6uD"), message)
            }
        }
    }
}
