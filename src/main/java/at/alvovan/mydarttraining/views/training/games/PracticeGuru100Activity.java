/*
 * Runs a Practice Guru 100 session: it restores the current game, shows the active round, and
 * records hits entered with the buttons or reported by a Scolia board. Both inputs end in
 * onHitButtonClicked, which passes the hit count to PracticeGuru100Helper.addHits and then redraws
 * through initTvValues. When initTvValues finds no current target, it shows a game-over dialog
 * instead of redrawing. doScoliaGameSpecific and doTakeoutFinished share dartsMap: darts pile up
 * per visit and are judged or cleared on takeout. currentGame must be restored before initTvValues
 * runs, and unsaved games are serialized again on every pause.
 */
package at.alvovan.mydarttraining.views.training.games;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.games.Dart;
import at.alvovan.mydarttraining.base.games.Entity;
import at.alvovan.mydarttraining.base.games.IPracticeGuruRound;
import at.alvovan.mydarttraining.base.games.PracticeGuru100;
import at.alvovan.mydarttraining.base.games.PracticeGuru100Finish;
import at.alvovan.mydarttraining.base.games.scoring.IScoring;
import at.alvovan.mydarttraining.dao.PracticeGuru100Dao;
import at.alvovan.mydarttraining.enums.PracticeGuru100TypEnum;
import at.alvovan.mydarttraining.enums.TargetEnum;
import at.alvovan.mydarttraining.helper.IScoringService;
import at.alvovan.mydarttraining.helper.PracticeGuru100Helper;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.ScoringHelper;
import at.alvovan.mydarttraining.helper.ScoringUiHelper;
import at.alvovan.mydarttraining.helper.XGameUiHelper;
import at.alvovan.mydarttraining.scolia.IScoliaGameService;
import at.alvovan.mydarttraining.scolia.ScoliaHelper;
import at.alvovan.mydarttraining.views.MdtGameBaseActivity;
import at.alvovan.mydarttraining.views.results.GameResultActivity;

public class PracticeGuru100Activity extends MdtGameBaseActivity implements IScoliaGameService, IScoringService {

    public TextView tv_punkte;
    public TextView tv_target;
    public TextView tv_best;
    public TextView tv_info;
    public TextView tv_round;
    public TextView tv_hits;
    Button btn1, btn2, btn3, btnOk;
    protected LinearLayout header;

    /**
     * A non-positive id means the game has not yet been stored through PracticeGuru100Helper.
     * onPause and onButtonClicked both branch on this.
     */
    PracticeGuru100 currentGame;
    /**
     * Read once in onCreate, and used only to fill the best-score text.
     */
    PracticeGuru100 bestGame;

    @Override
    protected Entity getGame() {
        return currentGame;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only unsaved games are written to the serializer, so a game already stored with a
        // positive id is not written again. The null check covers the restart path, which clears
        // currentGame before finishing.
        if(currentGame != null && currentGame.getId() <=0){
            Serializer.savePracticeGuru100(getApplicationContext(), currentGame);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.practiceguru_100);
        setAppBar();

        mSocket = new ScoliaHelper().createWebSocketClient(this, this);

        // This must come before initTvValues at the end of onCreate, because that method
        // dereferences currentGame without a null check.
        currentGame = Serializer.restorePracticeGuru100(this);


        loadOrRemoveAdaptiveBannerAds("TRAINING_PCG", "TRAINING_PCG_INT");

        initButtons();

        getSupportActionBar().setTitle("Practice Guru 100");

        tv_punkte = findViewById(R.id.jdc_punkte);
        tv_target = findViewById(R.id.jdc_target);
        tv_best = findViewById(R.id.jdc_best);
        tv_info = findViewById(R.id.jdc_info);
        tv_hits = findViewById(R.id.jdc_hits);
        header = findViewById(R.id.header);
        tv_round = findViewById(R.id.tv_round);


        PracticeGuru100Dao dao = new PracticeGuru100Dao();

        bestGame = dao.getBestGame(null);
        // With no stored best game, a placeholder is shown. Otherwise the best game's points are
        // shown with the localized points label.
        if (bestGame == null) {
            tv_best.setText("--");
        } else {
            int points = bestGame.getPunkte();
            String punkte = getString(R.string.punkte);
            tv_best.setText(points + " "+punkte);
        }

        initTvValues();
    }

