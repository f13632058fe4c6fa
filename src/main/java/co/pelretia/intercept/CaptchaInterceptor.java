/*
 * Attaches a cookie value from one shared static cookie source to every OkHttp request and passes
 * each response to that source for challenge handling. intercept merges the stored value into the
 * request's cookie header, sends the request, stores the first valid value from the response's
 * cookie-setting headers back into the source, then calls handleResponse. handleResponse copies
 * the response headers, and for a challenge response it reads a copy of the buffered body,
 * decompresses or decodes it, and hands the text to the source's agent, withUrl and process chain,
 * whose result is returned. The source and the cookie jar are static, so all instances share them.
 */
package co.pelretia.intercept;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.GzipSource;
import okio.Okio;

import org.brotli.dec.BrotliInputStream;

import static app.strings.StringDecoder.decode;

public class CaptchaInterceptor implements Interceptor {
    private final Context context;

    /**
     * Fallback charset, used when the body's content type names no charset.
     */
    private final static Charset defaultCharset = Charset.forName(decode("6KD9"));

    /**
     * Shared by all instances; the deprecated constructors build one only if none exists yet,
     * while the non-deprecated constructor always replaces it.
     */
    private static SdkBuilder.CookieSource sdk;
    /**
     * Stays null until a base jar is passed to the jar-wrapping method; until then handleResponse
     * can only log an error where it needs cookies.
     */
    private static CookieJar cookieJar;


    @Deprecated
    public CaptchaInterceptor(
            Application application,
            CaptchaListener listener,
            String endpoint,
            String apiKey) {
        // Only the first deprecated construction builds a source; later ones keep it and silently
        // ignore their own listener, endpoint and key.
        if (sdk == null) {
            setSdk(SdkBuilder.with(application, endpoint, apiKey)
                    .listener(listener));
        }

        this.context = application;
    }

    @Deprecated
    public CaptchaInterceptor(
            Application application,
            CaptchaListener listener,
            String endpoint,
            String apiKey, Boolean mockInternalRequests) {
        if (sdk == null) {
            setSdk(SdkBuilder.with(application, endpoint, apiKey)
                    .bypassAcceptHeader(mockInternalRequests)
                    .listener(listener));
        }

        this.context = application;
    }

    public CaptchaInterceptor(
            Application application, SdkBuilder.CookieSource datadomeSDK) {
        // Always overwrites the shared source, which also changes it for instances created
        // earlier.
        setSdk(datadomeSDK);
        this.context = application;
    }

    /**
     * True only when the status is 403 or 401 and at least one of the two headers is non-empty; a
     * 403 with neither header is not a challenge.
     */
    private Boolean isChallengeResponse(Response response){
        var firstHeader = response.headers().get(decode("6KDK"));
        var secondHeader = response.headers().get(decode("6KD4"));

        return (response.code() == 403 || response.code() == 401) && (
                !CookieUtils.isNullOrEmpty(firstHeader) ||
                        !CookieUtils.isNullOrEmpty(secondHeader) );


    }

