package app.ble.gatt;

import org.json.JSONObject;

/**
 * Measures elapsed time between start and stop; after stop it keeps the measured time.
 */
class Stopwatch implements JsonRecord {
    private long startedAt;
    private long elapsed;
    private boolean running;

    void start() {
        startedAt = System.currentTimeMillis();
        running = true;
    }

    void stop() {
        if (running) {
            elapsed = System.currentTimeMillis() - startedAt;
            running = false;
        }
    }

    /** Milliseconds measured so far (while running) or between start and stop. */
    long getElapsed() {
        return running ? System.currentTimeMillis() - startedAt : elapsed;
    }

    @Override
    public void fillFromJson(JSONObject json) {
        if (json != null) {
            startedAt = JsonUtils.optLongDefault(json, "start");
            elapsed = JsonUtils.optLongDefault(json, "elapsed");
            running = false;
        }
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        JsonUtils.putValue(json, "start", startedAt);
        JsonUtils.putValue(json, "elapsed", getElapsed());
        return json;
    }
}
