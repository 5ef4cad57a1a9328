// Stand-in for the Facebook SDK class UiLifecycleHelper: ties the session callback to the activity's life.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import com.facebook.internal.SessionTracker;
import com.facebook.widget.FacebookDialog;

/**
 * The callback hears the active session's state changes from creation until onPause, and again
 * from each onResume. Log in is answered in process, so no activity result carries it.
 */
public class UiLifecycleHelper {
    private final Activity activity;
    private final SessionTracker tracker;

    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
        this.activity = activity;
        this.tracker = new SessionTracker(activity, callback);
    }

    /** With no active session, creates one for the app id the manifest names (meta-data com.facebook.sdk.ApplicationId), if any. */
    public void onCreate(Bundle savedInstanceState) {
        if (Session.getActiveSession() != null) {
            return;
        }
        try {
            Bundle meta = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
            String applicationId = meta == null ? null : meta.getString("com.facebook.sdk.ApplicationId");
            if (applicationId != null) {
                Session.setActiveSession(new Session.Builder(activity).setApplicationId(applicationId).build());
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no manifest to read: no session yet
        }
    }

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
