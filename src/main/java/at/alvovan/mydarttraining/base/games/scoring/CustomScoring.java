package at.alvovan.mydarttraining.base.games.scoring;

import java.io.Serializable;

/**
 * A scoring game on targets the player put together, saved under a name.
 */
public class CustomScoring extends AbstractScoringGame<CustomScoringTarget> implements Serializable {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
