/*
 * Shows the rooms (legs) of one reservation, taken from the fragment arguments, and lets the user
 * cancel every remaining leg in one request or only the selected legs one at a time. onCreate
 * loads the arguments into mDetailList, mRateDetailsByLegsList and mCheckReservation. onCreateView
 * binds them to a RoomRateAdapter and wires up the checkboxes and the confirm button. A partial
 * cancel is a chain: each successful leg request triggers getUpdatedChecksumNumber, whose fresh
 * reservation supplies the checksum for the next selected leg, so legs are cancelled strictly one
 * after another. mSelectedIndex and mShowSuccessMessage carry state across that chain, and success
 * paths also request an email, refresh the saved profile and set static reload flags for other
 * screens.
 */
package com.calritia.android.fragments

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.auth0.android.jwt.JWT
import com.calritia.android.R
import com.calritia.android.fragments.state.ReservationStateHolder
import app.adapter.RoomRateAdapter
import app.address.ProfileSummary
import app.auth.refresh.HotelUtils
import app.booking.model2.ReservationDetails
import app.booking.model2.Reservation2
import app.booking.model2.RoomDescription
import app.booking.model2.RoomReservation
import com.app.build.MainApplication
import app.config.ConfigKey
import app.model.parcel.CancelInfo
import app.model.parcel.CancelResult
import app.model.parcel.Checksum
import app.navigation.dialogs.MainActivity
import app.network.api.ApiServiceFactory
import app.network.api.BookingApiFactory
import app.network.api.RewardsApiClient
import app.services.RemoteConfigManager
import app.common3.ReflectUtils.objectsEqual
import app.strings.StringDecoder
import app.ui.binding.CancelReservationBinding
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException

/**
 * Registers itself as the adapter's SelectionListener, so taps on rows come back through
 * toggleSelection.
 */
class CancelReservationReviewFragment : Fragment(), RoomRateAdapter.SelectionListener {
    companion object {
        /**
         * Tag for every log entry written by this fragment's network callbacks.
         */
        val TAG = StringDecoder.decode("65af")
    }

    /**
     * Legs of the reservation; the code changes their isSelected, isDeleted, isCanceled and
     * roomResvStatus in place and then calls notifyDataSetChanged on the adapter, which was built
     * from this list.
     */
    private var mDetailList: List<RoomReservation>? = ArrayList()
    /**
     * Passed to the adapter together with mDetailList; if either one is null, no adapter is
     * created.
     */
    private var mRateDetailsByLegsList: List<RoomDescription>? = ArrayList()
    /**
     * Index in mDetailList of the leg whose cancel request is in flight; the success callbacks
     * mark this entry, so it must be set before each leg request is sent.
     */
    private var mSelectedIndex: Int = 0

    /**
     * Its bookNumber identifies the booking in every request, and its checkSum goes into each
     * cancel request; it is replaced by the server copy after each leg cancel.
     */
    private var mCheckReservation: Reservation2? = null

    private var mAdapter: RoomRateAdapter? = null

    private lateinit var binding: CancelReservationBinding
    /**
     * Set when a partial cancel starts and cleared the first time getUpdatedChecksumNumber shows
     * the success dialog. With two legs selected, the dialog appears after the first leg's refresh
     * and not again after the second.
     */
    private var mShowSuccessMessage: Boolean = false

    /**
     * Without arguments, both lists keep their empty defaults and mCheckReservation stays null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            mDetailList = args.getParcelableArray(StringDecoder.decode("65ap"))?.toList() as List<RoomReservation>
            mRateDetailsByLegsList = args.getParcelableArray(StringDecoder.decode("65a1"))?.toList() as List<RoomDescription>
            mCheckReservation = args.parcelable<Parcelable>(StringDecoder.decode("65ak")) as? Reservation2
        }
    }

    /**
     * On API 33 and above it uses the typed lookup; on older versions it uses the deprecated
     * untyped one.
     */
    inline fun <reified T : Parcelable> Bundle.parcelableArrayList(key: String): ArrayList<T>? = when {
        Build.VERSION.SDK_INT >= 33 -> getParcelableArrayList(key, T::class.java)
        else -> @Suppress("DEPRECATION") getParcelableArrayList(key)
    }

