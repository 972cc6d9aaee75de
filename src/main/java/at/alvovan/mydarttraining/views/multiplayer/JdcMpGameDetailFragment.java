/*
 * Shows the ranked results of one leg of a multiplayer JDC challenge game. onCreateView reads the
 * leg id from the fragment arguments, loads the leg through its DAO and keeps it in a field. It
 * then builds the list view with a fixed header and an adapter. reloadList turns the leg's player
 * games into numbered rows in comparator order and hands them to that adapter.
 */
package at.alvovan.mydarttraining.views.multiplayer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.adapter.ListAdapterResultListEntryRow2;
import at.alvovan.mydarttraining.base.comparator.JdcChallengeGameSpielerComparator;
import at.alvovan.mydarttraining.base.multiplayer.jdc.JdcChallengeGameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.jdc.JdcChallengeMpLeg;
import at.alvovan.mydarttraining.base.stats.ResultEntryList;
import at.alvovan.mydarttraining.base.stats.ResultListEntry;
import at.alvovan.mydarttraining.dao.jdcmp.JdcChallengeMpLegDao;

import java.util.Collections;
import java.util.List;

public class JdcMpGameDetailFragment extends Fragment {

    private ListView lv;
    private LayoutInflater inflater;
    private JdcChallengeMpLeg leg;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        this.inflater = inflater;
        View rootView = inflater.inflate(R.layout.fragment_halveit_mp_stats, container, false);
        // With no arguments, or no "legId" key (Bundle.getLong then gives 0), the id is 0; a null
        // leg from the DAO is handled in reloadList.
        long id = (getArguments() == null) ? 0 : getArguments().getLong("legId");
        leg = new JdcChallengeMpLegDao().getById(id);

        lv = (ListView) rootView.findViewById(R.id.listview);
        ViewGroup headerView = (ViewGroup) inflater.inflate(R.layout.halve_it_mp_result_header, lv, false);
        // Passing false makes the header row unselectable; it also takes list position 0, so
        // adapter items start at position 1 in click callbacks.
        lv.addHeaderView(headerView, null, false);
        ListAdapterResultListEntryRow2 adapter = new ListAdapterResultListEntryRow2(inflater.getContext(), R.layout.result_list_entry_row_2);
        lv.setAdapter(adapter);
        reloadList(adapter);

        return rootView;
    }

    private void reloadList(ListAdapterResultListEntryRow2 adapter) {
        ResultEntryList list = new ResultEntryList();

        ResultListEntry entry;
        entry = new ResultListEntry();

        // Without a leg no rows are built and the adapter is left untouched.
        if(leg == null){
            return;
        }

        List<JdcChallengeGameSpieler> entries = leg.getGames();
        // Sorts the returned list in place, so the rank numbers below follow the comparator's
        // order.
        Collections.sort(entries, new JdcChallengeGameSpielerComparator());

        // Ranks come from position alone, so players with equal points still get distinct numbers:
        // three games yield ranks "1", "2" and "3".
        int counter = 1;
        for(JdcChallengeGameSpieler player : entries){
            entry = new ResultListEntry();
            entry.setValue(Integer.toString(counter));
            entry.setKey(player.getGameSpieler().getSpieler().getName());
            entry.setValue2(player.getGame().getPunkte());
            list.add(entry);

            counter++;
        }

        // clear runs before addAll so rows from an earlier fill are not kept next to the new ones.
        adapter.clear();
        adapter.addAll(list);
        adapter.setData(list);
    }
}
