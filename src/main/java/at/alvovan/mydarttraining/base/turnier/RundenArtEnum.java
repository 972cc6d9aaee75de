/*
 * Names each kind of tournament round and gives it an order number.
 */
package at.alvovan.mydarttraining.base.turnier;

/**
 * Kind of round. Declared in playing order, since round lists are sorted by declaration order;
 * the order number follows the same order, so a lower number is played earlier.
 */
public enum RundenArtEnum {
    ROUND_ROBIN(0),
    LAST_128(1),
    LAST_64(2),
    LAST_32(3),
    LAST_16(4),
    QUARTER_FINAL(5),
    SEMI_FINAL(6),
    FINAL(7);

    /**
     * Equals the constant's ordinal in these declarations, from 0 for ROUND_ROBIN up to 7 for
     * FINAL.
     */
    private final int orderNr;

    RundenArtEnum(int orderNr) {
        this.orderNr = orderNr;
    }

    public int getOrderNr() {
        return orderNr;
    }
}
