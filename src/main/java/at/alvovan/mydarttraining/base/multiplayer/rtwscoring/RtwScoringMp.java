/*
 * Multiplayer container for RtwScoring, overriding the base class's protected methods that create
 * empty sets, legs and player wrappers.
 */
package at.alvovan.mydarttraining.base.multiplayer.rtwscoring;

import at.alvovan.mydarttraining.base.multiplayer.MultiPlayerGame;

import at.alvovan.mydarttraining.base.games.scoring.RtwScoring;

public class RtwScoringMp extends MultiPlayerGame<RtwScoringMpSet, RtwScoringMpLeg, RtwScoringGameSpieler> {


    @Override
    protected RtwScoringMpSet getNewSet() {
        return new RtwScoringMpSet();
    }

    @Override
    protected RtwScoringMpLeg getNewLeg() {
        return new RtwScoringMpLeg();
    }

    @Override
    protected RtwScoringGameSpieler getNewMPGameSpieler() {
        return new RtwScoringGameSpieler();
    }


    /**
     * Tags the new RtwScoring with the player's Spieler id, so gameSpieler and its Spieler must
     * already be set.
     */
    @Override
    protected void setSpecificForMpGameSpieler(RtwScoringGameSpieler mpGS) {
        mpGS.setRtwScoring(new RtwScoring(true));
        mpGS.getScoring().setSpielerId(mpGS.getGameSpieler().getSpieler().getId());
    }

}
