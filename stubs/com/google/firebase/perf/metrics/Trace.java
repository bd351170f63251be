// Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf), a hosted service that can't be had here. It records nothing.
package com.google.firebase.perf.metrics;

public class Trace {
    public void start() {
    }

    public void stop() {
    }
}
