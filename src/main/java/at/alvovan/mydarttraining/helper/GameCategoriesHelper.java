/*
 * Fills the category spinners; both methods give every value of GameCategorieEnum in declaration
 * order, as a new array on each call.
 */
package at.alvovan.mydarttraining.helper;

import at.alvovan.mydarttraining.enums.GameCategorieEnum;

/**
 * The categories the game menus offer in their category spinner.
 */
public class GameCategoriesHelper {

    private GameCategoriesHelper() {
    }

    public static GameCategorieEnum[] getGameCategories() {
        return GameCategorieEnum.values();
    }

    public static GameCategorieEnum[] getGameCategoriesMp() {
        return GameCategorieEnum.values();
    }
}
