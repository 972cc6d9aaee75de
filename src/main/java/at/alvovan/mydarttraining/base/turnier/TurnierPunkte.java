package at.alvovan.mydarttraining.base.turnier;

import java.io.Serializable;

/**
 * Points entry of a tournament; Turnier only keeps a list of them.
 */
public class TurnierPunkte implements Serializable {
}
