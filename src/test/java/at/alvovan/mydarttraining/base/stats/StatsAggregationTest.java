/*
 * Fills the statistics value classes by hand with the counts the DAOs would load, then checks the
 * sums, percentages and sort orders computed from them. X01FinishStatsList groups finishes by the
 * darts they need and ranks them by accuracy or attempts. Game121Stats sums its per-score entries,
 * keyed by score, and CpuStats turns won and lost counts into percentages. TopScore and
 * SingleDartTarget sort by frequency first.
 */
package at.alvovan.mydarttraining.base.stats;

import at.alvovan.mydarttraining.enums.TargetEnum;

import org.junit.Test;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The totals, rates and rankings the statistics screens show, computed from what the DAOs put in.
 */
public class StatsAggregationTest {

    /**
     * Makes one finish entry: a start score, the attempts on it and how many were finished.
     */
    private static X01FinishStats finish(int beginnScore, int anzahl, int finishes) {
        X01FinishStats s = new X01FinishStats();
        s.setBeginnScore(beginnScore);
        s.setAnzahl(anzahl);
        s.setFinishes(finishes);
        return s;
    }

    /**
     * Reduces a ranked list to its start scores so the order can be compared.
     */
    private static List<Integer> scores(List<X01FinishStats> list) {
        List<Integer> result = new ArrayList<>();
        for (X01FinishStats s : list) {
            result.add(s.getBeginnScore());
        }
        return result;
    }

    @Test
    public void finishListSumsAndRanksPerDartGroup() {
        X01FinishStatsList list = new X01FinishStatsList();
        list.put(40, finish(40, 4, 2));     // one dart (D20)
        list.put(41, finish(41, 2, 0));     // two darts
        list.put(100, finish(100, 5, 5));   // two darts
        list.put(170, finish(170, 3, 1));   // three darts

        // All groups together give 4 + 2 + 5 + 3 = 14 attempts and 2 + 0 + 5 + 1 = 8 finishes; the
        // two-dart group, 41 and 100, has 7 and 5.
        assertEquals(14, list.getAttemps(X01FinishStatsList.ALL_FINISHES));
        assertEquals(8, list.getFinishes(X01FinishStatsList.ALL_FINISHES));
        assertEquals(7, list.getAttemps(X01FinishStatsList.TWO_DART_FINISH));
        assertEquals(5, list.getFinishes(X01FinishStatsList.TWO_DART_FINISH));
        // The one-dart group is 40 alone, and 2 of 4 gives 50.00, with two decimals.
        assertEquals(new BigDecimal("50.00"), list.getAccuracy(X01FinishStatsList.ONE_DART_FINISH));
        assertEquals(Arrays.asList(170), scores(list.getTopList(X01FinishStatsList.THREE_DART_FINISH)));

        // Accuracy orders the top list: 100 at 5/5, 40 at 2/4, 170 at 1/3, 41 at 0/2. The worst
        // list is the reverse, and most attempts (5, 4, 3, 2) happens to give the same order as
        // the top list.
        assertEquals(Arrays.asList(100, 40, 170, 41), scores(list.getTopList(X01FinishStatsList.ALL_FINISHES)));
        assertEquals(Arrays.asList(41, 170, 40, 100), scores(list.getWorstList(X01FinishStatsList.ALL_FINISHES)));
        assertEquals(Arrays.asList(100, 40, 170, 41), scores(list.getMostAttemps(X01FinishStatsList.ALL_FINISHES)));
        // The accuracy string is the start score, a colon, and the percentage with a percent sign.
        assertEquals("40: 50.00%", list.get(40).getTargetAccuracyString());
    }

    @Test
    public void equalAccuracyRanksMoreAttemptsFirst() {
        X01FinishStatsList list = new X01FinishStatsList();
        // 1/2 and 3/6 are both 50%, and the tie goes to 36, with more attempts, in both lists, the
        // worst list included.
        list.put(32, finish(32, 2, 1));
        list.put(36, finish(36, 6, 3));

        assertEquals(Arrays.asList(36, 32), scores(list.getTopList(X01FinishStatsList.ALL_FINISHES)));
        assertEquals(Arrays.asList(36, 32), scores(list.getWorstList(X01FinishStatsList.ALL_FINISHES)));
    }

