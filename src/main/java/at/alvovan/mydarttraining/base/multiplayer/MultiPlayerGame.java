/*
 * Holds a whole multiplayer match as a tree: sets, each with legs, each leg holding one per-player
 * game object, plus the player list they all share. Subclasses only supply fresh set, leg and
 * per-player objects; this class numbers them, wires them together and keeps actualSet and actLeg
 * pointing at the newest ones. Throwing order lives in each GameSpieler's start numbers and is
 * rotated here on every new set and leg. A separate log records which start number made each
 * entry, so undo can find the previous thrower.
 */
package at.alvovan.mydarttraining.base.multiplayer;

import at.alvovan.mydarttraining.base.games.Entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A match of sets (S) made of legs (L), in which every player has one game (G) per leg. The match
 * is won with winningSets sets, a set with winningLegs legs. newSet and newLeg open the next set
 * or leg, rotate the throwing order and give each player a fresh game through the hooks the
 * subclasses fill in.
 */
public abstract class MultiPlayerGame<S extends MpSet<L>, L extends Leg, G extends IMpGameSpieler<L>> extends Entity implements Serializable {

    /**
     * Sets in play order; index i holds set number i+1, since newSet numbers from the list size.
     */
    private List<S> sets = new ArrayList<>();
    /**
     * Shared by every set and leg. The rotation wraps past this list's size, so start numbers are
     * expected to be 1 to size.
     */
    private List<GameSpieler> gameSpieler = new ArrayList<>();
    private Spieler sieger;

    /**
     * These counts and the best-of values below are only stored here; nothing in this class reads
     * them to decide a winner.
     */
    private int winningSets;
    private int winningLegs;
    private int bestOfSets;
    private int bestOfLegs;

    /**
     * The open set and leg; null once they are decided, until newSet or newLeg opens the next.
     */
    private S actualSet;
    private L actLeg;

    /**
     * Throw log for undo: running entry number to the start number of the player who threw.
     */
    private TreeMap<Integer, Integer> logMap = new TreeMap<>();

    /**
     * Each hook must return a new instance, because the base class numbers and stores every object
     * it gets.
     */
    protected abstract S getNewSet();

    protected abstract L getNewLeg();

    protected abstract G getNewMPGameSpieler();

    /**
     * Gives a player's new entry its game-specific state (its own game object).
     */
    protected abstract void setSpecificForMpGameSpieler(G mpGS);

    /**
     * Opens set n+1 with its first leg. In the first set every player keeps the start number it
     * has; in each later set the order moves on by one place, the last player wrapping to 1.
     */
    public void newSet() {
        // The number comes from the list size before adding, so the first call makes set 1 and the
        // next set 2.
        S set = getNewSet();
        set.setSetNummer(sets.size() + 1);
        sets.add(set);
        actualSet = set;

        for (GameSpieler gs : gameSpieler) {
            // A zero remembered set position marks the player's first set. The current start
            // number is kept and copied to all three memories, including the first-leg one, which
            // is written only here.
            if (gs.getStartNummerLastSet() == 0) {
                gs.setStartNummerLastSet(gs.getStartNummer());
                gs.setStartNummerLastLeg(gs.getStartNummer());
                gs.setStartNummerFirstLeg(gs.getStartNummer());
            } else {
                // Each player moves one place back and the last wraps to throw first. Example with
                // 3 players at 1,2,3 in set 1: set 2 gives 2,3,1 and set 3 gives 3,1,2.
                int nummer = gs.getStartNummerLastSet() + 1;
                if (nummer > gameSpieler.size()) {
                    nummer = 1;
                }
                gs.setStartNummerLastSet(nummer);
                // Resetting the leg memory too means the next newLeg rotates from this set's
                // opening order, not from the last leg of the previous set.
                gs.setStartNummerLastLeg(nummer);
                gs.setStartNummer(nummer);
            }
        }
        // Every new set opens its first leg at once, so actLeg never points into the previous set
        // after newSet.
        addLeg(set);
    }

