/*
 * Declares the callbacks a host implements so fragments can ask it to act: checking, making,
 * viewing or cancelling reservations, opening a gallery, the login screen, a web page, a 360 view
 * or directions, and showing or removing pages. Implementers get only the arguments passed in,
 * with no return values.
 */
package com.calritia.android.fragments;

import androidx.fragment.app.Fragment;

import kotlin.Unit;

import java.util.ArrayList;

import app.mobile.shared.models.gallery.GalleryImage;

public interface OnFragmentClickListener {
    void onCheckReservation(long reservationField, int hotelCode, boolean check, String lastName, String memberID);
    void onLaunchDetailGallery(Fragment reservationDetailSharedContainer, ArrayList<GalleryImage> photoAttachments, String confirmationNumber, int i);
    void onCancelReservation(String reservationField, String hotelCode, String lastName);
    void updateReservations();
    void editClicked();
    void onMakeReservation(int loyaltyStatus,int membershipCount,boolean selectedTab,String language,String hotelCode,String ratePlan, boolean check);
    void onViewReservation();
    void onLaunchLogin(boolean flag);
    /**
     * Returns kotlin Unit, so callers get no data back and call it only for its effect.
     */
    Unit getLocation();
    void onLoginCompleted();
    void on360ViewSelected(String roomCode);
    void onDirectionSelected(String roomCode, String hotelCode);
    void onLaunchCheckReservation();
    void onViewRewards();
    void onLaunchWebView(String link, String toolbarTitle, boolean showLogout);
    void goToFlowLaunch();
    void onSummerPromotionSelected();
    void showLoadingPage();
    void showLoginPage();
    void removeCurrentFragment();
}
