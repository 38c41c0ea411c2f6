/*
 * Runs the trivia profile-creation screen. It collects a screen name, mobile number, country code,
 * age group and optional referral code, validates them, and POSTs them with Volley. On success it
 * copies the returned customer details into the SessionManager and leaves the screen. Control runs
 * from the submit click through verifyData and saveUserIdToServer to saveData. Two dropdown popups
 * fill the country-code and age views. The country popup is built from a JSON array passed in the
 * launching Intent. The age popup is built from the fixed ageGroup list. Each popup remembers its
 * last chosen row in a shared field.
 */
package com.briveno.Trivia;

import Adapter.UniversalPopUpAdapter;

import Model.CountryCodeModel;
import Model.LocationModel;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.briveno.Base.BaseActivity;
import com.briveno.R;
import com.briveno.Views.HomeTabActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.EmailValidator;
import utils.Global;
import utils.RoundedImageView;
import utils.SessionManager;

public class Trivia_SetUserIdActivity extends BaseActivity {
	/**
	 * customerId is read from the launching Intent in initData and sent unchanged with the update
	 * request; it becomes null if that extra is absent.
	 */
	String customerId = "", selectedFilePath = "";
	String configId = "YOUR_CONFIG_ID", productType = "BRIVENO",
			platform = "ANDROID";
	static final Integer READ_EXST = 0x4;
	static final Integer CAMERA = 0x5;
	String customerProfilePicWebView = "";
	String loc_permission_asked = "";
	final static Integer WRITE_EXST = 0x3;
	private int REQUEST_CAMERA = 0, SELECT_FILE = 1;

	private EditText edt_userId, edt_mobileNumber, edt_refferelCode;
	private TextView btn_submit, ph_countryCode, tv_header_title, edt_age;
	private ProgressDialog myPd_profileUpload;
	private RoundedImageView iv_user;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Holds the "customerDetails" object from the latest server response, replaced on each
	 * successful parse.
	 */
	private JSONObject jobj_cust_detail = null;
	/**
	 * Parsed from the "countryCodes" Intent extra; it stays null when the extra is missing or not
	 * valid JSON, which leaves the country popup empty.
	 */
	private JSONArray jArray_countryCode = null;

	private SessionManager sessionManager;
	private EmailValidator emailValidator;
	private PopupWindow popupWindow, popupWindowAge;
	private RelativeLayout rl_countryCode, rl_selectAge;
	/**
	 * Remembered row indices survive closing and reopening a popup; selected_cat_id is the country
	 * entry's id parsed as an int.
	 */
	private String selected_category = "", selected_age = "";
	private int selectedPos = 0, selected_cat_id = 0, selectedPosAge = 0,
			selected_age_id = 0;

	@Override
	protected int getContextView() {
		return R.layout.act_trivia_reg_userid;
	}

	@Override
	protected void initView() {
		btn_submit = (TextView) findViewById(R.id.btn_submit);
		btn_submit.setTypeface(Global.setTypefaceGlorySemiBold(this));

		tv_header_title = (TextView) findViewById(R.id.ph_levels);
		tv_header_title.setTypeface(Global.setTypefaceGlorySemiBold(this));

		edt_mobileNumber = (EditText) findViewById(R.id.edt_mobileNumber);
		edt_mobileNumber.setTypeface(Global.setTypefaceGloryMedium(this));

		edt_userId = (EditText) findViewById(R.id.edt_userId);
		edt_userId.setTypeface(Global.setTypefaceGloryMedium(this));

		// The age field is a TextView, not an EditText, so its text changes only when a row in the
		// age popup is picked.
		edt_age = (TextView) findViewById(R.id.edt_age);
		edt_age.setTypeface(Global.setTypefaceGloryMedium(this));

		rl_selectAge = (RelativeLayout) findViewById(R.id.rl_selectAge);

		edt_refferelCode = (EditText) findViewById(R.id.edt_refferelCode);
		edt_refferelCode.setTypeface(Global.setTypefaceGloryMedium(this));

		rl_countryCode = (RelativeLayout) findViewById(R.id.rl_countryCode);

		ph_countryCode = (TextView) findViewById(R.id.ph_countryCode);
		ph_countryCode.setTypeface(Global.setTypefaceGloryMedium(this));

		iv_user = (RoundedImageView) findViewById(R.id.iv_user);
		emailValidator = new EmailValidator();

	}

	/**
	 * With an empty override the system back key cannot leave the screen; the close button and a
	 * successful save are the only exits.
	 */
	@Override
	public void onBackPressed() {
		// do nothing
	}

