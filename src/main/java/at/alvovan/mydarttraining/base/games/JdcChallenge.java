/*
 * Scores the JDC challenge over one ordered list of targets, played strictly in list order: the
 * current target is the first with darts left. Every addHits call records a log with the counters
 * it changed and the points it gave, and undo subtracts exactly those from the target and the
 * total. The log stores a list index, so the target list must not be reordered once play starts.
 */
package at.alvovan.mydarttraining.base.games;

import at.alvovan.mydarttraining.base.JdcDartTarget;
import at.alvovan.mydarttraining.base.JdcScoringTarget;
import at.alvovan.mydarttraining.enums.TargetEnum;

import com.google.common.collect.Lists;

import java.io.Serializable;
import java.util.List;

/**
 * The JDC challenge: part 1 is Shanghai on 10 to 15 (three darts each), part 2 one dart at each
 * double from 1 to 20 and the bull, part 3 Shanghai on 15 to 20. A scoring dart scores target times
 * multiplier, single, double and triple on one target add a Shanghai bonus of 100, and each hit
 * double scores 50. Every input is logged so that undo can take it back.
 */
public class JdcChallenge extends Entity implements Serializable {

    /**
     * Added once per target, on the dart that completes single, double and triple.
     */
    static final int SHANGHAI_BONUS = 100;
    static final int DOUBLE_PUNKTE = 50;

    private int punkte;
    private int spielerId;
    /**
     * 6 scoring targets, 21 doubles and 6 scoring targets, 33 in all.
     */
    private List<IJdcTarget> targets = Lists.newArrayList();
    /**
     * Last entry is the dart undo takes back first.
     */
    private List<JdcChallengeLog> logs = Lists.newArrayList();

    public JdcChallenge() {
    }

    /**
     * @param createTargets true builds the targets of a new game; a game read from the database
     *                      has none
     */
    public JdcChallenge(boolean createTargets) {
        // Without targets the game has no current target; addHits does nothing and dartsRemaining
        // is 0.
        if (createTargets) {
            addScoringTargets(10, 15, 1);
            for (int i = 1; i <= 20; i++) {
                // Builds names D1 to D20; valueOf throws if a name is not a TargetEnum constant.
                addDartTarget(TargetEnum.valueOf("D" + i));
            }
            addDartTarget(TargetEnum.BULL);
            // Target 15 appears in part 1 and part 3 as two separate entries.
            addScoringTargets(15, 20, 3);
        }
    }

    private void addScoringTargets(int from, int to, int part) {
        for (int i = from; i <= to; i++) {
            JdcScoringTarget target = new JdcScoringTarget();
            target.setTarget(i);
            target.setPart(part);
            target.setMaxWuerfe(3);
            targets.add(target);
        }
    }

    private void addDartTarget(TargetEnum targetEnum) {
        JdcDartTarget target = new JdcDartTarget();
        target.setTarget(targetEnum);
        targets.add(target);
    }

    /**
     * Misses count as thrown darts.
     */
    private static int getWuerfe(JdcScoringTarget target) {
        return target.getSingles() + target.getDoubles() + target.getTriples() + target.getMisses();
    }

    private static boolean isFinished(IJdcTarget target) {
        if (target instanceof JdcScoringTarget) {
            JdcScoringTarget scoringTarget = (JdcScoringTarget) target;
            // Every scoring target is built with 3 darts.
            return getWuerfe(scoringTarget) >= scoringTarget.getMaxWuerfe();
        }
        // A double target takes one dart, hit or miss.
        return ((JdcDartTarget) target).getShotsOnTarget() > 0;
    }

    /**
     * The first target with darts left, null once all are thrown.
     */
    public IJdcTarget getCurrentTarget() {
        for (IJdcTarget target : targets) {
            if (!isFinished(target)) {
                return target;
            }
        }
        return null;
    }

    public int dartsRemaining() {
        int remaining = 0;
        for (IJdcTarget target : targets) {
            if (target instanceof JdcScoringTarget) {
                JdcScoringTarget scoringTarget = (JdcScoringTarget) target;
                // A full game has 6 × 3 + 21 + 6 × 3 = 57 darts.
                remaining += scoringTarget.getMaxWuerfe() - getWuerfe(scoringTarget);
            } else if (!isFinished(target)) {
                remaining++;
            }
        }
        return remaining;
    }

