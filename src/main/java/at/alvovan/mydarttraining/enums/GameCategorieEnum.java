/*
 * Maps the stored menu filter code to a category; ALL has code 0, so an unset preference shows all
 * games.
 */
package at.alvovan.mydarttraining.enums;

/**
 * Category the game menus are filtered by; the unset preference is code 0.
 */
public enum GameCategorieEnum {
    ALL(0),
    FAVORITES(1);

    private final int code;

    GameCategorieEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns null for a code no constant has.
     */
    public static GameCategorieEnum getByCode(int code) {
        for (GameCategorieEnum e : values()) {
            if (e.code == code) {
                return e;
            }
        }
        return null;
    }
}
