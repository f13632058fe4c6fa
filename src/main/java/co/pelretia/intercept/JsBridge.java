/*
 * Exposes two methods to page JavaScript in a WebView and forwards each call to a listener,
 * ignoring calls when the listener is null.
 */
package co.pelretia.intercept;

import android.webkit.JavascriptInterface;

class JsBridge {
  private final Listener mListener;

  JsBridge(Listener listener) {
    mListener = listener;
  }

  /**
   * WebView calls these on a background thread, not the UI thread, so listeners must not touch
   * views directly.
   */
  @JavascriptInterface
  public void onCaptchaSuccess(String cookie) {
    if (mListener != null) {
      mListener.onCaptchaSuccess(cookie);
    }
  }

  @JavascriptInterface
  public void onAdditionalChallengeRedirection(int count) {
    if (mListener != null) {
      mListener.onAdditionalChallengeRedirection(count);
    }
  }

  public interface Listener {
    void onCaptchaSuccess(String cookie);

    void onAdditionalChallengeRedirection(int count);
  }
}
