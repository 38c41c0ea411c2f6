/*
 * Shows one page of fandom questions in a vertical list. On view creation it publishes itself in
 * the static instance field and reads its page number from the ARG_SECTION_NUMBER argument. It
 * then finds that page's first offset in FandomProfileFragment.indexes and builds a
 * FandomRecyclerAdapter over up to five copied questions from FandomProfileFragment's lists.
 * FandomProfileFragment's buttons later call updateAdapter on the static instance to show another
 * offset.
 */
package Fragments;

import Adapter.FandomRecyclerAdapter;

import Model.FandomModel;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briveno.R;

import java.util.ArrayList;
import java.util.List;

public class FandomQuestionFragment extends Fragment {
    public static final String ARG_SECTION_NUMBER = "section_number";
    View rootView;
    private RecyclerView recyclerView;
    private FandomRecyclerAdapter adapter;
    private ArrayList<FandomModel> fModel_listing;
    private int startIndex = 0;
    /**
     * Questions per page, matching the step of 5 used to build FandomProfileFragment.indexes.
     */
    private int size = 5;
    private int index = 0;
    /**
     * Holds the page whose view was created most recently.
     */
    public static FandomQuestionFragment instance;

    public static FandomQuestionFragment getInstance() {
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fandom_listview, container, false);
        Bundle args = getArguments();
        instance = this;
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // indexes is filled before the pager adapter is set, so it is ready here. With indexes [0,
        // 5, 10], page 2 starts at offset 10.
        index = FandomProfileFragment.indexes.get(args.getInt(ARG_SECTION_NUMBER));
        startIndex = index;
        Log.e("Start index", ">>>>" + startIndex);
        setAdapter(startIndex);
        return rootView;
    }

    /**
     * End is clamped to the list size: offset 10 with 12 answers gives subList(10, 12), two
     * questions. The models are new copies, and any error returns what was copied so far.
     */
    private ArrayList<FandomModel> getListing(int startOffset) {
        fModel_listing = new ArrayList<>();
        if (FandomProfileFragment.getInstance() != null) {
            try {
                int end = Math.min(size + (startOffset), FandomProfileFragment.getInstance().getListing().size());
                List<String> sub = FandomProfileFragment.getInstance().getListing().subList(startOffset, end);
                Log.e(">>>", "list:::" + sub);
                for (int j = 0; j < sub.size(); j++) {
                    // Each listing entry is its own position as text, so parsing it gives the
                    // index into getFandomarray.
                    int pos = Integer.parseInt(sub.get(j));
                    FandomModel fmodel = new FandomModel();
                    fmodel.setQuestion(FandomProfileFragment.getInstance().getFandomarray().get(pos).getQuestion());

                    fmodel.setqType(FandomProfileFragment.getInstance().getFandomarray().get(pos).getqType());
                    fmodel.setqSlNo(FandomProfileFragment.getInstance().getFandomarray().get(pos).getqSlNo());
                    fmodel.setEdit(FandomProfileFragment.getInstance().getFandomarray().get(pos).isEdit());
                    fmodel.setAnswer(FandomProfileFragment.getInstance().getFandomarray().get(pos).getAnswer());
                    fmodel.setqId(FandomProfileFragment.getInstance().getFandomarray().get(pos).getqId());
                    fmodel.setqPoints(FandomProfileFragment.getInstance().getFandomarray().get(pos).getqPoints());
                    fModel_listing.add(fmodel);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            Log.e("I am ", "null");

        }
        return fModel_listing;
    }

    public void setAdapter(int startOffset) {
        Log.e("SET ADAPTER", ">>>>");
        recyclerView.removeAllViewsInLayout();
        // The third argument is startIndex, the offset this page was created with, even when
        // startOffset differs.
        adapter = new FandomRecyclerAdapter(getActivity(), getListing(startOffset), startIndex);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Reuses the adapter built in setAdapter, so it can only be called after onCreateView.
     */
    public void updateAdapter(int startOffset) {
        Log.e("SET ADAPTER", ">>SS>>" + startOffset);
        recyclerView.removeAllViewsInLayout();
        recyclerView.invalidate();
        fModel_listing = new ArrayList<>();
        fModel_listing = getListing(startOffset);
        Log.e("list size to set", ">>>" + fModel_listing.size());
        // Keeps the adapter built in setAdapter and hands it the new slice. The notify calls then
        // redraw the list.
        adapter.updateContestList(fModel_listing);
        adapter.notifyItemRangeChanged(startOffset, fModel_listing.size());
        adapter.notifyDataSetChanged();
    }
}
