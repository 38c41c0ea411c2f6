// Stand-in for the Firebase Realtime Database SDK, which the package registry used by this build
// does not serve: a value listener, as the app's code implements it.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
