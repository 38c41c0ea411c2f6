// Stand-in for the Firebase Realtime Database SDK, which the package registry used by this build
// does not serve: an in-memory tree of nodes with live value listeners, seeded with the nodes the
// app reads. Change a node with FirebaseDatabase.getInstance().getReference(path).setValue(value).
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    /** The whole tree: nodes with children are LinkedHashMaps of key to value. */
    private final Map<String, Object> root = new LinkedHashMap<>();
    private final List<Listener> listeners = new ArrayList<>();

    private static class Listener {
        final List<String> path;
        final ValueEventListener valueEventListener;

        Listener(List<String> path, ValueEventListener valueEventListener) {
            this.path = path;
            this.valueEventListener = valueEventListener;
        }
    }

    private FirebaseDatabase() {
        seed();
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /** Starts over from the seed, without the listeners so far: each test runs as a fresh install. */
    public static synchronized void reset() {
        instance = null;
    }

    /** A reference to the node at a "/"-separated path from the root. */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, segments(path));
    }

    synchronized void listen(List<String> path, ValueEventListener valueEventListener) {
        Listener listener = new Listener(path, valueEventListener);
        listeners.add(listener);
        deliver(listener);
    }

    synchronized void unlisten(List<String> path, ValueEventListener valueEventListener) {
        Iterator<Listener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            Listener listener = iterator.next();
            if (listener.valueEventListener == valueEventListener && listener.path.equals(path)) {
                iterator.remove();
            }
        }
    }

    @SuppressWarnings("unchecked")
    synchronized void write(List<String> path, Object value) {
        Map<String, Object> parent = root;
        for (String key : path.subList(0, path.size() - 1)) {
            Object child = parent.get(key);
            if (!(child instanceof Map)) {
                child = new LinkedHashMap<String, Object>();
                parent.put(key, child);
            }
            parent = (Map<String, Object>) child;
        }
        parent.put(path.get(path.size() - 1), copyValue(value));
        for (Listener listener : new ArrayList<>(listeners)) {
            if (startsWith(listener.path, path) || startsWith(path, listener.path)) {
                deliver(listener);
            }
        }
    }

    /**
     * Posts the node's value to the main thread, as the real callbacks arrive there. A listener
     * removed before the post runs gets nothing.
     */
    private void deliver(final Listener listener) {
        final DataSnapshot snapshot = new DataSnapshot(copyValue(valueAt(root, listener.path)));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                boolean active;
                synchronized (FirebaseDatabase.this) {
                    active = listeners.contains(listener);
                }
                if (active) {
                    listener.valueEventListener.onDataChange(snapshot);
                }
            }
        });
    }

    static List<String> segments(String path) {
        List<String> segments = new ArrayList<>();
        for (String segment : path.split("/")) {
            if (segment.length() > 0) {
                segments.add(segment);
            }
        }
        return segments;
    }

    static Object valueAt(Object node, List<String> path) {
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    private static boolean startsWith(List<String> path, List<String> prefix) {
        return path.size() >= prefix.size() && path.subList(0, prefix.size()).equals(prefix);
    }

    /**
     * A deep copy as the database stores values: whole numbers as Long, decimals as Double, a List
     * as children keyed "0", "1", ..., null entries and empty nodes dropped.
     */
    private static Object copyValue(Object value) {
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        if (value instanceof List) {
            Map<String, Object> children = new LinkedHashMap<>();
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                children.put(String.valueOf(i), list.get(i));
            }
            return copyValue(children);
        }
        if (value instanceof Map) {
            Map<String, Object> children = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = copyValue(entry.getValue());
                if (child != null) {
                    children.put(String.valueOf(entry.getKey()), child);
                }
            }
            return children.isEmpty() ? null : children;
        }
        return value;
    }

    private static Map<String, Object> node(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** The nodes that the app reads, with plain test values. */
    private void seed() {
        write(segments("appSettings"), node("isChat", false));
        write(segments("CountryCodeNode"), Arrays.asList(
                node("countryCode", "+1", "countryName", "United States"),
                node("countryCode", "+44", "countryName", "United Kingdom"),
                node("countryCode", "+61", "countryName", "Australia"),
                node("countryCode", "+91", "countryName", "India"),
                node("countryCode", "+1", "countryName", "Canada")));
    }
}
