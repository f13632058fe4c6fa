/*
 * Binds a list of room bookings into cards, each showing a guest summary, price, bed info, rate
 * type and an image. The booking state decides which price and buttons appear: CLC, then
 * cancelled, then active. Active rooms are further narrowed by whether the reservation is upcoming
 * and modifiable. Button taps are forwarded to RoomActionListener with the bound position. The
 * info icon and the rate type open dialogs built here from the booking's policy and description
 * text.
 */
package app.adapter

import android.app.Dialog
import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.build.R
import app.booking.model2.RoomBooking
import app.adapter.ReservationTab as ReservationType
import app.auth.refresh.HotelUtils
import com.bumptech.glide.load.engine.DiskCacheStrategy
import app.strings.StringDecoder

class RoomListAdapter(
    private val mContext: Context,
    roomList: List<RoomBooking>?,
    private val mRoomImages: List<String>?,
    private val mListener: RoomActionListener
) : RecyclerView.Adapter<RoomListAdapter.RoomViewHolder>() {
    /**
     * Each callback receives the adapter position that was captured when the row was bound.
     */
    interface RoomActionListener {
        fun viewDetails(position: Int)
        fun onRoomCancel(position: Int)
        fun onRoomModify(position: Int)
    }

    /**
     * Holds a copy of the constructor list, or an empty list when null is passed, so later changes
     * to the caller's list are not seen; only this copy drives item count and binding.
     */
    private var mRoomList: List<RoomBooking>

    init {
        mRoomList = mutableListOf()
        if (roomList != null) {
            mRoomList = ArrayList(roomList)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RoomViewHolder {
        return RoomViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.room_component_adapter_item,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(
        holder: RoomViewHolder, position: Int
    ) {
        val room = mRoomList[position]
        // The plurals resource makes the adults wording agree with the count, for example 1 versus
        // 2 adults.
        val guests = mContext.resources.getQuantityString(
            R.plurals.adults,
            room.adultsNumber,
            room.adultsNumber
        )
        // The summary is the room label, then the room number, then the guests, joined with
        // decoded separator strings.
        var roomDetails = mContext.getString(R.string.room) + StringDecoder.decode("6oy") + room.roomNumber

        // The child part is added only when childNumber is nonzero; exactly 1 uses the singular
        // string and any other count uses the plural.
        if (room.childNumber == 0) {
            val roomDetailsRefs = roomDetails + StringDecoder.decode("6oQ") + guests
            roomDetails = roomDetailsRefs
        } else {

            val childrens = if (room.childNumber == 1) {
                room.childNumber.toString() + StringDecoder.decode("6or") + mContext.getString(R.string.child)
            } else
                room.childNumber.toString() + StringDecoder.decode("6or") + mContext.getString(R.string.children)


            val roomDetailsRefs = roomDetails + StringDecoder.decode("6oQ") + guests + StringDecoder.decode("6oW") + childrens
            roomDetails = roomDetailsRefs
        }

        holder.mRoomDetails.text = roomDetails
        // Every optional view is hidden first because holders are recycled, so a button or image
        // shown for an earlier row cannot carry over; the branches below switch back on only what
        // each state needs.
        holder.mBtnCancelRoom.visibility = View.GONE
        holder.mBtnModifyRoom.visibility = View.GONE
        holder.mLine.visibility = View.GONE
        holder.mRoomImage.visibility = View.GONE

        // The CLC check runs before the cancelled check, so a room that is both CLC and cancelled
        // shows no price, currency or banner.
        if (room.isCLC) {
            holder.mRoomAmount.visibility = View.GONE
            holder.mCurrency.visibility = View.GONE
            holder.mCancelBannerLayout.visibility = View.GONE
        } else
            if (room.isCancelled) {
                holder.mRoomImage.visibility = View.VISIBLE
                holder.mCancelBannerLayout.visibility = View.VISIBLE
                holder.mRoomAmount.visibility = View.VISIBLE
                holder.mCurrency.visibility = View.VISIBLE
                holder.mCurrency.text = room.roomCurrency
                // Offline cancellations show the room-only price, while other cancellations show
                // the full roomAmount.
                if (room.isCancelledOffline) {
                    // show only room price
                    holder.mRoomAmount.text = room.onlyRoomPrice
                } else {
                    holder.mRoomAmount.text = room.roomAmount
                }
            } else {

                // Active rooms first get both buttons, the line and the price; the
                // reservation-type check below then narrows this down.
                holder.mBtnCancelRoom.visibility = View.VISIBLE
                holder.mBtnModifyRoom.visibility = View.VISIBLE
                holder.mLine.visibility = View.VISIBLE
                holder.mRoomAmount.visibility = View.VISIBLE
                holder.mCurrency.visibility = View.VISIBLE
                holder.mRoomAmount.text = room.onlyRoomPrice
                holder.mCurrency.text = room.roomCurrency

                // The comparison is against the enum ordinal, so it depends on the declaration
                // order of ReservationTab; non-upcoming rooms end up with both buttons and the
                // line hidden again.
                if (room.reservationType == ReservationType.UPCOMING.ordinal) {
                    if (room.isModify) {
                        holder.mBtnModifyRoom.visibility = View.VISIBLE
                    } else holder.mBtnModifyRoom.visibility = View.GONE
                    holder.mBtnCancelRoom.visibility = View.VISIBLE
                } else {
                    holder.mBtnModifyRoom.visibility = View.GONE
                    holder.mBtnCancelRoom.visibility = View.GONE
                    holder.mLine.visibility = View.GONE
                }

                holder.mCancelBannerLayout.visibility = View.GONE
            }


        holder.mBedInfo.text = room.bedInfo

        holder.mRateType.text = StringDecoder.decode("6ow") + room.rateType


        // The HotelUtils extension appends a question-mark icon to the rate text, sized by
        // dp_twenty in both width and height.
        with(HotelUtils) { holder.mRateType.addImage(
            StringDecoder.decode("6oE"),
            R.drawable.question_mark_black_icon,
            mContext.resources.getDimensionPixelOffset(R.dimen.dp_twenty),
            mContext.resources.getDimensionPixelOffset(R.dimen.dp_twenty)
        ) }

        holder.mViewRoomDetails.text = mContext.getString(R.string.view_details)
        holder.mViewRoomDetails.paintFlags =
            holder.mViewRoomDetails.paintFlags or Paint.UNDERLINE_TEXT_FLAG


        // Taps are forwarded with the position captured at bind time.
        holder.mViewRoomDetails.setOnClickListener {
            if (mListener != null)
                mListener.viewDetails(position)
        }


        // use the image for this position, falling back to the first one
        var roomImageUrl = StringDecoder.decode("6og")
        // With three images, position 1 uses the second image and position 4 falls back to the
        // first. A null or empty image list keeps the decoded default URL.
        if (mRoomImages != null && mRoomImages.isNotEmpty() && position < mRoomImages.size) {
            roomImageUrl = mRoomImages[position].trim()
        } else if (mRoomImages != null && mRoomImages.isNotEmpty()) {
            roomImageUrl = mRoomImages[0].trim()
        }
        // A blank URL skips loading and leaves the image visibility as the state branches above
        // set it.
        if (roomImageUrl.isNotEmpty()) {
            holder.mRoomImage.visibility = View.VISIBLE
            // Loads the image with a header placeholder and with disk caching turned off.
            HotelUtils.loadImage(
                holder.mRoomImage, roomImageUrl,
                R.drawable.navbar_default_header, true, DiskCacheStrategy.NONE
            )
        }

        holder.mBtnCancelRoom.setOnClickListener {
            if (mListener != null)
                mListener.onRoomCancel(position)
        }

        holder.mBtnModifyRoom.setOnClickListener {
            if (mListener != null)
                mListener.onRoomModify(position)
        }

        holder.mInfoIcon.setOnClickListener {
            val cancellationPolicy: String? = room.cancellationPolicy
            // The policies dialog opens only when both the cancellation and payment policies are
            // non-null; if either is missing, the tap does nothing.
            if (cancellationPolicy != null) {
                val paymentPolicy: String? = room.paymentPolicy
                if (paymentPolicy != null) {
                    showPoliciesDialog(cancellationPolicy, paymentPolicy)
                }
            }
        }

        holder.mRateType.setOnClickListener {
            val roomDescription: String? = room.roomDescription
            // The rate-type tap opens a dialog only when the room has a description.
            if (roomDescription != null) {
                createRateTypeDialog(roomDescription)
            }
        }
    }

    /**
     * Shows the description in a cancelable alert under the "more information" title.
     */
    private fun createRateTypeDialog(description: String) {
        val alert: AlertDialog.Builder =
            AlertDialog.Builder(
                mContext
            )
        alert.setTitle(mContext.getString(R.string.more_information))
        alert.setMessage(description)
        alert.setCancelable(true)
        alert.create().show()
    }

    /**
     * Builds a title-less custom dialog that the back button and outside taps cannot dismiss, so
     * the close icon is the only way to close it.
     */
    private fun showPoliciesDialog(cancellationPolicy: String, paymentPolicy: String) {
        val mDialog = Dialog(
            mContext,
        )
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mDialog.setContentView(R.layout.alert_dialog_room_policies)
        mDialog.setCancelable(false)
        mDialog.setCanceledOnTouchOutside(false)

        val tvCancellationPolicyDesc =
            mDialog.findViewById<TextView>(R.id.tv_room_cancellation_policy_description)
        tvCancellationPolicyDesc.text = cancellationPolicy

        val tvPaymentPolicyDesc = mDialog.findViewById<TextView>(R.id.tv_room_payment_policy_description)
        tvPaymentPolicyDesc.text = paymentPolicy

        val imgClose = mDialog.findViewById<ImageView>(R.id.img_room_policies_close_icon)
        imgClose.setOnClickListener(View.OnClickListener {
            mDialog.dismiss()
        })

        mDialog.create()
        mDialog.show()

    }

    /**
     * Counts the copied list, not the list passed by the caller.
     */
    override fun getItemCount(): Int {
        return mRoomList.size
    }

    /**
     * Looks up each child view once per inflated row, so rebinding a recycled holder does not
     * repeat findViewById.
     */
    inner class RoomViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val mRoomDetails: TextView = view.findViewById(R.id.tv_room_adults_number)
        val mRoomImage: ImageView = view.findViewById(R.id.img_room_image)
        val mInfoIcon: ImageView = view.findViewById(R.id.img_room_info_blue)
        val mBedInfo: TextView = view.findViewById(R.id.tv_bed_info)
        val mViewRoomDetails: TextView = view.findViewById(R.id.tv_view_room_details)
        val mRateType: TextView = view.findViewById(R.id.tv_rate_type)
        val mRoomAmount: TextView = view.findViewById(R.id.tv_room_amount)
        val mCurrency: TextView = view.findViewById(R.id.tv_room_amount_currency)
        val mBtnCancelRoom: Button = view.findViewById(R.id.btn_cancel_room)
        val mBtnModifyRoom: Button = view.findViewById(R.id.btn_modify_room)
        val mCancelBannerLayout: ConstraintLayout = view.findViewById(R.id.cl_cancelled_banner)
        val mLine: View = view.findViewById(R.id.line_view)
    }
}
