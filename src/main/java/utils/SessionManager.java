/*
 * Stores login state, profile, billing and shipping details, trivia game flags, location filters
 * and cached API timestamps as key-value pairs in Android SharedPreferences. The constructor opens
 * three preference files once and keeps one editor for each. Most values go to the main file,
 * while the push token, IP address, first-install flag and one first-login flag go to a second
 * file. Each setter puts its value (two in createLoginSession) and commits at once, so a read
 * right after a write sees the new value. Getters fall back to a default that differs by key
 * (empty string, null, "0", "No", false, true or 1), and logoutUser clears only the main file.
 */
package utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.briveno.R;
import com.briveno.Trivia.Trivia_SignInActivity;

/**
 * This class handles application session that stores login information as well as other
 * user and app state in shared preferences.
 */
public class SessionManager {
    // Shared Preferences
    SharedPreferences pref, pref_first_time;
    /**
     * Third preference file, kept apart from the main one, so clearing the main file on logout
     * leaves its contents intact.
     */
    SharedPreferences deviceIdPref;
    /**
     * These constants are the literal key names written into the stored preference files; renaming
     * one leaves values saved under the old name unreachable on devices that already have them.
     */
    private static final String last_intraction_time_stamp = "LastInteractionDateTime";
    private static final String last_intraction_event_name = "LastInteractionEvent";
    /**
     * Keys for the short-named string values below; their getters return an empty string until the
     * matching setter has run.
     */
    private static final String mw = "mw";
    /**
     * Key for the stored API URL string; getAPIURL returns an empty string until createAPIURL has
     * written one, so callers that build requests from it must handle that case.
     */
    private static final String APIURL = "apiurl";
    private static final String hf = "hf";
    private static final String gb = "gb";
    private static final String cb = "cb";

    /**
     * Both values are stored as strings, so any caller needing a number has to parse them and
     * handle the empty-string default.
     */
    private static final String VideoSize = "VideoSize";
    private static final String pollingAnswerTime = "pollingAnswerTime";


    /**
     * Editors are fetched once and reused for every write; because every setter commits right
     * after its put, no edit stays pending between calls. editor_first_time writes only to the
     * second file.
     */
    Editor editor, editor_first_time;

    // Context
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = 0;

    // Sharedpref file name
    private static final String PREF_NAME = "LoginPreference";

    /**
     * Name of the second file, which holds the push token, IP address, first-install flag and one
     * copy of the first-login flag; logoutUser does not clear it.
     */
    private static final String PREF_NAME_login = "com.LoginActivity";

    /**
     * Name of the third file, opened only into deviceIdPref and deviceIdEditor.
     */
    private static final String DEVICE_ID_PREF_NAME = "DeviceIdPreference";

    // All Shared Preferences Keys
    private static final String IS_LOGIN = "IsLoggedIn";

    // Gcm Token ID
    private static final String KEY_GCM_TOKEN_ID = "gcmtoken";
    /**
     * Permission flags read back as false until a setter stores true; they record what was last
     * saved, not the live system permission state.
     */
    private static final String KEY_CONTACTS_PERMISSION = "contactsPermission";
    private static final String KEY_LOCATIONS_PERMISSION = "locationsPermission";

    // Trivia
    private static final String KEY_TRIVIA_LOGGED_IN = "loggedin";
    /**
     * Trivia identity keys are distinct from the general user keys (for example "tuserid" versus
     * "userid"), so the trivia id, email and phone are stored separately from the main account's.
     */
    private static final String KEY_TRIVIA_USERID = "tuserid";
    private static final String KEY_TRIVIA_USEREMAIL = "tuseremail";
    private static final String KEY_TRIVIA_USERPHONE = "tphonenumber";
    /**
     * Boolean entry kept next to the phone number; setting a new phone number does not reset it,
     * so callers must update both when the number changes.
     */
    private static final String KEY_TRIVIA_USERPHONE_VERIFIED = "tphonenumber_verified";
    /**
     * Boolean flag read by getTriviaQuestionMarked, false when never written.
     */
    private static final String KEY_TRIVIA_QUESTION_MARKED = "isquestionAnswered";
    private static final String KEY_TRIVIA_TICKET_WON = "tticketwon";
    private static final String KEY_TRIVIA_SUPERFANENTRIES = "superfanEntries";
    private static final String KEY_TRIVIA_LIFELINES = "tlifelines";
    private static final String KEY_TRIVIA_ELIMINATE_POPUP = "isEliminatepopup";
    private static final String KEY_MY_REWARD_DOLLARS = "my_reward_dollars";
    private static final String KEY_RTF_POINTS = "rtfPints";
    private static final String KEY_TRIVIA_LIFELINE_USED = "isLifelineUsed";
    private static final String KEY_TRIVIA_MAGIC_WAND_USED = "isMagicWandUsed";
    /**
     * Boolean entry, separate from the string entry under KEY_TRIVIA_QUIZ_STARTED; the two key
     * names differ in spelling and case, and preference keys are case-sensitive, so they never
     * overwrite each other.
     */
    private static final String KEY_USER_ENTERED_QUIZ = "userenteredquiz";


    /**
     * String read by getScreenType, empty when unset.
     */
    private static final String KEY_TRIVIA_SCREEN_TYPE = "screenType";
    // Trivia Quiz started
    private static final String KEY_TRIVIA_QUIZ_STARTED = "userEnteredinquiz";
    /**
     * Read by getLoginOptStatus, which returns null rather than an empty string when nothing was
     * stored.
     */
    private static final String KEY_FIRST_TIME_LOGIN = "firsttimelogin";
    /**
     * These two entries are the pair that removeLoginPref deletes together.
     */
    private static final String KEY_SCREEN_VALUE = "loginScreenValue";
    private static final String KEY_SCREEN_NAME = "loginScreenKey";

    /**
     * Integer entry; getQuesNo returns 1 when unset, so numbering starts at one without an initial
     * write.
     */
    private static final String KEY_TRIVIA_QUES_NO = "quesno";

    // Ip Address
    private static final String KEY_IP_ADDRESS = "ipaddress";


    // Quiz
    private static final String KEY_CONTEST_ID = "quizcontestid";
    /**
     * Stored separately from KEY_CONTEST_ID, so the magic-wand contest id and the quiz contest id
     * can differ.
     */
    private static final String KEY_CONTEST_ID_MAGIC_WAND = "MagicWandConstestId";
    private static final String KEY_VIDEO_URL = "";
    /**
     * Timer flag is a string, not a boolean; getTimerVideoFlag returns an empty string when unset.
     */
    private static final String KEY_TRIVIA_TIMER_FLAG = "timerflag";

