/*
 * Builds the rows of a statistics table that compares up to three X01ScoreStats side by side, one
 * column per stats object, by appending header rows and value rows to a ResultEntryList. The
 * public addAllX01Stats entry point walks a fixed sequence of sections (match results, averages,
 * checkouts, duration, single-dart values, best legs, score bands, optional CPU, alternative-band
 * and per-round sections, then keyed tables) and calls the other static methods here to fill in
 * the sub-tables. Every section treats the third stats as optional and substitutes null, zero, an
 * empty string or a dash for its column. Most sections read the first and second stats without a
 * null check, so callers must supply both. Which sections appear depends on the compact and
 * matchStats flags, on PreferenceHelper switches and on whether the stats hold any positive
 * single-dart averages.
 */
package at.alvovan.mydarttraining.views.stats.helper;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.base.stats.CpuStats;
import at.alvovan.mydarttraining.base.stats.ResultEntryList;
import at.alvovan.mydarttraining.base.stats.ResultListEntry;
import at.alvovan.mydarttraining.base.stats.SingleDartCoPossibility;
import at.alvovan.mydarttraining.base.stats.SingleDartTarget;
import at.alvovan.mydarttraining.base.stats.X01ScoreStats;
import at.alvovan.mydarttraining.dao.AbstractDao;
import at.alvovan.mydarttraining.enums.CpuLevelEnum;
import at.alvovan.mydarttraining.enums.TargetEnum;
import at.alvovan.mydarttraining.helper.CalcHelper;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.myApp.MyApp;
import at.alvovan.mydarttraining.views.stats.helper.resultentry.DefaultResultEntryHelper;

import com.google.common.collect.Sets;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.Set;

/**
 * Stateless holder of static table-building methods; each one appends to the list it is given, so
 * the row order is simply the order of the calls.
 */
public final class X01ResultEntryHelper {

    /**
     * Private constructor so the class is never instantiated; every member is static.
     */
    private X01ResultEntryHelper() {
    }

    /**
     * Adds a percentage table of checkout quotes, first as an overall row and then one row per
     * double target from TargetEnum.getDoubles(). Each cell comes from the stats'
     * singleDartCoPossibilities map keyed by that target, so a target that was never attempted
     * yields a null cell rather than zero.
     */
    public static void addCheckoutPossibilitiesPercent(ResultEntryList list,
                                                       X01ScoreStats first,
                                                       X01ScoreStats second, X01ScoreStats third) {
        ResultEntryHelper.addHeaderRow(list, "Checkout chances %");

        // The overall row falls back to BigDecimal.ZERO for an absent stats object, whereas the
        // per-target rows below fall back to null, so a missing player shows a zero total but
        // empty per-double cells.
        ResultEntryHelper.addResultEntry(list, MyApp.getAppContext().getString(R.string.gesamt),
                first != null ? first.getCheckoutQuoteSingleDartsSummary() : BigDecimal.ZERO,
                second != null ? second.getCheckoutQuoteSingleDartsSummary() : BigDecimal.ZERO,
                third != null ? third.getCheckoutQuoteSingleDartsSummary() : BigDecimal.ZERO, 1);

        // Iteration order follows TargetEnum.getDoubles(), so the rows come out in that order and
        // not sorted by quote.
        for (TargetEnum t : TargetEnum.getDoubles()) {
            // Null means "no data" for this column; it stays null unless the stats, its map and
            // the map entry for this double all exist.
            BigDecimal co1 = null;
            BigDecimal co2 = null;
            BigDecimal co3 = null;

            SingleDartCoPossibility p1;
            SingleDartCoPossibility p2;
            SingleDartCoPossibility p3;

            // Both the stats object and its map are checked because singleDartCoPossibilities is
            // read as a field and may be null even when the stats object exists.
            if (first != null && first.singleDartCoPossibilities != null) {
                p1 = first.singleDartCoPossibilities.get(t);
                if (p1 != null)
                    co1 = p1.getCoQuoteString();
            }
            if (second != null && second.singleDartCoPossibilities != null) {
                p2 = second.singleDartCoPossibilities.get(t);
                if (p2 != null)
                    co2 = p2.getCoQuoteString();
            }
            if (third != null && third.singleDartCoPossibilities != null) {
                p3 = third.singleDartCoPossibilities.get(t);
                if (p3 != null)
                    co3 = p3.getCoQuoteString();
            }

            // Unlike addCheckoutPossibilities, a row is added for every double even when all three
            // cells are null, so this table always has one row per double plus the overall row.
            ResultEntryHelper.addResultEntry(list, t.name(), co1, co2,
                    co3, 1);
        }

    }

    /**
     * Adds the same per-double breakdown as addCheckoutPossibilitiesPercent but as raw
     * "hits/attempts" strings, preceded by an overall attempts summary row from
     * getCheckoutAttempsSingleDartsSummary.
     */
    public static void addCheckoutPossibilities(ResultEntryList list,
                                                X01ScoreStats first,
                                                X01ScoreStats second, X01ScoreStats third) {
        ResultEntryHelper.addHeaderRow(list, "Checkout chances");

        // Absent stats get an empty string here, which the row helper receives as text rather than
        // as a number.
        ResultEntryHelper.addResultEntry(list, MyApp.getAppContext().getString(R.string.gesamt),
                first != null ? first.getCheckoutAttempsSingleDartsSummary() : "",
                second != null ? second.getCheckoutAttempsSingleDartsSummary() : "",
                third != null ? third.getCheckoutAttempsSingleDartsSummary() : "");

        for(TargetEnum t : TargetEnum.getDoubles()){
            // Cells start as empty strings so the emptiness test below can tell whether any column
            // found data for this double.
            String co1 = "";
            String co2 = "";
            String co3 = "";

            SingleDartCoPossibility p1;
            SingleDartCoPossibility p2;
            SingleDartCoPossibility p3;

            if(first != null && first.singleDartCoPossibilities != null){
                p1 = first.singleDartCoPossibilities.get(t);
                if(p1 != null)
                    co1 = p1.checkouts+"/"+p1.anzahl;
            }
            if(second != null && second.singleDartCoPossibilities != null){
                p2 = second.singleDartCoPossibilities.get(t);
                if(p2 != null)
                    co2 = p2.checkouts+"/"+p2.anzahl;
            }
            if(third != null && third.singleDartCoPossibilities != null){
                p3 = third.singleDartCoPossibilities.get(t);
                if(p3 != null)
                    co3 = p3.checkouts+"/"+p3.anzahl;
            }

            // A double is listed only if at least one column has an entry, so doubles nobody
            // played are skipped; this differs from the percent table, which lists all of them.
            if(!co1.isEmpty() || !co2.isEmpty() || !co3.isEmpty())
                ResultEntryHelper.addResultEntry(list, t.name(), co1, co2,
                    co3);
        }
    }

    /**
     * Adds up to ten rows, where row i shows the i-th entry of each stats'
     * getTop10SingleDartTargets list; the rows have an empty key because the position is implied
     * by the order.
     */
    public static void addTop10SingleDartTargets(ResultEntryList list,
                                                 X01ScoreStats first,
                                                 X01ScoreStats second, X01ScoreStats third) {
        ResultEntryHelper.addHeaderRow(list, "Top 10 Targets");

        // Exactly ten positions are probed; lists shorter than ten simply leave that column empty
        // for the later positions, and entries beyond ten are never read.
        for (int i = 0; i < 10; i++) {
            String t1 = "";
            String t2 = "";
            String t3 = "";
            SingleDartTarget target;

            if (first != null) {
                // The size check guards the get(i) call below; a list of 4 targets fills positions
                // 0 to 3 and leaves positions 4 to 9 blank for this column.
                if (first.getTop10SingleDartTargets() != null
                        && (first.getTop10SingleDartTargets().size() > i)) {
                    target = first.getTop10SingleDartTargets().get(i);
                    if (target != null) {
                        // The cell reads as the target name, " / ", the count and "x"; for example
                        // a target T20 hit 14 times gives "T20 / 14x".
                        t1 = target.targetEnum.name() + " / " + Integer.toString(target.anzahl)
                                + "x";

                    }
                }
            }

            if (second != null) {
                if (second.getTop10SingleDartTargets() != null
                        && (second.getTop10SingleDartTargets().size() > i)) {
                    target = second.getTop10SingleDartTargets().get(i);
                    if (target != null) {
                        t2 = target.targetEnum.name() + " / " + Integer.toString(target.anzahl)
                                + "x";

                    }
                }
            }

            if (third != null) {
                if (third.getTop10SingleDartTargets() != null
                        && (third.getTop10SingleDartTargets().size() > i)) {
                    target = third.getTop10SingleDartTargets().get(i);
                    if (target != null) {
                        t3 = target.targetEnum.name() + " / " + Integer.toString(target.anzahl)
                                + "x";

                    }
                }
            }

            // Positions where all three lists have run out are dropped, so the table stops growing
            // once every column is exhausted, though a null entry inside a list can also blank a
            // row.
            if (!t1.isEmpty() || !t2.isEmpty() || !t3.isEmpty())
                ResultEntryHelper.addResultEntry(list, "", t1, t2, t3);

        }
    }

