/*
 * Binds the check-reservation layout's views to typed, final fields, so callers reach each widget
 * without doing their own lookups. Callers get an instance from inflate, which inflates the layout
 * resource and hands its root to bind, or they call bind directly with a root that is already
 * inflated. bind resolves each required id in a fixed order and then passes the found views to the
 * private constructor, which only stores them. If any id is absent, no instance is built and a
 * NullPointerException naming that id's resource is thrown instead.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.build.R;

import app.strings.StringDecoder;

/**
 * Holds references only: all fields are final, so binding a newly inflated layout needs a new
 * instance from inflate or bind.
 */
public final class CheckReservationFragmentBinding implements ViewBinding {
  /**
   * Root of the bound hierarchy, exposed only through getRoot; bind stores here the same view
   * whose subtree it searched.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCheckReservationNonLoggedIn;

  @NonNull
  public final ImageButton btnReservationNonLoggedInBackArrow;

  @NonNull
  public final ConstraintLayout clCheckNonLoggedInLayout;

  @NonNull
  public final ConstraintLayout clConfirmationLayout;

  /**
   * This view is not looked up by id: bind casts the root itself into this field, so it is the
   * same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout clReservationNonLoggedInLayout;

  @NonNull
  public final ConstraintLayout clReservationNonLoggedInToolBar;

  @NonNull
  public final ConstraintLayout clRewardsMemberLayout;

  @NonNull
  public final EditText edtCheckReservationConfirmationNumber;

  @NonNull
  public final EditText edtCheckReservationEmailMemberId;

  @NonNull
  public final EditText edtCheckReservationFirstName;

  @NonNull
  public final EditText edtCheckReservationLastName;

  @NonNull
  public final EditText edtCheckReservationPassword;

  @NonNull
  public final NestedScrollView nsNonLoggedInReservations;

  @NonNull
  public final RadioButton rbCheckReservationCheckRewardMember;

  @NonNull
  public final RadioButton rbCheckReservationConfirmation;

  @NonNull
  public final View reservationNonLoggedInDivider;

  @NonNull
  public final TextView tvReservationNonLoggedInToolBarTitle;

  /**
   * Only stores its arguments; the existence checks all happen in bind, the one place in this
   * class that calls this private constructor.
   */
  private CheckReservationFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnCheckReservationNonLoggedIn,
      @NonNull ImageButton btnReservationNonLoggedInBackArrow,
      @NonNull ConstraintLayout clCheckNonLoggedInLayout,
      @NonNull ConstraintLayout clConfirmationLayout,
      @NonNull ConstraintLayout clReservationNonLoggedInLayout,
      @NonNull ConstraintLayout clReservationNonLoggedInToolBar,
      @NonNull ConstraintLayout clRewardsMemberLayout,
      @NonNull EditText edtCheckReservationConfirmationNumber,
      @NonNull EditText edtCheckReservationEmailMemberId,
      @NonNull EditText edtCheckReservationFirstName,
      @NonNull EditText edtCheckReservationLastName, @NonNull EditText edtCheckReservationPassword,
      @NonNull NestedScrollView nsNonLoggedInReservations,
      @NonNull RadioButton rbCheckReservationCheckRewardMember,
      @NonNull RadioButton rbCheckReservationConfirmation,
      @NonNull View reservationNonLoggedInDivider,
      @NonNull TextView tvReservationNonLoggedInToolBarTitle) {
    this.rootView = rootView;
    this.btnCheckReservationNonLoggedIn = btnCheckReservationNonLoggedIn;
    this.btnReservationNonLoggedInBackArrow = btnReservationNonLoggedInBackArrow;
    this.clCheckNonLoggedInLayout = clCheckNonLoggedInLayout;
    this.clConfirmationLayout = clConfirmationLayout;
    this.clReservationNonLoggedInLayout = clReservationNonLoggedInLayout;
    this.clReservationNonLoggedInToolBar = clReservationNonLoggedInToolBar;
    this.clRewardsMemberLayout = clRewardsMemberLayout;
    this.edtCheckReservationConfirmationNumber = edtCheckReservationConfirmationNumber;
    this.edtCheckReservationEmailMemberId = edtCheckReservationEmailMemberId;
    this.edtCheckReservationFirstName = edtCheckReservationFirstName;
    this.edtCheckReservationLastName = edtCheckReservationLastName;
    this.edtCheckReservationPassword = edtCheckReservationPassword;
    this.nsNonLoggedInReservations = nsNonLoggedInReservations;
    this.rbCheckReservationCheckRewardMember = rbCheckReservationCheckRewardMember;
    this.rbCheckReservationConfirmation = rbCheckReservationConfirmation;
    this.reservationNonLoggedInDivider = reservationNonLoggedInDivider;
    this.tvReservationNonLoggedInToolBarTitle = tvReservationNonLoggedInToolBarTitle;
  }

  /**
   * Typed as ConstraintLayout because bind casts the root to that type before constructing the
   * binding.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the root gets no layout parameters from a container and stays detached, so
   * the caller must attach getRoot() itself.
   */
  @NonNull
  public static CheckReservationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds it; when attachToParent is true the root is also added to parent
   * as its last child before binding.
   */
  @NonNull
  public static CheckReservationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root rather than parent;
    // parent is still passed so the root's layout attributes become parameters that suit that
    // container.
    View root = inflater.inflate(R.layout.check_reservation_non_logged_in_fragment_layout, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds every required id; rootView itself must be a
   * ConstraintLayout, or the cast for clReservationNonLoggedInLayout throws ClassCastException
   * once the first four lookups have passed.
   */
  @NonNull
  public static CheckReservationFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is named in the exception.
    int id;
    // Each successful lookup falls through to the next one; a break leaves the labeled block with
    // id still set to the lookup that failed, which is why id is assigned before every call
    // instead of being passed inline.
    missingId: {
      // Lookups run in this order, so when several views are missing only the earliest is
      // reported; for example, if both the back arrow and the password field are absent, the
      // message names the back arrow's id.
      id = R.id.btn_check_reservation_non_logged_in;
      Button btnCheckReservationNonLoggedIn = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckReservationNonLoggedIn == null) {
        break missingId;
      }

      id = R.id.btn_reservation_non_logged_in_back_arrow;
      ImageButton btnReservationNonLoggedInBackArrow = ViewBindings.findChildViewById(rootView, id);
      if (btnReservationNonLoggedInBackArrow == null) {
        break missingId;
      }

      id = R.id.cl_check_non_logged_in_layout;
      ConstraintLayout clCheckNonLoggedInLayout = ViewBindings.findChildViewById(rootView, id);
      if (clCheckNonLoggedInLayout == null) {
        break missingId;
      }

      id = R.id.cl_confirmation_layout;
      ConstraintLayout clConfirmationLayout = ViewBindings.findChildViewById(rootView, id);
      if (clConfirmationLayout == null) {
        break missingId;
      }

      // The root fills this slot, so there is no null check and id is not updated; id still holds
      // cl_confirmation_layout here, but nothing can break before the next assignment.
      ConstraintLayout clReservationNonLoggedInLayout = (ConstraintLayout) rootView;

      id = R.id.cl_reservation_non_logged_in_tool_bar;
      ConstraintLayout clReservationNonLoggedInToolBar = ViewBindings.findChildViewById(rootView, id);
      if (clReservationNonLoggedInToolBar == null) {
        break missingId;
      }

      id = R.id.cl_rewards_member_layout;
      ConstraintLayout clRewardsMemberLayout = ViewBindings.findChildViewById(rootView, id);
      if (clRewardsMemberLayout == null) {
        break missingId;
      }

      id = R.id.edt_check_reservation_confirmation_number;
      EditText edtCheckReservationConfirmationNumber = ViewBindings.findChildViewById(rootView, id);
      if (edtCheckReservationConfirmationNumber == null) {
        break missingId;
      }

      id = R.id.edt_check_reservation_email_member_id;
      EditText edtCheckReservationEmailMemberId = ViewBindings.findChildViewById(rootView, id);
      if (edtCheckReservationEmailMemberId == null) {
        break missingId;
      }

      id = R.id.edt_check_reservation_first_name;
      EditText edtCheckReservationFirstName = ViewBindings.findChildViewById(rootView, id);
      if (edtCheckReservationFirstName == null) {
        break missingId;
      }

      id = R.id.edt_check_reservation_last_name;
      EditText edtCheckReservationLastName = ViewBindings.findChildViewById(rootView, id);
      if (edtCheckReservationLastName == null) {
        break missingId;
      }

      id = R.id.edt_check_reservation_password;
      EditText edtCheckReservationPassword = ViewBindings.findChildViewById(rootView, id);
      if (edtCheckReservationPassword == null) {
        break missingId;
      }

      id = R.id.ns_non_logged_in_reservations;
      NestedScrollView nsNonLoggedInReservations = ViewBindings.findChildViewById(rootView, id);
      if (nsNonLoggedInReservations == null) {
        break missingId;
      }

      id = R.id.rb_check_reservation_check_reward_member;
      RadioButton rbCheckReservationCheckRewardMember = ViewBindings.findChildViewById(rootView, id);
      if (rbCheckReservationCheckRewardMember == null) {
        break missingId;
      }

      id = R.id.rb_check_reservation_confirmation;
      RadioButton rbCheckReservationConfirmation = ViewBindings.findChildViewById(rootView, id);
      if (rbCheckReservationConfirmation == null) {
        break missingId;
      }

      id = R.id.reservation_non_logged_in_divider;
      View reservationNonLoggedInDivider = ViewBindings.findChildViewById(rootView, id);
      if (reservationNonLoggedInDivider == null) {
        break missingId;
      }

      id = R.id.tv_reservation_non_logged_in_tool_bar_title;
      TextView tvReservationNonLoggedInToolBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvReservationNonLoggedInToolBarTitle == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null, so each view the constructor stores is
      // non-null.
      return new CheckReservationFragmentBinding((ConstraintLayout) rootView,
          btnCheckReservationNonLoggedIn, btnReservationNonLoggedInBackArrow,
          clCheckNonLoggedInLayout, clConfirmationLayout, clReservationNonLoggedInLayout,
          clReservationNonLoggedInToolBar, clRewardsMemberLayout,
          edtCheckReservationConfirmationNumber, edtCheckReservationEmailMemberId,
          edtCheckReservationFirstName, edtCheckReservationLastName, edtCheckReservationPassword,
          nsNonLoggedInReservations, rbCheckReservationCheckRewardMember,
          rbCheckReservationConfirmation, reservationNonLoggedInDivider,
          tvReservationNonLoggedInToolBarTitle);
    }
    // Turns the numeric id into its full resource name, in package:type/entry form, so the message
    // names the view instead of printing an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the string from StringDecoder.decode followed directly by that resource name;
    // concat adds no separator, so any spacing must come from the decoded part.
    throw new NullPointerException(StringDecoder.decode("6cQ").concat(missingId));
  }
}
