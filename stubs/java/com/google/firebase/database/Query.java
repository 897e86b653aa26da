// Stand-in for Firebase Realtime Database's Query (the library is not served here): a location with
// optional key order, end key and last-n limit, read from the in-memory tree of FirebaseDatabase.
package com.google.firebase.database;

import java.util.List;
import java.util.NavigableMap;
import java.util.Objects;
import java.util.TreeMap;

public class Query {
    final FirebaseDatabase database;
    final String path;
    private final boolean orderByKey;
    private final String endAt;
    private final int limitToLast;

    Query(FirebaseDatabase database, String path, boolean orderByKey, String endAt, int limitToLast) {
        this.database = database;
        this.path = path;
        this.orderByKey = orderByKey;
        this.endAt = endAt;
        this.limitToLast = limitToLast;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.addListener(this, listener, true);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.addListener(this, listener, false);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(this, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        database.removeListener(this, listener);
    }

    /** Children are always kept in key order; this only marks the query as key-ordered. */
    public Query orderByKey() {
        return new Query(database, path, true, endAt, limitToLast);
    }

    public Query endAt(String key) {
        return new Query(database, path, orderByKey, key, limitToLast);
    }

    public Query limitToLast(int limit) {
        if (limit <= 0) {
            throw new IllegalArgumentException("Limit must be a positive integer");
        }
        return new Query(database, path, orderByKey, endAt, limit);
    }

    String key() {
        List<String> segments = FirebaseDatabase.segments(path);
        return segments.isEmpty() ? null : segments.get(segments.size() - 1);
    }

    /** What this query sees of the tree: the node at its location, cut down to its key range and limit. */
    @SuppressWarnings("unchecked")
    Object view(Object root) {
        Object node = FirebaseDatabase.get(root, FirebaseDatabase.segments(path));
        if (isDefault()) {
            return node;
        }
        if (!(node instanceof TreeMap)) {
            return null;
        }
        NavigableMap<String, Object> children = (TreeMap<String, Object>) node;
        if (endAt != null) {
            children = children.headMap(endAt, true);
        }
        TreeMap<String, Object> result = new TreeMap<>(FirebaseDatabase.KEY_ORDER);
        for (String key : children.descendingKeySet()) {
            if (limitToLast > 0 && result.size() == limitToLast) {
                break;
            }
            result.put(key, children.get(key));
        }
        return result.isEmpty() ? null : result;
    }

    /** A plain location removes the listener from every query at it; a query only from the same query. */
    boolean removes(Query registered) {
        return path.equals(registered.path) && (isDefault() || (orderByKey == registered.orderByKey
                && Objects.equals(endAt, registered.endAt) && limitToLast == registered.limitToLast));
    }

    private boolean isDefault() {
        return !orderByKey && endAt == null && limitToLast <= 0;
    }
}
