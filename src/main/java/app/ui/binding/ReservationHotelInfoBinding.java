/*
 * Gives typed access to the views of the reservation hotel info layout: two image buttons, an
 * image view, two card views, five text views, three linear layouts and a nested scroll view.
 * Callers either inflate the layout or pass an existing root to bind. bind checks each id in a
 * fixed order and builds one immutable binding only when all of them are found. The first missing
 * view ends the search with a NullPointerException naming its resource id, and the root must be a
 * ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.build.R;

import app.strings.StringDecoder;

public final class ReservationHotelInfoBinding implements ViewBinding {
  /**
   * Same object as hotelInfoContainer; exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnShowPolicies;

  /**
   * Typed as ImageView, so this field gives callers only ImageView methods.
   */
  @NonNull
  public final ImageView bwiProgressBar;

  @NonNull
  public final ImageButton checkReservationDetailBackButton;

  @NonNull
  public final TextView checkReservationDetailHotelDirectNumber;

  @NonNull
  public final TextView checkReservationDetailHotelTelephone;

  /**
   * The two card views are separate lookups. bind does not check whether one lies inside the
   * other.
   */
  @NonNull
  public final CardView checkReservationDetailViewInnerCardview;

  @NonNull
  public final CardView checkReservationDetailViewOuterCardview;

  @NonNull
  public final TextView hotelAddress;

  /**
   * Filled by casting the root in bind, not by a lookup, so it is the same object getRoot()
   * returns.
   */
  @NonNull
  public final ConstraintLayout hotelInfoContainer;

  @NonNull
  public final LinearLayout idPolicyContainer;

  /**
   * idPolicyContainer, lPolicyContainer and vRoot are three distinct ids, and each is required.
   * vRoot is found among the root's descendants, so it is never the binding's root.
   */
  @NonNull
  public final LinearLayout lPolicyContainer;

  @NonNull
  public final NestedScrollView pageScrollview;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView tvContactInfoMessage;

  @NonNull
  public final LinearLayout vRoot;

  /**
   * Private so that only bind creates instances, after every argument has passed its null check.
   * rootView and hotelInfoContainer receive the same view.
   */
  private ReservationHotelInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnShowPolicies, @NonNull ImageView bwiProgressBar,
      @NonNull ImageButton checkReservationDetailBackButton,
      @NonNull TextView checkReservationDetailHotelDirectNumber,
      @NonNull TextView checkReservationDetailHotelTelephone,
      @NonNull CardView checkReservationDetailViewInnerCardview,
      @NonNull CardView checkReservationDetailViewOuterCardview, @NonNull TextView hotelAddress,
      @NonNull ConstraintLayout hotelInfoContainer, @NonNull LinearLayout idPolicyContainer,
      @NonNull LinearLayout lPolicyContainer, @NonNull NestedScrollView pageScrollview,
      @NonNull TextView textView, @NonNull TextView tvContactInfoMessage,
      @NonNull LinearLayout vRoot) {
    this.rootView = rootView;
    this.btnShowPolicies = btnShowPolicies;
    this.bwiProgressBar = bwiProgressBar;
    this.checkReservationDetailBackButton = checkReservationDetailBackButton;
    this.checkReservationDetailHotelDirectNumber = checkReservationDetailHotelDirectNumber;
    this.checkReservationDetailHotelTelephone = checkReservationDetailHotelTelephone;
    this.checkReservationDetailViewInnerCardview = checkReservationDetailViewInnerCardview;
    this.checkReservationDetailViewOuterCardview = checkReservationDetailViewOuterCardview;
    this.hotelAddress = hotelAddress;
    this.hotelInfoContainer = hotelInfoContainer;
    this.idPolicyContainer = idPolicyContainer;
    this.lPolicyContainer = lPolicyContainer;
    this.pageScrollview = pageScrollview;
    this.textView = textView;
    this.tvContactInfoMessage = tvContactInfoMessage;
    this.vRoot = vRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's XML layout parameters are not resolved and the view
   * comes back detached for the caller to place.
   */
  @NonNull
  public static ReservationHotelInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false, because true would make the inflater return parent and bind
   * would then search the wrong tree. Attaching is done by hand afterwards. When attachToParent is
   * true, parent must be non-null, or addView throws NullPointerException.
   */
  @NonNull
  public static ReservationHotelInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.reservation_hotel_info_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated root. Each required view must be a descendant of rootView, since
   * findChildViewById never matches the root itself.
   */
  @NonNull
  public static ReservationHotelInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first null. With both hotel_address and
      // textView absent, only hotel_address is reported.
      id = R.id.btnShowPolicies;
      ImageButton btnShowPolicies = ViewBindings.findChildViewById(rootView, id);
      if (btnShowPolicies == null) {
        break missingId;
      }

      id = R.id.bwi_progress_bar;
      ImageView bwiProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (bwiProgressBar == null) {
        break missingId;
      }

      id = R.id.check_reservation_detail_back_button;
      ImageButton checkReservationDetailBackButton = ViewBindings.findChildViewById(rootView, id);
      if (checkReservationDetailBackButton == null) {
        break missingId;
      }

      id = R.id.check_reservation_detail_hotel_direct_number;
      TextView checkReservationDetailHotelDirectNumber = ViewBindings.findChildViewById(rootView, id);
      if (checkReservationDetailHotelDirectNumber == null) {
        break missingId;
      }

      id = R.id.check_reservation_detail_hotel_telephone;
      TextView checkReservationDetailHotelTelephone = ViewBindings.findChildViewById(rootView, id);
      if (checkReservationDetailHotelTelephone == null) {
        break missingId;
      }

      id = R.id.check_reservation_detail_view_inner_cardview;
      CardView checkReservationDetailViewInnerCardview = ViewBindings.findChildViewById(rootView, id);
      if (checkReservationDetailViewInnerCardview == null) {
        break missingId;
      }

      id = R.id.check_reservation_detail_view_outer_cardview;
      CardView checkReservationDetailViewOuterCardview = ViewBindings.findChildViewById(rootView, id);
      if (checkReservationDetailViewOuterCardview == null) {
        break missingId;
      }

      id = R.id.hotel_address;
      TextView hotelAddress = ViewBindings.findChildViewById(rootView, id);
      if (hotelAddress == null) {
        break missingId;
      }

      // The cast comes after the eight lookups above it. A root that is not a ConstraintLayout
      // therefore throws ClassCastException only once those eight views were all found.
      ConstraintLayout hotelInfoContainer = (ConstraintLayout) rootView;

      id = R.id.idPolicyContainer;
      LinearLayout idPolicyContainer = ViewBindings.findChildViewById(rootView, id);
      if (idPolicyContainer == null) {
        break missingId;
      }

      id = R.id.lPolicyContainer;
      LinearLayout lPolicyContainer = ViewBindings.findChildViewById(rootView, id);
      if (lPolicyContainer == null) {
        break missingId;
      }

      id = R.id.page_scrollview;
      NestedScrollView pageScrollview = ViewBindings.findChildViewById(rootView, id);
      if (pageScrollview == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.tvContactInfoMessage;
      TextView tvContactInfoMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvContactInfoMessage == null) {
        break missingId;
      }

      id = R.id.vRoot;
      LinearLayout vRoot = ViewBindings.findChildViewById(rootView, id);
      if (vRoot == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view, so each argument meets its non-null
      // annotation.
      return new ReservationHotelInfoBinding((ConstraintLayout) rootView, btnShowPolicies,
          bwiProgressBar, checkReservationDetailBackButton, checkReservationDetailHotelDirectNumber,
          checkReservationDetailHotelTelephone, checkReservationDetailViewInnerCardview,
          checkReservationDetailViewOuterCardview, hotelAddress, hotelInfoContainer,
          idPolicyContainer, lPolicyContainer, pageScrollview, textView, tvContactInfoMessage,
          vRoot);
    }
    // Runs only after a break, with id holding the failed lookup. getResourceName turns it into
    // the full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception message is a decoded prefix with that resource name appended.
    throw new NullPointerException(StringDecoder.decode("6ct").concat(missingId));
  }
}
