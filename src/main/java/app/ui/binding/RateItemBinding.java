/*
 * Wraps the item_rate layout in typed references to a text view, a radio button and an input field
 * under a LinearLayout root. inflate builds the view tree and hands it to bind, which finds each
 * of the three ids in turn. If any one is missing it throws NullPointerException naming it, so a
 * returned holder always has all three views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.build.R;

import app.strings.StringDecoder;

public final class RateItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bottomMenuItemText;

  /**
   * Although named as an image, this field is a RadioButton, and bind requires that view type.
   */
  @NonNull
  public final RadioButton bottomMenuLeftImage;

  @NonNull
  public final EditText etInputField;

  private RateItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bottomMenuItemText, @NonNull RadioButton bottomMenuLeftImage,
      @NonNull EditText etInputField) {
    this.rootView = rootView;
    this.bottomMenuItemText = bottomMenuItemText;
    this.bottomMenuLeftImage = bottomMenuLeftImage;
    this.etInputField = etInputField;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RateItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here, and attaching happens through addView;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_rate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RateItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottom_menu_item_text;
      TextView bottomMenuItemText = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenuItemText == null) {
        break missingId;
      }

      id = R.id.bottom_menu_left_image;
      RadioButton bottomMenuLeftImage = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenuLeftImage == null) {
        break missingId;
      }

      // This id is written in camelCase in the layout, unlike the two ids above it.
      id = R.id.etInputField;
      EditText etInputField = ViewBindings.findChildViewById(rootView, id);
      if (etInputField == null) {
        break missingId;
      }

      // The cast requires the item_rate root to be a LinearLayout; any other root type throws
      // ClassCastException after all three lookups have succeeded.
      return new RateItemBinding((LinearLayout) rootView, bottomMenuItemText, bottomMenuLeftImage,
          etInputField);
    }
    // id holds the first id not found, in the order text, radio button, input field, and its
    // package:type/entry name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("6cu").concat(missingId));
  }
}
