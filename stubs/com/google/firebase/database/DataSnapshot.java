// Stand-in for the Firebase Realtime Database SDK, which the package registry used by this build
// does not serve: the value of one node at the time of a change.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /**
     * The node's value: a String, Long, Double or Boolean for a leaf, a Map of child keys to values
     * for a node with children, or null when nothing is stored there.
     */
    public Object getValue() {
        return value;
    }

    /** The snapshot of a child (a "/"-separated path is followed down). */
    public DataSnapshot child(String path) {
        return new DataSnapshot(FirebaseDatabase.valueAt(value, FirebaseDatabase.segments(path)));
    }

    /** The snapshots of the direct children, in the order they were written. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Object childValue : ((Map<?, ?>) value).values()) {
                children.add(new DataSnapshot(childValue));
            }
        }
        return children;
    }
}
