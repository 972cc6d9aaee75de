/*
 * Holds one leg of a Challenge as plain serializable state with getters and setters only. Nothing
 * here checks that the three XGame references differ, that set and leg numbers are positive, or
 * that win matches the legs, so callers keep these consistent. The opponent's side lives in two
 * references: the full stored leg and the leg built up from it visit by visit.
 */
package at.alvovan.mydarttraining.base.games;

import java.io.Serializable;

/**
 * One leg of a Challenge. xgame is the player's leg; storedChallengeXGame is the opponent's stored
 * (or generated) leg, whose visits are replayed one by one into challengeXGame while the leg is
 * played.
 */
public class ChallengeGame extends Entity implements Serializable {

    /**
     * Back reference to the Challenge this leg belongs to, so a leg can be handled on its own and
     * still reach its match.
     */
    private Challenge challenge;
    private XGame xgame;
    /**
     * Starts empty and grows as visits of storedChallengeXGame are copied in; comparing the two
     * tells how far the replay has gone.
     */
    private XGame challengeXGame;
    private XGame storedChallengeXGame;
    /**
     * Set and leg number together place this leg in the match.
     */
    private int setNummer;
    private int legNummer;
    private boolean win;
    /** true when the player throws first in this leg */
    private boolean start;
    /** true when the opponent's leg was generated and is stored in the app's own CPU game table */
    private boolean generatedCpuGameStoredInMdt;
    /**
     * Separate from the int id inherited from Entity; kept as a long together with entityName, as
     * Finish and HalveItRound also do.
     */
    private long entityId;
    private String entityName;

    public Challenge getChallenge() {
        return challenge;
    }

    public void setChallenge(Challenge challenge) {
        this.challenge = challenge;
    }

    public XGame getXgame() {
        return xgame;
    }

    public void setXgame(XGame xgame) {
        this.xgame = xgame;
    }

    public XGame getChallengeXGame() {
        return challengeXGame;
    }

    public void setChallengeXGame(XGame challengeXGame) {
        this.challengeXGame = challengeXGame;
    }

    public XGame getStoredChallengeXGame() {
        return storedChallengeXGame;
    }

    public void setStoredChallengeXGame(XGame storedChallengeXGame) {
        this.storedChallengeXGame = storedChallengeXGame;
    }

    public int getSetNummer() {
        return setNummer;
    }

    public void setSetNummer(int setNummer) {
        this.setNummer = setNummer;
    }

    public int getLegNummer() {
        return legNummer;
    }

    public void setLegNummer(int legNummer) {
        this.legNummer = legNummer;
    }

    public boolean isWin() {
        return win;
    }

    public void setWin(boolean win) {
        this.win = win;
    }

    public boolean isStart() {
        return start;
    }

    public void setStart(boolean start) {
        this.start = start;
    }

    public boolean isGeneratedCpuGameStoredInMdt() {
        return generatedCpuGameStoredInMdt;
    }

    public void setGeneratedCpuGameStoredInMdt(boolean generatedCpuGameStoredInMdt) {
        this.generatedCpuGameStoredInMdt = generatedCpuGameStoredInMdt;
    }

    public long getEntityId() {
        return entityId;
    }

    public void setEntityId(long entityId) {
        this.entityId = entityId;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }
}
