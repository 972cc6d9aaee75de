/*
 * Splits three rankings into direct qualifiers, a qualifier pool and a 48-player European Tour
 * field. The direct qualifiers are the main ranking's top 16, then the next 16 continental and 8
 * third-ranking players not already taken, kept in that order in maps keyed by player id. The
 * qualifier pool and the ranking-based winners are the best main-ranking players outside that set.
 * createField combines the 40 direct qualifiers with 8 winners.
 */
package at.alvovan.mydarttraining.base.career;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EuropeanTourQualificationService {

    public List<CareerPlayer> selectQualifierParticipants(
            final List<CareerRankingEntry> mainRanking,
            final List<CareerRankingEntry> continental,
            final List<CareerRankingEntry> thirdRanking) {
        final Map<Long, CareerPlayer> direct = directQualifiers(mainRanking, continental, thirdRanking);
        final List<CareerPlayer> participants = new ArrayList<>();
        // Walks the main ranking in order, skipping direct qualifiers, and stops at 88; if the
        // ranking has too few others, the loop ends short and the exception below is thrown.
        for (final CareerRankingEntry entry : mainRanking) {
            if (!direct.containsKey(entry.getPlayer().getId())) {
                participants.add(entry.getPlayer());
            }
            if (participants.size() == 88) {
                break;
            }
        }
        if (participants.size() != 88) {
            throw new IllegalArgumentException("Qualifier requires 88 players");
        }
        return participants;
    }

    public EuropeanTourField createFieldWithRankingQualifiers(
            final List<CareerRankingEntry> mainRanking,
            final List<CareerRankingEntry> continental,
            final List<CareerRankingEntry> thirdRanking) {
        final Map<Long, CareerPlayer> direct = directQualifiers(mainRanking, continental, thirdRanking);
        // Takes the eight best main-ranking players outside the direct set as the winners, for
        // example main ranks 17 to 24 when neither other ranking picked any of them; fewer than
        // eight makes createField throw.
        final List<CareerPlayer> winners = new ArrayList<>();
        for (final CareerRankingEntry entry : mainRanking) {
            if (!direct.containsKey(entry.getPlayer().getId())) {
                winners.add(entry.getPlayer());
            }
            if (winners.size() == 8) {
                break;
            }
        }
        return createField(mainRanking, continental, thirdRanking, winners);
    }

    private Map<Long, CareerPlayer> directQualifiers(final List<CareerRankingEntry> mainRanking,
                                                     final List<CareerRankingEntry> continental,
                                                     final List<CareerRankingEntry> thirdRanking) {
        final Map<Long, CareerPlayer> result = new LinkedHashMap<>();
        addUnique(result, mainRanking, 16);
        addUnique(result, continental, 16);
        addUnique(result, thirdRanking, 8);
        return result;
    }

    public EuropeanTourField createField(final List<CareerRankingEntry> mainRanking,
                                         final List<CareerRankingEntry> continental,
                                         final List<CareerRankingEntry> thirdRanking,
                                         final List<CareerPlayer> qualifiers) {
        if (qualifiers.size() != 8) {
            throw new IllegalArgumentException("European Tour requires exactly 8 qualifier winners");
        }
        final Map<Long, CareerPlayer> field = new LinkedHashMap<>();
        addUnique(field, mainRanking, 16);
        // Copied before the other rankings are added, so it holds only the main ranking's top 16.
        final List<CareerPlayer> mainRankingQualifiers = new ArrayList<>(field.values());
        addUnique(field, continental, 16);
        addUnique(field, thirdRanking, 8);
        // Fewer than 40 means a ranking ran out of players not already taken, since addUnique adds
        // what it can without complaint.
        if (field.size() != 40) {
            throw new IllegalArgumentException("Rankings do not contain 40 different players");
        }
        for (final CareerPlayer player : qualifiers) {
            // A winner listed twice also fails here, because its first copy is already in the
            // field.
            if (field.containsKey(player.getId())) {
                throw new IllegalArgumentException("Qualifier winner is already directly qualified");
            }
            field.put(player.getId(), player);
        }
        if (field.size() != 48) {
            throw new IllegalArgumentException("Qualifier winners must be unique");
        }
        final List<CareerPlayer> all = new ArrayList<>(field.values());
        // In insertion order the pool is 16 main, 16 continental and 8 third-ranking players.
        // Indexes 16 to 39 are therefore the 24 who join the 8 winners in the last 64, 32 players
        // in all.
        final List<CareerPlayer> directQualifierPool = all.subList(0, 40);
        final List<CareerPlayer> round64Field = new ArrayList<>(directQualifierPool.subList(16, 40));
        round64Field.addAll(qualifiers);
        return new EuropeanTourField(new ArrayList<>(mainRankingQualifiers), round64Field,
                new ArrayList<>(directQualifierPool), new ArrayList<>(qualifiers));
    }

    /**
     * Adds up to amount players from source in ranking order, skipping anyone already in target,
     * so overlaps push the pick deeper. If three of the continental top 16 are already in, the
     * 17th to 19th continental entries are taken as well. A source that runs out adds fewer
     * without error.
     */
    private void addUnique(final Map<Long, CareerPlayer> target,
                           final List<CareerRankingEntry> source,
                           final int amount) {
        int added = 0;
        for (final CareerRankingEntry entry : source) {
            if (target.containsKey(entry.getPlayer().getId())) {
                continue;
            }
            target.put(entry.getPlayer().getId(), entry.getPlayer());
            if (++added == amount) {
                return;
            }
        }
    }
}
