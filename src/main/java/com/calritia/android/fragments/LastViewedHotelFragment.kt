/*
 * Shows one recently viewed hotel as a card and opens its booking page in the in-app web view when
 * the card is tapped. The hotel comes in through the fragment arguments and is read once in
 * onCreate, then onCreateView fills the name, location and image from it. A tap turns the stored
 * dates, guest counts and location into a HotelSearch, navigates to the web view and then logs an
 * analytics event with the resort id. Dates in the past are moved up to today both for the
 * check-in and check-out values and for the stay length.
 */
package com.calritia.android.fragments

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import app.base.common.analytics.firebase.logMapEvent
import app.config.EndpointKey as ConfigKeys
import app.services.RemoteConfigManager
import com.app.build.MainApplication
import app.build.ReservationDirections
import app.ui.binding.RecentlyViewedHotelBinding
import app.address.ResortSearch
import app.core.build.model.HotelSearch
import app.auth.refresh.HotelUtils
import app.strings.StringDecoder
import com.calritia.android.R
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

class LastViewedHotelFragment : Fragment() {
    /**
     * Stays null when no matching argument is present, and then onCreateView shows the empty
     * layout with no click handling.
     */
    private var mLastViewedHotel: ResortSearch? = null
    private var mContext: Context? = null
    /**
     * Assigned in onCreateView, so it must not be read before the view exists.
     */
    private lateinit var binding: RecentlyViewedHotelBinding

