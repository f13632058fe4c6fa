/*
 * Tracks whether the app process is in the foreground or background and relays device idle (doze)
 * changes, through one static instance created by init. The constructor hands registration to
 * Dispatcher2.runAsync, which adds the monitor as a ProcessLifecycleOwner observer and registers a
 * broadcast receiver; until then the state stays UNKNOWN. Lifecycle callbacks feed setState, which
 * logs the transition, sends a local broadcast and then calls each registered Listener. Idle-mode
 * broadcasts reach listeners through handleBroadcast, while power-save changes are only logged.
 * The static helpers read the shared instance and fall back to UNKNOWN or false when it is absent.
 */
package app.ble.gatt;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import app.strings.StringDecoder;

class AppStateMonitor implements LifecycleObserver {
  /**
   * Starts as UNKNOWN and is changed only by setState, so it stays UNKNOWN until the first
   * ON_START or ON_RESUME arrives.
   */
  private AppState state = AppState.UNKNOWN;
  /**
   * Appended by addListener and never removed; duplicates are kept, so a listener added twice is
   * called twice per change.
   */
  private final List<Listener> listeners = new ArrayList<>();
  /**
   * Used for system services, receiver registration and the local broadcast; a null value makes
   * isScreenLocked return false and the PowerManager helpers return null.
   */
  private Context context;
  /**
   * Replaced on every init call; the static helpers read it without taking any lock.
   */
  private static AppStateMonitor instance;

  // api
  public interface Listener {
    /**
     * Called from setState with the new state, after the local broadcast for that state has been
     * sent.
     */
    void onAppStateChanged(AppState newState);
    /**
     * Called only for device-idle broadcasts, and only when PowerManager could be obtained to read
     * the idle flag.
     */
    void onIdleModeChanged(boolean isDeviceIdle);
  }

  /**
   * Each call builds a new monitor and replaces the static instance; listeners registered on the
   * earlier one are not carried over.
   */
  public static void init(Context context) {
    instance = new AppStateMonitor(context);
  }

  /**
   * UNKNOWN counts as active here: only BACKGROUND returns true.
   */
  public static boolean isInactive() {
    return currentState() == AppState.BACKGROUND;
  }

  /**
   * Returns false when there is no instance, no context or no KeyguardManager, and also when the
   * lookup throws, so false does not prove the screen is unlocked.
   */
  public static boolean isScreenLocked() {
    try {
      AppStateMonitor monitor = instance;
      if (monitor != null) {
        Context context = monitor.context;
        if (context != null) {
          KeyguardManager keyguardManager = (KeyguardManager) context
                  .getSystemService(Context.KEYGUARD_SERVICE);

          if (keyguardManager != null) {
            return keyguardManager.isKeyguardLocked();
          }
        }
      }
    } catch (Exception ex) {
      Log2.log(AppStateMonitor.class, StringDecoder.decode("q63F7"), ex);
    }
    return false;
  }

  /**
   * Yields the enum constant name, for example UNKNOWN before the first lifecycle event.
   */
  public static String currentStateName() {
    AppState appState = currentState();
    return appState.name();
  }

  public static AppState currentState() {
    AppState result = AppState.UNKNOWN;
    try {
      // If init has not run, the null instance throws here; the exception is logged and UNKNOWN is
      // returned.
      result = instance.getState();
    } catch (Exception ex) {
      Log2.log(AppStateMonitor.class, StringDecoder.decode("q63gk"), ex);
    }
    return result;
  }

  public static void registerListener(Listener listener) {
    // Without a prior init the listener is dropped silently.
    if (instance != null) instance.addListener(listener);
  }

  public static String lockStateName() {
    // Every failure case of isScreenLocked falls into the second, unlocked label.
    return isScreenLocked() ? StringDecoder.decode("q63F6") : StringDecoder.decode("q63Fq");
  }

  //region logic
  public AppStateMonitor(Context context) {
    this.context = context;
    // Registration is deferred, so the constructor returns before the lifecycle observer and the
    // receiver exist.
    registerLifecycleHelper(this);
  }

