package app.ble.gatt;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * A named background thread that runs posted work in order.
 */
class Dispatcher {
    private final Handler handler;

    Dispatcher(String name) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    void post(Runnable task) {
        handler.post(task);
    }

    void postDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    void removeCallbacks(Runnable task) {
        handler.removeCallbacks(task);
    }
}
