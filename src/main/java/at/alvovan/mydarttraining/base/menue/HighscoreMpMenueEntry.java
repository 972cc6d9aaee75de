/*
 * Reuses the multiplayer X01 routing of X01MpMenueEntry, swapping in the current highscore game
 * and marking the intent with a "highscore" extra.
 */
package at.alvovan.mydarttraining.base.menue;

import android.content.Intent;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameMp;

/**
 * Multiplayer Highscore, the X01 screens with the extra "highscore": resumes the started
 * highscore game, else opens the settings.
 */
public class HighscoreMpMenueEntry extends X01MpMenueEntry {

    public HighscoreMpMenueEntry() {
        super(R.string.menu_highscore);
    }

    @Override
    protected XGameMp getCurrentGame() {
        // Overriding this hook makes the inherited getIntentClass test the highscore game's start
        // state and player count instead of those of the X01 game.
        return TrainingManager.getCurrentHighscoreMp();
    }

    @Override
    public void addIntentParams(Intent intent) {
        intent.putExtra("highscore", true);
    }
}
