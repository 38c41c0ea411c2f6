// Stand-in for the Cloud Firestore SDK, which the package registry used by this build does not
// serve: an in-memory document store with live snapshot listeners, seeded with the documents the
// app reads. Change a document with
// FirebaseFirestore.getInstance().collection(c).document(d).update(map).
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps documents in a map keyed "collection/document" and sends each write to the listeners of
 * that exact path, posting copied snapshots to the main thread. getInstance builds and seeds the
 * store once, and reset drops it along with its listeners. Unlike Cloud Firestore, nothing is
 * persisted or synced with a backend, and the store starts with fixed documents rather than empty.
 */
public class FirebaseFirestore {

    /** Address of the local backend that the seed points the app at. */
    private static final String LOCAL_SERVER = "http://127.0.0.1:8080/";

    private static FirebaseFirestore instance;

    private final Map<String, Map<String, Object>> documents = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();

    private static class Listener {
        final String path;
        final EventListener<DocumentSnapshot> eventListener;

        Listener(String path, EventListener<DocumentSnapshot> eventListener) {
            this.path = path;
            this.eventListener = eventListener;
        }
    }

    private FirebaseFirestore() {
        seed();
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    /** Starts over from the seed, without the listeners so far: each test runs as a fresh install. */
    public static synchronized void reset() {
        instance = null;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    synchronized ListenerRegistration listen(String path, EventListener<DocumentSnapshot> eventListener) {
        final Listener listener = new Listener(path, eventListener);
        listeners.add(listener);
        deliver(listener, documents.get(path));
        return new ListenerRegistration() {
            @Override
            public void remove() {
                synchronized (FirebaseFirestore.this) {
                    listeners.remove(listener);
                }
            }
        };
    }

    synchronized void write(String path, Map<String, Object> data) {
        // Unlike Cloud Firestore, where update fails with NOT_FOUND on a missing document and
        // dotted keys are read as nested field paths, this creates the document if needed and
        // stores each key as one literal top-level field.
        Map<String, Object> document = documents.computeIfAbsent(path, p -> new HashMap<>());
        document.putAll(copyFields(data));
        for (Listener listener : new ArrayList<>(listeners)) {
            if (listener.path.equals(path)) {
                deliver(listener, document);
            }
        }
    }

    /**
     * Posts the snapshot to the main thread, as the real callbacks arrive there. A listener removed
     * before the post runs gets nothing.
     */
    private void deliver(final Listener listener, Map<String, Object> document) {
        final DocumentSnapshot snapshot = new DocumentSnapshot(document == null ? null : copyFields(document));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                boolean active;
                synchronized (FirebaseFirestore.this) {
                    active = listeners.contains(listener);
                }
                if (active) {
                    // The error argument is always null here, whereas Cloud Firestore passes a
                    // FirebaseFirestoreException when a listen fails.
                    listener.eventListener.onEvent(snapshot, null);
                }
            }
        });
    }

    /** A deep copy, with whole numbers as Long and decimals as Double, as Firestore stores them. */
    static Map<String, Object> copyFields(Map<?, ?> fields) {
        Map<String, Object> copy = new HashMap<>();
        for (Map.Entry<?, ?> entry : fields.entrySet()) {
            copy.put(String.valueOf(entry.getKey()), copyValue(entry.getValue()));
        }
        return copy;
    }

    private static Object copyValue(Object value) {
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        if (value instanceof Map) {
            return copyFields((Map<?, ?>) value);
        }
        if (value instanceof List) {
            List<Object> copy = new ArrayList<>();
            for (Object item : (List<?>) value) {
                copy.add(copyValue(item));
            }
            return copy;
        }
        return value;
    }

    private static Map<String, Object> fields(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** The documents of collection "briveno" that the app reads, with plain test values. */
    private void seed() {
        documents.put("briveno/appProperties", copyFields(fields(
                "apiURL", LOCAL_SERVER,
                "inviteText", "Join me on the trivia app with my code USERID",
                "dashboardErrorMessage", "The dashboard could not be loaded. Please try again.",
                "quizErrorMessage", "You could not join the contest. Please try again.",
                "disableContestText", "This contest is not open yet.",
                "howItWorks", "Answer the questions to win rewards.",
                "giftCardTicket", "Gift card",
                "videoAlert", "The video is too large.",
                "superFanWinningCount", 3L,
                "videoSize", 50L,
                "videoDuration", 60L,
                "AAK", "test-access-key",
                "ASA", "test-secret-key",
                "NewABN", "test-NewABN",
                "VUP", "test-VUP",
                "VCUP", "test-VCUP",
                "IUP", "test-IUP",
                "ICUP", "test-ICUP",
                "TCUP", "test-TCUP",
                "GUP", "test-GUP",
                "WUP", "test-WUP",
                "ABNFD", "test-bucket",
                "TDL", "test-TDL",
                "GDL", "test-GDL",
                "EIUP", "test-EIUP",
                "FCPIU", "test-FCPIU",
                "FCCI", "test-FCCI",
                "FCCT", "test-FCCT",
                "FCCV", "test-FCCV",
                "FCI", "test-FCI",
                "FCT", "test-FCT",
                "FCV", "test-FCV",
                "FFM", "test-FFM",
                "referFriendText", "<b>Refer a friend</b> and earn reward points.",
                "postAlertMessage", "Your post was sent.",
                "isRewardPoint", true,
                "showTicketTab", true,
                "superFanStarText", "Super fan",
                "blkTxt", "Your account is blocked.",
                "eraserDescription", "The eraser removes one wrong answer.",
                "lifeDescription", "A life lets you stay in after a wrong answer.",
                "noVideoMsg", "No video is available.")));

        documents.put("briveno/dashboardInfoNew", copyFields(fields(
                "tvChannelsArray", Arrays.asList(fields(
                        "id", 1L,
                        "imageUrl", LOCAL_SERVER + "images/channel1.png",
                        "name", "Test channel",
                        "shareText", "Watch the test channel")),
                "fanClubArray", Arrays.asList(fields(
                        "id", 1L,
                        "nom", 10L,
                        "imageUrl", LOCAL_SERVER + "images/fanclub1.png",
                        "name", "Test fan club",
                        "shareText", "Join the test fan club")),
                "grandWinnerExpiryText", "The grand prize closes soon.",
                "nextContestId", 1L,
                "stgApi", LOCAL_SERVER,
                "stgClId", "1",
                "stgLiveTrivia", LOCAL_SERVER + "web/live",
                "saasApi", LOCAL_SERVER,
                "saasClId", "1",
                "saasWeb", LOCAL_SERVER + "web/live",
                "saasWebUpdate", "false",
                "SandW", LOCAL_SERVER + "web/scratch",
                "SandWUpdate", "false",
                "lastSAndW", "",
                "textBaseURL", LOCAL_SERVER + "web/text",
                "textBaseUpdate", "false",
                "lastTextBase", "",
                "videoUrl", LOCAL_SERVER + "video/contest.mp4",
                "isContestStarted", false,
                "isPassRequired", false,
                "superFanText", "Super fan game: play now",
                "badWordsFileURL", LOCAL_SERVER + "badwords.txt",
                "joinButtonLabel", "Join",
                "isFirebaseTracking", false)));

        documents.put("briveno/Updation", copyFields(fields(
                "updated", 0L)));

        documents.put("briveno/Question", copyFields(fields(
                "answer", "")));

        documents.put("briveno/NotificationType", copyFields(fields(
                "1", fields("Type", "Contest reminders"),
                "2", fields("Type", "New products"),
                "3", fields("Type", "Offers"))));
    }
}
