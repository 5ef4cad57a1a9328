// Stand-in for the Facebook SDK type OpenGraphAction: an Open Graph action to post.
package com.facebook.model;

import org.json.JSONObject;

/**
 * The SDK's OpenGraphAction is an interface extending GraphObject; here it is a class.
 */
public class OpenGraphAction extends GraphObject {
    private OpenGraphAction() {
        super(new JSONObject());
    }

    public static final class Factory {
        private Factory() {
        }

        /** An action of the given type ("namespace:action"); it is posted to me/<type>. */
        public static OpenGraphAction createForPost(String type) {
            OpenGraphAction action = new OpenGraphAction();
            action.setProperty("type", type);
            return action;
        }
    }

    public void setExplicitlyShared(boolean explicitlyShared) {
        setProperty("fb:explicitly_shared", explicitlyShared);
    }
}
