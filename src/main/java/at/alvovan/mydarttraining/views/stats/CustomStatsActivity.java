/*
 * Builds one text row per date range and shows the rows in a plain list. onCreate reads the
 * compare mode and loads the profile's X01 games, or all games when no profile is current. For
 * each range it filters them with getGamesInRange, and X01StatsActivity.getStats computes the
 * figures using the start score.
 */
package at.alvovan.mydarttraining.views.stats;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.Profile;
import at.alvovan.mydarttraining.base.games.XGame;
import at.alvovan.mydarttraining.base.stats.X01ScoreStats;
import at.alvovan.mydarttraining.dao.AbstractDao;
import at.alvovan.mydarttraining.dao.XGameDao;
import at.alvovan.mydarttraining.enums.ProfileCompareModeEnum;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.views.MdtBaseActivity;
import at.alvovan.mydarttraining.views.stats.xgame.X01StatsActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Compares the stored X01 games (501, the only compare mode) of the current profile in the up to
 * three date ranges of {@link CustomStatsSettings}: games, average, best leg and highest checkout
 * per range. Range 1 is always shown (no dates: all games), ranges 2 and 3 when a date is set.
 */
public class CustomStatsActivity extends MdtBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stats_list_activity);
        setAppBar();
        getSupportActionBar().setTitle(R.string.custom_stats);

        String mode = getIntent().getStringExtra("compareMode");
        // Without a "compareMode" extra 501 is used; an extra must be an enum constant name, since
        // valueOf throws for any other string.
        ProfileCompareModeEnum compareMode = mode == null ? ProfileCompareModeEnum._501 : ProfileCompareModeEnum.valueOf(mode);
        // The start score is the constant's name without its first character, e.g. "_501" gives
        // 501.
        int startScore = Integer.parseInt(compareMode.name().substring(1));

        Profile profile = TrainingManager.getCurrentProfile();
        List<XGame> games = profile == null ? new XGameDao().getAll() : new XGameDao().getAllForProfile(profile);

        List<String> rows = new ArrayList<>();
        for (int range = 1; range <= 3; range++) {
            GregorianCalendar from = PreferenceHelper.getStatsVonDate(range);
            GregorianCalendar until = PreferenceHelper.getStatsBisDate(range);
            // Range 1 is never skipped, even with both dates null; a later range is skipped only
            // when neither of its dates is set.
            if (range > 1 && from == null && until == null) {
                continue;
            }
            X01ScoreStats stats = X01StatsActivity.getStats(getGamesInRange(games, from, until), startScore);
            // Each row has five lines: the range name with both dates, the game count, the average
            // as a plain decimal, the best leg ("-" when 0) and the highest checkout.
            rows.add(getString(getRangeName(range)) + " (" + AbstractDao.getDate(from) + " - " + AbstractDao.getDate(until) + ")\n"
                    + getString(R.string.custom_stats_games) + ": " + stats.getGames() + "\n"
                    + getString(R.string.custom_stats_avg) + ": " + stats.getAvg().toPlainString() + "\n"
                    + getString(R.string.custom_stats_best_leg) + ": " + (stats.getBestLeg() == 0 ? "-" : Integer.toString(stats.getBestLeg())) + "\n"
                    + getString(R.string.custom_stats_high_co) + ": " + stats.getHighCo());
        }

        ListView lv = findViewById(R.id.lv_stats);
        lv.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    private static int getRangeName(int range) {
        // Any value other than 1 or 2 gives the third range's name.
        return range == 1 ? R.string.custom_stats_range_1 : range == 2 ? R.string.custom_stats_range_2 : R.string.custom_stats_range_3;
    }

    /**
     * The games played on or after the day from and on or before the day until (null: no limit).
     */
    static List<XGame> getGamesInRange(List<XGame> games, GregorianCalendar from, GregorianCalendar until) {
        // Keeps the input order; an empty list or no match gives an empty list, never null.
        List<XGame> result = new ArrayList<>();
        for (XGame game : games) {
            Calendar date = game.getDate();
            // Bounds are compared as the strings AbstractDao.getDate returns, using
            // String.compareTo. A null bound skips its check, so two null bounds keep every game.
            String day = AbstractDao.getDate(date);
            if (from != null && day.compareTo(AbstractDao.getDate(from)) < 0) {
                continue;
            }
            if (until != null && day.compareTo(AbstractDao.getDate(until)) > 0) {
                continue;
            }
            result.add(game);
        }
        return result;
    }
}
