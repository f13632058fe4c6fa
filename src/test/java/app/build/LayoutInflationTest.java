package app.build;

import android.view.View;
import android.widget.FrameLayout;
import androidx.appcompat.app.AppCompatActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The hotel app's layouts inflate in the app's theme (every view class found, every attribute
 * value valid) and measure and lay out on a phone-sized screen. Left out: main_activity (its nav
 * host starts the app's start screen) and the layouts whose view classes are not in the build yet
 * (accounts_tab_layout, activity_onity, calendar_layout, fragment_f_a_q, fragment_logged_in_home,
 * fragment_room_details_item, quick_calendar_layout).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LayoutInflationTest {
    private static final int[] LAYOUTS = {
            R.layout.account_activity_recycler_card_view_item, R.layout.account_activity_recycler_view_container,
            R.layout.accounts_status_activity_tab_layout, R.layout.acknowledgement_fragment_layout,
            R.layout.activity_cancel_reservation, R.layout.activity_key_added_default,
            R.layout.activity_key_not_added, R.layout.activity_select_rate, R.layout.activity_unregister,
            R.layout.alert_dialog_room_policies, R.layout.alert_dialog_yes_no,
            R.layout.allreservation_fragment_layout, R.layout.book_stay_date_layout,
            R.layout.cancel_reservation_dialog, R.layout.cancellation_date_layout, R.layout.chat_info_bottomsheet,
            R.layout.check_reservation_detail_view_fragment, R.layout.check_reservation_logged_in_fragment_layout,
            R.layout.check_reservation_non_logged_in_fragment_layout, R.layout.dashboard_navigation_bar_title,
            R.layout.dialog_folio_error, R.layout.donate_points_fragment, R.layout.door_not_opened_dialog_container,
            R.layout.double_rewards_indicator, R.layout.fingerprint_dialog_container,
            R.layout.fragment_account_status, R.layout.fragment_favorite_hotels, R.layout.fragment_guest_services,
            R.layout.fragment_home, R.layout.fragment_login, R.layout.fragment_menu, R.layout.fragment_my_stay,
            R.layout.fragment_password_help, R.layout.fragment_recently_viewed_hotel, R.layout.fragment_room_details,
            R.layout.fragment_upcoming, R.layout.fragment_upcoming_reservation_view_pager, R.layout.image_item_pager,
            R.layout.item_cancel_reservation, R.layout.item_rate, R.layout.language_menu_layout,
            R.layout.layout_favorites_placeholder, R.layout.layout_member_info_placeholder,
            R.layout.layout_placeholder_item, R.layout.layout_rewards_placeholder,
            R.layout.layout_room_price_breakdown, R.layout.list_tr_device, R.layout.menu_item,
            R.layout.progress_layout, R.layout.quick_search_widget_layout, R.layout.reservation_hotel_info_fragment,
            R.layout.reservation_item, R.layout.reservation_sub_total, R.layout.reward_progress_item,
            R.layout.reward_tool_tip, R.layout.rewards_special_offers_recycler_view_container,
            R.layout.room_component_adapter_item, R.layout.room_detail_layout, R.layout.rooms_layout,
            R.layout.row_header, R.layout.row_places, R.layout.row_text, R.layout.search_widget_layout,
            R.layout.secondary_menu, R.layout.splash_layout, R.layout.upcoming_reservation_sub_total,
            R.layout.upcoming_reservations_item, R.layout.webview_fragment_layout,
    };

    @Test
    public void everyLayoutInflatesAndLaysOut() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        for (int layout : LAYOUTS) {
            FrameLayout parent = new FrameLayout(activity);
            parent.addView(activity.getLayoutInflater().inflate(layout, parent, false));
            parent.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            parent.layout(0, 0, 1080, 1920);
        }
    }
}