    private void initButtons() {
        btn1 = findViewById(R.id.btn_eins);
        btn2 = findViewById(R.id.btn_zwei);
        btn3 = findViewById(R.id.btn_drei);
        btnOk = findViewById(R.id.btn_ok);

        BtnListener listener = new BtnListener();
        btn1.setOnClickListener(listener);
        btn2.setOnClickListener(listener);
        btn3.setOnClickListener(listener);
        btnOk.setOnClickListener(listener);
    }

    /**
     * A null target means every round is done. The dialog is not cancelable and the method returns
     * before touching any view, so the user must choose between undoing the last entry and saving.
     */
    private void initTvValues() {
        int points = currentGame.getPunkte();
        IPracticeGuruRound target = currentGame.getCurrentTarget();

        if (target == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.game_over));
            builder.setCancelable(false);
            builder.setMessage(getString(R.string.question_game_over));

            builder.setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Undoing brings a target back, so the recursive initTvValues call draws that
                    // round again instead of reopening the dialog.
                    currentGame.undo();
                    initTvValues();
                }
            }).setPositiveButton(getString(R.string.btn_save), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    addPlayTime();
                    // The id returned by the save is handed to the result screen. finish() then
                    // removes this activity from the back stack.
                    long id = PracticeGuru100Helper.savePracticeGuru100(currentGame);
                    Intent jumpTo = new Intent(PracticeGuru100Activity.this, GameResultActivity.class);
                    jumpTo.putExtra("mode", GameResultActivity.MODE_PRACTICE_GURU100);
                    jumpTo.putExtra("gameId", id);
                    startActivity(jumpTo);
                    PracticeGuru100Activity.this.finish();
                }
            });

            builder.create().show();
            return;
        }

        tv_punkte.setText(Integer.toString(points));
        tv_target.setText(target.getName());
        tv_info.setText(target.getInfo());
        tv_round.setText(Integer.toString(target.getRoundNr()));

        updateHeaderBackground(ScoringHelper.getBackground(target.getRoundNr()));

        // Scoring rounds label the buttons by segment type. Every other round is treated as a
        // finish round, with buttons for checking out in one, two or three darts.
        if (PracticeGuru100TypEnum.SCORING == target.getTargetType()) {
            btnOk.setText(R.string.no_hit);
            btn1.setText("Single");
            btn2.setText("Double");
            btn3.setText("Triple");
        } else {
            btn1.setText(getString(R.string.yes_with_1_darts));
            btn2.setText(getString(R.string.yes_with_2_darts));
            btn3.setText(getString(R.string.yes_with_3_darts));
            btnOk.setText(R.string.nein);

            int scoliaScore = getCurrentScoliaScore();
            // The target shows the score still needed after the board's darts. For example, a
            // finish of 100 with darts totalling 60 shows 40, and darts totalling 110 show "bust".
            int scoreLeft = ((PracticeGuru100Finish) target).getScore() - scoliaScore;

            if (scoreLeft < 0) {
                tv_target.setText("bust");
            } else {
                tv_target.setText(Integer.toString(scoreLeft));
            }
        }

        TextView tv_last_hits = findViewById(R.id.tv_last_hits);

        // With Scolia enabled, the line shows the darts of the current visit. Without it, only
        // scoring rounds show their last three hits.
        if (PreferenceHelper.isScoliaEnabled()) {
            tv_last_hits.setText(XGameUiHelper.getDartsBuilderString(dartsMap));
        } else {
            if (PracticeGuru100TypEnum.SCORING == target.getTargetType()) {
                tv_last_hits.setText(getString(R.string.history) + " " + ScoringHelper.getLastHits((IScoring) target, 3));
            } else {
                tv_last_hits.setText("");
            }
        }
    }

    /**
     * The header and each of the four cards get the same background. The null check skips any card
     * the inflated layout does not contain.
     */
    private void updateHeaderBackground(int background) {
        header.setBackgroundResource(background);

        int[] ids = {R.id.pcg_card_target,
                R.id.pcg_card_score,
                R.id.pcg_card_round,
                R.id.pcg_card_best};

        for (int id : ids) {
            View cardView = findViewById(id);
            if (cardView != null) {
                cardView.setBackgroundResource(background);
            }
        }
    }

    /**
     * Handles one dart reported by the board. Scoring rounds are resolved dart by dart through
     * ScoringUiHelper, which works with the same buttons. Finish rounds only collect darts here
     * and are judged in doTakeoutFinished.
     */
    @Override
    public void doScoliaGameSpecific(TargetEnum target, String throwType) {

        IPracticeGuruRound round = currentGame.getCurrentTarget();
        if (round == null) {
            return;
        }

        // Keys run from 1 upward within a visit. An empty map gives key 1, and the third dart gets
        // key 3.
        int actScore = dartsMap.size() + 1;
        dartsMap.put(actScore, new Dart(actScore, target, 0));


        if (PracticeGuru100TypEnum.SCORING == round.getTargetType()) {
            ScoringUiHelper.doScoliaSpecific(target, (IScoring) round, this, btn1, btn2, btn3, btnOk);
            // A scoring visit ends after three darts, so the map is emptied for the next visit
            // without waiting for takeout.
            if (dartsMap.size() == 3) {
                dartsMap.clear();
            }
        }
        initTvValues();
    }

    @Override
    public void doTakeoutFinished() {

        // Takeout with no recorded darts, or after the game ended, changes nothing.
        if(currentGame == null || currentGame.getCurrentTarget() == null || dartsMap.isEmpty()){
            return;
        }

        IPracticeGuruRound round = currentGame.getCurrentTarget();

        if(PracticeGuru100TypEnum.FINISH == round.getTargetType()){

            // A finish counts only if the visit's total equals the target and the last dart, the
            // one under the highest key, is a double. The hit count is then the number of darts
            // used. For example, target 40 hit with D20 as the single dart calls
            // onHitButtonClicked(1). Any other outcome records a miss.
            if(((PracticeGuru100Finish)round).getScore() ==  getCurrentScoliaScore() && TargetEnum.getDoubles().contains(dartsMap.get(dartsMap.size()).getTarget())) {
                onHitButtonClicked(dartsMap.size());
            }else{
                onOkButtonClicked();
            }
        }

        // Clearing here starts every visit with key 1. The null guard avoids opening a second
        // game-over dialog, since the hit or miss above already redrew and showed one when the
        // last round ended.
        dartsMap.clear();
        if (currentGame.getCurrentTarget() != null) {
            initTvValues();
        }
    }

    @Override
    public void setBoardStatus() {
        setScoliaStatus();
    }

    @Override
    public void onButtonClicked(View view) {
        vibrateIfOn();
        // Once the game is saved, further button presses are ignored.
        if (currentGame.getId() > 0) {
            return;
        }

        switch (view.getId()) {
            case R.id.btn_ok:
                onOkButtonClicked();
                break;
            case R.id.btn_eins:
                onHitButtonClicked(1);
                break;
            case R.id.btn_zwei:
                onHitButtonClicked(2);
                break;
            case R.id.btn_drei:
                onHitButtonClicked(3);
                break;
        }
    }

    /**
     * hits is the number of darts needed, from 1 to 3, or 0 for a miss. The helper moves the game
     * forward before the screen is redrawn.
     */
    private void onHitButtonClicked(int hits) {
        PracticeGuru100Helper.addHits(currentGame, hits);
        initTvValues();
    }

    /**
     * A miss is recorded as zero hits, then confirmed with a short toast.
     */
    private void onOkButtonClicked() {
        onHitButtonClicked(0);
        Toast.makeText(getApplication(), getString(R.string.no_hit), Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_jdc_challenge, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.undo) {
            // Undo steps the game back one entry and redraws the screen.
            currentGame.undo();
            initTvValues();
            Toast.makeText(PracticeGuru100Activity.this, getString(R.string.xgame_undo), Toast.LENGTH_SHORT).show();
        }
        if (id == R.id.jdc_restart) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.restart));
            builder.setMessage(getString(R.string.question_restart));

            builder.setNegativeButton(getString(R.string.nein), null).setPositiveButton(getString(R.string.ja), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The stored game is deleted and the field set to null before finishing, so
                    // onPause does not serialize the discarded game again.
                    TrainingManager.deletePracticeGuru100();
                    currentGame = null;
                    PracticeGuru100Activity.this.finish();

                }
            });
            builder.create().show();

        }
        if (id == R.id.help) {

            Spanned spanned;
            // The help text is HTML and is rendered into a styled message for the dialog.
            spanned = Html.fromHtml(getString(R.string.help_practice_guru_100));

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(spanned);
            builder.setPositiveButton(R.string.scoring_button_ok, null);

            builder.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Forwards every button click to onButtonClicked, which dispatches on the view id.
     */
    class BtnListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            onButtonClicked(v);
        }
    }
}
