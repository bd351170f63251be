// Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf), a hosted service that can't be had here. It records nothing.
package com.google.firebase.perf.metrics;

import android.os.SystemClock;

public class Trace {
    private long startTime;

    public Trace() {
    }

    public void start() {
        startTime = SystemClock.elapsedRealtime();
    }

    public void stop() {
    }
}
