/*
 * A scoring game whose targets take darts in rotation instead of being filled one after the other:
 * it overrides getCurrentKey so that the count of darts already thrown picks the target.
 */
package at.alvovan.mydarttraining.base.games.scoring;

import java.io.Serializable;

/**
 * A scoring game on targets the player put together, saved under a name: one target per dart of a
 * visit, each thrown at once per round.
 */
public class CustomScoring extends AbstractScoringGame<CustomScoringTarget> implements Serializable {

    private String name;

    public CustomScoring() {
    }

    /**
     * @param dartTargets the number of dart 1, 2, 3 of each visit (25 for the bull)
     */
    public CustomScoring(String name, int rounds, int... dartTargets) {
        this.name = name;
        for (int i = 0; i < dartTargets.length; i++) {
            // dartNr is one-based while the map key is zero-based, so dart 1 sits under key 0.
            addTarget(new CustomScoringTarget(dartTargets[i], rounds, i + 1));
        }
    }

    /**
     * The dart of the visit picks the target: dart 1 goes to the first, dart 2 to the second.
     */
    @Override
    protected Integer getCurrentKey() {
        // With targets 20, 19, 18 and 4 darts thrown, 4 % 3 = 1 picks key 1, the 19.
        return getDartsRemaining() == 0 ? null : getAnzahlWuerfe() % getTargets().size();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
