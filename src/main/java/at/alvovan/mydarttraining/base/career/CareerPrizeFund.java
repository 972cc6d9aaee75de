/*
 * Computes an event's prize money from placement bands. amountForPlacement scans the bands in list
 * order and stops at the first match, and getTotalPrizeFund multiplies out every band.
 */
package at.alvovan.mydarttraining.base.career;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Prize money of an event as bands of placements; placements outside every band earn nothing.
 */
public class CareerPrizeFund implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String currencyCode;
    private final List<CareerPrizeMoneyBand> bands;

    public CareerPrizeFund(String currencyCode, List<CareerPrizeMoneyBand> bands) {
        this.currencyCode = currencyCode;
        // The list is copied, so later changes to the caller's list leave the fund unchanged;
        // getBands returns this copy itself.
        this.bands = new ArrayList<>(bands);
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public List<CareerPrizeMoneyBand> getBands() {
        return bands;
    }

    /**
     * The amount paid for one placement, 0 when no band covers it.
     */
    public long amountForPlacement(int placement) {
        for (CareerPrizeMoneyBand band : bands) {
            if (band.contains(placement)) {
                return band.getAmountPerPlayer();
            }
        }
        return 0;
    }

    /**
     * Sum over all bands of the players in the band times the amount each gets.
     */
    public long getTotalPrizeFund() {
        long total = 0;
        for (CareerPrizeMoneyBand band : bands) {
            // Example: 2 players at 500 and 4 players at 250 give 1000 + 1000 = 2000.
            total += band.getPlayerCount() * band.getAmountPerPlayer();
        }
        return total;
    }
}
