/*
 * Binds the room-details layout, which has a toolbar with a title and close icon, a TabLayout and
 * a ViewPager2. inflate builds R.layout.fragment_room_details, and bind resolves five children by
 * id, throwing on the first absent one. clCheckReservationLoggedInContainer is not looked up. It
 * is the root view itself, so it, rootView and getRoot all refer to the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import app.build.R;

import app.strings.StringDecoder;

public final class RoomDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clCheckReservationLoggedInContainer;

  @NonNull
  public final ImageView imgRoomDetailsCloseIcon;

  @NonNull
  public final TabLayout tabLayoutRoomDetails;

  @NonNull
  public final Toolbar toolbarRoomDetails;

  @NonNull
  public final TextView tvRoomDetailsTitle;

  @NonNull
  public final ViewPager2 viewPagerRoomDetails;

  private RoomDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clCheckReservationLoggedInContainer,
      @NonNull ImageView imgRoomDetailsCloseIcon, @NonNull TabLayout tabLayoutRoomDetails,
      @NonNull Toolbar toolbarRoomDetails, @NonNull TextView tvRoomDetailsTitle,
      @NonNull ViewPager2 viewPagerRoomDetails) {
    this.rootView = rootView;
    this.clCheckReservationLoggedInContainer = clCheckReservationLoggedInContainer;
    this.imgRoomDetailsCloseIcon = imgRoomDetailsCloseIcon;
    this.tabLayoutRoomDetails = tabLayoutRoomDetails;
    this.toolbarRoomDetails = toolbarRoomDetails;
    this.tvRoomDetailsTitle = tvRoomDetailsTitle;
    this.viewPagerRoomDetails = viewPagerRoomDetails;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach happens through addView below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_room_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomDetailsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException even when every child exists. id is still unassigned here, which
      // compiles because every break below follows an assignment to id.
      ConstraintLayout clCheckReservationLoggedInContainer = (ConstraintLayout) rootView;

      id = R.id.img_room_details_close_icon;
      ImageView imgRoomDetailsCloseIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgRoomDetailsCloseIcon == null) {
        break missingId;
      }

      id = R.id.tab_layout_room_details;
      // findChildViewById returns the view typed as this variable. A view with this id but a
      // different class fails with ClassCastException, not through the null check.
      TabLayout tabLayoutRoomDetails = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutRoomDetails == null) {
        break missingId;
      }

      // The Toolbar type is the AndroidX one, so the layout must use that class for this id.
      id = R.id.toolbar_room_details;
      Toolbar toolbarRoomDetails = ViewBindings.findChildViewById(rootView, id);
      if (toolbarRoomDetails == null) {
        break missingId;
      }

      id = R.id.tv_room_details_title;
      TextView tvRoomDetailsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomDetailsTitle == null) {
        break missingId;
      }

      id = R.id.view_pager_room_details;
      ViewPager2 viewPagerRoomDetails = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerRoomDetails == null) {
        break missingId;
      }

      return new RoomDetailsBinding((ConstraintLayout) rootView,
          clCheckReservationLoggedInContainer, imgRoomDetailsCloseIcon, tabLayoutRoomDetails,
          toolbarRoomDetails, tvRoomDetailsTitle, viewPagerRoomDetails);
    }
    // Reached only by a break, with id set to the failed lookup. getResourceName gives the full
    // entry name appended to the decoded prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("6cL").concat(missingId));
  }
}
