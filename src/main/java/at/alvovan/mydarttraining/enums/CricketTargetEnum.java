/*
 * Lists the cricket numbers 1 to 20 and the bull with their label and point value, and turns a
 * button label back into its number.
 */
package at.alvovan.mydarttraining.enums;

/**
 * A cricket number. The multiplikator is the points one mark beyond the third scores (the number,
 * 25 for the bull); Killer uses it as the player's number.
 */
public enum CricketTargetEnum {
    _1("1", 1), _2("2", 2), _3("3", 3), _4("4", 4), _5("5", 5), _6("6", 6), _7("7", 7),
    _8("8", 8), _9("9", 9), _10("10", 10), _11("11", 11), _12("12", 12), _13("13", 13),
    _14("14", 14), _15("15", 15), _16("16", 16), _17("17", 17), _18("18", 18), _19("19", 19),
    _20("20", 20),
    BUll("Bull", 25);

    private final String bezeichnung;
    private final int multiplikator;

    CricketTargetEnum(String bezeichnung, int multiplikator) {
        this.bezeichnung = bezeichnung;
        this.multiplikator = multiplikator;
    }

    public String getBezeichnung() {
        return bezeichnung;
    }

    public int getMultiplikator() {
        return multiplikator;
    }

    /**
     * Reads a button label back: the Bezeichnung itself or with the "D" or "T" of the double and
     * triple buttons in front. Returns null for any other text.
     */
    public static CricketTargetEnum getValueForBezeichnung(String bezeichnung) {
        // One leading D or T is stripped, so "T20" and "D20" both read as _20 and "DBull" as BUll;
        // "Bull" begins with B and is matched whole.
        String text = bezeichnung;
        if (text.startsWith("D") || text.startsWith("T")) {
            text = text.substring(1);
        }
        for (CricketTargetEnum e : values()) {
            // The match is exact and case-sensitive: "bull", "25" or "T21" give null, and a null
            // argument throws NullPointerException at startsWith.
            if (e.bezeichnung.equals(text)) {
                return e;
            }
        }
        return null;
    }
}
