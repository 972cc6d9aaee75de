/*
 * A Shanghai game over the numbers 1 to 7 or 1 to 20, three darts each, whose targets score number
 * times multiplier. It wraps add and undo of AbstractScoringGame to recount shanghais from its
 * targets after each dart. It also overrides getDartsRemaining so that, with endAtShanghai set,
 * the first Shanghai ends the game.
 */
package at.alvovan.mydarttraining.base.games.scoring;

import at.alvovan.mydarttraining.enums.ShanghaiModeEnum;

import java.io.Serializable;

/**
 * Shanghai: three darts each at 1 to 7 or 1 to 20 (by mode) in order, a dart scores number times
 * multiplier. A single, double and triple on one number is a Shanghai; with endAtShanghai the game
 * ends there.
 */
public class Shanghai extends AbstractScoringGame<ShanghaiTarget> implements Serializable {

    static final int DARTS_PER_TARGET = 3;

    private ShanghaiModeEnum mode;
    private boolean endAtShanghai;
    private int shanghais;

    public Shanghai() {
    }

    public Shanghai(ShanghaiModeEnum mode, boolean endAtShanghai) {
        this.mode = mode;
        this.endAtShanghai = endAtShanghai;
        // Any mode other than _1_7 builds 20 targets.
        int last = ShanghaiModeEnum._1_7 == mode ? 7 : 20;
        for (int i = 1; i <= last; i++) {
            addTarget(new ShanghaiTarget(i, DARTS_PER_TARGET));
        }
    }

    @Override
    protected void add(int multiplikator) {
        // Reads the overridden getDartsRemaining, so darts after an ending Shanghai are refused
        // even though targets still have darts left.
        if (getDartsRemaining() <= 0) {
            return;
        }
        super.add(multiplikator);
        updateShanghais();
    }

    @Override
    public void undo() {
        // Undoing the dart that made the Shanghai drops the count back to 0, so getDartsRemaining
        // reopens the game.
        super.undo();
        updateShanghais();
    }

    private void updateShanghais() {
        // Summed anew from the targets, each of which holds 0 or 1.
        shanghais = 0;
        for (ShanghaiTarget target : getTargets().values()) {
            shanghais += target.getShanghais();
        }
    }

    /**
     * No darts remain once a Shanghai is thrown in a game that ends at a Shanghai.
     */
    @Override
    public int getDartsRemaining() {
        if (endAtShanghai && shanghais > 0) {
            return 0;
        }
        return super.getDartsRemaining();
    }

    public int getScorePoints() {
        return getPunkte();
    }

    public void setScorePoints(int scorePoints) {
        setPunkte(scorePoints);
    }

    public int getShanghais() {
        return shanghais;
    }

    public void setShanghais(int shanghais) {
        this.shanghais = shanghais;
    }

    public ShanghaiModeEnum getMode() {
        return mode;
    }

    public void setMode(ShanghaiModeEnum mode) {
        this.mode = mode;
    }
}
