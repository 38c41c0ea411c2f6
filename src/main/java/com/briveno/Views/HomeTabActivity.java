/*
 * Runs the app's main tabbed screen: five tabs, each backed by a fragment stack in mNavController
 * whose roots come from getRootFragment, with tab presses routed through switchTab and a login
 * prompt for tabs 1 and 4 when no session is logged in. onCreate calls initView once, which builds
 * the navigator, adds the tabs, asks TabLayoutUtils to disable them, starts a background
 * store-version check and registers Firestore snapshot listeners. The appProperties listener
 * copies remote configuration into Global fields and only then enables the tabs. The Updation
 * listener ignores its first snapshot and afterwards calls getDashBoardData, a Volley POST whose
 * success branch saves user figures in SessionManager and pushes them into whichever fragment
 * singletons exist. When the launching Intent carries an EXTRA_ACTIVITY_LOG extra, a device and
 * error report is written to a file and uploaded through TransferUtility.
 */
package com.briveno.Views;

import Fragments.BaseFragment;
import Fragments.BuyProductFragment;
import Fragments.DashboardContestsFragment;
import Fragments.MyOrderFragment;
import Fragments.MyProfileFragment;
import Fragments.TriviaHallOfFameFragment;

import Model.CountryModel;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.briveno.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

import utils.FragmentHistory;
import utils.Global;
import utils.SessionManager;
import utils.TabLayoutUtils;

/**
 * The home screen holds five tabs, each with its own fragment stack in FragNavController. It also
 * listens to the Firestore documents Question, dashboardInfoNew, Updation and appProperties in the
 * "briveno" collection.
 */
