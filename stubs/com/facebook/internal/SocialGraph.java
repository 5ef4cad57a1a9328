// Not a Facebook SDK class: the social graph the Facebook SDK stand-ins answer from, held in memory.
package com.facebook.internal;

import com.facebook.FacebookException;
import com.facebook.Session;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The graph is read from the JSON file named by the system property {@code facebook.graph} when it
 * is first needed, and read again whenever the property's value has changed since (so each test
 * can name its own file). No property or no such file gives an empty graph with no account.
 * Reading a new file is a new device: the active session is dropped. Scores posted, requests sent
 * and Open Graph posts are kept in memory only, until the next file is read.
 *
 * <pre>
 * {
 *   "account": "u1",                          // signed in on the device; null/absent: log in fails
 *   "grants": ["user_friends", "publish_actions"],  // permissions the account grants when asked
 *   "offline": false,                         // true: no network (CLIENT errors; log in still opens)
 *   "cancelInvites": false,                   // true: the user cancels every requests dialog
 *   "users": {"u1": {"name": "Ann", "picture": "ann.png"}, "u2": {"name": "Bob"}},
 *   "friends": {"u1": ["u2"]},                // friendship goes both ways
 *   "invitable": {"u1": [{"id": "tok1", "name": "Cid", "picture": "cid.png"}]},  // friends not in the app
 *   "scores": {"000000000000000": {"u1": 120, "u2": 80}}   // per app id, each user's score
 * }
 * </pre>
 * Picture paths are files; a relative one resolves against the graph file's folder. An app id is
 * known to the graph when it is a key of "scores" (or a score was posted for it).
 */
public final class SocialGraph {
    private static SocialGraph current = null;
    private static String currentPath = null;

    private final File folder;
    public final String account;
    public final boolean offline;
    public final boolean cancelInvites;
    private final Set<String> grants = new HashSet<>();
    private final JSONObject users;
    private final JSONObject friends;
    private final JSONObject invitable;
    private final Map<String, Map<String, Integer>> scores = new LinkedHashMap<>();
    /** Requests sent through the requests dialog: {"id", "from", "to": [ids], "title", "message"}. */
    public final List<JSONObject> sentRequests = new ArrayList<>();
    /** Open Graph objects and actions posted, by the id they were given. */
    public final Map<String, JSONObject> posts = new LinkedHashMap<>();
    private long lastId = 1000;

    /** The graph named by the facebook.graph property, read again when the property has changed. */
    public static synchronized SocialGraph get() {
        String path = System.getProperty("facebook.graph");
        if (current == null || !Objects.equals(path, currentPath)) {
            boolean replacing = current != null;
            current = read(path);
            currentPath = path;
            if (replacing) {
                Session.setActiveSession(null);
            }
        }
        return current;
    }

    private static SocialGraph read(String path) {
        File file = path == null ? null : new File(path);
        try {
            if (file == null || !file.isFile()) {
                return new SocialGraph(new JSONObject(), null);
            }
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            return new SocialGraph(new JSONObject(text), file.getAbsoluteFile().getParentFile());
        } catch (Exception e) {
            throw new FacebookException("cannot read the graph file " + path + ": " + e);
        }
    }

    private SocialGraph(JSONObject json, File folder) throws JSONException {
        this.folder = folder;
        account = json.isNull("account") ? null : json.getString("account");
        offline = json.optBoolean("offline", false);
        cancelInvites = json.optBoolean("cancelInvites", false);
        JSONArray granted = json.optJSONArray("grants");
        for (int i = 0; granted != null && i < granted.length(); i++) {
            grants.add(granted.getString(i));
        }
        users = orEmpty(json.optJSONObject("users"));
        friends = orEmpty(json.optJSONObject("friends"));
        invitable = orEmpty(json.optJSONObject("invitable"));
        JSONObject apps = orEmpty(json.optJSONObject("scores"));
        for (Iterator<String> app = apps.keys(); app.hasNext(); ) {
            String appId = app.next();
            JSONObject byUser = apps.getJSONObject(appId);
            Map<String, Integer> map = new LinkedHashMap<>();
            for (Iterator<String> user = byUser.keys(); user.hasNext(); ) {
                String userId = user.next();
                map.put(userId, byUser.getInt(userId));
            }
            scores.put(appId, map);
        }
    }

    private static JSONObject orEmpty(JSONObject json) {
        return json == null ? new JSONObject() : json;
    }

    public boolean grants(String permission) {
        return grants.contains(permission);
    }

    public boolean isUser(String id) {
        return users.has(id);
    }

    public String name(String id) {
        JSONObject user = users.optJSONObject(id);
        return user == null ? "" : user.optString("name", "");
    }

    /** The friends of a user, both those listed under it and those listing it. */
    public List<String> friendsOf(String id) {
        Set<String> out = new LinkedHashSet<>();
        JSONArray listed = friends.optJSONArray(id);
        for (int i = 0; listed != null && i < listed.length(); i++) {
            out.add(listed.optString(i));
        }
        for (Iterator<String> other = friends.keys(); other.hasNext(); ) {
            String otherId = other.next();
            JSONArray theirs = friends.optJSONArray(otherId);
            for (int i = 0; theirs != null && i < theirs.length(); i++) {
                if (id.equals(theirs.optString(i))) {
                    out.add(otherId);
                }
            }
        }
        out.remove(id);
        return new ArrayList<>(out);
    }

    /** The user's friends who do not use the app, as listed: {"id", "name", "picture"}. */
    public JSONArray invitableOf(String id) {
        JSONArray list = invitable.optJSONArray(id);
        return list == null ? new JSONArray() : list;
    }

    /** A file: URI of the picture of a user or an invitable friend, or null when it has none. */
    public String pictureUri(String id) {
        JSONObject owner = users.optJSONObject(id);
        for (Iterator<String> user = invitable.keys(); owner == null && user.hasNext(); ) {
            JSONArray list = invitable.optJSONArray(user.next());
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject entry = list.optJSONObject(i);
                if (entry != null && id.equals(entry.optString("id"))) {
                    owner = entry;
                }
            }
        }
        String picture = owner == null ? "" : owner.optString("picture", "");
        if (picture.isEmpty()) {
            return null;
        }
        File file = new File(picture);
        if (!file.isAbsolute() && folder != null) {
            file = new File(folder, picture);
        }
        return file.toURI().toString();
    }

    /** Each user's score in the app, or null when the app is unknown. */
    public Map<String, Integer> scoresOf(String appId) {
        return scores.get(appId);
    }

    /** Every app the user has a score in, by app id. */
    public Map<String, Integer> scoresBy(String userId) {
        Map<String, Integer> out = new LinkedHashMap<>();
        for (Map.Entry<String, Map<String, Integer>> app : scores.entrySet()) {
            if (app.getValue().containsKey(userId)) {
                out.put(app.getKey(), app.getValue().get(userId));
            }
        }
        return out;
    }

    public void setScore(String appId, String userId, int score) {
        scores.computeIfAbsent(appId, k -> new LinkedHashMap<>()).put(userId, score);
    }

    public String newId() {
        return String.valueOf(++lastId);
    }
}
