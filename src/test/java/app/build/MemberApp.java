package app.build;


import androidx.fragment.app.Fragment;
import androidx.navigation.NavDirections;

import app.address.ProfileSummary;
import app.navigation.dialogs.MainActivity;

import backend.BackendServer;

import com.app.build.MainApplication;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;


/**
 * A signed-in member for the job tests, on the hotel app that HotelApp starts from its launcher,
 * moved on by the navigation actions of MainActivity's graph. Tests using it need
 * {@code @LazyApplication(LazyApplication.LazyLoad.ON)} (see TestBackend).
 */
public final class MemberApp {

    /** Alice, a Gold member of the stand-in's data. */
    public static final long MEMBER = 60012345678L;

    private MemberApp() {
    }

    /** Follows a navigation action of the graph and gives the screen it leads to. */
    public static Fragment open(MainActivity main, NavDirections action) {
        HotelApp.nav(main).navigate(action);
        HotelApp.idle();
        return HotelApp.screen(main);
    }

    /** Lays the screen out (pagers create their pages then) and runs what that posts. */
    public static void layOut(MainActivity main) {
        ScreenDump.layOut(main.getWindow().getDecorView());
        HotelApp.idle();
    }

    /**
     * What a sign-in leaves behind when it works: the member's tokens in the token store, the
     * signed-in flag and the profile the back end serves (LoginFragment.moveToHomeFragment,
     * getProfileData). Returns the profile.
     */
    public static ProfileSummary signIn(long memberId) {
        BackendServer server = TestBackend.start();
        String token = server.issueToken(memberId, System.currentTimeMillis() / 1000 + 3600);
        MainApplication.authenticationModule.getAuthenticationRepository().getAuthenticationPreferences()
                .saveAccessToken(token);
        ProfileSummary profile = new Gson().fromJson(get(server, "mobile/services/v2/users/profile", token),
                ProfileSummary.class);
        MainActivity.setUserLoggedIn(true);
        MainApplication.Companion.saveAccountDetails(profile);
        return profile;
    }

    /** A GET from the stand-in with the member's token: its JSON text. */
    public static String get(BackendServer server, String path, String token) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            c.setRequestProperty("Authorization", "Bearer " + token);
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new IllegalStateException(path, e);
        }
    }
}
