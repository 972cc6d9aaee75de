/*
 * Plugs the CPU opponent into the typed-score whiteboard X01 screen by overriding its hooks.
 * isCpuMode switches the mode on. Loading, serializing, naming the opponent, restarting and saving
 * the running challenge are each handed to a static method of CpuModeActivity, with getGame() cast
 * to Challenge. The casts rely on the base screen holding that challenge as its game.
 */
package at.alvovan.mydarttraining.views.multiplayer.games;

import at.alvovan.mydarttraining.base.games.Challenge;
import at.alvovan.mydarttraining.views.training.games.CpuModeActivity;

/**
 * X01 against the CPU as a whiteboard, with the score of each visit typed; the CPU part is the
 * one of CpuModeActivity.
 */
public class WhiteBoardCpuActivity extends WhiteBoardChallengeModeActivity {

    @Override
    protected boolean isCpuMode() {
        return true;
    }

    @Override
    protected Challenge getCurrentChallenge() {
        return CpuModeActivity.getCpuChallenge(this);
    }

    @Override
    protected void serializeCurrentChallenge() {
        CpuModeActivity.serializeCpuChallenge(this, (Challenge) getGame());
    }

    @Override
    protected String getOpponentName() {
        return CpuModeActivity.getCpuOpponentName((Challenge) getGame());
    }

    @Override
    protected void restartGame() {
        CpuModeActivity.restartCpuChallenge(this);
    }

    @Override
    protected boolean isFinishOnRestart() {
        return true;
    }

    @Override
    protected void doSave() {
        // Play time is added before the challenge is handed over for saving.
        addPlayTime();
        CpuModeActivity.saveCpuChallenge(this, (Challenge) getGame());
    }

    @Override
    protected String getBannerKey() {
        // The banner, interstitial and screen keys are the same as in the per-dart CPU whiteboard
        // screen.
        return "TRAINING_CPU_MODE";
    }

    @Override
    protected String getInterstatKey() {
        return "TRAINING_CPU_MODE_INT";
    }

    @Override
    protected String getScreenName() {
        return "CpuMode";
    }
}
