/*
 * Tournament participant record that binds a Spieler to a tournament id, a place in the game plan
 * and a standings entry. A new participant counts as CPU until setCpu(false) runs, and it creates
 * its own TabellenEintrag pointing back at itself.
 */
package at.alvovan.mydarttraining.base.turnier;

import at.alvovan.mydarttraining.base.games.Entity;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;

/**
 * A participant of a tournament. The player behind it is a CpuSpieler for CPU entrants; the human
 * has a plain Spieler, a profile id above 0 and the CPU flag off. The order id is the player's
 * number in the game plan; in career tournaments the seed holds the career player id.
 */
public class TurnierSpieler extends Entity {

    private long turnierId;
    private Spieler spieler;
    private long seed;
    private int seedingPosition;
    private int orderId;
    /**
     * Defaults to true, so a human entrant needs an explicit setCpu(false).
     */
    private boolean cpu = true;
    /**
     * Created in the field initializer and passed this, so every participant starts with its own
     * entry; setTabellenEintrag can replace it with one built for another object.
     */
    private TabellenEintrag tabellenEintrag = new TabellenEintrag(this);

    public long getTurnierId() {
        return turnierId;
    }

    public void setTurnierId(long turnierId) {
        this.turnierId = turnierId;
    }

    public Spieler getSpieler() {
        return spieler;
    }

    public void setSpieler(Spieler spieler) {
        this.spieler = spieler;
    }

    public long getSeed() {
        return seed;
    }

    public void setSeed(long seed) {
        this.seed = seed;
    }

    public int getSeedingPosition() {
        return seedingPosition;
    }

    public void setSeedingPosition(int seedingPosition) {
        this.seedingPosition = seedingPosition;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        // Setting this does not update the order ids held by TurnierSpiel.
        this.orderId = orderId;
    }

    public boolean isCpu() {
        return cpu;
    }

    public void setCpu(boolean cpu) {
        this.cpu = cpu;
    }

    public TabellenEintrag getTabellenEintrag() {
        return tabellenEintrag;
    }

    public void setTabellenEintrag(TabellenEintrag tabellenEintrag) {
        this.tabellenEintrag = tabellenEintrag;
    }
}
