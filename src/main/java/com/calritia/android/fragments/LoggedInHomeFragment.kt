/*
 * Shows the signed-in home screen: member name, tier, points and progress to the next tier, a
 * nights-based rewards promotion or its registration banner, recently viewed and favorite hotel
 * carousels, and gift card and donation images. onCreate reads a remote minimum version into
 * forceUpgradeActive, builds the fragment-scoped RewardsViewModel and calls makeApiCalls.
 * onCreateView then binds views, starts shimmer placeholders, wires click and refresh handlers and
 * calls observeData, whose LiveData observers replace placeholders with content as results arrive.
 * The rewards observers share state through fields: mPromoType, mRewardDetails and
 * mNumberOfSegments set by earlier emissions are read when mRewardProgress arrives.
 * Swipe-to-refresh reruns the requests, reloads images with a cache-busting query, and observers
 * end the spinner through stopRefreshing.
 */
package com.calritia.android.fragments

import android.app.AlertDialog
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.style.ImageSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.GridView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.addCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.calritia.android.R
import com.calritia.android.fragments.dialogs.ForceUpgradeDialogFragment
import com.bumptech.glide.load.model.GlideUrl
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.tabs.TabLayout
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso
import award.progress.model.PromoRegistrationConfig
import award.progress.model.NightOfferStatus
import award.progress.model.AwardProgressDetail
import app.viewmodel.MobileApiViewModelFactory
import app.viewmodel.RewardsViewModel
import app.viewmodel.DonationViewModel
import app.adapter.MeasuredFragmentPagerAdapter
import app.adapter.FragmentListPagerAdapter
import app.adapter.DoubleRewardsAdapter
import app.adapter.RewardProgressAdapter
import com.app.build.MainApplication
import app.network.api.ApiServiceFactory
import app.build.ReservationDirections
import app.navigation.dialogs.MainActivity
import app.auth.refresh.HotelUtils
import app.auth.refresh.HotelUtils.addImage
import app.services.RemoteConfigManager
import app.config.ConfigKey
import app.config.EndpointKey as ConfigKeys
import app.strings.StringDecoder
import java.util.Locale
import kotlin.math.abs

class LoggedInHomeFragment : Fragment() {

    /**
     * Starts from a decoded default and is replaced in the mRewardDetails observer for the points
     * and gift card types; updateRewardsDescription uses it as the opening of the non-double
     * description.
     */
    private var mRewardsDescriptionText: String = StringDecoder.decode("65V9")
    /**
     * Overwritten by the mPromoType LiveData and read at the moment each observer runs, so the
     * rewards title, description, tooltip and progress branch follow whatever type has arrived by
     * then.
     */
    private var mPromoType = PROMO_TYPE_POINTS
    /**
     * Never reassigned in this class, so bonus totals are always multiples of 5000; with 3
     * required nights the limit description shows 15000.
     */
    private var mRewardsValue = 5000
    /**
     * Set once in onCreate; when true, makeApiCalls returns early, onStart skips loading, onResume
     * shows the upgrade dialog and the automatic jump to reservations is suppressed.
     */
    private var forceUpgradeActive = false
    /**
     * True only when reward details say awardProgressDoublePoints is exactly true; picks which
     * progress display the mRewardProgress observer draws.
     */
    private var mAwardProgressDoublePoints = false
    /**
     * Assigned only in the earn-double branch of the reward details observer, so it stays 0 for
     * the other promo types.
     */
    private var mNumberOfSegments = 0
    /**
     * Number of favorite hotel pages, updated by the favorites observer and read by both favorites
     * arrow handlers to find the last page.
     */
    private var mTotalFragments = 0
    /**
     * Assigned in onCreate only when a context and API service exist; onStart checks
     * isInitialized, while makeApiCalls and observeData use it directly and throw if it was never
     * set.
     */
    private lateinit var mViewModel: RewardsViewModel

    /**
     * Written in onAttach, onCreate and onCreateView; the grid adapters fall back to it when their
     * GridView is null.
     */
    private var mContext: Context? = null

    private var mScrollView: ScrollView? = null
    private var sFragmentManager: FragmentManager? = null
    private var mUserName: TextView? = null
    private var mIsFromDeepLinking = false
    private var mUserType: TextView? = null
    private var mUserPoints: TextView? = null
    private var mTvThankYouMessage: TextView? = null
    private var mLastViewedHotelsViewPager: ViewPager? = null
    private var mLastViewedHotelTabLayout: TabLayout? = null
    private var mLastViewedHotelAdapter: FragmentListPagerAdapter? = null
    private var mFavoriteHotelAdapter: MeasuredFragmentPagerAdapter? = null
    private var mImgPromotionalOfferImage: ImageView? = null
    private var mImgGiftCard: ImageView? = null
    private var mImgDonationCard: ImageView? = null
    private var mRewardsProgressGridView: GridView? = null
    private var mRewardsLayout: ConstraintLayout? = null
    private var mRewardsTitle: TextView? = null
    private var mRewardsCompleted: TextView? = null
    private var mRewardsDescription: TextView? = null
    private var mProgressIndicatorOne: ConstraintLayout? = null
    private var mProgressIndicatorTextOne: TextView? = null
    private var mProgressIndicatorValueTypeOne: TextView? = null
    private var mProgressIndicatorTwo: ConstraintLayout? = null
    private var mProgressIndicatorTextTwo: TextView? = null
    private var mProgressIndicatorValueTypeTwo: TextView? = null
    private var mProgressIndicatorThree: ConstraintLayout? = null
    private var mProgressIndicatorTextThree: TextView? = null
    private var mProgressIndicatorValueTypeThree: TextView? = null
    private var mProgressIndicatorFour: ConstraintLayout? = null
    private var mProgressIndicatorTextFour: TextView? = null
    private var mProgressIndicatorValueTypeFour: TextView? = null
    private var mNightsCompleted: TextView? = null
    private var mForBonusPoints: TextView? = null

    private var mLimitDescription: TextView? = null
    private var mIndicationInnerLayoutOne: ConstraintLayout? = null
    private var mIndicationLayoutArrowIconOne: ImageView? = null
    private var mIndicationInnerLayoutTwo: ConstraintLayout? = null
    private var mIndicationLayoutArrowIconTwo: ImageView? = null
    private var mIndicationInnerLayoutThree: ConstraintLayout? = null
    private var mIndicationLayoutArrowIconThree: ImageView? = null
    private var mIndicationInnerLayoutFour: ConstraintLayout? = null
    private var mIndicationLayoutArrowIconFour: ImageView? = null
    private var mPromoValidityDescription: TextView? = null
    private var mTermsAndConditionsLabel: TextView? = null
    /**
     * Starts as the default description text and is replaced only when reward details carry a
     * non-null link; its trimmed value is passed to the terms web view.
     */
    private var mAwardProgressTermsAndConditionsLink: String = mRewardsDescriptionText
    private var mProgressBarNightsToNextTier: ProgressBar? = null
    private var mPointsToNextTier: TextView? = null
    private var mImgPointHistory: ImageView? = null
    private var mImgViewReservations: ImageView? = null
    private var mProfileSectionLayout: ConstraintLayout? = null

    private var mFavoriteHotelsViewPager: ViewPager? = null
    private var mImgRecentlyViewedLeftArrow: ImageView? = null
    private var mImgRecentlyViewedRightArrow: ImageView? = null
    private var mRecentlyViewedTitle: TextView? = null
    private var mRecentlyViewed: ConstraintLayout? = null
    private var mLeftArrowIcon: ImageView? = null
    private var mRightArrowIcon: ImageView? = null
    private var mTextLimit: TextView? = null
    private var mSearchEditText: AutoCompleteTextView? = null
    private var mSwipeRefreshLayout: SwipeRefreshLayout? = null

    private var mDoubleOfferGridview: GridView? = null
    private var mFavouriteLayout: ConstraintLayout? = null
    /**
     * Latest reward details, read later by the description, limit text, validity text and tooltip
     * builders.
     */
    private var mRewardDetails: PromoRegistrationConfig? = null
    private var shimmerLayout: ShimmerFrameLayout? = null
    private var mShimmerRewards: ShimmerFrameLayout? = null
    private var mShimmerMemberInfo: ShimmerFrameLayout? = null
    private var mShimmerUserFavorites: ShimmerFrameLayout? = null
    private var mMemberInfoGroup: ConstraintLayout? = null

