/*
 * Contract for one target: the add methods record a dart by its multiplier, getDartsRemaining and
 * getWuerfe report its state, and undo reverses the newest dart.
 */
package at.alvovan.mydarttraining.base.games.scoring;

import java.util.List;

/**
 * Something thrown at one number with single, double, triple or miss per dart.
 */
public interface IScoring {

    /**
     * The number thrown at, 25 for the bull in the games that use it.
     */
    int getTarget();

    void addSingle();

    void addDouble();

    void addTriple();

    void addMiss();

    int getDartsRemaining();

    /**
     * Takes back the last dart.
     *
     * @return its multiplier, or -1 when no dart was left to take back
     */
    int undo();

    /**
     * The darts thrown so far in order, each as its multiplier: 0 miss, 1 single, 2 double,
     * 3 triple.
     */
    List<Integer> getWuerfe();
}
