/*
 * Shows a summary of Shanghai statistics for one time range, chosen by the integer argument
 * "mode". onCreateView picks a ShanghaiStats array from ShanghaiStatsHelper according to mode.
 * reloadList then turns the first three entries into result rows through ShanghaiResultEntryHelper
 * and hands them to the list adapter.
 */
package at.alvovan.mydarttraining.views.stats.shanghai;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.adapter.ListAdapterResultListEntry;
import at.alvovan.mydarttraining.base.stats.ResultEntryList;
import at.alvovan.mydarttraining.base.stats.ShanghaiStats;
import at.alvovan.mydarttraining.views.stats.helper.ShanghaiResultEntryHelper;
import at.alvovan.mydarttraining.views.stats.helper.ShanghaiStatsHelper;

public class ShanghaiStatsFragement extends Fragment {

    private ListView lv;
    private ListAdapterResultListEntry listAdapter;
    /**
     * Set in onCreateView before reloadList reads indexes 0 to 2, so the helper's array needs at
     * least three entries.
     */
    private ShanghaiStats[] stats;

    public ShanghaiStatsFragement() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rtw_scoring_stats, container, false);
        // When no arguments are set, mode stays 0.
        int mode = 0;

        if (getArguments() != null) {
            mode = getArguments().getInt("mode");
        }

        // Only modes 1, 3 and 4 assign stats: 1 calls getLast3Days, 3 calls getMonate and 4 calls
        // getJahre.
        switch (mode) {
            case 1:
                stats = ShanghaiStatsHelper.getLast3Days();
                break;
            case 3:
                stats = ShanghaiStatsHelper.getMonate();
                break;
            case 4:
                stats = ShanghaiStatsHelper.getJahre();
                break;
        }

        lv = (ListView) view.findViewById(R.id.lv_stats);
        listAdapter = new ListAdapterResultListEntry(inflater.getContext(), R.layout.result_list_entry_row_3);
        lv.setAdapter(listAdapter);

        ShanghaiStatsFragement.this.reloadList(listAdapter);
        return view;
    }

    private void reloadList(ListAdapterResultListEntry listAdapter) {
        ResultEntryList data = new ResultEntryList();

        // The three entries are passed in array order, and addAllStats decides what each one
        // contributes to data.
        ShanghaiResultEntryHelper.addAllStats(data, this.stats[0], this.stats[1], this.stats[2]);

        // The same entry list goes into the ArrayAdapter's own store and into the adapter's
        // setData.
        listAdapter.clear();
        listAdapter.addAll(data);
        listAdapter.setData(data);
    }
}
