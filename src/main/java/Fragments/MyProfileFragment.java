/*
 * Shows the user's profile screen: a greeting, three currency counters read from the session, a
 * profile-completion bar filled from a server call, the profile picture, and a set of menu rows
 * that open other screens. initView binds the views and then initListeners wires the rows. Most
 * rows check SessionManager.isLoggedIn and, for a guest, call Global.alertLogin with a short key
 * instead of opening their screen. onResume refreshes the completion percentage and the greeting;
 * for a logged-in user it compares the session's login screen value with those keys, opens the
 * matching row's screen and clears the value. The options dialog offers logout and adding a
 * referral code, each sent as a Volley POST whose JSON reply updates the session and the views.
 */
package Fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.briveno.R;
import com.briveno.ShippingInformationActivity;
import com.briveno.Trivia.NanoCosomoWebT;
import com.briveno.Trivia.Trivia_PlayingRulesActivity;
import com.briveno.Views.CompleteProfileActivity;
import com.briveno.Views.HomeTabActivity;
import com.briveno.Views.MyCouponCode;
import com.briveno.Views.ReferralRewardPointsActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import utils.Global;
import utils.RoundedImageView;
import utils.SessionManager;

public class MyProfileFragment extends BaseFragment
{
    /**
     * Gate for loading the profile picture in onResume: the picture is fetched from the session
     * URL only while this is 0.
     */
    private int uploadCount = 0;

    private TextView txt_userId, ph_filmFan, ph_progress;
    private LinearLayout ll_profileView, ll_myfanclubs, ll_myfriends, ll_personalInfo, ll_myTickets, ll_rewardPoints, ll_discounts, ll_shippingInfo, ll_myReferral, ll_textbasedtrivia;
    private RelativeLayout rl_user_options, rl_Cfacebook, rl_uploadMyMedia, rl_completeProfile;
    TextView  ph_completeProfile, ph_groups, ph_myfanclubs, ph_connectFacebook, ph_shipping, ph_myStats, ph_myInfo, ph_myRewards, ph_myfriends, ph_myReferral, ph_media;
    private ProgressBar pbar_completeprofile, pBarMyProfile;

    TextView livesNewCurrencyClick,magicWandCurrencyClick,starCurrencyClick;

    private ProgressDialog myPd_profileUpload;
    /**
     * Shared Universal Image Loader singleton, initialised in initView and used in onResume to
     * draw the profile picture into iv_user.
     */
    private ImageLoader imageLoader;
    /**
     * Display settings for the profile picture, built in initView: the view is cleared before each
     * load, the launcher icon shows for an empty URI or a failed load, EXIF rotation is honoured,
     * nothing is cached in memory or on disk, and bitmaps use RGB_565 at 2 bytes per pixel instead
     * of ARGB_8888's 4, so a 500x500 picture takes about 500 KB instead of 1 MB.
     */
    private DisplayImageOptions options;
    private RoundedImageView iv_user;

    private SessionManager sessionManager;

    private boolean hRwds = false;

    /**
     * Socket timeout in milliseconds for the referral request, 90000 ms or 90 seconds; the logout
     * and percentage requests pass the same value as a literal.
     */
    private int MY_SOCKET_TIMEOUT_MS = 90000;

    static final Integer CAMERA = 0x5;
    static final Integer WRITE_EXST = 0x3;
    static final Integer READ_EXST = 0x4;
    public static int upload_image = 0;
    private String selectedFilePath = "";
    /**
     * This and profile_percentage below are filled by the reply in getPercentageInfo and forwarded
     * as extras to CompleteProfileActivity; until that reply arrives the intents carry an empty
     * string and 0.
     */
    private String headerText = "";

    private int REQUEST_CAMERA = 0, SELECT_FILE = 1, profile_percentage=0;

    /**
     * Fragment whose view was created most recently, set in onCreateView and returned by
     * getInstance; it is null until the first onCreateView runs.
     */
    public static MyProfileFragment instance;

    public static MyProfileFragment getInstance()
    {
        return instance;
    }

