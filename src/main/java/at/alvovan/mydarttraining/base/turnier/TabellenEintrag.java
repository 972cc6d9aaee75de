/*
 * Holds one tournament player's standings row: match results, legs, darts and score totals,
 * per-band counters, split averages, highest checkout value and final placement. Counters start at
 * zero. Some are fed by accumulating add methods and others by overwriting setters, so callers
 * must know which kind each field uses. Points and leg difference are derived when read, and every
 * average is computed by CalcHelper from a score total and its matching dart count. The two
 * comparators read these getters to order rows, and Turnier collects one row per player to build
 * its table.
 */
package at.alvovan.mydarttraining.base.turnier;

import at.alvovan.mydarttraining.base.games.Entity;
import at.alvovan.mydarttraining.helper.CalcHelper;

import java.io.Serializable;
import java.math.BigDecimal;

public class TabellenEintrag extends Entity implements Serializable {

    /**
     * Match tallies, each replaced wholesale through its setter rather than incremented here.
     */
    int spiele = 0;
    int siege = 0;
    int niederlagen = 0;
    int unentschieden = 0;
    int punkte = 0;
    int differenz = 0;


    /**
     * Leg counts; only legsWon has an accumulating method, while legsLost is overwritten.
     */
    int legsWon = 0;
    int legsLost = 0;

    /**
     * Running totals that getAverage turns into an average: all scored points and all darts
     * thrown.
     */
    int darts = 0;
    int scorepunkte = 0;

    /**
     * Counters named by threshold; each is replaced, not incremented, by its setter.
     */
    int plus60 = 0;
    int plus80 = 0;
    int plus100 = 0;
    int plus120 = 0;
    int plus140 = 0;
    int plus160 = 0;
    int plus180 = 0;

    /**
     * Dart and score pairs that feed getBis100Avg and getBis170Avg; each pair must cover the same
     * throws for the ratio to hold.
     */
    int dartsBis100 = 0;
    int dartsBis170 = 0;
    int scoreBis100 = 0;
    int scoreBis170 = 0;

    /**
     * The same pairing, feeding getFirst3Avg and getFirst9Avg.
     */
    int dartsFirst3 = 0;
    int dartsFirst9 = 0;
    int scoreFirst3 = 0;
    int scoreFirst9 = 0;

    /**
     * Highest value seen so far; setHighCo only lets it grow.
     */
    int highCo = 0;

    /**
     * Owner of this row; null after the no-argument constructor until setSpieler is called, and
     * getTabellenEintragString dereferences it.
     */
    TurnierSpieler spieler;

    /**
     * Final placement; 0 means unplaced, Turnier.getResults keeps only rows above 0, and
     * TabellenEintragComparator sorts by it first.
     */
    private int rang;

    private int ranglistenPunkte;

    private int preisgeld;

    private SpielbezeichnungEnum lastRound;

    public TabellenEintrag() {
    }

    public TabellenEintrag(TurnierSpieler spieler) {
        this.spieler = spieler;
    }

    public int getDarts() {
        return darts;
    }

    /**
     * Adds to the running total rather than replacing it, so pass only the darts of the newly
     * counted throws.
     */
    public void addDarts(int darts) {
        this.darts += darts;
    }

    public int getScorepunkte() {
        return scorepunkte;
    }

    public void addScorepunkte(int scorepunkte) {
        this.scorepunkte += scorepunkte;
    }

    public int getLegsWon() {
        return legsWon;
    }

    /**
     * Accumulates, so 3 followed by 2 leaves 5.
     */
    public void addLegsWon(int legsWon) {
        this.legsWon += legsWon;
    }

    public int getLegsLost() {
        return legsLost;
    }

    /**
     * Unlike addLegsWon this replaces the stored count, so the caller passes the running total.
     */
    public void setLegsLost(int legsLost) {
        this.legsLost = legsLost;
    }

    public int getSpiele() {
        return spiele;
    }

    public void setSpiele(int spiele) {
        this.spiele = spiele;
    }

    public int getSiege() {
        return siege;
    }

    public void setSiege(int siege) {
        this.siege = siege;
    }

    public int getNiederlagen() {
        return niederlagen;
    }

    public void setNiederlagen(int niederlagen) {
        this.niederlagen = niederlagen;
    }

    public int getUnentschieden() {
        return unentschieden;
    }

    public void setUnentschieden(int unentschieden) {
        this.unentschieden = unentschieden;
    }

    /**
     * Two points per win and one per draw, so 4 wins and 1 draw give 9.
     */
    public int getPunkte() {
        return siege * 2 + unentschieden;
    }

    public int getDifferenz() {
        return differenz;
    }

    public void setDifferenz(int differenz) {
        this.differenz = differenz;
    }


    /**
     * Example: 12 legs won and 7 lost give 5; the value is negative when more legs were lost than
     * won.
     */
    public int getLegdifferenz(){
        return legsWon-legsLost;
    }