    /**
     * Adds four sub-tables for T20, T19, T18 and T17, each with a header, calling
     * getSingleDarTargets with 0 for the first block and 1, 2 and 3 for the blocks headed 1st, 2nd
     * and 3rd dart. A null stats object yields a null cell in every row.
     */
    public static void addBigTriples(ResultEntryList list, X01ScoreStats first,
                                     X01ScoreStats second, X01ScoreStats third) {

        // The first block passes 0 as the first argument, unlike the per-dart blocks below, which
        // pass the dart number 1 to 3.
        ResultEntryHelper.addHeaderRow(list, "Big Triples");
        ResultEntryHelper.addResultEntry(list, "T20",
                first == null ? null : first.getSingleDarTargets(0, TargetEnum.T20),
                second == null ? null : second.getSingleDarTargets(0, TargetEnum.T20),
                third == null ? null : third.getSingleDarTargets(0, TargetEnum.T20), 1);

        ResultEntryHelper.addResultEntry(list, "T19",
                first == null ? null : first.getSingleDarTargets(0, TargetEnum.T19),
                second == null ? null : second.getSingleDarTargets(0, TargetEnum.T19),
                third == null ? null : third.getSingleDarTargets(0, TargetEnum.T19), 1);

        ResultEntryHelper.addResultEntry(list, "T18",
                first == null ? null : first.getSingleDarTargets(0, TargetEnum.T18),
                second == null ? null : second.getSingleDarTargets(0, TargetEnum.T18),
                third == null ? null : third.getSingleDarTargets(0, TargetEnum.T18), 1);

        ResultEntryHelper.addResultEntry(list, "T17",
                first == null ? null : first.getSingleDarTargets(0, TargetEnum.T17),
                second == null ? null : second.getSingleDarTargets(0, TargetEnum.T17),
                third == null ? null : third.getSingleDarTargets(0, TargetEnum.T17), 1);

        // Same four triples as above, now read with argument 1 to match the "1st Dart" header.
        ResultEntryHelper.addHeaderRow(list, "Big Triples - 1st Dart");
        ResultEntryHelper.addResultEntry(list, "T20",
                first == null ? null : first.getSingleDarTargets(1, TargetEnum.T20),
                second == null ? null : second.getSingleDarTargets(1, TargetEnum.T20),
                third == null ? null : third.getSingleDarTargets(1, TargetEnum.T20), 1);

        ResultEntryHelper.addResultEntry(list, "T19",
                first == null ? null : first.getSingleDarTargets(1, TargetEnum.T19),
                second == null ? null : second.getSingleDarTargets(1, TargetEnum.T19),
                third == null ? null : third.getSingleDarTargets(1, TargetEnum.T19), 1);

        ResultEntryHelper.addResultEntry(list, "T18",
                first == null ? null : first.getSingleDarTargets(1, TargetEnum.T18),
                second == null ? null : second.getSingleDarTargets(1, TargetEnum.T18),
                third == null ? null : third.getSingleDarTargets(1, TargetEnum.T18), 1);

        ResultEntryHelper.addResultEntry(list, "T17",
                first == null ? null : first.getSingleDarTargets(1, TargetEnum.T17),
                second == null ? null : second.getSingleDarTargets(1, TargetEnum.T17),
                third == null ? null : third.getSingleDarTargets(1, TargetEnum.T17), 1);

        // Argument 2 pairs with the "2nd Dart" header; the rows keep the same triple order as the
        // other blocks.
        ResultEntryHelper.addHeaderRow(list, "Big Triples - 2nd Dart");
        ResultEntryHelper.addResultEntry(list, "T20",
                first == null ? null : first.getSingleDarTargets(2, TargetEnum.T20),
                second == null ? null : second.getSingleDarTargets(2, TargetEnum.T20),
                third == null ? null : third.getSingleDarTargets(2, TargetEnum.T20), 1);

        ResultEntryHelper.addResultEntry(list, "T19",
                first == null ? null : first.getSingleDarTargets(2, TargetEnum.T19),
                second == null ? null : second.getSingleDarTargets(2, TargetEnum.T19),
                third == null ? null : third.getSingleDarTargets(2, TargetEnum.T19), 1);

        ResultEntryHelper.addResultEntry(list, "T18",
                first == null ? null : first.getSingleDarTargets(2, TargetEnum.T18),
                second == null ? null : second.getSingleDarTargets(2, TargetEnum.T18),
                third == null ? null : third.getSingleDarTargets(2, TargetEnum.T18), 1);

        ResultEntryHelper.addResultEntry(list, "T17",
                first == null ? null : first.getSingleDarTargets(2, TargetEnum.T17),
                second == null ? null : second.getSingleDarTargets(2, TargetEnum.T17),
                third == null ? null : third.getSingleDarTargets(2, TargetEnum.T17), 1);

        // Argument 3 pairs with the "3rd Dart" header, closing the sequence of four blocks.
        ResultEntryHelper.addHeaderRow(list, "Big Triples -  3rd Dart");
        ResultEntryHelper.addResultEntry(list, "T20",
                first == null ? null : first.getSingleDarTargets(3, TargetEnum.T20),
                second == null ? null : second.getSingleDarTargets(3, TargetEnum.T20),
                third == null ? null : third.getSingleDarTargets(3, TargetEnum.T20), 1);

        ResultEntryHelper.addResultEntry(list, "T19",
                first == null ? null : first.getSingleDarTargets(3, TargetEnum.T19),
                second == null ? null : second.getSingleDarTargets(3, TargetEnum.T19),
                third == null ? null : third.getSingleDarTargets(3, TargetEnum.T19), 1);

        ResultEntryHelper.addResultEntry(list, "T18",
                first == null ? null : first.getSingleDarTargets(3, TargetEnum.T18),
                second == null ? null : second.getSingleDarTargets(3, TargetEnum.T18),
                third == null ? null : third.getSingleDarTargets(3, TargetEnum.T18), 1);

        ResultEntryHelper.addResultEntry(list, "T17",
                first == null ? null : first.getSingleDarTargets(3, TargetEnum.T17),
                second == null ? null : second.getSingleDarTargets(3, TargetEnum.T17),
                third == null ? null : third.getSingleDarTargets(3, TargetEnum.T17), 1);

    }

    /**
     * Adds up to five rows of the most common checkout targets per column, using the same
     * position-by-position scheme as addTop10SingleDartTargets but over getCheckoutTargets.
     */
    public static void addCheckoutTargets(ResultEntryList list, X01ScoreStats first,
                                          X01ScoreStats second, X01ScoreStats third) {
        // The header is built directly as a ResultListEntry flagged as header instead of through
        // ResultEntryHelper.addHeaderRow; the trailing space in its key is kept as is.
        ResultListEntry e = new ResultListEntry();
        e.setKey("Top 5 Checkout Targets ");
        e.setHeader(true);
        list.add(e);

        // Only positions 0 to 4 are read, so a longer checkout list is cut to its first five
        // entries.
        for (int i = 0; i < 5; i++) {
            String t1 = "";
            String t2 = "";
            String t3 = "";
            SingleDartTarget target;

            if (first != null) {
                if (first.getCheckoutTargets() != null
                        && (first.getCheckoutTargets().size() > i)) {
                    target = first.getCheckoutTargets().get(i);
                    if (target != null) {
                        // String concatenation turns the int count into text directly; for example
                        // a count of 7 on a target named D16 gives "D16 / 7x".
                        t1 = target.targetEnum.name() + " / " + target.anzahl
                                + "x";

                    }
                }
            }

            if (second != null) {
                if (second.getCheckoutTargets() != null
                        && (second.getCheckoutTargets().size() > i)) {
                    target = second.getCheckoutTargets().get(i);
                    if (target != null) {
                        t2 = target.targetEnum.name() + " / "
                                + target.anzahl + "x";

                    }
                }
            }

            if (third != null) {
                if (third.getCheckoutTargets() != null
                        && (third.getCheckoutTargets().size() > i)) {
                    target = third.getCheckoutTargets().get(i);
                    if (target != null) {
                        t3 = target.targetEnum.name() + " / "
                                + target.anzahl + "x";

                    }
                }
            }

            // A position is skipped when no column produced text, matching the emptiness rule of
            // the top-10 table.
            if (t1.length() != 0 || t2.length() != 0 || t3.length() != 0) {
                ResultEntryHelper.addResultEntry(list, "", t1, t2, t3);
            }

        }
    }

