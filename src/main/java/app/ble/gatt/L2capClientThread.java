package app.ble.gatt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import app.strings.StringDecoder;

/**
 * Opens an insecure L2CAP channel to one device, writes the payload once, reads at most two
 * response bytes, and reports the final status to the callback when the thread ends.
 */
class L2capClientThread extends Thread {
    private BluetoothDevice device;
    private int psm;
    private byte[] payload;
    private long initialDelay;
    private long timeout;
    private L2capSender.StatusCallback callback;
    private BluetoothSocket socket;
    private byte[] response = new byte[2];
    private int attempts = 0;
    // Reported to the callback when the thread ends; 0 means the response was read.
    private int status = 39679;
    private final Stopwatch totalTimer = new Stopwatch();
    private final Stopwatch connectTimer = new Stopwatch();
    private final Stopwatch writeTimer = new Stopwatch();
    private final Stopwatch readTimer = new Stopwatch();

    private void logInfo(String tag, String message) {
        String value = tag + StringDecoder.decode("q63EW") + message;
        Log.i(StringDecoder.decode("q63Ew"), value);
    }

    private void logError(String message, Throwable e) {
        Log.i(StringDecoder.decode("q63EE"), message, e);
    }

    /**
     * Runs when the timer scheduled in run() fires, so one timeout bounds the whole session,
     * including the initial delay.
     */
    private void onTimeout(ScheduledTask timer, Object userData) {
        Dispatcher2.interrupt(this);
    }

    private void logSummary() {
        String statusMessage = new StringBuilder(StringDecoder.decode("q63Eg")).append(ByteUtil.toHex8(this.status)).toString();
        String infoTag = StringDecoder.decode("q63EF");
        logInfo(infoTag, statusMessage);

        String connectPrefix = StringDecoder.decode("q63EH");
        StringBuilder connectBuilder = new StringBuilder(connectPrefix).append(this.connectTimer.getElapsed());
        String unit = StringDecoder.decode("q63Ed");
        logInfo(infoTag, connectBuilder.append(unit).toString());

        logInfo(infoTag, new StringBuilder(connectPrefix).append(this.attempts).append(StringDecoder.decode("q63EL")).toString());

        logInfo(infoTag, new StringBuilder(StringDecoder.decode("q63Ec")).append(this.writeTimer.getElapsed()).append(unit).toString());

        logInfo(infoTag, new StringBuilder(StringDecoder.decode("q63Eb")).append(this.readTimer.getElapsed()).append(unit).toString());

        logInfo(infoTag, new StringBuilder(StringDecoder.decode("q63EY")).append(this.totalTimer.getElapsed()).append(unit).toString());
    }

