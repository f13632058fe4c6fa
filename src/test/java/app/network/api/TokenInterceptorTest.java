package app.network.api;

import static org.junit.Assert.assertEquals;

import app.build.HotelApp;
import app.build.MemberApp;
import app.build.TestBackend;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class TokenInterceptorTest {

    /**
     * Keeping the session: a 401 the interceptor cannot act on (no cached token) is handed back, and
     * so is the next one, instead of the next waiting for a refresh that never started.
     */
    @Test
    public void a401ItCannotActOnDoesNotHoldUpTheNext() throws Exception {
        HotelApp.start();
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(TokenInterceptor.INSTANCE).build();
        Request profile = new Request.Builder()
                .url(TestBackend.start().baseUrl() + "mobile/services/v2/users/profile").build();
        ExecutorService calls = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r);
            t.setDaemon(true);
            return t;
        });
        for (int i = 0; i < 2; i++) {
            int code = calls.submit(() -> {
                try (Response r = client.newCall(profile).execute()) {
                    return r.code();
                }
            }).get(10, TimeUnit.SECONDS);
            assertEquals(401, code);
        }
        calls.shutdown();
    }
}
