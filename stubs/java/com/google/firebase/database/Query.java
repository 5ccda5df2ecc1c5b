// Stand-in for Firebase Realtime Database: a location, optionally ordered by a child, filtered and limited.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {
    final FirebaseDatabase db;
    final List<String> path;
    final String orderByChild;
    final Object equalTo;
    final boolean filtered;
    final int limitToFirst;

    Query(FirebaseDatabase db, List<String> path, String orderByChild, boolean filtered, Object equalTo, int limitToFirst) {
        this.db = db;
        this.path = path;
        this.orderByChild = orderByChild;
        this.filtered = filtered;
        this.equalTo = equalTo;
        this.limitToFirst = limitToFirst;
    }

    /**
     * Any earlier ordering is replaced silently here, whereas Firebase throws when a query is
     * given a second orderBy.
     */
    public Query orderByChild(String childKey) {
        return new Query(db, path, childKey, filtered, equalTo, limitToFirst);
    }

    public Query equalTo(String value) {
        return new Query(db, path, orderByChild, true, value, limitToFirst);
    }

    /**
     * A limit of zero or below is accepted here and acts as no limit, whereas Firebase rejects any
     * limit that is not positive.
     */
    public Query limitToFirst(int limit) {
        if (limitToFirst > 0) {
            throw new IllegalArgumentException("Can't call limitToLast on query with previously set limit!");
        }
        return new Query(db, path, orderByChild, filtered, equalTo, limit);
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(db, path);
    }

    public void addValueEventListener(ValueEventListener listener) {
        db.listen(this, listener, false);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        db.listen(this, listener, true);
    }

    public void removeEventListener(ValueEventListener listener) {
        db.unlisten(listener);
    }

    DataSnapshot evaluate() {
        Object node = db.read(path);
        if (orderByChild == null && !filtered && limitToFirst == 0) {
            return new DataSnapshot(getRef(), node);
        }
        if (!(node instanceof Map)) {
            return new DataSnapshot(getRef(), null);
        }
        List<Map.Entry<String, Object>> children = new ArrayList<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
            Object sortValue = sortValue(e.getValue());
            if (!filtered || (sortValue != null && sortValue.equals(equalTo))) {
                children.add(new java.util.AbstractMap.SimpleEntry<>(String.valueOf(e.getKey()), e.getValue()));
            }
        }
        if (orderByChild != null) {
            children.sort((x, y) -> {
                int byValue = rank(sortValue(x.getValue())) - rank(sortValue(y.getValue()));
                // Values of equal rank but of different classes, such as a Long and a Double, fall
                // back to key order here, whereas Firebase compares numbers by their value.
                if (byValue == 0 && sortValue(x.getValue()) instanceof Comparable
                        && sortValue(x.getValue()).getClass() == sortValue(y.getValue()).getClass()) {
                    @SuppressWarnings("unchecked")
                    Comparable<Object> cx = (Comparable<Object>) sortValue(x.getValue());
                    byValue = cx.compareTo(sortValue(y.getValue()));
                }
                return byValue != 0 ? byValue : FirebaseDatabase.KEY_ORDER.compare(x.getKey(), y.getKey());
            });
        }
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> child : children) {
            if (limitToFirst > 0 && result.size() == limitToFirst) break;
            result.put(child.getKey(), child.getValue());
        }
        return new DataSnapshot(getRef(), result.isEmpty() ? null : result);
    }

    private Object sortValue(Object child) {
        if (orderByChild == null) {
            return child;
        }
        return child instanceof Map ? ((Map<?, ?>) child).get(orderByChild) : null;
    }

    /** Firebase's order of value types: null, false, true, numbers, strings, objects. */
    private static int rank(Object v) {
        if (v == null) return 0;
        if (Boolean.FALSE.equals(v)) return 1;
        if (Boolean.TRUE.equals(v)) return 2;
        if (v instanceof Number) return 3;
        if (v instanceof String) return 4;
        return 5;
    }
}
