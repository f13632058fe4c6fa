/*
 * Runs a hotel search form: a destination box with place autocomplete and recent places, check-in
 * and check-out dates, rows of rooms with adult and child counts, a rate choice and a
 * reward-points checkbox. onCreate sets default dates of today and tomorrow, loads saved places
 * from shared preferences, builds a location client and may show the data-tracking dialog.
 * onCreateView wires the views, and onResume restores the saved search session and reads the dates
 * held in the companion's calendarViewData. Room rows live in mRoomsLayout and their counts in
 * mRoomsMap, keyed by room number, with mPresentRoomCount as the highest number. The search button
 * turns this state into a URL through createGrsSearchUrlString, saves the session as JSON and
 * opens the URL in a WebViewFragment, while the first location fix is reverse geocoded into
 * AppSession.currentLocation.
 */
package com.calritia.android.fragments

import android.app.AlertDialog
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.preference.PreferenceManager
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.build.ReservationDirections
import com.calritia.android.R
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.app.build.MainApplication as AppSession
import app.adapter.PlacesAutocompleteAdapter as PlacesAutoCompleteAdapter
import app.shared.core.model.RateItem
import app.shared.core.model.search.CalendarViewData
import app.data.result.model.search.PlaceDetails as PlaceItem
import app.data.result.model.search.RoomOccupancy
import app.shared.core.model.search.SearchSessionModel
import app.common.core.ui.LoadingIndicator
import app.shared.core.ui.RateSelectActivity
import app.common.core.util.AppSettings
import app.shared.core.util.DateFormatConfig
import app.auth.refresh.LocationState as LocationInfo
import android.util.Log as Logger
import app.shared.core.util.UrlConfig
import support.prefs.PreferenceUtils
import stringguard.runtime.StringLookup
import java.io.IOException
import java.io.Serializable
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale

