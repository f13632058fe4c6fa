/*
 * Collects app lifecycle statistics: counters, phase Stopwatch timers, and a list of per-session
 * stopwatches. Timers are started in one method and stopped in another. beginResume starts the
 * resume timer and onStart stops it. onResume stops the foreground timer and starts the background
 * one, which onPause stops before starting the pause timer that endPause ends. saveAll halts
 * everything. State leaves through toJsonObject and returns through fillFromJson, and parceling
 * writes that JSON as a single string.
 */
package app.ble.gatt;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.strings.StringDecoder;

class TrackerStats implements Parcelable, JsonRecord {

    /**
     * Each timer is created once. fillFromJson refills these instances in place instead of
     * replacing them.
     */
    final Stopwatch
            launchTimer = new Stopwatch(),
            foregroundTimer = new Stopwatch(),
            backgroundTimer = new Stopwatch(),
            pauseTimer = new Stopwatch(),
            resumeTimer = new Stopwatch(),
            stopTimer = new Stopwatch(),
            destroyTimer = new Stopwatch(),
            uptimeTimer = new Stopwatch();
    /**
     * Holds one Stopwatch per session, appended by addSession. Only the last one is ever stopped,
     * by endLastSession.
     */
    final ArrayList<Stopwatch> sessions = new ArrayList<>();

    /**
     * Within this class only startCount, resumeCount and pauseCount are incremented. The other
     * counters change only through fillFromJson.
     */
    int startCount = 0;
    int resumeCount = 0;
    int pauseCount = 0;
    int stopCount = 0;
    int destroyCount = 0;
    int createCount = 0;
    int saveCount = 0;

    int restartCount = 0;
    int crashCount = 0;

    TrackerStats() {
    }

    private void stopUptime() {
        uptimeTimer.stop();
    }


    int getActiveCount() {
        // Counts starts beyond the first and never goes below zero. For example, 0 or 1 start
        // gives 0, and 3 starts give 2.
        return Math.max(0, startCount - 1);
    }


    void onCreate() {
    }

    void onStart() {
        // Ends the timer that beginResume started.
        resumeTimer.stop();
    }

