/*
 * Builds a dashboard screen with three parts: a horizontal list of live contest cards, a
 * two-column product grid, and a reward balance with links to other screens. onAttach and onResume
 * fetch the device's OneSignal tags and register a Firestore listener on one settings document.
 * Each snapshot copies endpoint and contest settings into Global and SessionManager and resets
 * stored per-contest state when the contest id changes. It then requests the contest cards, and
 * that response replaces the card adapter and deletes reminder tags for contests no longer listed.
 * initView binds the views, sets up the image loader, requests the product listing and wires the
 * click handlers. Login-gated taps pass keys to Global.alertLogin that onResume later matches
 * against SessionManager to finish the action after login.
 */
package Fragments;

import Adapter.DashboardProductAdapter;
import Adapter.Trivia.DashboardContestAdapter;

import Model.CartModel;
import Model.Trivia.DashBoardInfoModel;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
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
import com.onesignal.OneSignal;
import com.briveno.AboutUsContactInfo;
import com.briveno.R;
import com.briveno.ReferFriendActivity;
import com.briveno.RewardInfoActivity;
import com.briveno.Trivia.NanoCosomoWebT;
import com.briveno.Trivia.Trivia_PlayingRulesActivity;
import com.briveno.Views.About_Activity;
import com.briveno.Views.HomeTabActivity;
import com.briveno.Views.NotificationActivity;
import com.briveno.Views.ShoppableCartActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.Global;
import utils.MultiPartRequest;
import utils.SessionManager;

/**
 * A single fragment that owns every dashboard view and holds the settings read from Firestore. The
 * settings are kept in fields so that later taps, such as starting a contest, can use the last
 * values received. Other classes reach the fragment through the static instance and call its
 * public refresh methods, such as updatePoints, cartCount and updateRewardDollar.
 */
public class DashboardContestsFragment extends BaseFragment {
    private String TAG = getClass().getSimpleName();
    /**
     * Assigned in initView, so it refers to the fragment whose view was inflated most recently. It
     * is null until the first onCreateView runs, and getInstance returns it unchanged.
     */
    public static DashboardContestsFragment instance;
    private SessionManager sessionManager;
    private ImageView iv_powerUp, iv_notifications, iv_rtf_logo, iv_humberger_icon, iv_humberger_close_icon;
    private RecyclerView rv_contest_cards, grid_products, rv_fan_feed, rv_polling_question, rv_polling_cards;
    private RelativeLayout rl_helpSection, rl_superfanGameView, sidebar_refer_a_friend, sidebar_invite_a_friend, sidebar_referal_code, btn_cart;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private TextView ph_points, txt_faq, txt_legal, txt_rateUs, txt_scratchTimer, txt_rewardPointBalance, txt_superfanGame_timer, tv_message;
    private ProgressBar horizontal_progress_bar_polling;
    private TextView ph_scratchCard, ph_liveTrivia, ph_textTrivia, txt_viewAllTrivia, txt_viewAllFanClub, txt_viewAllRFChannel, ph_popularfanfeed, ph_tvfanfeed, txt_timer_countdown, pollingPlayTextLayout, txtMrktLine;
    public ArrayList<String> tagsListing, tagsListingID;
    private ValueEventListener valueEventListener;
    private SharedPreferences sharedPref;
    private String mrktText = "";
    private ProgressDialog myPd_profileUpload;
    /**
     * The host views for the notification and reward-point taps. rl_p_mark is made visible in
     * initView.
     */
    private RelativeLayout rl_notification, rl_p_mark;
    private ProgressBar pBar_dash;
    String selectedPath;

    /**
     * getDashboardInfo uses this one pattern both to format the current time and to parse the
     * stored response timestamp. The stored value must therefore use the same pattern:
     * day/month/year, then 24-hour time with seconds.
     */
    @SuppressLint("SimpleDateFormat")
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

    /**
     * 90000 ms, which is 90 seconds. Used as the first socket timeout for the referral and cart
     * requests; the contest-card request passes the same number as a literal.
     */
    private int MY_SOCKET_TIMEOUT_MS = 90000;
    int fragCount;
    private TextView bottom_magic_wand_layout, bottom_lives_layout, bottom_superfan_star_layout;

    /**
     * Every string starts empty and is overwritten from the Firestore snapshot. Until the first
     * snapshot arrives, a contest or scratch launch puts empty strings into its intent extras.
     */
    private String contestId = "", videoSourceUrl = "", grandWinerExpiryText = "", joinContestMessage = "", badWordsFileURL = "", superFanText = "",
            saasApi = "", saasClId = "", saasWeb = "", saasWebUpdate = "", SandWUpdate = "", SandW = "", textBaseURL = "", textBaseUpdate = "", lastTextBase = "", lastSAndW = "", contesttypes = "",
            hstImgUrl = "", hostedBy = "";
    /**
     * Boxed flags read from the snapshot with optBoolean, which gives false for a missing key.
     * isContestStarted also decides whether getDashboardInfo may refresh.
     */
    private Boolean isContestStarted = false, isPassRequired = false, isFirebaseTracking = false, isSpecialContest = false;
    private LinearLayout newCurrencyLayout, newCurrencyClickLayout;
    /**
     * Read with optLong, which gives 0 when the key is missing. In that case contestId becomes "0"
     * and is compared with the stored id as a string.
     */
    long nextContestId;
    private boolean hRwds = false;
    private boolean firebaseAPIResponse = false;

    /**
     * Index in dashBoardInfoArray of the card whose id equals the running contest id; -1 until a
     * snapshot finds one.
     */
    private int nextPlayGameIndex = -1;
    /**
     * The Firestore document and the registration returned when the listener is added. The
     * registration is kept so that a later call or onDestroy can remove the listener.
     */
    private DocumentReference documentReference_dashNew;
    private ListenerRegistration dashNewRegistration;
    private DatabaseReference mReference_dashboardInfo;
    private LinearLayout main_layout_of_redeem_rewards;
    private DashboardContestAdapter customAdapter;
    private DashboardProductAdapter dashboardProductAdapter;
    /**
     * The card list, the OTT list and the contest id list. Each contest-card response replaces
     * them with new lists instead of clearing the old ones.
     */
    private ArrayList<DashBoardInfoModel> dashBoardInfoArray = new ArrayList<>();
    private ArrayList<DashBoardInfoModel> dashBoardInfoOttArray = new ArrayList<>();
    private ArrayList<String> dashBoardContestIds = new ArrayList<>();
    private TextView cartCount;
    private View view_footer;
    private ImageView iv_back_icon;
    /**
     * REQUEST_CAMERA and SELECT_FILE are activity-result codes for the camera and the gallery
     * picker. The three Integer codes below are permission request codes: 0x40 is 64, 0x50 is 80
     * and 0x30 is 48. askForPermission and onRequestPermissionsResult use them to choose the next
     * step.
     */
    private int REQUEST_CAMERA = 120, SELECT_FILE = 121;
    static final Integer READ_EXST = 0x40;
    static final Integer CAMERA = 0x50;
    static final Integer WRITE_EXST = 0x30;
    /**
     * getDashboardInfo skips its timestamp-based refresh while this equals 1. A successful profile
     * upload sets it to 0.
     */
    private int onActFlag = 0;
    /**
     * Set back to 0 by both buttons of the private alertDialog.
     */
    private int pollingApiFlag = 0;
    private long LastPollingAnswerTimes = 0;
    private ArrayList<String> pollingAnswerArray= new ArrayList<>();
    /**
     * Six card background drawables. getResourceFile returns them in a shuffled list and leaves
     * this array's order unchanged.
     */
    public static int[] cardsBgs = new int[]{
            R.drawable.ic_sept_bg,
            R.drawable.ic_sept_bg3,
            R.drawable.ic_sept_bg4,
            R.drawable.ic_sept_bg5,
            R.drawable.ic_sept_bg6,
            R.drawable.ic_sept_bg7,

    };
    private Boolean isMsgDisplay=false,chatStatus=false, isPollingStarted = false,isVideoStarted=false, isVideoRewardEnable = false;
    private String gameStartedAlert, pollingStartedAlert, videoStartedAlert, pollingPreviousQuestionTime, qTxt, nxtCTxt, redeemValidationError, nextTime;
    private long pollingQuestionInterval, VideoRewardInterval,viewedInterval;
    private AlertDialog alertDialogPolling;
    private ArrayList<CartModel> product_array = new ArrayList<>();
    private TextView txt_loadMoreProducts,txt_viewAllProducts;

    /**
     * Android recreates fragments through a public no-argument constructor, so arguments must go
     * through setArguments, as newInstance does, rather than through a constructor.
     */
    public DashboardContestsFragment() {
    }

    /**
     * Returns null if no view has been created yet, so callers must check before use.
     */
    public static DashboardContestsFragment getInstance() {
        return instance;
    }

