/*
 * Wraps R.layout.fragment_room_details_item, a ConstraintLayout root holding forty-nine named
 * child views of various types. Callers either inflate the layout through an inflate overload or
 * pass an existing root to bind; both routes end in bind. bind looks up every child by id in a
 * fixed order, casts each one to its declared type, and builds the binding only if all lookups
 * succeed. The result exposes the root through getRoot and each child as a public final field, so
 * callers reach views without repeated findViewById calls.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import app.build.R;

import app.strings.StringDecoder;

/**
 * Instances come only from bind, through the private constructor, so every field is set exactly
 * once from a lookup that succeeded. The fields are final, but the views they point to stay
 * mutable, and callers change them through these references.
 */
public final class RoomDetailsItemBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot, which satisfies ViewBinding. bind casts the root it is
   * given to ConstraintLayout, so this is always the exact object passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The four Barrier fields are filled by the first four lookups in bind, in the order br_one,
   * br_three, br_top, br_two. That is alphabetical by field name, not the order the fields appear
   * to be numbered.
   */
  @NonNull
  public final Barrier brOne;

  @NonNull
  public final Barrier brThree;

  @NonNull
  public final Barrier brTop;

  @NonNull
  public final Barrier brTwo;

  /**
   * Both buttons are typed Button, so the views with ids btn_cancel_room and btn_modify_room in
   * the layout must be Button or a subclass, or bind fails with a ClassCastException.
   */
  @NonNull
  public final Button btnCancelRoom;

  @NonNull
  public final Button btnModifyRoom;

  @NonNull
  public final ConstraintLayout clRoomDetailsContentLayout;

  @NonNull
  public final ConstraintLayout clTotalCostLayout;

  /**
   * Despite the cv prefix this field is typed ConstraintLayout, while cvLayout below is a
   * CardView. bind casts to each declared type, so the views behind the two ids must match these
   * different types.
   */
  @NonNull
  public final ConstraintLayout cvCancelledLayout;

  @NonNull
  public final CardView cvLayout;

  /**
   * The type comes from the imported com.tbuonomo.viewpagerdotsindicator library, so the layout
   * needs that library's WormDotsIndicator under this id.
   */
  @NonNull
  public final WormDotsIndicator diRoomDetailsIndicator;

  /**
   * Unlike the other ids, this one is camelCase in the resource (R.id.idPolicyContainer), so the
   * field name matches the id exactly rather than being converted from snake_case.
   */
  @NonNull
  public final LinearLayout idPolicyContainer;

  @NonNull
  public final ImageView imgDottedLine;

  @NonNull
  public final ImageView imgDottedLineTwo;

  @NonNull
  public final ImageView imgHotelPolicy;

  @NonNull
  public final ImageView imgTotalCostArrowIcon;

  /**
   * Typed as plain View, so the lookup accepts any view under line_view and never fails on a cast.
   * Callers get only View methods without casting it themselves.
   */
  @NonNull
  public final View lineView;

  @NonNull
  public final NestedScrollView nsRoomDetailsLayout;

  /**
   * The two RecyclerView fields are looked up one after the other in bind; excluded items comes
   * first because the names sort that way.
   */
  @NonNull
  public final RecyclerView rvRoomDetailsExcludedItems;

  @NonNull
  public final RecyclerView rvRoomDetailsPriceBreakDown;

  @NonNull
  public final TextView textHotelPolicies;

  @NonNull
  public final ConstraintLayout totalsLayout;

  @NonNull
  public final TextView tvBedNumberText;

  @NonNull
  public final TextView tvChargeToday;

  @NonNull
  public final TextView tvChargeTodayCost;

  @NonNull
  public final TextView tvChargeUponArrival;

  @NonNull
  public final TextView tvChargeUponArrivalCost;

  @NonNull
  public final TextView tvFeeChargedUponArrival;

  @NonNull
  public final TextView tvFeeChargedUponArrivalText;

  @NonNull
  public final TextView tvMyStayVatPolicy;

  @NonNull
  public final TextView tvPolicyTermsConditions;

  @NonNull
  public final TextView tvPolicyTermsConditionsDescription;

  @NonNull
  public final TextView tvRoomAmount;

  @NonNull
  public final TextView tvRoomAmountCurrencyText;

  @NonNull
  public final TextView tvRoomAmountText;

  @NonNull
  public final TextView tvRoomDescription;

  @NonNull
  public final TextView tvRoomDetailsFlexibleRate;

  @NonNull
  public final TextView tvRoomNumberText;

  @NonNull
  public final TextView tvRoomTypeText;

  @NonNull
  public final TextView tvTextTotalCost;

  @NonNull
  public final TextView tvTextTotalRoomCost;

  @NonNull
  public final TextView tvTotalRoomCost;

  @NonNull
  public final TextView txtCancellationDate;

  @NonNull
  public final TextView txtCancellationDateText;

  @NonNull
  public final TextView txtCancellationNumber;

  @NonNull
  public final TextView txtCancellationNumberText;

  @NonNull
  public final TextView txtCancelledText;

  @NonNull
  public final TextView txtReservationNonRefundable;

  /**
   * This is the last lookup bind performs, so a missing vp_room_details_images is reported only
   * when every earlier view was found.
   */
  @NonNull
  public final ViewPager vpRoomDetailsImages;

  private RoomDetailsItemBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier brOne,
      @NonNull Barrier brThree, @NonNull Barrier brTop, @NonNull Barrier brTwo,
      @NonNull Button btnCancelRoom, @NonNull Button btnModifyRoom,
      @NonNull ConstraintLayout clRoomDetailsContentLayout,
      @NonNull ConstraintLayout clTotalCostLayout, @NonNull ConstraintLayout cvCancelledLayout,
      @NonNull CardView cvLayout, @NonNull WormDotsIndicator diRoomDetailsIndicator,
      @NonNull LinearLayout idPolicyContainer, @NonNull ImageView imgDottedLine,
      @NonNull ImageView imgDottedLineTwo, @NonNull ImageView imgHotelPolicy,
      @NonNull ImageView imgTotalCostArrowIcon, @NonNull View lineView,
      @NonNull NestedScrollView nsRoomDetailsLayout,
      @NonNull RecyclerView rvRoomDetailsExcludedItems,
      @NonNull RecyclerView rvRoomDetailsPriceBreakDown, @NonNull TextView textHotelPolicies,
      @NonNull ConstraintLayout totalsLayout, @NonNull TextView tvBedNumberText,
      @NonNull TextView tvChargeToday, @NonNull TextView tvChargeTodayCost,
      @NonNull TextView tvChargeUponArrival, @NonNull TextView tvChargeUponArrivalCost,
      @NonNull TextView tvFeeChargedUponArrival, @NonNull TextView tvFeeChargedUponArrivalText,
      @NonNull TextView tvMyStayVatPolicy, @NonNull TextView tvPolicyTermsConditions,
      @NonNull TextView tvPolicyTermsConditionsDescription, @NonNull TextView tvRoomAmount,
      @NonNull TextView tvRoomAmountCurrencyText, @NonNull TextView tvRoomAmountText,
      @NonNull TextView tvRoomDescription, @NonNull TextView tvRoomDetailsFlexibleRate,
      @NonNull TextView tvRoomNumberText, @NonNull TextView tvRoomTypeText,
      @NonNull TextView tvTextTotalCost, @NonNull TextView tvTextTotalRoomCost,
      @NonNull TextView tvTotalRoomCost, @NonNull TextView txtCancellationDate,
      @NonNull TextView txtCancellationDateText, @NonNull TextView txtCancellationNumber,
      @NonNull TextView txtCancellationNumberText, @NonNull TextView txtCancelledText,
      @NonNull TextView txtReservationNonRefundable, @NonNull ViewPager vpRoomDetailsImages) {
    this.rootView = rootView;
    this.brOne = brOne;
    this.brThree = brThree;
    this.brTop = brTop;
    this.brTwo = brTwo;
    this.btnCancelRoom = btnCancelRoom;
    this.btnModifyRoom = btnModifyRoom;
    this.clRoomDetailsContentLayout = clRoomDetailsContentLayout;
    this.clTotalCostLayout = clTotalCostLayout;
    this.cvCancelledLayout = cvCancelledLayout;
    this.cvLayout = cvLayout;
    this.diRoomDetailsIndicator = diRoomDetailsIndicator;
    this.idPolicyContainer = idPolicyContainer;
    this.imgDottedLine = imgDottedLine;
    this.imgDottedLineTwo = imgDottedLineTwo;
    this.imgHotelPolicy = imgHotelPolicy;
    this.imgTotalCostArrowIcon = imgTotalCostArrowIcon;
    this.lineView = lineView;
    this.nsRoomDetailsLayout = nsRoomDetailsLayout;
    this.rvRoomDetailsExcludedItems = rvRoomDetailsExcludedItems;
    this.rvRoomDetailsPriceBreakDown = rvRoomDetailsPriceBreakDown;
    this.textHotelPolicies = textHotelPolicies;
    this.totalsLayout = totalsLayout;
    this.tvBedNumberText = tvBedNumberText;
    this.tvChargeToday = tvChargeToday;
    this.tvChargeTodayCost = tvChargeTodayCost;
    this.tvChargeUponArrival = tvChargeUponArrival;
    this.tvChargeUponArrivalCost = tvChargeUponArrivalCost;
    this.tvFeeChargedUponArrival = tvFeeChargedUponArrival;
    this.tvFeeChargedUponArrivalText = tvFeeChargedUponArrivalText;
    this.tvMyStayVatPolicy = tvMyStayVatPolicy;
    this.tvPolicyTermsConditions = tvPolicyTermsConditions;
    this.tvPolicyTermsConditionsDescription = tvPolicyTermsConditionsDescription;
    this.tvRoomAmount = tvRoomAmount;
    this.tvRoomAmountCurrencyText = tvRoomAmountCurrencyText;
    this.tvRoomAmountText = tvRoomAmountText;
    this.tvRoomDescription = tvRoomDescription;
    this.tvRoomDetailsFlexibleRate = tvRoomDetailsFlexibleRate;
    this.tvRoomNumberText = tvRoomNumberText;
    this.tvRoomTypeText = tvRoomTypeText;
    this.tvTextTotalCost = tvTextTotalCost;
    this.tvTextTotalRoomCost = tvTextTotalRoomCost;
    this.tvTotalRoomCost = tvTotalRoomCost;
    this.txtCancellationDate = txtCancellationDate;
    this.txtCancellationDateText = txtCancellationDateText;
    this.txtCancellationNumber = txtCancellationNumber;
    this.txtCancellationNumberText = txtCancellationNumberText;
    this.txtCancelledText = txtCancelledText;
    this.txtReservationNonRefundable = txtReservationNonRefundable;
    this.vpRoomDetailsImages = vpRoomDetailsImages;
  }

  /**
   * The return type is narrowed from View to ConstraintLayout, which is valid because bind casts
   * the root before construction. Callers can use ConstraintLayout methods on the result without
   * casting it again.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Calls the three-argument overload with a null parent and no attach. The root then gets no
   * layout params from a parent, and the caller must add it to a hierarchy itself.
   */
  @NonNull
  public static RoomDetailsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true with a null parent would throw a NullPointerException on addView. With a
   * parent and attachToParent false, the view is sized from that parent but stays detached, which
   * suits callers that attach it later themselves.
   */
  @NonNull
  public static RoomDetailsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view, so it returns the inflated root
    // itself and not the parent. bind needs that root.
    View root = inflater.inflate(R.layout.fragment_room_details_item, parent, false);
    // The attach is done here by hand so the inflated root, not the parent, stays in root for
    // bind.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks that every expected child exists and has its declared type before building anything. It
   * works on a root from any source, for example a view already inflated elsewhere. The root
   * itself must be a ConstraintLayout or the cast in the return statement throws
   * ClassCastException.
   */
  @NonNull
  public static RoomDetailsItemBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. After a break it holds the first id that was not
    // found, which the error message then names.
    int id;
    // Labeled block: any failed lookup breaks out past the return and reaches the throw. For
    // example, if br_one and br_three are found but br_top is not, the break leaves id equal to
    // R.id.br_top, and no later lookup runs.
    missingId: {
      id = R.id.br_one;
      // findChildViewById is generic, so the assignment to Barrier inserts a cast. A view of the
      // wrong type under this id throws ClassCastException here, not the NullPointerException used
      // for missing views.
      Barrier brOne = ViewBindings.findChildViewById(rootView, id);
      if (brOne == null) {
        break missingId;
      }

      id = R.id.br_three;
      Barrier brThree = ViewBindings.findChildViewById(rootView, id);
      if (brThree == null) {
        break missingId;
      }

      id = R.id.br_top;
      Barrier brTop = ViewBindings.findChildViewById(rootView, id);
      if (brTop == null) {
        break missingId;
      }

      id = R.id.br_two;
      Barrier brTwo = ViewBindings.findChildViewById(rootView, id);
      if (brTwo == null) {
        break missingId;
      }

      id = R.id.btn_cancel_room;
      Button btnCancelRoom = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelRoom == null) {
        break missingId;
      }

      id = R.id.btn_modify_room;
      Button btnModifyRoom = ViewBindings.findChildViewById(rootView, id);
      if (btnModifyRoom == null) {
        break missingId;
      }

      id = R.id.cl_room_details_content_layout;
      ConstraintLayout clRoomDetailsContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (clRoomDetailsContentLayout == null) {
        break missingId;
      }

      id = R.id.cl_total_cost_layout;
      ConstraintLayout clTotalCostLayout = ViewBindings.findChildViewById(rootView, id);
      if (clTotalCostLayout == null) {
        break missingId;
      }

      id = R.id.cv_cancelled_layout;
      ConstraintLayout cvCancelledLayout = ViewBindings.findChildViewById(rootView, id);
      if (cvCancelledLayout == null) {
        break missingId;
      }

      id = R.id.cv_layout;
      CardView cvLayout = ViewBindings.findChildViewById(rootView, id);
      if (cvLayout == null) {
        break missingId;
      }

      id = R.id.di_room_details_indicator;
      WormDotsIndicator diRoomDetailsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (diRoomDetailsIndicator == null) {
        break missingId;
      }

      // The id here is the camelCase resource name, so a rename in the layout must match this
      // exact spelling.
      id = R.id.idPolicyContainer;
      LinearLayout idPolicyContainer = ViewBindings.findChildViewById(rootView, id);
      if (idPolicyContainer == null) {
        break missingId;
      }

      id = R.id.img_dotted_line;
      ImageView imgDottedLine = ViewBindings.findChildViewById(rootView, id);
      if (imgDottedLine == null) {
        break missingId;
      }

      id = R.id.img_dotted_line_two;
      ImageView imgDottedLineTwo = ViewBindings.findChildViewById(rootView, id);
      if (imgDottedLineTwo == null) {
        break missingId;
      }

      id = R.id.img_hotel_policy;
      ImageView imgHotelPolicy = ViewBindings.findChildViewById(rootView, id);
      if (imgHotelPolicy == null) {
        break missingId;
      }

      id = R.id.img_total_cost_arrow_icon;
      ImageView imgTotalCostArrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgTotalCostArrowIcon == null) {
        break missingId;
      }

      // With the View type no cast can fail here; only a missing id breaks out.
      id = R.id.line_view;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.ns_room_details_layout;
      NestedScrollView nsRoomDetailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (nsRoomDetailsLayout == null) {
        break missingId;
      }

      id = R.id.rv_room_details_excluded_items;
      RecyclerView rvRoomDetailsExcludedItems = ViewBindings.findChildViewById(rootView, id);
      if (rvRoomDetailsExcludedItems == null) {
        break missingId;
      }

      id = R.id.rv_room_details_price_break_down;
      RecyclerView rvRoomDetailsPriceBreakDown = ViewBindings.findChildViewById(rootView, id);
      if (rvRoomDetailsPriceBreakDown == null) {
        break missingId;
      }

      id = R.id.text_hotel_policies;
      TextView textHotelPolicies = ViewBindings.findChildViewById(rootView, id);
      if (textHotelPolicies == null) {
        break missingId;
      }

      id = R.id.totals_layout;
      ConstraintLayout totalsLayout = ViewBindings.findChildViewById(rootView, id);
      if (totalsLayout == null) {
        break missingId;
      }

      id = R.id.tv_bed_number_text;
      TextView tvBedNumberText = ViewBindings.findChildViewById(rootView, id);
      if (tvBedNumberText == null) {
        break missingId;
      }

      id = R.id.tv_charge_today;
      TextView tvChargeToday = ViewBindings.findChildViewById(rootView, id);
      if (tvChargeToday == null) {
        break missingId;
      }

      id = R.id.tv_charge_today_cost;
      TextView tvChargeTodayCost = ViewBindings.findChildViewById(rootView, id);
      if (tvChargeTodayCost == null) {
        break missingId;
      }

      id = R.id.tv_charge_upon_arrival;
      TextView tvChargeUponArrival = ViewBindings.findChildViewById(rootView, id);
      if (tvChargeUponArrival == null) {
        break missingId;
      }

      id = R.id.tv_charge_upon_arrival_cost;
      TextView tvChargeUponArrivalCost = ViewBindings.findChildViewById(rootView, id);
      if (tvChargeUponArrivalCost == null) {
        break missingId;
      }

      id = R.id.tv_fee_charged_upon_arrival;
      TextView tvFeeChargedUponArrival = ViewBindings.findChildViewById(rootView, id);
      if (tvFeeChargedUponArrival == null) {
        break missingId;
      }

      id = R.id.tv_fee_charged_upon_arrival_text;
      TextView tvFeeChargedUponArrivalText = ViewBindings.findChildViewById(rootView, id);
      if (tvFeeChargedUponArrivalText == null) {
        break missingId;
      }

      id = R.id.tv_my_stay_vat_policy;
      TextView tvMyStayVatPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvMyStayVatPolicy == null) {
        break missingId;
      }

      id = R.id.tv_policy_terms_conditions;
      TextView tvPolicyTermsConditions = ViewBindings.findChildViewById(rootView, id);
      if (tvPolicyTermsConditions == null) {
        break missingId;
      }

      id = R.id.tv_policy_terms_conditions_description;
      TextView tvPolicyTermsConditionsDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvPolicyTermsConditionsDescription == null) {
        break missingId;
      }

      id = R.id.tv_room_amount;
      TextView tvRoomAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomAmount == null) {
        break missingId;
      }

      id = R.id.tv_room_amount_currency_text;
      TextView tvRoomAmountCurrencyText = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomAmountCurrencyText == null) {
        break missingId;
      }

      id = R.id.tv_room_amount_text;
      TextView tvRoomAmountText = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomAmountText == null) {
        break missingId;
      }

      id = R.id.tv_room_description;
      TextView tvRoomDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomDescription == null) {
        break missingId;
      }

      id = R.id.tv_room_details_flexible_rate;
      TextView tvRoomDetailsFlexibleRate = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomDetailsFlexibleRate == null) {
        break missingId;
      }

      id = R.id.tv_room_number_text;
      TextView tvRoomNumberText = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomNumberText == null) {
        break missingId;
      }

      id = R.id.tv_room_type_text;
      TextView tvRoomTypeText = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomTypeText == null) {
        break missingId;
      }

      id = R.id.tv_text_total_cost;
      TextView tvTextTotalCost = ViewBindings.findChildViewById(rootView, id);
      if (tvTextTotalCost == null) {
        break missingId;
      }

      id = R.id.tv_text_total_room_cost;
      TextView tvTextTotalRoomCost = ViewBindings.findChildViewById(rootView, id);
      if (tvTextTotalRoomCost == null) {
        break missingId;
      }

      id = R.id.tv_total_room_cost;
      TextView tvTotalRoomCost = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalRoomCost == null) {
        break missingId;
      }

      id = R.id.txt_cancellation_date;
      TextView txtCancellationDate = ViewBindings.findChildViewById(rootView, id);
      if (txtCancellationDate == null) {
        break missingId;
      }

      id = R.id.txt_cancellation_date_text;
      TextView txtCancellationDateText = ViewBindings.findChildViewById(rootView, id);
      if (txtCancellationDateText == null) {
        break missingId;
      }

      id = R.id.txt_cancellation_number;
      TextView txtCancellationNumber = ViewBindings.findChildViewById(rootView, id);
      if (txtCancellationNumber == null) {
        break missingId;
      }

      id = R.id.txt_cancellation_number_text;
      TextView txtCancellationNumberText = ViewBindings.findChildViewById(rootView, id);
      if (txtCancellationNumberText == null) {
        break missingId;
      }

      id = R.id.txt_cancelled_text;
      TextView txtCancelledText = ViewBindings.findChildViewById(rootView, id);
      if (txtCancelledText == null) {
        break missingId;
      }

      id = R.id.txt_reservation_non_refundable;
      TextView txtReservationNonRefundable = ViewBindings.findChildViewById(rootView, id);
      if (txtReservationNonRefundable == null) {
        break missingId;
      }

      id = R.id.vp_room_details_images;
      ViewPager vpRoomDetailsImages = ViewBindings.findChildViewById(rootView, id);
      if (vpRoomDetailsImages == null) {
        break missingId;
      }

      // Reached only when all forty-nine lookups returned non-null. The cast of rootView is the
      // one place where the root's own type is checked.
      return new RoomDetailsItemBinding((ConstraintLayout) rootView, brOne, brThree, brTop, brTwo,
          btnCancelRoom, btnModifyRoom, clRoomDetailsContentLayout, clTotalCostLayout,
          cvCancelledLayout, cvLayout, diRoomDetailsIndicator, idPolicyContainer, imgDottedLine,
          imgDottedLineTwo, imgHotelPolicy, imgTotalCostArrowIcon, lineView, nsRoomDetailsLayout,
          rvRoomDetailsExcludedItems, rvRoomDetailsPriceBreakDown, textHotelPolicies, totalsLayout,
          tvBedNumberText, tvChargeToday, tvChargeTodayCost, tvChargeUponArrival,
          tvChargeUponArrivalCost, tvFeeChargedUponArrival, tvFeeChargedUponArrivalText,
          tvMyStayVatPolicy, tvPolicyTermsConditions, tvPolicyTermsConditionsDescription,
          tvRoomAmount, tvRoomAmountCurrencyText, tvRoomAmountText, tvRoomDescription,
          tvRoomDetailsFlexibleRate, tvRoomNumberText, tvRoomTypeText, tvTextTotalCost,
          tvTextTotalRoomCost, tvTotalRoomCost, txtCancellationDate, txtCancellationDateText,
          txtCancellationNumber, txtCancellationNumberText, txtCancelledText,
          txtReservationNonRefundable, vpRoomDetailsImages);
    }
    // getResourceName gives the full package:type/entry form of the id that failed, so the message
    // points to the exact view in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the text from StringDecoder.decode followed by that resource name.
    // NullPointerException is thrown for a missing view; type mismatches surface as
    // ClassCastException at the lookup instead.
    throw new NullPointerException(StringDecoder.decode("6cb").concat(missingId));
  }
}
