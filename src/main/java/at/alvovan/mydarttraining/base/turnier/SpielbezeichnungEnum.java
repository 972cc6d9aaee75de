/*
 * Names every knockout game from the last 128 to the final by round and number, and derives the
 * bracket from those two values alone. getSieger finds the next game by halving the number,
 * rounding up, and rebuilding the constant name. getSpielerNr picks the slot from the number's
 * parity, and getVerliererRang gives the rank a loser keeps. The constants must follow the name
 * patterns "L128_n", "L64_n", "L32_n", "L16_n", "QFn" and "SFn", because valueOf looks them up by
 * built strings. Each round has half the games of the one before: 64, 32, 16, 8, 4, 2 and 1.
 */
package at.alvovan.mydarttraining.base.turnier;

/**
 * Label of a knockout game: its round and its number within the round. Games 2n-1 and 2n of a
 * round feed game n of the next round, the odd one into slot 1 and the even one into slot 2.
 * The database stores the constant name, so names must not change.
 */
public enum SpielbezeichnungEnum {
    /**
     * 64 games numbered 1 to 64; their winners fill the 32 games of LAST_64.
     */
    L128_1(RundenArtEnum.LAST_128, 1),
    L128_2(RundenArtEnum.LAST_128, 2),
    L128_3(RundenArtEnum.LAST_128, 3),
    L128_4(RundenArtEnum.LAST_128, 4),
    L128_5(RundenArtEnum.LAST_128, 5),
    L128_6(RundenArtEnum.LAST_128, 6),
    L128_7(RundenArtEnum.LAST_128, 7),
    L128_8(RundenArtEnum.LAST_128, 8),
    L128_9(RundenArtEnum.LAST_128, 9),
    L128_10(RundenArtEnum.LAST_128, 10),
    L128_11(RundenArtEnum.LAST_128, 11),
    L128_12(RundenArtEnum.LAST_128, 12),
    L128_13(RundenArtEnum.LAST_128, 13),
    L128_14(RundenArtEnum.LAST_128, 14),
    L128_15(RundenArtEnum.LAST_128, 15),
    L128_16(RundenArtEnum.LAST_128, 16),
    L128_17(RundenArtEnum.LAST_128, 17),
    L128_18(RundenArtEnum.LAST_128, 18),
    L128_19(RundenArtEnum.LAST_128, 19),
    L128_20(RundenArtEnum.LAST_128, 20),
    L128_21(RundenArtEnum.LAST_128, 21),
    L128_22(RundenArtEnum.LAST_128, 22),
    L128_23(RundenArtEnum.LAST_128, 23),
    L128_24(RundenArtEnum.LAST_128, 24),
    L128_25(RundenArtEnum.LAST_128, 25),
    L128_26(RundenArtEnum.LAST_128, 26),
    L128_27(RundenArtEnum.LAST_128, 27),
    L128_28(RundenArtEnum.LAST_128, 28),
    L128_29(RundenArtEnum.LAST_128, 29),
    L128_30(RundenArtEnum.LAST_128, 30),
    L128_31(RundenArtEnum.LAST_128, 31),
    L128_32(RundenArtEnum.LAST_128, 32),
    L128_33(RundenArtEnum.LAST_128, 33),
    L128_34(RundenArtEnum.LAST_128, 34),
    L128_35(RundenArtEnum.LAST_128, 35),
    L128_36(RundenArtEnum.LAST_128, 36),
    L128_37(RundenArtEnum.LAST_128, 37),
    L128_38(RundenArtEnum.LAST_128, 38),
    L128_39(RundenArtEnum.LAST_128, 39),
    L128_40(RundenArtEnum.LAST_128, 40),
    L128_41(RundenArtEnum.LAST_128, 41),
    L128_42(RundenArtEnum.LAST_128, 42),
    L128_43(RundenArtEnum.LAST_128, 43),
    L128_44(RundenArtEnum.LAST_128, 44),
    L128_45(RundenArtEnum.LAST_128, 45),
    L128_46(RundenArtEnum.LAST_128, 46),
    L128_47(RundenArtEnum.LAST_128, 47),
    L128_48(RundenArtEnum.LAST_128, 48),
    L128_49(RundenArtEnum.LAST_128, 49),
    L128_50(RundenArtEnum.LAST_128, 50),
    L128_51(RundenArtEnum.LAST_128, 51),
    L128_52(RundenArtEnum.LAST_128, 52),
    L128_53(RundenArtEnum.LAST_128, 53),
    L128_54(RundenArtEnum.LAST_128, 54),
    L128_55(RundenArtEnum.LAST_128, 55),
    L128_56(RundenArtEnum.LAST_128, 56),
    L128_57(RundenArtEnum.LAST_128, 57),
    L128_58(RundenArtEnum.LAST_128, 58),
    L128_59(RundenArtEnum.LAST_128, 59),
    L128_60(RundenArtEnum.LAST_128, 60),
    L128_61(RundenArtEnum.LAST_128, 61),
    L128_62(RundenArtEnum.LAST_128, 62),
    L128_63(RundenArtEnum.LAST_128, 63),
    L128_64(RundenArtEnum.LAST_128, 64),
    /**
     * 32 games; games 1 and 2 here both feed L32_1.
     */
    L64_1(RundenArtEnum.LAST_64, 1),
    L64_2(RundenArtEnum.LAST_64, 2),
    L64_3(RundenArtEnum.LAST_64, 3),
    L64_4(RundenArtEnum.LAST_64, 4),
    L64_5(RundenArtEnum.LAST_64, 5),
    L64_6(RundenArtEnum.LAST_64, 6),
    L64_7(RundenArtEnum.LAST_64, 7),
    L64_8(RundenArtEnum.LAST_64, 8),
    L64_9(RundenArtEnum.LAST_64, 9),
    L64_10(RundenArtEnum.LAST_64, 10),
    L64_11(RundenArtEnum.LAST_64, 11),
    L64_12(RundenArtEnum.LAST_64, 12),
    L64_13(RundenArtEnum.LAST_64, 13),
    L64_14(RundenArtEnum.LAST_64, 14),
    L64_15(RundenArtEnum.LAST_64, 15),
    L64_16(RundenArtEnum.LAST_64, 16),
    L64_17(RundenArtEnum.LAST_64, 17),
    L64_18(RundenArtEnum.LAST_64, 18),
    L64_19(RundenArtEnum.LAST_64, 19),
    L64_20(RundenArtEnum.LAST_64, 20),
    L64_21(RundenArtEnum.LAST_64, 21),
    L64_22(RundenArtEnum.LAST_64, 22),
    L64_23(RundenArtEnum.LAST_64, 23),
    L64_24(RundenArtEnum.LAST_64, 24),
    L64_25(RundenArtEnum.LAST_64, 25),
    L64_26(RundenArtEnum.LAST_64, 26),
    L64_27(RundenArtEnum.LAST_64, 27),
    L64_28(RundenArtEnum.LAST_64, 28),
    L64_29(RundenArtEnum.LAST_64, 29),
    L64_30(RundenArtEnum.LAST_64, 30),
    L64_31(RundenArtEnum.LAST_64, 31),
    L64_32(RundenArtEnum.LAST_64, 32),
    /**
     * 16 games, feeding the 8 games of LAST_16.
     */
    L32_1(RundenArtEnum.LAST_32, 1),
    L32_2(RundenArtEnum.LAST_32, 2),
    L32_3(RundenArtEnum.LAST_32, 3),
    L32_4(RundenArtEnum.LAST_32, 4),
    L32_5(RundenArtEnum.LAST_32, 5),
    L32_6(RundenArtEnum.LAST_32, 6),
    L32_7(RundenArtEnum.LAST_32, 7),
    L32_8(RundenArtEnum.LAST_32, 8),
    L32_9(RundenArtEnum.LAST_32, 9),
    L32_10(RundenArtEnum.LAST_32, 10),
    L32_11(RundenArtEnum.LAST_32, 11),
    L32_12(RundenArtEnum.LAST_32, 12),
    L32_13(RundenArtEnum.LAST_32, 13),
    L32_14(RundenArtEnum.LAST_32, 14),
    L32_15(RundenArtEnum.LAST_32, 15),
    L32_16(RundenArtEnum.LAST_32, 16),
    /**
     * 8 games whose winners move on to QF1 to QF4. For example, L16_5 and L16_6 both feed QF3.
     */
    L16_1(RundenArtEnum.LAST_16, 1),
    L16_2(RundenArtEnum.LAST_16, 2),
    L16_3(RundenArtEnum.LAST_16, 3),
    L16_4(RundenArtEnum.LAST_16, 4),
    L16_5(RundenArtEnum.LAST_16, 5),
    L16_6(RundenArtEnum.LAST_16, 6),
    L16_7(RundenArtEnum.LAST_16, 7),
    L16_8(RundenArtEnum.LAST_16, 8),
    /**
     * getSieger rebuilds these names as "QF" plus a number, without an underscore.
     */
    QF1(RundenArtEnum.QUARTER_FINAL, 1),
    QF2(RundenArtEnum.QUARTER_FINAL, 2),
    QF3(RundenArtEnum.QUARTER_FINAL, 3),
    QF4(RundenArtEnum.QUARTER_FINAL, 4),
    /**
     * Both semi finals lead to F, whatever their number.
     */
    SF1(RundenArtEnum.SEMI_FINAL, 1),
    SF2(RundenArtEnum.SEMI_FINAL, 2),
    /**
     * Its round, FINAL, makes getSieger return null, so a caller must treat the final as the end
     * of the bracket.
     */
    F(RundenArtEnum.FINAL, 1);

