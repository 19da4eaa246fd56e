// Stand-in for the Firebase Realtime Database client (com.google.firebase.database), which no registry
// serves here: one JSON tree kept in memory in this process, with the listeners, queries and object
// mapping that the app calls. It can start from a JSON file (load).
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {
    /** Orders keys as the database does: integer-like keys first, numerically, then the rest as text. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Long x = asInteger(a), y = asInteger(b);
        if (x != null && y != null) return Long.compare(x, y);
        if (x != null) return -1;
        if (y != null) return 1;
        return a.compareTo(b);
    };

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private TreeMap<String, Object> root = new TreeMap<>(KEY_ORDER);
    private final List<Query.Registration> registrations = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<>());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    /** Starts the database afresh from the JSON file's object. */
    public void load(Path json) throws IOException, JSONException {
        load(new String(Files.readAllBytes(json), StandardCharsets.UTF_8));
    }

    /** Starts the database afresh from this JSON object's text: no listener carries over. */
    public synchronized void load(String json) throws JSONException {
        Object tree = fromJson(new JSONObject(json));
        root = tree instanceof TreeMap ? castTree(tree) : new TreeMap<>(KEY_ORDER);
        registrations.clear();
    }

    static Long asInteger(String key) {
        // Keys of up to 18 digits count as integers here; the library sorts numerically only keys
        // that parse as 32-bit integers, so "9999999999" sorts before "a" here but among text keys
        // there.
        if (key.isEmpty() || key.length() > 18 || !key.matches("-?[0-9]+")) return null;
        return Long.parseLong(key);
    }

    @SuppressWarnings("unchecked")
    private static TreeMap<String, Object> castTree(Object o) {
        return (TreeMap<String, Object>) o;
    }

    private static Object fromJson(Object json) throws JSONException {
        if (json instanceof JSONObject) {
            JSONObject o = (JSONObject) json;
            TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                Object v = fromJson(o.get(k));
                if (v != null) map.put(k, v);
            }
            return map.isEmpty() ? null : map;
        }
        if (json instanceof JSONArray) {
            JSONArray a = (JSONArray) json;
            TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
            for (int i = 0; i < a.length(); i++) {
                Object v = fromJson(a.get(i));
                if (v != null) map.put(String.valueOf(i), v);
            }
            return map.isEmpty() ? null : map;
        }
        if (json == JSONObject.NULL) return null;
        return Values.normalise(json);
    }

    synchronized Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return Values.copy(node);
    }

    /** Writes value (already in tree form, or null to remove) at path, pruning emptied parents. */
    synchronized void write(List<String> path, Object value) {
        if (path.isEmpty()) {
            // A scalar written at the root leaves an empty tree here, where the library stores the
            // scalar itself at the root.
            root = value instanceof TreeMap ? castTree(value) : new TreeMap<>(KEY_ORDER);
        } else {
            List<TreeMap<String, Object>> parents = new ArrayList<>();
            TreeMap<String, Object> node = root;
            for (String key : path.subList(0, path.size() - 1)) {
                parents.add(node);
                Object next = node.get(key);
                if (!(next instanceof TreeMap)) {
                    if (value == null) return;
                    next = new TreeMap<String, Object>(KEY_ORDER);
                    node.put(key, next);
                }
                node = castTree(next);
            }
            parents.add(node);
            String last = path.get(path.size() - 1);
            if (value == null) node.remove(last);
            else node.put(last, value);
            for (int i = parents.size() - 1; i > 0 && parents.get(i).isEmpty(); i--) {
                parents.get(i - 1).remove(path.get(i - 1));
            }
        }
        changed();
    }

    synchronized void register(Query.Registration registration) {
        registrations.add(registration);
        deliver(registration);
    }

    synchronized void unregister(List<String> path, ValueEventListener listener) {
        registrations.removeIf(r -> r.listener == listener && r.query.path.equals(path));
    }

    void post(Runnable r) {
        main.post(r);
    }

    /** Tells each listener whose data differs from what it last heard, on the main thread. */
    private void changed() {
        for (Query.Registration r : new ArrayList<>(registrations)) deliver(r);
    }

    private void deliver(Query.Registration r) {
        DataSnapshot snapshot = r.query.snapshot();
        if (r.delivered && Objects.equals(r.heard, snapshot.value)) return;
        r.delivered = true;
        r.heard = snapshot.value;
        if (r.once) registrations.remove(r);
        main.post(() -> {
            if (r.once || registrations.contains(r)) r.listener.onDataChange(snapshot);
        });
    }

    static List<String> split(String path) {
        List<String> parts = new ArrayList<>();
        for (String p : path.split("/")) if (!p.isEmpty()) parts.add(p);
        return parts;
    }

    static List<String> join(List<String> path, String child) {
        List<String> parts = new ArrayList<>(path);
        parts.addAll(split(child));
        return parts;
    }
}
