/*
 * Gives typed access to the LinearLayout root of R.layout.layout_placeholder_item. bind looks up
 * no child views, so it only checks for null and casts.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.build.R;

import app.strings.StringDecoder;

public final class PlaceholderItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private PlaceholderItemBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaceholderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaceholderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_placeholder_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaceholderItemBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this guard a binding holding a null root would be
    // returned instead of failing here with the decoded message.
    if (rootView == null) {
      throw new NullPointerException(StringDecoder.decode("6cr"));
    }

    // A root of any other view type throws ClassCastException.
    return new PlaceholderItemBinding((LinearLayout) rootView);
  }
}
