/*
 * Gives typed access to the views of the all-reservations layout. Both inflate overloads build a
 * detached view tree from the layout resource and pass its root to bind. bind looks up each
 * required child by id and calls the private constructor only when all of them are found. A
 * missing child stops binding with a NullPointerException that names that child's resource, so a
 * caller gets either a complete binding or an exception.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.build.R;

import app.strings.StringDecoder;

public final class AllReservationsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clAllReservationsLayout;

  @NonNull
  public final ProgressBar pbAllReservations;

  @NonNull
  public final RecyclerView rvAllReservations;

  @NonNull
  public final TextView tvAllReservationsErrorMessage;

  private AllReservationsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clAllReservationsLayout, @NonNull ProgressBar pbAllReservations,
      @NonNull RecyclerView rvAllReservations, @NonNull TextView tvAllReservationsErrorMessage) {
    this.rootView = rootView;
    this.clAllReservationsLayout = clAllReservationsLayout;
    this.pbAllReservations = pbAllReservations;
    this.rvAllReservations = rvAllReservations;
    this.tvAllReservationsErrorMessage = tvAllReservationsErrorMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // This is the same view as clAllReservationsLayout, because bind passes the root for both.
    return rootView;
  }

  @NonNull
  public static AllReservationsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Nothing is attached here, so the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AllReservationsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false means the returned view is always the layout's own root,
    // which bind needs. The parent only supplies layout parameters, and attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.allreservation_fragment_layout, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AllReservationsFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first child view that is missing.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException instead of the missing-view error.
      ConstraintLayout clAllReservationsLayout = (ConstraintLayout) rootView;

      id = R.id.pb_all_reservations;
      ProgressBar pbAllReservations = ViewBindings.findChildViewById(rootView, id);
      if (pbAllReservations == null) {
        break missingId;
      }

      id = R.id.rv_all_reservations;
      RecyclerView rvAllReservations = ViewBindings.findChildViewById(rootView, id);
      if (rvAllReservations == null) {
        break missingId;
      }

      id = R.id.tv_all_reservations_error_message;
      TextView tvAllReservationsErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvAllReservationsErrorMessage == null) {
        break missingId;
      }

      return new AllReservationsFragmentBinding((ConstraintLayout) rootView,
          clAllReservationsLayout, pbAllReservations, rvAllReservations,
          tvAllReservationsErrorMessage);
    }
    // id still holds the last value assigned, which is the first id not found. For example, if the
    // progress bar is found but the list is not, the message ends with the resource name of
    // rv_all_reservations.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("6c0").concat(missingId));
  }

}
