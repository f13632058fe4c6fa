/*
 * Builds a four-page tabbed screen. A view pager holds an account-status page, two web pages and
 * an offers page, and is linked to a sliding tab strip and to a toolbar title that changes with
 * the selected page. onCreate gets a TabsViewModel scoped to the hosting activity. onCreateView
 * inflates the layout, finds the title, tab strip and pager, builds the page adapter on first use,
 * then wires the pager, page listener and tab colorizer. Tab colors come from the view model's tab
 * list, indexed by page position.
 */
package com.calritia.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calritia.android.R;

import kotlin.jvm.JvmStatic;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import shared.app.ui.viewmodel.TabsViewModel;
import shared.app.ui.widget.SlidingTabLayout;
import shared.app.ui.factory.TabsViewModelFactory;
import shared.app.ui.adapter.TabsPagerAdapter;

import stringguard.runtime.StringLookup;

/**
 * Tab Fragment for Accounts
 */
public final class AccountsTabFragment extends Fragment {
    /**
     * Assigned once in the static initializer from a looked-up string and read through
     * Companion.getTAG.
     */
    private static final String TAG;
    /**
     * Root view inflated in onCreateView and returned from it; replaced each time the view is
     * recreated.
     */
    private View mView;
    private SlidingTabLayout mSlidingTabLayout;
    private ViewPager mViewPager;
    private TabsViewModel mViewModel;
    /**
     * Null means the pages have not been built yet; once set, the same adapter is reused for every
     * later view of this fragment.
     */
    private TabsPagerAdapter mRewardsDashboardTabAdapter;
    /**
     * Updated by the page-change listener so the toolbar names the selected page.
     */
    private TextView mTitleView;
    /**
     * Gives static-style access to newInstance and the tag.
     */
    public static final Companion Companion = new Companion(null);

    @JvmStatic
    public static final AccountsTabFragment newInstance() {
        return Companion.newInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keying the provider on the activity means every fragment of that activity asking for
        // TabsViewModel gets the same instance; the factory's function builds a new one only when
        // the activity's store has none yet.
        mViewModel = new ViewModelProvider((ViewModelStoreOwner)requireActivity(), (ViewModelProvider.Factory)
                new TabsViewModelFactory(Reflection.getOrCreateKotlinClass(TabsViewModel.class),
                        (Function0)(new Function0<TabsViewModel>() {
                            @Override
                            public TabsViewModel invoke() {
                                return new TabsViewModel();
                            }
                        }))).get(TabsViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Fails fast with a looked-up message if the inflater is null.
        Intrinsics.checkNotNullParameter(inflater, StringLookup.getString("17780"));
        this.mView = inflater.inflate(R.layout.accounts_tab_layout, container, false);
        View rootView = this.mView;
        Intrinsics.checkNotNull(rootView);
        this.mTitleView = (TextView)rootView.findViewById(R.id.tv_toolbar_title_accounts_tab_layout);
        rootView = this.mView;
        Intrinsics.checkNotNull(rootView);
        this.mSlidingTabLayout = (SlidingTabLayout)rootView.findViewById(R.id.sl_accounts_tab_layout);
        rootView = this.mView;
        Intrinsics.checkNotNull(rootView);
        this.mViewPager = (ViewPager)rootView.findViewById(R.id.viewpager_accounts_tab_layout);
        // The adapter and its pages are built only once per fragment instance and kept across view
        // recreation. It uses the child fragment manager so the page fragments are nested under
        // this fragment.
        if (this.mRewardsDashboardTabAdapter == null) {
            FragmentManager childFragmentManager = this.getChildFragmentManager();
            Intrinsics.checkNotNullExpressionValue(childFragmentManager, StringLookup.getString("17781"));
            this.mRewardsDashboardTabAdapter = new TabsPagerAdapter(childFragmentManager);

            TabsPagerAdapter adapter = this.mRewardsDashboardTabAdapter;
            Intrinsics.checkNotNull(adapter);
            // Pages are added in index order 0 to 3, and onPageSelected maps the same indices to
            // titles, so adding or reordering pages means changing both places.
            Fragment fragment = (Fragment)(new AccountStatusActivityTabFragment());
            String title = this.requireActivity().getResources().getString(R.string.account);
            Intrinsics.checkNotNullExpressionValue(title, StringLookup.getString("17782"));
            adapter.addFragment(fragment, title);
            adapter = this.mRewardsDashboardTabAdapter;
            Intrinsics.checkNotNull(adapter);
            // Second page is a web view built from three looked-up strings with both boolean
            // options off; the fourth page is built the same way.
            fragment = (Fragment)WebViewFragment.Companion
                    .newInstance(StringLookup.getString("17783"), StringLookup.getString("17784"),
                            StringLookup.getString("17785"), false, false);
            title = this.requireActivity().getResources().getString(R.string.redeem_points);
            Intrinsics.checkNotNullExpressionValue(title, StringLookup.getString("17786"));
            adapter.addFragment(fragment, title);
            adapter = this.mRewardsDashboardTabAdapter;
            Intrinsics.checkNotNull(adapter);
            fragment = (Fragment)(new RewardsSpecialOffersFragment());
            title = this.requireActivity().getResources().getString(R.string.rewards_offers_text);
            Intrinsics.checkNotNullExpressionValue(title, StringLookup.getString("17787"));
            adapter.addFragment(fragment, title);
            adapter = this.mRewardsDashboardTabAdapter;
            Intrinsics.checkNotNull(adapter);
            fragment = (Fragment)WebViewFragment.Companion
                    .newInstance(StringLookup.getString("17788"), StringLookup.getString("17789"),
                            StringLookup.getString("17790"), false, false);
            title = this.requireActivity().getResources().getString(R.string.profile);
            Intrinsics.checkNotNullExpressionValue(title, StringLookup.getString("17791"));
            adapter.addFragment(fragment, title);
        }
        ViewPager viewPager = this.mViewPager;
        Intrinsics.checkNotNull(viewPager);
        // The current item is read before the adapter is set and restored after, so the selected
        // position carries over the rebind. A missing pager throws here, before the null checks
        // that follow.
        int currentPos = viewPager.getCurrentItem();
        if ((viewPager = this.mViewPager) != null) {
            viewPager.setAdapter((PagerAdapter)this.mRewardsDashboardTabAdapter);
        }

        if ((viewPager = this.mViewPager) != null) {
            // With four pages, a limit of 3 keeps every page alive from any position. From page 0,
            // pages 1 to 3 are all within 3 steps, so no page fragment is torn down while swiping.
            viewPager.setOffscreenPageLimit(3);
        }

        if ((viewPager = this.mViewPager) != null) {
            viewPager.setCurrentItem(currentPos);
        }

        // The pager is freshly inflated with each view, so each pager instance gets its own
        // listener.
        if ((viewPager = this.mViewPager) != null) {
            viewPager.addOnPageChangeListener((ViewPager.OnPageChangeListener)(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int pos) {
                    // Toolbar titles differ from the tab titles for positions 0 and 3
                    // (my_account_title versus account, profile_and_preferences versus profile).
                    // Position 3, and any higher index, falls to the default branch.
                    switch(pos) {
                        case 0: {
                            TextView titleView = AccountsTabFragment.this.mTitleView;
                            if (titleView != null) {
                                titleView.setText(R.string.my_account_title);
                            }
                            break;
                        }
                        case 1: {
                            TextView titleView = AccountsTabFragment.this.mTitleView;
                            if (titleView != null) {
                                titleView.setText(R.string.redeem_points);
                            }
                            break;
                        }
                        case 2: {
                            TextView titleView = AccountsTabFragment.this.mTitleView;
                            if (titleView != null) {
                                titleView.setText(R.string.rewards_offers_text);
                            }
                            break;
                        }
                        default: {
                            TextView titleView = AccountsTabFragment.this.mTitleView;
                            if (titleView != null) {
                                titleView.setText(R.string.profile_and_preferences);
                            }
                        }
                    }

                }

                @Override
                public void onPageScrollStateChanged(int pos) {
                }
            }));
        }

