/*
 * Pages through a list of reservations, creating one UpcomingReservationViewPagerFragment per
 * position. reservationItem is a public var that is read on every count and create call.
 */
package app.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.navigation.directions.models.Reservation
import com.calritia.android.fragments.UpcomingReservationViewPagerFragment

class ReservationPagerAdapter(parentFragment: Fragment, var reservationItem: List<Reservation>) : FragmentStateAdapter(parentFragment) {

    override fun getItemCount(): Int {
        return reservationItem.size
    }

    override fun createFragment(position: Int): Fragment {
        return UpcomingReservationViewPagerFragment.newInstance(reservationItem[position])
    }
}
