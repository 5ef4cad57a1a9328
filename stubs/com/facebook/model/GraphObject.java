// Stand-in for the Facebook SDK type GraphObject: a Graph object backed by a JSONObject.
package com.facebook.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's GraphObject is an interface made through GraphObject.Factory; here it is a class.
 */
public class GraphObject {
    private final JSONObject json;

    public GraphObject(JSONObject json) {
        this.json = json;
    }

    public JSONObject getInnerJSONObject() {
        return json;
    }

    public void setProperty(String name, Object value) {
        try {
            json.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }
}
