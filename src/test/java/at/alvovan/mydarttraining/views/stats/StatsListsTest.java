/*
 * Robolectric tests that walk from the main menu through the stats settings into the statistics
 * menu and open the screen behind one of its rows: the per-game tab screens, the training diary or
 * the custom statistics. The games are stored straight through the DAOs before any screen is
 * built, so the lists read them on creation. openFromStatsMenu does the menu walk and returns the
 * started intent without building the target; openGame and the diary and custom tests then build
 * that screen themselves. tearDown closes the databases after every test.
 */
package at.alvovan.mydarttraining.views.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.closeDatabases;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.confirmLatestDialog;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.nextStarted;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.openFromEntry;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.pressStart;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.resultRows;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.PlayTime;
import at.alvovan.mydarttraining.base.games.RoundTheWorld;
import at.alvovan.mydarttraining.base.games.XGame;
import at.alvovan.mydarttraining.base.menue.RtwMenueEntry;
import at.alvovan.mydarttraining.dao.PlayTimeDao;
import at.alvovan.mydarttraining.views.MainMenue;
import at.alvovan.mydarttraining.dao.RoundTheWorldDao;
import at.alvovan.mydarttraining.dao.XGameDao;
import at.alvovan.mydarttraining.enums.RtwModusEnum;
import at.alvovan.mydarttraining.enums.RtwSortEnum;
import at.alvovan.mydarttraining.enums.TargetSegment;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.RtwHelper;
import at.alvovan.mydarttraining.settings.StatsSettings;
import at.alvovan.mydarttraining.views.results.GameResultActivity;
import at.alvovan.mydarttraining.views.training.games.RtwActivity;
import at.alvovan.mydarttraining.views.training.settings.RtwMenueActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * The statistics lists as the stats settings open them: the games of a game are listed, a tap
 * shows the result, a confirmed long press deletes; the training diary and the custom statistics
 * compute from the stored games.
 */
@RunWith(RobolectricTestRunner.class)
public class StatsListsTest {

    @After
    public void tearDown() {
        // Closes the databases through the shared support helper once each test has finished.
        closeDatabases();
    }

