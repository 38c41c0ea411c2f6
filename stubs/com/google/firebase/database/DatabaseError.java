// Stand-in for the Firebase Realtime Database SDK, which the package registry used by this build
// does not serve: the error type of onCancelled. The in-memory tree never fails, so none is ever
// delivered.
package com.google.firebase.database;

public class DatabaseError {
}
