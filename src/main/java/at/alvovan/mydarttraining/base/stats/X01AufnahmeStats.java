/*
 * Plain mutable pair of a visit score and its count, with no ordering of its own;
 * X01AufnahmeStatsList holds such pairs by score.
 */
package at.alvovan.mydarttraining.base.stats;

/**
 * How often a visit score was thrown.
 */
public class X01AufnahmeStats {

    private int score;
    private int anzahl;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getAnzahl() {
        return anzahl;
    }

    public void setAnzahl(int anzahl) {
        this.anzahl = anzahl;
    }
}
