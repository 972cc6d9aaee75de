/*
 * Shows result entries built from three ScoringStats objects that getInstance stores in the
 * fragment arguments. onCreateView reads them back and sets up the list with a
 * ListAdapterResultListEntry created with the activity as context. reloadList then lets
 * ScoringResultEntryHelper merge all three into one ResultEntryList and puts it into the adapter.
 */
package at.alvovan.mydarttraining.views.stats.scoring;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.adapter.ListAdapterResultListEntry;
import at.alvovan.mydarttraining.base.stats.ResultEntryList;
import at.alvovan.mydarttraining.base.stats.ScoringStats;
import at.alvovan.mydarttraining.views.stats.helper.ScoringResultEntryHelper;

public class ScoringStatsFragement extends Fragment {

    private ScoringStats c1;
    private ScoringStats c2;
    private ScoringStats c3;

    private ListView lv;

    private ListAdapterResultListEntry listAdapter;

    /**
     * The stat objects are kept in the arguments, so a fragment the system recreates gets them back.
     */
    public static ScoringStatsFragement getInstance(ScoringStats c1, ScoringStats c2, ScoringStats c3) {
        ScoringStatsFragement fragment = new ScoringStatsFragement();
        Bundle args = new Bundle();
        args.putSerializable("c1", c1);
        args.putSerializable("c2", c2);
        args.putSerializable("c3", c3);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_stats, container, false);
        // getArguments is null unless the fragment came from getInstance. Each value must be a
        // ScoringStats, or the cast throws ClassCastException.
        c1 = (ScoringStats) getArguments().getSerializable("c1");
        c2 = (ScoringStats) getArguments().getSerializable("c2");
        c3 = (ScoringStats) getArguments().getSerializable("c3");
        lv = (ListView) view.findViewById(R.id.lv_stats);
        listAdapter = new ListAdapterResultListEntry(getActivity(), R.layout.result_list_entry_row_3);
        lv.setAdapter(listAdapter);

        // Runs after c1 to c3 are set, because the helper reads them when it builds the entries.
        reloadList(listAdapter);

        return view;
    }

    private void reloadList(ListAdapterResultListEntry listAdapter) {
        ResultEntryList list = new ResultEntryList();
        ScoringResultEntryHelper.addAllStats(list, c1, c2, c3);

        // Clearing, then addAll, then setData puts the same fresh list into both the adapter's
        // base list and its data field.
        listAdapter.clear();
        listAdapter.addAll(list);
        listAdapter.setData(list);
    }


}