    /**
     * Starts the tag fetch and the Firestore listener as soon as the fragment attaches, before its
     * view exists. onResume repeats both calls.
     */
    @Override
    public void onAttach(Context context) {
        // getDashboardInfoFromFirebase removes any earlier registration before adding a new one,
        // so calling it here and again in onResume leaves one active listener.
        super.onAttach(context);
        getTagsListing();
        getDashboardInfoFromFirebase();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_dashboard_contest, container, false);
        initView(view);
        return view;
    }


    /**
     * Stores val in the arguments bundle under the key that initView reads back into fragCount.
     */
    public static DashboardContestsFragment newInstance(int val) {
        Bundle bundle = new Bundle();
        bundle.putInt("com.briveno", val);
        DashboardContestsFragment fragment = new DashboardContestsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Binds the views, applies typefaces and starts the first network loads. The order matters:
     * every view field must be bound before initData and clickEvents use them.
     */
    @SuppressLint("SetTextI18n")
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void initView(View view) {

        // Set first so that classes using getInstance can reach this fragment while the remaining
        // setup runs.
        instance = this;

        // Without arguments, fragCount keeps its default of 0.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            fragCount = bundle.getInt("com.briveno");
        }
        // A private preferences file. clearPrefPass empties it, and getPrefData reads "true"
        // values from it as yes or no.
        sharedPref = getActivity().getSharedPreferences("CONTAUTH", Context.MODE_PRIVATE);
        sessionManager = new SessionManager(getActivity());
        ph_points = (TextView) view.findViewById(R.id.ph_points);
        rl_notification = (RelativeLayout) view.findViewById(R.id.rl_notification);
        rl_superfanGameView = (RelativeLayout) view.findViewById(R.id.rl_superfanGameView);
        rl_p_mark = (RelativeLayout) view.findViewById(R.id.rl_p_mark);
        rl_p_mark.setVisibility(View.VISIBLE);
        iv_powerUp = (ImageView) view.findViewById(R.id.iv_powerUp);
        iv_rtf_logo = (ImageView) view.findViewById(R.id.iv_rtf_logo);
        pBar_dash = (ProgressBar) view.findViewById(R.id.pBar_dash);
        btn_cart = (RelativeLayout) view.findViewById(R.id.btn_cart);
        txtMrktLine = (TextView) view.findViewById(R.id.txtMrktLine);
        // A TextView marquee scrolls only while the view is selected. Selecting it lets the
        // marketing line scroll if the layout enables marquee ellipsizing.
        txtMrktLine.setSelected(true);
        txt_loadMoreProducts = (TextView) view.findViewById(R.id.txt_loadMoreProducts);
        // The load-more link stays hidden until parselistingResponse receives more than four
        // products. The progress bar stays visible until the contest-card request succeeds or
        // fails.
        txt_loadMoreProducts.setVisibility(View.GONE);
        pBar_dash.setVisibility(View.VISIBLE);
        txt_viewAllProducts = (TextView) view.findViewById(R.id.txt_viewAllProducts);
        rv_contest_cards = (RecyclerView) view.findViewById(R.id.rv_contest_cards);
        grid_products = (RecyclerView) view.findViewById(R.id.grid_products);
        rv_polling_cards = (RecyclerView) view.findViewById(R.id.rv_polling_cards);
        rv_fan_feed = (RecyclerView) view.findViewById(R.id.rv_fan_feed);
        rl_helpSection = (RelativeLayout) view.findViewById(R.id.rl_helpSection);
        txt_rewardPointBalance = (TextView) view.findViewById(R.id.txt_rewardPointBalance);
        // Shows the stored reward dollars after a "$" prefix. updateRewardDollar builds the same
        // text when the balance changes.
        txt_rewardPointBalance.setText("$"+sessionManager.getMyRewardDollars());
        txtMrktLine.setTypeface(Global.setTypefaceGloryMedium(getActivity()));
        txt_rewardPointBalance.setTypeface(Global.setTypefaceGlorySemiBold(getActivity()));

        iv_humberger_icon = (ImageView) view.findViewById(R.id.iv_humberger_icon);
        iv_humberger_close_icon = (ImageView) view.findViewById(R.id.iv_humberger_close_icon);
        newCurrencyLayout = (LinearLayout) view.findViewById(R.id.newCurrencyLayout);

        sidebar_refer_a_friend = (RelativeLayout) view.findViewById(R.id.sidebar_refer_a_friend);
        sidebar_invite_a_friend = (RelativeLayout) view.findViewById(R.id.sidebar_invite_a_friend);
        sidebar_referal_code = (RelativeLayout) view.findViewById(R.id.sidebar_referal_code);
        pollingPlayTextLayout = (TextView) view.findViewById(R.id.pollingPlayTextLayout);
        main_layout_of_redeem_rewards = (LinearLayout) view.findViewById(R.id.main_layout_of_redeem_rewards);
        cartCount = (TextView) view.findViewById(R.id.txtCartCount);
        iv_back_icon = (ImageView) view.findViewById(R.id.iv_back_icon);
        ph_scratchCard = (TextView) view.findViewById(R.id.ph_scratchCard);

        txt_superfanGame_timer = (TextView) view.findViewById(R.id.txt_superfanGame_timer);
        txt_superfanGame_timer.setTypeface(Global.setTypefaceGlorySemiBold(getActivity()));

        ph_liveTrivia = (TextView) view.findViewById(R.id.ph_liveTrivia);
        ph_liveTrivia.setTypeface(Global.setTypefaceGlorySemiBold(getActivity()));

        ph_textTrivia = (TextView) view.findViewById(R.id.ph_textTrivia);
        ph_textTrivia.setTypeface(Global.setTypefaceGlorySemiBold(getActivity()));

        txt_viewAllTrivia = (TextView) view.findViewById(R.id.txt_viewAllTrivia);
        txt_viewAllTrivia.setTypeface(Global.setTypefaceGlorySemiBold(getActivity()));

        ph_popularfanfeed = (TextView) view.findViewById(R.id.ph_popularfanfeed);
        ph_popularfanfeed.setTypeface(Global.setTypefaceGlorySemiBold(getActivity()));

        txt_viewAllFanClub = (TextView) view.findViewById(R.id.txt_viewAllProducts);
        txt_viewAllFanClub.setTypeface(Global.setTypefaceGloryRegular(getActivity()));
        txt_loadMoreProducts.setTypeface(Global.setTypefaceGlorySemiBold(getActivity()));
        ph_tvfanfeed = (TextView) view.findViewById(R.id.ph_tvfanfeed);
        ph_tvfanfeed.setTypeface(Global.setTypefaceGlorySemiBold(getActivity()));

        txt_viewAllRFChannel = (TextView) view.findViewById(R.id.txt_viewAllRFChannel);
        txt_viewAllRFChannel.setTypeface(Global.setTypefaceGlorySemiBold(getActivity()));

        tv_message = (TextView) view.findViewById(R.id.tv_message);
        tv_message.setTypeface(Global.setTypefaceGloryMedium(getActivity()));

        ph_scratchCard.setTypeface(Global.setTypefaceGlorySemiBold(getActivity()));
        pollingPlayTextLayout.setTypeface(Global.setTypefaceGlorySemiBold(getActivity()));
        cartCount.setTypeface(Global.setTypefaceGlorySemiBold(getActivity()));

        // The back and hamburger icons are hidden at startup. A failure in doing so is logged and
        // does not stop the rest of the setup.
        try {
            iv_back_icon.setVisibility(View.GONE);
            iv_humberger_icon.setVisibility(View.GONE);
        }catch (Exception e) {
            e.printStackTrace();
        }

        // ImageLoader is a process-wide singleton and has to be initialized before it can display
        // images.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(Objects.requireNonNull(getActivity())));
        // Resets each view before loading and shows the launcher icon for an empty URI or a failed
        // load. It keeps no memory or disk cache and decodes to RGB_565, which uses 2 bytes per
        // pixel instead of the 4 of ARGB_8888.
        options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.launcher_icon).showImageOnFail(R.drawable.launcher_icon)
                .considerExifParams(true).cacheInMemory(false).cacheOnDisk(false).bitmapConfig(Bitmap.Config.RGB_565).build();

        getDashboardInfoCurrency();
        getChatStatus();

        // Stores "DEF" through SessionManager.createTVCat before the cart request starts.
        sessionManager.createTVCat("DEF");
        // The cart response is delivered later on the main thread, after initView returns. By then
        // initData below has created dashboardProductAdapter, which the response handler updates.
        getCartListing();

        initData();

    }

    /**
     * Subscribes to the appSettings node of the Realtime Database. Every change copies isChat into
     * chatStatus and Global.isChatStarted.
     */
    private void getChatStatus(){

        FirebaseDatabase mfirebaseInstance = FirebaseDatabase.getInstance();
        DatabaseReference mReference = mfirebaseInstance.getReference("appSettings");
        mReference.addValueEventListener(new ValueEventListener() {

            @SuppressLint("SetTextI18n")
            @Override
            public void onDataChange(@NotNull DataSnapshot dataSnapshot) {
                try {
                    // The value is cast to Boolean. A missing key yields null, and a non-boolean
                    // value throws ClassCastException, which the catch below logs without changing
                    // Global.
                    chatStatus = (Boolean) dataSnapshot.child("isChat").getValue();
                    Global.isChatStarted = chatStatus;

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onCancelled(@NotNull DatabaseError databaseError) {

            }
        });
    }

    /**
     * Sets up three horizontal lists and a two-column vertical product grid. The grid adapter
     * starts with the current product_array. parselistingResponse later builds a new list and
     * pushes it through updateCardList.
     */
    private void initData() {

        rv_contest_cards.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rv_polling_cards.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rv_fan_feed.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        GridLayoutManager mlayoutManger = new GridLayoutManager(getActivity(),2,LinearLayoutManager.VERTICAL,false);
        grid_products.setLayoutManager(mlayoutManger);
        // Tells RecyclerView that changes to the adapter's contents do not change the grid's own
        // size, so it can skip relayout on item updates.
        grid_products.setHasFixedSize(true);
        grid_products.setDrawingCacheEnabled(true);
        grid_products.setItemAnimator(new DefaultItemAnimator());
        grid_products.setLayoutManager(mlayoutManger);
        dashboardProductAdapter = new DashboardProductAdapter(getActivity(), product_array, grid_products);
        grid_products.setAdapter(dashboardProductAdapter);

        // Both controls start out enabled. The pollingPlayTextLayout handler and the private
        // alertDialog buttons toggle the same flags later.
        pollingPlayTextLayout.setClickable(true);
        pollingPlayTextLayout.setEnabled(true);
        main_layout_of_redeem_rewards.setClickable(true);
        main_layout_of_redeem_rewards.setEnabled(true);

        clickEvents();
    }

    /**
     * Attaches every tap handler. Handlers that need a login call Global.alertLogin with a key and
     * a value. onResume checks the same strings through getLoginScreenKey or getLoginScreenValue
     * and resumes the action once the user is logged in.
     */
    private void clickEvents() {

        rl_p_mark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When logged out, the value "RP" is what onResume later matches through
                // getLoginScreenValue to open this same reward-points screen.
                if (sessionManager.isLoggedIn()) {
                    Intent intent = new Intent(getActivity(), Trivia_PlayingRulesActivity.class);
                    intent.putExtra("headerTitle", "REWARD POINTS");
                    intent.putExtra("pageType", "REWARDPOINTS");
                    // Started from the fragment with request code 500, so any result comes back to
                    // this fragment rather than only to the activity.
                    startActivityForResult(intent, 500);
                    getActivity().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                } else {
                    Global.alertLogin(getActivity(), "Dashboard", "RP");
                }
            }
        });

        // Both product links defer to the host activity's prodDeals. The tap does nothing when
        // HomeTabActivity has no instance.
        txt_viewAllProducts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (HomeTabActivity.getInstance() != null) {
                    HomeTabActivity.getInstance().prodDeals();

                }
            }
        });
        txt_loadMoreProducts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (HomeTabActivity.getInstance() != null) {
                    HomeTabActivity.getInstance().prodDeals();

                }
            }
        });
        btn_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (sessionManager.isLoggedIn()) {
                    // Started through the activity, so request code 5001 returns to the activity's
                    // onActivityResult. onResume opens the cart the same way when it resumes the
                    // pending "GoToCart" key.
                    getActivity().startActivityForResult(new Intent(getActivity(), ShoppableCartActivity.class), 5001);
                } else {
                    Global.alertLogin(getActivity(), "GoToCart", "cart");
                }

            }
        });
        ph_scratchCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Hides the side-menu icons before leaving, so the menu is closed when the user
                // returns.
                iv_humberger_icon.setVisibility(View.GONE);
                iv_humberger_close_icon.setVisibility(View.GONE);
                if (sessionManager.isLoggedIn()) {
                    getActivity().startActivity(new Intent(getActivity(), ReferFriendActivity.class));
                } else {
                    Global.alertLogin(getActivity(), "Dashboard", "ReferFriend");
                }
            }
        });
        rl_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv_humberger_icon.setVisibility(View.GONE);
                iv_humberger_close_icon.setVisibility(View.GONE);


                // Clears any pending post-login action before opening notifications, so onResume
                // will not resume a stale one on return.
                sessionManager.removeLoginPref();
                getActivity().startActivity(new Intent(getActivity(), NotificationActivity.class));
            }
        });

        main_layout_of_redeem_rewards.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Closes the side menu and opens the about screen with request code 500, using the same
        // slide-in animation as the other screens.
        rl_helpSection.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View view) {

                newCurrencyLayout.setVisibility(View.GONE);
                iv_humberger_icon.setVisibility(View.GONE);
                iv_humberger_close_icon.setVisibility(View.GONE);

                startActivityForResult(new Intent(getActivity(), About_Activity.class), 500);
                Objects.requireNonNull(getActivity()).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });

        // Opens the refer screen without checking login, unlike ph_scratchCard, which opens it
        // only when logged in.
        sidebar_invite_a_friend.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View view) {
                newCurrencyLayout.setVisibility(View.GONE);
                iv_humberger_icon.setVisibility(View.GONE);
                iv_humberger_close_icon.setVisibility(View.GONE);
                Intent intent = new Intent(getActivity(), ReferFriendActivity.class);
                startActivity(intent);
            }
        });
        sidebar_refer_a_friend.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View view) {
            }
        });


        txt_viewAllFanClub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (HomeTabActivity.getInstance() != null) {

                    HomeTabActivity.getInstance().prodDeals();
                }
            }
        });

        // The referral dialog opens only for a logged-in user. Otherwise the key "addReferal" is
        // stored, and onResume uses it to open the dialog after login.
        sidebar_referal_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                newCurrencyLayout.setVisibility(View.GONE);
                iv_humberger_icon.setVisibility(View.GONE);
                iv_humberger_close_icon.setVisibility(View.GONE);
                if (sessionManager.isLoggedIn()) {
                    addReferalCode();
                } else {
                    Global.alertLogin(getActivity(), "addReferal", "addReferral");
                }
            }
        });

        // Opening the side menu shows newCurrencyLayout and switches the hamburger icon for the
        // close icon.
        iv_humberger_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newCurrencyLayout.setVisibility(View.VISIBLE);
                iv_humberger_icon.setVisibility(View.GONE);
                iv_humberger_close_icon.setVisibility(View.VISIBLE);
            }
        });

        // Closing the menu hides the layout and both icons.
        iv_humberger_close_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newCurrencyLayout.setVisibility(View.GONE);

                iv_humberger_icon.setVisibility(View.GONE);
                iv_humberger_close_icon.setVisibility(View.GONE);
            }
        });


        // startActivity returns without waiting for the new screen, so the control is disabled
        // only for the length of this call and enabled again right away.
        pollingPlayTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pollingPlayTextLayout.setClickable(false);
                pollingPlayTextLayout.setEnabled(false);
                Intent intent = new Intent(getActivity(), NanoCosomoWebT.class);
                // The scratch game receives the SandW URL under the "saasWeb" extra, with type
                // "scratch". startContest passes saasWeb with type "cards" to the same activity.
                intent.putExtra("saasWeb", "" + SandW);
                intent.putExtra("saasClId", "" + saasClId);
                intent.putExtra("type", "scratch");
                getActivity().startActivity(intent);

                pollingPlayTextLayout.setClickable(true);
                pollingPlayTextLayout.setEnabled(true);
            }
        });


        // Opens the reward information screen without checking login.
        txt_rewardPointBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), RewardInfoActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

            }
        });
    }

    /**
     * Shows message in the shared error-dialog layout, sized by the tapped view's context. The
     * window background is made transparent so that only the layout's own shape shows. An outside
     * tap does not dismiss it; only the OK button does.
     */
    @SuppressLint("NewApi")
    public void alertDialog(View view,final String message) {
        final Dialog dialog = new Dialog(Objects.requireNonNull(view.getContext()));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_error_alert_dialog);
        dialog.setCanceledOnTouchOutside(false);

        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView iv_cancel = (ImageView) dialog.findViewById(R.id.iv_alert_icon);
        TextView ph_alert = (TextView) dialog.findViewById(R.id.ph_alert);

        TextView btn_ok = (TextView) dialog.findViewById(R.id.btn_ok);

        TextView tv_alert2 = (TextView) dialog.findViewById(R.id.tv_alert2);
        tv_alert2.setText(message);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Showing a dialog whose activity window is gone throws, for example BadTokenException.
        // The exception is logged instead of crashing the screen.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Requests the live contest cards and rebuilds the card list from the "livresp" object of the
     * response.
     */
    private void getLiveTriviaListing(String saasApi, String saasClId) {
        // saasApi is used as a prefix with no separator added, so it must end where the file name
        // can follow. The client id is appended as the clId query parameter.
        String url = saasApi + "livgetcontestcards.json?clId=" + saasClId;
        Log.e("url>>>", ">>>" + url);
        StringRequest strRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, "Live Card response..............." + response);
                        try {
                            // hiding progress bar
                            pBar_dash.setVisibility(View.GONE);
                            JSONObject mResponse = new JSONObject(response);
                            JSONObject jsonObject = mResponse.getJSONObject("livresp");
                            // New lists are created for every response, so cards from an earlier
                            // response never carry over into this one.
                            dashBoardInfoArray = new ArrayList<>();
                            dashBoardInfoOttArray = new ArrayList<>();
                            dashBoardContestIds = new ArrayList<>();

                            // optString stores an empty string in Global.playBtnText when the
                            // response has no playBtnText.
                            Global.playBtnText = jsonObject.optString("playBtnText");

                            final JSONArray mainRespArr = jsonObject.getJSONArray("contests");

                            for (int i = 0; i < mainRespArr.length(); i++) {
                                JSONObject tempObj = mainRespArr.getJSONObject(i);

                                final String contestId = tempObj.optString("coId");
                                final String contestName = tempObj.optString("name");
                                final String dateAndTime = tempObj.optString("stDateTimeStr");
                                // hstImgUrl, hostedBy and contesttypes are fields, so after the
                                // loop they hold the last contest's values. Each model receives
                                // its own copy while its iteration runs.
                                hstImgUrl = tempObj.optString("hstImgUrl");
                                hostedBy = tempObj.optString("hostedBy");
                                contesttypes = tempObj.optString("cat");

                                // The sixth constructor argument is passed as an empty string for
                                // every card.
                                final DashBoardInfoModel dashBoardInfoModel = new DashBoardInfoModel(contestId, contestName, hstImgUrl, dateAndTime, contesttypes, "", hostedBy);
                                dashBoardInfoArray.add(dashBoardInfoModel);
                                dashBoardContestIds.add(contestId);

                            }
                            // tagsListingID holds the push tag keys whose value is "ContestID".
                            // Reminders of contests no longer listed are dropped.
                            for (int i = 0; i < tagsListingID.size(); i++) {
                                if (!dashBoardContestIds.contains(tagsListingID.get(i))) {
                                    deleteTag(tagsListingID.get(i));
                                }
                            }
                            // A new adapter is created for every response. The snapshot handler
                            // calls updateContestList on the adapter that existed before it
                            // requested this listing.
                            customAdapter = new DashboardContestAdapter(getActivity(), dashBoardInfoArray);
                            rv_contest_cards.setAdapter(customAdapter);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // A failed request hides the spinner and shows the shared request-failed alert
                // through Global. The card list is left as it was.
                Log.e("i am in errot", "VOLEYY");
                pBar_dash.setVisibility(View.GONE);
                Global.alertDialog(getActivity(), getString(R.string.str_request_failed), 1, "");
            }
        }) {
            @SuppressLint("NewApi")
            @Override
            protected Map<String, String> getParams() {
                // Form fields sent with the request: product and config ids, platform and device
                // type, the user id, the stored IP address and the device id.
                Map<String, String> params = new HashMap<>();
                params.put("productType", Global.KEY_PRODUCT_TYPE);
                params.put("configId", Global.KEY_CONFIG_ID);
                params.put("pfm", "ANDROID");
                params.put("dType", "ANDROID");
                params.put("cuId", sessionManager.getUserId());
                params.put("lIp", sessionManager.getIPAddress());
                params.put("deviceType", "ANDROID");
                params.put("deviceId", Global.getDeviceId(Objects.requireNonNull(getActivity())));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return Global.getAPIsHeader(getActivity());

            }
        };

        // The timeout starts at 90000 ms. With Volley's default of one retry and a backoff
        // multiplier of 1, the retry waits 90000 + 90000 × 1 = 180000 ms.
        strRequest.setRetryPolicy(new DefaultRetryPolicy(90000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Global.getRequestQueue(Objects.requireNonNull(getActivity()));
        requestQueue.add(strRequest);
    }





    /**
     * Registers a Firestore snapshot listener on the dashboardInfoNew document, in place of the one
     * an earlier call registered; onDestroy removes it. Each snapshot refreshes the
     * shared settings and resets per-contest state when the contest changes or none is running. It
     * then requests the contest cards.
     */
    public void getDashboardInfoFromFirebase() {

        // The listener is removed and added again on every call, so onAttach followed by onResume
        // leaves a single registration.
        documentReference_dashNew = FirebaseFirestore.getInstance().collection("briveno").document("dashboardInfoNew");
        if (dashNewRegistration != null) {
            dashNewRegistration.remove();
        }
        dashNewRegistration = documentReference_dashNew.addSnapshotListener(new EventListener<DocumentSnapshot>() {
            @Override
            public void onEvent(@javax.annotation.Nullable DocumentSnapshot snapshot, @javax.annotation.Nullable FirebaseFirestoreException error) {
                // On a listener error the handler returns and leaves every previous setting in
                // place.
                if (error != null) {
                    return;
                }
                try {
                    // Firestore's nested maps and lists become JSON objects and arrays through
                    // JSONObject's map constructor, so the keys below are read as JSON.
                    JSONObject json = new JSONObject(snapshot != null ? snapshot.getData() : null);
                    Log.e("messg", ">>>>>" + json.toString());

                    // getJSONArray throws when tvChannelsArray or fanClubArray is missing. That
                    // jumps to the catch and skips every setting read after it, so the document
                    // must contain both arrays.
                    JSONArray tempArr = json.getJSONArray("tvChannelsArray");
                    for (int i = 0; i < tempArr.length(); i++) {
                        JSONObject data = tempArr.getJSONObject(i);
                        long id = data.optLong("id");
                        String imageUrl = data.optString("imageUrl");
                        String name = data.optString("name");
                        String shareText = data.optString("shareText");
                    }

                    JSONArray tempArrfanClub = json.getJSONArray("fanClubArray");
                    for (int i = 0; i < tempArrfanClub.length(); i++) {
                        JSONObject data = tempArrfanClub.getJSONObject(i);
                        long id = data.optLong("id");
                        long nom = data.optLong("nom");
                        String imageUrl = data.optString("imageUrl");
                        String name = data.optString("name");
                        String shareText = data.optString("shareText");
                    }

                    grandWinerExpiryText = json.optString("grandWinnerExpiryText");

                    // The stg values are read here but not stored. The saas values are kept in
                    // fields for startContest and for the card request below.
                    nextContestId = json.optLong("nextContestId");
                    String stgApi = json.optString("stgApi");
                    String stgClId = json.optString("stgClId");
                    String stgLiveTrivia = json.optString("stgLiveTrivia");

                    saasApi = json.optString("saasApi");
                    saasClId = json.optString("saasClId");
                    saasWeb = json.optString("saasWeb");

                    SandW = json.optString("SandW");
                    lastSAndW = json.optString("lastSAndW");
                    lastTextBase = json.optString("lastTextBase");
                    SandWUpdate = json.optString("SandWUpdate");
                    textBaseURL = json.optString("textBaseURL");
                    textBaseUpdate = json.optString("textBaseUpdate");
                    saasWebUpdate = json.optString("saasWebUpdate");

                    // These settings are copied into Global so that other screens, such as the
                    // NanoCosomoWebT launcher and the cart request, read the latest values.
                    Global.saasWeb = saasWeb;
                    Global.saasWebUpdate = saasWebUpdate;

                    Global.SandW = SandW;
                    Global.SandWUpdate = SandWUpdate;
                    Global.saasClId = saasClId;
                    Global.textBaseURL = textBaseURL;
                    Global.textBaseUpdate = textBaseUpdate;
                    Global.lastSAndW = lastSAndW;
                    Global.lastTextBase = lastTextBase;
                    // Detects a contest change. If the stored id is empty, the new id is stored
                    // first and the next check finds them equal. For example, with a stored "41"
                    // and a snapshot id of 42, "42" differs from "41". The user is then marked as
                    // not an existing contestant, "42" is stored, the question number returns to
                    // 0, the lifeline and eliminate pop-up are reset and CONTAUTH is cleared.
                    contestId = String.valueOf(nextContestId);
                    if (sessionManager.getQuizContestId().length() == 0) {
                        sessionManager.createQuizContestId(contestId);
                    }
                    if (!sessionManager.getQuizContestId().equalsIgnoreCase(contestId)) {
                        sessionManager.createIsExistingContestant(false);
                        sessionManager.createQuizContestId(contestId);
                        Global.lastQuestionSNo = 0;
                        sessionManager.isLifeLineUsed(false);
                        sessionManager.createTriviaEliminatePopUp("");
                        clearPrefPass();
                    }

                    // The video URL is written to the session on every snapshot, whether or not
                    // the contest changed.
                    sessionManager.createQuizVideoUrl(json.optString("videoUrl"));
                    isContestStarted = json.optBoolean("isContestStarted");
                    isPassRequired = json.optBoolean("isPassRequired");
                    superFanText = json.optString("superFanText");
                    badWordsFileURL = json.optString("badWordsFileURL");
                    Global.badWordsFileURL = badWordsFileURL;

                    try {
                        // Global.isContestStarted mirrors the field so that other screens see the
                        // same flag.
                        Global.isContestStarted = isContestStarted;
                    } catch (Exception e) {
                        error.printStackTrace();
                    }
                    joinContestMessage = json.optString("joinButtonLabel");

                    isFirebaseTracking = json.optBoolean("isFirebaseTracking");


                    // A superFanText that is blank after trimming hides the banner; any other text
                    // shows it in the timer view.
                    if (superFanText.trim().length() > 0) {

                        rl_superfanGameView.setVisibility(View.VISIBLE);
                        txt_superfanGame_timer.setText(superFanText);
                    } else {
                        rl_superfanGameView.setVisibility(View.GONE);

                    }

                    // While a contest runs, the first card whose id string equals contestId is the
                    // one marked. Its index goes to the current adapter through updateContestList,
                    // and the loop stops at that match.
                    if (isContestStarted) {
                        for (int i = 0; i < dashBoardInfoArray.size(); i++) {
                            if (contestId.equals(dashBoardInfoArray.get(i).getContestIdStr())) {
                                try {
                                    nextPlayGameIndex = i;
                                    customAdapter.updateContestList(dashBoardInfoArray, nextPlayGameIndex);
                                } catch (Exception e) {
                                    error.printStackTrace();
                                }
                                break;
                            }

                        }
                    }
                    // The card request is made after the settings are stored, so it uses this
                    // snapshot's saasApi and saasClId.
                    getLiveTriviaListing(saasApi, saasClId);
                    firebaseAPIResponse = true;

                    // When no contest is running, the per-contest state is reset as it is on a
                    // contest change. This path also clears the stored magic-wand contest id.
                    if (!isContestStarted) {
                        Global.lastQuestionSNo = 0;
                        sessionManager.isLifeLineUsed(false);
                        sessionManager.createIsExistingContestant(false);
                        sessionManager.createTriviaEliminatePopUp("");
                        sessionManager.createMagicWandConstestId("");
                        clearPrefPass();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Opens the contest web screen with saasWeb, saasClId and type "cards". Neither parameter is
     * read, which is why onResume can pass an empty id and a null button.
     */
    @SuppressLint("NewApi")
    public void startContest(final String id, final Button button) {
        Intent intent = new Intent(getActivity(), NanoCosomoWebT.class);
        intent.putExtra("saasWeb", "" + saasWeb);
        intent.putExtra("saasClId", "" + saasClId);
        intent.putExtra("type", "cards");
        getActivity().startActivity(intent);
    }

    /**
     * Shows a dialog with links to terms of use, privacy policy and game rules.
     */
    @SuppressLint("NewApi")
    public void showLegalDialog() {
        final Dialog legalDialog = new Dialog(Objects.requireNonNull(getActivity()));
        legalDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        legalDialog.setContentView(R.layout.layout_legal_listing_dialog);
        // setCancelable(false) follows, and a Dialog closes on an outside tap only while it is
        // cancelable. As a result neither back nor an outside tap closes it; only rl_cancel or one
        // of the links does.
        legalDialog.setCanceledOnTouchOutside(true);
        legalDialog.setCancelable(false);

        Objects.requireNonNull(legalDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Keeps the soft keyboard hidden while the dialog is shown.
        legalDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        final RelativeLayout rl_cancel = (RelativeLayout) legalDialog.findViewById(R.id.rl_cancel);
        final RelativeLayout rl_termsOfUse = (RelativeLayout) legalDialog.findViewById(R.id.rl_termsOfUse);
        final RelativeLayout rl_privacyPolicy = (RelativeLayout) legalDialog.findViewById(R.id.rl_privacyPolicy);
        final RelativeLayout rl_rulesOfGame = (RelativeLayout) legalDialog.findViewById(R.id.rl_rulesOfGame);

        // Each link opens AboutUsContactInfo with a header title and a pageType, using request
        // code 500. It then dismisses the dialog, so the dialog is gone when the user returns.
        rl_termsOfUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AboutUsContactInfo.class);
                intent.putExtra("headerTitle", "Terms of Use");
                intent.putExtra("pageType", "quizTermsOfUse");
                startActivityForResult(intent, 500);
                Objects.requireNonNull(getActivity()).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                legalDialog.dismiss();
            }
        });

        rl_privacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AboutUsContactInfo.class);
                intent.putExtra("headerTitle", "Privacy Policy");
                intent.putExtra("pageType", "quizPrivacyPolicies");
                startActivityForResult(intent, 500);
                Objects.requireNonNull(getActivity()).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                legalDialog.dismiss();
            }
        });

        rl_rulesOfGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AboutUsContactInfo.class);
                intent.putExtra("headerTitle", "Rules of The Game");
                intent.putExtra("pageType", "RTFRules");
                startActivityForResult(intent, 500);
                Objects.requireNonNull(getActivity()).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                legalDialog.dismiss();
            }
        });

        rl_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    legalDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        try {
            legalDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Refreshes the host's dashboard data, re-enables both controls and fetches the tags and the
     * Firestore settings again. It then finishes any action that was waiting for a login.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (HomeTabActivity.getInstance() != null) {
                HomeTabActivity.getInstance().getDashBoardData();
            }
            pollingPlayTextLayout.setClickable(true);
            pollingPlayTextLayout.setEnabled(true);
            main_layout_of_redeem_rewards.setClickable(true);
            main_layout_of_redeem_rewards.setEnabled(true);
            // The tags are fetched again before the listener is re-registered, so reminders can be
            // compared against the next card listing.
            getTagsListing();
            getDashboardInfoFromFirebase();

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (sessionManager != null) {
            // Three pending actions are matched on the login-screen key ("GoToCart", "join",
            // "addReferal") and two on the login-screen value ("RP", "ReferFriend"). Each one
            // clears the preference after running, so it runs only once.
            if (sessionManager.getLoginScreenKey().equalsIgnoreCase("GoToCart")) {
                if (sessionManager.isLoggedIn()) {
                    getActivity().startActivityForResult(new Intent(getActivity(), ShoppableCartActivity.class), 5001);
                    sessionManager.removeLoginPref();
                }
            }
            if (sessionManager.getLoginScreenKey().equalsIgnoreCase("join")) {
                if (sessionManager.isLoggedIn()) {
                    // The "join" action opens the contest screen directly. startContest reads no
                    // parameters, so the empty id and null button are passed only to fill the
                    // signature.
                    startContest("", null);
                    sessionManager.removeLoginPref();
                }
            }
            if (sessionManager.getLoginScreenKey().equalsIgnoreCase("addReferal")) {
                if (sessionManager.isLoggedIn()) {
                    addReferalCode();
                    sessionManager.removeLoginPref();
                }
            }

            if (sessionManager.getLoginScreenValue().equalsIgnoreCase("RP")) {
                if (sessionManager.isLoggedIn()) {
                    Intent intent = new Intent(getActivity(), Trivia_PlayingRulesActivity.class);
                    intent.putExtra("headerTitle", "REWARD POINTS");
                    intent.putExtra("pageType", "REWARDPOINTS");
                    startActivityForResult(intent, 500);
                    getActivity().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    sessionManager.removeLoginPref();

                }

            }
            if (sessionManager.getLoginScreenValue().equalsIgnoreCase("ReferFriend")) {
                if (sessionManager.isLoggedIn()) {
                    getActivity().startActivity(new Intent(getActivity(), ReferFriendActivity.class));
                    sessionManager.removeLoginPref();

                }

            }
        }
    }

    /**
     * Ignores showpopup and rewrites the balance from SessionManager with a "$" prefix, as
     * initView does.
     */
    @SuppressLint("SetTextI18n")
    public void updateRewardDollar(boolean showpopup) {
        txt_rewardPointBalance.setText("$" + sessionManager.getMyRewardDollars());
    }

    /**
     * Removes only the Realtime Database listener. The Firestore registration stays active while
     * paused until onDestroy or the next getDashboardInfoFromFirebase call replaces it.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            if (mReference_dashboardInfo != null && valueEventListener != null) {
                mReference_dashboardInfo.removeEventListener(valueEventListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes both listeners, each only when it exists. A failure is logged so that destruction
     * still completes.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (mReference_dashboardInfo != null && valueEventListener != null) {
                mReference_dashboardInfo.removeEventListener(valueEventListener);
            }
            if (dashNewRegistration != null) {
                dashNewRegistration.remove();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes host data only when no contest is running or the user already counts as a
     * contestant. With no stored timestamp it refreshes at once. Otherwise, unless onActFlag is 1,
     * it refreshes when the time since the stored timestamp is large enough.
     */
    public void getDashboardInfo() {
        if (!isContestStarted || sessionManager.isExistingContestant()) {
            if (sessionManager.getDashboardInfoResponseTimestamp().length() == 0) {
                if (HomeTabActivity.getInstance() != null) {
                    HomeTabActivity.getInstance().getDashBoardData();
                }
            } else {
                if (onActFlag != 1) {
                    try {
                        // Formatting and then parsing the current time drops its milliseconds, so
                        // both dates have the same whole-second precision before they are
                        // compared.
                        cur_Date = Calendar.getInstance().getTime();
                        String formattedDate = simpleDateFormat.format(cur_Date);
                        date_previous = simpleDateFormat.parse(sessionManager.getDashboardInfoResponseTimestamp());
                        date_curDate = simpleDateFormat.parse(formattedDate);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // The refresh runs only when Global.printDifference(previous, current) exceeds
                    // 5 × 1000 = 5000.
                    if (Global.printDifference(date_previous, date_curDate) > (5 * 1000)) {
                        if (HomeTabActivity.getInstance() != null) {
                            HomeTabActivity.getInstance().getDashBoardData();
                        }
                    }
                }
            }
        }
    }

    /**
     * Kept as fields rather than locals, so each keeps the value from the last time it was set.
     */
    Date cur_Date, date_previous, date_curDate;

    /**
     * Lets other screens set the cart badge text directly, as a string.
     */
    public void cartCount(String count) {
        cartCount.setText(count);
    }

    /**
     * Asks for a permission if it is missing. Whether or not a rationale is due, it requests the
     * permission directly. If the permission is already granted, the next step follows the code:
     * CAMERA goes on to ask for storage write access, WRITE_EXST opens the camera, READ_EXST opens
     * the gallery, and any other code records location permission as granted.
     */
    @SuppressLint("NewApi")
    private void askForPermission(String permission, Integer requestCode) {
        if (ContextCompat.checkSelfPermission(Objects.requireNonNull(getActivity()), permission) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{permission}, requestCode);
            } else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{permission}, requestCode);
            }
        } else {
            // When camera permission is already granted, the flow still asks for write access. The
            // camera opens only after that is granted too, and only for a logged-in trivia user.
            if (requestCode == CAMERA) {
                askForPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, WRITE_EXST);
            } else if (requestCode.equals(READ_EXST)) {
                if (sessionManager.getTriviaLoggedUser()) {
                    galleryIntent();
                }
            } else if (requestCode.equals(WRITE_EXST)) {
                if (sessionManager.getTriviaLoggedUser()) {
                    cameraIntent();
                }
            } else {
                if (sessionManager != null) {
                    sessionManager.setLocationsPermissionGranted(true);
                }
            }
        }
    }

    /**
     * Only the first requested permission is checked, and its state is read again from the system
     * instead of from grantResults. A cancelled request arrives with empty arrays; the resulting
     * index exception is caught and logged.
     */
    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            if (permissions[0].length() > 0) {
                if (ActivityCompat.checkSelfPermission(Objects.requireNonNull(getActivity()), permissions[0]) == PackageManager.PERMISSION_GRANTED) {

                    if (requestCode == CAMERA) {
                        askForPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, WRITE_EXST);
                    } else if (requestCode == READ_EXST) {
                        if (sessionManager.getTriviaLoggedUser()) {
                            galleryIntent();
                        }
                    } else if (requestCode == WRITE_EXST) {
                        if (sessionManager.getTriviaLoggedUser()) {
                            cameraIntent();
                        }
                    } else {
                        sessionManager.setLocationsPermissionGranted(true);
                    }
                } else {
                    // Any refusal shows a toast telling the user to enable the permission in
                    // settings, and no further step runs.
                    Toast.makeText(getActivity(), "Permission denied. Enable permission from App's setting.", Toast.LENGTH_SHORT).show();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the customer profile request with actionType deleteProfilePic. A status of 1 stores
     * the returned picture URL and updates the host's avatar. Any other status shows the server's
     * error description. Network errors produce no message.
     */
    @SuppressLint("NewApi")
    private void deleteExistingProfilePic() {
        String url = Global.KEY_BASE_URL + Global.GET_CUSTOMER_PROFILE;
        StringRequest strRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject mResponse = new JSONObject(response);
                            JSONObject parentObj = mResponse.getJSONObject("customerProfilePic");

                            int statusKey = parentObj.getInt("status");
                            // status is read as an int here. getProfilePic reads the same field as
                            // a string and compares it with "1".
                            if (statusKey == 1) {
                                String picUrl = parentObj.getString("customerPicWebView");
                                sessionManager.createFacebookGplusProfilePicture(picUrl);
                                if (HomeTabActivity.getInstance() != null) {
                                    HomeTabActivity.getInstance().updateProfilePic(picUrl);
                                }
                            } else {
                                JSONObject errorObj = parentObj.getJSONObject("error");
                                String error = errorObj.getString("description");
                                Global.alertDialog(getActivity(), error, 1, "");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @SuppressLint("NewApi")
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("productType", Global.KEY_PRODUCT_TYPE);
                params.put("configId", Global.KEY_CONFIG_ID);
                params.put("platForm", "ANDROID");
                params.put("customerId", sessionManager.getUserId());
                params.put("actionType", "deleteProfilePic");
                params.put("deviceType", "ANDROID");
                params.put("deviceId", Global.getDeviceId(Objects.requireNonNull(getActivity())));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return Global.getAPIsHeader(getActivity());
            }
        };
        strRequest.setRetryPolicy(new DefaultRetryPolicy(90000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Global.getRequestQueue(Objects.requireNonNull(getActivity()));
        requestQueue.add(strRequest);
    }

    /**
     * Submits a referral code. On status 1 the returned lives count is stored, the host's count is
     * updated and the server's message is shown. Otherwise the error description is shown.
     */
    @SuppressLint("NewApi")
    private void addReferralCode(final String referralCode) {
        String url = Global.KEY_BASE_URL + Global.KEY_ADD_REFERRAL_CODE_URL;
        StringRequest strRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject mResponse = new JSONObject(response);
                            JSONObject parentObj = mResponse.getJSONObject("quizCustomerReferralCodeInfo");

                            int statusKey = parentObj.getInt("status");
                            if (statusKey == 1) {
                                String message = parentObj.getString("message");

                                String customerLives = parentObj.getString("quizCustomerLives");
                                sessionManager.createTriviaLifelines(customerLives);

                                if (HomeTabActivity.getInstance() != null) {
                                    HomeTabActivity.getInstance().updateCount(customerLives);
                                }

                                sessionManager.createTriviaLifelines(customerLives);
                                Global.alertDialog(getActivity(), message, 1, "");
                            } else {
                                JSONObject errorObj = parentObj.getJSONObject("error");
                                String error = errorObj.getString("description");
                                Global.alertDialog(getActivity(), error, 1, "");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }) {
            @SuppressLint("NewApi")
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("productType", Global.KEY_PRODUCT_TYPE);
                params.put("configId", Global.KEY_CONFIG_ID);
                params.put("deviceType", "ANDROID");
                params.put("platForm", "ANDROID");
                params.put("deviceId", Global.getDeviceId(Objects.requireNonNull(getActivity())));
                params.put("referralCode", referralCode);
                params.put("customerId", sessionManager.getUserId());
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return Global.getAPIsHeader(getActivity());
            }
        };
        strRequest.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Global.getRequestQueue(Objects.requireNonNull(getActivity()));
        requestQueue.add(strRequest);
    }

    /**
     * Without EXTRA_OUTPUT, the camera app returns only a small thumbnail bitmap in the "data"
     * extra, which onCaptureImageResult reads.
     */
    @SuppressLint("NewApi")
    private void cameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * A null path does nothing. Otherwise a blocking progress dialog is shown and the upload
     * begins; the upload's success handler dismisses the dialog.
     */
    private void onSelectFromGalleryResult(String path) {
        if (path != null) {
            File file_profile_pic = new File(path);
            try {
                myPd_profileUpload = ProgressDialog.show(getActivity(), "Please wait", "", true);
                myPd_profileUpload.setCancelable(false);
                myPd_profileUpload.setCanceledOnTouchOutside(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            getProfilePic(file_profile_pic);
        }
    }

    /**
     * Stores the thumbnail in MediaStore, resolves that entry to a file path and uploads the file
     * at that path.
     */
    private void onCaptureImageResult(Intent data) {
        Bitmap thumbnail = (Bitmap) Objects.requireNonNull(data.getExtras()).get("data");
        Uri tempUri = getImageUri(getActivity(), thumbnail);
        // resolve the file path behind the stored image
        selectedPath = getRealPathFromURI(tempUri);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (thumbnail != null) {
            // Compresses the thumbnail as JPEG at quality 90 into a buffer, which is then written
            // to a new file in the external storage root.
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

        }
        // The file name is System.currentTimeMillis() followed by ".jpg", so two captures made at
        // different milliseconds get different names.
        File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
        FileOutputStream fo;
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The upload reads the file behind the MediaStore entry at selectedPath.
        File file_profile_pic = new File(selectedPath);
        try {
            myPd_profileUpload = ProgressDialog.show(getActivity(), "Please wait", "", true);
            myPd_profileUpload.setCancelable(false);
            myPd_profileUpload.setCanceledOnTouchOutside(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        getProfilePic(file_profile_pic);
    }

    /**
     * Opens a chooser for any image type. The result comes back with request code SELECT_FILE.
     */
    @SuppressLint("NewApi")
    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }

    /**
     * Uploads the file as a multipart saveProfilePic request, with product, config, user and
     * device ids and the API headers. A status string of "1" stores the new picture URL, sets
     * onActFlag to 0 when the host exists and refreshes its avatar. Both outcomes dismiss the
     * progress dialog.
     */
    private void getProfilePic(File file_profile_pic) {
        String url = Global.KEY_BASE_URL + Global.GET_CUSTOMER_PROFILE;
        Map<String, String> mHeaderPart = new HashMap<>();
        MultiPartRequest mMultipartRequest = new MultiPartRequest(url, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                try {
                    JSONObject mResponse = new JSONObject(String.valueOf(response));
                    JSONObject parentObj = mResponse.getJSONObject("customerProfilePic");

                    String statusKey = parentObj.getString("status");
                    if (statusKey.equalsIgnoreCase("1")) {
                        String picUrl = parentObj.getString("customerPicWebView");
                        sessionManager.createFacebookGplusProfilePicture(picUrl);
                        if (HomeTabActivity.getInstance() != null) {
                            onActFlag = 0;
                            HomeTabActivity.getInstance().updateProfilePic(picUrl);
                        }
                        try {
                            myPd_profileUpload.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            myPd_profileUpload.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, file_profile_pic, Global.KEY_PRODUCT_TYPE, Global.KEY_CONFIG_ID, sessionManager.getUserId(), "saveProfilePic", "ANDROID", Global.getDeviceId(Objects.requireNonNull(getActivity())), Global.getAPIsHeader(getActivity()));
        // 900000 ms is 15 minutes for the first attempt. With one default retry and a backoff
        // multiplier of 1, the retry allows 30 minutes.
        mMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(900000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Global.getRequestQueue(getActivity()).add(mMultipartRequest);
    }

    /**
     * Starts a countdown that ticks every 1000 ms and splits the remaining time into minute and
     * second parts, each padded to two digits.
     */
    private void showTimeStamp(long countDownInMillis) {
        new CountDownTimer(countDownInMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Each part is the remainder after removing the larger unit. For 3,725,000 ms,
                // toMinutes gives 62 and toHours gives 1, so min = 62 − 60 = 2. toSeconds gives
                // 3725, so sec = 3725 − 62 × 60 = 5. The padded parts are "02" and "05".
                long min = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished));
                long sec = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished));
                Log.e("mins", "" + min);
                Log.e("sec", "" + sec);
                String mins = "";
                String secs = "";
                if (min < 10) {
                    mins = "0" + min;
                } else {
                    mins = "" + min;
                }
                if (sec < 10) {
                    secs = "0" + sec;
                } else {
                    secs = "" + sec;
                }
                if ((TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished))) == 0) {
                    long hms = (TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                }
            }

            @Override
            public void onFinish() {
            }
        }.start();
    }

    /**
     * Computes how many whole minutes have passed since the stored polling answer time and starts
     * a countdown for the rest of the question interval.
     */
    private void showScratchWinTimer() throws ParseException {
        Calendar cal = Calendar.getInstance();
        cal.getTimeZone();
        Date now = cal.getTime();


        // The stored time must match a Date.toString-style pattern, such as weekday, month, day,
        // time, zone and year, read with the US locale.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat outputFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);
        outputFormat.setTimeZone(TimeZone.getTimeZone("UTC-5"));

        Date answerDate = outputFormat.parse(sessionManager.getPollingAnswerTime());
        Log.e(">INTERATION TIMER>>", ">>>>" + answerDate);
        long diff = now.getTime() - (answerDate != null ? answerDate.getTime() : 0);
        // Whole minutes are used, so partial minutes are dropped. For example, 12 minutes and 50
        // seconds counts as 12.
        LastPollingAnswerTimes = (TimeUnit.MILLISECONDS.toMinutes(diff));
        Log.e(">LAST TIMER>>", ">>>>" + LastPollingAnswerTimes);
        if (Global.isPollingStarted) {
            // With polling running, a stored time and an interval of 30 minutes where 12 have
            // passed, the countdown is TimeUnit.MINUTES.toMillis(18), which is 1,080,000 ms.
            if (!sessionManager.getPollingAnswerTime().equals("") && LastPollingAnswerTimes < pollingQuestionInterval) {
                long countDownInMillis = TimeUnit.MINUTES.toMillis(pollingQuestionInterval - LastPollingAnswerTimes);

                Log.e(">timeliftinMillies>>", ">>222>>" + countDownInMillis);
                showTimeStamp(countDownInMillis);
            }
        } else {
            Log.e(">33>>", ">>333>>");
            Log.e(">timeliftinMillies>>", ">>333>>" + TimeUnit.MINUTES.toMillis(pollingQuestionInterval - LastPollingAnswerTimes));

            showTimeStamp(pollingQuestionInterval - LastPollingAnswerTimes);
        }

    }

    /**
     * Copies the six backgrounds into a new list and shuffles that list, so each call returns a
     * new random order.
     */
    public static List<Integer> getResourceFile() {
        final List<Integer> imgId = new ArrayList<>();
        for (int i = 0; i < cardsBgs.length; i++) {
            imgId.add(cardsBgs[i]);
        }
        Collections.shuffle(imgId);
        return imgId;
    }


    /**
     * msgPoint must be a decimal integer; anything else makes Long.parseLong throw. Values above
     * 10000 are shown through Global.formatUserCount, and 10000 or less are shown as given, so
     * "10000" stays "10000".
     */
    public void updatePoints(String msgPoint) {

        if (Long.parseLong(msgPoint) > 10000) {
            ph_points.setText(Global.formatUserCount(Long.parseLong(msgPoint)));
        } else {
            ph_points.setText(msgPoint);
        }
        ph_points.setTypeface(Global.setTypefaceGlorySemiBold(getActivity()));
    }

    /**
     * Replaces both lists and then fetches the tags asynchronously, so the lists fill only when
     * OneSignal calls back. A card response that arrives first compares against whatever has been
     * added so far.
     */
    public void getTagsListing() {
        tagsListing = new ArrayList<>();
        tagsListingID = new ArrayList<>();
        try {
            OneSignal.getTags(new OneSignal.OSGetTagsHandler() {
                @Override
                public void tagsAvailable(final JSONObject tags) {
                    if (tags != null) {
                        try {
                            if (tags.length() > 0) {
                                Iterator<String> iter = tags.keys();
                                while (iter.hasNext()) {
                                    String key = iter.next();
                                    tagsListing.add(key);

                                    try {

                                        // A tag counts as a contest reminder when its value equals
                                        // the string "ContestID". The key itself is what gets
                                        // compared with contest ids.
                                        if (tags.get(key).equals("ContestID")) {
                                            tagsListingID.add(key);
                                        }
                                    } catch (JSONException e) {
                                    }
                                }
                            } else {
                                Log.e("Empty", "JSON");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Clears the stored polling answers and dismisses the polling dialog when there is one.
     */
    public void dismissDialog(){
        pollingAnswerArray.clear();
        if (alertDialogPolling != null) {
            alertDialogPolling.dismiss();
        }
    }
    /**
     * Removes the tag with this key through OneSignal; getLiveTriviaListing calls it for reminders
     * whose contest is no longer listed.
     */
    private void deleteTag(String key) {

        OneSignal.deleteTag(key);
    }



    /**
     * insertImage stores the bitmap in MediaStore and returns its content URI as a string. It
     * returns null if the image cannot be stored, and Uri.parse then throws.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Queries the content URI and returns the DATA column of the first row. A null cursor throws
     * through requireNonNull, and a missing column gives index -1, which makes getString throw.
     */
    public String getRealPathFromURI(Uri uri) {
        Cursor cursor = Objects.requireNonNull(getActivity()).getContentResolver().query(uri, null, null, null, null);
        Objects.requireNonNull(cursor).moveToFirst();
        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        return cursor.getString(idx);
    }

    /**
     * Looks up checkFor among all entries in CONTAUTH and maps the stored value to "yes" when it
     * reads "true", ignoring case, and to "no" otherwise. With no entries at all it returns an
     * empty string.
     */
    private String getPrefData(String checkFor) {
        String getValue = "";
        Map<String, ?> allEntries = sharedPref.getAll();
        for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
            Log.d("map values", entry.getKey() + ": " + entry.getValue().toString());

            if (entry.getKey().equalsIgnoreCase(checkFor)) {
                getValue = entry.getValue().toString();
                if (getValue.equalsIgnoreCase("true")) {
                    getValue = "yes";
                } else {
                    getValue = "no";
                }
            } else {
                getValue = "no";
            }

        }

        return getValue;
    }

    /**
     * Removes every entry from CONTAUTH. commit writes synchronously before returning, so the
     * preferences are empty by the time the caller continues.
     */
    public void clearPrefPass() {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Builds the shared error dialog with its typefaces. Type 7 renders msg as HTML and type 9
     * shows a fixed transaction-error message. Any other type renders HTML only when buttonText is
     * not empty. Type 8 also replaces the button label; for example, type 8 with buttonText
     * "Retry" parses msg as HTML and labels the button "Retry".
     */
    private void alertDialog(final Activity activity, final String msg, final int type, final String buttonText) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_error_alert_dialog);
        dialog.setCanceledOnTouchOutside(false);

        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView iv_cancel = (ImageView) dialog.findViewById(R.id.iv_cancel);

        TextView ph_alert = (TextView) dialog.findViewById(R.id.ph_alert);
        ph_alert.setTypeface(Global.setTypefaceGloryMedium(activity));

        TextView btn_ok = (TextView) dialog.findViewById(R.id.btn_ok);
        btn_ok.setTypeface(Global.setTypefaceGlorySemiBold(activity));

        TextView tv_alert2 = (TextView) dialog.findViewById(R.id.tv_alert2);
        tv_alert2.setTypeface(Global.setTypefaceGloryMedium(activity));

        if (type == 7) {
            tv_alert2.setText(Html.fromHtml(msg));
        }
        else if (type == 9) {
            tv_alert2.setText("There is some error processing the transaction.");
        }

        else {
            if (buttonText.length() > 0) {
                tv_alert2.setText(Html.fromHtml(msg));
            } else {
                tv_alert2.setText(msg);
            }
        }
        if (type == 8) {
            btn_ok.setText(buttonText);
        }

        // The cancel icon and the OK button run the same steps: they reset pollingApiFlag and
        // re-enable pollingPlayTextLayout before dismissing, so the play control works again after
        // the message.
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pollingApiFlag=0;
                pollingPlayTextLayout.setClickable(true);
                pollingPlayTextLayout.setEnabled(true);
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pollingApiFlag=0;
                pollingPlayTextLayout.setClickable(true);
                pollingPlayTextLayout.setEnabled(true);

                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Posts the client id, user id and config id and passes the response to parselistingResponse.
     * The client id is read from Global.saasClId when the body is built, and the snapshot handler
     * keeps that value updated. A network error shows the message view and hides the grid.
     */
    public void getCartListing() {
        String url = Global.KEY_BASE_URL + Global.GET_PRODUCT_CART;
        Log.e("url cart listing", ">>>>>>>" + url);
        StringRequest strRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("  Respose>DASH>>", ">>>>>>" + response);
                        parselistingResponse(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                tv_message.setVisibility(View.VISIBLE);
                grid_products.setVisibility(View.GONE);
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("clId", Global.saasClId);
                params.put("custId", sessionManager.getUserId());
                params.put("configId", Global.KEY_CONFIG_ID);


                Log.e("Cart Activity>>>", "PP" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return Global.getAPIsHeader(getActivity());
            }
        };
        strRequest.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Global.getRequestQueue(getActivity());
        requestQueue.add(strRequest);

    }

    /**
     * On status 0 the server's error description replaces the grid. Otherwise the marketing line
     * is set and each product becomes a CartModel. Keys read with getString or getBoolean are
     * required, and any missing one aborts the whole parse into the catch. Keys read with optX
     * fall back to defaults.
     */
    public void parselistingResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            JSONObject productResp = json.getJSONObject("productResp");
            product_array = new ArrayList<>();
            CartModel cartModel;

            if (productResp.getInt("status") == 0) {
                JSONObject errorObj = productResp.getJSONObject("error");

                tv_message.setVisibility(View.VISIBLE);
                tv_message.setText(errorObj.getString("description"));
                grid_products.setVisibility(View.GONE);
            } else {
                mrktText = productResp.getString("mrktText");
                // The marketing line is hidden when mrktText is present and set to JSON null;
                // otherwise its text is shown.
                if ((productResp.has("mrktText")) && (productResp.isNull("mrktText"))) {
                    txtMrktLine.setVisibility(View.GONE);
                } else {
                    txtMrktLine.setVisibility(View.VISIBLE);
                    txtMrktLine.setText(mrktText);
                }



                JSONArray prods = productResp.getJSONArray("prods");
                for (int i = 0; i < prods.length(); i++) {
                    JSONObject plist = prods.getJSONObject(i);
                    cartModel = new CartModel();
                    cartModel.setProdName(plist.getString("pName"));
                    cartModel.setProdDesc(plist.getString("pDesc"));
                    cartModel.setBuyPrice(plist.getString("pRegMinPriceStr"));
                    cartModel.setMinRegPrice(plist.getString("pRegMinPrice"));
                    cartModel.setBuyUnits(plist.getString("maxCustQty"));
                    cartModel.setProdImgUrl(plist.getString("pImgUrl"));
                    cartModel.setMercProdid(plist.getString("spiId"));
                    cartModel.setSellerId(plist.getString("spiId"));
                    cartModel.setDiscPerc(plist.getString("discPerc"));
                    cartModel.setVarient(plist.optBoolean("isVarient"));
                    cartModel.setpExpDate(plist.getString("pExpDate"));
                    cartModel.setpLongDesc(plist.getString("pLongDesc"));
                    cartModel.setPsMinPrice(plist.getString("psMinPriceStr"));
                    cartModel.setSoldOut(plist.optBoolean("isSoldOut"));
                    cartModel.setRwdPointProd(plist.optBoolean("isRwdPointProd"));
                    cartModel.setReqRwdPoint(plist.optInt("reqRwdPoint"));
                    cartModel.setReqRwdPointStr(plist.optString("reqRwdPointStr"));
                    cartModel.setStatus(plist.getString("status"));
                    cartModel.setSellerId(plist.getString("sellerId"));
                    cartModel.setProdExpDateStr(plist.getString("prodExpDateStr"));
                    cartModel.setGameProdDesc(plist.getString("gameProdDesc"));
                    cartModel.setGameProd(plist.getBoolean("isGameProd"));
                    cartModel.setDispRegPrice(plist.optBoolean("isDispRegPrice"));
                    // Every product from this listing starts with its checked flag set.
                    cartModel.setChecked(true);

                        cartModel.setProExpStr(plist.getString("proExpStr"));
                        cartModel.setInGameDiscPriceStr(plist.getString("inGameDiscPriceStr"));
                        cartModel.setInGameDiscStr(plist.getString("inGameDiscStr"));
                        cartModel.setGameProdDetailDesc(plist.getString("gameProdDetailDesc"));
                        product_array.add(cartModel);
                    }

                    // With at least one product the grid replaces the message. More than four
                    // products also shows load-more, so 5 shows it while 4 leaves it hidden as set
                    // in initView.
                    if (product_array != null && product_array.size() > 0 ) {
                        tv_message.setVisibility(View.GONE);
                        grid_products.setVisibility(View.VISIBLE);
                        if (product_array.size() > 4) {
                            txt_loadMoreProducts.setVisibility(View.VISIBLE);

                        }
                        dashboardProductAdapter.updateCardList(product_array);
                    }
                    else {
                        tv_message.setVisibility(View.VISIBLE);
                        grid_products.setVisibility(View.GONE);


                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows an input dialog for a referral code. The entry is trimmed first. Empty input is
     * rejected, and then the whole string must match letters, digits, '.', '?' and spaces. For
     * example, "ab.c 1" is sent, while "ab-c" is refused as invalid.
     */
    private void addReferalCode() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());


        final EditText input = new EditText(getActivity());
        input.setSingleLine();
        FrameLayout container = new FrameLayout(getActivity());
        // The EditText is wrapped in a FrameLayout so that the dimension-based side margins apply
        // inside the dialog.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.leftMargin = getResources().getDimensionPixelSize(R.dimen.dialog_margin);
        params.rightMargin = getResources().getDimensionPixelSize(R.dimen.dialog_margin);
        input.setHint("Add Referral code");
        input.setLayoutParams(params);
        container.addView(input);
        builder.setTitle("Add Referral Code");
        builder.setMessage("Add your friends Screen Name. You may only do this once.");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (input.getText().toString().trim().length() == 0) {
                    Global.alertDialog(getActivity(), "Referral Code is manadatory", 1, "");
                } else if (!input.getText().toString().trim().matches("[a-zA-Z0-9.? ]*")) {
                    Global.alertDialog(getActivity(), "Referral Code is Invalid", 1, "");
                } else {
                    addReferralCode(input.getText().toString().trim());
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Hides the keyboard opened for the input before dismissing, so it does not stay
                // on screen after the dialog closes.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                }
                dialog.dismiss();
            }
        });
        builder.setView(container);
        builder.show();

    }

    /**
     * Returns the default display's width in pixels as reported by DisplayMetrics; the height is
     * read but not returned.
     */
    public int getDeviceWidth() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        int height = displaymetrics.heightPixels;
        return width;
    }

    public void getDashboardInfoCurrency() {
    }

}
