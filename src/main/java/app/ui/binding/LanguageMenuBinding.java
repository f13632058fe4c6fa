/*
 * Gives typed access to the views of the language menu: a back button, a confirm button, a title,
 * a radio group and six radio buttons. Callers inflate the layout or pass an existing root to
 * bind. bind finds each view by id in turn and builds one immutable binding only when all of them
 * are present. A missing view ends the search with a NullPointerException naming its resource id,
 * and a root that is not a ConstraintLayout fails the cast.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.build.R;

import app.strings.StringDecoder;

public final class LanguageMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backArrowButton;

  @NonNull
  public final Button confirmLanguageChangeButton;

  /**
   * Filled in bind with the root itself, not by a lookup, so it is the same object that getRoot()
   * returns.
   */
  @NonNull
  public final ConstraintLayout languageMenuContainer;

  /**
   * The radio group and the six radio buttons are each checked separately. bind does not verify
   * that the buttons sit inside this group, only that each id exists somewhere below the root.
   */
  @NonNull
  public final RadioGroup languageMenuRadiogroup;

  @NonNull
  public final RadioButton radioButtonDeutsch;

  @NonNull
  public final RadioButton radioButtonEnglish;

  @NonNull
  public final RadioButton radioButtonFrench;

  @NonNull
  public final RadioButton radioButtonItalian;

  @NonNull
  public final RadioButton radioButtonPortuguese;

  @NonNull
  public final RadioButton radioButtonSpanish;

  @NonNull
  public final TextView secondaryMenuTitle;

  /**
   * Only bind calls this, after every lookup has succeeded. rootView and languageMenuContainer
   * receive the same view.
   */
  private LanguageMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backArrowButton, @NonNull Button confirmLanguageChangeButton,
      @NonNull ConstraintLayout languageMenuContainer, @NonNull RadioGroup languageMenuRadiogroup,
      @NonNull RadioButton radioButtonDeutsch, @NonNull RadioButton radioButtonEnglish,
      @NonNull RadioButton radioButtonFrench, @NonNull RadioButton radioButtonItalian,
      @NonNull RadioButton radioButtonPortuguese, @NonNull RadioButton radioButtonSpanish,
      @NonNull TextView secondaryMenuTitle) {
    this.rootView = rootView;
    this.backArrowButton = backArrowButton;
    this.confirmLanguageChangeButton = confirmLanguageChangeButton;
    this.languageMenuContainer = languageMenuContainer;
    this.languageMenuRadiogroup = languageMenuRadiogroup;
    this.radioButtonDeutsch = radioButtonDeutsch;
    this.radioButtonEnglish = radioButtonEnglish;
    this.radioButtonFrench = radioButtonFrench;
    this.radioButtonItalian = radioButtonItalian;
    this.radioButtonPortuguese = radioButtonPortuguese;
    this.radioButtonSpanish = radioButtonSpanish;
    this.secondaryMenuTitle = secondaryMenuTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LanguageMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot stays false so that the inflater returns the menu root rather than parent. The
   * root is added by hand when attachToParent is true, which then requires a non-null parent.
   */
  @NonNull
  public static LanguageMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.language_menu_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LanguageMenuBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups follow field order and stop at the first null. With both radio_button_french and
    // secondary_menu_title missing, the search stops at the French button and only that id is
    // reported.
    missingId: {
      id = R.id.back_arrow_button;
      ImageButton backArrowButton = ViewBindings.findChildViewById(rootView, id);
      if (backArrowButton == null) {
        break missingId;
      }

      id = R.id.confirm_language_change_button;
      Button confirmLanguageChangeButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmLanguageChangeButton == null) {
        break missingId;
      }

      // This cast runs after the two button lookups. A root of another type therefore gives
      // ClassCastException only if both buttons were found; otherwise the missing button is
      // reported first.
      ConstraintLayout languageMenuContainer = (ConstraintLayout) rootView;

      id = R.id.language_menu_radiogroup;
      RadioGroup languageMenuRadiogroup = ViewBindings.findChildViewById(rootView, id);
      if (languageMenuRadiogroup == null) {
        break missingId;
      }

      id = R.id.radio_button_deutsch;
      RadioButton radioButtonDeutsch = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonDeutsch == null) {
        break missingId;
      }

      id = R.id.radio_button_english;
      RadioButton radioButtonEnglish = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonEnglish == null) {
        break missingId;
      }

      id = R.id.radio_button_french;
      RadioButton radioButtonFrench = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonFrench == null) {
        break missingId;
      }

      id = R.id.radio_button_italian;
      RadioButton radioButtonItalian = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonItalian == null) {
        break missingId;
      }

      id = R.id.radio_button_portuguese;
      RadioButton radioButtonPortuguese = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonPortuguese == null) {
        break missingId;
      }

      id = R.id.radio_button_spanish;
      RadioButton radioButtonSpanish = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonSpanish == null) {
        break missingId;
      }

      id = R.id.secondary_menu_title;
      TextView secondaryMenuTitle = ViewBindings.findChildViewById(rootView, id);
      if (secondaryMenuTitle == null) {
        break missingId;
      }

      return new LanguageMenuBinding((ConstraintLayout) rootView, backArrowButton,
          confirmLanguageChangeButton, languageMenuContainer, languageMenuRadiogroup,
          radioButtonDeutsch, radioButtonEnglish, radioButtonFrench, radioButtonItalian,
          radioButtonPortuguese, radioButtonSpanish, secondaryMenuTitle);
    }
    // Runs only after a break, with id still set to the lookup that failed. getResourceName turns
    // it into a readable name, such as one ending in id/radio_button_spanish.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception message is a decoded prefix followed by that name.
    throw new NullPointerException(StringDecoder.decode("6cy").concat(missingId));
  }
}
