/*
 * Builds ranking tables from players and their prize-money results. Each result passes two
 * filters: whether its event type counts for the ranking type, and whether its season lies inside
 * that ranking's window. Results that pass add their money and count titles and finals per player.
 * Players are then sorted by money, titles, finals, latest placed season and finally initial seed,
 * and numbered from 1. countsResult and countsEvent apply the same filters to a single result or
 * event.
 */
package at.alvovan.mydarttraining.base.career;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CareerRankingService {

    public List<CareerRankingEntry> calculate(List<CareerPlayer> players,
                                              List<CareerPrizeMoney> results,
                                              CareerRankingType rankingType,
                                              int currentSeason) {
        // With an empty key set, every result in the oldest season of the window still counts.
        return calculate(players, results, rankingType, currentSeason, Collections.emptySet());
    }

    public List<CareerRankingEntry> calculate(List<CareerPlayer> players,
                                              List<CareerPrizeMoney> results,
                                              CareerRankingType rankingType,
                                              int currentSeason,
                                              Set<String> seasonResultEventKeys) {
        // Every player gets a row before results are read, so players with no counted results
        // still appear with zero money and are ordered by initial seed.
        Map<Long, MutableEntry> rows = new HashMap<>();
        for (CareerPlayer player : players) {
            rows.put(player.getId(), new MutableEntry(player));
        }

        for (CareerPrizeMoney result : results) {
            if (!countsResult(result, rankingType, currentSeason, seasonResultEventKeys)) {
                continue;
            }
            // Results whose player id is not in the player list are dropped.
            MutableEntry row = rows.get(result.getPlayerId());
            if (row == null) {
                continue;
            }
            row.money += result.getAmount();
            // Placement 1 counts as both a title and a final; placement 2 counts only as a final.
            if (result.getPlacement() == 1) {
                row.titles++;
            }
            if (result.getPlacement() <= 2) {
                row.finals++;
            }
            // This ends as the latest season among counted results with a positive placement, or 0
            // if there is none.
            if (result.getPlacement() > 0 && result.getSeason() >= row.bestRecentSeason) {
                row.bestRecentSeason = result.getSeason();
            }
        }

        List<CareerRankingEntry> ranking = new ArrayList<>();
        for (MutableEntry row : rows.values()) {
            ranking.add(row.toEntry());
        }
        // Each of the first four keys is reversed on its own, so higher values rank first. Initial
        // seed stays ascending, so with equal money, titles, finals and season, seed 3 ranks above
        // seed 10.
        ranking.sort(Comparator.comparingLong(CareerRankingEntry::getPrizeMoney).reversed()
                .thenComparing(Comparator.comparingInt(CareerRankingEntry::getTitles).reversed())
                .thenComparing(Comparator.comparingInt(CareerRankingEntry::getFinals).reversed())
                .thenComparing(Comparator.comparingInt(CareerRankingEntry::getBestRecentSeason).reversed())
                .thenComparingInt(entry -> entry.getPlayer().getInitialSeed()));

        // Ranks run from 1 upward with no shared places, even for rows tied on every key.
        int rank = 0;
        for (CareerRankingEntry entry : ranking) {
            entry.setRank(++rank);
        }
        return ranking;
    }

    public boolean countsResult(CareerPrizeMoney result,
                                CareerRankingType rankingType,
                                int currentSeason,
                                Set<String> seasonResultEventKeys) {
        return isInsideRankingWindow(result.getEventKey(), result.getSeason(), rankingType,
                currentSeason, seasonResultEventKeys)
                && countsFor(result.getEventType(), rankingType);
    }

    /**
     * Applies the same two filters as countsResult, taking the event's key, type and season
     * directly instead of a result; the type check runs first.
     */
    public boolean countsEvent(String eventKey, CareerEventType eventType, int season,
                               CareerRankingType rankingType, int currentSeason,
                               Set<String> seasonResultEventKeys) {
        if (!countsFor(eventType, rankingType)) {
            return false;
        }
        return isInsideRankingWindow(eventKey, season, rankingType, currentSeason,
                seasonResultEventKeys);
    }

    /**
     * ORDER_OF_MERIT spans currentSeason-2 to currentSeason, CIRCUIT_ORDER_OF_MERIT only the
     * current season, and every other type currentSeason-1 to currentSeason; later seasons never
     * count. For example, ORDER_OF_MERIT in season 5 fully counts seasons 4 and 5, while season 3
     * is subject to the key check below.
     */
    private boolean isInsideRankingWindow(String eventKey, int season,
                                          CareerRankingType rankingType,
                                          int currentSeason,
                                          Set<String> seasonResultEventKeys) {
        if (season > currentSeason) {
            return false;
        }
        if (rankingType == CareerRankingType.CIRCUIT_ORDER_OF_MERIT) {
            return season == currentSeason;
        }

        int lowerSeason;
        if (rankingType == CareerRankingType.ORDER_OF_MERIT) {
            lowerSeason = currentSeason - 2;
        } else {
            lowerSeason = currentSeason - 1;
        }
        if (season < lowerSeason) {
            return false;
        }
        if (season > lowerSeason) {
            return true;
        }

        // In the oldest season of the window, only events not listed in
        // seasonResultEventKeys still count.
        return !seasonResultEventKeys.contains(eventKey);
    }

    /**
     * Qualifier results never count for any ranking. The pro tour ranking takes PRO_TOUR and
     * EUROPEAN_TOUR, the European tour ranking only EUROPEAN_TOUR, the circuit ranking only
     * PRO_TOUR, and any other ranking type every non-qualifier type.
     */
    private boolean countsFor(CareerEventType eventType, CareerRankingType rankingType) {
        if (eventType == CareerEventType.EUROPEAN_TOUR_QUALIFIER
                || eventType == CareerEventType.MAJOR_QUALIFIER) {
            return false;
        }
        if (rankingType == CareerRankingType.PRO_TOUR_ORDER_OF_MERIT) {
            return eventType == CareerEventType.PRO_TOUR
                    || eventType == CareerEventType.EUROPEAN_TOUR;
        }
        if (rankingType == CareerRankingType.EUROPEAN_TOUR_ORDER_OF_MERIT) {
            return eventType == CareerEventType.EUROPEAN_TOUR;
        }
        if (rankingType == CareerRankingType.CIRCUIT_ORDER_OF_MERIT) {
            return eventType == CareerEventType.PRO_TOUR;
        }
        return true;
    }

    /**
     * Per-player running totals, turned into an immutable CareerRankingEntry once all results have
     * been summed.
     */
    private static class MutableEntry {
        final CareerPlayer player;
        long money;
        int titles;
        int finals;
        int bestRecentSeason;

        MutableEntry(CareerPlayer player) {
            this.player = player;
        }

        CareerRankingEntry toEntry() {
            return new CareerRankingEntry(player, money, titles, finals, bestRecentSeason);
        }
    }
}
