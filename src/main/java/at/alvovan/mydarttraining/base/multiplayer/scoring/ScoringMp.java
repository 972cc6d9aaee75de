/*
 * Multiplayer container for Scoring that holds a target and a round count. It builds each player's
 * own Scoring from them, so both must be set before players are prepared.
 */
package at.alvovan.mydarttraining.base.multiplayer.scoring;

import at.alvovan.mydarttraining.base.multiplayer.MultiPlayerGame;

import at.alvovan.mydarttraining.base.games.scoring.Scoring;

public class ScoringMp extends MultiPlayerGame<ScoringMpSet, ScoringMpLeg, ScoringGameSpieler> {

    private int rounds;
    private int target;

    @Override
    protected ScoringMpSet getNewSet() {
        return new ScoringMpSet();
    }

    @Override
    protected ScoringMpLeg getNewLeg() {
        return new ScoringMpLeg();
    }

    @Override
    protected ScoringGameSpieler getNewMPGameSpieler() {
        return new ScoringGameSpieler();
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public int getRounds() {
        return rounds;
    }

    public void setRounds(int rounds) {
        this.rounds = rounds;
    }

    /**
     * Passes target before rounds to the Scoring constructor, then tags it with the Spieler id;
     * gameSpieler and its Spieler must be set.
     */
    @Override
    protected void setSpecificForMpGameSpieler(ScoringGameSpieler mpGS) {
        mpGS.setScoring(new Scoring(target, rounds));
        mpGS.getScoring().setSpielerId(mpGS.getGameSpieler().getSpieler().getId());
    }
}