    /**
     * Inflates the profile layout without attaching it, because the fragment manager adds the
     * returned view to the container itself. It then records this fragment in instance, binds the
     * views and listeners through initView, and asks the host tab activity, when one exists, to
     * reload its dashboard data.
     */
    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
    {
        final View view = inflater.inflate(R.layout.frag_profile_layout, container, false);
        instance=this;

        initView(view);



        Bundle bundle = this.getArguments();
        if (bundle != null)
        {
           bundle.getInt("com.briveno");
        }

        // The null check skips the dashboard refresh when HomeTabActivity has no current instance.
        if(HomeTabActivity.getInstance() != null)
            HomeTabActivity.getInstance().getDashBoardData();

        return view;
    }

    // newInstance constructor for creating fragment with arguments
    public static MyProfileFragment newInstance(int page)
    {
        // Stores the page number in the argument Bundle under the key onCreateView reads; fragment
        // arguments are kept when the system recreates the fragment.
        Bundle args = new Bundle();
        args.putInt("com.briveno", page);
        MyProfileFragment fragmentFirst = new MyProfileFragment();
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @SuppressLint("SetTextI18n")
    private void initView(View view)
    {
        // Created once per view and read by every listener and request below, so initView must run
        // before initListeners, onResume or any request.
        sessionManager = new SessionManager(getActivity());

        /** [Initialize ImageLoader to load and cache the Images] **/
        imageLoader = ImageLoader.getInstance();
        // requireNonNull throws if the fragment is not attached to an activity; the default loader
        // configuration is built from that activity.
        imageLoader.init(ImageLoaderConfiguration.createDefault(Objects.requireNonNull(getActivity())));

        /** DisplayImageOptions Class **/
        options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.launcher_icon)
                .showImageOnFail(R.drawable.launcher_icon)
                .considerExifParams(true)
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        TextView ph_levels = view.findViewById(R.id.ph_levels);
        ph_levels.setText("PROFILE");
        ph_levels.setTypeface(Global.setTypefaceGlorySemiBold(getActivity()));

        //- Back Button -> Top Left Corner
        ImageView close_tv_button = view.findViewById(R.id.close_tv_button);
        close_tv_button.setVisibility(View.GONE);
        txt_userId = view.findViewById(R.id.txt_userId);

        // The greeting is set here for the first draw and set again in onResume, so a login or
        // logout made on another screen shows up on return.
        if(sessionManager.isLoggedIn())
            txt_userId.setText("Hi "+sessionManager.getTriviaUserId());
        else
            txt_userId.setText("Hi Guest");


        txt_userId.setTypeface(Global.setTypefaceGlorySemiBold(getActivity()));

        pBarMyProfile = (ProgressBar) view.findViewById(R.id.pBarMyProfile);

        rl_uploadMyMedia = view.findViewById(R.id.rl_uploadMyMedia);
        rl_Cfacebook = view.findViewById(R.id.rl_Cfacebook);
        rl_completeProfile = view.findViewById(R.id.rl_completeprofile);
        pbar_completeprofile = view.findViewById(R.id.pbar_completeprofile);
        ph_progress = view.findViewById(R.id.ph_progress);
        ph_progress.setTypeface(Global.setTypefaceGloryMedium(getActivity()));

        iv_user = view.findViewById(R.id.iv_user);
        ph_filmFan = view.findViewById(R.id.ph_filmFan);
        ph_filmFan.setTypeface(Global.setTypefaceGloryMedium(getActivity()));

        rl_user_options = view.findViewById(R.id.rl_user_options);
        rl_user_options.setVisibility(View.VISIBLE);

        ll_shippingInfo = view.findViewById(R.id.ll_shippingInfo);
        ll_myfanclubs = view.findViewById(R.id.ll_myfanclubs);
        ll_personalInfo = view.findViewById(R.id.ll_myInfo);
        ll_myTickets = view.findViewById(R.id.ll_myTickets);
        ll_rewardPoints = view.findViewById(R.id.ll_rewardPoints);
        ll_discounts = view.findViewById(R.id.ll_discounts);
        ll_myfriends = view.findViewById(R.id.ll_myfriends);
        ll_myReferral = view.findViewById(R.id.ll_myReferral);
        ll_textbasedtrivia = view.findViewById(R.id.ll_textbasedtrivia);
        ll_profileView = view.findViewById(R.id.ll_profileView);

        ph_myfriends = view.findViewById(R.id.ph_myfriends);
        ph_myfriends.setTypeface(Global.setTypefaceGloryMedium(getActivity()));

        ph_media = view.findViewById(R.id.ph_media);
        ph_media.setTypeface(Global.setTypefaceGloryMedium(getActivity()));
        ph_myReferral = view.findViewById(R.id.ph_myReferral);
        ph_myReferral.setTypeface(Global.setTypefaceGloryMedium(getActivity()));
        ph_myStats = view.findViewById(R.id.ph_myStats);
        ph_myStats.setTypeface(Global.setTypefaceGloryMedium(getActivity()));
        ph_myRewards = view.findViewById(R.id.ph_myRewards);
        ph_myRewards.setTypeface(Global.setTypefaceGloryMedium(getActivity()));
        ph_myInfo = view.findViewById(R.id.ph_myInfo);
        ph_myInfo.setTypeface(Global.setTypefaceGloryMedium(getActivity()));
        ph_shipping = view.findViewById(R.id.ph_shipping);
        ph_shipping.setTypeface(Global.setTypefaceGloryMedium(getActivity()));
        ph_myfanclubs = view.findViewById(R.id.ph_myfanclubs);
        ph_myfanclubs.setTypeface(Global.setTypefaceGloryMedium(getActivity()));
        ph_groups = view.findViewById(R.id.ph_groups);
        ph_groups.setTypeface(Global.setTypefaceGloryMedium(getActivity()));
        ph_connectFacebook = view.findViewById(R.id.ph_connectFacebook);
        ph_connectFacebook.setTypeface(Global.setTypefaceGloryMedium(getActivity()));

        livesNewCurrencyClick=view.findViewById(R.id.livesNewCurrencyClick);
        livesNewCurrencyClick.setTypeface(Global.setTypefaceSUIBold(getActivity()));
        magicWandCurrencyClick=view.findViewById(R.id.magicWandCurrencyClick);
        magicWandCurrencyClick.setTypeface(Global.setTypefaceSUIBold(getActivity()));
        starCurrencyClick=view.findViewById(R.id.starCurrencyClick);
        starCurrencyClick.setTypeface(Global.setTypefaceSUIBold(getActivity()));
        ph_completeProfile = view.findViewById(R.id.ph_completeProfile);
        ph_completeProfile.setTypeface(Global.setTypefaceGloryMedium(getActivity()));

        // The counters are parsed from session strings and shortened by Global.formatUserCount. A
        // value that is not a number, or null, makes Long.parseLong throw NumberFormatException.
        // Because the three lines share one try, a failure on the first line leaves all three
        // showing their layout text.
        try {
            magicWandCurrencyClick.setText(Global.formatUserCount(Long.parseLong(sessionManager.getmw())));
            livesNewCurrencyClick.setText(Global.formatUserCount(Long.parseLong(sessionManager.getTriviaUserLifeLines())));
            starCurrencyClick.setText(Global.formatUserCount(Long.parseLong(sessionManager.getTriviaSuperFanEntries())));
        }catch (NumberFormatException|NullPointerException e)
        {
            e.printStackTrace();
        }

        // Listeners are attached last, after every view field they use has been found.
        initListeners();
    }

