/*
 * Tracks one cricket player's marks, points, darts and rounds. Marks go into a per-target map and
 * into the current round, which is always the last entry of the round list; the constructor
 * creates round 1 so that list is never empty at start. removeRound undoes the three darts a
 * closed round added, so addDarts and removeRound must be used as a pair. Points beyond closing
 * are added from outside through addPunkte.
 */
package at.alvovan.mydarttraining.base.games;

import at.alvovan.mydarttraining.base.multiplayer.cricket.CricketMp;
import at.alvovan.mydarttraining.enums.CricketGameEnum;
import at.alvovan.mydarttraining.enums.CricketTargetEnum;
import at.alvovan.mydarttraining.helper.log.CricketLog;

import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Cricket state of one player: the marks per target (three marks close a target), the points
 * scored with marks beyond the third, the darts thrown and the rounds. The last round in the list
 * is the one being played, so a new game already holds round 1.
 */
public class Cricket extends Entity implements Serializable {

    private int darts;
    private int punkte;
    /**
     * Stays CRICKET unless a CricketMp sets another variant.
     */
    private CricketGameEnum gameMode = CricketGameEnum.CRICKET;

    /**
     * A linked map keeps targets in the order the CricketMp listed them.
     */
    private Map<CricketTargetEnum, Integer> targets = Maps.newLinkedHashMap();
    private List<CricketRound> cricketRounds = Lists.newArrayList();
    private List<CricketLog> logList = Lists.newArrayList();

    public Cricket() {
        // Creates round 1 so getCurrentRound has a round from the start.
        addRound();
    }

    /**
     * Takes the targets and the variant of the multiplayer game, every target with no marks.
     */
    public Cricket(CricketMp cricketMp) {
        this();
        for (CricketTargetEnum target : cricketMp.getTargets()) {
            targets.put(target, 0);
        }
        gameMode = cricketMp.getGame();
    }

    public void addHit(CricketTargetEnum target) {
        // A target not in the map counts as 0, so its first mark adds it with one mark.
        targets.put(target, getHitsForTarget(target) + 1);
    }

    public void removeHit(CricketTargetEnum target, int hits) {
        // Nothing stops the count dropping below zero; callers pass at most the marks entered.
        targets.put(target, getHitsForTarget(target) - hits);
    }

    /**
     * All marks on the target, the closing three included.
     */
    public int getHitsForTarget(CricketTargetEnum target) {
        Integer hits = targets.get(target);
        return hits == null ? 0 : hits;
    }

    /**
     * All marks of the game.
     */
    public int getHits() {
        int hits = 0;
        for (Integer h : targets.values()) {
            hits += h;
        }
        return hits;
    }

    /**
     * Targets with fewer than three marks.
     */
    public int getOpenTargets() {
        int open = 0;
        for (Integer h : targets.values()) {
            // Only targets present in the map are counted; a target added by addHit counts too.
            if (h < 3) {
                open++;
            }
        }
        return open;
    }

    public void addPunkte(int punkte) {
        this.punkte += punkte;
    }

    public void addDarts(int darts) {
        this.darts += darts;
    }

    /**
     * Starts the next round; its number follows the list position.
     */
    public void addRound() {
        cricketRounds.add(new CricketRound(cricketRounds.size() + 1));
    }

    /**
     * Takes a closed round back: the round leaves the list and the three darts counted when it was
     * closed are taken off again.
     */
    public void removeRound(CricketRound round) {
        if (cricketRounds.remove(round)) {
            // Only deducted when the round was really in the list, so removing it twice takes off
            // three darts once.
            darts -= 3;
        }
    }

    public CricketRound getCurrentRound() {
        // Throws if every round has been removed.
        return Iterables.getLast(cricketRounds);
    }

    public int getNumberOfRounds() {
        return cricketRounds.size();
    }

    /**
     * The closed rounds, plus the current round once it holds a mark.
     */
    public int getCricketRoundsWithInputs() {
        // With 3 rounds in the list and an empty current round this gives 2; one mark in round 3
        // makes it 3.
        int rounds = cricketRounds.size() - 1;
        if (!getCurrentRound().getHits().isEmpty()) {
            rounds++;
        }
        return rounds;
    }

    public List<CricketRound> getCricketRounds() {
        return cricketRounds;
    }

    public Map<CricketTargetEnum, Integer> getTargets() {
        return targets;
    }

    public List<CricketLog> getLogList() {
        return logList;
    }

    public void removeLogEntry(CricketLog log) {
        logList.remove(log);
    }

    public int getDarts() {
        return darts;
    }

    public void setDarts(int darts) {
        this.darts = darts;
    }

    public int getPunkte() {
        return punkte;
    }

    public CricketGameEnum getGameMode() {
        return gameMode;
    }

    public void setCricketGameMode(CricketGameEnum gameMode) {
        this.gameMode = gameMode;
    }
}
