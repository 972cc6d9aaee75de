/*
 * Runs one scoring training session against a single target number, taking darts from the four
 * on-screen buttons or from Scolia board events. Each throw goes through onButtonClicked, which
 * records it on the shared Scoring, saves the game once no darts remain, and then calls
 * setTvValues to redraw the counters. setTvValues also drives the end of the game: at zero darts
 * remaining it shows a dialog that either takes back the last dart or opens the result screen. The
 * Scoring is read from TrainingManager in onCreate, so one must be set before this activity
 * starts.
 */
package at.alvovan.mydarttraining.views.training.games;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.games.Entity;
import at.alvovan.mydarttraining.base.games.scoring.Scoring;
import at.alvovan.mydarttraining.enums.TargetEnum;
import at.alvovan.mydarttraining.helper.IScoringService;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.ScoringHelper;
import at.alvovan.mydarttraining.helper.ScoringUiHelper;
import at.alvovan.mydarttraining.helper.XGameUiHelper;
import at.alvovan.mydarttraining.scolia.IScoliaGameService;
import at.alvovan.mydarttraining.scolia.ScoliaHelper;
import at.alvovan.mydarttraining.views.MdtGameBaseActivity;
import at.alvovan.mydarttraining.views.results.ScoringResultActivity;
import at.alvovan.mydarttraining.views.training.settings.ScoringMenue;

public class ScoringActivity extends MdtGameBaseActivity implements IScoliaGameService, IScoringService {
    /**
     * Id returned by TrainingManager.saveScoring once the last dart is entered; it stays 0 until
     * then, and the result intent carries it only when it is positive.
     */
    long gameId;
    Scoring currentScoring;
    /**
     * Copied from the Scoring in onCreate and handed to the result screen as the "targetScore"
     * extra.
     */
    int targetScore;
    Button btnSingle;
    Button btnDouble;
    Button btnTriple;
    Button btnMiss;
    LinearLayout header;
    TextView lastHits;

