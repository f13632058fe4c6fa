/*
 * Creates one RoomDetailsItemFragment page per booked room for a ViewPager2 hosted by a parent
 * fragment.
 */
package app.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.booking.model2.Reservation2
import app.booking.model2.RoomBooking
import app.booking.model2.RoomDescription
import app.booking.model2.RoomReservation
import com.calritia.android.fragments.RoomDetailsItemFragment

class RoomDetailsPagerAdapter(
    parentFragment: Fragment,
    private val roomList: List<RoomBooking>,
    private val mDetailList: List<RoomReservation>,
    private val mRateDetailsByLegsList: List<RoomDescription>,
    private val mCheckReservation: Reservation2?,
    private val mUUID: String?,
    private val mResort: String?
) : FragmentStateAdapter(parentFragment) {

    /**
     * The page count follows roomList alone; the other lists go whole to every page and are not
     * indexed by position.
     */
    override fun getItemCount(): Int = roomList.size
    override fun createFragment(position: Int): Fragment {
        // Each page gets its own room, fresh ArrayList copies of the shared detail and rate lists,
        // and the same reservation, UUID and resort.
        return RoomDetailsItemFragment.newInstance(
            roomList[position],
            ArrayList(mDetailList),
            ArrayList(mRateDetailsByLegsList),
            mCheckReservation,
            mUUID,
            mResort
        )
    }
}
