/*
 * Holds typed references to the views of fragment_upcoming, whose root is a FrameLayout, including
 * a ViewPager2 and a Material TabLayout. inflate builds the layout and passes its root to bind.
 * bind finds each child by id in order and stops with an exception naming the first one it cannot
 * find. Only a complete set of views reaches the private constructor, so each field is non-null
 * once an instance exists.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import app.build.R;

import app.strings.StringDecoder;

public final class UpcomingFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView bwiLogoImage;

  @NonNull
  public final CardView cardViewNoUpcomingReservation;

  /**
   * Not found by id: bind stores the root view here, so flMain is the same object as getRoot().
   */
  @NonNull
  public final FrameLayout flMain;

  @NonNull
  public final ImageView imgBackgroundImage;

  @NonNull
  public final RelativeLayout layoutBackground;

  @NonNull
  public final RelativeLayout logoImageLayout;

  @NonNull
  public final ImageView mainImageViewGradient;

  @NonNull
  public final TextView textSeeYouSoon;

  /**
   * This class does not connect the tab layout to the pager; it only holds references to both.
   */
  @NonNull
  public final ViewPager2 upcomingReservationViewpager;

  @NonNull
  public final TabLayout upcomingTabIndicatorLayout;

  /**
   * Arguments must follow the order used at the end of bind. Several share a type, such as the
   * three ImageView and two RelativeLayout ones, so a swap would compile without complaint.
   */
  private UpcomingFragmentBinding(@NonNull FrameLayout rootView, @NonNull ImageView bwiLogoImage,
      @NonNull CardView cardViewNoUpcomingReservation, @NonNull FrameLayout flMain,
      @NonNull ImageView imgBackgroundImage, @NonNull RelativeLayout layoutBackground,
      @NonNull RelativeLayout logoImageLayout, @NonNull ImageView mainImageViewGradient,
      @NonNull TextView textSeeYouSoon, @NonNull ViewPager2 upcomingReservationViewpager,
      @NonNull TabLayout upcomingTabIndicatorLayout) {
    this.rootView = rootView;
    this.bwiLogoImage = bwiLogoImage;
    this.cardViewNoUpcomingReservation = cardViewNoUpcomingReservation;
    this.flMain = flMain;
    this.imgBackgroundImage = imgBackgroundImage;
    this.layoutBackground = layoutBackground;
    this.logoImageLayout = logoImageLayout;
    this.mainImageViewGradient = mainImageViewGradient;
    this.textSeeYouSoon = textSeeYouSoon;
    this.upcomingReservationViewpager = upcomingReservationViewpager;
    this.upcomingTabIndicatorLayout = upcomingTabIndicatorLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpcomingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the layout with no parent and leaves it detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpcomingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView rather than by the inflater, so the returned root stays the
    // layout's own. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_upcoming, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpcomingFragmentBinding bind(@NonNull View rootView) {
    // Set before each lookup, so that after a break it names the view that failed.
    int id;
    missingId: {
      id = R.id.bwi_logo_image;
      ImageView bwiLogoImage = ViewBindings.findChildViewById(rootView, id);
      if (bwiLogoImage == null) {
        break missingId;
      }

      id = R.id.card_view_no_upcoming_reservation;
      CardView cardViewNoUpcomingReservation = ViewBindings.findChildViewById(rootView, id);
      if (cardViewNoUpcomingReservation == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, which throws ClassCastException for any other root type.
      // This step leaves id untouched, so a later failure still reports the correct view.
      FrameLayout flMain = (FrameLayout) rootView;

      id = R.id.img_background_image;
      ImageView imgBackgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (imgBackgroundImage == null) {
        break missingId;
      }

      id = R.id.layout_background;
      RelativeLayout layoutBackground = ViewBindings.findChildViewById(rootView, id);
      if (layoutBackground == null) {
        break missingId;
      }

      id = R.id.logo_image_layout;
      RelativeLayout logoImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (logoImageLayout == null) {
        break missingId;
      }

      id = R.id.main_imageView_gradient;
      ImageView mainImageViewGradient = ViewBindings.findChildViewById(rootView, id);
      if (mainImageViewGradient == null) {
        break missingId;
      }

      id = R.id.text_see_you_soon;
      TextView textSeeYouSoon = ViewBindings.findChildViewById(rootView, id);
      if (textSeeYouSoon == null) {
        break missingId;
      }

      id = R.id.upcoming_reservation_viewpager;
      ViewPager2 upcomingReservationViewpager = ViewBindings.findChildViewById(rootView, id);
      if (upcomingReservationViewpager == null) {
        break missingId;
      }

      id = R.id.upcoming_tab_indicator_layout;
      TabLayout upcomingTabIndicatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (upcomingTabIndicatorLayout == null) {
        break missingId;
      }

      // rootView is cast a second time for the private root field, which makes flMain and
      // getRoot() the same view.
      return new UpcomingFragmentBinding((FrameLayout) rootView, bwiLogoImage,
          cardViewNoUpcomingReservation, flMain, imgBackgroundImage, layoutBackground,
          logoImageLayout, mainImageViewGradient, textSeeYouSoon, upcomingReservationViewpager,
          upcomingTabIndicatorLayout);
    }
    // getResourceName gives a name such as package:id/text_see_you_soon for the id that failed. A
    // decoded prefix is put in front, and the result is thrown as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("6cV").concat(missingId));
  }
}
