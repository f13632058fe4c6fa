/*
 * Presents a chat-info bottom sheet showing a hotel name, opened fully expanded at screen height,
 * and runs a caller-supplied lambda once it is dismissed. newInstance sets the lambda and the name
 * directly on the instance. onCreateView inflates the layout, onViewCreated fills in the name and
 * wires the back button, and onCreateDialog adds a show listener that sizes the sheet and watches
 * how far it is dragged. A drag past a small threshold dismisses the sheet and a shorter one snaps
 * it back to expanded.
 */
package com.calritia.android.fragments.dialogs

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.calritia.android.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ChatInfoBottomSheetDialogFragment : BottomSheetDialogFragment() {
    /**
     * Set only by newInstance; when null, the hotel name text shows empty.
     */
    private var mHotelName: String? = null

    /**
     * This is set only in newInstance. A fragment built any other way skips the lambda on
     * dismiss, because the lambda is still uninitialised.
     */
    private lateinit var onDismiss: () -> Unit
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The style is set before inflating, using the app's bottom sheet theme.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)
        return inflater.inflate(R.layout.chat_info_bottomsheet, container, false)
    }

    @SuppressLint("PrivateResource")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        val fragment = this
        dialog.setOnShowListener { di: DialogInterface ->
            val d = di as BottomSheetDialog
            // design_bottom_sheet is the Material library's own container id for the sheet, which
            // is why this method suppresses the PrivateResource lint check.
            val bottomSheetInternal = d.findViewById<View>(R.id.design_bottom_sheet) as View
            val behavior = BottomSheetBehavior.from(bottomSheetInternal)

            // let the sheet fill its parent's height
            val params = bottomSheetInternal.layoutParams
            params.height = ViewGroup.LayoutParams.MATCH_PARENT

            // then set the peek height to the screen height
            val height = fragment.resources.displayMetrics.heightPixels
            // With the peek height equal to the full display height, the collapsed position
            // already shows the whole sheet, so any downward drag gives a negative slide offset.
            behavior.peekHeight = height
            // set the state to expanded to begin with
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            // Holds the last offset reported by onSlide; the settling check reads it.
            var offset: Float? = null
            // Example: dragging down a twentieth of the way reports about -0.05, which is above
            // -0.1, so the sheet snaps back; dragging a fifth of the way reports -0.2 and the
            // fragment is dismissed.
            val dismissOffset = -0.1f
            behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // while settling, snap back to expanded unless the sheet was dragged past the dismiss offset
                    if (newState == BottomSheetBehavior.STATE_SETTLING) {
                        if (offset!! > dismissOffset) {
                            behavior.state = BottomSheetBehavior.STATE_EXPANDED
                        } else {
                            fragment.dismiss()
                        }
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    offset = slideOffset
                }
            })

        }
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val backButton = view.findViewById<ImageView>(R.id.idChatInfoBack)
        // Filled from the field rather than from arguments.
        view.findViewById<TextView>(R.id.text_hotel_name).text = mHotelName
        val fragment = this

        backButton.setOnClickListener {
            fragment.dismiss()
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Reading a lateinit that was never set throws UninitializedPropertyAccessException;
        // catching it turns that case into null, after super.onDismiss has already run.
        val callback = try { onDismiss } catch (e: UninitializedPropertyAccessException) { null }
        callback?.invoke()
    }



    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
    }

    companion object {
        /**
         * The return type is the base BottomSheetDialogFragment, so callers see none of this
         * class's own members.
         */
        fun newInstance(onDismiss: () -> Unit,
                        hotelName: String?): BottomSheetDialogFragment {
            val fragment = ChatInfoBottomSheetDialogFragment()
            fragment.onDismiss = onDismiss
            fragment.mHotelName = hotelName
            return fragment
        }
    }
}
