/*
 * Runs the A1 drill as a variant of the round-the-world screen it extends. It supplies the
 * inherited rtw game from TrainingManager and the best game from RoundTheWorldDao, and it fills
 * extra drill statistics whenever the view values are refreshed. An unsaved game is written
 * through Serializer when the screen pauses. Restarting resets the drill in TrainingManager and
 * returns to the drill menu. Saving stores the game, resets the drill and opens the result screen
 * with the new game id.
 */
package at.alvovan.mydarttraining.views.training.games;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.A1DrillDartTarget;
import at.alvovan.mydarttraining.base.DartTarget;
import at.alvovan.mydarttraining.base.games.A1Drill;
import at.alvovan.mydarttraining.base.games.RoundTheWorld;
import at.alvovan.mydarttraining.dao.RoundTheWorldDao;
import at.alvovan.mydarttraining.enums.TargetEnum;
import at.alvovan.mydarttraining.helper.A1DrillHelper;
import at.alvovan.mydarttraining.helper.CalcHelper;
import at.alvovan.mydarttraining.helper.RtwHelper;
import at.alvovan.mydarttraining.views.results.GameResultActivity;
import at.alvovan.mydarttraining.views.training.settings.A1DrillMenueActivity;

public class A1DrillActivity extends RtwActivity {


    @Override
    protected RoundTheWorld getBestGame() {
        return new RoundTheWorldDao().getBestA1Drill(null);
    }

    @Override
    protected void doOnPause() {
        // Only a game whose id is zero or negative is serialized; a game with a positive id is
        // treated as already stored, so pausing does not write it again.
        if (rtw != null && rtw.getId() <= 0)  { // Running Game, nonfinished game and not saved
            Serializer.saveA1Drill(getApplicationContext(), (A1Drill) rtw);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the layout and the inherited rtw game that setTvValues
        // reads must already be in place.
        setTvValues();
    }


    @Override
    public  boolean isScoliaHit(DartTarget target, TargetEnum currentHit, String targetZone) {

        // A board hit counts in three cases: the hit matches the target and the zone string
        // contains "S"; target and hit are both SB; or the target is SB and the hit is BULL. For
        // example, target SB with hit BULL returns true, while target SB with hit SB counts only
        // through the second rule.
        if (target.getTarget() == currentHit &&
                targetZone.contains("S")) {
            return true;
        } else if (target.getTarget() == currentHit &&
                TargetEnum.SB == currentHit) {
            return true;

        } else if (target.getTarget() == TargetEnum.SB &&
                TargetEnum.BULL == currentHit) {
            return true;
        }
        return false;
    }

    /**
     * Left empty, so this screen changes no view visibility.
     */
    @Override
    protected void setVisibility() {

    }

    protected void setGewofeneDarts() {
        // Three hits from ten darts gives " 3/10  " followed by the text from CalcHelper.getPct(3,
        // 10).
        rtw_accuracy.setText(" " + rtw.getHitsOnAllTargets() + "/" + rtw.getDartsOnAllTargets() + "  " + CalcHelper.getPct(rtw.getHitsOnAllTargets(), rtw.getDartsOnAllTargets()));
    }

    // ----------------------------------------------- ABSTRACT METHOD IMPLANTATION-----------------------------------------------

    @Override
    protected RoundTheWorld getCurrentRtw() {
        return TrainingManager.getCurrentA1();
    }

    @Override
    protected String getTitleString() {
        return getString(R.string.a1_drill);
    }

    @Override
    protected void doOnRestartClick() {
        TrainingManager.restartA1();
        // Clearing rtw means a later doOnPause call finds null and does not serialize the game
        // that was just reset.
        rtw = null;
        Intent i = new Intent(this, A1DrillMenueActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    protected void addHit(int i) {
        rtw.addHits(i);
    }

    @Override
    protected void undo() {
        rtw.undo();
    }

    @Override
    protected void onSave() {
        // The drill is reset only after saving, because saveRtw still needs the finished game; the
        // returned id is what the result screen loads.
        long gameId = TrainingManager.saveRtw(rtw);
        TrainingManager.restartA1();

        //Show Result
        Intent i = new Intent(this, GameResultActivity.class);
        i.putExtra("mode", GameResultActivity.MODE_A1_DRILL);
        i.putExtra("gameId", gameId);
        startActivity(i);

        finish();
    }

    @Override
    protected String getHelpText() {
        return getString(R.string.help_a1_drill);
    }

    @Override
    protected int getViewId() {
        return R.layout.a1_drill;
    }

    @Override
    protected void setTvValues() {
        super.setTvValues();
        DartTarget currentTarget =  rtw.getCurrentTarget();
        // With no current target, the base values stay set but the drill-specific fields are not
        // updated.
        if (currentTarget == null) {
            return;
        }

        TextView openDrillHits = findViewById(R.id.rtw_open_drill_hits);
        openDrillHits.setText(Integer.toString(A1DrillHelper.getOpenDrillHits((A1Drill) rtw)));

        TextView openTargets = findViewById(R.id.rtw_open_targets);
        openTargets.setText(Integer.toString(RtwHelper.getOpenTargets(rtw).size()));

        TextView throwingDarts = findViewById(R.id.rtw_throwing_darts);
        throwingDarts.setText(rtw.getHitsOnAllTargets() + "/" + rtw.getDartsOnAllTargets());

        TextView accuracyCurrentTarget = findViewById(R.id.rtw_accuracy_current_target);
        accuracyCurrentTarget.setText(" " + currentTarget.getHits() + "/" + currentTarget.getShotsOnTarget() +
                "  " + CalcHelper.getPct(currentTarget.getHits(), currentTarget.getShotsOnTarget()));

        TextView drillHitTarget = findViewById(R.id.rtw_open_drill_hits_target);
        // The casts require rtw to be an A1Drill and its current target to be an
        // A1DrillDartTarget.
        drillHitTarget.setText(Integer.toString(A1DrillHelper.getOpenDrillHitsTarget((A1Drill) rtw, (A1DrillDartTarget) currentTarget)));
    }

    @Override
    protected void handleAds() {
        loadOrRemoveAdaptiveBannerAds("TRAINING_A1", "TRAINING_A1_INT");
    }


}
