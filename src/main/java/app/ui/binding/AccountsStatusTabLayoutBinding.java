/*
 * Binds the accounts_status_activity_tab_layout resource into one object whose fields expose a
 * CoordinatorLayout root and the 23 views beneath it. The inflate overloads build the view tree
 * and pass it to bind. bind looks up each view by id in a fixed order and only then calls the
 * private constructor, so every field of a returned instance is non-null. If a lookup comes back
 * empty, bind stops at that view and throws a NullPointerException that names its resource id.
 * Instances hold nothing beyond these references and can only be created through inflate or bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import app.build.R;

import app.strings.StringDecoder;

/**
 * AccountsStatusTabLayoutBinding = Binding class for the accounts_status_activity_tab_layout.xml.
 * <p> accounts_status_activity_tab_layout.xml holds the tab layout, view pager and member card. **/

public final class AccountsStatusTabLayoutBinding implements ViewBinding {
  /**
   * Root of the layout, handed back by getRoot. bind takes it by casting the view it receives,
   * never by an id lookup, so it is the same object the caller passed to bind.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final View bgMemberCard;

  /**
   * A ConstraintLayout helper that draws nothing, yet bind still requires it to be present like
   * any visible view.
   */
  @NonNull
  public final Barrier brAccountDetails;

  @NonNull
  public final ConstraintLayout clAccountsStatusActivityTabLayout;

  @NonNull
  public final CardView cvDigitalWallet;

  @NonNull
  public final CardView cvMessageCenter;

  @NonNull
  public final CardView cvProfileAndPreferences;

  @NonNull
  public final CardView cvRedeemPoints;

  @NonNull
  public final HorizontalScrollView hsvWebViewLinks;

  @NonNull
  public final ImageView imgDigitalWallet;

  @NonNull
  public final ImageView imgMessageCenter;

  @NonNull
  public final ImageView imgProfileAndPreferences;

  @NonNull
  public final ImageView imgRedeemPoints;

  /**
   * Stored next to vpAccountStatusActivity; nothing in this class connects the tabs to the pager's
   * pages.
   */
  @NonNull
  public final TabLayout tlAccountStatusActivity;

  @NonNull
  public final Toolbar toolbarAccountsTabLayout;

  @NonNull
  public final TextView tvAccountStatusMemberAccountNumber;

  @NonNull
  public final TextView tvAccountStatusMemberName;

  @NonNull
  public final TextView tvAccountStatusMemberPoints;

  @NonNull
  public final TextView tvAccountStatusMemberStatus;

  @NonNull
  public final TextView tvToolbarTitleAccountsTabLayout;

  @NonNull
  public final View viewBackGround;

  @NonNull
  public final View viewLine;

  @NonNull
  public final View viewLineTwo;

  @NonNull
  public final ViewPager2 vpAccountStatusActivity;

