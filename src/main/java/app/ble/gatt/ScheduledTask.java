/*
 * Runs named timers on one shared Dispatcher and keeps each started timer in a static name-keyed
 * registry. schedule(name, ...) cancels any timer already under that name, then starts a one-shot
 * timer. start registers the timer and posts its Runnable with a delay of periodMillis. When the
 * Runnable fires, tick notifies the listener, then reposts a repeating timer or cancels a one-shot
 * one. cancel removes pending posts, clears task and unregisters. Because the Runnable reference
 * is cleared, a timer cancelled from inside its own listener does not repost.
 */
package app.ble.gatt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.strings.StringDecoder;

class ScheduledTask {
    /**
     * Shared by all threads and guarded by synchronizing on the map itself. A new timer with an
     * existing name replaces the old entry.
     */
    private static final HashMap<String, ScheduledTask> timers = new HashMap<>();
    /**
     * All timers post to this single dispatcher, so their callbacks run wherever it runs them.
     */
    private static Dispatcher scheduler = new Dispatcher(StringDecoder.decode("q6318"));
    private long lastFired = 0;
    private String name;
    private long periodMillis;
    private boolean repeating;
    private Object payload;
    private TimerListener listener;
    private Runnable task;

    public interface TimerListener {
        void onTimer(ScheduledTask timer, Object payload);
    }

    static void fireTimer(ScheduledTask timer) {
        timer.tick();
    }

    public ScheduledTask(String name, long periodMillis, boolean repeating, Object payload, TimerListener listener) {
        this.name = name;
        this.periodMillis = periodMillis;
        this.repeating = repeating;
        this.payload = payload;
        this.listener = listener;
        // The Runnable is kept in a field so that the same object can be removed from the
        // dispatcher later; set to null, it also marks the timer as cancelled.
        this.task = new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                fireTimer(ScheduledTask.this);
            }
        };
    }

    public static void cancel(String timerName) {
        ScheduledTask timer = get(timerName);
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * A period of zero or less only cancels the existing timer under this name. For example,
     * schedule("x", 0, p, l) stops "x" and starts nothing.
     */
    public static void schedule(String timerName, long periodMillis, Object payload, TimerListener listener) {
        cancel(timerName);
        if (periodMillis > 0) {
            ScheduledTask timer = new ScheduledTask(timerName, periodMillis, false, payload, listener);
            timer.start();
        }
    }

    private static void register(ScheduledTask timer) {
        try {
            HashMap<String, ScheduledTask> map = timers;
            synchronized (map) {
                map.put(timer.getName(), timer);
            }
        } catch (Exception e) {
            Log2.logError(ScheduledTask.class, StringDecoder.decode("q631B"), e);
        }
    }

    public static ScheduledTask get(String timerName) {
        HashMap<String, ScheduledTask> map = timers;
        synchronized (map) {
            return map.get(timerName);
        }
    }

    private static void unregister(ScheduledTask timer) {
        try {
            HashMap<String, ScheduledTask> map = timers;
            synchronized (map) {
                // Removes the entry only if it is still this instance. Cancelling an old timer
                // therefore cannot drop a newer timer that was registered later under the same
                // name.
                if (map.get(timer.getName()) == timer) {
                    map.remove(timer.getName());
                }
            }
        } catch (Exception e) {
            Log2.logError(ScheduledTask.class, StringDecoder.decode("q631v"), e);
        }
    }

    private void notifyListener() {
        try {
            try {
                if (this.listener != null) {
                    this.listener.onTimer(this, this.payload);
                }
            } catch (Exception e) {
                // A listener exception is logged, not thrown, so one failing listener cannot stop
                // the timer's own bookkeeping.
                Log2.logException(getClass(), "handlerTimerFired", e);
            }
        } finally {
            // one-shot timers remove themselves after firing
            if (!this.repeating) {
                // Running in finally ensures a one-shot timer is cancelled even when the listener
                // throws.
                cancel();
            }
        }
    }

    /**
     * Returns a snapshot copied under the lock, so callers can iterate without holding it while
     * other threads add or remove timers.
     */
    public static ArrayList<ScheduledTask> getAll() {
        HashMap<String, ScheduledTask> map = timers;
        synchronized (map) {
            ArrayList<ScheduledTask> list = new ArrayList<>();
            Iterator<ScheduledTask> it = map.values().iterator();
            while (it.hasNext()) {
                list.add(it.next());
            }
            return list;
        }
    }

    private void cancelScheduled() {
        try {
            if (this.task != null) {
                scheduler.removeCallbacks(this.task);
            }
        } catch (Exception e) {
            Log2.logException(getClass(), StringDecoder.decode("q631t"), e);
        }
    }

    private void tick() {
        try {
            notifyListener();
            // For a one-shot timer, notifyListener has already cancelled it and nulled task, so
            // the cancelScheduled call finds nothing to remove.
            if (this.repeating) {
                schedule();
            } else {
                cancelScheduled();
            }
        } catch (Exception e) {
            Log2.logException(getClass(), StringDecoder.decode("q631j"), e);
        }
    }

    private void schedule() {
        try {
            // A null task means the timer was cancelled, possibly by its own listener, and it must
            // not be posted again.
            if (this.task != null) {
                this.lastFired = System.currentTimeMillis();
                scheduler.postDelayed(this.task, this.periodMillis);
            }
        } catch (Exception e) {
            Log2.logException(getClass(), StringDecoder.decode("q63XM"), e);
        }
    }

    /**
     * Order matters: pending posts are removed first, then task is nulled so an in-flight tick
     * will not repost, then the registry entry goes.
     */
    public void cancel() {
        cancelScheduled();
        this.task = null;
        unregister(this);
    }

    public String getName() {
        return this.name;
    }

    public void start() {
        // Registering before posting means get can find the timer before its first fire.
        register(this);
        schedule();
    }

}
