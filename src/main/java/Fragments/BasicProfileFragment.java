/*
 * Loads, shows and saves the user's basic profile (names, email, phone, user id, address, date of
 * birth, gender) along with the points each field is worth. Building the view binds the widgets
 * and, when a connection is available, posts a profile request whose response fills the form, the
 * points labels and the shared progress percentage. The gender and date fields are set only
 * through pickers, and the submit button posts the form's current text back to the server. Contact
 * details can also be parsed by an AsyncTask, which shares customerPicWebView with the profile
 * request's handler through a field.
 */
package Fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.briveno.R;
import com.briveno.Views.CompleteProfileActivity;
import com.sw926.imagefileselector.ImageFileSelector;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import utils.ConnectionDetector;
import utils.Global;
import utils.MultiPartRequest;
import utils.RoundedImageView;
import utils.SessionManager;

public class BasicProfileFragment extends BaseFragment {

  /**
   * Set in initView to the most recent fragment whose view was built, so getInstance returns null
   * until a view has been created.
   */
  public static BasicProfileFragment instance;
  private ImageView ic_search, ic_reward_points;
  private ProgressDialog myPd_profileUpload;
  private SessionManager sessionManager;
  private TextView tv_creditPoints, tv_sub_act_header_title;
  private RelativeLayout rl_back_header, rl_reward_points, rl_submit, rl_main_with_image;
  private Toolbar my_toolbar;
  private ProgressBar pbar_pic;
  private RoundedImageView iv_user;
  private ImageLoader imageLoader = ImageLoader.getInstance();
  private DisplayImageOptions options;
  private Bitmap bitmap = null;
  private String decoded = "";
  /**
   * Written by loadCustomerContactInfoData.doInBackground and read both in that task's
   * onPostExecute and in getAdvanceCustomerInfo's response handler.
   */
  private String customerPicWebView = "";
  private String status = "";
  private String customerId = "";
  private String pdateProfileResonse = "";
  private String configId = "ANDROIDRTFRTW";
  private String productType = "BRIVENO";
  private String platform = "ANDROID";
  private String actionType = "saveProfilePic";
  private ConnectionDetector connectionDetector;
  private MultiPartRequest req;
  private EditText et_first_name, et_userId, et_last_name, et_email, et_phone_number, et_address;
  private ImageFileSelector mImageFileSelector;
  private File mCurrentSelectFile;
  private ProgressBar pBar_myAccount;
  private String address = "", dob = "", gender = "", addr = "", str_selected_dob = "";
  /**
   * Point values arrive from the server as text and are parsed only to choose between "point" and
   * "points" in the labels.
   */
  private String fNamePts = "", lNamePts = "", addrPts = "", dobPts = "", genderPts = "";
  private TextView et_dob, et_gender, txt_save_basic_info, txt_firstP, txt_lastP, txt_useridP, txt_emailP;
  private TextView txt_numberP, txt_addressP, txt_dobP, txt_genderP, txt_basicPoints;
  private String blockCharacterSet = "~#^|$%&*!/.N;,-";
  private static final int MY_DATE_DIALOG_ID = 3;
  private int REQUEST_CAMERA = 1011, SELECT_FILE = 1112;
  private Map<String, String> headers;
  private String selectedFilePath = "";
  /**
   * Filled by getAdvanceCustomerInfo's response; loadCustomerContactInfoData declares its own
   * fields with the same names, which hide these inside that task.
   */
  String firstName = "", lastName = "", email_address = "", phone_number = "", error_message = "", userId = "";
  static final Integer WRITE_EXST = 3;
  static final Integer READ_EXST = 4;
  static final Integer CAMERA = 5;

  /**
   * Returns the static reference set in initView rather than creating an instance.
   */
  public static BasicProfileFragment getInstance() {
    return instance;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // The keyboard is hidden before initView runs, and initView may start the network load, so the
    // view is returned only after its request has been queued.
    View view = inflater.inflate(R.layout.activity_my_personal_info, container, false);
    Global.hideSoftKeyboard(getActivity());
    initView(view);
    return view;
  }