    private static void idle() {
        // Posted main-looper work runs only when the looper is idled here, so fragments and
        // adapters filled by posted tasks are ready only after this call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Main menu -> "settings" of the game menu -> "games statistics" -> the row at the position;
     * returns the started intent.
     */
    private static Intent openFromStatsMenu(int position, Class<?> expected) {
        // setup() takes the activity through create, start and resume, so its options menu exists
        // for the click below.
        MainMenue main = Robolectric.buildActivity(MainMenue.class).setup().get();
        idle();
        // Clicking the settings menu item only records a started intent; nextStarted takes that
        // intent so the next activity can be built from it by hand.
        shadowOf(main).clickMenuItem(R.id.settings);
        StatsSettings settings = Robolectric.buildActivity(StatsSettings.class, nextStarted(main, StatsSettings.class)).setup().get();
        settings.findViewById(R.id.btn_stats_lists).performClick();
        StatsListsActivity menu = Robolectric.buildActivity(StatsListsActivity.class,
                nextStarted(settings, StatsListsActivity.class)).setup().get();
        ListView lv = menu.findViewById(R.id.lv_stats);
        // The item click needs a row view, so one is taken from the adapter, and the position
        // doubles as the item id.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
        return nextStarted(menu, expected);
    }

    public static GameStatsTabActivity openGame(GameStatsTabActivity.Game game) {
        // The menu rows follow the order of the Game enum, so the ordinal is the row position; the
        // tests below reach the diary at values().length and the custom statistics one row after
        // it.
        Intent intent = openFromStatsMenu(game.ordinal(), GameStatsTabActivity.class);
        // Checks that the row started the tab screen for the same game it was clicked for.
        assertEquals(game.name(), intent.getStringExtra(GameStatsTabActivity.EXTRA_GAME));
        GameStatsTabActivity screen = Robolectric.buildActivity(GameStatsTabActivity.class, intent).setup().get();
        idle();
        return screen;
    }

    /** The games list of the first tab. */
    public static ListView firstList(GameStatsTabActivity screen) {
        // The fragment at index 0 is taken as the first tab; its view exists only because openGame
        // idled the looper after setup.
        Fragment first = screen.getSupportFragmentManager().getFragments().get(0);
        return first.getView().findViewById(R.id.lv_games);
    }

    private static RoundTheWorld storeRtw(RtwModusEnum modus, TargetSegment segment, int hits, int darts) {
        // The sort order is fixed; hits and darts on all targets are what the list row shows, e.g.
        // 4 and 60 give "4 / 60".
        RoundTheWorld rtw = new RoundTheWorld(modus, segment, RtwSortEnum._1_BIS_20);
        rtw.setHitsOnAllTargets(hits);
        rtw.setDartsOnAllTargets(darts);
        new RoundTheWorldDao().add(rtw);
        return rtw;
    }

    private static String rowText(ListView lv, int position, int id) {
        // Builds a fresh row from the adapter, so the text reflects the adapter's data even if the
        // ListView has laid out no children.
        View row = lv.getAdapter().getView(position, null, lv);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    public static void longPressAndConfirm(ListView lv, int position) {
        View row = lv.getAdapter().getView(position, null, lv);
        // Calls the long-press listener directly with the position as id; the listener is expected
        // to open a confirmation dialog, which confirmLatestDialog then accepts.
        lv.getOnItemLongClickListener().onItemLongClick(lv, row, position, position);
        confirmLatestDialog();
    }

    @Test
    public void everyGameOfTheStatsMenuOpensItsListsEvenWithoutStoredGames() {
        // Every game repeats the whole menu walk, so each screen starts from a new main menu.
        for (GameStatsTabActivity.Game game : GameStatsTabActivity.Game.values()) {
            GameStatsTabActivity screen = openGame(game);
            // The two scoring entries are still opened and built, which shows they start without
            // stored games; only the list count check is skipped.
            if (game == GameStatsTabActivity.Game.RTW_SCORING || game == GameStatsTabActivity.Game.CRICKET_SCORING) {
                continue;   // statistics only, no games list
            }
            assertEquals(game.name(), 0, firstList(screen).getAdapter().getCount());
        }
    }

    @Test
    public void scoringStatisticsAreShownAgainWhenTheScreenIsRecreated() {
        for (GameStatsTabActivity.Game game : new GameStatsTabActivity.Game[]{GameStatsTabActivity.Game.SCORING,
                GameStatsTabActivity.Game.RTW_SCORING}) {
            // The controller is kept, unlike in openGame, because recreate() is called on it.
            ActivityController<GameStatsTabActivity> controller = Robolectric.buildActivity(GameStatsTabActivity.class,
                    openFromStatsMenu(game.ordinal(), GameStatsTabActivity.class)).setup();
            idle();
            // a rotation: the tabs' fragments are restored by the system, not made by getInstance
            controller.recreate();
            idle();
            List<Fragment> tabs = controller.get().getSupportFragmentManager().getFragments();
            // The statistics list is looked up in the last fragment, which is taken as the
            // statistics tab.
            ListView stats = tabs.get(tabs.size() - 1).getView().findViewById(R.id.lv_stats);
            // A non-empty list with no stored games shows the statistics rows are rebuilt in the
            // restored fragment.
            assertTrue(game.name(), stats.getAdapter().getCount() > 0);
        }
    }

    @Test
    public void storedRtwGameIsListedShowsItsResultAndIsDeletedAfterConfirming() {
        // Of the two stored games, only the 3-dart one belongs to the RTW list, as the count of 1
        // checks.
        RoundTheWorld rtw = storeRtw(RtwModusEnum._3Dart, TargetSegment.Single, 4, 60);
        // an A1 drill (two of three) is no RTW game
        storeRtw(RtwModusEnum.ZWEI_VON_DREI, TargetSegment.Single, 20, 40);

        GameStatsTabActivity screen = openGame(GameStatsTabActivity.Game.RTW);
        ListView lv = firstList(screen);
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("4 / 60", rowText(lv, 0, R.id.tv_row_text));

        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        Intent result = nextStarted(screen, GameResultActivity.class);
        assertEquals(rtw.getId(), result.getLongExtra("gameId", 0));
        // Builds the result screen from that intent in RTW mode and checks it shows at least one
        // row.
        assertTrue(resultRows(result, GameResultActivity.MODE_RTW).getCount() > 0);

        longPressAndConfirm(lv, 0);
        assertEquals(0, lv.getAdapter().getCount());
        // The long press deleted only the listed game; the drill game stored above is still in the
        // table.
        assertEquals(1, new RoundTheWorldDao().getAll().size());
    }

    @Test
    public void rtwGamesOnTheBigAndSmallSinglesAreListedWithTheSingles() {
        // These games are played through the real RTW menu and game screen rather than stored
        // directly, so the stored segment is whatever the screens save.
        for (TargetSegment segment : new TargetSegment[]{TargetSegment.Single_Big, TargetSegment.Single_Small}) {
            RtwMenueActivity settings = openFromEntry(new RtwMenueEntry(), RtwMenueActivity.class);
            Spinner targets = settings.findViewById(R.id.spinner_rtw_targets);
            // The spinner position is the segment's index in the list RtwHelper provides for the
            // spinner.
            targets.setSelection(Arrays.asList(RtwHelper.getTargetSements()).indexOf(segment));
            idle();
            RtwActivity game = Robolectric.buildActivity(RtwActivity.class, pressStart(settings, RtwActivity.class)).setup().get();
            // Hits are clicked until the first alert dialog appears, i.e. the question that ends
            // the game.
            while (ShadowAlertDialog.getLatestAlertDialog() == null) {
                game.findViewById(R.id.btn_rtw_hit).performClick();
            }
            confirmLatestDialog();
            // Without the reset, the next pass's loop would see this pass's dialog and stop at
            // once.
            ShadowAlertDialog.reset();
        }
        GameStatsTabActivity screen = openGame(GameStatsTabActivity.Game.RTW);
        // Only the first tab, titled "Single", is counted, and it holds both games.
        assertEquals("Single", ((ViewPager) screen.findViewById(R.id.container)).getAdapter().getPageTitle(0));
        assertEquals(2, firstList(screen).getAdapter().getCount());
    }

    @Test
    public void a1DrillListShowsOnlyDrillGamesAndDeletesThem() {
        storeRtw(RtwModusEnum._3Dart, TargetSegment.Single, 4, 60);
        storeRtw(RtwModusEnum.ZWEI_VON_DREI, TargetSegment.Single, 20, 40);

        // The same two games as in the RTW test, but the A1 drill list shows only the
        // ZWEI_VON_DREI one.
        ListView lv = firstList(openGame(GameStatsTabActivity.Game.A1_DRILL));
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("20 / 40", rowText(lv, 0, R.id.tv_row_text));

        longPressAndConfirm(lv, 0);
        assertEquals(0, lv.getAdapter().getCount());
        // After deleting, the one remaining game is the 3-dart one, so the delete hit the drill
        // game.
        assertEquals(RtwModusEnum._3Dart, new RoundTheWorldDao().getAll().get(0).getModus());
    }

    @Test
    public void trainingDiarySumsThePlayTimePerDayAndGameWithinTheDateRange() {
        // The two entries with the same cid add up to 150 seconds, listed as "2 Games (2:30)"; the
        // 60-second entry gives "1 Games (1:00)" and the total is 210 s, "3:30".
        addPlayTime(36, 100);
        addPlayTime(36, 50);
        addPlayTime(39, 60);
        // Range 4 is set with zeros for both ends, which the custom stats test treats as a range
        // without dates.
        PreferenceHelper.setStatsVonDate(4, 0, 0, 0);
        PreferenceHelper.setStatsBdate(4, 0, 0, 0);

        int diary = GameStatsTabActivity.Game.values().length;
        PlayTimeStatsSettings settings = Robolectric.buildActivity(PlayTimeStatsSettings.class,
                openFromStatsMenu(diary, PlayTimeStatsSettings.class)).setup().get();
        settings.findViewById(R.id.btn_compare).performClick();
        Intent intent = nextStarted(settings, PlayTimeStatsActivity.class);
        // The compare button starts the diary in DAY mode, so play time is grouped per day and
        // game.
        assertEquals("DAY", intent.getStringExtra("mode"));

        ListView lv = Robolectric.buildActivity(PlayTimeStatsActivity.class, intent).setup().get().findViewById(R.id.lv_stats);
        // Today's date is formatted with the same DAO method the rows use, so the prefix matches.
        String today = at.alvovan.mydarttraining.dao.AbstractDao.getDate(Calendar.getInstance());
        assertEquals(3, lv.getAdapter().getCount());
        assertEquals(today + " Round the World: 2 Games (2:30)", lv.getAdapter().getItem(0));
        assertEquals(today + " Scoring: 1 Games (1:00)", lv.getAdapter().getItem(1));
        assertEquals("Total (3:30)", lv.getAdapter().getItem(2));

        // a range starting tomorrow holds no play time
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Only the start of range 4 moves to tomorrow; the activity is built again so it reads the
        // new preference.
        PreferenceHelper.setStatsVonDate(4, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        lv = Robolectric.buildActivity(PlayTimeStatsActivity.class, intent).setup().get().findViewById(R.id.lv_stats);
        assertEquals(1, lv.getAdapter().getCount());
        // With no entries in range, only the total row is left, and it carries no time.
        assertEquals("Total", lv.getAdapter().getItem(0));
    }

    private static void addPlayTime(int cid, long seconds) {
        PlayTime playTime = new PlayTime();
        playTime.setEntityCId(cid);
        // Every entry is booked on entity id 1, so only the cid and the seconds differ between
        // entries.
        playTime.setEntityId(1L);
        playTime.setTime(seconds);
        new PlayTimeDao().add(playTime);
    }

    @Test
    public void customStatsCompareThe501GamesOfTheDateRanges() {
        // Only the two 501 games count: 300 + 100 points in 9 + 3 darts give 400 / 12 × 3 = 100
        // per three darts, the "Average: 100" checked below.
        storeX01(501, 300, 9);
        storeX01(501, 100, 3);
        storeX01(301, 301, 6);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Ranges 1 to 3 are first cleared to zeros; range 2 then gets a start date of tomorrow.
        for (int range = 1; range <= 3; range++) {
            PreferenceHelper.setStatsVonDate(range, 0, 0, 0);
            PreferenceHelper.setStatsBdate(range, 0, 0, 0);
        }
        PreferenceHelper.setStatsVonDate(2, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));

        // The custom statistics row comes right after the diary row.
        int custom = GameStatsTabActivity.Game.values().length + 1;
        CustomStatsSettings settings = Robolectric.buildActivity(CustomStatsSettings.class,
                openFromStatsMenu(custom, CustomStatsSettings.class)).setup().get();
        settings.findViewById(R.id.btn_compare).performClick();
        Intent intent = nextStarted(settings, CustomStatsActivity.class);
        assertEquals("_501", intent.getStringExtra("compareMode"));

        ListView lv = Robolectric.buildActivity(CustomStatsActivity.class, intent).setup().get().findViewById(R.id.lv_stats);
        // range 1 without dates: all 501 games; range 2 from tomorrow: none; range 3 unset: not shown
        assertEquals(2, lv.getAdapter().getCount());
        String all = (String) lv.getAdapter().getItem(0);
        // Range 1 has no dates, so its label shows " - " and both 501 games are counted.
        assertTrue(all, all.startsWith("Range 1 ( - )\nGames: 2\nAverage: 100"));
        String none = (String) lv.getAdapter().getItem(1);
        assertTrue(none, none.startsWith("Range 2 (" + at.alvovan.mydarttraining.dao.AbstractDao.getDate(tomorrow) + " - )\nGames: 0\n"));
    }

    private static void storeX01(int startScore, int score, int darts) {
        XGame game = new XGame(startScore);
        game.setGesamtScore(score);
        game.setDarts(darts);
        // Each game is tied to the id of the current training profile.
        game.setProfileId(TrainingManager.getCurrentProfile().getId());
        new XGameDao().add(game);
    }
}
