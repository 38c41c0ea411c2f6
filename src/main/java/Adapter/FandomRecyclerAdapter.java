/*
 * Shows a fandom questionnaire as a list with a header row, one row per question and a footer
 * holding a submit button. Typing in a row writes the text into that question's model and into a
 * parallel answer list at the same index. refreshList fills that list with blank entries, and it
 * must hold one entry per question before any row binds. The submit click joins the ids of
 * non-empty answers and posts them, with each answer's text, through Volley. A response with
 * status 1 makes FandomProfileFragment reload customer info and redraws the rows.
 */
package Adapter;

import Fragments.FandomProfileFragment;

import Model.FandomModel;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.briveno.R;
import com.briveno.Views.CompleteProfileActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import utils.Global;
import utils.SessionManager;

public class FandomRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity mContext;
    /**
     * array_fandom_answer is indexed like array_fandom_ques: entry i receives the id and text
     * typed for question i, and stays blank until its row's watcher fires.
     */
    private ArrayList<FandomModel> array_fandom_ques, array_fandom_answer = new ArrayList<>();
    private int start_question = 0, no;
    private String qid = "";
    /**
     * Grows by one on each bind of a row whose question is not editable, and is reset to 0 by the
     * constructor and updateContestList; the submit click compares it with the question count.
     */
    private int answerdQuesCount = 0;
    private SessionManager sessionManager;
    FandomModel model;
    private int pos;

    /**
     * getItemViewType picks these by position: with 3 questions there are 5 rows, where position 0
     * is the header, 1 to 3 are questions and 4 is the footer.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 2;
    private static final int TYPE_FOOTER = 1;

    /**
     * The question list is kept, not copied, and refreshList adds one blank answer per question so
     * the watchers' get(position - 1) finds an entry.
     */
    public FandomRecyclerAdapter(Activity mContext, ArrayList<FandomModel> array_fandom_ques, int no) {

        this.mContext = mContext;
        this.array_fandom_ques = array_fandom_ques;
        this.no = no;
        this.answerdQuesCount = 0;
        sessionManager = new SessionManager(mContext);
        refreshList();
    }

    /**
     * clear() empties the previous list object in place, so any other holder of that list sees it
     * empty. array_fandom_answer starts again with one blank entry per new question.
     */
    public void updateContestList(ArrayList<FandomModel> array_fandom_ques) {
        this.array_fandom_ques.clear();
        this.array_fandom_ques = new ArrayList<>();
        this.array_fandom_ques = array_fandom_ques;
        this.answerdQuesCount = 0;
        array_fandom_answer = new ArrayList<>();
        refreshList();
        Log.e("Update List","notifying adapter:::" + this.array_fandom_ques.size());
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;

        if (viewType == TYPE_ITEM) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_fandom_listitem, parent, false);
            return new ItemViewHolder(view);
        } else if (viewType == TYPE_HEADER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contest_header, parent, false);
            return new HeaderViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rtf_tv_footer, parent, false);
            return new FooterViewHolder(view);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        Log.e("sizeee>>",">>>" + (array_fandom_ques.size() + 2));

        // Two extra rows for the header and footer, so an empty question list still shows both.
        return (array_fandom_ques.size() + 2);
    }

    @Override
    public int getItemViewType(int position) {

        Log.e("POS>>",">>" + position);

        if (position == 0) {
            return TYPE_HEADER;
        }
        else if(position == (array_fandom_ques.size() + 1))
            return TYPE_FOOTER;

        return TYPE_ITEM;

    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;

        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder fh = (FooterViewHolder) holder;

            // Once profile progress is 100 the submit button is hidden, though the click listener
            // below is still attached.
            if (Global.profileProgress == 100) {
                fh.rl_submit.setVisibility(View.GONE);
            }

            fh.rl_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // result and separator are fields, so they are reset on every click to keep
                    // ids from an earlier click out of this one.
                    result = new StringBuilder();
                    separator = "";

                    // Joins the ids of answers with text, in list order: if entry 0 has answer "x"
                    // with id "7" and entry 2 has "y" with id "9", result is "7,9". Entries never
                    // typed into keep an empty answer and are skipped.
                    for (FandomModel model : array_fandom_answer) {
                        if (model.getAnswer().length() > 0) {
                            result.append(separator).append(model.getqId());
                            separator = ",";
                        }
                    }

                    // With no typed answers, the alert shows only when answerdQuesCount differs
                    // from the question count; when they are equal the click does nothing.
                    if (result.toString().trim().length() == 0) {
                        if (answerdQuesCount != array_fandom_ques.size()) {
                            Global.alertDialog(mContext, "Please type answer", 1, "");
                        }
                    } else {
                        // The answer list goes along so getParams can add one field per answered
                        // question.
                        updateFandomCustomerInfo(result.toString(), array_fandom_answer);
                    }
                }
            });

        } else if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

            FandomProfileFragment.getInstance().nextPage();
            // position 0 is the header, so items are shifted by one
            int index = position - 1;
            model = new FandomModel();
            pos = pos + 1;

            Log.e("Ques>>", "" + array_fandom_ques.get(index).getQuestion());
            // The watcher of this holder's earlier bind goes first, so the text set here does not
            // write into the question that the holder showed before.
            itemViewHolder.et_answer.removeTextChangedListener(itemViewHolder.answerWatcher);
            itemViewHolder.et_answer.setText(array_fandom_ques.get(index).getAnswer());
            itemViewHolder.txt_Qid.setText(array_fandom_ques.get(index).getqId());
            itemViewHolder.txt_question.setText(array_fandom_ques.get(index).getQuestion());

            // getqPoints must parse as an int, else Integer.parseInt throws NumberFormatException;
            // a value of 1 or less reads "1 point", and "3" reads "3 points".
            if (Integer.parseInt(array_fandom_ques.get(index).getqPoints()) <= 1) {
                itemViewHolder.txt_answerP.setText(array_fandom_ques.get(index).getqPoints() + " point");
            } else {
                itemViewHolder.txt_answerP.setText(array_fandom_ques.get(index).getqPoints() + " points");
            }

            // Editable questions get an enabled field; others are disabled and counted in
            // answerdQuesCount on every such bind.
            if (array_fandom_ques.get(index).isEdit()) {
                itemViewHolder.et_answer.setEnabled(true);
            } else {
                answerdQuesCount++;
                itemViewHolder.et_answer.setEnabled(false);

            }

            // Any field that already shows text is locked, even for an editable question: text
            // typed earlier was saved into the question by the watcher, so when the row binds
            // again setText shows it and this disables it.
            if (itemViewHolder.et_answer.getText().toString().trim().length() > 0) {
                itemViewHolder.et_answer.setEnabled(false);
            }

            // The text is set above, before this watcher is added, so the bind's own setText does
            // not reach this watcher. The holder keeps it, so that its next bind removes it.
            itemViewHolder.answerWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Uses the position captured at this bind, minus one for the header, to store
                    // the text in the question model that a later bind shows again.
                    array_fandom_ques.get(position - 1).setAnswer(s.toString());

                    // The answer slot takes the id and text only when the id shown in the row
                    // matches the question at that index; apart from refreshList's blank, answer
                    // entries get their id only here, and submit later joins these ids.
                    if (itemViewHolder.txt_Qid.getText().toString().equalsIgnoreCase(array_fandom_ques.get(position - 1).getqId())) {
                        array_fandom_answer.get(position - 1).setqId(itemViewHolder.txt_Qid.getText().toString());
                        array_fandom_answer.get(position - 1).setAnswer(s.toString());
                    }

                }
            };
            itemViewHolder.et_answer.addTextChangedListener(itemViewHolder.answerWatcher);
        }
    }

    StringBuilder result;
    String separator = "";

    /**
     * Holds one question row; answerWatcher is the watcher added by its latest bind, kept so the
     * next bind can remove it before setting new text.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_question, txt_Qid, txt_answerP;
        private EditText et_answer;
        private TextWatcher answerWatcher;

        public ItemViewHolder(View itemView) {
            super(itemView);

            txt_question = itemView.findViewById(R.id.txt_question);
            txt_question.setTypeface(Global.setTypefaceGloryMedium(mContext));

            txt_Qid = itemView.findViewById(R.id.txt_Qid);
            txt_answerP = itemView.findViewById(R.id.txt_answerP);
            txt_answerP.setTypeface(Global.setTypefaceGlorySemiBold(mContext));

            et_answer = itemView.findViewById(R.id.et_answer);
            et_answer.setTypeface(Global.setTypefaceGloryMedium(mContext));
        }
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_submit;
        TextView savechanges;

        public FooterViewHolder(View itemView) {
            super(itemView);

            rl_submit = (RelativeLayout) itemView.findViewById(R.id.rl_submit);
            savechanges = itemView.findViewById(R.id.savechanges);
            savechanges.setTypeface(Global.setTypefaceGloryMedium(mContext));
        }
    }

    /**
     * Appends one blank entry per question. A second call appends more entries rather than
     * replacing them, so updateContestList starts a new list before it calls this.
     */
    public void refreshList() {
        for (int i = 0; i < array_fandom_ques.size(); i++) {
            model = new FandomModel();
            model.setAnswer("");
            model.setqId("");
            array_fandom_answer.add(model);
        }
    }

    /**
     * Posts the answers as form fields; the response handler updates profile progress and, on
     * success, reloads data and redraws the rows.
     */
    private void updateFandomCustomerInfo(final String qids, final ArrayList<FandomModel> answers) {

        String url = Global.KEY_BASE_URL + Global.KEY_PROFILE_UPDATE_INFO_URL;
        StringRequest sr = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            // Reads percentage, status, then message or error.description from the
                            // custProfileDtls object. A missing key throws JSONException, which
                            // the catch below only prints, so no dialog appears.
                            JSONObject jo = new JSONObject(response).getJSONObject("custProfileDtls");
                            // The progress bar moves before status is checked, so it follows
                            // percentage even when status is not 1.
                            CompleteProfileActivity.getInstance().updateProgress(jo.getInt("percentage"));

                            try {
                                Global.profileProgress = jo.getInt("percentage");
                            } catch (Exception e) {
                                //ignored
                            }

                            // Status 1 reloads the customer info through the fragment, redraws the
                            // list and shows the server's message; any other status shows the
                            // error description.
                            if (jo.getInt("status") == 1) {
                                FandomProfileFragment.getInstance().getAdvanceCustomerInfo();
                                notifyDataSetChanged();
                                Global.alertDialog(mContext, jo.getString("message"), 1, "");
                            } else {
                                JSONObject jo_error = jo.getJSONObject("error");
                                Global.alertDialog(mContext, jo_error.getString("description"), 1, "");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Global.alertDialog(mContext, mContext.getString(R.string.str_request_failed), 1, "");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {

                // Fixed device and product fields come first, then pType FANDOM, the comma-joined
                // qids and one ans_<id> field per non-empty answer; an answer "x" with id "7"
                // becomes ans_7=x.
                Map<String, String> params = new HashMap<String, String>();
                params.put("productType", Global.KEY_PRODUCT_TYPE);
                params.put("configId", Global.KEY_CONFIG_ID);
                params.put("pfm", "ANDROID");
                params.put("cuId", sessionManager.getUserId());
                params.put("deviceType", "ANDROID");
                params.put("deviceId", Global.getDeviceId(mContext));

                params.put("pType", "FANDOM");
                params.put("qids", qids);

                for (FandomModel model : answers) {
                    if (model.getAnswer().length() > 0) {
                        params.put("ans_" + model.getqId(), model.getAnswer());
                    }
                }

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return Global.getAPIsHeader(mContext);
            }
        };

        // Waits up to 90000 ms per attempt, with Volley's default retry count and backoff
        // multiplier.
        sr.setRetryPolicy(new DefaultRetryPolicy(90000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Sent through the app's one request queue.
        Global.getRequestQueue(mContext).add(sr);

    }
}
