/*
 * Shows a swipeable pager of room details with a tab strip, built from bundled room bookings,
 * reservation legs, rate descriptions and an optional reservation. The companion factory packs
 * these values into the fragment arguments, and onCreate unpacks them into nullable fields. When
 * no resort string was given, onCreate falls back to the first itinerary key of the reservation.
 * onCreateView builds the pager adapter only when all three lists are present, opens the pager at
 * the stored position and links the tabs through a mediator. onDestroyView detaches and clears
 * that mediator so the next view gets a fresh one.
 */
package com.calritia.android.fragments

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.android.material.tabs.TabLayoutMediator
import app.strings.StringDecoder
import app.adapter.RoomDetailsPagerAdapter
import app.ui.binding.RoomDetailsBinding
import app.booking.model2.Reservation2
import app.booking.model2.RoomBooking
import app.booking.model2.RoomDescription
import app.booking.model2.RoomReservation

class RoomDetailsFragment : Fragment() {

    /**
     * Assigned in onCreateView, so it must not be read before the view exists.
     */
    private lateinit var binding: RoomDetailsBinding
    private var mAdapter: RoomDetailsPagerAdapter? = null
    private var mRoomDetailsList: List<RoomBooking>? = null
    /**
     * Both lists start empty, so they stay non-null when the fragment has no arguments; onCreate
     * replaces them when arguments exist.
     */
    private var mDetailList: List<RoomReservation>? = arrayListOf()
    private var mRateDetailsByLegsList: List<RoomDescription>? = arrayListOf()
    /**
     * Index of the page shown first; it stays 0 when no position was supplied.
     */
    private var mSelectedPosition : Int = 0
    private var mUUID: String? = null
    private var mCheckReservation: Reservation2? = null
    private var mResort: String? = null
    /**
     * Kept as a field so onDestroyView can detach the same mediator that onCreateView attached.
     */
    private var mTabLayoutMediator: TabLayoutMediator? = null