class SearchWidgetFragment() : Fragment(),
    View.OnClickListener, GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener,
    LocationListener {

    /**
     * Shows the label of the chosen rate; it is written by onActivityResult, the reward checkbox,
     * onResume and loadSessionData.
     */
    private var mTvRateValue: TextView? = null
    /**
     * Built in onCreate, connected in onStart and disconnected in onStop; location updates are
     * only requested while it is connected.
     */
    private var mGoogleApiClient: GoogleApiClient? = null

    /**
     * Scratch list rebuilt by each getRecentSearch call: the current-location entry first, then
     * saved places.
     */
    private val mRecentSearch = ArrayList<PlaceItem>()
    /**
     * Places picked from the dropdown, newest first, without duplicate descriptions; loaded from
     * preferences in onCreate and saved as JSON by mSearchListener.
     */
    private var mSelectedPlaces = ArrayList<PlaceItem>()

    /**
     * True between getLocation and the first fix, so onConnected knows to start updates once the
     * client connects.
     */
    private var mRequestingLocationUpdates: Boolean = false
    private var mPermissionCheck: Int = 0

    private var mSharedPreferences: SharedPreferences? = null

    private var mLocationRequest: LocationRequest? = null

    /**
     * Place ID of the picked suggestion; the text watcher clears it when the user edits the text
     * by hand.
     */
    private var mSelectedAddressPlaceID: String? = null

    private var mView: View? = null

    private var mFromDateButton: Button? = null
    private var mToDateButton: Button? = null

    private var mAddRoomButton: Button? = null
    private var mRemoveRoomButton: Button? = null

    private var mBtnSearchCancel: ImageButton? = null

    private var mBtnUseRewardsPoints: CheckBox? = null

    private var mCvSelectRate: CardView? = null

    private var mSelectedRate: RateItem? = null

    private var mLocSearchBox: AutoCompleteTextView? = null

    private var mRoomsLayout: LinearLayout? = null
    private var mLdestinationBorder: View? = null
    /**
     * Number of room rows, from MIN_ROOM_COUNT to MAX_ROOM_COUNT; it is also the key of the last
     * entry in mRoomsMap and one more than the index of the last row view.
     */
    private var mPresentRoomCount: Int = 0
    /**
     * Occupancy per room number, starting at 1; insertion order gives the order of the guest
     * parameters in the search URL. loadSessionData replaces it with the session model's own map,
     * so from then on both share one map.
     */
    private var mRoomsMap: LinkedHashMap<Int, RoomOccupancy?> = LinkedHashMap()

    /**
     * Search state saved as JSON by storeSessionData and reloaded in onResume;
     * createGrsSearchUrlString fills in its dates, rooms, rate and reward flag.
     */
    private var mSearchWidgetSessionModel = SearchSessionModel()
    private var mSearchWidgetContainer: LinearLayout? = null

    /**
     * Rate returned by RateSelectActivity; onResume copies it onto the reloaded session model so
     * the JSON just read does not override the new pick. Opening the rate screen clears it.
     */
    private var mCurrentSelectedRate: RateItem? = null

    private var mFromDate: String? = null
    private var mToDate: String? = null


    /**
     * True once a destination has been picked or restored; it stops the delayed dropdown in the
     * focus listener from opening over a chosen place.
     */
    private var mIsDestinationSelected: Boolean = false

    private var mTextRewards: TextView? = null

    /**
     * Added to the search URL as an extra parameter when true; set from the saved preference or
     * from the dialog's buttons.
     */
    private var dataTrackPermissionAccepted = false
    /**
     * When true, createGrsSearchUrlString leaves out the rate code and adds the reward-points
     * parameter instead.
     */
    private var mIsRewardSelected = false

    private var mPlacesAutoCompleteAdapter: PlacesAutoCompleteAdapter? = null

    /**
     * Shows the tracking-consent dialog only when no answer is stored under the lookup key;
     * otherwise it sets dataTrackPermissionAccepted by comparing the stored value with a lookup
     * string. Each button stores its answer with commit, which writes before returning, and sets
     * the flag for this instance.
     */
    fun shouldTrackDataDialog() {

        val trackDataPreference = PreferenceUtils.getString(mSharedPreferences!!, StringLookup.lookup("18725"), null)

        if (trackDataPreference == null) {

            val builder = AlertDialog.Builder(context).setMessage(R.string.allow_track_message)
                    .setPositiveButton(R.string.allow_track) { _, _ ->
                        mSharedPreferences!!.edit().putString(StringLookup.lookup(
                            "18660"), StringLookup.lookup("18661")).commit()
                        dataTrackPermissionAccepted = true
                    }
                    .setNegativeButton(R.string.do_not_allow_tracking) { _, _ ->
                        mSharedPreferences!!.edit().putString(StringLookup.lookup(
                            "18663"), StringLookup.lookup("18664")).commit()
                        dataTrackPermissionAccepted = false
                    }

            // The dialog is not modal; until a button is pressed, dataTrackPermissionAccepted
            // keeps its default of false.
            val alertDialog = builder!!.create()
            alertDialog.show()
        } else {
            dataTrackPermissionAccepted = trackDataPreference == StringLookup.lookup("18726")
        }
    }

    /**
     * Updates are requested every 1000 ms, and no more often than every 500 ms. Without the
     * permission, the system request is made with code 101 and the priority stays unset;
     * startLocationUpdates checks the permission again and sets the priority itself.
     */
    private fun createLocationRequest() {
        mLocationRequest = LocationRequest()
        mLocationRequest!!.interval = 1000
        mLocationRequest!!.fastestInterval = 500
        val locationPermission = StringLookup.lookup("18632")
        mPermissionCheck = ContextCompat.checkSelfPermission(AppSession.context, locationPermission)
        if (mPermissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(requireActivity(), arrayOf(locationPermission),
                MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION)
        } else {
            mLocationRequest!!.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }
    }

    private fun getGooglePlaceDetails() {
    }

    /**
     * Inflates one room row for room number pRoomCount and appends it to mRoomsLayout. A count
     * already in mRoomsMap is shown; otherwise a new RoomOccupancy with MIN_ADULT_COUNT adults is
     * stored. The row's view id is set to the room number, and every click handler uses roomRow.id
     * to find its map entry, so that id must stay equal to the map key.
     */
    private fun addRoom(pRoomCount: Int) {

        val layoutInflater = requireActivity()
            .getSystemService(StringLookup.lookup("18611")) as LayoutInflater
        // A null parent means the row gets no layout params from mRoomsLayout until addView.
        val roomRow = layoutInflater.inflate(R.layout.rooms_layout, null)

        // set room number to the room layout
        roomRow.id = pRoomCount

        val roomsAdultAddButton = roomRow.findViewById<Button>(R.id.room_add_adults_button)
        val roomsAdultSubtractButton = roomRow.findViewById<Button>(R.id.room_subtract_adults_button)

        // ROOM CHILDREN PANEL
        val roomsChildrenAddButton = roomRow.findViewById<Button>(R.id.room_add_children_button)
        val roomsChildrenSubtractButton = roomRow.findViewById<Button>(R.id.room_subtract_children_button)

        val roomsNumberOfAdults = roomRow.findViewById<TextView>(R.id.room_adult_count)

        val roomsNumberOfChildren = roomRow.findViewById<TextView>(R.id.room_children_count)

        val roomText = roomRow.findViewById<TextView>(R.id.room1)
        roomText.text = getString(R.string.room) + pRoomCount

        // A room read back from the session keeps its stored counts; for a new room the TextViews
        // keep the values from the row layout.
        val roomInformation: RoomOccupancy? = mRoomsMap[pRoomCount]

        if (roomInformation != null) {
            roomsNumberOfAdults.text = roomInformation.adults.toString()
            roomsNumberOfChildren.text = roomInformation.children.toString()
        } else {
            val roomInfo = RoomOccupancy()
            roomInfo.adults = MIN_ADULT_COUNT

            mRoomsMap[pRoomCount] = roomInfo
        }

        // Each counter handler reads the current count from its TextView, changes it only inside
        // the MIN/MAX range and writes it back to the map. The backgrounds only look disabled; the
        // range check is what blocks further clicks. Example: 5 adults, add pressed, count becomes
        // 6, which equals MAX_ADULT_COUNT, so the add button turns grey and subtract turns active.
        roomsAdultAddButton.setOnClickListener {
            var adultCount = roomsNumberOfAdults.text.toString().toInt()

            if (adultCount < MAX_ADULT_COUNT) {
                adultCount++
                roomsNumberOfAdults.text = adultCount.toString()

                val roomInfo: RoomOccupancy = mRoomsMap[roomRow.id]!!
                roomInfo!!.adults = adultCount

                mRoomsMap[roomRow.id] = roomInfo
            }

            if (adultCount == MAX_ADULT_COUNT) {

                roomsAdultAddButton.background = ContextCompat.getDrawable(AppSession.context,
                    R.drawable.button_bg_round_disabled)
            }
            if (adultCount > MIN_ADULT_COUNT) {
                roomsAdultSubtractButton.background = ContextCompat.getDrawable(
                    AppSession.context, R.drawable.button_bg_round_enabled)
            }
        }

        // Mirror of the add handler: 2 adults, subtract pressed, count becomes 1, equal to
        // MIN_ADULT_COUNT, so subtract greys out and add turns active.
        roomsAdultSubtractButton.setOnClickListener {
            var adultCount = roomsNumberOfAdults.text.toString().toInt()

            if (adultCount > MIN_ADULT_COUNT) {
                adultCount--
                roomsNumberOfAdults.text = adultCount.toString()

                val roomInfo: RoomOccupancy = mRoomsMap[roomRow.id]!!
                roomInfo!!.adults = adultCount
                mRoomsMap[roomRow.id] = roomInfo
            }

            if (adultCount == MIN_ADULT_COUNT) {
                roomsAdultSubtractButton.background = ContextCompat.getDrawable(AppSession.context,
                    R.drawable.button_bg_round_disabled)
            }
            if (adultCount < MAX_ADULT_COUNT) {
                roomsAdultAddButton.background = ContextCompat.getDrawable(
                    AppSession.context, R.drawable.button_bg_round_enabled)
            }
        }

        // Children run from MIN_CHILDREN_COUNT 0 to MAX_CHILDREN_COUNT 5; at 5 the add button
        // turns grey.
        roomsChildrenAddButton.setOnClickListener {
            var childrenCount = roomsNumberOfChildren.text.toString().toInt()

            if (childrenCount < MAX_CHILDREN_COUNT) {
                childrenCount++
                roomsNumberOfChildren.text = (childrenCount).toString()

                val roomInfo: RoomOccupancy = mRoomsMap[roomRow.id]!!
                roomInfo!!.children = childrenCount
                mRoomsMap[roomRow.id] = roomInfo
            }

            if (childrenCount == MAX_CHILDREN_COUNT) {
                roomsChildrenAddButton.background = ContextCompat.getDrawable(AppSession.context,
                    R.drawable.button_bg_round_disabled)
            }
            if (childrenCount > MIN_CHILDREN_COUNT) {
                roomsChildrenSubtractButton.background = ContextCompat.getDrawable(
                    AppSession.context, R.drawable.button_bg_round_enabled)
            }
        }

        roomsChildrenSubtractButton.setOnClickListener {
            var childrenCount = roomsNumberOfChildren.text.toString().toInt()

            if (childrenCount > MIN_CHILDREN_COUNT) {
                childrenCount--
                roomsNumberOfChildren.text = (childrenCount).toString()

                val roomInfo: RoomOccupancy = mRoomsMap[roomRow.id]!!
                roomInfo!!.children = childrenCount
                mRoomsMap[roomRow.id] = roomInfo
            }

            if (childrenCount == MIN_CHILDREN_COUNT) {
                roomsChildrenSubtractButton.background = ContextCompat.getDrawable(
                    AppSession.context, R.drawable.button_bg_round_disabled)
            }
            if (childrenCount < MAX_CHILDREN_COUNT) {
                roomsChildrenAddButton.background = ContextCompat.getDrawable(
                    AppSession.context, R.drawable.button_bg_round_enabled)
            }
        }

        // The room-level buttons are styled from the room number being added: the ninth room greys
        // out add, and any room above the first turns remove active.
        if (pRoomCount == MAX_ROOM_COUNT) {
            mAddRoomButton!!.background = ContextCompat.getDrawable(AppSession.context,
                R.drawable.button_bg_round_disabled)
        }
        if (pRoomCount > MIN_ROOM_COUNT) {
            mRemoveRoomButton!!.background = ContextCompat.getDrawable(AppSession.context,
                R.drawable.button_bg_round_enabled)
        }
        mRoomsLayout!!.addView(roomRow)
    }

    /**
     * Removes the last room from the map and its row from the layout. Decrementing first gives the
     * index of the last child: with 3 rooms the count becomes 2 and removeViewAt(2) drops the
     * third row. Nothing happens at one room.
     */
    private fun removeRoom() {
        if (mPresentRoomCount > MIN_ROOM_COUNT) {
            if (mRoomsMap.containsKey(mPresentRoomCount)) {
                mRoomsMap.remove(mPresentRoomCount)
            }

            mPresentRoomCount--

            mRoomsLayout!!.removeViewAt(mPresentRoomCount)

            if (mPresentRoomCount == MIN_ROOM_COUNT) {
                mRemoveRoomButton!!.background = ContextCompat.getDrawable(AppSession.context,
                    R.drawable.button_bg_round_disabled)
            }
            mAddRoomButton!!.background = ContextCompat.getDrawable(AppSession.context,
                R.drawable.button_bg_round_enabled)

        }
    }

    /**
     * Adds rows 1 through mPresentRoomCount onto whatever is already in mRoomsLayout; callers that
     * rebuild clear the layout first, as loadSessionData does.
     */
    private fun updateRoomsDisplay() {
        for (oRoomCount in 1..mPresentRoomCount) {
            addRoom(oRoomCount)
        }
    }

    /**
     * Parses both dates with mFindHotelDateViewFormat, takes DateFormatConfig.daysBetween and
     * stores the count in the session model as nights. If parsing throws ParseException the count
     * stays 0. Only a count of exactly 1 uses the singular string, so 0 and 2 both use
     * R.string.nights.
     */
    private fun getNoOfNightsString(checkIn: String?, checkOut: String?): String {

        var noDays: Long = 0

        try {

            val datefrom = AppSettings.dateFormatConfig()!!.mFindHotelDateViewFormat.parse(checkIn)

            val dateTo = AppSettings.dateFormatConfig()!!.mFindHotelDateViewFormat.parse(checkOut)

            noDays = DateFormatConfig.daysBetween(datefrom, dateTo)

            mSearchWidgetSessionModel!!.nights = noDays.toInt()
        } catch (e: ParseException) {
            Log.e(TAG, StringLookup.lookup("18635"), e)
        }

        val noNightString: String = if (noDays == 1L) {
            "$noDays " + getString(R.string.night)
        } else {
            "$noDays " + getString(R.string.nights)
        }

        return noNightString
    }

    /**
     * Builds the list shown when the box is empty: one current-location entry with type 2 and
     * placeID set to the current_location string, then saved places until MAX_RECENT_ITEMS is
     * reached. With 5 saved places the result is current location plus the first 3, four items in
     * all. It returns a copy, so the adapter never holds mRecentSearch itself.
     */
    fun getRecentSearch(): ArrayList<PlaceItem> {

        mRecentSearch.clear()
        if (AppSession.currentLocation == null) {
            mRecentSearch.add(0, PlaceItem(description = getString(R.string.current_location_2) + StringLookup.lookup("18691") + getString(R.string.unavailable),
                placeID = getString(R.string.current_location),
                type = 2))
        } else {
            mRecentSearch.add(0, PlaceItem(description = AppSession.currentLocation!!.mCurrentLocation,
                placeID = getString(R.string.current_location),
                type = 2))
        }

        for (oPlaceItem in mSelectedPlaces) {

            mRecentSearch.add(oPlaceItem)

            if (mRecentSearch.size >= MAX_RECENT_ITEMS) {
                break
            }
        }

        return ArrayList<PlaceItem>(mRecentSearch)
    }

    /**
     * Only runs while a view exists, since the window token comes from mView.
     */
    private fun hideKeyboard() {
        val imm = requireActivity().getSystemService(StringLookup.lookup("18636"))
                as InputMethodManager
        if (mView != null) {
            imm.hideSoftInputFromWindow(mView!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * Strips the current_location_2 label and its colon from the typed text, builds the search
     * URL, saves the session and opens the URL in a WebViewFragment between LoadingIndicator show
     * and hide.
     */
    private fun launchSearchHotel(location : String) {

        var locationCity = location

        if (locationCity.contains(resources.getString(R.string.current_location_2), false)) {
            locationCity = locationCity.replace(resources.getString(R.string.current_location_2) + ":", StringLookup.lookup("18639"), false).trim { it <= ' ' }

            AppSession.currentLocation
        }

        LoadingIndicator.show()
        // The URL must be built before storeSessionData, because createGrsSearchUrlString writes
        // the dates, rooms, rate and reward flag into mSearchWidgetSessionModel.
        val url = createGrsSearchUrlString(locationCity)

        storeSessionData(mSearchWidgetSessionModel)

        val webViewFragment: WebViewFragment = WebViewFragment.newInstance(StringLookup
            .lookup("18640"), url,
            StringLookup.lookup("18641"), false, true)
        LoadingIndicator.addFragment(webViewFragment)

        LoadingIndicator.hide()
    }

    /**
     * Applies the saved session to the form: dates, nights, room rows, reward checkbox, rate label
     * and destination. Dates come from calendarViewData when isDateFromCalendarView is set, which
     * clears the flag so it is used only once. Otherwise, when today is after the saved check-in,
     * the dates are reset to today and tomorrow. Example: a session saved with yesterday's
     * check-in gives compareTo > 0 and is reset.
     */
    private fun loadSessionData() {

        val pattern = StringLookup.lookup("18643")

        var checkInDateString: String
        var checkOutDateString: String

        val now = Date()

        mFromDate = mSearchWidgetSessionModel!!.fromDate
        mToDate = mSearchWidgetSessionModel!!.toDate

        try {
            val dateFormatConfig = AppSettings.dateFormatConfig()!!

            // Today is formatted and parsed back so that both dates share the format's resolution
            // before they are compared.
            val today = dateFormatConfig.mFindHotelDateViewFormat.format(now)

            val previousCheckInDate: Date = dateFormatConfig.mFindHotelDateViewFormat.parse(mFromDate)
            val dateTodayDate = dateFormatConfig.mFindHotelDateViewFormat.parse(today)

            if (isDateFromCalendarView) {
                isDateFromCalendarView = false
                mFromDate = calendarViewData!!.fromDate
                mToDate = calendarViewData!!.toDate
            } else if (dateTodayDate.compareTo(previousCheckInDate) > 0) {


                val cal = Calendar.getInstance()
                cal.time = now

                cal.add(Calendar.DATE, 1) // Adding 1 day
                val oneDayIncremented = cal.time

                mFromDate = dateFormatConfig.mFindHotelDateViewFormat.format(now)
                mToDate = dateFormatConfig.mFindHotelDateViewFormat.format(oneDayIncremented)
            }

            val sdf = dateFormatConfig.mSearchHotelDateViewFormat
            // The stored dates are re-read in the find format and shown in the search format,
            // upper-cased, inside the lookup pattern with its check-in or check-out label.
            checkInDateString = sdf.format(dateFormatConfig.mFindHotelDateViewFormat.parse(mFromDate)).toString().uppercase()
            checkOutDateString = sdf.format(dateFormatConfig.mFindHotelDateViewFormat.parse(mToDate)).toString().uppercase()

            mFromDateButton!!.text = String.format(pattern, getString(R.string.check_in), checkInDateString )
            mToDateButton!!.text = String.format(pattern, getString(R.string.check_out), checkOutDateString )

        } catch (e: Exception) {
            Logger.d(TAG, StringLookup.lookup("18645") + e.message!!)
        }

        // Runs outside the try, so the nights label is updated even when the date block failed.
        mView!!.findViewById<TextView>(R.id.nights_textview).text = getNoOfNightsString(mFromDate, mToDate)

        mPresentRoomCount = mSearchWidgetSessionModel!!.roomCount
        // Shares the session's map, so later room edits also change
        // mSearchWidgetSessionModel.mRoomsMap.
        mRoomsMap = mSearchWidgetSessionModel!!.mRoomsMap

        // Clearing first keeps updateRoomsDisplay from adding a second set of rows after the ones
        // onResume may already have built.
        mRoomsLayout!!.removeAllViews()
        updateRoomsDisplay()

        mIsRewardSelected = mSearchWidgetSessionModel!!.isRewardPoints
        // Only sets the checkbox; a session without reward points leaves its current state.
        if (mIsRewardSelected) {
            mBtnUseRewardsPoints!!.isChecked = true
        }

        if (mSearchWidgetSessionModel!!.selectedRate != null) {
            mSelectedRate = mSearchWidgetSessionModel!!.selectedRate

            mTvRateValue!!.text = mSelectedRate?.label
        }

        // The destination text and place ID come from the session's placeId entry; a null entry
        // gives null text and no place ID.
        val placeItem: PlaceItem? = mSearchWidgetSessionModel!!.placeId

        mLocSearchBox!!.setText(placeItem?.description)
        mLocSearchBox!!.setSelection(mLocSearchBox!!.text.length)
        mSelectedAddressPlaceID = placeItem?.placeID

        val imm: InputMethodManager = requireActivity().getSystemService(StringLookup.lookup("18646")) as InputMethodManager
        if (mLocSearchBox != null) {
            imm.hideSoftInputFromWindow(mLocSearchBox!!.windowToken, 0)
        }

        mView!!.findViewById<View>(R.id.search_widget_destination_selected_container).visibility =
                View.VISIBLE

        // A restored session counts as a destination choice even when its place entry is null.
        mIsDestinationSelected = true
    }

    /**
     * Handles a pick from the dropdown: fills the box and place ID, stores the place in the
     * session model, hides the keyboard and marks a destination as chosen. The description,
     * without its current_location_2 label and colon, is added to the front of mSelectedPlaces
     * unless an entry already has that description, and the list is saved as JSON.
     */
    private val mSearchListener = AdapterView.OnItemClickListener { adapterView, _, placeIndex, _ ->
        val placeItem = adapterView.getItemAtPosition(placeIndex) as PlaceItem

        mLocSearchBox!!.setText(placeItem.description)
        mLocSearchBox!!.setSelection(mLocSearchBox!!.text.length)
        mSelectedAddressPlaceID = placeItem.placeID

        // Only the description and place ID are copied into the session entry, with type 0.
        val sessionPlace = PlaceItem(description = placeItem.description, placeID = placeItem.placeID, type = 0)
        mSearchWidgetSessionModel.placeId = sessionPlace

        val placeName = placeItem.description!!.replace(resources.getString(R.string.current_location_2) + ":",
            StringLookup.lookup("18650"), false).trim { it <= ' ' }

        // remember the place among the recent searches
        if (!mSelectedPlaces.any { it.description == placeName }) {
            mSelectedPlaces.add(0, PlaceItem(description = placeName, placeID = mSelectedAddressPlaceID, type = 0))
            setList(StringLookup.lookup("18651"), mSelectedPlaces)
        }

        getGooglePlaceDetails()

        val imm: InputMethodManager = requireActivity().getSystemService(StringLookup.lookup("18652")) as InputMethodManager
        if (mLocSearchBox != null) {
            imm.hideSoftInputFromWindow(mLocSearchBox!!.windowToken, 0)
        }

        mView!!.findViewById<View>(R.id.search_widget_destination_selected_container).visibility =
            View.VISIBLE
        mIsDestinationSelected = true
    }

    /**
     * Handles any result carrying extras, whatever its request code; a RateItem under the lookup
     * key becomes the chosen rate. Picking a rate turns off reward points, unticks the checkbox
     * and hides the rewards text. The rate is written to the session model and to
     * mCurrentSelectedRate; onResume, which follows this call, reloads the session from
     * preferences and relies on mCurrentSelectedRate to keep this pick.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (data == null || data.extras == null) {
            return
        }

        val selectedRate = data.extras!!.getSerializable(StringLookup.lookup("18692")) as RateItem?

        if (selectedRate != null) {
            mSelectedRate = selectedRate
            mIsRewardSelected = false

            mBtnUseRewardsPoints!!.isChecked = false

            mTextRewards = mView!!.findViewById<TextView>(R.id.text_rewards)
            mTextRewards!!.visibility = View.GONE

            mTvRateValue!!.text = selectedRate.label

            mSearchWidgetSessionModel!!.selectedRate = mSelectedRate
            mSearchWidgetSessionModel!!.isRewardPoints = mIsRewardSelected

            mCurrentSelectedRate = mSelectedRate
        }
    }

    /**
     * Routes clicks for every view that registered this fragment as listener; ids with no case
     * only hide the keyboard.
     */
    override fun onClick(view: View) {
        when (view.id) {
            // Pops this screen off the activity's back stack at once, then hides the keyboard.
            R.id.ivClosePage -> {
                if (requireActivity().supportFragmentManager != null) {
                    requireActivity().supportFragmentManager.popBackStackImmediate()
                }
                hideKeyboard()
            }
            R.id.add_room_button -> {
                // Adding stops at MAX_ROOM_COUNT 9; the new row gets the incremented count as its
                // room number.
                if (mPresentRoomCount < MAX_ROOM_COUNT) {
                    mPresentRoomCount++
                    addRoom(mPresentRoomCount)
                }
            }
            R.id.remove_room_button -> {
                removeRoom()
            }
            R.id.llCalendarPicker -> {
                findNavController().navigate(ReservationDirections.actionCalendarView())
            }
            R.id.search_widget_container -> {
                hideKeyboard()
            }
            R.id.search_button -> {
                // A search needs some text in the box; a chosen place ID is not required.
                if (mLocSearchBox!!.getText().toString().length != 0) {
                    launchSearchHotel(mLocSearchBox!!.getText().toString())
                } else {
                    Toast.makeText(requireContext(),
                        getString(R.string.text_please_select_location), Toast.LENGTH_SHORT).show()
                }
            }
            R.id.btnCancel -> {
                // Replaces the box text with a lookup string, hides the selected-destination
                // container and marks no destination chosen.
                mLocSearchBox!!.setText(StringLookup.lookup("18695"))
                mView!!.findViewById<View>(R.id.search_widget_destination_selected_container).visibility = View.GONE
                mIsDestinationSelected = false
            }
            // Ticking chooses the last entry of R.array.rates_menu as the rate, with that entry's
            // position as its index; with six entries the index is 5. Unticking keeps the current
            // rate and only hides the rewards text.
            R.id.Use_rewards_points -> {
                mIsRewardSelected = mBtnUseRewardsPoints!!.isChecked()
                if(mIsRewardSelected){
                    val rateArr: Array<String> = resources.getStringArray(R.array.rates_menu)

                    val rate = RateItem(rateArr.get(rateArr.size - 1), true)
                    rate.index=(rateArr.size - 1)

                    mSelectedRate=rate

                    mTvRateValue?.text=rateArr.get(rateArr.size - 1)
                }
                mTextRewards = mView!!.findViewById<TextView>(R.id.text_rewards)
                mTextRewards!!.visibility = if (mIsRewardSelected) View.VISIBLE else View.GONE
            }
            // Clearing mCurrentSelectedRate means a cancelled rate screen leaves the saved
            // session's rate in place on the next onResume. The current rate index goes along as
            // an extra.
            R.id.cvSelectRate -> {
                mCurrentSelectedRate = null
                val intent: Intent = Intent(getContext(), RateSelectActivity::class.java)
                intent.putExtra(StringLookup.lookup("18694"),
                    mSelectedRate?.index as Serializable?)

                startActivityForResult(intent, 1001)
            }
            else -> {
                hideKeyboard()
            }
        }
    }

    /**
     * Location updates that getLocation could not start because the client was not yet connected
     * begin here.
     */
    override fun onConnected(bundle: Bundle?) {
        if (mRequestingLocationUpdates) {
            startLocationUpdates()
        }
    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {}

    override fun onConnectionSuspended(i: Int) {}

    /**
     * Sets default dates of today and tomorrow in both the fields and the shared calendarViewData,
     * loads saved places, builds the location client and asks for a location. getLocation cannot
     * request updates yet, since the client only connects in onStart; onConnected starts them
     * later.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The search date format's locale is updated before any date below is formatted.
        AppSettings.dateFormatConfig()!!.updateSearchHotelDateViewFormatLocale()

        calendarViewData = CalendarViewData()
        val now = Date()
        val cal = Calendar.getInstance()
        cal.time = now
        cal.add(Calendar.DATE, 1) // Adding 1 day
        val tomorrow = cal.time

        mFromDate = AppSettings.dateFormatConfig()!!.mFindHotelDateViewFormat.format(now)
        mToDate = AppSettings.dateFormatConfig()!!.mFindHotelDateViewFormat.format(tomorrow)
        calendarViewData!!.fromDate = mFromDate
        calendarViewData!!.toDate = mToDate

        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppSession.context)
        val selectedPlacesPreference: String? =
            PreferenceUtils.getString(mSharedPreferences!!, StringLookup.lookup("18699"), null)

        if (selectedPlacesPreference != null) {
            val g = Gson()
            // Gson builds the list from the stored JSON; the TypeToken keeps the element type
            // PlaceItem.
            mSelectedPlaces = g
                .fromJson(selectedPlacesPreference, object : TypeToken<ArrayList<PlaceItem>>() {}.type)
        }

        mRequestingLocationUpdates = false

        mGoogleApiClient = GoogleApiClient.Builder(AppSession.context)
            .addConnectionCallbacks(this)
            .addOnConnectionFailedListener(this)
            .addApi(LocationServices.API)
            .build()

        getLocation()

        shouldTrackDataDialog()
    }

    /**
     * Inflates the form, wires the destination box, the room and rate controls and the date
     * picker, and shows the initial dates and nights. It sets mIsViewRecreated so that the next
     * onResume builds the room rows into the new layout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        mView = inflater.inflate(R.layout.search_widget_layout, container, false)

        mTvRateValue = mView!!.findViewById<TextView>(R.id.tvRateValue)

        mLdestinationBorder = mView!!.findViewById<View>(R.id.lldestination_border)

        mLocSearchBox = mView!!.findViewById<AutoCompleteTextView>(R.id.searchInput)

        // Suggestions start filtering only once three characters have been typed.
        mLocSearchBox!!.threshold = 3
        mIsViewRecreated = true

        mRoomsLayout = mView!!.findViewById<LinearLayout>(R.id.rooms_layout)

        // While the box has focus the selected-destination container is hidden. With empty text it
        // shows the recent list after 100 ms, unless a destination has been chosen by then.
        mLocSearchBox!!.setOnFocusChangeListener { _, hasFocus ->
            mView!!.findViewById<View>(R.id.search_widget_destination_selected_container).visibility =
                if(hasFocus) View.GONE else View.VISIBLE

            if(hasFocus) {
                if (mLocSearchBox!!.text.length == 0) {
                    mPlacesAutoCompleteAdapter!!.setResultList(getRecentSearch())
                    try {
                        if (AppSession.currentLocation != null) {

                            mPlacesAutoCompleteAdapter!!.setCurrentPosition(AppSession.currentLocation!!.mCurrentLocation)
                        }
                    } catch (ex: Exception) {
                        Log.e(TAG, StringLookup.lookup("18655"), ex)
                    }

                    mLocSearchBox!!.setAdapter(mPlacesAutoCompleteAdapter)
                    mLocSearchBox!!.setOnItemClickListener(mSearchListener)

                    Handler().postDelayed(
                        {
                            if (!mIsDestinationSelected) {
                                mLocSearchBox!!.showDropDown()
                            }
                        },
                        100
                    )
                }
            }
        }

        // Same as the focus case, except the dropdown opens at once and the cursor moves to the
        // end of the text.
        mLocSearchBox!!.setOnClickListener {
            mLdestinationBorder!!.setEnabled(true)
            if (mLocSearchBox!!.text.length == 0) {
                mPlacesAutoCompleteAdapter!!.setResultList(getRecentSearch())
                try {
                    if (AppSession.currentLocation != null) {

                        mPlacesAutoCompleteAdapter!!.setCurrentPosition(AppSession.currentLocation!!
                            .mCurrentLocation)
                    }
                } catch (ex: Exception) {
                    Log.e(TAG, StringLookup.lookup("18658"), ex)
                }

                mLocSearchBox!!.setAdapter(mPlacesAutoCompleteAdapter)
                mLocSearchBox!!.setOnItemClickListener(mSearchListener)
                mLocSearchBox!!.showDropDown()
            }
            mLocSearchBox!!.setSelection(mLocSearchBox!!.getText().length)
        }


        mLocSearchBox!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable) {
            }

            override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
            }

            // Only acts while a network is available. Empty text brings back the recent list,
            // hides the cancel button and clears the destination choice. Other edits clear the
            // place ID unless they replace from position 0 with more than one character, as
            // setText from a dropdown pick does: setting a 13-character place name gives start 0
            // and count 13, so the ID stays, while typing one letter at position 5 clears it.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                mLdestinationBorder!!.setEnabled(true)

                if (AppSettings.isNetworkAvailable(activity!!)) {
                    if (s.toString().length == 0) {
                        mPlacesAutoCompleteAdapter!!.setResultList(getRecentSearch())
                        mPlacesAutoCompleteAdapter!!.notifyDataSetChanged()
                        mBtnSearchCancel!!.visibility = View.GONE
                        mIsDestinationSelected = false
                    } else {
                        // Drop the selected place on manual edit of the text
                        if (start != 0 || count <= 1) {
                            mSelectedAddressPlaceID = null
                        }
                        mBtnSearchCancel!!.visibility = View.VISIBLE
                    }
                }
            }
        });

        val searchListType: MutableList<Int> = ArrayList()
        searchListType.add(1007)

        mPlacesAutoCompleteAdapter = PlacesAutoCompleteAdapter(requireActivity(), R.layout.row_places, ArrayList())

        // Without a known location the adapter gets the current_location_2 label joined by a
        // lookup string to the unavailable text.
        if (AppSession.currentLocation != null) {
            mPlacesAutoCompleteAdapter!!.setCurrentPosition(AppSession.currentLocation!!.mCurrentLocation)
        } else {
            mPlacesAutoCompleteAdapter!!.setCurrentPosition(getString(R.string.current_location_2) + StringLookup.lookup("18703") + getString(R.string.unavailable))
        }

        mLocSearchBox!!.setAdapter(mPlacesAutoCompleteAdapter)
        mLocSearchBox!!.setOnItemClickListener(mSearchListener)

        mAddRoomButton = mView!!.findViewById<View>(R.id.add_room_button) as Button
        mAddRoomButton!!.setOnClickListener(this)

        mRemoveRoomButton = mView!!.findViewById<View>(R.id.remove_room_button) as Button
        mRemoveRoomButton!!.setOnClickListener(this)

        val ibClosePage = mView!!.findViewById<View>(R.id.ivClosePage)
        ibClosePage.setOnClickListener(this)

        mView!!.findViewById<View>(R.id.search_button).setOnClickListener(this)


        mBtnSearchCancel = mView!!.findViewById<ImageButton>(R.id.btnCancel)
        mBtnSearchCancel!!.setOnClickListener(this)

        mBtnUseRewardsPoints = mView!!.findViewById<CheckBox>(R.id.Use_rewards_points)
        mBtnUseRewardsPoints!!.setOnClickListener(this)

        mCvSelectRate = mView!!.findViewById<CardView>(R.id.cvSelectRate)
        mCvSelectRate!!.setOnClickListener(this)

        mFromDateButton = mView!!.findViewById<Button>(R.id.check_in_date_button)
        mToDateButton = mView!!.findViewById<Button>(R.id.check_out_date_button)

        mSearchWidgetContainer = mView!!.findViewById(R.id.search_widget_container)

        mView!!.findViewById<View>(R.id.llCalendarPicker).setOnClickListener(this)

        try {
            val dateFormatConfig = AppSettings.dateFormatConfig()!!

            val checkInDateString: String
            val checkOutDateString: String

            val sdf = dateFormatConfig.mSearchHotelDateViewFormat
            checkInDateString = sdf.format(dateFormatConfig.mFindHotelDateViewFormat.parse(mFromDate))
                .toString().uppercase()
            checkOutDateString = sdf.format(dateFormatConfig.mFindHotelDateViewFormat.parse(mToDate))
                .toString().uppercase()


            // The winter background is used only when both season bounds are set and
            // DateFormatConfig.isWinterSeason returns true; otherwise the regular image is shown.
            val winterSeasonStart=AppSettings.winterSeasonStart()
            val winterSeasonEnd=AppSettings.winterSeasonEnd()

            if(winterSeasonStart!= null && winterSeasonEnd!=null) {

                if (DateFormatConfig.isWinterSeason(winterSeasonStart, winterSeasonEnd)) {
                    this.mSearchWidgetContainer?.background = ContextCompat.getDrawable(AppSession.context,
                        R.drawable.dashboard_winter_image)
                } else {
                    this.mSearchWidgetContainer?.background = ContextCompat.getDrawable(AppSession.context,
                        R.drawable.dashboard_image)
                }
            }else{
                this.mSearchWidgetContainer?.background = ContextCompat.getDrawable(AppSession.context,
                    R.drawable.dashboard_image)
            }

            mFromDateButton!!.text =  StringLookup.lookup("18705") + checkInDateString
            mToDateButton!!.text = StringLookup.lookup("18706") + checkOutDateString

            mView!!.findViewById<TextView>(R.id.nights_textview).text = getNoOfNightsString(mFromDate, mToDate)

            mView!!.findViewById<View>(R.id.search_widget_destination_selected_container).visibility = View.VISIBLE
            // A new fragment starts with one room; the rows themselves are added in onResume.
            if (mPresentRoomCount == 0) {
                mPresentRoomCount = MIN_ROOM_COUNT

            }

        } catch (e: Exception) {
            Logger.e(TAG, StringLookup.lookup("18707") + e.message)
        }

        return mView
    }

    /**
     * Handles the first fix only: updates stop at once and mRequestingLocationUpdates is cleared
     * so a reconnect does not restart them. The fix is reverse geocoded to at most one address,
     * and its locality, admin area and country are appended to a name, skipping nulls and values
     * equal to a lookup string, ignoring case. The coordinates are stored even when geocoding
     * throws IOException; in that case, or with no address, the name fields stay unset.
     */
    override fun onLocationChanged(location: Location) {
        var countryCode = StringLookup.lookup("18708")
        var countryName = StringLookup.lookup("18708")
        stopLocationUpdates()
        mRequestingLocationUpdates = false

        val locationInfo = LocationInfo()

        locationInfo.setLat(location.latitude)
        locationInfo.setLng(location.longitude)

        val gcd = Geocoder(AppSession.context, Locale.getDefault())
        val addresses: List<Address>
        try {
            addresses = gcd.getFromLocation(location.latitude, location.longitude, 1)!!
            if (addresses.size > 0) {
                for (adr in addresses) {
                    if (adr.locality != null && !adr.locality.equals(StringLookup.lookup("18710"), ignoreCase = true)) countryName += adr.locality
                    if (adr.adminArea != null && !adr.getAdminArea().equals(StringLookup.lookup("18710"), ignoreCase = true)) countryName += StringLookup.lookup("18711") + adr.adminArea
                    if (adr.countryName != null && !adr.countryName.equals(StringLookup.lookup("18710"), ignoreCase = true)) countryName += StringLookup.lookup("18711") + adr.countryName
                    // The country code comes from the last address read; with no address it keeps
                    // its lookup default.
                    countryCode = adr.countryCode
                }
                locationInfo.mCurrentLocation = resources.getString(R.string.current_location_2) + StringLookup.lookup("18713") + countryName
                locationInfo.setCurrentLocationName(countryName)
            }
        } catch (e1: IOException) {
            Log.e(TAG, StringLookup.lookup("18714"), e1)
        }

        AppSession.currentLocation = locationInfo
        AppSession.setCountryCode(countryCode)
    }

    /**
     * Clearing the flag means a later resume on the same view does not append a second set of room
     * rows.
     */
    override fun onPause() {
        super.onPause()

        mIsViewRecreated = false
    }

    override fun onRequestPermissionsResult(requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray) {
    }

    /**
     * Re-reads the dates from calendarViewData, shows them and the nights, builds room rows for a
     * new view and closes the dropdown. It then reloads the saved session: a non-empty room map
     * means loadSessionData restores the whole form, otherwise only the rate is restored. With no
     * saved session and no rate, the last entry of rates_menu becomes the default.
     */
    override fun onResume() {
        super.onResume()
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams
            .SOFT_INPUT_ADJUST_NOTHING)

        if (calendarViewData != null) {
            mFromDate = calendarViewData!!.fromDate
            mToDate = calendarViewData!!.toDate
            try {
                val dateFormatConfig = AppSettings.dateFormatConfig()!!

                val pattern = StringLookup.lookup("18718")

                val checkInDateString: String
                val checkOutDateString: String

                val sdf = dateFormatConfig.mSearchHotelDateViewFormat
                checkInDateString = sdf.format(dateFormatConfig.mFindHotelDateViewFormat.parse(mFromDate))
                    .toString().uppercase()
                checkOutDateString = sdf.format(dateFormatConfig.mFindHotelDateViewFormat.parse(mToDate))
                    .toString().uppercase()

                mFromDateButton!!.text = String.format(pattern, getString(R.string.check_in), checkInDateString )
                mToDateButton!!.text = String.format(pattern, getString(R.string.check_out), checkOutDateString )
            } catch (e: Exception) {
                Logger.d(TAG, StringLookup.lookup("18720") + e.message!!)
            }

            mView!!.findViewById<TextView>(R.id.nights_textview).text = getNoOfNightsString(mFromDate, mToDate)

            // Rows are built only for a view from onCreateView; on a plain resume the existing
            // rows stay.
            if (mIsViewRecreated) {
                updateRoomsDisplay()
            }

            mLocSearchBox!!.dismissDropDown()
        }

        val selectSessionPreference: String? =
            PreferenceUtils.getString(mSharedPreferences!!, StringLookup.lookup("18721"), null)

        if (selectSessionPreference != null) {
            val g = Gson()
            mSearchWidgetSessionModel = g.fromJson(selectSessionPreference, object : TypeToken<SearchSessionModel>() {}.type)

            // A rate just returned by RateSelectActivity overrides the one in the reloaded JSON,
            // together with the reward flag, which that result has cleared.
            if (mCurrentSelectedRate != null) {
                mSearchWidgetSessionModel.selectedRate = mCurrentSelectedRate
                mSearchWidgetSessionModel.isRewardPoints = mIsRewardSelected
            }
            if (mSearchWidgetSessionModel!!.mRoomsMap!!.size != 0) {
                loadSessionData()
            } else {

                if (mSearchWidgetSessionModel!!.selectedRate != null) {
                    val selectedRate = mSearchWidgetSessionModel!!.selectedRate
                    mSelectedRate = selectedRate

                    mTvRateValue?.text = selectedRate?.label
                }
            }
        } else {
            if (mSelectedRate == null) {
                val rateArr: Array<String> = resources.getStringArray(R.array.rates_menu)

                val rate = RateItem(rateArr.get(rateArr.size - 1), true)
                rate.index=(rateArr.size - 1)

                mSelectedRate=rate

                mTvRateValue?.text=rateArr.get(rateArr.size - 1)
            }
        }
    }

    /**
     * Connecting here pairs with the disconnect in onStop; onConnected then starts any pending
     * updates.
     */
    override fun onStart() {
        super.onStart()
        mGoogleApiClient!!.connect()
    }

    override fun onStop() {
        mGoogleApiClient!!.disconnect()
        // Calendar dates not yet used by loadSessionData are dropped when the screen stops.
        isDateFromCalendarView = false
        super.onStop()
    }

    /**
     * Writes one string preference with apply, so the write to disk happens in the background.
     */
    operator fun set(key: String?, value: String?) {
        mSharedPreferences!!
            .edit()
            .putString(key, value)
            .apply()
    }

    /**
     * Serialises the list to JSON with Gson and stores it under key through set.
     */
    fun <T> setList(key: String?, list: List<T>?) {
        val gson = Gson()
        val json = gson.toJson(list)
        set(key, json)
    }

    /**
     * Sets the request flag before asking, so onConnected can start updates if the client is not
     * connected yet.
     */
    fun getLocation() {
        mRequestingLocationUpdates = true
        createLocationRequest()
        startLocationUpdates()
    }

    /**
     * Checks the location permission again and, without it, requests it with code 101. With it,
     * the priority is set to high accuracy and updates are requested only if the client is
     * connected; otherwise the call does nothing and onConnected retries while
     * mRequestingLocationUpdates is set.
     */
    fun startLocationUpdates() {

        val locationPermission = StringLookup.lookup("18727")
        mPermissionCheck = ContextCompat.checkSelfPermission(AppSession.context, locationPermission)
        if (mPermissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(requireActivity(),
                arrayOf(locationPermission),
                MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION)
        } else {
            mLocationRequest!!.priority = LocationRequest.PRIORITY_HIGH_ACCURACY

            if (mGoogleApiClient != null) {
                if (mGoogleApiClient!!.isConnected) {
                    LocationServices.FusedLocationApi
                        .requestLocationUpdates(mGoogleApiClient!!, mLocationRequest!!,
                            this)
                }
            }
        }
    }

    /**
     * Removing updates needs a connected client; with a disconnected client this does nothing.
     */
    protected fun stopLocationUpdates() {
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient!!.isConnected()) {
                LocationServices.FusedLocationApi
                    .removeLocationUpdates(mGoogleApiClient!!, this)
            }
        }
    }

    /**
     * True from onCreateView until onPause; onResume uses it to build room rows once per new view.
     */
    private var mIsViewRecreated = false

    /**
     * Saves the whole session model as JSON under the lookup key with apply; onResume reads it
     * back from preferences.
     */
    fun storeSessionData(pSearchSessionModel: SearchSessionModel) {

        val g = Gson()
        val storeSessionData = g.toJson(pSearchSessionModel)

        mSharedPreferences!!
            .edit()
            .putString(StringLookup.lookup("18729"), storeSessionData)
            .apply()
    }

    /**
     * Builds the search URL by formatting each part with lookup patterns and filling them into a
     * base-URL pattern with eight arguments: tablet flag, location, check-in, check-out, guest
     * counts, room count, rate code and reward-points part. It also writes the dates, rooms, rate,
     * room count and reward flag into mSearchWidgetSessionModel. Any exception is logged and the
     * initial EMPTY_STRING value is returned.
     */
    fun createGrsSearchUrlString(pLocation: String): String {
        val ACTIVITY_FIELDS: String = StringLookup.lookup("18665")
        val EMPTY_STRING: String = StringLookup.lookup("18666")
        var searchURL: String = EMPTY_STRING
        val checkInDate: String
        val checkOutDate: String
        val numberOfRoomsString: String
        val numberOfNightsString: String
        val isTabletString: String
        val baseUrlString: String
        val adultGuestStr: StringBuilder

        try {

            var grsRequestUrl = String.format(StringLookup.lookup("18668"), pLocation)

            grsRequestUrl = grsRequestUrl.replace(StringLookup.lookup("18669"), StringLookup.lookup("18670"), ignoreCase = false)

            val dateFormatConfig = AppSettings.dateFormatConfig()!!

            // Dates are parsed from the view format and reformatted with a Locale.US pattern, so
            // the URL does not depend on the device locale.
            val previousCheckInDate: Date = dateFormatConfig.mFindHotelDateViewFormat.parse(mFromDate)
            val previousCheckOutDate: Date = dateFormatConfig.mFindHotelDateViewFormat.parse(mToDate)

            mSearchWidgetSessionModel.fromDate = mFromDate
            mSearchWidgetSessionModel.toDate = mToDate

            val sdf = SimpleDateFormat(StringLookup.lookup("18671"), Locale.US)
            checkInDate = String.format(StringLookup.lookup("18672"), sdf.format(previousCheckInDate))
            checkOutDate = String.format(StringLookup.lookup("18673"), sdf.format(previousCheckOutDate))

            adultGuestStr = java.lang.StringBuilder()

            // guest counts of every room
            for ((key, value) in mRoomsMap) {

                val adultTag=StringLookup.lookup("18674")

                // Appends two segments per room, adults then children, each ACTIVITY_FIELDS plus
                // room number plus tag plus count. For rooms {1: 2 adults 0 children, 2: 1 adult 1
                // child} this adds four segments in map order. Every room number up to
                // mPresentRoomCount has an entry from addRoom.
                adultGuestStr.append(ACTIVITY_FIELDS + key + adultTag + value!!.adults)
                adultGuestStr.append(ACTIVITY_FIELDS + key + StringLookup.lookup("18675") + value.children)
            }

            mSearchWidgetSessionModel!!.mRoomsMap = mRoomsMap
            mSearchWidgetSessionModel.selectedRate=mSelectedRate
            mSearchWidgetSessionModel.roomCount=(mPresentRoomCount)

            // provide room count
            numberOfRoomsString = String.format(StringLookup.lookup("18676"), mPresentRoomCount.toString())

            numberOfNightsString = StringLookup.lookup("18677")
            // tabletVal starts from the numberOfNightsString lookup and is replaced by another
            // lookup when R.bool.isTablet is true.
            var tabletVal = numberOfNightsString

            // provide is tablet string
            if (resources.getBoolean(R.bool.isTablet)) {
                tabletVal = StringLookup.lookup("18678")
            }

            isTabletString = String.format(StringLookup.lookup("18679"), tabletVal)

            baseUrlString = UrlConfig.baseUrl() + StringLookup.lookup("18680")

            var rate_code = EMPTY_STRING

            // rate code parameter of the selected rate option, unless reward points are used
            if(!mIsRewardSelected && mSelectedRate!=null) {
                // Indices 0, 2 and 3 fill a shared pattern with a fixed lookup code; 1 and 4 fill
                // their own patterns with the rate's inputValue. Any other index leaves rate_code
                // as EMPTY_STRING.
                when (mSelectedRate!!.index) {
                    0 -> {
                        rate_code = String.format(StringLookup.lookup("18681"), StringLookup.lookup("18686"))
                    }
                    1 -> {
                        rate_code = String.format(StringLookup.lookup("18685"), mSelectedRate!!.inputValue)
                    }
                    2 -> {
                        rate_code = String.format(StringLookup.lookup("18681"), StringLookup.lookup("18684"))
                    }
                    3 -> {
                        rate_code = String.format(StringLookup.lookup("18681"), StringLookup.lookup("18683"))
                    }
                    4 -> {
                        rate_code = String.format(StringLookup.lookup("18682"), mSelectedRate!!.inputValue)
                    }
                }
            }

            mSearchWidgetSessionModel!!.isRewardPoints = mIsRewardSelected
            var grs_search_url = String.format(baseUrlString, isTabletString, grsRequestUrl,
                checkInDate, checkOutDate, adultGuestStr, numberOfRoomsString,
                    rate_code,  if (mIsRewardSelected) StringLookup.lookup("18687") else EMPTY_STRING)

            // The tracking parameter is appended only after the user has accepted tracking in this
            // fragment's dialog or stored preference.
            if (dataTrackPermissionAccepted) {
                grs_search_url += StringLookup.lookup("18688")
            }

            searchURL = grs_search_url

            Logger.d(TAG, StringLookup.lookup("18689") + searchURL)
        } catch (e: Exception) {
            Logger.e(TAG, StringLookup.lookup("18690") + e.message)
        }

        return searchURL
    }

    companion object {

        /**
         * Request code passed with every location permission request.
         */
        private const val MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 101

        val TAG: String = StringLookup.lookup("18610")

        private const val CURRENT_LOCATION_INDEX = 0

        private const val BLUR_RADIUS = 15f

        /**
         * Room count range used by the add and remove buttons: one to nine rooms.
         */
        private const val MIN_ROOM_COUNT = 1

        private const val MAX_ROOM_COUNT = 9

        /**
         * Per-room adult range: one to six.
         */
        private const val MIN_ADULT_COUNT = 1

        private const val MAX_ADULT_COUNT = 6

        /**
         * Per-room child range: zero to five.
         */
        private const val MIN_CHILDREN_COUNT = 0

        private const val MAX_CHILDREN_COUNT = 5

        /**
         * Cap on the dropdown's recent list, the current-location entry included.
         */
        private const val MAX_RECENT_ITEMS = 4

        /**
         * Shared by all instances: onCreate fills it with today and tomorrow, and onResume and
         * loadSessionData read the dates from it.
         */
        lateinit var calendarViewData: CalendarViewData

        /**
         * When set, the next loadSessionData takes its dates from calendarViewData instead of the
         * saved session, then clears it; onStop also clears it.
         */
        var isDateFromCalendarView = false
    }

}
