/*
 * Runs the Edgar TV practice drill on RtwActivity by replacing its hooks for ads, best game, pause
 * storage, title, restart, save and help. The game is TrainingManager's current EdgarTvPD, kept in
 * the shared rtw field of the parent. On save, TrainingManager returns the stored id, which is
 * passed to GameResultActivity with the Edgar TV PD mode before this screen finishes.
 */
package at.alvovan.mydarttraining.views.training.games;

import android.content.Intent;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.games.EdgarTvPD;
import at.alvovan.mydarttraining.base.games.RoundTheWorld;
import at.alvovan.mydarttraining.dao.EdgarTvPDDao;
import at.alvovan.mydarttraining.views.results.GameResultActivity;

/**
 * The Edgar TV practice drill runs on the round-the-world screen, with its own game, best game
 * (fewest darts), save and restart; its result is the Edgar TV PD mode of GameResultActivity.
 */
public class EdgarTvPdActivity extends RtwActivity {

    @Override
    protected void handleAds() {
        loadOrRemoveAdaptiveBannerAds("TRAINING_EDGAR_TV_PD", "TRAINING_EDGAR_TV_PD_INT");
    }

    @Override
    protected RoundTheWorld getBestGame() {
        // The best game is requested with a null argument.
        return new EdgarTvPDDao().getBestGame(null);
    }

    @Override
    protected void doOnPause() {
        // Only a game not yet stored (id 0 or less) is written on pause.
        if (rtw != null && rtw.getId() <= 0) {
            Serializer.saveEdgarTvRD(getApplicationContext(), rtw);
        }
    }

    @Override
    protected RoundTheWorld getCurrentRtw() {
        return TrainingManager.getCurrentEdgarTvPD();
    }

    @Override
    protected String getTitleString() {
        return getString(R.string.edgar_tv_pd);
    }

    @Override
    protected void doOnRestartClick() {
        TrainingManager.restartEdgarTvPD();
        // The field is read again after the restart so the labels show the new game.
        rtw = getCurrentRtw();
        setTvValues();
    }

    @Override
    protected void onSave() {
        addPlayTime();
        // The returned id is passed as the "gameId" extra so the result screen can show this game.
        long gameId = TrainingManager.saveEdgarTvPD((EdgarTvPD) rtw);
        Intent intent = new Intent(this, GameResultActivity.class);
        intent.putExtra(GameResultActivity.MODE, GameResultActivity.MODE_EDGAR_TV_PD);
        intent.putExtra("gameId", gameId);
        startActivity(intent);
        finish();
    }

    @Override
    protected String getHelpText() {
        return getString(R.string.help_edgar_tv_pd);
    }
}