    /**
     * Adds one block of rows per CPU level that appears as a key in any stats' getCpuStatsMap,
     * each block holding games, wins, win percentage and the same three figures for sets and legs.
     */
    public static void addCpuStats(ResultEntryList list, X01ScoreStats first,
                                   X01ScoreStats second, X01ScoreStats third) {
        // A TreeSet both merges duplicate level codes across the three maps and sorts them
        // ascending, so the blocks come out in numeric level order whatever the map order was.
        Set<Integer> cpuLevels = Sets.newTreeSet();

        if (first != null) {
            for (Integer i : first.getCpuStatsMap().keySet()) {
                cpuLevels.add(i);
            }
        }
        if (second != null) {
            for (Integer i : second.getCpuStatsMap().keySet()) {
                cpuLevels.add(i);
            }
        }
        if (third != null) {
            for (Integer i : third.getCpuStatsMap().keySet()) {
                cpuLevels.add(i);
            }
        }

        // With no level in any map nothing is added at all, not even a header.
        if (!cpuLevels.isEmpty()) {

            for (Integer i : cpuLevels) {
                ResultListEntry e = new ResultListEntry();
                // The header text comes from the enum constant that CpuLevelEnum.getByCode returns
                // for the integer key.
                e.setKey("CPU Stats - " + CpuLevelEnum.getByCode(i).toString());
                e.setHeader(true);
                list.add(e);

                // First and second are dereferenced without a null check here, so this method
                // expects both to be present, while the third is looked up only when it exists.
                CpuStats firstCPU = first.getCpuStatsMap().get(i);
                CpuStats secondCPU = second.getCpuStatsMap().get(i);
                CpuStats thirdCPU = null;
                if (third != null) {
                    thirdCPU = third.getCpuStatsMap().get(i);
                }

                // Count rows fall back to 0 for a column without data at this level, whereas the
                // percentage rows below fall back to null so they show as empty.
                ResultEntryHelper.addResultEntry(list,
                        MyApp.getInstance().getString(R.string.games),
                        firstCPU != null ? firstCPU.getGames() : 0,
                        secondCPU != null ? secondCPU.getGames() : 0,
                        thirdCPU != null ? thirdCPU.getGames() : 0, 1);

                ResultEntryHelper
                        .addResultEntry(list,
                                MyApp.getInstance().getString(R.string.siege),
                                firstCPU != null ? firstCPU.getWon() : 0,
                                secondCPU != null ? secondCPU.getWon() : 0,
                                thirdCPU != null ? thirdCPU.getWon() : 0, 1);

                // The winning percentage comes precomputed from CpuStats.getWinPct rather than
                // being derived here from games and wins.
                ResultEntryHelper.addResultEntry(
                        list,
                        MyApp.getInstance().getString(
                                R.string.sieg_percentage),
                        firstCPU != null ? firstCPU.getWinPct() : null,
                        secondCPU != null ? secondCPU.getWinPct() : null,
                        thirdCPU != null ? thirdCPU.getWinPct() : null, 1);

                ResultEntryHelper.addResultEntry(
                        list,
                        MyApp.getInstance().getString(
                                R.string.sets_played),
                        firstCPU != null ? firstCPU.getAllSets() : 0,
                        secondCPU != null ? secondCPU.getAllSets() : 0,
                        thirdCPU != null ? thirdCPU.getAllSets() : 0, 1);

                ResultEntryHelper.addResultEntry(
                        list,
                        MyApp.getInstance().getString(
                                R.string.sets_won),
                        firstCPU != null ? firstCPU.getSetsWon() : 0,
                        secondCPU != null ? secondCPU.getSetsWon() : 0,
                        thirdCPU != null ? thirdCPU.getSetsWon() : 0, 1);

                // The sieg_percentage label is reused for the sets percentage; the preceding sets
                // rows make clear which figure it belongs to.
                ResultEntryHelper.addResultEntry(
                        list,
                        MyApp.getInstance().getString(
                                R.string.sieg_percentage),
                        firstCPU != null ? firstCPU.getSetsWinPct() : null,
                        secondCPU != null ? secondCPU.getSetsWinPct()
                                : null,
                        thirdCPU != null ? thirdCPU.getSetsWinPct() : null, 1);

                ResultEntryHelper.addResultEntry(list,
                        MyApp.getInstance().getString(R.string.legs_played),
                        firstCPU != null ? firstCPU.getAllLegs() : 0,
                        secondCPU != null ? secondCPU.getAllLegs() : 0,
                        thirdCPU != null ? thirdCPU.getAllLegs() : 0, 1);

                ResultEntryHelper.addResultEntry(list,
                        MyApp.getInstance().getString(R.string.legs_won),
                        firstCPU != null ? firstCPU.getLegsWon() : 0,
                        secondCPU != null ? secondCPU.getLegsWon() : 0,
                        thirdCPU != null ? thirdCPU.getLegsWon() : 0, 1);

                // The last row of each level block is the leg winning percentage, again taken from
                // CpuStats and null when the column has no data.
                ResultEntryHelper.addResultEntry(
                        list,
                        MyApp.getInstance().getString(
                                R.string.sieg_percentage),
                        firstCPU != null ? firstCPU.getLegWinPct() : null,
                        secondCPU != null ? secondCPU.getLegWinPct() : null,
                        thirdCPU != null ? thirdCPU.getLegWinPct() : null, 1);

            }
        }
    }

    /**
     * Adds three rows with the checkoutsDart1 to checkoutsDart3 fields read directly from each
     * stats; first and second must be non-null, and only the third column tolerates a missing
     * stats.
     */
    public static void addSingleCheckoutDarts(ResultEntryList list,
                                              X01ScoreStats first,
                                              X01ScoreStats second, X01ScoreStats third) {

        ResultEntryHelper.addHeaderRow(list, "Checkouts / Dart#");

        ResultEntryHelper.addResultEntry(list, "1s Dart",
                first.checkoutsDart1, second.checkoutsDart1, third == null ? null : third.checkoutsDart1, 1);
        ResultEntryHelper.addResultEntry(list, "2nd Dart",
                first.checkoutsDart2, second.checkoutsDart2, third == null ? null : third.checkoutsDart2, 1);
        ResultEntryHelper.addResultEntry(list, "3rd Dart",
                first.checkoutsDart3, second.checkoutsDart3, third == null ? null : third.checkoutsDart3, 1);
    }

    /**
     * Adds a table keyed by the integers present in any stats' getCheckoutMap, one row per key in
     * ascending order, with each column showing that map's value for the key.
     */
    public static void addCheckoutDarts(ResultEntryList list,
                                        X01ScoreStats first, X01ScoreStats second, X01ScoreStats third) {

        // The TreeSet unions the keys of all maps and sorts them, so a key held by only one player
        // still gets a row.
        Set<Integer> ints = Sets.newTreeSet();
        Integer key;

        for (Integer i : first.getCheckoutMap().keySet()) {
            ints.add(i);
        }
        for (Integer i : second.getCheckoutMap().keySet()) {
            ints.add(i);
        }
        if (third != null) {
            for (Integer i : third.getCheckoutMap().keySet()) {
                ints.add(i);
            }
        }

        // The header is added only when at least one key exists, so an empty result leaves no
        // dangling heading.
        if (!ints.isEmpty()) {

            ResultListEntry e = new ResultListEntry();
            e.setKey("Checkouts / #");
            e.setHeader(true);
            list.add(e);

            for (Iterator<Integer> it = ints.iterator(); it.hasNext(); ) {
                key = it.next();

                // Map.get returns null for a key this column lacks, so that cell stays empty while
                // other columns show their value.
                ResultEntryHelper.addResultEntry(list, key.toString(),
                        first.getCheckoutMap().get(key),
                        second.getCheckoutMap().get(key), third == null ? null : third.getCheckoutMap().get(key), 1);
            }
        }
    }

