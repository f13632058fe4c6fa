/*
 * Binds the my-stay screen layout to typed, final references to 54 of its child views, so callers
 * can reach them without their own findViewById calls. Either inflate overload inflates the
 * fragment_my_stay layout and passes its root to bind. bind looks up each child by id in a fixed
 * order and stops at the first one it cannot find. When a lookup fails, bind throws with that
 * view's resource name. When all succeed, bind passes every view to the private constructor, so a
 * binding exists only when all fields are non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.build.R;

import app.strings.StringDecoder;

/**
 * Instances are set once and never change which views they point to. The views themselves stay
 * mutable, and this class sets no text, listeners or adapters on them.
 */
public final class MyStayBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. bind casts the inflated root to
   * ConstraintLayout, so the layout's top-level element must be that class for binding to succeed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCancelAllRooms;

  /**
   * The ConstraintLayout fields are containers found by id. Their child views are bound separately
   * below, each by its own lookup, not through these containers.
   */
  @NonNull
  public final ConstraintLayout clAddressLayoutNew;

  @NonNull
  public final ConstraintLayout clMyStayCheckInOutLayoutLeftNew;

  @NonNull
  public final ConstraintLayout clMyStayCheckInOutLayoutNew;

  @NonNull
  public final ConstraintLayout clMyStayCheckInOutLayoutRightNew;

  @NonNull
  public final ConstraintLayout clMyStayMainLayout;

  @NonNull
  public final ConstraintLayout clMyStayTitleLayoutNew;

  @NonNull
  public final ConstraintLayout clRoomComponent;

  @NonNull
  public final ConstraintLayout clTotalCostLayoutNew;

  /**
   * The ImageView fields come back from lookup with no image or click handling applied. Everything
   * shown on them is set by callers of this binding.
   */
  @NonNull
  public final ImageView imgCloseIcon;

  @NonNull
  public final ImageView imgDottedLineNew;

  @NonNull
  public final ImageView imgDottedLineTwoNew;

  @NonNull
  public final ImageView imgHotelImageLogoNew;

  @NonNull
  public final ImageView imgLocationIconNew;

  @NonNull
  public final ImageView imgTotalCostArrowIconNew;

  @NonNull
  public final ImageView imgViewAllRooms;

  /**
   * Typed as plain View, so any view class with this id satisfies the lookup. Only View methods
   * are available on it without a cast.
   */
  @NonNull
  public final View lineAddressDivider;

  @NonNull
  public final LinearLayout roomAmountLayoutNew;

  /**
   * Both RecyclerView fields are only located here. This class sets no layout manager or adapter
   * on either, so whoever uses the binding must supply them before items can appear.
   */
  @NonNull
  public final RecyclerView rvExcludedItemsNew;

  @NonNull
  public final RecyclerView rvRoomComponent;

  @NonNull
  public final ConstraintLayout totalsLayoutNew;

  /**
   * Every TextView field is assigned from a lookup that has already checked for null. Callers can
   * set text on any of them without a null check.
   */
  @NonNull
  public final TextView tvChargeTodayCostNew;

  @NonNull
  public final TextView tvChargeTodayNew;

  @NonNull
  public final TextView tvChargeUponArrivalCostNew;

  @NonNull
  public final TextView tvChargeUponArrivalNew;

  @NonNull
  public final TextView tvExcludedProductsCostNew;

  @NonNull
  public final TextView tvExcludedProductsTitleNew;

  @NonNull
  public final TextView tvMyStayPolicyTermsConditions;

  @NonNull
  public final TextView tvMyStayPolicyTermsConditionsDescription;

  @NonNull
  public final TextView tvMyStayVatPolicy;

  @NonNull
  public final TextView tvReservationAmount;

  @NonNull
  public final TextView tvTextCheckInDayNew;

  @NonNull
  public final TextView tvTextCheckInMonthYearNew;

  @NonNull
  public final TextView tvTextCheckInNew;

  @NonNull
  public final TextView tvTextCheckInTimeNew;

  @NonNull
  public final TextView tvTextCheckInWeekNameNew;

  @NonNull
  public final TextView tvTextCheckOutDayNew;

  @NonNull
  public final TextView tvTextCheckOutMonthYearNew;

  @NonNull
  public final TextView tvTextCheckOutNew;

  @NonNull
  public final TextView tvTextCheckOutTimeNew;

  @NonNull
  public final TextView tvTextCheckOutWeekNameNew;

  @NonNull
  public final TextView tvTextMyStay;

  @NonNull
  public final TextView tvTextTotalCostNew;

  @NonNull
  public final TextView tvTextTotalRoomCostNew;

  @NonNull
  public final TextView tvTotalRoomCostNew;

  @NonNull
  public final TextView tvViewAllRooms;

  @NonNull
  public final TextView txtConfirmationNumberNew;

  @NonNull
  public final TextView txtHotelAddressNew;

  @NonNull
  public final TextView txtHotelNameNew;

  @NonNull
  public final TextView txtRoomDetails;

  @NonNull
  public final TextView txtRoomDetailsDescription;

  @NonNull
  public final View viewHorizontalLineOneNew;

  @NonNull
  public final View viewHorizontalLineTwoNew;

  @NonNull
  public final View viewLineDividerNew;

  /**
   * Private, so bind is the only way to create an instance, and bind calls it only after all 54
   * lookups returned non-null views. Most parameters share the TextView type, so arguments are
   * matched purely by position.
   */
  private MyStayBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCancelAllRooms,
      @NonNull ConstraintLayout clAddressLayoutNew,
      @NonNull ConstraintLayout clMyStayCheckInOutLayoutLeftNew,
      @NonNull ConstraintLayout clMyStayCheckInOutLayoutNew,
      @NonNull ConstraintLayout clMyStayCheckInOutLayoutRightNew,
      @NonNull ConstraintLayout clMyStayMainLayout,
      @NonNull ConstraintLayout clMyStayTitleLayoutNew,
      @NonNull ConstraintLayout clRoomComponent,
      @NonNull ConstraintLayout clTotalCostLayoutNew, @NonNull ImageView imgCloseIcon,
      @NonNull ImageView imgDottedLineNew, @NonNull ImageView imgDottedLineTwoNew,
      @NonNull ImageView imgHotelImageLogoNew, @NonNull ImageView imgLocationIconNew,
      @NonNull ImageView imgTotalCostArrowIconNew, @NonNull ImageView imgViewAllRooms,
      @NonNull View lineAddressDivider, @NonNull LinearLayout roomAmountLayoutNew,
      @NonNull RecyclerView rvExcludedItemsNew, @NonNull RecyclerView rvRoomComponent,
      @NonNull ConstraintLayout totalsLayoutNew, @NonNull TextView tvChargeTodayCostNew,
      @NonNull TextView tvChargeTodayNew, @NonNull TextView tvChargeUponArrivalCostNew,
      @NonNull TextView tvChargeUponArrivalNew, @NonNull TextView tvExcludedProductsCostNew,
      @NonNull TextView tvExcludedProductsTitleNew,
      @NonNull TextView tvMyStayPolicyTermsConditions,
      @NonNull TextView tvMyStayPolicyTermsConditionsDescription,
      @NonNull TextView tvMyStayVatPolicy, @NonNull TextView tvReservationAmount,
      @NonNull TextView tvTextCheckInDayNew, @NonNull TextView tvTextCheckInMonthYearNew,
      @NonNull TextView tvTextCheckInNew, @NonNull TextView tvTextCheckInTimeNew,
      @NonNull TextView tvTextCheckInWeekNameNew, @NonNull TextView tvTextCheckOutDayNew,
      @NonNull TextView tvTextCheckOutMonthYearNew, @NonNull TextView tvTextCheckOutNew,
      @NonNull TextView tvTextCheckOutTimeNew, @NonNull TextView tvTextCheckOutWeekNameNew,
      @NonNull TextView tvTextMyStay, @NonNull TextView tvTextTotalCostNew,
      @NonNull TextView tvTextTotalRoomCostNew, @NonNull TextView tvTotalRoomCostNew,
      @NonNull TextView tvViewAllRooms, @NonNull TextView txtConfirmationNumberNew,
      @NonNull TextView txtHotelAddressNew, @NonNull TextView txtHotelNameNew,
      @NonNull TextView txtRoomDetails, @NonNull TextView txtRoomDetailsDescription,
      @NonNull View viewHorizontalLineOneNew, @NonNull View viewHorizontalLineTwoNew,
      @NonNull View viewLineDividerNew) {
    // Each field takes the parameter of the same name. If the call in bind listed two TextView
    // arguments in swapped order, it would still compile and would silently bind each field to the
    // other view.
    this.rootView = rootView;
    this.btnCancelAllRooms = btnCancelAllRooms;
    this.clAddressLayoutNew = clAddressLayoutNew;
    this.clMyStayCheckInOutLayoutLeftNew = clMyStayCheckInOutLayoutLeftNew;
    this.clMyStayCheckInOutLayoutNew = clMyStayCheckInOutLayoutNew;
    this.clMyStayCheckInOutLayoutRightNew = clMyStayCheckInOutLayoutRightNew;
    this.clMyStayMainLayout = clMyStayMainLayout;
    this.clMyStayTitleLayoutNew = clMyStayTitleLayoutNew;
    this.clRoomComponent = clRoomComponent;
    this.clTotalCostLayoutNew = clTotalCostLayoutNew;
    this.imgCloseIcon = imgCloseIcon;
    this.imgDottedLineNew = imgDottedLineNew;
    this.imgDottedLineTwoNew = imgDottedLineTwoNew;
    this.imgHotelImageLogoNew = imgHotelImageLogoNew;
    this.imgLocationIconNew = imgLocationIconNew;
    this.imgTotalCostArrowIconNew = imgTotalCostArrowIconNew;
    this.imgViewAllRooms = imgViewAllRooms;
    this.lineAddressDivider = lineAddressDivider;
    this.roomAmountLayoutNew = roomAmountLayoutNew;
    this.rvExcludedItemsNew = rvExcludedItemsNew;
    this.rvRoomComponent = rvRoomComponent;
    this.totalsLayoutNew = totalsLayoutNew;
    this.tvChargeTodayCostNew = tvChargeTodayCostNew;
    this.tvChargeTodayNew = tvChargeTodayNew;
    this.tvChargeUponArrivalCostNew = tvChargeUponArrivalCostNew;
    this.tvChargeUponArrivalNew = tvChargeUponArrivalNew;
    this.tvExcludedProductsCostNew = tvExcludedProductsCostNew;
    this.tvExcludedProductsTitleNew = tvExcludedProductsTitleNew;
    this.tvMyStayPolicyTermsConditions = tvMyStayPolicyTermsConditions;
    this.tvMyStayPolicyTermsConditionsDescription = tvMyStayPolicyTermsConditionsDescription;
    this.tvMyStayVatPolicy = tvMyStayVatPolicy;
    this.tvReservationAmount = tvReservationAmount;
    this.tvTextCheckInDayNew = tvTextCheckInDayNew;
    this.tvTextCheckInMonthYearNew = tvTextCheckInMonthYearNew;
    this.tvTextCheckInNew = tvTextCheckInNew;
    this.tvTextCheckInTimeNew = tvTextCheckInTimeNew;
    this.tvTextCheckInWeekNameNew = tvTextCheckInWeekNameNew;
    this.tvTextCheckOutDayNew = tvTextCheckOutDayNew;
    this.tvTextCheckOutMonthYearNew = tvTextCheckOutMonthYearNew;
    this.tvTextCheckOutNew = tvTextCheckOutNew;
    this.tvTextCheckOutTimeNew = tvTextCheckOutTimeNew;
    this.tvTextCheckOutWeekNameNew = tvTextCheckOutWeekNameNew;
    this.tvTextMyStay = tvTextMyStay;
    this.tvTextTotalCostNew = tvTextTotalCostNew;
    this.tvTextTotalRoomCostNew = tvTextTotalRoomCostNew;
    this.tvTotalRoomCostNew = tvTotalRoomCostNew;
    this.tvViewAllRooms = tvViewAllRooms;
    this.txtConfirmationNumberNew = txtConfirmationNumberNew;
    this.txtHotelAddressNew = txtHotelAddressNew;
    this.txtHotelNameNew = txtHotelNameNew;
    this.txtRoomDetails = txtRoomDetails;
    this.txtRoomDetailsDescription = txtRoomDetailsDescription;
    this.viewHorizontalLineOneNew = viewHorizontalLineOneNew;
    this.viewHorizontalLineTwoNew = viewHorizontalLineTwoNew;
    this.viewLineDividerNew = viewLineDividerNew;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false). With no parent, the inflater has no parent to
   * create layout params from, so the root's layout_ attributes take effect only once some
   * container adds it.
   */
  @NonNull
  public static MyStayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyStayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always passes false for attachToRoot, even when the caller wants attachment. With true, the
    // inflater would return the parent instead of the layout's own root, and the cast in bind
    // would fail. Passing parent still lets the inflater build layout params for the root.
    View root = inflater.inflate(R.layout.fragment_my_stay, parent, false);
    // Attachment is done by hand so that root keeps pointing at the inflated layout root rather
    // than at parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment. If a required view is missing, the exception is thrown while
    // the root is already a child of parent.
    return bind(root);
  }

  @NonNull
  public static MyStayBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so it holds the id that was being searched when the labeled
    // block is left. The code after the block relies on this to report which view was absent.
    int id;
    // Leaving this block by break skips the return and falls through to the throw below. The only
    // normal exit from bind is the return at the end of the block.
    missingId: {
      // Lookups run strictly in this order, and the first miss ends the search. For example, if
      // both img_close_icon and tv_my_stay_vat_policy are absent, the exception names
      // img_close_icon and the second is never checked.
      id = R.id.btn_cancel_all_rooms;
      // findChildViewById searches beneath rootView and returns null when nothing matches. Its
      // generic result is cast to the declared type on assignment, so a view with this id but a
      // different class raises ClassCastException rather than taking the null branch.
      Button btnCancelAllRooms = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelAllRooms == null) {
        break missingId;
      }

      // Each remaining step repeats the same pattern: record the id, look it up, and break out of
      // the block on null. Adding a view means adding a step here, a field, a constructor
      // parameter and an argument in the final call, all in matching positions.
      id = R.id.cl_address_layout_new;
      ConstraintLayout clAddressLayoutNew = ViewBindings.findChildViewById(rootView, id);
      if (clAddressLayoutNew == null) {
        break missingId;
      }

      id = R.id.cl_my_stay_check_in_out_layout_left_new;
      ConstraintLayout clMyStayCheckInOutLayoutLeftNew = ViewBindings.findChildViewById(rootView, id);
      if (clMyStayCheckInOutLayoutLeftNew == null) {
        break missingId;
      }

      id = R.id.cl_my_stay_check_in_out_layout_new;
      ConstraintLayout clMyStayCheckInOutLayoutNew = ViewBindings.findChildViewById(rootView, id);
      if (clMyStayCheckInOutLayoutNew == null) {
        break missingId;
      }

      id = R.id.cl_my_stay_check_in_out_layout_right_new;
      ConstraintLayout clMyStayCheckInOutLayoutRightNew = ViewBindings.findChildViewById(rootView, id);
      if (clMyStayCheckInOutLayoutRightNew == null) {
        break missingId;
      }

      id = R.id.cl_my_stay_main_layout;
      ConstraintLayout clMyStayMainLayout = ViewBindings.findChildViewById(rootView, id);
      if (clMyStayMainLayout == null) {
        break missingId;
      }

      id = R.id.cl_my_stay_title_layout_new;
      ConstraintLayout clMyStayTitleLayoutNew = ViewBindings.findChildViewById(rootView, id);
      if (clMyStayTitleLayoutNew == null) {
        break missingId;
      }

      id = R.id.cl_room_component;
      ConstraintLayout clRoomComponent = ViewBindings.findChildViewById(rootView, id);
      if (clRoomComponent == null) {
        break missingId;
      }

      id = R.id.cl_total_cost_layout_new;
      ConstraintLayout clTotalCostLayoutNew = ViewBindings.findChildViewById(rootView, id);
      if (clTotalCostLayoutNew == null) {
        break missingId;
      }

      // If several views in the layout share an id, the lookup yields whichever match the search
      // reaches first. That may not be the one a caller expects.
      id = R.id.img_close_icon;
      ImageView imgCloseIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgCloseIcon == null) {
        break missingId;
      }

      id = R.id.img_dotted_line_new;
      ImageView imgDottedLineNew = ViewBindings.findChildViewById(rootView, id);
      if (imgDottedLineNew == null) {
        break missingId;
      }

      id = R.id.img_dotted_line_two_new;
      ImageView imgDottedLineTwoNew = ViewBindings.findChildViewById(rootView, id);
      if (imgDottedLineTwoNew == null) {
        break missingId;
      }

      id = R.id.img_hotel_image_logo_new;
      ImageView imgHotelImageLogoNew = ViewBindings.findChildViewById(rootView, id);
      if (imgHotelImageLogoNew == null) {
        break missingId;
      }

      id = R.id.img_location_icon_new;
      ImageView imgLocationIconNew = ViewBindings.findChildViewById(rootView, id);
      if (imgLocationIconNew == null) {
        break missingId;
      }

      id = R.id.img_total_cost_arrow_icon_new;
      ImageView imgTotalCostArrowIconNew = ViewBindings.findChildViewById(rootView, id);
      if (imgTotalCostArrowIconNew == null) {
        break missingId;
      }

      id = R.id.img_view_all_rooms;
      ImageView imgViewAllRooms = ViewBindings.findChildViewById(rootView, id);
      if (imgViewAllRooms == null) {
        break missingId;
      }

      // Any view class is accepted here because the target is a plain View. The same holds for the
      // three View-typed lookups at the end.
      id = R.id.line_address_divider;
      View lineAddressDivider = ViewBindings.findChildViewById(rootView, id);
      if (lineAddressDivider == null) {
        break missingId;
      }

      // Declared as LinearLayout, so the layout element with this id must be a LinearLayout or a
      // subclass. Anything else fails the cast at assignment.
      id = R.id.room_amount_layout_new;
      LinearLayout roomAmountLayoutNew = ViewBindings.findChildViewById(rootView, id);
      if (roomAmountLayoutNew == null) {
        break missingId;
      }

      // The two RecyclerView lookups succeed only if the layout uses RecyclerView or a subclass of
      // it for these ids.
      id = R.id.rv_excluded_items_new;
      RecyclerView rvExcludedItemsNew = ViewBindings.findChildViewById(rootView, id);
      if (rvExcludedItemsNew == null) {
        break missingId;
      }

      id = R.id.rv_room_component;
      RecyclerView rvRoomComponent = ViewBindings.findChildViewById(rootView, id);
      if (rvRoomComponent == null) {
        break missingId;
      }

      // Although its name lacks the cl prefix, this container is bound as a ConstraintLayout like
      // the other layout fields.
      id = R.id.totals_layout_new;
      ConstraintLayout totalsLayoutNew = ViewBindings.findChildViewById(rootView, id);
      if (totalsLayoutNew == null) {
        break missingId;
      }

      id = R.id.tv_charge_today_cost_new;
      TextView tvChargeTodayCostNew = ViewBindings.findChildViewById(rootView, id);
      if (tvChargeTodayCostNew == null) {
        break missingId;
      }

      id = R.id.tv_charge_today_new;
      TextView tvChargeTodayNew = ViewBindings.findChildViewById(rootView, id);
      if (tvChargeTodayNew == null) {
        break missingId;
      }

      id = R.id.tv_charge_upon_arrival_cost_new;
      TextView tvChargeUponArrivalCostNew = ViewBindings.findChildViewById(rootView, id);
      if (tvChargeUponArrivalCostNew == null) {
        break missingId;
      }

      id = R.id.tv_charge_upon_arrival_new;
      TextView tvChargeUponArrivalNew = ViewBindings.findChildViewById(rootView, id);
      if (tvChargeUponArrivalNew == null) {
        break missingId;
      }

      id = R.id.tv_excluded_products_cost_new;
      TextView tvExcludedProductsCostNew = ViewBindings.findChildViewById(rootView, id);
      if (tvExcludedProductsCostNew == null) {
        break missingId;
      }

      id = R.id.tv_excluded_products_title_new;
      TextView tvExcludedProductsTitleNew = ViewBindings.findChildViewById(rootView, id);
      if (tvExcludedProductsTitleNew == null) {
        break missingId;
      }

      id = R.id.tv_my_stay_policy_terms_conditions;
      TextView tvMyStayPolicyTermsConditions = ViewBindings.findChildViewById(rootView, id);
      if (tvMyStayPolicyTermsConditions == null) {
        break missingId;
      }

      id = R.id.tv_my_stay_policy_terms_conditions_description;
      TextView tvMyStayPolicyTermsConditionsDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvMyStayPolicyTermsConditionsDescription == null) {
        break missingId;
      }

      id = R.id.tv_my_stay_vat_policy;
      TextView tvMyStayVatPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvMyStayVatPolicy == null) {
        break missingId;
      }

      id = R.id.tv_reservation_amount;
      TextView tvReservationAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvReservationAmount == null) {
        break missingId;
      }

      // The check-in group is five TextViews, looked up one by one. The check-out group further
      // down mirrors them, and a missing member of either group stops binding.
      id = R.id.tv_text_check_in_day_new;
      TextView tvTextCheckInDayNew = ViewBindings.findChildViewById(rootView, id);
      if (tvTextCheckInDayNew == null) {
        break missingId;
      }

      id = R.id.tv_text_check_in_month_year_new;
      TextView tvTextCheckInMonthYearNew = ViewBindings.findChildViewById(rootView, id);
      if (tvTextCheckInMonthYearNew == null) {
        break missingId;
      }

      id = R.id.tv_text_check_in_new;
      TextView tvTextCheckInNew = ViewBindings.findChildViewById(rootView, id);
      if (tvTextCheckInNew == null) {
        break missingId;
      }

      id = R.id.tv_text_check_in_time_new;
      TextView tvTextCheckInTimeNew = ViewBindings.findChildViewById(rootView, id);
      if (tvTextCheckInTimeNew == null) {
        break missingId;
      }

      id = R.id.tv_text_check_in_week_name_new;
      TextView tvTextCheckInWeekNameNew = ViewBindings.findChildViewById(rootView, id);
      if (tvTextCheckInWeekNameNew == null) {
        break missingId;
      }

      id = R.id.tv_text_check_out_day_new;
      TextView tvTextCheckOutDayNew = ViewBindings.findChildViewById(rootView, id);
      if (tvTextCheckOutDayNew == null) {
        break missingId;
      }

      id = R.id.tv_text_check_out_month_year_new;
      TextView tvTextCheckOutMonthYearNew = ViewBindings.findChildViewById(rootView, id);
      if (tvTextCheckOutMonthYearNew == null) {
        break missingId;
      }

      id = R.id.tv_text_check_out_new;
      TextView tvTextCheckOutNew = ViewBindings.findChildViewById(rootView, id);
      if (tvTextCheckOutNew == null) {
        break missingId;
      }

      id = R.id.tv_text_check_out_time_new;
      TextView tvTextCheckOutTimeNew = ViewBindings.findChildViewById(rootView, id);
      if (tvTextCheckOutTimeNew == null) {
        break missingId;
      }

      id = R.id.tv_text_check_out_week_name_new;
      TextView tvTextCheckOutWeekNameNew = ViewBindings.findChildViewById(rootView, id);
      if (tvTextCheckOutWeekNameNew == null) {
        break missingId;
      }

      // From here on, the lookups cover the remaining labels and values, then the hotel and room
      // text.
      id = R.id.tv_text_my_stay;
      TextView tvTextMyStay = ViewBindings.findChildViewById(rootView, id);
      if (tvTextMyStay == null) {
        break missingId;
      }

      id = R.id.tv_text_total_cost_new;
      TextView tvTextTotalCostNew = ViewBindings.findChildViewById(rootView, id);
      if (tvTextTotalCostNew == null) {
        break missingId;
      }

      id = R.id.tv_text_total_room_cost_new;
      TextView tvTextTotalRoomCostNew = ViewBindings.findChildViewById(rootView, id);
      if (tvTextTotalRoomCostNew == null) {
        break missingId;
      }

      id = R.id.tv_total_room_cost_new;
      TextView tvTotalRoomCostNew = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalRoomCostNew == null) {
        break missingId;
      }

      id = R.id.tv_view_all_rooms;
      TextView tvViewAllRooms = ViewBindings.findChildViewById(rootView, id);
      if (tvViewAllRooms == null) {
        break missingId;
      }

      // Each of these text lookups fails independently. The first one missing in this order is the
      // one named in the exception.
      id = R.id.txt_confirmation_number_new;
      TextView txtConfirmationNumberNew = ViewBindings.findChildViewById(rootView, id);
      if (txtConfirmationNumberNew == null) {
        break missingId;
      }

      id = R.id.txt_hotel_address_new;
      TextView txtHotelAddressNew = ViewBindings.findChildViewById(rootView, id);
      if (txtHotelAddressNew == null) {
        break missingId;
      }

      id = R.id.txt_hotel_name_new;
      TextView txtHotelNameNew = ViewBindings.findChildViewById(rootView, id);
      if (txtHotelNameNew == null) {
        break missingId;
      }

      id = R.id.txt_room_details;
      TextView txtRoomDetails = ViewBindings.findChildViewById(rootView, id);
      if (txtRoomDetails == null) {
        break missingId;
      }

      id = R.id.txt_room_details_description;
      TextView txtRoomDetailsDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtRoomDetailsDescription == null) {
        break missingId;
      }

      // The last three lookups use the plain View type, so they accept whatever view class carries
      // each id.
      id = R.id.view_horizontal_line_one_new;
      View viewHorizontalLineOneNew = ViewBindings.findChildViewById(rootView, id);
      if (viewHorizontalLineOneNew == null) {
        break missingId;
      }

      id = R.id.view_horizontal_line_two_new;
      View viewHorizontalLineTwoNew = ViewBindings.findChildViewById(rootView, id);
      if (viewHorizontalLineTwoNew == null) {
        break missingId;
      }

      // This is the final check. Getting past it means all 54 lookups returned a view.
      id = R.id.view_line_divider_new;
      View viewLineDividerNew = ViewBindings.findChildViewById(rootView, id);
      if (viewLineDividerNew == null) {
        break missingId;
      }

      // The root cast happens only after every child was found. A root that is not a
      // ConstraintLayout therefore surfaces as ClassCastException, never as the missing-view
      // exception below. Arguments follow the constructor's parameter order exactly.
      return new MyStayBinding((ConstraintLayout) rootView, btnCancelAllRooms, clAddressLayoutNew,
          clMyStayCheckInOutLayoutLeftNew, clMyStayCheckInOutLayoutNew,
          clMyStayCheckInOutLayoutRightNew, clMyStayMainLayout, clMyStayTitleLayoutNew, clRoomComponent,
          clTotalCostLayoutNew, imgCloseIcon, imgDottedLineNew, imgDottedLineTwoNew,
          imgHotelImageLogoNew, imgLocationIconNew, imgTotalCostArrowIconNew, imgViewAllRooms,
          lineAddressDivider, roomAmountLayoutNew, rvExcludedItemsNew, rvRoomComponent, totalsLayoutNew,
          tvChargeTodayCostNew, tvChargeTodayNew, tvChargeUponArrivalCostNew, tvChargeUponArrivalNew,
          tvExcludedProductsCostNew, tvExcludedProductsTitleNew, tvMyStayPolicyTermsConditions,
          tvMyStayPolicyTermsConditionsDescription, tvMyStayVatPolicy, tvReservationAmount,
          tvTextCheckInDayNew, tvTextCheckInMonthYearNew, tvTextCheckInNew, tvTextCheckInTimeNew,
          tvTextCheckInWeekNameNew, tvTextCheckOutDayNew, tvTextCheckOutMonthYearNew, tvTextCheckOutNew,
          tvTextCheckOutTimeNew, tvTextCheckOutWeekNameNew, tvTextMyStay, tvTextTotalCostNew,
          tvTextTotalRoomCostNew, tvTotalRoomCostNew, tvViewAllRooms, txtConfirmationNumberNew,
          txtHotelAddressNew, txtHotelNameNew, txtRoomDetails, txtRoomDetailsDescription,
          viewHorizontalLineOneNew, viewHorizontalLineTwoNew, viewLineDividerNew);
    }
    // Reached only through a break, with id still holding the failed lookup. getResourceName turns
    // that numeric id into its full resource name, so the message names the view rather than a
    // bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is a decoded prefix followed by the resource name. NullPointerException is used
    // to signal that a required view was not present in the inflated hierarchy.
    throw new NullPointerException(StringDecoder.decode("6cg").concat(missingId));
  }
}