  private static void registerLifecycleHelper(final AppStateMonitor instance) {
    Dispatcher2.runAsync(() -> instance.registerLifecycle());
  }

  private void registerLifecycle() {
    // ProcessLifecycleOwner reports process-wide events, so one observer covers all activities.
    ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    registerReceiver(); // intent receiver for doze mode and power save mode
  }

  private void registerReceiver() {
    try {
      IntentFilter intentFilter = new IntentFilter();
      // Both actions go to one receiver; handleBroadcast tells them apart by action string.
      intentFilter.addAction(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED);
      intentFilter.addAction(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED);

      BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          // Forwards to the enclosing monitor so the broadcast is handled with its listeners and
          // state.
          dispatchIntent(AppStateMonitor.this, context, intent);
        }
      };

      context.registerReceiver(broadcastReceiver, intentFilter);

    } catch (Exception ex) {
      // A failure here is only logged; the lifecycle observer added just before stays in place,
      // but no idle callbacks will arrive.
      Log2.log(AppStateMonitor.class, StringDecoder.decode("q63F9"), ex);
    }
  }

  private static void dispatchIntent(AppStateMonitor instance, Context context, Intent intent) {
    instance.handleBroadcast(context, intent);
  }

  /**
   * Logs every intent, then branches on its action with a case-insensitive match; a null intent or
   * any other action is logged and otherwise ignored.
   */
  private void handleBroadcast(Context context, Intent intent) {
    String method_name = StringDecoder.decode("q63gR");
    String doze_prefix = StringDecoder.decode("q63g8");
    String power_save_prefix = StringDecoder.decode("q63gn");

    try {
      Log2.log(getClass(), method_name, "", intent);
      logEntry(method_name, Log2.describe(intent));
      if (intent != null) {
        String intentAction = intent.getAction();
        if (PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED.equalsIgnoreCase(intentAction)) {
          // doze mode changed
          Boolean dozeEnabled = isDeviceIdle(context);
          if (dozeEnabled != null) notifyIdleModeChanged(dozeEnabled);
          // describeIdleMode queries PowerManager a second time to build the label.
          String message = new StringBuilder(doze_prefix).append(describeIdleMode(context)).toString();
          logEntry(method_name, message);

        } else if (PowerManager.ACTION_POWER_SAVE_MODE_CHANGED.equalsIgnoreCase(intentAction)) {
          // power save mode changed
          String message = new StringBuilder(power_save_prefix).append(powerSaveLabel(context)).toString();
          // Power-save changes are only logged; Listener has no callback for them.
          logEntry(method_name, message);
        }
      }
    } catch (Exception ex) {
      Log2.log(AppStateMonitor.class, method_name, ex);
    }
  }

  /**
   * Three-way label: one when the idle flag cannot be read, otherwise one for idle and one for not
   * idle.
   */
  private String describeIdleMode(Context context) {
    String result;
    Boolean isDeviceIdle = isDeviceIdle(context);
    if (isDeviceIdle == null) result = StringDecoder.decode("q63gz");
    else result = isDeviceIdle ? StringDecoder.decode("q63g0") : StringDecoder.decode("q63gO");
    return result;
  }

  /**
   * Boxed so that null means PowerManager was unavailable, distinct from false.
   */
  private Boolean isDeviceIdle(Context context) {
    Boolean result = null;
    PowerManager powerManager = getPowerManager(context);
    if (powerManager != null) {
      result = powerManager.isDeviceIdleMode();
    }
    return result;
  }

  /**
   * Returns null for a null context or when getSystemService throws.
   */
  private PowerManager getPowerManager(Context context) {
    PowerManager result = null;
    if (context != null) {
      try {
        result = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
      } catch (Exception ex) {
        Log2.log(AppStateMonitor.class, StringDecoder.decode("q63FM"), ex);
      }
    }
    return result;
  }

  private Boolean isPowerSaveEnabled(Context context) {
    Boolean result = null;
    PowerManager powerManager = getPowerManager(context);
    if (powerManager != null) {
      result = powerManager.isPowerSaveMode();
    }
    return result;
  }

  /**
   * Same three-way labeling as describeIdleMode, applied to power-save mode.
   */
  private String powerSaveLabel(Context context) {
    String result;
    Boolean isPowerSaveEnabled = isPowerSaveEnabled(context);
    if (isPowerSaveEnabled == null) result = StringDecoder.decode("q63FD");
    else result = isPowerSaveEnabled ? StringDecoder.decode("q63FU") : StringDecoder.decode("q63Fu");
    return result;
  }

  public AppState getState() {
    return state;
  }

  /**
   * Shares the instance lock with both notify loops, so a listener added from another thread waits
   * until a running notification finishes.
   */
  public synchronized void addListener(Listener listener) {
    listeners.add(listener);
  }

  /**
   * Lifecycle callbacks log through Log2 under one fixed method label, while logEntry goes through
   * Framework.log with the caller's method name.
   */
  private void logEvent(String msg) {
    Log2.log(getClass(), StringDecoder.decode("q63gj"), msg);
  }

  private static void logEntry(String method, String msg) {
    Framework.log(AppStateMonitor.class, method, null, msg);
  }

  private void setState(AppState newState) {
    // Repeated events with the same state do nothing: ON_START then ON_RESUME gives one FOREGROUND
    // transition, and ON_STOP then ON_DESTROY one BACKGROUND transition.
    if (newState != state) {
      String message = new StringBuilder(StringDecoder.decode("q63gB")).append(
              state).append(StringDecoder.decode("q63gv"))
              .append(newState).toString();
      logEntry(StringDecoder.decode("q63gt"), message);
      // Updated before broadcastState reads it, so the broadcast carries the new state name.
      state = newState;
      broadcastState();
      notifyAppStateChanged(newState);
    }
  }

  private void broadcastState() {
    // Sends the state's enum name as a string extra, so receivers compare it against AppState
    // names.
    Intent intent = new Intent(StringDecoder.decode("q63Fs"));
    String stateName = state.name();
    intent.putExtra(StringDecoder.decode("q63Fm"), stateName);
    // LocalBroadcastManager keeps the intent within this app's process.
    LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
  }

  @SuppressWarnings("unused")
  @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
  public void created() {
    // ON_CREATE only logs; the state is left unchanged.
    logEvent(StringDecoder.decode("q63FK"));
  }

  @SuppressWarnings("unused")
  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  public void started() {
    logEvent(StringDecoder.decode("q63FJ"));
    setState(AppState.FOREGROUND);
  }

  @SuppressWarnings("unused")
  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  public void resumed() {
    logEvent(StringDecoder.decode("q63F3"));
    setState(AppState.FOREGROUND);
  }

  @SuppressWarnings("unused")
  @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
  public void stopped() {
    logEvent(StringDecoder.decode("q63Fa"));
    setState(AppState.BACKGROUND);
  }

  @SuppressWarnings("unused")
  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  public void destroyed() {
    logEvent(StringDecoder.decode("q63F4"));
    // Also maps to BACKGROUND; after a preceding ON_STOP, setState treats it as a no-op.
    setState(AppState.BACKGROUND);
  }

  private synchronized void notifyAppStateChanged(AppState newState) {
    try {
      // An exception from one listener is logged and ends the loop, so listeners after it miss
      // this change.
      for (Listener listener : listeners) {
        listener.onAppStateChanged(newState);
      }
    } catch (Exception ex) {
      Log2.log(getClass(), "notifyListenersAppStateChanged", ex);
    }
  }

  private synchronized void notifyIdleModeChanged(boolean isDozeMode) {
    try {
      // As with state changes, a throwing listener stops the loop for the listeners after it.
      for (Listener listener : listeners) {
        listener.onIdleModeChanged(isDozeMode);
      }
    } catch (Exception ex) {
      Log2.log(getClass(), "notifyListenersIdleModeChanged", ex);
    }
  }
  //endregion logic
}
