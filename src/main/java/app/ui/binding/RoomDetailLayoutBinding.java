/*
 * Gives typed access to the nineteen child views of the room detail layout, whose root is a
 * RelativeLayout. The children include text fields, two images, a card and two linear containers.
 * Both inflate overloads create a detached tree and pass its root to bind. bind looks up the
 * children one by one and stops at the first missing id with a NullPointerException naming that
 * resource. Unlike layouts whose root doubles as a field, this root is reachable only through
 * getRoot, and it is cast to RelativeLayout only after every lookup has succeeded.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.build.R;

import app.strings.StringDecoder;

public final class RoomDetailLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView checkReservationCheckTaxesHeader;

  @NonNull
  public final TextView checkReservationDetailGuestText;

  /**
   * Declared as ImageView, so the view with this id must be an ImageView or a subclass; any other
   * type fails with ClassCastException when bind assigns it.
   */
  @NonNull
  public final ImageView checkReservationDetailNonSmoking;

  @NonNull
  public final TextView checkReservationDetailNumberGuest;

  /**
   * Also an ImageView; the same type rule as the non-smoking image applies.
   */
  @NonNull
  public final ImageView checkReservationDetailNumberOfBeds;

  @NonNull
  public final TextView checkReservationDetailRoomNumberText;

  @NonNull
  public final TextView checkReservationDetailRoomRateType1;

  @NonNull
  public final TextView checkReservationDetailRoomType;

  /**
   * Typed as a CardView; the layout must use that class, or a subclass of it, for this id.
   */
  @NonNull
  public final CardView checkReservationDetailRooms;

  @NonNull
  public final TextView checkReservationDetailTotalPrice;

  @NonNull
  public final TextView checkReservationRoomDetailCheckinDate;

  @NonNull
  public final TextView checkReservationTax;

  /**
   * A LinearLayout rather than a text view, so a caller fills it by adding child views instead of
   * setting text.
   */
  @NonNull
  public final LinearLayout excludedProductsList;

  /**
   * A LinearLayout container, filled by adding children in the same way as excludedProductsList.
   */
  @NonNull
  public final LinearLayout llTaxesAndFees;

  @NonNull
  public final TextView priceRoom;

  @NonNull
  public final TextView roomDetailNumberOfNights;

  @NonNull
  public final TextView roomPriceSymbol;

  @NonNull
  public final TextView textHotelPolicies;

  @NonNull
  public final TextView textRates;

  /**
   * Sixteen parameters share the TextView type, so swapping two arguments would still compile but
   * bind the wrong views. The argument order in bind must stay identical to this parameter list.
   */
  private RoomDetailLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView checkReservationCheckTaxesHeader,
      @NonNull TextView checkReservationDetailGuestText,
      @NonNull ImageView checkReservationDetailNonSmoking,
      @NonNull TextView checkReservationDetailNumberGuest,
      @NonNull ImageView checkReservationDetailNumberOfBeds,
      @NonNull TextView checkReservationDetailRoomNumberText,
      @NonNull TextView checkReservationDetailRoomRateType1,
      @NonNull TextView checkReservationDetailRoomType,
      @NonNull CardView checkReservationDetailRooms,
      @NonNull TextView checkReservationDetailTotalPrice,
      @NonNull TextView checkReservationRoomDetailCheckinDate,
      @NonNull TextView checkReservationTax, @NonNull LinearLayout excludedProductsList,
      @NonNull LinearLayout llTaxesAndFees, @NonNull TextView priceRoom,
      @NonNull TextView roomDetailNumberOfNights, @NonNull TextView roomPriceSymbol,
      @NonNull TextView textHotelPolicies, @NonNull TextView textRates) {
    this.rootView = rootView;
    this.checkReservationCheckTaxesHeader = checkReservationCheckTaxesHeader;
    this.checkReservationDetailGuestText = checkReservationDetailGuestText;
    this.checkReservationDetailNonSmoking = checkReservationDetailNonSmoking;
    this.checkReservationDetailNumberGuest = checkReservationDetailNumberGuest;
    this.checkReservationDetailNumberOfBeds = checkReservationDetailNumberOfBeds;
    this.checkReservationDetailRoomNumberText = checkReservationDetailRoomNumberText;
    this.checkReservationDetailRoomRateType1 = checkReservationDetailRoomRateType1;
    this.checkReservationDetailRoomType = checkReservationDetailRoomType;
    this.checkReservationDetailRooms = checkReservationDetailRooms;
    this.checkReservationDetailTotalPrice = checkReservationDetailTotalPrice;
    this.checkReservationRoomDetailCheckinDate = checkReservationRoomDetailCheckinDate;
    this.checkReservationTax = checkReservationTax;
    this.excludedProductsList = excludedProductsList;
    this.llTaxesAndFees = llTaxesAndFees;
    this.priceRoom = priceRoom;
    this.roomDetailNumberOfNights = roomDetailNumberOfNights;
    this.roomPriceSymbol = roomPriceSymbol;
    this.textHotelPolicies = textHotelPolicies;
    this.textRates = textRates;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching; the caller adds getRoot to a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, the root handed to bind is always the layout's own RelativeLayout,
    // and a non-null parent only provides layout parameters.
    View root = inflater.inflate(R.layout.room_detail_layout, parent, false);
    // Attaching requires a non-null parent; a null parent here throws a NullPointerException from
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomDetailLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first child view that is missing.
    int id;
    missingId: {
      // The lookups start right away, because no field refers to the root itself. Each one
      // searches the views below rootView for the id just stored in id.
      id = R.id.check_reservation_check_taxes_header;
      TextView checkReservationCheckTaxesHeader = ViewBindings.findChildViewById(rootView, id);
      if (checkReservationCheckTaxesHeader == null) {
        break missingId;
      }

      id = R.id.check_reservation_detail_guest_text;
      TextView checkReservationDetailGuestText = ViewBindings.findChildViewById(rootView, id);
      if (checkReservationDetailGuestText == null) {
        break missingId;
      }

      id = R.id.check_reservation_detail_non_smoking;
      ImageView checkReservationDetailNonSmoking = ViewBindings.findChildViewById(rootView, id);
      if (checkReservationDetailNonSmoking == null) {
        break missingId;
      }

      id = R.id.check_reservation_detail_number_guest;
      TextView checkReservationDetailNumberGuest = ViewBindings.findChildViewById(rootView, id);
      if (checkReservationDetailNumberGuest == null) {
        break missingId;
      }

      id = R.id.check_reservation_detail_number_of_beds;
      ImageView checkReservationDetailNumberOfBeds = ViewBindings.findChildViewById(rootView, id);
      if (checkReservationDetailNumberOfBeds == null) {
        break missingId;
      }

      id = R.id.check_reservation_detail_room_number_text;
      TextView checkReservationDetailRoomNumberText = ViewBindings.findChildViewById(rootView, id);
      if (checkReservationDetailRoomNumberText == null) {
        break missingId;
      }

      id = R.id.check_reservation_detail_room_rate_type_1;
      TextView checkReservationDetailRoomRateType1 = ViewBindings.findChildViewById(rootView, id);
      if (checkReservationDetailRoomRateType1 == null) {
        break missingId;
      }

      id = R.id.check_reservation_detail_room_type;
      TextView checkReservationDetailRoomType = ViewBindings.findChildViewById(rootView, id);
      if (checkReservationDetailRoomType == null) {
        break missingId;
      }

      // A CardView lookup in the middle of the sequence; if it is missing, the ten views found
      // before it are dropped and the remaining ids are never searched.
      id = R.id.check_reservation_detail_rooms;
      CardView checkReservationDetailRooms = ViewBindings.findChildViewById(rootView, id);
      if (checkReservationDetailRooms == null) {
        break missingId;
      }

      id = R.id.check_reservation_detail_total_price;
      TextView checkReservationDetailTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (checkReservationDetailTotalPrice == null) {
        break missingId;
      }

      id = R.id.check_reservation_room_detail_checkin_date;
      TextView checkReservationRoomDetailCheckinDate = ViewBindings.findChildViewById(rootView, id);
      if (checkReservationRoomDetailCheckinDate == null) {
        break missingId;
      }

      id = R.id.check_reservation_tax;
      TextView checkReservationTax = ViewBindings.findChildViewById(rootView, id);
      if (checkReservationTax == null) {
        break missingId;
      }

      // This id is written in camel case while most others use underscores; the constant name must
      // match the layout's id attribute exactly.
      id = R.id.excludedProductsList;
      LinearLayout excludedProductsList = ViewBindings.findChildViewById(rootView, id);
      if (excludedProductsList == null) {
        break missingId;
      }

      id = R.id.ll_taxes_and_fees;
      LinearLayout llTaxesAndFees = ViewBindings.findChildViewById(rootView, id);
      if (llTaxesAndFees == null) {
        break missingId;
      }

      // priceRoom and roomPriceSymbol are separate views, so the amount and its symbol are found
      // and checked independently.
      id = R.id.priceRoom;
      TextView priceRoom = ViewBindings.findChildViewById(rootView, id);
      if (priceRoom == null) {
        break missingId;
      }

      id = R.id.room_detail_number_of_nights;
      TextView roomDetailNumberOfNights = ViewBindings.findChildViewById(rootView, id);
      if (roomDetailNumberOfNights == null) {
        break missingId;
      }

      id = R.id.room_price_symbol;
      TextView roomPriceSymbol = ViewBindings.findChildViewById(rootView, id);
      if (roomPriceSymbol == null) {
        break missingId;
      }

      id = R.id.text_hotel_policies;
      TextView textHotelPolicies = ViewBindings.findChildViewById(rootView, id);
      if (textHotelPolicies == null) {
        break missingId;
      }

      // Last lookup; passing this check means all nineteen children were found.
      id = R.id.text_rates;
      TextView textRates = ViewBindings.findChildViewById(rootView, id);
      if (textRates == null) {
        break missingId;
      }

      // The root cast happens only here, after every lookup, so a root that is not a
      // RelativeLayout throws ClassCastException even when all children exist.
      return new RoomDetailLayoutBinding((RelativeLayout) rootView,
          checkReservationCheckTaxesHeader, checkReservationDetailGuestText,
          checkReservationDetailNonSmoking, checkReservationDetailNumberGuest,
          checkReservationDetailNumberOfBeds, checkReservationDetailRoomNumberText,
          checkReservationDetailRoomRateType1, checkReservationDetailRoomType,
          checkReservationDetailRooms, checkReservationDetailTotalPrice,
          checkReservationRoomDetailCheckinDate, checkReservationTax, excludedProductsList,
          llTaxesAndFees, priceRoom, roomDetailNumberOfNights, roomPriceSymbol, textHotelPolicies,
          textRates);
    }
    // For example, if every view up to the check-in date is found but check_reservation_tax is
    // missing, id holds that constant here, and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("6cG").concat(missingId));
  }

}
