/*
 * Mutable record of one tournament game that carries both its plan data and its outcome. Players
 * and winner are kept twice, as TurnierSpieler objects and as order ids, and the setters change
 * one side only, so callers keep each pair in step. Status starts OFFEN and both averages start at
 * BigDecimal.ZERO; every other field starts at Java's default of 0, false or null until a setter
 * runs. The player 1 and player 2 statistics form two mirrored blocks of plain ints. compareTo
 * orders games by orderId alone, so sorting a list gives the order of play.
 */
package at.alvovan.mydarttraining.base.turnier;

import at.alvovan.mydarttraining.base.games.Entity;

import java.math.BigDecimal;

/**
 * One game of a tournament: its place in the plan (order id, round, label), both players, the
 * winner, the result and the scoring statistics of both sides. A new game is open. Games sort by
 * order id, which is the order of play.
 */
public class TurnierSpiel extends Entity implements Comparable<TurnierSpiel> {

    /**
     * Tournament link as a plain id; nothing here checks that it matches the players' own
     * turnierId.
     */
    private long turnierId;
    private SpielbezeichnungEnum spielBezeichnung;
    /**
     * Sort key used by compareTo; two games with the same order id compare as equal.
     */
    private int orderId;
    /**
     * Set independently of runde and spielBezeichnung; no setter here keeps the three consistent.
     */
    private boolean koRunde;
    private int runde;
    /**
     * Null for a new game until setGruppe runs; no method here reads it.
     */
    private GruppenEnum gruppe;
    /**
     * Null until set; spieler1OrderId is a separate field and may be set without this object.
     */
    private TurnierSpieler spieler1;
    private TurnierSpieler spieler2;
    /**
     * Null until a winner is set; it is not derived from the scores, so it stays null even when a
     * score is filled in.
     */
    private TurnierSpieler sieger;
    /**
     * Int twins of the player objects; 0 is the default before any setter runs.
     */
    private int spieler1OrderId;
    private int spieler2OrderId;
    private int siegerOrderId;
    /**
     * A new game is OFFEN without any setter call; setStatus accepts any value, including null,
     * with no transition check.
     */
    private SpielStatus status = SpielStatus.OFFEN;
    /**
     * Stored as given; nothing here computes it from spieler1Score and spieler2Score.
     */
    private int differenz;
    /**
     * Null until set, and setTyp takes null as well, which is what Spieltyp.getTypForStartScore
     * gives for an unknown start score.
     */
    private Spieltyp typ;
    /**
     * Both best-of counts are stored side by side and neither is derived from the other or checked
     * against the scores.
     */
    private int bestOfLegs;
    private int bestOfSets;
    /**
     * Plain counters with no upper bound tied to bestOfLegs or bestOfSets.
     */
    private int spieler1Score;
    private int spieler2Score;
    /**
     * Kept apart from differenz; no method here relates the three values.
     */
    private int spieler1Diff;
    private int spieler2Diff;
    /**
     * Start at ZERO so a new game never returns null averages; a setter call with null replaces
     * that default.
     */
    private BigDecimal spieler1Avg = BigDecimal.ZERO;
    private BigDecimal spieler2Avg = BigDecimal.ZERO;
    /**
     * Player 1 statistics block: each field is an independent int starting at 0, with no totals or
     * ratios computed here.
     */
    private int player1Darts;
    private int player1Scorepunkte;
    private int player1Plus60;
    private int player1Plus80;
    private int player1Plus100;
    private int player1Plus120;
    private int player1Plus140;
    private int player1Plus160;
    private int player1Plus180;
    private int player1DartsBis170;
    private int player1DartsBis100;
    private int player1ScoreBis170;
    private int player1ScoreBis100;
    private int player1HighCO;
    private int player1ScoreFirst9;
    private int player1ScoreFirst3;
    private int player1DartsFirst9;
    private int player1DartsFirst3;
    /**
     * Player 2 block, field for field the mirror of the player 1 block above; a new statistic
     * needs a field, getter and setter on both sides.
     */
    private int player2Darts;
    private int player2Scorepunkte;
    private int player2Plus60;
    private int player2Plus80;
    private int player2Plus100;
    private int player2Plus120;
    private int player2Plus140;
    private int player2Plus160;
    private int player2Plus180;
    private int player2DartsBis170;
    private int player2DartsBis100;
    private int player2ScoreBis170;
    private int player2ScoreBis100;
    private int player2HighCO;
    private int player2ScoreFirst9;
    private int player2ScoreFirst3;
    private int player2DartsFirst9;
    private int player2DartsFirst3;

