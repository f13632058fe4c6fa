/*
 * Keeps one cookie string per API key in memory, backed by the default shared preferences, with
 * disk reads and writes run on each store's own single-thread executor. setCookie updates the
 * in-memory value and queues a save only when it differs from the last saved value. getCookie
 * loads from preferences only when the in-memory value is null or empty.
 */
package co.pelretia.intercept;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import static app.strings.StringDecoder.decode;

class CookieStore {

  private volatile String cookie = decode("6Ky");
  private volatile String savedCookie = cookie;
  private ExecutorService executor = Executors.newSingleThreadExecutor();
  /**
   * Guarded by the synchronized getInstance; only the context of the first call for a key is used.
   */
  private static Map<String, CookieStore> instances = new HashMap<>();
  private final SharedPreferences prefs;

  CookieStore(Context context) {
    prefs = getPreferences(context);
  }

  private SharedPreferences getPreferences(Context context) {
    return PreferenceManager.getDefaultSharedPreferences(context);
  }

  public static synchronized CookieStore getInstance(Context context, String apiKey) {
    if (!instances.containsKey(apiKey)) {
      instances.put(apiKey, new CookieStore(context));
    }
    return instances.get(apiKey);
  }

  private String fetchCookie() {
    // Blocks the caller until the read finishes; the single thread runs tasks in order, so a save
    // queued earlier completes before this read.
    Future<String> future = executor.submit(() -> {
      return readStoredCookie();
    });

    String fetchedCookie = decode("6KQ");
    try {
      fetchedCookie = future.get();
    } catch (ExecutionException e) {
      // When the failure's message contains the marker, the initial value is returned without
      // logging; other failures print a stack trace and also return it.
      if (e.getMessage() != null && e.getMessage().contains(decode("6Kr"))) {
        return fetchedCookie;
      }
      e.printStackTrace();
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    Logger2.log(decode("6KW") + fetchedCookie);
    return fetchedCookie;
  }

  private String readStoredCookie() {
    return prefs.getString(decode("6Kw"), decode("6KE"));
  }

  private void saveCookie() {
    executor.submit(new Runnable() {
      @Override
      public void run() {
        Logger2.log(decode("6K6u") + cookie);
        prefs.edit().putString(decode("6K67"), cookie).apply();
        // savedCookie changes only when this task runs, so two quick calls with the same new value
        // can both queue a save.
        savedCookie = cookie;
      }
    });
  }

  protected void clearCookie() {
    prefs.edit().remove(decode("6Kg")).apply();
    cookie = decode("6KF");
  }

  public void setCookie(String cookie) {
    // An invalid value is not stored, but the comparison below still runs, so an unsaved earlier
    // change can still be written.
    if (CookieUtils.hasValidCookie(cookie)) {
      this.cookie = cookie;
      Logger2.log(decode("6KH") + this.cookie);
    }
    synchronized (this) {
      if (!this.cookie.equals(savedCookie)) {
        saveCookie();
      }
    }
  }

  public String getCookie() {
    if (CookieUtils.isNullOrEmpty(cookie)) {
      cookie = fetchCookie();
    }
    Logger2.log(decode("6Kd") + cookie);
    return cookie;
  }
}
