/*
 * Binds the fragment_menu layout, whose root is a ConstraintLayout, to eight typed descendant
 * views. inflate yields the layout's root view and bind resolves each descendant id in turn. A
 * missing id ends the search with a NullPointerException; otherwise bind returns a new instance
 * holding all the views. Fields are final and assigned once in the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.build.R;

import app.strings.StringDecoder;

public final class FragmentMenuBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clFragmentMenu;

    @NonNull
    public final ListView listviewMenu;

    @NonNull
    public final Button loginButton;

    @NonNull
    public final Button logoutButton;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView tvMenu;

    @NonNull
    public final View viewLineDivider;

    @NonNull
    public final View viewLineDividerTwo;

    /**
     * Private; bind is the only caller and passes views in this parameter order.
     */
    private FragmentMenuBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clFragmentMenu,
            @NonNull ListView listviewMenu, @NonNull Button loginButton, @NonNull Button logoutButton,
            @NonNull Toolbar toolbar, @NonNull TextView tvMenu, @NonNull View viewLineDivider,
            @NonNull View viewLineDividerTwo) {
        this.rootView = rootView;
        this.clFragmentMenu = clFragmentMenu;
        this.listviewMenu = listviewMenu;
        this.loginButton = loginButton;
        this.logoutButton = logoutButton;
        this.toolbar = toolbar;
        this.tvMenu = tvMenu;
        this.viewLineDivider = viewLineDivider;
        this.viewLineDividerTwo = viewLineDividerTwo;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false keeps the inflater from attaching, so the returned view is the layout's root and
        // not parent.
        View root = inflater.inflate(R.layout.fragment_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMenuBinding bind(@NonNull View rootView) {
        // Holds the id currently being resolved, so the error message can name whichever view was
        // missing.
        int id;
        missingId: {
            // clFragmentMenu is found by searching the descendants, so it is a different view from
            // rootView even though both are ConstraintLayouts.
            id = R.id.cl_fragment_menu;
            ConstraintLayout clFragmentMenu = ViewBindings.findChildViewById(rootView, id);
            if (clFragmentMenu == null) {
                break missingId;
            }

            id = R.id.listview_menu;
            ListView listviewMenu = ViewBindings.findChildViewById(rootView, id);
            if (listviewMenu == null) {
                break missingId;
            }

            id = R.id.login_button;
            Button loginButton = ViewBindings.findChildViewById(rootView, id);
            if (loginButton == null) {
                break missingId;
            }

            id = R.id.logout_button;
            Button logoutButton = ViewBindings.findChildViewById(rootView, id);
            if (logoutButton == null) {
                break missingId;
            }

            id = R.id.toolbar;
            // The variable's type is the appcompat Toolbar, so a view of another class under this
            // id throws ClassCastException at this assignment.
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tv_menu;
            TextView tvMenu = ViewBindings.findChildViewById(rootView, id);
            if (tvMenu == null) {
                break missingId;
            }

            id = R.id.view_line_divider;
            View viewLineDivider = ViewBindings.findChildViewById(rootView, id);
            if (viewLineDivider == null) {
                break missingId;
            }

            // This is the last lookup; reaching the return means every one of the eight ids was
            // found.
            id = R.id.view_line_divider_two;
            View viewLineDividerTwo = ViewBindings.findChildViewById(rootView, id);
            if (viewLineDividerTwo == null) {
                break missingId;
            }

            // rootView is cast to ConstraintLayout here; a root of another type throws
            // ClassCastException even when all the lookups succeeded.
            return new FragmentMenuBinding((ConstraintLayout) rootView, clFragmentMenu, listviewMenu, loginButton,
                    logoutButton, toolbar, tvMenu, viewLineDivider, viewLineDividerTwo);
        }
        // Only reachable by a break, with id still holding the missing view's id; that id is
        // appended to the decoded prefix as a full resource name.
        throw new NullPointerException(StringDecoder.decode("6ch").concat(rootView.getResources().getResourceName(id)));
    }
}