    public long getTurnierId() {
        return turnierId;
    }

    public void setTurnierId(long turnierId) {
        this.turnierId = turnierId;
    }

    public SpielbezeichnungEnum getSpielBezeichnung() {
        return spielBezeichnung;
    }

    public void setSpielBezeichnung(SpielbezeichnungEnum spielBezeichnung) {
        this.spielBezeichnung = spielBezeichnung;
    }

    public int getOrderId() {
        return orderId;
    }

    /**
     * Changes the game's place in compareTo order; a list sorted before the change must be sorted
     * again.
     */
    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public boolean isKoRunde() {
        return koRunde;
    }

    /**
     * Does not change runde or spielBezeichnung to match.
     */
    public void setKoRunde(boolean koRunde) {
        this.koRunde = koRunde;
    }

    public int getRunde() {
        return runde;
    }

    /**
     * Any int is taken; nothing checks it against koRunde or the round of other games.
     */
    public void setRunde(int runde) {
        this.runde = runde;
    }

    public GruppenEnum getGruppe() {
        return gruppe;
    }

    public void setGruppe(GruppenEnum gruppe) {
        this.gruppe = gruppe;
    }

    public TurnierSpieler getSpieler1() {
        return spieler1;
    }

    /**
     * Replaces only the object; spieler1OrderId keeps its old value until setSpieler1OrderId is
     * called.
     */
    public void setSpieler1(TurnierSpieler spieler1) {
        this.spieler1 = spieler1;
    }

    public TurnierSpieler getSpieler2() {
        return spieler2;
    }

    /**
     * Same rule as setSpieler1: spieler2OrderId is not touched.
     */
    public void setSpieler2(TurnierSpieler spieler2) {
        this.spieler2 = spieler2;
    }

    public TurnierSpieler getSieger() {
        return sieger;
    }

    /**
     * Does not check that the winner is spieler1 or spieler2, and leaves siegerOrderId unchanged.
     */
    public void setSieger(TurnierSpieler sieger) {
        this.sieger = sieger;
    }

    public int getSpieler1OrderId() {
        return spieler1OrderId;
    }

    /**
     * Changes only the id; the spieler1 object stays as it was.
     */
    public void setSpieler1OrderId(int spieler1OrderId) {
        this.spieler1OrderId = spieler1OrderId;
    }

    public int getSpieler2OrderId() {
        return spieler2OrderId;
    }

    public void setSpieler2OrderId(int spieler2OrderId) {
        this.spieler2OrderId = spieler2OrderId;
    }

    public int getSiegerOrderId() {
        return siegerOrderId;
    }

    /**
     * Set separately from sieger, so the two can differ until both setters have run.
     */
    public void setSiegerOrderId(int siegerOrderId) {
        this.siegerOrderId = siegerOrderId;
    }

    public SpielStatus getStatus() {
        return status;
    }

    public void setStatus(SpielStatus status) {
        this.status = status;
    }

    public int getDifferenz() {
        return differenz;
    }

    public void setDifferenz(int differenz) {
        this.differenz = differenz;
    }

    public Spieltyp getTyp() {
        return typ;
    }

    /**
     * Does not change bestOfLegs or bestOfSets to match the type.
     */
    public void setTyp(Spieltyp typ) {
        this.typ = typ;
    }

    public int getBestOfLegs() {
        return bestOfLegs;
    }

    /**
     * Takes any int, including 0, with no link to bestOfSets.
     */
    public void setBestOfLegs(int bestOfLegs) {
        this.bestOfLegs = bestOfLegs;
    }

    public int getBestOfSets() {
        return bestOfSets;
    }

    /**
     * Zero is stored like any other count; nothing here treats it as a special case.
     */
    public void setBestOfSets(int bestOfSets) {
        this.bestOfSets = bestOfSets;
    }

    public int getSpieler1Score() {
        return spieler1Score;
    }

    /**
     * Stored as given; status and sieger are not updated from it.
     */
    public void setSpieler1Score(int spieler1Score) {
        this.spieler1Score = spieler1Score;
    }

    public int getSpieler2Score() {
        return spieler2Score;
    }

    public void setSpieler2Score(int spieler2Score) {
        this.spieler2Score = spieler2Score;
    }

    public int getSpieler1Diff() {
        return spieler1Diff;
    }

    public void setSpieler1Diff(int spieler1Diff) {
        this.spieler1Diff = spieler1Diff;
    }

    public int getSpieler2Diff() {
        return spieler2Diff;
    }

