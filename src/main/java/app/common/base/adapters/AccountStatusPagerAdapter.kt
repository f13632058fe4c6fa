package app.common.base.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.build.R
import com.calritia.android.fragments.AccountActivityFragment
import com.calritia.android.fragments.AccountStatusFragment

/** The account's status page (0) and activity page (1), titled for their tabs. */
class AccountStatusPagerAdapter(fm: FragmentManager, private val host: Fragment) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment =
        if (position == 0) AccountStatusFragment() else AccountActivityFragment()

    override fun getCount(): Int = 2

    override fun getPageTitle(position: Int): CharSequence =
        host.getString(if (position == 0) R.string.status else R.string.activity)
}
