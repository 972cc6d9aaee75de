/*
 * Lists the players of one multiplayer Cricket Scoring leg, ranked, with each player's points. The
 * leg id comes from the "legId" argument and is 0 when there are no arguments. onCreateView loads
 * the leg, and reloadList turns its games into ResultListEntry rows for
 * ListAdapterResultListEntryRow2.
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
import at.alvovan.mydarttraining.base.comparator.CricketScoringGameSpielerComparator;
import at.alvovan.mydarttraining.base.multiplayer.cricketscoring.CricketScoringGameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.cricketscoring.CricketScoringMpLeg;
import at.alvovan.mydarttraining.base.stats.ResultEntryList;
import at.alvovan.mydarttraining.base.stats.ResultListEntry;
import at.alvovan.mydarttraining.dao.cricketscoringmp.CricketScoringMpLegDao;

import java.util.Collections;
import java.util.List;

public class CricketScoringMpGameDetailFragment extends Fragment {

    private ListView lv;
    private LayoutInflater inflater;
    /**
     * Loaded in onCreateView and read by reloadList. It is null when the DAO finds no leg.
     */
    private CricketScoringMpLeg leg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.inflater = inflater;
        View rootView = inflater.inflate(R.layout.fragment_halveit_mp_stats, container, false);

        long legId = 0;
        if (getArguments() != null) {
            legId = getArguments().getLong("legId");
        }

        CricketScoringMpLegDao legDao = new CricketScoringMpLegDao();
        // Loaded before the list is built, because reloadList reads this field.
        leg = legDao.getById(legId);

        lv = (ListView) rootView.findViewById(R.id.listview);

        ((ListView) lv).addHeaderView((ViewGroup) inflater.inflate(R.layout.halve_it_mp_result_header, lv, false),
                null, false);

        // The adapter is created empty and is filled only by reloadList.
        ListAdapterResultListEntryRow2 listAdapterResultListEntries = new ListAdapterResultListEntryRow2(inflater.getContext(), R.layout.result_list_entry_row_2);
        lv.setAdapter(listAdapterResultListEntries);

        reloadList(listAdapterResultListEntries);

        return rootView;
    }

    private void reloadList(ListAdapterResultListEntryRow2 listAdapterResultListEntries) {
        ResultEntryList resultListEntries = new ResultEntryList();

        ResultListEntry head = new ResultListEntry();

        // With no leg, the method returns before touching the adapter, so the list shows only its
        // header.
        if (leg == null) {
            return;
        }

        List<CricketScoringGameSpieler> spielerGames = leg.getGames();
        // Sorts the list returned by getGames in place with CricketScoringGameSpielerComparator;
        // the loop's order becomes the ranking.
        Collections.sort(spielerGames, new CricketScoringGameSpielerComparator());

        int rang = 1;
        for (CricketScoringGameSpieler s : spielerGames) {
            ResultListEntry resultListEntry = new ResultListEntry();
            // value holds the rank as text, key holds the player name and value2 holds the points.
            // For three players the ranks read "1", "2", "3" in sorted order, even when points
            // tie.
            resultListEntry.setValue("" + rang);
            resultListEntry.setKey(s.getGameSpieler().getSpieler().getName());
            resultListEntry.setValue2(s.getCricketScoring().getPunkte());
            resultListEntries.add(resultListEntry);
            rang++;
        }
        // Clearing first keeps a repeated call from appending a second copy of the rows.
        listAdapterResultListEntries.clear();
        listAdapterResultListEntries.addAll(resultListEntries);
        // addAll fills the base adapter list, and setData hands the adapter the same entries.
        listAdapterResultListEntries.setData(resultListEntries);
    }
}