    // User name
    private static final String KEY_USERNAME = "username";
    // Location Flag
    private static final String KEY_LOC_FLAG = "locflag";
    /**
     * The same key name is used in both the main file and the second file, giving two independent
     * values: getIsFirstTimeLoginFlag and createIsFirstTimeLoginFlag use the second file, while
     * getFirstLoginSessionStatus and createFirstLoginSessionStatus use the main file, and only the
     * main-file copy is wiped on logout.
     */
    private static final String KEY_IS_FIRST_TIME_LOGIN = "isFirstTimeLogin";
    private static final String KEY_IS_FIRST_TIME = "first_time_login";
    // Trivia is existing contestant
    private static final String KEY_EXISTING_CONTESTANT = "isExistingContestant";
    // Gmail Account
    private static final String KEY_GMAIL_ACCESS_TOKEN = "gmailToken";
    // Date
    private static final String KEY_FILTER_SET_DATE = "date_";
    // active reward
    private static final String KEY_ACTIVE_REWARD_POINTS = "active_reward";
    /**
     * Paired with KEY_ACTIVE_REWARD_POINTS; both are strings whose getters return null when unset.
     */
    private static final String KEY_ACTIVE_REWARD_POINT_DOLLER = "active_reward_doller";
    // notification enabled
    private static final String KEY_USER_NOTIFICATION_ENABLED = "user_notification_type";
    // Location Mode
    private static final String KEY_IF_CURRENT_ALL_LOC = "c_or_all";
    // Super Fan Session expired
    private static final String KEY_SUPER_FAN_EXPIRED = "superfanexpireed";
    // User Id
    private static final String KEY_USER_ID = "userid";
    // User EMAIL
    private static final String KEY_USER_EMAIL = "user_email";
    // User Updated Location
    private static final String KEY_USER_UPADTE_LOCATION = "updated_loc";
    // User First Name
    private static final String KEY_USER_FIRST_NAME = "user_first_name";
    // User Last Name
    private static final String KEY_USER_LAST_NAME = "user_last_name";
    // User Phone Number
    private static final String KEY_USER_PHONE_NUMBER = "user_phone_number";
    // Login Type
    private static final String KEY_USER_LOGIN_TYPE = "logintype";

    // User Billing First Name
    private static final String KEY_USER_BILLING_FIRST_NAME = "billing_first_name";
    // User Billing Last Name
    private static final String KEY_USER_BILLING_LAST_NAME = "billing_last_name";
    // User Billing Address 1
    private static final String KEY_USER_BILLING_ADDRESS_1 = "billing_address_one";
    // User Billing Address 2
    private static final String KEY_USER_BILLING_ADDRESS_2 = "billing_address_two";
    // User Billing Address ID
    private static final String KEY_USER_BILLING_ADDRESS_ID = "billing_address_id";
    // User Billing Address Type
    private static final String KEY_USER_BILLING_ADDRESS_TYPE = "address_type";
    // User Billing Address City
    private static final String KEY_USER_BILLING_CITY = "billing_city";
    // User Billing Address Country Name
    private static final String KEY_USER_BILLING_COUNTRY_NAME = "billing_country";
    // User Billing Address State
    private static final String KEY_USER_BILLING_STATE = "billing_state";
    // User Billing Address Zip Code
    private static final String KEY_USER_BILLING_ZIP_CODE = "billing_zip_code";
    // User Billing Phone Number
    private static final String KEY_USER_BILLING_PHONE_NUMBER = "billing_phone_number";

    // User Shipping First Name
    private static final String KEY_USER_SHIPPING_FIRST_NAME = "shipping_first_name";
    // User Shipping Last Name
    private static final String KEY_USER_SHIPPING_LAST_NAME = "shipping_last_name";
    // User Shipping Address 1
    private static final String KEY_USER_SHIPPING_ADDRESS_1 = "shipping_address_one";
    // User Shipping Address 2
    private static final String KEY_USER_SHIPPING_ADDRESS_2 = "shipping_address_two";
    // User Shipping Address Type
    private static final String KEY_USER_SHIPPING_ADDRESS_TYPE = "shipping_address_type";
    // User Shipping Address City
    private static final String KEY_USER_SHIPPING_CITY = "shipping_city";
    // User Shipping Address Country Name
    private static final String KEY_USER_SHIPPING_COUNTRY_NAME = "shipping_country";
    // User Shipping Address State
    private static final String KEY_USER_SHIPPING_STATE = "shipping_state";
    // User Shipping Address Zip Code
    private static final String KEY_USER_SHIPPING_ZIP_CODE = "shipping_zip_code";
    // User Shipping Phone Number
    private static final String KEY_USER_SHIPPING_PHONE_NUMBER = "shipping_phone_number";
    // Facebook Access Token
    private static final String KEY_FACEBOOK_ACCESS_TOKEN = "facebookAccessToken";
    // Facebook Profile Picture
    private static final String KEY_FACEBOOK_PROFILE_PICTURE = "facebookProfilePic";

    /**
     * Kept in the second file, so this flag survives logoutUser.
     */
    private static final String APP_INSTALLED_FIRST_TIME = "firsttimeinstalled";

    /**
     * Both this flag and KEY_IS_FAVORITE_SET read back as the string "No" when unset, not as null
     * or empty.
     */
    private static final String KEY_IS_SUPER_FAN_SET = "isSuperFanSet";

    /**
     * String entry in the main file, returned as an empty string when absent and removed by
     * logoutUser.
     */
    private static final String KEY_STRIPE_KEY = "stripeKey";
    /**
     * Used by getIsFavoriteSet and createIsFavoriteSet; its stored name differs from
     * KEY_IS_SUPER_FAN_SET's, so the two flags are kept apart.
     */
    private static final String KEY_IS_FAVORITE_SET = "isSuperSet";


    // User selected Location Name
    private static final String KEY_SELECTED_LOC_NAME = "locname";
    // User last selected Location Latitude
    private static final String KEY_LAST_SELECTED_LOC_LAT = "lastlocLati";
    // User last selected Location Longitude
    private static final String KEY_LAST_SELECTED_LOC_LONGI = "lastloclongi";
    // User selected Location Latitude
    private static final String KEY_SELECTED_LOC_LAT = "locLati";
    // User selected Location Longitude
    private static final String KEY_SELECTED_LOC_LONGI = "loclongi";
    // User selected State for  Location
    private static final String KEY_SELECTED_STATE = "state";
    // User selected City for  Location
    private static final String KEY_SELECTED_CITY = "city";
    // User selected ZIP code for  Location
    private static final String KEY_SELECTED_LOC_ZIP = "locZip";
    // User selected miles for  Location
    private static final String KEY_SELECTED_LOC_MILES = "locMiles";
    // User selected Start Date
    private static final String KEY_SELECTED_START_DATE = "startDate";
    // User selected End Date
    private static final String KEY_SELECTED_END_DATE = "endDate";
    // My Ticket API Hit Time Stamp
    private static final String MY_TICKET_TIMESTAMP = "mytickettimestamp";
    /**
     * Stored separately from MY_TICKET_TIMESTAMP, so the current and past ticket lists each keep
     * their own timestamp.
     */
    private static final String MY_PASTTICKET_TIMESTAMP = "mypasttickettimestamp";
    // HOF This Week API Hit Time Stamp
    private static final String HOF_TIMESTAMP = "hoftimestamp";
    // Live/All Time API Hit Time Stamp
    private static final String LIVE_ALLTIME_TIMESTAMP = "livealltimetimestamp";
    // Dashboard API Hit Time Stamp
    private static final String DASHBOARD_INFO_TIMESTAMP = "dashboardInfotimestamp";
    /**
     * Category string read by getTVCat, empty when unset.
     */
    private static final String KEY_GET_TV_CAT = "TVCat";
    private static final String KEY_GET_TV_CAT_POSITION = "TVCatPosition";
    /**
     * Stored as a string; callers parse it themselves.
     */
    private static final String KEY_WATCH_VIDEO_TIME = "WatchVideoTime";
    private static final String KEY_FEES_IS_CHECKED = "feeschecked";

