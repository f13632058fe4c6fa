/*
 * Gives typed access to a price breakdown row made of a ConstraintLayout root with three text
 * views for amount, night count and price type. Both inflate overloads produce a detached tree
 * from the layout resource and hand its root to bind. bind fills the container field with the root
 * itself and then checks the three children in order. It returns a binding only when all three are
 * present; otherwise it throws a NullPointerException naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.build.R;

import app.strings.StringDecoder;

public final class RoomPriceBreakdownBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clUpcomingReservationSubtotal;

  @NonNull
  public final TextView itemAmount;

  @NonNull
  public final TextView noNight;

  @NonNull
  public final TextView priceType;

  private RoomPriceBreakdownBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clUpcomingReservationSubtotal, @NonNull TextView itemAmount,
      @NonNull TextView noNight, @NonNull TextView priceType) {
    this.rootView = rootView;
    this.clUpcomingReservationSubtotal = clUpcomingReservationSubtotal;
    this.itemAmount = itemAmount;
    this.noNight = noNight;
    this.priceType = priceType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomPriceBreakdownBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the caller must attach getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomPriceBreakdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here, so bind always gets the row's own root, and a non-null parent only
    // supplies layout parameters.
    View root = inflater.inflate(R.layout.layout_room_price_breakdown, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomPriceBreakdownBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first child view that is missing.
    int id;
    missingId: {
      // The cast comes first, so a root that is not a ConstraintLayout throws ClassCastException
      // before any child is checked.
      ConstraintLayout clUpcomingReservationSubtotal = (ConstraintLayout) rootView;

      // Checked in the order amount, night count, price type; a null stops the sequence at that
      // id.
      id = R.id.item_amount;
      TextView itemAmount = ViewBindings.findChildViewById(rootView, id);
      if (itemAmount == null) {
        break missingId;
      }

      id = R.id.no_night;
      TextView noNight = ViewBindings.findChildViewById(rootView, id);
      if (noNight == null) {
        break missingId;
      }

      id = R.id.price_type;
      TextView priceType = ViewBindings.findChildViewById(rootView, id);
      if (priceType == null) {
        break missingId;
      }

      return new RoomPriceBreakdownBinding((ConstraintLayout) rootView,
          clUpcomingReservationSubtotal, itemAmount, noNight, priceType);
    }
    // If the amount is found but no_night is not, id equals R.id.no_night here, and the message
    // ends with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("6cB").concat(missingId));
  }

}
