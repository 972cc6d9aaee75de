/*
 * Records the outcome of a finished career tournament. Each ranked player gets a CareerPrizeMoney
 * entry from the event's prize fund, the progress is marked complete with the final's winner, and
 * the event key joins the season's completed set. It returns false without changes when the
 * tournament is unfinished or the progress is already complete, so calling it again after success
 * adds nothing.
 */
package at.alvovan.mydarttraining.base.career;

import at.alvovan.mydarttraining.base.turnier.SpielbezeichnungEnum;
import at.alvovan.mydarttraining.base.turnier.Turnier;
import at.alvovan.mydarttraining.base.turnier.TurnierSpiel;
import at.alvovan.mydarttraining.base.turnier.TurnierSpieler;

public class CareerEventCompletionService {

    public boolean complete(CareerState state, CareerEvent event, CareerEventProgress progress,
                            Turnier tournament) {
        if (!tournament.isBeendet() || progress.isCompleted()) {
            return false;
        }

        for (TurnierSpieler player : tournament.getTurnierSpieler()) {
            int placement = player.getTabellenEintrag().getRang();
            // A rank below 1 means no placement, and such players get no prize entry.
            if (placement < 1) {
                continue;
            }

            // The event must carry a prize fund, because it is used here without a null check.
            long amount = event.getPrizeFund().amountForPlacement(placement);
            // The tournament seed is stored as the player id, so seeds must equal CareerPlayer ids
            // for CareerRankingService to find the entry.
            state.getPrizeMoneyResults().add(new CareerPrizeMoney(
                    player.getSeed(), progress.getSeason(), event.getEventKey(),
                    event.getType(), placement, amount));
        }

        progress.setCompleted(true);
        // Only the first final with a winner is used. If none exists, the winner fields stay
        // unset, yet the event still counts as completed.
        for (TurnierSpiel match : tournament.getTurnierSpiele()) {
            if (match.getSpielBezeichnung() == SpielbezeichnungEnum.F
                    && match.getSieger() != null) {
                progress.setWinnerName(match.getSieger().getSpieler().getName());
                progress.setWinnerPlayerId(match.getSieger().getSeed());
                break;
            }
        }
        state.getCompletedEventKeysThisSeason().add(event.getEventKey());
        return true;
    }
}
