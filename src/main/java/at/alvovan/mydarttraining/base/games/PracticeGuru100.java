/*
 * Scores a practice game whose rounds are kept in one ordered list that mixes IScoring rounds and
 * PracticeGuru100Finish rounds. The current round is the first one not played, undo clears the
 * latest round that has any input, and the totals are summed by filtering the list by type. Every
 * round that is not an IScoring is cast to PracticeGuru100Finish, so the list must hold only these
 * two kinds.
 */
package at.alvovan.mydarttraining.base.games;

import at.alvovan.mydarttraining.base.games.scoring.IScoring;

import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.io.Serializable;
import java.util.List;

/**
 * Practice Guru 100: a row of scoring rounds (IScoring, a dart scores its multiplier) and finish
 * rounds (PracticeGuru100Finish, scoring their points when checked out), played in order. While
 * the rounds are present the points are worked out from them; a game read from the database only
 * has its stored points.
 */
public class PracticeGuru100 extends Entity implements Serializable {

    /**
     * Stored total, used by getPunkte only while targets is empty.
     */
    private int punkte;
    private int spielerId;
    private List<IPracticeGuruRound> targets = Lists.newArrayList();

    /**
     * A scoring round is played when it has no darts left; a finish round is played when darts
     * were set on it.
     */
    private static boolean isPlayed(IPracticeGuruRound round) {
        if (round instanceof IScoring) {
            return ((IScoring) round).getDartsRemaining() <= 0;
        }
        return ((PracticeGuru100Finish) round).getDarts() > 0;
    }

    /**
     * Differs from isPlayed for scoring rounds: a single dart already counts as input, so undo can
     * take back darts of a round still in play.
     */
    private static boolean hasInput(IPracticeGuruRound round) {
        if (round instanceof IScoring) {
            return !((IScoring) round).getWuerfe().isEmpty();
        }
        return ((PracticeGuru100Finish) round).getDarts() > 0;
    }

    /**
     * The first round not yet played, null at the end of the game.
     */
    public IPracticeGuruRound getCurrentTarget() {
        for (IPracticeGuruRound round : targets) {
            if (!isPlayed(round)) {
                return round;
            }
        }
        return null;
    }

    /**
     * Takes back the last input: the last dart of a scoring round, or the result of a finish
     * round.
     */
    public void undo() {
        // Walking backwards and skipping empty rounds finds the latest input, whether it is a dart
        // of the current scoring round or an earlier finished round.
        for (IPracticeGuruRound round : Lists.reverse(targets)) {
            if (!hasInput(round)) {
                continue;
            }
            if (round instanceof IScoring) {
                ((IScoring) round).undo();
            } else {
                PracticeGuru100Finish finish = (PracticeGuru100Finish) round;
                finish.setDarts(0);
                finish.setCheckout(false);
                finish.setPunkte(0);
            }
            return;
        }
    }

    /**
     * Darts with the given multiplier in all scoring rounds: 0 misses, 1 singles, 2 doubles,
     * 3 triples.
     */
    public int getAnzahlFromTargets(int multiplikator) {
        int anzahl = 0;
        for (IScoring scoring : Iterables.filter(targets, IScoring.class)) {
            for (Integer wurf : scoring.getWuerfe()) {
                // Each entry in getWuerfe is the multiplier of one dart, so comparing it with
                // multiplikator counts darts of that kind.
                if (wurf == multiplikator) {
                    anzahl++;
                }
            }
        }
        return anzahl;
    }

    /**
     * Sums the multipliers of all scoring darts, e.g. a triple, a single and a miss give 3 + 1 + 0
     * = 4 points.
     */
    public int getScoringPunkte() {
        int summe = 0;
        for (IScoring scoring : Iterables.filter(targets, IScoring.class)) {
            for (Integer wurf : scoring.getWuerfe()) {
                summe += wurf;
            }
        }
        return summe;
    }

    /**
     * The number the scoring rounds are thrown at, 0 without a scoring round.
     */
    public int getScoringTargetNr() {
        IScoring scoring = Iterables.getFirst(Iterables.filter(targets, IScoring.class), null);
        return scoring == null ? 0 : scoring.getTarget();
    }

    public int getFinishes() {
        int finishes = 0;
        for (PracticeGuru100Finish finish : Iterables.filter(targets, PracticeGuru100Finish.class)) {
            if (finish.isCheckout()) {
                finishes++;
            }
        }
        return finishes;
    }

    public int getFinishPunkte() {
        int summe = 0;
        for (PracticeGuru100Finish finish : Iterables.filter(targets, PracticeGuru100Finish.class)) {
            // Finish rounds add their points only when checked out; a missed finish adds nothing
            // even if its punkte is set.
            if (finish.isCheckout()) {
                summe += finish.getPunkte();
            }
        }
        return summe;
    }

    public int getPunkte() {
        if (targets.isEmpty()) {
            return punkte;
        }
        return getScoringPunkte() + getFinishPunkte();
    }

    public void setPunkte(int punkte) {
        this.punkte = punkte;
    }

    public List<IPracticeGuruRound> getTargets() {
        return targets;
    }

    public int getSpielerId() {
        return spielerId;
    }

    public void setSpielerId(int spielerId) {
        this.spielerId = spielerId;
    }
}