    /**
     * Lint flags edit() calls that are not followed by a commit in the same scope; here the
     * editors are created once and committed inside each setter instead.
     */
    @SuppressLint("CommitPrefEdits")
    public SessionManager(Context context) {
        // The context is kept for openLoginAct, which starts an activity from it and also casts it
        // to Activity, so an Activity must be passed whenever that method will be called.
        this._context = context;

        // Mode 0 equals Context.MODE_PRIVATE, so the file is readable only by this app.
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);

        // One editor serves all main-file writes; getting it here avoids calling edit() in every
        // setter.
        editor = pref.edit();

        // Second file, read through pref_first_time and written through editor_first_time.
        pref_first_time = _context.getSharedPreferences(PREF_NAME_login, PRIVATE_MODE);

        editor_first_time = pref_first_time.edit();

        // for Device ID Shared Prefernce
        deviceIdPref = _context.getSharedPreferences(DEVICE_ID_PREF_NAME,
                PRIVATE_MODE);

        // for Device Id Editor
        deviceIdEditor = deviceIdPref.edit();
    }

    Editor deviceIdEditor;

    /**
     * Returns whatever string was last stored, with no format enforced; an empty string means none
     * was stored.
     */
    public String getLastInteractionDateTime() {
        return pref.getString(this.last_intraction_time_stamp, "");
    }

    /**
     * The time and the event are written by separate setters, each with its own commit, so a
     * caller that wants both recorded must call both.
     */
    public void createLastInteractionDateTime(String LastInteractionDateTime) {
        editor.putString(last_intraction_time_stamp, LastInteractionDateTime);

        // commit changes
        editor.commit();
    }

    /**
     * Empty string when no event name has been stored.
     */
    public String getLastInteractionEvent() {
        return pref.getString(this.last_intraction_event_name, "");
    }

    public void createLastInteractionEvent(String LastInteractionEvent) {
        editor.putString(last_intraction_event_name, LastInteractionEvent);

        // commit changes
        editor.commit();
    }


    /**
     * Empty string when unset.
     */
    public String getmw() {
        return pref.getString(this.mw, "");
    }

    public void createmw(String mw) {
        // Inside this method the parameter mw shadows the static key, so this.mw refers to the key
        // constant and the value is stored under the key "mw", not under the value itself; the
        // same pattern holds in the setters that follow.
        editor.putString(this.mw, mw);

        // commit changes
        editor.commit();
    }

    public String getAPIURL() {
        // Empty string when unset.
        return pref.getString(this.APIURL, "");

    }

    public void createAPIURL(String APIURL) {
        // this.APIURL resolves to the static key constant, since the parameter has the same name.
        editor.putString(this.APIURL, APIURL);

        // commit changes
        editor.commit();
    }

    public String gethf() {
        // Empty string when unset.
        return pref.getString(this.hf, "");
    }

    public void createhf(String hf) {
        editor.putString(this.hf, hf);

        // commit changes
        editor.commit();
    }

    public String getgb() {
        // Empty string when unset.
        return pref.getString(this.gb, "");
    }

    public void creategb(String gb) {

        editor.putString(this.gb, gb);

        // commit changes
        editor.commit();

    }

    public String getcb() {
        // Empty string when unset.
        return pref.getString(this.cb, "");
    }

    public void createcb(String cb) {
        editor.putString(this.cb, cb);

        // commit changes
        editor.commit();

    }

    public String getVideoSize() {
        // Empty string when unset.
        return pref.getString(this.VideoSize, "");
    }

    public void createVideoSize(String VideoSize) {
        editor.putString(this.VideoSize, VideoSize);

        // commit changes
        editor.commit();

    }

    public String getPollingAnswerTime() {
        return pref.getString(this.pollingAnswerTime, "");
    }

    public void createPollingAnswerTime(String pollingAnswerTime) {
        // The value is stored as a string; parsing it into a time is left to the caller.
        editor.putString(this.pollingAnswerTime, pollingAnswerTime);

        // commit changes
        editor.commit();

    }

    /**
     * Create login session after the user successfully authenticated. {@param
     * username} is stored as the logged in user name.
     */

    public void createLoginSession(String username) {

        // The login flag and the username are put before a single commit, so both are written to
        // disk together in one atomic write.
        editor.putBoolean(IS_LOGIN, true);

        editor.putString(KEY_USERNAME, username);

        // commit() writes synchronously on the calling thread and returns whether it succeeded;
        // the result is ignored here.
        editor.commit();

    }

    public String getUserLoginType() {
        // Empty string when no login type is stored.
        return pref.getString(KEY_USER_LOGIN_TYPE, "");
    }

    public void createUserLoginType(String LoginType) {
        editor.putString(KEY_USER_LOGIN_TYPE, LoginType);
        // commit changes
        editor.commit();
    }

    public String getGCMToken() {
        // Read from the second file with a null default, so callers must null-check; the value
        // survives logout.
        return pref_first_time.getString(KEY_GCM_TOKEN_ID, null);
    }

    public void createGCMToken(String gcmToken) {
        // Written to the second file, so a logout does not erase the token.
        editor_first_time.putString(KEY_GCM_TOKEN_ID, gcmToken);

        editor_first_time.commit();
    }

    /**
     * Trivia
     */

    public void setContactsPermissionGranted(boolean granted) {
        editor.putBoolean(KEY_CONTACTS_PERMISSION, granted);
        editor.commit();
    }

    public boolean isContactsPermissionGranted() {
        // False until setContactsPermissionGranted(true) has been committed.
        return pref.getBoolean(KEY_CONTACTS_PERMISSION, false);
    }

    public void setLocationsPermissionGranted(boolean granted) {
        editor.putBoolean(KEY_LOCATIONS_PERMISSION, granted);
        editor.commit();
    }

    public boolean isLocationsPermissionGranted() {
        // False until setLocationsPermissionGranted(true) has been committed.
        return pref.getBoolean(KEY_LOCATIONS_PERMISSION, false);
    }

    public String getQuizJoined() {
        // String entry, separate from the boolean read by isUserEnteredQuiz.
        return pref.getString(KEY_TRIVIA_QUIZ_STARTED, "");
    }

    public void createQuizJoined(String quizJoined) {
        editor.putString(KEY_TRIVIA_QUIZ_STARTED, quizJoined);

        // commit changes
        editor.commit();
    }

    public void createTriviaSuperFanEntries(String superFanEntries) {
        editor.putString(KEY_TRIVIA_SUPERFANENTRIES, superFanEntries);
        // commit changes
        editor.commit();
    }

    public String getTriviaSuperFanEntries() {
        // The default is "0" rather than an empty string, so parsing an unset value as a number
        // gives zero instead of failing.
        return pref.getString(KEY_TRIVIA_SUPERFANENTRIES, "0");
    }

    public String getLoginOptStatus() {
        // Returns null, not an empty string, when the value was never stored.
        return pref.getString(KEY_FIRST_TIME_LOGIN, null);
    }

    public void createLoginOptStatus(String is_first_time) {
        editor.putString(KEY_FIRST_TIME_LOGIN, is_first_time);

        editor.commit();
    }

    public String getScreenType() {
        return pref.getString(KEY_TRIVIA_SCREEN_TYPE, "");
    }

    public void createScreenType(String screenType) {
        editor.putString(KEY_TRIVIA_SCREEN_TYPE, screenType);
        // commit changes
        editor.commit();
    }

    public String getLoginScreenValue() {
        // Empty string when unset; removeLoginPref deletes this entry.
        return pref.getString(KEY_SCREEN_VALUE, "");

    }

    public void createLoginScreenValue(
            String login_screen_value) {
        editor.putString(KEY_SCREEN_VALUE, login_screen_value);

        // commit changes
        editor.commit();
    }

    public String getLoginScreenKey() {
        // Empty string when unset; removed together with the login screen value.
        return pref.getString(KEY_SCREEN_NAME, "");

    }

    public void createLoginScreenKey(String loginScreenKey) {
        editor.putString(KEY_SCREEN_NAME, loginScreenKey);

        // commit changes
        editor.commit();
    }

    public int getQuesNo() {
        // Defaults to 1 when no question number has been stored.
        return pref.getInt(KEY_TRIVIA_QUES_NO, 1);
    }

    public void createQuesNo(int quesNo) {
        // Any int is accepted; no range is checked.
        editor.putInt(KEY_TRIVIA_QUES_NO, quesNo);
        editor.commit();
    }

    public void createIPAddress(String ipAddress) {
        // Stored in the second file, so the IP address survives logoutUser.
        editor_first_time.putString(KEY_IP_ADDRESS, ipAddress);
        editor_first_time.commit();
    }

    public String getIPAddress() {
        return pref_first_time.getString(KEY_IP_ADDRESS, "");
    }

    public void createIsExistingContestant(boolean isExistingContestant) {
        editor.putBoolean(KEY_EXISTING_CONTESTANT, isExistingContestant);
        editor.commit();
    }

    public boolean isExistingContestant() {
        // False until createIsExistingContestant(true) has been committed.
        return pref.getBoolean(KEY_EXISTING_CONTESTANT, false);
    }

    public void createQuizContestId(String contestId) {
        editor.putString(KEY_CONTEST_ID, contestId);
        // commit changes
        editor.commit();
    }

    public String getQuizContestId() {
        // Empty string when no contest id has been stored.
        return pref.getString(KEY_CONTEST_ID, "");
    }

    public void createMagicWandConstestId(String contestId) {
        editor.putString(KEY_CONTEST_ID_MAGIC_WAND, contestId);
        // commit changes
        editor.commit();
    }


    public String getMagicWandConstestId() {
        // Separate from getQuizContestId, with an empty string when unset.
        return pref.getString(KEY_CONTEST_ID_MAGIC_WAND, "");
    }


    public void createQuizVideoUrl(String videoUrl) {
        editor.putString(KEY_VIDEO_URL, videoUrl);
        // commit changes
        editor.commit();
    }

    public String getQuizVideoUrl() {
        return pref.getString(KEY_VIDEO_URL, "");

    }

    public String getTimerVideoFlag() {
        // Empty string when unset.
        return pref.getString(KEY_TRIVIA_TIMER_FLAG, "");
    }

    public void createTimerVideoFlag(String timer_flag) {
        editor.putString(KEY_TRIVIA_TIMER_FLAG, timer_flag);
        // commit changes
        editor.commit();
    }

    public String getUserName() {
        // Returns null when no name is stored, for example after logoutUser; written by both
        // createLoginSession and userName.
        return pref.getString(KEY_USERNAME, null);

    }

    public void userName(String userName) {

        // Changes only the stored name; unlike createLoginSession it leaves the login flag as it
        // is.
        editor.putString(KEY_USERNAME, userName);

        editor.commit();
    }

    public String getLocFlag() {
        // Empty string when unset; written by createLocFag.
        return pref.getString(KEY_LOC_FLAG, "");

    }

    public void createLocFag(String locFlag) {
        editor.putString(KEY_LOC_FLAG, locFlag);

        // commit changes
        editor.commit();

    }

    public String getIsFirstTimeLoginFlag() {
        // Reads the second file's copy of this flag, with an empty-string default;
        // getFirstLoginSessionStatus reads a different value with the same key from the main file.
        return pref_first_time.getString(KEY_IS_FIRST_TIME_LOGIN, "");

    }

    public void createTriviaLoggedUser(boolean isLoggedin) {
        // This trivia flag is separate from IS_LOGIN; isLoggedIn does not read it.
        editor.putBoolean(KEY_TRIVIA_LOGGED_IN, isLoggedin);

        // commit changes
        editor.commit();
    }

    // Trivia Logged In User
    public boolean getTriviaLoggedUser() {

        // return Trivia Logged in user from pref
        return pref.getBoolean(KEY_TRIVIA_LOGGED_IN, false);
    }

    // Trivia User Id
    public void createTriviaUserID(String triviaUserId) {
        // Stored under the trivia key, apart from the general user id that createUserId writes.
        editor.putString(KEY_TRIVIA_USERID, triviaUserId);

        // commit changes
        editor.commit();
    }

    // User Id
    public String getTriviaUserId() {

        // return Trivia User Id from pref
        return pref.getString(KEY_TRIVIA_USERID, "");
    }

    // Trivia User Email
    public void createTriviaUserEmail(String triviaUserEmail) {
        // Stored apart from the general user email written by createUserEmail.
        editor.putString(KEY_TRIVIA_USEREMAIL, triviaUserEmail);

        // commit changes
        editor.commit();
    }

    // Trivia User Email
    public String getTriviaUserEmail() {

        // return Trivia User Email from pref
        return pref.getString(KEY_TRIVIA_USEREMAIL, "");
    }

    // Trivia Question Marked
    public void createTriviaQuestionMarked(boolean isQuesMarked) {
        // The flag is overwritten, not accumulated, so it holds only the last value written.
        editor.putBoolean(KEY_TRIVIA_QUESTION_MARKED, isQuesMarked);

        // commit changes
        editor.commit();
    }

    // Trivia Question Marked
    public boolean getTriviaQuestionMarked() {

        // return Trivia Question Marked from pref
        return pref.getBoolean(KEY_TRIVIA_QUESTION_MARKED, false);
    }

    // isEliminatepopup
    public void createTriviaEliminatePopUp(String isEliminatepopup) {
        // Stored as a string, not a boolean, with an empty-string default when read.
        editor.putString(KEY_TRIVIA_ELIMINATE_POPUP, isEliminatepopup);

        // commit changes
        editor.commit();
    }

    // isEliminatepopup
    public String getTriviaEliminatePopUp() {

        // return Trivia Eliminate Popup flag from pref
        return pref.getString(KEY_TRIVIA_ELIMINATE_POPUP, "");
    }

    // Trivia User Phone No.
    public void createTriviaUserPhone(String triviaUserPhone) {
        // Writing a new phone number leaves the verified flag unchanged.
        editor.putString(KEY_TRIVIA_USERPHONE, triviaUserPhone);

        // commit changes
        editor.commit();
    }

    // My Reward Dollars
    public void createMyRewardDollars(String dollars) {
        // Amount stored as a string; getMyRewardDollars returns an empty string when unset.
        editor.putString(KEY_MY_REWARD_DOLLARS, dollars);

        // commit changes
        editor.commit();
    }

    // Trivia User Phone No. Verified
    public void createTriviaUserPhoneVerified(boolean isTriviaUserPhoneVerified) {
        // Read back by isTriviaUserPhoneVerified, false when never written.
        editor.putBoolean(KEY_TRIVIA_USERPHONE_VERIFIED, isTriviaUserPhoneVerified);

        // commit changes
        editor.commit();
    }

    // My Reward Dollars
    public String getMyRewardDollars() {

        // return My Reward Dollars from pref
        return pref.getString(KEY_MY_REWARD_DOLLARS, "");
    }

    // Trivia User Phone
    public String getTriviaUserPhone() {

        // return Trivia User Phone from pref
        return pref.getString(KEY_TRIVIA_USERPHONE, "");
    }

    // Trivia User Phone Verified
    public boolean isTriviaUserPhoneVerified() {

        // return Trivia User Phone Verified from pref
        return pref.getBoolean(KEY_TRIVIA_USERPHONE_VERIFIED, false);
    }

    // Trivia User Entered Quiz
    public void createUserEnteredQuiz(boolean isUserQuizEntered) {
        // Boolean entry read by isUserEnteredQuiz, false when unset.
        editor.putBoolean(KEY_USER_ENTERED_QUIZ, isUserQuizEntered);

        // commit changes
        editor.commit();
    }

    // Trivia User Entered Quiz
    public boolean isUserEnteredQuiz() {

        // return Trivia User Entered Quiz from pref
        return pref.getBoolean(KEY_USER_ENTERED_QUIZ, false);
    }

    // Trivia User Lifelines
    public void createTriviaLifelines(String lifelines) {
        // Lifelines are stored as a string; the getter's "0" default lets unset values parse as a
        // number.
        editor.putString(KEY_TRIVIA_LIFELINES, lifelines);

        // commit changes
        editor.commit();
    }

    // Trivia User Lifelines
    public String getTriviaUserLifeLines() {

        // return Trivia User Lifelines from pref
        return pref.getString(KEY_TRIVIA_LIFELINES, "0");
    }

    // RTF points
    public void createRtfPoints(String rtfPoints) {
        // Stored as a string; getRtfPoints returns "0" when unset.
        editor.putString(KEY_RTF_POINTS, rtfPoints);

        // commit changes
        editor.commit();
    }

    // RTF points
    public String getRtfPoints() {

        // return RTF points from pref
        return pref.getString(KEY_RTF_POINTS, "0");
    }

    /**
     * Despite its name, this overload stores the flag; Java picks it over the no-argument reader
     * because of the boolean argument.
     */
    public void isLifeLineUsed(boolean isLifelinesUsed) {
        editor.putBoolean(KEY_TRIVIA_LIFELINE_USED, isLifelinesUsed);

        // commit changes
        editor.commit();
    }

    // Is Lifeline Used
    public boolean isLifeLineUsed() {

        // return Is Lifeline Used from pref
        return pref.getBoolean(KEY_TRIVIA_LIFELINE_USED, false);
    }


    /**
     * Same pattern as isLifeLineUsed: the boolean overload stores the flag and the no-argument one
     * reads it.
     */
    public void isMagicWandUsed(boolean magicWandUsed) {
        // Stores the magic-wand flag under its own key, separate from the lifeline flag.
        editor.putBoolean(KEY_TRIVIA_MAGIC_WAND_USED, magicWandUsed);

        // commit changes
        editor.commit();
    }

    // Is Magic Wand Used
    public boolean isMagicWandUsed() {

        // return Is Magic Wand Used from pref
        return pref.getBoolean(KEY_TRIVIA_MAGIC_WAND_USED, false);
    }


    // Trivia Tickets Won
    public void createTriviaTicketWon(String ticketsWon) {
        // Stored as a string; the getter returns an empty string when unset, not "0".
        editor.putString(KEY_TRIVIA_TICKET_WON, ticketsWon);

        // commit changes
        editor.commit();
    }

    // Trivia User Ticket Won
    public String getTriviaTicketWon() {

        // return Trivia Tickets Won from pref
        return pref.getString(KEY_TRIVIA_TICKET_WON, "");
    }

    /**
     * Trivia End
     */

    // First Time Login Flag
    public void createIsFirstTimeLoginFlag(String isFirstLogin) {
        // Written to the second file; the same key in the main file is a separate value.
        editor_first_time.putString(KEY_IS_FIRST_TIME_LOGIN, isFirstLogin);

        editor_first_time.commit();
    }

    // App installed for first time
    public String getIsFirstTimeAppInstalled() {
        // Empty string until createIsFirstTimeAppInstalled runs; kept in the second file, so it
        // survives logout.
        return pref_first_time.getString(APP_INSTALLED_FIRST_TIME, "");

    }

    public void createIsFirstTimeAppInstalled(String isFirstInstall) {
        editor_first_time.putString(APP_INSTALLED_FIRST_TIME, isFirstInstall);

        editor_first_time.commit();
    }

    // Gmail Account token
    public String getGmailContacts() {
        // Returns the stored token or null when none is stored.
        return pref.getString(KEY_GMAIL_ACCESS_TOKEN, null);

    }

    public void createGmailContacts(String selectedGmail) {
        editor.putString(KEY_GMAIL_ACCESS_TOKEN, selectedGmail);

        editor.commit();
    }

    // Filter Date Set
    public String getIsDateSet() {
        // Null when unset, so callers can tell "never set" apart from an empty string that was
        // stored.
        return pref.getString(KEY_FILTER_SET_DATE, null);

    }

    public void createIsDate(String isSet) {
        editor.putString(KEY_FILTER_SET_DATE, isSet);

        editor.commit();
    }

    // Active Reward Point
    public String getActiveRewardPoint() {
        // Null default; the dollar value is stored separately under
        // KEY_ACTIVE_REWARD_POINT_DOLLER.
        return pref.getString(KEY_ACTIVE_REWARD_POINTS, null);

    }

    public void createActiveRewardPoint(String selectedActivePoint) {
        editor.putString(KEY_ACTIVE_REWARD_POINTS,
                selectedActivePoint);

        editor.commit();
    }

    // Notification On Off
    public boolean getNotificationToggleOnOff() {
        // Defaults to true, so notifications count as on until the user stores false.
        return pref.getBoolean(KEY_USER_NOTIFICATION_ENABLED, true);

    }

    public void createNotificationToggleOnOff(boolean enabled) {
        editor.putBoolean(KEY_USER_NOTIFICATION_ENABLED,
                enabled);

        editor.commit();
    }

    // User Selected Location Mode
    public String getLocModeSelected() {
        // Null when no location mode has been chosen.
        return pref.getString(KEY_IF_CURRENT_ALL_LOC, null);

    }

    public void createLocModeSelected(String selectedlocMode) {
        editor.putString(KEY_IF_CURRENT_ALL_LOC, selectedlocMode);

        editor.commit();
    }

    // Active Reward POint Doller
    public String getActiveRewardPointDoller() {
        // Null when unset.
        return pref.getString(KEY_ACTIVE_REWARD_POINT_DOLLER, null);

    }

    public void createActiveRewardPointDoller(String selectedActivePointDoller) {
        editor.putString(KEY_ACTIVE_REWARD_POINT_DOLLER,
                selectedActivePointDoller);

        editor.commit();
    }

    // Super Fan Session Expired
    public String getSuperFanSession() {
        // Stored as a string flag, null when unset.
        return pref.getString(KEY_SUPER_FAN_EXPIRED, null);

    }

    public void createSuperFanSession(String isSuperFanSessionExpired) {
        editor.putString(KEY_SUPER_FAN_EXPIRED,
                isSuperFanSessionExpired);

        editor.commit();
    }

    // First Time Login Session
    public String getFirstLoginSessionStatus() {
        // Reads the main-file copy of the first-login flag, null when unset, and cleared on
        // logout.
        return pref.getString(KEY_IS_FIRST_TIME_LOGIN, null);

    }

    public void createFirstLoginSessionStatus(String isFirstTime) {
        editor.putString(KEY_IS_FIRST_TIME_LOGIN, isFirstTime);

        editor.commit();
    }

    // User Id
    public String getUserId() {
        // Empty string when no user id is stored.
        return pref.getString(KEY_USER_ID, "");

    }

    public void createUserId(String userId) {
        editor.putString(KEY_USER_ID, userId);

        editor.commit();
    }

    // User Email
    public String getUserEmail() {
        // Empty string when no email is stored.
        return pref.getString(KEY_USER_EMAIL, "");

    }

    public void createUserEmail(String userEmail) {
        editor.putString(KEY_USER_EMAIL, userEmail);

        editor.commit();
    }

    // User Updated Location for Feed Page
    public String getUserUpdatedLocation() {
        // Null when no updated location has been stored.
        return pref.getString(KEY_USER_UPADTE_LOCATION, null);

    }

    public void createUserUpdatedLocation(String updatedLoc) {
        editor.putString(KEY_USER_UPADTE_LOCATION, updatedLoc);

        editor.commit();
    }

    // User First Name
    public String getUserFirstName() {
        // Null default, unlike the trivia fields, which default to an empty string.
        return pref.getString(KEY_USER_FIRST_NAME, null);

    }

    public void createUserFirstName(String firstName) {
        editor.putString(KEY_USER_FIRST_NAME, firstName);

        editor.commit();
    }

    // User Users Last Name
    public String getUserLastName() {
        return pref.getString(KEY_USER_LAST_NAME, null);

    }

    public void createUserLastName(String lastName) {
        editor.putString(KEY_USER_LAST_NAME, lastName);

        editor.commit();
    }

    // User Phone Number
    public String getUserPhoneNumber() {
        // Null when unset; separate from the trivia phone and from the billing and shipping
        // phones.
        return pref.getString(KEY_USER_PHONE_NUMBER, null);

    }

    public void createUserPhoneNumber(String phoneNumber) {
        editor.putString(KEY_USER_PHONE_NUMBER, phoneNumber);

        editor.commit();
    }

    // Billing First Name
    public String getBillingFirstName() {
        // All billing getters default to null; the fields are independent keys with no checks
        // between them.
        return pref.getString(KEY_USER_BILLING_FIRST_NAME, null);

    }

    public void createBillingFirstName(String firstName) {
        // A full billing address is saved by calling each billing setter in turn, each with its
        // own synchronous commit.
        editor.putString(KEY_USER_BILLING_FIRST_NAME, firstName);

        editor.commit();
    }

    // Billing Last Name
    public String getBillingLastName() {
        return pref.getString(KEY_USER_BILLING_LAST_NAME, null);

    }

    public void createBillingLastName(String lastName) {
        editor.putString(KEY_USER_BILLING_LAST_NAME, lastName);

        editor.commit();
    }

    // Billing Address 1
    public String getBillingAddress1() {
        return pref.getString(KEY_USER_BILLING_ADDRESS_1, null);

    }

    public void createBillingAddress1(String address1) {
        editor.putString(KEY_USER_BILLING_ADDRESS_1, address1);

        editor.commit();
    }

    // Billing Address 2
    public String getBillingAddress2() {
        return pref.getString(KEY_USER_BILLING_ADDRESS_2, null);

    }

    public void createBillingAddress2(String address2) {
        editor.putString(KEY_USER_BILLING_ADDRESS_2, address2);

        editor.commit();
    }

    // Billing Address Type
    public String getBillingAddressType() {
        // Null when unset; the billing type key is "address_type", while shipping uses its own
        // key.
        return pref.getString(KEY_USER_BILLING_ADDRESS_TYPE, null);

    }

    public void createBillingAddressType(String addressType) {
        editor.putString(KEY_USER_BILLING_ADDRESS_TYPE, addressType);

        editor.commit();
    }

    // Billing City
    public String getBillingAddressCity() {
        // Null when unset.
        return pref.getString(KEY_USER_BILLING_CITY, null);

    }

    public void createBillingAddressCity(String city) {
        editor.putString(KEY_USER_BILLING_CITY, city);

        editor.commit();
    }

    // Billing Country Name
    public String getBillingAddressCountryName() {
        return pref.getString(KEY_USER_BILLING_COUNTRY_NAME, null);

    }

    public void createBillingAddressCountryName(String countryName) {
        editor.putString(KEY_USER_BILLING_COUNTRY_NAME, countryName);

        editor.commit();
    }

    // Billing State
    public String getBillingAddressState() {
        // Null when unset.
        return pref.getString(KEY_USER_BILLING_STATE, null);

    }

    public void createBillingAddressState(String state) {
        editor.putString(KEY_USER_BILLING_STATE, state);

        editor.commit();
    }

    // Billing Zip Code
    public String getBillingAddressZipCode() {
        // Stored as a string, so leading zeros are kept.
        return pref.getString(KEY_USER_BILLING_ZIP_CODE, null);

    }

    public void createBillingAddressZipCode(String zipCode) {
        editor.putString(KEY_USER_BILLING_ZIP_CODE, zipCode);

        editor.commit();
    }

    // Billing Phone Number
    public String getBillingAddressPhoneNumber() {
        // Null when unset.
        return pref.getString(KEY_USER_BILLING_PHONE_NUMBER, null);

    }

    public void createBillingAddressPhoneNumber(String phoneNumber) {
        editor.putString(KEY_USER_BILLING_PHONE_NUMBER, phoneNumber);

        editor.commit();
    }

    // Shipping First Name
    public String getShippingFirstName() {
        // All shipping getters default to null and are stored apart from the billing fields, so
        // they can hold a different address.
        return pref.getString(KEY_USER_SHIPPING_FIRST_NAME, null);

    }

    public void createShippingFirstName(String firstName) {
        // Each shipping field is committed on its own; there is no call that writes the whole
        // address at once.
        editor.putString(KEY_USER_SHIPPING_FIRST_NAME, firstName);

        editor.commit();
    }

    // Shipping Last Name
    public String getShippingLastName() {
        return pref.getString(KEY_USER_SHIPPING_LAST_NAME, null);

    }

    public void createShippingLastName(String lastName) {
        editor.putString(KEY_USER_SHIPPING_LAST_NAME, lastName);

        editor.commit();
    }

    // Shipping Address 1
    public String getShippingAddress1() {
        return pref.getString(KEY_USER_SHIPPING_ADDRESS_1, null);

    }

    public void createShippingAddress1(String address1) {
        editor.putString(KEY_USER_SHIPPING_ADDRESS_1, address1);

        editor.commit();
    }

    // Shipping Address 2
    public String getShippingAddress2() {
        return pref.getString(KEY_USER_SHIPPING_ADDRESS_2, null);

    }

    public void createShippingAddress2(String address2) {
        editor.putString(KEY_USER_SHIPPING_ADDRESS_2, address2);

        editor.commit();
    }

    // Shipping Address Type
    public String getShippingAddressType() {
        // Null when unset.
        return pref.getString(KEY_USER_SHIPPING_ADDRESS_TYPE, null);

    }

    public void createShippingAddressType(String addressType) {
        editor.putString(KEY_USER_SHIPPING_ADDRESS_TYPE, addressType);

        editor.commit();
    }

    // SHIPPING City
    public String getShippingAddressCity() {
        return pref.getString(KEY_USER_SHIPPING_CITY, null);

    }

    public void createShippingAddressCity(String city) {
        editor.putString(KEY_USER_SHIPPING_CITY, city);

        editor.commit();
    }

    // SHIPPING Country Name
    public String getShippingAddressCountryName() {
        return pref.getString(KEY_USER_SHIPPING_COUNTRY_NAME, null);

    }

    public void createShippingAddressCountryName(String countryName) {
        editor.putString(KEY_USER_SHIPPING_COUNTRY_NAME, countryName);

        editor.commit();
    }

    // SHIPPING State
    public String getShippingAddressState() {
        return pref.getString(KEY_USER_SHIPPING_STATE, null);

    }

    public void createShippingAddressState(String state) {
        editor.putString(KEY_USER_SHIPPING_STATE, state);

        editor.commit();
    }

    // SHIPPING Zip Code
    public String getShippingAddressZipCode() {
        // Stored as a string, so leading zeros are kept.
        return pref.getString(KEY_USER_SHIPPING_ZIP_CODE, null);

    }

    public void createShippingAddressZipCode(String zipCode) {
        editor.putString(KEY_USER_SHIPPING_ZIP_CODE, zipCode);

        editor.commit();
    }

    // SHIPPING Phone Number
    public String getShippingAddressPhoneNumber() {
        // Null when unset.
        return pref.getString(KEY_USER_SHIPPING_PHONE_NUMBER, null);

    }

    public void createShippingAddressPhoneNumber(String phoneNumber) {
        editor.putString(KEY_USER_SHIPPING_PHONE_NUMBER, phoneNumber);

        editor.commit();
    }

    // Facebook Account token
    public String getFacebookToken() {
        // Null when no token is stored.
        return pref.getString(KEY_FACEBOOK_ACCESS_TOKEN, null);

    }

    public void createFacebookToken(String fb_token) {
        editor.putString(KEY_FACEBOOK_ACCESS_TOKEN, fb_token);

        editor.commit();
    }