    inline fun <reified T : Parcelable> Bundle.parcelable(key: String): T? = when {
        Build.VERSION.SDK_INT >= 33 -> getParcelable(key, T::class.java)
        else -> @Suppress("DEPRECATION") getParcelable(key) as? T
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // binding must be assigned before initiateFragment runs, because that method reads its
        // views.
        binding = CancelReservationBinding.inflate(inflater, container, false)
        initiateFragment()
        return binding.root
    }

    /**
     * With one leg, the select-all row and divider are hidden; with three legs, they are shown.
     * The initial button and select-all states come from the isSelected flags the legs arrived
     * with.
     */
    private fun initiateFragment() {
        val rateDetailsByLegsList = mRateDetailsByLegsList
        val detailList = mDetailList
        if (rateDetailsByLegsList != null && detailList != null) {
            mAdapter = RoomRateAdapter(requireContext(), detailList, rateDetailsByLegsList, this)
            binding.lvCancelReservation.setAdapter(mAdapter)
            if (detailList.size > 1) {
                binding.llSelectAllContainer.visibility = View.VISIBLE
                binding.lineDivider1.visibility = View.VISIBLE
            } else {
                binding.llSelectAllContainer.visibility = View.GONE
                binding.lineDivider1.visibility = View.GONE
            }
        }
        binding.cbSelectAllCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
            selectAllCheckboxToogle(isChecked)
        }
        // popBackStack with inclusive false returns to myStayFragment and keeps it on the stack.
        binding.btnCancelReservationBackArrow.setOnClickListener {
            findNavController().popBackStack(R.id.myStayFragment, false)
        }

        // The button is disabled while the dialog is open, which blocks a second dialog or a
        // duplicate request.
        binding.btnConfirmCancel.setOnClickListener { it ->
            val alertDialog = AlertDialog.Builder(context)
            alertDialog.setTitle(R.string.title_cancel_reservation)
                .setMessage(R.string.cancellation_confirmation)
            // The dismiss listener also fires after Yes, so the button is re-enabled then too;
            // later success callbacks disable it again.
            alertDialog.setOnDismissListener {
                binding.btnConfirmCancel.isEnabled = true
            }
            alertDialog.setPositiveButton(R.string.yes) { dialog: DialogInterface?, which: Int ->
                val cancelRequest = Checksum()
                cancelRequest.checkSum = mCheckReservation?.checkSum
                MainActivity.startProgress()
                // Example: three legs, one already cancelled, and the other two selected, which
                // sends the full-reservation cancel instead of two leg requests.
                if (isAllSelected()) {
                    cancelReservation(cancelRequest)
                } else {
                    mDetailList?.let { legs ->
                        // first leg that is selected and not yet cancelled
                        val index = legs.indexOfFirst { !it.isDeleted && it.isSelected }
                        // Only the first pending leg starts here; getUpdatedChecksumNumber sends
                        // the rest.
                        if (index > -1) {
                            mShowSuccessMessage = true
                            mSelectedIndex = index
                            cancelReservationLeg(cancelRequest, legs.get(index))
                        }
                    }
                }
                // Runs as soon as the request is queued, before any response; the callbacks start
                // and stop progress themselves.
                MainActivity.stopProgress()
            }
            alertDialog.setNegativeButton(R.string.no) { dialog: DialogInterface?, which: Int ->
                binding.btnConfirmCancel.isEnabled = true
            }
            val dialog = alertDialog.create()
            dialog.show()
            binding.btnConfirmCancel.isEnabled = false
        }