  /**
   * Only stores references. Because it is private, the non-null promise on each field rests on
   * bind having checked every argument first. Arguments follow the same order as the fields and as
   * the lookups in bind.
   */
  private AccountsStatusTabLayoutBinding(@NonNull CoordinatorLayout rootView,
      @NonNull View bgMemberCard, @NonNull Barrier brAccountDetails,
      @NonNull ConstraintLayout clAccountsStatusActivityTabLayout,
      @NonNull CardView cvDigitalWallet, @NonNull CardView cvMessageCenter,
      @NonNull CardView cvProfileAndPreferences, @NonNull CardView cvRedeemPoints,
      @NonNull HorizontalScrollView hsvWebViewLinks, @NonNull ImageView imgDigitalWallet,
      @NonNull ImageView imgMessageCenter, @NonNull ImageView imgProfileAndPreferences,
      @NonNull ImageView imgRedeemPoints, @NonNull TabLayout tlAccountStatusActivity,
      @NonNull Toolbar toolbarAccountsTabLayout, @NonNull TextView tvAccountStatusMemberAccountNumber,
      @NonNull TextView tvAccountStatusMemberName, @NonNull TextView tvAccountStatusMemberPoints,
      @NonNull TextView tvAccountStatusMemberStatus,
      @NonNull TextView tvToolbarTitleAccountsTabLayout, @NonNull View viewBackGround,
      @NonNull View viewLine, @NonNull View viewLineTwo,
      @NonNull ViewPager2 vpAccountStatusActivity) {
    this.rootView = rootView;
    this.bgMemberCard = bgMemberCard;
    this.brAccountDetails = brAccountDetails;
    this.clAccountsStatusActivityTabLayout = clAccountsStatusActivityTabLayout;
    this.cvDigitalWallet = cvDigitalWallet;
    this.cvMessageCenter = cvMessageCenter;
    this.cvProfileAndPreferences = cvProfileAndPreferences;
    this.cvRedeemPoints = cvRedeemPoints;
    this.hsvWebViewLinks = hsvWebViewLinks;
    this.imgDigitalWallet = imgDigitalWallet;
    this.imgMessageCenter = imgMessageCenter;
    this.imgProfileAndPreferences = imgProfileAndPreferences;
    this.imgRedeemPoints = imgRedeemPoints;
    this.tlAccountStatusActivity = tlAccountStatusActivity;
    this.toolbarAccountsTabLayout = toolbarAccountsTabLayout;
    this.tvAccountStatusMemberAccountNumber = tvAccountStatusMemberAccountNumber;
    this.tvAccountStatusMemberName = tvAccountStatusMemberName;
    this.tvAccountStatusMemberPoints = tvAccountStatusMemberPoints;
    this.tvAccountStatusMemberStatus = tvAccountStatusMemberStatus;
    this.tvToolbarTitleAccountsTabLayout = tvToolbarTitleAccountsTabLayout;
    this.viewBackGround = viewBackGround;
    this.viewLine = viewLine;
    this.viewLineTwo = viewLineTwo;
    this.vpAccountStatusActivity = vpAccountStatusActivity;
  }

  /**
   * Returns the CoordinatorLayout given to the constructor, which is the view a caller adds to a
   * window or parent.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout params from a parent
   * until someone adds it to one.
   */
  @NonNull
  public static AccountsStatusTabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because addView is called on it when
   * attaching.
   */
  @NonNull
  public static AccountsStatusTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, so bind always
    // receives the CoordinatorLayout. A non-null parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.accounts_status_activity_tab_layout, parent, false);
    // Attaching is done separately with addView, which keeps root pointing at the layout root in
    // both cases.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any already inflated tree for this layout. The root must be a CoordinatorLayout; a
   * root of another type fails at the final cast with a ClassCastException, and only after every
   * lookup has passed.
   */
  @NonNull
  public static AccountsStatusTabLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; its resource name is then reported.
    int id;
    // id is set just before each lookup, so after a break it still holds the id of the first view
    // not found. Views are checked in the listed order, and those after a missing one are not
    // searched.
    missingId: {
      id = R.id.bg_member_card;
      // Searches rootView's descendants for the id. A null result is the only failure signal this
      // method reacts to.
      View bgMemberCard = ViewBindings.findChildViewById(rootView, id);
      if (bgMemberCard == null) {
        break missingId;
      }

      id = R.id.br_account_details;
      Barrier brAccountDetails = ViewBindings.findChildViewById(rootView, id);
      if (brAccountDetails == null) {
        break missingId;
      }

      id = R.id.cl_accounts_status_activity_tab_layout;
      ConstraintLayout clAccountsStatusActivityTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (clAccountsStatusActivityTabLayout == null) {
        break missingId;
      }

      id = R.id.cv_digital_wallet;
      CardView cvDigitalWallet = ViewBindings.findChildViewById(rootView, id);
      if (cvDigitalWallet == null) {
        break missingId;
      }

      id = R.id.cv_message_center;
      CardView cvMessageCenter = ViewBindings.findChildViewById(rootView, id);
      if (cvMessageCenter == null) {
        break missingId;
      }

      id = R.id.cv_profile_and_preferences;
      CardView cvProfileAndPreferences = ViewBindings.findChildViewById(rootView, id);
      if (cvProfileAndPreferences == null) {
        break missingId;
      }

      id = R.id.cv_redeem_points;
      CardView cvRedeemPoints = ViewBindings.findChildViewById(rootView, id);
      if (cvRedeemPoints == null) {
        break missingId;
      }

      id = R.id.hsv_web_view_links;
      HorizontalScrollView hsvWebViewLinks = ViewBindings.findChildViewById(rootView, id);
      if (hsvWebViewLinks == null) {
        break missingId;
      }

      id = R.id.img_digital_wallet;
      ImageView imgDigitalWallet = ViewBindings.findChildViewById(rootView, id);
      if (imgDigitalWallet == null) {
        break missingId;
      }

      id = R.id.img_message_center;
      ImageView imgMessageCenter = ViewBindings.findChildViewById(rootView, id);
      if (imgMessageCenter == null) {
        break missingId;
      }

      id = R.id.img_profile_and_preferences;
      ImageView imgProfileAndPreferences = ViewBindings.findChildViewById(rootView, id);
      if (imgProfileAndPreferences == null) {
        break missingId;
      }

      id = R.id.img_redeem_points;
      ImageView imgRedeemPoints = ViewBindings.findChildViewById(rootView, id);
      if (imgRedeemPoints == null) {
        break missingId;
      }

      id = R.id.tl_account_status_activity;
      TabLayout tlAccountStatusActivity = ViewBindings.findChildViewById(rootView, id);
      if (tlAccountStatusActivity == null) {
        break missingId;
      }

      id = R.id.toolbar_accounts_tab_layout;
      Toolbar toolbarAccountsTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarAccountsTabLayout == null) {
        break missingId;
      }

