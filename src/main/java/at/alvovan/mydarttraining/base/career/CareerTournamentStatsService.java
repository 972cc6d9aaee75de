/*
 * Builds one player's record in a single pass over the results. Results of other players are
 * skipped, career money is summed before the season filter, and the rest raise the overall and
 * per-kind counts; an empty list gives all zeros.
 */
package at.alvovan.mydarttraining.base.career;

import java.util.List;

/**
 * Builds a player's tournament record from prize-money results.
 */
public class CareerTournamentStatsService {

    /**
     * A null season takes every season; otherwise only results of that season count, except for
     * the career prize money, which always sums all given results of the player.
     */
    public CareerTournamentStats calculate(long playerId, Integer season, List<CareerPrizeMoney> results) {
        CareerTournamentStats stats = new CareerTournamentStats();
        for (CareerPrizeMoney result : results) {
            if (result.getPlayerId() != playerId) {
                continue;
            }
            // Added before the season check, so it spans every season even when one is given.
            stats.careerPrizeMoney += result.getAmount();
            if (season != null && result.getSeason() != season) {
                continue;
            }
            // Every result in scope counts as a tournament, whatever its placement.
            stats.tournaments++;
            stats.prizeMoney += result.getAmount();
            boolean title = result.getPlacement() == 1;
            // Example: placement 2 adds one to finals but not to titles; placement 1 adds to both.
            boolean finalReached = result.getPlacement() >= 1 && result.getPlacement() <= 2;
            if (title) stats.titles++;
            if (finalReached) stats.finals++;
            // Event types not named below only raise the overall counts; the three major variants
            // share one pair.
            CareerEventType type = result.getEventType();
            if (type == CareerEventType.PRO_TOUR) {
                if (title) stats.proTitles++;
                if (finalReached) stats.proFinals++;
            } else if (type == CareerEventType.EUROPEAN_TOUR) {
                if (title) stats.europeanTitles++;
                if (finalReached) stats.europeanFinals++;
            } else if (type == CareerEventType.MAJOR || type == CareerEventType.MAJOR_32
                    || type == CareerEventType.MAJOR_64) {
                if (title) stats.majorTitles++;
                if (finalReached) stats.majorFinals++;
            } else if (type == CareerEventType.WORLD_CHAMPIONSHIP) {
                if (title) stats.worldTitles++;
                if (finalReached) stats.worldFinals++;
            }
        }
        return stats;
    }
}