    companion object {
        @JvmStatic
        fun newInstance(lastViewedHotel: ResortSearch): LastViewedHotelFragment {
            val fragment = LastViewedHotelFragment()
            val args = Bundle()
            args.putParcelable(StringDecoder.decode("657v"), lastViewedHotel)
            fragment.arguments = args
            return fragment
        }

        private val LAST_VIEWED_HOTEL = StringDecoder.decode("65sn")
        private val TAG = StringDecoder.decode("65sB")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On API 33 and later the typed lookup is used; older releases use the deprecated call,
        // where the safe cast gives null for a value of another type.
        if (arguments != null) {
            val key = StringDecoder.decode("65m4")
            if (requireArguments().containsKey(key)) {
                mLastViewedHotel = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    requireArguments().parcelable<ResortSearch>(key)
                } else {
                    @Suppress("DEPRECATION")
                    requireArguments().getParcelable<Parcelable>(key) as? ResortSearch
                }
            }
        }
        // Captured here for the image load in onCreateView; if it is null, no image request is
        // made.
        mContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Passing false for attachToParent is needed because the fragment returns the root and the
        // container attaches it.
        binding = RecentlyViewedHotelBinding.inflate(inflater, container, false)
        val emptyString = StringDecoder.decode("65mo")
        if (mLastViewedHotel != null) {
            binding.txtRecentlyViewedHotelName.text = mLastViewedHotel!!.name ?: emptyString
            val city = mLastViewedHotel!!.city ?: emptyString
            val state = mLastViewedHotel!!.stateCode ?: emptyString
            // Missing parts fall back to the decoded default, so the separator still appears when
            // one side is absent.
            binding.txtRecentlyViewedHotelLocation.text = "$city${StringDecoder.decode("65mV")}$state"
            val id = mLastViewedHotel!!.resortID
            // Built by plain concatenation from the remote-config base URL, fixed segments and the
            // resort id. A null id is inserted as the text "null".
            val url = RemoteConfigManager.get().appConfig.getString(ConfigKeys.GRS_BASE_URL) + StringDecoder.decode("65mf")+ id + StringDecoder.decode("65mI")
            // The header is attached to this one Glide request only.
            val glideUrl = GlideUrl(url, LazyHeaders.Builder().addHeader(StringDecoder.decode("65mZ"), StringDecoder.decode("65mN")).build())
            // If the image can't be loaded, it is hidden and shrunk to 0x0 so an empty slot takes
            // no room. On load it is restored to full width and wrapped height.
            mContext?.let { context ->
                HotelUtils.loadImageWithListener(
                    context = context,
                    imageView = binding.imgRecentlyViewedHotel,
                    imageUrl = glideUrl,
                    onFailure = {
                        binding.imgRecentlyViewedHotel.visibility = View.GONE
                        val params = binding.imgRecentlyViewedHotel.layoutParams
                        params?.height = 0
                        params?.width = 0
                        binding.imgRecentlyViewedHotel.requestLayout()
                    },
                    onSuccess = {
                        binding.imgRecentlyViewedHotel.visibility = View.VISIBLE
                        val params = binding.imgRecentlyViewedHotel.layoutParams
                        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
                        binding.imgRecentlyViewedHotel.requestLayout()
                    },
                )
            }
            // Set only when a hotel was loaded. The field is not changed after onCreate here, so
            // the !! reads below cannot fail.
            binding.cvRecentlyViewedHotel.setOnClickListener {
                val defaultValue = StringDecoder.decode("65mU")
                val checkInDate = mLastViewedHotel!!.checkInDate ?: defaultValue
                val checkOutDate = mLastViewedHotel!!.checkOutDate ?: defaultValue
                val city = mLastViewedHotel!!.city ?: defaultValue
                val state = mLastViewedHotel!!.stateCode ?: defaultValue
                // This value stays as the stay length unless both dates are non-blank and parse. It
                // is also the fallback for the adult count.
                var days = StringDecoder.decode("65mu")
                val inAdult = mLastViewedHotel!!.inAdult ?: days
                val inChildren = mLastViewedHotel!!.inChilden ?: StringDecoder.decode("65m7")
                if (checkInDate.isNotBlank() && checkOutDate.isNotBlank()) {
                    // Any parse failure keeps the default. For example, a check-in two days ago
                    // and a check-out tomorrow are both clamped, giving today to tomorrow, so days
                    // becomes "1".
                    days = try { getDifferenceBetweenDays(checkInDate, checkOutDate) } catch (e: Exception) { days }
                }
                // Removes loggedInHomeFragment and everything above it from the back stack before
                // the web view opens.
                val navOptions = NavOptions.Builder().setPopUpTo(R.id.loggedInHomeFragment, true).build()
                findNavController().navigate(
                    ReservationDirections.actionWebview(
                        WebViewFragment.WebViewPages.LAST_VIEWED_HOTEL.ordinal,
                        HotelSearch(
                            propertyState = state,
                            propertyCity = city,
                            checkIn = formatDateStringToLocalDateTime(checkInDate),
                            checkOut = formatDateStringToLocalDateTime(checkOutDate),
                            days = days,
                            adults = inAdult,
                            children = inChildren,
                        ),
                        bundleOf(StringDecoder.decode("65ms") to id),
                        goBackToHome = true,
                        showTitleBar = true,
                        enableBackArrowNavigation = true,
                    ),
                    navOptions
                )
                // Runs after navigate returns, so the event is logged even though this fragment is
                // being left.
                sendRecentlyViewedHotelClickEvent(id)
            }
        }
        return binding.root
    }

    /**
     * Dates in the past become today at midnight. For example, a check-in three days ago maps to
     * today at 00:00. Text that does not parse is logged and gives null, so HotelSearch gets a
     * null date.
     */
    private fun formatDateStringToLocalDateTime(dateString: String): LocalDateTime? {
        return try {
            val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
            val localDate = LocalDate.parse(dateString, formatter)
            val today = LocalDate.now()
            val selectedDate = if (localDate.isBefore(today)) today else localDate
            selectedDate.atStartOfDay()
        } catch (e: Exception) {
            // Logs the input text with the cause and message of the exception.
            MainApplication.loggingModule.error(TAG,
                StringDecoder.decode("65mM"),
                mutableMapOf(
                    StringDecoder.decode("65sv") to dateString,
                    StringDecoder.decode("65st") to e.cause,
                    StringDecoder.decode("65sj") to e.message,
                )
            )
            null
        }
    }

    /**
     * Parse exceptions are not caught here; the caller falls back to its default. If the check-out
     * is before the check-in after clamping, the result is negative.
     */
    private fun getDifferenceBetweenDays(date1String: String, date2String: String): String {
        val formatter = DateTimeFormatter.ofPattern(StringDecoder.decode("65m6"))
        val today = LocalDate.now()
        val startDate = LocalDate.parse(date1String, formatter).let { if (it.isBefore(today)) today else it }
        val endDate = LocalDate.parse(date2String, formatter).let { if (it.isBefore(today)) today else it }
        // The count uses the same clamping to today as formatDateStringToLocalDateTime.
        return ChronoUnit.DAYS.between(startDate, endDate).toString()
    }

    private fun sendRecentlyViewedHotelClickEvent(resId:String?)
    {
        val params: Map<String, Any?> = mutableMapOf(StringDecoder.decode("65m9") to resId)
        MainApplication.applicationModule.firebaseRepository.logMapEvent(
            title = StringDecoder.decode("65mK"),
            params = params
        )
    }

    /**
     * Declared inline with a reified type so T::class.java is available for the typed API 33
     * lookup.
     */
    inline fun <reified T : Parcelable> Bundle.parcelable(key: String): T? = when {
        Build.VERSION.SDK_INT >= 33 -> getParcelable(key, T::class.java)
        else -> @Suppress("DEPRECATION") getParcelable<Parcelable>(key) as? T
    }
}
