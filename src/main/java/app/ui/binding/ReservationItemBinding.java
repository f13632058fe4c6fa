/*
 * Wraps the reservation_item layout, a CardView with logo and location icons, hotel name and
 * address, confirmation, cancellation and check-in texts, view-details and view-folio texts, and a
 * divider. inflate builds the tree and passes it to bind, which looks up ten ids in a fixed order
 * and builds the holder only if every one is present. A missing view stops the lookups and raises
 * NullPointerException naming that id. Every field is final, so a binding always refers to one
 * inflated tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.build.R;

import app.strings.StringDecoder;

public final class ReservationItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imgImageLogo;

  @NonNull
  public final ImageView imgLocationIcon;

  /**
   * Its name starts with text rather than txt like its neighbours, and bind looks it up as
   * text_hotel_name.
   */
  @NonNull
  public final TextView textHotelName;

  @NonNull
  public final TextView txtCancellationNumber;

  @NonNull
  public final TextView txtCheckIn;

  @NonNull
  public final TextView txtConfirmationNumber;

  @NonNull
  public final TextView txtHotelAddress;

  @NonNull
  public final TextView txtViewDetails;

  @NonNull
  public final TextView txtViewFolio;

  /**
   * Held as a plain View, so it can be of any view class in the layout.
   */
  @NonNull
  public final View viewLineDivider;

  private ReservationItemBinding(@NonNull CardView rootView, @NonNull ImageView imgImageLogo,
      @NonNull ImageView imgLocationIcon, @NonNull TextView textHotelName,
      @NonNull TextView txtCancellationNumber, @NonNull TextView txtCheckIn,
      @NonNull TextView txtConfirmationNumber, @NonNull TextView txtHotelAddress,
      @NonNull TextView txtViewDetails, @NonNull TextView txtViewFolio, @NonNull View viewLineDivider) {
    this.rootView = rootView;
    this.imgImageLogo = imgImageLogo;
    this.imgLocationIcon = imgLocationIcon;
    this.textHotelName = textHotelName;
    this.txtCancellationNumber = txtCancellationNumber;
    this.txtCheckIn = txtCheckIn;
    this.txtConfirmationNumber = txtConfirmationNumber;
    this.txtHotelAddress = txtHotelAddress;
    this.txtViewDetails = txtViewDetails;
    this.txtViewFolio = txtViewFolio;
    this.viewLineDivider = viewLineDivider;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ReservationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReservationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent with attach false, so the CardView root is returned and then
    // attached only when attachToParent is true, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.reservation_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReservationItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order, so the exception always names the earliest absent view.
      // Example: with img_location_icon missing, id stops at R.id.img_location_icon, and none of
      // the eight text and divider ids after it are checked.
      id = R.id.img_image_logo;
      // The result must match the variable's type; a view of another class under this id throws
      // ClassCastException rather than taking the missing-id path.
      ImageView imgImageLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgImageLogo == null) {
        break missingId;
      }

      id = R.id.img_location_icon;
      ImageView imgLocationIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgLocationIcon == null) {
        break missingId;
      }

      id = R.id.text_hotel_name;
      TextView textHotelName = ViewBindings.findChildViewById(rootView, id);
      if (textHotelName == null) {
        break missingId;
      }

      id = R.id.txt_cancellation_number;
      TextView txtCancellationNumber = ViewBindings.findChildViewById(rootView, id);
      if (txtCancellationNumber == null) {
        break missingId;
      }

      id = R.id.txt_check_in;
      TextView txtCheckIn = ViewBindings.findChildViewById(rootView, id);
      if (txtCheckIn == null) {
        break missingId;
      }

      id = R.id.txt_confirmation_number;
      TextView txtConfirmationNumber = ViewBindings.findChildViewById(rootView, id);
      if (txtConfirmationNumber == null) {
        break missingId;
      }

      id = R.id.txt_hotel_address;
      TextView txtHotelAddress = ViewBindings.findChildViewById(rootView, id);
      if (txtHotelAddress == null) {
        break missingId;
      }

      id = R.id.txt_view_details;
      TextView txtViewDetails = ViewBindings.findChildViewById(rootView, id);
      if (txtViewDetails == null) {
        break missingId;
      }

      id = R.id.txt_view_folio;
      TextView txtViewFolio = ViewBindings.findChildViewById(rootView, id);
      if (txtViewFolio == null) {
        break missingId;
      }

      id = R.id.view_line_divider;
      View viewLineDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewLineDivider == null) {
        break missingId;
      }

      // The root is cast to CardView only after all ten lookups succeed, so a wrong root type is
      // reported only for a layout that has every child.
      return new ReservationItemBinding((CardView) rootView, imgImageLogo, imgLocationIcon,
          textHotelName, txtCancellationNumber, txtCheckIn, txtConfirmationNumber, txtHotelAddress,
          txtViewDetails, txtViewFolio, viewLineDivider);
    }
    // getResourceName turns the failing id into its package:type/entry form, which is appended to
    // the decoded message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("6cx").concat(missingId));
  }
}
