// Stand-in for the Google Play Services (analytics) class HitBuilders, with the obfuscated
// builders GameActivity uses; a() returns the hit's own parameters.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
    /** App view builder: a screen view hit. */
    public static class a_2 {
        public Map<String, String> a() {
            Map<String, String> hit = new HashMap<>();
            hit.put("&t", "screenview");
            return hit;
        }
    }

    /** Screen view builder: a screen view hit. */
    public static class c_2 {
        public Map<String, String> a() {
            Map<String, String> hit = new HashMap<>();
            hit.put("&t", "screenview");
            return hit;
        }
    }
}
