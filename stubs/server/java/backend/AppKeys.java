/*
 * Stand-in for the app's back end (the real one can't be had): the names and values that the app
 * reads under hidden keys. Each is decoded at run time through the app's own StringDecoder with
 * the key that the reading code uses, so server and app agree in the same JVM; no hidden text is
 * written here. Where two readers use two keys for one thing, the one named below is served.
 */
package backend;

import app.strings.StringDecoder;

final class AppKeys {

    private AppKeys() {
    }

    private static String d(String key) {
        return StringDecoder.decode(key);
    }

    /** Numeric member-number claims read with JWT.claims[...] (LoginFragment, RewardsViewModel, ...). */
    static final String[] MEMBER_CLAIM_KEYS = {
            "65sf", // LoginFragment.getProfileData
            "6i6O", // RewardsViewModel.registerPromo
            "6i6l", // RewardsViewModel.getProfileData
            "6iq3", // RewardsViewModel.updateMobileKeys
            "6iqA", // ProfileViewModel.setMember
            "65w",  // CheckReservationLoggedInFragment
            "65ao", // CheckReservationNonLoggedInFragment
            "65Z2", // UpcomingFragment
            "65aS", // CancelReservationReviewFragment.setMember
            "659q", // UpcomingReservationViewPagerFragment.getAutoClerkReservationEvents
    };

    static String[] memberClaims() {
        String[] names = new String[MEMBER_CLAIM_KEYS.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = d(MEMBER_CLAIM_KEYS[i]);
        }
        return names;
    }

    // SpecialOfferParser.parseSpecialOffers
    static String offerTerms() { return d("6Ai"); }
    static String offerEarnCategory() { return d("6A1"); }
    static String offerRegisterCategory() { return d("6AX"); }
    static String offerRegistrationDate() { return d("6Ak"); }
    static String offerDotCom() { return d("6Az"); }

    /** RewardsViewModel.getRewardsProgress: base of the active reward details path. */
    static String awardDetailsBasePath() { return d("6iqi"); }

    /** ReservationIconsAdapter.openMobileKeyActivity: the provider that opens the key screens. */
    static String digitalKeyProvider() { return d("6ov"); }

    /** CheckReservationNonLoggedInFragment.getResortSummary: a cancelled reservation's status. */
    static String reservationCancelled() { return d("659B"); }

    /** CancelReservationReviewFragment.isAllSelected: a cancelled room's status. */
    static String roomCancelled() { return d("65aG"); }

    /** UpcomingReservationViewPagerFragment: LoyaltyReservations item isArchived for archived stays. */
    static String archived() { return d("6594"); }

    // CancelReservationReviewFragment: the message key of a failed cancel (whole / one room)
    static String cancelErrorMessage() { return d("65KT"); }
    static String cancelLegErrorMessage() { return d("65Nf"); }

    // UpcomingReservationViewPagerFragment.getAutoClerkReservationEvents
    static String eventFallbackRoom() { return d("65Ib"); }
    static String eventRoom() { return d("65IY"); }
    static String eventBaseline() { return d("65IG"); }
    /** Suffix after the booking number in the crs-confirmation-number query. */
    static String crsNumberSuffix() { return d("659D"); }

    // UpcomingReservationViewPagerFragment.callGuestRegistrationApi: resortConfLegKey parts
    static String regcardPrefix() { return d("65mz"); }
    static String regcardSeparator() { return d("65m0"); }
    static String regcardSuffix() { return d("65mO"); }

    // MyStayFragment.8 (attribute codes of the resort attributes) and MyStayFragment.9
    static String parkingCode() { return d("65J7"); }
    static String smokeFreeCode() { return d("65Jm"); }
    static String childPolicyCode() { return d("65J9"); }
    static String petPolicyCode() { return d("65JK"); }
    static String changingStayCode() { return d("65J4"); }
    static String registrationCode() { return d("65J3"); }
    static String otherPolicyCode() { return d("65JJ"); }
    static String parkingDetailId() { return d("656J"); }

    /** SiwayApiClient.ResortApi.getResortAttributes: default resort id (chain-wide policies). */
    static String defaultPolicyResort() { return d("6A8"); }

    // ReservationAdapter.fetchFolioPdf: the header it reads and the text it looks for
    static String pdfTypeHeader() { return d("6oD4"); }
    static String pdfTypeMarker() { return d("6oDJ"); }
}
