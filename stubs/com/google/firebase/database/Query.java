// Part of the Firebase Realtime Database stand-in: a location with an optional ordering, range and
// limit over its children; value listeners fire now and again on every change below it.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {
    final FirebaseDatabase db;
    final List<String> path;
    private String orderBy;
    private String start, end;
    private Integer last;

    Query(FirebaseDatabase db, List<String> path) {
        this.db = db;
        this.path = path;
    }

    private Query with(String orderBy, String start, String end, Integer last) {
        Query q = new Query(db, path);
        q.orderBy = orderBy;
        q.start = start;
        q.end = end;
        q.last = last;
        return q;
    }

    /**
     * A second orderBy call simply replaces the first here; the library throws
     * IllegalArgumentException when orderBy calls are combined.
     */
    public Query orderByChild(String child) {
        return with(child, start, end, last);
    }

    public Query startAt(String value) {
        return with(orderBy, value, end, last);
    }

    public Query endAt(String value) {
        return with(orderBy, start, value, last);
    }

    /**
     * A limit of zero or less is taken without the library's IllegalArgumentException; a limit of
     * zero then yields a snapshot that does not exist.
     */
    public Query limitToLast(int limit) {
        return with(orderBy, start, end, limit);
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(db, path);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.register(new Registration(this, listener, false));
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        db.register(new Registration(this, listener, true));
    }

    public void removeEventListener(ValueEventListener listener) {
        db.unregister(path, listener);
    }

    DataSnapshot snapshot() {
        Object value = db.read(path);
        if (!(value instanceof Map) || (orderBy == null && start == null && end == null && last == null)) {
            return new DataSnapshot(getRef(), value);
        }
        List<Map.Entry<String, Object>> children = new ArrayList<>(((Map<String, Object>) value).entrySet());
        if (orderBy != null) children.sort((a, b) -> compare(sortValue(a), sortValue(b)));
        children.removeIf(e -> {
            Object v = orderBy == null ? e.getKey() : sortValue(e);
            return start != null && compare(v, start) < 0 || end != null && compare(v, end) > 0;
        });
        if (last != null && children.size() > last) children = children.subList(children.size() - last, children.size());
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : children) result.put(e.getKey(), e.getValue());
        return new DataSnapshot(getRef(), result.isEmpty() ? null : result);
    }

    private Object sortValue(Map.Entry<String, Object> child) {
        return child.getValue() instanceof Map ? ((Map<?, ?>) child.getValue()).get(orderBy) : null;
    }

    /** The database's order of values: none, then booleans, numbers, strings, and objects last. */
    private static int compare(Object a, Object b) {
        int ra = rank(a), rb = rank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        if (a instanceof Boolean) return Boolean.compare((Boolean) a, (Boolean) b);
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof String) return ((String) a).compareTo((String) b);
        return 0;
    }

    private static int rank(Object v) {
        return v == null ? 0 : v instanceof Boolean ? 1 : v instanceof Number ? 2 : v instanceof String ? 3 : 4;
    }

    static final class Registration {
        final Query query;
        final ValueEventListener listener;
        final boolean once;
        boolean delivered;
        Object heard;

        Registration(Query query, ValueEventListener listener, boolean once) {
            this.query = query;
            this.listener = listener;
            this.once = once;
        }
    }
}
