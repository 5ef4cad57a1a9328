// Stand-in for the Facebook SDK class Request: one Graph request, answered from the stand-in's graph.
package com.facebook;

import android.os.Bundle;
import com.facebook.internal.SocialGraph;
import com.facebook.model.GraphObject;
import com.facebook.model.OpenGraphAction;
import com.facebook.model.OpenGraphObject;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paths answered ("me" is the session's user; a leading "/" is ignored):
 * GET {@code <user id>} (fields param, default "id,name"; known fields id, name, picture, score),
 * GET {@code <app id>/scores} (the user's and, with user_friends, the friends' scores, highest first),
 * GET {@code me/invitable_friends} (needs user_friends), POST {@code me/scores} (param score; needs
 * publish_actions), POST {@code me/objects/<type>} and POST {@code me/<namespace:action>} (Open Graph;
 * need publish_actions). The "limit" param cuts lists. Anything else is a BAD_REQUEST error; an
 * offline graph gives CLIENT errors; a session that is not open for the graph's account gives
 * AUTHENTICATION errors.
 */
public class Request {
    public interface Callback {
        void onCompleted(Response response);
    }

    private static final Pattern REFERENCE = Pattern.compile("\\{result=([^:}]+):\\$\\.([^}]+)\\}");

    private final Session session;
    private final String graphPath;
    private final Bundle parameters;
    private final HttpMethod httpMethod;
    private final Callback callback;
    private GraphObject graphObject = null;
    private String batchEntryName = null;

    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.session = session;
        this.graphPath = graphPath;
        this.parameters = parameters != null ? parameters : new Bundle();
        this.httpMethod = httpMethod != null ? httpMethod : HttpMethod.GET;
        this.callback = callback;
    }

    /**
     * The SDK throws FacebookException here when the object lacks a type or title. This builds the
     * request regardless: a missing title fails only when answered, as a BAD_REQUEST error, and an
     * empty type posts to me/objects/.
     */
    public static Request newPostOpenGraphObjectRequest(Session session, OpenGraphObject object, Callback callback) {
        String type = object.getInnerJSONObject().optString("type");
        Request request = new Request(session, "me/objects/" + type, null, HttpMethod.POST, callback);
        request.graphObject = object;
        return request;
    }

    /**
     * Where the SDK throws for an action with an empty type, this posts to "me/". That path trims
     * to the single part "me" and is refused as an unknown path when answered.
     */
    public static Request newPostOpenGraphActionRequest(Session session, OpenGraphAction action, Callback callback) {
        String type = action.getInnerJSONObject().optString("type");
        Request request = new Request(session, "me/" + type, null, HttpMethod.POST, callback);
        request.graphObject = action;
        return request;
    }

    /** The stand-in's graph has a single version. */
    public final void setVersion(String version) {
    }

    /** Later requests of the same batch can refer to this one's answer as {result=name:$.field}. */
    public final void setBatchEntryName(String batchEntryName) {
        this.batchEntryName = batchEntryName;
    }

    final String getBatchEntryName() {
        return batchEntryName;
    }

    final Callback getCallback() {
        return callback;
    }

    /** Answers this request; named holds the bodies of the earlier named requests of its batch. */
    final Response answer(Map<String, JSONObject> named) {
        try {
            SocialGraph graph = SocialGraph.get();
            if (graph.offline) {
                throw error(FacebookRequestError.Category.CLIENT, -1, "No network connection");
            }
            String me = session != null ? session.getUserId() : null;
            if (me == null || !me.equals(graph.account)) {
                throw error(FacebookRequestError.Category.AUTHENTICATION, 190, "An active access token must be used");
            }
            String[] parts = graphPath.replaceAll("^/+|/+$", "").split("/");
            if (parts[0].equals("me")) {
                parts[0] = me;
            }
            JSONObject body = httpMethod == HttpMethod.GET ? get(graph, me, parts) : post(graph, me, parts, named);
            return new Response(new GraphObject(body), null);
        } catch (FacebookServiceException e) {
            return new Response(null, e.getRequestError());
        } catch (JSONException e) {
            return new Response(null, new FacebookRequestError(FacebookRequestError.Category.SERVER, 1, e.getMessage()));
        }
    }

    private JSONObject get(SocialGraph graph, String me, String[] parts) throws JSONException {
        if (parts.length == 1 && graph.isUser(parts[0])) {
            return user(graph, parts[0], parameters.getString("fields", "id,name"));
        }
        if (parts.length == 2 && parts[1].equals("scores") && graph.scoresOf(parts[0]) != null) {
            Map<String, Integer> scores = graph.scoresOf(parts[0]);
            List<String> players = new ArrayList<>();
            players.add(me);
            if (session.isPermissionGranted("user_friends")) {
                players.addAll(graph.friendsOf(me));
            }
            players.retainAll(scores.keySet());
            players.sort((a, b) -> scores.get(a).equals(scores.get(b))
                    ? a.compareTo(b) : Integer.compare(scores.get(b), scores.get(a)));
            JSONArray data = new JSONArray();
            for (String player : players) {
                data.put(score(graph, parts[0], player, scores.get(player)));
            }
            return list(data);
        }
        if (parts.length == 2 && parts[0].equals(me) && parts[1].equals("invitable_friends")) {
            needs("user_friends");
            JSONArray data = new JSONArray();
            JSONArray invitable = graph.invitableOf(me);
            for (int i = 0; i < invitable.length(); i++) {
                JSONObject friend = invitable.getJSONObject(i);
                String id = friend.getString("id");
                data.put(new JSONObject().put("id", id).put("name", friend.optString("name"))
                        .put("picture", picture(graph, id)));
            }
            return list(data);
        }
        throw unknownPath();
    }

    private JSONObject post(SocialGraph graph, String me, String[] parts, Map<String, JSONObject> named) throws JSONException {
        if (parts.length < 2 || !parts[0].equals(me)) {
            throw unknownPath();
        }
        needs("publish_actions");
        if (parts.length == 2 && parts[1].equals("scores")) {
            int score;
            try {
                score = Integer.parseInt(parameters.getString("score", ""));
            } catch (NumberFormatException e) {
                throw error(FacebookRequestError.Category.BAD_REQUEST, 100, "(#100) score must be an integer");
            }
            if (session.getApplicationId() == null) {
                throw error(FacebookRequestError.Category.BAD_REQUEST, 100, "(#100) the session has no app id");
            }
            graph.setScore(session.getApplicationId(), me, score);
            return new JSONObject().put("success", true);
        }
        boolean object = parts.length == 3 && parts[1].equals("objects");
        boolean action = parts.length == 2 && parts[1].contains(":");
        if (graphObject == null || !(object || action)) {
            throw unknownPath();
        }
        JSONObject posted = new JSONObject(graphObject.getInnerJSONObject().toString());
        if (object && posted.optString("title").isEmpty()) {
            throw error(FacebookRequestError.Category.BAD_REQUEST, 100, "(#100) an object needs a title");
        }
        for (Iterator<String> keys = posted.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (posted.get(key) instanceof String) {
                posted.put(key, resolve(posted.getString(key), named));
            }
        }
        String id = graph.newId();
        graph.posts.put(id, posted.put("id", id).put("from", me));
        return new JSONObject().put("id", id);
    }

    /** Replaces each {result=name:$.field} with that field of the named earlier answer. */
    private static String resolve(String value, Map<String, JSONObject> named) {
        // Only a top-level field of the earlier answer can be named. The Graph API's batch
        // references take a JSONPath such as $.data.0.id; here that whole path is looked up as one
        // key and fails.
        Matcher matcher = REFERENCE.matcher(value);
        StringBuffer out = new StringBuffer();
        while (matcher.find()) {
            JSONObject earlier = named.get(matcher.group(1));
            if (earlier == null || !earlier.has(matcher.group(2))) {
                throw error(FacebookRequestError.Category.BAD_REQUEST, 100,
                        "(#100) batch reference " + matcher.group() + " names no earlier answer");
            }
            matcher.appendReplacement(out, Matcher.quoteReplacement(earlier.optString(matcher.group(2))));
        }
        matcher.appendTail(out);
        return out.toString();
    }

    private JSONObject user(SocialGraph graph, String id, String fields) throws JSONException {
        JSONObject user = new JSONObject();
        for (String field : fields.split(",")) {
            field = field.trim();
            if (field.equals("id")) {
                user.put("id", id);
            } else if (field.equals("name")) {
                user.put("name", graph.name(id));
            } else if (field.equals("picture")) {
                user.put("picture", picture(graph, id));
            } else if (field.equals("score")) {
                JSONArray data = new JSONArray();
                for (Map.Entry<String, Integer> app : graph.scoresBy(id).entrySet()) {
                    data.put(score(graph, app.getKey(), id, app.getValue()));
                }
                user.put("score", new JSONObject().put("data", data));
            } else if (!field.isEmpty()) {
                throw error(FacebookRequestError.Category.BAD_REQUEST, 100, "(#100) Unknown field: " + field);
            }
        }
        return user;
    }

    private static JSONObject score(SocialGraph graph, String appId, String userId, int score) throws JSONException {
        return new JSONObject().put("score", score)
                .put("user", new JSONObject().put("id", userId).put("name", graph.name(userId)))
                .put("application", new JSONObject().put("id", appId));
    }

    private static JSONObject picture(SocialGraph graph, String id) throws JSONException {
        String uri = graph.pictureUri(id);
        return new JSONObject().put("data", new JSONObject().put("url", uri == null ? "" : uri)
                .put("is_silhouette", uri == null));
    }

    /** {"data": list}, cut to the "limit" param when there is one. */
    private JSONObject list(JSONArray data) throws JSONException {
        // Graph API list answers also carry a paging object for further pages; this one holds only
        // data, so entries past the limit cannot be fetched.
        int limit = Integer.MAX_VALUE;
        try {
            limit = Integer.parseInt(parameters.getString("limit", "" + limit));
        } catch (NumberFormatException e) {
            throw error(FacebookRequestError.Category.BAD_REQUEST, 100, "(#100) limit must be an integer");
        }
        JSONArray cut = new JSONArray();
        for (int i = 0; i < data.length() && i < limit; i++) {
            cut.put(data.get(i));
        }
        return new JSONObject().put("data", cut);
    }

    private void needs(String permission) {
        if (!session.isPermissionGranted(permission)) {
            throw error(FacebookRequestError.Category.PERMISSION, 200, "(#200) Requires permission " + permission);
        }
    }

    private FacebookServiceException unknownPath() {
        return error(FacebookRequestError.Category.BAD_REQUEST, 2500,
                "Unknown path: " + httpMethod + " " + graphPath);
    }

    private static FacebookServiceException error(FacebookRequestError.Category category, int code, String message) {
        return new FacebookServiceException(new FacebookRequestError(category, code, message), message);
    }
}
