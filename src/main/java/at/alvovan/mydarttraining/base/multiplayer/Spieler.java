/*
 * Holds a player's name and checkout mode on top of the id from Entity. equals, hashCode and
 * compareTo all read only that id, so the three agree.
 */
package at.alvovan.mydarttraining.base.multiplayer;

import at.alvovan.mydarttraining.base.games.Entity;
import at.alvovan.mydarttraining.enums.CheckoutModusEnum;

import java.io.Serializable;

/**
 * A player as stored in the Spieler table. Players are told apart by id: the helpers count set
 * and leg wins in tree maps keyed by Spieler, and a winner loaded from the database is a new
 * object for the same id.
 */
public class Spieler extends Entity implements Comparable<Spieler>, Serializable {

    private String name;
    private CheckoutModusEnum checkoutModus;

    public Spieler() {
    }

    public Spieler(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public CheckoutModusEnum getCheckoutModus() {
        return checkoutModus;
    }

    public void setCheckoutModus(CheckoutModusEnum checkoutModus) {
        this.checkoutModus = checkoutModus;
    }

    @Override
    public int compareTo(Spieler another) {
        // Uses Integer.compare rather than subtraction, so ids of opposite sign cannot overflow
        // the result.
        return Integer.compare(getId(), another.getId());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Spieler)) {
            return false;
        }
        return getId() == ((Spieler) o).getId();
    }

    @Override
    public int hashCode() {
        // Returns the id itself, so equal players, which share an id, always share a hash.
        return getId();
    }

    /**
     * The name, as shown where players are listed in spinners and adapters.
     */
    @Override
    public String toString() {
        // Returns null for a player made with the no-arg constructor until setName is called.
        return name;
    }
}