    private void cancelDiscovery() {
        String infoTag = StringDecoder.decode("q63EG");
        String resultPrefix = StringDecoder.decode("q63El");
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null) {
                logInfo(infoTag, "Cancelling discovery");
                boolean cancelled = adapter.cancelDiscovery();
                logInfo(infoTag, new StringBuilder(resultPrefix).append(cancelled).toString());
            }
        } catch (Exception e) {
            logError(infoTag, e);
        }
    }

    // Tries up to five times to open the L2CAP channel, waiting longer after each failure.
    private BluetoothSocket connect() {
        String connectTag = StringDecoder.decode("q63E2");
        BluetoothSocket bluetoothSocket = null;
        try {
            this.attempts = 0;
            while (!isInterrupted() && this.attempts < 5 && (bluetoothSocket == null || !bluetoothSocket.isConnected())) {
                try {
                    this.attempts++;
                    bluetoothSocket = this.device.createInsecureL2capChannel(this.psm);
                    bluetoothSocket.connect();
                } catch (IOException e) {
                    logError(connectTag + this.attempts, e);
                    // A failed socket is closed and a fresh channel is created on the next
                    // attempt.
                    SocketCloser.close(bluetoothSocket);
                    Dispatcher2.sleep(connectTag + this.attempts, this.attempts * 500L);
                }
            }
        } catch (Exception e2) {
            logError(StringDecoder.decode("q63E5"), e2);
        }
        // Can be null or unconnected after five failures or an interrupt; run() checks both.
        return bluetoothSocket;
    }

    /**
     * After this, the end-of-thread status is passed to invokeSafely with a null callback.
     */
    void clearCallback() {
        this.callback = null;
    }

    /**
     * Starts the thread, so call it once per instance; Thread.start throws if called again.
     */
    void startSession(BluetoothDevice bluetoothDevice, int psm, byte[] payload, long initialDelay, long timeout, L2capSender.StatusCallback listener) {
        this.device = bluetoothDevice;
        this.psm = psm;
        this.payload = payload;
        this.timeout = timeout;
        this.callback = listener;
        this.initialDelay = initialDelay;
        start();
    }

    @Override
    public void interrupt() {
        // The socket is closed before the flag is set because closing is what releases a blocked
        // connect, write or read.
        SocketCloser.close(this.socket);
        super.interrupt();
    }

    @Override
    public void run() {
        String readPrefix = StringDecoder.decode("q63Ee");
        String sendPrefix = StringDecoder.decode("q63EC");
        this.totalTimer.start();
        this.connectTimer.start();
        String timerName = String.format(Locale.US, StringDecoder.decode("q63ES"), new Object[]{this.device.getAddress()});
        // Scheduled before the initial delay, so the delay counts against the timeout.
        ScheduledTask.schedule(timerName, this.timeout, null, (timer, userData) -> onTimeout(timer, userData));
        String psmMessage = new StringBuilder(StringDecoder.decode("q63Ex")).append(this.psm).toString();
        String infoTag = StringDecoder.decode("q63EA");
        logInfo(infoTag, psmMessage);
        long delay = this.initialDelay;
        if (delay > 0L) {
            Dispatcher2.sleep(StringDecoder.decode("q63EP"), delay);
        }
        // Each later assignment marks the stage reached. An early return or exception reports the
        // last stage entered.
        this.status = 39481;
        try {
            logInfo(infoTag, "Connecting to L2Cap socket");
            // Discovery is cancelled first because a running scan slows connection setup.
            cancelDiscovery();
            BluetoothSocket bluetoothSocket = connect();
            this.socket = bluetoothSocket;
            if (bluetoothSocket == null || !bluetoothSocket.isConnected()) {
                // The finally block still runs, reporting the connect-stage status.
                return;
            }
            logInfo(infoTag, new StringBuilder(sendPrefix).append(this.payload.length).toString());
            this.connectTimer.stop();
            this.writeTimer.start();
            this.status = 39482;
            this.socket.getOutputStream().write(this.payload);
            this.writeTimer.stop();
            // If interrupted during the write, the read is skipped and the status stays at the
            // write stage.
            if (!isInterrupted()) {
                this.readTimer.start();
                this.status = 39483;
                InputStream inputStream = this.socket.getInputStream();
                byte[] buffer = this.response;
                // A single read fills at most the two-byte buffer. The count is only logged, and
                // the status becomes 0 whatever it is.
                int read = inputStream.read(buffer, 0, buffer.length);
                this.readTimer.stop();
                String readMessage = new StringBuilder(readPrefix).append(read).append(") ").append(ByteUtil.toHex(this.response)).toString();
                logInfo(infoTag, readMessage);
                this.status = 0;
                return;
            }
        } catch (Exception e) {
            logError(infoTag, e);
            return;
        } finally {
            // Every timer is stopped so the summary has final values whichever stage was reached.
            this.totalTimer.stop();
            this.connectTimer.stop();
            this.writeTimer.stop();
            this.readTimer.stop();
            logSummary();
            // Closed on every path, including success.
            SocketCloser.close(this.socket);
            // Cancelled so the timeout can't interrupt the thread once the session is over.
            ScheduledTask.cancel(timerName);
            L2capSender.StatusCallback.invokeSafely(this.callback, this.status);
        }
    }
}