    public void setSpieler2Diff(int spieler2Diff) {
        this.spieler2Diff = spieler2Diff;
    }

    public BigDecimal getSpieler1Avg() {
        return spieler1Avg;
    }

    /**
     * Passing null replaces the ZERO default, after which getSpieler1Avg returns null.
     */
    public void setSpieler1Avg(BigDecimal spieler1Avg) {
        this.spieler1Avg = spieler1Avg;
    }

    public BigDecimal getSpieler2Avg() {
        return spieler2Avg;
    }

    /**
     * Same as setSpieler1Avg for the second player.
     */
    public void setSpieler2Avg(BigDecimal spieler2Avg) {
        this.spieler2Avg = spieler2Avg;
    }

    public int getPlayer1Darts() {
        return player1Darts;
    }

    /**
     * Like every statistic setter here, it overwrites rather than adds, so accumulating totals is
     * up to the caller.
     */
    public void setPlayer1Darts(int player1Darts) {
        this.player1Darts = player1Darts;
    }

    public int getPlayer1Scorepunkte() {
        return player1Scorepunkte;
    }

    public void setPlayer1Scorepunkte(int player1Scorepunkte) {
        this.player1Scorepunkte = player1Scorepunkte;
    }

    public int getPlayer1Plus60() {
        return player1Plus60;
    }

    public void setPlayer1Plus60(int player1Plus60) {
        this.player1Plus60 = player1Plus60;
    }

    public int getPlayer1Plus80() {
        return player1Plus80;
    }

    public void setPlayer1Plus80(int player1Plus80) {
        this.player1Plus80 = player1Plus80;
    }

    public int getPlayer1Plus100() {
        return player1Plus100;
    }

    public void setPlayer1Plus100(int player1Plus100) {
        this.player1Plus100 = player1Plus100;
    }

    public int getPlayer1Plus120() {
        return player1Plus120;
    }

    public void setPlayer1Plus120(int player1Plus120) {
        this.player1Plus120 = player1Plus120;
    }

    public int getPlayer1Plus140() {
        return player1Plus140;
    }

    public void setPlayer1Plus140(int player1Plus140) {
        this.player1Plus140 = player1Plus140;
    }

    public int getPlayer1Plus160() {
        return player1Plus160;
    }

    public void setPlayer1Plus160(int player1Plus160) {
        this.player1Plus160 = player1Plus160;
    }

    public int getPlayer1Plus180() {
        return player1Plus180;
    }

    public void setPlayer1Plus180(int player1Plus180) {
        this.player1Plus180 = player1Plus180;
    }

    public int getPlayer1DartsBis170() {
        return player1DartsBis170;
    }

    public void setPlayer1DartsBis170(int player1DartsBis170) {
        this.player1DartsBis170 = player1DartsBis170;
    }

    public int getPlayer1DartsBis100() {
        return player1DartsBis100;
    }

    public void setPlayer1DartsBis100(int player1DartsBis100) {
        this.player1DartsBis100 = player1DartsBis100;
    }

    public int getPlayer1ScoreBis170() {
        return player1ScoreBis170;
    }

    public void setPlayer1ScoreBis170(int player1ScoreBis170) {
        this.player1ScoreBis170 = player1ScoreBis170;
    }

    public int getPlayer1ScoreBis100() {
        return player1ScoreBis100;
    }

    public void setPlayer1ScoreBis100(int player1ScoreBis100) {
        this.player1ScoreBis100 = player1ScoreBis100;
    }

    public int getPlayer1HighCO() {
        return player1HighCO;
    }

    /**
     * Overwritten as given; no comparison keeps the higher value.
     */
    public void setPlayer1HighCO(int player1HighCO) {
        this.player1HighCO = player1HighCO;
    }

    /**
     * Independent of player1DartsFirst9; no check ties score and dart count.
     */
    public int getPlayer1ScoreFirst9() {
        return player1ScoreFirst9;
    }

    public void setPlayer1ScoreFirst9(int player1ScoreFirst9) {
        this.player1ScoreFirst9 = player1ScoreFirst9;
    }

    public int getPlayer1ScoreFirst3() {
        return player1ScoreFirst3;
    }

    public void setPlayer1ScoreFirst3(int player1ScoreFirst3) {
        this.player1ScoreFirst3 = player1ScoreFirst3;
    }

    public int getPlayer1DartsFirst9() {
        return player1DartsFirst9;
    }

    public void setPlayer1DartsFirst9(int player1DartsFirst9) {
        this.player1DartsFirst9 = player1DartsFirst9;
    }

