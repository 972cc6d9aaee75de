package at.alvovan.mydarttraining.views.turnier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.closeDatabases;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.nextStarted;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.base.menue.CareerMenueEntry;
import at.alvovan.mydarttraining.base.menue.CpuLeagueMenueEntry;
import at.alvovan.mydarttraining.base.menue.CpuTournamentMenueEntry;
import at.alvovan.mydarttraining.base.menue.MenueEntry;
import at.alvovan.mydarttraining.base.turnier.CpuGameHelper;
import at.alvovan.mydarttraining.base.turnier.CpuSpieler;
import at.alvovan.mydarttraining.base.turnier.CpuSpielerHelper;
import at.alvovan.mydarttraining.base.turnier.TurnierSpieler;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.turnier.RundenArtEnum;
import at.alvovan.mydarttraining.base.turnier.SpielStatus;
import at.alvovan.mydarttraining.base.turnier.TabellenEintrag;
import at.alvovan.mydarttraining.base.turnier.Turnier;
import at.alvovan.mydarttraining.base.turnier.TurnierSpiel;
import at.alvovan.mydarttraining.dao.turnier.TurnierDao;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.TurnierHelper;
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

    private Context ctx;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        closeDatabases();
    }

    private X01CpuTurnierListActivity openList(MenueEntry entry) {
        assertEquals(X01CpuTurnierListActivity.class, entry.getIntentClass());
        Intent intent = new Intent(ctx, entry.getIntentClass());
        entry.addIntentParams(intent);
        return Robolectric.buildActivity(X01CpuTurnierListActivity.class, intent).setup().get();
    }

    /** Selects a spinner item and lets its listener run. */
    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, position);
    }

    @Test
    public void leagueIsCreatedFromItsAddScreenShowsSummaryAndTableAndSimulatesARound() throws Exception {
        X01CpuTurnierListActivity list = openList(new CpuLeagueMenueEntry());
        list.findViewById(R.id.btn_add).performClick();
        Intent addIntent = nextStarted(list, AddX01CpuLeague.class);
        AddX01CpuLeague add = Robolectric.buildActivity(AddX01CpuLeague.class, addIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // An empty name is refused.
        add.findViewById(R.id.btn_save).performClick();
        assertTrue(add.findViewById(R.id.btn_save).isEnabled());

        select(add.findViewById(R.id.spinner_legs), 2);
        int legs = (Integer) ((Spinner) add.findViewById(R.id.spinner_legs)).getSelectedItem();
        add.name.setText("Liga");
        add.findViewById(R.id.btn_save).performClick();
        waitFinished(add);

        List<Turnier> leagues = TurnierHelper.getAllX01VsCpuLeagues();
        assertEquals(1, leagues.size());
        Turnier league = leagues.get(0);
        assertEquals("Liga", league.getName());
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
        assertTrue(next, next.startsWith(tabs.getString(R.string.next_opponent)));
        ((ViewPager) tabs.findViewById(R.id.container)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        ListView table = tabs.findViewById(R.id.lv_stats);
        assertEquals(10 + table.getHeaderViewsCount(), table.getAdapter().getCount());

        // The next game goes through the bull throw.
        tabs.findViewById(R.id.btn_next_game).performClick();
        nextStarted(tabs, BullThrowActivity.class);

        // Simulating round 1 finishes its CPU games, the own game stays open.
        Turnier stored = new TurnierDao().getById(league.getId());
        int round = TurnierHelper.getActualRound(stored);
        assertEquals(1, round);
        CpuGameHelper.simulteCpuGamesForRound(stored, round);
        int finished = 0;
        for (TurnierSpiel spiel : new TurnierDao().getById(league.getId()).getTurnierSpieleForRound(1)) {
            boolean cpuOnly = spiel.getSpieler1().getSpieler() instanceof CpuSpieler && spiel.getSpieler2().getSpieler() instanceof CpuSpieler;
            assertEquals(cpuOnly ? SpielStatus.BEENDET : SpielStatus.OFFEN, spiel.getStatus());
            if (cpuOnly) finished++;
        }
        assertEquals(4, finished);
        int legsPlayed = 0;
        for (TabellenEintrag eintrag : new TurnierDao().getById(league.getId()).getTabelle()) {
            legsPlayed += eintrag.getLegsWon();
        }
        assertTrue(legsPlayed > 0);
    }

    @Test
    public void tournamentIsCreatedWithTheChosenPlayersAndDistance() throws Exception {
        X01CpuTurnierListActivity list = openList(new CpuTournamentMenueEntry());
        list.findViewById(R.id.btn_add).performClick();
        Intent addIntent = nextStarted(list, AddX01CpuTournamentTabActivity.class);
        AddX01CpuTournamentTabActivity add = Robolectric.buildActivity(AddX01CpuTournamentTabActivity.class, addIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Distance tab: legs of the quarter final.
        ((ViewPager) add.findViewById(R.id.container)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        Spinner qf = add.findViewById(R.id.spinner_legsqf);
        select(qf, 3);
        int qfLegs = (Integer) qf.getSelectedItem();
        assertEquals(qfLegs, PreferenceHelper.getCpuQFLegs());

        ((ViewPager) add.findViewById(R.id.container)).setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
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
    }

    @Test
    public void careerOverviewOpensFromTheMenuWithANewCareer() {
        CareerMenueEntry entry = new CareerMenueEntry();
        assertEquals(CareerOverviewActivity.class, entry.getIntentClass());
        CareerOverviewActivity career = Robolectric.buildActivity(CareerOverviewActivity.class,
                new Intent(ctx, entry.getIntentClass())).setup().get();
        assertEquals(career.getString(R.string.career_mode), career.getSupportActionBar().getTitle());
        assertNotNull(career.getSupportActionBar().getSubtitle());
        assertEquals(android.view.View.VISIBLE, career.findViewById(R.id.card_career_info).getVisibility());
    }

    @Test
    public void cpuOnlyKnockoutIsSimulatedToTheEnd() {
        PreferenceHelper.setIntValue("CPU_NUMBER_PLAYERS_TOURNAMENT", 8);
        Turnier cup = TurnierHelper.createCpuTournament("Cup", TrainingManager.getCurrentProfile(), 501);
        TurnierSpieler human = cup.getTurnierSpieler().get(0);
        human.setSpieler(CpuSpielerHelper.getPlayerForId(20));
        human.setProfileId(0);
        human.setCpu(true);
        new TurnierDao().add(cup);

        CpuGameHelper.simulteCpuGamesForKoRound(cup, null);

        for (TurnierSpiel spiel : cup.getTurnierSpiele()) {
            assertEquals(SpielStatus.BEENDET, spiel.getStatus());
        }
        assertNotNull(cup.getTurnierSpieleForKoRound(RundenArtEnum.FINAL).get(0).getSieger());
    }

    private static void waitFinished(Activity screen) throws InterruptedException {
        for (int i = 0; i < 200 && !screen.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(screen.isFinishing());
    }
}
