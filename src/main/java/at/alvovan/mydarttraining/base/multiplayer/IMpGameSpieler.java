/*
 * Links one GameSpieler to one leg; MultiPlayerGame.addLeg creates one such object per player per
 * leg and sets both sides.
 */
package at.alvovan.mydarttraining.base.multiplayer;

import java.io.Serializable;

/**
 * One player's part in one leg: the player (GameSpieler) and the leg of type L.
 */
public interface IMpGameSpieler<L> extends Serializable {

    GameSpieler getGameSpieler();

    void setGameSpieler(GameSpieler gameSpieler);

    L getLeg();

    void setLeg(L leg);
}