    /**
     * Enters one dart at the current target: 0 is a miss, 1 to 3 the single, double or triple of a
     * scoring target; on a double target any value above 0 is a hit.
     */
    public void addHits(int hits) {
        IJdcTarget current = getCurrentTarget();
        if (current == null) {
            return;
        }
        JdcChallengeLog log = new JdcChallengeLog();
        log.setLogNr(logs.size() + 1);
        // Stores the 0-based list index, which undo uses to find the target.
        log.setRoundNr(targets.indexOf(current));
        int points = 0;
        if (current instanceof JdcScoringTarget) {
            JdcScoringTarget target = (JdcScoringTarget) current;
            switch (hits) {
                case 1:
                    target.setSingles(target.getSingles() + 1);
                    log.setSingles(1);
                    break;
                case 2:
                    target.setDoubles(target.getDoubles() + 1);
                    log.setDoubles(1);
                    break;
                case 3:
                    target.setTriples(target.getTriples() + 1);
                    log.setTriples(1);
                    break;
                // 0, or any value outside 1 to 3, is counted as a miss.
                default:
                    target.setMisses(target.getMisses() + 1);
                    log.setMisses(1);
                    break;
            }
            // A double on 12 scores 24; a miss scores 0.
            points = target.getTarget() * Math.max(hits, 0);
            // On target 15 the darts single, double and triple score 15, 30 and 45 + 100, 190 in
            // all.
            if (target.getShanghai() == 0 && target.getSingles() > 0 && target.getDoubles() > 0
                    && target.getTriples() > 0) {
                target.setShanghai(1);
                points += SHANGHAI_BONUS;
            }
            target.setPunkte(target.getPunkte() + points);
        } else {
            JdcDartTarget target = (JdcDartTarget) current;
            target.setShotsOnTarget(target.getShotsOnTarget() + 1);
            if (hits > 0) {
                target.setHits(target.getHits() + 1);
                points = DOUBLE_PUNKTE;
            } else {
                // The log marks misses only; hit is set below for any value above 0.
                log.setMisses(1);
            }
        }
        // Set for scoring and double targets alike; undo reads it only for double targets.
        if (hits > 0) {
            log.setHit(1);
        }
        log.setPunkte(points);
        punkte += points;
        logs.add(log);
    }

    /**
     * Takes back the last dart entered; does nothing when none is left.
     */
    public void undo() {
        if (logs.isEmpty()) {
            return;
        }
        JdcChallengeLog log = logs.remove(logs.size() - 1);
        // The log's index picks the target, which need not be the current one.
        IJdcTarget current = targets.get(log.getRoundNr());
        if (current instanceof JdcScoringTarget) {
            JdcScoringTarget target = (JdcScoringTarget) current;
            target.setSingles(target.getSingles() - log.getSingles());
            target.setDoubles(target.getDoubles() - log.getDoubles());
            target.setTriples(target.getTriples() - log.getTriples());
            target.setMisses(target.getMisses() - log.getMisses());
            target.setPunkte(target.getPunkte() - log.getPunkte());
            // The bonus sits in the points of the completing dart, so taking that dart back
            // removes both flag and bonus together.
            if (target.getSingles() == 0 || target.getDoubles() == 0 || target.getTriples() == 0) {
                target.setShanghai(0);
            }
        } else {
            JdcDartTarget target = (JdcDartTarget) current;
            target.setShotsOnTarget(target.getShotsOnTarget() - 1);
            target.setHits(target.getHits() - log.getHit());
        }
        // Includes any Shanghai bonus or double points the dart gave.
        punkte -= log.getPunkte();
    }

    public List<IJdcTarget> getTargets() {
        return targets;
    }

    public int getPunkte() {
        return punkte;
    }

    public void setPunkte(int punkte) {
        this.punkte = punkte;
    }

    public int getSpielerId() {
        return spielerId;
    }

    public void setSpielerId(int spielerId) {
        this.spielerId = spielerId;
    }
}
