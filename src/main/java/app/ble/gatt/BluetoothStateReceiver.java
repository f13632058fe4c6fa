package app.ble.gatt;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;

import app.strings.StringDecoder;

/**
 * Forwards adapter state changes to registered listeners, passing null when the new state is
 * unknown.
 */
class BluetoothStateReceiver extends BroadcastReceiver {
    private ArrayList<BluetoothStateListener> listeners;
    private Context appContext;

    BluetoothStateReceiver(Context context) {
        this.listeners = new ArrayList<>();
        // The application context is used so that registration does not hold an activity.
        this.appContext = context.getApplicationContext();
        registerReceiver(StringDecoder.decode("q63gb"));
    }

    private void registerReceiver(String actionStr) {
        // A registration failure is only logged, and the receiver then gets no broadcasts.
        try {
            IntentFilter filter = new IntentFilter(actionStr);
            this.appContext.registerReceiver(this, filter);
        } catch (Exception ex) {
            Log2.logError(getClass(), StringDecoder.decode("q63gx"), ex);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Other actions are ignored, and the action is compared case-insensitively.
        if (!StringDecoder.decode("q63gA").equalsIgnoreCase(action)) return;

        String oldStateKey = StringDecoder.decode("q63gP");
        // -1 marks an extra that is absent, and it is logged as such.
        int oldState = -1;
        int newState = -1;
        if (intent.hasExtra(oldStateKey)) {
            oldState = intent.getIntExtra(oldStateKey, -1);
        }
        String newStateKey = StringDecoder.decode("q63gp");
        if (intent.hasExtra(newStateKey)) {
            newState = intent.getIntExtra(newStateKey, -1);
        }

        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append(StringDecoder.decode("q63gi")).append(stateToString(oldState)).append(StringDecoder.decode("q63g1")).append(stateToString(newState));
        String logMessage = logBuilder.toString();
        Framework.log(BluetoothStateReceiver.class, StringDecoder.decode("q63gX"), null, logMessage, new Object[0]);

        // A missing new state reaches listeners as null, not -1.
        Integer updatedState = (newState == -1) ? null : newState;
        notifyListeners(updatedState);
    }

    synchronized void addListener(BluetoothStateListener listener) {
        this.listeners.add(listener);
    }

    synchronized void removeListener(BluetoothStateListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Runs under the same lock as add and remove. An exception from any listener is logged and the
     * remaining listeners are skipped.
     */
    private synchronized void notifyListeners(Integer state) {
        try {
            ArrayList<BluetoothStateListener> currentListeners = this.listeners;
            for (BluetoothStateListener listener : currentListeners) {
                listener.onBluetoothStateChanged(state);
            }
        } catch (Exception e) {
            Log2.logError(getClass(), "notifyListener", e);
        }
    }

    /**
     * A null state gives a fixed text. Values outside the four adapter states get the default
     * label.
     */
    static String stateToString(Integer state) {
        if (state != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(state);
            sb.append(StringDecoder.decode("q63gY"));
            switch (state) {
                case BluetoothAdapter.STATE_OFF:
                    sb.append(StringDecoder.decode("q63ge"));
                    break;
                case BluetoothAdapter.STATE_TURNING_ON:
                    sb.append(StringDecoder.decode("q63g5"));
                    break;
                case BluetoothAdapter.STATE_ON:
                    sb.append(StringDecoder.decode("q63g2"));
                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:
                    sb.append(StringDecoder.decode("q63gl"));
                    break;
                default:
                    sb.append(StringDecoder.decode("q63gG"));
                    break;
            }
            sb.append(StringDecoder.decode("q63gC"));
            return sb.toString();
        } else {
            return StringDecoder.decode("q63gS");
        }
    }

    interface BluetoothStateListener {
        void onBluetoothStateChanged(Integer state);
    }
}