    /**
     * Kept so onDestroyView can remove this exact listener from the favorites pager.
     */
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null


    /**
     * Latest live progress config; the promo banner click reads its promoCode to register.
     */
    private var mNormsProgressLive: PromoRegistrationConfig? = null
    /**
     * Points parsed from the points LiveData string; null when the string is not a whole number,
     * and the donation check then counts it as 0.
     */
    private var userPoints: Int? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A blank minimum version means no forced upgrade; otherwise HotelUtils.needsForceUpdate
        // decides from that version.
        val minVersion = RemoteConfigManager.get().appConfig.getString(ConfigKey.MIN_VERSION)
        forceUpgradeActive = minVersion.isNotBlank() && HotelUtils.needsForceUpdate(minVersion)
        // Resets the shared donation flag so loadDonationCardImage picks the default donation
        // image and the donate-points navigation until something sets it again.
        DonationViewModel.donationSuccessful = false
        mContext = activity
        arguments?.let {
            // Reads the flag with a default of false, so missing arguments or a missing key leave
            // deep-link mode off.
            mIsFromDeepLinking = requireArguments().getBoolean(StringDecoder.decode("65fs"), false)
        }

        // Each step is skipped when the previous one is null, so without a context no factory is
        // built and mViewModel stays uninitialized.
        val apiService = context?.let { ApiServiceFactory.getMobileApiService(it) }
        val factory = apiService?.let { MobileApiViewModelFactory(it) }
        factory?.let {
            mViewModel = ViewModelProvider(this, it).get(RewardsViewModel::class.java)
        }