    /**
     * Same union-of-keys table as addCheckoutDarts but over getBestHighscore; it is called from
     * addAllX01Stats only in the compact branch.
     */
    public static void addBestHighscore(ResultEntryList list,
                                        X01ScoreStats first, X01ScoreStats second, X01ScoreStats third) {

        Set<Integer> ints = Sets.newTreeSet();
        Integer key;

        // The first and second maps are read unconditionally, so both stats objects must be
        // present.
        for (Integer i : first.getBestHighscore().keySet()) {
            ints.add(i);
        }
        for (Integer i : second.getBestHighscore().keySet()) {
            ints.add(i);
        }
        if (third != null) {
            for (Integer i : third.getBestHighscore().keySet()) {
                ints.add(i);
            }
        }

        // No header is added when the union of keys is empty.
        if (!ints.isEmpty()) {

            ResultListEntry e = new ResultListEntry();
            e.setKey("Best / #Darts");
            e.setHeader(true);
            list.add(e);

            for (Iterator<Integer> it = ints.iterator(); it.hasNext(); ) {
                key = it.next();

                ResultEntryHelper.addResultEntry(list, key.toString(),
                        first.getBestHighscore().get(key),
                        second.getBestHighscore().get(key), third == null ? null : third.getBestHighscore().get(key), 1);
            }
        }
    }

    /**
     * Same keyed-table pattern over getAnzahlDartsUndLegsMap, with rows labelled by the integer
     * key followed by " Darts".
     */
    public static void addLegsProAnzahlDarts(ResultEntryList list,
                                             X01ScoreStats first, X01ScoreStats second, X01ScoreStats third) {

        // Keys from all three maps are merged and sorted, so rows run from the smallest key
        // upward.
        Set<Integer> ints = Sets.newTreeSet();
        Integer key;

        for (Integer i : first.getAnzahlDartsUndLegsMap().keySet()) {
            ints.add(i);
        }
        for (Integer i : second.getAnzahlDartsUndLegsMap().keySet()) {
            ints.add(i);
        }
        if (third != null) {
            for (Integer i : third.getAnzahlDartsUndLegsMap().keySet()) {
                ints.add(i);
            }
        }

        if (!ints.isEmpty()) {

            ResultListEntry e = new ResultListEntry();
            e.setKey("Darts / #Legs");
            e.setHeader(true);
            list.add(e);

            for (Iterator<Integer> it = ints.iterator(); it.hasNext(); ) {
                key = it.next();

                // For example a key of 15 gives the label "15 Darts" and each column shows its map
                // value for 15, or null when absent.
                ResultEntryHelper.addResultEntry(list, key + " Darts",
                        first.getAnzahlDartsUndLegsMap().get(key),
                        second.getAnzahlDartsUndLegsMap().get(key), third == null ? null : third.getAnzahlDartsUndLegsMap().get(key), 1);
            }
        }
    }

    /**
     * Convenience overload that builds the full table with matchStats set to false, which selects
     * the total/training/challenge duration rows and omits the match-only rows.
     */
    public static void addAllX01Stats(ResultEntryList list,
                                      X01ScoreStats first, X01ScoreStats second, X01ScoreStats third,
                                      boolean compact) {
        addAllX01Stats(list, first, second, third, compact, false);
    }

