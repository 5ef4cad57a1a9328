// Stand-in for the Facebook SDK class Response: the answer to one Graph request.
package com.facebook;

import com.facebook.model.GraphObject;

/**
 * Unlike the SDK's Response, this one keeps no request, so getRequest is absent.
 */
public class Response {
    private final GraphObject graphObject;
    private final FacebookRequestError error;

    Response(GraphObject graphObject, FacebookRequestError error) {
        this.graphObject = graphObject;
        this.error = error;
    }

    /** null when the request succeeded. */
    public final FacebookRequestError getError() {
        return error;
    }

    /** The answer's body; null when the request failed. */
    public final GraphObject getGraphObject() {
        return graphObject;
    }
}
