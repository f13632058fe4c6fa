/*
 * Shows a loyalty member's tier status: a nights progress bar, nights counts and tier-specific
 * benefit texts, all filled from the user summary held by a ReviewViewModel. onCreate gets the
 * view model, scoped to the host activity; onCreateView inflates and binds the views, registers an
 * observer on the view model's userData and asks the view model to show its review prompt; onStart
 * then asks the view model to load data. Each summary the observer receives is mapped to view text
 * and visibility by a chain of case-insensitive comparisons of the loyalty level against decoded
 * level names.
 */
package com.calritia.android.fragments

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.calritia.android.R
import java.util.Locale
import app.viewmodel.ReviewViewModel
import com.app.build.MainApplication
import app.navigation.dialogs.MainActivity
import app.auth.refresh.CreatorViewModelFactory
import app.strings.StringDecoder

/**
 * Every view field is nullable, stays null until onCreateView binds it, and is read only from the
 * userData observer, so the observer needs onCreateView to have run first.
 */
class AccountStatusFragment : Fragment() {

    private var mView: View? = null
    private var mActivity: Activity? = null
    private var mViewModel: ReviewViewModel? = null
    private var mMemberNextBenefitsTitleTextView: TextView? = null
    private var mMemberNextTierBonusPointsTextView: TextView? = null
    private var mPointsNeverExpire: TextView? = null
    private var mMemberNeverExpireTextView: TextView? = null
    private var mDashboardNightsProgressBar: ProgressBar? = null
    private var mNightsNeedsToNextTierText: TextView? = null
    private var mNights: TextView? =null
    private var mAccountStatusTotalNights: TextView? = null
    private var mTextProgressToward: TextView? = null

