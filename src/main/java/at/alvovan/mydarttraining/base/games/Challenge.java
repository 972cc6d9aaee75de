/*
 * Holds the state of one challenge match between the player and replayed legs: legs and sets won
 * and lost, who starts, the finished and current ChallengeGame, and the ids of games left to
 * replay. The class only stores values and adjusts counters; deciding when a leg or set ends
 * happens outside it.
 */
package at.alvovan.mydarttraining.base.games;

import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.turnier.Turnier;
import at.alvovan.mydarttraining.base.turnier.TurnierSpiel;
import at.alvovan.mydarttraining.enums.ChallengeModeEnum;
import at.alvovan.mydarttraining.enums.CheckoutModusEnum;
import at.alvovan.mydarttraining.enums.CpuLevelEnum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An X01 match of the player against stored legs (own earlier legs, CPU legs or a tournament CPU
 * opponent), played over best of legs or best of sets. Each leg is a ChallengeGame; the legs still
 * to be replayed are the game ids in legsPool. The leg and set rules live in ChallengeHelper.
 */
public class Challenge extends Entity implements Serializable {

    private int startScore;
    /**
     * bestOfSets decides in isWin whether sets or legs count: above 1 sets decide, otherwise legs.
     */
    private int bestOfLegs;
    private int bestOfSets;
    /**
     * These four counters are the match score; legs go up and down one at a time through add and
     * sub methods, while sets only go down that way and go up through their setters.
     */
    private int legsWon;
    private int legsLost;
    private int setsWon;
    private int setsLost;
    /**
     * Only stored here; no method in this class moves it.
     */
    private int currentSet;
    private CheckoutModusEnum checkoutModus;
    private ChallengeModeEnum modus;
    private CpuLevelEnum cpuLevel;
    private Spieler cpuGegner;
    private boolean dartsOnDouble;
    private boolean doubleIn;
    /** true when the player threw first in the first leg */
    private boolean startGame;
    /** true when the player began the set played last; the start of a new set alternates */
    private boolean startLastSet;
    /**
     * challengeGames and legsPool start as empty lists; their setters replace the reference
     * without copying, so the caller's list becomes the one the match edits.
     */
    private List<ChallengeGame> challengeGames = new ArrayList<>();
    /**
     * Null while no leg is running, which getCurrentXGame passes on as null.
     */
    private ChallengeGame currentChallengeGame;
    /**
     * Holds only the ids of the stored games, as Long values.
     */
    private List<Long> legsPool = new ArrayList<>();
    /**
     * Because the class is Serializable, writing a Challenge also writes its non-null Spieler,
     * ChallengeGame, Turnier and TurnierSpiel fields, so those types must be serializable too.
     */
    private Turnier turnier;
    private TurnierSpiel turnierSpiel;

    /**
     * The player's game of the current leg, or null while there is no current leg.
     */
    public XGame getCurrentXGame() {
        if (currentChallengeGame == null) {
            return null;
        }
        return currentChallengeGame.getXgame();
    }

    /**
     * Whether the player won the match: more sets won than lost when sets are played, otherwise
     * more legs won than lost. A draw is no win.
     */
    public boolean isWin() {
        // Example: best of 3 sets at 1 set each returns false, and best of 1 set with legs at 3 to
        // 2 returns true; a bestOfSets of 0 also falls back to legs.
        if (bestOfSets > 1) {
            return setsWon > setsLost;
        }
        return legsWon > legsLost;
    }

    public void addLegWon() {
        legsWon++;
    }

    /**
     * The sub methods take back a recorded result and do not check for zero, so each must follow a
     * matching add or a count set above zero.
     */
    public void subLegWon() {
        legsWon--;
    }

    public void addLegLost() {
        legsLost++;
    }

    public void subLegLost() {
        legsLost--;
    }

    public void subSetsWon() {
        setsWon--;
    }

    public void subSetsLost() {
        setsLost--;
    }