  /**
   * The user id is stored in the arguments under the key "com.briveno".
   */
  public static BasicProfileFragment newInstance(int userId) {
    // The id travels in the argument bundle, which the framework keeps when it re-creates the
    // fragment.
    Bundle args = new Bundle();
    args.putInt("com.briveno", userId);
    BasicProfileFragment fragment = new BasicProfileFragment();
    fragment.setArguments(args);
    return fragment;
  }

  private void initView(View view) {
    // Assigned on every view creation, so a re-created fragment replaces the earlier reference.
    instance = this;
    my_toolbar = view.findViewById(R.id.my_toolbar);
    my_toolbar.setVisibility(View.GONE);
    connectionDetector = new ConnectionDetector(getActivity());
    sessionManager = new SessionManager(getActivity());

    txt_firstP = view.findViewById(R.id.txt_firstP);
    txt_firstP.setTypeface(Global.setTypefaceGlorySemiBold(getActivity()));
    txt_lastP = view.findViewById(R.id.txt_lastP);
    txt_lastP.setTypeface(Global.setTypefaceGlorySemiBold(getActivity()));
    txt_useridP = view.findViewById(R.id.txt_useridP);
    txt_useridP.setTypeface(Global.setTypefaceGlorySemiBold(getActivity()));
    txt_useridP.setVisibility(View.GONE);
    txt_emailP = view.findViewById(R.id.txt_emailP);
    txt_emailP.setTypeface(Global.setTypefaceGlorySemiBold(getActivity()));
    txt_emailP.setVisibility(View.GONE);
    txt_numberP = view.findViewById(R.id.txt_numberP);
    txt_numberP.setTypeface(Global.setTypefaceGlorySemiBold(getActivity()));
    txt_numberP.setVisibility(View.GONE);
    txt_addressP = view.findViewById(R.id.txt_addressP);
    txt_addressP.setTypeface(Global.setTypefaceGlorySemiBold(getActivity()));
    txt_dobP = view.findViewById(R.id.txt_dobP);
    txt_dobP.setTypeface(Global.setTypefaceGlorySemiBold(getActivity()));
    txt_genderP = view.findViewById(R.id.txt_genderP);
    txt_genderP.setTypeface(Global.setTypefaceGlorySemiBold(getActivity()));

    et_address = view.findViewById(R.id.et_address);
    et_address.setTypeface(Global.setTypefaceGloryMedium(getActivity()));
    txt_basicPoints = view.findViewById(R.id.txt_basicPoints);
    et_dob = view.findViewById(R.id.et_dob);
    et_dob.setTypeface(Global.setTypefaceGloryMedium(getActivity()));
    et_gender = view.findViewById(R.id.et_gender);
    et_gender.setTypeface(Global.setTypefaceGloryMedium(getActivity()));

    et_first_name = view.findViewById(R.id.et_first_name);
    et_first_name.setTypeface(Global.setTypefaceGloryMedium(getActivity()));
    et_userId = view.findViewById(R.id.et_userId);
    et_userId.setTypeface(Global.setTypefaceGloryMedium(getActivity()));
    et_last_name = view.findViewById(R.id.et_last_name);
    et_last_name.setTypeface(Global.setTypefaceGloryMedium(getActivity()));
    et_email = view.findViewById(R.id.et_email);
    et_email.setTypeface(Global.setTypefaceGloryMedium(getActivity()));
    et_phone_number = view.findViewById(R.id.et_phone_number);
    et_phone_number.setTypeface(Global.setTypefaceGloryMedium(getActivity()));

    txt_save_basic_info = view.findViewById(R.id.txt_save_basic_info);
    txt_save_basic_info.setTypeface(Global.setTypefaceGloryMedium(getActivity()));

    rl_submit = view.findViewById(R.id.rl_submit);
    // setFilters replaces any filters declared in the layout, leaving only a 12-character cap;
    // pasting 15 digits keeps the first 12.
    InputFilter[] FilterArray = new InputFilter[1];
    FilterArray[0] = new InputFilter.LengthFilter(12);
    et_phone_number.setFilters(FilterArray);
    pBar_myAccount = view.findViewById(R.id.pBar_myAccount);

    // The progress bar is shown before the request and hidden by both of getAdvanceCustomerInfo's
    // listeners; when offline no request is made and the form stays empty apart from the alert.
    if (connectionDetector.isConnectingToInternet()) {
      pBar_myAccount.setVisibility(View.VISIBLE);
      getAdvanceCustomerInfo();
    } else {
      String message = getResources().getString(R.string.str_no_internet_connection);
      Global.alertDialog(getActivity(), message, 1, "");
    }

    et_gender.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        showDialog();
      }
    });

    et_dob.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // A new picker is built on each tap, so it always opens on today's date instead of the
        // date already in the field.
        DatePickerDialog dialog = showDobDialog();
        dialog.show();
      }
    });

    rl_submit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Sends whatever text the fields hold when Volley builds the request body; this method
        // does no checks of its own.
        updateBasicCustomerInfo();
      }
    });

  }

  /**
   * Uses the parameter names platForm and customerId, unlike pType-based profile calls that use
   * pfm and cuId, and passes the raw response to an AsyncTask so the JSON is parsed away from the
   * main thread.
   */
  private void getCustomerInfo() {
    String url = Global.KEY_BASE_URL + Global.KEY_GET_CUSTOMER_INFO_URL;
    StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
      @Override
      public void onResponse(String response) {
        // A fresh task is created for each response because an AsyncTask instance can execute only
        // once.
        new loadCustomerContactInfoData().execute(response);
      }
    }, new Response.ErrorListener() {

      @Override
      public void onErrorResponse(final VolleyError error) {
      }
    }) {
      @Override
      protected Map<String, String> getParams() {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("productType", Global.KEY_PRODUCT_TYPE);
        params.put("configId", Global.KEY_CONFIG_ID);
        params.put("platForm", "ANDROID");
        params.put("customerId", sessionManager.getUserId());
        params.put("deviceType", "ANDROID");
        params.put("deviceId", Global.getDeviceId(getActivity()));
        return params;
      }

      @Override
      public Map<String, String> getHeaders() throws AuthFailureError {
        return Global.getAPIsHeader(getActivity());
      }
    };
    // Volley waits 90 seconds and retries once; with DEFAULT_BACKOFF_MULT of 1 the retry's timeout
    // doubles to 180 seconds.
    request.setRetryPolicy(new DefaultRetryPolicy(90000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    // Sent through the app's one request queue.
    RequestQueue queue = Global.getRequestQueue(getActivity());
    queue.add(request);
  }

  private void showDialog() {
    // requireNonNull throws if the fragment is no longer attached to an activity when the gender
    // field is tapped.
    final Dialog dialog = new Dialog(Objects.requireNonNull(getActivity()));
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.layout_gender_picker_listitems);
    dialog.setCanceledOnTouchOutside(true);
    dialog.setCancelable(false);
    // A transparent window background lets the picker layout's own shape show instead of the
    // default dialog frame.
    Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    RelativeLayout rl_cancel = dialog.findViewById(R.id.rl_cancel);
    RelativeLayout rl_male = dialog.findViewById(R.id.rl_Male);
    RelativeLayout rl_female = dialog.findViewById(R.id.rl_FeMale);
    RelativeLayout rl_other = dialog.findViewById(R.id.rl_Other);
    TextView ph_male = dialog.findViewById(R.id.ph_male);
    ph_male.setTypeface(Global.setTypefaceGlorySemiBold(getActivity()));
    TextView ph_female = dialog.findViewById(R.id.ph_female);
    ph_female.setTypeface(Global.setTypefaceGlorySemiBold(getActivity()));
    TextView ph_other = dialog.findViewById(R.id.ph_other);
    ph_other.setTypeface(Global.setTypefaceGlorySemiBold(getActivity()));
    TextView ph_cancel = dialog.findViewById(R.id.ph_cancel);
    ph_cancel.setTypeface(Global.setTypefaceGlorySemiBold(getActivity()));

    rl_male.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // These uppercase labels are the exact strings later sent as the gender parameter by
        // updateBasicCustomerInfo.
        et_gender.setText("MALE");
        dialog.dismiss();
      }
    });
    rl_female.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        et_gender.setText("FEMALE");
        dialog.dismiss();
      }
    });
    rl_other.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        et_gender.setText("OTHER");
        dialog.dismiss();
      }
    });

    rl_cancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Cancel only dismisses the picker, so the previous gender text stays unchanged.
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
   * Builds but does not show the picker; the caller shows it.
   */
  private DatePickerDialog showDobDialog() {
    Calendar calendar = Calendar.getInstance();
    int yy = calendar.get(Calendar.YEAR);
    int m = calendar.get(Calendar.MONTH);
    int d = calendar.get(Calendar.DAY_OF_MONTH);
    DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
      @Override
      public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Time time = new Time();
        // Time.set takes a zero-based month just as DatePicker reports it, so choosing 5 March
        // 1990 gives monthOfYear 2 and the field shows "03/05/1990".
        time.set(dayOfMonth, monthOfYear, year);
        long millis = time.toMillis(true);
        CharSequence dobText = DateFormat.format("MM/dd/yyyy", millis);
        et_dob.setText(dobText);
      }
    }, yy, m, d);
    // Caps selection at the current moment, so future birth dates cannot be picked.
    dialog.getDatePicker().setMaxDate(new Date().getTime());
    dialog.setMessage("When's Your Birthday?");
    return dialog;
  }

  /**
   * Posts a request with pType BASIC and fills the form, the per-field points labels, the session
   * name and the shared progress percentage from the custProfileDtls object in the reply.
   */
  private void getAdvanceCustomerInfo() {
    String url = Global.KEY_BASE_URL + Global.KEY_PROFILE_INFO_URL;
    StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
      @Override
      public void onResponse(String response) {
        // Hidden before parsing, so the bar disappears even when the body is malformed.
        pBar_myAccount.setVisibility(View.GONE);
        try {
          JSONObject jsonObject = new JSONObject(response);
          JSONObject data = jsonObject.getJSONObject("custProfileDtls");
          txt_basicPoints.setText(data.getString("pointsTxt"));
          // The percentage reaches the host activity's progress display and Global.profileProgress
          // whatever the status value turns out to be.
          CompleteProfileActivity.getInstance().updateProgress(data.getInt("percentage"));
          try {
            Global.profileProgress = data.getInt("percentage");
          } catch (Exception e) {
          }

          // Only status 1 fills the form; any other status leaves the fields as they were, with no
          // message.
          int status = data.getInt("status");
          if (status == 1) {
            JSONObject basicInfo = data.getJSONObject("basicInfo");

            // A present but null fName becomes empty text; a missing fName makes getString throw,
            // and the JSONException catch then skips everything after it.
            if (basicInfo.has("fName") && basicInfo.isNull("fName")) {
              firstName = "";
            } else {
              firstName = basicInfo.getString("fName");
            }
            fNamePts = basicInfo.getString("fNamePts");
            // A value of "0" or "1" gets the singular label, so "1" shows "1 point" and "5" shows
            // "5 points".
            if (Integer.parseInt(fNamePts) <= 1) {
              txt_firstP.setText(fNamePts + " point");
            } else {
              txt_firstP.setText(fNamePts + " points");
            }
            lastName = basicInfo.getString("lName");
            lNamePts = basicInfo.getString("lNamePts");
            if (Integer.parseInt(lNamePts) <= 1) {
              txt_lastP.setText(lNamePts + " point");
            } else {
              txt_lastP.setText(lNamePts + " points");
            }
            email_address = basicInfo.getString("email");
            phone_number = basicInfo.getString("phone");
            userId = basicInfo.getString("userId");

            addr = basicInfo.getString("addr");
            addrPts = basicInfo.getString("addrPts");
            if (Integer.parseInt(addrPts) <= 1) {
              txt_addressP.setText(addrPts + " point");
            } else {
              txt_addressP.setText(addrPts + " points");
            }
            dob = basicInfo.getString("dob");
            dobPts = basicInfo.getString("dobPts");
            if (Integer.parseInt(dobPts) <= 1) {
              txt_dobP.setText(dobPts + " point");
            } else {
              txt_dobP.setText(dobPts + " points");
            }
            gender = basicInfo.getString("gender");
            genderPts = basicInfo.getString("genderPts");
            if (Integer.parseInt(genderPts) <= 1) {
              txt_genderP.setText(genderPts + " point");
            } else {
              txt_genderP.setText(genderPts + " points");
            }

            et_first_name.setText(firstName);
            et_last_name.setText(lastName);
            et_email.setText(email_address);
            et_userId.setText(userId);
            et_phone_number.setText(phone_number);

            // On Android, getString turns a JSON null into the text "null", so these isNull checks
            // keep address, date of birth and gender blank instead of showing that word.
            if (!basicInfo.isNull("addr")) {
              et_address.setText(addr);
            }
            if (!basicInfo.isNull("dob")) {
              et_dob.setText(dob);
            }
            if (!basicInfo.isNull("gender")) {
              et_gender.setText(gender);
            }

            // Stores the name as first and last joined by a space, so first name "Ana" with an
            // empty last name is stored as "Ana ".
            sessionManager.userName(firstName + " " + lastName);
            // customerPicWebView is assigned only in loadCustomerContactInfoData; until that task
            // has run it is "", which must not replace the stored picture.
            if (!customerPicWebView.isEmpty())
              sessionManager.createFacebookGplusProfilePicture(customerPicWebView);
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }, new Response.ErrorListener() {

      @Override
      public void onErrorResponse(final VolleyError error) {
        pBar_myAccount.setVisibility(View.GONE);
        Global.alertDialog(getActivity(), getActivity().getString(R.string.str_request_failed), 1, "");
      }
    }) {
      @Override
      protected Map<String, String> getParams() {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("productType", Global.KEY_PRODUCT_TYPE);
        params.put("configId", Global.KEY_CONFIG_ID);
        params.put("pfm", "ANDROID");
        params.put("cuId", sessionManager.getUserId());
        params.put("deviceType", "ANDROID");
        params.put("deviceId", Global.getDeviceId(getActivity()));
        params.put("pType", "BASIC");
        return params;
      }

      @Override
      public Map<String, String> getHeaders() throws AuthFailureError {
        return Global.getAPIsHeader(getActivity());
      }
    };
    request.setRetryPolicy(new DefaultRetryPolicy(90000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    RequestQueue queue = Global.getRequestQueue(getActivity());
    queue.add(request);
  }

  /**
   * Posts the edited fields with pType BASIC and reports the server's message as a toast on
   * success or its error description as an alert otherwise.
   */
  private void updateBasicCustomerInfo() {
    String url = Global.KEY_BASE_URL + Global.KEY_PROFILE_UPDATE_INFO_URL;
    StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
      @Override
      public void onResponse(String response) {
        pBar_myAccount.setVisibility(View.GONE);
        try {
          JSONObject jsonObject = new JSONObject(response);
          JSONObject data = jsonObject.getJSONObject("custProfileDtls");
          // Read before the status branch, so the progress updates on both success and error
          // replies as long as the percentage key is present.
          CompleteProfileActivity.getInstance().updateProgress(data.getInt("percentage"));
          int status = data.getInt("status");
          if (status == 1) {
            String message = data.getString("message");
            Global.showToastNoInternetMessage(getActivity(), message);

          } else {
            // A non-1 status is expected to carry an error object whose description is shown;
            // without it the JSONException is only logged.
            JSONObject error = data.getJSONObject("error");
            Global.alertDialog(getActivity(), error.getString("description"), 1, "");
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }, new Response.ErrorListener() {

      @Override
      public void onErrorResponse(final VolleyError error) {
        // The bar is not touched here, whereas the success handler hides it.
        Global.alertDialog(getActivity(), getActivity().getString(R.string.str_request_failed), 1, "");
      }
    }) {
      @Override
      protected Map<String, String> getParams() {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("productType", Global.KEY_PRODUCT_TYPE);
        params.put("configId", Global.KEY_CONFIG_ID);
        params.put("pfm", "ANDROID");
        params.put("cuId", sessionManager.getUserId());
        params.put("deviceType", "ANDROID");
        params.put("deviceId", Global.getDeviceId(getActivity()));
        params.put("pType", "BASIC");

        // Only first name and date of birth are trimmed; gender, last name and address go out
        // exactly as displayed.
        params.put("fname", et_first_name.getText().toString().trim());
        params.put("dob", et_dob.getText().toString().trim());
        params.put("gender", et_gender.getText().toString());
        params.put("lname", et_last_name.getText().toString());
        params.put("address", et_address.getText().toString());
        Log.e("PARAMS", ">>>>>" + params);
        return params;
      }

      @Override
      public Map<String, String> getHeaders() throws AuthFailureError {
        return Global.getAPIsHeader(getActivity());
      }
    };
    request.setRetryPolicy(new DefaultRetryPolicy(90000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    RequestQueue queue = Global.getRequestQueue(getActivity());
    queue.add(request);
  }

  /**
   * Parses a customerDetails reply on a background thread, then shows the result on the main
   * thread, using its own name fields rather than the fragment's.
   */
  class loadCustomerContactInfoData extends AsyncTask<String, Void, String> {
    /**
     * Stays 0 if parsing fails before status is read, which routes onPostExecute to the error
     * branch.
     */
    int status = 0;
    String firstName = "", lastName = "", email_address = "", phone_number = "", error_message = "", userId = "";

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {

      try {
        JSONObject jsonObject = new JSONObject(strings[0]);
        JSONObject data = jsonObject.getJSONObject("customerDetails");

        status = data.getInt("status");
        // Read before the status branch and assigned straight to the fragment's field; because
        // status is set first, a reply with status 1 but no customerPicWebView still returns "1"
        // with the name fields left empty.
        customerPicWebView = data.getString("customerPicWebView");
        if (status == 1) {
          JSONObject customer = data.getJSONObject("customer");

          firstName = customer.getString("customerName");
          lastName = customer.getString("lastName");
          email_address = customer.getString("email");
          phone_number = customer.getString("phone");
          userId = customer.getString("userId");
        } else {
          // Only failure replies fill error_message; a parse failure leaves it as empty text.
          JSONObject error = data.getJSONObject("error");
          error_message = error.getString("description");
        }
      } catch (Exception e) {
      }
      // Returned as text so onPostExecute can compare it with "1".
      return String.valueOf(status);
    }

    @Override
    protected void onPostExecute(String result) {
      super.onPostExecute(result);
      try {
        // Guarded so that a missing view at this point does not stop the rest of the method.
        pBar_myAccount.setVisibility(View.GONE);
      } catch (Exception e) {
      }

      // Only the text "1" counts as success; any other result, including a parse failure, shows
      // error_message, which may be empty.
      if (result.equalsIgnoreCase("1")) {

        et_first_name.setText(firstName);
        et_last_name.setText(lastName);
        et_email.setText(email_address);
        et_userId.setText(userId);
        et_phone_number.setText(phone_number);
        sessionManager.userName(firstName + " " + lastName);
        // Stores the picture URL parsed in doInBackground, even when that value is empty.
        sessionManager.createFacebookGplusProfilePicture(customerPicWebView);
      } else {
        Global.alertDialog(getActivity(), error_message, 1, "");
      }
    }
  }

}
