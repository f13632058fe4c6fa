/*
 * Shows the account's activity transactions in a RecyclerView, or a no-activity text when there
 * are none. onCreate gets an activity-scoped AccountStatementViewModel. onCreateView binds the
 * views and observes its live data. onStart asks it to load. Each delivered list toggles which
 * view is visible, is sorted newest first, gets a new adapter, and stops MainActivity's progress
 * indicator.
 */
package com.calritia.android.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calritia.android.R
import app.address.StayTransaction
import app.viewmodel.AccountStatementViewModel
import app.adapter.AccountInfoAdapter
import app.navigation.dialogs.MainActivity
import app.auth.refresh.HotelUtils
import app.auth.refresh.CreatorViewModelFactory
import app.strings.StringDecoder

class AccountActivityFragment : Fragment() {

    private var mRecyclerView: RecyclerView? = null
    private var mTvNoRecentActivity: AppCompatTextView? = null
    private var mViewModel: AccountStatementViewModel? = null
    private var mContext: Context? = null

    companion object {
        val TAG: String = StringDecoder.decode("65T5")
        fun newInstance() = AccountActivityFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Scoped to the activity, so the same instance outlives view recreation; the factory
        // lambda runs only when none exists yet.
        mViewModel = ViewModelProvider(
            requireActivity(), CreatorViewModelFactory(AccountStatementViewModel::class) {
                AccountStatementViewModel()
            }
        ).get(AccountStatementViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView =
            inflater.inflate(R.layout.account_activity_recycler_view_container, container, false)
        mRecyclerView = rootView.findViewById(R.id.bwr_account_activity_recycler_view)
        mTvNoRecentActivity = rootView.findViewById(R.id.tv_no_recent_activity)
        mContext = activity
        mRecyclerView?.setHasFixedSize(true)
        val layoutManager: LinearLayoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                return true
            }
        }
        mRecyclerView?.layoutManager = layoutManager
        // Tied to the view lifecycle, so the observer is removed when the view is destroyed and is
        // not registered twice when the view is recreated.
        mViewModel?.mutableLiveDataAccountInfo?.observe(viewLifecycleOwner, {
            if (it.isNullOrEmpty()) {
                mRecyclerView?.visibility = View.GONE
                mTvNoRecentActivity?.visibility = View.VISIBLE
            } else {
                mTvNoRecentActivity?.visibility = View.GONE
                mRecyclerView?.visibility = View.VISIBLE
                accountStatementInfoSuccess(it)
            }
            // Runs for empty and non-empty results alike.
            MainActivity.stopProgress()
        })

        return rootView
    }

    override fun onStart() {
        super.onStart()
        // Reloads every time the fragment starts, not only on first creation.
        mViewModel?.loadActivities()
    }

    override fun onStop() {
        super.onStop()
        // Clears the indicator even if no result arrived before the fragment stopped.
        MainActivity.stopProgress()
    }

    private fun accountStatementInfoSuccess(accountInfo: List<StayTransaction>?) {
        var sortedAccountInfo = accountInfo
        // Without dateUtils the list keeps the order it arrived in.
        if (HotelUtils.dateUtils != null) {
            // Returns a new list with later transaction dates first, compared as parsed dates
            // rather than as text.
            sortedAccountInfo = accountInfo?.sortedByDescending {
                HotelUtils.dateUtils!!.mHotelReviewYearMonthDayFormat.parse(it.transactionDate)
            }
        }
        // Skipped when the fragment is detached; otherwise each update replaces the previous
        // adapter.
        activity?.let {
            val mAccountInfoAdapter = AccountInfoAdapter(it, sortedAccountInfo)
            mRecyclerView!!.adapter = mAccountInfoAdapter
        }
    }
}
