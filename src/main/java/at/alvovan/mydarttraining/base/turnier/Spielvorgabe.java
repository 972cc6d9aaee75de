/*
 * Plain value holder for one planned game; all fields are set once through the constructors and
 * have no getters or setters.
 */
package at.alvovan.mydarttraining.base.turnier;

/**
 * Default of one game in a game plan: the order ids of both players (0 for a slot filled later),
 * the game's order id, round number, round kind, knockout flag and label.
 */
public class Spielvorgabe {

    /**
     * Package-private and never reassigned here, so only code in this package reads or changes
     * them.
     */
    int spieler1;
    int spieler2;
    int orderId;
    int runde;
    RundenArtEnum rundenArt;
    boolean koRunde;
    SpielbezeichnungEnum spielBezeichnung;

    public Spielvorgabe(int spieler1, int spieler2, int orderId, int runde, RundenArtEnum rundenArt) {
        // Delegates with koRunde false and no label, for games outside the knockout.
        this(spieler1, spieler2, orderId, runde, rundenArt, false, null);
    }

    public Spielvorgabe(int spieler1, int spieler2, int orderId, int runde, RundenArtEnum rundenArt,
                        boolean koRunde, SpielbezeichnungEnum spielBezeichnung) {
        this.spieler1 = spieler1;
        this.spieler2 = spieler2;
        this.orderId = orderId;
        this.runde = runde;
        this.rundenArt = rundenArt;
        this.koRunde = koRunde;
        this.spielBezeichnung = spielBezeichnung;
    }
}
