/*
 * Binds the upcoming reservation view pager layout, a FrameLayout root holding hotel, address,
 * check-in, check-out and divider views plus a RecyclerView, to one public field per view. Both
 * inflate overloads create the tree and hand its root to bind. bind looks up twenty-one child ids
 * in declaration order, stopping at the first miss. It then either passes every found view to the
 * private constructor or throws a NullPointerException that names the missing resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.build.R;

import app.strings.StringDecoder;

public final class UpcomingReservationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Address block container; txtHotelAddress and imgLocationIcon are looked up separately by their
   * own ids, not through this layout.
   */
  @NonNull
  public final ConstraintLayout addressLayout;

  /**
   * Container for the check-in and check-out text groups; each text view inside is still found by
   * its own id from the root.
   */
  @NonNull
  public final RelativeLayout checkInOutLayout;

  @NonNull
  public final TextView guestServicesHeaderDescription;

  /**
   * Declared as plain View, so any widget type carrying this id satisfies the lookup; the same
   * holds for horizontalLineTwo and viewLineDivider.
   */
  @NonNull
  public final View horizontalLineOne;

  @NonNull
  public final View horizontalLineTwo;

  @NonNull
  public final ImageView imgImageLogo;

  @NonNull
  public final ImageView imgLocationIcon;

  @NonNull
  public final RecyclerView recyclerViewUpcomingReservations;

  /**
   * Check-in label, followed by four fields that hold the day, month-year, time and week name as
   * separate text views.
   */
  @NonNull
  public final TextView textCheckIn;

  @NonNull
  public final TextView textCheckInDay;

  @NonNull
  public final TextView textCheckInMonthYear;

  @NonNull
  public final TextView textCheckInTime;

  @NonNull
  public final TextView textCheckInWeekName;

  /**
   * Check-out label and its four parts mirror the check-in group field for field.
   */
  @NonNull
  public final TextView textCheckOut;

  @NonNull
  public final TextView textCheckOutDay;

  @NonNull
  public final TextView textCheckOutMonthYear;

  @NonNull
  public final TextView textCheckOutTime;

  @NonNull
  public final TextView textCheckOutWeekName;

  @NonNull
  public final TextView textHotelName;

  @NonNull
  public final TextView txtHotelAddress;

  @NonNull
  public final View viewLineDivider;

  /**
   * Parameters follow the lookup order in bind; adding a view means updating the field list, this
   * signature, the assignments and the lookup sequence together.
   */
  private UpcomingReservationBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout addressLayout, @NonNull RelativeLayout checkInOutLayout,
      @NonNull TextView guestServicesHeaderDescription, @NonNull View horizontalLineOne,
      @NonNull View horizontalLineTwo, @NonNull ImageView imgImageLogo,
      @NonNull ImageView imgLocationIcon, @NonNull RecyclerView recyclerViewUpcomingReservations,
      @NonNull TextView textCheckIn, @NonNull TextView textCheckInDay,
      @NonNull TextView textCheckInMonthYear, @NonNull TextView textCheckInTime,
      @NonNull TextView textCheckInWeekName, @NonNull TextView textCheckOut,
      @NonNull TextView textCheckOutDay, @NonNull TextView textCheckOutMonthYear,
      @NonNull TextView textCheckOutTime, @NonNull TextView textCheckOutWeekName,
      @NonNull TextView textHotelName, @NonNull TextView txtHotelAddress,
      @NonNull View viewLineDivider) {
    this.rootView = rootView;
    this.addressLayout = addressLayout;
    this.checkInOutLayout = checkInOutLayout;
    this.guestServicesHeaderDescription = guestServicesHeaderDescription;
    this.horizontalLineOne = horizontalLineOne;
    this.horizontalLineTwo = horizontalLineTwo;
    this.imgImageLogo = imgImageLogo;
    this.imgLocationIcon = imgLocationIcon;
    this.recyclerViewUpcomingReservations = recyclerViewUpcomingReservations;
    this.textCheckIn = textCheckIn;
    this.textCheckInDay = textCheckInDay;
    this.textCheckInMonthYear = textCheckInMonthYear;
    this.textCheckInTime = textCheckInTime;
    this.textCheckInWeekName = textCheckInWeekName;
    this.textCheckOut = textCheckOut;
    this.textCheckOutDay = textCheckOutDay;
    this.textCheckOutMonthYear = textCheckOutMonthYear;
    this.textCheckOutTime = textCheckOutTime;
    this.textCheckOutWeekName = textCheckOutWeekName;
    this.textHotelName = textHotelName;
    this.txtHotelAddress = txtHotelAddress;
    this.viewLineDivider = viewLineDivider;
  }

  /**
   * Returns the FrameLayout root that bind received and cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpcomingReservationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpcomingReservationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent only shapes layout parameters; the addView below
    // attaches, and fails with a NullPointerException if attachToParent is true and parent is
    // null.
    View root = inflater.inflate(R.layout.fragment_upcoming_reservation_view_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpcomingReservationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // First of twenty-one lookups; id is reassigned before each one, so a break carries the id
      // of exactly the view that was absent.
      id = R.id.address_layout;
      ConstraintLayout addressLayout = ViewBindings.findChildViewById(rootView, id);
      if (addressLayout == null) {
        break missingId;
      }

      id = R.id.check_in_out_layout;
      RelativeLayout checkInOutLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkInOutLayout == null) {
        break missingId;
      }

      id = R.id.guest_services_header_description;
      TextView guestServicesHeaderDescription = ViewBindings.findChildViewById(rootView, id);
      if (guestServicesHeaderDescription == null) {
        break missingId;
      }

      id = R.id.horizontal_line_one;
      // The generic lookup casts to the declared local type; declaring View here means no
      // wrong-type cast can happen for this id.
      View horizontalLineOne = ViewBindings.findChildViewById(rootView, id);
      if (horizontalLineOne == null) {
        break missingId;
      }

      id = R.id.horizontal_line_two;
      View horizontalLineTwo = ViewBindings.findChildViewById(rootView, id);
      if (horizontalLineTwo == null) {
        break missingId;
      }

      id = R.id.img_image_logo;
      ImageView imgImageLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgImageLogo == null) {
        break missingId;
      }

      id = R.id.img_location_icon;
      ImageView imgLocationIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgLocationIcon == null) {
        break missingId;
      }

      // A missing recycler view stops bind before any check-in or check-out text is searched, so
      // later missing ids go unreported.
      id = R.id.recycler_view_upcoming_reservations;
      RecyclerView recyclerViewUpcomingReservations = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewUpcomingReservations == null) {
        break missingId;
      }

      // The check-in texts are checked in the same order as their fields; with textCheckInDay and
      // textCheckInTime both absent, the error names text_check_in_day.
      id = R.id.text_check_in;
      TextView textCheckIn = ViewBindings.findChildViewById(rootView, id);
      if (textCheckIn == null) {
        break missingId;
      }

      id = R.id.text_check_in_day;
      TextView textCheckInDay = ViewBindings.findChildViewById(rootView, id);
      if (textCheckInDay == null) {
        break missingId;
      }

      id = R.id.text_check_in_month_year;
      TextView textCheckInMonthYear = ViewBindings.findChildViewById(rootView, id);
      if (textCheckInMonthYear == null) {
        break missingId;
      }

      id = R.id.text_check_in_time;
      TextView textCheckInTime = ViewBindings.findChildViewById(rootView, id);
      if (textCheckInTime == null) {
        break missingId;
      }

      id = R.id.text_check_in_week_name;
      TextView textCheckInWeekName = ViewBindings.findChildViewById(rootView, id);
      if (textCheckInWeekName == null) {
        break missingId;
      }

      // Check-out lookups repeat the check-in pattern, one id per text view.
      id = R.id.text_check_out;
      TextView textCheckOut = ViewBindings.findChildViewById(rootView, id);
      if (textCheckOut == null) {
        break missingId;
      }

      id = R.id.text_check_out_day;
      TextView textCheckOutDay = ViewBindings.findChildViewById(rootView, id);
      if (textCheckOutDay == null) {
        break missingId;
      }

      id = R.id.text_check_out_month_year;
      TextView textCheckOutMonthYear = ViewBindings.findChildViewById(rootView, id);
      if (textCheckOutMonthYear == null) {
        break missingId;
      }

      id = R.id.text_check_out_time;
      TextView textCheckOutTime = ViewBindings.findChildViewById(rootView, id);
      if (textCheckOutTime == null) {
        break missingId;
      }

      id = R.id.text_check_out_week_name;
      TextView textCheckOutWeekName = ViewBindings.findChildViewById(rootView, id);
      if (textCheckOutWeekName == null) {
        break missingId;
      }

      id = R.id.text_hotel_name;
      TextView textHotelName = ViewBindings.findChildViewById(rootView, id);
      if (textHotelName == null) {
        break missingId;
      }

      id = R.id.txt_hotel_address;
      TextView txtHotelAddress = ViewBindings.findChildViewById(rootView, id);
      if (txtHotelAddress == null) {
        break missingId;
      }

      // Last lookup; passing it means all twenty-one views exist under the root.
      id = R.id.view_line_divider;
      View viewLineDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewLineDivider == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root and throws ClassCastException otherwise, even though
      // every child lookup succeeded.
      return new UpcomingReservationBinding((FrameLayout) rootView, addressLayout, checkInOutLayout,
          guestServicesHeaderDescription, horizontalLineOne, horizontalLineTwo, imgImageLogo,
          imgLocationIcon, recyclerViewUpcomingReservations, textCheckIn, textCheckInDay,
          textCheckInMonthYear, textCheckInTime, textCheckInWeekName, textCheckOut, textCheckOutDay,
          textCheckOutMonthYear, textCheckOutTime, textCheckOutWeekName, textHotelName,
          txtHotelAddress, viewLineDivider);
    }
    // Only a break reaches here; the failed id is turned into its resource name and appended after
    // a decoded message prefix.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("6cp").concat(resourceName));
  }
}
