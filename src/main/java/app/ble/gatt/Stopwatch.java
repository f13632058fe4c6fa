package app.ble.gatt;

import org.json.JSONObject;

/**
 * Measures elapsed time between start and stop; after stop it keeps the measured time.
 */
class Stopwatch implements JsonRecord {
    long startTime;
    private long elapsed;
    private boolean running;
    private boolean counting = true;

    void start() {
        startTime = System.currentTimeMillis();
        running = true;
    }

    void stop() {
        if (running) {
            elapsed = System.currentTimeMillis() - startTime;
            running = false;
        }
    }

    /** Marks the stopwatch running or not, without measuring. */
    void setRunning(boolean running) {
        this.running = running;
    }

    /** Whether this stopwatch's phase counts toward its totals. */
    void setCounting(boolean counting) {
        this.counting = counting;
    }

    /** Milliseconds measured so far (while running) or between start and stop. */
    long getElapsed() {
        return running ? System.currentTimeMillis() - startTime : elapsed;
    }

    @Override
    public void fillFromJson(JSONObject json) {
        if (json != null) {
            startTime = JsonUtils.optLongDefault(json, "start");
            elapsed = JsonUtils.optLongDefault(json, "elapsed");
            running = false;
        }
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        JsonUtils.putValue(json, "start", startTime);
        JsonUtils.putValue(json, "elapsed", getElapsed());
        return json;
    }
}
