/*
 * Gives a two-page ViewPager2 its fragments: position 0 builds the status fragment and position 1
 * the activity fragment. Any other position gets a plain, empty Fragment.
 */
package app.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.calritia.android.fragments.AccountActivityFragment
import com.calritia.android.fragments.AccountStatusFragment

class AccountPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> AccountStatusFragment()
            1 -> AccountActivityFragment()
            else -> Fragment()
        }
    }

    override fun getItemCount(): Int = 2
}
