/*
 * Feeds a three-tab ViewPager2 of reservations, with tabs in listTab order: upcoming, past,
 * cancelled. createFragment stores each fragment it builds in a field. setUpcomingReservation
 * later pushes each tab's list into those stored fragments, looking the list up by ReservationTab
 * ordinal. setBookingNumberFolioListMap only stores its map, and the map reaches the past tab on
 * the next setUpcomingReservation call, so it must be set before that call.
 */
package app.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.navigation.directions.models.Reservation
import com.calritia.android.fragments.AllReservationFragment
import com.calritia.android.fragments.ReservationMode
import com.calritia.android.fragments.UpcomingFragment

class ReservationPagerAdapter2(private val parentFragment: Fragment) :
    FragmentStateAdapter(parentFragment) {
    private var currentReservationFragment: UpcomingFragment? = null
    private var pastReservationFragment: AllReservationFragment? = null
    private var cancelledReservationFragment: AllReservationFragment? = null
    private val listTab = listOf(
        ReservationTab.UPCOMING,
        ReservationTab.PAST,
        ReservationTab.CANCELLED,
    )
    /**
     * Keys are ReservationTab ordinals, the same keys setUpcomingReservation reads from the map it
     * receives.
     */
    private var reservationsMap: Map<Int, List<Reservation>> = mapOf(
        ReservationTab.UPCOMING.ordinal to emptyList(),
        ReservationTab.PAST.ordinal to emptyList(),
        ReservationTab.CANCELLED.ordinal to emptyList(),
    )
    private var bookingNumbersMap: Map<String, Boolean> = mutableMapOf()

    override fun getItemCount(): Int = listTab.size

    /**
     * Each fragment is kept in a field so that setUpcomingReservation can push data into it. A
     * repeat request for the same position creates a new instance and replaces the cached one.
     */
    override fun createFragment(position: Int): Fragment =
        when (listTab[position]) {
            ReservationTab.UPCOMING -> UpcomingFragment.newInstance(parentFragment)
                .also { currentReservationFragment = it }

            ReservationTab.PAST -> AllReservationFragment.newInstance(
                parentFragment,
                ReservationMode.PAST_RESERVATION
            ).also { pastReservationFragment = it }

            ReservationTab.CANCELLED -> AllReservationFragment.newInstance(
                parentFragment,
                ReservationMode.CANCELED_RESERVATION
            ).also { cancelledReservationFragment = it }
        }


    /**
     * Tabs not yet created keep null fields and are skipped by the safe calls. createFragment does
     * not replay this data. A key missing from the map passes null to setReservation.
     */
    fun setUpcomingReservation(map: Map<Int, List<Reservation>>) {
        reservationsMap = map
        currentReservationFragment?.setReservation(map[ReservationTab.UPCOMING.ordinal])
        pastReservationFragment?.setReservation(map[ReservationTab.PAST.ordinal])
        // Only the past tab receives the booking-number map, and it is sent again on every call
        // with whatever value was stored last.
        pastReservationFragment?.setBookingNumberFolioListMap(bookingNumbersMap)
        cancelledReservationFragment?.setReservation(map[ReservationTab.CANCELLED.ordinal])
    }

    fun setBookingNumberFolioListMap(bookingNumberMap: Map<String, Boolean>) {
        bookingNumbersMap = bookingNumberMap
    }

}