    @Test
    public void scoreStatsAddUpPerScore() {
        Game121Stats stats = new Game121Stats();
        OneOrTenScoreStats s121 = new OneOrTenScoreStats();
        s121.setScore(121);
        s121.setAttemps(3);
        s121.setCheckouts(1);
        OneOrTenScoreStats s122 = new OneOrTenScoreStats();
        s122.setScore(122);
        s122.setAttemps(1);
        s122.setCheckouts(0);
        stats.addScoreStats(s121);
        stats.addScoreStats(s122);

        // 3 + 1 = 4 attempts with 1 checkout give 25.00.
        assertEquals(4, stats.getAttemps());
        assertEquals(1, stats.getCheckouts());
        assertEquals(new BigDecimal("25.00"), stats.getAccuracy());
        // 1 of 3 is 33.333…, reported as 33.34, so the second decimal is rounded up.
        assertEquals(new BigDecimal("33.34"), s121.getAccuracy());

        // a second entry for the same score replaces the first
        OneOrTenScoreStats again = new OneOrTenScoreStats();
        again.setScore(122);
        again.setAttemps(2);
        again.setCheckouts(2);
        // Entries are keyed by score, so the new 122 entry replaces the old one: attempts become 3
        // + 2 = 5 and checkouts 1 + 2 = 3.
        stats.addScoreStats(again);
        assertEquals(5, stats.getAttemps());
        assertEquals(3, stats.getCheckouts());
    }

    @Test
    public void cpuWinRatesCountWonAndLost() {
        CpuStats cpu = new CpuStats();
        cpu.setGames(4);
        cpu.setWon(1);
        cpu.setSetsWon(3);
        cpu.setSetsLost(1);
        cpu.setLegsWon(2);
        cpu.setLegsLost(6);

        // Totals add won and lost: 3 + 1 sets and 2 + 6 legs.
        assertEquals(4, cpu.getAllSets());
        assertEquals(8, cpu.getAllLegs());
        // Each percentage is won over all: 1/4 games, 3/4 sets, 2/8 legs.
        assertEquals(new BigDecimal("25.00"), cpu.getWinPct());
        assertEquals(new BigDecimal("75.00"), cpu.getSetsWinPct());
        assertEquals(new BigDecimal("25.00"), cpu.getLegWinPct());
        // With no legs at all the rate is exactly BigDecimal.ZERO instead of a division by zero.
        // Its scale matters too, since BigDecimal equals compares it.
        assertEquals(BigDecimal.ZERO, new CpuStats().getLegWinPct());
    }

    @Test
    public void rankingsPutMostFrequentFirstThenHigherValue() {
        List<TopScore> topScores = new ArrayList<>();
        int[][] scoreAnzahl = {{60, 5}, {100, 7}, {140, 5}, {26, 2}};
        for (int[] sa : scoreAnzahl) {
            TopScore t = new TopScore();
            t.setScore(sa[0]);
            t.setAnzahl(sa[1]);
            topScores.add(t);
        }
        // Natural order puts higher anzahl first. 140 and 60 both have 5, and the higher score
        // comes first, giving 100, 140, 60, 26.
        Collections.sort(topScores);
        List<Integer> order = new ArrayList<>();
        for (TopScore t : topScores) {
            order.add(t.getScore());
        }
        assertEquals(Arrays.asList(100, 140, 60, 26), order);

        List<SingleDartTarget> targets = new ArrayList<>(Arrays.asList(
                new SingleDartTarget(TargetEnum.D1, 2),
                new SingleDartTarget(TargetEnum.D20, 2),
                new SingleDartTarget(TargetEnum.BULL, 3)));
        // BULL has 3 and leads; D1 and D20 tie on 2, and D20 goes first.
        Collections.sort(targets);
        assertEquals(TargetEnum.BULL, targets.get(0).targetEnum);
        assertEquals(TargetEnum.D20, targets.get(1).targetEnum);
        assertEquals(TargetEnum.D1, targets.get(2).targetEnum);
    }
}
