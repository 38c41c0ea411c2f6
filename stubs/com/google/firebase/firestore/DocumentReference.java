// Stand-in for the Cloud Firestore SDK, which the package registry used by this build does not
// serve: one document of the in-memory store, with live snapshot listeners.
package com.google.firebase.firestore;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Map;

public class DocumentReference {

    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    /**
     * The listener gets the document's current state first, then every later write, each on the
     * main thread.
     */
    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        return firestore.listen(path, listener);
    }

    /**
     * Like addSnapshotListener(listener), but the listener is removed when the activity stops.
     */
    public ListenerRegistration addSnapshotListener(final Activity activity, EventListener<DocumentSnapshot> listener) {
        final ListenerRegistration registration = firestore.listen(path, listener);
        final Application application = activity.getApplication();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStopped(Activity stopped) {
                if (stopped == activity) {
                    registration.remove();
                    application.unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
            }
        });
        return registration;
    }

    /**
     * Writes these top-level fields into the document, keeping its other fields, and notifies its
     * listeners.
     */
    public void update(Map<String, Object> data) {
        firestore.write(path, data);
    }
}
