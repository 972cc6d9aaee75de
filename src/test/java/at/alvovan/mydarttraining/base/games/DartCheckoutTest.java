/*
 * Checks Dart.isChecked against the rest a dart was thrown at, for exact, short, overshooting and
 * zero rests.
 */
package at.alvovan.mydarttraining.base.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import at.alvovan.mydarttraining.enums.TargetEnum;

import org.junit.Test;

/**
 * A dart counts as a checkout when it scores exactly the rest it was thrown at, the rule the
 * checkout statistics use (startScore = targetValue).
 */
public class DartCheckoutTest {

    @Test
    public void dartScoringTheRestChecksOut() {
        // D20 is worth 40, the same as the rest of 40, so the dart checks out; BULL on a rest of
        // 50 does likewise.
        Dart dart = new Dart(3, TargetEnum.D20, 40);
        assertEquals(40, dart.getTargetValue());
        assertTrue(dart.isChecked());
        assertTrue(new Dart(1, TargetEnum.BULL, 50).isChecked());
    }

    @Test
    public void dartLeavingARestOrThrownWithoutRestDoesNotCheckOut() {
        // S20 leaves 20 of the 40, and T20 scores 60, more than the rest, so neither checks out.
        assertFalse(new Dart(1, TargetEnum.S20, 40).isChecked());
        assertFalse(new Dart(1, TargetEnum.T20, 40).isChecked());
        // games that do not count down keep startScore 0
        assertFalse(new Dart(1, TargetEnum.MISS, 0).isChecked());
    }
}
