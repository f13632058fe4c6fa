/*
 * Binds the favorite hotels fragment layout, a ConstraintLayout root containing a card, a hotel
 * image and name and location text views, to typed public fields. The inflate overloads create the
 * view tree and pass its root to bind. bind must find all four child ids before the private
 * constructor runs; otherwise it throws a NullPointerException naming the missing resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.build.R;

import app.strings.StringDecoder;

public final class FavoriteHotelsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cvFavoriteHotel;

  @NonNull
  public final ImageView imgHotelImage;

  @NonNull
  public final TextView txtHotelLocation;

  @NonNull
  public final TextView txtHotelName;

  private FavoriteHotelsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cvFavoriteHotel, @NonNull ImageView imgHotelImage,
      @NonNull TextView txtHotelLocation, @NonNull TextView txtHotelName) {
    this.rootView = rootView;
    this.cvFavoriteHotel = cvFavoriteHotel;
    this.imgHotelImage = imgHotelImage;
    this.txtHotelLocation = txtHotelLocation;
    this.txtHotelName = txtHotelName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FavoriteHotelsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FavoriteHotelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters while attachment stays false; the explicit
    // addView attaches when asked, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_favorite_hotels, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavoriteHotelsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first miss, so with both img_hotel_image and
      // txt_hotel_name absent, the error reports only img_hotel_image.
      id = R.id.cv_favorite_hotel;
      CardView cvFavoriteHotel = ViewBindings.findChildViewById(rootView, id);
      if (cvFavoriteHotel == null) {
        break missingId;
      }

      id = R.id.img_hotel_image;
      ImageView imgHotelImage = ViewBindings.findChildViewById(rootView, id);
      if (imgHotelImage == null) {
        break missingId;
      }

      id = R.id.txt_hotel_location;
      TextView txtHotelLocation = ViewBindings.findChildViewById(rootView, id);
      if (txtHotelLocation == null) {
        break missingId;
      }

      id = R.id.txt_hotel_name;
      TextView txtHotelName = ViewBindings.findChildViewById(rootView, id);
      if (txtHotelName == null) {
        break missingId;
      }

      // All four lookups have passed by now; the root cast still throws ClassCastException if the
      // layout's top element is not a ConstraintLayout.
      return new FavoriteHotelsBinding((ConstraintLayout) rootView, cvFavoriteHotel, imgHotelImage,
          txtHotelLocation, txtHotelName);
    }
    // getResourceName gives the package-qualified name of the failed id, which is appended after a
    // decoded message prefix.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("6ce").concat(resourceName));
  }
}