      id = R.id.tv_account_status_member_account_number;
      TextView tvAccountStatusMemberAccountNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountStatusMemberAccountNumber == null) {
        break missingId;
      }

      id = R.id.tv_account_status_member_name;
      TextView tvAccountStatusMemberName = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountStatusMemberName == null) {
        break missingId;
      }

      id = R.id.tv_account_status_member_points;
      TextView tvAccountStatusMemberPoints = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountStatusMemberPoints == null) {
        break missingId;
      }

      id = R.id.tv_account_status_member_status;
      TextView tvAccountStatusMemberStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountStatusMemberStatus == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_title_accounts_tab_layout;
      TextView tvToolbarTitleAccountsTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbarTitleAccountsTabLayout == null) {
        break missingId;
      }

      // The id keeps its mixed-case spelling, so the layout's id must match it exactly.
      id = R.id.view_backGround;
      View viewBackGround = ViewBindings.findChildViewById(rootView, id);
      if (viewBackGround == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      id = R.id.view_line_two;
      View viewLineTwo = ViewBindings.findChildViewById(rootView, id);
      if (viewLineTwo == null) {
        break missingId;
      }

      id = R.id.vp_account_status_activity;
      ViewPager2 vpAccountStatusActivity = ViewBindings.findChildViewById(rootView, id);
      if (vpAccountStatusActivity == null) {
        break missingId;
      }

      // Reached only when all 23 lookups found a view. The cast assumes the layout's top element
      // is a CoordinatorLayout.
      return new AccountsStatusTabLayoutBinding((CoordinatorLayout) rootView, bgMemberCard,
          brAccountDetails, clAccountsStatusActivityTabLayout, cvDigitalWallet, cvMessageCenter,
          cvProfileAndPreferences, cvRedeemPoints, hsvWebViewLinks, imgDigitalWallet,
          imgMessageCenter, imgProfileAndPreferences, imgRedeemPoints, tlAccountStatusActivity,
          toolbarAccountsTabLayout, tvAccountStatusMemberAccountNumber, tvAccountStatusMemberName,
          tvAccountStatusMemberPoints, tvAccountStatusMemberStatus, tvToolbarTitleAccountsTabLayout,
          viewBackGround, viewLine, viewLineTwo, vpAccountStatusActivity);
    }
    // getResourceName gives the full package:type/entry name. For example, if the first four card
    // lookups succeed and cv_message_center is absent, id still holds R.id.cv_message_center and
    // the name ends in id/cv_message_center.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the prefix returned by StringDecoder.decode followed by that resource name.
    // Only the key passed to decode differs among the binding classes.
    throw new NullPointerException(StringDecoder.decode("6cZ").concat(missingId));
  }
}
