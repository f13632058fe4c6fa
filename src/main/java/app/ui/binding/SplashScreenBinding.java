/*
 * Binds the single image view of splash_layout under a RelativeLayout root, either through inflate
 * or through bind on an existing tree; bind throws if that view cannot be found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.build.R;

import app.strings.StringDecoder;

public final class SplashScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivSplachScreen;

  /**
   * Called only from bind after the image view has been found, so both fields are non-null.
   */
  private SplashScreenBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivSplachScreen) {
    this.rootView = rootView;
    this.ivSplachScreen = ivSplachScreen;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the root by hand when asked, so bind sees the layout's
    // own root. parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.splash_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashScreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivSplachScreen;
      ImageView ivSplachScreen = ViewBindings.findChildViewById(rootView, id);
      if (ivSplachScreen == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new SplashScreenBinding((RelativeLayout) rootView, ivSplachScreen);
    }
    // id can only hold ivSplachScreen's id here. The message is a decoded prefix plus that id's
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("6cd").concat(missingId));
  }
}
