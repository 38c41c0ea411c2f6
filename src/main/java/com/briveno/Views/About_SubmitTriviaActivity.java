/*
 * Shows a form for a user-written trivia question with its correct answer and two other options,
 * checks that no field is blank, and posts it to the server. A tap on submit goes straight to
 * validation when SessionManager reports a logged-in user. Otherwise Global.alertLogin is called
 * with "submittrivia", and onResume resumes the submission once that stored value is present and
 * the user is logged in. A status-1 reply toasts the server's message and closes the screen, and
 * any other status shows the server's error description.
 */
package com.briveno.Views;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.briveno.Base.BaseActivity;
import com.briveno.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

import utils.Global;
import utils.SessionManager;

public class About_SubmitTriviaActivity extends BaseActivity {
    private TextView tv_sub_act_header_title;
    private Button btn_submit;
    /**
     * et_correct_answer is sent as optionA, so the correct answer always travels as the first
     * option in the request.
     */
    private EditText et_question, et_correct_answer, et_option_B, et_option_C;
    private SessionManager sessionManager;

    private String TAG = getClass().getSimpleName();

    @Override
    protected void initView() {

        tv_sub_act_header_title = findViewById(R.id.ph_levels);
        tv_sub_act_header_title.setTypeface(Global.setTypefaceGlorySemiBold(this));

        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setTypeface(Global.setTypefaceGlorySemiBold(this));

        et_question = findViewById(R.id.et_question);
        et_question.setTypeface(Global.setTypefaceGloryMedium(this));

        et_correct_answer = findViewById(R.id.et_correct_answer);
        et_correct_answer.setTypeface(Global.setTypefaceGloryMedium(this));

        et_option_B = findViewById(R.id.et_option_B);
        et_option_B.setTypeface(Global.setTypefaceGloryMedium(this));

        et_option_C = findViewById(R.id.et_option_C);
        et_option_C.setTypeface(Global.setTypefaceGloryMedium(this));

    }

    @Override
    protected void initData() {

        // Created here because the submit handler, getParams and onResume all read the login state
        // or user id from it.
        sessionManager = new SessionManager(this);

        tv_sub_act_header_title.setText("SUBMIT TRIVIA");
    }