@SuppressWarnings("ALL")
public class HomeTabActivity extends AppCompatActivity implements
        BaseFragment.FragmentNavigation,
        FragNavController.TransactionListener, FragNavController.RootFragmentListener
{
    private String TAG = getClass().getSimpleName();
    /**
     * Static handle set in initView and read through getInstance, both here and from other
     * classes, so they can reach this activity without a Context chain.
     */
    @SuppressLint("StaticFieldLeak")
    public static HomeTabActivity instance;
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private FragmentHistory fragmentHistory;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * Holds the five per-tab fragment stacks; every tab switch, push, pop and stack clear in this
     * class goes through it, so it must be built before setupTabIcons calls switchTab.
     */
    private FragNavController mNavController;
    /**
     * Firestore delivers an initial snapshot as soon as a listener registers; this flag lets the
     * Updation listener swallow that first one so the dashboard is refetched only on later
     * changes.
     */
    private Boolean firstFirebaseRunDashBoard = true;
    /**
     * Socket timeout in milliseconds (90 seconds) handed to the dashboard request's
     * DefaultRetryPolicy.
     */
    private int MY_SOCKET_TIMEOUT_MS = 90000;
    /**
     * Copies of the dashboard response fields; they keep these defaults until a response with sts
     * equal to 1 arrives.
     */
    private String uId = "", email = "", phone = "",sfcCount = "0",qLive ="",rtfPoints="" ;
    /**
     * rewardDollars starts at "0" and is overwritten by the formatted cReward on each successful
     * dashboard response.
     */
    private String imgU="", cReward="", customerId = "", cartCount ="" , rewardDollars = "0", mw="";
    ProgressBar pbarHome;
    /**
     * Passed to the updateRewardDollar methods of the dashboard, profile and order fragments after
     * each successful dashboard response.
     */
    private boolean hRwds = false;
    private SessionManager sessionManager;
    /**
     * Turns true on the first dashboard response with sts equal to 1 and is not set back to false
     * by this class; getDashBoardInfoResponse exposes it.
     */
    private boolean apiResponse = false;
    ImageView footerProfilePic;
    /**
     * Kept in a field so the button listeners created in alertDialog can dismiss it; each call to
     * alertDialog replaces the previous dialog.
     */
    private Dialog dialog_new =null;
    /**
     * Index of the tab last touched; setupTabIcons starts it at 2 and the tab callbacks and the
     * my* navigation methods update it.
     */
    private int selected_position = 0;
    @SuppressLint("SimpleDateFormat")
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    Date cur_Date;
    /**
     * Mirrors the customer's isBlkd flag and is copied into Global.isBlkd so other screens can
     * read it.
     */
    private boolean isBlkd = false;
    String[] TABS;
    /**
     * Titles are indexed like the tabs; only index 0 has text.
     */
    private String[] tabTitles = new String[]{Html.fromHtml("<b>RTF TV</b>") +
            "\n" +
            "Watch" +
            "\n" +
            "& Win", "", "", "", ""};

    /**
     * Icons indexed by tab position and read by getTabView; setupTabIcons asks for positions 0
     * through 4, so the array needs at least five entries.
     */
    private final int[] mTabIconsSelected = {
            R.drawable.rtf_tv_selector,R.drawable.rtf_ticket_selector,R.drawable.rtf_dasboard_selector,
            R.drawable.rtf_hof_selector,
            R.drawable.blue_circle_quiz};

    private DocumentReference docReference_question,docReference_appProperties,
            docReference_CountryCode,docReferenceUpdation;
    /**
     * Firestore registrations; removing one stops its listener, which onPause does for the
     * Question listener and onDestroy does for the others.
     */
    private ListenerRegistration registration_question, registration_dashboardInfo,
            registration_updation, registration_appProperties;
    /**
     * Realtime Database references; onPause and onDestroy remove a listener only when both the
     * reference and the matching listener are non-null.
     */
    private DatabaseReference mReference, mReferenceUpdation, mReference_appProperties,
            mReference_countryCode;
    private ValueEventListener valueEventListener, valueEventListenerUpdation,
            valueEventListener_appProperties, valueEventListener_countryCode;

    /**
     * Request code 123, matched in onRequestPermissionsResult to tell this class's storage request
     * from fragment requests.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    /**
     * The permissions checkPermissions tests; onRequestPermissionsResult only inspects the first
     * grant result, which covers this one-entry list.
     */
    String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Observer of the most recent log upload; the transfer listener reads its state to decide when
     * to delete the local file.
     */
    TransferObserver observer;
    private File txtFile;
    FileOutputStream fos;
    OutputStreamWriter outputStreamWriter;
    /**
     * Cache for the report text: once built it is returned as is by getAllErrorDetailsFromIntent
     * for the rest of this activity instance.
     */
    private String strCurrentErrorLog;
    public static ArrayList<CountryModel> arrCountryCode;
    /**
     * Last videoUrl read from the dashboardInfoNew document; also saved to the session.
     */
    private String videoSourceUrl ="";
    private Boolean isContestStarted = false;

    /**
     * Returns the static instance, which is null until the first initView has run.
     */
    public static HomeTabActivity getInstance() {
        return instance;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume checks which screen asked for login. Once the user has logged in, the
        // tickets or profile tab that asked is opened, once: the profile tab's own onResume
        // clears its key after running what the guest tapped there.
        boolean post_Message = true;
        // Registering here pairs with the removal in onPause, so at most one Question listener is
        // attached while the screen is visible.
        getStartQuizStatusFromFirebase();
        // sessionManager is assigned in initView during onCreate, which runs before any onResume,
        // so this call has a session object to read.
        Log.e("screenName>>",">>>"+sessionManager.getLoginScreenKey());
        if(sessionManager!=null && sessionManager.isLoggedIn()){
            // The key names the screen whose login prompt the user answered; it was passed to
            // Global.alertLogin by the tab listener in setupTabIcons.
            if(sessionManager.getLoginScreenKey().equalsIgnoreCase("MYProfileFragment")) {
                myProfile();
            }else if(sessionManager.getLoginScreenKey().equalsIgnoreCase("MYOrderFragment")){
                myTickets();
                sessionManager.removeLoginPref();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The Question listener is added again by the next onResume.
        if (registration_question != null)
            registration_question.remove();
        // The same listener pair is removed again in onDestroy; the null checks make both calls
        // harmless when nothing was attached.
        if (mReference != null) {
            if (valueEventListener != null)
                mReference.removeEventListener(valueEventListener);
        }
        if (mReferenceUpdation != null) {
            if (valueEventListenerUpdation != null)
                mReferenceUpdation.removeEventListener(valueEventListenerUpdation);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the listeners still attached; the Question listener has already been removed by
        // onPause, which runs before onDestroy.
        super.onDestroy();
        if (mReference != null) {
            if (valueEventListener != null)
                mReference.removeEventListener(valueEventListener);
        }
        if (mReferenceUpdation != null) {
            if (valueEventListenerUpdation != null)
                mReferenceUpdation.removeEventListener(valueEventListenerUpdation);
        }
        if (mReference_appProperties != null)
            mReference_appProperties.removeEventListener(valueEventListener_appProperties);
        if (registration_dashboardInfo != null)
            registration_dashboardInfo.remove();
        if (registration_updation != null)
            registration_updation.remove();
        if (registration_appProperties != null)
            registration_appProperties.remove();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_tab);
        // setStatusBarColor is available from API 21 and only takes effect when
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, hence the version check and the flag before
        // the colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //set color
            window.setStatusBarColor(Color.WHITE);
        }
        // Passing the saved state lets FragNavController rebuild the tab stacks that
        // onSaveInstanceState stored.
        initView(savedInstanceState);
    }

    /**
     * Collects every permission in permissions that is not yet granted and requests them together;
     * it returns false while a request is pending, and the outcome arrives later in
     * onRequestPermissionsResult with code 123.
     */
    private boolean checkPermissions() {
        int result;
        List<String> arrayList = new ArrayList<>();
        for (String p:permissions) {
            result = ContextCompat.checkSelfPermission(getApplicationContext(), p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                arrayList.add(p);
            }
        }
        if (!arrayList.isEmpty()) {
            ActivityCompat.requestPermissions(this, arrayList.toArray(new String[arrayList.size()]),REQUEST_CODE_ASK_PERMISSIONS);
            return false;
        }
        return true;
    }

    /**
     * Writes the report from getAllErrorDetailsFromIntent to a text file and uploads it to S3 with
     * the credentials in Global.AAK and Global.ASA, which the appProperties listener fills, so
     * this must run after that listener has copied them; the callers here invoke it from inside
     * that listener or after the storage permission is granted.
     */
    public void uploadFile()
    {
        BasicAWSCredentials credentials = new BasicAWSCredentials(Global.AAK, Global.ASA);
        AmazonS3Client s3Client = new AmazonS3Client(credentials);
        s3Client.setEndpoint(Global.S3_ENDPOINT);
        TransferUtility transferUtility = new TransferUtility(s3Client, HomeTabActivity.this);
        Calendar cal = Calendar.getInstance();
        // Get the current time zone and display the current date and time.
        TimeZone tz = cal.getTimeZone();
        Date currTime = cal.getTime();
        SimpleDateFormat timeFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);
        timeFormat.setTimeZone(TimeZone.getTimeZone(String.valueOf(tz)));
        // File names combine the trivia user id and the current epoch milliseconds, so a user id
        // of 42 at millisecond 1234 gives 42_1234.txt, keeping repeated uploads from one user
        // apart.
        String uniqueId = sessionManager.getTriviaUserId() + "_" + currTime.getTime() ;
        String fileName = uniqueId + ".txt";
        // The file sits in RTF/log under the external storage root, which needs the
        // WRITE_EXTERNAL_STORAGE permission requested by checkPermissions.
        File dir = new File(Environment.getExternalStorageDirectory() + "/RTF");
        File subDir = new File(dir + "/log");
        File newFile = new File(subDir,fileName);
        // A failed create is only printed; the method carries on to the write and the upload.
        try {
            newFile.createNewFile();
        }catch (IOException e){
            e.printStackTrace();
        }
        if (!dir.exists())
        {
            dir.mkdir();
        }
        if (!subDir.exists())
        {
            subDir.mkdir();
        }
        // Reuses the cached report, so the same text is written on every call for this activity
        // instance.
        String log = getAllErrorDetailsFromIntent(HomeTabActivity.this,getIntent());
        try {
            // The report is written as bytes in the platform default charset, replacing any
            // earlier content of the file.
            FileOutputStream fos = new FileOutputStream(newFile);
            fos.write(log.getBytes());
            fos.close();
        }catch (IOException e){
            e.printStackTrace();
        }
        File file = new File(log);
        // The S3 key is the month-day-year folder of today plus the file name, for example a key
        // of the form MM-dd-yyyy/42_1234.txt; String.valueOf on a File returns its path with '/'
        // separators on Android.
        SimpleDateFormat df = new SimpleDateFormat("MM-dd-yyyy");
        Date date = new Date();
        String current_date = df.format(date);
        File s3File = null;
        try {
            s3File = new File(current_date + "/" + fileName);
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            // Uploads the local file to the fixed bucket under that key; an exception here is only
            // logged.
            observer = transferUtility.upload("rtfnlblog", String.valueOf(s3File), newFile);
        }
        catch (Exception e){
            Log.e(TAG,"Message :: :: .............."+e);
        }
        // The local file is deleted only once the transfer reaches COMPLETED; on error or
        // cancellation it stays on the device.
        observer.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int mId, TransferState mState) {
                Log.e(TAG,"LOG FILE onStateChanged::::: :: = ");
                if(observer.getState().equals(TransferState.COMPLETED)) {
                    newFile.delete();
                }
            }

            @Override
            public void onProgressChanged(int mId, long mBytesCurrent, long mBytesTotal) {
                Log.e(TAG,"onProgressChanged ::::: :: = "+mBytesTotal);
            }

            @Override
            public void onError(int mId, Exception mEx) {
                Log.e(TAG,"onError ::::: :: = "+mEx);
            }
        });
    }


    /**
     * Builds a plain-text report in four sections: device fields from Build, app version with
     * install, update and current times, the stack trace from the EXTRA_STACK_TRACE extra, and the
     * EXTRA_ACTIVITY_LOG extra when present. The result is cached in strCurrentErrorLog, so later
     * calls ignore the intent argument.
     */
    private String getAllErrorDetailsFromIntent(Context context, Intent intent) {
        if (TextUtils.isEmpty(strCurrentErrorLog)) {
            StringBuilder errorReport = new StringBuilder();
            errorReport.append("***** UCE HANDLER Library ");
            errorReport.append("\n***** by RTF Log \n");
            errorReport.append("\n***** DEVICE INFO \n");
            errorReport.append("Brand: ");
            errorReport.append(Build.BRAND);
            errorReport.append("\n");
            errorReport.append("Device: ");
            errorReport.append(Build.DEVICE);
            errorReport.append("\n");
            errorReport.append("Model: ");
            errorReport.append(Build.MODEL);
            errorReport.append("\n");
            errorReport.append("Manufacturer: ");
            errorReport.append(Build.MANUFACTURER);
            errorReport.append("\n");
            errorReport.append("Product: ");
            errorReport.append(Build.PRODUCT);
            errorReport.append("\n");
            errorReport.append("SDK: ");
            errorReport.append(Build.VERSION.SDK);
            errorReport.append("\n");
            errorReport.append("Release: ");
            errorReport.append(Build.VERSION.RELEASE);
            errorReport.append("\n");
            errorReport.append("\n***** APP INFO \n");
            // getVersionName returns "Unknown" when the package lookup throws, so this line always
            // has a value.
            String versionName = getVersionName(context);
            errorReport.append("Version: ");
            errorReport.append(versionName);
            errorReport.append("\n");
            Date now = new Date();
            // One formatter serves the install, update and current times, all as year-month-day
            // with 24-hour time in the device's default zone.
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            String installedOn = getFirstInstallTimeAsString(context, formatter);
            // getFirstInstallTimeAsString returns an empty string when the package is not found,
            // and then the line is left out.
            if (!TextUtils.isEmpty(installedOn)) {
                errorReport.append("Installed On: ");
                errorReport.append(installedOn);
                errorReport.append("\n");
            }
            String updatedOn = getLastUpdateTimeAsString(context, formatter);
            if (!TextUtils.isEmpty(updatedOn)) {
                errorReport.append("Updated On: ");
                errorReport.append(updatedOn);
                errorReport.append("\n");
            }
            String dateOfError = formatter.format(now);
            errorReport.append("Current Date: ");
            errorReport.append(dateOfError);
            errorReport.append("\n");
            errorReport.append("\n***** ERROR LOG \n");
            // StringBuilder appends the text "null" when the extra is absent, so this section
            // always appears even when empty.
            String stackTrace = getStackTraceFromIntent(intent);
            errorReport.append(stackTrace);
            errorReport.append("\n");
            String additionalLog = getActivityLogFromIntent(intent);
            errorReport.append("\n");
            // The user-activities section appears only when the launching intent carries
            // EXTRA_ACTIVITY_LOG.
            if (additionalLog != null) {
                errorReport.append("\n***** USER ACTIVITIES \n");
                errorReport.append("User Activities: ");
                errorReport.append(additionalLog);
                errorReport.append("\n");
            }
            errorReport.append("\n***** END OF LOG *****\n");
            strCurrentErrorLog = errorReport.toString();
        }
        return strCurrentErrorLog;
    }

    /**
     * A labelRes of 0 means the label is not a resource, so the raw nonLocalizedLabel is used;
     * otherwise the string resource is resolved for the current locale.
     */
    public String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    /**
     * Reads versionName of this app's own package; any exception, not only a missing package,
     * yields "Unknown".
     */
    private String getVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception exc) {
            return "Unknown";
        }
    }

    /**
     * Formats the first-install epoch time with the caller's formatter and returns an empty string
     * when the package lookup fails.
     */
    private String getFirstInstallTimeAsString(Context context, DateFormat sdf) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return sdf.format(new Date(packageInfo.firstInstallTime));
        } catch (PackageManager.NameNotFoundException exc) {
            return "";
        }
    }

    /**
     * Same pattern as the install time, using lastUpdateTime.
     */
    private String getLastUpdateTimeAsString(Context context, DateFormat sdf) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return sdf.format(new Date(packageInfo.lastUpdateTime));
        } catch (PackageManager.NameNotFoundException exc) {
            return "";
        }
    }

    private String getActivityLogFromIntent(Intent intent) {
        return intent.getStringExtra("EXTRA_ACTIVITY_LOG");
    }

    private String getStackTraceFromIntent(Intent intent) {
        return intent.getStringExtra("EXTRA_STACK_TRACE");
    }

    /**
     * Only MEDIA_MOUNTED counts as writable; a read-only mount reports MEDIA_MOUNTED_READ_ONLY and
     * so yields false.
     */
    public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Order matters here: instance and sessionManager come first because later steps read them,
     * tabLayout and mNavController must exist before setupTabIcons switches to tab 2, and
     * imageLoader must be initialised before updateProfilePic displays the picture.
     */
    private void initView(Bundle savedInstanceState) {
        instance = HomeTabActivity.this;
        sessionManager = new SessionManager(HomeTabActivity.this);
        ViewPager viewPager= findViewById(R.id.viewpager);
        AppBarLayout appBarLayout = findViewById(R.id.appBarLayout);
        pbarHome = findViewById(R.id.pbarHome);
        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        fragmentHistory = new FragmentHistory();
        // rootFragmentListener(this, 5) declares five stacks whose roots are created on demand by
        // getRootFragment; savedInstanceState restores the stacks after recreation.
        mNavController = FragNavController.newBuilder(savedInstanceState, getSupportFragmentManager(), R.id.content_frame)
                .transactionListener(this)
                .rootFragmentListener(this, 5)
                .build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // A rounding radius of 1000 pixels exceeds half the size of a tab icon, so the picture is
        // drawn as a circle; caching is off and RGB_565 uses two bytes per pixel instead of four.
        options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .displayer(new RoundedBitmapDisplayer(1000))
                .considerExifParams(true)
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        try {
            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().clearDiskCache();
        }catch (Exception e){
            e.printStackTrace();
        }
        setupTabIcons();
        // Tabs stay disabled until the appProperties snapshot has copied Global settings such as
        // KEY_BASE_URL, which re-enables them.
        enableDisableTab(false);
        initListener();
        try {
            // Fetches the store page on a background thread; onPostExecute then runs matchUpdate
            // on the main thread.
            new CheckUpdateAsyncTask().execute();
        }catch (Exception ex){
            ex.printStackTrace();
        }
        pbarHome.setVisibility(View.GONE);
        getAppPropertiesInfo();
        getRefreshDashboardInfo();
        // getInstance is non-null here because instance was assigned at the start of this method.
        if(getInstance()!=null) {
            getInstance().updateProfilePic(sessionManager.getFacebookGplusProfilePicture());
        }
        try{
            getDashboardInfoFromFirebase();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * this method is used to set icons in tab
     */
    private void setupTabIcons() {
        // Adds five tabs with custom icon views, then selects tab 2 before the selection listener
        // is attached, so the start-up selection neither records history nor prompts for login.
        if(tabLayout!=null) {
            for (int i = 0; i < 5; i++) {
                tabLayout.addTab(tabLayout.newTab());
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null)
                    tab.setCustomView(getTabView(i));
            }
        }
        //Set Default tab to On Open the App
        selected_position = 2;
        switchTab(2);
        updateTabSelection(2);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each selection records the position in fragmentHistory, swaps the visible stack
                // and sets Global.tab_change_count to 1.
                selected_position = tab.getPosition();
                fragmentHistory.push(tab.getPosition());
                switchTab(tab.getPosition());
                Global.tab_change_count = 1;

                if(tab.getPosition() == 2){
                    DashboardContestsFragment.getInstance();
                }

                // Tabs 1 and 4 need a logged-in user; the key and index passed here are what
                // onResume later reads to reopen the tab after login.
                if(tab.getPosition()==1&&!sessionManager.isLoggedIn()) {
                    Global.alertLogin(HomeTabActivity.this,"MYOrderFragment","1");
                }
                if(tab.getPosition()==4&&!sessionManager.isLoggedIn()) {
                    Global.alertLogin(HomeTabActivity.this,"MYProfileFragment","4");
                }
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                selected_position = tab.getPosition();
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                selected_position = tab.getPosition();
                mNavController.clearStack();
                switchTab(tab.getPosition());
                Global.tab_change_count = 1;

                if(tab.getPosition() == 2){
                    if(DashboardContestsFragment.getInstance()!=null)
                        DashboardContestsFragment.getInstance().getDashboardInfo();
                }
            }
        });
    }

    /**
     * Only the fragment stack is swapped; the highlighted tab is changed separately by
     * updateTabSelection.
     */
    private void switchTab(int position) {
        mNavController.switchTab(position);
    }


    /**
     * this method is use to set custom view in tab layout
     */
    private View getTabView(int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.dashboard_custom_tabs, null);
        ImageView icon = view.findViewById(R.id.iv_tab_resc);
        icon.setBackgroundResource(mTabIconsSelected[position]);
        return view;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results reach the activity, so they are forwarded to the profile and dashboard fragment
        // singletons whenever they exist.
        super.onActivityResult(requestCode, resultCode, data);
        if(MyProfileFragment.getInstance()!=null){
            MyProfileFragment.getInstance().onActivityResult(requestCode, resultCode, data);
        }
        if(DashboardContestsFragment.getInstance()!=null){
            DashboardContestsFragment.getInstance().onActivityResult(requestCode, resultCode, data);
        }
        // The flag is cleared before switching to tab 0, so a later result does not switch again.
        if(Global.orderConfirmCart.equalsIgnoreCase("yes")){
            Global.orderConfirmCart="";
            prodDeals();
        }
    }

    /**
     * this method is use to get firebase response for start quiz
     */

    private void getStartQuizStatusFromFirebase() {
        // Listens to the Question document; when its answer field equals END, ignoring case, the
        // per-contest state in Global and the session is reset and the dashboard fragment clears
        // its saved pass. optString returns an empty string for a missing key, so only an explicit
        // END triggers the reset, and any exception while reading the snapshot is printed and the
        // event ignored.
        docReference_question = FirebaseFirestore.getInstance().collection("briveno")
                .document("Question");
        registration_question = docReference_question.addSnapshotListener(new EventListener<DocumentSnapshot>() {
            @Override
            public void onEvent(@Nullable DocumentSnapshot documentSnapshot,
                                @Nullable FirebaseFirestoreException error) {
                if (error != null) {
                    return;
                }
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(documentSnapshot != null ? documentSnapshot.getData() : null);
                    String strAnswer = jsonObject.optString("answer");
                    if (strAnswer != null) {
                        DashboardContestsFragment.getInstance();

                        // the contest has ended: reset the per-contest state
                        if (strAnswer.equalsIgnoreCase("END")) {
                            try {
                                Global.lastQuestionSNo = 0;
                                sessionManager.isLifeLineUsed(false);
                                sessionManager.createIsExistingContestant(false);
                                sessionManager.createTriviaEliminatePopUp("");
                                sessionManager.createMagicWandConstestId("");
                                if (DashboardContestsFragment.getInstance() != null) {
                                    DashboardContestsFragment.getInstance().clearPrefPass();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        alertLogin(HomeTabActivity.this);
    }

    /**
     * this method is used to get dashboard response from firebase
     */
    public void getDashboardInfoFromFirebase() {
        registration_dashboardInfo = FirebaseFirestore.getInstance().collection("briveno")
                .document("dashboardInfoNew")
                .addSnapshotListener(new EventListener<DocumentSnapshot>() {
                    @Override
                    public void onEvent(@javax.annotation.Nullable DocumentSnapshot documentSnapshot,
                                        @javax.annotation.Nullable FirebaseFirestoreException error) {
                        if (error != null) {
                            return;
                        }
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(documentSnapshot != null ? documentSnapshot.getData() : null);
                            try {
                                videoSourceUrl = jsonObject.optString("videoUrl");
                                sessionManager.createQuizVideoUrl(videoSourceUrl);
                                isContestStarted = jsonObject.optBoolean("isContestStarted");
                                Global.isContestStarted = isContestStarted;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * this method is used for alert popup
     */
    @SuppressLint("SetTextI18n")
    private void alertLogin(final Activity activity) {
        sessionManager = new SessionManager(activity);
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_login_alert);
        dialog.setCanceledOnTouchOutside(false);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView phAlert = dialog.findViewById(R.id.ph_alert);
        TextView txtSecond = dialog.findViewById(R.id.txtSecond);
        ImageView ivCancel = dialog.findViewById(R.id.iv_cancelDialog);
        Button btnOk = dialog.findViewById(R.id.btn_Ok);
        Button btnCancel = dialog.findViewById(R.id.btn_Cancel);

        btnOk.setText("Yes");
        btnOk.setTypeface(Global.setTypefaceGlorySemiBold(this));
        btnCancel.setText("No");
        btnCancel.setTypeface(Global.setTypefaceGlorySemiBold(this));
        txtSecond.setText("Are you sure you want to exit from Reward The Fan?");
        txtSecond.setTypeface(Global.setTypefaceGloryMedium(this));

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish is called first; dismissing afterwards is wrapped so a window that is
                // already gone does not throw out of the click handler.
                finish();
                try {
                    dialog.dismiss();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        // show is wrapped because it can throw when the activity window is no longer valid.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateCount(String lives) {
        tabLayout.getTabAt(1);
        // requireNonNull throws if tab 1 does not exist; setupTabIcons adds five tabs before any
        // dashboard response can call this.
        ViewGroup firstTab = (ViewGroup) Objects.requireNonNull(tabLayout.getTabAt(1)).getCustomView();
    }

    /**
     * @param imgURL this contains profile pic url
     */
    public void updateProfilePic(String imgURL) {
        // Finds the image view inside tab 4's custom view; when the tab or its view is missing,
        // footerProfilePic is set to null.
        TabLayout.Tab t = tabLayout.getTabAt(4);
        footerProfilePic = (t != null ? t.getCustomView() : null) != null ?
                Objects.requireNonNull(t.getCustomView()).findViewById(R.id.iv_profileView) : null;
        try {
            // Clearing both caches before display forces the picture to load from the URL again,
            // so a new image at the same address is shown.
            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().clearDiskCache();
        }catch (Exception e){
            e.printStackTrace();
        }
        imageLoader.displayImage(imgURL, footerProfilePic, options, null);
    }

    /**
     * this method is use to get get DashBoardData
     */
    public void getDashBoardData() {
        // The URL is built from Global.KEY_BASE_URL, which the appProperties listener sets, so a
        // request issued before that snapshot uses whatever base URL Global already held.
        String url = Global.KEY_BASE_URL + "GetDashboardInfo.json";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The arrival time is saved before parsing, so it is recorded even when
                        // sts is not 1 or parsing fails.
                        cur_Date = Calendar.getInstance().getTime();
                        String date_String = simpleDateFormat.format(cur_Date);
                        sessionManager.createDashboardResponseTimestamp(date_String);
                        JSONObject jsonObj = null;
                        try {
                            jsonObj = new JSONObject(response);
                            JSONObject dashboardInfo = jsonObj.getJSONObject("dashboardInfo");
                            int status = dashboardInfo.optInt("sts");
                            // On sts equal to 1 the customer fields are saved and pushed to the
                            // fragments; otherwise err.desc is shown. getString throws on a
                            // missing key, which jumps to the catch and leaves the steps already
                            // done in place.
                            if (status == 1) {
                                apiResponse = true;
                                JSONObject customer = dashboardInfo.getJSONObject("cust");
                                customerId = customer.getString("id");
                                cartCount =   dashboardInfo.getString("cartCount");
                                uId = customer.getString("uId");
                                email = customer.getString("email");
                                sessionManager.createTriviaUserEmail(email);
                                phone = customer.getString("phone");
                                sessionManager.createTriviaUserPhone(phone);
                                sessionManager.createTriviaUserID(uId);
                                mw = customer.optString("mw");
                                sessionManager.createmw(mw);
                                Global.LQN =   dashboardInfo.optInt("sflqNo");
                                sfcCount = customer.optString("sfcCount");
                                rtfPoints = customer.optString("loyaltyPoints");
                                isBlkd = customer.optBoolean("isBlkd");
                                Global.isBlkd = isBlkd;
                                sessionManager.createRtfPoints(rtfPoints);
                                sessionManager.createTriviaSuperFanEntries(sfcCount);
                                qLive = customer.getString("qLive");
                                if(getInstance() != null){
                                    getInstance().updateCount(qLive);
                                }
                                if(DashboardContestsFragment.getInstance() != null){
                                    DashboardContestsFragment.getInstance().updatePoints(rtfPoints);
                                }
                                if(DashboardContestsFragment.getInstance() != null){
                                    DashboardContestsFragment.getInstance().cartCount(cartCount);
                                }
                                sessionManager.createTriviaLifelines(qLive);
                                imgU = customer.getString("imgU");
                                sessionManager.createFacebookGplusProfilePicture(imgU);
                                cReward = customer.optString("cReward");
                                hRwds = dashboardInfo.optBoolean("hRwds");

                                // Double.parseDouble throws on a non-numeric cReward, which skips
                                // every step after it, including saving rewardDollars.
                                if(sessionManager.isUserEnteredQuiz()){
                                    sessionManager.createUserEnteredQuiz(false);
                                    double myRewardDollar = Double.parseDouble(cReward);
                                    double rewardDollarAmount = Double.parseDouble(rewardDollars);
                                }
                                rewardDollars = cReward;
                                // The value is passed through Global.setToTwoDecimalPlaces before
                                // it is saved to the session.
                                rewardDollars = Global.setToTwoDecimalPlaces(rewardDollars);
                                sessionManager.createMyRewardDollars(rewardDollars);
                                if(DashboardContestsFragment.getInstance() != null){
                                    DashboardContestsFragment.getInstance().updateRewardDollar(hRwds);
                                }
                                if(MyProfileFragment.getInstance() != null){
                                    MyProfileFragment.getInstance().updateRewardDollar(hRwds);
                                }
                                if(DashboardContestsFragment.getInstance()!=null)
                                    DashboardContestsFragment.getInstance().getDashboardInfoCurrency();

                                if(MyProfileFragment.getInstance() != null){
                                    MyProfileFragment.getInstance().updateRewardDollar(hRwds);
                                }
                                TriviaHallOfFameFragment.getInstance();
                                if(MyOrderFragment.getInstance()!=null){
                                    MyOrderFragment.getInstance().updateRewardDollar(hRwds);
                                }
                            } else {
                                JSONObject error = dashboardInfo.getJSONObject("err");
                                Global.alertDialog(HomeTabActivity.this,error.getString("desc"),1,"");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                    }
                }){
            @Override
            protected Map<String, String> getParams() {
                // cuId is sent as an empty string when the session holds no user id; ahstm carries
                // getAhstm and aVn the value from Global.getRemoteVersionNumber.
                Map<String, String> params = new HashMap<>();
                params.put("productType", Global.KEY_PRODUCT_TYPE);
                params.put("configId", Global.KEY_CONFIG_ID);
                params.put("dType", "ANDROID");
                params.put("pfm", "ANDROID");
                if(sessionManager.getUserId()!=null) {
                    params.put("cuId", sessionManager.getUserId());
                }
                else {
                    params.put("cuId", "");
                }
                params.put("ahstm",""+getAhstm());
                params.put("aVn", "" + Global.getRemoteVersionNumber(HomeTabActivity.this));
                return  params;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return   Global.getAPIsHeader(HomeTabActivity.this);
            }
        };
        // With one retry and a multiplier of 1.0, Volley adds timeout times multiplier before the
        // retry, so the first attempt waits 90 seconds and the retry 180 seconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, 1, 1.0f));
        RequestQueue requestQueue = Global.getRequestQueue(HomeTabActivity.this);
        requestQueue.add(stringRequest);
    }


    /**
     * @param activity this contains  activity
     * @param msg      the message to show
     */
    @SuppressLint("SetTextI18n")
    public void alertDialog(final Activity activity, String msg) {
        dialog_new = new Dialog(activity);
        dialog_new.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_new.setContentView(R.layout.custom_login_alert);
        dialog_new.setCanceledOnTouchOutside(false);
        Objects.requireNonNull(dialog_new.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView ivAlertIcon = dialog_new.findViewById(R.id.iv_alert_icon);
        TextView phAlert = dialog_new.findViewById(R.id.ph_alert);
        TextView txtSecond = dialog_new.findViewById(R.id.txtSecond);
        txtSecond.setText(msg);
        Button btnOk = dialog_new.findViewById(R.id.btn_Ok);
        btnOk.setText("Try Again");
        Button btnCancel = dialog_new.findViewById(R.id.btn_Cancel);
        ivAlertIcon.setVisibility(View.VISIBLE);
        phAlert.setVisibility(View.GONE);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDashBoardData();
                try {
                    dialog_new.dismiss();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog_new.dismiss();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        try {
            dialog_new.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * this method is used for tab selection update
     */
    private void updateTabSelection(int currentTab) {
        // select() fires the tab listener: a different tab triggers onTabSelected, so history and
        // the login check run again, while the current tab triggers onTabReselected, which clears
        // that tab's stack.
        Objects.requireNonNull(tabLayout.getTabAt(currentTab)).select();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mNavController != null) {
            mNavController.onSaveInstanceState(outState);
        }
    }

    @Override
    public void pushFragment(Fragment fragment) {
        if (mNavController != null) {
            mNavController.pushFragment(fragment);
        }
    }
    @Override
    public void onTabTransaction(Fragment fragment, int index) {
    }
    @Override
    public void onFragmentTransaction(Fragment fragment, FragNavController.TransactionType transactionType) {

    }
    @Override
    public Fragment getRootFragment(int index) {
        switch (index) {
            case 0:
                return new BuyProductFragment();
            case 1:
                return new MyOrderFragment();
            case 2:
                return new DashboardContestsFragment();
            case 3:
                return new TriviaHallOfFameFragment();
            case 4:
                return  new MyProfileFragment();
        }
        throw new IllegalStateException("Need to send an index that we know");
    }
    /**
     * this method switches to the tickets tab
     */
    public void myTickets(){
        if (!mNavController.isRootFragment()) {
            mNavController.popFragment();
        }
        selected_position = 1;
        switchTab(1);
        updateTabSelection(1);
    }
    public void prodDeals(){
        if (!mNavController.isRootFragment()) {
            mNavController.popFragment();
        }
        selected_position = 0;
        switchTab(0);
        updateTabSelection(0);
    }
    public void myDboard(){
        if (!mNavController.isRootFragment()) {
            mNavController.popFragment();
        }
        selected_position = 2;
        switchTab(2);
        updateTabSelection(2);
    }
    public void myProfile(){
        if (!mNavController.isRootFragment()) {
            mNavController.popFragment();
        }
        selected_position =4;
        switchTab(4);
        updateTabSelection(4);
    }
    /**
     * Returns true when no update is needed and false after showing the update dialog; "0.0" means
     * the store fetch failed and leaves the result true. Versions compare as floats, so installed
     * 2.3 against store 2.4 gives false and shows the dialog, while a value with two dots such as
     * 2.3.1 fails to parse and leaves true.
     */
    public boolean matchUpdate(String playStoreVersion) {
        boolean update_available = true;
        String currentVersion = null;
        int versionCode =0;
        try {
            if (!playStoreVersion.equalsIgnoreCase("0.0")) {
                PackageInfo packageInfo;
                try {
                    packageInfo = getPackageManager().getPackageInfo("com.briveno", 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    packageInfo = null;
                }

                if (packageInfo != null) {
                    versionCode = packageInfo.versionCode;
                }
                float i_currentVersion =Float.parseFloat(packageInfo != null ? packageInfo.versionName : currentVersion);
                float i_playStoreVersion =Float.parseFloat(playStoreVersion);
                if (i_currentVersion < i_playStoreVersion) {
                    update_available = false;
                } else {
                    update_available = true;
                }
            }
        } catch (Exception e) {

        }

        if (!update_available) {
            try {
                Global.showUpdateAppDialog(this, getApplicationContext().getPackageName(), "home");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return update_available;
    }

    @SuppressLint("StaticFieldLeak")
    private class CheckUpdateAsyncTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String playStoreVersion = "0.0";
            try {
                Document doc = Jsoup.connect(Global.STORE_PAGE_URL + "com.briveno&hl=en")
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get();
                Elements s = doc.select(".hAyfc .htlgb");
                playStoreVersion = s.get(7).ownText();
                return playStoreVersion;
            } catch (Exception e) {
                return playStoreVersion;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // Runs on the main thread, which matchUpdate needs because it may show a dialog.
                matchUpdate(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {
        }
    }

    /**
     * Lets other classes ask whether a dashboard response with sts equal to 1 has arrived since
     * this activity was created.
     */
    public boolean getDashBoardInfoResponse(){
        return apiResponse;
    }

    /**
     * Watches the Updation document and refetches the dashboard on every snapshot after the first.
     */
    private void getRefreshDashboardInfo(){
        docReferenceUpdation = FirebaseFirestore.getInstance().collection("briveno")
                .document("Updation");
        registration_updation = docReferenceUpdation.addSnapshotListener(new EventListener<DocumentSnapshot>() {

            @Override
            public void onEvent(@javax.annotation.Nullable DocumentSnapshot documentSnapshot, @javax.annotation.Nullable FirebaseFirestoreException error) {
                if (error != null) {
                    return;
                }

                JSONObject jsonObject = null;
                try
                {
                    jsonObject = new JSONObject(documentSnapshot != null ? documentSnapshot.getData() : null);
                    Log.e("updation", ">>>>>"+jsonObject.toString());
                    // The flag is cleared on the first successful snapshot only, so a failed first
                    // read leaves the skip for the next one.
                    if (firstFirebaseRunDashBoard)
                    {
                        firstFirebaseRunDashBoard = false;
                        return;
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    return;
                }
                try
                {
                    getDashBoardData();
                }
                catch (Exception ex)
                {
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions,@NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_ASK_PERMISSIONS) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                try {
                    String activityLog = getIntent().getStringExtra("EXTRA_ACTIVITY_LOG");
                    {
                        if (!activityLog.isEmpty()){
                            uploadFile();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            } else {
                String perStr = "";
                for (String per : permissions) {
                    perStr += "\n" + per;
                }
            }
        }
        try {
            if (MyProfileFragment.getInstance() != null) {
                MyProfileFragment.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            if (DashboardContestsFragment.getInstance()!=null){
                DashboardContestsFragment.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * this method reads the app properties from firebase and enables the tabs
     */
    private void getAppPropertiesInfo() {
        Log.e(TAG, "getAppPropertiesInfo.1..............");
        docReference_appProperties = FirebaseFirestore.getInstance().collection("briveno")
                .document("appProperties");

        registration_appProperties = docReference_appProperties.addSnapshotListener(new EventListener<DocumentSnapshot>() {
            @Override
            public void onEvent(@Nullable DocumentSnapshot documentSnapshot, @Nullable FirebaseFirestoreException error) {
                if (error != null) {
                    return;
                }
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(documentSnapshot != null ? documentSnapshot.getData() : null);
                    String strInviteText = jsonObject.optString("inviteText");
                    String dashboardErrorMessage = jsonObject.optString("dashboardErrorMessage");
                    String quizErrorMessage = jsonObject.optString("quizErrorMessage");
                    String disableContestText = jsonObject.optString("disableContestText");
                    String howItWorks = jsonObject.optString("howItWorks");
                    long superFanWinningCount = jsonObject.optLong("superFanWinningCount");
                    String giftCardTicket = jsonObject.optString("giftCardTicket");
                    long videoSize = jsonObject.optLong("videoSize");
                    long videoDuration = jsonObject.optLong("videoDuration");
                    String strVideoAlert = jsonObject.optString("videoAlert");
                    String aak = jsonObject.optString("AAK");
                    String abn=jsonObject.optString("NewABN");
                    String fcpiu = jsonObject.optString("FCPIU");
                    String video = jsonObject.optString("VUP");
                    String VCUP = jsonObject.optString("VCUP");
                    String image = jsonObject.optString("IUP");
                    String ICUP = jsonObject.optString("ICUP");
                    String TCUP = jsonObject.optString("TCUP");
                    String asa = jsonObject.optString("ASA");
                    String gallery_url = jsonObject.optString("GUP");
                    String vendor_url =jsonObject.optString("WUP");
                    String abnFd =jsonObject.optString("ABNFD");
                    String TDL =jsonObject.optString("TDL");
                    String gdl = jsonObject.optString("GDL");
                    String eiup = jsonObject.optString("EIUP");
                    String fcci = jsonObject.optString("FCCI");
                    String fcct = jsonObject.optString("FCCT");
                    String fccv = jsonObject.optString("FCCV");
                    String fci = jsonObject.optString("FCI");
                    String fct = jsonObject.optString("FCT");
                    String fcv = jsonObject.optString("FCV");
                    String ffm = jsonObject.optString("FFM");
                    String strReferText = jsonObject.optString("referFriendText");
                    String strPostAlertMessage = jsonObject.optString("postAlertMessage");
                    boolean isRewardPoint = jsonObject.optBoolean("isRewardPoint");
                    boolean showTicketTab = jsonObject.optBoolean("showTicketTab");
                    String superFanStarText = jsonObject.optString("superFanStarText");
                    String strBlockedText = jsonObject.optString("blkTxt");
                    String strEraserDescription = jsonObject.optString("eraserDescription");
                    String strLifeDescription = jsonObject.optString("lifeDescription");
                    String strNoVideoMsg = jsonObject.optString("noVideoMsg");
                    String apiURL = jsonObject.optString("apiURL");
                    // The API URL is saved to the session first and Global.KEY_BASE_URL is then
                    // read back from it, so both hold the same value.
                    sessionManager.createAPIURL(apiURL);
                    Global.KEY_BASE_URL = sessionManager.getAPIURL();
                    // replaceAll swaps each USERID in the invite text for the trivia user id, so
                    // "Join with USERID" and id 42 give "Join with 42".
                    Global.INVITE_TEXT = strInviteText!=null?strInviteText.replaceAll("USERID", sessionManager.getTriviaUserId()):null;
                    Global.DASHBORADINFO_SERVER_ERROR = dashboardErrorMessage;
                    Global.JOIN_SERVER_ERROR = quizErrorMessage;
                    Global.DISABLED_CONTEST_TEXT = disableContestText;
                    Global.INVITE_TEXT = strInviteText!=null?strInviteText.replaceAll("USERID", sessionManager.getTriviaUserId()):null;
                    Global.HOW_IT_WORKS = howItWorks;
                    Global.SUPERFAN_WINNINGN_COUNT = superFanWinningCount;
                    Global.GIFTCARD_TICKET=giftCardTicket;
                    Global.KEY_VIDEO_SIZE = videoSize;
                    Global.videoDuration= videoDuration;
                    Global.KEY_VIDEO_ALERT = strVideoAlert;
                    Global.blkTxt = strBlockedText;
                    Global.AAK = aak;
                    Global.ABN = abn;
                    Global.VUP = video;
                    Global.IUP = image;
                    Global.ICUP = ICUP;
                    Global.VCUP = VCUP;
                    Global.TCUP = TCUP;
                    Global.ASA = asa;
                    Global.GUP = gallery_url;
                    Global.WUP = vendor_url;
                    Global.ABNFD = abnFd;
                    Global.TDL = TDL;
                    Global.GDL = gdl;
                    Global.EIUP = eiup;
                    Global.FCPIU = fcpiu;
                    Global.FCCI = fcci;
                    Global.FCCT = fcct;
                    Global.FCCV = fccv;
                    Global.FCI = fci;
                    Global.FCT = fct;
                    Global.FCV = fcv;
                    Global.isRewardPoint = isRewardPoint;
                    Global.showTicketTab = showTicketTab;
                    Global.superFanStarText = superFanStarText;
                    Global.postAlertMessage = strPostAlertMessage;
                    Global.FFM = ffm;
                    Global.eraserDescription = strEraserDescription;
                    Global.lifeDescription = strLifeDescription;
                    Global.referFriendText = strReferText;
                    Global.noVideoMsg = strNoVideoMsg;
                    pbarHome.setVisibility(View.GONE);
                    // This is the step that lifts the tab lock set during initView.
                    enableDisableTab(true);
                    try{
                        String activityLog = getIntent().getStringExtra("EXTRA_ACTIVITY_LOG");
                        {
                            // Because this runs on each snapshot, every change to appProperties
                            // uploads another log file while the intent still carries the extra.
                            if (!activityLog.isEmpty()) {
                                uploadFile();
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Calendar.getTimeInMillis returns epoch milliseconds, which do not depend on the zone, so the
     * EST setting leaves the value unchanged; 0 is returned only if an exception occurs.
     */
    private long getAhstm() {
        long millis = 0;
        try {
            Calendar calendar = Calendar.getInstance();
            TimeZone timeZone = TimeZone.getTimeZone("EST");
            calendar.setTimeZone(timeZone);
            millis = calendar.getTimeInMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return millis;
    }

    /**
     * this method is use to enable and disable
     */
    private void enableDisableTab(boolean isEnable) {
        TabLayoutUtils.enableTabs(tabLayout, isEnable);
    }

    /**
     * this method use to initialise listner method
     */
    private void initListener() {

    }
}
