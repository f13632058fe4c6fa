/*
 * Wraps the upcoming_reservation_sub_total layout: a price breakdown RecyclerView, room amount
 * texts and a room-and-rate LinearLayout inside a ConstraintLayout root, which is also exposed as
 * clUpcomingReservationSubtotal. inflate builds the tree and passes it to bind, which checks five
 * ids in a fixed order. It returns an immutable holder or throws NullPointerException naming the
 * first id not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class UpcomingReservationSubTotalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clUpcomingReservationSubtotal;

  /**
   * The binding only holds this RecyclerView; it sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView priceBreakDownRv;

  @NonNull
  public final TextView roomAmount;

  @NonNull
  public final LinearLayout roomAndRateType;

  @NonNull
  public final TextView textRoom;

  @NonNull
  public final TextView textRoomAmountDescription;

  private UpcomingReservationSubTotalBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clUpcomingReservationSubtotal,
      @NonNull RecyclerView priceBreakDownRv, @NonNull TextView roomAmount,
      @NonNull LinearLayout roomAndRateType, @NonNull TextView textRoom,
      @NonNull TextView textRoomAmountDescription) {
    this.rootView = rootView;
    this.clUpcomingReservationSubtotal = clUpcomingReservationSubtotal;
    this.priceBreakDownRv = priceBreakDownRv;
    this.roomAmount = roomAmount;
    this.roomAndRateType = roomAndRateType;
    this.textRoom = textRoom;
    this.textRoomAmountDescription = textRoomAmountDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpcomingReservationSubTotalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpcomingReservationSubTotalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives layout params only; the root is attached by addView, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.upcoming_reservation_sub_total, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpcomingReservationSubTotalBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root cast comes first, before id is assigned, so a root that is not a ConstraintLayout
      // throws ClassCastException before any child lookup. This is allowed because every break
      // follows an assignment to id.
      ConstraintLayout clUpcomingReservationSubtotal = (ConstraintLayout) rootView;

      id = R.id.price_break_down_rv;
      RecyclerView priceBreakDownRv = ViewBindings.findChildViewById(rootView, id);
      if (priceBreakDownRv == null) {
        break missingId;
      }

      id = R.id.room_amount;
      TextView roomAmount = ViewBindings.findChildViewById(rootView, id);
      if (roomAmount == null) {
        break missingId;
      }

      id = R.id.room_and_rate_type;
      // The view under this id must be a LinearLayout, or the assignment throws
      // ClassCastException.
      LinearLayout roomAndRateType = ViewBindings.findChildViewById(rootView, id);
      if (roomAndRateType == null) {
        break missingId;
      }

      id = R.id.text_room;
      TextView textRoom = ViewBindings.findChildViewById(rootView, id);
      if (textRoom == null) {
        break missingId;
      }

      // Example: if the four earlier lookups succeed and this one returns null, id stays
      // R.id.text_room_amount_description and that name is reported.
      id = R.id.text_room_amount_description;
      TextView textRoomAmountDescription = ViewBindings.findChildViewById(rootView, id);
      if (textRoomAmountDescription == null) {
        break missingId;
      }

      // The root appears twice in this call, as rootView and as clUpcomingReservationSubtotal, so
      // both fields refer to one object.
      return new UpcomingReservationSubTotalBinding((ConstraintLayout) rootView,
          clUpcomingReservationSubtotal, priceBreakDownRv, roomAmount, roomAndRateType, textRoom,
          textRoomAmountDescription);
    }
    // The failing id's package:type/entry name is appended to the decoded prefix to form the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("6ci").concat(missingId));
  }
}
