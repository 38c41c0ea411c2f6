// Stand-in for the Cloud Firestore SDK, which the package registry used by this build does not
// serve: the handle of a snapshot listener, which stops it.
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
