/*
 * Builds chart data for X01 averages in two steps. getX01StatsArray loads the games once and sorts
 * them into seven calendar days ending today. getX01Stats turns that array into a line for the
 * chart library. The second step casts each element to X01ScoreStats and reads only its average,
 * so it takes arrays from the first step.
 */
package at.alvovan.mydarttraining.views.grafik;

import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.Profile;
import at.alvovan.mydarttraining.base.games.XGame;
import at.alvovan.mydarttraining.base.stats.ResultStats;
import at.alvovan.mydarttraining.base.stats.X01ScoreStats;
import at.alvovan.mydarttraining.dao.XGameDao;
import at.alvovan.mydarttraining.enums.GrafikStatsEnum;
import at.alvovan.mydarttraining.enums.GrafikZeitraumEnum;
import at.alvovan.mydarttraining.helper.CalcHelper;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The data of the X01 charts: one entry per day of the period, with the stored X01 games of the
 * current profile on that day.
 */
public final class GrafikStatsHelper {

    private GrafikStatsHelper() {
    }

    /**
     * One X01ScoreStats per day of the period, oldest first, labelled "dd.MM."; startScore 0 takes
     * the games of every start score.
     */
    public static ResultStats[] getX01StatsArray(GrafikZeitraumEnum zeitraum, int startScore) {
        int days = 7;
        Profile profile = TrainingManager.getCurrentProfile();
        // Without a current profile, the games of every profile are counted.
        List<XGame> games = profile == null ? new XGameDao().getAll() : new XGameDao().getAllForProfile(profile);
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.", Locale.getDefault());

        X01ScoreStats[] result = new X01ScoreStats[days];
        for (int i = 0; i < days; i++) {
            Calendar day = Calendar.getInstance();
            // The offset i - 6 runs from -6 to 0, so index 0 is six days ago and index 6 is today.
            day.add(Calendar.DAY_OF_YEAR, i - (days - 1));
            int score = 0;
            int darts = 0;
            int count = 0;
            for (XGame game : games) {
                // Comparing year and day of year matches calendar days rather than 24-hour spans.
                // A game late yesterday never lands on today, and the year check keeps the same
                // day of another year out. Games without a date are skipped.
                if ((startScore == 0 || game.getStartScore() == startScore) && game.getDate() != null
                        && game.getDate().get(Calendar.YEAR) == day.get(Calendar.YEAR)
                        && game.getDate().get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)) {
                    score += game.getGesamtScore();
                    darts += game.getDarts();
                    count++;
                }
            }
            X01ScoreStats stats = new X01ScoreStats();
            stats.setBezeichnung(format.format(day.getTime()));
            stats.setGames(count);
            // A day without darts gets an average of 0 instead of a division by zero. Otherwise
            // CalcHelper.getAverage gets the day's summed score and darts.
            stats.setAvg(darts == 0 ? BigDecimal.ZERO : CalcHelper.getAverage(score, darts));
            result[i] = stats;
        }
        return result;
    }

    /**
     * The chosen value of each day as a line: x is the day's index, y the value.
     */
    public static LineDataSet getX01Stats(ResultStats[] days, GrafikStatsEnum statsEnum, GrafikZeitraumEnum zeitraum) {
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < days.length; i++) {
            X01ScoreStats stats = (X01ScoreStats) days[i];
            // x is the day's index, 0 to 6, not a date. The set's label is the enum constant's
            // name.
            entries.add(new Entry(i, stats.getAvg().floatValue()));
        }
        return new LineDataSet(entries, statsEnum.name());
    }
}
