/*
 * Shows the X01 statistics screen. onCreate reads the start score from the intent and loads the
 * stored games of the current profile, or of all profiles. getStats reduces them in one pass to an
 * X01ScoreStats, whose values fill the text views. getStats is static and keeps no screen state,
 * so any game list can be passed to it; the chart fragment gets the same mode and score as
 * arguments.
 */
package at.alvovan.mydarttraining.views.stats.xgame;

import android.os.Bundle;
import android.widget.TextView;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.Profile;
import at.alvovan.mydarttraining.base.games.XGame;
import at.alvovan.mydarttraining.base.stats.X01ScoreStats;
import at.alvovan.mydarttraining.dao.XGameDao;
import at.alvovan.mydarttraining.helper.CalcHelper;
import at.alvovan.mydarttraining.helper.XGameHelper;
import at.alvovan.mydarttraining.views.MdtBaseActivity;
import at.alvovan.mydarttraining.views.grafik.GrafikStatsFragment;

import java.util.List;

/**
 * Statistics of the stored X01 training games of one start score (highscore: start score 0) for
 * the current profile: games, average, best leg, highest checkout, highest visit and the share of
 * darts at a double that checked out; below them the chart of the daily averages.
 */
public class X01StatsActivity extends MdtBaseActivity {

    /**
     * Intent extra with the start score; a missing extra means 501, and 0 means the highscore
     * training.
     */
    public static final String EXTRA_SCORE = "score";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.x01_stats);
        setAppBar();
        int startScore = getIntent().getIntExtra(EXTRA_SCORE, 501);
        getSupportActionBar().setTitle(startScore == 0 ? getString(R.string.highscore) : getString(R.string.x01_stats_title, startScore));

        Profile profile = TrainingManager.getCurrentProfile();
        // Without a current profile the statistics cover the games of all profiles.
        List<XGame> games = profile == null ? new XGameDao().getAll() : new XGameDao().getAllForProfile(profile);
        X01ScoreStats stats = getStats(games, startScore);

        ((TextView) findViewById(R.id.x01_stats_games)).setText(Integer.toString(stats.getGames()));
        ((TextView) findViewById(R.id.x01_stats_avg)).setText(stats.getAvg().toPlainString());
        ((TextView) findViewById(R.id.x01_stats_best_leg)).setText(stats.getBestLeg() == 0 ? "-" : Integer.toString(stats.getBestLeg()));
        ((TextView) findViewById(R.id.x01_stats_high_co)).setText(Integer.toString(stats.getHighCo()));
        ((TextView) findViewById(R.id.x01_stats_highscore)).setText(Integer.toString(stats.getHighscore()));
        ((TextView) findViewById(R.id.x01_stats_double_pct)).setText(stats.getDoublePct());

        // On recreation the fragment manager restores the existing chart fragment, so adding it
        // only on a fresh start avoids a second chart.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putString("mode", "X01");
            args.putInt("score", startScore);
            GrafikStatsFragment fragment = new GrafikStatsFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }

    /**
     * The statistics of the games of the start score: the average over all their points and darts,
     * the fewest darts of a finished leg, the highest checkout and visit, darts at a double and the
     * checkouts among them.
     */
    public static X01ScoreStats getStats(List<XGame> games, int startScore) {
        // Every counter starts at 0, which is also the result when no game has the start score; a
        // best leg of 0 is shown as "-".
        X01ScoreStats stats = new X01ScoreStats();
        int count = 0;
        int score = 0;
        int darts = 0;
        int bestLeg = 0;
        int highCo = 0;
        int highscore = 0;
        int dartsOnDouble = 0;
        int hitsOnDouble = 0;
        for (XGame game : games) {
            // Games of other start scores are skipped, so all counts and sums cover the one start
            // score only.
            if (game.getStartScore() != startScore) {
                continue;
            }
            count++;
            score += game.getGesamtScore();
            darts += game.getDarts();
            // Each game gives its highest visit, and the largest of these is kept.
            highscore = Math.max(highscore, XGameHelper.getHighscore(game));
            dartsOnDouble += XGameHelper.getDartsOnDouble(game);
            int checkout = XGameHelper.getCheckoutScore(game);
            // Only a checked-out game of a start score above 0 counts here. With start score 0
            // this branch never runs, so best leg and highest checkout stay 0.
            if (startScore > 0 && checkout > 0) {
                hitsOnDouble++;
                highCo = Math.max(highCo, checkout);
                // A bestLeg of 0 means none yet, so the first checkout always sets it, e.g.
                // checkouts in 24 and then 18 darts leave 18.
                if (bestLeg == 0 || game.getDarts() < bestLeg) {
                    bestLeg = game.getDarts();
                }
            }
        }
        stats.setGames(count);
        // The average is taken over all points and darts of the selected games together, not as a
        // mean of per-game averages.
        stats.setAvg(CalcHelper.getAverage(score, darts));
        stats.setBestLeg(bestLeg);
        stats.setHighCo(highCo);
        stats.setHighscore(highscore);
        stats.setDartsOnDouble(dartsOnDouble);
        // hitsOnDouble is the number of checked-out games, stored beside the darts at a double for
        // the share shown.
        stats.setHitsOnDouble(hitsOnDouble);
        return stats;
    }
}
