/*
 * Flat value holder for the JDC challenge, filled and read only through setters and getters. Each
 * measure comes as a pair: the sum over all games and the matching Best field. This holds for
 * overall points, the hits and points of part 1 and part 3, the two Shanghai values, bull hits,
 * double hits and double attempts. The pairs are independent fields: no code here keeps a total at
 * or above its Best value or ties hits to attempts, so those relations hold only as far as the
 * caller sets them.
 */
package at.alvovan.mydarttraining.base.stats;

/**
 * JDC challenge totals over all games, and the values of the best game (the ...Best fields).
 */
public class JdcChallengeStats {

    /**
     * Number of games the totals below are summed over; it starts at 0 like every field here.
     */
    private int games;
    private int punkte;
    /**
     * A single-game value, not a running total; assigning it never changes punkte.
     */
    private int punkteBest;
    /**
     * Part 1 and part 3 each keep hits and points in separate fields, so a part's points cannot be
     * read from its hits.
     */
    private int hitsPart1;
    private int hitsPart1Best;
    private int hitsPart3;
    private int hitsPart3Best;
    private int punktePart1;
    private int punktePart1Best;
    private int punktePart3;
    private int punktePart3Best;
    /**
     * The Best suffix sits before the digit here (shanghaiBest1), unlike hitsPart1Best, so a
     * search for one naming pattern misses the other.
     */
    private int shanghai1;
    private int shanghaiBest1;
    private int shanghai3;
    private int shanghaiBest3;
    private int bullHits;
    private int bullHitsBest;
    /**
     * Hits and attempts are stored separately, and setting one leaves the other unchanged.
     */
    private int doubleHits;
    private int doubleHitsBest;
    private int doubleAttemps;
    private int doubleAttempsBest;
    /**
     * Accumulated play time as a long; the class stores whatever unit the caller uses.
     */
    private long time;

    public int getGames() {
        return games;
    }

    public void setGames(int games) {
        this.games = games;
    }

    public int getPunkte() {
        return punkte;
    }

    public void setPunkte(int punkte) {
        this.punkte = punkte;
    }

    public int getPunkteBest() {
        return punkteBest;
    }

    public void setPunkteBest(int punkteBest) {
        this.punkteBest = punkteBest;
    }

    public int getHitsPart1() {
        return hitsPart1;
    }

    public void setHitsPart1(int hitsPart1) {
        this.hitsPart1 = hitsPart1;
    }

    public int getHitsPart1Best() {
        return hitsPart1Best;
    }

    public void setHitsPart1Best(int hitsPart1Best) {
        this.hitsPart1Best = hitsPart1Best;
    }

    public int getHitsPart3() {
        return hitsPart3;
    }

    public void setHitsPart3(int hitsPart3) {
        this.hitsPart3 = hitsPart3;
    }

    public int getHitsPart3Best() {
        return hitsPart3Best;
    }

    public void setHitsPart3Best(int hitsPart3Best) {
        this.hitsPart3Best = hitsPart3Best;
    }

    public int getPunktePart1() {
        return punktePart1;
    }

    public void setPunktePart1(int punktePart1) {
        this.punktePart1 = punktePart1;
    }

    public int getPunktePart1Best() {
        return punktePart1Best;
    }

    public void setPunktePart1Best(int punktePart1Best) {
        this.punktePart1Best = punktePart1Best;
    }

    public int getPunktePart3() {
        return punktePart3;
    }

    public void setPunktePart3(int punktePart3) {
        this.punktePart3 = punktePart3;
    }

    public int getPunktePart3Best() {
        return punktePart3Best;
    }

    public void setPunktePart3Best(int punktePart3Best) {
        this.punktePart3Best = punktePart3Best;
    }

    public int getShanghai1() {
        return shanghai1;
    }

    public void setShanghai1(int shanghai1) {
        this.shanghai1 = shanghai1;
    }

    public int getShanghaiBest1() {
        return shanghaiBest1;
    }

    public void setShanghaiBest1(int shanghaiBest1) {
        this.shanghaiBest1 = shanghaiBest1;
    }

    public int getShanghai3() {
        return shanghai3;
    }

    public void setShanghai3(int shanghai3) {
        this.shanghai3 = shanghai3;
    }

    public int getShanghaiBest3() {
        return shanghaiBest3;
    }

    public void setShanghaiBest3(int shanghaiBest3) {
        this.shanghaiBest3 = shanghaiBest3;
    }

    public int getBullHits() {
        return bullHits;
    }

    public void setBullHits(int bullHits) {
        this.bullHits = bullHits;
    }

    public int getBullHitsBest() {
        return bullHitsBest;
    }

    public void setBullHitsBest(int bullHitsBest) {
        this.bullHitsBest = bullHitsBest;
    }

    public int getDoubleHits() {
        return doubleHits;
    }

    public void setDoubleHits(int doubleHits) {
        this.doubleHits = doubleHits;
    }

    public int getDoubleHitsBest() {
        return doubleHitsBest;
    }

    public void setDoubleHitsBest(int doubleHitsBest) {
        this.doubleHitsBest = doubleHitsBest;
    }

    public int getDoubleAttemps() {
        return doubleAttemps;
    }

    public void setDoubleAttemps(int doubleAttemps) {
        this.doubleAttemps = doubleAttemps;
    }

    public int getDoubleAttempsBest() {
        return doubleAttempsBest;
    }

    public void setDoubleAttempsBest(int doubleAttempsBest) {
        this.doubleAttempsBest = doubleAttempsBest;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
