/*
 * Lets callers read scoring totals without knowing the concrete game class; apart from the
 * caption, every value is read-only through this interface, so writers need the implementing
 * class, such as CustomScoringStats.
 */
package at.alvovan.mydarttraining.base.stats;

import java.util.Map;

/**
 * Totals of scoring games over several targets (cricket, RTW and custom scoring): the games, their
 * points and darts by multiplier, and one ScoringStats per target.
 */
public interface IScoringStats {

    String getBezeichnung();

    void setBezeichnung(String bezeichnung);

    int getGamesScoring();

    int getPunkte();

    int getMaxPunkte();

    int getSingles();

    int getDoubles();

    int getTriples();

    int getMisses();

    Map<Integer, ScoringStats> getScoringStats();
}
