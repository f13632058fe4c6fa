/*
 * Binds the menu item layout, a LinearLayout root with a label text view and an image on its
 * right, to two public fields. inflate builds the views and delegates to bind, which checks both
 * ids in order and either returns a binding or throws with the name of the first id not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.build.R;

import app.strings.StringDecoder;

public final class MenuItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bottomMenuItemText;

  @NonNull
  public final ImageView bottomMenuRightImage;

  private MenuItemBinding(@NonNull LinearLayout rootView, @NonNull TextView bottomMenuItemText,
      @NonNull ImageView bottomMenuRightImage) {
    this.rootView = rootView;
    this.bottomMenuItemText = bottomMenuItemText;
    this.bottomMenuRightImage = bottomMenuRightImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout parameters only; attachment happens in the addView below, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // If bottom_menu_item_text is missing, bind exits here and never looks for the image, so
      // only that first name appears in the error.
      id = R.id.bottom_menu_item_text;
      TextView bottomMenuItemText = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenuItemText == null) {
        break missingId;
      }

      id = R.id.bottom_menu_right_image;
      ImageView bottomMenuRightImage = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenuRightImage == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root and throws ClassCastException for any other root
      // type.
      return new MenuItemBinding((LinearLayout) rootView, bottomMenuItemText, bottomMenuRightImage);
    }
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("6cf").concat(resourceName));
  }
}
