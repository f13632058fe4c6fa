/*
 * Shows the signed-in user's reservations in a three-tab pager (upcoming, past, cancelled) and
 * loads them from the booking API. The reservation map lives in ReservationStateHolder, so it
 * survives view recreation. onViewCreated reloads only when the holder asks for it or the map is
 * empty, and otherwise just redraws. A load fetches the user's reservations, groups them by tab,
 * then requests a resort summary for each upcoming stay; every summary callback bumps a counter
 * and calls checkDataProcessingCompleted. When the counter matches the upcoming count, stays whose
 * checkout moment has passed move to the past tab, optional folio flags are fetched, and the
 * adapter is refreshed.
 */
package com.calritia.android.fragments

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import app.adapter.ReservationPagerAdapter2
import app.adapter.ReservationTab
import app.auth.refresh.HotelUtils
import com.app.build.MainApplication
import app.booking.model2.ConfirmationInfo
import app.booking.model2.ConfirmationNumbers
import app.booking.model2.ResortInfo
import app.config.ConfigKey
import app.data.result.model.AuthToken
import app.navigation.dialogs.MainActivity
import app.navigation.directions.models.LoyaltyReservations
import app.navigation.directions.models.Reservation
import app.network.api.BookingApiFactory
import app.services.RemoteConfigManager
import app.strings.StringDecoder
import com.auth0.android.jwt.JWT
import com.calritia.android.R
import com.calritia.android.fragments.state.ReservationStateHolder
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Objects
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements ReloadListener so a fresh load can be triggered while the view exists; it is
 * registered in onViewCreated and cleared in onDestroyView.
 */
class CheckReservationLoggedInFragment : Fragment(), ReservationStateHolder.ReloadListener {
    /**
     * Number of upcoming reservations whose resort summary call has finished, successfully or not;
     * checkDataProcessingCompleted runs the past/upcoming split only when this equals the upcoming
     * list size.
     */
    private var mUpcomingReservationCount = 0

    private var mReservationPageAdaptor: ReservationPagerAdapter2? = null
    private var mView: View? = null
    private var mSlidingTabLayout: TabLayout? = null
    private var mViewPager: ViewPager2? = null
    private var mTitleTV: TextView? = null
    var mToolBarLayout: Toolbar? = null


