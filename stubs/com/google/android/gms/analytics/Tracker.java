/* Stand-in for Google Analytics' tracker (not rebuilt here): logs each hit it is sent. */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {
    private final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void send(Map<String, String> hit) {
        Log.i("Tracker", trackingId + " hit " + new TreeMap<>(hit));
    }
}
