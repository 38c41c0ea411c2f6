/*
 * Shows the notification types stored in a Firestore document and refreshes them live. Each
 * snapshot event rebuilds the string list from the document's numbered entries and installs a new
 * NotificationAdapter on the RecyclerView. The snapshot listener is tied to this activity.
 * onDestroy separately detaches a Realtime Database listener, but only when both of its fields are
 * set.
 */
package com.briveno.Views;

import Adapter.NotificationAdapter;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.briveno.R;

import java.util.ArrayList;

import javax.annotation.Nullable;

import org.json.JSONObject;

import utils.Global;

public class NotificationActivity extends AppCompatActivity {
    private RecyclerView rv_noti;
    private RecyclerView.LayoutManager layoutManager;
    private ArrayList<String> notiInfoArray;
    /**
     * Together with valueEventListener, this is checked in onDestroy: the listener is removed only
     * when both fields are non-null.
     */
    private DatabaseReference mReference_NotiInfo;
    private ValueEventListener valueEventListener;
    private DocumentReference docReference_NotiInfo;
    private TextView ph_levels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
        }

        findViewById(R.id.close_tv_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        rv_noti=(RecyclerView)findViewById(R.id.my_recycler_view);
        ph_levels=(TextView)findViewById(R.id.ph_levels);
        ph_levels.setTypeface(Global.setTypefaceGlorySemiBold(this));
        layoutManager = new LinearLayoutManager(this);
        rv_noti.setLayoutManager(layoutManager);
        // Tells the RecyclerView that its own size does not change with the adapter's contents, so
        // it can skip re-measuring on updates.
        rv_noti.setHasFixedSize(true);

        getFirestoreListing();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Any exception while detaching is caught and printed, so it cannot interrupt
            // destruction.
            if (mReference_NotiInfo != null && valueEventListener != null) {
                mReference_NotiInfo.removeEventListener(valueEventListener);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void getFirestoreListing(){
        // Reads the document "NotificationType" in the collection "briveno".
        docReference_NotiInfo = FirebaseFirestore.getInstance().collection("briveno").document("NotificationType");

        // Passing the activity scopes the listener to it: Firestore removes the listener when the
        // activity stops, so no manual removal is needed.
        docReference_NotiInfo.addSnapshotListener(this, new EventListener<DocumentSnapshot>() {
            @Override
            public void onEvent(@Nullable DocumentSnapshot documentSnapshot, @Nullable FirebaseFirestoreException e) {
                // On a listener error the event is dropped, and the list already on screen stays.
                if (e != null) {
                    return;
                }

                // Any exception from here on, including one caused by a missing snapshot, is
                // caught and printed, and the previous adapter stays in place.
                try {
                    notiInfoArray = new ArrayList<>();
                    JSONObject response = new JSONObject(documentSnapshot != null ? documentSnapshot.getData() : null);
                    Log.e("messg", ">>>>>" + response.toString());
                    // Entries are keyed "1", "2", ... in display order
                    for (int i = 1; i <= response.length(); i++) {
                        JSONObject entry = response.getJSONObject("" + i);
                        Log.e("messg", ">>>>>" + entry.toString());
                        // A missing "Type" adds "" rather than failing.
                        notiInfoArray.add(entry.optString("Type"));
                    }
                    // A new adapter is built for every snapshot, so each change replaces the whole
                    // list.
                    NotificationAdapter adapter = new NotificationAdapter(NotificationActivity.this, notiInfoArray);
                    rv_noti.setAdapter(adapter);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }

        });
    }
}
