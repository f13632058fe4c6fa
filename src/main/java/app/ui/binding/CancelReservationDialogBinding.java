/*
 * Wraps the cancel-reservation dialog layout so callers reach its two buttons, title, message and
 * divider through typed fields instead of repeated lookups. Either inflate overload builds the
 * tree from R.layout.cancel_reservation_dialog and hands the root to bind. bind resolves five
 * children by id in a fixed order and throws on the first one that is absent. An instance only
 * holds the view references it was built with, so views inflated again need a new binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.build.R;

import app.strings.StringDecoder;

public final class CancelReservationDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCancelReservationDialogNo;

  @NonNull
  public final Button btnCancelReservationDialogYes;

  @NonNull
  public final ConstraintLayout clCancelReservationDialog;

  @NonNull
  public final TextView tvDialogMessage;

  @NonNull
  public final TextView tvDialogTitle;

  @NonNull
  public final View viewLineDivider;

  private CancelReservationDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnCancelReservationDialogNo, @NonNull Button btnCancelReservationDialogYes,
      @NonNull ConstraintLayout clCancelReservationDialog, @NonNull TextView tvDialogMessage,
      @NonNull TextView tvDialogTitle, @NonNull View viewLineDivider) {
    this.rootView = rootView;
    this.btnCancelReservationDialogNo = btnCancelReservationDialogNo;
    this.btnCancelReservationDialogYes = btnCancelReservationDialogYes;
    this.clCancelReservationDialog = clCancelReservationDialog;
    this.tvDialogMessage = tvDialogMessage;
    this.tvDialogTitle = tvDialogTitle;
    this.viewLineDivider = viewLineDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CancelReservationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the root is created detached and the caller decides where it
    // goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CancelReservationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes attach false, so the parent only supplies layout params and the
    // attach happens below through addView. Passing attachToParent true with a null parent
    // therefore throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.cancel_reservation_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CancelReservationDialogBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.btn_cancel_reservation_dialog_no;
      Button btnCancelReservationDialogNo = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelReservationDialogNo == null) {
        break missingId;
      }

      id = R.id.btn_cancel_reservation_dialog_yes;
      Button btnCancelReservationDialogYes = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelReservationDialogYes == null) {
        break missingId;
      }

      // The root is cast rather than looked up, since findChildViewById searches only beneath the
      // root and never matches the root itself. A root of another type throws ClassCastException
      // here, but only after both button lookups have succeeded.
      ConstraintLayout clCancelReservationDialog = (ConstraintLayout) rootView;

      id = R.id.tv_dialog_message;
      TextView tvDialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogMessage == null) {
        break missingId;
      }

      id = R.id.tv_dialog_title;
      TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      id = R.id.view_line_divider;
      View viewLineDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewLineDivider == null) {
        break missingId;
      }

      return new CancelReservationDialogBinding((ConstraintLayout) rootView,
          btnCancelReservationDialogNo, btnCancelReservationDialogYes, clCancelReservationDialog,
          tvDialogMessage, tvDialogTitle, viewLineDivider);
    }
    // Only a break reaches this line, and id still holds the id whose lookup just failed.
    // getResourceName turns it into the full resource name, so a layout lacking tv_dialog_title
    // reports that entry.
    String missingId = rootView.getResources().getResourceName(id);
    // The decoded prefix is joined to the resource name. NullPointerException is thrown even
    // though nothing null was dereferenced.
    throw new NullPointerException(StringDecoder.decode("6cK").concat(missingId));
  }
}
