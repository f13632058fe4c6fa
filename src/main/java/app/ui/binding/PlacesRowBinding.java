/*
 * Binds one row layout that holds an image and a text view under a RelativeLayout root. inflate
 * inflates the row and passes its root to bind. bind resolves the image first and the text second,
 * and constructs the binding only if both exist; otherwise it throws a NullPointerException that
 * names the missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.build.R;

import app.strings.StringDecoder;

public final class PlacesRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView locationPointer;

  @NonNull
  public final TextView textName;

  private PlacesRowBinding(@NonNull RelativeLayout rootView, @NonNull ImageView locationPointer,
      @NonNull TextView textName) {
    this.rootView = rootView;
    this.locationPointer = locationPointer;
    this.textName = textName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlacesRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlacesRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the row take layout parameters from its
    // container while the caller decides when to add it.
    View root = inflater.inflate(R.layout.row_places, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlacesRowBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is named in the exception.
    int id;
    missingId: {
      // If both views are absent, only location_pointer is reported, because the block is left on
      // the first failed lookup.
      id = R.id.location_pointer;
      ImageView locationPointer = ViewBindings.findChildViewById(rootView, id);
      if (locationPointer == null) {
        break missingId;
      }

      id = R.id.text_name;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other root type makes this cast throw
      // ClassCastException.
      return new PlacesRowBinding((RelativeLayout) rootView, locationPointer, textName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the decoded string followed by the missing view's full resource name.
    throw new NullPointerException(StringDecoder.decode("6c4").concat(missingId));
  }
}