// Facebook Account Profile Picture
    public String getFacebookGplusProfilePicture() {
        // Unlike the token getter above, this one returns an empty string, not null, when nothing
        // is stored.
        return pref.getString(KEY_FACEBOOK_PROFILE_PICTURE, "");
    }

    public void createFacebookGplusProfilePicture(String profilePicture) {
        editor.putString(KEY_FACEBOOK_PROFILE_PICTURE, profilePicture);

        editor.commit();
    }

    // Is Super Fan Set
    public String getIsSuperFanSet() {
        // Returns the string "No" when unset, so callers compare strings rather than check for
        // null.
        return pref.getString(KEY_IS_SUPER_FAN_SET, "No");
    }

    public void createIsSuperFanSet(String isSuperFanSet) {
        editor.putString(KEY_IS_SUPER_FAN_SET, isSuperFanSet);

        editor.commit();
    }

    // Is Fan Favorite Set
    public String getIsFavoriteSet() {
        // Returns "No" when unset.
        return pref.getString(KEY_IS_FAVORITE_SET, "No");
    }

    public void createIsFavoriteSet(String isFavoriteSet) {
        editor.putString(KEY_IS_FAVORITE_SET, isFavoriteSet);

        editor.commit();
    }


    // Selected Location Name
    public String getSelectedLocName() {
        // Empty string when no location name is stored.
        return pref.getString(KEY_SELECTED_LOC_NAME, "");
    }

    public void createSelectedLocName(String locName) {
        editor.putString(KEY_SELECTED_LOC_NAME, locName);

        editor.commit();
    }


    // Last Selected Location Lat
    public String getLastSelectedLocLat() {
        // The "last selected" coordinates are stored apart from the current selection, so both can
        // be kept at once; all are strings with empty defaults.
        return pref.getString(KEY_LAST_SELECTED_LOC_LAT, "");
    }

    public void createLastSelectedLocLat(String latitude) {
        editor.putString(KEY_LAST_SELECTED_LOC_LAT, latitude);

        editor.commit();
    }


    // Last Selected Location longitude
    public String getLastSelectedLocLongi() {
        return pref.getString(KEY_LAST_SELECTED_LOC_LONGI, "");
    }

    public void createLastSelectedLocLongi(String longitude) {
        editor.putString(KEY_LAST_SELECTED_LOC_LONGI, longitude);

        editor.commit();
    }


    // Selected Location Lat
    public String getSelectedLocLat() {
        // Coordinates are strings; callers must parse them and handle the empty default before
        // using them as numbers.
        return pref.getString(KEY_SELECTED_LOC_LAT, "");
    }

    public void createSelectedLocLat(String latitude) {
        editor.putString(KEY_SELECTED_LOC_LAT, latitude);

        editor.commit();
    }

    // Selected Location longitude
    public String getKeySelectedLocLongi() {
        // Pairs with createSelectedLocLongi and reads the same key, despite the different method
        // name.
        return pref.getString(KEY_SELECTED_LOC_LONGI, "");
    }

    public void createSelectedLocLongi(String longitude) {
        editor.putString(KEY_SELECTED_LOC_LONGI, longitude);

        editor.commit();
    }


    // Selected State
    public String getSelectedState() {
        // Empty string when unset.
        return pref.getString(KEY_SELECTED_STATE, "");
    }

    public void createSelectedState(String state) {
        editor.putString(KEY_SELECTED_STATE, state);

        editor.commit();
    }

    // Selected City
    public String getSelectedCity() {
        // Empty string when unset.
        return pref.getString(KEY_SELECTED_CITY, "");
    }

    public void createSelectedCity(String city) {
        editor.putString(KEY_SELECTED_CITY, city);

        editor.commit();
    }

    // Selected Location Zip
    public String getSelectedLocZip() {
        // Empty string when unset; stored as a string, so leading zeros are kept.
        return pref.getString(KEY_SELECTED_LOC_ZIP, "");
    }

    public void createSelectedLocZip(String zipCode) {
        editor.putString(KEY_SELECTED_LOC_ZIP, zipCode);

        editor.commit();
    }

    public String getStripeKey() {
        // Empty string when unset.
        return pref.getString(KEY_STRIPE_KEY, "");
    }

    public void createStripeKey(String stripekey) {
        editor.putString(KEY_STRIPE_KEY, stripekey);
        editor.commit();
    }


    // Selected Miles of Location
    public String getSelectedLocMiles() {
        // Mile radius stored as a string, empty when unset.
        return pref.getString(KEY_SELECTED_LOC_MILES, "");
    }

    public void createSelectedLocMiles(String miles) {
        editor.putString(KEY_SELECTED_LOC_MILES, miles);

        editor.commit();
    }

    // Selected Start Date
    public String getSelectedStartDate() {
        // Dates are strings in whatever format the caller wrote; no parsing happens here.
        return pref.getString(KEY_SELECTED_START_DATE, "");
    }

    public void createSelectedstartDate(String startDate) {
        editor.putString(KEY_SELECTED_START_DATE, startDate);

        editor.commit();
    }

    // Selected End Date
    public String getKeySelectedEndDate() {
        // Pairs with createSelectedEndDate; empty string when unset.
        return pref.getString(KEY_SELECTED_END_DATE, "");
    }

    public void createSelectedEndDate(String endDate) {
        editor.putString(KEY_SELECTED_END_DATE, endDate);

        editor.commit();
    }

    // My Ticket Response Time Stamp
    public String getMyTicketResponseTimestamp() {
        // An empty string means no timestamp was ever stored; the format is whatever the caller
        // wrote.
        return pref.getString(MY_TICKET_TIMESTAMP, "");

    }

    public void createMyTicketResponseTimestamp(String myticket_timestamp) {
        editor.putString(MY_TICKET_TIMESTAMP, myticket_timestamp);

        // commit changes
        editor.commit();
    }

    // Past My Ticket Response Time Stamp
    public String getPastMyTicketResponseTimestamp() {
        // Separate from the current-ticket timestamp, with an empty-string default.
        return pref.getString(MY_PASTTICKET_TIMESTAMP, "");

    }

    public void createPastMyTicketResponseTimestamp(String myticket_timestamp) {
        editor.putString(MY_PASTTICKET_TIMESTAMP, myticket_timestamp);

        // commit changes
        editor.commit();
    }


    // HOF This Week Response Time Stamp
    public String getHOFThisWeekResponseTimestamp() {
        // Empty string when no timestamp is stored.
        return pref.getString(HOF_TIMESTAMP, "");

    }

    public void createHOFThisWeekResponseTimestamp(String hof_timestamp) {
        editor.putString(HOF_TIMESTAMP, hof_timestamp);

        // commit changes
        editor.commit();
    }

    // Live/All Time Response Time Stamp
    public String getLiveListResponseTimestamp() {
        // Empty string when no timestamp is stored.
        return pref.getString(LIVE_ALLTIME_TIMESTAMP, "");

    }

    public void createLiveListResponseTimestamp(String livealltime_timestamp) {
        editor.putString(LIVE_ALLTIME_TIMESTAMP, livealltime_timestamp);

        // commit changes
        editor.commit();
    }

    // Dashboard Info Response Time Stamp
    public String getDashboardInfoResponseTimestamp() {
        // Read by getDashboardInfoResponseTimestamp and written by
        // createDashboardResponseTimestamp.
        return pref.getString(DASHBOARD_INFO_TIMESTAMP, "");

    }

    public void createDashboardResponseTimestamp(String dashboard_timestamp) {
        editor.putString(DASHBOARD_INFO_TIMESTAMP, dashboard_timestamp);

        // commit changes
        editor.commit();
    }

    // TV Int Cat
    public String getTVCat() {
        // Empty string when unset.
        return pref.getString(KEY_GET_TV_CAT, "");

    }

    public void createTVCat(String tvCat) {
        editor.putString(KEY_GET_TV_CAT, tvCat);

        // commit changes
        editor.commit();
    }

    // Watch Video
    public String getWatchVideoTime() {
        // Empty string when unset.
        return pref.getString(KEY_WATCH_VIDEO_TIME, "");

    }

    public void createWatchVideoTime(String watchVideoTime) {
        editor.putString(KEY_WATCH_VIDEO_TIME, watchVideoTime);

        // commit changes
        editor.commit();
    }

    /**
     * Clear session details
     */
    public void logoutUser(Activity a) {
        // clear() marks every key in the main file for removal and commit() applies it, wiping the
        // login flag, profile, addresses, trivia state, filters and timestamps; the second and
        // third files keep their contents, and the Activity parameter is not used.
        editor.clear().commit();
        // Also calls clear() on two static collections in Global, so the selections held in memory
        // are reset along with the stored state.
        Global.array_selected_artist_team.clear();
        Global.array_selected_artist_team_super_fan.clear();

    }

    public void removeLoginPref() {
        // Both login-screen keys are removed in one editor pass and written by a single commit.
        editor.remove(KEY_SCREEN_NAME);
        editor.remove(KEY_SCREEN_VALUE);

        // commit changes
        editor.commit();
    }

    public void openLoginAct() {
        // Builds an explicit Intent for the sign-in activity using the stored context.
        Intent mIntent = new Intent(_context, Trivia_SignInActivity.class);

        // Bring an existing sign-in screen to the front instead of creating a new one
        mIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        // Starting the activity and then casting _context to Activity means a non-Activity context
        // throws ClassCastException at the cast; the custom slide-and-fade transition then
        // replaces the default animation.
        _context.startActivity(mIntent);
        ((Activity) _context).overridePendingTransition(R.anim.slide_in_from_bottom,
                R.anim.fade_out);
    }

    /**
     * Quick check for login *
     */
    // Get Login State
    public boolean isLoggedIn() {
        // True only from createLoginSession until logoutUser clears the file; it defaults to false
        // when the key is absent.
        return pref.getBoolean(IS_LOGIN, false);
    }

}
