/*
 * Sets up a Priestley's Triples game on the shared AbstractScoringGame model, adding the eleven
 * targets only when asked; the no-argument constructor and the false case leave the target list to
 * be filled elsewhere.
 */
package at.alvovan.mydarttraining.base.games;

import at.alvovan.mydarttraining.base.games.scoring.AbstractScoringGame;
import at.alvovan.mydarttraining.base.games.scoring.PriestleysTriplesTarget;

import java.io.Serializable;

/**
 * Priestley's Triples, kept like the other scoring games: totals of the game and one row per
 * target. A new game has one visit of three darts at each of 10 to 20 in order; target 10 is the
 * row the statistics count each game on.
 */
public class PriestleysTriples extends AbstractScoringGame<PriestleysTriplesTarget> implements Serializable {

    public PriestleysTriples() {
    }

    /**
     * @param createTargets true builds the targets of a new game; a game read from the database
     *                      gets its stored ones
     */
    public PriestleysTriples(boolean createTargets) {
        if (createTargets) {
            // The range 10 to 20 inclusive gives eleven targets, each built with 3 as its dart
            // count.
            for (int i = 10; i <= 20; i++) {
                addTarget(new PriestleysTriplesTarget(i, 3));
            }
        }
    }
}