    private final RundenArtEnum rundenArt;
    /**
     * Game number within its round, starting at 1. The bracket arithmetic relies on that start;
     * for example, (1+1)/2 = 1.
     */
    private final int nummer;

    SpielbezeichnungEnum(RundenArtEnum rundenArt, int nummer) {
        this.rundenArt = rundenArt;
        this.nummer = nummer;
    }

    public RundenArtEnum getRundenArt() {
        return rundenArt;
    }

    /**
     * The game the winner moves on to, or null for the final.
     */
    public SpielbezeichnungEnum getSieger() {
        // Integer division rounds the half up for odd numbers. L128_37 gives (37+1)/2 = 19 and
        // L128_38 gives (38+1)/2 = 19, so both feed L64_19.
        int next = (nummer + 1) / 2;
        // The built name has to exist, since valueOf throws IllegalArgumentException for a name
        // that is not a constant.
        switch (rundenArt) {
            case LAST_128:
                return valueOf("L64_" + next);
            case LAST_64:
                return valueOf("L32_" + next);
            case LAST_32:
                return valueOf("L16_" + next);
            case LAST_16:
                return valueOf("QF" + next);
            case QUARTER_FINAL:
                return valueOf("SF" + next);
            case SEMI_FINAL:
                // No number is needed, as both semi finals meet in the single final.
                return F;
            // Among the constants, only FINAL reaches this branch, which gives null.
            default:
                return null;
        }
    }

    /**
     * Slot the winner takes in the next game: 1 for an odd game number, 2 for an even one.
     */
    public int getSpielerNr() {
        // For example, L128_37 takes slot 1 and L128_38 takes slot 2 of L64_19, the same pair that
        // getSieger finds.
        return nummer % 2 == 1 ? 1 : 2;
    }

    /**
     * Final rank of the loser of this game, the best place shared by all losers of the round:
     * 2 for the final, 3 for the semi finals, 5, 9, 17, 33 and 65 for the rounds before.
     */
    public int getVerliererRang() {
        // The losers of a round with 2n players share places n+1 to 2n, so the rank is n+1. For
        // example, a quarter final has 8 players and 4 losers, who share places 5 to 8, which
        // gives rank 5.
        switch (rundenArt) {
            case FINAL:
                return 2;
            case SEMI_FINAL:
                return 3;
            case QUARTER_FINAL:
                return 5;
            case LAST_16:
                return 9;
            case LAST_32:
                return 17;
            case LAST_64:
                return 33;
            // Reached by LAST_128: 128 players, whose 64 losers share places 65 to 128.
            default:
                return 65;
        }
    }
}
