package app.key.notadded;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import app.build.R;
import app.build.TestBackend;
import app.mobile.key.web.FaqWebView;

/**
 * Registering this phone as a key, as far as it goes: the register button comes with the terms
 * read. (Its tap stops at the network check, whose system service name is hidden.)
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DeviceRegistrationActivityTest {

    @Test
    public void registerButtonAppearsOnlyWithTheTermsScrolledToTheirEnd() {
        TestBackend.start();
        DeviceRegistrationActivity activity = Robolectric.buildActivity(DeviceRegistrationActivity.class, new Intent()).setup().get();
        FaqWebView terms = activity.findViewById(R.id.terms_conditions_description);
        View register = activity.findViewById(R.id.btnRegisterMyDevice);
        int end = terms.computeVerticalScrollRange() - terms.computeVerticalScrollExtent();

        terms.scrollTo(0, end + 40);
        assertEquals(View.GONE, register.getVisibility());

        terms.scrollTo(0, end);
        assertEquals(View.VISIBLE, register.getVisibility());
    }
}
