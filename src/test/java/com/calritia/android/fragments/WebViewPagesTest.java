package com.calritia.android.fragments;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class WebViewPagesTest {

    /** Screens pass pages by ordinal; the offers tab's default page (actionOffers) is 3. */
    @Test
    public void theOffersTabsDefaultPageIsTheOffersPage() {
        assertEquals(WebViewFragment.WebViewPages.OFFERS, WebViewFragment.WebViewPages.values()[3]);
    }
}
