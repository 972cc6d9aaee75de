/*
 * Plain holder for one X01 game's summary (start score, total score, darts thrown, darts at a
 * double, time and day), set field by field after a query.
 */
package at.alvovan.mydarttraining.dao;

import java.util.Calendar;

/**
 * Summary row of one X01 training game as XGameDao reads it for lists and daily totals.
 */
public class XGameWrapper {

    private int id;
    private int startScore;
    private int gesamtScore;
    private int darts;
    private int dartsOnDouble;
    private int time;
    /**
     * The Calendar is kept as passed, not copied, so a caller that changes it afterwards also
     * changes this row's date.
     */
    private Calendar datum;

    public void setId(int id) {
        this.id = id;
    }

    public void setStartScore(int startScore) {
        this.startScore = startScore;
    }

    public int getGesamtScore() {
        return gesamtScore;
    }

    public void setGesamtScore(int gesamtScore) {
        this.gesamtScore = gesamtScore;
    }

    public int getDarts() {
        return darts;
    }

    public void setDarts(int darts) {
        this.darts = darts;
    }

    public void setDartsOnDouble(int dartsOnDouble) {
        this.dartsOnDouble = dartsOnDouble;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setDatum(Calendar datum) {
        this.datum = datum;
    }
}
