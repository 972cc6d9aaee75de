/*
 * Picks the players for the Prime qualifier and assembles the 32-player main field from the
 * ranking's top 24 and the qualifier's eight winners.
 */
package at.alvovan.mydarttraining.base.career;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PrimeQualificationService {

    /** Returns the 104 ranked players below the top 24. */
    public List<CareerPlayer> selectQualifierParticipants(final List<CareerRankingEntry> ranking) {
        // Together with the size check below, this accepts only a ranking of exactly 128: 128
        // entries give indexes 24 to 127, which is 104 players, while 130 would give 106 and
        // throw.
        if (ranking.size() < 128) {
            throw new IllegalArgumentException("The Prime requires 128 ranked players");
        }
        final List<CareerPlayer> result = new ArrayList<>();
        for (int i = 24; i < ranking.size(); i++) {
            result.add(ranking.get(i).getPlayer());
        }
        if (result.size() != 104) {
            throw new IllegalArgumentException("The Prime qualifier requires 104 players");
        }
        return result;
    }

    /** Combines the 24 directly qualified players with the 8 qualifier winners. */
    public List<CareerPlayer> createMainField(final List<CareerRankingEntry> directQualifiers,
                                              final List<CareerPlayer> qualifierWinners) {
        // Direct qualifiers beyond the first 24 are ignored; the winner count must be exactly
        // eight.
        if (directQualifiers.size() < 24 || qualifierWinners.size() != 8) {
            throw new IllegalArgumentException("The Prime requires 24 direct qualifiers and 8 qualifier winners");
        }
        final List<CareerPlayer> result = new ArrayList<>();
        final Set<Long> ids = new HashSet<>();
        for (int i = 0; i < 24; i++) {
            final CareerPlayer player = directQualifiers.get(i).getPlayer();
            result.add(player);
            ids.add(player.getId());
        }
        // The id set rejects a winner who is among the top 24 or appears twice; the field lists
        // the 24 in ranking order, then the winners in the given order.
        for (final CareerPlayer player : qualifierWinners) {
            if (!ids.add(player.getId())) {
                throw new IllegalArgumentException("Duplicate The Prime qualifier");
            }
            result.add(player);
        }
        return result;
    }
}
