/*
 * Maps the stored sort code to whether Round the World targets come 1 to 20 or shuffled.
 */
package at.alvovan.mydarttraining.enums;

/**
 * Order of the targets in Round the World: 1 to 20 or random. The sort code is stored in the
 * random column (0 = in order, 1 = random) and in the preferences (unset = 0).
 */
public enum RtwSortEnum {
    /**
     * Code 0 means in order, so an unset preference and a random column of 0 both give _1_BIS_20.
     */
    _1_BIS_20(0),
    RANDOM(1);

    private final int sortCode;

    RtwSortEnum(int sortCode) {
        this.sortCode = sortCode;
    }

    public int getSortCode() {
        return sortCode;
    }

    /**
     * Returns null for a code no constant has.
     */
    public static RtwSortEnum getBySortCode(int sortCode) {
        for (RtwSortEnum e : values()) {
            if (e.sortCode == sortCode) {
                return e;
            }
        }
        return null;
    }
}
