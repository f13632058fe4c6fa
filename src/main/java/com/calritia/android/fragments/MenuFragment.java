/*
 * Builds the settings menu screen and handles logging the user out and back in. onCreateView fills
 * a ListView with four top-level entries and sends each tap to a screen through
 * LoadingIndicator.navigationHelper. The same button logs in or out, and its label is the only
 * record of which one it does. Logging out calls the auth service, then may sign in again with
 * stored, encrypted credentials through LoginManager. This class gets the result of that sign-in
 * as its LoginCallbacks, and any failure clears the settings and opens the login screen.
 */
package com.calritia.android.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwnerKt;

import com.calritia.android.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import kotlinx.coroutines.CoroutineScope;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.common.core.AppContext;
import app.mobile.core.adapter.MenuAdapter;
import app.client.build.menu.BottomMenuItem;
import app.mobile.core.menu.SettingsMenuItem;
import app.mobile.core.network.auth.ApiServiceFactory;
import app.mobile.core.network.auth.ApiServiceFactory.AuthService;
import app.network.api.LoginCallbacks;
import app.mobile.core.network.auth.LoginManager;
import app.common.core.ui.LoadingIndicator;
import app.common.core.util.AppSettings;

import support.prefs.PreferenceUtils;
import stringguard.runtime.StringLookup;

/**
 * Implements LoginCallbacks so that LoginManager.loginSilently can report back here and run its
 * work in this fragment's lifecycle scope.
 */
public final class MenuFragment extends Fragment implements LoginCallbacks {

    /**
     * Resolved once at class load through StringLookup; the Companion also exposes it through
     * getTAG.
     */
    private static final String TAG = StringLookup.lookup("18404");

    /**
     * These positions must match the order in which onCreateView adds items to bottomMenuItems. If
     * the list is reordered and these are not, a tap opens the wrong screen.
     */
    private static final int CUSTOMER_SERVICE = 0;
    private static final int PREFERENCES = 1;
    private static final int LEGAL = 2;
    private static final int ABOUT_BW_TO_GO = 3;

    /**
     * Set from getActivity() in onCreateView; doSilentLogin requires it to be non-null before it
     * passes it to LoginManager.
     */
    private Context mContext;

    /**
     * Its label decides what a click does, so every path that changes the login state must also
     * reset this text.
     */
    private Button mLoginLogoutBtn;

    /**
     * Created once in onCreate and reused, so every tap on the Preferences entry adds the same
     * instance.
     */
    private PreferencesMenuFragment mPreferencesMenuFragment;
    private LegalMenuFragment mLegalMenuFragment;
    /**
     * Default shared preferences, the same store doSilentLogin reads saved credentials from.
     */
    private SharedPreferences mSharedPreferences;


