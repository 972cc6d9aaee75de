/*
 * Turns a field reported by the board into a press of one of four input buttons, so board darts
 * run through the same click handling as taps. The three doScoliaSpecific overloads only find the
 * number in play and pass it to pressButton. getMultiplikator picks the button by matching the
 * field against the S, D and T constants of that number, with the bull handled separately.
 * getSegmentHits uses the same matching to total the marks of a visit.
 */
package at.alvovan.mydarttraining.helper;

import android.widget.Button;

import at.alvovan.mydarttraining.base.JdcScoringTarget;
import at.alvovan.mydarttraining.base.games.Dart;
import at.alvovan.mydarttraining.base.games.scoring.AbstractScoringGame;
import at.alvovan.mydarttraining.base.games.scoring.IScoring;
import at.alvovan.mydarttraining.enums.HalveItTargetEnum;
import at.alvovan.mydarttraining.enums.TargetEnum;

import java.util.Map;

/**
 * Board input of the scoring screens: a dart the Scolia board reports on the current target number
 * becomes a press of the single, double or triple button of the screen, any other field a press of
 * the miss button. Also counts the marks of Halve It segment targets.
 */
public final class ScoringUiHelper {

    private ScoringUiHelper() {
    }

    /**
     * Books a board dart on a single-number scoring game (Scoring, a Practice Guru scoring round).
     */
    public static void doScoliaSpecific(TargetEnum hit, IScoring scoring, IScoringService service,
                                        Button btnSingle, Button btnDouble, Button btnTriple, Button btnMiss) {
        // No game in play: the dart is dropped and no button is pressed.
        if (scoring == null) {
            return;
        }
        pressButton(hit, scoring.getTarget(), service, btnSingle, btnDouble, btnTriple, btnMiss);
    }

    /**
     * Books a board dart on a scoring number of the JDC challenge.
     */
    public static void doScoliaSpecific(TargetEnum hit, JdcScoringTarget scoringTarget, IScoringService service,
                                        Button btnSingle, Button btnDouble, Button btnTriple, Button btnMiss) {
        if (scoringTarget == null) {
            return;
        }
        pressButton(hit, scoringTarget.getTarget(), service, btnSingle, btnDouble, btnTriple, btnMiss);
    }

    /**
     * Books a board dart on the current target of a scoring game over several targets; nothing
     * happens once all darts are thrown.
     */
    public static void doScoliaSpecific(TargetEnum hit, AbstractScoringGame<?> game, IScoringService service,
                                        Button btnSingle, Button btnDouble, Button btnTriple, Button btnMiss) {
        if (game == null || game.getCurrentTarget() == null) {
            return;
        }
        pressButton(hit, game.getCurrentTarget().getTarget(), service, btnSingle, btnDouble, btnTriple, btnMiss);
    }

    /**
     * Presses the button that books the hit on the target number: single, double or triple of that
     * number (single bull and bull for target 25), otherwise miss.
     */
    private static void pressButton(TargetEnum hit, int target, IScoringService service,
                                    Button btnSingle, Button btnDouble, Button btnTriple, Button btnMiss) {
        // Every field leads to exactly one click; fields on other numbers, and null, go to the
        // miss button.
        switch (getMultiplikator(hit, target)) {
            case 1:
                service.onButtonClicked(btnSingle);
                break;
            case 2:
                service.onButtonClicked(btnDouble);
                break;
            case 3:
                service.onButtonClicked(btnTriple);
                break;
            default:
                service.onButtonClicked(btnMiss);
                break;
        }
    }

    /**
     * 1, 2 or 3 when the field is the single, double or triple of the number, 0 otherwise.
     */
    private static int getMultiplikator(TargetEnum hit, int number) {
        // No reported field counts as a miss.
        if (hit == null) {
            return 0;
        }
        // The bull has no triple: single bull gives 1, bull gives 2, and anything else gives 0.
        if (number == 25) {
            if (hit == TargetEnum.SB) {
                return 1;
            }
            return hit == TargetEnum.BULL ? 2 : 0;
        }
        // Constants are looked up by name, so number 20 is compared with S20, D20 and T20. valueOf
        // throws IllegalArgumentException when no such constant exists, so number is expected to
        // be 1 to 20 here.
        if (hit == TargetEnum.valueOf("S" + number)) {
            return 1;
        }
        if (hit == TargetEnum.valueOf("D" + number)) {
            return 2;
        }
        if (hit == TargetEnum.valueOf("T" + number)) {
            return 3;
        }
        return 0;
    }

    /**
     * Marks of the darts of a visit on the number of a segment target (single 1, double 2,
     * triple 3).
     */
    public static Integer getSegmentHits(HalveItTargetEnum target, Map<Integer, Dart> dartsMap) {
        // The target's label is parsed as its number, and a label that is not a number makes
        // parseInt throw. For example, darts T20, S20 and S5 on target 20 give 3 + 1 + 0 = 4.
        int number = Integer.parseInt(target.getBezeichnung());
        int hits = 0;
        for (Dart dart : dartsMap.values()) {
            hits += getMultiplikator(dart.getTarget(), number);
        }
        return hits;
    }
}