    private Response handleResponse(Response response, Call originalCall) throws IOException {
        var responseBody = response.body();

        // Without a body the response is returned unchanged and never reaches the source's
        // processing.
        if (responseBody == null) {
            return response;
        }

        boolean challenged = isChallengeResponse(response);
        Request originalRequest = response.request();

        String userAgent = originalRequest.header(decode("6KD3"));
        // Header names are matched case-insensitively by OkHttp, and get returns the last value,
        // so a header sent several times keeps only its last value here.
        Map<String, String> headers = new HashMap<>();
        Headers responseHeaders = response.headers();
        for (String name : responseHeaders.names()) {
            final String value = responseHeaders.get(name);
            if (value != null) {
                headers.put(name, value);
            }
        }

        // Uses the source's own challenge test, not the local flag, so the cookie can be added to
        // the header map even when the body is not read below; only cookies whose name matches,
        // ignoring case, are copied.
        if(sdk.isChallenge(response)){
            if(cookieJar == null){
                Log.e(decode("6KDJ"), decode("6KDa"));
            }
            else{
                for (Cookie cookie : cookieJar.loadForRequest(response.request().url())){
                    if(cookie.name().equalsIgnoreCase(decode("6KDo"))){
                        headers.put(cookie.name(), cookie.value());
                    }
                }
            }
        }

        if (challenged) {
            BufferedSource source = responseBody.source();
            // Buffers up to 32767 bytes without consuming them, and the clone is read instead of
            // the source, so the response body can still be read in full later.
            source.request(32767L);
            Buffer buffer = source.buffer().clone();

            String contentEncoding = response.headers().get(decode("6KDV"));
            if (contentEncoding != null) {
                if (contentEncoding.equalsIgnoreCase(decode("6KDf"))) {
                    // Decompresses into a fresh buffer that replaces the clone; control then
                    // continues to the charset decoding below.
                    try (GzipSource gzipSource = new GzipSource(buffer.clone());
                            Buffer outputBuffer = new Buffer()) {

                        outputBuffer.writeAll(gzipSource);

                        buffer = outputBuffer.clone();
                    }
                } else if (contentEncoding.equalsIgnoreCase(decode("6KDI"))) {
                    // Reads from a clone of the buffer, as the gzip branch does, so the body source
                    // is not consumed; returns at once.
                    BrotliInputStream inputStream = new BrotliInputStream(buffer.clone().inputStream());
                    BufferedSource decompressedSource = Okio.buffer(Okio.source(inputStream));
                    var contents = decompressedSource.readUtf8();
                    decompressedSource.close();

                    return sdk.agent(userAgent).withUrl(originalRequest.url().toString()).process(response, headers, contents, originalCall);
                }
            }
            // The content type's charset parameter wins; otherwise the default charset is used.
            Charset charset = defaultCharset;
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                charset = contentType.charset(charset);
            }
            if (charset != null) {
                var decodedString = buffer.readString(charset);
                buffer.close();

                return sdk.agent(userAgent).withUrl(originalRequest.url().toString()).process(response, headers, decodedString, originalCall);
            } else {
                buffer.close();
                response.close();
            }
        }

        // Responses that are not challenges still go through process, with the constant string in
        // place of body text.
        return sdk.agent(userAgent).withUrl(originalRequest.url().toString()).process(response, headers, decode("6KDZ"), originalCall);
    }


    private static void setSdk(SdkBuilder.CookieSource sdk) {
        CaptchaInterceptor.sdk = sdk;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Stores the base jar in the static field so challenge handling can read cookies from it, and
     * returns a wrapper that combines it with the shared source.
     */
    public CookieJar getDataDomeCookieJar(CookieJar baseJar){
        cookieJar = baseJar;
        return new CaptchaCookieJar(baseJar, sdk);
    }

    public SdkBuilder.CookieSource getDataDomeSDK(){
        return sdk;
    }


    @Override
    public Response intercept(Chain chain) throws IOException {
        // Getting the cookie object
        Request request = chain.request();
        // Every value of this request header is collected, then all are removed and replaced by at
        // most one merged header.
        String key = decode("6KDN");
        List<String> cookies = request.headers(key);
        var requestBuilder = request.newBuilder();

        Headers.Builder headersBuilder = new Headers.Builder();
        Headers originalHeaders = request.headers();
        headersBuilder.addAll(originalHeaders);
        headersBuilder.removeAll(key);

        // The merged header is added only when it differs from the constant; addUnsafeNonAscii
        // accepts non-ASCII characters in the value instead of throwing.
        String mergedCookieHeader = CookieUtils.buildCookieHeader(sdk.getCookie(), cookies);
        if (!mergedCookieHeader.equals(decode("6KDh"))){
            headersBuilder.addUnsafeNonAscii(key, mergedCookieHeader);
        }

        Headers mergedHeaders = headersBuilder.build();
        requestBuilder.headers(mergedHeaders);
        Logger2.log(decode("6KDT") + mergedHeaders.get(decode("6KDy")) + decode("6KDQ") + request.url());

        // Getting the response from the request
        var response = chain.proceed(requestBuilder.build());

        // Only the first value that passes hasValidCookie is stored; the break skips any later
        // ones.
        if (!response.headers(decode("6KDr")).isEmpty()) {
            final List<String> setCookieHeaderList = response.headers(decode("6KDr"));
            if ( !setCookieHeaderList.isEmpty() ) {
                for (String setCookieHeaderString : setCookieHeaderList) {
                    if (CookieUtils.hasValidCookie(setCookieHeaderString)) {
                        sdk.setCookie(setCookieHeaderString);
                        Logger2.log(decode("6KDW") + setCookieHeaderString + decode("6KDQ") + response.request().url());
                        break;
                    }
                }
            }
        }

        // A clone is an unexecuted copy of the call; the original has already been executed, and
        // an OkHttp call can be executed only once.
        return handleResponse(response, chain.call().clone());
    }

}
