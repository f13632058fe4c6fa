/*
 * Binds the secondary_menu layout to its ConstraintLayout root and five typed views. inflate
 * produces the root and bind fills secondaryMenuContainer by casting the root. bind finds the
 * other four views by searching the root's descendants in order. A missing id raises a
 * NullPointerException naming it; otherwise all views go into final fields through the private
 * constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.build.R;

import app.strings.StringDecoder;

public final class SecondaryMenuBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView appVersionTextviewId;

    @NonNull
    public final ImageButton backArrowButton;

    /**
     * This is the same object as rootView: bind assigns it from the root by a cast, not by lookup.
     */
    @NonNull
    public final ConstraintLayout secondaryMenuContainer;

    @NonNull
    public final ListView secondaryMenuListview;

    @NonNull
    public final TextView secondaryMenuTitle;

    /**
     * Private; bind supplies every argument after all four lookups succeed.
     */
    private SecondaryMenuBinding(@NonNull ConstraintLayout rootView, @NonNull TextView appVersionTextviewId,
            @NonNull ImageButton backArrowButton, @NonNull ConstraintLayout secondaryMenuContainer,
            @NonNull ListView secondaryMenuListview, @NonNull TextView secondaryMenuTitle) {
        this.rootView = rootView;
        this.appVersionTextviewId = appVersionTextviewId;
        this.backArrowButton = backArrowButton;
        this.secondaryMenuContainer = secondaryMenuContainer;
        this.secondaryMenuListview = secondaryMenuListview;
        this.secondaryMenuTitle = secondaryMenuTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SecondaryMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SecondaryMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot false makes the returned view the layout's root rather than parent.
        View root = inflater.inflate(R.layout.secondary_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SecondaryMenuBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.app_version_textview_id;
            TextView appVersionTextviewId = ViewBindings.findChildViewById(rootView, id);
            if (appVersionTextviewId == null) {
                break missingId;
            }

            id = R.id.back_arrow_button;
            ImageButton backArrowButton = ViewBindings.findChildViewById(rootView, id);
            if (backArrowButton == null) {
                break missingId;
            }

            // findChildViewById would not match the root itself, so the cast stands in for a
            // lookup. A non-ConstraintLayout root throws ClassCastException, and id still holds
            // R.id.back_arrow_button.
            ConstraintLayout secondaryMenuContainer = (ConstraintLayout) rootView;

            id = R.id.secondary_menu_listview;
            ListView secondaryMenuListview = ViewBindings.findChildViewById(rootView, id);
            if (secondaryMenuListview == null) {
                break missingId;
            }

            id = R.id.secondary_menu_title;
            TextView secondaryMenuTitle = ViewBindings.findChildViewById(rootView, id);
            if (secondaryMenuTitle == null) {
                break missingId;
            }

            // The root appears twice here, as rootView and as secondaryMenuContainer.
            return new SecondaryMenuBinding((ConstraintLayout) rootView, appVersionTextviewId, backArrowButton,
                    secondaryMenuContainer, secondaryMenuListview, secondaryMenuTitle);
        }
        // If secondary_menu_title is missing, the message ends with that id's resource name and
        // the constructor is never called.
        throw new NullPointerException(StringDecoder.decode("6cq").concat(rootView.getResources().getResourceName(id)));
    }
}
