/*
 * Binds the room item card layout: a CardView root holding cancel and modify buttons, a cancelled
 * banner, two images, a divider and text fields for bed, rate, adults, amount, currency and
 * details. inflate inflates the card and hands its root to bind. bind resolves each required id in
 * field order and only then calls the private constructor, which just stores the views. A missing
 * id stops construction with a NullPointerException naming that id's resource, and a root that is
 * not a CardView fails with ClassCastException.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.build.R;

import app.strings.StringDecoder;

public final class RoomAdapterItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button btnCancelRoom;

  @NonNull
  public final Button btnModifyRoom;

  /**
   * Same object as the root that getRoot returns: bind casts the root into this field instead of
   * looking it up by id.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final ConstraintLayout clAccountActivityRecyclerCardView;

  @NonNull
  public final ConstraintLayout clCancelledBanner;

  @NonNull
  public final ImageView imgRoomImage;

  @NonNull
  public final ImageView imgRoomInfoBlue;

  @NonNull
  public final View lineView;

  @NonNull
  public final TextView tvBedInfo;

  @NonNull
  public final TextView tvCancelledText;

  @NonNull
  public final TextView tvRateType;

  @NonNull
  public final TextView tvRoomAdultsNumber;

  @NonNull
  public final TextView tvRoomAmount;

  @NonNull
  public final TextView tvRoomAmountCurrency;

  @NonNull
  public final TextView tvViewRoomDetails;

  /**
   * Stores its arguments only; bind has already checked each looked-up view for null before
   * calling.
   */
  private RoomAdapterItemBinding(@NonNull CardView rootView, @NonNull Button btnCancelRoom,
      @NonNull Button btnModifyRoom, @NonNull CardView cardView,
      @NonNull ConstraintLayout clAccountActivityRecyclerCardView,
      @NonNull ConstraintLayout clCancelledBanner, @NonNull ImageView imgRoomImage,
      @NonNull ImageView imgRoomInfoBlue, @NonNull View lineView, @NonNull TextView tvBedInfo,
      @NonNull TextView tvCancelledText, @NonNull TextView tvRateType,
      @NonNull TextView tvRoomAdultsNumber, @NonNull TextView tvRoomAmount,
      @NonNull TextView tvRoomAmountCurrency, @NonNull TextView tvViewRoomDetails) {
    this.rootView = rootView;
    this.btnCancelRoom = btnCancelRoom;
    this.btnModifyRoom = btnModifyRoom;
    this.cardView = cardView;
    this.clAccountActivityRecyclerCardView = clAccountActivityRecyclerCardView;
    this.clCancelledBanner = clCancelledBanner;
    this.imgRoomImage = imgRoomImage;
    this.imgRoomInfoBlue = imgRoomInfoBlue;
    this.lineView = lineView;
    this.tvBedInfo = tvBedInfo;
    this.tvCancelledText = tvCancelledText;
    this.tvRateType = tvRateType;
    this.tvRoomAdultsNumber = tvRoomAdultsNumber;
    this.tvRoomAmount = tvRoomAmount;
    this.tvRoomAmountCurrency = tvRoomAmountCurrency;
    this.tvViewRoomDetails = tvViewRoomDetails;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomAdapterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomAdapterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the card's own root is returned, with layout parameters taken from
    // parent when one is given.
    View root = inflater.inflate(R.layout.room_component_adapter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Needs rootView to be a CardView whose subtree contains all fourteen looked-up ids; the checks
   * run in the order listed below.
   */
  @NonNull
  public static RoomAdapterItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is named in the exception.
    int id;
    // A break anywhere inside leaves the block with id holding the lookup that failed, and control
    // goes straight to the exception below.
    missingId: {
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

      // The root fills this field without an id lookup, so it can never take the missing-id path;
      // the cast throws ClassCastException if the root is not a CardView.
      CardView cardView = (CardView) rootView;

      // After the cast above, id still holds btn_modify_room, but the next assignment happens
      // before any break can occur, so error reports stay accurate.
      id = R.id.cl_account_activity_recycler_card_view;
      ConstraintLayout clAccountActivityRecyclerCardView = ViewBindings.findChildViewById(rootView, id);
      if (clAccountActivityRecyclerCardView == null) {
        break missingId;
      }

      id = R.id.cl_cancelled_banner;
      ConstraintLayout clCancelledBanner = ViewBindings.findChildViewById(rootView, id);
      if (clCancelledBanner == null) {
        break missingId;
      }

      id = R.id.img_room_image;
      ImageView imgRoomImage = ViewBindings.findChildViewById(rootView, id);
      if (imgRoomImage == null) {
        break missingId;
      }

      id = R.id.img_room_info_blue;
      ImageView imgRoomInfoBlue = ViewBindings.findChildViewById(rootView, id);
      if (imgRoomInfoBlue == null) {
        break missingId;
      }

      id = R.id.line_view;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.tv_bed_info;
      TextView tvBedInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvBedInfo == null) {
        break missingId;
      }

      id = R.id.tv_cancelled_text;
      TextView tvCancelledText = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelledText == null) {
        break missingId;
      }

      id = R.id.tv_rate_type;
      TextView tvRateType = ViewBindings.findChildViewById(rootView, id);
      if (tvRateType == null) {
        break missingId;
      }

      id = R.id.tv_room_adults_number;
      TextView tvRoomAdultsNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomAdultsNumber == null) {
        break missingId;
      }

      id = R.id.tv_room_amount;
      TextView tvRoomAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomAmount == null) {
        break missingId;
      }

      id = R.id.tv_room_amount_currency;
      TextView tvRoomAmountCurrency = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomAmountCurrency == null) {
        break missingId;
      }

      id = R.id.tv_view_room_details;
      TextView tvViewRoomDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvViewRoomDetails == null) {
        break missingId;
      }

      // rootView is cast again here and passed alongside cardView, so the binding's root and
      // cardView refer to the same CardView.
      return new RoomAdapterItemBinding((CardView) rootView, btnCancelRoom, btnModifyRoom, cardView,
          clAccountActivityRecyclerCardView, clCancelledBanner, imgRoomImage, imgRoomInfoBlue,
          lineView, tvBedInfo, tvCancelledText, tvRateType, tvRoomAdultsNumber, tvRoomAmount,
          tvRoomAmountCurrency, tvViewRoomDetails);
    }
    // Example: if tv_rate_type is missing, every earlier lookup has succeeded, id holds
    // R.id.tv_rate_type, and this yields that entry's full package:id/name string.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the decoded string with the resource name appended by concat, with no
    // separator added between them.
    throw new NullPointerException(StringDecoder.decode("6cm").concat(missingId));
  }
}
