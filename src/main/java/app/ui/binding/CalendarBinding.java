/*
 * Holds typed references to the views of calendar_layout: the times-square calendar picker, cancel
 * and confirm buttons, header and details containers, and the date and night-count text views.
 * inflate turns the layout into views and hands the root to bind. bind looks up each child by id
 * in a fixed order and builds the holder only when every lookup succeeds. The root
 * ConstraintLayout is both the value of getRoot and the clCalendarContainer field. All fields are
 * final and set once, so a holder never changes which views it points to.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.squareup.timessquare.CalendarPickerView;

import app.build.R;

import app.strings.StringDecoder;

public final class CalendarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnCalendarCancel;

  @NonNull
  public final Button btnCalendarConfirm;

  @NonNull
  public final CalendarPickerView calendarView;

  @NonNull
  public final ConstraintLayout clCalendarContainer;

  @NonNull
  public final ConstraintLayout clCalendarLayoutDetails;

  @NonNull
  public final ConstraintLayout clCalendarLayoutHeader;

  @NonNull
  public final TextView tvCalendarCheckIn;

  @NonNull
  public final TextView tvCalendarCheckOut;

  @NonNull
  public final TextView tvCalendarEndDate;

  @NonNull
  public final TextView tvCalendarNightsCount;

  @NonNull
  public final TextView tvCalendarStartDate;

  @NonNull
  public final TextView tvStayDates;

  /**
   * Private, so instances come only from bind after every view has been found; the constructor
   * itself checks no argument.
   */
  private CalendarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnCalendarCancel, @NonNull Button btnCalendarConfirm,
      @NonNull CalendarPickerView calendarView,
      @NonNull ConstraintLayout clCalendarContainer,
      @NonNull ConstraintLayout clCalendarLayoutDetails,
      @NonNull ConstraintLayout clCalendarLayoutHeader, @NonNull TextView tvCalendarCheckIn,
      @NonNull TextView tvCalendarCheckOut, @NonNull TextView tvCalendarEndDate,
      @NonNull TextView tvCalendarNightsCount, @NonNull TextView tvCalendarStartDate,
      @NonNull TextView tvStayDates) {
    this.rootView = rootView;
    this.btnCalendarCancel = btnCalendarCancel;
    this.btnCalendarConfirm = btnCalendarConfirm;
    this.calendarView = calendarView;
    this.clCalendarContainer = clCalendarContainer;
    this.clCalendarLayoutDetails = clCalendarLayoutDetails;
    this.clCalendarLayoutHeader = clCalendarLayoutHeader;
    this.tvCalendarCheckIn = tvCalendarCheckIn;
    this.tvCalendarCheckOut = tvCalendarCheckOut;
    this.tvCalendarEndDate = tvCalendarEndDate;
    this.tvCalendarNightsCount = tvCalendarNightsCount;
    this.tvCalendarStartDate = tvCalendarStartDate;
    this.tvStayDates = tvStayDates;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the inflater cannot create layout params for the root, so the root's
    // layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.calendar_layout, parent, false);
    // Attaching here rather than through the inflater keeps the returned root equal to the
    // layout's top view; a null parent with attachToParent true throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarBinding bind(@NonNull View rootView) {
    int id;
    // The id variable is updated before each lookup, so a break from this block leaves it holding
    // exactly the id that was not found.
    missingId: {
      id = R.id.btn_calendar_cancel;
      ImageButton btnCalendarCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCalendarCancel == null) {
        break missingId;
      }

      id = R.id.btn_calendar_confirm;
      Button btnCalendarConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnCalendarConfirm == null) {
        break missingId;
      }

      id = R.id.calendar_view;
      // findChildViewById returns a generic type, so if the view with this id is of another class,
      // this assignment throws ClassCastException instead of returning null.
      CalendarPickerView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      // This view is taken from the root, not looked up, so it cannot be missing. Because the cast
      // comes after three lookups, a missing button or calendar is reported before a wrong root
      // type.
      ConstraintLayout clCalendarContainer = (ConstraintLayout) rootView;

      id = R.id.cl_calendar_layout_details;
      ConstraintLayout clCalendarLayoutDetails = ViewBindings.findChildViewById(rootView, id);
      if (clCalendarLayoutDetails == null) {
        break missingId;
      }

      id = R.id.cl_calendar_layout_header;
      ConstraintLayout clCalendarLayoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (clCalendarLayoutHeader == null) {
        break missingId;
      }

      id = R.id.tv_calendar_check_in;
      TextView tvCalendarCheckIn = ViewBindings.findChildViewById(rootView, id);
      if (tvCalendarCheckIn == null) {
        break missingId;
      }

      id = R.id.tv_calendar_check_out;
      TextView tvCalendarCheckOut = ViewBindings.findChildViewById(rootView, id);
      if (tvCalendarCheckOut == null) {
        break missingId;
      }

      id = R.id.tv_calendar_end_date;
      TextView tvCalendarEndDate = ViewBindings.findChildViewById(rootView, id);
      if (tvCalendarEndDate == null) {
        break missingId;
      }

      id = R.id.tv_calendar_nights_count;
      TextView tvCalendarNightsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCalendarNightsCount == null) {
        break missingId;
      }

      id = R.id.tv_calendar_start_date;
      TextView tvCalendarStartDate = ViewBindings.findChildViewById(rootView, id);
      if (tvCalendarStartDate == null) {
        break missingId;
      }

      id = R.id.tv_stay_dates;
      TextView tvStayDates = ViewBindings.findChildViewById(rootView, id);
      if (tvStayDates == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as clCalendarContainer, and both refer to the
      // same object.
      return new CalendarBinding((ConstraintLayout) rootView, btnCalendarCancel, btnCalendarConfirm,
          calendarView, clCalendarContainer, clCalendarLayoutDetails, clCalendarLayoutHeader,
          tvCalendarCheckIn, tvCalendarCheckOut, tvCalendarEndDate, tvCalendarNightsCount,
          tvCalendarStartDate, tvStayDates);
    }
    // Only the first missing id in lookup order is reported. For example, with both
    // tv_calendar_end_date and tv_stay_dates absent, the loop breaks at tv_calendar_end_date and
    // the message names only that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("6c9").concat(missingId));
  }
}
