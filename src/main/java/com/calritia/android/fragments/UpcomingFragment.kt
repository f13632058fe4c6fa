/*
 * Shows the signed-in guest's upcoming reservations as swipeable cards, or a "no reservations"
 * card with a default background when there are none. The parent fragment supplies the list in
 * onResume, and setReservation sorts and copies it. setReservation then fetches the first resort's
 * summary before renderPager builds the pager and tabs. In parallel, updateMobileKeys fetches the
 * guest's upcoming reservations from the server and looks up each resort's mobile key provider
 * into a shared application map. Each lookup ends in checkDataProcessingCompleted, which refreshes
 * the adapter, background and greeting. The selected card index is kept in ReservationStateHolder
 * so it survives view recreation.
 */
package com.calritia.android.fragments

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.auth0.android.jwt.JWT
import com.calritia.android.R
import com.calritia.android.fragments.state.ReservationStateHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.TimeZone
import app.navigation.directions.models.LoyaltyReservations
import app.booking.model2.ResortInfo
import app.navigation.directions.models.Reservation
import app.adapter.ReservationPagerAdapter
import app.adapter.ReservationTab as ReservationType
import com.app.build.MainApplication
import app.network.api.BookingApiFactory
import app.navigation.dialogs.MainActivity
import app.auth.refresh.HotelUtils
import app.services.RemoteConfigManager
import app.config.ConfigKey
import app.config.EndpointKey
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.strings.StringDecoder

class UpcomingFragment : Fragment() {
    /**
     * Set only through newInstance; it is the source of the reservation list in onResume and the
     * owner of the toolbar.
     */
    private var mCheckReservationLoggedInFragment: CheckReservationLoggedInFragment? = null
    /**
     * Captured once in onCreate and used later for Glide, so it stays null if onCreate ran before
     * the fragment was attached.
     */
    private var mContext: Context? = null
    private var mCardViewNoReservations: CardView? = null
    private var mBackgroundLayout: RelativeLayout? = null
    private var mLogoLayout: RelativeLayout? = null
    private var mBackgroundImage: ImageView? = null
    private var mTextSeeYouSoon: TextView? = null
    private var mCurrentReserSummaryCount = 0
    private var mTotalReserSummaryCount = 0
    /**
     * A private copy of the list last passed to setReservation, so sorting it never reorders the
     * caller's list.
     */
    private var mResvList: MutableList<Reservation>? = null

    private var mViewPager: ViewPager2? = null
    private var mAdapter: ReservationPagerAdapter? = null
    private var mTabLayout: TabLayout? = null
    private var mTabLayoutMediator: TabLayoutMediator? = null
    private var mPageChangeCb: ViewPager2.OnPageChangeCallback? = null

    /**
     * The view exists by now, so visibility changes in setReservation take effect; the list is
     * fetched again on every resume.
     */
    override fun onResume() {
        super.onResume()
        mCheckReservationLoggedInFragment?.hideToolBar()
        mCheckReservationLoggedInFragment
            ?.getReservationsFor(ReservationType.UPCOMING.ordinal)
            ?.let { setReservation(it) }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = context
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The callback is unregistered and nulled so ensurePagerCallback registers a fresh one on
        // the next view's pager.
        mPageChangeCb?.let { mViewPager?.unregisterOnPageChangeCallback(it) }
        mPageChangeCb = null

        // Nulling the mediator lets onCreateView attach a new one to the new TabLayout and pager.
        mTabLayoutMediator?.detach()
        mTabLayoutMediator = null

        // Stores the selected card before the pager reference is dropped; renderPager and
        // setReservation restore it.
        mViewPager?.let { ReservationStateHolder.upcomingCardIndex = it.currentItem }
        // Clearing the adapter is skipped when the fragment is no longer added.
        if (isAdded) mViewPager?.adapter = null
        mViewPager = null
        mTabLayout = null
        mTextSeeYouSoon = null
        mBackgroundLayout = null
        mLogoLayout = null
        mCardViewNoReservations = null
        mBackgroundImage = null
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_upcoming, container, false)
        mViewPager = view.findViewById(R.id.upcoming_reservation_viewpager) as ViewPager2
        mTabLayout = view.findViewById(R.id.upcoming_tab_indicator_layout) as TabLayout
        mTextSeeYouSoon = view.findViewById(R.id.text_see_you_soon)
        mBackgroundLayout = view.findViewById(R.id.layout_background)
        mLogoLayout = view.findViewById(R.id.logo_image_layout)
        mCardViewNoReservations = view.findViewById(R.id.card_view_no_upcoming_reservation)
        mBackgroundImage = view.findViewById(R.id.img_background_image)
        // The pager starts with an empty adapter, since TabLayoutMediator.attach needs an adapter
        // already set on the pager.
        mAdapter = ReservationPagerAdapter(this, emptyList())
        mViewPager?.adapter = mAdapter

