/*
 * Wraps R.layout.layout_member_info_placeholder. Both inflate overloads load the layout and pass
 * its root to bind, which looks up the two child views by id and stores them with the root in
 * final fields. bind throws unless it finds both children, so a returned binding never holds a
 * null view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.build.R;

import app.strings.StringDecoder;

public final class MemberInfoPlaceholderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View placeholderMemberName;

  @NonNull
  public final View placeholderMemberTypePoints;

  private MemberInfoPlaceholderBinding(@NonNull ConstraintLayout rootView,
      @NonNull View placeholderMemberName, @NonNull View placeholderMemberTypePoints) {
    this.rootView = rootView;
    this.placeholderMemberName = placeholderMemberName;
    this.placeholderMemberTypePoints = placeholderMemberTypePoints;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemberInfoPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemberInfoPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so it does not attach the view itself; with a non-null parent it
    // still sizes the view from the parent's layout params, and the attach happens on the next
    // line.
    View root = inflater.inflate(R.layout.layout_member_info_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemberInfoPlaceholderBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to the view it missed, so the
    // code after the block can name it.
    missingId: {
      id = R.id.placeholder_member_name;
      View placeholderMemberName = ViewBindings.findChildViewById(rootView, id);
      if (placeholderMemberName == null) {
        break missingId;
      }

      id = R.id.placeholder_member_type_points;
      View placeholderMemberTypePoints = ViewBindings.findChildViewById(rootView, id);
      if (placeholderMemberTypePoints == null) {
        break missingId;
      }

      return new MemberInfoPlaceholderBinding((ConstraintLayout) rootView, placeholderMemberName,
          placeholderMemberTypePoints);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is StringDecoder's text followed by the full resource name of the first missing
    // id.
    throw new NullPointerException(StringDecoder.decode("6cI").concat(missingId));
  }
}
