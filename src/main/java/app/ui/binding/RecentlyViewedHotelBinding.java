/*
 * Binds the recently-viewed-hotel layout and exposes its card, image and two text views as typed
 * final fields. The inflate overloads build R.layout.fragment_recently_viewed_hotel and pass the
 * root to bind. bind resolves the four children by id in field order and builds the instance only
 * when all of them are present. The root is reachable only through getRoot, not through a public
 * field.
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

public final class RecentlyViewedHotelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cvRecentlyViewedHotel;

  @NonNull
  public final ImageView imgRecentlyViewedHotel;

  @NonNull
  public final TextView txtRecentlyViewedHotelLocation;

  @NonNull
  public final TextView txtRecentlyViewedHotelName;

  private RecentlyViewedHotelBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cvRecentlyViewedHotel, @NonNull ImageView imgRecentlyViewedHotel,
      @NonNull TextView txtRecentlyViewedHotelLocation,
      @NonNull TextView txtRecentlyViewedHotelName) {
    this.rootView = rootView;
    this.cvRecentlyViewedHotel = cvRecentlyViewedHotel;
    this.imgRecentlyViewedHotel = imgRecentlyViewedHotel;
    this.txtRecentlyViewedHotelLocation = txtRecentlyViewedHotelLocation;
    this.txtRecentlyViewedHotelName = txtRecentlyViewedHotelName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecentlyViewedHotelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecentlyViewedHotelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is deferred to addView below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_recently_viewed_hotel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecentlyViewedHotelBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      // Lookups run in a fixed order, so when several ids are absent the exception names only the
      // first one. The card is checked before the image, and the image before the location and
      // name texts.
      id = R.id.cv_recently_viewed_hotel;
      CardView cvRecentlyViewedHotel = ViewBindings.findChildViewById(rootView, id);
      if (cvRecentlyViewedHotel == null) {
        break missingId;
      }

      id = R.id.img_recently_viewed_hotel;
      ImageView imgRecentlyViewedHotel = ViewBindings.findChildViewById(rootView, id);
      if (imgRecentlyViewedHotel == null) {
        break missingId;
      }

      id = R.id.txt_recently_viewed_hotel_location;
      TextView txtRecentlyViewedHotelLocation = ViewBindings.findChildViewById(rootView, id);
      if (txtRecentlyViewedHotelLocation == null) {
        break missingId;
      }

      id = R.id.txt_recently_viewed_hotel_name;
      TextView txtRecentlyViewedHotelName = ViewBindings.findChildViewById(rootView, id);
      if (txtRecentlyViewedHotelName == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup has succeeded. A root that is not a
      // ConstraintLayout but is also missing a child therefore reports the missing id, not a
      // ClassCastException.
      return new RecentlyViewedHotelBinding((ConstraintLayout) rootView, cvRecentlyViewedHotel,
          imgRecentlyViewedHotel, txtRecentlyViewedHotelLocation, txtRecentlyViewedHotelName);
    }
    // id holds the lookup that failed, so the message names that view's resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("6cs").concat(missingId));
  }
}