    /**
     * Builds the whole comparison table in a fixed order, delegating several blocks to the other
     * methods here and to DefaultResultEntryHelper.addTop10Scores. The compact flag suppresses the
     * detailed average, checkout and remaining-score blocks, and matchStats adds games, wins and
     * leg results and switches the duration section. First and second are read without null checks
     * in most rows, so both must be supplied; only the third may be null.
     */
    public static void addAllX01Stats(ResultEntryList list,
                                      X01ScoreStats first, X01ScoreStats second, X01ScoreStats third,
                                      boolean compact, boolean matchStats) {

        // The opening row carries each stats' getBezeichnung as a column heading with an empty
        // key.
        String s1 = first.getBezeichnung();
        String s2 = second.getBezeichnung();

        ResultEntryHelper.addResultEntry(list, "", s1, s2, third == null ? null : third.getBezeichnung());

        // The games and wins rows appear only for match stats where the wins summed over all
        // columns exceed one; for example wins of 1 and 0 give a sum of 1 and skip the block,
        // while 2 and 1 give 3 and show it.
        if (matchStats && first.getSiege() + second.getSiege() + (third == null ? 0 : third.getSiege()) > 1) {

            ResultEntryHelper.addResultEntry(list,
                    MyApp.getAppContext().getString(R.string.games),
                    first.getSpiele(), second.getSpiele(), third == null ? null : third.getSpiele(), 1);

            ResultEntryHelper.addResultEntry(list,
                    MyApp.getAppContext().getString(R.string.siege),
                    first.getSiege(), second.getSiege(), third == null ? null : third.getSiege(), 1);
            // The winning percentage is derived here with CalcHelper.getPct from wins over games,
            // not read from a stored value.
            ResultEntryHelper.addResultEntry(list,
                    "#Winning %",
                    CalcHelper.getPct(first.getSiege(),
                            first.getSpiele()),
                    CalcHelper.getPct(second.getSiege(),
                            second.getSpiele()), third == null ? null : CalcHelper.getPct(third.getSiege(),
                            third.getSpiele()));
        }

        // The "#Legs" row reads getGames, so in this table a game counts as a leg.
        ResultEntryHelper.addResultEntry(list, "#Legs", first.getGames(),
                second.getGames(), third == null ? null : third.getGames(), 1);

        // In match mode the legs-won count and a leg winning percentage from legs won over
        // getGames follow directly after the leg count.
        if (matchStats) {
            ResultEntryHelper.addResultEntry(list, "#Legs Won", first.getLegsWon(),
                    second.getLegsWon(), third == null ? null : third.getLegsWon(), 1);

            ResultEntryHelper.addResultEntry(list, "#Winning %",
                    CalcHelper.getPct(first.getLegsWon(), first.getGames()),
                    CalcHelper.getPct(second.getLegsWon(), second.getGames()),
                    third == null ? null : CalcHelper.getPct(third.getLegsWon(), third.getGames()));
        }

        ResultEntryHelper.addResultEntry(list, "#Darts", first.getDarts(),
                second.getDarts(), third == null ? null : third.getDarts(), 1);

        // The rest score row appears only in a two-column match where exactly one leg was won in
        // total, so it describes a single decided leg.
        if (matchStats && third == null && first.getLegsWon() + second.getLegsWon() == 1) {
            int r1 = 0;
            int r2 = 0;

            // Only one of r1 and r2 can be positive, and both stay 0 when the totals are equal;
            // for example totals of 501 and 421 give r1 = 80 and r2 = 0.
            if (first.getGesamtScore() > second.getGesamtScore()) {
                r1 = first.getGesamtScore() - second.getGesamtScore();
            }
            if (first.getGesamtScore() < second.getGesamtScore()) {
                r2 = second.getGesamtScore() - first.getGesamtScore();
            }

            // the score difference is shown in the column of the player with the lower total score
            ResultEntryHelper.addResultEntry(list,
                    MyApp.getAppContext().getString(R.string.rest_score),
                    r2, r1, third == null ? null : third.getLegsWon(), 1);
        }

        // The three-dart average section begins with a header built directly rather than through
        // addHeaderRow.
        ResultListEntry avgHeader = new ResultListEntry();
        avgHeader.setKey("3-Dart-Avg.");
        avgHeader.setHeader(true);
        list.add(avgHeader);

        // The overall average row is added in both compact and full mode.
        ResultEntryHelper.addResultEntry(list, "All.", first.getAvg(),
                second.getAvg(), third == null ? null : third.getAvg(), 1);

            // In full mode each out-mode average row appears only if at least one column holds a
            // positive value, so modes never played produce no row.
            if (!compact) {
                // The condition relies on && binding tighter than ||, so each clause is one
                // column's null-and-positive test; the row itself then reads first and second
                // directly.
                if (first != null && first.getAvgDoubleOut() != null && first.getAvgDoubleOut().compareTo(BigDecimal.ZERO) > 0
                        || second != null && second.getAvgDoubleOut() != null && second.getAvgDoubleOut().compareTo(BigDecimal.ZERO) > 0
                        || third != null && third.getAvgDoubleOut() != null && third.getAvgDoubleOut().compareTo(BigDecimal.ZERO) > 0) {
                    ResultEntryHelper.addResultEntry(list, "Double Out", first.getAvgDoubleOut(),
                            second.getAvgDoubleOut(), third == null ? null : third.getAvgDoubleOut(), 1);
                }
                if (first != null && first.getAvgMastersOut() != null && first.getAvgMastersOut().compareTo(BigDecimal.ZERO) > 0
                        || second != null && second.getAvgMastersOut() != null && second.getAvgMastersOut().compareTo(BigDecimal.ZERO) > 0
                        || third != null && third.getAvgMastersOut() != null && third.getAvgMastersOut().compareTo(BigDecimal.ZERO) > 0) {

                    ResultEntryHelper.addResultEntry(list, "Masters Out", first.getAvgMastersOut(),
                            second.getAvgMastersOut(), third == null ? null : third.getAvgMastersOut(), 1);
                }
                if (first != null && first.getAvgStraightOut() != null && first.getAvgStraightOut().compareTo(BigDecimal.ZERO) > 0
                        || second != null && second.getAvgStraightOut() != null && second.getAvgStraightOut().compareTo(BigDecimal.ZERO) > 0
                        || third != null && third.getAvgStraightOut() != null && third.getAvgStraightOut().compareTo(BigDecimal.ZERO) > 0) {
                    ResultEntryHelper.addResultEntry(list, "Straight Out", first.getAvgStraightOut(),
                            second.getAvgStraightOut(), third == null ? null : third.getAvgStraightOut(), 1);
                }
            }
            // Despite the indentation, the first-9, first-12 and first-15 rows sit outside the
            // compact check and are added in both modes.
            ResultEntryHelper.addResultEntry(list, MyApp.getInstance().getString(R.string.first9Darts), first.getFirst9(),
                    second.getFirst9(), third == null ? null : third.getFirst9(), 1);
            ResultEntryHelper.addResultEntry(list, MyApp.getInstance().getString(R.string.first12Darts), first.getFirst12(),
                    second.getFirst12(), third == null ? null : third.getFirst12(), 1);
            ResultEntryHelper.addResultEntry(list, MyApp.getInstance().getString(R.string.first15Darts), first.getFirst15(),
                    second.getFirst15(), third == null ? null : third.getFirst15(), 1);

        // The full-mode block adds darts per game, averages per game kind, an optional double-in
        // section and the averages until a remaining score of 100 and 170.
        if (!compact) {
            ResultEntryHelper.addResultEntry(list, "Darts/Game", first.getDartsPerGame(),
                    second.getDartsPerGame(), third == null ? null : third.getDartsPerGame(), 2);
            ResultEntryHelper.addResultEntry(list, "501 vs CPU", first.getAvgCpu(),
                    second.getAvgCpu(), third == null ? null : third.getAvgCpu(), 1);
            ResultEntryHelper.addResultEntry(list, "Challenge", first.getAvgCg(),
                    second.getAvgCg(), third == null ? null : third.getAvgCg(), 1);
            ResultEntryHelper.addResultEntry(list, "Training", first.getAvgTg(),
                    second.getAvgTg(), third == null ? null : third.getAvgTg(), 1);

            // The double-in header and its three rows appear only if some column has a positive
            // double-in double-out average; the masters-out and straight-out rows inside are then
            // shown even if zero.
            if (first != null && first.getAvgDIDoubleOut() != null && first.getAvgDIDoubleOut().compareTo(BigDecimal.ZERO) > 0
                    || second != null && second.getAvgDIDoubleOut() != null && second.getAvgDIDoubleOut().compareTo(BigDecimal.ZERO) > 0
                    || third != null && third.getAvgDIDoubleOut() != null && third.getAvgDIDoubleOut().compareTo(BigDecimal.ZERO) > 0) {
                ResultEntryHelper.addHeaderRow(list, "Double-In 3-Darts Avg.");

                ResultEntryHelper.addResultEntry(list, "Double Out", first.getAvgDIDoubleOut(),
                        second.getAvgDIDoubleOut(), third == null ? null : third.getAvgDIDoubleOut(), 1);
                ResultEntryHelper.addResultEntry(list, "Masters Out",
                        first.getAvgDIMastersOut(),
                        second.getAvgDIMastersOut(), third == null ? null : third.getAvgDIMastersOut(), 1);
                ResultEntryHelper.addResultEntry(list, "Straight Out",
                        first.getAvgDIStraightOut(),
                        second.getAvgDIStraightOut(), third == null ? null : third.getAvgDIStraightOut(), 1);
            }

            // The header for the average until a remaining score is built directly, and the two
            // rows under it are labelled with the thresholds 100 and 170.
            ResultListEntry e = new ResultListEntry();
            e.setKey(MyApp.getInstance().getString(R.string.avg_till_restscore));
            e.setHeader(true);
            list.add(e);

            ResultEntryHelper.addResultEntry(list, "100", first.getAvgTill100(),
                    second.getAvgTill100(), third == null ? null : third.getAvgTill100(), 1);
            ResultEntryHelper.addResultEntry(list, "170", first.getAvgTill170(),
                    second.getAvgTill170(), third == null ? null : third.getAvgTill170(), 1);
        }
        // The checkout section is separate from the block above but gated by the same compact
        // flag, so both appear or vanish together.
        if (!compact) {
            ResultListEntry e = new ResultListEntry();
            e.setKey(MyApp.getInstance().getString(R.string.checkout));
            e.setHeader(true);
            list.add(e);

            ResultEntryHelper.addResultEntry(list, MyApp.getInstance()
                            .getString(R.string.checkout_avg), first.getCheckoutAvg(),
                    second.getCheckoutAvg(), third == null ? null : third.getCheckoutAvg(), 1);
            ResultEntryHelper.addResultEntry(list, MyApp.getInstance()
                            .getString(R.string.highest_checkout), first.getHighCo(),
                    second.getHighCo(), third == null ? null : third.getHighCo(), 1);

            // The darts-on-double and double percentage rows come from addDoubleStringAndQuote,
            // which also marks the best quote.
            addDoubleStringAndQuote(list, first, second, third);
        }

        // The duration header is added in every mode; the rows beneath depend on matchStats.
        ResultEntryHelper.addHeaderRow(list,
                MyApp.getInstance().getString(R.string.duration));

        // Match mode shows a single unlabelled row of getTimeCPU, with a dash for any null column
        // including first and second.
        if (matchStats) {
            ResultEntryHelper.addResultEntry(list, "", first != null ? AbstractDao.getTimeStringForSeconds(first.getTimeCPU()) : "--",
                    second != null ? AbstractDao.getTimeStringForSeconds(second.getTimeCPU()) : "--",
                    third != null ? AbstractDao.getTimeStringForSeconds(third.getTimeCPU()) : "-- ");
        } else {
            // Outside match mode three rows show total, training and challenge/CPU time, each
            // formatted by AbstractDao.getTimeStringForSeconds, with a dash only for a missing
            // third.
            ResultEntryHelper.addResultEntry(list, "Total",
                    AbstractDao.getTimeStringForSeconds(first.getTimeTotal()),
                    AbstractDao.getTimeStringForSeconds(second.getTimeTotal()),
                    third != null ? AbstractDao.getTimeStringForSeconds(third.getTimeTotal()) : "--  ");
            ResultEntryHelper.addResultEntry(list, "Training",
                    AbstractDao.getTimeStringForSeconds(first.getTime()),
                    AbstractDao.getTimeStringForSeconds(second.getTime()),
                    third != null ? AbstractDao.getTimeStringForSeconds(third.getTime()) : "--  ");
            ResultEntryHelper.addResultEntry(list, "Challenge/CPU",
                    AbstractDao.getTimeStringForSeconds(first.getTimeCPU()),
                    AbstractDao.getTimeStringForSeconds(second.getTimeCPU()),
                    third != null ? AbstractDao.getTimeStringForSeconds(third.getTimeCPU()) : "--  ");
        }
        // The single-dart block, including big triples, checkout targets and checkouts per dart,
        // is inserted right after the duration rows and adds nothing when no column has a positive
        // first-dart average.
        addSingleDartValues(list, first, second, third);

        // The best-leg block is tied to the first column's getBeginnScore and is skipped entirely
        // when that value is 999.
        if (first.getBeginnScore() != 999) {
            if (!compact) {
                ResultListEntry e = new ResultListEntry();
                e.setKey(MyApp.getInstance().getString(R.string.best));
                e.setHeader(true);
                list.add(e);

                // A best leg equal to 9999 is shown as an empty cell, and the same test on
                // getBestLegX01 also blanks the best-leg average row for that column.
                ResultEntryHelper.addResultEntry(
                        list,
                        MyApp.getInstance().getString(R.string.best_leg),
                        first.getBestLegX01() == 9999 ? null : first
                                .getBestLegX01(),
                        second.getBestLegX01() == 9999 ? null : second
                                .getBestLegX01(), third == null || third.getBestLegX01() == 9999 ? null : third.getBestLegX01(), 2);
                ResultEntryHelper
                        .addResultEntry(
                                list,
                                MyApp.getInstance().getString(
                                        R.string.best_leg_avg),
                                first.getBestLegX01() == 9999 ? null
                                        : first.getBestLegAvg(),
                                second.getBestLegX01() == 9999 ? null
                                        : second.getBestLegAvg(), third == null || third.getBestLegX01() == 9999 ? null : third.getBestLegAvg(), 2);
            } else {
                // In compact mode the best-highscore table comes first and the "best" header is
                // added after it, so the highscore row below falls under that header.
                addBestHighscore(list, first, second, third);
                ResultListEntry e = new ResultListEntry();
                e.setKey(MyApp.getInstance().getString(R.string.best));
                e.setHeader(true);
                list.add(e);
            }
        }

        // The highscore row is added in every mode, after whichever best block was built or
        // directly after the single-dart block when that block was skipped.
        ResultEntryHelper.addResultEntry(list, MyApp.getInstance().getString(R.string.highscore), first.getHighscore(),
                second.getHighscore(), third == null ? null : third.getHighscore(), 1);
        // An empty row separates the highscore from the score-band table.
        ResultEntryHelper.addEmptyRow(list);

        // The score-band table counts rounds in fixed bands from no score up to 180, one row per
        // getter.
        ResultListEntry e = new ResultListEntry();
        e.setKey(MyApp.getInstance().getString(R.string.scores));
        e.setHeader(true);
        list.add(e);

        // The bands run "no Score", "1-19", then 20+ in steps of 20 up to 160+, then 180, each a
        // count for this column.
        ResultEntryHelper.addResultEntry(list, "no Score", first.getScoreNull(),
                second.getScoreNull(), third == null ? null : third.getScoreNull(), 1);
        ResultEntryHelper.addResultEntry(list, "1-19", first.getB20(),
                second.getB20(), third == null ? null : third.getB20(), 1);
        ResultEntryHelper.addResultEntry(list, "20+", first.getPlus20(),
                second.getPlus20(), third == null ? null : third.getPlus20(), 1);
        ResultEntryHelper.addResultEntry(list, "40+", first.getPlus40(),
                second.getPlus40(), third == null ? null : third.getPlus40(), 1);
        ResultEntryHelper.addResultEntry(list, "60+", first.getPlus60(),
                second.getPlus60(), third == null ? null : third.getPlus60(), 1);
        ResultEntryHelper.addResultEntry(list, "80+", first.getPlus80(),
                second.getPlus80(), third == null ? null : third.getPlus80(), 1);
        ResultEntryHelper.addResultEntry(list, "100+", first.getPlus100(),
                second.getPlus100(), third == null ? null : third.getPlus100(), 1);
        ResultEntryHelper.addResultEntry(list, "120+", first.getPlus120(),
                second.getPlus120(), third == null ? null : third.getPlus120(), 1);
        ResultEntryHelper.addResultEntry(list, "140+", first.getPlus140(),
                second.getPlus140(), third == null ? null : third.getPlus140(), 1);
        ResultEntryHelper.addResultEntry(list, "160+", first.getPlus160(),
                second.getPlus160(), third == null ? null : third.getPlus160(), 1);
        ResultEntryHelper.addResultEntry(list, "180", first.get_180(),
                second.get_180(), third == null ? null : third.get_180(), 1);
        ResultEntryHelper.addEmptyRow(list);

        // The same bands follow as ratios, each count divided by getAnzahlRunden through
        // CalcHelper.divide.
        ResultEntryHelper.addHeaderRow(list, MyApp.getInstance().getString(
                R.string.rtw_result_percentage));

            // For example 12 rounds without a score out of 120 rounds give a ratio of 12 over 120
            // for that column; how a zero round count is handled is left to CalcHelper.divide.
            ResultEntryHelper.addResultEntry(list, "no Score",
                    CalcHelper.divide(first.getScoreNull(),
                            first.getAnzahlRunden()),
                    CalcHelper.divide(second.getScoreNull(),
                            second.getAnzahlRunden()), third == null ? null : CalcHelper.divide(third.getScoreNull(),
                            third.getAnzahlRunden()), 1, false);

            ResultEntryHelper.addResultEntry(list, "1-19", CalcHelper.divide(
                    first.getB20(), first.getAnzahlRunden()),
                    CalcHelper.divide(second.getB20(), second.getAnzahlRunden()),
                    third == null ? null : CalcHelper.divide(third.getB20(), third.getAnzahlRunden()), 1, false);

            ResultEntryHelper.addResultEntry(list, "20+", CalcHelper.divide(
                    first.getPlus20(), first.getAnzahlRunden()),
                    CalcHelper.divide(second.getPlus20(),
                            second.getAnzahlRunden()), third == null ? null : CalcHelper.divide(third.getPlus20(),
                            third.getAnzahlRunden()), 1, false);

            ResultEntryHelper.addResultEntry(list, "40+", CalcHelper.divide(
                    first.getPlus40(), first.getAnzahlRunden()),
                    CalcHelper.divide(second.getPlus40(),
                            second.getAnzahlRunden()), third == null ? null : CalcHelper.divide(third.getPlus40(),
                            third.getAnzahlRunden()), 1, false);

            ResultEntryHelper.addResultEntry(list, "60+", CalcHelper.divide(
                    first.getPlus60(), first.getAnzahlRunden()),
                    CalcHelper.divide(second.getPlus60(),
                            second.getAnzahlRunden()), third == null ? null : CalcHelper.divide(third.getPlus60(),
                            third.getAnzahlRunden()), 1, false);

            ResultEntryHelper.addResultEntry(list, "80+", CalcHelper.divide(
                    first.getPlus80(), first.getAnzahlRunden()),
                    CalcHelper.divide(second.getPlus80(),
                            second.getAnzahlRunden()), third == null ? null : CalcHelper.divide(third.getPlus80(),
                            third.getAnzahlRunden()), 1, false);

            ResultEntryHelper.addResultEntry(list, "100+", CalcHelper.divide(
                    first.getPlus100(), first.getAnzahlRunden()),
                    CalcHelper.divide(second.getPlus100(),
                            second.getAnzahlRunden()), third == null ? null : CalcHelper.divide(third.getPlus100(),
                            third.getAnzahlRunden()), 1, false);

            ResultEntryHelper.addResultEntry(list, "120+", CalcHelper.divide(
                    first.getPlus120(), first.getAnzahlRunden()),
                    CalcHelper.divide(second.getPlus120(),
                            second.getAnzahlRunden()), third == null ? null : CalcHelper.divide(third.getPlus120(),
                            third.getAnzahlRunden()), 1, false);

            ResultEntryHelper.addResultEntry(list, "140+", CalcHelper.divide(
                    first.getPlus140(), first.getAnzahlRunden()),
                    CalcHelper.divide(second.getPlus140(),
                            second.getAnzahlRunden()), third == null ? null : CalcHelper.divide(third.getPlus140(),
                            third.getAnzahlRunden()), 1, false);

            ResultEntryHelper.addResultEntry(list, "160+", CalcHelper.divide(
                    first.getPlus160(), first.getAnzahlRunden()),
                    CalcHelper.divide(second.getPlus160(),
                            second.getAnzahlRunden()), third == null ? null : CalcHelper.divide(third.getPlus160(),
                            third.getAnzahlRunden()), 1, false);

            ResultEntryHelper.addResultEntry(list, "180", CalcHelper.divide(
                    first.get_180(), first.getAnzahlRunden()),
                    CalcHelper.divide(second.get_180(),
                            second.getAnzahlRunden()), third == null ? null : CalcHelper.divide(third.get_180(),
                            third.getAnzahlRunden()), 1, false);
            // An empty row closes the ratio table before the optional sections.
            ResultEntryHelper.addEmptyRow(list);

        // CPU blocks need both the preference switch and at least one non-empty CPU map, which
        // avoids calling addCpuStats when it would add nothing.
        if (PreferenceHelper.isX01ShowStatsCpuLevel()) {
            // Each clause checks one column for a non-null, non-empty map; && binds tighter than
            // ||, so any one column with data is enough.
            if (first != null && (first.getCpuStatsMap() != null && !first.getCpuStatsMap().isEmpty())
                    || second != null && (second.getCpuStatsMap() != null && !second.getCpuStatsMap().isEmpty())
                    || third != null && (third.getCpuStatsMap() != null && !third.getCpuStatsMap().isEmpty())) {
                addCpuStats(list, first, second, third);
            }
        }

        // The alternative bands use other thresholds (1-29, then 30+ rising in steps of 20 to
        // 130+, then 160+ and 180) and appear only when the preference is on.
        if (PreferenceHelper.isX01ShowAlternativeScoreStats()) {

            // The entry variable from the scores header is reused for each later header, since
            // each new entry is added to the list before the next is created.
            e = new ResultListEntry();
            e.setKey(MyApp.getInstance().getString(
                    R.string.scores_alternatives));
            e.setHeader(true);
            list.add(e);

            ResultEntryHelper.addResultEntry(list, "no Score", first.getScoreNull(),
                    second.getScoreNull(), third == null ? null : third.getScoreNull(), 1);
            ResultEntryHelper.addResultEntry(list, "1-29", first.getB30(),
                    second.getB30(), third == null ? null : third.getB30(), 1);
            ResultEntryHelper.addResultEntry(list, "30+", first.getPlus30(),
                    second.getPlus30(), third == null ? null : third.getPlus30(), 1);
            ResultEntryHelper.addResultEntry(list, "50+", first.getPlus50(),
                    second.getPlus50(), third == null ? null : third.getPlus50(), 1);
            ResultEntryHelper.addResultEntry(list, "70+", first.getPlus70(),
                    second.getPlus70(), third == null ? null : third.getPlus70(), 1);
            ResultEntryHelper.addResultEntry(list, "90+", first.getPlus90(),
                    second.getPlus90(), third == null ? null : third.getPlus90(), 1);
            ResultEntryHelper.addResultEntry(list, "110+",
                    first.getPlus110(), second.getPlus110(), third == null ? null : third.getPlus110(), 1);
            ResultEntryHelper.addResultEntry(list, "130+",
                    first.getPlus130(), second.getPlus130(), third == null ? null : third.getPlus130(), 1);
            ResultEntryHelper.addResultEntry(list, "160+",
                    first.getPlus160(), second.getPlus160(), third == null ? null : third.getPlus160(), 1);
            ResultEntryHelper.addResultEntry(list, "180", first.get_180(),
                    second.get_180(), third == null ? null : third.get_180(), 1);
            ResultEntryHelper.addEmptyRow(list);

            ResultEntryHelper.addHeaderRow(list, MyApp.getInstance()
                    .getString(R.string.rtw_result_percentage));

            // The "no Score" ratio is computed here by dividing by getAnzahlRunden, just as in the
            // standard table.
            ResultEntryHelper
                    .addResultEntry(
                            list,
                            "no Score",
                            CalcHelper.divide(first.getScoreNull(),
                                    first.getAnzahlRunden()),
                            CalcHelper.divide(second.getScoreNull(),
                                    second.getAnzahlRunden()), third == null ? null : CalcHelper.divide(third.getScoreNull(),
                                    third.getAnzahlRunden()), 1, false);
            // The middle alternative bands take precomputed percentage getters from the stats,
            // while only "no Score" and "180" are divided here.
            ResultEntryHelper.addResultEntry(list, "1-29",
                    first.getBis30Percent(), second.getBis30Percent(), third == null ? null : third.getBis30Percent(), 1, false);
            ResultEntryHelper.addResultEntry(list, "30+",
                    first.getPlus30Percent(), second.getPlus30Percent(), third == null ? null : third.getPlus30Percent(), 1, false);
            ResultEntryHelper.addResultEntry(list, "50+",
                    first.getPlus50Percent(), second.getPlus50Percent(), third == null ? null : third.getPlus50Percent(), 1, false);
            ResultEntryHelper.addResultEntry(list, "70+",
                    first.getPlus70Percent(), second.getPlus70Percent(), third == null ? null : third.getPlus70Percent(), 1, false);
            ResultEntryHelper.addResultEntry(list, "90+",
                    first.getPlus90Percent(), second.getPlus90Percent(), third == null ? null : third.getPlus90Percent(), 1, false);
            ResultEntryHelper.addResultEntry(list, "110+",
                    first.getPlus110Percent(),
                    second.getPlus110Percent(), third == null ? null : third.getPlus110Percent(), 1, false);
            ResultEntryHelper.addResultEntry(list, "130+",
                    first.getPlus130Percent(),
                    second.getPlus130Percent(), third == null ? null : third.getPlus130Percent(), 1, false);
            ResultEntryHelper.addResultEntry(list, "160+",
                    first.getPlus160Percent(),
                    second.getPlus160Percent(), third == null ? null : third.getPlus160Percent(), 1, false);
            // The 180 ratio is computed the same way as in the standard ratio table, so both
            // tables show the same value for that band.
            ResultEntryHelper.addResultEntry(list, "180", CalcHelper.divide(
                    first.get_180(), first.getAnzahlRunden()),
                    CalcHelper.divide(second.get_180(), second.getAnzahlRunden()),
                    third == null ? null : CalcHelper.divide(third.get_180(), third.getAnzahlRunden()), 1, false);
            ResultEntryHelper.addEmptyRow(list);

        }

        // The per-round averages for rounds 1 to 10 appear only when this preference is on, in
        // both compact and full mode.
        if (PreferenceHelper.isX01ShowStatsAvgRound()) {
            e = new ResultListEntry();
            e.setKey(MyApp.getInstance().getString(R.string.avg));
            e.setHeader(true);
            list.add(e);

            ResultEntryHelper.addResultEntry(list, "Round 1", first.getRound1(),
                    second.getRound1(), third == null ? null : third.getRound1(), 1);
            ResultEntryHelper.addResultEntry(list, "Round 2", first.getRound2(),
                    second.getRound2(), third == null ? null : third.getRound2(), 1);
            ResultEntryHelper.addResultEntry(list, "Round 3", first.getRound3(),
                    second.getRound3(), third == null ? null : third.getRound3(), 1);
            ResultEntryHelper.addResultEntry(list, "Round 4", first.getRound4(),
                    second.getRound4(), third == null ? null : third.getRound4(), 1);
            ResultEntryHelper.addResultEntry(list, "Round 5", first.getRound5(),
                    second.getRound5(), third == null ? null : third.getRound5(), 1);
            ResultEntryHelper.addResultEntry(list, "Round 6", first.getRound6(),
                    second.getRound6(), third == null ? null : third.getRound6(), 1);
            ResultEntryHelper.addResultEntry(list, "Round 7", first.getRound7(),
                    second.getRound7(), third == null ? null : third.getRound7(), 1);
            ResultEntryHelper.addResultEntry(list, "Round 8", first.getRound8(),
                    second.getRound8(), third == null ? null : third.getRound8(), 1);
            ResultEntryHelper.addResultEntry(list, "Round 9", first.getRound9(),
                    second.getRound9(), third == null ? null : third.getRound9(), 1);
            ResultEntryHelper.addResultEntry(list, "Round 10", first.getRound10(),
                    second.getRound10(), third == null ? null : third.getRound10(), 1);
        }

        // The remaining-score table needs the preference, full mode and, like the best-leg block,
        // a getBeginnScore other than 999 on the first column.
        if (PreferenceHelper.isX01ShowStatsAvgRemainingScore() && !compact) {
            if (first.getBeginnScore() != 999) {
                e = new ResultListEntry();
                e.setKey(MyApp.getInstance().getString(
                        R.string.avg_restscore_after_round));
                e.setHeader(true);
                list.add(e);

                // Row labels count darts as three per round, so getRestscoreAfterRound(n) is
                // labelled "Darts " followed by 3n; round 4, for example, is "Darts 12".
                ResultEntryHelper.addResultEntry(list, "Darts 3",
                        first.getRestscoreAfterRound(1),
                        second.getRestscoreAfterRound(1),
                        third == null ? null : third.getRestscoreAfterRound(1), 2);
                ResultEntryHelper.addResultEntry(list, "Darts 6",
                        first.getRestscoreAfterRound(2),
                        second.getRestscoreAfterRound(2),
                        third == null ? null : third.getRestscoreAfterRound(2), 2);
                ResultEntryHelper.addResultEntry(list, "Darts 9",
                        first.getRestscoreAfterRound(3),
                        second.getRestscoreAfterRound(3),
                        third == null ? null : third.getRestscoreAfterRound(3), 2);
                ResultEntryHelper.addResultEntry(list, "Darts 12",
                        first.getRestscoreAfterRound(4),
                        second.getRestscoreAfterRound(4),
                        third == null ? null : third.getRestscoreAfterRound(4), 2);
                ResultEntryHelper.addResultEntry(list, "Darts 15",
                        first.getRestscoreAfterRound(5),
                        second.getRestscoreAfterRound(5),
                        third == null ? null : third.getRestscoreAfterRound(5), 2);
                ResultEntryHelper.addResultEntry(list, "Darts 18",
                        first.getRestscoreAfterRound(6),
                        second.getRestscoreAfterRound(6),
                        third == null ? null : third.getRestscoreAfterRound(6), 2);
                ResultEntryHelper.addResultEntry(list, "Darts 21",
                        first.getRestscoreAfterRound(7),
                        second.getRestscoreAfterRound(7),
                        third == null ? null : third.getRestscoreAfterRound(7), 2);
                ResultEntryHelper.addResultEntry(list, "Darts 24",
                        first.getRestscoreAfterRound(8),
                        second.getRestscoreAfterRound(8),
                        third == null ? null : third.getRestscoreAfterRound(8), 2);
                ResultEntryHelper.addResultEntry(list, "Darts 27",
                        first.getRestscoreAfterRound(9),
                        second.getRestscoreAfterRound(9),
                        third == null ? null : third.getRestscoreAfterRound(9), 2);
                ResultEntryHelper.addResultEntry(list, "Darts 30",
                        first.getRestscoreAfterRound(10),
                        second.getRestscoreAfterRound(10),
                        third == null ? null : third.getRestscoreAfterRound(10), 2);
            }
        }

        // The top-10 scores table is delegated to DefaultResultEntryHelper and is added after the
        // optional sections.
        DefaultResultEntryHelper.addTop10Scores(list, first, second, third);

        // The darts-per-leg and checkout keyed tables each add their own header only when their
        // key union is non-empty.
        addLegsProAnzahlDarts(list, first, second, third);
        addCheckoutDarts(list, first, second, third);

        // The same positive first-dart average test used in addSingleDartValues gates the top-10
        // single-dart targets and both per-double checkout tables, so they appear together with
        // the single-dart block.
        if (first != null && (first.getAvgDart1() != null && first.getAvgDart1().compareTo(BigDecimal.ZERO) > 0)
                || second != null && (second.getAvgDart1() != null && second.getAvgDart1().compareTo(BigDecimal.ZERO) > 0)
                || third != null && (third.getAvgDart1() != null && third.getAvgDart1().compareTo(BigDecimal.ZERO) > 0)) {
            addTop10SingleDartTargets(list, first, second, third);
            addCheckoutPossibilitiesPercent(list, first, second, third);
            addCheckoutPossibilities(list, first, second, third);
        }
    }

