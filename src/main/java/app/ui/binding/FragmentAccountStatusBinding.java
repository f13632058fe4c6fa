/*
 * Gives typed access to the views of the fragment_account_status layout, whose root is a
 * NestedScrollView rather than a ConstraintLayout. bind, reached directly or through either
 * inflate overload, looks up a ConstraintLayout, a ProgressBar and nine text views below that root
 * in a fixed order. It builds the binding only when all eleven are present. A missing child ends
 * the lookups with a NullPointerException naming it, and a root of another class ends with a
 * ClassCastException at the final cast.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.build.R;

import app.strings.StringDecoder;

public final class FragmentAccountStatusBinding implements ViewBinding {
  /**
   * Held as a NestedScrollView, which is also the declared return type of getRoot, so callers get
   * the scroll view without casting.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Looked up by R.id.linearLayout below the scroll view; its declared type is ConstraintLayout,
   * so the lookup's inferred cast requires that class.
   */
  @NonNull
  public final ConstraintLayout linearLayout;

  /**
   * The single ProgressBar child; bind fails if the layout lacks pb_dashboard_nights_progress_bar.
   */
  @NonNull
  public final ProgressBar pbDashboardNightsProgressBar;

  @NonNull
  public final TextView txtAccountStatusNights;

  @NonNull
  public final TextView txtAccountStatusTotalNights;

  @NonNull
  public final TextView txtBwrBonusPointsNextTextview;

  @NonNull
  public final TextView txtBwrCurrentBenefitsNextTextview;

  @NonNull
  public final TextView txtBwrExclusiveNextTextview;

  @NonNull
  public final TextView txtBwrNeverExpireNextTextview;

  @NonNull
  public final TextView txtBwrNoBlackoutNextTextview;

  @NonNull
  public final TextView txtNightsText;

  @NonNull
  public final TextView txtProgressToward;

  private FragmentAccountStatusBinding(@NonNull NestedScrollView rootView,
      @NonNull ConstraintLayout linearLayout, @NonNull ProgressBar pbDashboardNightsProgressBar,
      @NonNull TextView txtAccountStatusNights, @NonNull TextView txtAccountStatusTotalNights,
      @NonNull TextView txtBwrBonusPointsNextTextview,
      @NonNull TextView txtBwrCurrentBenefitsNextTextview,
      @NonNull TextView txtBwrExclusiveNextTextview,
      @NonNull TextView txtBwrNeverExpireNextTextview,
      @NonNull TextView txtBwrNoBlackoutNextTextview, @NonNull TextView txtNightsText,
      @NonNull TextView txtProgressToward) {
    this.rootView = rootView;
    this.linearLayout = linearLayout;
    this.pbDashboardNightsProgressBar = pbDashboardNightsProgressBar;
    this.txtAccountStatusNights = txtAccountStatusNights;
    this.txtAccountStatusTotalNights = txtAccountStatusTotalNights;
    this.txtBwrBonusPointsNextTextview = txtBwrBonusPointsNextTextview;
    this.txtBwrCurrentBenefitsNextTextview = txtBwrCurrentBenefitsNextTextview;
    this.txtBwrExclusiveNextTextview = txtBwrExclusiveNextTextview;
    this.txtBwrNeverExpireNextTextview = txtBwrNeverExpireNextTextview;
    this.txtBwrNoBlackoutNextTextview = txtBwrNoBlackoutNextTextview;
    this.txtNightsText = txtNightsText;
    this.txtProgressToward = txtProgressToward;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created unattached so that parent supplies layout parameters only; addView then
    // attaches it when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_account_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountStatusBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup that returns null breaks out of this block past the return. Because id is
    // overwritten just before each lookup, it names the first missing child. For example, with
    // txt_nights_text absent, nine lookups succeed and the error names txt_nights_text.
    missingId: {
      id = R.id.linearLayout;
      ConstraintLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.pb_dashboard_nights_progress_bar;
      // findChildViewById searches the scroll view's children and their descendants, not the
      // scroll view itself.
      ProgressBar pbDashboardNightsProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (pbDashboardNightsProgressBar == null) {
        break missingId;
      }

      id = R.id.txt_account_status_nights;
      TextView txtAccountStatusNights = ViewBindings.findChildViewById(rootView, id);
      if (txtAccountStatusNights == null) {
        break missingId;
      }

      id = R.id.txt_account_status_total_nights;
      TextView txtAccountStatusTotalNights = ViewBindings.findChildViewById(rootView, id);
      if (txtAccountStatusTotalNights == null) {
        break missingId;
      }

      id = R.id.txt_bwr_bonus_points_next_textview;
      TextView txtBwrBonusPointsNextTextview = ViewBindings.findChildViewById(rootView, id);
      if (txtBwrBonusPointsNextTextview == null) {
        break missingId;
      }

      id = R.id.txt_bwr_current_benefits_next_textview;
      TextView txtBwrCurrentBenefitsNextTextview = ViewBindings.findChildViewById(rootView, id);
      if (txtBwrCurrentBenefitsNextTextview == null) {
        break missingId;
      }

      id = R.id.txt_bwr_exclusive_next_textview;
      TextView txtBwrExclusiveNextTextview = ViewBindings.findChildViewById(rootView, id);
      if (txtBwrExclusiveNextTextview == null) {
        break missingId;
      }

      id = R.id.txt_bwr_never_expire_next_textview;
      TextView txtBwrNeverExpireNextTextview = ViewBindings.findChildViewById(rootView, id);
      if (txtBwrNeverExpireNextTextview == null) {
        break missingId;
      }

      id = R.id.txt_bwr_no_blackout_next_textview;
      TextView txtBwrNoBlackoutNextTextview = ViewBindings.findChildViewById(rootView, id);
      if (txtBwrNoBlackoutNextTextview == null) {
        break missingId;
      }

      id = R.id.txt_nights_text;
      TextView txtNightsText = ViewBindings.findChildViewById(rootView, id);
      if (txtNightsText == null) {
        break missingId;
      }

      id = R.id.txt_progress_toward;
      TextView txtProgressToward = ViewBindings.findChildViewById(rootView, id);
      if (txtProgressToward == null) {
        break missingId;
      }

      // Reached only when every lookup is non-null; the cast assumes the inflated root is a
      // NestedScrollView.
      return new FragmentAccountStatusBinding((NestedScrollView) rootView, linearLayout,
          pbDashboardNightsProgressBar, txtAccountStatusNights, txtAccountStatusTotalNights,
          txtBwrBonusPointsNextTextview, txtBwrCurrentBenefitsNextTextview,
          txtBwrExclusiveNextTextview, txtBwrNeverExpireNextTextview, txtBwrNoBlackoutNextTextview,
          txtNightsText, txtProgressToward);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throws a NullPointerException whose message joins the decoded prefix with the full resource
    // name of the missing id.
    throw new NullPointerException(StringDecoder.decode("6c6M").concat(missingId));
  }
}
