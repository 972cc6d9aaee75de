package at.alvovan.mydarttraining.base.games;

import at.alvovan.mydarttraining.base.games.scoring.AbstractScoringGame;
import at.alvovan.mydarttraining.base.games.scoring.PriestleysTriplesTarget;

import java.io.Serializable;

/**
 * Priestley's Triples, kept like the other scoring games: totals of the game and one row per
 * target.
 */
public class PriestleysTriples extends AbstractScoringGame<PriestleysTriplesTarget> implements Serializable {
}
