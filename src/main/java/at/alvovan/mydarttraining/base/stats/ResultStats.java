/*
 * Declares only the caption pair, with the same signatures as in IScoringStats.
 */
package at.alvovan.mydarttraining.base.stats;

/**
 * Statistics of one period or game that carry a caption, e.g. the date shown on a chart axis.
 */
public interface ResultStats {

    String getBezeichnung();

    void setBezeichnung(String bezeichnung);
}
