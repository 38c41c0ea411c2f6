// Stand-in for the Cloud Firestore SDK, which the package registry used by this build does not
// serve: a snapshot listener, as the app's code implements it.
package com.google.firebase.firestore;

public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}
