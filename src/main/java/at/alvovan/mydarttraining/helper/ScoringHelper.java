/*
 * Supports the scoring training screens with choice lists for target and dart count, the best
 * stored game, the header background and dart counter of the visit in progress, and a short text
 * of the last darts. Dart values here are multipliers: 1 single, 2 double, 3 triple and anything
 * else a miss, which getWurfString turns into S, D, T or M labels. Visits are always three darts,
 * and both the background and the counter are derived from the total darts thrown.
 */
package at.alvovan.mydarttraining.helper;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.base.JdcScoringTarget;
import at.alvovan.mydarttraining.base.games.scoring.AbstractScoringGame;
import at.alvovan.mydarttraining.base.games.scoring.IScoring;
import at.alvovan.mydarttraining.base.games.scoring.Scoring;
import at.alvovan.mydarttraining.base.games.scoring.ScoringTarget;
import at.alvovan.mydarttraining.dao.ScoringDao;
import at.alvovan.mydarttraining.enums.ScoringTargetEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ScoringHelper {

    /**
     * Visit length used for both the header background and the dart counter.
     */
    private static final int DARTS_PER_VISIT = 3;

    /** Header backgrounds used in turn, by visit or by player. */
    private static final int[] BACKGROUNDS = {R.drawable.scoring_header_1, R.drawable.scoring_header_2,
            R.drawable.scoring_header_3, R.drawable.scoring_header_4};

    private ScoringHelper() {
    }

    public static ScoringTargetEnum[] getTargets() {
        return ScoringTargetEnum.values();
    }

    /**
     * The dart counts a scoring game can be played with (the ones its statistics tell apart).
     */
    public static Integer[] getAnzahlDarts() {
        // Fixed choice list, built as a new array on every call.
        return new Integer[]{33, 50, 99, 100};
    }

    /**
     * The best stored game on the target with the dart count; an empty game when none is stored.
     */
    public static Scoring getBestScoring(int target, int maxWuerfe) {
        return new ScoringDao().getBestGame(target, maxWuerfe);
    }

    /**
     * Header background for the given number (visit, round or player), the backgrounds taken in
     * turn from 1 on.
     */
    public static int getBackground(int nr) {
        // Numbers below 1 are treated as 1 and then cycled: 1 gives header 1, 4 gives header 4,
        // and 5 wraps back to header 1.
        int index = (Math.max(nr, 1) - 1) % BACKGROUNDS.length;
        return BACKGROUNDS[index];
    }

    /**
     * Background of the visit being thrown, so it changes with every visit.
     */
    public static int getBackground(Scoring scoring) {
        // Visit number from darts thrown: 0 to 2 darts are visit 1 and 3 darts start visit 2, so
        // darts 12 to 14 give visit 5 and header 1 again.
        return getBackground(scoring.getAnzahlWuerfe() / DARTS_PER_VISIT + 1);
    }

    public static int getBackground(AbstractScoringGame<?> game) {
        return getBackground(game.getAnzahlWuerfe() / DARTS_PER_VISIT + 1);
    }

    /**
     * The last darts at the target, oldest first, e.g. "S20 M T20".
     */
    public static String getLastHits(IScoring scoring, int anzahl) {
        List<String> hits = new ArrayList<>();
        // getWuerfe holds one multiplier per dart in throw order; all of them are formatted, then
        // join keeps the tail.
        for (Integer wurf : scoring.getWuerfe()) {
            hits.add(getWurfString(wurf, scoring.getTarget()));
        }
        return join(hits, anzahl);
    }

    /**
     * The last darts of the game in the order they were thrown (a custom scoring game changes the
     * target with every dart).
     */
    public static String getLastHits(AbstractScoringGame<?> game, int anzahl) {
        List<String> hits = new ArrayList<>();
        Map<Integer, Integer> dartsPerTarget = new HashMap<>();
        // getWurfTargets gives, for each dart in throw order, the key of the target it was thrown
        // at. The merge counts how often each key has appeared so far, so the n-th appearance of a
        // key reads that target's n-th dart. For example, keys 5, 7, 5 read target 5 dart 0, then
        // target 7 dart 0, then target 5 dart 1.
        for (Integer key : game.getWurfTargets()) {
            ScoringTarget target = game.getTargets().get(key);
            int dart = dartsPerTarget.merge(key, 1, Integer::sum) - 1;
            hits.add(getWurfString(target.getWuerfe().get(dart), target.getTarget()));
        }
        return join(hits, anzahl);
    }

    private static String join(List<String> hits, int anzahl) {
        StringBuilder sb = new StringBuilder();
        // Keeps only the last anzahl entries; when fewer exist all are used, and anzahl 0 gives an
        // empty string.
        for (String hit : hits.subList(Math.max(0, hits.size() - anzahl), hits.size())) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(hit);
        }
        return sb.toString();
    }

    /**
     * Multiplier 0 or any other unknown value renders as M, without the number.
     */
    private static String getWurfString(int multiplikator, int target) {
        switch (multiplikator) {
            case 1:
                return "S" + target;
            case 2:
                return "D" + target;
            case 3:
                return "T" + target;
            default:
                return "M";
        }
    }

    /**
     * The dart of the visit thrown next, e.g. " (2/3)".
     */
    public static String getRoundDartsString(Scoring scoring) {
        return getRoundDartsString(scoring.getAnzahlWuerfe());
    }

    public static String getRoundDartsString(AbstractScoringGame<?> game) {
        return getRoundDartsString(game.getAnzahlWuerfe());
    }

    public static String getRoundDartsString(JdcScoringTarget target) {
        // A JDC target keeps no dart count of its own, so the count is the sum of its singles,
        // doubles, triples and misses.
        return getRoundDartsString(target.getSingles() + target.getDoubles() + target.getTriples() + target.getMisses());
    }

    private static String getRoundDartsString(int wuerfe) {
        // Next dart position: 0 darts give " (1/3)" and 4 darts give " (2/3)".
        return " (" + (wuerfe % DARTS_PER_VISIT + 1) + "/" + DARTS_PER_VISIT + ")";
    }
}
