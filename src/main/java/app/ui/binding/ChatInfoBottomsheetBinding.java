/*
 * Gives typed access to the views of the chat_info_bottomsheet layout, whose root must be a
 * ConstraintLayout with three image views, seven text views and one plain view below it. Either
 * inflate overload builds the tree and passes its root to bind. bind resolves the eleven children
 * in a fixed order and constructs the binding only when all of them are present. Otherwise it
 * throws a NullPointerException naming the first child that could not be found, so callers never
 * receive a binding with null fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.build.R;

import app.strings.StringDecoder;

public final class ChatInfoBottomsheetBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; no public field refers to the root in this binding.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView idChatInfoBack;

  @NonNull
  public final ImageView ivNeedSomething;

  @NonNull
  public final ImageView ivWhatsNearby;

  @NonNull
  public final TextView textChatInfoMessage;

  @NonNull
  public final TextView textChatInfoTitle;

  @NonNull
  public final TextView textHotelName;

  @NonNull
  public final TextView textNeedSomething;

  @NonNull
  public final TextView textNeedSomethingMessage;

  @NonNull
  public final TextView textWhatsNearby;

  @NonNull
  public final TextView textWhatsNearbyMessage;

  /**
   * Typed as a plain View, so any widget class found under R.id.view satisfies the lookup.
   */
  @NonNull
  public final View view;

  private ChatInfoBottomsheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView idChatInfoBack, @NonNull ImageView ivNeedSomething,
      @NonNull ImageView ivWhatsNearby, @NonNull TextView textChatInfoMessage,
      @NonNull TextView textChatInfoTitle, @NonNull TextView textHotelName,
      @NonNull TextView textNeedSomething, @NonNull TextView textNeedSomethingMessage,
      @NonNull TextView textWhatsNearby, @NonNull TextView textWhatsNearbyMessage,
      @NonNull View view) {
    this.rootView = rootView;
    this.idChatInfoBack = idChatInfoBack;
    this.ivNeedSomething = ivNeedSomething;
    this.ivWhatsNearby = ivWhatsNearby;
    this.textChatInfoMessage = textChatInfoMessage;
    this.textChatInfoTitle = textChatInfoTitle;
    this.textHotelName = textHotelName;
    this.textNeedSomething = textNeedSomething;
    this.textNeedSomethingMessage = textNeedSomethingMessage;
    this.textWhatsNearby = textWhatsNearby;
    this.textWhatsNearbyMessage = textWhatsNearbyMessage;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatInfoBottomsheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatInfoBottomsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching while parent still provides layout
    // parameters. The explicit addView then attaches on request, and it throws on a null parent if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.chat_info_bottomsheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatInfoBottomsheetBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup jumps to the end of this labeled block, skipping the return, and id then
    // holds the id that failed. For example, with a root that lacks text_hotel_name, the first
    // five lookups succeed and the exception names text_hotel_name.
    missingId: {
      id = R.id.idChatInfoBack;
      // findChildViewById infers its return type from the variable, so a child of a different
      // widget class fails with ClassCastException rather than returning null.
      ImageView idChatInfoBack = ViewBindings.findChildViewById(rootView, id);
      if (idChatInfoBack == null) {
        break missingId;
      }

      id = R.id.ivNeedSomething;
      ImageView ivNeedSomething = ViewBindings.findChildViewById(rootView, id);
      if (ivNeedSomething == null) {
        break missingId;
      }

      id = R.id.ivWhatsNearby;
      ImageView ivWhatsNearby = ViewBindings.findChildViewById(rootView, id);
      if (ivWhatsNearby == null) {
        break missingId;
      }

      id = R.id.text_chat_info_message;
      TextView textChatInfoMessage = ViewBindings.findChildViewById(rootView, id);
      if (textChatInfoMessage == null) {
        break missingId;
      }

      id = R.id.text_chat_info_title;
      TextView textChatInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (textChatInfoTitle == null) {
        break missingId;
      }

      id = R.id.text_hotel_name;
      TextView textHotelName = ViewBindings.findChildViewById(rootView, id);
      if (textHotelName == null) {
        break missingId;
      }

      id = R.id.text_need_something;
      TextView textNeedSomething = ViewBindings.findChildViewById(rootView, id);
      if (textNeedSomething == null) {
        break missingId;
      }

      id = R.id.text_need_something_message;
      TextView textNeedSomethingMessage = ViewBindings.findChildViewById(rootView, id);
      if (textNeedSomethingMessage == null) {
        break missingId;
      }

      id = R.id.text_whats_nearby;
      TextView textWhatsNearby = ViewBindings.findChildViewById(rootView, id);
      if (textWhatsNearby == null) {
        break missingId;
      }

      id = R.id.text_whats_nearby_message;
      TextView textWhatsNearbyMessage = ViewBindings.findChildViewById(rootView, id);
      if (textWhatsNearbyMessage == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's root is not a ConstraintLayout.
      return new ChatInfoBottomsheetBinding((ConstraintLayout) rootView, idChatInfoBack,
          ivNeedSomething, ivWhatsNearby, textChatInfoMessage, textChatInfoTitle, textHotelName,
          textNeedSomething, textNeedSomethingMessage, textWhatsNearby, textWhatsNearbyMessage,
          view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Prefixes the resource name of the missing child with the text returned by
    // StringDecoder.decode.
    throw new NullPointerException(StringDecoder.decode("6ca").concat(missingId));
  }
}
