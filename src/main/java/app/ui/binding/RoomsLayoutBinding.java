/*
 * Binds the rooms_layout layout, whose root is a LinearLayout, to eight typed descendant views:
 * three TextViews, four Buttons and a nested LinearLayout. inflate turns the layout into a root
 * view and passes it to bind. bind resolves the ids in a fixed order and stops at the first
 * missing one, throwing a NullPointerException that names it. When all eight are found, bind
 * builds an instance whose final fields keep those views for the instance's lifetime.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.build.R;

import app.strings.StringDecoder;

public final class RoomsLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView room1;

    /**
     * This is a descendant found by lookup, separate from rootView even though both are
     * LinearLayouts.
     */
    @NonNull
    public final LinearLayout room1AdultChildren;

    @NonNull
    public final Button roomAddAdultsButton;

    @NonNull
    public final Button roomAddChildrenButton;

    @NonNull
    public final TextView roomAdultCount;

    @NonNull
    public final TextView roomChildrenCount;

    @NonNull
    public final Button roomSubtractAdultsButton;

    @NonNull
    public final Button roomSubtractChildrenButton;

    /**
     * Private and called only from bind. Four parameters share the Button type, so their order
     * here must match the call in bind exactly.
     */
    private RoomsLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView room1,
            @NonNull LinearLayout room1AdultChildren, @NonNull Button roomAddAdultsButton,
            @NonNull Button roomAddChildrenButton, @NonNull TextView roomAdultCount,
            @NonNull TextView roomChildrenCount, @NonNull Button roomSubtractAdultsButton,
            @NonNull Button roomSubtractChildrenButton) {
        this.rootView = rootView;
        this.room1 = room1;
        this.room1AdultChildren = room1AdultChildren;
        this.roomAddAdultsButton = roomAddAdultsButton;
        this.roomAddChildrenButton = roomAddChildrenButton;
        this.roomAdultCount = roomAdultCount;
        this.roomChildrenCount = roomChildrenCount;
        this.roomSubtractAdultsButton = roomSubtractAdultsButton;
        this.roomSubtractChildrenButton = roomSubtractChildrenButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RoomsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RoomsLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent argument only supplies layout parameters here; it does not attach the view,
        // so the root of rooms_layout is returned.
        View root = inflater.inflate(R.layout.rooms_layout, parent, false);
        if (attachToParent) {
            // Attaching uses parent directly, so attachToParent true requires a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RoomsLayoutBinding bind(@NonNull View rootView) {
        // Tracks the id being resolved so the exception can report exactly which one failed.
        int id;
        missingId: {
            id = R.id.room1;
            TextView room1 = ViewBindings.findChildViewById(rootView, id);
            if (room1 == null) {
                break missingId;
            }

            // A view under this id that is not a LinearLayout throws ClassCastException at this
            // assignment instead of reaching the null check.
            id = R.id.room1_adult_children;
            LinearLayout room1AdultChildren = ViewBindings.findChildViewById(rootView, id);
            if (room1AdultChildren == null) {
                break missingId;
            }

            id = R.id.room_add_adults_button;
            Button roomAddAdultsButton = ViewBindings.findChildViewById(rootView, id);
            if (roomAddAdultsButton == null) {
                break missingId;
            }

            id = R.id.room_add_children_button;
            Button roomAddChildrenButton = ViewBindings.findChildViewById(rootView, id);
            if (roomAddChildrenButton == null) {
                break missingId;
            }

            id = R.id.room_adult_count;
            TextView roomAdultCount = ViewBindings.findChildViewById(rootView, id);
            if (roomAdultCount == null) {
                break missingId;
            }

            id = R.id.room_children_count;
            TextView roomChildrenCount = ViewBindings.findChildViewById(rootView, id);
            if (roomChildrenCount == null) {
                break missingId;
            }

            id = R.id.room_subtract_adults_button;
            Button roomSubtractAdultsButton = ViewBindings.findChildViewById(rootView, id);
            if (roomSubtractAdultsButton == null) {
                break missingId;
            }

            // This is the final lookup; passing it means all eight descendants exist.
            id = R.id.room_subtract_children_button;
            Button roomSubtractChildrenButton = ViewBindings.findChildViewById(rootView, id);
            if (roomSubtractChildrenButton == null) {
                break missingId;
            }

            // Swapping two Button or two TextView arguments here would still compile but would
            // bind the wrong views. The cast requires a LinearLayout root.
            return new RoomsLayoutBinding((LinearLayout) rootView, room1, room1AdultChildren, roomAddAdultsButton,
                    roomAddChildrenButton, roomAdultCount, roomChildrenCount, roomSubtractAdultsButton,
                    roomSubtractChildrenButton);
        }
        // For example, if room_children_count is missing, id is R.id.room_children_count and the
        // two subtract-button lookups never run.
        throw new NullPointerException(StringDecoder.decode("6cl").concat(rootView.getResources().getResourceName(id)));
    }
}
