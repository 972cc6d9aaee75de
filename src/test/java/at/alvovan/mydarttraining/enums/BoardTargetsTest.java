/*
 * Checks TargetEnum and CricketTargetEnum, the fields a throw is recorded as, against the dart
 * board. Each test reads values and grouping lists from the enums: the score of each field, which
 * fields finish a double-out leg, the board colour of each field, and how cricket labels read back
 * to their target.
 */
package at.alvovan.mydarttraining.enums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The board fields a dart can hit and the groups the games test hits against.
 */
public class BoardTargetsTest {

    @Test
    public void fieldsScoreTheirNumberTimesTheRing() {
        // A single scores its sector number, a double twice that number and a triple three times
        // it, so sector 20 gives 20, 40 and 60.
        assertEquals(20, TargetEnum.S20.getScoreValue());
        assertEquals(40, TargetEnum.D20.getScoreValue());
        assertEquals(60, TargetEnum.T20.getScoreValue());
        assertEquals(25, TargetEnum.SB.getScoreValue());
        assertEquals(50, TargetEnum.BULL.getScoreValue());
        assertEquals(0, TargetEnum.MISS.getScoreValue());
        // Scolia sectors are the names in lower case ("25" and "None" are mapped before)
        assertEquals(TargetEnum.T19, TargetEnum.valueOf("t19".toUpperCase()));
        // Upper-casing the mixed-case name "Bull" gives "BULL", which is the constant's name;
        // valueOf throws IllegalArgumentException for any name that has no constant.
        assertEquals(TargetEnum.BULL, TargetEnum.valueOf("Bull".toUpperCase()));
    }

    @Test
    public void bullCountsAsDoubleForTheCheckout() {
        // The 21 doubles are the twenty double rings plus BULL, which also finishes a double-out
        // leg; SB does not.
        assertEquals(21, TargetEnum.getDoubles().size());
        assertTrue(TargetEnum.getDoubles().contains(TargetEnum.BULL));
        assertFalse(TargetEnum.getDoubles().contains(TargetEnum.SB));
        assertFalse(TargetEnum.getTriples().contains(TargetEnum.BULL));
        assertEquals(20, TargetEnum.getTriples().size());
        assertEquals(TargetEnum.D16, TargetEnum.getDoubleByScoreValue(32));
        assertEquals(TargetEnum.BULL, TargetEnum.getDoubleByScoreValue(50));
        // An odd rest such as 41 has no double, and the lookup answers null rather than throwing.
        assertNull(TargetEnum.getDoubleByScoreValue(41));
        // the rests AufnahmeDao groups single dart checkouts by all have their double
        for (int rest = 2; rest <= 40; rest += 2) {
            // Every even rest from 2 to 40 must map to a double; a null here would end the test
            // with a NullPointerException instead of an assertion message.
            assertEquals(rest, TargetEnum.getDoubleByScoreValue(rest).getScoreValue());
        }
    }

    @Test
    public void everyScoringFieldHasOneColourOfTheBoard() {
        for (TargetEnum t : TargetEnum.values()) {
            // Counts how many of the four colour lists hold the field; 0 means the field was left
            // out, and 2 means it is listed twice.
            int colours = (TargetEnum.getBlackTargets().contains(t) ? 1 : 0)
                    + (TargetEnum.getWhiteTargets().contains(t) ? 1 : 0)
                    + (TargetEnum.getRedTargets().contains(t) ? 1 : 0)
                    + (TargetEnum.getGreenTargets().contains(t) ? 1 : 0);
            // The field name is the failure message; MISS belongs to no colour and every other
            // field to exactly one.
            assertEquals(t.name(), t == TargetEnum.MISS ? 0 : 1, colours);
        }
        // 20 is a black sector: its double and triple are red; 1 beside it is white with green rings
        assertTrue(TargetEnum.getBlackTargets().contains(TargetEnum.S20));
        assertTrue(TargetEnum.getRedTargets().contains(TargetEnum.T20));
        assertTrue(TargetEnum.getWhiteTargets().contains(TargetEnum.S1));
        assertTrue(TargetEnum.getGreenTargets().contains(TargetEnum.D1));
        assertTrue(TargetEnum.getRedTargets().contains(TargetEnum.BULL));
        assertTrue(TargetEnum.getGreenTargets().contains(TargetEnum.SB));
    }

    @Test
    public void cricketButtonLabelsReadBackTheirTarget() {
        for (CricketTargetEnum t : CricketTargetEnum.values()) {
            // The bare label, the label after "D" and the label after "T" must all read back the
            // same constant, so the lookup has to ignore the ring prefix.
            assertEquals(t, CricketTargetEnum.getValueForBezeichnung(t.getBezeichnung()));
            assertEquals(t, CricketTargetEnum.getValueForBezeichnung("D" + t.getBezeichnung()));
            assertEquals(t, CricketTargetEnum.getValueForBezeichnung("T" + t.getBezeichnung()));
        }
        // The multiplier equals the sector's value: 25 for the bull and 17 for sector 17.
        assertEquals(25, CricketTargetEnum.BUll.getMultiplikator());
        assertEquals(17, CricketTargetEnum._17.getMultiplikator());
    }
}
