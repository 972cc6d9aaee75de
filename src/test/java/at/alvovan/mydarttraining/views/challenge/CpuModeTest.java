/*
 * Plays one X01 leg against a chosen CPU level from the CPU menu row, then follows the finished
 * game into the statistics lists. setUp imports the CPU opponents' database, which the level's
 * legs are drawn from, and makes the CPU's background answer run at once. The running challenge
 * lives in TrainingManager, so the menu row can reopen the game screen while it runs and finds
 * nothing once the leg is stored. The statistics part goes through the real screens in order: the
 * settings, the lists, then the CPU tab, whose list is loaded off the main thread.
 */
package at.alvovan.mydarttraining.views.challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.closeDatabases;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.nextStarted;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.openFromEntry;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.pressStart;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.text;

import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.games.Challenge;
import at.alvovan.mydarttraining.base.games.XGame;
import at.alvovan.mydarttraining.base.menue.CpuModeMenueEntry;
import at.alvovan.mydarttraining.dao.ChallengeDao;
import at.alvovan.mydarttraining.dao.DbBackupHelper;
import at.alvovan.mydarttraining.enums.CpuLevelEnum;
import at.alvovan.mydarttraining.enums.InputFormatEnum;
import at.alvovan.mydarttraining.helper.ChallengeHelper;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.myApp.MyApp;
import at.alvovan.mydarttraining.settings.StatsSettings;
import at.alvovan.mydarttraining.views.results.ChallengeModeStatsActivity;
import at.alvovan.mydarttraining.views.stats.GameStatsTabActivity;
import at.alvovan.mydarttraining.views.stats.StatsListsActivity;
import at.alvovan.mydarttraining.views.training.games.CpuModeActivity;
import at.alvovan.mydarttraining.views.training.settings.CPUModeSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * X01 against the CPU from its training menu row: the settings choose the CPU level, the CPU
 * answers each visit with its leg, the finished game shows its statistics and is listed in the
 * CPU games of the statistics.
 */
@RunWith(RobolectricTestRunner.class)
public class CpuModeTest {

    private static final int[] DIGITS = {R.id.btn_zero, R.id.btn_eins, R.id.btn_zwei, R.id.btn_drei, R.id.btn_vier,
            R.id.btn_fuenf, R.id.btn_sechs, R.id.btn_sieben, R.id.btn_acht, R.id.btn_neun};

    @Before
    public void setUp() {
        // The X01 confirm preference is switched off and the caller sounds delay set to 0 before
        // any screen reads them.
        MyApp.getPreferences().edit()
                .putBoolean(PreferenceHelper.X01_CONFIRM, false)
                .putInt(PreferenceHelper.CALLER_SOUNDS_DELAY, 0)
                .commit();
        PreferenceHelper.setGlobalInputFormat(InputFormatEnum.SCORE);
        // the app copies the CPU opponents' database at its start
        DbBackupHelper.importCpuOpponnentDB();
        // Runs each background task on the calling thread, so the CPU's visit is computed during
        // the OK click.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        // Restores the default executor that setUp overrode.
        ShadowPausedAsyncTask.reset();
        closeDatabases();
    }

    private static void idle() {
        // Runs whatever the main looper holds, such as the result posted by the CPU's task.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each character is mapped to its digit button by c - '0', so the score must hold digits only.
     */
    private static void visit(CpuModeActivity activity, String score) {
        for (char c : score.toCharArray()) {
            activity.findViewById(DIGITS[c - '0']).performClick();
        }
        activity.findViewById(R.id.btn_ok).performClick();
        idle();
    }

    @Test
    public void playerWinsALegAgainstTheChosenLevelWhichTheCpuGamesListShows() throws Exception {
        CPUModeSettings settings = openFromEntry(new CpuModeMenueEntry(), CPUModeSettings.class);
        Spinner level = settings.findViewById(R.id.spinner_cpu_level);
        // The spinner's positions follow the order of ChallengeHelper.getCpuLevels(), so the index
        // in that list selects the level.
        level.setSelection(ChallengeHelper.getCpuLevels().indexOf(CpuLevelEnum.LEVEL_12));
        CpuModeActivity game = Robolectric.buildActivity(CpuModeActivity.class,
                pressStart(settings, CpuModeActivity.class)).setup().get();
        Challenge challenge = TrainingManager.getCpuChallenge();
        assertEquals(CpuLevelEnum.LEVEL_12, challenge.getCpuLevel());
        // Starting also stores the chosen level as a preference.
        assertEquals(CpuLevelEnum.LEVEL_12, PreferenceHelper.getCpuLevel());
        assertEquals("CPU Level 12", text(game, R.id.p2_name));
        // the opponent average reads the level's legs of the CPU opponents' database
        assertTrue(challenge.getLegsPool().size() > 0);

        visit(game, "180");
        XGame cpuLeg = challenge.getCurrentChallengeGame().getStoredChallengeXGame();
        // The CPU's score is 501 less its leg's first visit, whatever that leg is, so the check
        // holds for any leg drawn from the pool.
        assertEquals(Integer.toString(501 - cpuLeg.getAufnahmeForRound(1).getScore()), text(game, R.id.p2_score));
        // the running game is resumed from the menu row
        CpuModeActivity resumed = openFromEntry(new CpuModeMenueEntry(), CpuModeActivity.class);
        // 501 - 180 = 321, read from the resumed screen.
        assertEquals("321", text(resumed, R.id.p1_Score));

        // The visits go on in the first screen: 180 + 180 + 141 = 501 checks the player out.
        visit(game, "180");
        visit(game, "141");
        game.findViewById(R.id.btn_ok_leg_ende).performClick();
        idle();
        nextStarted(game, ChallengeModeStatsActivity.class);
        // Once the leg is stored, the menu row no longer resumes a CPU game.
        assertNull(TrainingManager.getCpuChallenge());

        StatsSettings stats = Robolectric.buildActivity(StatsSettings.class).setup().get();
        stats.findViewById(R.id.btn_stats_lists).performClick();
        StatsListsActivity lists = Robolectric.buildActivity(StatsListsActivity.class,
                nextStarted(stats, StatsListsActivity.class)).setup().get();
        ListView games = lists.findViewById(R.id.lv_stats);
        // The lists' rows follow the order of GameStatsTabActivity.Game, so the CPU row is at its
        // ordinal.
        int cpu = GameStatsTabActivity.Game.CPU.ordinal();
        // The row's view is built first so the click has a view to act on.
        games.performItemClick(games.getAdapter().getView(cpu, null, games), cpu, cpu);
        GameStatsTabActivity tab = Robolectric.buildActivity(GameStatsTabActivity.class,
                nextStarted(lists, GameStatsTabActivity.class)).setup().get();
        // The first fragment of the tab holds the games list.
        ListView cpuGames = tab.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.lv_games);
        // the list is loaded on a background thread
        for (int i = 0; i < 100 && cpuGames.getAdapter().getCount() == 0; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(1, cpuGames.getAdapter().getCount());
        TextView row = cpuGames.getAdapter().getView(0, null, cpuGames).findViewById(R.id.tv_row2_text);
        // The row text carries the level's enum name; the text is the failure message, so a
        // mismatch shows what was listed.
        assertTrue(row.getText().toString(), row.getText().toString().contains("LEVEL_12"));
        assertEquals(1, new ChallengeDao().getAll().get(0).getLegsWon());
    }
}
