/*
 * Gives typed, non-null access to the views of the book_stay_date_layout layout. Either inflate
 * overload builds the view tree and passes its root to bind; bind can also be called directly on a
 * view that already holds this layout. bind finds each required child by resource id and builds
 * the holder only when all are present. getRoot returns the top ConstraintLayout, which is the
 * same object exposed as clActivitySelectRate. A missing child makes bind throw a
 * NullPointerException naming that id, so no partly filled holder is ever returned.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.build.R;

import app.strings.StringDecoder;

public final class BookStayDateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clActivitySelectRate;

  @NonNull
  public final View idViewDivider;

  @NonNull
  public final TextView tvArrivingDeparting;

  @NonNull
  public final TextView tvDay;

  @NonNull
  public final TextView tvDayOfWeek;

  @NonNull
  public final TextView tvMonthYear;

  private BookStayDateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clActivitySelectRate, @NonNull View idViewDivider,
      @NonNull TextView tvArrivingDeparting, @NonNull TextView tvDay,
      @NonNull TextView tvDayOfWeek, @NonNull TextView tvMonthYear) {
    this.rootView = rootView;
    this.clActivitySelectRate = clActivitySelectRate;
    this.idViewDivider = idViewDivider;
    this.tvArrivingDeparting = tvArrivingDeparting;
    this.tvDay = tvDay;
    this.tvDayOfWeek = tvDayOfWeek;
    this.tvMonthYear = tvMonthYear;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookStayDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookStayDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can create layout params for it. attachToRoot is
    // false and attaching is done by hand below, so bind always receives the layout's own root
    // rather than the parent.
    View root = inflater.inflate(R.layout.book_stay_date_layout, parent, false);
    // With attachToParent true and a null parent, the addView call throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookStayDateBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block while id still holds the id just searched, so
    // the code after the block can name it.
    missingId: {
      // The root is cast before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException rather than a missing-id error.
      ConstraintLayout clActivitySelectRate = (ConstraintLayout) rootView;

      id = R.id.idViewDivider;
      View idViewDivider = ViewBindings.findChildViewById(rootView, id);
      if (idViewDivider == null) {
        break missingId;
      }

      id = R.id.tv_arriving_departing;
      TextView tvArrivingDeparting = ViewBindings.findChildViewById(rootView, id);
      if (tvArrivingDeparting == null) {
        break missingId;
      }

      id = R.id.tv_day;
      TextView tvDay = ViewBindings.findChildViewById(rootView, id);
      if (tvDay == null) {
        break missingId;
      }

      id = R.id.tv_day_of_week;
      TextView tvDayOfWeek = ViewBindings.findChildViewById(rootView, id);
      if (tvDayOfWeek == null) {
        break missingId;
      }

      id = R.id.tv_month_year;
      TextView tvMonthYear = ViewBindings.findChildViewById(rootView, id);
      if (tvMonthYear == null) {
        break missingId;
      }

      return new BookStayDateBinding((ConstraintLayout) rootView, clActivitySelectRate,
          idViewDivider, tvArrivingDeparting, tvDay, tvDayOfWeek, tvMonthYear);
    }
    // getResourceName gives the full package:type/entry name, which is appended to a prefix from
    // StringDecoder to form the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("6cO").concat(missingId));
  }
}
