/*
 * Shows one leg of a multiplayer RTW scoring game as a ranked list. It loads the leg by the
 * "legId" argument and sorts its player games with RtwScoringGameSpielerComparator. Each row holds
 * the rank, the player name and the points. The list and its header use the halve-it layouts.
 */
package at.alvovan.mydarttraining.views.results;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.adapter.ListAdapterResultListEntryRow2;
import at.alvovan.mydarttraining.base.comparator.RtwScoringGameSpielerComparator;
import at.alvovan.mydarttraining.base.multiplayer.rtwscoring.RtwScoringGameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.rtwscoring.RtwScoringMpLeg;
import at.alvovan.mydarttraining.base.stats.ResultEntryList;
import at.alvovan.mydarttraining.base.stats.ResultListEntry;
import at.alvovan.mydarttraining.dao.rtwscoringmp.RtwScoringMpLegDao;

import java.util.Collections;
import java.util.List;

public class RtwScoringMpGameDetailFragment extends Fragment {
    private RtwScoringMpLeg leg;
    private LayoutInflater inflater;
    private ListView lv;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        final View rootView = inflater.inflate(R.layout.fragment_halveit_mp_stats, container, false);



        // Without arguments the id is 0.
        long legId = getArguments() == null ? 0 :getArguments().getLong("legId");
        RtwScoringMpLegDao dao = new RtwScoringMpLegDao();

        leg = dao.getById(legId);


        lv = (ListView)rootView.findViewById(R.id.listview);
        
        ViewGroup androidHeader = (ViewGroup) inflater
                .inflate(R.layout.halve_it_mp_result_header, lv, false);

        // The header has no data and is not selectable, so it cannot be clicked as a row.
        lv.addHeaderView(androidHeader, null, false);

        ListAdapterResultListEntryRow2 adapter = new ListAdapterResultListEntryRow2(inflater.getContext(), R.layout.result_list_entry_row_2);
        lv.setAdapter(adapter);


        reloadList(adapter);


        return rootView;
    }

    private void reloadList(ListAdapterResultListEntryRow2 adapter){
        ResultEntryList data = new ResultEntryList();
        ResultListEntry entry = new ResultListEntry();
        RtwScoringMpLeg leg1 = leg;
        // When no leg was loaded, the adapter is left untouched and the list shows only the
        // header.
        if(leg1 == null){
            return;
        }

        List<RtwScoringGameSpieler> resultlist = leg1.getGames();
        // Sorts the list returned by getGames() in place.
        Collections.sort(resultlist, new RtwScoringGameSpielerComparator());

        int position = 1;

        for(RtwScoringGameSpieler gs : resultlist){
            ResultListEntry row = new ResultListEntry();
            // The rank is the row's place in the sorted order, starting at 1. Players the
            // comparator ranks equal still get different numbers.
            row.setValue(Integer.toString(position));
            row.setKey(gs.getGameSpieler().getSpieler().getName());
            row.setValue2(gs.getScoring().getPunkte());

            data.add(row);
            position++;
        }

        // Clearing first keeps a reload from appending rows to those already shown.
        adapter.clear();
        adapter.addAll(data);
        adapter.setData(data);
    }
}
