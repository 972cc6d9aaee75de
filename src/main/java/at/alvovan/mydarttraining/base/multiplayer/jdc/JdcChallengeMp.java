/*
 * Multiplayer container for JdcChallenge, overriding the base class's protected methods that
 * create empty sets, legs and player wrappers.
 */
package at.alvovan.mydarttraining.base.multiplayer.jdc;

import at.alvovan.mydarttraining.base.multiplayer.MultiPlayerGame;

import at.alvovan.mydarttraining.base.games.JdcChallenge;

public class JdcChallengeMp extends MultiPlayerGame<JdcChallengeMpSet, JdcChallengeMpLeg, JdcChallengeGameSpieler> {

    @Override
    protected JdcChallengeMpSet getNewSet() {
        return new JdcChallengeMpSet();
    }

    @Override
    protected JdcChallengeMpLeg getNewLeg() {
        return new JdcChallengeMpLeg();
    }

    @Override
    protected JdcChallengeGameSpieler getNewMPGameSpieler() {
        return new JdcChallengeGameSpieler();
    }

    /**
     * Tags the new challenge with the Spieler id, so the wrapper's gameSpieler and its Spieler
     * must already be set.
     */
    @Override
    protected void setSpecificForMpGameSpieler(JdcChallengeGameSpieler mpGS) {
        mpGS.setGame(new JdcChallenge(true));
        mpGS.getGame().setSpielerId(mpGS.getGameSpieler().getSpieler().getId());

    }
}