    @Override
    protected Entity getGame() {
        return this.currentScoring;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a scoring without a positive id is serialized, so a game that already has a stored
        // id is not written again; the null check covers the restart path, which clears
        // currentScoring before finish.
        if(currentScoring!=null && currentScoring.getId()<=0) {
            Serializer.saveScoring(getApplicationContext(), currentScoring);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scoring);
        this.setAppBar();
        // This activity is passed both as context and as game service, so board hits come back
        // through doScoliaGameSpecific.
        mSocket = new ScoliaHelper().createWebSocketClient(this,this);

        PreferenceHelper.setStatsSpielerId(0);

        // The scoring must already be set in TrainingManager, otherwise getTarget on the next line
        // throws a NullPointerException.
        currentScoring = TrainingManager.getCurrentScoring();
        targetScore = currentScoring.getTarget();

        this.loadOrRemoveAdaptiveBannerAds("TRAINING_SCORING", "TRAINING_SCORING_INT");

        btnSingle= findViewById(R.id.btn_single);
        btnDouble= findViewById(R.id.btn_double);
        btnTriple= findViewById(R.id.btn_triple);
        btnMiss= findViewById(R.id.btn_miss);
        lastHits = findViewById(R.id.tv_last_hits);

        BtnListener listener = new BtnListener();
        btnSingle.setOnClickListener(listener);
        btnDouble.setOnClickListener(listener);
        btnTriple.setOnClickListener(listener);
        btnMiss.setOnClickListener(listener);

        header= findViewById(R.id.scoring_header);
        // Target 25 is shown as "Bull", any other target as its number, e.g. 20 becomes "20".
        String target = currentScoring.getTarget()==25?"Bull":Integer.toString(currentScoring.getTarget());
        TextView tvTarget=(TextView)findViewById(R.id.scoring_target);
        tvTarget.setText(target);

        getSupportActionBar().setTitle("Scoring");

        View rootView = getWindow().getDecorView().getRootView();
        XGameUiHelper.applyX01ButtonTheme(rootView);

        initTvValues();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_scoring, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if(id == R.id.undo) {
            // After undo, initTvValues redraws both the best row and the current row, not just the
            // counters.
            currentScoring.undo();
            initTvValues();
            Toast.makeText(this, getString(R.string.xgame_undo), Toast.LENGTH_SHORT).show();
        }
        if(id == R.id.scoring_restart) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle(getString(R.string.restart));
            alert.setMessage(getString(R.string.question_restart));
            alert.setNegativeButton(getString(R.string.nein), null)
                    .setPositiveButton(getString(R.string.ja), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Both the manager's current scoring and the field are cleared, so the
                            // onPause that runs while finishing finds null and skips serializing
                            // the dropped game; the user then lands on ScoringMenue.
                            TrainingManager.setCurrentScoring(null);
                            currentScoring = null;
                            Intent intent = new Intent(ScoringActivity.this, ScoringMenue.class);
                            startActivity(intent);
                            finish();
                        }
                    });
            alert.create().show();
        }
        if(id==R.id.help) {
            Spanned helpText = Html.fromHtml(getString(R.string.help_scoring));
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(helpText);

            builder.setPositiveButton(R.string.scoring_button_ok, null);
            builder.show();
            // Only help returns true at once; undo and restart fall through to the superclass
            // call.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Fills the comparison row from the best scoring ScoringHelper finds for the same target and
     * maximum darts, then fills the current row through setTvValues.
     */
    private void initTvValues() {
        TextView tvPunkte=(TextView)findViewById(R.id.tv_best_punkte);
        TextView tvSingles=(TextView)findViewById(R.id.tv_best_singles);
        TextView tvDoubles=(TextView)findViewById(R.id.tv_best_doubles);
        TextView tvTriples=(TextView)findViewById(R.id.tv_best_triples);
        TextView tvMisses=(TextView)findViewById(R.id.tv_best_misses);

        Scoring best = ScoringHelper.getBestScoring(currentScoring.getTarget(),currentScoring.getMaxWuerfe());

        tvPunkte.setText(Integer.toString(best.getPunkte()));
        tvSingles.setText(Integer.toString(best.getSingles()));
        tvDoubles.setText(Integer.toString(best.getDoubles()));
        tvTriples.setText(Integer.toString(best.getTriples()));
        tvMisses.setText(Integer.toString(best.getMisses()));

        setTvValues();
    }

    private void setTvValues() {
        TextView tvDartsRemaining=(TextView)findViewById(R.id.tv_darts_remaining);
        TextView tvPunkte=(TextView)findViewById(R.id.tv_punkte);
        TextView tvSingles=(TextView)findViewById(R.id.tv_singles);
        TextView tvDoubles=(TextView)findViewById(R.id.tv_doubles);
        TextView tvTriples=(TextView)findViewById(R.id.tv_triples);
        TextView tvMisses=(TextView)findViewById(R.id.tv_misses);

        // Darts remaining is shown as the number followed by the round text ScoringHelper builds
        // from the scoring.
        tvDartsRemaining.setText(Integer.toString(currentScoring.getDartsRemaining()) + ScoringHelper.getRoundDartsString(currentScoring));
        tvPunkte.setText(Integer.toString(currentScoring.getPunkte()));
        tvSingles.setText(Integer.toString(currentScoring.getSingles()));
        tvDoubles.setText(Integer.toString(currentScoring.getDoubles()));
        tvTriples.setText(Integer.toString(currentScoring.getTriples()));
        tvMisses.setText(Integer.toString(currentScoring.getMisses()));
        // For target 25 the triple button is switched off, since the bull has no triple ring.
        if(currentScoring.getTarget()==25) {
            this.btnTriple.setEnabled(false);
        }

        if(currentScoring.getDartsRemaining()==0) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle(getString(R.string.game_over));
            // Not cancelable, so the player must either take back the last dart or save.
            alert.setCancelable(false);
            alert.setMessage(getString(R.string.question_game_over));
            alert.setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Cancel takes back the last dart so darts remaining is above zero again; the
                    // redraw then skips the dialog and updates header and history instead.
                    currentScoring.undo();
                    setTvValues();
                }
            })
                    .setPositiveButton(getString(R.string.btn_save), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(ScoringActivity.this, ScoringResultActivity.class);
                            intent.putExtra("targetScore", targetScore);
                            // The id is only added when saveScoring returned a positive value.
                            if(gameId>0) {
                                intent.putExtra("gameId",gameId);
                            }
                            startActivity(intent);
                            finish();
                        }
                    });
            AlertDialog dialog = alert.create();
            dialog.show();
        } else {
            // While darts remain, the header background is chosen by ScoringHelper and the history
            // line shows the last 3 hits after the history label.
            int background= ScoringHelper.getBackground(currentScoring);
            header.setBackgroundResource(background);
            String last3Hits = getString(R.string.history) + " " + ScoringHelper.getLastHits(currentScoring,3);
            lastHits.setText(last3Hits);
        }
    }

    @Override
    public void setBoardStatus() {
        this.setScoliaStatus();
    }

    @Override
    public void doScoliaGameSpecific(TargetEnum hitTarget, String scoliaText) {
        // The hit is handed to ScoringUiHelper together with the four buttons, with this activity
        // as the IScoringService.
        ScoringUiHelper.doScoliaSpecific(hitTarget, currentScoring, this, this.btnSingle,this.btnDouble, this.btnTriple, this.btnMiss);
    }

    /**
     * Board takeout needs no action here; no per-turn dart list is kept in this screen.
     */
    @Override
    public void doTakeoutFinished() {

    }

    /**
     * Order matters: the dart is recorded first, then at zero darts remaining play time is added
     * and the game saved, and only then setTvValues opens the game-over dialog; an unknown view id
     * records nothing but still redraws.
     */
    @Override
    public void onButtonClicked(View view) {
        vibrateIfOn();
        switch (view.getId()) {
            case R.id.btn_single:
                this.currentScoring.addSingle();
                break;
            case R.id.btn_double:
                this.currentScoring.addDouble();
                break;
            case R.id.btn_triple:
                this.currentScoring.addTriple();
                break;
            case R.id.btn_miss:
                this.currentScoring.addMiss();
                break;
            default:
                break;
        }

        if(this.currentScoring.getDartsRemaining()==0) {
            addPlayTime();
            this.gameId = TrainingManager.saveScoring(this.currentScoring);
        }
        setTvValues();
    }

    /**
     * One shared instance serves all four buttons and forwards each click unchanged to
     * onButtonClicked.
     */
    private class BtnListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            onButtonClicked(view);
        }
    }
}
