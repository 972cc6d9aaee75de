/*
 * Adapts the round-the-world screen of RtwActivity to Street 82 by supplying its own ad keys,
 * title, help text and best game, the current game from TrainingManager, and its own pause,
 * restart and save steps. The inherited rtw field is cast to Street82 wherever persistence needs
 * the concrete type.
 */
package at.alvovan.mydarttraining.views.training.games;

import android.content.Intent;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.DartTarget;
import at.alvovan.mydarttraining.base.games.RoundTheWorld;
import at.alvovan.mydarttraining.base.games.Street82;
import at.alvovan.mydarttraining.enums.TargetEnum;
import at.alvovan.mydarttraining.views.results.GameResultActivity;
import at.alvovan.mydarttraining.views.stats.helper.Street82StatsHelper;

public class Street82Activity extends RtwActivity {
    @Override
    protected void handleAds() {
        this.loadOrRemoveAdaptiveBannerAds("TRAINING_STREET82", "TRAINING_STREET82_INT");
    }

    @Override
    protected RoundTheWorld getBestGame() {
        return Street82StatsHelper.getBest();
    }

    @Override
    protected void doOnPause() {
        // Serialized only while the game has no positive id; the cast relies on rtw coming from
        // getCurrentRtw, which returns the manager's Street82.
        if(this.rtw!=null && this.rtw.getId()<=0) {
            Serializer.saveStreet82(getApplicationContext(), (Street82)this.rtw);
        }
    }

    @Override
    protected RoundTheWorld getCurrentRtw() {
        return TrainingManager.getCurrentStreet82();
    }

    @Override
    protected String getTitleString() {
        return getString(R.string.street_82);
    }

    @Override
    protected void doOnRestartClick() {
        // The manager restarts the game, then rtw is fetched again so the redraw shows the new
        // game and not the old one.
        TrainingManager.restartStreet82();
        this.rtw = getCurrentRtw();
        setTvValues();
    }

    @Override
    protected void onSave() {
        // The game is saved first so its id can be passed with the Street 82 mode; finish keeps
        // back navigation from returning to the ended game.
        long gameId = TrainingManager.saveStreet82((Street82) this.rtw);
        Intent intent = new Intent(this, GameResultActivity.class);
        intent.putExtra("mode", GameResultActivity.MODE_STREET82);
        intent.putExtra("gameId", gameId);
        startActivity(intent);
        finish();
    }

    @Override
    protected String getHelpText() {
        return getString(R.string.help_street82);
    }

    @Override
    public boolean isScoliaHit(DartTarget dartTarget, TargetEnum dartEnum, String scoliaScore) {
        // A dart counts when its enum equals the target, or when a target whose name contains
        // "Big" meets a score containing "S" with equal score value, or a "Small" target meets a
        // score containing "s" with equal score value.
        return dartTarget.getTarget() == dartEnum || (dartTarget.getTarget().name().contains("Big") && scoliaScore.contains("S") && dartTarget.getTarget().getScoreValue()==dartEnum.getScoreValue())||(dartTarget.getTarget().name().contains("Small") && scoliaScore.contains("s") && dartTarget.getTarget().getScoreValue()==dartEnum.getScoreValue());
    }
}
