/*
 * Gives callers typed references to every view of the guest services layout: three barriers, seven
 * request buttons, two inner containers, a close icon and nine text views. Both inflate overloads
 * inflate the layout and pass its root to bind, and a root that is already inflated can go to bind
 * directly. bind looks up each child by resource id in a fixed order and builds one immutable
 * instance through the private constructor only when every lookup succeeds. The first missing view
 * ends the search with a NullPointerException that names its resource id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.build.R;

import app.strings.StringDecoder;

/**
 * All public fields are final and set once by the constructor, so a binding points at the same
 * views for its whole life. Implementing ViewBinding lets code that knows only that interface
 * still reach the tree through getRoot.
 */
public final class GuestServicesBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot; bind passes the same object here and to cardView.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Barriers are looked up like the other children, so removing any of the three from the layout
   * makes bind throw, even though nothing in this class reads them.
   */
  @NonNull
  public final Barrier brOne;

  @NonNull
  public final Barrier brThree;

  @NonNull
  public final Barrier brTwo;

  /**
   * All seven request buttons are required. bind checks them right after the barriers and before
   * the root cast, so a missing button is reported ahead of any problem with the root's type.
   */
  @NonNull
  public final Button btnRequestAdditionalBlankets;

  @NonNull
  public final Button btnRequestBathTowels;

  @NonNull
  public final Button btnRequestHouseKeeping;

  @NonNull
  public final Button btnRequestMoreCoffeeSupplies;

  @NonNull
  public final Button btnRequestMorePillows;

  @NonNull
  public final Button btnRequestNeedSomethingElse;

  @NonNull
  public final Button btnRequestSendWifiPassword;

  /**
   * Not found by a lookup: bind fills it by casting the root, so cardView == getRoot() for every
   * instance.
   */
  @NonNull
  public final ConstraintLayout cardView;

  @NonNull
  public final ConstraintLayout clGuestServicesHeaderLayout;

  @NonNull
  public final ConstraintLayout clGuestServicesMenuLayout;

  @NonNull
  public final ImageView imgGuestServicesCloseIcon;

  @NonNull
  public final TextView tvAdditionalBlankets;

  @NonNull
  public final TextView tvGuestServicesHeaderDescription;

  @NonNull
  public final TextView tvGuestServicesInHeader;

  @NonNull
  public final TextView tvHouseKeeping;

  @NonNull
  public final TextView tvMoreBathTowels;

  @NonNull
  public final TextView tvMoreCoffeeSupplies;

  @NonNull
  public final TextView tvMorePillows;

  @NonNull
  public final TextView tvNeedSomethingElse;

  @NonNull
  public final TextView tvSendWifiPassword;

  /**
   * Private so that instances come only from bind, which has already rejected null for every
   * argument. It only stores the references and does not touch the views.
   */
  private GuestServicesBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier brOne,
      @NonNull Barrier brThree, @NonNull Barrier brTwo,
      @NonNull Button btnRequestAdditionalBlankets, @NonNull Button btnRequestBathTowels,
      @NonNull Button btnRequestHouseKeeping, @NonNull Button btnRequestMoreCoffeeSupplies,
      @NonNull Button btnRequestMorePillows, @NonNull Button btnRequestNeedSomethingElse,
      @NonNull Button btnRequestSendWifiPassword, @NonNull ConstraintLayout cardView,
      @NonNull ConstraintLayout clGuestServicesHeaderLayout,
      @NonNull ConstraintLayout clGuestServicesMenuLayout,
      @NonNull ImageView imgGuestServicesCloseIcon, @NonNull TextView tvAdditionalBlankets,
      @NonNull TextView tvGuestServicesHeaderDescription, @NonNull TextView tvGuestServicesInHeader,
      @NonNull TextView tvHouseKeeping, @NonNull TextView tvMoreBathTowels,
      @NonNull TextView tvMoreCoffeeSupplies, @NonNull TextView tvMorePillows,
      @NonNull TextView tvNeedSomethingElse, @NonNull TextView tvSendWifiPassword) {
    this.rootView = rootView;
    this.brOne = brOne;
    this.brThree = brThree;
    this.brTwo = brTwo;
    this.btnRequestAdditionalBlankets = btnRequestAdditionalBlankets;
    this.btnRequestBathTowels = btnRequestBathTowels;
    this.btnRequestHouseKeeping = btnRequestHouseKeeping;
    this.btnRequestMoreCoffeeSupplies = btnRequestMoreCoffeeSupplies;
    this.btnRequestMorePillows = btnRequestMorePillows;
    this.btnRequestNeedSomethingElse = btnRequestNeedSomethingElse;
    this.btnRequestSendWifiPassword = btnRequestSendWifiPassword;
    this.cardView = cardView;
    this.clGuestServicesHeaderLayout = clGuestServicesHeaderLayout;
    this.clGuestServicesMenuLayout = clGuestServicesMenuLayout;
    this.imgGuestServicesCloseIcon = imgGuestServicesCloseIcon;
    this.tvAdditionalBlankets = tvAdditionalBlankets;
    this.tvGuestServicesHeaderDescription = tvGuestServicesHeaderDescription;
    this.tvGuestServicesInHeader = tvGuestServicesInHeader;
    this.tvHouseKeeping = tvHouseKeeping;
    this.tvMoreBathTowels = tvMoreBathTowels;
    this.tvMoreCoffeeSupplies = tvMoreCoffeeSupplies;
    this.tvMorePillows = tvMorePillows;
    this.tvNeedSomethingElse = tvNeedSomethingElse;
    this.tvSendWifiPassword = tvSendWifiPassword;
  }

  /**
   * Returns the view the binding was built from, whether inflate created it or a caller passed it
   * to bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout parameters from the XML are not resolved against
   * any container and the view comes back detached. The caller must add it to a hierarchy itself.
   */
  @NonNull
  public static GuestServicesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false, because with true the inflater would return parent
   * instead of the new root and bind would search the wrong tree; attaching is done by hand
   * afterwards. Passing parent still lets the inflater build layout parameters that fit it. When
   * attachToParent is true, parent must not be null, or addView throws NullPointerException.
   */
  @NonNull
  public static GuestServicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_guest_services, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any already inflated root, not only one from inflate. The root must be a
   * ConstraintLayout, or the cast partway through the lookups throws ClassCastException.
   */
  @NonNull
  public static GuestServicesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // id lives outside the labelled block so that, after a break, it still holds the id whose
    // lookup returned null. The block ends only in the return, so the code after it runs only on a
    // miss.
    missingId: {
      // Lookups run in field order and stop at the first null, so only one missing view is ever
      // reported. If both br_three and tv_house_keeping are absent, the message names br_three.
      id = R.id.br_one;
      Barrier brOne = ViewBindings.findChildViewById(rootView, id);
      if (brOne == null) {
        break missingId;
      }

      id = R.id.br_three;
      Barrier brThree = ViewBindings.findChildViewById(rootView, id);
      if (brThree == null) {
        break missingId;
      }

      id = R.id.br_two;
      Barrier brTwo = ViewBindings.findChildViewById(rootView, id);
      if (brTwo == null) {
        break missingId;
      }

      id = R.id.btn_request_additional_blankets;
      Button btnRequestAdditionalBlankets = ViewBindings.findChildViewById(rootView, id);
      if (btnRequestAdditionalBlankets == null) {
        break missingId;
      }

      id = R.id.btn_request_bath_towels;
      Button btnRequestBathTowels = ViewBindings.findChildViewById(rootView, id);
      if (btnRequestBathTowels == null) {
        break missingId;
      }

      id = R.id.btn_request_house_keeping;
      Button btnRequestHouseKeeping = ViewBindings.findChildViewById(rootView, id);
      if (btnRequestHouseKeeping == null) {
        break missingId;
      }

      id = R.id.btn_request_more_coffee_supplies;
      Button btnRequestMoreCoffeeSupplies = ViewBindings.findChildViewById(rootView, id);
      if (btnRequestMoreCoffeeSupplies == null) {
        break missingId;
      }

      id = R.id.btn_request_more_pillows;
      Button btnRequestMorePillows = ViewBindings.findChildViewById(rootView, id);
      if (btnRequestMorePillows == null) {
        break missingId;
      }

      id = R.id.btn_request_need_something_else;
      Button btnRequestNeedSomethingElse = ViewBindings.findChildViewById(rootView, id);
      if (btnRequestNeedSomethingElse == null) {
        break missingId;
      }

      id = R.id.btn_request_send_wifi_password;
      Button btnRequestSendWifiPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnRequestSendWifiPassword == null) {
        break missingId;
      }

      // The root is cast rather than searched for, because findChildViewById looks only among the
      // root's descendants. The same object is later passed as both rootView and cardView.
      ConstraintLayout cardView = (ConstraintLayout) rootView;

      id = R.id.cl_guest_services_header_layout;
      ConstraintLayout clGuestServicesHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (clGuestServicesHeaderLayout == null) {
        break missingId;
      }

      id = R.id.cl_guest_services_menu_layout;
      ConstraintLayout clGuestServicesMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (clGuestServicesMenuLayout == null) {
        break missingId;
      }

      id = R.id.img_guest_services_close_icon;
      ImageView imgGuestServicesCloseIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgGuestServicesCloseIcon == null) {
        break missingId;
      }

      id = R.id.tv_additional_blankets;
      TextView tvAdditionalBlankets = ViewBindings.findChildViewById(rootView, id);
      if (tvAdditionalBlankets == null) {
        break missingId;
      }

      id = R.id.tv_guest_services_header_description;
      TextView tvGuestServicesHeaderDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvGuestServicesHeaderDescription == null) {
        break missingId;
      }

      id = R.id.tv_guest_services_in_header;
      TextView tvGuestServicesInHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvGuestServicesInHeader == null) {
        break missingId;
      }

      id = R.id.tv_house_keeping;
      TextView tvHouseKeeping = ViewBindings.findChildViewById(rootView, id);
      if (tvHouseKeeping == null) {
        break missingId;
      }

      id = R.id.tv_more_bath_towels;
      TextView tvMoreBathTowels = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreBathTowels == null) {
        break missingId;
      }

      id = R.id.tv_more_coffee_supplies;
      TextView tvMoreCoffeeSupplies = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreCoffeeSupplies == null) {
        break missingId;
      }

      id = R.id.tv_more_pillows;
      TextView tvMorePillows = ViewBindings.findChildViewById(rootView, id);
      if (tvMorePillows == null) {
        break missingId;
      }

      id = R.id.tv_need_something_else;
      TextView tvNeedSomethingElse = ViewBindings.findChildViewById(rootView, id);
      if (tvNeedSomethingElse == null) {
        break missingId;
      }

      id = R.id.tv_send_wifi_password;
      TextView tvSendWifiPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvSendWifiPassword == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view, so each constructor argument is non-null
      // as the annotations require.
      return new GuestServicesBinding((ConstraintLayout) rootView, brOne, brThree, brTwo,
          btnRequestAdditionalBlankets, btnRequestBathTowels, btnRequestHouseKeeping,
          btnRequestMoreCoffeeSupplies, btnRequestMorePillows, btnRequestNeedSomethingElse,
          btnRequestSendWifiPassword, cardView, clGuestServicesHeaderLayout,
          clGuestServicesMenuLayout, imgGuestServicesCloseIcon, tvAdditionalBlankets,
          tvGuestServicesHeaderDescription, tvGuestServicesInHeader, tvHouseKeeping,
          tvMoreBathTowels, tvMoreCoffeeSupplies, tvMorePillows, tvNeedSomethingElse,
          tvSendWifiPassword);
    }
    // Turns the numeric id of the missing view into its full resource name, for example one ending
    // in id/tv_house_keeping when that text view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is a prefix produced by StringDecoder with the resource name appended. Each
    // binding class here passes its own argument to decode.
    throw new NullPointerException(StringDecoder.decode("6c66").concat(missingId));
  }
}
