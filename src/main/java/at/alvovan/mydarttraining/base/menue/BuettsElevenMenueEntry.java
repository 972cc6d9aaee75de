/*
 * Menu entry for multiplayer Buett's Eleven that decides, from the current match held by
 * TrainingManager, whether to resume it or open the settings.
 */
package at.alvovan.mydarttraining.base.menue;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.multiplayer.buettseleven.BuettsEleven;
import at.alvovan.mydarttraining.base.multiplayer.buettseleven.BuettsElevenLeg;
import at.alvovan.mydarttraining.base.multiplayer.buettseleven.BuettsElevenSet;
import at.alvovan.mydarttraining.views.multiplayer.games.BuettsElevenActivity;
import at.alvovan.mydarttraining.views.multiplayer.settings.MultiplayerBuettsElevenSettings;

/**
 * Multiplayer Buett's Eleven: resumes the match once a dart of it is booked and it has no winner,
 * else opens the settings.
 */
public class BuettsElevenMenueEntry extends MenueEntry {

    public BuettsElevenMenueEntry() {
        super(R.string.buett11);
    }

    @Override
    public Class<?> getIntentClass() {
        if (isStarted(TrainingManager.getCurrentBuettsEleven())) {
            return BuettsElevenActivity.class;
        }
        return MultiplayerBuettsElevenSettings.class;
    }

    private static boolean isStarted(BuettsEleven game) {
        // No active leg, or a winner already set, counts as not started.
        if (game.getActLeg() == null || game.getSieger() != null) {
            return false;
        }
        // Checks every leg of every set; one leg with a finished round for either player, or darts
        // in its current round, is enough.
        for (BuettsElevenSet set : game.getSets()) {
            for (BuettsElevenLeg leg : set.getLegs()) {
                if (leg.getRoundPlayer1() + leg.getRoundPlayer2() > 0 || !leg.getCurrentRound().isEmpty()) {
                    return true;
                }
            }
        }
        // Every leg is empty, so the match is treated as not yet begun.
        return false;
    }
}