        SlidingTabLayout slidingTabLayout;
        if ((slidingTabLayout = this.mSlidingTabLayout) != null) {
            // Linked after the pager already has its adapter and restored position.
            slidingTabLayout.setViewPager(this.mViewPager);
        }

        if ((slidingTabLayout = this.mSlidingTabLayout) != null) {
            slidingTabLayout.setCustomTabColorizer((SlidingTabLayout.TabColorizer)(new SlidingTabLayout.TabColorizer() {
                @Override
                public int getIndicatorColor(int position) {
                    TabsViewModel viewModel = AccountsTabFragment.this.mViewModel;
                    Intrinsics.checkNotNull(viewModel);
                    // Looks up the color by tab position in the activity-shared view model. The
                    // tab list therefore needs an entry for each position the strip asks about, or
                    // get fails for that position.
                    return ((TabsViewModel.TabInfo)viewModel.getMTabs().get(position)).getIndicatorColor();
                }

                @Override
                public int getDividerColor(int position) {
                    TabsViewModel viewModel = AccountsTabFragment.this.mViewModel;
                    Intrinsics.checkNotNull(viewModel);
                    // Uses the same position lookup as the indicator color, against the same
                    // shared tab list.
                    return ((TabsViewModel.TabInfo)viewModel.getMTabs().get(position)).getDividerColor();
                }
            }));
        }

        return this.mView;
    }

    static {
        // Runs once when the class loads; the value is null-checked before it is stored in TAG.
        String tag = StringLookup.getString("17778");
        Intrinsics.checkNotNullExpressionValue(tag, StringLookup.getString("17779"));
        TAG = tag;
    }

    /**
     * Holds the tag accessor and factory method; the outer class creates its single instance
     * through the marker-taking constructor.
     */
    public static final class Companion {
        public final String getTAG() {
            return AccountsTabFragment.TAG;
        }

        @JvmStatic
        public final AccountsTabFragment newInstance() {
            // Returns a fragment with no arguments; all setup happens later in onCreate and
            // onCreateView.
            return new AccountsTabFragment();
        }

        private Companion() {
        }

        /**
         * The marker is ignored and construction delegates to the private constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
