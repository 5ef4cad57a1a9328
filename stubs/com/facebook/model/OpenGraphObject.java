// Stand-in for the Facebook SDK type OpenGraphObject: an Open Graph object to post.
package com.facebook.model;

import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class OpenGraphObject extends GraphObject {
    private OpenGraphObject() {
        super(new JSONObject());
    }

    public static final class Factory {
        private Factory() {
        }

        /** An object of the given type ("namespace:type") with an empty "data" block for custom properties. */
        public static OpenGraphObject createForPost(String type) {
            OpenGraphObject object = new OpenGraphObject();
            object.setProperty("type", type);
            object.setProperty("data", new JSONObject());
            return object;
        }
    }

    public void setTitle(String title) {
        setProperty("title", title);
    }

    public void setImageUrls(List<String> urls) {
        JSONArray images = new JSONArray();
        for (String url : urls) {
            JSONObject image = new JSONObject();
            new GraphObject(image).setProperty("url", url);
            images.put(image);
        }
        setProperty("image", images);
    }

    /** The custom properties; writes go to this object's "data" block. */
    public GraphObject getData() {
        return new GraphObject(getInnerJSONObject().optJSONObject("data"));
    }
}
