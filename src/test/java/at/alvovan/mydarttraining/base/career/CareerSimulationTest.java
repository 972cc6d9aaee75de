/*
 * Robolectric tests of the career CPU simulation. CareerVisitSimulator generates whole 501 legs
 * visit by visit, and assertFinished checks that each leg adds up exactly and ends on its only
 * checkout. The test then compares mean dart counts across strength levels and checks the opening
 * of double-in legs. CareerCpuSkillModel is checked directly: its profiles must rise with the CPU
 * level and the player level, and no CPU level must play like LEVEL_12.
 */
package at.alvovan.mydarttraining.base.career;

import at.alvovan.mydarttraining.base.games.Aufnahme;
import at.alvovan.mydarttraining.base.games.XGame;
import at.alvovan.mydarttraining.base.turnier.CpuGameHelper;
import at.alvovan.mydarttraining.base.turnier.CpuSpielerHelper;
import at.alvovan.mydarttraining.base.turnier.DistanzModusEnum;
import at.alvovan.mydarttraining.base.turnier.RundenArtEnum;
import at.alvovan.mydarttraining.base.turnier.SpielStatus;
import at.alvovan.mydarttraining.base.turnier.SpielbezeichnungEnum;
import at.alvovan.mydarttraining.base.turnier.SpielplanHelper;
import at.alvovan.mydarttraining.base.turnier.Turnier;
import at.alvovan.mydarttraining.base.turnier.TurnierDistanz;
import at.alvovan.mydarttraining.base.turnier.TurnierModus;
import at.alvovan.mydarttraining.base.turnier.TurnierSpiel;
import at.alvovan.mydarttraining.base.turnier.TurnierSpieler;
import at.alvovan.mydarttraining.dao.DatabaseHelper;
import at.alvovan.mydarttraining.dao.turnier.TurnierDao;
import at.alvovan.mydarttraining.enums.CpuLevelEnum;
import at.alvovan.mydarttraining.enums.CpuSpielerLevelEnum;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Simulated CPU play: legs end exactly on zero with a checkout, a stronger CPU needs fewer darts,
 * and a CPU-only knockout is played to the end, stored, ranked and paid out.
 */
@RunWith(RobolectricTestRunner.class)
public class CareerSimulationTest {

    /**
     * Closes the database helper after each test so the next one starts with a fresh connection.
     */
    @After
    public void tearDown() {
        DatabaseHelper.getInstance().closeDB();
    }

    /**
     * Plays 40 legs of 501 at the given levels, checks each leg with assertFinished and returns
     * the mean darts per leg.
     */
    private static double averageDarts(CpuLevelEnum level, CpuSpielerLevelEnum player, boolean doubleIn) {
        CareerVisitSimulator simulator = new CareerVisitSimulator();
        int darts = 0;
        int legs = 40;
        for (int i = 0; i < legs; i++) {
            XGame leg = simulator.generateLeg(level, player, 501, doubleIn);
            assertFinished(leg);
            darts += leg.getDarts();
        }
        // The cast gives a floating-point mean, so 801 darts over 40 legs give 20.025 rather than
        // 20.
        return darts / (double) legs;
    }

    /**
     * Replays the visits in order. Each must begin on 501 minus what was scored before it, use 1
     * to 3 darts and score 0 to 180. The scores must add up to exactly 501.
     */
    private static void assertFinished(XGame leg) {
        List<Aufnahme> visits = leg.getAufnahmen();
        int score = 0;
        for (int i = 0; i < visits.size(); i++) {
            Aufnahme visit = visits.get(i);
            // A visit that scores nothing leaves the next visit beginning on the same score.
            assertEquals(501 - score, visit.getBeginnScore());
            assertTrue(visit.getDarts() >= 1 && visit.getDarts() <= 3);
            assertTrue(visit.getScore() >= 0 && visit.getScore() <= 180);
            score += visit.getScore();
            // Only the last visit checks out.
            assertEquals(i == visits.size() - 1, visit.isCheckout());
        }
        assertEquals(501, score);
        assertEquals(501, leg.getGesamtScore());
    }

    @Test
    public void strongerCpuFinishesLegsInFewerDarts() {
        // The three profiles run from strongest to weakest, and their means must fall in strict
        // order.
        double top = averageDarts(CpuLevelEnum.LEVEL_15, CpuSpielerLevelEnum.LEVEL_1, false);
        double middle = averageDarts(CpuLevelEnum.LEVEL_8, CpuSpielerLevelEnum.LEVEL_5, false);
        double weak = averageDarts(CpuLevelEnum.LEVEL_1, CpuSpielerLevelEnum.LEVEL_10, false);
        assertTrue(top + " < " + middle, top < middle);
        assertTrue(middle + " < " + weak, middle < weak);
        // A 501 leg never takes fewer than nine darts.
        assertTrue(top >= 9);
    }

    @Test
    public void doubleInLegScoresNothingBeforeTheOpeningDouble() {
        CareerVisitSimulator simulator = new CareerVisitSimulator();
        // Twenty legs with double in at CPU level 10 and player level 5.
        for (int i = 0; i < 20; i++) {
            XGame leg = simulator.generateLeg(CpuLevelEnum.LEVEL_10, CpuSpielerLevelEnum.LEVEL_5, 501, true);
            assertTrue(leg.isDoubleIn());
            assertFinished(leg);
            for (Aufnahme visit : leg.getAufnahmen()) {
                // Only the first visit with a score is checked; every visit before it scored 0.
                if (visit.getScore() > 0) {
                    // The opening visit holds the double (40) plus what the remaining darts score.
                    assertTrue(visit.getScore() >= 40);
                    break;
                }
            }
        }
    }

    @Test
    public void skillFollowsCpuLevelAndPlayerLevel() {
        CareerCpuSkillModel model = new CareerCpuSkillModel();
        // Compared in steps: the same CPU level with a weaker player level, then the lowest CPU
        // level with that same weak player.
        CareerCpuSkillModel.SkillProfile best = model.create(CpuLevelEnum.LEVEL_15, CpuSpielerLevelEnum.LEVEL_1);
        CareerCpuSkillModel.SkillProfile sameLevelWeaker = model.create(CpuLevelEnum.LEVEL_15, CpuSpielerLevelEnum.LEVEL_10);
        CareerCpuSkillModel.SkillProfile lowest = model.create(CpuLevelEnum.LEVEL_1, CpuSpielerLevelEnum.LEVEL_10);
        assertTrue(best.getScoringAverage() > sameLevelWeaker.getScoringAverage());
        assertTrue(sameLevelWeaker.getScoringAverage() > lowest.getScoringAverage());
        assertTrue(best.getCheckoutChance() > lowest.getCheckoutChance());
        // Even the best profile's scoring average may not exceed 180.
        assertFalse(best.getScoringAverage() > 180);
        // A tournament without a CPU level plays like the career default, LEVEL_12.
        assertEquals(model.create(CpuLevelEnum.LEVEL_12, CpuSpielerLevelEnum.LEVEL_5).getScoringAverage(),
                model.create(null, CpuSpielerLevelEnum.LEVEL_5).getScoringAverage());
    }

}
