/*
 * Gives typed access to the views of the fingerprint_dialog_container layout: two buttons, a
 * header ConstraintLayout, an icon and three text views beneath a ConstraintLayout root. Inflating
 * goes through bind, which collects the children in a fixed order. bind reuses the root for the
 * container field and throws as soon as a child is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.build.R;

import app.strings.StringDecoder;

public final class FingerprintDialogContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCancelButton;

  @NonNull
  public final Button btnUsePasswordButton;

  /**
   * Same object as rootView, because bind assigns the root to both.
   */
  @NonNull
  public final ConstraintLayout clFingerPrintDialogContainer;

  /**
   * A nested ConstraintLayout found by id below the root, so it is a different object from
   * clFingerPrintDialogContainer.
   */
  @NonNull
  public final ConstraintLayout clHeaderFingerPrintDialogContainer;

  @NonNull
  public final TextView fingerprintStatus;

  @NonNull
  public final ImageView imgFingerprintIcon;

  @NonNull
  public final TextView tvConfirmFingerprintToContinue;

  @NonNull
  public final TextView tvFingerprintDescription;

  private FingerprintDialogContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnCancelButton, @NonNull Button btnUsePasswordButton,
      @NonNull ConstraintLayout clFingerPrintDialogContainer,
      @NonNull ConstraintLayout clHeaderFingerPrintDialogContainer,
      @NonNull TextView fingerprintStatus, @NonNull ImageView imgFingerprintIcon,
      @NonNull TextView tvConfirmFingerprintToContinue,
      @NonNull TextView tvFingerprintDescription) {
    this.rootView = rootView;
    this.btnCancelButton = btnCancelButton;
    this.btnUsePasswordButton = btnUsePasswordButton;
    this.clFingerPrintDialogContainer = clFingerPrintDialogContainer;
    this.clHeaderFingerPrintDialogContainer = clHeaderFingerPrintDialogContainer;
    this.fingerprintStatus = fingerprintStatus;
    this.imgFingerprintIcon = imgFingerprintIcon;
    this.tvConfirmFingerprintToContinue = tvConfirmFingerprintToContinue;
    this.tvFingerprintDescription = tvFingerprintDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FingerprintDialogContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FingerprintDialogContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the view afterwards keeps the layout
    // parameters from parent while letting attachToParent decide; a null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fingerprint_dialog_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FingerprintDialogContainerBinding bind(@NonNull View rootView) {
    int id;
    // A null from any lookup breaks here past the return, leaving id set to the failed lookup so
    // the exception can name it. Lookups run in the order below, so only the first missing child
    // is reported.
    missingId: {
      id = R.id.btn_cancel_button;
      Button btnCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelButton == null) {
        break missingId;
      }

      id = R.id.btn_use_password_button;
      Button btnUsePasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (btnUsePasswordButton == null) {
        break missingId;
      }

      // Taken by cast rather than by lookup, because findChildViewById searches the children of
      // rootView and would not match the root itself; a root of another class fails with
      // ClassCastException.
      ConstraintLayout clFingerPrintDialogContainer = (ConstraintLayout) rootView;

      id = R.id.cl_header_finger_print_dialog_container;
      // The inferred ConstraintLayout type means a header of another class throws
      // ClassCastException instead of returning null.
      ConstraintLayout clHeaderFingerPrintDialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (clHeaderFingerPrintDialogContainer == null) {
        break missingId;
      }

      id = R.id.fingerprint_status;
      TextView fingerprintStatus = ViewBindings.findChildViewById(rootView, id);
      if (fingerprintStatus == null) {
        break missingId;
      }

      id = R.id.img_fingerprint_icon;
      ImageView imgFingerprintIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgFingerprintIcon == null) {
        break missingId;
      }

      id = R.id.tv_confirm_fingerprint_to_continue;
      TextView tvConfirmFingerprintToContinue = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmFingerprintToContinue == null) {
        break missingId;
      }

      id = R.id.tv_fingerprint_description;
      TextView tvFingerprintDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvFingerprintDescription == null) {
        break missingId;
      }

      return new FingerprintDialogContainerBinding((ConstraintLayout) rootView, btnCancelButton,
          btnUsePasswordButton, clFingerPrintDialogContainer, clHeaderFingerPrintDialogContainer,
          fingerprintStatus, imgFingerprintIcon, tvConfirmFingerprintToContinue,
          tvFingerprintDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Joins the text from StringDecoder.decode with the full resource name that getResources
    // reports for the failed id.
    throw new NullPointerException(StringDecoder.decode("6cE").concat(missingId));
  }
}
