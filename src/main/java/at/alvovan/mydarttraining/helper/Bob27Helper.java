/*
 * Plays Bob's 27 on a Bob27 game. addHits books a round and advances the double, isGameOver reads
 * the last booked row and the points, and undo reverses a round with the same formula; the rows,
 * points, totals and lastTarget must stay in step.
 */
package at.alvovan.mydarttraining.helper;

import at.alvovan.mydarttraining.base.DartTarget;
import at.alvovan.mydarttraining.base.games.Bob27;
import at.alvovan.mydarttraining.dao.Bob27Dao;
import at.alvovan.mydarttraining.enums.TargetEnum;

/**
 * Rules of Bob's 27: three darts at each double from D1 to D20 and then the bull. Every hit adds
 * the double's value; a round without a hit takes the value off once. Below 0 points the game is
 * over, except in easy mode, where it always runs to the bull.
 */
public final class Bob27Helper {

    private Bob27Helper() {
    }

    /**
     * Books the round at the current double and moves on to the next one, unless the game is
     * over then. Does nothing once the game is over.
     */
    public static void addHits(Bob27 game, int hits) {
        // Without this check, a round could be booked after the bull or after the points dropped
        // below 0.
        if (isGameOver(game)) {
            return;
        }
        TargetEnum target = game.getLastTarget();
        // Each round becomes one row tagged "Bob27", so the rows list is the game's history and
        // undo can pop the last one.
        DartTarget dartTarget = new DartTarget(target, "Bob27", 0L);
        dartTarget.setShotsOnTarget(3);
        dartTarget.setHits(hits);
        game.getTargets().add(dartTarget);

        int value = target.getScoreValue();
        // Hits add hits × value, and a round without hits takes the value off once: at D5 (10), 2
        // hits give +20 and 0 hits give -10.
        game.setPunkte(game.getPunkte() + (hits > 0 ? hits * value : -value));
        game.setHits(game.getHits() + hits);
        game.setShotsOnTarget(game.getShotsOnTarget() + 3);

        // The row is added before this check, so a bull round ends the game and lastTarget stays
        // BULL.
        if (!isGameOver(game)) {
            game.setLastTarget(getNextTarget(target));
        }
    }

    /**
     * D20 is followed by the bull.
     */
    private static TargetEnum getNextTarget(TargetEnum target) {
        if (TargetEnum.D20 == target) {
            return TargetEnum.BULL;
        }
        // Doubles score twice their number, so +2 finds the next double: D5 (10) gives 12, which
        // is D6. D20 needs its own case because no double scores 42.
        return TargetEnum.getDoubleByScoreValue(target.getScoreValue() + 2);
    }

    /**
     * Over once the bull is played, or below 0 points when not in easy mode.
     */
    public static boolean isGameOver(Bob27 game) {
        if (!game.getTargets().isEmpty()
                && TargetEnum.BULL == game.getTargets().get(game.getTargets().size() - 1).getTarget()) {
            return true;
        }
        return !game.isEasyMode() && game.getPunkte() < 0;
    }

    public static Bob27 getBestGame() {
        return new Bob27Dao().getBestGame();
    }

    /**
     * Takes back the last round; its double is played again.
     */
    public static void undo(Bob27 game) {
        undo(game, true);
    }

    /**
     * Takes back the last round. moveTargetBack is false when the round ended the game, since
     * the game then did not move on to the next double.
     */
    public static void undo(Bob27 game, boolean moveTargetBack) {
        if (game.getTargets().isEmpty()) {
            return;
        }
        DartTarget last = game.getTargets().remove(game.getTargets().size() - 1);
        int value = last.getTarget().getScoreValue();
        // The same formula as addHits, subtracted, restores the points exactly: 2 hits at D5 take
        // back 20, and a round without hits gives back 10.
        game.setPunkte(game.getPunkte() - (last.getHits() > 0 ? last.getHits() * value : -value));
        game.setHits(game.getHits() - last.getHits());
        game.setShotsOnTarget(game.getShotsOnTarget() - last.getShotsOnTarget());
        if (moveTargetBack) {
            game.setLastTarget(last.getTarget());
        }
    }
}
