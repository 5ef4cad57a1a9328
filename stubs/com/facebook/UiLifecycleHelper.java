// Stand-in for the Facebook SDK class UiLifecycleHelper: ties the session callback to the activity's life.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import com.facebook.internal.SessionTracker;
import com.facebook.widget.FacebookDialog;

/**
 * The callback hears the active session's state changes from creation until onPause, and again
 * from each onResume. Log in is answered in process, so no activity result carries it.
 */
public class UiLifecycleHelper {
    private final SessionTracker tracker;

    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
        this.tracker = new SessionTracker(activity, callback);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    /**
     * The SDK passes the result to the active session and the dialog callback; this stub drops
     * both.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, FacebookDialog.Callback dialogCallback) {
    }

    public void onResume() {
        tracker.startTracking();
    }

    public void onPause() {
        tracker.stopTracking();
    }

    public void onDestroy() {
        tracker.stopTracking();
    }
}