    /**
     * Passes the accumulated score total and dart total to CalcHelper, in that order.
     */
    public BigDecimal getAverage() {
        return CalcHelper.getAverage(getScorepunkte(), getDarts());
    }

    /**
     * Builds a one-line text summary; it needs spieler and that player's inner player set,
     * otherwise it fails with a NullPointerException.
     */
    public String getTabellenEintragString() {
        return "Name: " + spieler.getSpieler().getName() + "  " +
                "Punkte: " + getPunkte() + "  " +
                "Spiele: " + spiele + "  " +
                "Siege: " + siege + "  " +
                "Draws: " + unentschieden + "  " +
                "Niederlagen: " + niederlagen + "  " +
                "Leg +/-: " + getLegdifferenz() + "  " +
                "Scorediff: " + differenz + "  " +
                "Average: " + getAverage();
    }

    public TurnierSpieler getSpieler() {
        return spieler;
    }

    public int getPlus180() {
        return plus180;
    }

    public void setPlus180(int plus180) {
        this.plus180 = plus180;
    }

    public int getPlus160() {
        return plus160;
    }

    public void setPlus160(int plus160) {
        this.plus160 = plus160;
    }

    public int getPlus140() {
        return plus140;
    }

    public void setPlus140(int plus140) {
        this.plus140 = plus140;
    }

    public int getPlus120() {
        return plus120;
    }

    public void setPlus120(int plus120) {
        this.plus120 = plus120;
    }

    public int getPlus100() {
        return plus100;
    }

    public void setPlus100(int plus100) {
        this.plus100 = plus100;
    }

    public int getPlus80() {
        return plus80;
    }

    public void setPlus80(int plus80) {
        this.plus80 = plus80;
    }

    public int getPlus60() {
        return plus60;
    }

    public void setPlus60(int plus60) {
        this.plus60 = plus60;
    }

    public int getDartsBis100() {
        return dartsBis100;
    }

    public void setDartsBis100(int dartsBis100) {
        this.dartsBis100 = dartsBis100;
    }

    public int getDartsBis170() {
        return dartsBis170;
    }

    public void setDartsBis170(int dartsBis170) {
        this.dartsBis170 = dartsBis170;
    }

    public int getScoreBis100() {
        return scoreBis100;
    }

    public void setScoreBis100(int scoreBis100) {
        this.scoreBis100 = scoreBis100;
    }

    public int getScoreBis170() {
        return scoreBis170;
    }

    public void setScoreBis170(int scoreBis170) {
        this.scoreBis170 = scoreBis170;
    }

    public int getDartsFirst3() {
        return dartsFirst3;
    }

    public void setDartsFirst3(int dartsFirst3) {
        this.dartsFirst3 = dartsFirst3;
    }

    public int getDartsFirst9() {
        return dartsFirst9;
    }

    public void setDartsFirst9(int dartsFirst9) {
        this.dartsFirst9 = dartsFirst9;
    }

    public int getScoreFirst3() {
        return scoreFirst3;
    }

    public void setScoreFirst3(int scoreFirst3) {
        this.scoreFirst3 = scoreFirst3;
    }

    public int getScoreFirst9() {
        return scoreFirst9;
    }

    public void setScoreFirst9(int scoreFirst9) {
        this.scoreFirst9 = scoreFirst9;
    }

    public BigDecimal getFirst3Avg() {
        return CalcHelper.getAverage(scoreFirst3, dartsFirst3);
    }

    public BigDecimal getFirst9Avg() {
        return CalcHelper.getAverage(scoreFirst9, dartsFirst9);
    }

    public BigDecimal getBis100Avg() {
        return CalcHelper.getAverage(scoreBis100, dartsBis100);
    }

    public BigDecimal getBis170Avg() {
        return CalcHelper.getAverage(scoreBis170, dartsBis170);
    }

    public int getHighCo() {
        return highCo;
    }

    /**
     * Keeps the maximum: setting 100 and then 80 leaves 100, so this method cannot lower or reset
     * the value.
     */
    public void setHighCo(int highCo) {
        if (highCo > this.highCo) {
            this.highCo = highCo;
        }
    }

    public void setSpieler(TurnierSpieler spieler) {
        this.spieler = spieler;
    }

    public int getRang() {
        return rang;
    }

    public void setRang(int rang) {
        this.rang = rang;
    }

    public int getRanglistenPunkte() {
        return ranglistenPunkte;
    }

    public void setRanglistenPunkte(int ranglistenPunkte) {
        this.ranglistenPunkte = ranglistenPunkte;
    }

    public int getPreisgeld() {
        return preisgeld;
    }

    public void setPreisgeld(int preisgeld) {
        this.preisgeld = preisgeld;
    }

    public SpielbezeichnungEnum getLastRound() {
        return lastRound;
    }

    public void setLastRound(SpielbezeichnungEnum lastRound) {
        this.lastRound = lastRound;
    }
}
