/*
 * Multiplayer X01 entry and base of HighscoreMpMenueEntry: it takes the current game from an
 * overridable hook, asks TrainingManager whether it has started, and picks a game screen for the
 * global input format, with separate screens for exactly two players.
 */
package at.alvovan.mydarttraining.base.menue;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameMp;
import at.alvovan.mydarttraining.helper.MultiPlayerHelper;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.views.multiplayer.settings.MultiplayerX01Settings;

/**
 * Multiplayer X01: resumes the started game in the screen of the input format (two players have
 * their own screens), else opens the settings.
 */
public class X01MpMenueEntry extends MenueEntry {

    public X01MpMenueEntry() {
        super(R.string.menu_x01);
    }

    /**
     * Lets subclasses supply their own menu name while inheriting the routing.
     */
    protected X01MpMenueEntry(int nameResId) {
        super(nameResId);
    }

    /**
     * This is the hook HighscoreMpMenueEntry overrides to route its own game.
     */
    protected XGameMp getCurrentGame() {
        return TrainingManager.getCurrentXGameMp();
    }

    @Override
    public Class<?> getIntentClass() {
        XGameMp game = getCurrentGame();
        // The game is passed to TrainingManager unchecked, so a null game must be handled by
        // isX01MpStarted before the player count below is read.
        if (!TrainingManager.isX01MpStarted(game)) {
            return MultiplayerX01Settings.class;
        }
        // Only exactly two players use the two-player screens; one player or three or more use the
        // general ones.
        if (game.getGameSpieler().size() == 2) {
            return MultiPlayerHelper.getClassForInputFormat2Players(PreferenceHelper.getGlobalInputFormat());
        }
        return MultiPlayerHelper.getClassForInputFormat(PreferenceHelper.getGlobalInputFormat());
    }
}
