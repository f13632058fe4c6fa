package co.pelretia.intercept;

import static app.strings.StringDecoder.decode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import java.util.HashMap;

import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChallengeHandlingTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static Response response(int code, String header) {
        Response.Builder builder = new Response.Builder()
                .request(new Request.Builder().url("http://localhost/api").build())
                .protocol(Protocol.HTTP_1_1).code(code).message("m")
                .body(ResponseBody.create("raw", null));
        return header == null ? builder.build() : builder.header(header, "1").build();
    }

    /** The app builds a new configuration for each use: the cookie one stores, the next reads. */
    @Test
    public void cookieStoredThroughOneConfigurationIsReadThroughTheNext() {
        SdkBuilder.with(app, "key", "1").setCookie(decode("6KDR") + decode("6KDn") + "abc");

        assertEquals("abc", SdkBuilder.with(app, "key", "1").getCookie());
    }

    @Test
    public void challengeGoesToTheListenerAndBackWithItsPage() throws Exception {
        int[] reported = {0};
        SdkBuilder.CookieSource sdk = SdkBuilder.with(app, "key2", "1").listener(new CaptchaListener() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                reported[0] = errorCode;
            }
        });

        Response plain403 = response(403, null);
        assertSame(plain403, sdk.process(plain403, new HashMap<>(), "page", null));
        assertEquals(0, reported[0]);

        Response challenge = sdk.process(response(403, decode("6KD4")), new HashMap<>(), "page", null);
        assertEquals(403, reported[0]);
        assertEquals(403, challenge.code());
        assertEquals("page", challenge.body().string());
    }
}
