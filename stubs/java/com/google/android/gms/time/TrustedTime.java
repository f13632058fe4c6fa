package com.google.android.gms.time;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Play services' trusted time (play-services-time is not served by Maven Central):
 * the client it gives reads the device clock.
 */
public final class TrustedTime {

    private TrustedTime() {
    }

    public static Task<TrustedTimeClient> createClient(Context context) {
        return Tasks.forResult(new DeviceClockClient());
    }

    private static final class DeviceClockClient implements TrustedTimeClient {
        @Override
        public java.time.Instant computeCurrentInstant() {
            return java.time.Instant.now();
        }
    }
}
