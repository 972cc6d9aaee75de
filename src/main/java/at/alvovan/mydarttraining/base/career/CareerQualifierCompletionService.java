/*
 * Finishes a career qualifier once its tournament has ended. The winners of the last qualification
 * round become the qualified players, the progress is marked complete and the event key is stored
 * for the season. A 48-player qualifier takes 16 players from its last-32 matches; any other field
 * size takes 8 from its last-16 matches. An unfinished tournament or already completed progress
 * returns false without changes.
 */
package at.alvovan.mydarttraining.base.career;

import at.alvovan.mydarttraining.base.turnier.RundenArtEnum;
import at.alvovan.mydarttraining.base.turnier.Turnier;
import at.alvovan.mydarttraining.base.turnier.TurnierSpiel;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class CareerQualifierCompletionService {

    public boolean complete(CareerState state, CareerEvent event, CareerEventProgress progress,
                            Turnier tournament) {
        if (!tournament.isBeendet() || progress.isCompleted()) {
            return false;
        }

        List<TurnierSpiel> finalRoundMatches = new ArrayList<>();
        RundenArtEnum expectedRound = event.getParticipants() == 48
                ? RundenArtEnum.LAST_32 : RundenArtEnum.LAST_16;
        int expectedQualifiers = event.getParticipants() == 48 ? 16 : 8;
        for (TurnierSpiel match : tournament.getTurnierSpiele()) {
            if (match.getSpielBezeichnung().getRundenArt() == expectedRound) {
                finalRoundMatches.add(match);
            }
        }
        // Sorting by order id keeps the qualified list in bracket order, whatever order the
        // tournament returns its matches in.
        finalRoundMatches.sort(Comparator.comparingInt(TurnierSpiel::getOrderId));
        // Any other count, e.g. a 48-player bracket without 16 last-32 matches, throws before the
        // progress list is touched.
        if (finalRoundMatches.size() != expectedQualifiers) {
            throw new IllegalStateException("Qualifier has an invalid final qualification round");
        }

        // The list is cleared before it is refilled, so a retry does not duplicate ids. If a match
        // has no winner, the list stays partly filled and the progress stays incomplete.
        List<Long> qualifiers = progress.getQualifiedPlayerIds();
        qualifiers.clear();
        for (TurnierSpiel match : finalRoundMatches) {
            if (match.getSieger() == null) {
                throw new IllegalStateException("Qualifier match is incomplete");
            }
            qualifiers.add(match.getSieger().getSeed());
        }
        progress.setCompleted(true);
        state.getCompletedEventKeysThisSeason().add(event.getEventKey());
        return true;
    }
}
