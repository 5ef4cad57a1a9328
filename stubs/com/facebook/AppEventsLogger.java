// Stand-in for the Facebook SDK class AppEventsLogger: app events are not recorded.
package com.facebook;

import android.content.Context;

public class AppEventsLogger {
    private AppEventsLogger() {
    }

    public static void activateApp(Context context) {
    }

    public static void deactivateApp(Context context) {
    }
}
