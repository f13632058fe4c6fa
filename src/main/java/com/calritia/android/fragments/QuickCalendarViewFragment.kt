/*
 * Shows a range date picker for a stay, with labels for the start date, end date and night count.
 * onCreateView inflates the layout, then initCalendarView finds the views, bounds the picker and
 * wires both buttons. setNights then attaches the selection listener that keeps the labels in
 * step. On confirm, a valid range is written to static fields on QuickSearchWidgetFragment as
 * LocalDateTime strings in the system zone, and the screen pops back.
 */
package com.calritia.android.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.auth.refresh.HotelUtils
import com.calritia.android.R
import com.squareup.timessquare.CalendarPickerView
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Calendar
import java.util.Date
import app.strings.StringDecoder

/**
 * Each view field stays null until onCreateView runs initCalendarView.
 */
class QuickCalendarViewFragment : Fragment() {
    private var mView: View? = null
    private var mCalendar: CalendarPickerView? = null
    /**
     * The selection listener fills this with just the first and last selected dates.
     * initCalendarView seeds the picker with it, and in a fresh instance it is empty, so nothing
     * starts selected.
     */
    private val mDates = ArrayList<Date>()
    private var mNightsView: TextView? = null
    private var mNoOfNights: String? = null
    private var mStartDateView: TextView? = null
    private var mEndDateView: TextView? = null


    companion object {
        val TAG: String = StringDecoder.decode("65aq")
    }

    /**
     * The layout is inflated with the activity's inflater, not the one passed in, and is not
     * attached to the container.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = requireActivity().layoutInflater.inflate(R.layout.quick_calendar_layout, container, false)
        initCalendarView()
        return mView
    }

    override fun onResume() {
        super.onResume()
    }

    private fun initCalendarView() {
        // 351 days from now is the last selectable date. Today is the first.
        val nextYear = Calendar.getInstance()
        nextYear.add(Calendar.DAY_OF_YEAR, 351)
        val lastYear = Calendar.getInstance()
        lastYear.add(Calendar.YEAR, -1)
        mCalendar = mView?.findViewById(R.id.calendar_view)
        mNightsView = mView?.findViewById(R.id.tv_calendar_nights_count)
        mStartDateView = mView?.findViewById(R.id.tv_calendar_start_date)
        mEndDateView = mView?.findViewById(R.id.tv_calendar_end_date)
        // Before anything is picked, both labels show today's date.
        val currentDate: String? = HotelUtils.dateUtils?.mFindHotelDateViewFormat?.format(Date())
        val endDate: String? = HotelUtils.dateUtils?.mFindHotelDateViewFormat?.format(Date())
        mStartDateView?.text = currentDate
        mEndDateView?.text = endDate
        mNoOfNights = String.format(StringDecoder.decode("65aD"), 0, getString(R.string.nights))
        Calendar.getInstance().add(Calendar.DAY_OF_MONTH, 0)

        // The !! on HotelUtils.dateUtils means it must be set before this view is created, or this
        // line throws.
        mCalendar?.init(Date(), nextYear.time, HotelUtils.dateUtils!!.getdLocale())
            ?.inMode(CalendarPickerView.SelectionMode.RANGE)
            ?.withSelectedDates(mDates)

        mView?.apply {
            // This button leaves through the parent fragment manager without writing any dates
            // back.
            findViewById<View>(R.id.bt_calendar_confirm)?.setOnClickListener {
                parentFragmentManager.popBackStack()
            }
        }
        mView?.apply {
            findViewById<View>(R.id.btn_calendar_confirm)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (mCalendar != null) {
                        // In RANGE mode selectedDates lists every day from the first to the last,
                        // so its size is nights plus one. For example, a stay from the 10th to the
                        // 13th gives 4 dates, which is 3 nights.
                        val dates = mCalendar!!.selectedDates
                        // A stay spans at least one and at most 90 nights.
                        if (dates != null && dates.size > 1 && dates.size <= 91) {
                            // The flag and both dates are written before popping, so they are in
                            // place once the search widget is shown again.
                            QuickSearchWidgetFragment.isDateFromCalendarView = true
                            QuickSearchWidgetFragment.calendarViewData.fromDate = LocalDateTime.ofInstant(dates[0].toInstant(),
                                ZoneId.systemDefault()).toString()
                            QuickSearchWidgetFragment.calendarViewData.toDate = LocalDateTime.ofInstant(dates[dates.size - 1].toInstant(),
                                ZoneId.systemDefault()).toString()
                            findNavController().popBackStack()
                        }
                    }
                }
            })
        }
        // The initial "0 nights" text is applied after the listener is attached and overwrites
        // nothing the listener has set.
        setNights()
        if (mNoOfNights != null && mNightsView != null) mNightsView?.text = mNoOfNights
    }

    private fun setNights() {
        mCalendar?.setOnDateSelectedListener(object : CalendarPickerView.OnDateSelectedListener {
            override fun onDateSelected(t: Date) {
                // Tapping one day gives a list of size 1, which is 0 nights.
                val noOfNights = mCalendar!!.selectedDates.size - 1
                val nightsFormat = StringDecoder.decode("65qB")
                if (noOfNights != 0) {
                    // Only the endpoints are kept, which is enough for withSelectedDates to
                    // rebuild the range.
                    mDates.clear()
                    mDates.add(mCalendar!!.selectedDates[0])
                    mDates.add(mCalendar!!.selectedDates[noOfNights])
                    // One night uses the singular string, and more than one uses the plural.
                    if (noOfNights == 1) {
                        mNoOfNights = String.format(nightsFormat, noOfNights, getString(R.string.night))
                    } else if (noOfNights > 1) {
                        mNoOfNights = String.format(nightsFormat, noOfNights, getString(R.string.nights))
                    }
                    mNightsView?.text = mNoOfNights
                    mNightsView?.setTextColor(Color.BLACK)
                }
                // A zero-night selection is shown in red, and any real range in black.
                if (noOfNights == 0) {
                    mNoOfNights = String.format(nightsFormat, 0, getString(R.string.nights))
                    mNightsView?.text = mNoOfNights
                    mNightsView?.setTextColor(Color.RED)
                }
                val startAndEndDates = mCalendar?.selectedDates
                // With a single selected day, the start and end labels show the same date.
                val startDate = HotelUtils.dateUtils?.let { it.mFindHotelDateViewFormat?.format(startAndEndDates!![0]) }
                val endDate = HotelUtils.dateUtils!!.mFindHotelDateViewFormat.format(startAndEndDates!![startAndEndDates.size - 1])
                mStartDateView?.text = startDate
                mEndDateView?.text = endDate
            }

            // Unselecting changes no label. The next onDateSelected call refreshes them all.
            override fun onDateUnselected(date: Date) {
            }
        })
    }
}
