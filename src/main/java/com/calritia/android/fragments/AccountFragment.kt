/*
 * Builds the account screen: onCreateView inflates the layout, wires the shortcut cards to web
 * view pages and fills the member card from the cached account details and access token, and
 * onViewCreated then binds a pager of account pages to a tab strip. The pager opens on the page
 * index held in MainApplication.typeOfAccountScreen, which is reset to 0 once used, so another
 * screen can pick the starting tab by setting it before navigating here. View references are kept
 * in fields only between onCreateView and onDestroyView, which clears them.
 */
package com.calritia.android.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.addCallback
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.app.build.MainApplication
import app.build.ReservationDirections
import app.adapter.AccountPagerAdapter
import app.navigation.dialogs.MainActivity
import app.build.R.drawable.blue_bwr_member_card
import app.build.R.drawable.diamond_bwr_member_card
import app.build.R.drawable.diamond_select_bwr_member_card
import app.build.R.drawable.gold_bwr_member_card
import app.build.R.drawable.platinum_bwr_member_card
import app.services.RemoteConfigManager
import app.config.ConfigKey
import app.strings.StringDecoder
import com.auth0.android.jwt.JWT
import com.calritia.android.R
import com.calritia.android.fragments.WebViewFragment.WebViewPages
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class AccountFragment : Fragment() {

    companion object {
        val TAG: String = StringDecoder.decode("657L")
    }

    /**
     * These stay nullable because they exist only while the view does; onDestroyView sets each
     * back to null.
     */
    private var mAccountActivityTabAdapter: AccountPagerAdapter? = null
    private var mView: View? = null
    private var mViewPager: ViewPager2? = null
    private var mSlidingTabLayout: TabLayout? = null
    private var mTabLayoutMediator: TabLayoutMediator? = null

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.accounts_status_activity_tab_layout, container, false)
        mSlidingTabLayout = mView?.findViewById(R.id.tl_account_status_activity)
        mViewPager = mView?.findViewById(R.id.vp_account_status_activity)
        var langCode = MainApplication.localeLanguageModule.retrieve()

        // Message center and digital wallet are hidden for this language
        if(langCode == StringDecoder.decode("6571")) {
            // The click listeners below are still set on these cards, but a GONE card cannot be
            // tapped.
            mView?.findViewById<CardView>(R.id.cv_message_center)?.visibility = View.GONE
            mView?.findViewById<CardView>(R.id.cv_digital_wallet)?.visibility = View.GONE
        }

        mView?.findViewById<CardView>(R.id.cv_message_center)?.setOnClickListener { openWebViewLink(WebViewPages.MESSAGE_CENTER) }

        mView?.findViewById<CardView>(R.id.cv_digital_wallet)?.setOnClickListener { openWebViewLink(WebViewPages.DIGITAL_WALLET) }

        mView?.findViewById<CardView>(R.id.cv_redeem_points)?.setOnClickListener { openWebViewLink(WebViewPages.REDEEM_POINTS) }

        // Must run after mView is inflated, because initFragment looks up its views through mView;
        // it runs before onViewCreated builds the pager.
        initFragment()
        mView?.findViewById<CardView>(R.id.cv_profile_and_preferences)?.setOnClickListener {
            openWebViewLink(
                WebViewPages.EDIT_ACCOUNT
            )
        }

        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mAccountActivityTabAdapter = AccountPagerAdapter(
            this
        )
        mViewPager!!.adapter = mAccountActivityTabAdapter
        // Keeps up to two pages on each side of the current one built, so switching between nearby
        // tabs does not recreate them.
        mViewPager!!.offscreenPageLimit = 2

        // Posting waits until the pager is attached and laid out, so the chosen page is applied;
        // e.g. a value of 1 opens the second tab now, and the reset to 0 makes the next visit open
        // the first.
        mViewPager!!.post {
            mViewPager!!.currentItem = MainApplication.typeOfAccountScreen
            MainApplication.typeOfAccountScreen = 0
        }

        // Titles come from the tab position: 0 and 1 use string resources and any later position
        // uses the decoded literal.
        mTabLayoutMediator = TabLayoutMediator(
            mSlidingTabLayout!!, mViewPager!!
        ) { tab, position ->
            if (position == 0) {
                tab.text = resources.getString(R.string.status)
            } else if (position == 1) {
                tab.text = resources.getString(R.string.activity)
            } else {
                tab.text = StringDecoder.decode("657P")
            }
        }

        // Attaching creates the tabs from the adapter and keeps them in sync with the pager, so it
        // has to come after the adapter is set.
        mTabLayoutMediator!!.attach()

        // Tied to viewLifecycleOwner, so the callback is removed with the view; back sends the
        // user to the home action instead of popping this screen.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner) {
            findNavController().navigate(R.id.action_home)

        }

    }

    override fun onDestroyView() {
        // The mediator is detached before the adapter is cleared so it stops listening to the
        // pager and adapter first.
        if (mTabLayoutMediator != null) mTabLayoutMediator!!.detach()
        mTabLayoutMediator = null
        mViewPager?.adapter = null
        mAccountActivityTabAdapter = null
        mSlidingTabLayout = null
        mViewPager = null
        mView = null
        super.onDestroyView()
    }

    /**
     * popUpTo nav_account with inclusive false clears anything above the account destination but
     * keeps it, so the web view sits directly on top of this screen. The page is passed as its
     * ordinal, so the order of WebViewPages entries is what the receiving screen sees.
     */
    private fun openWebViewLink(page: WebViewPages) {
        val navOptions =
            NavOptions.Builder().setPopUpTo(R.id.nav_account, false).build()
        findNavController().navigate(
            ReservationDirections.actionWebview(
                page = page.ordinal
            ), navOptions
        )
    }

    /**
     * Reads the cached account details and token and writes name, points, status, account number
     * and card background into the inflated views.
     */
    private fun initFragment() {
        val baseLevel = StringDecoder.decode("657c")
        try {
            val accountDetails = MainApplication.accountDetails
            // With no account details it returns before starting the progress indicator, leaving
            // the layout's default values.
            if (accountDetails == null) return
            MainActivity.startProgress()

            val userProfile = accountDetails!!.userProfile
            val firstName = userProfile.name.first
            val lastName = userProfile.name.last

            var formattedName = ""
            // Capitalizes only the first letter, e.g. "jOHN" becomes "John"; a one-letter name
            // such as "j" becomes "J" because substring(1) is empty.
            if (!firstName.isNullOrEmpty()) {
                formattedName =
                    firstName.substring(0, 1).uppercase() +
                        firstName.substring(1).lowercase()
            }
            // The space is added only when a last name exists, so a missing first name gives a
            // result such as " Smith".
            if (!lastName.isNullOrEmpty()) {
                formattedName += " "
                formattedName += (lastName.substring(0, 1).uppercase()
                        + lastName.substring(1).lowercase())
            }
            val totalPoints = accountDetails!!.pointsBalance
            val theMemberStatus = accountDetails!!.userProfile.rewards.loyaltyLevel

            val authToken = MainApplication.getCachedToken()
            // claims is null when no token or access token is cached, which leaves both accountNo
            // and memberId null.
            val claims = authToken?.accessToken?.let { JWT(it) }
            var accountNo = claims?.subject
            // The claim is read as a Long and turned back into text, e.g. 12345 becomes "12345"; a
            // missing claim gives null.
            val memberId = claims?.claims?.get("member_id")?.asLong()?.toString()
            // With Okta enabled the account number is taken from the member_id claim
            accountNo = if (RemoteConfigManager.get().appConfig.getBoolean(ConfigKey.OKTA)) {
                memberId
            } else {
                accountNo
            }

            val tvName =
                mView!!.findViewById<TextView>(R.id.tv_account_status_member_name)
            val tvPoints =
                mView!!.findViewById<TextView>(R.id.tv_account_status_member_points)
            val bgMemberCard = mView!!.findViewById<View>(R.id.bg_member_card)
            val tvMemberStatus =
                mView!!.findViewById<TextView>(R.id.tv_account_status_member_status)
            val tvAccountNo =
                mView!!.findViewById<TextView>(R.id.tv_account_status_member_account_number)

            tvName.text = formattedName

            // Points are shown only when the balance parses as an Int; text such as "1,200" or a
            // value beyond Int range leaves the view unchanged.
            totalPoints.toIntOrNull()?.let {
                tvPoints.text = getString(R.string.bwr_dashboard_points_message, it)
            }

            val baseLevelLabel = StringDecoder.decode("6575")
            val selectLevel = StringDecoder.decode("657e")
            // The base level shows its decoded label, the select level shows the localized
            // diamond_select string, and any other level is shown as it is, uppercased, e.g.
            // "gold" becomes "GOLD".
            val status = if (theMemberStatus.uppercase() == baseLevel) {
                getString(R.string.bwr_dashboard_status_message, baseLevelLabel.uppercase())
            } else if (theMemberStatus.uppercase() == selectLevel) {
                getString(R.string.bwr_dashboard_status_message,getString(R.string.diamond_select).uppercase())
            } else {
                getString(R.string.bwr_dashboard_status_message,theMemberStatus.uppercase())
            }

            tvMemberStatus.text =status

            // A null accountNo is formatted as the text "null".
            tvAccountNo.text = String.format(getString(R.string.bwr_dashboard_account_message), accountNo)



            // Levels are matched ignoring case; any level not listed falls back to the same blue
            // card as the base level.
            if (theMemberStatus.equals(baseLevel, true) ||
                theMemberStatus.equals(baseLevelLabel, true)) {
                bgMemberCard.background = ContextCompat.getDrawable(
                    requireActivity(), blue_bwr_member_card)
            } else if (theMemberStatus.equals("GOLD", true)) {
                bgMemberCard.background = ContextCompat.getDrawable(
                    requireActivity(), gold_bwr_member_card)
            }else if (theMemberStatus.equals("PLATINUM", true)) {
                bgMemberCard.background = ContextCompat.getDrawable(
                    requireActivity(), platinum_bwr_member_card)
            }else if (theMemberStatus.equals("DIAMOND", true)) {
                bgMemberCard.background = ContextCompat.getDrawable(
                    requireActivity(),diamond_bwr_member_card)
            }else if (theMemberStatus.equals(selectLevel, true)) {
                bgMemberCard.background = ContextCompat.getDrawable(
                    requireActivity(), diamond_select_bwr_member_card)
            }else {
                bgMemberCard.background = ContextCompat.getDrawable(
                    requireActivity(), blue_bwr_member_card)

            }

            MainActivity.stopProgress()

        }catch (e: Exception) {
            // Stopping here too keeps the progress indicator from staying on after a failure.
            MainActivity.stopProgress()
            // The exception is logged and not rethrown, so views filled before the failure keep
            // their values and the rest keep the layout defaults.
            MainApplication.loggingModule.error(
                TAG,
                StringDecoder.decode("657x"),
                mutableMapOf(StringDecoder.decode("657C") to e.cause, StringDecoder.decode("657S") to e.message)
            )
        }
    }
}
