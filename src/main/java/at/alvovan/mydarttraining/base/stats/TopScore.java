/*
 * Pairs a visit score with its count and ranks such pairs by natural order, in the same way as
 * SingleDartTarget.
 */
package at.alvovan.mydarttraining.base.stats;

/**
 * A visit score and how often it was thrown. Sorts the most frequent first, and on equal counts
 * the higher score first.
 */
public class TopScore implements Comparable<TopScore> {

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

    @Override
    public int compareTo(TopScore other) {
        if (anzahl != other.anzahl) {
            return Integer.compare(other.anzahl, anzahl);
        }
        // For example, 180 and 140 thrown 4 times each put 180 first, and a score thrown 5 times
        // would come before both.
        return Integer.compare(other.score, score);
    }
}
