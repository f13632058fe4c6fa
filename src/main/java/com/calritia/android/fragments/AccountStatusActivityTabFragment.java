/*
 * Shows a member's loyalty account: a tab pager of account-status pages and, above it, a member
 * card filled from a JSON member profile kept in the default shared preferences. onCreateView
 * inflates the layout, attaches the pager adapter and links the tab strip to it, then calls
 * initFragment, which reads the stored profile and sets the name, points, level and account number
 * texts. It also picks the card background and account-number colour from the level. If no profile
 * is stored, the card views are left as the layout defines them.
 */
package com.calritia.android.fragments;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.calritia.android.R;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import kotlin.text.StringsKt;

import java.util.Arrays;
import java.util.Locale;

import app.common.core.AppContext;
import app.common.base.views.AccountStatusViewPager;
import app.common.core.ui.LoadingIndicator;
import app.common.base.adapters.AccountStatusPagerAdapter;
import app.common.base.data.models.MemberProfile;

import stringguard.runtime.StringLookup;
import support.prefs.PreferenceUtils;

/**
 * A Fragment class for Loyalty Account TabLayout Fragment.
 */
public final class AccountStatusActivityTabFragment extends Fragment {

    /**
     * Tag string, readable from outside through Companion.getTAG().
     */
    private static final String TAG = StringLookup.get("17710");

    /**
     * Companion Singleton class
     */
    @NonNull
    public static final Companion Companion = new Companion();

