package com.calritia.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.address.ProfileSummary;
import app.build.HotelApp;
import app.build.MemberApp;
import app.build.ReservationDirections;
import app.navigation.dialogs.MainActivity;

import com.app.build.MainApplication;
import com.calritia.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AccountFragmentTest {

    /**
     * The Account tab (action_account) builds the member card from the saved profile: name, points,
     * tier and the tier's card. Its Activity tab asks for no statement without a cached token (the
     * token store's keys do not meet) and leaves no progress showing.
     */
    @Test
    public void theAccountTabShowsTheMemberCardOfTheSavedProfile() {
        MainActivity main = HotelApp.start();
        MemberApp.signIn(MemberApp.MEMBER);
        View card = openCard(main);
        assertEquals("Alice Walker", text(card, R.id.tv_account_status_member_name));
        assertEquals(main.getString(R.string.bwr_dashboard_points_message, 42500),
                text(card, R.id.tv_account_status_member_points));
        assertEquals(main.getString(R.string.bwr_dashboard_status_message, "GOLD"),
                text(card, R.id.tv_account_status_member_status));
        assertEquals(ContextCompat.getDrawable(main, app.build.R.drawable.gold_bwr_member_card).getConstantState(),
                card.findViewById(R.id.bg_member_card).getBackground().getConstantState());
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown.isShowing() && shown.findViewById(R.id.imageViewLoading) != null);
        }
    }

    /** An empty first name leaves the last name alone on the card, and the rest is filled. */
    @Test
    public void anEmptyFirstNameStillFillsTheCard() {
        MainActivity main = HotelApp.start();
        ProfileSummary profile = MemberApp.signIn(MemberApp.MEMBER);
        profile.getUserProfile().getName().setFirst("");
        MainApplication.Companion.saveAccountDetails(profile);
        View card = openCard(main);
        assertEquals(" Walker", text(card, R.id.tv_account_status_member_name));
        assertEquals(main.getString(R.string.bwr_dashboard_points_message, 42500),
                text(card, R.id.tv_account_status_member_points));
    }

    /** The rewards tabs keep their four pages when their view is destroyed and built again. */
    @Test
    public void theRewardsTabsKeepFourPagesWhenTheirViewComesBack() {
        MainActivity main = HotelApp.start();
        MemberApp.signIn(MemberApp.MEMBER);
        AccountsTabFragment tabs = AccountsTabFragment.newInstance();
        FragmentManager fragments = main.getSupportFragmentManager();
        fragments.beginTransaction().add(android.R.id.content, tabs).commitNow();
        fragments.beginTransaction().detach(tabs).commitNow();
        fragments.beginTransaction().attach(tabs).commitNow();
        ViewPager pager = tabs.requireView().findViewById(R.id.viewpager_accounts_tab_layout);
        assertEquals(4, pager.getAdapter().getCount());
    }

    /** Opens the Account tab (action_account) and returns its laid-out view. */
    private static View openCard(MainActivity main) {
        Fragment account = MemberApp.open(main, ReservationDirections.Companion.actionAccount());
        MemberApp.layOut(main);
        return account.requireView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
