/*
 * Mutable holder with plain getters and setters, plus an ordering on the darts count alone.
 */
package at.alvovan.mydarttraining.views.classes;

/**
 * One round of the X01 whiteboard: the darts thrown up to this round and the score each of the
 * two players threw in it (null while a player has not thrown it). Rows sort by darts.
 */
public class ScoreRow implements Comparable<ScoreRow> {

    private int darts;
    private Integer score1;
    private Integer score2;

    public int getDarts() {
        return darts;
    }

    public void setDarts(int darts) {
        this.darts = darts;
    }

    public Integer getScore1() {
        return score1;
    }

    public void setScore1(Integer score1) {
        this.score1 = score1;
    }

    public Integer getScore2() {
        return score2;
    }

    public void setScore2(Integer score2) {
        this.score2 = score2;
    }

    @Override
    public int compareTo(ScoreRow other) {
        // Integer.compare avoids the overflow that subtracting could hit. Rows with the same darts
        // compare equal whatever their scores, so a sorted set would keep only one of them.
        return Integer.compare(darts, other.darts);
    }
}
