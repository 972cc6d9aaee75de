/*
 * Runs the 420 training game on a Game420: each addHits call records hits and shots on the current
 * target, subtracts the points scored and moves on to the next target, and undo reverts such a
 * step. Targets rise by 2 in score value, jump from 40 to 50 and stop at 50. Each new target is
 * stored both in the game's target list and in its log map, keyed by the list size after the add,
 * and undo relies on that key to find the previous target.
 */
package at.alvovan.mydarttraining.helper;

import at.alvovan.mydarttraining.base.DartTarget;
import at.alvovan.mydarttraining.base.games.Game420;
import at.alvovan.mydarttraining.dao.Game420Dao;
import at.alvovan.mydarttraining.enums.TargetEnum;

public final class Game420Helper {

    private Game420Helper() {
    }

    public static void addHits(Game420 game, int hits, int shots) {
        if (isGameOver(game)) {
            return;
        }
        int punkteLoop = game.getPunkte();
        TargetEnum lastTarget = game.getLastTarget();
        int scoreValue = lastTarget.getScoreValue();
        DartTarget lastDartTarget = game.getLastDartTarget();
        lastDartTarget.setShotsOnTarget(shots);
        lastDartTarget.setHits(hits);
        game.addShotsOnTarget(shots);
        game.addHits(hits);
        // With no hits, Punkte is set back to the value read above, so it stays unchanged; with
        // hits it falls by hits times the target's score value, for example 3 hits on a target
        // worth 20 take off 60.
        game.setPunkte(hits > 0 ? game.getPunkte() - (hits * scoreValue) : punkteLoop);
        int nextValue;
        // Score value 40 is followed by 50; at 50 no new target is added and the method returns,
        // so the 50 target stays current.
        switch (scoreValue) {
            case 40:
                nextValue = 50;
                break;
            case 50:
                return;
            default:
                nextValue = scoreValue + 2;
                break;
        }
        TargetEnum doubleByScoreValue = TargetEnum.getDoubleByScoreValue(nextValue);
        DartTarget dartTarget = new DartTarget(doubleByScoreValue, "Game420", 0L);
        game.setLastTarget(dartTarget.getTarget());
        game.getTargets().add(dartTarget);
        game.getLogTargetMap().put(game.getTargets().size(), dartTarget);

        game.setLastDartTarget(dartTarget);
    }

    public static boolean isGameOver(Game420 game) {
        // The game ends when the preference is set and the points have reached 0 or less, or when
        // exactly 63 shots have been recorded.
        boolean end = PreferenceHelper.isGame420EndAt0OrNegative() && game.getPunkte() <= 0;
        end = end || game.getShotsOnTarget() == 63;
        return end;
    }

    public static Game420 getBestGame() {
        Game420Dao dao = new Game420Dao();
        return dao.getBestGame();
    }

    public static Game420 getBestGamePunkte() {
        Game420Dao dao = new Game420Dao();
        return dao.getBestGamePunkte();
    }

    public static void undo(Game420 game) {
        // With only the first target in the list, undo does nothing.
        if (game.getTargets().size() == 1) {
            return;
        }
        DartTarget lastDartTarget = game.getLastDartTarget();
        // The current target is dropped and the previous one is taken from the log map, unless it
        // is the 50 target with shots already recorded; in that case the 50 target itself is
        // reverted.
        if (lastDartTarget.getTarget().getScoreValue() != 50 || lastDartTarget.getShotsOnTarget() == 0) {
            game.getLogTargetMap().remove(game.getTargets().size());
            game.getTargets().remove(lastDartTarget);
            lastDartTarget = game.getLogTargetMap().get(game.getTargets().size());
            game.setLastDartTarget(lastDartTarget);
        }
        // The previous target's shots and points, or those of the played final target, are rolled
        // back and its hits reset, so it can be played again. The game-wide hit total from addHits
        // is reduced as well.
        TargetEnum lastTarget = lastDartTarget.getTarget();
        game.setLastTarget(lastTarget);
        int hits = lastDartTarget.getHits();
        game.addHits(-hits);
        int abziehen = hits > 0 ? lastTarget.getScoreValue() * hits : 0;
        game.setShotsOnTarget(game.getShotsOnTarget() - lastDartTarget.getShotsOnTarget());
        lastDartTarget.setShotsOnTarget(0);
        lastDartTarget.setHits(0);
        game.setPunkte(game.getPunkte() + abziehen);
    }
}
