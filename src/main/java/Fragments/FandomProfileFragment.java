/*
 * Loads the customer's fandom questionnaire and pages it five questions at a time through a
 * non-swipeable pager moved by next and previous buttons. initView publishes the fragment in the
 * static instance field and sends the profile request. The response fills fandomarray and listing,
 * builds the static indexes list of page start offsets, and sets a FandomAdapter with one page per
 * five questions. FandomQuestionFragment pages read indexes when created and pull their questions
 * through getInstance, getListing and getFandomarray. The buttons move the pager and ask the
 * question page's static instance to reload for the new offset.
 */
package Fragments;

import Adapter.FandomAdapter;

import Model.FandomModel;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.briveno.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.Global;
import utils.NonSwipeableViewPager;
import utils.SessionManager;

public class FandomProfileFragment extends BaseFragment {
    private FandomAdapter adapter;
    /**
     * Set in initView to the latest fragment whose view was created, and read by
     * FandomQuestionFragment to reach the question data.
     */
    public static FandomProfileFragment instance;
    /**
     * view pager holding the question pages
     */
    private NonSwipeableViewPager viewPager;
    private SessionManager sessionManager;
    /**
     * Start offset of the page being moved to, set by the next button and returned by nextPage.
     */
    private int nextPageStart = 0;
    private Button btn_next;
    private Button btn_previous;
    /**
     * Page count derived from the number of questions; it also sets the pager's offscreen limit.
     */
    private int no_of_pages = 0;
    private ArrayList<FandomModel> fandomarray;
    /**
     * First question offset of each page, so entry i belongs to page i, for example [0, 5, 10]. It
     * is static and rebuilt on each response.
     */
    public static List<Integer> indexes;
    /**
     * Holds each question's position as a string ("0", "1", ...). FandomQuestionFragment slices it
     * and parses each entry back into an index into fandomarray.
     */
    private ArrayList<String> listing;
    private TextView txt_fandomPoints;

