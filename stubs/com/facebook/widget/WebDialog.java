// Stand-in for the Facebook SDK class WebDialog: the requests dialog, answered from the stand-in's graph.
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.FacebookServiceException;
import com.facebook.Session;
import com.facebook.internal.SocialGraph;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * show() sends an app request from the graph's account to the ids in the "to" param (comma
 * separated; each a friend or an invitable friend's id), records it in SocialGraph.sentRequests
 * and answers, on the main thread, a Bundle with "request" (its id) and "to[0]", "to[1]", ...
 * The user cancels when the graph says "cancelInvites" or when "to" names nobody.
 */
public class WebDialog {
    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    private final Session session;
    private final Bundle parameters;
    private final OnCompleteListener listener;

    private WebDialog(Session session, Bundle parameters, OnCompleteListener listener) {
        this.session = session;
        this.parameters = parameters != null ? parameters : new Bundle();
        this.listener = listener;
    }

    public void show() {
        // Unlike the SDK, which opens a web view for the user to fill in, no window appears here:
        // the answer is computed and handed to the listener on a later main-thread turn.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Bundle values = null;
                FacebookException error = null;
                try {
                    values = send();
                } catch (FacebookException e) {
                    error = e;
                }
                if (listener != null) {
                    listener.onComplete(values, error);
                }
            }
        });
    }

    private Bundle send() {
        SocialGraph graph = SocialGraph.get();
        if (graph.offline) {
            throw new FacebookException("No network connection");
        }
        if (session == null || !session.isOpened() || graph.account == null) {
            throw new FacebookException("The dialog needs an open session");
        }
        List<String> to = new ArrayList<>();
        for (String id : parameters.getString("to", "").split(",")) {
            if (!id.trim().isEmpty()) {
                to.add(id.trim());
            }
        }
        // An empty "to" counts as a cancel in this stub, whereas the SDK's requests dialog lets
        // the user choose recipients.
        if (graph.cancelInvites || to.isEmpty()) {
            throw new FacebookOperationCanceledException("User canceled the dialog");
        }
        List<String> reachable = new ArrayList<>(graph.friendsOf(graph.account));
        JSONArray invitable = graph.invitableOf(graph.account);
        for (int i = 0; i < invitable.length(); i++) {
            reachable.add(invitable.optJSONObject(i) == null ? "" : invitable.optJSONObject(i).optString("id"));
        }
        for (String id : to) {
            if (!reachable.contains(id)) {
                String message = "(#100) Cannot send a request to " + id;
                throw new FacebookServiceException(
                        new FacebookRequestError(FacebookRequestError.Category.BAD_REQUEST, 100, message), message);
            }
        }
        String requestId = graph.newId();
        try {
            graph.sentRequests.add(new JSONObject().put("id", requestId).put("from", graph.account)
                    .put("to", new JSONArray(to)).put("title", parameters.getString("title", ""))
                    .put("message", parameters.getString("message", "")));
        } catch (JSONException e) {
            throw new FacebookException(e.getMessage());
        }
        Bundle values = new Bundle();
        values.putString("request", requestId);
        for (int i = 0; i < to.size(); i++) {
            values.putString("to[" + i + "]", to.get(i));
        }
        return values;
    }

    public static class RequestsDialogBuilder {
        private final Session session;
        private final Bundle parameters;
        private OnCompleteListener listener = null;

        public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
            // The context goes unused here because no dialog window is built, while the SDK's
            // builder uses it to create the dialog.
            this.session = session;
            this.parameters = parameters;
        }

        public RequestsDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
            this.listener = listener;
            return this;
        }

        public WebDialog build() {
            return new WebDialog(session, parameters, listener);
        }
    }
}
