/*
 * Runs a scoring game made of several targets and keeps running totals over all of them. Each dart
 * goes through add: getCurrentKey picks the target, the target records the dart, and the game adds
 * the multiplier count and the change in that target's points to its own totals, then logs the
 * target key in wurfTargets. undo walks that log backwards, so it takes back darts across targets
 * in the reverse of the order they were thrown. Subclasses build their targets through addTarget
 * in the constructor, and may override getCurrentKey or add to change which target takes a dart or
 * when the game stops.
 */
package at.alvovan.mydarttraining.base.games.scoring;

import at.alvovan.mydarttraining.base.games.Entity;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A scoring game over several targets, thrown one after the other in key order: each dart goes to
 * the first target with darts left. The game keeps the totals of all targets; it is over when no
 * darts remain.
 */
public abstract class AbstractScoringGame<T extends ScoringTarget> extends Entity implements Serializable {

    /**
     * add and undo keep these totals in step with the targets through count.
     */
    private int punkte;
    private int singles;
    private int doubles;
    private int triples;
    private int misses;
    private int spielerId;

    /**
     * A TreeMap iterates keys in ascending order, so getCurrentKey scans the targets in the order
     * they were added.
     */
    private Map<Integer, T> targets = Maps.newTreeMap();

    /**
     * Key of the target of every dart thrown, in order.
     */
    private List<Integer> wurfTargets = Lists.newArrayList();

    /**
     * Adds the target under the next key.
     */
    protected void addTarget(T target) {
        // The key is the map size before the put: with three targets present, the next one goes
        // under key 3.
        targets.put(targets.size(), target);
    }

    /**
     * The first target with darts left, null when all darts are thrown.
     */
    public T getCurrentTarget() {
        Integer key = getCurrentKey();
        return key == null ? null : targets.get(key);
    }

    /**
     * Key of the target the next dart goes to, null when all darts are thrown.
     */
    protected Integer getCurrentKey() {
        // Scans in key order: with 3 darts per target and 3 darts already on key 0, key 1 is
        // returned.
        for (Map.Entry<Integer, T> entry : targets.entrySet()) {
            if (entry.getValue().getDartsRemaining() > 0) {
                return entry.getKey();
            }
        }
        return null;
    }

    public void addSingle() {
        add(1);
    }

    public void addDouble() {
        add(2);
    }

    public void addTriple() {
        add(3);
    }

    public void addMiss() {
        add(0);
    }

    protected void add(int multiplikator) {
        Integer key = getCurrentKey();
        // No target has darts left, so the dart is dropped and nothing is counted or logged.
        if (key == null) {
            return;
        }
        T target = targets.get(key);
        int before = target.getPunkte();
        target.add(multiplikator);
        // Points are taken as the before/after difference, so a target that scores number times
        // multiplier, such as a Shanghai target, adds its own value rather than the bare
        // multiplier.
        count(multiplikator, 1, target.getPunkte() - before);
        // Logged last so that undo can find which target took this dart.
        wurfTargets.add(key);
    }

    /**
     * Takes back the last dart; does nothing when none was thrown.
     */
    public void undo() {
        if (wurfTargets.isEmpty()) {
            return;
        }
        // Removes the newest log entry and has that target undo its own last dart; step -1 then
        // subtracts the counts and the negative points difference.
        T target = targets.get(wurfTargets.remove(wurfTargets.size() - 1));
        int before = target.getPunkte();
        int multiplikator = target.undo();
        count(multiplikator, -1, target.getPunkte() - before);
    }

    private void count(int multiplikator, int step, int punkteDiff) {
        switch (multiplikator) {
            case 1:
                singles += step;
                break;
            case 2:
                doubles += step;
                break;
            case 3:
                triples += step;
                break;
            default:
                misses += step;
                break;
        }
        punkte += punkteDiff;
    }

    public int getDartsRemaining() {
        // Sum over all targets; the game is over when this reaches 0.
        int remaining = 0;
        for (T target : targets.values()) {
            remaining += target.getDartsRemaining();
        }
        return remaining;
    }

    public int getAnzahlWuerfe() {
        return wurfTargets.size();
    }

    /**
     * Key of the target of every dart thrown, in order.
     */
    public List<Integer> getWurfTargets() {
        // Returns the live list, not a copy, so changes to it change what undo takes back.
        return wurfTargets;
    }

    public Map<Integer, T> getTargets() {
        return targets;
    }

    public int getPunkte() {
        return punkte;
    }

    public void setPunkte(int punkte) {
        this.punkte = punkte;
    }

    public int getSingles() {
        return singles;
    }

    public void setSingles(int singles) {
        this.singles = singles;
    }

    public int getDoubles() {
        return doubles;
    }

    public void setDoubles(int doubles) {
        this.doubles = doubles;
    }

    public int getTriples() {
        return triples;
    }

    public void setTriples(int triples) {
        this.triples = triples;
    }

    public int getMisses() {
        return misses;
    }

    public void setMisses(int misses) {
        this.misses = misses;
    }

    public int getSpielerId() {
        return spielerId;
    }

    public void setSpielerId(int spielerId) {
        this.spielerId = spielerId;
    }
}