    public int getStartScore() {
        return startScore;
    }

    public void setStartScore(int startScore) {
        this.startScore = startScore;
    }

    public int getBestOfLegs() {
        return bestOfLegs;
    }

    public void setBestOfLegs(int bestOfLegs) {
        this.bestOfLegs = bestOfLegs;
    }

    public int getBestOfSets() {
        return bestOfSets;
    }

    public void setBestOfSets(int bestOfSets) {
        this.bestOfSets = bestOfSets;
    }

    public int getLegsWon() {
        return legsWon;
    }

    public void setLegsWon(int legsWon) {
        this.legsWon = legsWon;
    }

    public int getLegsLost() {
        return legsLost;
    }

    public void setLegsLost(int legsLost) {
        this.legsLost = legsLost;
    }

    public int getSetsWon() {
        return setsWon;
    }

    public void setSetsWon(int setsWon) {
        this.setsWon = setsWon;
    }

    public int getSetsLost() {
        return setsLost;
    }

    public void setSetsLost(int setsLost) {
        this.setsLost = setsLost;
    }

    public int getCurrentSet() {
        return currentSet;
    }

    public void setCurrentSet(int currentSet) {
        this.currentSet = currentSet;
    }

    public CheckoutModusEnum getCheckoutModus() {
        return checkoutModus;
    }

    public void setCheckoutModus(CheckoutModusEnum checkoutModus) {
        this.checkoutModus = checkoutModus;
    }

    public ChallengeModeEnum getModus() {
        return modus;
    }

    public void setModus(ChallengeModeEnum modus) {
        this.modus = modus;
    }

    public CpuLevelEnum getCpuLevel() {
        return cpuLevel;
    }

    public void setCpuLevel(CpuLevelEnum cpuLevel) {
        this.cpuLevel = cpuLevel;
    }

    public Spieler getCpuGegner() {
        return cpuGegner;
    }

    public void setCpuGegner(Spieler cpuGegner) {
        this.cpuGegner = cpuGegner;
    }

    public boolean isDartsOnDouble() {
        return dartsOnDouble;
    }

    public void setDartsOnDouble(boolean dartsOnDouble) {
        this.dartsOnDouble = dartsOnDouble;
    }

    public boolean isDoubleIn() {
        return doubleIn;
    }

    public void setDoubleIn(boolean doubleIn) {
        this.doubleIn = doubleIn;
    }

    public boolean isStartGame() {
        return startGame;
    }

    public void setStartGame(boolean startGame) {
        this.startGame = startGame;
    }

    public boolean isStartLastSet() {
        return startLastSet;
    }

    public void setStartLastSet(boolean startLastSet) {
        this.startLastSet = startLastSet;
    }

    public List<ChallengeGame> getChallengeGames() {
        return challengeGames;
    }

    public void setChallengeGames(List<ChallengeGame> challengeGames) {
        this.challengeGames = challengeGames;
    }

    public ChallengeGame getCurrentChallengeGame() {
        return currentChallengeGame;
    }

    /**
     * Setting a new current game does not add it to challengeGames; the two are kept separately.
     */
    public void setCurrentChallengeGame(ChallengeGame currentChallengeGame) {
        this.currentChallengeGame = currentChallengeGame;
    }

    /**
     * Returns the live list, so removing an id here removes it from the match.
     */
    public List<Long> getLegsPool() {
        return legsPool;
    }

    public void setLegsPool(List<Long> legsPool) {
        this.legsPool = legsPool;
    }

    public Turnier getTurnier() {
        return turnier;
    }

    public void setTurnier(Turnier turnier) {
        this.turnier = turnier;
    }

    public TurnierSpiel getTurnierSpiel() {
        return turnierSpiel;
    }

    public void setTurnierSpiel(TurnierSpiel turnierSpiel) {
        this.turnierSpiel = turnierSpiel;
    }
}
