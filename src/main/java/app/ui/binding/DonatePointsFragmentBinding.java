/*
 * Binds the donate_points_fragment layout, rooted at a CoordinatorLayout, into fields for two
 * buttons, two images, a scroll view, a Toolbar, a divider and five text views. The inflate
 * overloads produce the tree and delegate to bind. bind checks every view by id in a fixed order
 * and only then builds the instance, so no field is ever null. The first view not found is named
 * in a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.build.R;

import app.strings.StringDecoder;

/**
 * DonatePointsFragmentBinding  DonatePointsFragmentBinding class holds all the viewBindings associated with the Layout file
 */
public final class DonatePointsFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button btnDonate;

  @NonNull
  public final Button btnNoThanks;

  @NonNull
  public final ImageView imgCloseIcon;

  @NonNull
  public final ImageView imgDonation;

  @NonNull
  public final ScrollView scrollViewContent;

  @NonNull
  public final Toolbar tbDonatetoday;

  /**
   * Despite its name this field is a TextView placed by id toolbar; the actual Toolbar widget is
   * tbDonatetoday.
   */
  @NonNull
  public final TextView toolbar;

  @NonNull
  public final View toolbarDivider;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvHeadline;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTerms;

  /**
   * Private, so an instance exists only after bind has found every view. Arguments mirror the
   * field order.
   */
  private DonatePointsFragmentBinding(@NonNull CoordinatorLayout rootView, @NonNull Button btnDonate,
      @NonNull Button btnNoThanks, @NonNull ImageView imgCloseIcon, @NonNull ImageView imgDonation,
      @NonNull ScrollView scrollViewContent, @NonNull Toolbar tbDonatetoday,
      @NonNull TextView toolbar, @NonNull View toolbarDivider, @NonNull TextView tvDescription,
      @NonNull TextView tvHeadline, @NonNull TextView tvSubtitle, @NonNull TextView tvTerms) {
    this.rootView = rootView;
    this.btnDonate = btnDonate;
    this.btnNoThanks = btnNoThanks;
    this.imgCloseIcon = imgCloseIcon;
    this.imgDonation = imgDonation;
    this.scrollViewContent = scrollViewContent;
    this.tbDonatetoday = tbDonatetoday;
    this.toolbar = toolbar;
    this.toolbarDivider = toolbarDivider;
    this.tvDescription = tvDescription;
    this.tvHeadline = tvHeadline;
    this.tvSubtitle = tvSubtitle;
    this.tvTerms = tvTerms;
  }

  /**
   * Returns the CoordinatorLayout that bind obtained by casting its argument.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DonatePointsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DonatePointsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes the returned view the layout's root rather than parent, which is what
    // bind expects.
    View root = inflater.inflate(R.layout.donate_points_fragment, parent, false);
    // Requires a non-null parent in this branch, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DonatePointsFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; its resource name is then reported.
    int id;
    // Each id is stored before its lookup, so a break leaves id naming the first missing view; the
    // views after it are not checked.
    missingId: {
      id = R.id.btnDonate;
      Button btnDonate = ViewBindings.findChildViewById(rootView, id);
      if (btnDonate == null) {
        break missingId;
      }

      id = R.id.btnNoThanks;
      Button btnNoThanks = ViewBindings.findChildViewById(rootView, id);
      if (btnNoThanks == null) {
        break missingId;
      }

      id = R.id.imgCloseIcon;
      ImageView imgCloseIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgCloseIcon == null) {
        break missingId;
      }

      id = R.id.imgDonation;
      ImageView imgDonation = ViewBindings.findChildViewById(rootView, id);
      if (imgDonation == null) {
        break missingId;
      }

      id = R.id.scrollViewContent;
      ScrollView scrollViewContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewContent == null) {
        break missingId;
      }

      // Uses a snake_case id, unlike the camelCase ids around it, so the layout must declare
      // exactly tb_donatetoday.
      id = R.id.tb_donatetoday;
      Toolbar tbDonatetoday = ViewBindings.findChildViewById(rootView, id);
      if (tbDonatetoday == null) {
        break missingId;
      }

      // Looked up as a TextView; if the layout used this id on another widget type, the assignment
      // would fail with a ClassCastException rather than a break.
      id = R.id.toolbar;
      TextView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarDivider;
      View toolbarDivider = ViewBindings.findChildViewById(rootView, id);
      if (toolbarDivider == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvHeadline;
      TextView tvHeadline = ViewBindings.findChildViewById(rootView, id);
      if (tvHeadline == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTerms;
      TextView tvTerms = ViewBindings.findChildViewById(rootView, id);
      if (tvTerms == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded. The cast requires the layout's top element
      // to be a CoordinatorLayout.
      return new DonatePointsFragmentBinding((CoordinatorLayout) rootView, btnDonate, btnNoThanks,
          imgCloseIcon, imgDonation, scrollViewContent, tbDonatetoday, toolbar, toolbarDivider,
          tvDescription, tvHeadline, tvSubtitle, tvTerms);
    }
    // For instance, a missing tvTerms leaves id equal to R.id.tvTerms, and the name returned ends
    // in id/tvTerms.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is this class's decoded prefix plus that resource name.
    throw new NullPointerException(StringDecoder.decode("6cU").concat(missingId));
  }
}
