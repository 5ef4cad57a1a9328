// Stand-in for the Google Play Services (analytics) class GoogleAnalytics, with the obfuscated
// members GameActivity uses. One instance per application context; it sends nothing.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    /** Activity tracking settings of the trackers that have it on. */
    public final Set<Tracker.a_2> b = Collections.synchronizedSet(new HashSet<>());
    /** True once the activity lifecycle callbacks are registered. */
    public boolean c;
    /** Holder of the application context. */
    public final g_3 g_3;

    private GoogleAnalytics(Context appContext) {
        g_3 = new g_3(appContext);
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            appContext = context;
        }
        // The instance is replaced whenever a different application context comes in, and trackers
        // made earlier keep the old one, while the library holds one instance for the process.
        if (instance == null || instance.g_3.a != appContext) {
            instance = new GoogleAnalytics(appContext);
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(this, trackingId);
    }

    /** An activity started: nothing is reported. */
    public void a(Activity activity) {
    }

    /** An activity stopped: nothing is reported. */
    public void c() {
    }

    public static class g_3 {
        public final Context a;

        g_3(Context a) {
            this.a = a;
        }
    }

    /** Lifecycle callbacks that report activity starts and stops to this instance. */
    public class b_2 implements Application.ActivityLifecycleCallbacks {
        public b_2() {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            a(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            c();
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
