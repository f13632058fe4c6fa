/*
 * Binds the select-rate layout and gives typed access to its back arrow, title, toolbar and list
 * containers, rates RecyclerView, and go-back and apply buttons. inflate builds
 * R.layout.activity_select_rate and bind resolves seven children by id in field order, throwing on
 * the first absent one. clActivitySelectRate is the root itself rather than a looked-up child, so
 * it, rootView and getRoot all refer to the same view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.build.R;

import app.strings.StringDecoder;

public final class SelectRateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnSelectActivityBackArrow;

  @NonNull
  public final Button btnSelectActivityGoBack;

  @NonNull
  public final Button btnSelectActivityRatesApply;

  @NonNull
  public final ConstraintLayout clActivitySelectRate;

  @NonNull
  public final ConstraintLayout clActivitySelectRateToolbar;

  @NonNull
  public final ConstraintLayout clSelectRateListLayout;

  @NonNull
  public final RecyclerView rvSelectActivityRates;

  @NonNull
  public final TextView tvSelectActivityTitle;

  private SelectRateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnSelectActivityBackArrow, @NonNull Button btnSelectActivityGoBack,
      @NonNull Button btnSelectActivityRatesApply,
      @NonNull ConstraintLayout clActivitySelectRate,
      @NonNull ConstraintLayout clActivitySelectRateToolbar,
      @NonNull ConstraintLayout clSelectRateListLayout,
      @NonNull RecyclerView rvSelectActivityRates, @NonNull TextView tvSelectActivityTitle) {
    this.rootView = rootView;
    this.btnSelectActivityBackArrow = btnSelectActivityBackArrow;
    this.btnSelectActivityGoBack = btnSelectActivityGoBack;
    this.btnSelectActivityRatesApply = btnSelectActivityRatesApply;
    this.clActivitySelectRate = clActivitySelectRate;
    this.clActivitySelectRateToolbar = clActivitySelectRateToolbar;
    this.clSelectRateListLayout = clSelectRateListLayout;
    this.rvSelectActivityRates = rvSelectActivityRates;
    this.tvSelectActivityTitle = tvSelectActivityTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectRateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectRateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is deferred to addView below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_select_rate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectRateBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      // The back arrow is an ImageButton while the other two buttons are Buttons. Each lookup's
      // expected class comes from its variable type.
      id = R.id.btn_select_activity_back_arrow;
      ImageButton btnSelectActivityBackArrow = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectActivityBackArrow == null) {
        break missingId;
      }

      id = R.id.btn_select_activity_go_back;
      Button btnSelectActivityGoBack = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectActivityGoBack == null) {
        break missingId;
      }

      id = R.id.btn_select_activity_rates_apply;
      Button btnSelectActivityRatesApply = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectActivityRatesApply == null) {
        break missingId;
      }

      // The root is cast in the middle of the sequence, after the three button lookups. With a
      // wrong root type, a missing button reports its id, but once all three buttons are found the
      // failure is a ClassCastException here.
      ConstraintLayout clActivitySelectRate = (ConstraintLayout) rootView;

      id = R.id.cl_activity_select_rate_toolbar;
      // Nested containers are found by id like any other child, since the search covers every
      // descendant below the root.
      ConstraintLayout clActivitySelectRateToolbar = ViewBindings.findChildViewById(rootView, id);
      if (clActivitySelectRateToolbar == null) {
        break missingId;
      }

      id = R.id.cl_select_rate_list_layout;
      ConstraintLayout clSelectRateListLayout = ViewBindings.findChildViewById(rootView, id);
      if (clSelectRateListLayout == null) {
        break missingId;
      }

      id = R.id.rv_select_activity_rates;
      RecyclerView rvSelectActivityRates = ViewBindings.findChildViewById(rootView, id);
      if (rvSelectActivityRates == null) {
        break missingId;
      }

      id = R.id.tv_select_activity_title;
      TextView tvSelectActivityTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectActivityTitle == null) {
        break missingId;
      }

      // rootView and clActivitySelectRate receive the same object, one cast in the call and one
      // cast earlier.
      return new SelectRateBinding((ConstraintLayout) rootView, btnSelectActivityBackArrow,
          btnSelectActivityGoBack, btnSelectActivityRatesApply, clActivitySelectRate,
          clActivitySelectRateToolbar, clSelectRateListLayout, rvSelectActivityRates,
          tvSelectActivityTitle);
    }
    // id holds the lookup that failed, so the message names that view, for example the rates list
    // when rv_select_activity_rates is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The decoded prefix is concatenated with the resource name and thrown as
    // NullPointerException.
    throw new NullPointerException(StringDecoder.decode("6cz").concat(missingId));
  }
}
