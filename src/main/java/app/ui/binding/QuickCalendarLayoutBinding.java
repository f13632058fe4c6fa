/*
 * Wraps the quick_calendar_layout layout, which holds a CalendarPickerView, two confirm text
 * views, header and button containers, and the nights-count and stay-dates texts. inflate builds
 * the tree and passes it to bind, which resolves seven ids one after another and stops at the
 * first absent one, throwing NullPointerException with that id's resource name. The root
 * ConstraintLayout is stored both as rootView and as clCalendarContainer.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.squareup.timessquare.CalendarPickerView;

import app.build.R;

import app.strings.StringDecoder;

public final class QuickCalendarLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btCalendarConfirm;

  @NonNull
  public final TextView btnCalendarConfirm;

  @NonNull
  public final CalendarPickerView calendarView;

  @NonNull
  public final ConstraintLayout clCalendarContainer;

  @NonNull
  public final ConstraintLayout clCalendarLayoutHeader;

  @NonNull
  public final ConstraintLayout llBtnCalendarConfirm;

  @NonNull
  public final TextView tvCalendarNightsCount;

  @NonNull
  public final TextView tvStayDates;

  private QuickCalendarLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btCalendarConfirm, @NonNull TextView btnCalendarConfirm,
      @NonNull CalendarPickerView calendarView, @NonNull ConstraintLayout clCalendarContainer,
      @NonNull ConstraintLayout clCalendarLayoutHeader,
      @NonNull ConstraintLayout llBtnCalendarConfirm, @NonNull TextView tvCalendarNightsCount,
      @NonNull TextView tvStayDates) {
    this.rootView = rootView;
    this.btCalendarConfirm = btCalendarConfirm;
    this.btnCalendarConfirm = btnCalendarConfirm;
    this.calendarView = calendarView;
    this.clCalendarContainer = clCalendarContainer;
    this.clCalendarLayoutHeader = clCalendarLayoutHeader;
    this.llBtnCalendarConfirm = llBtnCalendarConfirm;
    this.tvCalendarNightsCount = tvCalendarNightsCount;
    this.tvStayDates = tvStayDates;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickCalendarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickCalendarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater, so the call returns the inflated root
    // itself; addView below attaches it and needs parent to be non-null.
    View root = inflater.inflate(R.layout.quick_calendar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickCalendarLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // bt_calendar_confirm and btn_calendar_confirm are separate ids, and both must be present
      // for bind to succeed.
      id = R.id.bt_calendar_confirm;
      TextView btCalendarConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btCalendarConfirm == null) {
        break missingId;
      }

      id = R.id.btn_calendar_confirm;
      TextView btnCalendarConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnCalendarConfirm == null) {
        break missingId;
      }

      id = R.id.calendar_view;
      // The generic result is cast to the declared type of the variable, so a view under this id
      // that is not a CalendarPickerView fails with ClassCastException instead of the missing-id
      // error.
      CalendarPickerView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      // The container is the root itself, because findChildViewById never returns the view it is
      // called on.
      ConstraintLayout clCalendarContainer = (ConstraintLayout) rootView;

      id = R.id.cl_calendar_layout_header;
      ConstraintLayout clCalendarLayoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (clCalendarLayoutHeader == null) {
        break missingId;
      }

      id = R.id.ll_btn_calendar_confirm;
      // Despite its ll prefix, this view must be a ConstraintLayout to satisfy the assignment.
      ConstraintLayout llBtnCalendarConfirm = ViewBindings.findChildViewById(rootView, id);
      if (llBtnCalendarConfirm == null) {
        break missingId;
      }

      // Example: if the first five lookups succeed and this id is absent, the block breaks with id
      // set to R.id.tv_calendar_nights_count, and tv_stay_dates is never looked up.
      id = R.id.tv_calendar_nights_count;
      TextView tvCalendarNightsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCalendarNightsCount == null) {
        break missingId;
      }

      id = R.id.tv_stay_dates;
      TextView tvStayDates = ViewBindings.findChildViewById(rootView, id);
      if (tvStayDates == null) {
        break missingId;
      }

      return new QuickCalendarLayoutBinding((ConstraintLayout) rootView, btCalendarConfirm,
          btnCalendarConfirm, calendarView, clCalendarContainer, clCalendarLayoutHeader,
          llBtnCalendarConfirm, tvCalendarNightsCount, tvStayDates);
    }
    // The resource name of the failed id is appended to the decoded message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("6cD").concat(missingId));
  }
}
