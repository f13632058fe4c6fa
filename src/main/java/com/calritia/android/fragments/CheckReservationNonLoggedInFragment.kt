/*
 * Lets a guest who is not signed in open a booking, either by confirmation number plus first and
 * last name, or by signing in with a rewards email and password. onCreateView sends users who are
 * already logged in straight to the logged-in screen. Otherwise it wires two radio buttons that
 * switch between the two form layouts, and text watchers that keep the submit button's enabled
 * state and colours in step with the inputs. The button starts either getReservation →
 * getResortSummary → the stay screen, or rewardsLogin → a LoginCallbacks method → getProfileData →
 * restLoginSuccess. Every path that ends is expected to call MainActivity.stopProgress, which
 * balances the startProgress call made before the request.
 */
package com.calritia.android.fragments

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RadioButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.auth0.android.jwt.JWT
import com.calritia.android.R
import app.data.result.AuthError
import app.auth.usecase.LoginUseCase
import app.config.ConfigKey
import app.services.RemoteConfigManager
import app.data.result.SearchResult
import com.app.build.MainApplication
import app.build.ReservationDirections
import app.booking.model2.Reservation2
import app.booking.model2.ResortInfo
import app.address.ProfileSummary
import app.network.api.ApiServiceFactory
import app.network.api.BookingApiFactory
import app.network.api.LoginCallbacks
import app.network.api.LoginHelper
import app.adapter.ReservationTab as ReservationStatus
import app.navigation.dialogs.MainActivity
import app.auth.refresh.HotelUtils
import app.common3.ReflectUtils
import app.strings.StringDecoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Objects

/**
 * Acts as the click listener for the radio buttons, the submit button and the member fields, and
 * as the LoginCallbacks receiver that LoginHelper reports back to when the remote-config flag
 * selects that login flow.
 */
class CheckReservationNonLoggedInFragment : Fragment(), View.OnClickListener, LoginCallbacks {
    /**
     * Argument keys and the log tag are decoded once, when the companion is first initialised.
     */
    companion object {
        private val CONFIRMATION_NUMBER = StringDecoder.decode("65K1")
        private val IS_FROM_DEEP_LINKING = StringDecoder.decode("65KX")
        /**
         * Passed to every loggingModule and Log call in this class, so all entries from this
         * screen share one tag.
         */
        val TAG: String = StringDecoder.decode("65Kz")
    }

    private var mEditTextFirstName: EditText? = null

    private var mEditTextLastName: EditText? = null

    private var mEditTextConfirmationValue: EditText? = null

    private var mEditTextEmailMember: EditText? = null

    private var mEditTextPassword: EditText? = null

    private var mButtonCheckReservation: Button? = null

    private var mContext: Context? = null

    private var mRadioButtonReservationConfirmation: RadioButton? = null
    private var mRadioButtonReservationReward: RadioButton? = null
    private var mConfirmationLayout: ConstraintLayout? = null
    private var mMemberLayout: ConstraintLayout? = null
    private var mView: View? = null
    /**
     * Replaced in onCreate by the fragment argument when arguments are present; it starts as a
     * decoded default.
     */
    private var confirmationNumber: String = StringDecoder.decode("65K0")
    /**
     * Set to true in onCreate, so checkPersistCredentials stores the typed email and password
     * after every successful rewards login.
     */
    private var mPersistCredentials = false
    private var mIsFromDeepLinking = false
    /**
     * mConfirmationCheck and mMemberEmailCheck are opposite mode flags, both set only by the radio
     * branches of onClick. They choose the validation rule in updateCheckButtonState and the
     * action of the submit button.
     */
    private var mConfirmationCheck = false
    private var mConfirmNumber: String? = null
    /**
     * Holds the numeric confirmation number. It is updated only while the field is valid, so it
     * can keep an older value after the field turns invalid; onClick checks
     * mValidConfirmationNoCheck first, so that old value is never sent.
     */
    private var mConfirmationNumber = 0L
    /**
     * Recomputed on every text change. It must be true before getReservation runs.
     */
    private var mValidConfirmationNoCheck = false
    private var mLastName: String? = null
    private var mFirstName: String? = null
    private var mMemberEmail: String? = null
    private var mPassword: String? = null
    private var mMemberEmailCheck = false
    private var mBackButton: ImageButton? = null
    /**
     * Filled by getProfileData from the profile response, then saved and handed to
     * restLoginSuccess.
     */
    private var mMemberData: ProfileSummary? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments cannot throw here, because the let block runs only when arguments is
        // non-null.
        arguments?.let {
            mIsFromDeepLinking = requireArguments().getBoolean(StringDecoder.decode("654m"), false)
            confirmationNumber = requireArguments().getString(StringDecoder.decode("6549"), StringDecoder.decode("654K"))
        }
        mPersistCredentials = true
        mValidConfirmationNoCheck = false
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,

