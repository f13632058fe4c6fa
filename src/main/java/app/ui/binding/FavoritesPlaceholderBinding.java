/*
 * Wraps the layout_favorites_placeholder layout in typed references to its title and description
 * views. inflate creates the tree and passes it to bind, which requires both ids to be found under
 * the root and otherwise throws NullPointerException naming the first one missing. The resulting
 * holder is immutable and getRoot returns the ConstraintLayout root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.build.R;

import app.strings.StringDecoder;

public final class FavoritesPlaceholderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View placeholderFavoritesDescription;

  @NonNull
  public final View placeholderFavoritesTitle;

  private FavoritesPlaceholderBinding(@NonNull ConstraintLayout rootView,
      @NonNull View placeholderFavoritesDescription, @NonNull View placeholderFavoritesTitle) {
    this.rootView = rootView;
    this.placeholderFavoritesDescription = placeholderFavoritesDescription;
    this.placeholderFavoritesTitle = placeholderFavoritesTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FavoritesPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FavoritesPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here; it is attached by addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_favorites_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavoritesPlaceholderBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching, so a break leaves id pointing at the view
    // that was not found.
    missingId: {
      id = R.id.placeholder_favorites_description;
      View placeholderFavoritesDescription = ViewBindings.findChildViewById(rootView, id);
      if (placeholderFavoritesDescription == null) {
        break missingId;
      }

      // Example: if the description exists but this title view does not, execution breaks here
      // with id equal to R.id.placeholder_favorites_title, and that name ends the exception
      // message.
      id = R.id.placeholder_favorites_title;
      View placeholderFavoritesTitle = ViewBindings.findChildViewById(rootView, id);
      if (placeholderFavoritesTitle == null) {
        break missingId;
      }

      return new FavoritesPlaceholderBinding((ConstraintLayout) rootView,
          placeholderFavoritesDescription, placeholderFavoritesTitle);
    }
    // Reached only through a break, so id always holds an id that was assigned and then not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("6c6").concat(missingId));
  }
}
