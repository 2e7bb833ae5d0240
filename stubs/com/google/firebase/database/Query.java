// Stand-in for Firebase Realtime Database's query: a location, optionally ordered by a child and
// filtered with equalTo, whose listeners Repo serves.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {
    final Repo repo;
    final String[] path;
    private final String orderChild;
    private final boolean hasEqual;
    private final Object equalValue;

    Query(Repo repo, String[] path, String orderChild, boolean hasEqual, Object equalValue) {
        this.repo = repo;
        this.path = path;
        this.orderChild = orderChild;
        this.hasEqual = hasEqual;
        this.equalValue = equalValue;
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(repo, path);
    }

    public Query orderByChild(String childPath) {
        return new Query(repo, path, childPath, hasEqual, equalValue);
    }

    public Query equalTo(String value) {
        return new Query(repo, path, orderChild, true, value);
    }

    public Query equalTo(boolean value) {
        return new Query(repo, path, orderChild, true, value);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        repo.addValueListener(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        repo.addValueListener(this, listener, true);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        repo.addChildListener(this, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        repo.removeListener(this, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        repo.removeListener(this, listener);
    }

    boolean sameLocation(Query other) {
        return repo == other.repo && java.util.Arrays.equals(path, other.path);
    }

    private boolean isPlain() {
        return orderChild == null && !hasEqual;
    }

    /** The value a value listener sees: the node itself, or the query's ordered children. */
    Object view(Object node, LinkedHashMap<String, Object> children) {
        if (isPlain()) return node;
        return children.isEmpty() ? null : children;
    }

    /** The children of node that the query keeps, in the query's order. */
    LinkedHashMap<String, Object> children(Object node) {
        LinkedHashMap<String, Object> out = new LinkedHashMap<>();
        if (!(node instanceof Map)) return out;
        final Map<String, Object> m = (Map<String, Object>) node;
        List<String> keys = new ArrayList<>();
        for (String k : m.keySet()) {
            if (!hasEqual || Repo.compareValues(orderValue(k, m.get(k)), Repo.normalize(equalValue, 0L)) == 0) {
                keys.add(k);
            }
        }
        Collections.sort(keys, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                if (orderChild != null) {
                    int c = Repo.compareValues(orderValue(a, m.get(a)), orderValue(b, m.get(b)));
                    if (c != 0) return c;
                }
                return Repo.KEY_ORDER.compare(a, b);
            }
        });
        for (String k : keys) out.put(k, m.get(k));
        return out;
    }

    private Object orderValue(String key, Object child) {
        if (orderChild == null) return key;
        Object v = child;
        for (String s : Repo.split(orderChild)) {
            v = v instanceof Map ? ((Map<?, ?>) v).get(s) : null;
        }
        return v;
    }
}