        if (isAtLeastOneSelected()) {
            binding.btnConfirmCancel.isEnabled = true
        } else {
            binding.btnConfirmCancel.isEnabled = false
        }
        if (isAllSelected()) {
            binding.cbSelectAllCheckBox.isChecked = true
        }
    }

    /**
     * Also flips legs that are already cancelled; updateConfirmButtonStatus then enables the
     * button only if some selected leg is not isCanceled.
     */
    private fun selectAllCheckboxToogle(isChecked: Boolean) {
        mDetailList?.let { detailList ->
            for (item in detailList) {
                item.isSelected = isChecked
            }
        }
        mAdapter?.notifyDataSetChanged()
        updateConfirmButtonStatus()
    }

    /**
     * Counts the selected legs whose status differs from the decoded value and compares that count
     * with all legs whose status differs. Example: statuses [matching, A, B] with selections [yes,
     * yes, no] give 1 versus 2, so false. An empty list, or one where every status matches, gives
     * 0 == 0, so true. Throws if mDetailList is null.
     */
    private fun isAllSelected(): Boolean {
        val detailList = mDetailList!!
        var selectedCount = 0
        val resvStatusCanceled = StringDecoder.decode("65aG")
        for (item in detailList) {
            if (item.isSelected) {
                if (!objectsEqual(item.roomResvStatus, resvStatusCanceled)) {
                    selectedCount++
                }
            }
        }
        var notCanceledCount = 0
        for (item in detailList) {
            if (!objectsEqual(item.roomResvStatus, resvStatusCanceled)) {
                notCanceledCount++
            }
        }

        return (selectedCount == notCanceledCount)
    }

    private fun isAtLeastOneSelected(): Boolean {
        // Returns false when mDetailList is null.
        return mDetailList?.any { it.isSelected && !objectsEqual(it.roomResvStatus, StringDecoder.decode("65al")) } ?: false
    }

    /**
     * Full cancel: sends bookNumber, the mapped language code, the checksum and three headers
     * built from the cached token and decoded strings.
     */
    private fun cancelReservation(cancelReservationRequest: Checksum) {
        val tokenData = MainApplication.getCachedToken()
        val accessToken = tokenData?.accessToken
        val headers: MutableMap<String?, String?> = LinkedHashMap()
        headers[StringDecoder.decode("65aZ")] = StringDecoder.decode("65aI") + accessToken
        headers[StringDecoder.decode("65aN")] = StringDecoder.decode("65ah")
        headers[StringDecoder.decode("65aT")] = StringDecoder.decode("65ay")
        val rewardsApiService = RewardsApiClient.getApiService(MainApplication.context)
        // If the API service is null, the call is null, nothing is sent and no callback runs.
        val callCancelReservation: Call<CancelInfo?>? =
            rewardsApiService?.cancelReservation(
                mCheckReservation?.bookNumber?.toInt(),
                HotelUtils.mapLanguageCode(MainApplication.localeLanguageModule.retrieve()),
                cancelReservationRequest,
                headers
            )
        callCancelReservation?.enqueue(object : Callback<CancelInfo?> {
            override fun onResponse(
                call: Call<CancelInfo?>,
                response: Response<CancelInfo?>
            ) {
                if (response.isSuccessful) {
                    // Leg number 0 with forPartialCancel false selects the full-cancel status in
                    // sendEmail.
                    sendEmail(0)
                    mDetailList?.let { detailList ->
                        for (item in detailList) {
                            item.isCanceled = true
                            item.roomResvStatus = StringDecoder.decode("65KW")
                            mAdapter?.notifyDataSetChanged()
                        }

                        binding.btnConfirmCancel.isEnabled = false
                        context?.let {
                            HotelUtils.showErrorDialog(this@CancelReservationReviewFragment, it.getString(R.string.cancel_reservation),
                                it.getString(R.string.your_reservation_is_cancelled)
                            )
                        }
                    }

                    updateData()
                    binding.btnConfirmCancel.isEnabled = false
                    // Sets the static flags, so other screens reload.
                    reloadCheckReservationLoggedInFragmentData()
                } else {
                    try {
                        // The error body is read as JSON, and a dialog appears only if the decoded
                        // key is present with a non-empty value; otherwise nothing is shown.
                        response.errorBody()?.let { body ->
                            val error = body.string()
                            val jsonObj = JSONObject(error)
                            if (jsonObj.has(StringDecoder.decode("65KT"))) {
                                val msg = jsonObj.getString(StringDecoder.decode("65KT"))
                                if (msg.length > 0) {
                                    context?.let {
                                        HotelUtils.showErrorDialog(this@CancelReservationReviewFragment, it.getString(R.string.cancel_reservation),
                                            msg)
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // Reached when the body cannot be read or is not valid JSON; the code logs
                        // the path and shows the generic error.
                        MainApplication.loggingModule.error(TAG,call.request().url.encodedPath + StringDecoder.decode("65Kw"), attributes = mutableMapOf(StringDecoder.decode("65KE") to e.cause,
                            StringDecoder.decode("65Kg") to e.message
                        ))
                        context?.let {
                            HotelUtils.showErrorDialog(this@CancelReservationReviewFragment, it.getString(R.string.cancel_reservation),
                                it.getString(R.string.oops_error))
                        }
                    }
                }
            }

            override fun onFailure(call: Call<CancelInfo?>, t: Throwable) {
                MainApplication.loggingModule.error(TAG,call.request().url.encodedPath + StringDecoder.decode("65KZ"), attributes = mutableMapOf(StringDecoder.decode("65KN") to t.cause,
                    StringDecoder.decode("65Kh") to t.message
                ))
                // Shows the dialog only while the fragment is still attached to a context.
                if (context != null) {
                    HotelUtils.showErrorDialog(this@CancelReservationReviewFragment, context?.getString(R.string.cancel_reservation),
                        context?.getString(R.string.oops_error))
                }
            }
        })
    }

    /**
     * Refreshes the profile only when a cached token and a context both exist. The token is
     * appended to a decoded prefix and passed as the call's argument.
     */
    private fun updateData() {
        val tokenData = MainApplication.getCachedToken()
        val accessToken = tokenData?.accessToken
        var mobileApiService: Call<ProfileSummary>? = null
        if (accessToken != null) {
            val context = context
            if (context != null) {
                mobileApiService = ApiServiceFactory.getMobileApiService(context)?.getUpdatedProfileData(StringDecoder.decode("65aP") + accessToken)
                mobileApiService?.enqueue(object : Callback<ProfileSummary?> {
                    override fun onResponse(
                        call: Call<ProfileSummary?>,
                        response: Response<ProfileSummary?>
                    ) {
                        Log.d(StringDecoder.decode("65TO"), response.toString())
                        if (response.isSuccessful && response.body() != null) {
                            // Progress stops here only on a successful response with a body; other
                            // unsuccessful responses leave it as it was.
                            MainActivity.stopProgress()
                            val data = response.body()
                            setMember(data)
                        }
                    }

                    override fun onFailure(call: Call<ProfileSummary?>, t: Throwable) {
                        MainApplication.loggingModule.error(TAG,call.request().url.encodedPath + StringDecoder.decode("65T1"), attributes = mutableMapOf(StringDecoder.decode("65TX") to t.cause,
                            StringDecoder.decode("65Tk") to t.message
                        ))
                        MainActivity.stopProgress()
                    }

                })
                // Runs right after the profile call is queued, without waiting for its result.
                updateConfirmButtonStatus()
            }
        }
    }

    /**
     * Chooses the membership id from the cached JWT: when the OKTA config flag is true, the
     * decoded claim read as a Long and turned into text; otherwise, the token subject. If the
     * chosen value is null, the profile keeps its id, and the profile is saved either way.
     */
    private fun setMember(member: ProfileSummary?) {
        val tokenData = MainApplication.getCachedToken()
        val accessToken = tokenData?.accessToken
        val jwt = accessToken?.let { JWT(it) }
        val sub: String? = jwt?.subject
        var membershipId: String? = jwt?.claims?.get(StringDecoder.decode("65aS"))?.asLong()?.toString()
        val config = RemoteConfigManager.get()
        if (config.appConfig.getBoolean(ConfigKey.OKTA)) {
            membershipId?.let { id ->
                member?.userProfile?.membershipId = id
            }
        }else{
            sub?.let { id ->
                member?.userProfile?.membershipId = id
            }
        }

        MainApplication.saveAccountDetails(member)
    }

    /**
     * Builds the email request with a status chosen by forPartialCancel, the saved account's email
     * address if there is one, the language code, the confirmation number and the leg number.
     * Throws if mCheckReservation is null.
     */
    private fun sendEmail(legNumber: Int, forPartialCancel: Boolean = false) {
        val reservationDetails = ReservationDetails()
        if (forPartialCancel) {
            reservationDetails.reservationStatus = StringDecoder.decode("65a2")
        } else {
            reservationDetails.reservationStatus = StringDecoder.decode("65a5")
        }
        val member = MainApplication.accountDetails
        member?.userProfile?.email?.address?.let { reservationDetails.setEmailAddress(it) }
        reservationDetails.langCode = HotelUtils.mapLanguageCode(MainApplication.localeLanguageModule.retrieve())
        reservationDetails.confirmationNumber = mCheckReservation!!.bookNumber
        reservationDetails.canceledLegNumber = legNumber.toString()

        val bookingApi = BookingApiFactory.getApiService(requireContext())
        val send: Call<ResponseBody?>? = bookingApi?.sendEmail(reservationDetails, StringDecoder.decode("65aC"))

        // Progress is started with the request URL, and both callbacks stop it; the response
        // content is ignored.
        MainActivity.startProgress(send?.request()?.url.toString())
        send?.enqueue(object : Callback<ResponseBody?> {
            override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                MainActivity.stopProgress()
            }
            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                MainActivity.stopProgress()
            }
        })
    }

    /**
     * Sends one leg's cancel with the booking number, that leg's number, the language code, the
     * checksum and three headers built like those in cancelReservation.
     */
    private fun cancelReservationLeg(cancelRequest: Checksum, cancelLeg: RoomReservation) {
        val tokenData = MainApplication.getCachedToken()
        val accessToken = tokenData?.accessToken
        val headers: MutableMap<String?, String?> = LinkedHashMap()
        headers[StringDecoder.decode("65ar")] = StringDecoder.decode("65aQ") + accessToken
        headers[StringDecoder.decode("65aW")] = StringDecoder.decode("65aw")
        headers[StringDecoder.decode("65aE")] = StringDecoder.decode("65ag")
        val rewardsApiService = RewardsApiClient.getApiService(MainApplication.context)
        val callCancelReservation: Call<CancelResult?>? =
            rewardsApiService?.cancelReservationLeg(
                Integer.valueOf(mCheckReservation?.bookNumber),
                cancelLeg.legNumber,
                HotelUtils.mapLanguageCode(MainApplication.localeLanguageModule.retrieve()),
                cancelRequest,
                headers
            )
        callCancelReservation?.enqueue(object : Callback<CancelResult?> {
            override fun onResponse(call: Call<CancelResult?>, response: Response<CancelResult?>) {
                // JSON key that holds the server's error message.
                val error = StringDecoder.decode("65Nf")
                if (response.isSuccessful) {
                    // Progress started here is stopped in the getUpdatedChecksumNumber callbacks.
                    MainActivity.startProgress()
                    mDetailList!!.get(mSelectedIndex).isDeleted = true
                    mDetailList!!.get(mSelectedIndex).isCanceled = true
                    mDetailList!!.get(mSelectedIndex).roomResvStatus = StringDecoder.decode("65NN")
                    // The next leg waits for this refresh, because its request needs the new
                    // checksum.
                    getUpdatedChecksumNumber()
                    binding.btnConfirmCancel.isEnabled = false
                    sendEmail(cancelLeg.legNumber, true)
                    reloadCheckReservationLoggedInFragmentData()
                } else if (response.errorBody() != null) {
                    MainActivity.stopProgress()
                    var errorString: String? = null
                    try {
                        errorString = response.errorBody()!!.string()
                    } catch (e: IOException) {
                        MainApplication.loggingModule.error(TAG,call.request().url.encodedPath + StringDecoder.decode("65NT"), attributes = mutableMapOf(StringDecoder.decode("65Ny") to response.errorBody(),
                            StringDecoder.decode("65NQ") to e.cause,
                            StringDecoder.decode("65Nr") to e.message
                        ))
                    }

                    // A body that starts with the decoded prefix skips JSON parsing and goes
                    // straight to the generic error.
                    if (errorString != null && !errorString.startsWith(StringDecoder.decode("65NW"))) {
                        try {
                            val jsonObj = JSONObject(errorString)
                            if (jsonObj.has(error)) {
                                errorString = jsonObj.getString(error)
                                if (errorString != null && errorString.length > 0) {
                                    HotelUtils.showErrorDialog(
                                        this@CancelReservationReviewFragment,
                                        getString(R.string.cancel_reservation),
                                        errorString
                                    )
                                    // Returning here skips the generic dialog below.
                                    return
                                }
                            }
                        } catch (e: Exception) {
                            Log.e(
                                TAG,
                                StringDecoder.decode("65Nw"), e
                            )
                        }
                    }

                    // Reached when the body is unreadable, matches the prefix, is not JSON, or has
                    // no message or an empty one.
                    HotelUtils.showErrorDialog(
                        this@CancelReservationReviewFragment,
                        getString(R.string.cancel_reservation),
                        getString(R.string.oops_error)
                    )
                }
            }

            // Shows an error only if attached; it does not log or stop progress.
            override fun onFailure(call: Call<CancelResult?>, t: Throwable) {
                context?.let {
                    HotelUtils.showErrorDialog(
                        this@CancelReservationReviewFragment,
                        it.getString(R.string.cancel_reservation),
                        it.getString(R.string.oops_error)
                    )
                }
            }
        })
    }

    /**
     * Fetches the reservation again by bookNumber, converted through toString and toLong, with its
     * isArchived flag. The `!!` throws if the booking API service is null.
     */
    private fun getUpdatedChecksumNumber() {
        val bookingApi = BookingApiFactory.getApiService(requireContext())
        val apiCall: Call<Reservation2?>? = bookingApi?.getReservation(mCheckReservation?.bookNumber.toString().toLong(),
            HotelUtils.mapLanguageCode(MainApplication.localeLanguageModule.retrieve()), mCheckReservation?.isArchived)
        apiCall!!.enqueue(object : Callback<Reservation2?> {
            override fun onResponse(
                call: Call<Reservation2?>,
                response: Response<Reservation2?>
            ) {
                if (response.isSuccessful && response.body() != null) {
                    // Swapping in the server copy lets the next leg request carry the new
                    // checksum.
                    mCheckReservation = response.body()
                    // Marks the same leg again and refreshes the list, now that the reservation
                    // has reloaded.
                    mDetailList!!.get(mSelectedIndex).isDeleted = true
                    mDetailList!!.get(mSelectedIndex).isCanceled = true
                    mDetailList!!.get(mSelectedIndex).roomResvStatus = StringDecoder.decode("65Tb")
                    mAdapter?.notifyDataSetChanged()
                    MainActivity.stopProgress()
                    mDetailList?.let { legs ->
                        // continue with the next selected leg that is not cancelled yet
                        val index = legs.indexOfFirst { !it.isDeleted && it.isSelected }
                        // When no selected leg is left undeleted, the chain ends here.
                        if (index > -1) {
                            mSelectedIndex = index
                            val cancelRequest = Checksum()
                            cancelRequest.checkSum = mCheckReservation?.checkSum
                            cancelReservationLeg(cancelRequest, legs.get(index))
                        }
                    }
                    if (mShowSuccessMessage) {
                        mShowSuccessMessage = false
                        HotelUtils.showErrorDialog(this@CancelReservationReviewFragment,
                            getString(R.string.cancel_reservation),
                            getString(R.string.your_reservation_is_cancelled)
                        )
                    }
                    // The profile is refreshed after every completed leg.
                    updateData()
                } else {
                    // An unsuccessful or empty response stops the chain and shows the
                    // invalid-confirmation-number message.
                    MainActivity.stopProgress()
                    HotelUtils.showErrorDialog(this@CancelReservationReviewFragment,
                        getString(R.string.cancel_reservation),
                        getString(R.string.alert_message_invalid_conf_number)
                    )
                }
            }

            // Only logs and stops progress; the remaining selected legs are not sent.
            override fun onFailure(call: Call<Reservation2?>, t: Throwable) {
                MainActivity.stopProgress()

                MainApplication.loggingModule.error(TAG,call.request().url.encodedPath + StringDecoder.decode("65TF"), attributes = mutableMapOf(StringDecoder.decode("65TH") to t.cause,
                    StringDecoder.decode("65Td") to t.message
                ))
            }
        })
    }

    private fun updateConfirmButtonStatus() {
        // Uses isCanceled rather than the status text, so legs marked by the success callbacks no
        // longer count.
        val atLeastOneSelected: Boolean = mDetailList!!.any { it.isSelected && !it.isCanceled }
        binding.btnConfirmCancel.isEnabled = atLeastOneSelected
    }

    /**
     * Flips the tapped leg, then syncs the select-all box: it is checked only when every leg,
     * cancelled ones included, is selected.
     */
    override fun toggleSelection(position: Int) {
        mDetailList?.let { it.get(position).isSelected = !it.get(position).isSelected }
        // Detaching the listener keeps this programmatic change from running
        // selectAllCheckboxToogle, which would overwrite every leg's selection.
        binding.cbSelectAllCheckBox.setOnCheckedChangeListener(null)

        if (mDetailList?.any { it.isSelected.not() } == true) {
            binding.cbSelectAllCheckBox.isChecked = false
        } else {
            binding.cbSelectAllCheckBox.isChecked = true
        }
        binding.cbSelectAllCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
            selectAllCheckboxToogle(isChecked)
        }
        updateConfirmButtonStatus()
    }

    /**
     * Sets static flags that tell ReservationStateHolder and MyStayFragment to reload; any
     * exception is printed and swallowed.
     */
    private fun reloadCheckReservationLoggedInFragmentData() {
        try {
            ReservationStateHolder.reload = true
            MyStayFragment.reloadData = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
