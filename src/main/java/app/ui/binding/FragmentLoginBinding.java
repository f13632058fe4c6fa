/*
 * Binds the fragment_login layout to 22 typed view fields plus its root. inflate produces the
 * layout's root view and hands it to bind. bind fills one field by casting the root and searches
 * the root's descendants for the other 21 ids one by one, in a fixed order. The first id that is
 * not found stops the search and raises a NullPointerException naming that id. Otherwise bind
 * passes everything to the private constructor, which stores each view in a final field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.build.R;

import app.strings.StringDecoder;

public final class FragmentLoginBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView biometricsButtonLabel;

    @NonNull
    public final Button btnCreateAccount;

    @NonNull
    public final Button btnLogin;

    @NonNull
    public final CheckBox cbStayLoggedIn;

    @NonNull
    public final ConstraintLayout clLoginFragmentChild;

    /**
     * This is the same object as rootView: bind fills it by casting the root, not by lookup,
     * because the root is not among the descendants it searches.
     */
    @NonNull
    public final ConstraintLayout clLoginFragmentMain;

    @NonNull
    public final EditText etPassword;

    @NonNull
    public final EditText etUsername;

    @NonNull
    public final ImageButton ivBackArrow;

    @NonNull
    public final ImageButton ivBiometricsButton;

    @NonNull
    public final ImageView ivPasswordToggle;

    @NonNull
    public final ImageView ivProgressBarLogin;

    @NonNull
    public final ImageView ivRewardsBanner;

    @NonNull
    public final ScrollView svLogin;

    @NonNull
    public final TextView tvNoAccount;

    @NonNull
    public final TextView tvOr;

    @NonNull
    public final TextView tvPasswordHelp;

    /**
     * view1 to view4 and viewDivider are typed as plain View, so bind accepts a view of any class
     * under these ids.
     */
    @NonNull
    public final View view1;

    @NonNull
    public final View view2;

    @NonNull
    public final View view3;

    @NonNull
    public final View view4;

    @NonNull
    public final View viewDivider;

    /**
     * Parameters follow the same order as the arguments in bind. Adding a view means changing the
     * field, this signature and that call together.
     */
    private FragmentLoginBinding(@NonNull ConstraintLayout rootView, @NonNull TextView biometricsButtonLabel,
            @NonNull Button btnCreateAccount, @NonNull Button btnLogin, @NonNull CheckBox cbStayLoggedIn,
            @NonNull ConstraintLayout clLoginFragmentChild, @NonNull ConstraintLayout clLoginFragmentMain,
            @NonNull EditText etPassword, @NonNull EditText etUsername, @NonNull ImageButton ivBackArrow,
            @NonNull ImageButton ivBiometricsButton, @NonNull ImageView ivPasswordToggle,
            @NonNull ImageView ivProgressBarLogin, @NonNull ImageView ivRewardsBanner, @NonNull ScrollView svLogin,
            @NonNull TextView tvNoAccount, @NonNull TextView tvOr, @NonNull TextView tvPasswordHelp,
            @NonNull View view1, @NonNull View view2, @NonNull View view3, @NonNull View view4,
            @NonNull View viewDivider) {
        this.rootView = rootView;
        this.biometricsButtonLabel = biometricsButtonLabel;
        this.btnCreateAccount = btnCreateAccount;
        this.btnLogin = btnLogin;
        this.cbStayLoggedIn = cbStayLoggedIn;
        this.clLoginFragmentChild = clLoginFragmentChild;
        this.clLoginFragmentMain = clLoginFragmentMain;
        this.etPassword = etPassword;
        this.etUsername = etUsername;
        this.ivBackArrow = ivBackArrow;
        this.ivBiometricsButton = ivBiometricsButton;
        this.ivPasswordToggle = ivPasswordToggle;
        this.ivProgressBarLogin = ivProgressBarLogin;
        this.ivRewardsBanner = ivRewardsBanner;
        this.svLogin = svLogin;
        this.tvNoAccount = tvNoAccount;
        this.tvOr = tvOr;
        this.tvPasswordHelp = tvPasswordHelp;
        this.view1 = view1;
        this.view2 = view2;
        this.view3 = view3;
        this.view4 = view4;
        this.viewDivider = viewDivider;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // With attachToRoot false the returned view is the layout's root, not parent, which is
        // what bind needs.
        View root = inflater.inflate(R.layout.fragment_login, parent, false);
        if (attachToParent) {
            // Attaching calls parent directly, so attachToParent true requires a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLoginBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so the throw after it can still read the last id
        // tried.
        int id;
        missingId: {
            id = R.id.biometrics_button_label;
            // findChildViewById is generic, so a view of another class under this id fails with
            // ClassCastException at this assignment rather than returning null.
            TextView biometricsButtonLabel = ViewBindings.findChildViewById(rootView, id);
            if (biometricsButtonLabel == null) {
                break missingId;
            }

            id = R.id.btn_create_account;
            Button btnCreateAccount = ViewBindings.findChildViewById(rootView, id);
            if (btnCreateAccount == null) {
                break missingId;
            }

            id = R.id.btn_login;
            Button btnLogin = ViewBindings.findChildViewById(rootView, id);
            if (btnLogin == null) {
                break missingId;
            }

            id = R.id.cb_stay_logged_in;
            CheckBox cbStayLoggedIn = ViewBindings.findChildViewById(rootView, id);
            if (cbStayLoggedIn == null) {
                break missingId;
            }

            id = R.id.cl_login_fragment_child;
            ConstraintLayout clLoginFragmentChild = ViewBindings.findChildViewById(rootView, id);
            if (clLoginFragmentChild == null) {
                break missingId;
            }

            // id is not updated here because this step has no lookup that can fail; it still holds
            // R.id.cl_login_fragment_child.
            ConstraintLayout clLoginFragmentMain = (ConstraintLayout) rootView;

            id = R.id.et_password;
            EditText etPassword = ViewBindings.findChildViewById(rootView, id);
            if (etPassword == null) {
                break missingId;
            }

            id = R.id.et_username;
            EditText etUsername = ViewBindings.findChildViewById(rootView, id);
            if (etUsername == null) {
                break missingId;
            }

            id = R.id.iv_back_arrow;
            ImageButton ivBackArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivBackArrow == null) {
                break missingId;
            }

            id = R.id.iv_biometrics_button;
            ImageButton ivBiometricsButton = ViewBindings.findChildViewById(rootView, id);
            if (ivBiometricsButton == null) {
                break missingId;
            }

            id = R.id.iv_password_toggle;
            ImageView ivPasswordToggle = ViewBindings.findChildViewById(rootView, id);
            if (ivPasswordToggle == null) {
                break missingId;
            }

            id = R.id.iv_progress_bar_login;
            ImageView ivProgressBarLogin = ViewBindings.findChildViewById(rootView, id);
            if (ivProgressBarLogin == null) {
                break missingId;
            }

            id = R.id.iv_rewards_banner;
            ImageView ivRewardsBanner = ViewBindings.findChildViewById(rootView, id);
            if (ivRewardsBanner == null) {
                break missingId;
            }

            id = R.id.sv_login;
            ScrollView svLogin = ViewBindings.findChildViewById(rootView, id);
            if (svLogin == null) {
                break missingId;
            }

            id = R.id.tv_no_account;
            TextView tvNoAccount = ViewBindings.findChildViewById(rootView, id);
            if (tvNoAccount == null) {
                break missingId;
            }

            id = R.id.tv_or;
            TextView tvOr = ViewBindings.findChildViewById(rootView, id);
            if (tvOr == null) {
                break missingId;
            }

            id = R.id.tv_password_help;
            TextView tvPasswordHelp = ViewBindings.findChildViewById(rootView, id);
            if (tvPasswordHelp == null) {
                break missingId;
            }

            id = R.id.view1;
            View view1 = ViewBindings.findChildViewById(rootView, id);
            if (view1 == null) {
                break missingId;
            }

            id = R.id.view2;
            View view2 = ViewBindings.findChildViewById(rootView, id);
            if (view2 == null) {
                break missingId;
            }

            id = R.id.view3;
            View view3 = ViewBindings.findChildViewById(rootView, id);
            if (view3 == null) {
                break missingId;
            }

            id = R.id.view4;
            View view4 = ViewBindings.findChildViewById(rootView, id);
            if (view4 == null) {
                break missingId;
            }

            id = R.id.view_divider;
            View viewDivider = ViewBindings.findChildViewById(rootView, id);
            if (viewDivider == null) {
                break missingId;
            }

            // Several arguments share a type: five are View and four are TextView. Swapping two of
            // the same type would still compile but would bind the wrong view.
            return new FragmentLoginBinding((ConstraintLayout) rootView, biometricsButtonLabel, btnCreateAccount,
                    btnLogin, cbStayLoggedIn, clLoginFragmentChild, clLoginFragmentMain, etPassword, etUsername,
                    ivBackArrow, ivBiometricsButton, ivPasswordToggle, ivProgressBarLogin, ivRewardsBanner, svLogin,
                    tvNoAccount, tvOr, tvPasswordHelp, view1, view2, view3, view4, viewDivider);
        }
        // Reached only through a break. If et_password is found but et_username is not, id is
        // R.id.et_username and the remaining 14 lookups never run.
        throw new NullPointerException(StringDecoder.decode("6cv").concat(rootView.getResources().getResourceName(id)));
    }
}
