/*
 * Holds typed references to the views of the fragment_home layout, so callers can reach them
 * without repeated lookups. Callers get an instance from inflate, which builds the layout and then
 * hands its root to bind, or from bind directly on a tree that is already inflated. bind looks up
 * each child view by id in a fixed order and wraps the included navigation bar title view in its
 * own binding. It then passes everything to the private constructor, so each public field is set
 * once and never reassigned. If a required view cannot be found, no instance is created and an
 * exception naming that view's resource is thrown.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.build.R;

import app.strings.StringDecoder;

/**
 * Only bind can construct instances, because the constructor is private, so each instance reflects
 * one inflated view tree with all twelve public references present.
 */
public final class HomeFragmentBinding implements ViewBinding {
  /**
   * Exposed through getRoot. It is the same object as mainContent, since bind passes the root to
   * both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView appOfflineTextview;

  @NonNull
  public final ImageView bwiProgressBar;

  @NonNull
  public final Button loginLogoutButton;

  /**
   * Not looked up by id: bind casts the root view itself into this field, so it always equals
   * getRoot().
   */
  @NonNull
  public final ConstraintLayout mainContent;

  /**
   * A nested binding rather than a plain view: bind finds the included title view and wraps it
   * with DashboardNavigationBarTitleBinding.bind.
   */
  @NonNull
  public final DashboardNavigationBarTitleBinding navigationBarTitle;

  @NonNull
  public final AutoCompleteTextView searchEditText;

  @NonNull
  public final LinearLayout searchEditTextBorder;

  @NonNull
  public final Button searchEditTextButton;

  @NonNull
  public final ImageButton searchEditTextCancel;

  @NonNull
  public final LinearLayout searchEditTextLayout;

  @NonNull
  public final RelativeLayout searchEditTextWrapper;

  @NonNull
  public final CardView searchLoginCard;

  private HomeFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull TextView appOfflineTextview,
      @NonNull ImageView bwiProgressBar, @NonNull Button loginLogoutButton,
      @NonNull ConstraintLayout mainContent,
      @NonNull DashboardNavigationBarTitleBinding navigationBarTitle,
      @NonNull AutoCompleteTextView searchEditText, @NonNull LinearLayout searchEditTextBorder,
      @NonNull Button searchEditTextButton, @NonNull ImageButton searchEditTextCancel,
      @NonNull LinearLayout searchEditTextLayout, @NonNull RelativeLayout searchEditTextWrapper,
      @NonNull CardView searchLoginCard) {
    this.rootView = rootView;
    this.appOfflineTextview = appOfflineTextview;
    this.bwiProgressBar = bwiProgressBar;
    this.loginLogoutButton = loginLogoutButton;
    this.mainContent = mainContent;
    this.navigationBarTitle = navigationBarTitle;
    this.searchEditText = searchEditText;
    this.searchEditTextBorder = searchEditTextBorder;
    this.searchEditTextButton = searchEditTextButton;
    this.searchEditTextCancel = searchEditTextCancel;
    this.searchEditTextLayout = searchEditTextLayout;
    this.searchEditTextWrapper = searchEditTextWrapper;
    this.searchLoginCard = searchLoginCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and stays detached
    // until the caller adds getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always tells the inflater not to attach, so it returns the layout's own root rather than
    // parent, and bind works on that root. Passing parent still lets the root receive layout
    // params that suit that container.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeFragmentBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup returned null, which the code after the block reports.
    int id;
    // Each lookup sets id, searches the descendants of rootView and breaks out on null. Only the
    // first absent view in this order is reported; the views after it are not checked.
    missingId: {
      id = R.id.app_offline_textview;
      TextView appOfflineTextview = ViewBindings.findChildViewById(rootView, id);
      if (appOfflineTextview == null) {
        break missingId;
      }

      id = R.id.bwi_progress_bar;
      ImageView bwiProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (bwiProgressBar == null) {
        break missingId;
      }

      id = R.id.login_logout_button;
      Button loginLogoutButton = ViewBindings.findChildViewById(rootView, id);
      if (loginLogoutButton == null) {
        break missingId;
      }

      // The root itself serves as mainContent, and the cast throws ClassCastException if rootView
      // is not a ConstraintLayout. No id is set here because nothing can go missing.
      ConstraintLayout mainContent = (ConstraintLayout) rootView;

      id = R.id.navigation_bar_title;
      View navigationBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (navigationBarTitle == null) {
        break missingId;
      }
      // Reached only after the included view is found; the nested bind handles that layout's own
      // children.
      DashboardNavigationBarTitleBinding binding_navigationBarTitle = DashboardNavigationBarTitleBinding.bind(navigationBarTitle);

      id = R.id.search_edit_text;
      AutoCompleteTextView searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.search_edit_text_border;
      LinearLayout searchEditTextBorder = ViewBindings.findChildViewById(rootView, id);
      if (searchEditTextBorder == null) {
        break missingId;
      }

      id = R.id.search_edit_text_button;
      Button searchEditTextButton = ViewBindings.findChildViewById(rootView, id);
      if (searchEditTextButton == null) {
        break missingId;
      }

      id = R.id.search_edit_text_cancel;
      ImageButton searchEditTextCancel = ViewBindings.findChildViewById(rootView, id);
      if (searchEditTextCancel == null) {
        break missingId;
      }

      id = R.id.search_edit_text_layout;
      LinearLayout searchEditTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchEditTextLayout == null) {
        break missingId;
      }

      id = R.id.search_edit_text_wrapper;
      RelativeLayout searchEditTextWrapper = ViewBindings.findChildViewById(rootView, id);
      if (searchEditTextWrapper == null) {
        break missingId;
      }

      id = R.id.search_login_card;
      CardView searchLoginCard = ViewBindings.findChildViewById(rootView, id);
      if (searchLoginCard == null) {
        break missingId;
      }

      // This second cast of rootView matches the first, so the private root and mainContent are
      // the same view.
      return new HomeFragmentBinding((ConstraintLayout) rootView, appOfflineTextview, bwiProgressBar,
          loginLogoutButton, mainContent, binding_navigationBarTitle, searchEditText,
          searchEditTextBorder, searchEditTextButton, searchEditTextCancel, searchEditTextLayout,
          searchEditTextWrapper, searchLoginCard);
    }

    // Reached only through a break. The failing id is turned into a name of the form
    // package:id/search_login_card, so the message names the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is a decoded prefix followed by that name. Throwing here means no binding with
    // null fields is ever returned.
    throw new NullPointerException(StringDecoder.decode("6co").concat(missingId));
  }
}