    /**
     * Opens leg n+1 in the actual set; the order moves on by one place from the last leg.
     */
    public void newLeg() {
        // A zero remembered leg position means no leg has been opened yet, and the start number is
        // kept unchanged; newSet normally fills it first.
        for (GameSpieler gs : gameSpieler) {
            if (gs.getStartNummerLastLeg() == 0) {
                gs.setStartNummerLastLeg(gs.getStartNummer());
            } else {
                // Same wrap as in newSet, counted from the last leg: with 4 players, a last leg of
                // 4 gives 1 and a last leg of 2 gives 3.
                int nummer = gs.getStartNummerLastLeg() + 1;
                if (nummer > gameSpieler.size()) {
                    nummer = 1;
                }
                gs.setStartNummerLastLeg(nummer);
                gs.setStartNummer(nummer);
            }
        }
        // actualSet must be non-null, so newSet must have run and the set must not have been
        // cleared; with a null set, addLeg fails reading its legs.
        addLeg(actualSet);
    }

    /**
     * The unchecked warning comes from L being bound to the raw Leg type, which makes addGames
     * unchecked.
     */
    @SuppressWarnings("unchecked")
    private void addLeg(S set) {
        L leg = getNewLeg();
        // Leg numbers restart at 1 in every set, taken from the set's leg count before adding.
        leg.setLegNummer(set.getLegs().size() + 1);
        set.addLeg(leg);
        for (GameSpieler gs : gameSpieler) {
            // One new object per player per leg, in player-list order, each stored in the leg's
            // list.
            G mpGS = getNewMPGameSpieler();
            mpGS.setGameSpieler(gs);
            // The hook runs after the player is attached and before the leg is, so it can read the
            // player but the leg is not set yet.
            setSpecificForMpGameSpieler(mpGS);
            mpGS.setLeg(leg);
            leg.addGames(mpGS);
        }
        // actLeg switches only after every player has a game in the new leg.
        actLeg = leg;
    }

    /**
     * Logs a throw of the player with this start number.
     */
    public void addEntry(int startNummer) {
        // Keys count on from the highest key present, so a key freed by removeLastEntry is reused.
        // Example: keys 1,2, remove, add gives keys 1,2 again.
        int next = logMap.isEmpty() ? 1 : logMap.lastKey() + 1;
        logMap.put(next, startNummer);
    }

    /**
     * Returns the live map, so callers see the log and can change it directly.
     */
    public Map<Integer, Integer> getLogMap() {
        return logMap;
    }

    /**
     * Start number of the player who threw last. The log must not be empty.
     */
    public int getLastStartnummer() {
        // lastEntry returns null on an empty map, so calling this with an empty log throws a
        // NullPointerException.
        return logMap.lastEntry().getValue();
    }

    public void removeLastEntry() {
        // TreeMap.lastKey throws NoSuchElementException when the log is empty, so an undo with no
        // entries fails here.
        logMap.remove(logMap.lastKey());
    }

    /**
     * Live list; changes made through it affect the numbering in newSet, which reads its size.
     */
    public List<S> getSets() {
        return sets;
    }

    /**
     * Live list; newSet and newLeg read its size at call time as the wrap bound.
     */
    public List<GameSpieler> getGameSpieler() {
        return gameSpieler;
    }

    public Spieler getSieger() {
        return sieger;
    }

    public void setSieger(Spieler sieger) {
        this.sieger = sieger;
    }

    public int getWinningSets() {
        return winningSets;
    }

    public void setWinningSets(int winningSets) {
        this.winningSets = winningSets;
    }

    public int getWinningLegs() {
        return winningLegs;
    }

    public void setWinningLegs(int winningLegs) {
        this.winningLegs = winningLegs;
    }

    public int getBestOfSets() {
        return bestOfSets;
    }

    public void setBestOfSets(int bestOfSets) {
        this.bestOfSets = bestOfSets;
    }

    public int getBestOfLegs() {
        return bestOfLegs;
    }

    public void setBestOfLegs(int bestOfLegs) {
        this.bestOfLegs = bestOfLegs;
    }

    public S getActualSet() {
        return actualSet;
    }

    /**
     * A caller may set null here to close the set; newLeg reads actualSet, so a new set must be
     * opened (newSet does this) before the next newLeg.
     */
    public void setActualSet(S actualSet) {
        this.actualSet = actualSet;
    }

    public L getActLeg() {
        return actLeg;
    }

    /**
     * Setting null closes the leg; newSet and newLeg point it at the newly opened leg again.
     */
    public void setActLeg(L actLeg) {
        this.actLeg = actLeg;
    }
}
