/*
 * Exercises Cricket's mark counting and its round bookkeeping. A helper seeds the targets map with
 * three entries at zero marks, so a fresh game has three open targets. One test adds and removes
 * marks and reads per-target totals, all hits and open targets; the other fills, adds and removes
 * rounds and checks their numbering, dart count and which rounds count as having inputs.
 */
package at.alvovan.mydarttraining.base.games;

import at.alvovan.mydarttraining.enums.CricketTargetEnum;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CricketRulesTest {

    /**
     * Only _20, _19 and BUll are seeded, so the open-target counts below (3, then 2, then 3 again)
     * follow from these three entries.
     */
    private Cricket newCricket() {
        Cricket cricket = new Cricket();
        cricket.getTargets().put(CricketTargetEnum._20, 0);
        cricket.getTargets().put(CricketTargetEnum._19, 0);
        cricket.getTargets().put(CricketTargetEnum.BUll, 0);
        return cricket;
    }

    @Test
    public void threeMarksCloseATargetAndLaterMarksAreStillCounted() {
        Cricket cricket = newCricket();
        // The fourth mark on _20 goes past the three that close it, yet it is still counted: 4 on
        // _20 and 5 hits in all.
        for (int i = 0; i < 4; i++) {
            cricket.addHit(CricketTargetEnum._20);
        }
        cricket.addHit(CricketTargetEnum._19);

        assertEquals(4, cricket.getHitsForTarget(CricketTargetEnum._20));
        assertEquals(5, cricket.getHits());
        assertEquals(2, cricket.getOpenTargets());

        // Taking two marks off leaves _20 at 2, below the three that close it, so it counts as
        // open again.
        cricket.removeHit(CricketTargetEnum._20, 2);
        assertEquals(3, cricket.getOpenTargets());
        // _15 was never seeded, and asking for it yields 0.
        assertEquals(0, cricket.getHitsForTarget(CricketTargetEnum._15));
    }

    @Test
    public void roundsCountTheirDartsAndUndoingARoundTakesThemBack() {
        Cricket cricket = newCricket();
        assertEquals(1, cricket.getNumberOfRounds());
        assertEquals(0, cricket.getCricketRoundsWithInputs());

        // Putting marks straight into the current round's hit map is enough for that round to
        // count as having inputs.
        cricket.getCurrentRound().getHits().put(CricketTargetEnum._20, 3);
        assertEquals(1, cricket.getCricketRoundsWithInputs());

        cricket.addRound();
        cricket.addDarts(3);
        assertEquals(2, cricket.getCurrentRound().getRundenNummer());
        // Round 2 has three darts but no hits, so it is not counted.
        assertEquals(1, cricket.getCricketRoundsWithInputs());

        // Removing round 2 also takes back its three darts and makes round 1 current again, with
        // its _20 entry kept.
        cricket.removeRound(cricket.getCurrentRound());
        assertEquals(1, cricket.getCurrentRound().getRundenNummer());
        assertEquals(0, cricket.getDarts());
        assertTrue(cricket.getCurrentRound().getHits().containsKey(CricketTargetEnum._20));
    }
}
