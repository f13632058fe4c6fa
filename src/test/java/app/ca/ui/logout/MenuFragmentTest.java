package app.ca.ui.logout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.navigation.NavController;

import app.build.HotelApp;
import app.build.R;
import app.navigation.dialogs.MainActivity;

import com.calritia.android.fragments.WebViewFragment;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MenuFragmentTest {

    private static ListView openMenu(MainActivity main) {
        main.findViewById(R.id.nav_menu).performClick();
        HotelApp.idle();
        return main.findViewById(R.id.listview_menu);
    }

    /** The customer service row opens the web view on its page, which comes from the back end. */
    @Test
    public void customerServiceOpensItsPageFromTheBackEnd() throws Exception {
        MainActivity main = HotelApp.start();
        openMenu(main).performItemClick(null, 0, 0);
        HotelApp.idle();

        WebViewFragment page = (WebViewFragment) HotelApp.screen(main);
        WebView web = page.requireView().findViewById(R.id.webview_view);
        String url = HotelApp.await(() -> shadowOf(web).getLastLoadedUrl());
        assertNotNull("the page loaded nothing", url);
        assertTrue(url, url.startsWith(System.getProperty("backend.url")));
    }

    /** The other rows: preferences, legal, and about, which shows the acknowledgements text. */
    @Test
    public void theRowsOpenPreferencesLegalAndAbout() throws Exception {
        MainActivity main = HotelApp.start();
        NavController nav = HotelApp.nav(main);
        ListView rows = openMenu(main);
        assertEquals(4, rows.getCount());

        rows.performItemClick(null, 1, 1);
        assertEquals(R.id.preferencesMenuFragment, nav.getCurrentDestination().getId());
        nav.popBackStack();
        rows.performItemClick(null, 2, 2);
        assertEquals(R.id.legalMenuFragment, nav.getCurrentDestination().getId());
        nav.popBackStack();
        rows.performItemClick(null, 3, 3);
        assertEquals(R.id.acknowledgmentFragment, nav.getCurrentDestination().getId());
        HotelApp.idle();

        try (InputStream asset = main.getAssets().open("AcknowledgementText.txt")) {
            String text = new String(asset.readAllBytes(), StandardCharsets.UTF_8);
            assertEquals(text, ((TextView) main.findViewById(R.id.tv_acknowledgement_details)).getText().toString());
        }
    }
}