    // Initialize the Listener
    private void initListeners()
    {
        rl_Cfacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No action
            }
        });

        // A guest tap passes a short key to Global.alertLogin, here referral. onResume compares
        // the session's login screen value against these same strings, so renaming a key in one
        // place means renaming it in the other.
        ll_myReferral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sessionManager.isLoggedIn()) {
                    Intent myIntent = new Intent(getActivity(), ReferralRewardPointsActivity.class);
                    myIntent.putExtra("name", "REFERRAL REWARDS");
                    myIntent.putExtra("actName", "REFERRAL REWARDS");
                    startActivity(myIntent);
                }else{
                    Global.alertLogin(getActivity(), "MyProfileFragment", "referral");
                }
            }
        });

        // Opens the text trivia web screen with the base URL, the client id and the quiz contest
        // id from the session; unlike most rows it has no login check, so a guest can open it too.
        ll_textbasedtrivia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(getActivity(), NanoCosomoWebT.class);
                myIntent.putExtra("saasWeb", ""+Global.textBaseURL);
                myIntent.putExtra("saasClId", ""+ Global.saasClId);
                myIntent.putExtra("type", "textTrivia");
                myIntent.putExtra("coid", sessionManager.getQuizContestId());
                getActivity().startActivity(myIntent);
            }
        });

        // The complete-profile row and the personal-info row open the same screen with the same
        // extras. Their guest key complete is not handled in onResume but in the reply of
        // getPercentageInfo, after profile_percentage and headerText are loaded.
        rl_completeProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sessionManager.isLoggedIn()) {
                    Intent intent = new Intent(getActivity(), CompleteProfileActivity.class);
                    intent.putExtra("percentage", profile_percentage);
                    intent.putExtra("headerText", headerText);
                    startActivity(intent);
                    Objects.requireNonNull(getActivity()).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                } else
                    Global.alertLogin(getActivity(), "MyProfileFragment", "complete");


            }
        });


        // Logout and add-referral sit behind this row; a guest is sent to login with the key opt,
        // and after login onResume reopens the dialog.
        rl_user_options.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (sessionManager.isLoggedIn()) {
                    showDialog();
                } else
                    Global.alertLogin(getActivity(), "MyProfileFragment", "opt");

            }
        });

        ll_rewardPoints.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sessionManager.isLoggedIn()) {
                    Intent intent = new Intent(getActivity(), Trivia_PlayingRulesActivity.class);
                    intent.putExtra("headerTitle", "REWARD POINTS");
                    intent.putExtra("pageType", "REWARDPOINTS");
                    // Started for a result with request code 500, the same code used by the coupon
                    // row and by the matching branches in onResume.
                    startActivityForResult(intent,500);
                    getActivity().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                } else
                    Global.alertLogin(getActivity(), "MyProfileFragment", "rewardPoint");
            }
        });

        ll_discounts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sessionManager.isLoggedIn()) {
                    Intent intent = new Intent(getActivity(), MyCouponCode.class);
                    startActivityForResult(intent,500);
                    getActivity().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                } else
                    Global.alertLogin(getActivity(), "MyProfileFragment", "discount");
            }
        });

        ll_myTickets.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View arg0)
            {
                // My tickets is handed to HomeTabActivity instead of starting an activity here;
                // with no current instance the tap does nothing.
                if (sessionManager.isLoggedIn())
                {
                    if(HomeTabActivity.getInstance() != null)
                        HomeTabActivity.getInstance().myTickets();
                } else
                    Global.alertLogin(getActivity(), "MyProfileFragment", "tickt");

            }
        });

        ll_shippingInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sessionManager.isLoggedIn()) {
                    Intent intent = new Intent(getActivity(), ShippingInformationActivity.class);

                    startActivity(intent);
                    Objects.requireNonNull(getActivity()).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                } else
                    Global.alertLogin(getActivity(), "MyProfileFragment", "shippingInfo");

            }
        });


        ll_personalInfo.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View arg0)
            {
                if (sessionManager.isLoggedIn()) {
                    Intent intent = new Intent(getActivity(), CompleteProfileActivity.class);
                    intent.putExtra("percentage", profile_percentage);
                    intent.putExtra("headerText", headerText);
                    startActivity(intent);
                    Objects.requireNonNull(getActivity()).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                } else
                    Global.alertLogin(getActivity(), "MyProfileFragment", "complete");

            }
        });




    }

    /**
     * Shows a title-less dialog with cancel, logout and add-referral rows; each row's listener
     * closes over the local dialog so it can dismiss it.
     */
    private void showDialog()
    {
        final Dialog dialog = new Dialog(Objects.requireNonNull(getActivity()));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_todo_listing_dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false);

        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame, and the keyboard stays hidden while the dialog is open.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        RelativeLayout rl_cancel = (RelativeLayout) dialog.findViewById(R.id.rl_cancel);
        RelativeLayout rl_Logout = (RelativeLayout) dialog.findViewById(R.id.rl_logout);
        RelativeLayout rl_addreferral = (RelativeLayout) dialog.findViewById(R.id.rl_add_referral);

        rl_Logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The options dialog is closed before the logout request starts; the reply then
                // updates this fragment's views.
                dialog.dismiss();
                getLogoutResponse();

            }
        });

        // Builds a second, input dialog for the referral code. The EditText sits inside a
        // FrameLayout so that its left and right dialog_margin from the layout params apply inside
        // the alert's content area.
        rl_addreferral.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                AlertDialog.Builder alert = new AlertDialog.Builder(Objects.requireNonNull(getActivity()));
                final EditText input = new EditText(getActivity());
                input.setSingleLine();
                FrameLayout container = new FrameLayout(getActivity());
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = getResources().getDimensionPixelSize(R.dimen.dialog_margin);
                params.rightMargin = getResources().getDimensionPixelSize(R.dimen.dialog_margin);
                input.setHint("Add Referral code");
                input.setLayoutParams(params);
                container.addView(input);

                alert.setTitle("Add Referral Code");
                alert.setMessage("Add your friends Screen Name. You may only do this once.");

                alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Checks run on the trimmed text. Empty text gives the mandatory message.
                        // Otherwise the pattern allows only letters, digits, dots, question marks
                        // and spaces, so ab 12 passes while ab-12 is reported as invalid. The
                        // alert closes after Ok either way, so a rejected code must be typed
                        // again.
                        if (input.getText().toString().trim().length() == 0) {
                            Global.alertDialog(getActivity(), "Referral Code is manadatory", 1, "");
                        } else if (!input.getText().toString().trim().matches("[a-zA-Z0-9.? ]*")) {
                            Global.alertDialog(getActivity(), "Referral Code is Invalid", 1, "");
                        } else {
                            addReferralCode(input.getText().toString().trim());
                        }
                    }
                });

                alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        // Hides the soft keyboard using the EditText's window token before closing
                        // the alert.
                        InputMethodManager imm = (InputMethodManager)
                                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                        dialog.dismiss();
                    }
                });

                alert.setView(container);
                alert.show();
                dialog.dismiss();

            }
        });

        rl_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Any exception from show is printed, and the dialog is then not shown.
        try {
            dialog.show();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts the logout request with the device id and customer id. On status 1 the session is
     * logged out, the stored login screen value is cleared, and the greeting and completion bar go
     * back to the guest state of Hi Guest and 0%.
     */
    private void getLogoutResponse()
    {

        String url = Global.KEY_BASE_URL + Global.KEY_LOGOUT_API;

        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        try {

                            // Expected reply: a customerDetails object with status and, on
                            // failure, an error object whose description is shown. A reply that
                            // fails to parse or lacks these keys is only printed, with no message
                            // to the user.
                            JSONObject jsonObject = new JSONObject(response);


                            JSONObject jObj = jsonObject.getJSONObject("customerDetails");

                            if (jObj.getInt("status") == 1) {

                                sessionManager.logoutUser(getActivity());
                                txt_userId.setText("Hi Guest");
                                sessionManager.removeLoginPref();
                                pbar_completeprofile.setProgress(0);
                                ph_progress.setText("0%");

                            } else {
                                JSONObject error = jObj.getJSONObject("error");
                                Global.alertDialog(getActivity(), error.getString("description"), 1, "");
                            }


                        } catch (Exception e) {
                            e.printStackTrace();

                        }


                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        // Network failures and timeouts, once the retry is used up, show the
                        // generic request-failed string.
                        Global.alertDialog(getActivity(), getString(R.string.str_request_failed), 1, "");
                    }
                }
        ) {
            // Form fields sent in the POST body; platForm and customerId here differ from the pfm
            // and cuId names used by the percentage request, so each request's names must be kept
            // as written.
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<String, String>();
                params.put("productType", Global.KEY_PRODUCT_TYPE);
                params.put("configId", Global.KEY_CONFIG_ID);
                params.put("platForm", "ANDROID");
                params.put("deviceId", Global.getDeviceId(Objects.requireNonNull(getActivity())));
                params.put("customerId", sessionManager.getUserId());
                params.put("deviceType", "ANDROID");


                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                return Global.getAPIsHeader(getActivity());
            }


        };

        // Volley retry policy with a 90000 ms timeout, one retry and a backoff multiplier of 1.0.
        // The timeout grows by timeout times multiplier on each retry, so the first attempt waits
        // 90 s and the retry waits 180 s before the error listener runs.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(90000, 1, 1.0f));
        Global.getRequestQueue(Objects.requireNonNull(getActivity())).add(postRequest);

    }


    /**
     * Sends the trimmed, validated code with the customer id and device id. On status 1 the
     * reply's quizCustomerLives value is saved as the session's lifelines and passed to
     * HomeTabActivity's counter when an instance exists, and the server's message is shown. Any
     * other status shows error.description.
     */
    private void addReferralCode(final String referralcode) {

        String url = Global.KEY_BASE_URL + Global.KEY_ADD_REFERRAL_CODE_URL;
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            // Every value is read from the quizCustomerReferralCodeInfo object; a
                            // missing key throws JSONException, which is only printed.
                            JSONObject jsonObject_data = jsonObject.getJSONObject("quizCustomerReferralCodeInfo");


                            int status = jsonObject_data.getInt("status");
                            if (status == 1) {
                                String msg = jsonObject_data.getString("message");
                                // Lives arrive as a string and are passed on as given, without
                                // parsing.
                                String quizCustomerLives = jsonObject_data.getString("quizCustomerLives");

                                sessionManager.createTriviaLifelines(quizCustomerLives);
                                if(HomeTabActivity.getInstance() != null)
                                    HomeTabActivity.getInstance().updateCount(quizCustomerLives);

                                sessionManager.createTriviaLifelines(quizCustomerLives);
                                Global.alertDialog(getActivity(), msg, 1, "");

                            } else {
                                JSONObject error = jsonObject_data.getJSONObject("error");
                                String description = error.getString("description");
                                Global.alertDialog(getActivity(), description, 1, "");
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
                        Global.alertDialog(getActivity(), getString(R.string.str_request_failed), 1, "");
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("productType", Global.KEY_PRODUCT_TYPE);
                params.put("configId",Global.KEY_CONFIG_ID);
                params.put("deviceType", "ANDROID");
                params.put("platForm", "ANDROID");
                params.put("deviceId", Global.getDeviceId(Objects.requireNonNull(getActivity())));
                // referralCode is the trimmed text from the alert, already checked against the
                // allowed pattern.
                params.put("referralCode", referralcode);
                params.put("customerId", sessionManager.getUserId());

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return Global.getAPIsHeader(getActivity());
            }
        };

        //adding retry policy
        postRequest.setRetryPolicy(new DefaultRetryPolicy(this.MY_SOCKET_TIMEOUT_MS, 1, 1.0f));
        // Same policy as logout: a 90 s first attempt and one retry at 180 s.
        Global.getRequestQueue(Objects.requireNonNull(getActivity())).add(postRequest);

    }

    /**
     * Runs on every return to the tab. It first requests the completion percentage, then refreshes
     * the greeting and, for a logged-in user, replays a pending destination. Last, it empties the
     * picture caches and redraws the profile picture.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("IsLoggedIn",">>>"+sessionManager.isLoggedIn());
        // The percentage request is sent whether or not the user is logged in; its reply, not this
        // method, handles the complete key.
        getPercentageInfo();
        if (sessionManager.isLoggedIn())
        {
            txt_userId.setText("Hi "+sessionManager.getTriviaUserId());

            // Each branch matches a key that a guest tap passed to Global.alertLogin, opens what
            // that row opens and then calls removeLoginPref, so the jump runs once. For example, a
            // guest who tapped the discounts row and then logged in arrives here with discount and
            // is sent to MyCouponCode. The key 4 is only cleared, and an unmatched value such as
            // complete is left in place.
            if(sessionManager.getLoginScreenValue().equalsIgnoreCase("shippingInfo")){
                startActivity(new Intent(getActivity(), ShippingInformationActivity.class));
                Objects.requireNonNull(getActivity()).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                sessionManager.removeLoginPref();
            }
            else if(sessionManager.getLoginScreenValue().equalsIgnoreCase("tickt")){

                if(HomeTabActivity.getInstance() != null)
                    HomeTabActivity.getInstance().myTickets();
                sessionManager.removeLoginPref();
            }
            else if(sessionManager.getLoginScreenValue().equalsIgnoreCase("discount")){
                startActivityForResult(new Intent(getActivity(), MyCouponCode.class),500);
                getActivity().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                sessionManager.removeLoginPref();
            }
            else if(sessionManager.getLoginScreenValue().equalsIgnoreCase("rewardPoint")){
                Intent intent = new Intent(getActivity(), Trivia_PlayingRulesActivity.class);
                intent.putExtra("headerTitle", "REWARD POINTS");
                intent.putExtra("pageType", "REWARDPOINTS");
                startActivityForResult(intent,500);
                getActivity().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                sessionManager.removeLoginPref();
            }
            else if(sessionManager.getLoginScreenValue().equalsIgnoreCase("opt")){

                showDialog();
                sessionManager.removeLoginPref();
            }
            else if(sessionManager.getLoginScreenValue().equalsIgnoreCase("referral")){
                Intent myIntent = new Intent(getActivity(), ReferralRewardPointsActivity.class);
                myIntent.putExtra("name", "REFERRAL REWARDS");
                myIntent.putExtra("actName", "REFERRAL REWARDS");
                startActivity(myIntent);
                sessionManager.removeLoginPref();
            }
            else if(sessionManager.getLoginScreenValue().equalsIgnoreCase("4")){
                sessionManager.removeLoginPref();
            }

        }
        else
        {
            txt_userId.setText("Hi Guest");
        }

        // Both Universal Image Loader caches are emptied on each resume, so displayImage below
        // fetches the picture again instead of showing an older copy.
        try {
            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().clearDiskCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (uploadCount == 0)
        {
            try {
                // The URL is the session's social profile picture; an empty or null URL shows the
                // launcher icon through showImageForEmptyUri, and a failed load shows it through
                // showImageOnFail.
                imageLoader.displayImage(sessionManager.getFacebookGplusProfilePicture(), iv_user, options, null);

            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }




    /**
     * Posts for the profile completion data and shows pBarMyProfile until the reply or error
     * arrives. The reply fills the completion bar, its percent label, profile_percentage and
     * headerText. If the session then holds the complete key and the user is logged in, it opens
     * CompleteProfileActivity with those values and clears the key.
     */
    private void getPercentageInfo() {
        String url = Global.KEY_BASE_URL + Global.KEY_PERCENTAGE_URL;
        pBarMyProfile.setVisibility(View.VISIBLE);

        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        Log.e("RESPONSE",">>>>"+response);
                        // The spinner is hidden before parsing, so a malformed reply still removes
                        // it; a JSONException then leaves the bar and label as they were.
                        pBarMyProfile.setVisibility(View.GONE);
                        try{
                            JSONObject jObject = new JSONObject(response);
                            JSONObject jObj = jObject.getJSONObject("custProfileDtls");

                            // For a reply whose custProfileDtls percentage is 65, the bar's
                            // progress becomes 65, profile_percentage becomes 65 and the label
                            // reads 65%.
                            pbar_completeprofile.setProgress(jObj.getInt("percentage"));
                            profile_percentage=jObj.getInt("percentage");
                            headerText=jObj.getString("headerText");
                            ph_progress.setText(jObj.getInt("percentage")+"%");

                            // The complete key is handled here rather than in onResume, so the
                            // intent carries the values just loaded instead of 0 and an empty
                            // header.
                            if(sessionManager.getLoginScreenValue().equalsIgnoreCase("complete") && sessionManager.isLoggedIn()){
                                Intent intent = new Intent(getActivity(), CompleteProfileActivity.class);
                                intent.putExtra("percentage", profile_percentage);
                                intent.putExtra("headerText", headerText);
                                startActivity(intent);
                                Objects.requireNonNull(getActivity()).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                                sessionManager.removeLoginPref();
                            }

                        }catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pBarMyProfile.setVisibility(View.GONE);
                        Global.alertDialog(getActivity(), getString(R.string.str_request_failed), 1, "");
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<String, String>();
                params.put("productType", Global.KEY_PRODUCT_TYPE);
                params.put("configId", Global.KEY_CONFIG_ID);
                // pfm and cuId carry the platform and customer id that the other two requests send
                // as platForm and customerId.
                params.put("pfm", "ANDROID");
                params.put("cuId", sessionManager.getUserId());
                params.put("deviceType", "ANDROID");
                params.put("deviceId", Global.getDeviceId(getActivity()));
                Log.e("PARAMS",">>>>>"+params);
                return params;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return Global.getAPIsHeader(getActivity());
            }
        };
        // Same retry policy as the other requests: 90 s for the first attempt and one retry at 180
        // s.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(90000,
                1,
                1.0f));
        Global.getRequestQueue(getActivity()).add(postRequest);

    }


    @SuppressLint("SetTextI18n")
    public void updateRewardDollar(boolean value) {

    }
}
