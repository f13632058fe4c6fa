package com.calritia.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.auth.refresh.BiometricAuthHelper;
import app.auth.usecase.LoginUseCase;
import app.build.HotelApp;
import app.build.MemberApp;
import app.build.ReservationDirections;
import app.navigation.dialogs.MainActivity;

import com.app.build.MainApplication;

import java.util.Arrays;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.FlowKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LoginFragmentTest {

    /**
     * Sign in, from action_login: the screen stops while its view is built, where BiometricAuthHelper
     * asks for the keyguard service by a hidden name and gets none.
     */
    @Test
    public void theLoginScreenStopsWhereItAsksForTheKeyguardServiceByItsHiddenName() {
        MainActivity main = HotelApp.start();
        NullPointerException stop = assertThrows(NullPointerException.class,
                () -> MemberApp.open(main, ReservationDirections.Companion.actionLogin(0, false)));
        assertEquals(BiometricAuthHelper.class.getName(), stop.getStackTrace()[0].getClassName());
    }

    /**
     * The sign-in the screen starts with the OKTA flag on (the default): LoginUseCase with the
     * repository AuthManager hands out reaches the sign-in library, which stops where its HTTP client
     * is built (the bot-protection interceptor).
     */
    @Test
    public void theSignInRequestStopsWhereItsHttpClientIsBuilt() {
        HotelApp.start();
        LoginUseCase login = new LoginUseCase(MainApplication.authenticationModule.getAuthenticationRepository());
        LinkageError stop = assertThrows(LinkageError.class, () -> BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> FlowKt.first(login.invoke("alice.walker@example.test", "Sunrise2026"), continuation)));
        assertTrue(Arrays.stream(stop.getStackTrace()).anyMatch(f -> f.getMethodName().equals("getDataDomeInterceptor")));
    }
}
