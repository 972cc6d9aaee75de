/*
 * Wraps an ArrayList: addPlayTimeStats appends in call order and keeps duplicates, and the getter
 * returns the same live list.
 */
package at.alvovan.mydarttraining.base.stats;

import java.util.ArrayList;
import java.util.List;

/**
 * Play time entries as the DAO reads them, one per day and game type.
 */
public class PlayTimeStatsList {

    private List<PlayTimeStats> playTimeStats = new ArrayList<>();

    public List<PlayTimeStats> getPlayTimeStats() {
        return playTimeStats;
    }

    public void addPlayTimeStats(PlayTimeStats stats) {
        playTimeStats.add(stats);
    }
}
