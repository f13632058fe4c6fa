/*
 * Gives typed access to the views of the item_cancel_reservation layout: a CheckBox, three image
 * views, two LinearLayouts and seven text views beneath a ConstraintLayout root. Either inflate
 * overload creates the tree and passes it to bind, which can also be used on a root inflated
 * elsewhere. bind resolves the thirteen children in a fixed order and constructs the binding only
 * when all are found. Otherwise it throws a NullPointerException naming the first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.build.R;

import app.strings.StringDecoder;

public final class ItemCancelReservationBinding implements ViewBinding {
  /**
   * Exposed through getRoot; there is no separate public field for the root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cbCheckBox;

  @NonNull
  public final TextView checkReservationNumberRoom;

  @NonNull
  public final TextView checkReservationNumberRoomText;

  @NonNull
  public final ImageView ivBedCount;

  @NonNull
  public final ImageView ivCancelledLocker;

  @NonNull
  public final ImageView ivSmoking;

  /**
   * Declared as LinearLayout, so the layout element with id llIconContainer must be that class or
   * a subclass, or bind fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout llIconContainer;

  @NonNull
  public final LinearLayout llRoomCount;

  @NonNull
  public final TextView tvBedCount;

  @NonNull
  public final TextView tvBedDetail;

  @NonNull
  public final TextView tvCanceled;

  @NonNull
  public final TextView tvRateType;

  @NonNull
  public final TextView tvRoomDetail;

  private ItemCancelReservationBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox cbCheckBox, @NonNull TextView checkReservationNumberRoom,
      @NonNull TextView checkReservationNumberRoomText, @NonNull ImageView ivBedCount,
      @NonNull ImageView ivCancelledLocker, @NonNull ImageView ivSmoking,
      @NonNull LinearLayout llIconContainer, @NonNull LinearLayout llRoomCount,
      @NonNull TextView tvBedCount, @NonNull TextView tvBedDetail, @NonNull TextView tvCanceled,
      @NonNull TextView tvRateType, @NonNull TextView tvRoomDetail) {
    this.rootView = rootView;
    this.cbCheckBox = cbCheckBox;
    this.checkReservationNumberRoom = checkReservationNumberRoom;
    this.checkReservationNumberRoomText = checkReservationNumberRoomText;
    this.ivBedCount = ivBedCount;
    this.ivCancelledLocker = ivCancelledLocker;
    this.ivSmoking = ivSmoking;
    this.llIconContainer = llIconContainer;
    this.llRoomCount = llRoomCount;
    this.tvBedCount = tvBedCount;
    this.tvBedDetail = tvBedDetail;
    this.tvCanceled = tvCanceled;
    this.tvRateType = tvRateType;
    this.tvRoomDetail = tvRoomDetail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCancelReservationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so no layout parameters from a parent are applied and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCancelReservationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; addView below attaches it when attachToParent
    // is true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_cancel_reservation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCancelReservationBinding bind(@NonNull View rootView) {
    int id;
    // A null result from any lookup breaks out of this block, skipping the return, with id still
    // set to the id just searched. Lookup order decides what is reported: if both ivSmoking and
    // tvCanceled are missing, ivSmoking comes first and is the one named.
    missingId: {
      id = R.id.cbCheckBox;
      // findChildViewById checks the root's children and their descendants, not the root, and
      // infers CheckBox as its result type.
      CheckBox cbCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (cbCheckBox == null) {
        break missingId;
      }

      id = R.id.check_reservation_number_room;
      TextView checkReservationNumberRoom = ViewBindings.findChildViewById(rootView, id);
      if (checkReservationNumberRoom == null) {
        break missingId;
      }

      id = R.id.check_reservation_number_room_text;
      TextView checkReservationNumberRoomText = ViewBindings.findChildViewById(rootView, id);
      if (checkReservationNumberRoomText == null) {
        break missingId;
      }

      id = R.id.ivBedCount;
      ImageView ivBedCount = ViewBindings.findChildViewById(rootView, id);
      if (ivBedCount == null) {
        break missingId;
      }

      id = R.id.ivCancelledLocker;
      ImageView ivCancelledLocker = ViewBindings.findChildViewById(rootView, id);
      if (ivCancelledLocker == null) {
        break missingId;
      }

      id = R.id.ivSmoking;
      ImageView ivSmoking = ViewBindings.findChildViewById(rootView, id);
      if (ivSmoking == null) {
        break missingId;
      }

      id = R.id.llIconContainer;
      LinearLayout llIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (llIconContainer == null) {
        break missingId;
      }

      id = R.id.llRoomCount;
      LinearLayout llRoomCount = ViewBindings.findChildViewById(rootView, id);
      if (llRoomCount == null) {
        break missingId;
      }

      id = R.id.tvBedCount;
      TextView tvBedCount = ViewBindings.findChildViewById(rootView, id);
      if (tvBedCount == null) {
        break missingId;
      }

      id = R.id.tvBedDetail;
      TextView tvBedDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvBedDetail == null) {
        break missingId;
      }

      id = R.id.tvCanceled;
      TextView tvCanceled = ViewBindings.findChildViewById(rootView, id);
      if (tvCanceled == null) {
        break missingId;
      }

      id = R.id.tvRateType;
      TextView tvRateType = ViewBindings.findChildViewById(rootView, id);
      if (tvRateType == null) {
        break missingId;
      }

      id = R.id.tvRoomDetail;
      TextView tvRoomDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomDetail == null) {
        break missingId;
      }

      // The root cast raises ClassCastException if the inflated root is not a ConstraintLayout.
      return new ItemCancelReservationBinding((ConstraintLayout) rootView, cbCheckBox,
          checkReservationNumberRoom, checkReservationNumberRoomText, ivBedCount, ivCancelledLocker,
          ivSmoking, llIconContainer, llRoomCount, tvBedCount, tvBedDetail, tvCanceled, tvRateType,
          tvRoomDetail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception message is the text from StringDecoder.decode followed by the resource name of
    // the missing id.
    throw new NullPointerException(StringDecoder.decode("6cj").concat(missingId));
  }
}
