/*
 * Builds a comparison table for the players of one multiplayer X01 game. onCreateView loads the
 * game and runs one statistics query per player column. Each query uses a where clause that
 * narrows to this game, optionally to one leg and one set, and to that player. It then adds one
 * labelled row per figure, with one value per player, and hands the rows to a list adapter sized
 * for two or three columns. Highscore games get no checkout rows, and a winner row appears only
 * when a leg is shown.
 */
package at.alvovan.mydarttraining.views.multiplayer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.adapter.ListAdapterResultListEntry;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameMp;
import at.alvovan.mydarttraining.base.stats.ResultEntryList;
import at.alvovan.mydarttraining.base.stats.X01ScoreStats;
import at.alvovan.mydarttraining.dao.AufnahmeMpDao;
import at.alvovan.mydarttraining.dao.xgamemp.XGameMpDao;
import at.alvovan.mydarttraining.helper.SpielerHelper;
import at.alvovan.mydarttraining.helper.XGameMpHelper;
import at.alvovan.mydarttraining.views.stats.helper.ResultEntryHelper;

/**
 * The statistics of one multiplayer X01 game side by side for its (up to three) players: of the
 * whole game ("mode" game), of one set ("setId") or of one leg ("legId"). The players come as
 * "spielerId1" to "spielerId3" (0 for none), the game as "gameId".
 */
public class X01MpGameDetail2PlayerFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_x01mp_games, container, false);
        Bundle args = getArguments();
        XGameMp xGameMp = new XGameMpDao().getById(args.getLong("gameId"));
        // getLong returns 0 for an absent key, so 0 means no leg filter and no set filter.
        long legId = args.getLong("legId");
        long setId = args.getLong("setId");

        long[] spielerIds = {args.getLong("spielerId1"), args.getLong("spielerId2"), args.getLong("spielerId3")};
        // Only the third id decides the column count: 0 gives two columns, anything else three.
        // The first two players are queried in either case.
        int columns = spielerIds[2] != 0 ? 3 : 2;
        // Both arrays have three slots even for two columns. With two columns, index 2 stays null,
        // and its values are read only behind columns > 2.
        Spieler[] spieler = new Spieler[3];
        X01ScoreStats[] stats = new X01ScoreStats[3];
        AufnahmeMpDao aufnahmeMpDao = new AufnahmeMpDao();
        for (int i = 0; i < columns; i++) {
            spieler[i] = SpielerHelper.getSpielerById(spielerIds[i]);
            // The clause is rebuilt for each player because the player filter differs. A leg
            // filter and a set filter can both apply and then narrow to their intersection.
            StringBuilder where = new StringBuilder(" and g.Id=").append(xGameMp.getId());
            if (legId > 0) {
                where.append(" and b.legId= ").append(legId);
            }
            if (setId > 0) {
                where.append(" and s.Id= ").append(setId);
            }
            where.append(" and b.SpielerId=").append(spielerIds[i]);
            // This makes one database query per column, so two or three reads each time the view
            // is created.
            stats[i] = aufnahmeMpDao.getStatistik(where.toString(), null, 0);
        }

        ResultEntryList rows = new ResultEntryList();
        // name() turns an empty slot, such as the unused third column, into null instead of
        // failing.
        ResultEntryHelper.addResultEntry(rows, "Name", name(spieler[0]), name(spieler[1]), name(spieler[2]));
        if (legId > 0) {
            Spieler sieger = XGameMpHelper.getLegSieger(xGameMp, legId);
            // The winner's name sits in the first column with the other two null; an unknown
            // winner shows as an empty string.
            ResultEntryHelper.addResultEntry(rows, getString(R.string.sieger), sieger == null ? "" : sieger.getName(), null, null);
        }
        // Figures where more is better pass HIGHER_IS_BETTER; the darts-on-double row below passes
        // no such flag.
        ResultEntryHelper.addResultEntry(rows, getString(R.string.avg), stats[0].getAvg(), stats[1].getAvg(),
                columns > 2 ? stats[2].getAvg() : null, ResultEntryHelper.HIGHER_IS_BETTER);
        ResultEntryHelper.addResultEntry(rows, getString(R.string.first9Darts), stats[0].getFirst9(), stats[1].getFirst9(),
                columns > 2 ? stats[2].getFirst9() : null, ResultEntryHelper.HIGHER_IS_BETTER);
        // Games that XGameMpHelper.isHighscore reports as highscore games get no checkout or
        // darts-on-double rows.
        if (!XGameMpHelper.isHighscore(xGameMp)) {
            ResultEntryHelper.addResultEntry(rows, getString(R.string.highest_checkout), stats[0].getHighCo(), stats[1].getHighCo(),
                    columns > 2 ? stats[2].getHighCo() : null, ResultEntryHelper.HIGHER_IS_BETTER);
            ResultEntryHelper.addResultEntry(rows, getString(R.string.darts_on_double), stats[0].getDartsOnDoubleString(),
                    stats[1].getDartsOnDoubleString(), columns > 2 ? stats[2].getDartsOnDoubleString() : null);
        }
        ResultEntryHelper.addResultEntry(rows, getString(R.string.highscore), stats[0].getHighscore(), stats[1].getHighscore(),
                columns > 2 ? stats[2].getHighscore() : null, ResultEntryHelper.HIGHER_IS_BETTER);
        ResultEntryHelper.addResultEntry(rows, "180", stats[0].get_180(), stats[1].get_180(),
                columns > 2 ? stats[2].get_180() : null, ResultEntryHelper.HIGHER_IS_BETTER);
        ResultEntryHelper.addResultEntry(rows, "140+", stats[0].getPlus140(), stats[1].getPlus140(),
                columns > 2 ? stats[2].getPlus140() : null, ResultEntryHelper.HIGHER_IS_BETTER);
        ResultEntryHelper.addResultEntry(rows, "100+", stats[0].getPlus100(), stats[1].getPlus100(),
                columns > 2 ? stats[2].getPlus100() : null, ResultEntryHelper.HIGHER_IS_BETTER);
        ResultEntryHelper.addResultEntry(rows, "60+", stats[0].getPlus60(), stats[1].getPlus60(),
                columns > 2 ? stats[2].getPlus60() : null, ResultEntryHelper.HIGHER_IS_BETTER);

        ListView lv = rootView.findViewById(R.id.lv_games);
        // The row layout and the column count given to the adapter must agree: three columns use
        // result_list_entry_row_3 and two use result_list_entry_row_2.
        ListAdapterResultListEntry adapter = new ListAdapterResultListEntry(inflater.getContext(),
                columns > 2 ? R.layout.result_list_entry_row_3 : R.layout.result_list_entry_row_2, columns);
        lv.setAdapter(adapter);
        adapter.setData(rows);
        return rootView;
    }

    private static String name(Spieler spieler) {
        return spieler == null ? null : spieler.getName();
    }
}
