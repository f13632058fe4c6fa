package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for Firebase Remote Config (not served by the registry). Its "remote" values are the
 * project's remote settings in stubs/remoteconfig/values.properties (read from the working
 * directory, when there); a fetch reads them and activate makes them the values the app gets, over
 * the defaults it set.
 */
public class FirebaseRemoteConfig {

    public static final int LAST_FETCH_STATUS_SUCCESS = -1;
    public static final int LAST_FETCH_STATUS_NO_FETCH_YET = 0;

    private static FirebaseRemoteConfig instance;

    static final String VALUES_FILE = "stubs/remoteconfig/values.properties";

    private final Map<String, Object> defaults = new HashMap<>();
    private final Map<String, Object> fetched = new HashMap<>();
    private final Map<String, Object> active = new HashMap<>();
    private final Info info = new Info();
    private FirebaseRemoteConfigSettings settings;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> values) {
        synchronized (defaults) {
            defaults.putAll(values);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        Properties values = new Properties();
        File file = new File(VALUES_FILE);
        if (file.isFile()) {
            try (Reader reader = new FileReader(file)) {
                values.load(reader);
            } catch (IOException e) {
                return Tasks.forException(e);
            }
        }
        synchronized (defaults) {
            fetched.clear();
            for (String key : values.stringPropertyNames()) {
                fetched.put(key, values.getProperty(key));
            }
        }
        info.fetchTimeMillis = System.currentTimeMillis();
        info.lastFetchStatus = LAST_FETCH_STATUS_SUCCESS;
        return Tasks.forResult(null);
    }

    /** Makes the fetched values active; true when they differ from the active ones. */
    public Task<Boolean> activate() {
        synchronized (defaults) {
            boolean changed = !active.equals(fetched);
            active.clear();
            active.putAll(fetched);
            return Tasks.forResult(changed);
        }
    }

    public Task<Boolean> fetchAndActivate() {
        fetch(0);
        return activate();
    }

    public boolean getBoolean(String key) {
        Object value = value(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value != null && ("true".equalsIgnoreCase(value.toString()) || "1".equals(value.toString()));
    }

    public String getString(String key) {
        Object value = value(key);
        return value == null ? "" : value.toString();
    }

    public Info getInfo() {
        return info;
    }

    private Object value(String key) {
        synchronized (defaults) {
            return active.containsKey(key) ? active.get(key) : defaults.get(key);
        }
    }

    /** When the last fetch ran and how it ended. */
    public static class Info {
        private long fetchTimeMillis;
        private int lastFetchStatus = LAST_FETCH_STATUS_NO_FETCH_YET;

        public long getFetchTimeMillis() {
            return fetchTimeMillis;
        }

        public int getLastFetchStatus() {
            return lastFetchStatus;
        }
    }
}
