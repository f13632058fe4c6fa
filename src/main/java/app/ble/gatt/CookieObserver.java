package app.ble.gatt;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells registered listeners that the stored credentials ("cookies") changed.
 */
final class CookieObserver {
    interface Listener {
        void onCookiesChanged();
    }

    private static final CookieObserver INSTANCE = new CookieObserver();
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    static CookieObserver getInstance() {
        return INSTANCE;
    }

    void addListener(Listener listener) {
        listeners.add(listener);
    }

    void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    void notifyCookiesChanged() {
        for (Listener listener : listeners) {
            try {
                listener.onCookiesChanged();
            } catch (Exception e) {
                Log2.logError(CookieObserver.class, "notifyCookiesChanged", e);
            }
        }
    }
}
