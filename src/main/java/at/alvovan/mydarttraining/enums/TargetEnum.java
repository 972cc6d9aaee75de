/*
 * Lists every board field with its score and builds the field groups the games use. The ranges
 * rely on declaration order, and the colour groups build constant names from sector numbers, so
 * both the order and the S/D/T naming must stay.
 */
package at.alvovan.mydarttraining.enums;

import java.util.EnumSet;

/**
 * A field of the board a dart can hit: single, double or triple of a number, the single bull
 * (SB, 25), the bull (50) or a miss. Stored by name (dart.target and the other target columns),
 * and Scolia reports its sectors under the same names in lower case.
 */
public enum TargetEnum {
    /**
     * S1 to S20, D1 to D20 and T1 to T20 each sit together in number order, which EnumSet.range
     * needs; a constant put between them would join a range.
     */
    S1(1), S2(2), S3(3), S4(4), S5(5), S6(6), S7(7), S8(8), S9(9), S10(10), S11(11), S12(12),
    S13(13), S14(14), S15(15), S16(16), S17(17), S18(18), S19(19), S20(20),
    SB(25),
    /**
     * Scores repeat across fields (D3 and T2 both score 6), so a score alone does not name a
     * field.
     */
    D1(2), D2(4), D3(6), D4(8), D5(10), D6(12), D7(14), D8(16), D9(18), D10(20), D11(22), D12(24),
    D13(26), D14(28), D15(30), D16(32), D17(34), D18(36), D19(38), D20(40),
    BULL(50),
    T1(3), T2(6), T3(9), T4(12), T5(15), T6(18), T7(21), T8(24), T9(27), T10(30), T11(33), T12(36),
    T13(39), T14(42), T15(45), T16(48), T17(51), T18(54), T19(57), T20(60),
    MISS(0);

    /** Numbers of the board sectors that have black singles and red doubles and triples. */
    private static final int[] BLACK_SECTORS = {20, 18, 13, 10, 2, 3, 7, 8, 14, 12};
    /** Numbers of the board sectors that have white singles and green doubles and triples. */
    private static final int[] WHITE_SECTORS = {1, 4, 6, 15, 17, 19, 16, 11, 9, 5};

    private final int scoreValue;

    TargetEnum(int scoreValue) {
        this.scoreValue = scoreValue;
    }

    public int getScoreValue() {
        return scoreValue;
    }

    /**
     * S1 to S20 and the single bull.
     */
    public static EnumSet<TargetEnum> getSingles() {
        // EnumSet.range includes both ends, so the new set holds twenty numbers plus SB, 21
        // fields.
        EnumSet<TargetEnum> set = EnumSet.range(S1, S20);
        set.add(SB);
        return set;
    }

    /**
     * The big single fields. A hit there is recorded as the single of its number, so these are the
     * singles.
     */
    public static EnumSet<TargetEnum> getSinglesBig() {
        return getSingles();
    }

    /**
     * The small single fields. A hit there is recorded as the single of its number, so these are
     * the singles.
     */
    public static EnumSet<TargetEnum> getSinglesSmall() {
        return getSingles();
    }

    /**
     * D1 to D20 and the bull, which counts as a double for the checkout.
     */
    public static EnumSet<TargetEnum> getDoubles() {
        // BULL is declared after D20, outside the range, so it has to be added by hand.
        EnumSet<TargetEnum> set = EnumSet.range(D1, D20);
        set.add(BULL);
        return set;
    }

    public static EnumSet<TargetEnum> getTriples() {
        return EnumSet.range(T1, T20);
    }

    /**
     * The double that scores the given value (BULL for 50), or null when no double does.
     */
    public static TargetEnum getDoubleByScoreValue(int scoreValue) {
        // Searching only the doubles avoids the repeats: 6 gives D3, not T2; 40 gives D20, 50
        // gives BULL, and 41 or 42 give null.
        for (TargetEnum t : getDoubles()) {
            if (t.scoreValue == scoreValue) {
                return t;
            }
        }
        return null;
    }

    public static EnumSet<TargetEnum> getBlackTargets() {
        EnumSet<TargetEnum> set = EnumSet.noneOf(TargetEnum.class);
        for (int number : BLACK_SECTORS) {
            // For 20 this builds "S20"; valueOf throws IllegalArgumentException when no constant
            // has the built name.
            set.add(valueOf("S" + number));
        }
        return set;
    }

    public static EnumSet<TargetEnum> getWhiteTargets() {
        EnumSet<TargetEnum> set = EnumSet.noneOf(TargetEnum.class);
        for (int number : WHITE_SECTORS) {
            set.add(valueOf("S" + number));
        }
        return set;
    }

    /**
     * Doubles and triples of the black sectors and the bull.
     */
    public static EnumSet<TargetEnum> getRedTargets() {
        // BULL starts the set, then the D and T of each black sector are added, giving 1 + 2 × 10
        // = 21 fields.
        EnumSet<TargetEnum> set = EnumSet.of(BULL);
        for (int number : BLACK_SECTORS) {
            set.add(valueOf("D" + number));
            set.add(valueOf("T" + number));
        }
        return set;
    }

    /**
     * Doubles and triples of the white sectors and the single bull.
     */
    public static EnumSet<TargetEnum> getGreenTargets() {
        // Built like the red set but starting from SB and using the white sectors, which also
        // gives 21 fields.
        EnumSet<TargetEnum> set = EnumSet.of(SB);
        for (int number : WHITE_SECTORS) {
            set.add(valueOf("D" + number));
            set.add(valueOf("T" + number));
        }
        return set;
    }
}