    /**
     * Adds the first, second and third dart average rows, then optionally the big triples and
     * always the checkout targets and checkouts per dart, but only when some column has a positive
     * first-dart average.
     */
    public static void addSingleDartValues(ResultEntryList list,
                                           X01ScoreStats first, X01ScoreStats second, X01ScoreStats third) {

        // Each clause tests one column for a non-null first-dart average above zero; one such
        // column is enough to build the whole block for all three.
        if (first != null && (first.getAvgDart1() != null && first.getAvgDart1().compareTo(BigDecimal.ZERO) > 0)
                || second != null && (second.getAvgDart1() != null && second.getAvgDart1().compareTo(BigDecimal.ZERO) > 0)
                || third != null && (third.getAvgDart1() != null && third.getAvgDart1().compareTo(BigDecimal.ZERO) > 0)) {

            // The header is added only inside the gate, so an ungated call with no single-dart
            // data adds no empty heading.
            ResultListEntry e = new ResultListEntry();
            e.setKey(MyApp.getInstance().getString(
                    R.string.single_dart_header_stats));
            e.setHeader(true);
            list.add(e);

            ResultEntryHelper.addResultEntry(list, "1s Dart", first.getAvgDart1(),
                    second.getAvgDart1(), third == null ? null : third.getAvgDart1(), 1);
            ResultEntryHelper.addResultEntry(list, "2nd Dart", first.getAvgDart2(),
                    second.getAvgDart2(), third == null ? null : third.getAvgDart2(), 1);
            ResultEntryHelper.addResultEntry(list, "3rd Dart", first.getAvgDart3(),
                    second.getAvgDart3(), third == null ? null : third.getAvgDart3(), 1);

            // The big-triple sub-tables depend on their own preference switch, while the two
            // tables after them do not.
            if (PreferenceHelper.isX01ShowBigTriples()) {
                addBigTriples(list, first, second, third);
            }

            // Checkout targets and checkouts per dart follow in that order, so this block ends
            // with the three checkouts-per-dart rows.
            addCheckoutTargets(list, first, second, third);
            addSingleCheckoutDarts(list, first, second, third);
        }
    }

