// Stand-in for the Cloud Firestore SDK, which the package registry used by this build does not
// serve: the error type of a snapshot listener. The in-memory store never fails, so none is ever
// delivered.
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {
}
