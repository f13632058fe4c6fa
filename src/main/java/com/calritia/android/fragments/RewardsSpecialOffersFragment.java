/*
 * Loads a list of special offers from an authenticated service and shows them in a vertical
 * RecyclerView. onCreateView sets up the list and starts the request; the response hides the
 * loading indicator and, on success, parses the body into offers for the adapter. On HTTP 401 it
 * logs in again with the username and password stored in default shared preferences, with itself
 * as the login callback, and a successful login repeats the request. Login failure and error only
 * log.
 */
package com.calritia.android.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calritia.android.R;
import com.google.gson.JsonArray;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.mobile.core.network.auth.ApiServiceFactory;
import app.network.api.LoginCallbacks;
import app.mobile.core.network.auth.LoginManager;
import app.mobile.core.network.auth.MemberDataParser;
import app.common.core.util.AppSettings;
import app.common.core.ui.LoadingIndicator;
import app.mobile.shared.adapters.SpecialOffersAdapter;
import app.common.core.AppContext;
import zenneVo.ylQYa4.bgYAQ5.gVSKj3.specialoffer.SpecialOffer;

import stringguard.runtime.StringLookup;
import support.prefs.PreferenceUtils;

public final class RewardsSpecialOffersFragment extends Fragment implements LoginCallbacks {
    /**
     * The hosting activity, set in onCreateView; getSpecialOfferInfo and the login step assert it
     * is non-null, so they must not run before the view is created.
     */
    private Context mContext;
    private RecyclerView mRecyclerView;
    public static final Companion Companion = new Companion(null);
    private static final String TAG = StringLookup.get("18211");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, StringLookup.get("18215"));

        View rootView = inflater.inflate(R.layout.rewards_special_offers_recycler_view_container, container, false);
        this.mRecyclerView = (RecyclerView) rootView.findViewById(R.id.bwr_special_offers_recycler_view);
        RecyclerView recyclerView = this.mRecyclerView;
        Intrinsics.checkNotNull(recyclerView);
        recyclerView.setHasFixedSize(true);
        // Must be assigned before getSpecialOfferInfo runs below, which reads it.
        this.mContext = (Context) this.getActivity();
        RecyclerView.LayoutManager layoutManager = (RecyclerView.LayoutManager) (new LinearLayoutManager(this.getContext()));
        recyclerView = this.mRecyclerView;
        Intrinsics.checkNotNull(recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        this.getSpecialOfferInfo();
        return rootView;
    }

    @Override
    public CoroutineScope getScope() {
        // Scope given to the login flow; lifecycleScope is cancelled when this fragment is
        // destroyed.
        return LifecycleOwnerKt.getLifecycleScope(this);
    }

    @Override
    public void onLoginFailure() {
        Log.d(TAG, StringLookup.get("18217"));
    }

    @Override
    public void onLoginSuccessResponse() {
        Log.d(TAG, StringLookup.get("18218"));
        // Fetches again after a successful re-login, now with whatever token the session holds.
        this.getSpecialOfferInfo();
    }

    @Override
    public void onLoginErrorResponse() {
        Log.d(TAG, StringLookup.get("18216"));
    }

    /**
     * Shows the loading indicator and enqueues the request asynchronously; the returned Unit
     * carries no result, as everything happens in the callback.
     */
    private final Unit getSpecialOfferInfo() {
        LoadingIndicator.instance.showLoading();
        Context context = this.mContext;
        Intrinsics.checkNotNull(context);
        ApiServiceFactory.AuthService service = ApiServiceFactory.create(context);
        Intrinsics.checkNotNull(service);
        // The authorization value is a looked-up prefix joined to the session JWT; the language
        // code is formatted by AppSettings before it is sent.
        Call<JsonArray> specialOffers = service.getSpecialOffers(StringLookup.get("18212") + AppContext.appSession.getJWToken(), AppSettings.formatLanguage(AppContext.appSession.getLanguageCode()));
        Intrinsics.checkNotNull(specialOffers);
        specialOffers.enqueue((Callback) (new Callback<JsonArray>() {
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                Intrinsics.checkNotNullParameter(call, StringLookup.get("18208"));
                Intrinsics.checkNotNullParameter(response, StringLookup.get("18209"));
                String tag = RewardsSpecialOffersFragment.Companion.getTAG();
                Log.d(tag, response.toString());

                int statusCode = response.code();
                // Hidden before branching, so a 401 also clears the indicator; the repeated
                // request shows it again only after login succeeds.
                LoadingIndicator.instance.hideLoading();
                if (statusCode == 401) {
                    RewardsSpecialOffersFragment.this.loginAndGetSpecialOffers();
                } else {
                    // Requires a non-null body whose string form is not empty; the offers are
                    // parsed from that JSON text, and a null parse result leaves the current
                    // adapter unchanged.
                    if (response.body() != null && String.valueOf(response.body()).length() != 0){
                        List<SpecialOffer> newSpecialOffer = MemberDataParser.parseSpecialOffers(String.valueOf(response.body()));
                        if (newSpecialOffer != null) {
                            RewardsSpecialOffersFragment.this.specialOfferInfoSuccess(newSpecialOffer);
                        }
                    }
                }

            }

            public void onFailure(Call<JsonArray> call, Throwable t) {
                Intrinsics.checkNotNullParameter(call, StringLookup.get("18206"));
                Intrinsics.checkNotNullParameter(t, StringLookup.get("18207"));
                String tag = RewardsSpecialOffersFragment.Companion.getTAG();
                Log.d(tag, String.valueOf(t.getMessage()));

                // A network failure only logs and hides the indicator; no retry is made.
                LoadingIndicator.instance.hideLoading();
            }
        }));
        return Unit.INSTANCE;
    }

    /**
     * When the fragment has no activity, the adapter is null and the RecyclerView is cleared
     * instead of filled.
     */
    public final void specialOfferInfoSuccess(List<SpecialOffer> specialOffersList) {
        Context loadingIndicator = this.getActivity();
        SpecialOffersAdapter adapter = loadingIndicator != null ? new SpecialOffersAdapter(loadingIndicator, specialOffersList) : null;
        RecyclerView recyclerView = this.mRecyclerView;
        Intrinsics.checkNotNull(recyclerView);
        recyclerView.setAdapter((RecyclerView.Adapter) adapter);

    }

    private final void loginAndGetSpecialOffers() {
        SharedPreferences defaultSharedPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext.appSession.getContext());

        String key = StringLookup.get("18213");
        // Both credentials default to null when absent; they are sanitized before the emptiness
        // checks below.
        String name = PreferenceUtils.getString(defaultSharedPrefs, key, (String) null);
        key = StringLookup.get("18214");
        String password = PreferenceUtils.getString(defaultSharedPrefs, key, (String) null);
        String usernameSanitized = AppSettings.sanitize(name);
        String passwordSanitized = AppSettings.sanitize(password);
        // Logs in only when both username and password are non-empty; otherwise nothing happens,
        // and the list stays as it was, with the indicator already hidden.
        if (usernameSanitized != null && usernameSanitized.length() != 0){
            if (passwordSanitized != null && passwordSanitized.length() != 0) {
                Context context = this.mContext;
                Intrinsics.checkNotNull(context);
                LoginManager.login(usernameSanitized, passwordSanitized, context, (LoginCallbacks) this);
            }
        }
    }

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final String getTAG() {
            return RewardsSpecialOffersFragment.TAG;
        }

        /**
         * Returns a fresh fragment with no arguments; the offers load only once its view is
         * created.
         */
        public final RewardsSpecialOffersFragment newInstance() {
            return new RewardsSpecialOffersFragment();
        }
    }
}
