/*
 * Gives screens the best stored Catch40 game by asking a new Catch40Dao on each call; it keeps no
 * state.
 */
package at.alvovan.mydarttraining.helper;

import at.alvovan.mydarttraining.base.games.Catch40;
import at.alvovan.mydarttraining.dao.Catch40Dao;

public final class Catch40Helper {

    private Catch40Helper() {
    }

    /**
     * The best stored game, null when none is stored.
     */
    public static Catch40 getBestGame() {
        return new Catch40Dao().getBestGame();
    }
}
