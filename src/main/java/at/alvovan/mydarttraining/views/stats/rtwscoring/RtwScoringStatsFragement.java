/*
 * Shows result entries built from three CricketStats objects passed in through getInstance.
 * onCreateView reads them back from the arguments and sets 63 as the darts per game on each.
 * reloadList then lets RtwScoringResultEntryHelper merge all three into one ResultEntryList, which
 * it hands to the adapter.
 */
package at.alvovan.mydarttraining.views.stats.rtwscoring;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.adapter.ListAdapterResultListEntry;
import at.alvovan.mydarttraining.base.stats.CricketStats;
import at.alvovan.mydarttraining.base.stats.ResultEntryList;
import at.alvovan.mydarttraining.views.stats.helper.RtwScoringResultEntryHelper;

public class RtwScoringStatsFragement extends Fragment {

    private CricketStats c1;
    private CricketStats c2;
    private CricketStats c3;

    private ListView lv;

    private ListAdapterResultListEntry listAdapter;

    /**
     * c1 to c3 are kept in the arguments, so a fragment the system recreates gets them back.
     */
    public static RtwScoringStatsFragement getInstance(CricketStats c1, CricketStats c2, CricketStats c3) {
        RtwScoringStatsFragement fragment = new RtwScoringStatsFragement();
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

        View view = inflater.inflate(R.layout.fragment_rtw_scoring_stats, container, false);
        // getArguments is null if the fragment was not created through getInstance, and then this
        // line throws NullPointerException. The casts need the stored values to be CricketStats.
        c1 = (CricketStats) getArguments().getSerializable("c1");
        c2 = (CricketStats) getArguments().getSerializable("c2");
        c3 = (CricketStats) getArguments().getSerializable("c3");

        // Set before reloadList runs, so the value is already on all three objects when the helper
        // builds the entries.
        c1.setAnzahlDartsForGame(63);
        c2.setAnzahlDartsForGame(63);
        c3.setAnzahlDartsForGame(63);

        lv = (ListView) view.findViewById(R.id.lv_stats);
        listAdapter = new ListAdapterResultListEntry(inflater.getContext(), R.layout.result_list_entry_row_3);
        lv.setAdapter(listAdapter);

        reloadList(listAdapter);

        return view;
    }

    private void reloadList(ListAdapterResultListEntry listAdapter) {
        ResultEntryList list = new ResultEntryList();
        RtwScoringResultEntryHelper.addAllStats(list, c1, c2, c3);

        // Clearing, then addAll, then setData refills both the adapter's own list and the data
        // given through setData from the same fresh ResultEntryList.
        listAdapter.clear();
        listAdapter.addAll(list);
        listAdapter.setData(list);
    }


}