    companion object {
        fun newInstance(): AccountStatusFragment {
            return AccountStatusFragment()
        }
        /**
         * Decoded once, when the companion object is initialised; used as the log tag when
         * initFragment fails.
         */
        val TAG = StringDecoder.decode("65yV")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fragment that is not attached returns null here, so mViewModel stays null and
        // initFragment skips observing.
        mActivity = activity
        mActivity?.let {
            // ViewModelProvider keys on the activity and the class, so the factory lambda runs
            // only when the activity holds no ReviewViewModel yet; other fragments of the same
            // activity get the same instance.
            mViewModel = CreatorViewModelFactory(
                ReviewViewModel::class
            ) {
                ReviewViewModel()
            }.let { factory ->
                ViewModelProvider(
                    mActivity as FragmentActivity,
                    factory
                ).get(ReviewViewModel::class.java)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.fragment_account_status, container, false)
        mView!!.let {
            mMemberNextBenefitsTitleTextView = it.findViewById(R.id.txt_bwr_current_benefits_next_textview)

            mMemberNextTierBonusPointsTextView = it.findViewById(R.id.txt_bwr_bonus_points_next_textview)

            mPointsNeverExpire = it.findViewById(R.id.txt_bwr_exclusive_next_textview)

            mMemberNeverExpireTextView = it.findViewById(R.id.txt_bwr_never_expire_next_textview)

            mDashboardNightsProgressBar = it.findViewById(R.id.pb_dashboard_nights_progress_bar)

            mNightsNeedsToNextTierText = it.findViewById(R.id.txt_account_status_nights)

            mNights = it.findViewById(R.id.txt_nights_text)

            mAccountStatusTotalNights = it.findViewById(R.id.txt_account_status_total_nights)

            mTextProgressToward = it.findViewById(R.id.txt_progress_toward)

        }
        // Runs after every view field is bound, because the observer it registers writes to those
        // fields.
        initFragment()

        val context: Context? = context
        context?.let { mViewModel!!.displaySolicitReview(it) }
        return mView
    }
    
    /**
     * The try covers only starting the progress indicator and registering the observer; the
     * observer body runs later, once for each summary userData emits.
     */
    private fun initFragment() {
        try {
            // Stopped at the end of the try, straight after the observer is registered, not when a
            // summary arrives.
            MainActivity.startProgress()

            val userData = mViewModel?.userData
            if (userData != null) {
                // Tied to the view lifecycle, so the observer is removed when the view is
                // destroyed and registered again by the next onCreateView.
                userData.observe(viewLifecycleOwner) { summary ->

                    summary?.let {
                        var loyaltyLevel: String? = it.userProfile.rewards.loyaltyLevel
                        val vip: Boolean = it.userProfile.rewards.vip


                        val nextLoyaltyLevelText: String? = it.userProfile.rewards.nextLoyaltyLevel
                        val nightsNeedsToNextTierInt: Int = it.userProfile.rewards.nightsToNextTier
                        val nightsToLevel: Int = it.userProfile.club.nightsToNextTier
                        // Nights earned so far. Example: club nightsToNextTier 10 and rewards
                        // nightsToNextTier 4 give 6, so the bar shows 6 of 10 and the text reads
                        // "6".
                        val nightsEarnedInt = nightsToLevel - nightsNeedsToNextTierInt

                        mDashboardNightsProgressBar!!.max = nightsToLevel
                        mDashboardNightsProgressBar!!.progress = nightsEarnedInt
                        mNightsNeedsToNextTierText!!.text = nightsEarnedInt.toString()

                        val club = it.userProfile?.club
                        val tierLevel = club?.code

                        // Once hidden, this view stays GONE for the life of the view, because no
                        // branch makes it visible again.
                        if (tierLevel.equals(StringDecoder.decode("65yN"), ignoreCase = true)) {
                            mPointsNeverExpire?.visibility = View.GONE
                        }

                        // Tier name shown in the progress and nights texts
                        var nextTierName = StringDecoder.decode("65yT")
                        // Also assigned to loyaltyLevel by the inner else below, so the checks
                        // after this when never match an unknown level as the select level.
                        val baseLevel = StringDecoder.decode("65yy")
                        val diamondSelectLevel = StringDecoder.decode("65yQ")

                        when {
                            // Replacing loyaltyLevel at the end of this branch means the
                            // select-level checks after the when cannot match this member.
                            loyaltyLevel.equals(StringDecoder.decode("65yr"), ignoreCase = true) || loyaltyLevel.equals(baseLevel, ignoreCase = true) -> {
                                mMemberNextBenefitsTitleTextView?.text = getString(R.string.blue_member_benefits_list_intro)
                                mMemberNextTierBonusPointsTextView?.visibility = View.GONE
                                mMemberNeverExpireTextView?.visibility = View.GONE
                                mTextProgressToward!!.text = getString(R.string.progress_toward, nextTierName)
                                loyaltyLevel = StringDecoder.decode("65yW")

                            }
                            // These three branches follow the same pattern: set the stay-bonus
                            // text and reached-level title, then point nextTierName and the
                            // progress text at the following tier.
                            loyaltyLevel.equals(StringDecoder.decode("65yw"), ignoreCase = true) -> {
                                mMemberNextTierBonusPointsTextView!!.setText(R.string.bwr_bonus_points_stay_gold)
                                mMemberNextBenefitsTitleTextView?.text = getString(R.string.gold_level_reached)
                                nextTierName = StringDecoder.decode("65yE")
                                mTextProgressToward!!.text = getString(R.string.progress_toward, nextTierName)

                            }
                            loyaltyLevel.equals(StringDecoder.decode("65yg"), ignoreCase = true) -> {
                                mMemberNextTierBonusPointsTextView!!.setText(R.string.bwr_bonus_points_stay_platinum)
                                mMemberNextBenefitsTitleTextView?.text = getString(R.string.platinum_level_reached)
                                nextTierName = StringDecoder.decode("65yF")
                                mTextProgressToward!!.text = getString(R.string.progress_toward, nextTierName)

                            }
                            loyaltyLevel.equals(StringDecoder.decode("65yH"), ignoreCase = true) -> {
                                mMemberNextTierBonusPointsTextView!!.setText(R.string.bwr_bonus_points_stay_diamond)
                                mMemberNextBenefitsTitleTextView?.text = getString(R.string.diamond_level_reached)
                                nextTierName = getString(R.string.diamond_select)
                                mTextProgressToward!!.text = getString(R.string.progress_toward, nextTierName)

                            }
                            else -> {
                                // Handles every level the branches above do not match: the select
                                // level, split by the vip flag, and any other value.
                                val topTierName = StringDecoder.decode("65yd")
                                when {
                                    loyaltyLevel.equals(diamondSelectLevel, ignoreCase = true) && vip -> {
                                        // Overwrites the earned-nights text set above with the
                                        // full nights target.
                                        mNightsNeedsToNextTierText!!.text = nightsToLevel.toString()
                                        mMemberNextBenefitsTitleTextView?.text = getString(R.string.diamond_select_vip)
                                        mMemberNextTierBonusPointsTextView!!.setText(R.string.bwr_bonus_points_stay_diamond_select)
                                    }

                                    loyaltyLevel.equals(diamondSelectLevel, ignoreCase = true) && !vip -> {
                                        mTextProgressToward!!.text = getString(R.string.progress_toward, topTierName)
                                        mNightsNeedsToNextTierText!!.text = nightsToLevel.toString()
                                        mMemberNextBenefitsTitleTextView?.text = getString(R.string.diamond_select_thank_you)
                                        mMemberNextTierBonusPointsTextView!!.setText(R.string.bwr_bonus_points_stay_diamond_select)
                                    }

                                    else -> {
                                        // The progress text here still uses the default
                                        // nextTierName; the assignment after this when changes
                                        // only the nights text below.
                                        mMemberNextTierBonusPointsTextView!!.setText(R.string.bwr_bonus_points_stay_gold)
                                        mTextProgressToward!!.text = getString(R.string.progress_toward, nextTierName)
                                        loyaltyLevel = baseLevel
                                    }
                                }
                                // Applies to every level handled in this else branch, so the
                                // nights text below names this tier even when the progress text
                                // named another.
                                nextTierName = topTierName

                            }
                        }

                        // Uses the nights still needed, not the earned count. Example: 4 needed
                        // shows "4" with the tier name chosen above.
                        mAccountStatusTotalNights!!.text = getString(R.string.nights_until, nightsNeedsToNextTierInt.toString(), nextTierName)

                        // Upper-cased name of the next level; the value is not used
                        if (!nextLoyaltyLevelText.isNullOrEmpty()) {

                            if (nextLoyaltyLevelText.uppercase(Locale.ROOT) == diamondSelectLevel) {
                                getString(R.string.diamond_select).uppercase(Locale.ROOT)
                            } else {
                                nextLoyaltyLevelText.uppercase(Locale.ROOT)
                            }
                        }

                        // Uses loyaltyLevel as changed by the when, so only a level that reached
                        // the select checks unchanged can match here. Non-VIP members get a full
                        // bar in place of the earned ratio and lose both progress texts.
                        if (loyaltyLevel.equals(diamondSelectLevel, ignoreCase = true) && !vip) {
                            mDashboardNightsProgressBar!!.max = 100
                            mDashboardNightsProgressBar!!.progress = 100
                            mTextProgressToward!!.visibility = View.GONE
                            mAccountStatusTotalNights!!.visibility = View.GONE
                        } else if (loyaltyLevel.equals(diamondSelectLevel, ignoreCase = true) && vip) {
                            // VIP members at the select level lose the whole progress area: bar,
                            // both nights counts and both progress texts.
                            mTextProgressToward!!.visibility = View.GONE
                            mAccountStatusTotalNights!!.visibility = View.GONE
                            mDashboardNightsProgressBar?.visibility = View.GONE
                            mNightsNeedsToNextTierText?.visibility = View.GONE
                            mNights?.visibility = View.GONE
                        }
                    }

                }
            }
            MainActivity.stopProgress()
        } catch (e: Exception) {
            // Logs the exception's cause and message under TAG; no view is updated and the
            // progress indicator is not stopped on this path.
            MainApplication.loggingModule.run {
                error(
                    TAG, StringDecoder.decode("65yZ"), mutableMapOf(
                        Pair(StringDecoder.decode("65yf"), e.cause),
                        Pair(StringDecoder.decode("65yI"), e.message)
                    )
                )
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, after the observer registered in onCreateView, so returning to the
        // fragment requests fresh data.
        mViewModel?.loadData()
    }

}