        savedInstanceState: Bundle?

    ): View? {
        // When a user is already logged in, no layout is inflated and null is returned. The
        // pop-up-to option also removes nav_reservations itself from the back stack. Every view
        // field then stays null, which the safe calls in updateCheckButtonState (run again from
        // onResume) tolerate.
        if (MainActivity.isUserLoggedIn) {
            val navOptions = NavOptions.Builder()
                .setPopUpTo(R.id.nav_reservations, true) // Pop the entire back stack up to nav_reservations
                .build()
            findNavController().navigate(
                CheckReservationNonLoggedInFragmentDirections.actionCheckReservationNonLoggedInFragmentToCheckReservationLoggedInFragment(), navOptions
            )
            return null
        }

        mView = inflater.inflate(
            R.layout.check_reservation_non_logged_in_fragment_layout, container, false
        )

        mEditTextEmailMember = mView?.findViewById(R.id.edt_check_reservation_email_member_id)
        mEditTextPassword = mView?.findViewById(R.id.edt_check_reservation_password)
        mEditTextFirstName = mView?.findViewById(R.id.edt_check_reservation_first_name)
        mEditTextLastName = mView?.findViewById(R.id.edt_check_reservation_last_name)
        mEditTextConfirmationValue =
            mView?.findViewById(R.id.edt_check_reservation_confirmation_number)
        mMemberLayout = mView?.findViewById(R.id.cl_rewards_member_layout)
        mConfirmationLayout = mView?.findViewById(R.id.cl_confirmation_layout)
        mButtonCheckReservation = mView?.findViewById(R.id.btn_check_reservation_non_logged_in)
        mRadioButtonReservationConfirmation =
            mView?.findViewById(R.id.rb_check_reservation_confirmation)
        mRadioButtonReservationReward =
            mView?.findViewById(R.id.rb_check_reservation_check_reward_member)
        // The form always opens in confirmation mode. The flag and both radio states are set
        // explicitly so that they agree with the visible layout.
        mConfirmationCheck = true
        mRadioButtonReservationConfirmation?.isChecked = true
        mRadioButtonReservationReward?.isChecked = false
        mMemberLayout?.visibility = View.GONE
        mConfirmationLayout?.visibility = View.VISIBLE
        // Excludes the member layout from autofill and clears any restored email and password.
        setRewardsAutofill(false)


        // The member fields share one watcher and the confirmation fields share another. Both only
        // recompute the button state, so any edit re-validates the whole form.
        mEditTextEmailMember?.addTextChangedListener(mTextWatcherMember)
        mEditTextPassword?.addTextChangedListener(mTextWatcherMember)

        mEditTextFirstName?.addTextChangedListener(mTextWatcherConfirmation)
        mEditTextLastName?.addTextChangedListener(mTextWatcherConfirmation)
        mEditTextConfirmationValue?.addTextChangedListener(mTextWatcherConfirmation)

        // Stored because getReservation, getProfileData, hideKeyboard and LoginHelper use it with
        // !!. A null activity would make them throw.
        mContext = activity
        mRadioButtonReservationReward?.setOnClickListener(this)
        mRadioButtonReservationConfirmation?.setOnClickListener(this)
        mButtonCheckReservation?.setOnClickListener(this)
        mEditTextEmailMember?.setOnClickListener(this)
        mEditTextPassword?.setOnClickListener(this)

        mBackButton = mView?.findViewById(R.id.btn_reservation_non_logged_in_back_arrow)
        mBackButton?.setOnClickListener {
            findNavController().popBackStack()
        }

        // Sets the initial disabled look before any typing. With empty fields the form is invalid
        // in either mode.
        updateCheckButtonState()

        return mView
    }

    /**
     * Every call in this class passes false. That removes the autofill hints, hides the member
     * layout and its children from autofill, and clears both member fields. Switching modes
     * therefore wipes a typed email and password, and the clearing fires mTextWatcherMember.
     */
    private fun setRewardsAutofill(enabled: Boolean) {
        mMemberLayout?.setImportantForAutofill(if (enabled) 0x1 else 0x8) // YES : NO_EXCLUDE_DESCENDANTS
        if (enabled) {
            mEditTextEmailMember?.setAutofillHints(StringDecoder.decode("654M"))
            mEditTextPassword?.setAutofillHints(StringDecoder.decode("6546"))
        } else {
            mEditTextEmailMember?.setAutofillHints()
            mEditTextPassword?.setAutofillHints()
        }

        if (!enabled) {
            mEditTextEmailMember?.text?.clear()
            mEditTextPassword?.text?.clear()
        }
    }
    /**
     * afterTextChanged is used rather than onTextChanged so the validation reads the final,
     * committed text.
     */
    private val mTextWatcherMember: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            updateCheckButtonState()
        }
    }

    private val mTextWatcherConfirmation: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            updateCheckButtonState()
        }
    }

    /**
     * Copies every field into the m-prefixed cache that getReservation and the click handler read.
     * It then validates the active mode and sets the button's enabled flag and colours.
     */
    private fun updateCheckButtonState() {
        mFirstName = mEditTextFirstName?.text?.toString()
        mLastName = mEditTextLastName?.text?.toString()
        mMemberEmail = mEditTextEmailMember?.text?.toString()
        mPassword = mEditTextPassword?.text?.toString()

        // The confirmation number is trimmed before validation, but the names and email are stored
        // untrimmed. Only the confirmation number ignores surrounding spaces.
        mConfirmNumber = mEditTextConfirmationValue?.text?.toString()?.trim()
        // The fallback applies only when the field is null, which happens when the view was never
        // inflated.
        val confirmNumber = mConfirmNumber ?: StringDecoder.decode("654q")
        // The number is valid when the trimmed text has 9 or 10 characters and parses as a Long.
        // "123456789" passes and becomes 123456789. "12345678a" fails the parse. "12345678" fails
        // the length check. A signed "-12345678" has 9 characters and parses, so it also passes.
        mValidConfirmationNoCheck =
            (confirmNumber.length == 9 || confirmNumber.length == 10) && confirmNumber.toLongOrNull() != null

        if (mValidConfirmationNoCheck) {
            mConfirmationNumber = confirmNumber.toLongOrNull() ?: 0L
        }

        // Confirmation mode needs non-blank names and a valid number. Member mode also requires
        // mMemberEmailCheck, so member fields alone never enable the button while confirmation
        // mode is active.
        val isFormValid = if (mConfirmationCheck) {
            !mFirstName.isNullOrBlank() && !mLastName.isNullOrBlank() && mValidConfirmationNoCheck
        } else {
            mMemberEmailCheck && !mMemberEmail.isNullOrBlank() && !mPassword.isNullOrBlank()
        }
        mButtonCheckReservation?.isEnabled = isFormValid
        // Both colour pairs come from decoded strings that Color.parseColor reads. One pair is
        // used when the form is valid and the other when it is not.
        mButtonCheckReservation?.setBackgroundColor(
            Color.parseColor(if (isFormValid) StringDecoder.decode("654D") else StringDecoder.decode("654U"))
        )
        mButtonCheckReservation?.setTextColor(
            Color.parseColor(
                if (isFormValid) StringDecoder.decode(
                    "654u"
                ) else StringDecoder.decode("6547")
            )
        )
    }

    /**
     * Sends the cached mConfirmationNumber with a language code mapped from a fixed decoded value.
     * getResortSummary maps the stored locale instead. The !! chain throws if the factory or the
     * call is null.
     */
    private fun getReservation() {
        val language = HotelUtils.mapLanguageCode(StringDecoder.decode("65KR"))
        val call = BookingApiFactory.getApiService(mContext!!)!!.getReservation(mConfirmationNumber, language, null)!!

        call.enqueue(object : Callback<Reservation2?> {
            override fun onResponse(call: Call<Reservation2?>, response: Response<Reservation2?>) {
                val errorMessage = StringDecoder.decode("65UR")
                val reservation = response.body()
                // A 2xx response with a body must also match the entered names. The comparison
                // ignores case but not spaces: "Smith" matches "smith", while " Smith" does not.
                if (response.isSuccessful) { // call is successful
                    reservation?.let { it ->
                        MainApplication.loggingModule.info(
                            TAG,
                            "${call.request().url.encodedPath}${StringDecoder.decode("65Un")}",
                            mutableMapOf(StringDecoder.decode("65U8") to it)
                        )
                        if (response.body()!!.customer!!.firstName.equals(
                                mFirstName,
                                true
                            ) && response.body()!!.customer!!.lastName.equals(
                                mLastName,
                                true
                            )
                        ) {
                            // Progress is left running on a match. getResortSummary stops it once
                            // the resort request completes.
                            response.body()?.let {
                                getResortSummary(it)
                            }
                        } else {
                            // On a name mismatch the spinner is stopped and the dialog appears
                            // only while the fragment is still attached.
                            MainActivity.stopProgress()
                            if (isAdded && !isDetached) HotelUtils.showErrorDialog(
                                this@CheckReservationNonLoggedInFragment,
                                errorMessage,
                                getString(R.string.alert_message_invalid_first_last_name)

                            )
                        }
                    }
                } else {

                    // Any non-2xx status is reported as no reservation found, whatever the error
                    // body says.
                    if (isAdded && !isDetached) HotelUtils.showErrorDialog(
                        this@CheckReservationNonLoggedInFragment,
                        errorMessage,
                        getString(R.string.no_reservation_found)
                    )
                    MainActivity.stopProgress()
                }
            }

            // A transport failure is logged with its cause and message and the spinner is stopped,
            // but no dialog is shown.
            override fun onFailure(
                call: Call<Reservation2?>,

                throwable: Throwable
            ) {
                MainApplication.loggingModule.error(
                    TAG,
                    "${call.request().url.encodedPath}${StringDecoder.decode("65UX")}",
                    mutableMapOf(
                        StringDecoder.decode("65Uk") to throwable.cause,
                        StringDecoder.decode("65Uz") to throwable.message
                    )
                )
                MainActivity.stopProgress()
            }
        })
    }

    /**
     * Does nothing if the fragment has no activity. The hotel code is the first key of the
     * itinerary map, and first() throws NoSuchElementException if that map is empty.
     */
    private fun getResortSummary(booking: Reservation2) {
        if (activity != null) {
            val hotelCode = booking.reservationItineraryDetailsMap.keys.first()
            val language = HotelUtils.mapLanguageCode(MainApplication.localeLanguageModule.retrieve())
            val call = Objects.requireNonNull(BookingApiFactory.getApiService(requireActivity()))
                ?.getResortSummary(hotelCode, language)

            call!!.enqueue(object : Callback<ResortInfo?> {
                override fun onResponse(call: Call<ResortInfo?>, response: Response<ResortInfo?>) {
                    // The spinner is stopped before the branch, so every HTTP response ends it.
                    MainActivity.stopProgress()
                    if (!isDetached && response.isSuccessful) {
                        val resortInfo = response.body()
                        // The status is passed as an enum ordinal. It is UPCOMING unless the
                        // booking's status string equals one decoded value, in which case it is
                        // CANCELLED.
                        var reservationStatus = ReservationStatus.UPCOMING.ordinal
                        if (booking.reservationStatus == StringDecoder.decode("659B")) {
                            reservationStatus = ReservationStatus.CANCELLED.ordinal
                        }


                        // Single-top launching stops a second tap from stacking another copy of
                        // the stay screen.
                        val options = NavOptions.Builder()
                            .setLaunchSingleTop(true)
                            .build()


                        // resortInfo may be null when a 2xx response has no body. The stay screen
                        // receives it as given, together with the booking and the status ordinal.
                        findNavController().navigate(
                            ReservationDirections.actionMystay(
                                null,
                                booking,
                                resortInfo,
                                reservationStatus
                            ),
                            options
                        )
                    } else {
                        // Reached on a non-2xx status or when the fragment is detached.
                        HotelUtils.showErrorDialog(
                            this@CheckReservationNonLoggedInFragment,
                            StringDecoder.decode("659v"),
                            getString(R.string.no_reservation_found)
                        )
                    }
                }

                // Logged like the reservation failure. The spinner is stopped and no dialog is
                // shown.
                override fun onFailure(call: Call<ResortInfo?>, throwable: Throwable) {
                    MainApplication.loggingModule.error(
                        TAG,
                        "${call.request().url.encodedPath}${StringDecoder.decode("6590")}",
                        mutableMapOf(
                            StringDecoder.decode("659O") to throwable.cause,
                            StringDecoder.decode("659R") to throwable.message
                        )
                    )
                    MainActivity.stopProgress()
                }
            })
        }
    }

    //check if reservation is past reservation
    private fun isPastReservation(resortSummary: ResortInfo?, reservation: Reservation2): Boolean {
        // Returns true only once the hotel's current time is strictly after checkout. Checkout is
        // built from the first detail of the first itinerary entry, whose date uses the yyyy-MM-dd
        // format, plus the resort's notice time, or 11:00 AM when that is null. The hotel's zone
        // falls back to the device zone. Any parse error, unknown zone ID or missing entry is
        // caught and yields false.
        try {
            val dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")

            /* get reservation hotel time zone */
            val timeZone = if (resortSummary?.timeZone != null) {
                ZoneId.of(resortSummary?.timeZone)
            } else {
                ZoneId.systemDefault()
            }

            val hotelTime = ZonedDateTime.now(timeZone)
            val firstEntry = reservation.reservationItineraryDetailsMap.values.first()
            val reservationDetails = firstEntry?.first()
            val reservationCheckOutDate = LocalDate.parse(reservationDetails?.checkoutDate, dateFormatter)
            val checkOutTime = resortSummary?.checkoutNoticeTime ?: "11:00 AM"

            // Example: "4:30 PM" splits into "4:30" and "PM", giving hour 4 and minute 30. PM
            // raises the hour to 16. "12:15 AM" becomes 00:15. "14:00", which has no period, is
            // kept as 14:00. "11:00AM" without a space makes "00AM".toInt() throw, so the method
            // returns false.
            val timeAndPeriod = checkOutTime.split(" ")

            val timeParts = timeAndPeriod[0].split(":")
            var hour = timeParts[0].toInt()
            val minute = timeParts[1].toInt()

            // Convert a 12-hour time with an AM/PM suffix to 24-hour
            val period = timeAndPeriod.getOrNull(1)?.lowercase()
            if (period == "pm" || period == "p.m.") {
                if (hour < 12) hour += 12
            } else if (period == "am" || period == "a.m.") {
                if (hour == 12) hour = 0
            }

            val utsCheckout = LocalTime.of(hour, minute)
            val checkoutUts = LocalDateTime.of(reservationCheckOutDate, utsCheckout)
            val checkout = ZonedDateTime.of(checkoutUts, timeZone)
            // isAfter is strict, so at exactly the checkout instant the reservation does not yet
            // count as past.
            return hotelTime.isAfter(checkout)
        } catch (e: Exception) {
            return false
        }
    }


    /**
     * Starts the spinner before any check. Email and password are trimmed, so input made only of
     * spaces counts as empty. A remote-config boolean picks the flow: a LoginUseCase flow
     * collected on the view lifecycle scope, which is cancelled with the view, or the
     * callback-based LoginHelper.
     */
    private fun rewardsLogin() {
        MainActivity.startProgress()
        val email = mEditTextEmailMember!!.text.toString().trim()
        val password = mEditTextPassword!!.text.toString().trim()
        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password)) {
            if (RemoteConfigManager.get().appConfig.getBoolean(ConfigKey.OKTA)) {
                viewLifecycleOwner.lifecycleScope.launch {
                    val login = LoginUseCase(MainApplication.authenticationModule.authenticationRepository)
                    // Each emitted result is mapped onto the same LoginCallbacks methods that
                    // LoginHelper calls, so both flows share one success and failure path.
                    login(email, password).collect {
                        when(it) {
                            is SearchResult.SearchSuccess -> onLoginSuccessResponse()
                            is SearchResult.SearchFailure -> {
                                MainApplication.loggingModule.error(
                                    TAG,
                                    StringDecoder.decode("65Zp"),
                                    mutableMapOf(
                                        StringDecoder.decode("65ZA") to it.error.name,
                                        StringDecoder.decode("65ZP") to it.error.message
                                    )
                                )
                                // Connectivity and unexpected errors go to onLoginErrorResponse.
                                // Wrong credentials and locked accounts go to onLoginFailure. Both
                                // end in restLoginFailure with its default message.
                                when(it.error) {
                                    AuthError.NO_CONNECTION,
                                    AuthError.TIMEOUT,
                                    AuthError.NETWORK_ERROR,
                                    AuthError.UNEXPECTED_ERROR -> onLoginErrorResponse()
                                    AuthError.WRONG_CREDENTIALS,
                                    AuthError.ACCOUNT_LOCKED -> onLoginFailure()
                                }
                            }
                        }
                    }
                }

            } else {
                LoginHelper.login(
                    email, password, mContext!!, this
                )
            }
        } else {
            // An empty email or password shows the invalid-credentials dialog and writes a debug
            // log.
            if (isAdded && !isDetached) HotelUtils.showErrorDialog(
                this@CheckReservationNonLoggedInFragment as Fragment,
                StringDecoder.decode("65Kt"),
                getString(R.string.invalid_username_password_error_message)
            )
            Log.d(TAG, StringDecoder.decode("65Kj"))
        }
    }

    /**
     * Sends the cached access token, after a decoded prefix, as the profile request argument. If
     * the service factory returns null, call is null and nothing is enqueued.
     */
    private fun getProfileData() {
        val tokenData = MainApplication.getCachedToken()
        val call: Call<ProfileSummary>? =
            ApiServiceFactory.getMobileApiService(mContext!!)?.getUpdatedProfileData(
                "${StringDecoder.decode("65KO")}${
                    tokenData?.accessToken
                }",
            )

        call?.enqueue(object : Callback<ProfileSummary> {
            override fun onResponse(
                call: Call<ProfileSummary>,
                response: Response<ProfileSummary>
            ) {
                val tag = StringDecoder.decode("65a4")
                val log = StringDecoder.decode("65a3")
                // The membership ID is read from a claim in the access token as a Long. When that
                // claim or the token is absent, the response's own membership ID is kept.
                val jwt = tokenData?.accessToken?.let { JWT(it) }
                val userId = jwt?.claims?.get(StringDecoder.decode("65ao"))?.asLong()?.toString()
                if (response.isSuccessful) {
                    mMemberData = response.body()
                    if (userId != null) {
                        mMemberData?.userProfile?.membershipId = userId
                    }
                    // String templating turns a null pointsBalance into the text "null".
                    mMemberData?.pointsBalance = "${response.body()?.pointsBalance}"
                    mMemberData?.let {
                        // The profile is saved here and again inside restLoginSuccess.
                        MainApplication.saveAccountDetails(it)
                        restLoginSuccess(it)
                    }
                } else {
                    // Error bodies are parsed as JSON. optString returns "" for a missing key.
                    // Only the code ERR.053 gives the restricted-user message and clears the
                    // stored user data. Any other code, an unparsable body or a missing body gives
                    // the generic login error.
                    val errorBody = response.errorBody()
                    if (errorBody != null) {
                        try {
                            val str = errorBody.string() // Parse the error response
                            val jsonObject = JSONObject(str)
                            val errorCode = jsonObject.optString("errorCode")
                            val errorMessage = jsonObject.optString("errorMessage")

                            Log.e(
                                tag,
                                "$log$errorCode | Message: $errorMessage"
                            )
                            if (ReflectUtils.objectsEqual(errorCode, "ERR.053")) {
                                restLoginFailure(getString(R.string.restricted_user_error_message))
                                HotelUtils.clearUserData()
                            } else {
                                restLoginFailure(getString(R.string.login_generic_error))
                            }
                        } catch (e: Exception) {
                            Log.e(
                                tag,
                                StringDecoder.decode("65aV"), e
                            )
                            restLoginFailure(getString(R.string.login_generic_error))
                        }
                    } else {
                        restLoginFailure(getString(R.string.login_generic_error))
                    }
                }
                // Runs after both the success and the error branch, so a completed profile
                // response always ends the spinner.
                MainActivity.stopProgress()
            }

            override fun onFailure(
                call: Call<ProfileSummary>,
                throwable: Throwable
            ) {
                MainApplication.loggingModule.error(
                    TAG,
                    "${call.request().url.encodedPath}${StringDecoder.decode("65am")}",
                    mutableMapOf(
                        StringDecoder.decode("65a9") to throwable.cause,
                        StringDecoder.decode("65aK") to throwable.message
                    )
                )
                MainActivity.stopProgress()
                // The spinner is stopped before the dialog. restLoginFailure stops it once more.
                restLoginFailure(getString(R.string.login_generic_error))
            }
        })
    }

    /**
     * Marks the session as logged in and then leaves for the logged-in reservation screen.
     * checkPersistCredentials reads the edit texts, so it has to run before navigation removes
     * this view.
     */
    fun restLoginSuccess(accountDetails: ProfileSummary) {

        MainApplication.saveAccountDetails(accountDetails)
        MainApplication.setLoginStatus(StringDecoder.decode("654I"))

        checkPersistCredentials()

        MainActivity.setUserLoggedIn(true)
        MainActivity.stopProgress()
        findNavController().navigate(
            CheckReservationNonLoggedInFragmentDirections.actionCheckReservationNonLoggedInFragmentToCheckReservationLoggedInFragment()

        )

    }

    /**
     * Trims the values the same way rewardsLogin does, so the stored credentials match the ones
     * used to sign in.
     */
    private fun checkPersistCredentials() {
        if (mPersistCredentials) {
            val username = mEditTextEmailMember!!.text.toString().trim()
            val password = mEditTextPassword!!.text.toString().trim()
            HotelUtils.saveBiometricCredentials(username, password)
        }
    }

    /**
     * The message depends on the selected mode, not on the cause. In confirmation mode the
     * name-mismatch text always appears. Otherwise the given error is shown, or the
     * invalid-credentials text when none is given.
     */
    fun restLoginFailure(error: String? = null) {
        if (mRadioButtonReservationConfirmation!!.isChecked) {
            if (isAdded && !isDetached) HotelUtils.showErrorDialog(
                this@CheckReservationNonLoggedInFragment,
                StringDecoder.decode("654V"),
                getString(R.string.alert_message_invalid_first_last_name)
            )
        } else {
            if (isAdded && !isDetached) if (error != null) {
                HotelUtils.showErrorDialog(
                    this@CheckReservationNonLoggedInFragment,
                    StringDecoder.decode("654V"),
                    error
                )
            } else {
                HotelUtils.showErrorDialog(
                    this@CheckReservationNonLoggedInFragment,
                    StringDecoder.decode("654V"),
                    getString(R.string.invalid_username_password_error_message)
                )
            }
        }
        MainActivity.stopProgress()
    }

    /**
     * Dispatches on view ID. The two member-field IDs have their own branches so that tapping
     * those fields never reaches the else branch that hides the keyboard.
     */
    override fun onClick(v: View) {
        when (v.id) {

            // Switches to member mode. The confirmation radio button is unchecked here by hand, so
            // the two options never appear checked together. Autofill is disabled and the member
            // fields are cleared, and then the button state is re-evaluated under the member rule.
            R.id.rb_check_reservation_check_reward_member -> {
                mMemberEmailCheck = true
                mConfirmationCheck = false
                mRadioButtonReservationConfirmation!!.isChecked = false
                mMemberLayout!!.visibility = View.VISIBLE
                mConfirmationLayout!!.visibility = View.GONE
                mEditTextPassword!!.setTransformationMethod(AsteriskPasswordTransformationMethod())
                hideKeyboard()
                setRewardsAutofill(false)
                updateCheckButtonState()
            }

            // The mirror image of the rewards branch. It also clears the member fields through
            // setRewardsAutofill.
            R.id.rb_check_reservation_confirmation -> {
                mConfirmationCheck = true
                mMemberEmailCheck = false
                mRadioButtonReservationReward!!.isChecked = false
                mMemberLayout!!.visibility = View.GONE
                mConfirmationLayout!!.visibility = View.VISIBLE
                setRewardsAutofill(false)
                updateCheckButtonState()
            }

            // Member mode signs in. Confirmation mode with a valid number starts the spinner and
            // looks up the reservation. In any other state the button only shows an error dialog.
            R.id.btn_check_reservation_non_logged_in -> {
                if (mMemberEmailCheck) {
                    rewardsLogin()
                } else {
                    if (mConfirmationCheck && mValidConfirmationNoCheck) {
                        MainActivity.startProgress()
                        getReservation()
                    } else {
                        if (mConfirmationCheck) {
                            if (isAdded && !isDetached) HotelUtils.showErrorDialog(
                                this@CheckReservationNonLoggedInFragment,
                                getString(R.string.error),
                                getString(R.string.alert_message_invalid_conf_number)
                            )
                        } else {
                            if (isAdded && !isDetached) HotelUtils.showErrorDialog(
                                this@CheckReservationNonLoggedInFragment,
                                getString(R.string.error),
                                getString(R.string.generic_api_error_message)
                            )
                        }
                    }
                }

            }

            R.id.edt_check_reservation_email_member_id -> mEditTextEmailMember!!.text

            R.id.edt_check_reservation_password -> mEditTextPassword!!.text

            else -> hideKeyboard()
        }
    }

    /**
     * The system-service name is decoded at run time. Both mContext and mView are dereferenced
     * with !!, so this needs an inflated view.
     */
    private fun hideKeyboard() {
        val inputMethodManager =
            mContext!!.getSystemService(StringDecoder.decode("65K8")) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(mView!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    /**
     * Re-validates when the screen returns to the foreground, for example after a restored form.
     */
    override fun onResume() {
        super.onResume()
        updateCheckButtonState()
    }

    /**
     * Uses the fragment's lifecycleScope, not the view's, so LoginCallbacks work keeps running
     * until the fragment itself is destroyed.
     */
    override val scope: CoroutineScope get() = lifecycleScope


    /**
     * The spinner stays on here. getProfileData ends it when the profile request completes.
     */
    override fun onLoginSuccessResponse() {
        super.onLoginSuccessResponse()
        Log.d(TAG, StringDecoder.decode("654o"))
        getProfileData()
    }

    /**
     * Used for network and unexpected errors. restLoginFailure also stops the spinner, so it is
     * stopped twice.
     */
    override fun onLoginErrorResponse() {
        super.onLoginErrorResponse()
        Log.d(TAG, StringDecoder.decode("654J"))
        MainActivity.stopProgress()
        restLoginFailure()
    }

    /**
     * Used for rejected credentials. restLoginFailure stops the spinner and shows the
     * mode-dependent dialog.
     */
    override fun onLoginFailure() {
        super.onLoginFailure()
        Log.d(TAG, StringDecoder.decode("654a"))
        restLoginFailure()
    }
}
