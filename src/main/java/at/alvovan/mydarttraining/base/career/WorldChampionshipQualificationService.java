/*
 * Splits two rankings into direct qualifiers, a qualifier field and the main field of a 96-player
 * championship. The direct qualifiers are the first 40 distinct players of pdc followed by the
 * next 40 from wdf not already taken, and they must total 80. The qualifier field is every pdc
 * player outside that set and must number exactly 48. The main field joins the top 32 of pdc, the
 * remaining direct qualifiers and 16 qualifier winners.
 */
package at.alvovan.mydarttraining.base.career;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Delivers the Championship main field and qualifier field.
 */
public class WorldChampionshipQualificationService {

    /**
     * Returns 48 qualifier participants: all players of the first ranking that
     * are not directly qualified.
     */
    public List<CareerPlayer> qualifierParticipants(List<CareerRankingEntry> pdc,
                                                    List<CareerRankingEntry> wdf) {
        Map<Long, CareerPlayer> directQualifiers = direct(pdc, wdf);
        List<CareerPlayer> participants = new ArrayList<CareerPlayer>();
        for (CareerRankingEntry entry : pdc) {
            CareerPlayer player = entry.getPlayer();
            // The map is keyed by player id, so membership here is decided by id.
            if (!directQualifiers.containsKey(player.getId())) {
                participants.add(player);
            }
        }
        // With 80 direct qualifiers this holds only when pdc has exactly 48 players outside the
        // direct set, for example 88 entries of which no wdf qualifier is among the last 48.
        if (participants.size() != 48) {
            throw new IllegalArgumentException(
                    "World Championship qualifier requires 48 players");
        }
        return participants;
    }

    /** Builds the 96-player main field from direct qualifiers and qualifier winners. */
    public List<CareerPlayer> mainField(List<CareerRankingEntry> pdc,
                                        List<CareerRankingEntry> wdf,
                                        List<CareerPlayer> qualifierWinners) {
        if (qualifierWinners.size() != 16) {
            throw new IllegalArgumentException(
                    "World Championship requires 16 qualifier winners");
        }
        Map<Long, CareerPlayer> direct = direct(pdc, wdf);
        List<CareerPlayer> field = new ArrayList<CareerPlayer>();

        // The top 32 of pdc go first and in rank order, so they lead the returned list; this
        // throws if pdc has fewer than 32 entries.
        for (int index = 0; index < 32; index++) {
            field.add(pdc.get(index).getPlayer());
        }
        // Adds the remaining direct qualifiers in insertion order, and contains here relies on
        // CareerPlayer equality rather than on ids.
        for (CareerPlayer player : direct.values()) {
            if (!field.contains(player)) {
                field.add(player);
            }
        }
        for (CareerPlayer winner : qualifierWinners) {
            // A winner who is already a direct qualifier would appear twice in the field, so such
            // a winner is rejected by id.
            if (direct.containsKey(winner.getId())) {
                throw new IllegalArgumentException(
                        "Qualifier is already directly qualified");
            }
            field.add(winner);
        }
        // The expected count is 32 + 48 remaining direct qualifiers + 16 winners = 96, which holds
        // only if the top 32 of pdc are all among the direct qualifiers.
        if (field.size() != 96) {
            throw new IllegalArgumentException(
                    "World Championship requires 96 players");
        }
        return field;
    }

    /** Top 40 distinct players of each ranking. */
    private Map<Long, CareerPlayer> direct(List<CareerRankingEntry> pdc,
                                                        List<CareerRankingEntry> wdf) {
        Map<Long, CareerPlayer> direct = new LinkedHashMap<Long, CareerPlayer>();
        // pdc is filled first, so a player in both top groups counts toward pdc, and wdf then
        // contributes its next distinct player instead.
        addUnique(direct, pdc, 40);
        addUnique(direct, wdf, 40);
        // A total below 80 means a ranking ran out of distinct players before reaching 40.
        if (direct.size() != 80) {
            throw new IllegalArgumentException(
                    "World Championship requires 80 direct qualifiers");
        }
        return direct;
    }

    /**
     * Walks the ranking in order and skips ids already present, stopping once count new players
     * are added or the ranking ends; the map is changed in place.
     */
    private void addUnique(Map<Long, CareerPlayer> players,
                                        List<CareerRankingEntry> ranking, int count) {
        int added = 0;
        for (CareerRankingEntry entry : ranking) {
            CareerPlayer player = entry.getPlayer();
            if (players.containsKey(player.getId())) {
                continue;
            }
            players.put(player.getId(), player);
            added++;
            if (added == count) {
                break;
            }
        }
    }
}