    /**
     * Kotlin-style companion holder; the static newInstance below simply delegates to it.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public final String getTAG() {
            return MenuFragment.TAG;
        }

        public final MenuFragment newInstance() {
            return new MenuFragment();
        }
    }

    public static final MenuFragment newInstance() {
        return Companion.newInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The child menus are built here, not on each tap, so they keep their state between
        // visits.
        mPreferencesMenuFragment = new PreferencesMenuFragment();
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppContext.session.getContext());
        mLegalMenuFragment = new LegalMenuFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        ArrayList bottomMenuItems;
        BottomMenuItem item;
        ArrayList<SettingsMenuItem> preferenceItems;
        ArrayList<SettingsMenuItem> legalItems;

        mContext = getActivity();
        final View view = inflater.inflate(R.layout.fragment_menu, container, false);
        ListView listView = view.findViewById(R.id.listview_menu);

        // Items are added in the order the position constants expect: customer service,
        // preferences, legal, about.
        bottomMenuItems = new ArrayList();

        Context itemContext = this.getContext();
        String title = this.getResources().getString(R.string.customer_service);

        // Upper-casing uses the device locale, so the result can differ by language; in a Turkish
        // locale, for example, "i" becomes "İ".
        String upperTitle = title.toUpperCase(Locale.getDefault());

        item = new BottomMenuItem(itemContext, upperTitle);
        item.setId(R.id.first_menu_customer_service_item_id);
        bottomMenuItems.add(item);

        itemContext = this.getContext();
        title = this.getResources().getString(R.string.preferences);

        upperTitle = title.toUpperCase(Locale.getDefault());

        item = new BottomMenuItem(itemContext, upperTitle);
        item.setId(R.id.first_menu_preferences_item_id);
        bottomMenuItems.add(item);

        itemContext = this.getContext();
        title = this.getResources().getString(R.string.legal);

        upperTitle = title.toUpperCase(Locale.getDefault());

        item = new BottomMenuItem(itemContext, upperTitle);
        item.setId(R.id.first_menu_legal_item_id);
        bottomMenuItems.add(item);

        itemContext = this.getContext();
        title = this.getResources().getString(R.string.about_bw_to_go);

        upperTitle = title.toUpperCase(Locale.getDefault());

        item = new BottomMenuItem(itemContext, upperTitle);
        item.setId(R.id.first_menu_about_bw_to_go_item_id);
        bottomMenuItems.add(item);

        // Second level menu - Preferences
        preferenceItems = new ArrayList();

        // These second-level entries are not shown in this list; they are handed to
        // mPreferencesMenuFragment when Preferences is tapped.
        SettingsMenuItem settingsItem;

        itemContext = this.getContext();
        title = this.getResources().getString(R.string.language);

        upperTitle = title.toUpperCase(Locale.getDefault());

        settingsItem = new SettingsMenuItem(itemContext, upperTitle);
        settingsItem.setId(R.id.second_menu_language_id);
        preferenceItems.add(settingsItem);

        itemContext = this.getContext();
        title = this.getResources().getString(R.string.delete_account_title);

        upperTitle = title.toUpperCase(Locale.getDefault());

        settingsItem = new SettingsMenuItem(itemContext, upperTitle);
        settingsItem.setId(R.id.second_menu_terms_id);
        preferenceItems.add(settingsItem);

        // Second level menu - Legal
        legalItems = new ArrayList();

        itemContext = this.getContext();
        title = this.getResources().getString(R.string.privacy_policy_title);

        upperTitle = title.toUpperCase(Locale.getDefault());

        settingsItem = new SettingsMenuItem(itemContext, upperTitle);
        settingsItem.setId(R.id.second_menu_privacy_id);
        legalItems.add(settingsItem);

        itemContext = this.getContext();
        title = this.getResources().getString(R.string.footer_terms_of_use_link);

        upperTitle = title.toUpperCase(Locale.getDefault());

        settingsItem = new SettingsMenuItem(itemContext, upperTitle);
        settingsItem.setId(R.id.second_menu_terms_id);
        legalItems.add(settingsItem);

        // Only the four top-level items reach the adapter, so the click position maps directly
        // onto the constants above.
        listView.setAdapter((ListAdapter) (new MenuAdapter(mContext,
                R.id.bottom_menu_item_text,
                bottomMenuItems)));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapter,
                                    View view, int position, long id) {

                Fragment fragment;
                switch (position) {
                    case CUSTOMER_SERVICE:
                        // A new web view fragment is created on each tap, titled with the tapped
                        // item's text, with two looked-up strings and two flags.
                        fragment = WebViewFragment.Companion.newInstance(
                                ((BottomMenuItem) bottomMenuItems.get(position)).getItemText(),
                                StringLookup.lookup("18418"),
                                StringLookup.lookup("18419"),
                                false, true);
                        LoadingIndicator.navigationHelper.addFragment(fragment);
                        break;

                    case PREFERENCES:
                        // The list and title are set before the fragment is added, so they are in
                        // place when it is shown.
                        mPreferencesMenuFragment.setItemHolderList(preferenceItems);
                        mPreferencesMenuFragment.setMenuTitle(getString(R.string.preferences).toUpperCase(Locale.getDefault()));
                        LoadingIndicator.navigationHelper.addFragment(mPreferencesMenuFragment);
                        break;
                    case LEGAL:


                        String legalTitle = getString(R.string.legal);

                        String upperLegalTitle = legalTitle.toUpperCase(Locale.getDefault());


                        // The shared legal fragment is added without any list or title being
                        // passed to it.
                        LoadingIndicator.navigationHelper.addFragment(mLegalMenuFragment);
                        break;

                    case ABOUT_BW_TO_GO:
                        fragment = new AcknowledgmentFragment();

                        LoadingIndicator.navigationHelper.addFragment(fragment);
                        break;
                }

            }
        });

        // Login button
        mLoginLogoutBtn = view.findViewById(R.id.login_button);
        mLoginLogoutBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                // Any label other than the login string, including the logout string, leads to
                // logoutApi.
                if (mLoginLogoutBtn.getText().equals(requireContext().getString(R.string.loginButton))) {
                    LoadingIndicator activity = LoadingIndicator.of(getActivity());
                    if (activity != null) {
                        activity.goToLogin();
                    }
                } else {
                    logoutApi();
                }
            }
        });

        // Sets the starting label from the current login state; the click handler above reads it.
        if (LoadingIndicator.isUserLoggedIn()) {
            mLoginLogoutBtn.setText(getString(R.string.logoutButton));
        } else {
            mLoginLogoutBtn.setText(getString(R.string.loginButton));
        }

        return view;
    }

    /**
     * Sends the logout request asynchronously and handles the result in the callback. The loading
     * indicator shown here is hidden at the start of both onResponse and onFailure.
     */
    private void logoutApi() {
        LoadingIndicator.navigationHelper.showLoading();
        Context context = requireContext();

        // Use AuthService for logout
        AuthService authService = ApiServiceFactory.createAuthService(context);
        // The authorization value is a looked-up prefix joined to the session's JWT.
        Call<String> logoutResponseCall = authService.logout(StringLookup.lookup("18409") + AppContext.session.getJWToken());
        logoutResponseCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                LoadingIndicator.navigationHelper.hideLoading();
                // A 204 reply is treated as a successful logout: local settings and the logged-in
                // flag are cleared and the button is reset before a silent re-login is tried.
                if (response.code() == 204) {
                    AppSettings.clearSettings();
                    LoadingIndicator.navigationHelper.setLoggedIn(false);
                    mSharedPreferences.edit().putBoolean(StringLookup.lookup("18376"), false).apply();

                    mLoginLogoutBtn.setText(getString(R.string.loginButton));

                    doSilentLogin();
                } else if (response.code() == 401) {
                    // On 401 nothing local is cleared and the button keeps its label; only a
                    // silent login with stored credentials is tried.
                    doSilentLogin();
                } else {
                    // Any other status logs out locally, but no silent login follows.
                    AppSettings.clearSettings();

                    LoadingIndicator.navigationHelper.setLoggedIn(false);
                    mSharedPreferences.edit().putBoolean(StringLookup.lookup("18376"), false).apply();

                    mLoginLogoutBtn.setText(getString(R.string.loginButton));

                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                LoadingIndicator.navigationHelper.hideLoading();
                // The callback can arrive after the fragment is detached; then no dialog is shown.
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                AppSettings.showAlertDialog(activity.getSupportFragmentManager(), StringLookup.lookup("18373"), t.getMessage());
            }
        });

    }

    // Logs in again with the stored credentials, or sends the user to the login screen if none are stored
    private void doSilentLogin() {
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppContext.session.getContext());
        // Email and password share the same looked-up default, and the next check needs both to be
        // non-empty.
        String savedEmail = PreferenceUtils.getString(sharedPreferences, StringLookup.lookup("18405"), StringLookup.lookup("18406"));
        String savedPassword = PreferenceUtils.getString(sharedPreferences, StringLookup.lookup("18407"), StringLookup.lookup("18406"));
        if (!TextUtils.isEmpty(savedEmail) && !TextUtils.isEmpty(savedPassword)) {

            // If either value decrypts to null, the method ends here without logging in or opening
            // the login screen.
            String username = AppSettings.decrypt(savedEmail);
            String password = AppSettings.decrypt(savedPassword);

            if (username != null && password != null) {
                Context context = this.mContext;
                Objects.requireNonNull(context);
                // Passes this fragment as the callbacks, so the outcome arrives in the onLogin
                // methods below.
                LoginManager.loginSilently(username, password, context, this);
            }

        } else {
            // With no stored credentials, settings are cleared and the user is sent to the login
            // screen.
            AppSettings.clearSettings();
            LoadingIndicator activity = LoadingIndicator.of(getActivity());
            if (activity != null) {
                activity.goToLogin();
            }
        }
    }

    @Override
    public CoroutineScope getScope() {
        // Login work started with this scope is cancelled when the fragment's lifecycle is
        // destroyed.
        return LifecycleOwnerKt.getLifecycleScope(this);
    }

    @Override
    public void onLoginSuccessResponse() {
        // Success only logs; the button label is left as it is.
        Log.d(TAG, StringLookup.lookup("18434"));
    }

    @Override
    public void onLoginErrorResponse() {
        Log.d(TAG, StringLookup.lookup("18432"));
        // Hides the loading indicator and sends the user to the login screen, in the same steps as
        // onLoginFailure.
        LoadingIndicator.navigationHelper.hideLoading();
        AppSettings.clearSettings();
        LoadingIndicator activity = LoadingIndicator.of(getActivity());
        if (activity != null) {
            activity.goToLogin();
        }
    }

    @Override
    public void onLoginFailure() {
        Log.d(TAG, StringLookup.lookup("18433"));
        LoadingIndicator.navigationHelper.hideLoading();
        AppSettings.clearSettings();
        LoadingIndicator activity = LoadingIndicator.of(getActivity());
        if (activity != null) {
            activity.goToLogin();
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // Both static flags on LoginManager must be set, so the user is sent to login only when a
        // recaptcha was shown and then dismissed.
        if (LoginManager.sIsRecaptchaLaunched && LoginManager.sIsRecaptchaDismissed) {
            AppSettings.clearSettings();
            LoadingIndicator activity = LoadingIndicator.of(getActivity());
            if (activity != null) {
                activity.goToLogin();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only calls the superclass; this fragment saves no state of its own.
        super.onSaveInstanceState(outState);
    }

}
