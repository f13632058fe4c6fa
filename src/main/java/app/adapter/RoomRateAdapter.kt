/*
 * Fills a cancellation list with one row per room reservation, showing the guest count, bed and
 * rate text, room number, occupancy and status icons. Occupancy and a qualifier-driven smoking
 * icon come from the rate details list, matched on the category code of the reservation's first
 * room. A row can be selected only while its cancel-by date is still ahead and it is not deleted,
 * canceled or in an excluded status; otherwise a lock icon replaces the checkbox. Checkbox changes
 * go to the SelectionListener by adapter position, and the adapter reads selection back from each
 * reservation's isSelected.
 */
package app.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import app.build.R
import app.booking.model2.RoomDescription
import app.booking.model2.RoomInventory as RoomDetails
import app.booking.model2.RoomReservation
import app.auth.refresh.HotelDateFormatter
import app.auth.refresh.HotelUtils
import app.ui.binding.ItemCancelReservationBinding
import java.text.ParseException
import app.strings.StringDecoder

class RoomRateAdapter(private val context: Context,
                      private val items: List<RoomReservation>,
                      private val mRateDetailsByLegsList: List<RoomDescription>,
                      private val mItemListener: SelectionListener
): ArrayAdapter<RoomReservation>(context, 0, items) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val rowItem = getItem(position)

        // The inflater is fetched through getSystemService with a decoded service name and cast,
        // so a result of another type throws ClassCastException.
        val inflater = context.getSystemService(StringDecoder.decode("6o3")) as LayoutInflater
        // A recycled row is bound to its existing views instead of being inflated again.
        val binding = if(convertView == null)
            ItemCancelReservationBinding.inflate(inflater, parent, false)
        else
            ItemCancelReservationBinding.bind(convertView)

        // calculate the total number of guest
        val totalNumGuest: Int? = rowItem?.let {
            // For example, 2 adults and 1 child give 3, which picks the plural guests label; 1 or
            // 0 gets the singular.
            it.numAdult + it.numChild
        }
        totalNumGuest?.let {

            binding.checkReservationNumberRoomText.text =
                if (it > 1)  context.getString(R.string.bottom_bar_guests) else context.getString(R.string.bottom_bar_guest)
        }

        binding.checkReservationNumberRoom.text = totalNumGuest.toString()

        // The old listener is removed first so that setting isChecked from the model on a recycled
        // row does not fire toggleSelection for some other position.
        binding.cbCheckBox.setOnCheckedChangeListener(null);
        binding.cbCheckBox.isChecked = rowItem?.isSelected ?: false


        // The new checked state is ignored and the owner is asked to toggle the position. The call
        // happens only when the cancel date is ahead and the reservation is not deleted, not
        // canceled and its status does not match the decoded code.
        binding.cbCheckBox.setOnCheckedChangeListener { _: CompoundButton?, _: Boolean ->
            if(isCancelDateInFuture(rowItem)) {
                if ((rowItem != null && rowItem.isDeleted == false)
                    && !rowItem.roomResvStatus.equals(StringDecoder.decode("6om"), ignoreCase = true)
                    && (rowItem != null && rowItem.isCanceled == false)) {
                    mItemListener.toggleSelection(position)
                }
            }
        }

        // Tapping anywhere on the row flips the checkbox, which runs the listener above.
        binding.root.setOnClickListener{
            binding.cbCheckBox.isChecked = !binding.cbCheckBox.isChecked
        }

        // Outside the cancel window the row always shows the lock; inside it, only deleted,
        // canceled or status-matched rows do.
        if (isCancelDateInFuture(rowItem)) {
            if ((rowItem != null && rowItem.isDeleted == true)
                || rowItem?.roomResvStatus.equals(StringDecoder.decode("6oa"), ignoreCase = true)
                || (rowItem != null && rowItem.isCanceled == true)
            ) {
                binding.ivCancelledLocker.visibility = View.VISIBLE
                binding.cbCheckBox.visibility = View.GONE
            }else {
                binding.ivCancelledLocker.visibility = View.GONE
                binding.cbCheckBox.visibility = View.VISIBLE
            }

        }else {
            binding.ivCancelledLocker.visibility = View.VISIBLE
            binding.cbCheckBox.visibility = View.GONE
        }

        // Only the first room detail is read, and an empty list makes get(0) throw.
        val roomDetails: RoomDetails? = rowItem?.ratePlan?.getRoomDetailsList()?.get(0)
        binding.tvBedDetail.text = roomDetails?.roomBedInfo

        binding.tvRateType.text =  rowItem?.ratePlan?.shortDescription

        // A null reservation shows the text null here, because toString is called on a null leg
        // number.
        binding.tvRoomDetail.text = context.resources.getString(R.string.room_cap, rowItem?.legNumber.toString())

        // the category code of the first room selects the rate details for occupancy and the smoking icon
        val roomCategoryCode = rowItem?.ratePlan?.getRoomDetailsList()?.get(0)?.roomCategoryCode
        val maxOccupancy = getMaxOccupancyForCategory(roomCategoryCode)


        // A value of 0 means no rate detail matched the category.
        binding.tvBedCount.text = maxOccupancy.toString()

        // Reset before the check because a recycled row may still show the icon.
        binding.ivSmoking.visibility = View.GONE

        roomCategoryCode?.let {
            val isSmoking = hasRoomDescriptionQualifier(it)
            if(isSmoking)
                binding.ivSmoking.visibility = View.VISIBLE
        }

        if (rowItem?.isCanceled == true) {
            binding.tvCanceled.visibility = View.VISIBLE
        } else {
            binding.tvCanceled.visibility = View.GONE
        }
        return binding.root
    }

    /**
     * Find in the rate details the entry for the given category code and check
     * whether its roomDescriptionQualifier contains the qualifier key
     * @return true if the smoking icon should be shown
     */
    private fun hasRoomDescriptionQualifier(roomCategoryCode: String) : Boolean {
        // The first entry whose category matches, ignoring case, decides the result; later matches
        // are ignored, and no match returns false.
        mRateDetailsByLegsList.forEach { roomDescription ->
            if(roomCategoryCode.equals(roomDescription.id?.roomCategory, ignoreCase = true)) {
                return roomDescription.roomDescriptionQualifier.containsKey(StringDecoder.decode("6oK"))
            }
        }
        return false
    }

    /**
     * Find in the rate details the maxOccupancy for a specific category code
     *  @param category this is the category code
     *  @return int value of maxOccupancy in rate details
     */
    private fun getMaxOccupancyForCategory(category: String?) : Int{
        // Kotlin's nullable equals lets a null category match only an entry whose roomCategory is
        // null, and an entry with a null id throws before it can match.
        mRateDetailsByLegsList.forEach { roomDescription ->
            if(category.equals(roomDescription.id!!.roomCategory, ignoreCase = true))  {
                return roomDescription.maxOccupancy
            }
        }
        return 0
    }


    /* In case of error, assume that this is future date cancel policy */
    private fun isCancelDateInFuture(rowItem: RoomReservation?): Boolean {

        // Parses cancelByDate with the shared cancellation format and leaves the comparison with
        // the current date to HotelDateFormatter.isInFuture.
        try {
            if (rowItem?.reservationPolicies != null) {
                val format = HotelUtils.dateUtils?.mCancelationDateFormat
                val desc = rowItem.reservationPolicies?.cancelByDate
                val selectedDate = format?.parse(desc)
                val result = HotelDateFormatter.isInFuture(selectedDate)
                return result
            }

        } catch (exception: ParseException) {
            Log.e(this::class.java.canonicalName, StringDecoder.decode("6o9"), exception)
        }

        // without a policy, or with an unparsable date, the cancel date counts as in the future
        return true
    }

    /**
     * Receives the position of a selectable row whose checkbox changed; the adapter holds no
     * selection state of its own.
     */
    interface SelectionListener {
        fun toggleSelection(position: Int)

    }
}
