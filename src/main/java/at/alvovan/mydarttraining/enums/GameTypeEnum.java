/*
 * Maps the stored game_type code of a oneOrTen row to the game the row holds.
 */
package at.alvovan.mydarttraining.enums;

/**
 * Game stored in the oneOrTen table (game_type column, rows from before the column read 1).
 */
public enum GameTypeEnum {
    /**
     * ONE_OR_TEN keeps code 1 because old rows without the column read 1 and must stay One or Ten
     * games.
     */
    ONE_OR_TEN(1),
    TWO_DART_OPTIONS(2);

    private final int code;

    GameTypeEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns null for a code no constant has.
     */
    public static GameTypeEnum getByCode(int code) {
        for (GameTypeEnum e : values()) {
            if (e.code == code) {
                return e;
            }
        }
        return null;
    }
}