    companion object {
        private val ROOM_LIST = StringDecoder.decode("65sg")
        private val TAG = StringDecoder.decode("65sF")
        @JvmStatic
        fun newInstance(
            position: Int,
            roomDetailsList: ArrayList<RoomBooking>,
            legs: ArrayList<RoomReservation>,
            mRateDetailsByLegsList: ArrayList<RoomDescription>?,
            checkReservation: Reservation2?,
            mUUID: String?,
            mResort: String?
        ) =
            RoomDetailsFragment().apply {
                // Each key is decoded at call time, and onCreate reads the entries through its own
                // decode calls, so a key change has to be made on both sides.
                val roomBooking = StringDecoder.decode("65sq")
                val roomReservation = StringDecoder.decode("65s6")
                val roomDescription = StringDecoder.decode("65sD")
                val reservation2 = StringDecoder.decode("65sU")
                val selectedPosition = StringDecoder.decode("65su")
                val uuid = StringDecoder.decode("65s7")
                val resort = StringDecoder.decode("65ss")
                // The Bundle becomes the fragment arguments, which the framework keeps and
                // restores when it recreates the fragment.
                arguments = Bundle().apply {
                    putParcelableArrayList(roomBooking, roomDetailsList)
                    putParcelableArrayList(roomReservation, legs)
                    putParcelableArrayList(roomDescription, mRateDetailsByLegsList)
                    putParcelable(reservation2, checkReservation)
                    putInt(selectedPosition, position)
                    putString(uuid,mUUID)
                    putString(resort,mResort)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments set, every field keeps its declared default.
        arguments?.let {
            val roomBooking = StringDecoder.decode("65sd")
            val roomReservation = StringDecoder.decode("65sc")
            val roomDescription = StringDecoder.decode("65sY")
            val reservation2 = StringDecoder.decode("65sl")
            mRoomDetailsList = it.getParcelableArray(roomBooking)?.toList() as List<RoomBooking>
            mDetailList = it.getParcelableArray(roomReservation)?.toList() as List<RoomReservation>
            mRateDetailsByLegsList =
                it.getParcelableArray(roomDescription)?.toList() as List<RoomDescription>
            // The safe cast leaves the reservation null when the entry is missing or holds another
            // type.
            mCheckReservation = it.parcelable<Parcelable>(reservation2) as? Reservation2
            mSelectedPosition = it.getInt(StringDecoder.decode("65s2"), 0)
            mUUID = it.getString(StringDecoder.decode("65s5"))
            mResort = it.getString(StringDecoder.decode("65se"))
            // For example, if the itinerary map has the keys A and B in iteration order, the
            // resort becomes A; it stays null when the reservation or its map is null or the map
            // is empty.
            if (mResort == null) {
                mResort =
                    mCheckReservation?.reservationItineraryDetailsMap?.keys?.firstOrNull()
            }
        }
    }
    inline fun <reified T : Parcelable> Bundle.parcelableArrayList(key: String): ArrayList<T>? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getParcelableArrayList(key, T::class.java)
    } else {
        @Suppress("DEPRECATION") getParcelableArrayList(key)
    }

    /**
     * On API 33 and later this uses the typed getParcelable; on older versions it uses the untyped
     * call and a safe cast, so a wrong type yields null.
     */
    inline fun <reified T : Parcelable> Bundle.parcelable(key: String): T? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getParcelable(key, T::class.java)
    } else {
        @Suppress("DEPRECATION") getParcelable(key) as? T
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = RoomDetailsBinding.inflate(inflater, container, false)

        // Clears the selection flag on every leg each time a view is created, so the new view
        // starts with no leg selected.
        mDetailList?.forEach {
            it.isSelected = false
        }
        // If any of the three lists is null, no adapter is built, the pager receives a null
        // adapter and the mediator is not attached.
        if (mRoomDetailsList != null && mDetailList != null && mRateDetailsByLegsList != null) {
            mAdapter =
                RoomDetailsPagerAdapter(
                    this,
                    mRoomDetailsList!!,
                    mDetailList!!,
                    mRateDetailsByLegsList!!,
                    mCheckReservation,
                    mUUID,
                    mResort)
        }

        binding.viewPagerRoomDetails.adapter = mAdapter
        // Set after the adapter so that the index refers to the adapter's pages.
        binding.viewPagerRoomDetails.currentItem = mSelectedPosition
        binding.imgRoomDetailsCloseIcon.setOnClickListener {
            findNavController().popBackStack()
        }
        if (mRoomDetailsList != null && mRoomDetailsList?.size == 1) { //This is invisible when the list has one item
            binding.tabLayoutRoomDetails.visibility = View.GONE
        }
        else{
            binding.tabLayoutRoomDetails.visibility = View.VISIBLE
        }
        // The mediator is created for each view and detached when that view is destroyed.
        if (mTabLayoutMediator == null) {
            // The empty strategy gives each tab no title or icon.
            mTabLayoutMediator = TabLayoutMediator(
                binding.tabLayoutRoomDetails,
                binding.viewPagerRoomDetails,
                TabLayoutMediator.TabConfigurationStrategy { _, _ -> }
            )
        }
        // TabLayoutMediator.attach fails when the ViewPager2 has no adapter, and attaching twice
        // is not allowed, so both conditions are checked first.
        if (binding.viewPagerRoomDetails.adapter != null && mTabLayoutMediator != null && !mTabLayoutMediator!!.isAttached) {
            mTabLayoutMediator!!.attach()
        }
        return binding.root
    }

    override fun onDestroyView() {
        // Detaching before super releases the mediator's links to the old view; setting the field
        // to null makes the next onCreateView build a new mediator for the new binding.
        mTabLayoutMediator?.detach()
        mTabLayoutMediator = null
        super.onDestroyView()
    }
}
