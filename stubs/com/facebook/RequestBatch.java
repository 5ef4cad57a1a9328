// Stand-in for the Facebook SDK class RequestBatch: requests answered together, in order.
package com.facebook;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

/**
 * Unlike the SDK's RequestBatch, which extends AbstractList, this class offers only add.
 */
public class RequestBatch {
    private final List<Request> requests = new ArrayList<>();

    public RequestBatch() {
    }

    public final boolean add(Request request) {
        return requests.add(request);
    }

    /** On the main thread: answers every request in order, then calls their callbacks in order. */
    public final void executeAsync() {
        // The SDK's executeAsync returns a RequestAsyncTask and sends the batch over the network
        // off the main thread; this stub returns nothing.
        final List<Request> batch = new ArrayList<>(requests);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Map<String, JSONObject> named = new HashMap<>();
                List<Response> responses = new ArrayList<>();
                for (Request request : batch) {
                    Response response = request.answer(named);
                    if (request.getBatchEntryName() != null && response.getError() == null) {
                        named.put(request.getBatchEntryName(), response.getGraphObject().getInnerJSONObject());
                    }
                    responses.add(response);
                }
                for (int i = 0; i < batch.size(); i++) {
                    if (batch.get(i).getCallback() != null) {
                        batch.get(i).getCallback().onCompleted(responses.get(i));
                    }
                }
            }
        });
    }
}
