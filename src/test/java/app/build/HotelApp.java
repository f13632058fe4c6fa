package app.build;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavDirections;
import androidx.navigation.fragment.NavHostFragment;

import app.navigation.dialogs.MainActivity;
import app.navigation.dialogs.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Supplier;

/** The hotel app started as a user starts it: the back end's stand-in, then the launcher's splash on to MainActivity. */
public final class HotelApp {

    private HotelApp() {
    }

    /** Runs the splash from the launcher intent; returns the intent it starts MainActivity with. */
    public static Intent splash() {
        TestBackend.start();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the splash started nothing", next);
        return next;
    }

    public static MainActivity main(Intent fromSplash) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, fromSplash).setup().get();
        idle();
        return main;
    }

    public static MainActivity start() {
        return main(splash());
    }

    public static NavController nav(MainActivity main) {
        return host(main).getNavController();
    }

    /** The screen the navigation host shows. */
    public static Fragment screen(MainActivity main) {
        return host(main).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static NavHostFragment host(MainActivity main) {
        return (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    }

    /** The arguments the directions give are those of the current destination. */
    public static boolean argumentsOf(NavDirections directions, NavController nav) {
        Bundle given = directions.getArguments();
        Bundle current = nav.getCurrentBackStackEntry().getArguments();
        for (String key : given.keySet()) {
            if (current == null || !String.valueOf(given.get(key)).equals(String.valueOf(current.get(key)))) {
                return false;
            }
        }
        return true;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the value shows up (work on other threads posts back to it). */
    public static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            idle();
            T found = value.get();
            if (found != null) {
                return found;
            }
            Thread.sleep(50);
        }
        return null;
    }
}
