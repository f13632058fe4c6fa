/*
 * Maps the activity_cancel_reservation layout onto final, typed fields so screen code can reach
 * its toolbar, select-all row, list, dividers and confirm button without repeated lookups. inflate
 * creates the views and always ends in bind; bind may also be called directly on a view that
 * already holds this layout. bind looks up eleven children by id and uses the root itself as the
 * twelfth field. If any lookup fails, bind throws before construction, so a returned holder has
 * every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.build.R;

import app.strings.StringDecoder;

public final class CancelReservationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnCancelReservationBackArrow;

  @NonNull
  public final Button btnConfirmCancel;

  @NonNull
  public final CheckBox cbSelectAllCheckBox;

  @NonNull
  public final ConstraintLayout clAccountCancelReservationToolBar;

  @NonNull
  public final ConstraintLayout clActivityCancelReservation;

  @NonNull
  public final View lineDivider;

  @NonNull
  public final View lineDivider1;

  @NonNull
  public final LinearLayout llSelectAllContainer;

  @NonNull
  public final ListView lvCancelReservation;

  @NonNull
  public final TextView tvCancelReservationToolbarTitle;

  @NonNull
  public final TextView tvSelectAllText;

  @NonNull
  public final TextView tvSelectRoomsText;

  /**
   * Private, so the only way to build a holder is through bind, which supplies every view after
   * checking it.
   */
  private CancelReservationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnCancelReservationBackArrow, @NonNull Button btnConfirmCancel,
      @NonNull CheckBox cbSelectAllCheckBox,
      @NonNull ConstraintLayout clAccountCancelReservationToolBar,
      @NonNull ConstraintLayout clActivityCancelReservation, @NonNull View lineDivider,
      @NonNull View lineDivider1, @NonNull LinearLayout llSelectAllContainer,
      @NonNull ListView lvCancelReservation, @NonNull TextView tvCancelReservationToolbarTitle,
      @NonNull TextView tvSelectAllText, @NonNull TextView tvSelectRoomsText) {
    this.rootView = rootView;
    this.btnCancelReservationBackArrow = btnCancelReservationBackArrow;
    this.btnConfirmCancel = btnConfirmCancel;
    this.cbSelectAllCheckBox = cbSelectAllCheckBox;
    this.clAccountCancelReservationToolBar = clAccountCancelReservationToolBar;
    this.clActivityCancelReservation = clActivityCancelReservation;
    this.lineDivider = lineDivider;
    this.lineDivider1 = lineDivider1;
    this.llSelectAllContainer = llSelectAllContainer;
    this.lvCancelReservation = lvCancelReservation;
    this.tvCancelReservationToolbarTitle = tvCancelReservationToolbarTitle;
    this.tvSelectAllText = tvSelectAllText;
    this.tvSelectRoomsText = tvSelectRoomsText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CancelReservationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, leaving the caller to add getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CancelReservationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's own root, which is what bind
    // expects; attaching, when asked, happens on the next lines.
    View root = inflater.inflate(R.layout.activity_cancel_reservation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CancelReservationBinding bind(@NonNull View rootView) {
    int id;
    // A lookup that returns null jumps past the constructor call, carrying the failed id in id.
    missingId: {
      id = R.id.btn_cancel_reservation_back_arrow;
      ImageButton btnCancelReservationBackArrow = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelReservationBackArrow == null) {
        break missingId;
      }

      id = R.id.btn_confirm_cancel;
      Button btnConfirmCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmCancel == null) {
        break missingId;
      }

      // The R.id constant names match the ids declared in the layout, so this camel-case id and
      // the snake-case ones beside it must keep the same spelling there.
      id = R.id.cbSelectAllCheckBox;
      CheckBox cbSelectAllCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (cbSelectAllCheckBox == null) {
        break missingId;
      }

      id = R.id.cl_account_cancel_reservation_tool_bar;
      ConstraintLayout clAccountCancelReservationToolBar = ViewBindings.findChildViewById(rootView, id);
      if (clAccountCancelReservationToolBar == null) {
        break missingId;
      }

      // The root doubles as clActivityCancelReservation. The cast fails with ClassCastException if
      // the root is not a ConstraintLayout, but only after the four earlier lookups have
      // succeeded.
      ConstraintLayout clActivityCancelReservation = (ConstraintLayout) rootView;

      id = R.id.line_divider;
      View lineDivider = ViewBindings.findChildViewById(rootView, id);
      if (lineDivider == null) {
        break missingId;
      }

      // Both dividers are required. A layout without either one makes bind throw, even though they
      // are plain Views.
      id = R.id.line_divider1;
      View lineDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (lineDivider1 == null) {
        break missingId;
      }

      id = R.id.llSelectAllContainer;
      LinearLayout llSelectAllContainer = ViewBindings.findChildViewById(rootView, id);
      if (llSelectAllContainer == null) {
        break missingId;
      }

      id = R.id.lv_cancel_reservation;
      ListView lvCancelReservation = ViewBindings.findChildViewById(rootView, id);
      if (lvCancelReservation == null) {
        break missingId;
      }

      id = R.id.tv_cancel_reservation_toolbar_title;
      TextView tvCancelReservationToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelReservationToolbarTitle == null) {
        break missingId;
      }

      id = R.id.tvSelectAllText;
      TextView tvSelectAllText = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectAllText == null) {
        break missingId;
      }

      id = R.id.tv_select_rooms_text;
      TextView tvSelectRoomsText = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectRoomsText == null) {
        break missingId;
      }

      // The root is passed both as rootView and as clActivityCancelReservation, so getRoot and
      // that field return the same object.
      return new CancelReservationBinding((ConstraintLayout) rootView, btnCancelReservationBackArrow,
          btnConfirmCancel, cbSelectAllCheckBox, clAccountCancelReservationToolBar,
          clActivityCancelReservation, lineDivider, lineDivider1, llSelectAllContainer,
          lvCancelReservation, tvCancelReservationToolbarTitle, tvSelectAllText,
          tvSelectRoomsText);
    }
    // When several ids are missing, only the first in lookup order appears. For example, if
    // line_divider and tvSelectAllText are both absent, the message names line_divider.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("6cw").concat(missingId));
  }
}
