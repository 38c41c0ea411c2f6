// Stand-in for the Firebase Realtime Database SDK, which the package registry used by this build
// does not serve: one node of the in-memory tree, with live value listeners. Change a node with
// FirebaseDatabase.getInstance().getReference("a/b").setValue(value).
package com.google.firebase.database;

import java.util.List;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    /**
     * The listener gets the node's current value first, then its value after every write at, above
     * or below this node, each on the main thread.
     */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(path, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(path, listener);
    }

    /**
     * Stores the value here (a String, Boolean, number, Map or List, nested as needed) and notifies
     * the listeners concerned.
     */
    public void setValue(Object value) {
        database.write(path, value);
    }
}