    void endLastSession() {
        // Does nothing when no session exists. Otherwise it stops only the most recent one.
        if (sessions.size() > 0) {
            Stopwatch session = sessions.get(sessions.size() - 1);
            session.stop();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    void endPause() {
        pauseTimer.stop();
    }

    void endDestroy() {
        destroyTimer.stop();
    }

    @Override
    public void fillFromJson(JSONObject json) {

        startCount = JsonUtils.optIntQuiet(json, StringDecoder.decode("q63Fo"));
        resumeCount = JsonUtils.optIntQuiet(json, StringDecoder.decode("q63FV"));
        pauseCount = JsonUtils.optIntQuiet(json, StringDecoder.decode("q63Ff"));
        stopCount = JsonUtils.optIntQuiet(json, StringDecoder.decode("q63FI"));
        destroyCount = JsonUtils.optIntQuiet(json, StringDecoder.decode("q63FZ"));
        createCount = JsonUtils.optIntQuiet(json, StringDecoder.decode("q63FN"));
        saveCount = JsonUtils.optIntQuiet(json, StringDecoder.decode("q63Fh"));
        restartCount = JsonUtils.optIntQuiet(json, StringDecoder.decode("q63FT"));
        crashCount = JsonUtils.optIntQuiet(json, StringDecoder.decode("q63Fy"));

        launchTimer.fillFromJson(JsonUtils.optJsonObject(json, StringDecoder.decode("q63FQ")));
        foregroundTimer.fillFromJson(JsonUtils.optJsonObject(json, StringDecoder.decode("q63Fr")));
        backgroundTimer.fillFromJson(JsonUtils.optJsonObject(json, StringDecoder.decode("q63FW")));
        pauseTimer.fillFromJson(JsonUtils.optJsonObject(json, StringDecoder.decode("q63Fw")));
        resumeTimer.fillFromJson(JsonUtils.optJsonObject(json, StringDecoder.decode("q63FE")));
        stopTimer.fillFromJson(JsonUtils.optJsonObject(json, StringDecoder.decode("q63Fg")));
        destroyTimer.fillFromJson(JsonUtils.optJsonObject(json, StringDecoder.decode("q63FF")));
        uptimeTimer.fillFromJson(JsonUtils.optJsonObject(json, StringDecoder.decode("q63FH")));

        JSONArray sessionsJson = JsonUtils.optJsonArray(json, StringDecoder.decode("q63Fd"));
        // Clearing first keeps sessions from any earlier state out of the result.
        sessions.clear();
        sessions.addAll(JsonUtils.parseArray(Stopwatch.class, sessionsJson));
    }

    void endStop() {
        stopTimer.stop();
        // Ending the stop phase also ends the uptime timer.
        stopUptime();
    }

    void saveAll() {
        // Only the launch timer goes through stop(). The phase timers are merely flagged as not
        // running with setRunning(false).
        launchTimer.stop();

        foregroundTimer.setRunning(false);
        backgroundTimer.setRunning(false);
        pauseTimer.setRunning(false);
        resumeTimer.setRunning(false);
        stopTimer.setRunning(false);
        destroyTimer.setRunning(false);

        // If uptime was never started, it borrows the launch start time. For example, a launch
        // startTime of 1000 becomes uptime's startTime.
        if (uptimeTimer.startTime == 0) uptimeTimer.startTime = launchTimer.startTime;
        uptimeTimer.setRunning(false);

        endLastSession();
    }

    void beginResume() {
        resumeTimer.start();
    }

    void addSession() {
        // Each new session stopwatch is started before it is appended, so it begins timing at
        // once.
        Stopwatch stopwatch2 = new Stopwatch();
        stopwatch2.start();
        sessions.add(stopwatch2);
    }

    void onPause() {
        backgroundTimer.stop();
        pauseCount++;
        // The pause timer keeps running until endPause stops it.
        pauseTimer.start();
    }

    void onStartCount() {
        startCount++;
        // Counting is on only when startCount is exactly 1. The first start enables it, and the
        // second start (count 2) disables it again.
        foregroundTimer.setCounting(startCount == 1);
    }

    void beginDestroy() {
        destroyTimer.start();
    }

    void beginStop() {
        stopTimer.start();
    }

    void onResume() {
        foregroundTimer.stop();
        resumeCount++;
        // The background timer started here runs until the next onPause stops it.
        backgroundTimer.start();
    }

    void beginCreate() {
        launchTimer.start();
    }

    void beginUptime() {
        uptimeTimer.start();
    }

    long getTotalTime() {
        // Adds the three phase timers from getForegroundTime to the combined session time.
        return getForegroundTime() + getSessionsTime();
    }

    long getSessionsTime() {
        // An empty session list gives 0.
        long totalMillis = 0L;

        for (Stopwatch stopwatch : sessions) {
            long elapsed = stopwatch.getElapsed();
            totalMillis += elapsed;
        }
        return totalMillis;
    }

    @Override
    public JSONObject toJsonObject() {

        JSONObject object = new JSONObject();

        JsonUtils.putValue(object, StringDecoder.decode("q63FL"), launchTimer.toJsonObject());
        JsonUtils.putValue(object, StringDecoder.decode("q63Fc"), foregroundTimer.toJsonObject());
        JsonUtils.putValue(object, StringDecoder.decode("q63Fb"), backgroundTimer.toJsonObject());
        JsonUtils.putValue(object, StringDecoder.decode("q63FY"), pauseTimer.toJsonObject());
        JsonUtils.putValue(object, StringDecoder.decode("q63FG"), resumeTimer.toJsonObject());
        JsonUtils.putValue(object, StringDecoder.decode("q63Fl"), stopTimer.toJsonObject());
        JsonUtils.putValue(object, StringDecoder.decode("q63F2"), destroyTimer.toJsonObject());
        JsonUtils.putValue(object, StringDecoder.decode("q63F5"), uptimeTimer.toJsonObject());

        JsonUtils.putValue(object, StringDecoder.decode("q63Fe"), startCount);
        JsonUtils.putValue(object, StringDecoder.decode("q63FC"), resumeCount);
        JsonUtils.putValue(object, StringDecoder.decode("q63FS"), pauseCount);
        JsonUtils.putValue(object, StringDecoder.decode("q63Fx"), stopCount);
        JsonUtils.putValue(object, StringDecoder.decode("q63FA"), destroyCount);
        JsonUtils.putValue(object, StringDecoder.decode("q63FP"), createCount);
        JsonUtils.putValue(object, StringDecoder.decode("q63Fp"), saveCount);
        JsonUtils.putValue(object, StringDecoder.decode("q63Fi"), restartCount);
        JsonUtils.putValue(object, StringDecoder.decode("q63F1"), crashCount);

        JsonUtils.putList(object, StringDecoder.decode("q63FX"), sessions);
        return object;
    }

    long getForegroundTime() {
        // Only the foreground, background and pause timers count here. The launch, resume, stop,
        // destroy and uptime timers are left out.
        return foregroundTimer.getElapsed() + backgroundTimer.getElapsed() + pauseTimer.getElapsed();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole state goes into the parcel as one JSON string, which the private Parcel
        // constructor reads back.
        JSONObject json = toJsonObject();
        dest.writeString(json.toString());
    }

    private TrackerStats(Parcel in) {

        String jsonStr = in.readString();
        // When parsing yields null, fillFromJson is skipped, and the instance keeps zero counters,
        // fresh timers and no sessions.
        JSONObject json = JsonUtils.parseObjectSafe(jsonStr);
        if (json != null) {
            fillFromJson(json);
        }
    }

    public static final Parcelable.Creator<TrackerStats> CREATOR = new Parcelable.Creator<TrackerStats>() {
        public TrackerStats createFromParcel(Parcel in) {
            return new TrackerStats(in);
        }

        public TrackerStats[] newArray(int size) {
            return new TrackerStats[size];
        }
    };

}
