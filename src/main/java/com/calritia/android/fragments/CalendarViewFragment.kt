/*
 * Shows a range date picker for choosing check-in and check-out days, and keeps start, end and
 * night-count labels in step with the selection. onCreateView inflates the binding and then calls
 * initCalendarView, which sets the picker's bounds, wires the cancel and confirm buttons and
 * registers the selection listener through setNights. That listener keeps numNights and
 * nightsCount current. On confirm, the picker's selection and numNights are sent as intents to the
 * activity-scoped HomeSearchViewModel, and the fragment pops itself.
 */
package com.calritia.android.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.calritia.android.R
import com.squareup.timessquare.CalendarPickerView
import app.auth.refresh.HotelUtils
import app.strings.StringDecoder
import app.ui.binding.CalendarBinding
import ca.ui.homesearch.HomeSearchViewModel
import ca.ui.homesearch.createViewModelFactory
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Calendar
import java.util.Date

class CalendarViewFragment() : Fragment() {
    /**
     * Assigned in onCreateView before initCalendarView runs; every method here reads it, so none
     * may run before inflation.
     */
    private lateinit var binding: CalendarBinding

    /**
     * Scoped to the host activity, so other fragments of that activity share this instance and the
     * intents dispatched here.
     */
    private val viewModel: HomeSearchViewModel by activityViewModels {
        createViewModelFactory()
    }
    private var nightsCount: String? = null
    /**
     * Selected date count minus one; confirm sends the value left by the last listener call
     * without recounting.
     */
    private var numNights = 0
    /**
     * First and last dates of the latest multi-day pick, passed as preselection on init; empty for
     * a new instance.
     */
    private val dates = ArrayList<Date>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root itself.
        binding = CalendarBinding.inflate(inflater, container, false)
        initCalendarView()
        return binding.root
    }

    private fun initCalendarView() {
        val rightNow = Calendar.getInstance()
        val pastYear = Calendar.getInstance()
        pastYear.add(Calendar.YEAR, -1)
        val nextYear = Calendar.getInstance()
        // The selectable range runs from now (the Date() lower bound below) to today plus 351
        // days.
        nextYear.add(Calendar.DAY_OF_YEAR, 351)
        // Both labels start as today's date; if dateUtils is null the text is null.
        var formattedStartDate =
            HotelUtils.dateUtils?.mFindHotelDateViewFormat?.format(Date())
        var formattedEndDate =
            HotelUtils.dateUtils?.mFindHotelDateViewFormat?.format(Date())
        binding.tvCalendarStartDate.text = formattedStartDate
        binding.tvCalendarEndDate.text = formattedEndDate
        // Zero-night label shown until the user picks a date.
        nightsCount = String.format(StringDecoder.decode("65ZB"), 0, getString(R.string.nights))
        rightNow.add(Calendar.DATE, 0)
        // RANGE mode makes selectedDates hold every day from the first to the last tapped date,
        // which the night count relies on.
        binding.calendarView.init(Date(), nextYear.time, HotelUtils.dateUtils!!.getdLocale())
            ?.inMode(CalendarPickerView.SelectionMode.RANGE)?.withSelectedDates(dates)

        binding.btnCalendarCancel.setOnClickListener {
            parentFragmentManager.popBackStack()
        }

        binding.btnCalendarConfirm.setOnClickListener {
            onDateRangeSelected()
        }
        setNights()
        if (nightsCount != null) {
            binding.tvCalendarNightsCount.text = nightsCount
        }
    }

    private fun onDateRangeSelected() {
        val selectedDates = binding.calendarView.selectedDates
        // With nothing selected, confirm does nothing and the fragment stays open.
        if (selectedDates.isNullOrEmpty())
            return

        // Ranges over 91 dates (more than 90 nights) are ignored without feedback.
        if (selectedDates.size > 91)
            return

        LocalDateTime.ofInstant(selectedDates.first().toInstant(), ZoneId.systemDefault()).apply {
            viewModel.dispatchIntent(HomeSearchViewModel.SearchIntent.CheckInChanged(this))
        }
        LocalDateTime.ofInstant(selectedDates.last().toInstant(), ZoneId.systemDefault()).apply {
            viewModel.dispatchIntent(HomeSearchViewModel.SearchIntent.CheckOutChanged(this))
        }
        // numNights comes from the listener, not from selectedDates above.
        viewModel.dispatchIntent(HomeSearchViewModel.SearchIntent.ChangeNights(numNights))
        parentFragmentManager.popBackStack()
    }

    private fun setNights() {
        binding.calendarView.setOnDateSelectedListener(object :
            CalendarPickerView.OnDateSelectedListener {

            override fun onDateSelected(date: Date) {
                // Example: tapping the 3rd then the 6th selects 3rd to 6th, four dates, so
                // numNights is 3; a single tap gives 0.
                numNights = binding.calendarView.selectedDates.size - 1
                val nightsStr = StringDecoder.decode("65Dc")
                if (numNights != 0) {
                   dates.clear()
                    dates.add(binding.calendarView.selectedDates[0])
                    // selectedDates has numNights + 1 entries, so this index is the last date.
                    dates.add(binding.calendarView.selectedDates[numNights])

                    // One night uses the singular string resource; more than one uses the plural.
                    if (numNights == 1) {
                        nightsCount =
                            String.format(nightsStr, numNights, getString(R.string.night))
                    } else if (numNights > 1) {
                        nightsCount =
                            String.format(nightsStr, numNights, getString(R.string.nights))
                    }
                    binding.tvCalendarNightsCount.text = nightsCount
                    binding.tvCalendarNightsCount.setTextColor(Color.WHITE)
                }
                // A single selected day means zero nights; shown in red
                if (numNights == 0) {
                    nightsCount = String.format(nightsStr, 0, getString(R.string.nights))
                    binding.tvCalendarNightsCount.text = nightsCount
                    binding.tvCalendarNightsCount.setTextColor(Color.RED)
                }
                // Labels use the first and last entries; with one date selected both show the same
                // day.
                val selectedDates = binding.calendarView.selectedDates
                val formattedStartDate =
                    HotelUtils.dateUtils?.mFindHotelDateViewFormat?.format(selectedDates[0])
                val formattedEndDate =
                    HotelUtils.dateUtils!!.mFindHotelDateViewFormat.format(selectedDates[selectedDates.size - 1])
                binding.tvCalendarStartDate.text = formattedStartDate
                binding.tvCalendarEndDate.text = formattedEndDate
            }

            // Unselection is ignored; labels refresh only on the next selection.
            override fun onDateUnselected(date: Date) {
            }
        })
    }

    companion object {
        val TAG = StringDecoder.decode("65Zn")
        /**
         * Takes no arguments; input comes from the picker and the shared view model.
         */
        fun newInstance(): CalendarViewFragment {
            return CalendarViewFragment()
        }
    }
}
