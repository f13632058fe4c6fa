/*
 * Wraps the dashboard_navigation_bar_title layout in typed view references. The inflate overloads
 * build the view tree and pass its root to bind, which looks up the logo image by id and returns
 * an immutable holder, or throws NullPointerException if the image is absent. The root view is
 * also exposed as mainLayout, so those two fields refer to the same ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.build.R;

import app.strings.StringDecoder;

public final class DashboardNavigationBarTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bwiLogo;

  @NonNull
  public final ConstraintLayout mainLayout;

  private DashboardNavigationBarTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bwiLogo, @NonNull ConstraintLayout mainLayout) {
    this.rootView = rootView;
    this.bwiLogo = bwiLogo;
    this.mainLayout = mainLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardNavigationBarTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DashboardNavigationBarTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes inflate return the new root while parent still
    // supplies layout params. Attaching through inflate would return the parent instead, so
    // attaching is done separately with addView, and parent must be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.dashboard_navigation_bar_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashboardNavigationBarTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bwi_logo;
      ImageView bwiLogo = ViewBindings.findChildViewById(rootView, id);
      if (bwiLogo == null) {
        break missingId;
      }

      // findChildViewById searches only descendants and skips the root, so the root itself is
      // reused here; the layout's root must be a ConstraintLayout or this cast throws.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      return new DashboardNavigationBarTitleBinding((ConstraintLayout) rootView, bwiLogo,
          mainLayout);
    }
    // id still holds the id that failed, and getResourceName gives its package:type/entry form to
    // append to the decoded message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("6cR").concat(missingId));
  }
}