	@Override
	protected void initData() {
		tv_header_title.setText("CREATE PROFILE");
		customerId = getIntent().getStringExtra("customerId");

		// Without this extra the URL stays empty, and the display options below then show the
		// launcher icon instead of a photo.
		if (getIntent().getStringExtra("customerProfilePicWebView") != null) {
			customerProfilePicWebView = getIntent().getStringExtra(
					"customerProfilePicWebView");
		}

		// A malformed array is only logged, leaving jArray_countryCode null.
		if (getIntent().getStringExtra("countryCodes") != null) {
			try {
				jArray_countryCode = new JSONArray(getIntent().getStringExtra(
						"countryCodes"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		sessionManager = new SessionManager(this);
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// Disk caching is off, the launcher icon stands in for an empty or failed URI, and RGB_565
		// stores two bytes per pixel instead of the four of ARGB_8888.
		options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true)
				.cacheOnDisk(false).showImageForEmptyUri(R.drawable.launcher_icon)
				.showImageOnFail(R.drawable.launcher_icon)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// The listener callbacks do nothing and any exception is swallowed, so a failed profile
		// image never stops the screen from opening.
		try {
			imageLoader.displayImage(customerProfilePicWebView, iv_user, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {

						}
					});
		} catch (Exception e) {

		}

	}

	@Override
	protected void initListener() {
		findViewById(R.id.close_tv_button).setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Trivia_SetUserIdActivity.this.finish();
					// Called right after finish so the slide animation applies to this activity's
					// exit.
					Trivia_SetUserIdActivity.this.overridePendingTransition(
							R.anim.slide_out_to_bottom,
							R.anim.slide_in_from_bottom);
				}
			});

