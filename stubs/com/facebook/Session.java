// Stand-in for the Facebook SDK class Session: log in and permissions, answered from the stand-in's graph.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.facebook.internal.SessionTracker;
import com.facebook.internal.SocialGraph;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Log in goes OPENING then OPENED as the graph's account, or CLOSED_LOGIN_FAILED when the graph has
 * no account. The account's token is kept on the device, so an offline graph logs in too (its
 * requests then fail with CLIENT errors). Log in and permission requests grant only what the
 * account grants.
 * State changes reach the callbacks of the SessionTrackers that track this session, posted to the
 * main thread.
 */
public class Session {
    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    private static Session activeSession = null;

    private final String applicationId;
    private SessionState state = SessionState.CREATED;
    private final Set<String> permissions = new HashSet<>();
    private String userId = null;

    private Session(String applicationId) {
        this.applicationId = applicationId;
    }

    public static Session getActiveSession() {
        SocialGraph.get();  // a new graph file drops the active session
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        SocialGraph.get();  // read a new graph file first, so that it does not drop this session
        activeSession = session;
    }

    public final SessionState getState() {
        return state;
    }

    public final boolean isOpened() {
        return state.isOpened();
    }

    public final boolean isPermissionGranted(String permission) {
        return isOpened() && permissions.contains(permission);
    }

    /** The id of the user the session is open for; null when not open. */
    final String getUserId() {
        return isOpened() ? userId : null;
    }

    final String getApplicationId() {
        return applicationId;
    }

    public final void openForPublish(OpenRequest openRequest) {
        if (state != SessionState.CREATED && state != SessionState.CREATED_TOKEN_LOADED) {
            throw new UnsupportedOperationException("Cannot open a session in state " + state);
        }
        // The SDK rejects a read permission in a publish request with a FacebookException; this
        // stub passes any permission to the graph.
        final List<String> wanted = openRequest.permissions;
        change(SessionState.OPENING, null);
        post(new Runnable() {
            @Override
            public void run() {
                if (state != SessionState.OPENING) {
                    return;  // closed while logging in
                }
                SocialGraph graph = SocialGraph.get();
                if (graph.account == null) {
                    change(SessionState.CLOSED_LOGIN_FAILED,
                            new FacebookException("Log in failed: no account on this device"));
                    return;
                }
                userId = graph.account;
                grant(graph, wanted);
                change(SessionState.OPENED, null);
            }
        });
    }

    public final void requestNewReadPermissions(NewPermissionsRequest request) {
        requestPermissions(request.permissions);
    }

    public final void requestNewPublishPermissions(NewPermissionsRequest request) {
        requestPermissions(request.permissions);
    }

    /**
     * The SDK throws when another permission request is still pending; this stub accepts any
     * number and answers them in turn.
     */
    private void requestPermissions(final List<String> wanted) {
        if (!isOpened()) {
            throw new UnsupportedOperationException("Cannot request permissions in state " + state);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (!isOpened()) {
                    return;
                }
                SocialGraph graph = SocialGraph.get();
                Exception exception = null;
                if (graph.offline) {
                    exception = new FacebookException("Permission request failed: no network");
                } else {
                    grant(graph, wanted);
                }
                change(SessionState.OPENED_TOKEN_UPDATED, exception);
            }
        });
    }

    public final void closeAndClearTokenInformation() {
        // The SDK also clears the cached token and the Facebook cookies; this stub only forgets
        // the user and the permissions.
        permissions.clear();
        userId = null;
        if (state != SessionState.CLOSED) {
            change(SessionState.CLOSED, null);
        }
    }

    private void grant(SocialGraph graph, List<String> wanted) {
        for (String permission : wanted) {
            if (graph.grants(permission)) {
                permissions.add(permission);
            }
        }
    }

    private void change(final SessionState newState, final Exception exception) {
        state = newState;
        post(new Runnable() {
            @Override
            public void run() {
                SessionTracker.forward(Session.this, newState, exception);
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static final class Builder {
        private String applicationId = null;

        public Builder(Context context) {
        }

        public Builder setApplicationId(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        /**
         * The SDK falls back to the app id in the manifest meta-data when none was set; this stub
         * keeps null.
         */
        public Session build() {
            return new Session(applicationId);
        }
    }

    public static final class OpenRequest {
        private final List<String> permissions = new ArrayList<>();

        public OpenRequest(Activity activity) {
        }

        public final OpenRequest setPermissions(String... permissions) {
            this.permissions.clear();
            this.permissions.addAll(Arrays.asList(permissions));
            return this;
        }

        /** Log in is answered in process, so the behavior changes nothing. */
        public final OpenRequest setLoginBehavior(SessionLoginBehavior loginBehavior) {
            return this;
        }
    }

    public static final class NewPermissionsRequest {
        private final List<String> permissions;

        public NewPermissionsRequest(Activity activity, String... permissions) {
            this.permissions = Arrays.asList(permissions);
        }

        /** The stand-in keeps no audience. */
        public final NewPermissionsRequest setDefaultAudience(SessionDefaultAudience defaultAudience) {
            return this;
        }
    }
}
