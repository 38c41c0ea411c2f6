// Stand-in for the Cloud Firestore SDK, which the package registry used by this build does not
// serve: the state of one document at the time of a change.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {

    private final Map<String, Object> data;

    DocumentSnapshot(Map<String, Object> data) {
        this.data = data;
    }

    /**
     * The document's fields (nested maps and lists as Map and List, whole numbers as Long), or null
     * when the document does not exist.
     */
    public Map<String, Object> getData() {
        return data == null ? null : FirebaseFirestore.copyFields(data);
    }
}
