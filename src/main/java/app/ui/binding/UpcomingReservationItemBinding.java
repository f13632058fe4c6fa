/*
 * Wraps the upcoming_reservations_item layout: an icon image and its label inside a
 * ConstraintLayout root, with the root also exposed as layoutIcons. inflate creates the tree and
 * passes it to bind, which looks up the image, then the text. It returns an immutable holder only
 * when both are found, otherwise it throws NullPointerException naming the missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.build.R;

import app.strings.StringDecoder;

public final class UpcomingReservationItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final ConstraintLayout layoutIcons;

  @NonNull
  public final TextView textIconName;

  private UpcomingReservationItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgIcon, @NonNull ConstraintLayout layoutIcons,
      @NonNull TextView textIconName) {
    this.rootView = rootView;
    this.imgIcon = imgIcon;
    this.layoutIcons = layoutIcons;
    this.textIconName = textIconName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpcomingReservationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpcomingReservationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here so that the inflated root, not parent, comes back; addView attaches it
    // afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.upcoming_reservations_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpcomingReservationItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The resource id is imgIcon in camelCase, while the label id below is in snake_case.
      id = R.id.imgIcon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      // Reuses the root because findChildViewById only searches descendants; both rootView and
      // layoutIcons end up as this same object.
      ConstraintLayout layoutIcons = (ConstraintLayout) rootView;

      // Example: if imgIcon is found but this lookup fails, id remains R.id.text_icon_name when
      // control reaches the throw.
      id = R.id.text_icon_name;
      TextView textIconName = ViewBindings.findChildViewById(rootView, id);
      if (textIconName == null) {
        break missingId;
      }

      return new UpcomingReservationItemBinding((ConstraintLayout) rootView, imgIcon, layoutIcons,
          textIconName);
    }
    // Reached only by a break, after id has been set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("6c1").concat(missingId));
  }
}