        // After onDestroyView the mediator is null, so every new view gets its own mediator.
        if (mTabLayoutMediator == null) {
            val vp = mViewPager ?: return view
            val tl = mTabLayout ?: return view
            mTabLayoutMediator = TabLayoutMediator(tl, vp) { _, _ -> }.also { it.attach() }
        }

        return view
    }

    fun setReservation(resvList: List<Reservation>?) {
        Log.d(TAG, StringDecoder.decode("65Zl"))
        mResvList = resvList?.let { ArrayList(it) }
        // Null and empty lists both take the no-reservation layout.
        if (mResvList == null || mResvList?.isEmpty()!!) {
            mLogoLayout?.visibility = View.GONE
            mTextSeeYouSoon?.visibility = View.GONE
            mCardViewNoReservations?.visibility = View.VISIBLE
            mViewPager?.visibility = View.GONE
            mTabLayout?.visibility = View.GONE

            // The default home background is loaded only when both the context and the image view
            // exist.
            mContext?.let {
                mBackgroundImage?.let { it1 ->
                    Glide.with(it)
                        .load(app.build.R.drawable.background_home).skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(it1)
                }
            }
        } else {
            mLogoLayout?.visibility = View.VISIBLE
            mTextSeeYouSoon?.visibility = View.VISIBLE
            mCardViewNoReservations?.visibility = View.GONE
            mViewPager?.visibility = View.VISIBLE
            mTabLayout?.visibility = View.VISIBLE
            // Sorting happens on the private copy, in the order HotelUtils defines for the
            // upcoming tab.
            mResvList?.let { HotelUtils.sortReservations(it, ReservationType.UPCOMING.ordinal) }
            // The pager and tabs stay hidden until renderPager shows them, once the first
            // reservation has a summary or its fetch has failed.
            mViewPager?.visibility = View.GONE
            mTabLayout?.visibility = View.GONE
            fetchSummaryForFirstThenRender()
            mTotalReserSummaryCount = mResvList!!.size
            mCurrentReserSummaryCount = 0
            mResvList?.let {
                // If the adapter already exists, it is given the new list instead of being
                // replaced, which keeps the pager's current page.
                if (mAdapter == null) {
                    mAdapter = ReservationPagerAdapter(this, it)
                    if (mViewPager?.adapter == null) mViewPager?.adapter = mAdapter
                } else {
                    mAdapter?.reservationItem = it
                    mAdapter?.notifyDataSetChanged()
                }
            }

            // Started on each non-empty render, so the provider map is rebuilt from the server
            // whenever reservations are shown.
            updateMobileKeys()

            // Posting defers the restore until the pager has processed its new data; the saved
            // index is applied only if it is within the list.
            mViewPager?.post {
                val idx = ReservationStateHolder.upcomingCardIndex
                val limit = mResvList?.size ?: 0
                if (idx < limit) mViewPager?.setCurrentItem(idx, /*smoothScroll =*/ false)

            }
        }
    }

    /**
     * Resolves the guest id, fetches that guest's upcoming reservations and starts one
     * resort-summary request per reservation that has a resort; the progress indicator is stopped
     * by whichever callback finishes the work.
     */
    fun updateMobileKeys(): Unit {
        MainActivity.startProgress()
        // A new map replaces the old one, so providers from earlier runs never linger.
        MainApplication.mobileKeyProviders = HashMap<String?, String?>()
        val jwt = MainApplication.getCachedToken()?.accessToken?.let { JWT(it) }
        var guestID: String? = jwt?.subject
        val claims = jwt?.claims
        val id: String? = claims?.get(StringDecoder.decode("65Z2"))?.asLong()?.toString()
        // When the OKTA flag is on, the numeric claim replaces the token subject as the guest id,
        // even if that claim is absent.
        if (RemoteConfigManager.get().appConfig.getBoolean(ConfigKey.OKTA) == true) {
            guestID = id
        }

        // Without a token or id there is nothing to request, so progress is stopped here.
        if (guestID == null) {
            MainActivity.stopProgress()
            return
        }

        val call = BookingApiFactory.getApiService(MainApplication.context)
            ?.getUpcomingReservations(guestID)

        call?.enqueue(object : Callback<LoyaltyReservations?> {
            override fun onResponse(
                call: Call<LoyaltyReservations?>,
                response: Response<LoyaltyReservations?>
            ) {
                // Counts the summary requests started; zero means no callback will stop progress,
                // so it is stopped right away.
                var pendingSummaries = 0
                if (response.isSuccessful && response.body() != null) {
                    val loyaltyReservations: LoyaltyReservations = response.body()!!
                    val reservations = loyaltyReservations.resvList
                    // Reservations are grouped by status, and only the upcoming group is used for
                    // key lookups.
                    val groupedReservations = HotelUtils.groupReservationsByStatus(reservations)
                    val reservationList: List<Reservation>? =
                        groupedReservations.get(ReservationType.UPCOMING.ordinal)
                    if (reservationList != null) {
                        for (b: Reservation in reservationList) {
                            b.resort?.let {
                                checkResortMobileKeyEnabled(it)
                                pendingSummaries++
                            }
                        }
                    }
                }
                if (pendingSummaries == 0) MainActivity.stopProgress()
            }

            override fun onFailure(call: Call<LoyaltyReservations?>, t: Throwable) {
                MainActivity.stopProgress()
                MainApplication.loggingModule.error(
                    HotelUtils.TAG,
                    call.request().url.encodedPath + StringDecoder.decode("65NL"),
                    mutableMapOf(
                        StringDecoder.decode("65Nc") to t.cause,
                        StringDecoder.decode("65Nb") to t.message
                    )
                )
            }
        })
    }

    /**
     * Asks for the resort's summary in the user's language and records its mobile key provider if
     * it has one; success and failure both end in checkDataProcessingCompleted.
     */
    private fun checkResortMobileKeyEnabled(resortCode: String): Unit {
        val call = BookingApiFactory.getApiService(MainApplication.context)!!
            .getResortSummary(
                resortCode,
                HotelUtils.mapLanguageCode(MainApplication.localeLanguageModule.retrieve())
            )!!
        call.enqueue(object : Callback<ResortInfo?> {
            override fun onResponse(
                call: Call<ResortInfo?>,
                response: Response<ResortInfo?>
            ) {
                // A missing body or a null or empty provider stores nothing.
                if (response.body() != null && !response.body()?.mobileKeyProvider.isNullOrEmpty()) {
                    val mobileKeyProvider: String? = response.body()?.mobileKeyProvider
                    if (mobileKeyProvider != null) {
                        storeMobileKeyProvider(resortCode, mobileKeyProvider)
                    }
                }
                // Progress is stopped on every response, so the indicator clears after the first
                // of several lookups returns.
                MainActivity.stopProgress()
                checkDataProcessingCompleted()
            }

            override fun onFailure(
                call: Call<ResortInfo?>,
                throwable: Throwable
            ) {
                MainActivity.stopProgress()
                MainApplication.loggingModule.error(
                    HotelUtils.TAG,
                    call.request().url.encodedPath + StringDecoder.decode("65Jf"),
                    mutableMapOf(
                        StringDecoder.decode("65JI") to throwable.cause, StringDecoder.decode(
                            "65JZ"
                        ) to throwable.message
                    )
                )
                checkDataProcessingCompleted()
            }
        })
    }

    /**
     * The map was created as a HashMap in updateMobileKeys, so the cast holds; a repeated resort
     * code overwrites the earlier provider.
     */
    private fun storeMobileKeyProvider(resortCode: String, mobileKeyProvider: String) {
        // Store the mobile key providers in a static variable
        val mobileKeyProviders = MainApplication.mobileKeyProviders as MutableMap<String, String>
        mobileKeyProviders.put(resortCode, mobileKeyProvider)
    }


    // -------- Companion / Factory --------
    companion object {
        val TAG = StringDecoder.decode("65ZE")

        /**
         * Throws ClassCastException if the target is not a CheckReservationLoggedInFragment.
         */
        fun newInstance(targetFragment: Fragment): UpcomingFragment {
            val fragment = UpcomingFragment()
            fragment.mCheckReservationLoggedInFragment = targetFragment as CheckReservationLoggedInFragment
            return fragment
        }
    }

    /**
     * Runs after every resort-summary response, so with three reservations it runs three times;
     * each run reapplies the list and repeats the background and greeting updates.
     */
    private fun checkDataProcessingCompleted() {
        if (isAdded) {
            if (mResvList == null || mResvList?.isEmpty()!!) {
                return
            }
            val resvList = mResvList!!
            mAdapter?.reservationItem = resvList
            mAdapter?.notifyDataSetChanged()
            ensurePagerCallback()

            // Image loading and getString need an attached context.
            if (getContext() != null && !isDetached) {
                // The background URL is built from the configured base URL and the first
                // reservation's resort.
                val imageURL = RemoteConfigManager.get()
                    .appConfig.getString(EndpointKey.GRS_BASE_URL) +
                        StringDecoder.decode("65Zg") + mResvList!!.get(0).resort + StringDecoder.decode("65ZF")
                val backgroundImage = mBackgroundImage
                if (backgroundImage != null) {
                    HotelUtils.loadImage(
                        backgroundImage,
                        imageURL, skipMemoryCache = false, diskCacheStrategy = DiskCacheStrategy.ALL
                    )
                }

                // Uses the current page, not page 0, so the greeting matches the card shown.
                val currentItem = mViewPager?.currentItem ?: 0
                updateSeeYouSoonForPosition(currentItem)
            }
        }
    }

    private fun updateSeeYouSoonForPosition(pos: Int) {
        // A negative position or empty list leaves the greeting text unchanged.
        if (pos < 0 || mResvList.isNullOrEmpty()) return
        if (isActiveReservation(pos)) {
            mTextSeeYouSoon?.text = getString(R.string.enjoy_your_stay)
        } else {
            mTextSeeYouSoon?.text = getString(R.string.see_you_soon)
        }
    }

    /**
     * Registers the page callback at most once per view; onDestroyView resets it.
     */
    private fun ensurePagerCallback() {
        if (mPageChangeCb != null) return
        mPageChangeCb = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Page events that arrive after detachment are ignored.
                val context = this@UpcomingFragment.context ?: return
                val list = mResvList
                // getOrNull leaves the background unchanged for a position past the list's end,
                // while the greeting is still updated.
                val reservation = list?.getOrNull(position)

                if (reservation != null) {
                    mBackgroundImage?.let {
                        val imageURL = "${RemoteConfigManager.get()
                            .appConfig.getString(EndpointKey.GRS_BASE_URL)}${
                            StringDecoder.decode("65Nu")
                        }${reservation.resort}${
                            StringDecoder.decode("65N7")
                        }"
                        Log.d(TAG, "${StringDecoder.decode("65Ns")}$imageURL")
                        // The placeholder shows while loading and the fallback shows when the URL
                        // is null; the crossfade smooths the switch between cards.
                        Glide.with(context)
                            .load(imageURL)
                            .placeholder(app.build.R.drawable.background_home)
                            .fallback(app.build.R.drawable.background_home)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(it)
                    }
                }
                updateSeeYouSoonForPosition(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        }.also { this@UpcomingFragment.mViewPager?.registerOnPageChangeCallback(it) }
    }

    /**
     * Only the first reservation's summary is fetched before rendering; renderPager runs whether
     * the fetch succeeds, fails or is not needed.
     */
    private fun fetchSummaryForFirstThenRender() {
        val resvList = mResvList ?: return
        val first = resvList.firstOrNull() ?: return

        if (first.resortSummary != null) {
            renderPager()
        } else {
            val lang = HotelUtils.mapLanguageCode(MainApplication.localeLanguageModule.retrieve())
            val api = BookingApiFactory.getApiService(requireContext())
            val call = api?.getResortSummary(first.resort, lang)
            call?.enqueue(object : Callback<ResortInfo?> {
                override fun onResponse(call: Call<ResortInfo?>, response: Response<ResortInfo?>) {
                    if (response.isSuccessful) {
                        // An unsuccessful response leaves resortSummary null, and renderPager
                        // still runs.
                        first.resortSummary = response.body()
                    }
                    renderPager()
                }

                override fun onFailure(call: Call<ResortInfo?>, t: Throwable) {
                    renderPager()
                }
            })
        }
    }

    /**
     * A new adapter replaces the one set in setReservation. The mediator is detached and
     * re-attached because it keeps following the adapter it had when attached.
     */
    fun renderPager() {
        if (!isAdded) return
        val tabs = mTabLayout ?: return
        val pager = mViewPager ?: return
        // adapter
        val list = mResvList ?: emptyList()
        mAdapter = ReservationPagerAdapter(this, list)
        pager.adapter = mAdapter
        // TabLayoutMediator (reattach after adapter change)
        mTabLayoutMediator?.detach()
        mTabLayoutMediator = TabLayoutMediator(tabs, pager) { _, _ -> }.also { it.attach() }
        pager.visibility = View.VISIBLE
        tabs.visibility = View.VISIBLE
        // Clamps the saved index to the last card: a saved 5 with 3 reservations gives 2. Callers
        // reach this only with a non-empty list.
        val safeIndex = ReservationStateHolder.upcomingCardIndex.coerceAtMost((mResvList?.size ?: 1) - 1)
        pager.setCurrentItem(safeIndex, false)
        updateSeeYouSoonForPosition(safeIndex)
    }


    /**
     * Returns true once the check-in moment, taken in the resort's time zone, has passed. Any
     * missing date, malformed time or out-of-range position is caught and returns false.
     */
    private fun isActiveReservation(position: Int): Boolean {
        val prevDefault = java.util.TimeZone.getDefault()
        try {
            val tzId = mResvList!![position].resortSummary?.timeZone

            val desiredTz = tzId?.takeIf { it.isNotEmpty() }
                ?.let { java.util.TimeZone.getTimeZone(it) }
                ?: prevDefault
            // SimpleDateFormat and Calendar.getInstance read the default zone, so it is swapped
            // for the resort's zone here and restored in finally.
            java.util.TimeZone.setDefault(desiredTz)

            val dateFormat = SimpleDateFormat("yyyy-MM-dd")
            val checkin = dateFormat.parse(mResvList!![position].checkinDate!!)
            val checkindate: Calendar = Calendar.getInstance()
            checkindate.setTime(checkin);


            // Expects a time such as "3:00 PM": "3:00" splits into hours and minutes, and "PM" is
            // the period.
            val checkInTime = mResvList!![position].resortSummary?.let { it.checkinNoticeTime?.split(" ") }
            val timeToken: List<String>? = checkInTime?.let { it[0]?.split(":") }
            // Without a summary or notice time, hours and minutes stay null and check-in is taken
            // as midnight of the check-in date.
            val noticePeriod: String? = checkInTime?.get(1)
            val hours: Int? = (timeToken?.get(0)?.toInt())
            val minutes: Int? = (timeToken?.get(1)?.toInt())

            // Any period other than "AM", including a missing one, takes the PM branch: 3 gives 15
            // and 12 gives 12.
            if (noticePeriod.equals("AM", ignoreCase = true)) {
                hours?.let { checkindate[Calendar.HOUR_OF_DAY] = it }
            } else {
                hours?.let { checkindate[Calendar.HOUR_OF_DAY] = it % 12 + 12 }
            }

            minutes?.let { checkindate[Calendar.MINUTE] = it }


            val currentTime = Calendar.getInstance()

            // With check-in at 15:00 on the day, the result turns true from 15:00 resort time
            // onward.
            return checkindate.getTime().before(currentTime.getTime())
        } catch (_: Exception) {
        } finally {
            // Always restore the process-wide default time zone
            java.util.TimeZone.setDefault(prevDefault)
        }
        return false
    }


}