    /**
     * Adds two rows: the darts-on-double strings and the double percentages, with the percentage
     * row flagging the column or columns whose getDoubleQuote is highest.
     */
    public static void addDoubleStringAndQuote(ResultEntryList list,
                                               X01ScoreStats first, X01ScoreStats second, X01ScoreStats third) {
        BigDecimal doppel1 = first.getDoubleQuote();
        BigDecimal doppel2 = second.getDoubleQuote();
        // A missing third stats counts as a quote of zero in the comparisons, so it can only tie
        // with, never beat, a positive quote.
        BigDecimal doppel3 = third == null ? BigDecimal.ZERO : third.getDoubleQuote();


        // The darts-on-double row sets its three values directly on a new entry rather than
        // through ResultEntryHelper.
        ResultListEntry e = new ResultListEntry();
        e.setKey(MyApp.getInstance().getString(R.string.darts_on_double));
        e.setValue(first.getDartsOnDoubleString());
        e.setValue2(second.getDartsOnDoubleString());
        e.setValue3(third == null ? null : third.getDartsOnDoubleString());
        list.add(e);

        // The percentage row shows getDoublePct but ranks the columns by getDoubleQuote, so the
        // displayed value and the ranking value come from different getters.
        e = new ResultListEntry();
        e.setKey(MyApp.getInstance().getString(R.string.double_pct));
        e.setValue(first.getDoublePct());
        e.setValue2(second.getDoublePct());

        // Value3 is left unset when there is no third stats, so that cell stays at whatever
        // default the entry has.
        if (third != null) {
            e.setValue3(third.getDoublePct());
        }

        // Each column is flagged if its quote is at least as large as both others, so ties flag
        // every tied column; for example quotes of 40, 40 and 0 flag the first two.
        if (doppel1.compareTo(doppel2) >= 0 && doppel1.compareTo(doppel3) >= 0) {
            e.setValue1Best(true);
        }
        if (doppel2.compareTo(doppel1) >= 0 && doppel2.compareTo(doppel3) >= 0) {
            e.setValue2Best(true);
        }
        if (doppel3.compareTo(doppel1) >= 0 && doppel3.compareTo(doppel2) >= 0) {
            e.setValue3Best(true);
        }

        // The percentage row is added only after its best flags are set, so it enters the list
        // complete.
        list.add(e);
    }
}
