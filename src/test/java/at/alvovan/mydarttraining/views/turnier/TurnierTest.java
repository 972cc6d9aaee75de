/*
 * Drives the CPU league, CPU tournament and career screens as a user would, then checks the
 * tournaments that the TurnierDao and TurnierHelper return. playNextMatch plays the human's next
 * game from each tournament's summary screen: the bull throw, the visits, each leg's end and the
 * result screen. It then hands the result back to the summary screen, which runs the CPU games of
 * that round. setUp makes AsyncTask work run inline and clears two preferences so games need no
 * extra taps and have no delays. The last test builds a tournament directly and simulates it
 * without a human player.
 */
package at.alvovan.mydarttraining.views.turnier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.closeDatabases;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.nextStarted;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.text;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.math.BigDecimal;
import java.util.List;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.base.menue.CareerMenueEntry;
import at.alvovan.mydarttraining.base.menue.CpuLeagueMenueEntry;
import at.alvovan.mydarttraining.base.menue.CpuTournamentMenueEntry;
import at.alvovan.mydarttraining.base.menue.MenueEntry;
import at.alvovan.mydarttraining.views.GameScreenTestSupport;
import at.alvovan.mydarttraining.base.turnier.CpuGameHelper;
import at.alvovan.mydarttraining.base.turnier.CpuSpielerHelper;
import at.alvovan.mydarttraining.base.turnier.TurnierSpieler;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.turnier.RundenArtEnum;
import at.alvovan.mydarttraining.base.turnier.SpielStatus;
import at.alvovan.mydarttraining.base.turnier.Turnier;
import at.alvovan.mydarttraining.base.turnier.TurnierSpiel;
import at.alvovan.mydarttraining.dao.turnier.TurnierDao;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.TurnierHelper;
import at.alvovan.mydarttraining.myApp.MyApp;
import at.alvovan.mydarttraining.views.results.ChallengeModeStatsActivity;
import at.alvovan.mydarttraining.views.training.games.CpuModeActivity;
import at.alvovan.mydarttraining.views.training.career.CareerOverviewActivity;
import at.alvovan.mydarttraining.views.training.turnier.AddX01CpuLeague;
import at.alvovan.mydarttraining.views.training.turnier.AddX01CpuTournamentTabActivity;
import at.alvovan.mydarttraining.views.training.turnier.BullThrowActivity;
import at.alvovan.mydarttraining.views.training.turnier.X01CpuTournamentTabActivity;
import at.alvovan.mydarttraining.views.training.turnier.X01CpuTurnierListActivity;

/**
 * CPU league, CPU tournament and career as the training menu opens them: the list screen, its add
 * screen saving the schedule, the league's summary and table, a simulated round, the career.
 */
@RunWith(RobolectricTestRunner.class)
public class TurnierTest {

    /**
     * Keypad buttons in digit order, so DIGITS[d] is the button for digit d.
     */
    private static final int[] DIGITS = {R.id.btn_zero, R.id.btn_eins, R.id.btn_zwei, R.id.btn_drei, R.id.btn_vier,
            R.id.btn_fuenf, R.id.btn_sechs, R.id.btn_sieben, R.id.btn_acht, R.id.btn_neun};

