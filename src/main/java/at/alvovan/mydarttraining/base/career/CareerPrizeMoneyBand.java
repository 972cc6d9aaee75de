/*
 * Immutable span of placements, from bestPlacement to worstPlacement, where each player earns the
 * same prize amount. The constructor requires a best placement of 1 or more, a worst placement not
 * above the best, and a non-negative amount.
 */
package at.alvovan.mydarttraining.base.career;

import java.io.Serializable;

public class CareerPrizeMoneyBand implements Serializable {
    private static final long serialVersionUID = 1L;

    private final int bestPlacement;
    private final int worstPlacement;
    private final long amountPerPlayer;

    public CareerPrizeMoneyBand(int bestPlacement, int worstPlacement, long amountPerPlayer) {
        if (bestPlacement < 1 || worstPlacement < bestPlacement || amountPerPlayer < 0) {
            throw new IllegalArgumentException("Invalid prize-money band");
        }
        this.bestPlacement = bestPlacement;
        this.worstPlacement = worstPlacement;
        this.amountPerPlayer = amountPerPlayer;
    }

    /**
     * Both ends are included, e.g. a band of 5 to 8 contains 5 and 8 but not 9.
     */
    public boolean contains(int placement) {
        return placement >= bestPlacement && placement <= worstPlacement;
    }

    /**
     * Counts inclusively, so placements 5 to 8 give 4 players.
     */
    public int getPlayerCount() {
        return worstPlacement - bestPlacement + 1;
    }

    public int getBestPlacement() {
        return bestPlacement;
    }

    public int getWorstPlacement() {
        return worstPlacement;
    }

    public long getAmountPerPlayer() {
        return amountPerPlayer;
    }
}
