/*
 * Holds typed references to every view of the quick_search_widget_layout layout, including two
 * date sections that reuse one nested binding type. inflate builds the layout and passes its root
 * to bind; bind can also be called on a tree inflated elsewhere. bind resolves each child id in a
 * fixed order and wraps the arriving and departing date views in separate BookStayDateBinding
 * instances. Only then does it call the private constructor, so each field is set once. The first
 * id that cannot be found stops the process with an exception carrying that id's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.build.R;

import app.strings.StringDecoder;

/**
 * The fields match the layout one to one. The root appears twice: as the private rootView and as
 * quickSearchWidgetContainer.
 */
public final class QuickSearchWidgetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AutoCompleteTextView actQuickSearchLocation;

  @NonNull
  public final ImageButton btnCancel;

  /**
   * btnSearch and searchButton are looked up under different ids (btnSearch and search_button), so
   * they are two distinct Button views.
   */
  @NonNull
  public final Button btnSearch;

  /**
   * Arriving and departing share the BookStayDateBinding type but are separate objects, each bound
   * from a different included view id.
   */
  @NonNull
  public final BookStayDateBinding idBookStayDateLayoutArriving;

  @NonNull
  public final BookStayDateBinding idBookStayDateLayoutDeparting;

  @NonNull
  public final CardView idCVCalendarView;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageButton ivClosePage;

  @NonNull
  public final LinearLayout llCalendarPicker;

  @NonNull
  public final ConstraintLayout lldestinationBorder;

  @NonNull
  public final TextView nightsTextview;

  /**
   * Not looked up: bind casts the root view into this field, so it is the same object that getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout quickSearchWidgetContainer;

  @NonNull
  public final Button searchButton;

  @NonNull
  public final LinearLayout searchButtonLayout;

  @NonNull
  public final ConstraintLayout searchWidgetDestinationSelectedContainer;

  @NonNull
  public final ScrollView searchWidgetScrollview;

  @NonNull
  public final RelativeLayout searchWrapper;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView txtBookNewStay;

  @NonNull
  public final TextView txtDestination;

  /**
   * The argument order must match the call at the end of bind. Several arguments share a type,
   * such as the four ConstraintLayout and the four TextView ones, so a swap would still compile.
   */
  private QuickSearchWidgetBinding(@NonNull ConstraintLayout rootView,
      @NonNull AutoCompleteTextView actQuickSearchLocation, @NonNull ImageButton btnCancel,
      @NonNull Button btnSearch, @NonNull BookStayDateBinding idBookStayDateLayoutArriving,
      @NonNull BookStayDateBinding idBookStayDateLayoutDeparting,
      @NonNull CardView idCVCalendarView, @NonNull ImageView imageView2,
      @NonNull ImageButton ivClosePage, @NonNull LinearLayout llCalendarPicker,
      @NonNull ConstraintLayout lldestinationBorder, @NonNull TextView nightsTextview,
      @NonNull ConstraintLayout quickSearchWidgetContainer, @NonNull Button searchButton,
      @NonNull LinearLayout searchButtonLayout,
      @NonNull ConstraintLayout searchWidgetDestinationSelectedContainer,
      @NonNull ScrollView searchWidgetScrollview, @NonNull RelativeLayout searchWrapper,
      @NonNull TextView textView4, @NonNull TextView txtBookNewStay,
      @NonNull TextView txtDestination) {
    this.rootView = rootView;
    this.actQuickSearchLocation = actQuickSearchLocation;
    this.btnCancel = btnCancel;
    this.btnSearch = btnSearch;
    this.idBookStayDateLayoutArriving = idBookStayDateLayoutArriving;
    this.idBookStayDateLayoutDeparting = idBookStayDateLayoutDeparting;
    this.idCVCalendarView = idCVCalendarView;
    this.imageView2 = imageView2;
    this.ivClosePage = ivClosePage;
    this.llCalendarPicker = llCalendarPicker;
    this.lldestinationBorder = lldestinationBorder;
    this.nightsTextview = nightsTextview;
    this.quickSearchWidgetContainer = quickSearchWidgetContainer;
    this.searchButton = searchButton;
    this.searchButtonLayout = searchButtonLayout;
    this.searchWidgetDestinationSelectedContainer = searchWidgetDestinationSelectedContainer;
    this.searchWidgetScrollview = searchWidgetScrollview;
    this.searchWrapper = searchWrapper;
    this.textView4 = textView4;
    this.txtBookNewStay = txtBookNewStay;
    this.txtDestination = txtDestination;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickSearchWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and does not attach, so the returned root has no container layout params
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickSearchWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's root. Attaching by
    // hand afterwards keeps bind working on that root instead of on parent.
    View root = inflater.inflate(R.layout.quick_search_widget_layout, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickSearchWidgetBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up. After a break it identifies the view that was not
    // found.
    int id;
    // Lookups run in a fixed order and stop at the first null. For example, if both btnCancel and
    // txt_destination are absent, the message names btnCancel, because it is checked earlier.
    missingId: {
      id = R.id.act_quick_search_location;
      AutoCompleteTextView actQuickSearchLocation = ViewBindings.findChildViewById(rootView, id);
      if (actQuickSearchLocation == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      ImageButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnSearch;
      Button btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.id_book_stay_date_layout_arriving;
      // Looked up as a plain View and wrapped below. The included layout's own children are
      // resolved by BookStayDateBinding.bind, not by the code here.
      View idBookStayDateLayoutArriving = ViewBindings.findChildViewById(rootView, id);
      if (idBookStayDateLayoutArriving == null) {
        break missingId;
      }
      BookStayDateBinding binding_idBookStayDateLayoutArriving = BookStayDateBinding.bind(idBookStayDateLayoutArriving);

      id = R.id.id_book_stay_date_layout_departing;
      View idBookStayDateLayoutDeparting = ViewBindings.findChildViewById(rootView, id);
      if (idBookStayDateLayoutDeparting == null) {
        break missingId;
      }
      // Same nested binding type as the arriving one, applied to a different included view.
      BookStayDateBinding binding_idBookStayDateLayoutDeparting = BookStayDateBinding.bind(idBookStayDateLayoutDeparting);

      id = R.id.idCVCalendarView;
      CardView idCVCalendarView = ViewBindings.findChildViewById(rootView, id);
      if (idCVCalendarView == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.ivClosePage;
      ImageButton ivClosePage = ViewBindings.findChildViewById(rootView, id);
      if (ivClosePage == null) {
        break missingId;
      }

      id = R.id.llCalendarPicker;
      LinearLayout llCalendarPicker = ViewBindings.findChildViewById(rootView, id);
      if (llCalendarPicker == null) {
        break missingId;
      }

      id = R.id.lldestination_border;
      ConstraintLayout lldestinationBorder = ViewBindings.findChildViewById(rootView, id);
      if (lldestinationBorder == null) {
        break missingId;
      }

      id = R.id.nights_textview;
      TextView nightsTextview = ViewBindings.findChildViewById(rootView, id);
      if (nightsTextview == null) {
        break missingId;
      }

      // The root doubles as this container. The cast throws ClassCastException if the layout root
      // is not a ConstraintLayout. No id is set, since no lookup can fail at this step.
      ConstraintLayout quickSearchWidgetContainer = (ConstraintLayout) rootView;

      id = R.id.search_button;
      Button searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.searchButtonLayout;
      LinearLayout searchButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchButtonLayout == null) {
        break missingId;
      }

      id = R.id.search_widget_destination_selected_container;
      ConstraintLayout searchWidgetDestinationSelectedContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchWidgetDestinationSelectedContainer == null) {
        break missingId;
      }

      id = R.id.search_widget_scrollview;
      ScrollView searchWidgetScrollview = ViewBindings.findChildViewById(rootView, id);
      if (searchWidgetScrollview == null) {
        break missingId;
      }

      id = R.id.searchWrapper;
      RelativeLayout searchWrapper = ViewBindings.findChildViewById(rootView, id);
      if (searchWrapper == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.txt_book_new_stay;
      TextView txtBookNewStay = ViewBindings.findChildViewById(rootView, id);
      if (txtBookNewStay == null) {
        break missingId;
      }

      id = R.id.txt_destination;
      TextView txtDestination = ViewBindings.findChildViewById(rootView, id);
      if (txtDestination == null) {
        break missingId;
      }

      // The root is cast again for the rootView argument, so quickSearchWidgetContainer and
      // getRoot() refer to the same view.
      return new QuickSearchWidgetBinding((ConstraintLayout) rootView, actQuickSearchLocation,
          btnCancel, btnSearch, binding_idBookStayDateLayoutArriving,
          binding_idBookStayDateLayoutDeparting, idCVCalendarView, imageView2, ivClosePage,
          llCalendarPicker, lldestinationBorder, nightsTextview, quickSearchWidgetContainer,
          searchButton, searchButtonLayout, searchWidgetDestinationSelectedContainer,
          searchWidgetScrollview, searchWrapper, textView4, txtBookNewStay, txtDestination);
    }
    // Reached only through a break. id still holds the failed lookup's id, which getResourceName
    // turns into a name such as package:id/txt_destination.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException whose message is a decoded prefix joined to that name, so a
    // partly filled binding never escapes.
    throw new NullPointerException(StringDecoder.decode("6cY").concat(missingId));
  }
}
