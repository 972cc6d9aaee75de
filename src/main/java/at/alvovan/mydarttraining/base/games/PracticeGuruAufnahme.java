package at.alvovan.mydarttraining.base.games;

import java.io.Serializable;

/**
 * A scoring visit of a Practice Guru 57 game.
 */
public class PracticeGuruAufnahme extends Aufnahme implements Serializable {
}
