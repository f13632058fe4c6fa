package app.ble.gatt;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Hands work to the main thread or to a background pool, and wraps the thread helpers the SDK uses.
 */
final class Dispatcher2 {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

    private Dispatcher2() {
    }

    /** Runs the task on the main thread, later. */
    static void post(Runnable task) {
        MAIN.post(task);
    }

    /** Runs the task on the main thread, later (same as post). */
    static void execute(Runnable task) {
        MAIN.post(task);
    }

    /** Runs the task now when on the main thread, otherwise posts it there. */
    static void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }

    static void runAsync(Runnable task) {
        BACKGROUND.execute(task);
    }

    /** Sleeps the calling thread; an interrupt ends the sleep early. The tag names the wait in the log. */
    static void sleep(String tag, long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Log2.log(Dispatcher2.class, "sleep", tag, "interrupted");
            Thread.currentThread().interrupt();
        }
    }

    static void interrupt(Thread thread) {
        if (thread != null) {
            thread.interrupt();
        }
    }
}
