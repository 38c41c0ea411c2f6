/*
 * Signs a user in to the trivia feature with an email and password and stores the returned profile
 * in the session. initView binds and styles the widgets. initData records the static instance,
 * reads the stored email and phone, builds the linked agreement text and subscribes to a Firebase
 * node of country codes. initListener wires the buttons. The sign-in button runs checkUserData,
 * which validates the input and then calls loginTriviaUser to POST the credentials with Volley. A
 * successful reply either opens user ID setup or goes through saveData into SessionManager and on
 * to the home tabs.
 */
package com.briveno.Trivia;

import Model.CountryModel;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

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
import com.briveno.AboutUsContactInfo;
import com.briveno.Base.BaseActivity;
import com.briveno.ForgotPasswordActivity;
import com.briveno.R;
import com.briveno.Views.HomeTabActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import utils.EmailValidator;
import utils.Global;
import utils.SessionManager;

public class Trivia_SignInActivity extends BaseActivity {

    private String TAG = getClass().getSimpleName();
    private String spinnerText = "";

    /**
     * Assigned in initData, so it is null until the first instance has run initData; getInstance
     * hands it to other code, which can then call closeTriviaSignIn.
     */
    public static Trivia_SignInActivity instance;
    private SessionManager sessionManager;
    private LocationManager manager;

    private EditText edt_email, edt_password;
    private TextView txt_forgot_password, ph_levels, txt_show_pass, tv_check_box,txt_countryName;
    private EmailValidator emailValidator;
    /**
     * Filled in initData from SessionManager; a leading "+1" is removed from the phone.
     */
    private String email = "", phone = "";
    /**
     * Both lookaheads must hold and the whole text must be 8 to 20 characters of any kind. For
     * example, "abcdefg1" matches, "abcdefgh" fails for lack of a digit, and "12345678" fails for
     * lack of a letter.
     */
    private String PASSWORD_PATTERN = "^(?=.*\\d)(?=.*[a-zA-Z]).{8,20}$";
    private String customerProfilePicWebView = "";
    /**
     * Replaced by the Firebase listener on each change of the node.
     */
    private ArrayList<CountryModel> arrCountryCode;
    private PopupWindow popupWindow;
    private String selected_country_code="";
    private DatabaseReference mReference_countryCode;
    private ValueEventListener valueEventListener_countryCode;

    public static Trivia_SignInActivity getInstance() {
        return instance;
    }

    public void closeTriviaSignIn() {
        finish();
    }

    /**
     * Layout resource id for this screen, handed to the base activity.
     */
    @Override
    protected int getContextView() {
        return R.layout.act_signin_trivia;
    }

    @Override
    protected void initView() {

        txt_forgot_password = (TextView) findViewById(R.id.txt_forgot_password);
        txt_forgot_password.setTypeface(Global.setTypefaceGloryMedium(this));

        txt_countryName = (TextView) findViewById(R.id.txt_countryName);
        txt_countryName.setTypeface(Global.setTypefaceGloryMedium(this));

        // The email field is the view with id edt_phonenumber; its trimmed text is validated by
        // checkUserData and sent as "email" by getParams.
        edt_email = (EditText) findViewById(R.id.edt_phonenumber);
        edt_email.setTypeface(Global.setTypefaceGloryMedium(this));

        edt_password = (EditText) findViewById(R.id.edt_password);
        edt_password.setTypeface(Global.setTypefaceGloryMedium(this));

        ph_levels = (TextView) findViewById(R.id.ph_levels);
        ph_levels.setTypeface(Global.setTypefaceGlorySemiBold(this));
        // The header text is set in code, so it replaces whatever the layout holds.
        ph_levels.setText("Sign In / Sign Up");

        txt_show_pass = (TextView) findViewById(R.id.txt_show_pass);
        txt_show_pass.setTypeface(Global.setTypefaceGlorySemiBold(this));

        tv_check_box = (TextView) findViewById(R.id.tv_check_box);

        emailValidator = new EmailValidator();
    }

