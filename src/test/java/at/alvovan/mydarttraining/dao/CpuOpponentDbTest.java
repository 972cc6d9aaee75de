/*
 * Tests the CPU opponent data end to end on Robolectric. Before each test the main database is
 * opened and the bundled CPU legs database is imported. The tests read legs through CpuXGameDao,
 * draw leg sets per level with CpuGameHelper, and play a stored CPU league round. After each test
 * DaoTestSupport closes both databases, so the next test opens them again on its fresh file
 * system.
 */
package at.alvovan.mydarttraining.dao;

import at.alvovan.mydarttraining.base.games.Aufnahme;
import at.alvovan.mydarttraining.base.games.XGame;
import at.alvovan.mydarttraining.base.turnier.CpuGameHelper;
import at.alvovan.mydarttraining.base.turnier.CpuSpieler;
import at.alvovan.mydarttraining.base.turnier.SpielStatus;
import at.alvovan.mydarttraining.base.turnier.Turnier;
import at.alvovan.mydarttraining.base.turnier.TurnierSpiel;
import at.alvovan.mydarttraining.dao.turnier.TurnierDao;
import at.alvovan.mydarttraining.enums.CpuLevelEnum;
import at.alvovan.mydarttraining.enums.CpuSpielerLevelEnum;
import at.alvovan.mydarttraining.helper.TurnierHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The CPU opponents: the bundled legs database copied into the app's databases, read through the
 * CPU DAOs and drawn per tournament level, and a CPU league round played out.
 */
@RunWith(RobolectricTestRunner.class)
public class CpuOpponentDbTest {

    @Before
    public void setUp() {
        // The visits' darts are read from the main database, so it exists before the CPU reads.
        DatabaseHelper.getInstance().getWritableDatabase();
        // Copies the CPU legs database into the app's databases; every test below reads from it,
        // so the copy runs before each test.
        DbBackupHelper.importCpuOpponnentDB();
    }

    @After
    public void tearDown() {
        DaoTestSupport.closeDatabases();
    }

    @Test
    public void copiedLegIsReadWithVisitsThatCheckOut() {
        assertTrue(DbBackupHelper.getCpuOpponentDb().exists());
        // Summing the visits checks that getById loads all of a leg's visits: a missing or
        // duplicated visit would break the 501 total or the dart count.
        XGame leg = new CpuXGameDao().getById(1);

        assertEquals(501, leg.getStartScore());
        assertEquals(501, leg.getGesamtScore());
        int score = 0;
        int darts = 0;
        for (Aufnahme a : leg.getAufnahmen()) {
            score += a.getScore();
            darts += a.getDarts();
        }
        assertEquals(501, score);
        assertEquals(leg.getDarts(), darts);
        assertTrue(leg.getAufnahmen().get(leg.getAufnahmen().size() - 1).isCheckout());
    }

    @Test
    public void weakestLevelGetsOnlySlowStartingLegsInItsDartRange() {
        CpuXGameDao dao = new CpuXGameDao();
        // The arguments are start score, level and an inclusive dart range, as the range check on
        // each returned leg shows; 49..51 accepts legs of 49, 50 or 51 darts.
        Set<Long> ids = dao.getGamesForAnzahlDarts(501, CpuLevelEnum.LEVEL_1, 49, 51);

        assertFalse(ids.isEmpty());
        for (long id : ids) {
            XGame leg = dao.getById(id);
            assertTrue(leg.getDarts() >= 49 && leg.getDarts() <= 51);
            // A score still above 380 at the start of round 4 means the first three visits
            // together scored less than 121 of the 501.
            assertTrue(leg.getAufnahmeForRound(4).getBeginnScore() > 380);
        }
    }

    @Test
    public void everyStartScoreHasLegsAcrossTheDartBands() {
        CpuXGameDao dao = new CpuXGameDao();
        // Each pair is an inclusive minimum and maximum dart count. The failure message names the
        // start score and band minimum so that the failing band can be identified.
        int[][] bands = {{10, 12}, {15, 17}, {22, 23}, {28, 30}, {40, 42}, {55, 57}, {68, 70}};
        for (int startScore : new int[]{501, 301, 170}) {
            for (int[] band : bands) {
                assertFalse(startScore + ": " + band[0],
                        dao.getGamesForAnzahlDarts(startScore, CpuLevelEnum.LEVEL_2, band[0], band[1]).isEmpty());
            }
        }
        // For 301 and 170, getBestGame with both bounds 0 must still return legs at LEVEL_15.
        assertFalse(dao.getBestGame(301, CpuLevelEnum.LEVEL_15, 0, 0).isEmpty());
        assertFalse(dao.getBestGame(170, CpuLevelEnum.LEVEL_15, 0, 0).isEmpty());
    }

    /** Each tournament level draws its fixed counts per dart band without running a band dry. */
    @Test
    public void everyTournamentLevelDrawsItsLegsForEveryPlayerLevelAndStartScore() {
        for (CpuLevelEnum level : CpuLevelEnum.values()) {
            // Only level codes 1 to 15 are drawn here; enum values with other codes are skipped.
            if (level.getCode() < 1 || level.getCode() > 15) {
                continue;
            }
            for (CpuSpielerLevelEnum player : CpuSpielerLevelEnum.values()) {
                for (int startScore : CpuGameHelper.getStartScores()) {
                    assertFalse(level + " " + player + " " + startScore,
                            CpuGameHelper.filterGamesForCPULevel(level, player, startScore).isEmpty());
                }
            }
        }
    }

    @Test
    public void leagueRoundIsPlayedBetweenCpuPlayersOnly() {
        // Profile 1 is the default profile present in a fresh database. The league is stored
        // before round 1 is simulated.
        Turnier liga = TurnierHelper.createCpuLeague("Liga", new ProfileDao().getById(1), 501);
        new TurnierDao().add(liga);

        CpuGameHelper.simulteCpuGamesForRound(liga, 1);

        int played = 0;
        for (TurnierSpiel spiel : liga.getTurnierSpiele()) {
            // Round 1 games with a human player and all games of later rounds must stay open. Only
            // CPU against CPU games of the requested round are played.
            boolean cpuOnly = spiel.getSpieler1().getSpieler() instanceof CpuSpieler
                    && spiel.getSpieler2().getSpieler() instanceof CpuSpieler;
            if (spiel.getRunde() == 1 && cpuOnly) {
                played++;
                assertSame(SpielStatus.BEENDET, spiel.getStatus());
                // A win needs a majority of legs. Best of 5 gives 5/2 + 1 = 3, so the winner has
                // exactly 3 legs and the loser 0 to 2.
                int needed = spiel.getBestOfLegs() / 2 + 1;
                assertEquals(needed, Math.max(spiel.getSpieler1Score(), spiel.getSpieler2Score()));
                assertTrue(Math.min(spiel.getSpieler1Score(), spiel.getSpieler2Score()) < needed);
            } else {
                assertSame(SpielStatus.OFFEN, spiel.getStatus());
            }
        }
        // Makes sure at least one round 1 game was CPU only; otherwise the loop would check
        // nothing on finished games.
        assertTrue(played > 0);
    }
}
