package app.build;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavAction;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.FragmentNavigator;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NavGraphTest {

    /** Every action id of the Directions classes leads from where it is used to a destination of the graph. */
    @Test
    public void theDirectionsActionsAndTheBottomTabsReachDestinations() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NavController controller = new NavController(activity);
        controller.getNavigatorProvider().addNavigator(
                new FragmentNavigator(activity, activity.getSupportFragmentManager(), android.R.id.content));
        NavGraph graph = controller.getNavInflater().inflate(R.xml.nav_graph);
        assertEquals(R.id.nav_home, graph.getStartDestination());

        int[] global = {R.id.action_home, R.id.action_reservations, R.id.action_offers, R.id.action_account,
                R.id.action_menu, R.id.action_login, R.id.action_search, R.id.action_mystay, R.id.action_password,
                R.id.action_reservation_hotel_info, R.id.action_guest_service, R.id.action_calendar_view,
                R.id.action_donate_points, R.id.action_upcoming_reservation, R.id.action_cancel_reservation_review,
                R.id.action_room_details, R.id.action_webview, R.id.action_preferences, R.id.action_about,
                R.id.action_legal};
        for (int id : global) {
            reaches(graph, graph.findNode(R.id.myStayFragment), id);
        }
        reaches(graph, graph.findNode(R.id.nav_home), R.id.action_homeFragment_to_loggedInHomeFragment);
        reaches(graph, graph.findNode(R.id.nav_reservations),
                R.id.action_checkReservationNonLoggedInFragment_to_checkReservationLoggedInFragment);
        reaches(graph, graph.findNode(R.id.preferencesMenuFragment), R.id.action_language);

        // the bottom tabs' item ids are destinations, and so are the ids the screens pop back to
        int[] destinations = {R.id.nav_home, R.id.nav_reservations, R.id.nav_offers, R.id.nav_account, R.id.nav_menu,
                R.id.loggedInHomeFragment, R.id.checkReservationLoggedInFragment, R.id.loginFragment,
                R.id.donatePointsFragment, R.id.favoriteHotelsFragment, R.id.legalMenuFragment,
                R.id.upcomingReservationViewPagerFragment, R.id.roomDetailsItemFragment};
        for (int id : destinations) {
            assertNotNull(activity.getResources().getResourceEntryName(id), graph.findNode(id));
        }
    }

    private static void reaches(NavGraph graph, NavDestination from, int actionId) {
        NavAction action = from.getAction(actionId);
        assertNotNull("action id " + actionId + " from " + from.getDisplayName(), action);
        assertNotNull(graph.findNode(action.getDestinationId()));
    }
}
