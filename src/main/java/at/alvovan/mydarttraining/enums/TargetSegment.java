/*
 * Names the board part a target game uses and, for the statistics, the one target row per game
 * that holds that game's figures.
 */
package at.alvovan.mydarttraining.enums;

/**
 * Part of the board a target game is played on. Stored by name (segment columns and preferences),
 * so toString must stay the constant name.
 */
public enum TargetSegment {
    /**
     * The three single segments and Board all use S1, so their statistics read the S1 row; Double
     * reads D1 and Triple reads T1.
     */
    Single("S1"),
    Single_Big("S1"),
    Single_Small("S1"),
    Double("D1"),
    Triple("T1"),
    Board("S1");

    private final String statsGroupTarget;

    TargetSegment(String statsGroupTarget) {
        this.statsGroupTarget = statsGroupTarget;
    }

    /**
     * Name of the target that every game on this segment has one row for; the statistics count a
     * game's figures on that row only, so each game is counted once.
     */
    public String getStatsGroupTarget() {
        return statsGroupTarget;
    }
}
