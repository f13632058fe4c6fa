/*
 * Shows one tab of the user's reservations (upcoming, past or cancelled, chosen by an int
 * argument) in a single-column list that grows in pages of 100 rows. The parent
 * CheckReservationLoggedInFragment pushes the full list through setReservation on each resume.
 * That method sorts the list, exposes a prefix of it as mDisplayList and hands that prefix to
 * ReservationAdapter. Reaching the end of the list while scrolling extends the prefix by another
 * page. Each newly shown range triggers per-item resort summary requests, whose async responses
 * fill in the item and refresh its row. Scroll position is saved into ReservationStateHolder when
 * the view is destroyed and re-applied at most once per fragment instance.
 */
package com.calritia.android.fragments

import android.app.AlertDialog
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Parcelable
import android.text.util.Linkify
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.build.MainApplication
import app.build.ReservationDirections
import app.adapter.ReservationAdapter
import app.adapter.ReservationTab as ReservationType
import app.navigation.directions.models.Reservation
import app.booking.model2.ResortInfo
import app.network.api.BookingApiFactory
import app.network.api.BookingApiFactory.BookingService
import app.client.build.scroll.EndlessScrollListener
import app.auth.refresh.HotelUtils
import com.calritia.android.R
import com.calritia.android.fragments.state.ReservationStateHolder
import app.strings.StringDecoder
import java.util.Objects
import kotlin.math.min
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AllReservationFragment : Fragment(), ReservationAdapter.ApiErrorListener {

    var mAllReservationsAdapter: ReservationAdapter? = null
    /**
     * Full sorted list for this tab; mDisplayList is a subList view over its first rows, the part
     * currently handed to the adapter.
     */
    var mResvList: MutableList<Reservation>? = null
    var mDisplayList: List<Reservation>? = null
    /**
     * Given to the adapter alongside every list update and replaced as a whole by
     * setBookingNumberFolioListMap.
     */
    var bookingNumbersMap: Map<String, Boolean> = LinkedHashMap()

    private var mCheckReservationLoggedInFragment: CheckReservationLoggedInFragment? = null
    private var mContext: Context? = null
    private var mView: View? = null
    private var mReservationType = -1

    private var mRecyclerView: RecyclerView? = null

    /**
     * Makes restoreScrollStateOnce apply saved scroll state only on the first non-empty
     * setReservation of this instance.
     */
    private var didRestoreStateOnce = false

    protected var mIsTablet: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (mIsTablet.not()) {
            requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        }
        mContext = context
    }

    override fun onResume() {
        super.onResume()
        // A null parent reference, meaning the instance was not built by newInstance, means
        // nothing is loaded here.
        mCheckReservationLoggedInFragment?.showToolBar()
        //Always fetch latest data for adapter
        mCheckReservationLoggedInFragment?.getReservationsFor(mReservationType)?.let {
            setReservation(it)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            saveInstanceState: Bundle?
    ): View? {
        // Returns the already-inflated view when this instance builds its view again, keeping the
        // existing adapter, scroll listener and list instead of recreating them.
        mView?.let {
            if (mContext != null) {
                return it
            }
        }
        // A missing argument gives -1, which matches no tab ordinal, so the empty-state message
        // keeps its layout text.
        mReservationType = requireArguments().getInt(StringDecoder.decode("65y7"), -1)
        mView = inflater.inflate(R.layout.allreservation_fragment_layout, container, false)

        mRecyclerView = mView!!.findViewById(R.id.rv_all_reservations)
        val layoutManager: GridLayoutManager = GridLayoutManager(mContext, 1)

        mRecyclerView?.setLayoutManager(layoutManager)
        mContext?.let {
            mAllReservationsAdapter = ReservationAdapter(
                    it,
                    mResvList,
                    mReservationType,
                    this,
                    object : ReservationAdapter.ReservationClickListener {
                        override fun onClickDetails(
                                item: Reservation,
                                reservationType: Int
                        ) {
                            // Pops the back stack to myStayFragment, keeping it, before opening
                            // details, so repeated detail opens do not pile up.
                            val navOptions =
                                NavOptions.Builder()
                                    .setPopUpTo(
                                        R.id.myStayFragment,
                                        false
                                    )
                                    .build()
                            findNavController().navigate(
                                ReservationDirections.actionMystay(
                                    resvList = item,
                                    reservationType = reservationType
                                ),
                                navOptions
                            )
                        }
                    })
            mRecyclerView?.setAdapter(mAllReservationsAdapter)
        }
        mRecyclerView?.addOnScrollListener(object : EndlessScrollListener(layoutManager) {
            // Grows the shown prefix by up to PAGINATION_NUMBER per call: with 250 items and 100
            // shown, nextEnd = 200; at 200 shown, nextEnd = min(300, 250) = 250; at 250 nothing
            // happens. Summaries are requested only for the newly added index range.
            override fun onLoadMore(currentPage: Int) {
                mResvList?.let { fullList ->
                    val currentSize = mDisplayList?.size ?: 0
                    if (currentSize < fullList.size) {
                        val nextEnd = (currentSize + PAGINATION_NUMBER).coerceAtMost(fullList.size)
                        val nextSlice = fullList.subList(0, nextEnd)
                        if (nextSlice.size - currentSize > 0) {
                            mDisplayList = nextSlice
                            mAllReservationsAdapter?.setAllReservations(mDisplayList)
                            mAllReservationsAdapter?.setBookingNumberFolioMap(bookingNumbersMap)
                            fetchResortSummaries(currentSize, nextSlice.size - 1)
                        }
                    }
                }
            }
        })
        return mView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Captures the layout manager's scroll position into the shared holder; only the past and
        // cancelled tabs keep it, so the upcoming tab's position is discarded.
        val state = mRecyclerView?.layoutManager?.onSaveInstanceState()
        if (mReservationType == ReservationType.PAST.ordinal) {
            ReservationStateHolder.pastListState = state
        } else if (mReservationType == ReservationType.CANCELLED.ordinal) {
            ReservationStateHolder.cancelledListState = state
        }
    }

    fun setReservation(resvList: List<Reservation>?) {
        // Copies into a new ArrayList so that sorting never touches the caller's list; null
        // becomes empty and takes the empty-message branch.
        mResvList = ArrayList(resvList ?: emptyList())

        if (mResvList.isNullOrEmpty()) {
            mRecyclerView?.setVisibility(View.GONE)
            val viewResId = mView?.findViewById<TextView>(R.id.tv_all_reservations_error_message)
            viewResId?.setVisibility(View.VISIBLE)
            when (mReservationType) {
                ReservationType.UPCOMING.ordinal -> {
                    viewResId?.setText(R.string.no_current_reservation)
                }
                ReservationType.PAST.ordinal -> {
                    viewResId?.setText(R.string.no_past_reservation)
                }
                ReservationType.CANCELLED.ordinal -> {
                    viewResId?.setText(R.string.no_canceled_reservation)
                }
            }
        } else {
            mRecyclerView?.setVisibility(View.VISIBLE)
            mView?.findViewById<TextView>(R.id.tv_all_reservations_error_message)?.setVisibility(View.GONE)
            HotelUtils.sortReservations(mResvList, -1)
            // Keeps the number of rows already paged in across refreshes: a first load of 30 items
            // ends at min(100, 30) = 30, while after paging to 200 a refresh with 150 items shows
            // min(200, 150) = 150.
            val currentSize = mDisplayList?.size ?: 0
            val initialEnd =
                if (currentSize > 0) currentSize else min(PAGINATION_NUMBER, mResvList!!.size)
            mDisplayList = mResvList!!.subList(0, min(initialEnd, mResvList!!.size))
            mAllReservationsAdapter?.setAllReservations(mDisplayList)
            mAllReservationsAdapter?.setBookingNumberFolioMap(bookingNumbersMap)
            // Runs after the adapter has its data, so the restored position refers to rows that
            // exist.
            restoreScrollStateOnce()
            // Covers every shown row; rows that already carry a summary are skipped in
            // fetchResortSummaries.
            fetchResortSummaries(0, mDisplayList!!.size - 1)
        }
    }

    fun setBookingNumberFolioListMap(bookingNumberMap: Map<String, Boolean>) {
        bookingNumbersMap = bookingNumberMap
        mAllReservationsAdapter?.setBookingNumberFolioMap(bookingNumbersMap)
    }

    private fun fetchResortSummaries(startIndex: Int, endIndex: Int) {
        val list = mDisplayList ?: return
        // Returns without work when the fragment is detached or the range is negative or empty,
        // for example (0, -1); lastIndex clamps the end to the list.
        if (!isAdded || activity == null || startIndex < 0 || endIndex < startIndex) return
        val lastIndex = min(endIndex, list.size - 1)
        for (i in startIndex..lastIndex) {
            val r = list[i]
            // Reservations carried over from an earlier load keep their summary and are not
            // requested again.
            if (r.resortSummary == null) {
                getResortSummaryForUpcomingReserv(r, i)
            }
        }
    }

    /**
     * The callback mutates the reservation in place and refreshes only the row at adapterIndex,
     * the position it had when the request was made.
     */
    private fun getResortSummaryForUpcomingReserv(resvList: Reservation, adapterIndex: Int) {
        if (activity == null || !isAdded) return

        val activity = requireActivity()

        val apiService: BookingService? = Objects.requireNonNull<BookingService>(BookingApiFactory.getApiService(activity))
        val resortInfoCall: Call<ResortInfo?>? = apiService?.getResortSummary(
            resvList.resort, HotelUtils.mapLanguageCode(MainApplication.localeLanguageModule.retrieve())
        )
        resortInfoCall?.enqueue(object : Callback<ResortInfo?> {
            override fun onResponse(call: Call<ResortInfo?>, response: Response<ResortInfo?>) {
                // Responses that arrive after the fragment is removed are dropped so the adapter
                // is not touched; unsuccessful responses are ignored.
                if (isAdded && !isDetached) {
                    if (response.isSuccessful) {
                        resvList.resortSummary = response.body()
                        mAllReservationsAdapter?.notifyItemChanged(adapterIndex)
                    }
                }
            }

            override fun onFailure(call: Call<ResortInfo?>, t: Throwable) {
                // Logs with the row index so a failed summary can be traced to its row; the row
                // keeps a null summary.
                Log.e(TAG, StringBuilder(StringDecoder.decode("65U2"))
                    .append(adapterIndex)
                    .toString(), t)
            }
        })
    }

    private fun restoreScrollStateOnce() {
        if (!didRestoreStateOnce) {
            didRestoreStateOnce = true
            // Every tab other than PAST reads the cancelled slot.
            val savedState: Parcelable? = if (mReservationType == ReservationType.PAST.ordinal)
                ReservationStateHolder.pastListState
            else
                ReservationStateHolder.cancelledListState
            if (savedState != null) {
                mRecyclerView?.layoutManager?.onRestoreInstanceState(savedState)
            }
        }
    }

    /**
     * Called by the adapter on API errors; shown as a dialog instead of inline text.
     */
    override fun onError(errorTitle: String, errorMessage: String) {
        showClickablePhoneDialog(errorTitle, errorMessage)
    }

    private fun showClickablePhoneDialog(title: String, message: String) {
        val inflater = layoutInflater
        val dialogLayout = inflater.inflate(R.layout.dialog_folio_error, null)

        val tv = dialogLayout.findViewById<TextView>(R.id.dialog_message_textview)
        tv.text = message
        // Turns phone numbers in the error text into tappable links; the positive button has no
        // listener and only dismisses the dialog.
        Linkify.addLinks(tv,
                Linkify.PHONE_NUMBERS)

        AlertDialog.Builder(context)
                .setTitle(title)
                .setView(dialogLayout)
                .setPositiveButton(StringDecoder.decode("65yU"), null)
                .show()
    }

    companion object {
        fun newInstance(
                targetFragment: Fragment,
                reservationMode: ReservationMode
        ): AllReservationFragment {
            val disclaimerFragment = AllReservationFragment()
            // The parent is kept in a field rather than in the arguments, so only instances built
            // here have it; a target of another Fragment type throws on this cast.
            disclaimerFragment.mCheckReservationLoggedInFragment =
                targetFragment as CheckReservationLoggedInFragment?
            val bundle: Bundle = Bundle()
            bundle.putInt(StringDecoder.decode("65J6"), reservationMode.ordinal)
            disclaimerFragment.setArguments(bundle)
            return disclaimerFragment
        }

        /**
         * Rows added per page, both for the first load and for each load-more step.
         */
        private const val PAGINATION_NUMBER = 100
        val TAG: String = StringDecoder.decode("65y6")
    }
}
