/*
 * Combines the board input of ScoliaChallengeModeActivity with the CPU opponent. Every game hook
 * (loading, keeping the running challenge, opponent name, restart and save) is delegated to the
 * static helpers of CpuModeActivity, and the ad and screen keys are those of CPU mode.
 */
package at.alvovan.mydarttraining.views.training.games;

import at.alvovan.mydarttraining.base.games.Challenge;

/**
 * X01 against the CPU with the darts read from the Scolia board; the CPU part is the one of
 * CpuModeActivity.
 */
public class ScoliaCpuModeActivity extends ScoliaChallengeModeActivity {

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
        // Play time is added before the challenge is saved.
        addPlayTime();
        CpuModeActivity.saveCpuChallenge(this, (Challenge) getGame());
    }

    @Override
    protected String getBannerKey() {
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
