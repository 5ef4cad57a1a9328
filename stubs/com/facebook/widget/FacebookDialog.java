// Stand-in for the Facebook SDK class FacebookDialog: only the result callback types the callers name.
package com.facebook.widget;

import android.os.Bundle;

public class FacebookDialog {
    private FacebookDialog() {
    }

    public interface Callback {
        void onError(PendingCall pendingCall, Exception error, Bundle data);

        void onComplete(PendingCall pendingCall, Bundle data);
    }

    public static class PendingCall {
        private PendingCall() {
        }
    }
}