		findViewById(R.id.btn_submit).setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					verifyData();
				}
			});

		findViewById(R.id.rl_countryCode).setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.e("I am clicked>>", "country code");
					popupCountryCode();
				}
			});

		rl_selectAge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupageGroup();
			}
		});

	}

	/**
	 * Six fixed labels fill the age popup; the chosen label is sent verbatim as the ageGroup
	 * parameter.
	 */
	String[] ageGroup = { "18-25", "26-35", "36-45", "46-55", "56-65", "66+" };

	/**
	 * Checks run in order and only the first failure is reported. Country code and referral code
	 * are not checked. The age check rejects both empty text and the placeholder label, compared
	 * case-insensitively, so an untouched age field counts as no selection.
	 */
	public void verifyData() {
		if (isEditTextEmpty(edt_userId)) {
			Global.alertDialog(this, "Please enter screen name", 1, "");
		} else if (isEditTextEmpty(edt_mobileNumber)) {
			Global.alertDialog(this, "Please enter your mobile number", 1, "");
		} else if (edt_age.getText().toString().trim().length() == 0
				|| edt_age.getText().toString().trim()
						.equalsIgnoreCase("Please Select Your Age Group")) {
			Global.alertDialog(this, "Please select your age group", 1, "");
		} else {
			saveUserIdToServer();
		}
	}

	public void saveUserIdToServer() {
		showProgressDialog();
		// The form is posted to the customer-update endpoint under the shared base URL.
		String url = Global.KEY_BASE_URL + Global.CUST_UPDATE_EMAIL;
		StringRequest request = new StringRequest(Request.Method.POST,
				url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// The dialog is hidden before parsing, so it closes whether or not the
						// response is valid.
						hideProgressDialog();
						try {
							JSONObject responseJson = new JSONObject(response);
							jobj_cust_detail = responseJson
									.getJSONObject("customerDetails");
							// Status 1 means success. Any other value shows error.description. A
							// missing customerDetails or error object throws, and the catch below
							// shows the exception message instead.
							if (jobj_cust_detail.optInt("status") == 1) {
								saveData(jobj_cust_detail.toString());
							} else {
								JSONObject jobjError = jobj_cust_detail
										.getJSONObject("error");
								Global.alertDialog(
										Trivia_SetUserIdActivity.this,
										jobjError.optString("description"), 1,"");
							}
						} catch (Exception e) {
							Global.alertDialog(Trivia_SetUserIdActivity.this,
									e.getMessage(), 1, "");
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network or HTTP error the dialog is only dismissed; no message
						// reaches the user.
						error.printStackTrace();
						hideProgressDialog();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("productType",
						Global.KEY_PRODUCT_TYPE);
				params.put("configId", Global.KEY_CONFIG_ID);
				params.put("customerId", customerId);
				params.put("userId", edt_userId.getText().toString());
				params.put("platForm", "ANDROID");
				params.put("deviceId", getAndroidId());
				params.put("countryCode", ph_countryCode.getText()
						.toString().trim());
				params.put("phone", edt_mobileNumber.getText()
						.toString().trim());
				params.put("ageGroup", edt_age.getText().toString()
						.trim());
				params.put("notificationRegId",
						sessionManager.getGCMToken() == null ? "" : sessionManager.getGCMToken());
				params.put("referralCode", edt_refferelCode.getText()
						.toString());
				params.put("deviceType", "ANDROID");
				return params;
			}

			/** Passing some request headers* */

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {

				// Every request carries the shared API headers built by Global.
				return Global.getAPIsHeader(Trivia_SetUserIdActivity.this);

			}
		};
		// The first attempt may take 15 minutes (900000 ms). With one retry and a backoff
		// multiplier of 1.0, DefaultRetryPolicy raises the timeout by its own value, so the retry
		// allows 1800000 ms.
		request.setRetryPolicy(new DefaultRetryPolicy(
				15 * 60 * 1000,
				1,
				1.0f));
		RequestQueue requestQueue = Global.getRequestQueue(Trivia_SetUserIdActivity.this);
		requestQueue.add(request);
	}

	/**
	 * Required customer fields are read with getString, which throws when a key is missing. The
	 * exception is silently caught, so the screen stays open and any session values written before
	 * the throw remain. Fields read with opt* fall back to an empty string or false instead of
	 * throwing.
	 */
	public void saveData(String userData) {

		try {
			JSONObject jobjdata = new JSONObject(userData);
			JSONObject jobjCustomer = jobjdata.getJSONObject("customer");
			// The result is discarded; the call only makes a missing id abort the method before
			// any session value is written.
			jobjCustomer.getString("id");

			// get throws when "customerLoyalty" is absent, which aborts the save. A present but
			// non-object value, such as JSON null, just skips the reward-point writes.
			if (jobjdata.get("customerLoyalty") instanceof JSONObject) {
				JSONObject jobjActiveReward = jobjdata
						.getJSONObject("customerLoyalty");
				sessionManager.createActiveRewardPoint(jobjActiveReward
						.getString("activePoints"));
				sessionManager.createActiveRewardPointDoller(jobjActiveReward
						.getString("activeRewardDollers"));
			}

			sessionManager.createUserLoginType("Simple");
			sessionManager.createTriviaLoggedUser(true);
			sessionManager.createUserId(jobjCustomer.getString("id"));
			sessionManager.createLoginSession(jobjCustomer
					.getString("customerName"));
			sessionManager.userName(jobjCustomer.getString("customerName") + " "
					+ jobjCustomer.getString("lastName"));
			sessionManager.createUserEmail(jobjCustomer.getString("email"));
			sessionManager.createTriviaUserEmail(jobjCustomer.getString("email"));
			sessionManager.createFirstLoginSessionStatus(jobjCustomer
					.getString("firstTimeLogin"));
			sessionManager.createSuperFanSession(jobjCustomer
					.getString("superFanExpired"));
			sessionManager.createMyRewardDollars(jobjCustomer
					.getString("loyaltyPoints"));


			sessionManager.createTriviaUserID(jobjCustomer.optString("userId"));
			sessionManager.createTriviaUserPhone(jobjCustomer.optString("phone"));
			sessionManager.createTriviaUserPhoneVerified(jobjCustomer.optBoolean("isOtpVerified"));
			sessionManager.createTriviaLifelines(jobjCustomer.optString("quizCustomerLives"));
			sessionManager.createTriviaTicketWon(jobjCustomer.optString("quizNoOfTicketsWon"));
			sessionManager.createFacebookGplusProfilePicture(jobjdata.optString("customerProfilePicWebView"));

			// Closes the sign-in screen if an instance of it is still alive.
			if (Trivia_SignInActivity.getInstance() != null) {
				Trivia_SignInActivity.getInstance().closeTriviaSignIn();
			}

			// The home tabs are started only when no login-screen key is stored; otherwise this
			// screen just finishes and returns to the screen underneath.
			if (sessionManager.getLoginScreenKey().equalsIgnoreCase("")) {
				Intent intent = new Intent(Trivia_SetUserIdActivity.this,
						HomeTabActivity.class);
				intent.putExtra("showFindFriend", "yes");
				intent.putExtra("userData", jobjdata.toString());
				intent.putExtra("showVideo", "show");
				startActivity(intent);
			}

			if (Trivia_SignInActivity.getInstance() != null) {
				Trivia_SignInActivity.getInstance().closeTriviaSignIn();
			}

			// Runs only when every required field above was read without throwing.
			finish();
		} catch (Exception e) {

		}
	}

	/**
	 * Rebuilt from jArray_countryCode each time the country popup opens.
	 */
	private ArrayList<CountryCodeModel> countryCode;

	/**
	 * Returns an empty list when the array is null: the NullPointerException from length() is
	 * caught after the list has already been created. A malformed entry stops the loop and keeps
	 * only the entries added before it.
	 */
	private ArrayList<CountryCodeModel> getCountryCode() {
		try {
			countryCode = new ArrayList<CountryCodeModel>();
			for (int i = 0; i < jArray_countryCode.length(); i++) {
				CountryCodeModel phoneCode = new CountryCodeModel();
				JSONObject entry = jArray_countryCode.getJSONObject(i);
				phoneCode.setPhoneCode(entry.getString("phoneCode"));
				phoneCode.setId(entry.getString("id"));
				countryCode.add(phoneCode);
			}

		} catch (Exception e) {

		}
		return countryCode;
	}

	/**
	 * Each call builds a new PopupWindow and ListView, copying phone codes into LocationModel
	 * items so the shared popup adapter can show them. Country ids must be numeric strings,
	 * because parseInt throws on any other value.
	 */
	public PopupWindow popupCountryCode() {
		getCountryCode();

		final ArrayList<LocationModel> catArray = new ArrayList<LocationModel>();

		popupWindow = new PopupWindow(this);

		final ListView listViewCat = new ListView(this);

		for (int i = 0; i < countryCode.size(); i++) {
			LocationModel item = new LocationModel();
			item.setCountryName(countryCode.get(i).getPhoneCode());
			item.setCountryId(countryCode.get(i).getId());
			catArray.add(item);
		}

		// With no country codes the popup opens empty and no selection is restored.
		if (catArray.size() > 0) {
			listViewCat.setAdapter(new UniversalPopUpAdapter(
					Trivia_SetUserIdActivity.this, catArray));

			// On the first open selectedPos is 0, so the first entry's values fill the selection
			// fields, but the visible label changes only after a row is clicked.
			selected_category = catArray.get(selectedPos).getCountryName();
			selected_cat_id = Integer.parseInt(catArray.get(selectedPos).getCountryId());
		}

		listViewCat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					selectedPos = position;
					selected_category = catArray.get(position).getCountryName();
					selected_cat_id = Integer.parseInt(catArray
							.get(position).getCountryId());

					ph_countryCode.setText(selected_category);

					popupWindow.dismiss();
				}
			});

		// Focusable lets the list take input focus; the width matches the country-code row so the
		// dropdown lines up under it.
		popupWindow.setFocusable(true);
		popupWindow.setWidth(updateSizeInfo());
		popupWindow.setContentView(listViewCat);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.pop_up_window_background));
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow.showAsDropDown(rl_countryCode);

		return popupWindow;
	}

	/**
	 * getWidth is 0 until layout has run; it is only called from a click, by which time the row
	 * has been laid out.
	 */
	private int updateSizeInfo() {
		return rl_countryCode.getWidth();
	}

	/**
	 * The list always holds the six ageGroup entries, so the size check always passes and
	 * selectedPosAge (0 to 5) is always a valid index.
	 */
	public PopupWindow popupageGroup() {

		final ArrayList<LocationModel> ageArray = new ArrayList<LocationModel>();
		List<String> ageList = new ArrayList<String>(Arrays.asList(ageGroup));

		popupWindowAge = new PopupWindow(this);

		final ListView listViewCat = new ListView(this);

		for (int i = 0; i < ageList.size(); i++) {
			LocationModel item = new LocationModel();
			item.setCountryName(ageList.get(i));
			// Age rows carry no id; only the label is ever read back.
			item.setCountryId("");
			ageArray.add(item);
		}

		if (ageArray.size() > 0) {
			listViewCat.setAdapter(new UniversalPopUpAdapter(
					Trivia_SetUserIdActivity.this, ageArray));
		}

		// Only the field is preset here; edt_age shows a value only after a row is clicked.
		selected_age = ageArray.get(selectedPosAge).getCountryName();

		listViewCat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					selectedPosAge = position;
					selected_age = ageArray.get(position).getCountryName();
					edt_age.setText(selected_age);
					popupWindowAge.dismiss();
				}
			});

		popupWindowAge.setFocusable(true);
		popupWindowAge.setWidth(updateSizeInfoAge());
		popupWindowAge.setContentView(listViewCat);
		popupWindowAge.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.pop_up_window_background));
		popupWindowAge.setHeight(LayoutParams.WRAP_CONTENT);
		// Anchored under the age field and sized to its width by updateSizeInfoAge.
		popupWindowAge.showAsDropDown(edt_age);

		return popupWindowAge;
	}

	private int updateSizeInfoAge() {
		return edt_age.getWidth();
	}

}
