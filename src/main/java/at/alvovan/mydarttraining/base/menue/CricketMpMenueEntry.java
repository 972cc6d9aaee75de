/*
 * Chooses the screen for multiplayer Cricket by inspecting the current game held by
 * TrainingManager. A missing or unstarted game leads to the settings screen, and a started one
 * goes to whichever game screen MultiPlayerHelper picks for it.
 */
package at.alvovan.mydarttraining.base.menue;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.multiplayer.cricket.CricketMp;
import at.alvovan.mydarttraining.helper.MultiPlayerHelper;
import at.alvovan.mydarttraining.views.multiplayer.settings.MultiplayerCricketSettingsActivity;

/**
 * Multiplayer Cricket: resumes the started game in its screen (see
 * MultiPlayerHelper.getClassForCricket), else opens the settings.
 */
public class CricketMpMenueEntry extends MenueEntry {

    public CricketMpMenueEntry() {
        super(R.string.menu_cricketmp);
    }

    @Override
    public Class<?> getIntentClass() {
        // The game is read anew on every call, so the answer follows TrainingManager's current
        // state.
        CricketMp game = TrainingManager.getCurrentCricketMp();
        if (!isStarted(game)) {
            return MultiplayerCricketSettingsActivity.class;
        }
        return MultiPlayerHelper.getClassForCricket(game);
    }

    /**
     * A game is started once a mark or round of its open leg is logged, or a later leg or set is
     * open.
     */
    private static boolean isStarted(CricketMp game) {
        // The null guards come first, so a missing game, or one without an open set or leg, counts
        // as not started instead of failing on the calls below.
        if (game == null || game.getActualSet() == null || game.getActLeg() == null) {
            return false;
        }
        // Example: set 1 holding one leg with an empty log is not started; the same game after one
        // log entry, or once leg 2 or set 2 exists, is started.
        return game.getActualSet().getSetNummer() > 1 || game.getActualSet().getLegs().size() > 1
                || !game.getLogList().isEmpty();
    }
}
