/*
 * Binds acknowledgement_fragment_layout, whose root is a ConstraintLayout, into fields for its
 * back button, toolbar container, divider, scroll view and three text views. inflate builds the
 * tree and passes it to bind, which checks each descendant id in order before calling the private
 * constructor. A missing view ends bind with a NullPointerException that carries that view's
 * resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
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
 * AcknowledgementFragmentBinding  * AcknowledgementFragmentBinding class holds all the mapping of
 * views with the layout file while using View Binding
 */

public final class AcknowledgementFragmentBinding implements ViewBinding {
  /**
   * The same ConstraintLayout object as clAckLayout, because bind passes the root twice.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnAckBackArrow;

  @NonNull
  public final ConstraintLayout clAckDetailsLayout;

  /**
   * Never looked up by id: it is the root view itself, so it always matches rootView.
   */
  @NonNull
  public final ConstraintLayout clAckLayout;

  @NonNull
  public final ConstraintLayout clAckToolBar;

  @NonNull
  public final View divider;

  @NonNull
  public final NestedScrollView nsAck;

  @NonNull
  public final TextView tvAckToolBarTitle;

  @NonNull
  public final TextView tvAcknowledgementDetails;

  @NonNull
  public final TextView tvAcknowledgementSubTitle;

  @NonNull
  public final TextView tvAcknowledgementTitle;

  /**
   * Private so that only bind, after its null checks, can produce an instance. The first argument
   * and clAckLayout receive one shared reference.
   */
  private AcknowledgementFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnAckBackArrow, @NonNull ConstraintLayout clAckDetailsLayout,
      @NonNull ConstraintLayout clAckLayout, @NonNull ConstraintLayout clAckToolBar,
      @NonNull View divider, @NonNull NestedScrollView nsAck,
      @NonNull TextView tvAckToolBarTitle, @NonNull TextView tvAcknowledgementDetails,
      @NonNull TextView tvAcknowledgementSubTitle, @NonNull TextView tvAcknowledgementTitle) {
    this.rootView = rootView;
    this.btnAckBackArrow = btnAckBackArrow;
    this.clAckDetailsLayout = clAckDetailsLayout;
    this.clAckLayout = clAckLayout;
    this.clAckToolBar = clAckToolBar;
    this.divider = divider;
    this.nsAck = nsAck;
    this.tvAckToolBarTitle = tvAckToolBarTitle;
    this.tvAcknowledgementDetails = tvAcknowledgementDetails;
    this.tvAcknowledgementSubTitle = tvAcknowledgementSubTitle;
    this.tvAcknowledgementTitle = tvAcknowledgementTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcknowledgementFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcknowledgementFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout root itself, which bind needs. parent,
    // when given, still shapes the root's layout params.
    View root = inflater.inflate(R.layout.acknowledgement_fragment_layout, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcknowledgementFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; its resource name is then reported.
    int id;
    // id is reassigned before each lookup, so on a break it names the first absent view in this
    // order.
    missingId: {
      id = R.id.btn_ack_back_arrow;
      ImageButton btnAckBackArrow = ViewBindings.findChildViewById(rootView, id);
      if (btnAckBackArrow == null) {
        break missingId;
      }

      id = R.id.cl_ack_details_layout;
      ConstraintLayout clAckDetailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (clAckDetailsLayout == null) {
        break missingId;
      }

      // The root is taken by cast instead of a lookup because the search covers only descendants
      // of rootView. This step leaves id untouched and cannot trigger a break. A root that is not
      // a ConstraintLayout throws ClassCastException here, before the remaining lookups run.
      ConstraintLayout clAckLayout = (ConstraintLayout) rootView;

      id = R.id.cl_ack_tool_bar;
      ConstraintLayout clAckToolBar = ViewBindings.findChildViewById(rootView, id);
      if (clAckToolBar == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ns_ack;
      NestedScrollView nsAck = ViewBindings.findChildViewById(rootView, id);
      if (nsAck == null) {
        break missingId;
      }

      id = R.id.tv_ack_tool_bar_title;
      TextView tvAckToolBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAckToolBarTitle == null) {
        break missingId;
      }

      id = R.id.tv_acknowledgement_details;
      TextView tvAcknowledgementDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvAcknowledgementDetails == null) {
        break missingId;
      }

      id = R.id.tv_acknowledgement_sub_title;
      TextView tvAcknowledgementSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAcknowledgementSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_acknowledgement_title;
      TextView tvAcknowledgementTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAcknowledgementTitle == null) {
        break missingId;
      }

      // clAckLayout appears twice, once as the root and once as the field of the same name.
      return new AcknowledgementFragmentBinding(clAckLayout, btnAckBackArrow, clAckDetailsLayout,
          clAckLayout, clAckToolBar, divider, nsAck, tvAckToolBarTitle,
          tvAcknowledgementDetails, tvAcknowledgementSubTitle, tvAcknowledgementTitle);
    }
    // If, say, tv_ack_tool_bar_title is absent, id still holds that value here and the reported
    // name ends in id/tv_ack_tool_bar_title.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception text joins the prefix decoded from this class's key with the resource name.
    throw new NullPointerException(StringDecoder.decode("6c2").concat(missingId));
  }
}