        // Requests start before any view exists; because LiveData hands its latest value to a new
        // active observer, results that land before observeData registers are still drawn.
        makeApiCalls()
    }


    override fun onResume() {
        super.onResume()
        if (forceUpgradeActive) {
            val dialogTag = StringDecoder.decode("65fK")
            // Looking the dialog up by tag keeps repeated resumes from stacking a second upgrade
            // dialog on top of the first.
            if (parentFragmentManager.findFragmentByTag(
                    dialogTag
                ) == null
            ) {
                val html = getString(R.string.update_required_message)
                val forceAppUpgradeMessage = getString(R.string.update_required_reason)
                val dialog = ForceUpgradeDialogFragment.newInstance(
                    html,
                    forceAppUpgradeMessage,
                    MainActivity.TAG
                )
                // Not cancelable, so back presses and outside taps cannot dismiss the upgrade
                // prompt.
                dialog.isCancelable = false
                dialog.show(parentFragmentManager, dialogTag)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        if (!forceUpgradeActive) {
            // Runs on every start, so returning from other screens reloads user and profile data;
            // the check avoids touching a view model that onCreate could not build.
            if (this::mViewModel.isInitialized) {
                mViewModel.loadUserData()
                mViewModel.getProfileData()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here rather than in onCreate because mImgGiftCard is bound in onCreateView.
        loadGiftCardImage()

        // Tied to the view lifecycle, so the callback goes away with the view; back closes the
        // whole activity instead of popping this screen.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner) {
            activity?.finish()
        }
    }




    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_logged_in_home, container, false)
        mContext = view.context
        sFragmentManager = requireActivity().supportFragmentManager
        mUserName = view.findViewById(R.id.txt_member_name)
        mUserType = view.findViewById(R.id.txt_member_type)
        mUserPoints = view.findViewById(R.id.txt_member_points)
        mProfileSectionLayout = view.findViewById(R.id.cl_user_profile_layout)
        mMemberInfoGroup = view.findViewById(R.id.cl_member_info_group)
        mShimmerMemberInfo = view.findViewById(R.id.shimmer_member_info)
        mShimmerUserFavorites = view.findViewById(R.id.shimmer_user_favorites)

        if (MainApplication.accountDetails != null) {
            mProfileSectionLayout?.visibility = View.VISIBLE
        } else {
            mProfileSectionLayout?.visibility = View.GONE
        }

        // Member info and the profile section stay hidden behind the placeholder until the
        // mAccountDetails observer shows or hides them.
        mShimmerMemberInfo?.visibility = View.VISIBLE
        mShimmerMemberInfo?.startShimmer()
        mMemberInfoGroup?.visibility = View.GONE
        mProfileSectionLayout?.visibility = View.GONE

        mShimmerUserFavorites?.visibility = View.VISIBLE
        mShimmerUserFavorites?.startShimmer()
        mFavouriteLayout?.visibility = View.GONE
        mRecentlyViewedTitle = view.findViewById(R.id.tv_recently_viewed_title)
        mImgRecentlyViewedLeftArrow = view.findViewById(R.id.img_recently_viewed_left_arrow)
        mImgRecentlyViewedRightArrow = view.findViewById(R.id.img_recently_viewed_right_arrow)
        mRecentlyViewed = view.findViewById(R.id.recently_viewed_section_new)
        shimmerLayout = view.findViewById(R.id.shimmer_recently_viewed)
        mLastViewedHotelsViewPager = view.findViewById(R.id.vp_recently_viewed_hotel)
        mLastViewedHotelTabLayout = view.findViewById(R.id.tb_recently_viewed_hotel)
        mProgressBarNightsToNextTier = view.findViewById(R.id.pb_nights_to_next_tier)
        mPointsToNextTier = view.findViewById(R.id.txt_points_to_next_tier_value)
        mImgPointHistory = view.findViewById(R.id.img_home_screen_point_history)
        // Both this icon and the progress bar open the same account destination; the static
        // typeOfAccountScreen value set just before navigating (1 here, 0 for the bar) is the only
        // difference between the two.
        mImgPointHistory!!.setOnClickListener {
            MainApplication.typeOfAccountScreen = 1
            findNavController().navigate(ReservationDirections.actionAccount())
        }

        mImgViewReservations = view.findViewById(R.id.img_home_screen_reservations_icon)

        mImgViewReservations?.setOnClickListener {
            findNavController().navigate(ReservationDirections.actionReservations())
        }

        mProgressBarNightsToNextTier?.setOnClickListener{
            MainApplication.typeOfAccountScreen = 0
            findNavController().navigate(ReservationDirections.actionAccount())
        }
        mFavouriteLayout = view.findViewById(R.id.cl_user_favorites_layout)
        mImgPromotionalOfferImage = view.findViewById(R.id.img_promotional_offer_image)
        mImgGiftCard = view.findViewById(R.id.img_gift_card_full)
        mImgDonationCard = view.findViewById(R.id.img_donation_card_full)

        mRewardsProgressGridView = view.findViewById(R.id.gv_progress_card)
        mRewardsLayout = view.findViewById(R.id.cl_rewards_progress_view)
        mShimmerRewards = view.findViewById(R.id.shimmer_rewards_progress)

        mRewardsCompleted = view.findViewById(R.id.text_rewards_status)
        mRewardsDescription = view.findViewById(R.id.text_rewards_description)
        mProgressIndicatorOne = view.findViewById(R.id.cl_indication_one)
        mProgressIndicatorTextOne = view.findViewById(R.id.text_rewards_or_points_value_one)
        mProgressIndicatorValueTypeOne = view.findViewById(R.id.text_rewards_or_points_text_one)
        mProgressIndicatorTwo = view.findViewById(R.id.cl_indication_two)
        mProgressIndicatorTextTwo = view.findViewById(R.id.text_rewards_or_points_value_two)
        mProgressIndicatorValueTypeTwo = view.findViewById(R.id.text_rewards_or_points_text_two)

        mScrollView = view.findViewById(R.id.scrollview_new_home_screen)

        mSwipeRefreshLayout = view.findViewById(R.id.sr_layout)
        mSwipeRefreshLayout = view.findViewById(R.id.sr_layout)
        // Returning true while the scroll view can still move up stops a pull from starting a
        // refresh anywhere but the top.
        mSwipeRefreshLayout?.setOnChildScrollUpCallback { parent, child ->
            mScrollView != null && mScrollView!!.canScrollVertically(-1)
        }
        // Resets the donation flag, reruns the requests and reloads the images with forced cache
        // busting; the promo banner reloads only while visible, since it is shown only when the
        // promo is not registered.
        mSwipeRefreshLayout?.setOnRefreshListener {
            mSwipeRefreshLayout?.isRefreshing = true
            DonationViewModel.donationSuccessful = false
            makeApiCalls()
            loadGiftCardImage(forceRefresh = true)
            loadDonationCardImage(forceRefresh = true)
            if (mImgPromotionalOfferImage != null && mImgPromotionalOfferImage?.visibility == View.VISIBLE) {
                loadPromotionalImage(forceRefresh = true)
            }
        }
        // Also turns the refresh layout off whenever the scroll position is not exactly 0, on top
        // of the child scroll-up check.
        mScrollView!!.setOnScrollChangeListener { v: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            mSwipeRefreshLayout!!.isEnabled = (scrollY == 0)
        }

        mProgressIndicatorThree = view.findViewById(R.id.cl_indication_three)
        mProgressIndicatorTextThree = view.findViewById(R.id.text_rewards_or_points_value_three)
        mProgressIndicatorValueTypeThree = view.findViewById(R.id.text_rewards_or_points_text_three)
        mProgressIndicatorFour = view.findViewById(R.id.cl_indication_four)
        mProgressIndicatorTextFour = view.findViewById(R.id.text_rewards_or_points_value_four)
        mProgressIndicatorValueTypeFour = view.findViewById(R.id.text_rewards_or_points_text_four)
        mNightsCompleted = view.findViewById(R.id.text_nights_completed)
        mForBonusPoints = view.findViewById(R.id.text_for_points_gift_value)
        mLimitDescription = view.findViewById(R.id.text_limit_description)
        mIndicationInnerLayoutOne = view.findViewById(R.id.cl_indication_one_inner)
        mIndicationLayoutArrowIconOne = view.findViewById(R.id.img_arrow_indication_one)
        mIndicationInnerLayoutTwo = view.findViewById(R.id.cl_indication_two_inner)
        mIndicationLayoutArrowIconTwo = view.findViewById(R.id.img_arrow_indication_two)
        mIndicationInnerLayoutThree = view.findViewById(R.id.cl_indication_three_inner)
        mIndicationLayoutArrowIconThree = view.findViewById(R.id.img_arrow_indication_three)
        mIndicationInnerLayoutFour = view.findViewById(R.id.cl_indication_four_inner)
        mIndicationLayoutArrowIconFour = view.findViewById(R.id.img_arrow_indication_four)
        mPromoValidityDescription = view.findViewById(R.id.txt_promo_validity_description)
        mTermsAndConditionsLabel = view.findViewById(R.id.txt_terms_conditions_label)

        mRewardsTitle = view.findViewById(R.id.text_rewards_title)

        mDoubleOfferGridview = view.findViewById(R.id.gv_double_progress_indicator)

        mTextLimit = view.findViewById(R.id.text_limit)

        // Search bar opens the search screen
        mSearchEditText = view.findViewById(R.id.search_edit_text)
        // The built options carry the last setPopUpTo target, so the back stack is trimmed to this
        // fragment, kept, before the search screen opens.
        mSearchEditText?.setOnClickListener {
            val navOptions = NavOptions.Builder()
                .setPopUpTo(R.id.nav_home, false)
                .setPopUpTo(R.id.loggedInHomeFragment, false).build()
            findNavController().navigate(ReservationDirections.actionSearch(), navOptions)
        }

        mFavoriteHotelsViewPager = view.findViewById(R.id.view_pager_favorite_hotels)
        mLeftArrowIcon = view.findViewById(R.id.img_left_arrow_icon)
        mRightArrowIcon = view.findViewById(R.id.img_right_arrow_icon)

        // Steps back two pages, wrapping at the start; with 6 favorites the sequence from 0 is 0
        // to 5, 5 to 2, 2 to 0, and from 4 it goes to 2.
        mLeftArrowIcon!!.setOnClickListener {
            if (mFavoriteHotelsViewPager!!.currentItem == 0) {
                mFavoriteHotelsViewPager!!.setCurrentItem(mTotalFragments - 1, true)
            } else if ((mTotalFragments - 1) == mFavoriteHotelsViewPager!!.currentItem) {
                val previousItem = mFavoriteHotelsViewPager!!.currentItem - 3
                mFavoriteHotelsViewPager!!.setCurrentItem(previousItem, true)
            } else {
                val previousItem = mFavoriteHotelsViewPager!!.currentItem - 2
                mFavoriteHotelsViewPager!!.setCurrentItem(previousItem, true)
            }
        }

        // Steps forward two pages and wraps to the first; with 5 favorites 0 goes to 2, 2 to 4,
        // and 4, the last, goes to 0.
        mRightArrowIcon!!.setOnClickListener {
            if (mFavoriteHotelsViewPager!!.currentItem != (mTotalFragments - 1)) {
                // With an even count the second-to-last page is the last stop of a two-page step,
                // so with 6 favorites 4 wraps to 0 instead of moving to 6.
                if (mTotalFragments % 2 == 0) {
                    if (mFavoriteHotelsViewPager!!.currentItem == (mTotalFragments - 2)) {
                        mFavoriteHotelsViewPager!!.setCurrentItem(0, true)
                        return@setOnClickListener
                    }
                }

                val nextItem = mFavoriteHotelsViewPager!!.currentItem + 2
                mFavoriteHotelsViewPager!!.setCurrentItem(nextItem, true)

            } else {
                mFavoriteHotelsViewPager!!.setCurrentItem(0, true)
            }
        }

        // Handle the circular scrolling and endless swiping
        mFavoriteHotelsViewPager!!.addOnPageChangeListener(
            CircularViewPagerHandler(
                mFavoriteHotelsViewPager!!
            )
        )
        // This handler instance is stored so onDestroyView can remove it again.
        pageChangeListener = CircularViewPagerHandler(mFavoriteHotelsViewPager!!)
        mFavoriteHotelsViewPager!!.addOnPageChangeListener(pageChangeListener!!)

        mTvThankYouMessage = view.findViewById(R.id.tv_thank_you_message)

        // Observers use viewLifecycleOwner, so they are dropped with the view and registered
        // afresh on the next onCreateView.
        observeData()
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Remove the page change listener when the view is destroyed
        pageChangeListener?.let {
            mFavoriteHotelsViewPager?.removeOnPageChangeListener(it)
        }
        mSwipeRefreshLayout?.setOnRefreshListener(null)
        mSwipeRefreshLayout = null
        sFragmentManager = null

        mShimmerMemberInfo = null
        shimmerLayout = null
        mFavoriteHotelsViewPager = null
        mLastViewedHotelsViewPager = null
        mFavoriteHotelAdapter = null
        mLastViewedHotelAdapter = null
        mScrollView = null
        pageChangeListener = null
    }


    companion object {

        @JvmStatic
        private var mCurrentPosition = 0


        /**
         * Compared against mPromoType; any value other than the points or earn-double constants
         * falls into the gift card branches.
         */
        const val PROMO_TYPE_GIFT_CARD = 1
        const val PROMO_TYPE_POINTS = 2
        const val PROMO_TYPE_EARN_DOUBLE_POINT = 3
        private val TAG = StringDecoder.decode("65Vm")
        private val IS_FROM_DEEP_LINKING = StringDecoder.decode("65Vs")
    }


    private fun makeApiCalls() {
        // While an upgrade is forced no requests go out; refresh and a successful promo
        // registration call this too.
        if (forceUpgradeActive) return

        // The remote flag decides whether rewards progress is fetched at all; when on, the
        // placeholder runs until the mRewardProgressExist or mPromoNotRegistered observer stops
        // it.
        val promoVisibility = RemoteConfigManager.get().appConfig.getBoolean(ConfigKey.PROMO_BANNER)
        if (promoVisibility) {
            mShimmerRewards?.visibility = View.VISIBLE
            mShimmerRewards?.startShimmer()
            mRewardsLayout?.visibility = View.GONE
            mViewModel.getRewardsProgress()
        } else {
            mShimmerRewards?.visibility = View.GONE
        }

        mViewModel.getProfileData()
    }

    private fun loadPromotionalImage(forceRefresh: Boolean = false) {
        val imageUrl = RemoteConfigManager.get().appConfig.getString(ConfigKeys.GRS_BASE_URL)
        val lang = MainApplication.localeLanguageModule.retrieve()
        // The image address is the remote base URL, a decoded path part, the current language and
        // a decoded suffix.
        val url = imageUrl + StringDecoder.decode("65VI") + lang + StringDecoder.decode("65VZ")
        val finalUrl = withCacheBuster(url, forceRefresh)



        // Skipping both memory and network caches makes every load fetch the banner fresh; refresh
        // adds a cache buster on top.
        Picasso.get()
            .load(finalUrl)
            .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
            .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
            .into(mImgPromotionalOfferImage!!)

        // Undoes the dimmed state and thank-you text that the registration success observer
        // applies.
        mImgPromotionalOfferImage?.alpha = 1.0f
        mTvThankYouMessage?.visibility = View.GONE

        // Each load replaces the click listener; if no live config or promo code has arrived yet,
        // a tap does nothing.
        mImgPromotionalOfferImage!!.setOnClickListener() {
            mNormsProgressLive?.promoCode?.let {
                mViewModel.registerPromo(
                    it
                )
            }
        }
    }

    private fun stopRefreshing() {
        // Only acts while a refresh is showing, so the many observers that call it have no effect
        // outside a refresh.
        if (mSwipeRefreshLayout?.isRefreshing == true) {
            mSwipeRefreshLayout?.isRefreshing = false
        }
    }


    private fun loadGiftCardImage(forceRefresh: Boolean = false) {
        val fullUrl = withCacheBuster(buildGiftCardImageUrl(), forceRefresh)
        // On failure the image collapses to 0 by 0 and is hidden so it leaves no gap; on success
        // it is restored to full width and wrapped height. The click handler is set whatever the
        // outcome.
        mImgGiftCard?.let { imageView ->
            HotelUtils.loadImageWithListener(
                context = imageView.context,
                imageView = imageView,
                imageUrl = GlideUrl(fullUrl),
                onFailure = {
                    imageView.visibility = View.GONE
                    imageView.layoutParams?.height = 0
                    imageView.layoutParams?.width = 0
                    imageView.requestLayout()
                },
                onSuccess = {
                    imageView.visibility = View.VISIBLE
                    imageView.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    imageView.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
                    imageView.scaleType = ImageView.ScaleType.FIT_CENTER
                    imageView.requestLayout()
                }
            )

            imageView.setOnClickListener {
                // The page ordinal picks the gift card page in the web view; the other arguments
                // are passed positionally as shown.
                findNavController().navigate(
                    ReservationDirections.actionWebview(
                        WebViewFragment.WebViewPages.GIFT_CARDS.ordinal,
                        null,
                        null,
                        false,
                        true,
                        true,
                        null,
                    )
                )
            }
        }
    }

    private fun buildGiftCardImageUrl(): String {
        val base = RemoteConfigManager.get().appConfig.getString(ConfigKeys.GRS_BASE_URL)
        val lang = MainApplication.localeLanguageModule.retrieve()
        return base + StringDecoder.decode("65VK") + lang + StringDecoder.decode("65V4")
    }

    /**
     * Indices 0 to 3 map to the four indicator slots and any other index is ignored; a met target
     * gets the yellow background and notch, otherwise grey.
     */
    private fun updateIndicatorVisuals(index: Int, isMet: Boolean) {
        val bgRes = if (isMet) R.drawable.rounded_rectangle_yellow else R.drawable.rounded_rectangle_grey
        val arrowRes = if (isMet) R.drawable.notch_yellow_icon else R.drawable.notch_grey_icon
        when (index) {
            0 -> {
                mIndicationInnerLayoutOne?.setBackgroundResource(bgRes)
                mIndicationLayoutArrowIconOne?.setImageResource(arrowRes)
            }
            1 -> {
                mIndicationInnerLayoutTwo?.setBackgroundResource(bgRes)
                mIndicationLayoutArrowIconTwo?.setImageResource(arrowRes)
            }
            2 -> {
                mIndicationInnerLayoutThree?.setBackgroundResource(bgRes)
                mIndicationLayoutArrowIconThree?.setImageResource(arrowRes)
            }
            3 -> {
                mIndicationInnerLayoutFour?.setBackgroundResource(bgRes)
                mIndicationLayoutArrowIconFour?.setImageResource(arrowRes)
            }
        }
    }

    /**
     * Places one marker per reward tier on a bar that spans limit times requiredNight nights.
     * Example: limit 2, required 3, completed 4 gives 6 nights; markers 1 and 2 target nights 3
     * and 6, the first is met and the second is not, and markers 3 and 4 are hidden.
     */
    private fun updateRewardsUI(limit: Int, requiredNight: Int, completedNights: Int) {
        val indicators = listOf(
            mProgressIndicatorOne,
            mProgressIndicatorTwo,
            mProgressIndicatorThree,
            mProgressIndicatorFour
        )
        val totalNights = limit * requiredNight
        val totalNightsF = totalNights.toFloat()
        indicators.forEachIndexed { index, view ->
            if (index < limit) {
                view?.visibility = View.VISIBLE
                val thisTarget = (index + 1) * requiredNight
                val isMet = completedNights >= thisTarget
                updateIndicatorVisuals(index, isMet)
                // Subtracting half a night puts the marker at the centre of its night's cell when
                // the bar is split into equal cells; target 3 of 6 gives 2.5 / 6, about 0.417.
                val normalized = ((thisTarget - 0.5f) / totalNightsF).coerceIn(0f, 1f)
                // Posted so the parent and marker have been measured before their widths are read.
                view?.post {
                    val parent = view.parent as? View ?: return@post
                    val parentWidth = parent.width.toFloat()
                    val childWidth = view.width.toFloat().coerceAtLeast(1f)
                    // A horizontal bias b puts the marker's left edge at b times the free space,
                    // so solving for its centre to sit at normalized times the parent width gives
                    // this ratio; parent 1000 and marker 100 at 0.417 give about 0.407. A marker
                    // at least as wide as its parent is simply centred.
                    val marginRatio = if (parentWidth > childWidth) {
                        ((normalized * parentWidth - childWidth / 2f) / (parentWidth - childWidth)).coerceIn(0f, 1f)
                    } else 0.5f
                    (view.layoutParams as ConstraintLayout.LayoutParams).apply {
                        horizontalBias = marginRatio
                        view.layoutParams = this
                    }
                }
            } else {
                view?.visibility = View.GONE
            }
        }
    }

    /**
     * One flag per night, true for the first completedNights; 6 nights with 4 completed gives four
     * filled and two empty cells, and a count at or above the total fills every cell.
     */
    private fun updateProgressIndicator(totalNights: Int, completedNights: Int) {
        // Create a list of booleans representing the awarded status of each card
        val awardedNight = ArrayList<Boolean?>()

        // Iterate through the number of cards to determine if each card is awarded
        for (i in 0 until totalNights) {
            awardedNight.add(i < completedNights)
        }

        // Without a grid context or a stored context nothing is drawn and the old adapter stays.
        val ctx = mRewardsProgressGridView?.context ?: mContext ?: return
        val rewardProgressAdapter = RewardProgressAdapter(ctx, awardedNight)

        // Ensure the GridView has the correct number of columns
        mRewardsProgressGridView?.numColumns = totalNights

        // Set the adapter to the GridView
        mRewardsProgressGridView?.adapter = rewardProgressAdapter
    }

    /**
     * Replaces the four tier markers with the double-points grid; every cell gets its own done
     * flag plus the shared completed and earned counts.
     */
    private fun updateDoubleProgressIndicator(totalNights: Int, completedNights: Int, earned: Int) {
        mProgressIndicatorOne?.visibility = View.GONE
        mProgressIndicatorTwo?.visibility = View.GONE
        mProgressIndicatorThree?.visibility = View.GONE
        mProgressIndicatorFour?.visibility = View.GONE
        mDoubleOfferGridview?.visibility = View.VISIBLE

        val statuses = ArrayList<NightOfferStatus?>().apply {
            for (i in 0 until totalNights) {
                add(NightOfferStatus(i < completedNights, completedNights, earned))
            }
        }

        val ctx = mDoubleOfferGridview?.context ?: mContext ?: return
        val adapter = DoubleRewardsAdapter(ctx, statuses)
        mDoubleOfferGridview?.numColumns = totalNights
        mDoubleOfferGridview?.adapter = adapter
    }


    /**
     * Unforced URLs come back unchanged. Forced ones get a second decoded separator if the URL
     * already holds the first, otherwise the first, then a decoded name and the current
     * milliseconds, so each refresh asks for a new URL and skips caches keyed by it.
     */
    private fun withCacheBuster(baseUrl: String, force: Boolean): String {
        if (!force) return baseUrl
        val firstSeparator = StringDecoder.decode("65fD")
        val hasSeparator = baseUrl.contains(firstSeparator)
        val sep = if (hasSeparator) StringDecoder.decode("65fU") else firstSeparator
        return baseUrl + sep + StringDecoder.decode("65fu") + System.currentTimeMillis()
    }


    private fun observeData() {
        mViewModel.mUserName.observe(viewLifecycleOwner) { userName ->
            val wordDelimiter = StringDecoder.decode("65Vr")
            // Lowercases the name, then upper-cases only the first letter of each piece between
            // delimiters, joining them with the same delimiter.
            val formatted = userName.lowercase(Locale.getDefault())
                .split(wordDelimiter)
                .joinToString(wordDelimiter) { word ->
                    word.replaceFirstChar { c ->
                        if (c.isLowerCase()) c.titlecase(Locale.getDefault()) else c.toString()
                    }
                }
            val helloString = getString(R.string.hello)
            val nameSeparator = StringDecoder.decode("65Vw")
            mUserName?.text = when {
                userName.length <= 12 -> helloString + nameSeparator + formatted
                userName.length <= 17 -> formatted
                else                  -> helloString
            }
            mUserName!!.text = getString(R.string.hello) + nameSeparator + formatted
        }

        mViewModel.mUserType.observe(viewLifecycleOwner) { userType ->
            mUserType!!.text = getString(R.string.member, userType) + StringDecoder.decode("65VH")
        }

        mViewModel.promoRegistrationError.observe(viewLifecycleOwner) { error ->
            if (!error.isNullOrBlank() && isAdded) {
                HotelUtils.showErrorDialog(parentFragmentManager,
                    getString(R.string.error),
                    getString(R.string.error_sorry_message)
                )
                mViewModel.promoRegistrationError.value = StringDecoder.decode("65VL")
            }
        }

        mViewModel.mUserPoints.observe(viewLifecycleOwner) { userPoints ->
            this.userPoints = userPoints.toIntOrNull()
            mUserPoints!!.text = this.getString(R.string.points_small, this.userPoints)
            stopRefreshing()
        }

        // The placeholder stops on either answer; the member info and profile section appear only
        // when details exist.
        mViewModel.mAccountDetails.observe(viewLifecycleOwner) {
            if (it != null) {
                mShimmerMemberInfo?.stopShimmer()
                mShimmerMemberInfo?.visibility = View.GONE
                mMemberInfoGroup?.visibility = View.VISIBLE
                mProfileSectionLayout?.visibility = View.VISIBLE
            } else {
                mShimmerMemberInfo?.stopShimmer()
                mShimmerMemberInfo?.visibility = View.GONE
                mMemberInfoGroup?.visibility = View.GONE
                mProfileSectionLayout?.visibility = View.GONE
            }

            val currentNights = it?.userProfile?.rewards?.nightsToNextTier
            val totalNights = it?.userProfile?.club?.nightsToNextTier
            val clubCode = it?.userProfile?.club?.code
            // Both night counts are required; if either is missing the bar, text and donation
            // check keep their previous state.
            if (totalNights == null || currentNights == null) return@observe

            // The bar shows how far along the member is: club total 10 and 3 nights remaining give
            // progress 7 of 10, with 3 as the text.
            val diffNights = abs((totalNights!! - currentNights!!))
            mProgressBarNightsToNextTier?.max = totalNights
            mProgressBarNightsToNextTier?.progress = diffNights
            mPointsToNextTier!!.text = currentNights.toString()

            // A loyalty level matching a decoded value, ignoring case, fills the bar completely
            // and swaps the text for a decoded label.
            if (it?.userProfile?.rewards?.loyaltyLevel
                    .equals(StringDecoder.decode("65Vc"), ignoreCase = true)
            ) {
                mProgressBarNightsToNextTier!!.progress = totalNights
                mPointsToNextTier!!.text = StringDecoder.decode("65Vb")
            }

            // The donation card loads only for one decoded club code with at least 250 points;
            // points arrive from another observer, so if they have not come yet they count as 0
            // and the card is not loaded.
            if (clubCode.equals(StringDecoder.decode("65VY"), ignoreCase = true)){
                if ((userPoints ?: 0) >= 250) {
                    loadDonationCardImage()
                }
            }
        }

        mViewModel.mLastViewedHotel.observe(viewLifecycleOwner) {
            if (it != null && it.isNotEmpty()) {
                shimmerLayout?.stopShimmer()
                shimmerLayout?.visibility = View.GONE
                mRecentlyViewed?.visibility = View.VISIBLE
                mRecentlyViewedTitle?.text = this@LoggedInHomeFragment.getString(R.string.home_screen_recently_viewed_title)
                // One page per recently viewed hotel; using childFragmentManager ties the pages to
                // this fragment.
                val fragmentList = ArrayList<Fragment>()
                for (hc in it) {
                    fragmentList.add(LastViewedHotelFragment.newInstance(hc))
                    stopRefreshing()
                }
                val fragmentManager = childFragmentManager
                mLastViewedHotelAdapter =
                    FragmentListPagerAdapter(fragmentManager, fragmentList)
                mLastViewedHotelsViewPager!!.adapter = mLastViewedHotelAdapter
                mLastViewedHotelTabLayout!!.setupWithViewPager(mLastViewedHotelsViewPager, true)
                mLastViewedHotelsViewPager!!.addOnPageChangeListener(
                    CircularViewPagerHandler(
                        mLastViewedHotelsViewPager!!
                    )
                )
                mLastViewedHotelTabLayout?.tabIndicatorAnimationMode

                // A single hotel needs no navigation, so arrows and tab dots are hidden.
                if (fragmentList.size == 1) {
                    mImgRecentlyViewedLeftArrow?.visibility = View.GONE
                    mImgRecentlyViewedRightArrow?.visibility = View.GONE
                    mLastViewedHotelTabLayout?.visibility = View.GONE
                } else {
                    // These listeners capture this emission's list, so wrapping uses its size;
                    // with 3 hotels left at 0 goes to 2 and right at 2 goes to 0.
                    mImgRecentlyViewedLeftArrow!!.setOnClickListener {
                        if (mLastViewedHotelsViewPager != null && mLastViewedHotelsViewPager?.currentItem == 0){
                            mLastViewedHotelsViewPager?.setCurrentItem(fragmentList.size - 1)
                        } else {
                            mLastViewedHotelsViewPager?.currentItem?.minus(1)?.let { it1 ->
                                mLastViewedHotelsViewPager?.setCurrentItem(
                                    it1
                                )
                            }
                        }
                    }
                    mImgRecentlyViewedRightArrow!!.setOnClickListener {
                        if (mLastViewedHotelsViewPager != null && mLastViewedHotelsViewPager?.currentItem == fragmentList.size - 1){
                            mLastViewedHotelsViewPager?.setCurrentItem(0)
                        } else {
                            mLastViewedHotelsViewPager?.currentItem?.plus(1)?.let { it1 ->
                                mLastViewedHotelsViewPager?.setCurrentItem(
                                    it1
                                )
                            }
                        }
                    }
                }
            } else {
                // An empty or null list only stops the placeholder; the recently viewed section
                // itself is not touched here.
                shimmerLayout?.stopShimmer()
                shimmerLayout?.visibility = View.GONE
            }
        }

        // The favorites placeholder stops whatever arrives; the section stays visible only for a
        // non-empty list.
        mViewModel.mFavoriteHotelsList.observe(viewLifecycleOwner) {
            if (it != null && it.isNotEmpty()) {
                mShimmerUserFavorites?.stopShimmer()
                mShimmerUserFavorites?.visibility = View.GONE
                mFavouriteLayout?.visibility = View.VISIBLE
            } else {
                mShimmerUserFavorites?.stopShimmer()
                mShimmerUserFavorites?.visibility = View.GONE
                mFavouriteLayout?.visibility = View.VISIBLE
            }

            if (it != null && it.isNotEmpty()) {
                mFavouriteLayout?.visibility = View.VISIBLE
            } else {
                mFavouriteLayout?.visibility = View.GONE
            }

            val fragmentList = ArrayList<Fragment>()
            for (bf in it.orEmpty()) {
                fragmentList.add(FavoriteHotelsFragment.newInstance(bf))
            }
            val logTag = StringDecoder.decode("65VG")
            if (fragmentList.size > 0) {
                Log.d(logTag, StringDecoder.decode("65Vl"))
            } else {
                Log.d(logTag, StringDecoder.decode("65V2"))
            }
            // Updated before the arrows are used so their wrap positions match the new adapter.
            mTotalFragments = fragmentList.size
            val fragmentManager = childFragmentManager
            mFavoriteHotelAdapter =
                MeasuredFragmentPagerAdapter(fragmentManager, fragmentList)
            mFavoriteHotelsViewPager!!.adapter = mFavoriteHotelAdapter

            // With two or fewer favorites there is nowhere for a two-page step to go, so the
            // arrows are hidden.
            if (fragmentList.size > 2) {
                mLeftArrowIcon!!.visibility = View.VISIBLE
                mRightArrowIcon!!.visibility = View.VISIBLE
            } else {
                mLeftArrowIcon!!.visibility = View.GONE
                mRightArrowIcon!!.visibility = View.GONE
            }

            mFavoriteHotelsViewPager!!.addOnPageChangeListener(
                CircularViewPagerHandler(
                    mFavoriteHotelsViewPager!!
                )
            )
            stopRefreshing()
        }

        mViewModel.mRewardProgressExist.observe(viewLifecycleOwner) {
            // Hiding the banner and thank-you text here means an emission from this observer after
            // mPromoNotRegistered leaves only the rewards layout, or nothing.
            mImgPromotionalOfferImage?.visibility = View.GONE
            mTvThankYouMessage?.visibility = View.GONE

            // The placeholder stops on either answer, so a missing offer doesn't leave it running.
            mShimmerRewards?.stopShimmer()
            mShimmerRewards?.visibility = View.GONE
            if (it) {
                mRewardsLayout?.visibility = View.VISIBLE
            } else {
                mRewardsLayout?.visibility = View.GONE
            }

            stopRefreshing()
        }

        mViewModel.mPromoNotRegistered.observe(viewLifecycleOwner) {
            // An unregistered promo shows the banner instead of progress and loads its image
            // without cache busting.
            if (it) {
                mShimmerRewards?.stopShimmer()
                mShimmerRewards?.visibility = View.GONE
                mImgPromotionalOfferImage?.visibility = View.VISIBLE
                mRewardsLayout?.visibility = View.GONE
                mTvThankYouMessage?.visibility = View.GONE
                loadPromotionalImage()
            }
            stopRefreshing()
        }

        mViewModel.mIsPromoRegistrationSuccess.observe(viewLifecycleOwner) {
            // Registration dims the banner to 0.2 and shows thanks, then reruns the requests; with
            // the promo flag on, that hides the rewards layout behind the placeholder until the
            // new answers arrive.
            if (it) {
                mImgPromotionalOfferImage?.alpha = 0.2f
                mTvThankYouMessage?.visibility = View.VISIBLE
                makeApiCalls()
            }
            stopRefreshing()
        }

        mViewModel.promoRegistrationError.observe(viewLifecycleOwner) { error ->
            if (!error.isNullOrBlank()) {
                HotelUtils.showErrorDialog(parentFragmentManager, getString(R.string.error), error)
            }
        }

        mViewModel.mRewardDetails.observe(viewLifecycleOwner) {
            mRewardDetails = it
            mAwardProgressDoublePoints = (it != null && it.awardProgressDoublePoints == true)
            // A missing link keeps the previous one, so the terms page can still open with the
            // default.
            if (it?.termsAndConditionsLink != null) {
                mAwardProgressTermsAndConditionsLink = it.termsAndConditionsLink
            }
            // The title depends on mPromoType as it stands when details arrive; the else branch
            // covers the gift card type and any unknown value.
            when (mPromoType) {
                PROMO_TYPE_EARN_DOUBLE_POINT -> {
                    mNumberOfSegments = it?.totalNumberOfSegments!!
                    if (mRewardsTitle != null) {
                        // A heading matching a decoded marker, ignoring case, is swapped for the
                        // localized summer heading; any other heading is shown trimmed. The same
                        // marker pattern is used for the limit, description, validity and tooltip
                        // texts.
                        mRewardsTitle!!.text = if (it?.awardProgressHeading?.trim().equals(StringDecoder.decode("65V5"), ignoreCase = true)) this.getString(R.string.award_progress_heading_summer) else it?.awardProgressHeading?.trim()
                    }
                }

                PROMO_TYPE_POINTS -> {
                    mRewardsTitle?.text = it?.rewardValue.toString() + StringDecoder.decode("65Ve") +
                            this.getString(R.string.reward_bonus_point_title)
                    // Description templates receive the fixed 5000 as text, and
                    // updateRewardsDescription later appends the required nights to it.
                    mRewardsDescriptionText =
                        this.getString(R.string.reward_bonus_points_description, mRewardsValue.toString())
                }

                else -> {
                    mRewardsTitle?.text = it?.rewardValue.toString() + StringDecoder.decode("65Ve") +
                            this.getString(R.string.reward_gift_card_title)
                    mRewardsDescriptionText =
                        this.getString(R.string.reward_gift_cards_description, mRewardsValue.toString())
                }
            }

            // All four tier markers show the same reward value and type.
            mProgressIndicatorTextOne?.text = it?.rewardValue
            mProgressIndicatorValueTypeOne?.text = it?.rewardsType
            mProgressIndicatorTextTwo?.text = it?.rewardValue
            mProgressIndicatorValueTypeTwo?.text = it?.rewardsType
            mProgressIndicatorTextThree?.text = it?.rewardValue
            mProgressIndicatorValueTypeThree?.text = it?.rewardsType
            mProgressIndicatorTextFour?.text = it?.rewardValue
            mProgressIndicatorValueTypeFour?.text = it?.rewardsType

            stopRefreshing()
        }

        mViewModel.mPromoType?.observe(viewLifecycleOwner) {
            mPromoType = it!!
            stopRefreshing()
        }

        mViewModel.mIsChekinBefore72Hrs.observe(viewLifecycleOwner) {
            // Jumps to reservations when the view model reports the flag, no upgrade is forced and
            // the static reservationShowd flag is false.
            if (!forceUpgradeActive && it && !MainApplication.reservationShowd) {
                findNavController().navigate(ReservationDirections.actionReservations())
            }
            stopRefreshing()
        }

        mViewModel.mNormsProgressLive?.observe(viewLifecycleOwner) {
            mNormsProgressLive = it
            stopRefreshing()
        }

        mViewModel.mRewardProgress?.observe(viewLifecycleOwner) { it ->
            updateRewardsDescription(it)
            // A new tooltip dialog is built on every emission and replaces the description's click
            // handler.
            showAlertMessage()
            updateTermsAndConditionsText()
            mForBonusPoints?.visibility = View.GONE

            val nightsSeparator = StringDecoder.decode("65VS")
            if (mPromoType == PROMO_TYPE_EARN_DOUBLE_POINT) {
                val textLimit = mViewModel.mNormsProgressLive?.value?.limitLabel.toString()
                if (textLimit.isNotEmpty()) {
                    mTextLimit?.visibility = View.VISIBLE
                } else {
                    mTextLimit?.visibility = View.GONE
                }

                mLimitDescription?.let {
                    mLimitDescription?.text = if (mRewardDetails?.limitDescription?.trim().equals(StringDecoder.decode("65VA"), ignoreCase = true)) this.getString(R.string.limit_description_summer) else mRewardDetails?.limitDescription?.trim()
                }

                // The nights-completed label is only made visible here, never hidden, so it keeps
                // any earlier visibility when the label is empty.
                val staysCompletedLabel = mViewModel.mNormsProgressLive?.value?.staysCompletedLabel
                if (!staysCompletedLabel.isNullOrEmpty()) {
                    mNightsCompleted?.visibility = View.VISIBLE
                }

                mTextLimit?.text = getString(R.string.limit, it?.limit.toString())
                mNightsCompleted?.text = it?.completed.toString() + nightsSeparator + this.getString(R.string.nights_completed_small)
                // Passes a decoded text, the moon icon and 25dp-dimension sizes to
                // HotelUtils.addImage on the completed-nights text.
                mNightsCompleted?.let { nightsCompleted ->
                    val imageMarginRight = this.getResources().getDimensionPixelOffset(R.dimen.dp_twenty_five)
                    val height = this.getResources().getDimensionPixelOffset(R.dimen.dp_twenty_five)
                    nightsCompleted.addImage(
                        StringDecoder.decode("65VP"),
                        R.drawable.moon_night_icon,
                        imageMarginRight,
                        height
                    )
                }
            } else {
                mLimitDescription?.let { limitDescription ->
                    val reward = mRewardsValue * it?.required!!
                    limitDescription.text = reward.toString() + StringDecoder.decode("65Vp") + this.getString(R.string.bonus_points)
                }
                mNightsCompleted?.text = it?.completed.toString() + nightsSeparator + this.getString(R.string.nights_completed_small)
                mNightsCompleted?.let { nightsCompleted ->
                    val imageMarginRight = this.getResources().getDimensionPixelOffset(R.dimen.dp_twenty_five)
                    val height = this.getResources().getDimensionPixelOffset(R.dimen.dp_twenty_five)
                    nightsCompleted.addImage(
                        StringDecoder.decode("65Vi"),
                        R.drawable.moon_night_icon,
                        imageMarginRight,
                        height
                    )
                }
            }
            // Segment-based double-points display when details flag it, otherwise the tier-based
            // display built from limit and required nights.
            if (mAwardProgressDoublePoints) {
                displayDoublePointPromoIndicator(it!!)
            } else {
                displayNotDoublePointPromoIndicator(it!!)
            }
        }

        // Runs once when the observers are registered, not on each emission; each observer clears
        // the spinner itself.
        stopRefreshing()
    }

    private fun displayDoublePointPromoIndicator(it: AwardProgressDetail) {
        val totalNumberOfSegments = mNumberOfSegments
        var completed = it.completed ?: 0
        // With more than 5 segments and exactly two left, the double grid gets fixed pixel
        // margins, not dp, of 10 top and 50 end.
        if (mNumberOfSegments > 5 && mNumberOfSegments - 2 == completed) {
            mDoubleOfferGridview?.let {
                val layoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.setMargins(0, 10, 50, 0)
                it.layoutParams = layoutParams // Reapply layout parameters
            }
        }

        // The plain progress grid is filled before completed is clamped, so a count above the
        // segment total fills every cell.
        updateProgressIndicator(totalNumberOfSegments, completed)

        if (completed > totalNumberOfSegments) {
            completed = totalNumberOfSegments
        }

        // The completed label shows only when every segment is done and the type is not
        // earn-double.
        if (mNumberOfSegments == completed && mPromoType != PROMO_TYPE_EARN_DOUBLE_POINT) {
            mRewardsCompleted?.visibility = View.VISIBLE
        } else {
            mRewardsCompleted?.visibility = View.GONE
        }

        // No completed nights hides the markers and the double grid entirely.
        if (completed == 0) {
            mProgressIndicatorOne?.visibility = View.GONE
            mProgressIndicatorTwo?.visibility = View.GONE
            mProgressIndicatorThree?.visibility = View.GONE
            mProgressIndicatorFour?.visibility = View.GONE
            mDoubleOfferGridview?.visibility = View.GONE
        } else {
            // The double grid shows one fewer column past 5 segments and fewer done cells.
            // Example: 4 segments with 3 done give 4 columns with 2 done; 7 segments with 5 done
            // give 6 columns with 4 done; 7 with 6 done also give 4 done.
            var updatedNumberOfSegments = mNumberOfSegments
            if (mNumberOfSegments > 5) {
                updatedNumberOfSegments = mNumberOfSegments - 1
                if (updatedNumberOfSegments == completed) {
                    completed -= 2
                } else {
                    completed -= 1
                }
            } else {
                completed -= 1
            }
            val earned = it.earned
            // Without an earned count the double grid is left as it was.
            if (earned != null) {
                updateDoubleProgressIndicator(updatedNumberOfSegments, completed, earned)
            }
        }
    }

    private fun loadDonationCardImage(forceRefresh: Boolean = false) {
        val imageUrl = RemoteConfigManager.get().appConfig.getString(ConfigKeys.GRS_BASE_URL)
        val lang = MainApplication.localeLanguageModule.retrieve()

        val donationSuccessful = DonationViewModel.donationSuccessful
        // The shared donation flag picks one of two decoded paths; the captured value also decides
        // which click target is set after a successful load.
        val url = if (donationSuccessful) {
            imageUrl + StringDecoder.decode("65Va") + lang + StringDecoder.decode("65VJ")
        } else {
            imageUrl + StringDecoder.decode("65Vo") + lang + StringDecoder.decode("65VJ")
        }
        val finalUrl = withCacheBuster(url, forceRefresh)

        // Failure collapses the image to 0 by 0; click handlers are set only after a successful
        // load, opening the thank-you page after a donation, otherwise the donate-points screen
        // with the stack trimmed to home.
        mImgDonationCard?.let { imageView ->

            HotelUtils.loadImageWithListener(
                context = imageView.context,
                imageView = imageView,
                imageUrl = GlideUrl(finalUrl),
                onFailure = {
                    imageView.visibility = View.GONE
                    imageView.layoutParams?.height = 0
                    imageView.layoutParams?.width = 0
                    imageView.requestLayout()
                },
                onSuccess = {
                    imageView.visibility = View.VISIBLE
                    imageView.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    imageView.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
                    imageView.scaleType = ImageView.ScaleType.FIT_CENTER
                    imageView.requestLayout()
                    if (donationSuccessful) {
                        imageView.setOnClickListener {
                            findNavController().navigate(
                                ReservationDirections.actionWebview(
                                    WebViewFragment.WebViewPages.DONATE_THANK_YOU.ordinal,
                                    null,
                                    null,
                                    false,
                                    true,
                                    true,
                                    null
                                )
                            )
                        }
                    } else {
                        imageView.setOnClickListener {
                            val navOptions = NavOptions.Builder()
                                .setPopUpTo(R.id.nav_home, false)
                                .build()
                            findNavController().navigate(ReservationDirections.actionDonatePoints(), navOptions)
                        }
                    }
                }
            )
        }
    }

    private fun displayNotDoublePointPromoIndicator(it: AwardProgressDetail) {
        val limit = it?.limit
        var totalNightsPossible: Int? = null
        if (limit != null) {
            // Total nights is limit times required; limit 2 and required 3 give 6.
            totalNightsPossible = limit * it?.required!!
        }

        // With 6 nights possible, 6 or more completed shows the completed label.
        if (it?.completed!! >= totalNightsPossible!!) {
            mRewardsCompleted?.visibility = View.VISIBLE
        } else {
            mRewardsCompleted?.visibility = View.GONE
        }

        // Fills the plain grid with one cell per possible night before the tier markers are placed
        // over it.
        updateProgressIndicator(totalNightsPossible, it?.completed!!)

        val rewardsLayout = it?.limit
        if (rewardsLayout != null) {
            val limit = rewardsLayout
            val completed = it?.completed!!
            val required = it?.required
            if (required != null) {
                updateRewardsUI(limit, required, completed)
            }
        }
    }

    private fun updateRewardsDescription(it: AwardProgressDetail) {
        // Earn-double uses the details description, swapped for the localized summer text when it
        // matches a decoded marker, plus a decoded suffix and a question mark icon.
        if (mPromoType == PROMO_TYPE_EARN_DOUBLE_POINT) {
            val suffix = StringDecoder.decode("65Vn")
            mRewardsDescription?.text = if (mRewardDetails?.awardsProgressDescription?.trim()
                    .equals(StringDecoder.decode("65VR"), ignoreCase = true)) this.getString(R.string.award_progress_description_summer)
                .toString() + suffix else mRewardDetails?.awardsProgressDescription?.trim()
                .toString() + suffix
            mRewardsDescription?.let {
                val imageMarginRight = resources.getDimensionPixelOffset(R.dimen.dp_twenty)
                val height = resources.getDimensionPixelOffset(R.dimen.dp_twenty)
                it.addImage(
                    StringDecoder.decode("65V8"),
                    R.drawable.rewards_question_mark,
                    imageMarginRight,
                    height
                )
            }
        } else {
            // Other types build the stored description text, decoded separators, the required
            // nights and the nights label; the moon icon is added first and the question mark
            // second.
            mRewardsDescription?.text =
                mRewardsDescriptionText + StringDecoder.decode("65VB") + it?.required + StringDecoder.decode("65Vv") +
                        this.getString(R.string.nights_camel) + StringDecoder.decode("65Vt")
            mRewardsDescription?.let {
                val imageMarginRight = resources.getDimensionPixelOffset(R.dimen.dp_twenty_five)
                val height = resources.getDimensionPixelOffset(R.dimen.dp_twenty_five)
                it.addImage(
                    StringDecoder.decode("65Vj"),
                    R.drawable.moon_night_icon,
                    imageMarginRight,
                    height
                )
            }
            mRewardsDescription?.let {
                val imageMarginRight = resources.getDimensionPixelOffset(R.dimen.dp_twenty)
                val height = resources.getDimensionPixelOffset(R.dimen.dp_twenty)
                it.addImage(
                    StringDecoder.decode("65fM"),
                    R.drawable.rewards_question_mark,
                    imageMarginRight,
                    height
                )
            }
        }
    }

    private fun showAlertMessage() {
        // Builds the tooltip from the reward_tool_tip layout; the description starts as the
        // generic text and only the earn-double branch replaces it.
        val builder = AlertDialog.Builder(getContext())
        val inflater = activity?.layoutInflater
        val dialogView: View? = inflater?.inflate(R.layout.reward_tool_tip, null)
        dialogView?.findViewById<TextView?>(R.id.tooltip_description)?.text =
            getString(R.string.rewards_alert_dialog_description)

        when (mPromoType) {
            // The gift card title is a fixed resource; the points title comes from the live
            // config's helper heading and is empty until that config arrives.
            PROMO_TYPE_GIFT_CARD -> {
                dialogView?.findViewById<TextView?>(R.id.tooltip_title)?.text =
                    getString(R.string.reward_gift_card_title)
            }

            PROMO_TYPE_POINTS -> {
                dialogView?.findViewById<TextView?>(R.id.tooltip_title)?.text =
                    mViewModel.mNormsProgressLive?.value?.helperTextHeading
            }

            else -> {
                dialogView?.findViewById<TextView?>(R.id.tooltip_title)?.let {
                    // Helper heading and body come from reward details, each swapped for a
                    // localized summer string when it matches its decoded marker.
                    val title = if (mRewardDetails?.helperTextHeading?.trim().equals(StringDecoder.decode("65V0"), ignoreCase = true))
                        getString(R.string.helper_text_heading_summer)
                    else
                        mRewardDetails?.helperTextHeading?.trim()
                    it.text = title
                }
                dialogView?.findViewById<TextView?>(R.id.tooltip_description)?.let {
                    val desc = if (mRewardDetails?.helperTextBody?.trim().equals(StringDecoder.decode("65VO"), ignoreCase = true))
                        getString(R.string.helper_text_description_summer)
                    else
                        mRewardDetails?.helperTextBody?.trim()
                    it.text = desc
                }
            }
        }
        builder.setCancelable(true)
            .setView(dialogView)

        val dialog: AlertDialog = builder.create()

        val displayRectangle = Rect()
        activity?.window?.decorView?.getWindowVisibleDisplayFrame(displayRectangle)

        val window = dialog.window
        // The dialog is sized to 40% of the visible window width, 1080 pixels giving 432, and
        // keeps its own height.
        window?.setLayout((displayRectangle.width() * 0.4f).toInt(), window.attributes.height)
        // The dialog is shown only when the description is tapped; the listener replaces one set
        // by an earlier emission.
        mRewardsDescription?.setOnClickListener {
            dialog.show()
        }
    }

    /**
     * Update the terms and conditions label, the promo validity text and the terms link
     */
    private fun updateTermsAndConditionsText() {
        mTermsAndConditionsLabel?.text = this.getString(R.string.terms_conditions)
        mTermsAndConditionsLabel?.let {
            // OR-ing in the underline flag keeps any paint flags already set on the label.
            it.paintFlags = it.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }

        mPromoValidityDescription?.let {
            mPromoValidityDescription?.text = if (mRewardDetails?.promoValidityDescription?.trim()
                    .equals(StringDecoder.decode("65fq"), ignoreCase = true)) this.getString(R.string.promo_validity_summer) else mRewardDetails?.promoValidityDescription?.trim()
        }

        // Opens the terms page in the web view with the trimmed link, trimming the stack back to
        // home first.
        mTermsAndConditionsLabel?.setOnClickListener {
            val navOptions = NavOptions.Builder()
                .setPopUpTo(R.id.nav_home, false)
                .build()
            findNavController().navigate(
                ReservationDirections.actionWebview(
                    WebViewFragment.WebViewPages.AWARD_PROGRESS_TERMS_CONDITIONS.ordinal,
                    null,
                    null,
                    false,
                    true,
                    true,
                    mAwardProgressTermsAndConditionsLink.trim(),
                ),
                navOptions
            )
        }
    }

    /**
     * Wraps a pager from one end to the other after a drag. Only a drag that goes straight to
     * idle, as when pulling past the first or last page, triggers it; a normal swipe passes
     * through settling, so the previous state is settling when idle arrives.
     */
    class CircularViewPagerHandler(private val mViewPager: ViewPager) : ViewPager.OnPageChangeListener {
        // 0 --> no_scrolling, 1 --> start_dragging 2 --> auto_scrolling
        private var mScrollState = 0
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        override fun onPageSelected(position: Int) {
            // mCurrentPosition lives in the companion object, so every handler on every pager, in
            // every instance of this fragment, writes the same value. The favorites arrows and
            // handleSetNextItem read their own pager's current item instead.
            mCurrentPosition = position
        }

        override fun onPageScrollStateChanged(state: Int) {
            handleScrollState(state)
            // The previous state must be read by handleScrollState before it is overwritten here.
            mScrollState = state
        }

        private fun handleScrollState(state: Int) {
            if (state == ViewPager.SCROLL_STATE_IDLE && mScrollState == ViewPager.SCROLL_STATE_DRAGGING) {
                setNextItemIfNeeded()
            }
        }

        private fun setNextItemIfNeeded() {
            if (!isScrollStateSettling) {
                handleSetNextItem()
            }
        }

        private val isScrollStateSettling: Boolean
            get() = mScrollState == ViewPager.SCROLL_STATE_SETTLING

        private fun handleSetNextItem() {
            // Needs an adapter set on the pager; on the first page it jumps to the last, on the
            // last to the first, and middle pages are left alone.
            val lastPosition = mViewPager.adapter!!.count - 1
            if (mViewPager.currentItem == 0) {
                mViewPager.setCurrentItem(lastPosition, true)
            } else if (mViewPager.currentItem == lastPosition) {
                mViewPager.setCurrentItem(0, true)
            }
        }
    }

    /**
     * Draws a drawable centred on the text line instead of on the baseline.
     */
    class VerticalImageSpan(drawable: Drawable) : ImageSpan(drawable) {

        override fun getSize(
            paint: Paint,
            text: CharSequence?,
            start: Int,
            end: Int,
            fm: Paint.FontMetricsInt?
        ): Int {
            val drawable = drawable
            val rect = drawable.bounds
            // Centres the drawable's height on the font's centre and widens the line metrics to
            // fit it; ascent -40, descent 10 and a 30-pixel drawable give centre -15, ascent -30
            // and descent 0.
            if (fm != null) {
                val fmPaint = paint.fontMetricsInt
                val fontHeight = fmPaint.descent - fmPaint.ascent
                val drawHeight = rect.bottom - rect.top
                val centerY = fmPaint.ascent + fontHeight / 2

                // Adjust the ascent and descent for the top half and bottom half
                fm.ascent = centerY - drawHeight / 2
                fm.top = fm.ascent
                fm.bottom = centerY + drawHeight / 2
                fm.descent = fm.bottom
            }
            // The width reported is the bounds' right edge, which equals the drawable width when
            // its bounds start at 0.
            return rect.right
        }

        override fun draw(
            canvas: Canvas,
            text: CharSequence?,
            start: Int,
            end: Int,
            x: Float,
            top: Int,
            y: Int,
            bottom: Int,
            paint: Paint
        ) {
            val drawable = drawable

            // Saving and restoring keeps the translation from affecting later drawing on the same
            // canvas.
            canvas.save()

            // Get the paint's font metrics
            val fmPaint = paint.fontMetricsInt
            val fontHeight = fmPaint.descent - fmPaint.ascent
            val drawHeight = drawable.bounds.bottom - drawable.bounds.top
            // Baseline plus descent, minus half the font height, minus half the drawable height
            // puts its centre on the text centre; with descent 10, font height 50 and height 30
            // the top lands 30 pixels above the baseline.
            val centerY = y + fmPaint.descent - fontHeight / 2 - drawHeight / 2

            // Translate the canvas to vertically center the image
            canvas.translate(x, centerY.toFloat())
            drawable.draw(canvas)
            canvas.restore()
        }
    }
}