    /**
     * Backed by ReservationStateHolder rather than a field, so reads and writes go to shared state
     * that outlives this view; keys are ReservationTab ordinals.
     */
    private var mReservationsMap: MutableMap<Int, MutableList<Reservation>>
    get() = ReservationStateHolder.reservationsMap
    set(value) {
        ReservationStateHolder.reservationsMap = value
    }

    
    /**
     * Last successful upcoming-reservations response; only its reservation list is read, inside
     * onResponse.
     */
    private var mUpcomingReservation: LoyaltyReservations? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A null bundle means a fresh entry, so stale holder data is cleared and a reload is
        // forced; on restore the holder's data is reused.
        if (savedInstanceState == null) {
            ReservationStateHolder.clearAll()
            ReservationStateHolder.reload = true
        }
    }

    override fun onDestroyView() {
        // Detached first so onReload, which uses viewLifecycleOwner, is not invoked once the view
        // is gone; the visible tab is saved so checkDataProcessingCompleted can restore it.
        ReservationStateHolder.reloadListener = null
        mViewPager?.let { vp ->
            ReservationStateHolder.currentParentTab = vp.currentItem
        }

        super.onDestroyView()
        // With the adapter reference cleared, the next onCreateView builds a new adapter in
        // updateCurrent.
        mViewPager?.adapter = null
        mReservationPageAdaptor = null
        mView = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        mView = inflater.inflate(R.layout.check_reservation_logged_in_fragment_layout, container, false)
        mViewPager = mView?.findViewById(R.id.vp_check_reservation_logged_in_layout)
        mSlidingTabLayout = mView?.findViewById(R.id.st_check_reservation_logged_in_layout)
        mToolBarLayout = mView?.findViewById(R.id.tb_check_reservation_logged_in_layout)
        mTitleTV = mView?.findViewById(R.id.tv_check_reservation_logged_in_title)
        MainApplication.reservationShowd = true
        // Runs before onViewCreated, so the adapter exists by the time data is loaded or redrawn.
        updateCurrent()
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ReservationStateHolder.reloadListener = this
        viewLifecycleOwner.lifecycleScope.launch {
            // Loads from the network only when forced or nothing is cached; otherwise the cached
            // map goes straight to the adapter through checkDataProcessingCompleted. The flag is
            // reset before loading so a later view creation does not load again.
            if (ReservationStateHolder.reload || mReservationsMap.isEmpty()) {
                ReservationStateHolder.reload = false
                upcomingReservations()
            } else {
                checkDataProcessingCompleted()
            }
        }
    }

    private fun updateCurrent() {
        if (mViewPager == null) return

        // The adapter is created once per pager; swiping is disabled, so pages change only through
        // the tabs.
        mViewPager?.let { viewPager ->

            viewPager.offscreenPageLimit = 3
            if (viewPager.adapter == null) {
                mReservationPageAdaptor = ReservationPagerAdapter2(this)
                viewPager.adapter = mReservationPageAdaptor
            }
            viewPager.isUserInputEnabled = false
        }

        val context: Context = context ?: MainApplication.context

        if (mSlidingTabLayout != null && mViewPager != null) {
            if (isAdded.not()){
                return
            }

            // Tab labels follow ReservationTab.entries by position, so the adapter must not report
            // more pages than there are entries.
            TabLayoutMediator(mSlidingTabLayout!!, mViewPager!!) { tab, position ->
                when (ReservationTab.entries[position]) {
                    ReservationTab.UPCOMING -> tab.text = context.getString(R.string.upcoming)
                    ReservationTab.PAST -> tab.text = context.getString(R.string.text_past)
                    ReservationTab.CANCELLED -> tab.text = context.getString(R.string.text_cancelled)
                }
            }.attach()
        }

        // Sets the header title for the newly selected tab; the title changes only while the
        // fragment is added.
        mSlidingTabLayout?.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {

                val context: Context = this@CheckReservationLoggedInFragment.context ?: MainApplication.context
                if (this@CheckReservationLoggedInFragment.isAdded) {
                    val position = tab.position
                    if (position == ReservationTab.UPCOMING.ordinal) {
                        mTitleTV?.text = StringDecoder.decode("65Jr")
                    } else if (position == ReservationTab.PAST.ordinal) {
                        mTitleTV?.text = context.getString(R.string.tab_title_past)
                    } else if (position == ReservationTab.CANCELLED.ordinal) {
                        mTitleTV?.text = context.getString(R.string.tab_title_canceled)
                    } else if (position == ReservationTab.PAST.ordinal) {
                        mTitleTV?.text = getString(R.string.tab_title_past)
                    } else if (position == ReservationTab.CANCELLED.ordinal) {
                        mTitleTV?.text = getString(R.string.tab_title_canceled)
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })

        // Raises the off-screen limit from 3 to the adapter's page count so every tab stays built.
        mReservationPageAdaptor?.let {
            mViewPager?.offscreenPageLimit = it.itemCount
        }

        if (this@CheckReservationLoggedInFragment.isAdded) {
            mReservationPageAdaptor?.notifyDataSetChanged()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // onCreate treats any non-null bundle as a restore and keeps the holder data; the stored
        // value itself is not read in this class.
        outState.putBoolean(StringDecoder.decode("65b"), true)
        super.onSaveInstanceState(outState)
    }

    /**
     * Invoked through the listener registered in onViewCreated; launching on the view lifecycle
     * scope ties the work to this view.
     */
    override fun onReload() {
        viewLifecycleOwner.lifecycleScope.launch {
            upcomingReservations()
        }
    }

    private fun upcomingReservations() {
        MainActivity.startProgress()

        // Resetting the map and counter before the request means a failed or unsuccessful response
        // leaves the shared map empty.
        mReservationsMap = mutableMapOf()
        mUpcomingReservationCount = 0

        val mAccessToken: AuthToken? = MainApplication.getCachedToken()
        val jwt = mAccessToken?.accessToken?.let { JWT(it) }

        // With the remote flag on, the subscriber id is a numeric claim rendered as text;
        // otherwise it is the token's subject. A missing token or claim gives null and ends the
        // load.
        val mSubscriberId: String? = if (RemoteConfigManager.get().appConfig.getBoolean(ConfigKey.OKTA)) {
            jwt?.claims?.get(StringDecoder.decode("65w"))?.asLong()?.toString()
        } else {
            jwt?.getSubject()
        }

        if (mSubscriberId == null) {
            MainActivity.stopProgress()
            return
        }
        context?.let { ctx ->
            val service = BookingApiFactory.getApiService(ctx)
            service?.getUpcomingReservations(mSubscriberId)?.enqueue(object :
                Callback<LoyaltyReservations?> {
                override fun onResponse(
                    call: Call<LoyaltyReservations?>,
                    response: Response<LoyaltyReservations?>
                ) {
                    // A non-2xx response or an empty body skips grouping, so the map stays empty
                    // and the adapter is not refreshed.
                    if (response.isSuccessful && response.body() != null) {
                        mUpcomingReservation = response.body()!!
                        // Store response body in local variable for safe null handling
                        val upcomingReservationResponse = mUpcomingReservation

                        if (upcomingReservationResponse != null) {
                            // Groups by status into a map keyed by tab ordinal; the cast requires
                            // the helper to return a HashMap.
                            mReservationsMap = HotelUtils.groupReservationsByStatus(upcomingReservationResponse.resvList) as HashMap<Int, MutableList<Reservation>>
                            // Upcoming stays need their resort summaries before the split, so each
                            // one is fetched. With none, or no upcoming key, completion runs at
                            // once with the counter at 0, which matches a size of 0.
                            mReservationsMap[ReservationTab.UPCOMING.ordinal]?.let {
                                if (it.isEmpty()) {
                                    checkDataProcessingCompleted()
                                } else {
                                    mUpcomingReservationCount = 0
                                    it.forEach { resvList ->
                                        getResortSummaryForUpcomingReserv(resvList)
                                    }
                                }
                            } ?: checkDataProcessingCompleted()
                        }
                    }
                    // Progress stops here even while resort summary calls are still pending.
                    MainActivity.stopProgress()
                }
                override fun onFailure(call: Call<LoyaltyReservations?>, throwable: Throwable) {
                    val errorDetails = mutableMapOf<String, Any?>(
                        StringDecoder.decode("65h5") to throwable.cause,
                        StringDecoder.decode("65he") to throwable.message
                    )
                    // The log message is the request path plus a fixed suffix, with the
                    // throwable's cause and message as details.
                    val endpoint = call.request().url.encodedPath
                    val msg = endpoint + StringDecoder.decode("65h2")
                    MainApplication.loggingModule.error(StringDecoder.decode("65hC"), msg, errorDetails)
                    MainActivity.stopProgress()
                }
            })
        } ?: MainActivity.stopProgress()
    }


    /**
     * Each finished call, whether it succeeds, returns an error status or fails, adds one to the
     * counter and calls checkDataProcessingCompleted; with three upcoming stays only the third
     * completion runs the split. If the fragment is no longer added the callback does nothing, and
     * with no activity no request is made, so in both cases the counter stops short of the list
     * size.
     */
    private fun getResortSummaryForUpcomingReserv(resvList: Reservation) {
        if (activity != null) {
            val apiService: BookingApiFactory.BookingService? = Objects.requireNonNull(BookingApiFactory.getApiService(requireActivity()))
            apiService?.getResortSummary(resvList.resort, HotelUtils.mapLanguageCode(MainApplication.localeLanguageModule.retrieve()))?.enqueue(object : Callback<ResortInfo?> {
                override fun onResponse(call: Call<ResortInfo?>, response: Response<ResortInfo?>) {
                    if (this@CheckReservationLoggedInFragment.isAdded.not()) return
                    if (response.isSuccessful) {
                        // A successful response with no body stores null, so the split falls back
                        // to the device zone and 11:00 AM.
                        mUpcomingReservationCount++
                        resvList.resortSummary = response.body()
                    } else {
                        mUpcomingReservationCount++
                    }
                    checkDataProcessingCompleted()
                }
                override fun onFailure(call: Call<ResortInfo?>, t: Throwable) {
                    if (this@CheckReservationLoggedInFragment.isAdded.not()) return
                    mUpcomingReservationCount++
                    checkDataProcessingCompleted()
                }
            })
        }
    }

    fun checkDataProcessingCompleted() {
        // Once every upcoming resort summary is in, move stays whose checkout time has passed to the past list
        if (mUpcomingReservationCount == (mReservationsMap[ReservationTab.UPCOMING.ordinal]?.size ?: 0)) {
            // The check-in date must match this pattern; a date that doesn't throws and is caught
            // below.
            val dateFormatterPast = DateTimeFormatter.ofPattern(StringDecoder.decode("65g"))
            val upcoming = mutableListOf<Reservation>()
            // Reuses the existing past list when it is an ArrayList, so moved stays are appended
            // to it; otherwise a new list is made.
            val past = mReservationsMap[ReservationTab.PAST.ordinal] as? ArrayList<Reservation> ?: ArrayList()
            try {
                for (reservation in mReservationsMap[ReservationTab.UPCOMING.ordinal] ?: emptyList()) {
                    val timeZone = reservation.resortSummary?.timeZone
                    // A missing time zone uses the device zone; an unknown zone id throws and ends
                    // the whole split.
                    var zoneId = if (timeZone != null) ZoneId.of(timeZone) else ZoneId.systemDefault()
                    val zonedNow = ZonedDateTime.now(zoneId)
                    val checkInDate = LocalDate.parse(reservation.checkinDate, dateFormatterPast)
                    // Checkout day is check-in plus minimumNights, e.g. check-in on the 10th with
                    // 3 nights gives the 13th.
                    val checkOutDate = checkInDate.plusDays(reservation.minimumNights.toLong())
                    // Without a summary, checkout defaults to 11:00 AM in the chosen zone.
                    val checkoutNoticeTime = reservation.resortSummary?.checkoutNoticeTime ?: "11:00 AM"

                    // Expects "H:MM", optionally followed by a space and am/pm. For example, "2:30
                    // PM" gives hour 2, minute 30 and suffix pm, so 14:30 below, and "12:00 AM"
                    // gives 00:00. A value without ':' throws.
                    val timeSplit = checkoutNoticeTime.split(" ")
                    val hourAndMinute = timeSplit[0].split(":")
                    val hourStr = hourAndMinute[0]
                    val minuteStr = hourAndMinute[1]
                    val ampmStr = timeSplit.getOrNull(1)?.lowercase()
                    val hour = hourStr.toInt()
                    val minute = minuteStr.toInt()
                    // Convert the 12-hour clock value to 24-hour
                    val adjustedHour = when (ampmStr) {
                        "pm", "p.m." -> if (hour < 12) hour + 12 else hour
                        "am", "a.m." -> if (hour == 12) 0 else hour
                        else -> hour
                    }
                    val checkoutTime = LocalTime.of(adjustedHour, minute)
                    val checkoutZonedDateTime = ZonedDateTime.of(LocalDateTime.of(checkOutDate, checkoutTime), zoneId)

                    // A stay moves to past only once the current time in its own zone is strictly
                    // after the checkout moment; at exactly checkout it stays upcoming.
                    if (zonedNow.isAfter(checkoutZonedDateTime))
                        past.add(reservation)
                    else
                        upcoming.add(reservation)

                }

                // Both lists are written only if every reservation parsed; any exception skips
                // these writes and the existing upcoming entry remains.
                mReservationsMap[ReservationTab.UPCOMING.ordinal] = upcoming
                mReservationsMap[ReservationTab.PAST.ordinal] = past
            }
            catch (e: Exception) {
                // Parse and zone failures are only logged at debug level.
                Log.d(StringDecoder.decode("65F"), StringDecoder.decode("65H"))
            }
        }

        // When the remote folio flag is on, booking numbers of all past stays, including ones just
        // moved, are sent for folio lookup. This runs on every call, even before the counter
        // matches.
        val bookingNumList = if (RemoteConfigManager.get().appConfig.getBoolean(ConfigKey.ANDROID_FOLIO) && this@CheckReservationLoggedInFragment.isAdded) {
            mReservationsMap[ReservationTab.PAST.ordinal]?.map {
                it.bookNumber.toString()
            }
        } else {
            null
        }

        bookingNumList?.let {
            if (this@CheckReservationLoggedInFragment.isAdded) {
                updateBookNumberFolioMap(it)
            }
        }

        // The adapter gets the whole map each time; the refresh is skipped once the fragment is
        // detached.
        mReservationPageAdaptor?.setUpcomingReservation(mReservationsMap)

        if (this@CheckReservationLoggedInFragment.isAdded) {
            mReservationPageAdaptor?.notifyDataSetChanged()
        }

        // Posted so the tab is restored after the pager lays out the new data; the switch is
        // instant, without animation.
        mViewPager?.post {
            mViewPager?.setCurrentItem(ReservationStateHolder.currentParentTab, false)
        }
    }

    /**
     * Maps each booking number to whether it has at least one folio; entries accumulate across
     * calls and are never removed here.
     */
    private val bookingNumbersMap  = mutableMapOf<String, Boolean>()
    fun updateBookNumberFolioMap(confirmationNumberList: List<String>) {
        context?.let { ctx ->
            val conformationNumbers = ConfirmationNumbers(confirmationNumberList)

            BookingApiFactory.getApiService(ctx)?.getFolioConfirmation(conformationNumbers)?.enqueue(
                object : Callback<MutableList<ConfirmationInfo?>?> {
                    override fun onResponse(
                        call: Call<MutableList<ConfirmationInfo?>?>,
                        response: Response<MutableList<ConfirmationInfo?>?>
                    ) {

                        if (response.isSuccessful && response.body() != null) {
                            val folioInfoList: List<ConfirmationInfo>? = response.body()?.filterNotNull()
                            if (folioInfoList?.isNotEmpty() == true) {
                                for (folioInfo in folioInfoList) {
                                    val confirmationNumber = folioInfo.confirmationNumber
                                    val folioNumbers = folioInfo.folioNumbers

                                    if (confirmationNumber != null) {
                                            // True only when folioNumbers is a non-empty List;
                                            // null entries in the body and entries without a
                                            // confirmation number are skipped.
                                            bookingNumbersMap[confirmationNumber] =
                                            folioNumbers is List<*> && folioNumbers.isNotEmpty()
                                    }
                                }
                            }

                            // The adapter receives the folio map and the current reservations, but
                            // no notifyDataSetChanged is issued here.
                            mReservationPageAdaptor?.let { adapter ->
                                adapter.setBookingNumberFolioListMap(bookingNumbersMap)
                                adapter.setUpcomingReservation(mReservationsMap)
                            }
                            if (folioInfoList?.isEmpty() == true) {
                            }
                        } else {
                            // The error status and message are only printed to standard output;
                            // the adapter is left unchanged.
                            val errorMessage =
                                StringBuilder(StringDecoder.decode("65ZZ")).append(response.code()).append(StringDecoder.decode("65ZN")).append(response.message()).toString()
                            println(errorMessage)
                        }
                    }

                    override fun onFailure(call: Call<MutableList<ConfirmationInfo?>?>, t: Throwable) {
                        val message = t.message
                        println(StringBuilder(StringDecoder.decode("65ZV")).append(message).toString())
                    }
                }
            )
        }
    }


    fun showToolBar() {
        mToolBarLayout?.visibility = View.VISIBLE
    }

    fun hideToolBar() {
        mToolBarLayout?.visibility = View.GONE
    }

    /**
     * type is a ReservationTab ordinal; returns null when that tab has no entry in the shared map.
     */
    fun getReservationsFor(type: Int): List<Reservation>? = mReservationsMap[type]

    companion object {
        private val TAG = StringDecoder.decode("65r")
    }
}
