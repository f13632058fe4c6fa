/*
 * Serves a list of fragments to a HotelViewPager, showing pages at half width unless there is just
 * one. Each time a different page becomes primary, it asks the pager to measure that page's view.
 */
package app.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.build.widget.HotelViewPager

class MeasuredFragmentPagerAdapter(fm: FragmentManager?, mFragments: MutableList<out Fragment>) : FragmentPagerAdapter(fm!!, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val mFragments: MutableList<Fragment> = mFragments as MutableList<Fragment>

    /**
     * -1 matches no position, so the first primary page is always measured.
     */
    private var mCurrentPosition = -1

    override fun getItem(position: Int): Fragment {
        return mFragments[position]
    }

    override fun getCount(): Int {
        return mFragments.size
    }

    override fun getPageWidth(position: Int): Float {
        // Each page takes half the pager width, so two show side by side; a lone page fills the
        // whole width.
        var weight = 0.5f
        if (mFragments.size == 1) {
            weight = 1.0f
        }
        return weight
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        super.setPrimaryItem(container, position, obj)
        if (position != mCurrentPosition) {
            val fragment = obj as Fragment
            // The container must be a HotelViewPager, or this cast throws ClassCastException.
            val pager = container as HotelViewPager
            // The position is recorded only once the view exists, so a page made primary before
            // its view is created is measured on a later call.
            if (fragment.view != null) {
                mCurrentPosition = position
                pager.measureCurrentView(fragment.view)
            }
        }
    }

}