    /**
     * Root of the inflated layout; initFragment finds every card view in it, so it must be called
     * only after onCreateView has set this field.
     */
    @Nullable
    private View mView;
    @Nullable
    private AccountStatusViewPager mViewPager;
    @Nullable
    private TabLayout mSlidingTabLayout;
    /**
     * Made only while null, so a view recreated for the same fragment instance reuses this adapter
     * instead of building a new one.
     */
    @Nullable
    private AccountStatusPagerAdapter mAccountActivityTabAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.accounts_status_activity_tab_layout, container, false);
        mSlidingTabLayout = (mView != null) ? ((TabLayout) mView.findViewById(R.id.tl_account_status_activity)) : null;
        mViewPager = (mView != null) ? ((AccountStatusViewPager) mView.findViewById(R.id.vp_account_status_activity)) : null;
        if (mAccountActivityTabAdapter == null) {
            FragmentManager fragmentManager = getChildFragmentManager();
            mAccountActivityTabAdapter = new AccountStatusPagerAdapter(fragmentManager, ((Fragment) (AccountStatusActivityTabFragment) this));
        }
        // The pager is used with no null check, so the layout must contain
        // vp_account_status_activity. The position the pager reports before the adapter is
        // attached is set again afterwards.
        int positionToRestore = mViewPager.getCurrentItem();
        mViewPager.setAdapter(mAccountActivityTabAdapter);
        // Keeps up to two pages on each side of the current one alive instead of letting them be
        // destroyed.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setCurrentItem(positionToRestore);
        if (mSlidingTabLayout != null) {
            mSlidingTabLayout.setupWithViewPager(mViewPager);
        }
        if (mSlidingTabLayout != null) {
            mSlidingTabLayout.addOnTabSelectedListener((TabLayout.OnTabSelectedListener) new TabLayout.OnTabSelectedListener() {
                public void onTabSelected(@NonNull TabLayout.Tab tab) {
                    // Passes the position of the newly selected tab to the pager's own measuring
                    // method; reselecting or unselecting a tab does nothing.
                    mViewPager.measureViewPager(tab.getPosition());
                }

                public void onTabReselected(@NonNull TabLayout.Tab tab) {
                }

                public void onTabUnselected(@NonNull TabLayout.Tab tab) {
                }
            });
        }
        // Runs last, once mView and the pager are set, because it looks up the card views inside
        // mView.
        initFragment();
        return mView;
    }

    private final void initFragment() {
        MemberProfile memberProfile = null;
        // The profile is stored as JSON under a looked-up key; a missing entry yields null, and
        // then no card field is filled.
        String parsedMemberProfile = PreferenceUtils.getString(PreferenceManager.getDefaultSharedPreferences(AppContext.Companion.getContext()), StringLookup.get("17711"), null);
        if (parsedMemberProfile != null) {
            memberProfile = new Gson().fromJson(parsedMemberProfile, MemberProfile.class);
        }
        if (memberProfile != null) {
            // The loading indicator is shown only when a profile was read, and it is hidden again
            // at the end of this block.
            LoadingIndicator.Companion.show();
            String givenName = memberProfile.getGivenName();
            String surname = memberProfile.getSurname();
            // This lookup value stays as the name only when the given name is missing or empty. A
            // surname is still appended after it with a space.
            String memberName = StringLookup.get("17716");
            // Capitalises the first letter and lower-cases the rest, using the default locale. For
            // example, "jOHN" becomes "John" and a one-letter "a" becomes "A". With surname
            // "SMITH", the result is "John Smith".
            if (givenName != null && !givenName.isEmpty()) {
                String substring = givenName.substring(0, 1);
                String upperCase = substring.toUpperCase();
                String substring2 = givenName.substring(1);
                String lowerCase = substring2.toLowerCase();
                memberName = upperCase + lowerCase;
            }
            if (surname != null && !surname.isEmpty()) {
                String substring3 = surname.substring(0, 1);
                String upperCase2 = substring3.toUpperCase();
                String substring4 = surname.substring(1);
                String lowerCase2 = substring4.toLowerCase();
                String formattedLastName = upperCase2 + lowerCase2;
                memberName = memberName + " " + formattedLastName;
            }
            // Points come from the profile as an int; the level and membership ID may be null.
            int points = memberProfile.getPointsBalance();
            String status = memberProfile.getLoyalLevel();
            String accountNumber = memberProfile.getMembershipID();
            TextView tvMemberName = (TextView) mView.findViewById(R.id.tv_account_status_member_name);
            TextView tvMemberPoints = (TextView) mView.findViewById(R.id.tv_account_status_member_points);

            View bgMemberCard = mView.findViewById(R.id.bg_member_card);
            TextView tvMemberStatus = (TextView) mView.findViewById(R.id.tv_account_status_member_status);
            TextView tvMemberAccountNumber = (TextView) mView.findViewById(R.id.tv_account_status_member_account_number);
            tvMemberName.setText(memberName);

            String dashboard_points_message = getString(R.string.bwr_dashboard_points_message);
            Object[] args = new Object[1];
            Locale currentLocale = Locale.getDefault();
            Object[] args2 = {points};
            // The points are first formatted with the device locale and a looked-up pattern. That
            // text then fills the single placeholder of the points message resource.
            String formatedPoints = String.format(currentLocale, StringLookup.get("17719"), Arrays.copyOf(args2, 1));
            args[0] = formatedPoints;
            String messagePoints = String.format(dashboard_points_message, Arrays.copyOf(args, 1));
            tvMemberPoints.setText(messagePoints);

            // A level that matches aliasedLevel exactly is shown with aliasedLevelLabel instead of its upper-cased value
            String aliasedLevelLabel = StringLookup.get("17722");
            String aliasedLevel = StringLookup.get("17723");
            // When the level is null, the status text is left as the layout defines it.
            if (status != null) {
                // Case-sensitive exact match; any other level is upper-cased with the default
                // locale. For example, "gold" would show as "GOLD" in the status message.
                if (status.equals(aliasedLevel)) {
                    String dashboard_status_message = getString(R.string.bwr_dashboard_status_message);
                    String messageStatus = String.format(dashboard_status_message, Arrays.copyOf(new Object[]{aliasedLevelLabel}, 1));
                    tvMemberStatus.setText(messageStatus);
                } else {
                    String dashboard_status_message = getString(R.string.bwr_dashboard_status_message);
                    String levelFormatted = status.toUpperCase();
                    String messageStatus = String.format(dashboard_status_message, Arrays.copyOf(new Object[]{levelFormatted}, 1));
                    tvMemberStatus.setText(messageStatus);
                }
            }
            String dashboard_account_message = getString(R.string.bwr_dashboard_account_message);
            // A null membership ID is passed to String.format as is, so the message shows the text
            // "null".
            String accountNumberFormatted = String.format(dashboard_account_message, Arrays.copyOf(new Object[]{accountNumber}, 1));
            tvMemberAccountNumber.setText(accountNumberFormatted);
            if (status != null) {
                // All of these comparisons ignore case. A level equal to aliasedLevel or
                // aliasedLevelLabel gets the blue card. The next four looked-up level names each
                // map to their own card drawable. The first two use white account-number text, and
                // the last two use dark_yellow. Any other level also gets the blue card with white
                // text.
                if (!StringsKt.equals(status, aliasedLevel, true) && !StringsKt.equals(status, aliasedLevelLabel, true)) {
                    if (StringsKt.equals(status, StringLookup.get("17726"), true)) {
                        bgMemberCard.setBackground(ContextCompat.getDrawable((Context) requireActivity(), R.drawable.gold_bwr_member_card));
                        tvMemberAccountNumber.setTextColor(ContextCompat.getColor((Context) requireContext(), R.color.white));
                    } else if (StringsKt.equals(status, StringLookup.get("17727"), true)) {
                        bgMemberCard.setBackground(ContextCompat.getDrawable((Context) requireActivity(), R.drawable.platinum_bwr_member_card));
                        tvMemberAccountNumber.setTextColor(ContextCompat.getColor((Context) requireContext(), R.color.white));
                    } else if (StringsKt.equals(status, StringLookup.get("17728"), true)) {
                        bgMemberCard.setBackground(ContextCompat.getDrawable((Context) requireActivity(), R.drawable.diamond_bwr_member_card));
                        tvMemberAccountNumber.setTextColor(ContextCompat.getColor((Context) requireContext(), R.color.dark_yellow));
                    } else if (StringsKt.equals(status, StringLookup.get("17729"), true)) {
                        bgMemberCard.setBackground(ContextCompat.getDrawable((Context) requireActivity(), R.drawable.diamond_select_bwr_member_card));
                        tvMemberAccountNumber.setTextColor(ContextCompat.getColor((Context) requireContext(), R.color.dark_yellow));
                    } else {
                        bgMemberCard.setBackground(ContextCompat.getDrawable((Context) requireActivity(), R.drawable.blue_bwr_member_card));
                        tvMemberAccountNumber.setTextColor(ContextCompat.getColor((Context) requireContext(), R.color.white));
                    }
                } else {
                    bgMemberCard.setBackground(ContextCompat.getDrawable((Context) requireActivity(), R.drawable.blue_bwr_member_card));
                    tvMemberAccountNumber.setTextColor(ContextCompat.getColor((Context) requireContext(), R.color.white));
                }
            } else {
                // A null level falls back to the same blue card with white text.
                bgMemberCard.setBackground(ContextCompat.getDrawable((Context) requireActivity(), R.drawable.blue_bwr_member_card));
                tvMemberAccountNumber.setTextColor(ContextCompat.getColor((Context) requireContext(), R.color.white));
            }

            LoadingIndicator.Companion.hide();
        }
    }

    /**
     * Companion Singleton class
     */
    public static final class Companion {

        /**
         * Private, so the static Companion field holds the only instance.
         */
        private Companion() {
        }

        @NonNull
        public final String getTAG() {
            return TAG;
        }

        @NonNull
        public final AccountStatusActivityTabFragment newInstance() {
            return new AccountStatusActivityTabFragment();
        }

    }
}
