package app.viewmodel;

import static org.junit.Assert.assertEquals;

import app.build.HotelApp;
import app.build.MemberApp;
import app.network.api.ApiServiceFactory;
import app.strings.StringDecoder;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RewardsViewModelTest {

    /**
     * The member summary of the signed-in home: first name, points and the tier's display name from
     * the saved profile; registering for a promotion without a token.
     */
    @Test
    public void theSummaryShowsTheTiersDisplayNameAndAPromoNeedsAToken() {
        HotelApp.start();
        MemberApp.signIn(MemberApp.MEMBER);
        ApiServiceFactory.MobileApiService unused = (ApiServiceFactory.MobileApiService) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {ApiServiceFactory.MobileApiService.class}, (p, m, a) -> {
                    throw new AssertionError("no profile request expected");
                });
        RewardsViewModel rewards = new RewardsViewModel(unused);
        rewards.loadUserData();

        assertEquals("Alice", rewards.getMUserName().getValue());
        assertEquals("42500", rewards.getMUserPoints().getValue());
        assertEquals("Gold", rewards.getMUserType().getValue());
        assertEquals("GOLD", rewards.getMLoyalLevel().getValue());

        // promo registration: without a cached token (the token store's keys do not meet) no
        // request is built and the generic error is set for the home screen's dialog
        rewards.registerPromo("DBL26");
        assertEquals(StringDecoder.decode("6i6B"), rewards.getPromoRegistrationError().getValue());
    }
}
