/*
 * Shows one reservation: the hotel logo, name and address, the check-in and check-out dates and
 * times, and a three-column grid of action icons whose taps open other screens or start guest
 * registration. onCreate reads the Reservation from the arguments and starts an asynchronous
 * trusted-time lookup. When that lookup finishes, it replaces the zone and the current time used
 * by the on-property and arrival-window checks. onCreateView fills the labels and derives mHours
 * and mMinutes from the check-in notice time. updateIconList then builds iconsList from those
 * values, remote config flags and the provider, and sends a reservation-events request whose reply
 * pushes a room number and a freshness flag into the adapter.
 */
package com.calritia.android.fragments

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import com.auth0.android.jwt.JWT
import com.calritia.android.R
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.gms.time.TrustedTime
import com.google.android.gms.time.TrustedTimeClient
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.adapter.ReservationIconsAdapter
import app.adapter.ReservationTab
import app.auth.refresh.HotelUtils
import app.booking.model2.DataWrapper
import app.booking.model2.ServiceProvider
import app.booking.model2.isCanaryProvider
import com.app.build.MainApplication
import app.build.ReservationDirections
import app.common3.ReflectUtils
import app.config.ConfigKey
import app.events.ApiClient
import app.events.EventRecord
import app.navigation.dialogs.MainActivity
import app.navigation.dialogs.MainNavDirections
import app.navigation.directions.models.Reservation
import app.network.api.ApiServiceFactory
import app.services.RemoteConfigManager
import app.strings.StringDecoder
import app.ui.binding.UpcomingReservationBinding
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UpcomingReservationViewPagerFragment : Fragment() {

    /**
     * Assigned in onCreateView; updateCheckInCheckOutDate and updateIconList both write views
     * through it, so they can only run after the inflate.
     */
    private lateinit var binding: UpcomingReservationBinding
    /**
     * Stays null when no arguments are present; every read below goes through safe calls or a
     * fallback such as 0L for the book number or false from the checks.
     */
    private var mResvList: Reservation? = null
    /**
     * Built in onCreateView only after updateIconList returns, and the event callbacks reach it
     * through safe calls, so a reply that lands while it is null updates nothing.
     */
    private var mAdapter: ReservationIconsAdapter? = null
    /**
     * Holds the result of isUserOnProperty(), refreshed at the start of updateIconList and read
     * only there.
     */
    private var isUserOnProperty: Boolean = false
    /**
     * Icon ids in display order, cleared and rebuilt by updateIconList, then handed to the adapter
     * at construction and again through updateIcons.
     */
    private val iconsList: MutableList<Int> = mutableListOf()
    /**
     * Check-in hour in 24-hour form and its minute, written together by updateCheckInCheckOutDate;
     * both stay 0 when the notice time is missing or unparsable, which the checks below treat as
     * midnight.
     */
    private var mHours: Int = 0
    private var mMinutes: Int = 0
    /**
     * Start as the device default zone and the time this fragment was constructed. fetchTime's
     * listener replaces both with the resort zone and the trusted instant, but only once that
     * asynchronous task completes.
     */
    private var targetZone: ZoneId = ZoneId.systemDefault()
    private var propertyCurrentTime: ZonedDateTime = ZonedDateTime.ofInstant(Instant.now(), targetZone)

    /**
     * Both the argument read and the time fetch sit in one try, so a failing parcel read is logged
     * and leaves mResvList null instead of crashing the fragment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            arguments?.let {
                // API 33 added the typed getParcelable overload and deprecated the untyped one, so
                // the branch keeps the read working on both sides of that level.
                mResvList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.getParcelable("ResvList", Reservation::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    it.getParcelable("ResvList") as? Reservation
                }
            }
            // The lookup starts only when the resort supplies a time-zone id; without one the
            // checks keep using the device zone and construction time.
            mResvList?.resortSummary?.timeZone?.let { fetchTime(it) }
        } catch (e: Exception) {
            Log.e(StringDecoder.decode("659G"), "${StringDecoder.decode("659Y")}${e.message}")
        }
    }

    /**
     * Generic form of the version branch in onCreate; the function must be inline with a reified T
     * so that T::class.java is available at run time.
     */
    inline fun <reified T : Parcelable> Bundle.parcelable(key: String): T? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            getParcelable(key, T::class.java)
        else
            @Suppress("DEPRECATION")
            getParcelable(key) as? T

    /**
     * Order matters here: labels first, then dates (which set mHours/mMinutes), then icons (which
     * read them), and only then the adapter that receives the finished iconsList.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = UpcomingReservationBinding.inflate(inflater, container, false)
        val resortSummary = mResvList?.resortSummary
        HotelUtils.loadImage(
            binding.imgImageLogo,
            HotelUtils.getBrandLogoUrl(resortSummary?.resortCategory),
            R.drawable.navbar_default_header,
            true,
            DiskCacheStrategy.NONE
        )
        binding.textHotelName.text = mResvList?.resortName

        // Starts from a decoded prefix; each later part, with its decoded separator, is appended
        // only when its field is non-empty. For example, with only city and country set, the
        // result is the prefix, separator, city, the second separator, then the country.
        var mAddress = StringDecoder.decode("659S")
        if (!TextUtils.isEmpty(resortSummary?.address1)) {
            mAddress += resortSummary?.address1
        }
        if (!TextUtils.isEmpty(resortSummary?.city)) {
            mAddress += "${StringDecoder.decode("659x")}${resortSummary?.city}"
        }
        if (!TextUtils.isEmpty(resortSummary?.stateCode)) {
            mAddress += "${StringDecoder.decode("659x")}${resortSummary?.state}"
        }
        if (!TextUtils.isEmpty(resortSummary?.postalCode)) {
            mAddress += "${StringDecoder.decode("659x")}${resortSummary?.postalCode}"
        }
        if (!TextUtils.isEmpty(resortSummary?.country)) {
            mAddress += "${StringDecoder.decode("659A")}${resortSummary?.country}"
        }
        binding.txtHotelAddress.text = mAddress

        // With no resort summary, the check-in and check-out time labels keep whatever the layout
        // defines.
        resortSummary?.let {
            binding.textCheckInTime.text = it.checkinNoticeTime
            binding.textCheckOutTime.text = it.checkoutNoticeTime
        }

        // updateCheckInCheckOutDate runs before updateIconList, so mHours and mMinutes are set
        // from the check-in notice time when the on-property and arrival-window checks read
        // them. Swapping these two calls changes which icons appear.
        updateCheckInCheckOutDate()
        updateIconList()
        // Three columns, so for example five icons lay out as a row of three and a row of two.
        val gridLayoutManager = GridLayoutManager(requireContext(), 3)
        binding.recyclerViewUpcomingReservations.layoutManager = gridLayoutManager

        val reservation = mResvList
        val context = getContext()
        // No adapter is built without both a reservation and an attached context; the grid then
        // shows no icons, though iconsList is still filled.
        mAdapter = if (reservation != null && context != null) {
            ReservationIconsAdapter(
                requireActivity(),
                context,
                iconsList,
                reservation,
                object : ReservationIconsAdapter.OnIconClickListener {
                    // Ids 1, 2, 5, 7 and 8 have branches; any other id the adapter reports, such
                    // as 3, 4, 6 or 10, does nothing here.
                    override fun onItemClick(item: Int) {
                        when (item) {
                            1 -> upcomingReservationMyStay()
                            2 -> {
                                // Registration logs an analytics event, asks for camera permission
                                // if needed, and fires the API call right away without waiting for
                                // the permission answer. The cast requires the host activity to be
                                // MainActivity.
                                MainApplication.applicationModule.firebaseRepository.logEvent(screenName = StringDecoder.decode("65aM"))
                                (activity as MainActivity).also {
                                    if (!it.cameraPermissionGranted())
                                        it.requestCameraPermission()
                                }
                                callGuestRegistrationApi()
                            }

                            5 -> openContactHotel(item)
                            7 -> openGuestServices()
                            8 -> {
                                // Canary resorts with pre-registration enabled get the hotel
                                // compendium web page; all others get the native hotel info screen
                                // with this item id.
                                if (RemoteConfigManager.get().appConfig.getBoolean(ConfigKey.CANARY_PRE_REGISTRATION) && mResvList?.resortSummary?.getServiceProvider() == ServiceProvider.CANARY) {
                                    openHotelInfoLink()
                                } else {
                                    openHotelInfo(item)
                                }
                            }
                        }
                    }
                }
            )
        } else {
            null
        }

        // After updateIconList the list always holds at least 1, 10 and 8, so in practice this
        // test depends only on whether the adapter was built.
        if (iconsList.isNotEmpty() && mAdapter != null) {
            binding.recyclerViewUpcomingReservations.adapter = mAdapter
        }
        return binding.root
    }

    private fun openHotelInfoLink(){
        // Popping up to this fragment without including it keeps this page on the back stack while
        // clearing anything above it, so repeated taps do not stack destinations.
        val options = NavOptions.Builder()
            .setPopUpTo(R.id.upcomingReservationViewPagerFragment, false).build()
        // Opens the web view on the compendium page, passing the resort id in the args bundle
        // under a decoded key.
        findNavController().navigate(
            ReservationDirections.actionWebview(
                com.calritia.android.fragments.WebViewFragment.WebViewPages.HOTEL_COMPENDIUM.ordinal,
                query = null, args = bundleOf(StringDecoder.decode("6593") to mResvList?.resort),
                false, false, true, dynamicUrl = null
            ), options
        )
    }

    private fun openGuestServices() {
        val options = NavOptions.Builder()
            .setPopUpTo(R.id.upcomingReservationViewPagerFragment, false).build()

        // Passes the whole Reservation to the guest-service destination, null included.
        findNavController().navigate(
            ReservationDirections.actionGuestService(mResvList), options
        )
    }


    private fun openContactHotel(item: Int) {
        val options = NavOptions.Builder()
            .setPopUpTo(R.id.upcomingReservationViewPagerFragment, false).build()

        // Uses 0L when there is no reservation; the last argument comes from comparing isArchived
        // with a decoded constant.
        findNavController().navigate(
            ReservationDirections.actionReservationHotelInfo(
                mResvList?.bookNumber ?: 0L,
                item,
                ReflectUtils.objectsEqual(mResvList?.isArchived, StringDecoder.decode("659K"))
            ),
            options,
        )
    }

    private fun upcomingReservationMyStay() {
        val options = NavOptions.Builder()
            .setPopUpTo(R.id.upcomingReservationViewPagerFragment, false).build()

        // Tags the stay screen with the UPCOMING tab ordinal so it knows which list this
        // reservation came from.
        findNavController().navigate(
            ReservationDirections.actionMystay(
                mResvList,
                reservationType = ReservationTab.UPCOMING.ordinal
            ), options
        )
    }


    private fun openHotelInfo(item: Int) {
        val options = NavOptions.Builder()
            .setPopUpTo(R.id.upcomingReservationViewPagerFragment, false).build()

        // Same destination as openContactHotel; the item id passed along (8 here, 5 there) is what
        // tells the screens apart, and the archived comparison uses its own decoded constant.
        findNavController().navigate(
            ReservationDirections.actionReservationHotelInfo(
                mResvList?.bookNumber ?: 0L,
                item,
                ReflectUtils.objectsEqual(mResvList?.isArchived, StringDecoder.decode("6594"))

            ), options
        )
    }

    private fun callGuestRegistrationApi() {
        val propertyId = mResvList?.resort
        val confirmationNumber = mResvList?.bookNumber
        // The request body is built as text by splicing the resort id and book number between
        // decoded fragments. A null reservation makes both interpolate as the word null.
        val body = "${StringDecoder.decode("65mz")}$propertyId${StringDecoder.decode("65m0")}$confirmationNumber${StringDecoder.decode("65mO")}"
        // A progress indicator is shown before the call; each callback path below calls
        // stopProgress first so the indicator is cleared on success, error and failure alike.
        MainActivity.Companion.startProgress()
        val token = MainApplication.getCachedToken()

        val accessToken = token?.accessToken
        // The access token is sent with a decoded prefix in the first argument. A null cached
        // token gives the text null after the prefix.
        ApiServiceFactory.getMobileApiService(MainApplication.context)?.guestRegistration(
            "${StringDecoder.decode("65mR")}$accessToken",
            body,
            StringDecoder.decode("65mn")
        )
            ?.enqueue(object :
                Callback<JsonObject?> {
                override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                    MainActivity.Companion.stopProgress()
                    if (response.isSuccessful) {
                        // Gson maps the raw JsonObject into DataWrapper. Only
                        // data.checkInBrowserUrl is used; a missing data object or URL falls
                        // through to logging and the error dialog.
                        val model = Gson().fromJson(response.body(), DataWrapper::class.java)
                        model.data?.checkInBrowserUrl?.let {
                            openGuestRegistrationPage(it)
                        } ?: run {
                            MainApplication.loggingModule.error(
                                TAG, "${call.request().url.encodedPath}" +
                                        StringDecoder.decode("65V"), mutableMapOf(
                                    StringDecoder.decode("65I") to model.data
                                )
                            )
                            showErrorMessage()
                        }
                    } else {
                        // For non-2xx replies, both the status code and the error body's string
                        // form are logged before the dialog.
                        MainApplication.loggingModule.error(
                            TAG, "${call.request().url.encodedPath}" +
                                    StringDecoder.decode("65V"), mutableMapOf(
                                StringDecoder.decode("65Z") to response.code(),
                                StringDecoder.decode("65N") to response.errorBody()
                                    .toString()
                            )
                        )
                        showErrorMessage()
                    }
                }

                // Network or conversion failures log the throwable's cause and message, then show
                // the same generic error.
                override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                    MainActivity.Companion.stopProgress()
                    MainApplication.loggingModule.error(
                        TAG,
                        "${call.request().url.encodedPath}" +
                                StringDecoder.decode("654"),
                        mutableMapOf(
                            StringDecoder.decode("653") to t.cause,
                            StringDecoder.decode("65J") to t.message
                        )
                    )
                    showErrorMessage()
                }

            })
    }

    private fun showErrorMessage() {
        // Retrofit callbacks can arrive after the fragment has left its activity; getString and
        // the dialog need an attached fragment, so the message is skipped in that case.
        if (isAdded && !isDetached) {
            HotelUtils.showErrorDialog(
                this,
                getString(R.string.error),
                getString(R.string.generic_api_error_message)
            )
        }
    }

    private fun openGuestRegistrationPage(url: String) {
        // Same attachment guard as showErrorMessage, since findNavController needs the fragment's
        // view hierarchy; this navigation uses the global action with no pop-up options.
        if (!isAdded || isDetached) return
        findNavController().navigate(MainNavDirections.actionWebview(
            com.calritia.android.fragments.WebViewFragment.WebViewPages.GUEST_REGISTRATION.ordinal,
            query = null, args = null, false, true, true, dynamicUrl = url))
    }

    /**
     * True once the resort's current time has reached check-in time on the check-in date, and it
     * stays true on every later day. For example, a check-in time of 15:00 gives false at 14:59
     * that day and true from 15:00 onward. A missing reservation or date, or any exception, yields
     * false.
     */
    private fun isUserOnProperty(): Boolean {
        return try {
            // Takes the zone from propertyCurrentTime, not from targetZone, so the date and the
            // clock reading always share one zone.
            val tz = propertyCurrentTime.zone
            val resv = mResvList ?: return false
            val checkInDate = resv.checkinDate ?: return false

            // checkinDate must be in ISO local-date form (yyyy-MM-dd); anything else throws and is
            // caught below.
            val checkInDateTimeAtMidnight =
                LocalDate.parse(checkInDate, java.time.format.DateTimeFormatter.ISO_LOCAL_DATE)
                    .atStartOfDay(tz)

            // Prefers the raw check-in time and falls back to the notice time. If neither parses,
            // mHours and mMinutes are clamped into valid ranges, so LocalTime.of cannot throw on
            // them.
            val timeStr = mResvList?.resortSummary?.checkinTime
                ?: mResvList?.resortSummary?.checkinNoticeTime
            val parsedTime = timeStr?.let { parseCheckInTime(it) }
                ?: LocalTime.of(mHours.coerceIn(0, 23), mMinutes.coerceIn(0, 59))

            val startOfCheckInDay = checkInDateTimeAtMidnight
                .withHour(parsedTime.hour)
                .withMinute(parsedTime.minute)
                .withSecond(0)
                .withNano(0)

            // Written as not-before so that the exact check-in minute already counts as on
            // property.
            !propertyCurrentTime.isBefore(startOfCheckInDay)
        } catch (e: Exception) {
            MainApplication.loggingModule.error(
                TAG,
                StringDecoder.decode("6599"),
                mutableMapOf(StringDecoder.decode("659s") to e.cause, StringDecoder.decode("659m") to e.message)
            )
            false
        }
    }


    /**
     * Turns free-form time text into a LocalTime, or null if no known form matches. Input is
     * trimmed and passed through four case-insensitive substitutions that fold marker variants
     * onto two forms. Then each pattern is tried in list order with Locale.US.
     */
    private fun parseCheckInTime(raw: String): LocalTime? {
        val normalized = raw.trim()
            .replace(StringDecoder.decode("659J"), StringDecoder.decode("659a"), ignoreCase = true)
            .replace(StringDecoder.decode("659o"), StringDecoder.decode("659V"), ignoreCase = true)
            .replace(StringDecoder.decode("659f"), StringDecoder.decode("659a"), ignoreCase = true)
            .replace(StringDecoder.decode("659I"), StringDecoder.decode("659V"), ignoreCase = true)

        val patterns = listOf(
            StringDecoder.decode("659h"),
            StringDecoder.decode("659T"),
            StringDecoder.decode("659y"),
            StringDecoder.decode("659Q"),
            StringDecoder.decode("659Z"),
            StringDecoder.decode("659N")
        )
        // The first pattern that parses wins, so list order decides between overlapping forms.
        // Each failed attempt is swallowed, and the loop moves on.
        for (p in patterns) {
            try {
                return LocalTime.parse(normalized, java.time.format.DateTimeFormatter.ofPattern(p, Locale.US))
            } catch (_: Exception) {
            }
        }
        return null
    }



    // Icon ids are the ones ReservationIconsAdapter renders and reports back in onItemClick.
    private fun updateIconList() {
        // Must run before the branches below, which read the refreshed field rather than calling
        // the check again.
        isUserOnProperty = isUserOnProperty()
        iconsList.clear()
        // Id 1 is always first; it opens the stay screen on click.
        iconsList.add(1)

        // Canary resorts with the pre-registration flag get either guest-service icons (on
        // property) or the registration icon (inside the arrival window). Everyone else skips
        // straight to the contact icon.
        val isCanary = mResvList?.resortSummary?.let { it.isCanaryProvider() } == true
        val isArrivalDate = isReservationWithin24HoursWindow()
        val isPreRegFeatureEnabled = RemoteConfigManager.get().appConfig.getBoolean(ConfigKey.CANARY_PRE_REGISTRATION)

        // Example: Canary, on property, guest service on, resort not a key provider gives 1, 7, 4,
        // 10, 8. A non-Canary resort with digital key support gives 1, 5, 6, 10, 8.
        if (isPreRegFeatureEnabled && isCanary) {
            if (isUserOnProperty) {
                if (RemoteConfigManager.get().appConfig.getBoolean(ConfigKey.GUEST_SERVICE)) {
                    iconsList.add(7)
                    iconsList.add(4)
                    // The header description is only ever made visible here; no path in this
                    // fragment hides it again.
                    if (mResvList?.resortSummary?.isGmsMessagingAllowed == true) {
                        binding.guestServicesHeaderDescription.visibility = View.VISIBLE
                    }
                } else {
                    iconsList.add(3)
                }
            } else if (isArrivalDate) {
                iconsList.add(2)
            }
        }

        // Contact (5) is dropped only for a Canary guest already on property while guest service
        // is enabled, because 7 and 4 cover that case. Note this test does not check the
        // pre-registration flag.
        if (isCanary && isUserOnProperty) {
            if (!RemoteConfigManager.get().appConfig.getBoolean(ConfigKey.GUEST_SERVICE)) {
                iconsList.add(5)
            }
        } else {
            iconsList.add(5)
        }
        // Key icon 6 appears only when the digital key flag is on and the resort id is a key in
        // the mobile key provider map.
        val mobileKeySdkProviders = MainApplication.mobileKeyProviders
        if (RemoteConfigManager.get().appConfig.getBoolean(ConfigKey.DIGITAL_KEY)) {
            val resort = mResvList?.resort
            val isKeyProvider = mobileKeySdkProviders.containsKey(resort)

            if (isKeyProvider) {
                iconsList.add(6)
            } else {
                iconsList.remove(6)
            }
        } else {
            iconsList.remove(6)
        }

        iconsList.add(10)
        iconsList.add(8)
        // The events request starts here, before onCreateView builds mAdapter; its reply is
        // asynchronous and reaches the adapter later through safe calls.
        getAutoClerkReservationEvents()
    }

    /**
     * Window opens at midnight the day before check-in and closes at check-in time on the check-in
     * day, both ends exclusive. For example, mHours 15 and mMinutes 0 give a span of 39 hours. It
     * uses targetZone and the same mHours/mMinutes, so it too depends on updateCheckInCheckOutDate
     * having run.
     */
    private fun isReservationWithin24HoursWindow(): Boolean {
        return try {
            val checkInDate = mResvList?.checkinDate ?: return false
            val formatter =
                DateTimeFormatter.ISO_LOCAL_DATE.withZone(targetZone)
            val afterTwentyFourHours =
                LocalDate.parse(checkInDate, formatter)
                    .atStartOfDay(targetZone)
            val dateCheckInDate = afterTwentyFourHours.toInstant()
            val zonedDateTime = ZonedDateTime.ofInstant(dateCheckInDate, targetZone)
            val startTime = zonedDateTime.minusDays(1)
            // Seconds and nanoseconds are already zero from atStartOfDay, so only the hour and
            // minute need setting.
            val endTime = zonedDateTime
                .withHour(mHours)
                .withMinute(mMinutes)
            (propertyCurrentTime.isAfter(startTime) &&
                    propertyCurrentTime.isBefore(endTime))
        } catch (e: Exception) {
            MainApplication.loggingModule.error(
                TAG,
                StringDecoder.decode("6597"),
                mutableMapOf(
                    StringDecoder.decode("659U") to e.cause,
                    StringDecoder.decode("659u") to e.message
                )
            )
            false
        }
    }


    /**
     * Fills the check-in and check-out weekday, month-year and day labels, then derives mHours and
     * mMinutes from the check-in notice time. Check-out is check-in plus minimumNights days, so a
     * null count gives the same date for both.
     */
    private fun updateCheckInCheckOutDate() {
        val day = StringDecoder.decode("659r")
        val monthYear = StringDecoder.decode("659W")
        val week = StringDecoder.decode("659w")
        // The pattern is decoded, and the format uses the device's default locale; a checkinDate
        // that does not match throws ParseException, which leaves every label and both time fields
        // as they were.
        val dateFormat = SimpleDateFormat(StringDecoder.decode("659g"))

        mResvList?.checkinDate?.let {
            try {
                val checkInDate = dateFormat.parse(it)
                val date = dateFormat.parse(it)
                val calendar = Calendar.getInstance()
                calendar.time = date
                calendar.add(Calendar.DATE, mResvList?.minimumNights ?: 0)
                val checkOutDate = calendar.time

                val checkInWeekName = android.text.format.DateFormat.format(week, checkInDate) as String
                val checkOutWeekName = android.text.format.DateFormat.format(week, checkOutDate) as String
                binding.textCheckInWeekName.text = checkInWeekName
                binding.textCheckOutWeekName.text = checkOutWeekName


                val checkInMonthYear = android.text.format.DateFormat.format(monthYear, checkInDate) as String
                val checkOutMonthYear = android.text.format.DateFormat.format(monthYear, checkOutDate) as String
                binding.textCheckInMonthYear.text = checkInMonthYear
                binding.textCheckOutMonthYear.text = checkOutMonthYear

                val checkInDay = android.text.format.DateFormat.format(day, checkInDate) as String
                val checkOutDay = android.text.format.DateFormat.format(day, checkOutDate) as String
                binding.textCheckInDay.text = checkInDay
                binding.textCheckOutDay.text = checkOutDay

                val c = Calendar.getInstance()
                c.time = checkInDate
                // Expects "H:MM suffix": the text before the first space is split on the colon
                // into hours and minutes. Non-numeric parts throw NumberFormatException, and that
                // is caught below.
                val checkInTime = mResvList?.resortSummary?.checkinNoticeTime?.split(" ")
                val checkInTimeArray: List<String>? = checkInTime?.get(0)?.split(":")
                val checkInAmPm = checkInTime?.get(1)
                val hours = checkInTimeArray?.get(0)?.toInt()
                val minutes = checkInTimeArray?.get(1)?.toInt()
                // Anything other than "a.m." (case-insensitive) counts as afternoon. For example,
                // "3:00 p.m." gives mHours 15 and mMinutes 0, "12:30 p.m." gives 12, and "11:00 a.m."
                // gives 11. A string with no space-separated suffix makes get(1) throw, so the catch
                // logs it and mHours/mMinutes stay as they were.
                val isAfterNoon = !checkInAmPm.equals("a.m.", true)

                if (!isAfterNoon) {
                    // All parsing happens before these assignments, so mHours and mMinutes are
                    // either both updated or neither is.
                    hours?.let { it1 -> c.set(Calendar.HOUR_OF_DAY, it1).also { mHours = it1 } }
                } else {
                    hours?.let { it1 -> c.set(Calendar.HOUR_OF_DAY, it1 % 12 + 12).also { mHours = it1 % 12 + 12 } }
                }
                minutes?.let { it1 -> c.set(Calendar.MINUTE, it1).also { mMinutes = it1 } }

            } catch (e: Exception) {
                MainApplication.loggingModule.error(
                    TAG,
                    StringDecoder.decode("659L"),
                    mutableMapOf(
                        StringDecoder.decode("659H") to e.cause,
                        StringDecoder.decode("659d") to e.message
                    )
                )
            }
        }
    }

    /**
     * Asynchronous: the listener runs after the task completes, so nothing here is ready when
     * onCreate returns. The icon list reads these fields only when onCreateView runs.
     */
    private fun fetchTime(timezone: String) {
        (context)?.let {
            try {
                // The outer try covers client creation; the inner one covers the listener body,
                // since its exceptions are raised later and outside this frame.
                TrustedTime.createClient(it).addOnCompleteListener{ task ->
                    try {
                        if (task.isSuccessful) {
                            val trustedTime: TrustedTimeClient? =
                                task.result
                            val instant = trustedTime?.computeCurrentInstant()
                            // ZoneId.of throws for an unknown id, and the inner catch logs that;
                            // in that case targetZone and propertyCurrentTime both keep their old
                            // values.
                            targetZone = ZoneId.of(timezone)
                            propertyCurrentTime = ZonedDateTime.ofInstant(instant, targetZone)
                        } else {
                            MainApplication.loggingModule.error(
                                TAG, "trusted-time task FAILURE",
                                mutableMapOf(
                                    StringDecoder.decode("65mj") to task.exception?.cause,
                                    StringDecoder.decode("65mt") to task.exception?.message
                                )
                            )
                        }
                    } catch (e: Exception) {
                        MainApplication.loggingModule.error(
                            TAG, StringDecoder.decode("6596"),
                            mutableMapOf(
                                StringDecoder.decode("65mj") to e.cause,
                                StringDecoder.decode("65mt") to e.message
                            )
                        )
                    }
                }
            } catch (e: Exception) {
                MainApplication.loggingModule.error(
                    TAG, StringDecoder.decode("65mv"),
                    mutableMapOf(
                        StringDecoder.decode("65m8") to e.cause,
                        StringDecoder.decode("65mB") to e.message
                    )
                )
            }

        }

    }


    /**
     * Looks up this reservation's events for the signed-in user and, from the reply, sets the room
     * number and tells the adapter whether a room event is newer than the baseline event. Without
     * a cached token or a usable claim, no request is made.
     */
    private fun getAutoClerkReservationEvents() {
        val token = MainApplication.getCachedToken()
        val accessToken = token?.accessToken
        val jwt = accessToken?.let { JWT(it) }
        // Under the OKTA flag, the user id comes from a decoded numeric claim rendered as text.
        // Otherwise it comes from the token's subject.
        val claim: String? = if (RemoteConfigManager.get().appConfig.getBoolean(ConfigKey.OKTA)) {
            jwt?.claims?.get(StringDecoder.decode("659q"))?.asLong()?.toString()
        } else {
            jwt?.subject
        }

        if (claim != null) {
            mResvList?.let { it1 ->
                val instance = ApiClient.getInstance(MainApplication.context)
                // The second argument is the book number followed by a decoded suffix.
                instance?.apiService?.getAutoClerkReservationEvents(claim, "${it1.bookNumber}${StringDecoder.decode("659D")}")
                    ?.enqueue(object : Callback<List<EventRecord>> {
                        override fun onResponse(
                            call: Call<List<EventRecord>>,
                            response: Response<List<EventRecord>>
                        ) {
                            if (response.isSuccessful) {
                                // A null body is treated as an empty list; null entries are
                                // dropped before any event type is matched.
                                val list = response.body()?.filterNotNull() ?: emptyList()
                                MainApplication.loggingModule.info(
                                    TAG,
                                    StringDecoder.decode("65Ic"),
                                    mutableMapOf(
                                        StringDecoder.decode("65Id") to list.size,
                                        StringDecoder.decode("65IL") to list
                                    )
                                )
                                // Only the first event of each of the three decoded types is used;
                                // later duplicates of the same type are ignored.
                                val fallbackRoomEvent = list.firstOrNull {
                                    ReflectUtils.objectsEqual(it.eventType, StringDecoder.decode("65Ib"))
                                }
                                val roomEvent = list.firstOrNull {
                                    ReflectUtils.objectsEqual(it.eventType, StringDecoder.decode("65IY"))
                                }
                                val baselineEvent = list.firstOrNull {
                                    ReflectUtils.objectsEqual(it.eventType, StringDecoder.decode("65IG"))
                                }
                                val roomEventNumber =
                                    roomEvent?.eventPayload?.roomAssignments?.firstOrNull()?.roomNumber
                                val fallbackRoomNumber =
                                    fallbackRoomEvent?.eventPayload?.roomAssignments?.firstOrNull()?.roomNumber
                                // The primary room event's first assignment wins, and the fallback
                                // event is used only when that is missing; with neither, the
                                // adapter is given null.
                                val finalRoomNumber = roomEventNumber ?: fallbackRoomNumber
                                mAdapter?.updateRoomNumber(finalRoomNumber)
                                val fallbackRoomTs = parseDate(fallbackRoomEvent?.updatedAt)
                                val roomTs = parseDate(roomEvent?.updatedAt)
                                val baselineTs = parseDate(baselineEvent?.updatedAt)
                                // True when the baseline time is missing or unparsable (0), or
                                // when either room event is strictly newer. For example, baseline
                                // 1000, room 2000 gives true; baseline 1000 with room 500 and no
                                // fallback (0) gives false; no events at all gives true.
                                val hasNewerEvent =
                                    baselineTs == 0L || fallbackRoomTs > baselineTs || roomTs > baselineTs
                                MainApplication.loggingModule.info(
                                    TAG,
                                    StringDecoder.decode("65IC"),
                                    mutableMapOf(
                                        StringDecoder.decode("65Il") to fallbackRoomTs,
                                        StringDecoder.decode("65I2") to roomTs,
                                        StringDecoder.decode("65I5") to baselineTs,
                                        StringDecoder.decode("65Ie") to hasNewerEvent
                                    )
                                )
                                // Sends the same list the adapter was built with, plus the
                                // freshness flag.
                                mAdapter?.updateIcons(iconsList, hasNewerEvent)

                            } else {
                                // On a non-2xx reply, the icons and room number are left as the
                                // adapter already has them; only the code and bodies are logged.
                                MainApplication.loggingModule.error(
                                    TAG, "${call.request().url.encodedPath}" +
                                            StringDecoder.decode("65IS"), mutableMapOf(
                                        StringDecoder.decode("65Ix") to response.code(),
                                        StringDecoder.decode("65IA") to response.body(),
                                        StringDecoder.decode("65IP") to response.errorBody()
                                    )
                                )
                            }
                        }

                        override fun onFailure(
                            call: Call<List<EventRecord>>,
                            t: Throwable
                        ) {
                            MainApplication.loggingModule.error(
                                TAG,
                                "${call.request().url.encodedPath}" +
                                        StringDecoder.decode("65Iw"),
                                mutableMapOf(
                                    StringDecoder.decode("65IE") to t.cause,
                                    StringDecoder.decode("65Ig") to t.message
                                )
                            )
                        }
                    })

            }
        }
    }

    /**
     * Returns epoch milliseconds in the device zone, or 0L for null, empty or unparsable input.
     * Callers rely on 0L meaning "no timestamp" in the freshness comparison.
     */
    fun parseDate(dateString: String?): Long {
        return try {
            val sdf =
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSSSS", Locale.getDefault())
            val date: Date? = sdf.parse(dateString ?: "")
            date?.time ?: 0L
        } catch (e: Exception) {
            0L
        }
    }

    companion object {
        private val ARG_RESV_LIST = StringDecoder.decode("65mi")
        private val TAG = StringDecoder.decode("65m1")

        /**
         * A null reservation leaves the fragment without arguments, so onCreate skips both the
         * parcel read and the time fetch.
         */
        fun newInstance(resvList: Reservation?): UpcomingReservationViewPagerFragment {
            val fragment = UpcomingReservationViewPagerFragment()
            resvList?.also {
                val args = Bundle().apply {
                    // The reservation is stored under a decoded key; onCreate reads the literal
                    // key "ResvList".
                    putParcelable(StringDecoder.decode("65NC"), it)
                }
                fragment.arguments = args
            }
            return fragment
        }
    }
}
