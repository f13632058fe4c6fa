package com.google.android.gms.time;

import java.time.Instant;

/** Stand-in for Play services' trusted time client (see TrustedTime): the current instant. */
public interface TrustedTimeClient {
    Instant computeCurrentInstant();
}
