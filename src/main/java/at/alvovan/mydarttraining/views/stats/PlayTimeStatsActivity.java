/*
 * Lists the stored play time per day and game as plain text rows. onCreate reads the from and
 * until dates from PreferenceHelper and passes them to getRows. getRows builds a condition with
 * getWhere and asks PlayTimeDao for the grouped statistics. It then formats one row per entry and
 * adds the summed time as a final total row.
 */
package at.alvovan.mydarttraining.views.stats;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.base.stats.PlayTimeStats;
import at.alvovan.mydarttraining.core.ClassIdentifier;
import at.alvovan.mydarttraining.dao.AbstractDao;
import at.alvovan.mydarttraining.dao.PlayTimeDao;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.TextViewHelper;
import at.alvovan.mydarttraining.views.MdtBaseActivity;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * The training diary: the stored play time per day and game within the date range chosen in
 * {@link PlayTimeStatsSettings} (empty dates: no limit), then the total.
 */
public class PlayTimeStatsActivity extends MdtBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stats_list_activity);
        setAppBar();
        getSupportActionBar().setTitle(R.string.trainingsdiary);

        ListView lv = findViewById(R.id.lv_stats);
        // Either date may be null; getWhere then leaves that bound out.
        lv.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getRows(PreferenceHelper.getStatsVonDate(4), PreferenceHelper.getStatsBisDate(4))));
    }

    /**
     * One row per day and game ("yyyy-MM-dd game: n games (time)"), then the total play time.
     */
    public List<String> getRows(GregorianCalendar from, GregorianCalendar until) {
        List<String> rows = new ArrayList<>();
        // Sums the time of every row, in the same unit given to addElapsedTime, for the closing
        // total.
        long total = 0;
        for (PlayTimeStats stats : new PlayTimeDao().getStatistik(getWhere(from, until)).getPlayTimeStats()) {
            // The format zero-pads the year to four digits and the month and day to two; for
            // example, month 3 and day 9 become "03-09".
            StringBuilder row = new StringBuilder()
                    .append(String.format("%04d-%02d-%02d", stats.getYear(), stats.getMonth(), stats.getDay()))
                    .append(' ')
                    .append(ClassIdentifier.getBezeichnungForCidAndStats(stats.getEntityCid()))
                    .append(": ")
                    .append(stats.getGames())
                    .append(' ')
                    .append(getString(R.string.statslists_games));
            TextViewHelper.addElapsedTime(row, stats.getTime());
            rows.add(row.toString());
            total += stats.getTime();
        }
        // The total row is always added. An empty range therefore yields a single row with a total
        // of zero.
        StringBuilder sum = new StringBuilder(getString(R.string.playtime_total));
        TextViewHelper.addElapsedTime(sum, total);
        rows.add(sum.toString());
        return rows;
    }

    /**
     * The condition on the day of created_at for the dates that are set (the dates are formatted
     * by {@link AbstractDao#getDate}, no user text).
     */
    static String getWhere(GregorianCalendar from, GregorianCalendar until) {
        StringBuilder where = new StringBuilder();
        if (from != null) {
            where.append("date(created_at) >= '").append(AbstractDao.getDate(from)).append("'");
        }
        if (until != null) {
            // The " and " joiner is added only when the from part is already there, so an
            // until-only condition does not start with it.
            if (where.length() > 0) {
                where.append(" and ");
            }
            where.append("date(created_at) <= '").append(AbstractDao.getDate(until)).append("'");
        }
        return where.toString();
    }
}