    public int getPlayer1DartsFirst3() {
        return player1DartsFirst3;
    }

    public void setPlayer1DartsFirst3(int player1DartsFirst3) {
        this.player1DartsFirst3 = player1DartsFirst3;
    }

    /**
     * From here the player 2 accessors repeat the player 1 ones; changing one side's behaviour
     * means changing both.
     */
    public int getPlayer2Darts() {
        return player2Darts;
    }

    public void setPlayer2Darts(int player2Darts) {
        this.player2Darts = player2Darts;
    }

    public int getPlayer2Scorepunkte() {
        return player2Scorepunkte;
    }

    public void setPlayer2Scorepunkte(int player2Scorepunkte) {
        this.player2Scorepunkte = player2Scorepunkte;
    }

    public int getPlayer2Plus60() {
        return player2Plus60;
    }

    public void setPlayer2Plus60(int player2Plus60) {
        this.player2Plus60 = player2Plus60;
    }

    public int getPlayer2Plus80() {
        return player2Plus80;
    }

    public void setPlayer2Plus80(int player2Plus80) {
        this.player2Plus80 = player2Plus80;
    }

    public int getPlayer2Plus100() {
        return player2Plus100;
    }

    public void setPlayer2Plus100(int player2Plus100) {
        this.player2Plus100 = player2Plus100;
    }

    public int getPlayer2Plus120() {
        return player2Plus120;
    }

    public void setPlayer2Plus120(int player2Plus120) {
        this.player2Plus120 = player2Plus120;
    }

    public int getPlayer2Plus140() {
        return player2Plus140;
    }

    public void setPlayer2Plus140(int player2Plus140) {
        this.player2Plus140 = player2Plus140;
    }

    public int getPlayer2Plus160() {
        return player2Plus160;
    }

    public void setPlayer2Plus160(int player2Plus160) {
        this.player2Plus160 = player2Plus160;
    }

    public int getPlayer2Plus180() {
        return player2Plus180;
    }

    public void setPlayer2Plus180(int player2Plus180) {
        this.player2Plus180 = player2Plus180;
    }

    public int getPlayer2DartsBis170() {
        return player2DartsBis170;
    }

    public void setPlayer2DartsBis170(int player2DartsBis170) {
        this.player2DartsBis170 = player2DartsBis170;
    }

    public int getPlayer2DartsBis100() {
        return player2DartsBis100;
    }

    public void setPlayer2DartsBis100(int player2DartsBis100) {
        this.player2DartsBis100 = player2DartsBis100;
    }

    public int getPlayer2ScoreBis170() {
        return player2ScoreBis170;
    }

    public void setPlayer2ScoreBis170(int player2ScoreBis170) {
        this.player2ScoreBis170 = player2ScoreBis170;
    }

    public int getPlayer2ScoreBis100() {
        return player2ScoreBis100;
    }

    public void setPlayer2ScoreBis100(int player2ScoreBis100) {
        this.player2ScoreBis100 = player2ScoreBis100;
    }

    public int getPlayer2HighCO() {
        return player2HighCO;
    }

    public void setPlayer2HighCO(int player2HighCO) {
        this.player2HighCO = player2HighCO;
    }

    public int getPlayer2ScoreFirst9() {
        return player2ScoreFirst9;
    }

    public void setPlayer2ScoreFirst9(int player2ScoreFirst9) {
        this.player2ScoreFirst9 = player2ScoreFirst9;
    }

    public int getPlayer2ScoreFirst3() {
        return player2ScoreFirst3;
    }

    public void setPlayer2ScoreFirst3(int player2ScoreFirst3) {
        this.player2ScoreFirst3 = player2ScoreFirst3;
    }

    public int getPlayer2DartsFirst9() {
        return player2DartsFirst9;
    }

    public void setPlayer2DartsFirst9(int player2DartsFirst9) {
        this.player2DartsFirst9 = player2DartsFirst9;
    }

    public int getPlayer2DartsFirst3() {
        return player2DartsFirst3;
    }

    public void setPlayer2DartsFirst3(int player2DartsFirst3) {
        this.player2DartsFirst3 = player2DartsFirst3;
    }

    @Override
    public int compareTo(TurnierSpiel spiel) {
        // Integer.compare avoids the overflow of subtracting ids; for order ids 3 and 7 the result
        // is negative, so game 3 sorts first. Equal ids give 0 whatever else differs.
        return Integer.compare(orderId, spiel.orderId);
    }
}