    /**
     * Returns null until some instance has run initView.
     */
    public static FandomProfileFragment getInstance() {
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_fandom_info, container, false);
        Global.hideSoftKeyboard(getActivity());
        initView(v);
        return v;
    }

    public static FandomProfileFragment newInstance(int index) {
        Bundle bundle = new Bundle();
        bundle.putInt("com.briveno", index);
        FandomProfileFragment fragment = new FandomProfileFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initView(View v) {
        // Published before the request is sent, so the pages built from the response can already
        // reach this fragment.
        instance = this;
        sessionManager = new SessionManager(getActivity());
        viewPager = (NonSwipeableViewPager) v.findViewById(R.id.viewpager);
        btn_next = (Button) v.findViewById(R.id.btn_next);
        btn_next.setTypeface(Global.setTypefaceGloryMedium(getActivity()));
        btn_previous = (Button) v.findViewById(R.id.btn_previous);
        btn_previous.setTypeface(Global.setTypefaceGloryMedium(getActivity()));
        txt_fandomPoints = (TextView) v.findViewById(R.id.txt_fandomPoints);
        btn_previous.setVisibility(View.GONE);
        // Shown by the response once there is a second page, so next cannot be tapped before
        // indexes is built.
        btn_next.setVisibility(View.GONE);
        getAdvanceCustomerInfo();
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("current item", ">>NN>>" + (viewPager.getCurrentItem() + 1));
                // Records the start offset of the page being moved to. With 12 questions indexes
                // is [0, 5, 10], so a tap from page 0 sets 5.
                nextPageStart = FandomProfileFragment.indexes.get(viewPager.getCurrentItem() + 1);
                // Leaving the second-to-last page lands on the last one, so next is hidden. With
                // three pages that happens when the current item is 1.
                if (viewPager.getCurrentItem() == FandomProfileFragment.indexes.size() - 2) {
                    btn_next.setVisibility(View.GONE);
                    btn_previous.setVisibility(View.VISIBLE);

                } else {
                    btn_next.setVisibility(View.VISIBLE);
                    btn_previous.setVisibility(View.VISIBLE);
                }
                // Visibility is decided from the current item before the pager moves.
                goToNextPage();
            }
        });
        btn_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Going back from page 1 reaches page 0, which has no earlier page, so previous is
                // hidden. Next is always shown because a later page exists.
                if (viewPager.getCurrentItem() == 1) {
                    btn_next.setVisibility(View.VISIBLE);
                    btn_previous.setVisibility(View.GONE);
                } else {
                    btn_next.setVisibility(View.VISIBLE);
                    btn_previous.setVisibility(View.VISIBLE);
                }
                goToPreviousPage();
            }
        });

    }

    /**
     * Asks the question page held in FandomQuestionFragment's static instance to reload for the
     * next page's offset, then advances the pager by one.
     */
    private void goToNextPage() {
        try {
            FandomQuestionFragment.getInstance().updateAdapter(FandomProfileFragment.indexes.get(viewPager.getCurrentItem() + 1));
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        } catch (Exception ex) {
            if ((viewPager.getCurrentItem() + 1) == indexes.size()) {
                Log.e("inside", "condition eual size");
            }
        }
    }

    /**
     * Mirror of goToNextPage. It reloads with the previous page's offset and steps back one, and
     * any failure is printed without moving.
     */
    private void goToPreviousPage() {
        try {
            FandomQuestionFragment.getInstance().updateAdapter(FandomProfileFragment.indexes.get(viewPager.getCurrentItem() - 1));
            Log.e("Current item", "p>>" + (viewPager.getCurrentItem() - 1));
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }

    /**
     * POSTs the customer, device and config ids with pType FANDOM, and builds the pager from the
     * custProfileDtls answer list in the reply.
     */
    public void getAdvanceCustomerInfo() {
        String url = Global.KEY_BASE_URL + Global.KEY_PROFILE_INFO_URL;
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
          new Response.Listener<String>() {
              @Override
              public void onResponse(String response) {
                  // Both lists are replaced on each response, so a repeat call does not append to
                  // the old questions.
                  fandomarray=new ArrayList<>();
                  listing=new ArrayList<>();

                  try {
                      JSONObject jobj = new JSONObject(response);
                      JSONObject profileDtls = jobj.getJSONObject("custProfileDtls");
                      // The points text is set before the status check, so it shows even when no
                      // answers are read.
                      txt_fandomPoints.setText(profileDtls.getString("pointsTxt"));
                      // Only status 1 reads answerList. Otherwise both lists stay empty, which
                      // gives zero pages.
                      if (profileDtls.getInt("status") == 1) {
                          JSONArray array = profileDtls.getJSONArray("answerList");

                          for (int i = 0; i < array.length(); i++) {
                              // listing gets the question's position as text, so listing.get(i)
                              // equals String.valueOf(i).
                              listing.add(""+i);
                              JSONObject json_obj = array.getJSONObject(i);
                              FandomModel fmodel = new FandomModel();
                              fmodel.setqId(json_obj.getString("qId"));
                              // An unanswered question, sent as JSON null, is stored as an empty
                              // string.
                              if (json_obj.isNull("answer")) {
                                  fmodel.setAnswer("");
                              } else {
                                  fmodel.setAnswer(json_obj.getString("answer"));
                              }
                              fmodel.setEdit(json_obj.getBoolean("edit"));
                              fmodel.setqSlNo(json_obj.getString("qSlNo"));
                              fmodel.setQuestion(json_obj.getString("question"));
                              fmodel.setqType(json_obj.getString("qType"));
                              fmodel.setqPoints(json_obj.getString("qPoints"));
                              fandomarray.add(fmodel);
                          }

                      }
                      // Built before the pager adapter is set, because question pages look up
                      // their start offset in indexes when their views are created.
                      getNextSizeIndex();
                      // five questions per page
                      int fullPages = (fandomarray.size()) / 5;
                      // For 12 questions, 12 / 5 = 2 full pages and 12 % 5 = 2 left over, so
                      // no_of_pages = 3. For 10 questions it stays at 2.
                      int remainder = fandomarray.size()%5;
                      if (remainder>0) {
                          no_of_pages = fullPages + 1;
                      } else {
                          no_of_pages = fullPages;
                      }

                      // With zero or one page there is nowhere to move, so both buttons are
                      // hidden. Otherwise the pager starts on the first page below.
                      if (no_of_pages <= 1) {
                          btn_next.setVisibility(View.GONE);
                          btn_previous.setVisibility(View.GONE);
                      } else {
                          btn_next.setVisibility(View.VISIBLE);
                          btn_previous.setVisibility(View.GONE);
                      }
                      try {
                          adapter = new FandomAdapter(getChildFragmentManager(), no_of_pages);
                          viewPager.setAdapter(adapter);
                          viewPager.setCurrentItem(0, false);
                          // With the limit equal to the page count, every page stays created once
                          // built instead of being destroyed when off screen.
                          viewPager.setOffscreenPageLimit(no_of_pages);
                      } catch (Exception ex) {
                      }
                  } catch (JSONException e) {
                      e.printStackTrace();
                  }
              }
          },
          new Response.ErrorListener() {
              // Network errors are ignored, which leaves both buttons hidden and the pager without
              // an adapter.
              @Override
              public void onErrorResponse(VolleyError error) {
              }
          }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("productType", Global.KEY_PRODUCT_TYPE);
                params.put("configId",Global.KEY_CONFIG_ID);
                params.put("pfm", "ANDROID");
                params.put("cuId", sessionManager.getUserId());
                params.put("deviceType", "ANDROID");
                params.put("deviceId", Global.getDeviceId(getActivity()));
                params.put("pType", "FANDOM");
                params.put("pType", "FANDOM");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return Global.getAPIsHeader(getActivity());
            }
        };
        // 90000 ms per attempt, with Volley's default retry count and backoff.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(90000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Global.getRequestQueue(getActivity());
        requestQueue.add(postRequest);
    }

    /**
     * Steps from 0 by 5 while below the question count, so 12 questions give [0, 5, 10], 5 give
     * [0] and 0 give an empty list.
     */
    private void getNextSizeIndex() {
             indexes = new ArrayList<>();
           for (int start = 0; start < fandomarray.size(); start+=5) {
           int end = Math.min(fandomarray.size()+start, 4);
              indexes.add(start);
             Log.e("Starts",">>>"+start);
        }
    }

    // returns pageNumber
    public int nextPage() {
        // Zero until the next button is first tapped; after moving to the second page it is 5.
        return nextPageStart;

    }

    public ArrayList<FandomModel> getFandomarray() {
        // Null before the first response, then replaced by a new list on each later response.
        return fandomarray;
    }

    public ArrayList<String> getListing() {
        return listing;
    }
}