    @Override
    protected void initData() {

        instance = this;
        sessionManager = new SessionManager(this);
        manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        email = sessionManager.getUserEmail();
        phone = sessionManager.getTriviaUserPhone();
        // Example: "+15551234567" becomes "5551234567". The stored phone must not be null here,
        // because startsWith would throw.
        if(phone.startsWith("+1")) {
            phone = phone.substring(2, phone.length());
        }

        // LinkMovementMethod is what passes taps to the ClickableSpans; without it the agreement
        // links do not respond.
        tv_check_box.setMovementMethod(LinkMovementMethod.getInstance());
        tv_check_box.setText(addClickablePart(getResources().getString(R.string.str_signup_agreements)), TextView.BufferType.SPANNABLE);

        try {
            // Reads the "CountryCodeNode" path of the Firebase Realtime Database; the listener
            // handle is kept so onDestroy can remove it.
            mReference_countryCode = FirebaseDatabase.getInstance().getReference("CountryCodeNode");
            valueEventListener_countryCode = mReference_countryCode.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NotNull DataSnapshot dataSnapshot) {
                    // The list is replaced on every change of the node, because the listener stays
                    // registered until the screen is destroyed, so readers see only the latest
                    // snapshot. It stays null until the first callback.
                    arrCountryCode = new ArrayList<>();
                    try {
                        // Each child is read as string children "countryCode" and "countryName".
                        // If a value is not a String, the cast throws and the catch leaves the
                        // list holding only the entries read before it.
                        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                            CountryModel countryModel = new CountryModel();
                            countryModel.setCountryCode((String) snapshot.child("countryCode").getValue());
                            countryModel.setCountryName((String) snapshot.child("countryName").getValue());
                            arrCountryCode.add(countryModel);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListener() {

        findViewById(R.id.close_tv_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.btn_rtf_signin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkUserData();
            }
        });

        findViewById(R.id.rl_countryCode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        findViewById(R.id.txt_show_pass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle does nothing while the password field is empty.
                if (!isEditTextEmpty(edt_password)) {
                    // The label holds the state: "SHOW" means the text is masked. A null
                    // transformation shows plain text, and a new PasswordTransformationMethod
                    // masks it again.
                    if (txt_show_pass.getText().toString().equalsIgnoreCase("SHOW")) {
                        txt_show_pass.setText("HIDE");
                        edt_password.setTransformationMethod(null);
                    } else {
                        txt_show_pass.setText("SHOW");
                        edt_password.setTransformationMethod(new PasswordTransformationMethod());
                    }
                }
            }
        });

        txt_forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Trivia_SignInActivity.this, ForgotPasswordActivity.class));
            }
        });
    }

    /**
     * The checks run in order, and only the first failure is shown. The length check uses trimmed
     * text, while the regex and the sent password use the raw text, so surrounding spaces count
     * toward the regex's 8 to 20 limit.
     */
    public void checkUserData() {
        if (!emailValidator.validate(edt_email.getText().toString().trim())) {
            Global.alertDialog(Trivia_SignInActivity.this, "Please enter valid email", 1,"");
        } else if ((edt_password.getText().toString().trim().length() < 8) || (edt_password.getText().toString().trim().length() > 20)) {
            Global.alertDialog(Trivia_SignInActivity.this, "Password length must be in between 8-20", 1,"");
        } else if (!validate(edt_password.getText().toString())) {
            Global.alertDialog(Trivia_SignInActivity.this, "Password must be contain atleast 1 number and character", 1,"");
        } else {
            loginTriviaUser();
        }
    }

    public void loginTriviaUser() {
        // The dialog is hidden at the start of both the success and the error listener.
        showProgressDialog();
        String url = Global.KEY_BASE_URL + Global.CUST_LOGIN_EMAIL;
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, "LOGIN response...................." + response);
                        hideProgressDialog();
                        try {
                            // The reply must hold a "customerDetails" object, and a status of 1
                            // means success. Any JSON exception here is only printed, so the user
                            // sees no message.
                            JSONObject customerDetails = (new JSONObject(response)).getJSONObject("customerDetails");
                            if (customerDetails.optInt("status") == 1) {

                                JSONObject customer = customerDetails.getJSONObject("customer");

                                customerProfilePicWebView = customerDetails.optString("customerProfilePicWebView");

                                // An empty userId, or one equal to the text "null", means the
                                // account has no user ID yet.
                                if (customer.optString("userId").length() == 0 || customer.optString("userId").equalsIgnoreCase("null")) {
                                    String customerId = customer.getString("id");
                                    // This branch does not call saveData or finish, so this screen
                                    // stays under the user ID screen and gets the customer id,
                                    // phone codes and picture URL as extras.
                                    Intent intentUserName = new Intent(Trivia_SignInActivity.this, Trivia_SetUserIdActivity.class);
                                    intentUserName.putExtra("customerId", customerId);
                                    intentUserName.putExtra("countryCodes", customerDetails.optString("phoneCodes"));
                                    intentUserName.putExtra("showFindFriend", "yes");
                                    intentUserName.putExtra("customerProfilePicWebView", customerProfilePicWebView);
                                    startActivity(intentUserName);
                                } else {
                                    saveData(customerDetails.toString());
                                    // The home tabs open only when no login screen key is stored;
                                    // in both cases this screen then finishes and returns to its
                                    // caller.
                                    if (sessionManager.getLoginScreenKey().equalsIgnoreCase("")) {
                                        Intent intent = new Intent(Trivia_SignInActivity.this, HomeTabActivity.class);
                                        intent.putExtra("showFindFriend", "yes");
                                        intent.putExtra("userData", customerDetails.toString());
                                        intent.putExtra("showVideo", "show");
                                        startActivity(intent);
                                    }
                                    finish();
                                }
                                // The slide animation applies to both the user ID and the home
                                // branch.
                                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                            } else {
                                // On failure the server's error description is shown in an alert.
                                JSONObject error = customerDetails.getJSONObject("error");

                                Global.alertDialog(Trivia_SignInActivity.this, error.optString("description"), 1, "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or HTTP error only the stack trace is printed and the
                        // dialog hidden, and no message is shown.
                        error.printStackTrace();
                        hideProgressDialog();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the form body, so the fields are read at send
                // time. The email is trimmed and the password is sent as typed.
                Map<String, String> params = new HashMap<String, String>();
                params.put("productType", Global.KEY_PRODUCT_TYPE);
                params.put("configId", Global.KEY_CONFIG_ID);
                params.put("platForm", "ANDROID");
                params.put("deviceId", getAndroidId());
                params.put("deviceType", "ANDROID");
                params.put("email", edt_email.getText().toString().trim());
                params.put("pass", edt_password.getText().toString());
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return Global.getAPIsHeader(Trivia_SignInActivity.this);
            }

        };
        // 15 * 60 * 1000 = 900000 ms, so each attempt may wait 15 minutes, with Volley's default
        // retry count and backoff multiplier.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(15 * 60 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Sent through the app's one request queue.
        RequestQueue queue = Global.getRequestQueue(this);
        queue.add(postRequest);
    }

    // Links are placed at fixed character ranges of the agreement text
    private SpannableStringBuilder addClickablePart(String str) {
        // The string must be at least 81 characters, or substring and setSpan throw. The ranges
        // are end-exclusive: 31–43 for Terms of Use, 45–60 for Privacy Policy and 64–81 for Rules
        // of The Game. Each range gets a ClickableSpan that opens AboutUsContactInfo with its
        // header and page type, plus a MyClickableSpan for the underline.
        SpannableStringBuilder ssb = new SpannableStringBuilder(str);

        String termsLabel = str.substring(31, 43);
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(Trivia_SignInActivity.this, AboutUsContactInfo.class);
                intent.putExtra("type", "signup");
                intent.putExtra("headerTitle", "Terms of Use");
                intent.putExtra("pageType","quizTermsOfUse");
                // Opens the page with request code 500, the same code used by all three links.
                startActivityForResult(intent,500);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        }, 31, 43, 0);
        ssb.setSpan(new MyClickableSpan(str), 31, 43, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        String privacyLabel = str.substring(45, 60);
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(Trivia_SignInActivity.this, AboutUsContactInfo.class);
                intent.putExtra("type", "signup");
                intent.putExtra("headerTitle", "Privacy Policy");
                intent.putExtra("pageType","quizPrivacyPolicies");
                startActivityForResult(intent,500);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        }, 45, 60, 0);
        ssb.setSpan(new MyClickableSpan(str), 45, 60, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan link = new ForegroundColorSpan(getResources().getColor(R.color.colorMoreDarkBlue));
        StyleSpan boldSpan = new StyleSpan(android.graphics.Typeface.BOLD);
        // The colour and bold spans give the link its look, because MyClickableSpan only turns on
        // the underline. The inclusive flags matter only if text is later inserted at a range
        // edge, which this builder never gets.
        ssb.setSpan(link, 45, 60, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ssb.setSpan(boldSpan, 45, 60, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        String rulesLabel = str.substring(64, 81);
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(Trivia_SignInActivity.this, AboutUsContactInfo.class);
                intent.putExtra("type", "signup");
                intent.putExtra("headerTitle", "Rules of The Game");
                intent.putExtra("pageType","RTFRules");
                startActivityForResult(intent,500);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        }, 64, 81, 0);
        ssb.setSpan(new MyClickableSpan(str), 64, 81, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan link2 = new ForegroundColorSpan(getResources().getColor(R.color.colorMoreDarkBlue));
        StyleSpan boldSpan2 = new StyleSpan(android.graphics.Typeface.BOLD);
        ssb.setSpan(link2, 64, 81, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ssb.setSpan(boldSpan2, 64, 81, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // The Terms range gets the same colour and bold as the other two ranges.
        ForegroundColorSpan link1 = new ForegroundColorSpan(getResources().getColor(R.color.colorMoreDarkBlue));
        StyleSpan boldSpan1 = new StyleSpan(android.graphics.Typeface.BOLD);
        ssb.setSpan(link1, 31, 43, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ssb.setSpan(boldSpan1, 31, 43, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        return ssb;
    }

    /**
     * Overriding updateDrawState replaces ClickableSpan's default link styling with an underline
     * alone, so the text colour comes from the ForegroundColorSpan set beside it. A tap toasts the
     * string given to the constructor, which here is the whole agreement text.
     */
    class MyClickableSpan extends ClickableSpan {
        String clicked;

        public MyClickableSpan(String clicked) {
            super();
            this.clicked = clicked;
        }

        @Override
        public void onClick(View v) {
            Toast.makeText(Trivia_SignInActivity.this, clicked, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(true);
        }
    }

    public boolean validate(String password) {
        // The pattern is compiled on every call, and matches() needs the whole password to fit,
        // not just a part of it.
        Pattern pattern = Pattern.compile(PASSWORD_PATTERN);
        Matcher matcher = pattern.matcher(password);
        return matcher.matches();
    }

    /**
     * Takes the customerDetails JSON as text and copies its fields into SessionManager. If
     * "customerLoyalty" is missing, object.get throws before any write happens. The getString
     * calls throw on any missing key and stop the remaining writes, which leaves the earlier
     * values already stored.
     */
    public void saveData(String data) {
        try {
            JSONObject object = new JSONObject(data);
            JSONObject customer = object.getJSONObject("customer");
            final String customerId = customer.getString("id");

            // Loyalty points are stored only when the value is an object, so a null or other JSON
            // value skips them.
            if (object.get("customerLoyalty") instanceof JSONObject) {
                JSONObject customerLoyalty = object.getJSONObject("customerLoyalty");
                sessionManager.createActiveRewardPoint(customerLoyalty.getString("activePoints"));
                sessionManager.createActiveRewardPointDoller(customerLoyalty.getString("activeRewardDollers"));
            }
            // The login type and the trivia logged-in flag are written before the getString
            // fields, so a later missing key still leaves them set.
            sessionManager.createUserLoginType("Simple");
            sessionManager.createTriviaLoggedUser(true);
            sessionManager.createMyRewardDollars(customer.getString("loyaltyPoints"));
            sessionManager.createUserId(customer.getString("id"));
            sessionManager.createLoginSession(customer.getString("customerName"));
            sessionManager.userName(customer.getString("customerName") + " " + customer.getString("lastName"));
            sessionManager.createUserEmail(customer.getString("email"));
            sessionManager.createTriviaUserEmail(customer.getString("email"));
            sessionManager.createFirstLoginSessionStatus(customer.getString("firstTimeLogin"));
            sessionManager.createSuperFanSession(customer.getString("superFanExpired"));
            // The opt* reads return a default instead of throwing, so these six fields never abort
            // the save.
            sessionManager.createTriviaUserID(customer.optString("userId"));
            sessionManager.createTriviaUserPhone(customer.optString("phone"));
            sessionManager.createTriviaUserPhoneVerified(customer.optBoolean("isOtpVerified"));
            sessionManager.createTriviaLifelines(customer.optString("quizCustomerLives"));
            sessionManager.createTriviaTicketWon(customer.optString("quizNoOfTicketsWon"));
            sessionManager.createFacebookGplusProfilePicture(object.optString("customerProfilePicWebView"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Keeps the default back behaviour, which finishes the screen.
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The reference is null if the Firebase setup in initData threw; otherwise the listener is
        // removed so it stops replacing arrCountryCode after the screen is gone.
        if (mReference_countryCode != null)
            mReference_countryCode.removeEventListener(valueEventListener_countryCode);
    }

}