    private Context ctx;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        // commit() writes these values at once, so they are already in place when the first screen
        // reads the preferences.
        MyApp.getPreferences().edit()
                .putBoolean(PreferenceHelper.X01_CONFIRM, false)
                .putInt(PreferenceHelper.CALLER_SOUNDS_DELAY, 0)
                .commit();
        // the CPU's visit is played at once instead of on a background thread
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        // Restores the AsyncTask executor that setUp replaced, before the databases are closed.
        ShadowPausedAsyncTask.reset();
        closeDatabases();
    }

    private X01CpuTurnierListActivity openList(MenueEntry entry) {
        return GameScreenTestSupport.openFromEntry(entry, X01CpuTurnierListActivity.class);
    }

    /** Selects a spinner item and lets its listener run. */
    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        // The listener is called directly with a null view and the position as id. The test relies
        // on the listener's side effects, and the spinner must have a listener.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, position);
    }

    @Test
    public void leagueIsCreatedFromItsAddScreenShowsSummaryAndTableAndSimulatesARound() throws Exception {
        X01CpuTurnierListActivity list = openList(new CpuLeagueMenueEntry());
        // The list's add button must open the league's add screen.
        list.findViewById(R.id.btn_add).performClick();
        Intent addIntent = nextStarted(list, AddX01CpuLeague.class);
        AddX01CpuLeague add = Robolectric.buildActivity(AddX01CpuLeague.class, addIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // An empty name is refused.
        add.findViewById(R.id.btn_save).performClick();
        // Save with the name still empty does not finish the screen, and its button stays enabled.
        assertTrue(add.findViewById(R.id.btn_save).isEnabled());

        // The legs are read back from the spinner's item instead of assuming a value for position
        // 2.
        select(add.findViewById(R.id.spinner_legs), 2);
        int legs = (Integer) ((Spinner) add.findViewById(R.id.spinner_legs)).getSelectedItem();
        add.name.setText("Liga");
        add.findViewById(R.id.btn_save).performClick();
        // Waits until saving has finished the add screen, before the leagues are read.
        waitFinished(add);

        List<Turnier> leagues = TurnierHelper.getAllX01VsCpuLeagues();
        assertEquals(1, leagues.size());
        Turnier league = leagues.get(0);
        assertEquals("Liga", league.getName());
        // A new league is expected to hold ten players, and its first distance must carry the
        // chosen legs.
        assertEquals(10, league.getTurnierSpieler().size());
        assertEquals(legs, league.getTurnierDistanz().get(0).getLegs());

        // The list shows it; a tap opens its summary and table.
        list = Robolectric.buildActivity(X01CpuTurnierListActivity.class, list.getIntent()).setup().get();
        ListView lv = list.findViewById(R.id.lv_turniere);
        assertEquals(1, lv.getAdapter().getCount());
        lv.performItemClick(null, 0, 0);
        Intent tabIntent = nextStarted(list, X01CpuTournamentTabActivity.class);
        X01CpuTournamentTabActivity tabs = Robolectric.buildActivity(X01CpuTournamentTabActivity.class, tabIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String next = ((Button) tabs.findViewById(R.id.btn_next_game)).getText().toString();
        // The next game button is labelled with the next opponent.
        assertTrue(next, next.startsWith(tabs.getString(R.string.next_opponent)));
        ((ViewPager) tabs.findViewById(R.id.container)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        ListView table = tabs.findViewById(R.id.lv_stats);
        // The second page holds the table: one row per player for all ten, plus any header rows in
        // the adapter.
        assertEquals(10 + table.getHeaderViewsCount(), table.getAdapter().getCount());

        // The next game is played to its end; its result and the round's CPU games reach the league.
        playNextMatch(tabs);
        Turnier stored = new TurnierDao().getById(league.getId());
        for (TurnierSpiel spiel : stored.getTurnierSpieleForRound(1)) {
            assertEquals(SpielStatus.BEENDET, spiel.getStatus());
            // Each game of round 1 ends when one side reaches legs / 2 + 1; for 5 legs that is 3.
            // playNextMatch wins every leg, so the human's table row has that many legs won.
            assertEquals(legs / 2 + 1, Math.max(spiel.getSpieler1Score(), spiel.getSpieler2Score()));
        }
        assertEquals(legs / 2 + 1, stored.getHuman().getTabellenEintrag().getLegsWon());
        // With round 1 over, the league's actual round is 2.
        assertEquals(2, TurnierHelper.getActualRound(stored));
        // compareTo is used because BigDecimal.equals would also compare scale, and the text
        // parsed from the labels may have a different scale.
        assertEquals(0, stored.getProfileAvg().compareTo(new BigDecimal(text(tabs, R.id.tv_your_avg))));
        assertEquals(0, stored.getAvg().compareTo(new BigDecimal(text(tabs, R.id.tv_tournament_avg))));
        // Row 0 is skipped as the header. Every player row below it must show an average above
        // zero, which shows that the CPU games of the round were played as well.
        for (int row = 1; row < table.getAdapter().getCount(); row++) {
            String avg = ((TextView) table.getAdapter().getView(row, null, table).findViewById(R.id.avg)).getText().toString();
            assertTrue(avg, Double.parseDouble(avg) > 0);
        }
    }

    @Test
    public void tournamentIsCreatedWithTheChosenPlayersAndDistance() throws Exception {
        X01CpuTurnierListActivity list = openList(new CpuTournamentMenueEntry());
        list.findViewById(R.id.btn_add).performClick();
        // In tournament mode the same list screen opens the tournament's tabbed add screen
        // instead.
        Intent addIntent = nextStarted(list, AddX01CpuTournamentTabActivity.class);
        AddX01CpuTournamentTabActivity add = Robolectric.buildActivity(AddX01CpuTournamentTabActivity.class, addIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Distance tab: legs of the quarter final.
        ((ViewPager) add.findViewById(R.id.container)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        Spinner qf = add.findViewById(R.id.spinner_legsqf);
        // Choosing the quarter final legs on the distance tab writes them to the preferences
        // straight away, as getCpuQFLegs shows.
        select(qf, 1);
        int qfLegs = (Integer) qf.getSelectedItem();
        assertEquals(qfLegs, PreferenceHelper.getCpuQFLegs());

        ((ViewPager) add.findViewById(R.id.container)).setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Position 0 of the player count spinner gives eight players, which is four quarter
        // finals.
        select(add.findViewById(R.id.spinner_spieleranzahl), 0);
        ((EditText) add.findViewById(R.id.tv_bezeichnung)).setText("Cup");
        add.findViewById(R.id.btn_save).performClick();
        waitFinished(add);

        List<Turnier> tournaments = TurnierHelper.getAllX01VsCpuTournaments();
        assertEquals(1, tournaments.size());
        Turnier cup = tournaments.get(0);
        assertEquals(8, cup.getTurnierSpieler().size());
        assertEquals(qfLegs, cup.getTurnierDistanz(RundenArtEnum.QUARTER_FINAL));
        assertEquals(4, cup.getTurnierSpieleForKoRound(RundenArtEnum.QUARTER_FINAL).size());

        // Opened from the list, its summary offers the own quarter final.
        list = Robolectric.buildActivity(X01CpuTurnierListActivity.class, list.getIntent()).setup().get();
        ((ListView) list.findViewById(R.id.lv_turniere)).performItemClick(null, 0, 0);
        X01CpuTournamentTabActivity tabs = Robolectric.buildActivity(X01CpuTournamentTabActivity.class,
                nextStarted(list, X01CpuTournamentTabActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String next = ((Button) tabs.findViewById(R.id.btn_next_game)).getText().toString();
        assertTrue(next, next.startsWith(tabs.getString(R.string.next_opponent)));

        // Played to its end, the quarter final and the CPU quarter finals lead to the own semi final.
        playNextMatch(tabs);
        cup = new TurnierDao().getById(cup.getId());
        for (TurnierSpiel spiel : cup.getTurnierSpieleForKoRound(RundenArtEnum.QUARTER_FINAL)) {
            assertEquals(SpielStatus.BEENDET, spiel.getStatus());
        }
        // After the human's quarter final and the CPU quarter finals, the human's next game is a
        // semi final. The summary's button shows that game's CPU opponent.
        TurnierSpiel semi = cup.getNextPlayerGame();
        assertEquals(RundenArtEnum.SEMI_FINAL, semi.getSpielBezeichnung().getRundenArt());
        assertEquals(tabs.getString(R.string.next_opponent) + " " + opponent(semi), text(tabs, R.id.btn_next_game));
    }

    @Test
    public void careerOverviewOpensFromTheMenuWithANewCareerAndPlaysItsFirstMatch() throws Exception {
        ActivityController<CareerOverviewActivity> controller = Robolectric.buildActivity(CareerOverviewActivity.class,
                GameScreenTestSupport.menuRowIntent(new CareerMenueEntry(), CareerOverviewActivity.class)).setup();
        CareerOverviewActivity career = controller.get();
        // A new career shows the career title, a subtitle and the visible info card.
        assertEquals(career.getString(R.string.career_mode), career.getSupportActionBar().getTitle());
        assertNotNull(career.getSupportActionBar().getSubtitle());
        assertEquals(android.view.View.VISIBLE, career.findViewById(R.id.card_career_info).getVisibility());

        // The first event's own match is played; back in the career its next round's match is offered.
        career.findViewById(R.id.btn_career_primary_action).performClick();
        X01CpuTournamentTabActivity tabs = Robolectric.buildActivity(X01CpuTournamentTabActivity.class,
                nextStarted(career, X01CpuTournamentTabActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The round is taken before playing so that all its games can be checked once the match is
        // over.
        RundenArtEnum firstRound = tournamentOf(tabs).getNextPlayerGame().getSpielBezeichnung().getRundenArt();
        playNextMatch(tabs);
        Turnier event = tournamentOf(tabs);
        for (TurnierSpiel spiel : event.getTurnierSpieleForKoRound(firstRound)) {
            assertEquals(SpielStatus.BEENDET, spiel.getStatus());
        }
        TurnierSpiel nextGame = event.getNextPlayerGame();
        // Only the order number is compared, so the test holds whichever knockout round the event
        // starts with.
        assertTrue(nextGame.getSpielBezeichnung().getRundenArt().getOrderNr() > firstRound.getOrderNr());
        // The career screen goes through restart, start and resume, as on returning to it. Its
        // primary button must then name the opponent of the next game.
        controller.pause().stop().restart().start().resume();
        assertEquals(career.getString(R.string.career_next_match_button, opponent(nextGame)),
                ((Button) career.findViewById(R.id.btn_career_primary_action)).getText().toString());
    }

    @Test
    public void cpuOnlyKnockoutIsSimulatedToTheEnd() {
        // Eight players means the simulation runs from quarter finals to the final.
        PreferenceHelper.setIntValue("CPU_NUMBER_PLAYERS_TOURNAMENT", 8);
        Turnier cup = TurnierHelper.createCpuTournament("Cup", TrainingManager.getCurrentProfile(), 501);
        TurnierSpieler human = cup.getTurnierSpieler().get(0);
        // Player 0 is the human slot. Giving it CPU player 20, profile id 0 and the CPU flag
        // leaves no human in the tournament.
        human.setSpieler(CpuSpielerHelper.getPlayerForId(20));
        human.setProfileId(0);
        human.setCpu(true);
        new TurnierDao().add(cup);

        // A single call with a null second argument is expected to play every round. Afterwards
        // all games must be ended and the final must have a winner.
        CpuGameHelper.simulteCpuGamesForKoRound(cup, null);

        for (TurnierSpiel spiel : cup.getTurnierSpiele()) {
            assertEquals(SpielStatus.BEENDET, spiel.getStatus());
        }
        assertNotNull(cup.getTurnierSpieleForKoRound(RundenArtEnum.FINAL).get(0).getSieger());
    }

    private static Turnier tournamentOf(X01CpuTournamentTabActivity tabs) {
        // Reloads the tournament from the database through the intent's tournament_id. A missing
        // extra reads as id 0.
        return new TurnierDao().getById(tabs.getIntent().getIntExtra("tournament_id", 0));
    }

    /** The CPU side of a game of the human. */
    private static String opponent(TurnierSpiel spiel) {
        // A profile id above 0 marks the human side. Whichever player lacks it is the opponent.
        return (spiel.getSpieler1().getProfileId() > 0 ? spiel.getSpieler2() : spiel.getSpieler1()).getSpieler().getName();
    }

    /**
     * Plays the next own game as a user does: the next game button, "I start" at the bull throw,
     * each leg in visits (180, 180, then the rest), OK at each leg's end and on the result; the
     * league screen then gets the game's result and runs the round's CPU games.
     */
    private static void playNextMatch(X01CpuTournamentTabActivity tabs) throws InterruptedException {
        tabs.findViewById(R.id.btn_next_game).performClick();
        Intent bullThrowIntent = nextStarted(tabs, BullThrowActivity.class);
        BullThrowActivity bullThrow = Robolectric.buildActivity(BullThrowActivity.class, bullThrowIntent).setup().get();
        bullThrow.findViewById(R.id.btn_player_starts).performClick();
        CpuModeActivity game = Robolectric.buildActivity(CpuModeActivity.class, nextStarted(bullThrow, CpuModeActivity.class)).setup().get();
        // Each visit enters at most 180. From 501 that is 180, 180 and then the rest of 141, which
        // ends the leg, so the OK at the leg's end is pressed. The limit of 100 visits stops the
        // loop if the game never finishes.
        for (int visit = 0; visit < 100 && !game.isFinishing(); visit++) {
            int rest = Integer.parseInt(text(game, R.id.p1_Score));
            for (char digit : String.valueOf(Math.min(rest, 180)).toCharArray()) {
                game.findViewById(DIGITS[digit - '0']).performClick();
            }
            game.findViewById(R.id.btn_ok).performClick();
            if (rest <= 180) game.findViewById(R.id.btn_ok_leg_ende).performClick();
            // Runs what the CPU's visit posted to the main looper before the next rest is read.
            shadowOf(Looper.getMainLooper()).idle();
        }
        ChallengeModeStatsActivity result = Robolectric.buildActivity(ChallengeModeStatsActivity.class,
                nextStarted(game, ChallengeModeStatsActivity.class)).setup().get();
        result.findViewById(R.id.btn_ok).performClick();
        assertTrue(result.isFinishing());
        // The game's result and data are delivered to the tabs as the answer to the bull throw
        // intent they started.
        shadowOf(tabs).receiveResult(bullThrowIntent, shadowOf(game).getResultCode(), shadowOf(game).getResultIntent());
        // Polls for up to 200 × 50 ms while the latest dialog is still showing, so the round's CPU
        // games can end before the caller reads the database.
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void waitFinished(Activity screen) throws InterruptedException {
        // Sleeping gives work on other threads time to finish, and idling the looper runs what it
        // posts back. After at most 200 × 50 ms the screen must be finishing.
        for (int i = 0; i < 200 && !screen.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(screen.isFinishing());
    }
}
