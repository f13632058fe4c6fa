/*
 * Gives typed access to the logged-in reservation screen layout: a tab layout, a toolbar, a title
 * and a ViewPager2 inside a ConstraintLayout root. Both inflate overloads build a detached tree
 * from the layout resource and pass its root to bind. bind checks the four children in a fixed
 * order and builds the instance only when all four are found. Otherwise it throws a
 * NullPointerException whose message ends with the resource name of the first missing child.
 * Because the root also fills clCheckReservationLoggedInContainer, that field and getRoot return
 * the same view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import app.build.R;

import app.strings.StringDecoder;

public final class CheckReservationLoggedInFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clCheckReservationLoggedInContainer;

  @NonNull
  public final TabLayout stCheckReservationLoggedInLayout;

  @NonNull
  public final Toolbar tbCheckReservationLoggedInLayout;

  @NonNull
  public final TextView tvCheckReservationLoggedInTitle;

  @NonNull
  public final ViewPager2 vpCheckReservationLoggedInLayout;

  private CheckReservationLoggedInFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clCheckReservationLoggedInContainer,
      @NonNull TabLayout stCheckReservationLoggedInLayout,
      @NonNull Toolbar tbCheckReservationLoggedInLayout,
      @NonNull TextView tvCheckReservationLoggedInTitle,
      @NonNull ViewPager2 vpCheckReservationLoggedInLayout) {
    this.rootView = rootView;
    this.clCheckReservationLoggedInContainer = clCheckReservationLoggedInContainer;
    this.stCheckReservationLoggedInLayout = stCheckReservationLoggedInLayout;
    this.tbCheckReservationLoggedInLayout = tbCheckReservationLoggedInLayout;
    this.tvCheckReservationLoggedInTitle = tvCheckReservationLoggedInTitle;
    this.vpCheckReservationLoggedInLayout = vpCheckReservationLoggedInLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckReservationLoggedInFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller must place getRoot into a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckReservationLoggedInFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater attaches nothing itself, so bind always receives the layout root rather than
    // the parent. A non-null parent is used only to create layout parameters.
    View root = inflater.inflate(R.layout.check_reservation_logged_in_fragment_layout, parent, false);
    // This branch requires a non-null parent; with null, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckReservationLoggedInFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first child view that is missing.
    int id;
    missingId: {
      // The root is cast before any child lookup, so a root of another type throws
      // ClassCastException before a missing child could be reported.
      ConstraintLayout clCheckReservationLoggedInContainer = (ConstraintLayout) rootView;

      // Lookups run in the order tab layout, toolbar, title, pager. The first null breaks out, so
      // later ids are never searched and never appear in the message.
      id = R.id.st_check_reservation_logged_in_layout;
      TabLayout stCheckReservationLoggedInLayout = ViewBindings.findChildViewById(rootView, id);
      if (stCheckReservationLoggedInLayout == null) {
        break missingId;
      }

      id = R.id.tb_check_reservation_logged_in_layout;
      Toolbar tbCheckReservationLoggedInLayout = ViewBindings.findChildViewById(rootView, id);
      if (tbCheckReservationLoggedInLayout == null) {
        break missingId;
      }

      id = R.id.tv_check_reservation_logged_in_title;
      TextView tvCheckReservationLoggedInTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckReservationLoggedInTitle == null) {
        break missingId;
      }

      // The pager is checked last, so reaching the return means all four children exist.
      id = R.id.vp_check_reservation_logged_in_layout;
      ViewPager2 vpCheckReservationLoggedInLayout = ViewBindings.findChildViewById(rootView, id);
      if (vpCheckReservationLoggedInLayout == null) {
        break missingId;
      }

      return new CheckReservationLoggedInFragmentBinding((ConstraintLayout) rootView,
          clCheckReservationLoggedInContainer, stCheckReservationLoggedInLayout,
          tbCheckReservationLoggedInLayout, tvCheckReservationLoggedInTitle,
          vpCheckReservationLoggedInLayout);
    }
    // For example, if the tab layout is found but the toolbar is absent, id holds
    // R.id.tb_check_reservation_logged_in_layout here. The exception message then ends with that
    // resource name, and the tab layout already found is discarded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("6cJ").concat(missingId));
  }

}
