// Stand-in for the Facebook SDK class SessionTracker: follows a session and forwards its state changes.
package com.facebook.internal;

import android.content.Context;
import com.facebook.Session;
import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the session given to setSession, or the active session while none is given. While
 * tracking, the tracked session's state changes are passed to the callback (if any).
 */
public class SessionTracker {
    private static final List<SessionTracker> tracking = new ArrayList<>();

    private final Session.StatusCallback callback;
    private Session session = null;

    /** Starts tracking the active session at once. */
    public SessionTracker(Context context, Session.StatusCallback callback) {
        this.callback = callback;
        startTracking();
    }

    public Session getSession() {
        return session != null ? session : Session.getActiveSession();
    }

    /** The tracked session if it is open, else null. */
    public Session getOpenSession() {
        Session tracked = getSession();
        return tracked != null && tracked.isOpened() ? tracked : null;
    }

    /** null goes back to tracking the active session. */
    public void setSession(Session session) {
        this.session = session;
    }

    public boolean isTracking() {
        return tracking.contains(this);
    }

    public void startTracking() {
        if (!tracking.contains(this)) {
            tracking.add(this);
        }
    }

    public void stopTracking() {
        tracking.remove(this);
    }

    /** Stand-in machinery: Session calls this, on the main thread, for each of its state changes. */
    public static void forward(Session changed, com.facebook.SessionState state, Exception exception) {
        for (SessionTracker tracker : new ArrayList<>(tracking)) {
            if (tracker.callback != null && tracking.contains(tracker) && tracker.getSession() == changed) {
                tracker.callback.call(changed, state, exception);
            }
        }
    }
}
