/*
 * Maps a stored checkoutModus code to the rule for finishing an X01 leg.
 */
package at.alvovan.mydarttraining.enums;

/**
 * How an X01 leg must be finished. The codes are stored in the checkoutModus columns; the statistics SQL reads 1 as double out, 2 as straight out and 3 as masters out.
 */
public enum CheckoutModusEnum {
    /**
     * The statistics SQL compares these codes literally, so changing a code reinterprets every
     * stored leg.
     */
    Double_Out(1),
    Straight_Out(2),
    Masters_Out(3),
    No_Checkout(4);

    private final int code;

    CheckoutModusEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns null for a code no constant has.
     */
    public static CheckoutModusEnum getByCode(int code) {
        for (CheckoutModusEnum e : values()) {
            if (e.code == code) {
                return e;
            }
        }
        return null;
    }
}
