/*
 * Lists the ticket types passed in the intent and downloads a chosen one from an S3 bucket to a
 * local file, using the AWS TransferUtility. onCreate gets the DownloadManager, sets a permit-all
 * StrictMode thread policy and asks for storage write permission, then builds the list. The
 * adapter receives the DownloadManager and this activity as its listener, and calls
 * onClickAtOKButton with the target directory, event name and file type. A static instance, set in
 * init and returned by getInstance, gives access to this activity and its showHidePbar. Transfer
 * progress and results are only written to the log.
 */
package com.briveno;

import Adapter.DownloadableTicketAdapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import utils.Global;

/**
 * This activity will display ticket type list, While user click on any ticket type it will be downloaded.
 */
public class DownloadableTicketTypes extends AppCompatActivity implements DownloadableTicketAdapter.ListAdapterListener {

    private ProgressBar pBar;
    public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
    private ProgressDialog mProgressDialog;
    /**
     * TAG is the runtime class's simple name and prefixes every Log call below.
     */
    private String TAG = getClass().getSimpleName(), trxType = "";

    String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    TransferObserver observer;
    @SuppressLint("StaticFieldLeak")
    public static DownloadableTicketTypes instance;
    DownloadManager dManager;

    public static DownloadableTicketTypes getInstance() {
        return instance;
    }

    /**
     * ACTIVITY SECTION
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_downloadable_ticket_types);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
        }
        dManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // permitAll turns off StrictMode detection for disk and network operations on the main
        // thread for the rest of the process.
        StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(threadPolicy);
        // requestPermissions is asynchronous, so init runs right away, whether or not the user
        // later grants the permission.
        checkPermissions();
        init();
    }

    /**
     * If permission request granted it will return true otherwise it will ask again
     */
    private boolean checkPermissions() {
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();
        // Collects each listed permission that is not yet granted; here that is only
        // WRITE_EXTERNAL_STORAGE.
        for (String p : permissions) {
            result = ContextCompat.checkSelfPermission(getApplicationContext(), p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            // Returns false before the user answers. The answer arrives in
            // onRequestPermissionsResult with request code 123.
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_CODE_ASK_PERMISSIONS);
            return false;
        }
        return true;
    }


    //Checking permission result
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_ASK_PERMISSIONS) {
            if (grantResults.length > 0) {
                // Only the first result is read, matching the single permission requested.
                int grantResult = grantResults[0];
            }
        }
    }

    /**
     * Inflating XML file to java file
     */
    @SuppressLint("SetTextI18n")
    private void init() {
        instance = this;
        pBar = findViewById(R.id.pBar);
        ListView lv_ticket_type_list = findViewById(R.id.lv_download_types);
        TextView tv_header_name = findViewById(R.id.ph_levels);
        tv_header_name.setTypeface(Global.setTypefaceGlorySemiBold(this));

        tv_header_name.setText("Download");
        // The "myTicketlist" extra must be a Serializable ArrayList. If it is missing, size()
        // throws. An empty list shows the alert instead of setting an adapter.
        ArrayList myTicketList = (ArrayList) getIntent().getSerializableExtra("myTicketlist");
        if (myTicketList.size() > 0) {
            lv_ticket_type_list.setAdapter(new DownloadableTicketAdapter(this, myTicketList, this, dManager));
        } else {
            Global.alertDialog(this, "No ticket type found", 1, "");
        }

        //Close Button
        findViewById(R.id.close_tv_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // The slide animation is applied as the activity finishes.
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            }
        });
    }

    /**
     * This method will start downloading ticket from s3 bucket on after click the ticket type as OK
     */
    @Override
    public void onClickAtOKButton(String dirPath, String eventName, String fileType) {
        // A new S3 client is built on every confirmation, with the two Global values as access key
        // and secret key, and pointed at Global.S3_ENDPOINT.
        BasicAWSCredentials awsCredentials = new BasicAWSCredentials(Global.AAK, Global.ASA);

        AmazonS3Client s3 = new AmazonS3Client(awsCredentials);
        s3.setEndpoint(Global.S3_ENDPOINT);

        // TransferUtility takes this activity as its context for running the transfer.
        TransferUtility transferUtility = new TransferUtility(s3, this);
        Calendar c = Calendar.getInstance();
        c.getTimeZone();

        // For dirPath "/d", eventName "a" and fileType "pdf", the local file is /d/a.pdf.
        File logFile = new File(dirPath, eventName + "." + fileType);
        File f = null;
        try {
            f = new File(dirPath, eventName + "." + fileType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The object key is the file's name. With the example above, the key is "a.pdf",
            // saved to /d/a.pdf.
            observer = transferUtility.download("rtfnlblog", eventName + "." + fileType, logFile);
        } catch (Exception e) {
            // If starting the download throws, a failure dialog is shown and the method returns
            // before a listener is attached, so observer keeps its previous value.
            Global.alertDialog(this, getString(R.string.str_request_failed), 1, "");
            return;
        }
        // The listener is attached after download() has started, so a state change that happens
        // first is not delivered to it.
        observer.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                // Reads the observer's current state rather than the state argument.
                if (observer.getState().equals(TransferState.COMPLETED)) {
                    Log.e(TAG, "file upload successfully " + "onStateChanged..............");
                } else {
                    Log.e(TAG, "file upload un=s=uccessfully " + "onStateChanged..............");
                }
            }

            @Override
            public void onProgressChanged(int id, long current, long total) {
                // Logs the total byte count, not the current one, on every progress callback.
                Log.e(TAG, "onProgressChanged ::::: :: = " + total);
            }

            @Override
            public void onError(int id, Exception ex) {
                Log.e(TAG, "onError ::::: :: = " + ex);
            }


        });

    }

    /**
     * Show and Hide Progressbar
     */
    public void showHidePbar(boolean show) {
        // GONE removes the bar from the layout entirely, rather than leaving an empty space as
        // INVISIBLE would.
        if (show) {
            pBar.setVisibility(View.VISIBLE);
        } else {
            pBar.setVisibility(View.GONE);
        }
    }
}
