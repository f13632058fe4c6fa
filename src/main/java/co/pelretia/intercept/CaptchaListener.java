/*
 * A base class for captcha event callbacks. Every method has an empty body, so subclasses override
 * only the events they need.
 */
package co.pelretia.intercept;

public abstract class CaptchaListener {

    public void onCaptchaLoaded() {}

    public void onCaptchaDismissed() {}

    public void onCaptchaCancelled() {}

    public void onCaptchaSuccess() {}

    public void onError(int errorCode, String errorMessage) {}

    public void onHangOnRequest(final int duration) {}

    /**
     * The body stays empty, and Kotlin callers are warned off it.
     */
    @kotlin.Deprecated(message = "Deprecated, don't use or implement it")
    public void onDataDomeResponse(
            final int backendErrorCode,
            final String backendErrorMessage
    ) {}

    public void willDisplayCaptcha() {}
}
