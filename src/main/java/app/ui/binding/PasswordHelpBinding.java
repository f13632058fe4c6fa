/*
 * Gives typed access to the views of fragment_password_help: a toolbar with back button and title,
 * an edit text with a send button, and several text views inside a RelativeLayout. Both inflate
 * overloads end in bind. bind searches the root for ten child ids in a fixed order and uses the
 * root FrameLayout itself as passwordHelpFragmentContainer. Construction happens only after every
 * lookup has returned a view. Otherwise bind throws a NullPointerException naming the first id
 * that was not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.build.R;

import app.strings.StringDecoder;

public final class PasswordHelpBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton backArrowButtonPasswordHelp;

  @NonNull
  public final Button btnSend;

  @NonNull
  public final EditText edtEmailMemberId;

  @NonNull
  public final FrameLayout passwordHelpFragmentContainer;

  @NonNull
  public final RelativeLayout rlPasswordHelpLayout;

  @NonNull
  public final TextView secondaryMenuTitle;

  @NonNull
  public final RelativeLayout toolbarLayout;

  @NonNull
  public final TextView txtCustomerService;

  @NonNull
  public final TextView txtPasswordHelpDescription;

  @NonNull
  public final TextView txtPasswordHelpDescriptionTwo;

  @NonNull
  public final TextView txtUserId;

  /**
   * Private, so holders are created only by bind; every argument has already been checked non-null
   * there.
   */
  private PasswordHelpBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton backArrowButtonPasswordHelp, @NonNull Button btnSend,
      @NonNull EditText edtEmailMemberId, @NonNull FrameLayout passwordHelpFragmentContainer,
      @NonNull RelativeLayout rlPasswordHelpLayout, @NonNull TextView secondaryMenuTitle,
      @NonNull RelativeLayout toolbarLayout, @NonNull TextView txtCustomerService,
      @NonNull TextView txtPasswordHelpDescription,
      @NonNull TextView txtPasswordHelpDescriptionTwo, @NonNull TextView txtUserId) {
    this.rootView = rootView;
    this.backArrowButtonPasswordHelp = backArrowButtonPasswordHelp;
    this.btnSend = btnSend;
    this.edtEmailMemberId = edtEmailMemberId;
    this.passwordHelpFragmentContainer = passwordHelpFragmentContainer;
    this.rlPasswordHelpLayout = rlPasswordHelpLayout;
    this.secondaryMenuTitle = secondaryMenuTitle;
    this.toolbarLayout = toolbarLayout;
    this.txtCustomerService = txtCustomerService;
    this.txtPasswordHelpDescription = txtPasswordHelpDescription;
    this.txtPasswordHelpDescriptionTwo = txtPasswordHelpDescriptionTwo;
    this.txtUserId = txtUserId;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PasswordHelpBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root's layout_ attributes are ignored and the caller must attach
    // getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PasswordHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's FrameLayout root, the type bind
    // casts to; attaching to the parent is done by hand afterwards.
    View root = inflater.inflate(R.layout.fragment_password_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PasswordHelpBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id first, so breaking out of this block leaves id set to the one
    // that failed.
    missingId: {
      id = R.id.back_arrow_button_password_help;
      ImageButton backArrowButtonPasswordHelp = ViewBindings.findChildViewById(rootView, id);
      if (backArrowButtonPasswordHelp == null) {
        break missingId;
      }

      id = R.id.btn_send;
      Button btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.edt_email_member_id;
      // Declared as EditText, so a view with this id of a different class makes the generic lookup
      // throw ClassCastException rather than return null.
      EditText edtEmailMemberId = ViewBindings.findChildViewById(rootView, id);
      if (edtEmailMemberId == null) {
        break missingId;
      }

      // The root is cast rather than looked up. A root that is not a FrameLayout throws
      // ClassCastException, but only after the three preceding lookups succeed.
      FrameLayout passwordHelpFragmentContainer = (FrameLayout) rootView;

      id = R.id.rl_password_help_layout;
      RelativeLayout rlPasswordHelpLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlPasswordHelpLayout == null) {
        break missingId;
      }

      id = R.id.secondary_menu_title;
      TextView secondaryMenuTitle = ViewBindings.findChildViewById(rootView, id);
      if (secondaryMenuTitle == null) {
        break missingId;
      }

      // toolbarLayout and rlPasswordHelpLayout are both RelativeLayouts but are found by different
      // ids, so each must exist separately in the layout.
      id = R.id.toolbar_layout;
      RelativeLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.txt_customer_service;
      TextView txtCustomerService = ViewBindings.findChildViewById(rootView, id);
      if (txtCustomerService == null) {
        break missingId;
      }

      id = R.id.txt_password_help_description;
      TextView txtPasswordHelpDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtPasswordHelpDescription == null) {
        break missingId;
      }

      id = R.id.txt_password_help_description_two;
      TextView txtPasswordHelpDescriptionTwo = ViewBindings.findChildViewById(rootView, id);
      if (txtPasswordHelpDescriptionTwo == null) {
        break missingId;
      }

      // This is the last required child. If it is absent, the message names txt_user_id even
      // though every earlier lookup succeeded.
      id = R.id.txt_user_id;
      TextView txtUserId = ViewBindings.findChildViewById(rootView, id);
      if (txtUserId == null) {
        break missingId;
      }

      // The root is passed as both rootView and passwordHelpFragmentContainer, so getRoot and that
      // field refer to the same FrameLayout.
      return new PasswordHelpBinding((FrameLayout) rootView, backArrowButtonPasswordHelp, btnSend,
          edtEmailMemberId, passwordHelpFragmentContainer, rlPasswordHelpLayout, secondaryMenuTitle,
          toolbarLayout, txtCustomerService, txtPasswordHelpDescription,
          txtPasswordHelpDescriptionTwo, txtUserId);
    }
    // The message is a StringDecoder prefix followed by the full resource name of the missing id.
    // Later missing ids go unreported because the lookup stops at the first failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("6cn").concat(missingId));
  }
}
