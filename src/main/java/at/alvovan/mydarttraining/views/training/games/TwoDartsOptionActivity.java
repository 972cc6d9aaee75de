/*
 * Reuses the One or Ten screen with a TwoDartOptions game. The hooks change where oneOrTen comes
 * from (TrainingManager), how it is kept (Serializer.saveTwoDartOptions), and the title, help and
 * result mode.
 */
package at.alvovan.mydarttraining.views.training.games;

import android.content.Intent;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.games.TwoDartOptions;
import at.alvovan.mydarttraining.views.results.GameResultActivity;

/**
 * Two-dart options: the One or Ten screen on a TwoDartOptions game, which is saved under its own
 * name and shown by its own result service. It has no settings screen: a restart begins a new
 * game here.
 */
public class TwoDartsOptionActivity extends OneOrTenActivity {

    @Override
    protected void setCurrentGame() {
        oneOrTen = TrainingManager.getCurrentTwoDartOptions();
    }

    @Override
    protected void serializeGame() {
        // oneOrTen is cast here, so it must hold the TwoDartOptions set in setCurrentGame.
        Serializer.saveTwoDartOptions(getApplicationContext(), (TwoDartOptions) oneOrTen);
    }

    @Override
    protected void setGameTitle() {
        getSupportActionBar().setTitle(getString(R.string.title_two_dart_options));
    }

    @Override
    protected int getModeForResultService() {
        return GameResultActivity.MODE_TWO_DART_OPTIONS;
    }

    @Override
    protected String getHelp() {
        return getString(R.string.help_two_dart_options);
    }

    @Override
    protected void onRestartConfirm() {
        // The game is reset in TrainingManager first and the field is cleared; then this same
        // screen is opened anew and the current one finished.
        TrainingManager.restartTwoDartOptions();
        oneOrTen = null;
        startActivity(new Intent(this, TwoDartsOptionActivity.class));
        finish();
    }
}
