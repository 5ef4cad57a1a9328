// Stand-in for the Google Play Services (analytics) class Tracker: it sends nothing and keeps
// every hit it is given in `hits`, each merged with the values set before it (set("&cd", ...)).
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    /** The hits sent, oldest first; each map holds the set values and the hit's own parameters. */
    public final List<Map<String, String>> hits = Collections.synchronizedList(new ArrayList<>());
    /** Automatic activity tracking settings (obfuscated name as GameActivity reads it). */
    public final a_2 d;

    private final GoogleAnalytics analytics;
    private final Map<String, String> values = new HashMap<>();

    Tracker(GoogleAnalytics analytics, String trackingId) {
        this.analytics = analytics;
        values.put("&tid", trackingId);
        d = new a_2(this);
    }

    public synchronized void set(String key, String value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public synchronized void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(values);
        if (params != null) {
            hit.putAll(params);
        }
        hits.add(Collections.unmodifiableMap(hit));
    }

    /** The GoogleAnalytics that made this tracker (read as d.f.d()). */
    public GoogleAnalytics d() {
        return analytics;
    }

    /** Activity tracking: a on/off, b session timeout, c and f the owning tracker. */
    public static class a_2 {
        public boolean a;
        public long b = -1L;
        public final Tracker c;
        public final Tracker f;

        a_2(Tracker owner) {
            c = owner;
            f = owner;
        }
    }
}