    @Override
    protected void initListener() {

        findViewById(R.id.close_tv_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Hiding the keyboard is best effort: any exception is swallowed so the screen
                    // still closes.
                    Global.hideSoftKeyboard(About_SubmitTriviaActivity.this);

                } catch (Exception e) {

                }
                finish();
                // This is the same fade and slide-down exit that onBackPressed uses.
                overridePendingTransition(R.anim.fade_in, R.anim.slide_out_to_bottom);

            }
        });

        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sessionManager.isLoggedIn()) {
                    verifyData();
                } else {
                    // The second and third arguments identify this screen; onResume compares the
                    // stored login-screen value with the same "submittrivia" string.
                    Global.alertLogin(About_SubmitTriviaActivity.this,"ABOUT","submittrivia");
                }
            }
        });
    }

    @Override
    protected int getContextView() {
        return R.layout.act_about_submit_trivia;
    }

    @Override
    public void onBackPressed() {
        // super already finishes the activity, and the second finish has no further effect; the
        // override replaces the default exit with the slide-down animation.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.slide_out_to_bottom);
    }

    private void verifyData() {

        // Fields are checked from top to bottom and only the first blank one is reported. For
        // example, a filled question with an answer of "   " trims to length 0, so "enter correct
        // answer" is shown and nothing is sent.
        if (isLengthZero(et_question)) {
            alertDialog("enter question");
            return;
        } else if (isLengthZero(et_correct_answer)) {
            alertDialog("enter correct answer");
            return;
        } else if (isLengthZero(et_option_B)) {
            alertDialog("enter option B");
            return;
        } else if (isLengthZero(et_option_C)) {
            alertDialog("enter option C");
            return;
        } else {
            submitTriviaRequest();
        }
    }

    @SuppressLint("NewApi")
    public void alertDialog(String mString) {
        // Builds its own dialog from the custom error layout for validation messages, separate
        // from the Global.alertDialog used for server errors.
        final Dialog dialog = new Dialog(About_SubmitTriviaActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_error_alert_dialog);
        // Touching outside does not close it, so the OK button is the intended way out.
        dialog.setCanceledOnTouchOutside(false);
        // A transparent window background lets the layout's own shape show; requireNonNull throws
        // if the dialog has no window.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView btn_ok = (TextView) dialog.findViewById(R.id.btn_ok);
        TextView tv_alert2 = (TextView) dialog.findViewById(R.id.tv_alert2);

        tv_alert2.setText(mString);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // show and dismiss are wrapped so that an exception, for example when the activity window
        // is already gone, is printed instead of ending the app.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isLengthZero(EditText et) {
        // Text is trimmed before measuring, so whitespace-only input counts as empty. getParams
        // sends untrimmed text, so " Paris " is posted with its spaces.
        return et.getText().toString().trim().length() == 0;
    }

    private void submitTriviaRequest() {
        // Both listeners hide this dialog, so it is dismissed whether the request succeeds or
        // fails.
        showProgressDialog();

        String url = Global.KEY_BASE_URL + Global.KEY_SUBMIT_TRIVIA;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideProgressDialog();
                try {
                    // A body that is not JSON, or that lacks quizGenericResponse, status or the
                    // needed strings, throws into the empty catch, which leaves the form open with
                    // no message.
                    JSONObject root = new JSONObject(response);
                    JSONObject quizGenericResponse = root.getJSONObject("quizGenericResponse");

                    // Status 1 means accepted: the server's message is toasted and the screen
                    // closes with the pull_in_left/push_out_right pair; any other status shows
                    // error.description.
                    if (quizGenericResponse.getInt("status") == 1) {
                        String mMessage = quizGenericResponse.getString("message");
                        showToast(mMessage);
                        finish();
                        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);

                    } else {
                        JSONObject jsonObjError = quizGenericResponse.getJSONObject("error");
                        String mMessage=jsonObjError.getString("description");
                        Global.alertDialog(About_SubmitTriviaActivity.this, mMessage, 1, "");
                    }

                } catch (Exception e) {
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures only dismiss the progress dialog and print the stack
                // trace, so the form stays filled for another try.
                hideProgressDialog();
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> hashParams = new HashMap<String, String>();

                hashParams.put("productType", Global.KEY_PRODUCT_TYPE);
                hashParams.put("configId", Global.KEY_CONFIG_ID);
                hashParams.put("deviceType", "ANDROID");
                hashParams.put("platForm", "ANDROID");
                hashParams.put("customerId", sessionManager.getUserId());
                // The field text is read when Volley builds the request body, not when the user
                // tapped submit.
                hashParams.put("questionText", et_question.getText().toString());
                hashParams.put("optionA", et_correct_answer.getText().toString());
                hashParams.put("optionB", et_option_B.getText().toString());
                hashParams.put("optionC", et_option_C.getText().toString());
                hashParams.put("deviceId", Global.getDeviceId(About_SubmitTriviaActivity.this));

                return hashParams;
            }

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return Global.getAPIsHeader(About_SubmitTriviaActivity.this);
            }
        };

        // The first argument is the initial timeout in milliseconds, with one retry; the 1.0
        // multiplier makes Volley double that timeout for the retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(90000000, 1, 1.0f));

        // The request goes onto the queue that Global returns for this context, the same call the
        // About screen uses for logout.
        Global.getRequestQueue(About_SubmitTriviaActivity.this).add(stringRequest);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first; when the stored login-screen value matches
        // "submittrivia", ignoring case, and the user is now logged in, the pending submission is
        // validated and sent.
        if (sessionManager.getLoginScreenValue().equalsIgnoreCase("submittrivia")) {
            if(sessionManager.isLoggedIn()){
                verifyData();
                // The value is cleared only after a logged-in resume, so a resume while still
                // logged out keeps it for the next try; clearing it stops later resumes from
                // sending the form again.
                sessionManager.removeLoginPref();
            }
        }
    }
}
