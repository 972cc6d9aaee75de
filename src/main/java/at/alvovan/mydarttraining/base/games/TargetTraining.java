/*
 * Tracks a three-target drill in which the target of each dart follows from how many darts are
 * already logged, cycling through dart1, dart2 and dart3. addHit and undo change the chosen
 * target's counts, the hit total and throwLog together. The round and game-over checks derive from
 * the log size against anzahlRunden, which must be set before play.
 */
package at.alvovan.mydarttraining.base.games;

import at.alvovan.mydarttraining.base.DartTarget;

import java.util.ArrayList;
import java.util.List;

/**
 * Target training: three targets, one dart at each per round (dart 1 at the first target, dart 2
 * at the second, dart 3 at the third), for anzahlRunden rounds.
 */
public class TargetTraining extends Entity {

    private DartTarget dart1;
    private DartTarget dart2;
    private DartTarget dart3;
    private int anzahlRunden;
    private int hits;
    /** 1 (hit) or 0 (miss) for each dart thrown, in order; its size is the number of darts */
    private List<Integer> throwLog = new ArrayList<>();

    /**
     * The target of the next dart.
     */
    public DartTarget getCurrentDart() {
        // The number of darts logged modulo 3 picks the target, e.g. after 4 darts 4 % 3 = 1
        // selects dart2.
        switch (throwLog.size() % 3) {
            case 1:
                return dart2;
            case 2:
                return dart3;
            default:
                return dart1;
        }
    }

    /**
     * Records the next dart: 1 for a hit, 0 for a miss.
     */
    public void addHit(int hit) {
        DartTarget target = getCurrentDart();
        target.setShotsOnTarget(target.getShotsOnTarget() + 1);
        target.setHits(target.getHits() + hit);
        hits += hit;
        throwLog.add(hit);
    }

    /**
     * Takes back the last dart.
     */
    public void undo() {
        if (throwLog.isEmpty()) {
            return;
        }
        int hit = throwLog.remove(throwLog.size() - 1);
        // The entry is removed first so that the log size points back at the dart being undone,
        // e.g. 4 darts become 3 and 3 % 3 = 0 selects dart1, which took the fourth dart.
        DartTarget target = getCurrentDart();
        target.setShotsOnTarget(target.getShotsOnTarget() - 1);
        target.setHits(target.getHits() - hit);
        hits -= hit;
    }

    /**
     * The round being played, from 1; after the last dart it stays at the last round.
     */
    public int getCurrentRound() {
        // With 10 rounds, 30 darts give 30 / 3 + 1 = 11, which is capped to 10.
        return Math.min(throwLog.size() / 3 + 1, anzahlRunden);
    }

    public boolean isGameOver() {
        // Also true from the start when anzahlRunden is 0.
        return throwLog.size() >= anzahlRunden * 3;
    }

    /**
     * The three targets in dart order, as a TargetFavorite keys them, e.g. "D16-D8-D4".
     */
    public String getKey() {
        return dart1.getTarget() + "-" + dart2.getTarget() + "-" + dart3.getTarget();
    }

    public int getHits() {
        return hits;
    }

    public int getAnzahlRunden() {
        return anzahlRunden;
    }

    public void setAnzahlRunden(int anzahlRunden) {
        this.anzahlRunden = anzahlRunden;
    }

    public DartTarget getDart1() {
        return dart1;
    }

    public void setDart1(DartTarget dart1) {
        this.dart1 = dart1;
    }

    public DartTarget getDart2() {
        return dart2;
    }

    public void setDart2(DartTarget dart2) {
        this.dart2 = dart2;
    }

    public DartTarget getDart3() {
        return dart3;
    }

    public void setDart3(DartTarget dart3) {
        this.dart3 = dart3;
    }
}
