/*
 * Wraps dialog_folio_error, whose whole layout is a single TextView. The root and
 * dialogMessageTextview are therefore the same object, and bind needs no child lookup.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.build.R;

import app.strings.StringDecoder;

public final class DialogFolioErrorBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView dialogMessageTextview;

  private DialogFolioErrorBinding(@NonNull TextView rootView,
      @NonNull TextView dialogMessageTextview) {
    this.rootView = rootView;
    this.dialogMessageTextview = dialogMessageTextview;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFolioErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFolioErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A null parent with attachToParent true throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_folio_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFolioErrorBinding bind(@NonNull View rootView) {
    // A null root throws with only the decoded message, because there is no resource id to name.
    if (rootView == null) {
      throw new NullPointerException(StringDecoder.decode("6cX"));
    }

    // A root of any other view type throws ClassCastException here.
    TextView dialogMessageTextview = (TextView) rootView;
    return new DialogFolioErrorBinding((TextView) rootView, dialogMessageTextview);
  }
}
