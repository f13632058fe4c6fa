package app.build;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavDirections;
import androidx.navigation.fragment.NavHostFragment;

import app.address.ProfileSummary;
import app.navigation.dialogs.MainActivity;
import app.navigation.dialogs.SplashActivity;

import backend.BackendServer;

import com.app.build.MainApplication;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The hotel app as the job tests drive it: started from its launcher with the back end's stand-in,
 * moved on by the navigation actions of MainActivity's graph. Tests using it need
 * {@code @LazyApplication(LazyApplication.LazyLoad.ON)} (see TestBackend).
 */
public final class MemberApp {

    /** Alice, a Gold member of the stand-in's data. */
    public static final long MEMBER = 60012345678L;

    private MemberApp() {
    }

    /** Splash, then the MainActivity it starts; the member is signed out. */
    public static MainActivity start() {
        TestBackend.start();
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        return main;
    }

    /** Follows a navigation action of the graph and gives the screen it leads to. */
    public static Fragment open(MainActivity main, NavDirections action) {
        host(main).getNavController().navigate(action);
        idle();
        return current(main);
    }

    public static Fragment current(MainActivity main) {
        return host(main).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static NavHostFragment host(MainActivity main) {
        return (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the screen out (pagers create their pages then) and runs what that posts. */
    public static void layOut(MainActivity main) {
        View root = main.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        idle();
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

    /** The texts of a view's visible text views, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
