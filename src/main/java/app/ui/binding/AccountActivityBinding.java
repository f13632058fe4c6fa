/*
 * Wraps a view tree built from the account activity container layout, whose ConstraintLayout root
 * holds a RecyclerView and a no-recent-activity text view, and exposes those views as typed
 * fields. Both inflate overloads turn the layout into views and hand the root to bind. bind looks
 * up each child id in turn and either builds the binding through the private constructor or
 * throws, naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.build.R;

import app.strings.StringDecoder;

public final class AccountActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView bwrAccountActivityRecyclerView;

  /**
   * Holds the same object as rootView, because bind passes the cast root for both arguments
   * instead of looking this view up by id.
   */
  @NonNull
  public final ConstraintLayout clAccountActivityRecyclerViewContainer;

  @NonNull
  public final AppCompatTextView tvNoRecentActivity;

  private AccountActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView bwrAccountActivityRecyclerView,
      @NonNull ConstraintLayout clAccountActivityRecyclerViewContainer,
      @NonNull AppCompatTextView tvNoRecentActivity) {
    this.rootView = rootView;
    this.bwrAccountActivityRecyclerView = bwrAccountActivityRecyclerView;
    this.clAccountActivityRecyclerViewContainer = clAccountActivityRecyclerViewContainer;
    this.tvNoRecentActivity = tvNoRecentActivity;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent fixed to false, so a given parent only supplies layout
    // parameters and the addView below does any attaching; attachToParent true with a null parent
    // fails there with a NullPointerException.
    View root = inflater.inflate(R.layout.account_activity_recycler_view_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.bwr_account_activity_recycler_view;
      RecyclerView bwrAccountActivityRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (bwrAccountActivityRecyclerView == null) {
        break missingId;
      }

      // The container reuses the root itself, so this cast throws ClassCastException if the
      // layout's top element is not a ConstraintLayout.
      ConstraintLayout clAccountActivityRecyclerViewContainer = (ConstraintLayout) rootView;

      id = R.id.tv_no_recent_activity;
      AppCompatTextView tvNoRecentActivity = ViewBindings.findChildViewById(rootView, id);
      if (tvNoRecentActivity == null) {
        break missingId;
      }

      return new AccountActivityBinding((ConstraintLayout) rootView,
          bwrAccountActivityRecyclerView, clAccountActivityRecyclerViewContainer,
          tvNoRecentActivity);
    }
    // Reached only through break missingId, so id still holds the failed lookup; with the recycler
    // view present but tv_no_recent_activity absent, the message ends with that text view's
    // resource name.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("6c5").concat(resourceName));
  }
}
