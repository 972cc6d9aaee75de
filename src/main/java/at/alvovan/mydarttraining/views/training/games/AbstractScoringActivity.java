/*
 * Shared screen for scoring-style training games, in which each dart is recorded as a single,
 * double, triple or miss. onCreate loads the layout, opens the Scolia web socket, fetches the
 * current game from the subclass, wires the four buttons to one listener and then draws the
 * values. Each button press goes through onButtonClicked into currentScoring and then back through
 * setTvValues. setTvValues also detects the end of the game and offers either undoing the last
 * dart or saving and opening the result screen. Subclasses supply the game lookups, saving,
 * restarting, ad units, the result activity and the help text.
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
import at.alvovan.mydarttraining.base.games.Entity;
import at.alvovan.mydarttraining.base.games.scoring.AbstractScoringGame;
import at.alvovan.mydarttraining.enums.TargetEnum;
import at.alvovan.mydarttraining.helper.IScoringService;
import at.alvovan.mydarttraining.helper.ScoringHelper;
import at.alvovan.mydarttraining.helper.ScoringUiHelper;
import at.alvovan.mydarttraining.helper.XGameUiHelper;
import at.alvovan.mydarttraining.scolia.IScoliaGameService;
import at.alvovan.mydarttraining.scolia.ScoliaHelper;
import at.alvovan.mydarttraining.views.MdtGameBaseActivity;

public abstract class AbstractScoringActivity extends MdtGameBaseActivity implements IScoliaGameService, IScoringService {
    /**
     * The running game that every button, undo and redraw acts on; it is replaced after a restart.
     */
    protected AbstractScoringGame currentScoring;

    protected Button btnSingle, btnDouble, btnTriple, btnMiss;
    protected TextView lastHits;
    protected LinearLayout header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getScoringContentView());
        setAppBar();
        mSocket = new ScoliaHelper().createWebSocketClient(this, this);
        // This must be assigned before initTvValues at the end of onCreate, because every value
        // read goes through it.
        currentScoring = getCurrentScoringGame();
        loadOrRemoveAdaptiveBannerAds(getBannerAdUnit(), getAdUnitIdInt());


        btnSingle = findViewById(R.id.btn_single);
        btnDouble = findViewById(R.id.btn_double);
        btnTriple = findViewById(R.id.btn_triple);
        btnMiss = findViewById(R.id.btn_miss);

        lastHits = findViewById(R.id.tv_last_hits);

        // One listener serves all four buttons, and it forwards to onButtonClicked, which tells
        // them apart by view id.
        BtnListener listener = new BtnListener();
        btnSingle.setOnClickListener(listener);
        btnDouble.setOnClickListener(listener);
        btnTriple.setOnClickListener(listener);
        btnMiss.setOnClickListener(listener);

        header = findViewById(R.id.scoring_header);

        this.getSupportActionBar().setTitle(getHeaderTitle());
        XGameUiHelper.applyX01ButtonTheme(getWindow().getDecorView().getRootView());

        // Called last, since it needs the buttons, lastHits and header that were looked up above.
        initTvValues();
    }



    @Override
    protected Entity getGame() {
        return currentScoring;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_scoring, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.undo) {
            // After undo, initTvValues redraws both the best values and the current values.
            currentScoring.undo();
            initTvValues();
            Toast.makeText(this, getString(R.string.xgame_undo), Toast.LENGTH_SHORT).show();
        }


        if (id == R.id.scoring_restart) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle(getString(R.string.restart));
            builder.setMessage(getString(R.string.question_restart));

            builder.setNegativeButton(getString(R.string.nein), null)
                    .setPositiveButton(getString(R.string.ja), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // A true result from the subclass ends the handling here; otherwise the
                    // restarted game is fetched again and the screen is redrawn with it.
                    if (restartScoringGame()) {
                        return;
                    }
                    currentScoring = getCurrentScoringGame();
                    initTvValues();

                }
            });

            AlertDialog dialog = builder.create();

            dialog.show();
        }

        if(id==R.id.help)
        {
            // The help resource is read as HTML, so its markup appears as formatting in the
            // dialog.
            Spanned textSpan = Html.fromHtml(getHelpRessource());
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(textSpan);
            builder.setPositiveButton(R.string.scoring_button_ok, null);
            builder.show();
            // Only help returns true here; undo and restart fall through to the superclass call at
            // the end.
            return  true;

        }

        return super.onOptionsItemSelected(item);
    }

    protected void initTvValues() {
        TextView tvPunkte = findViewById(R.id.tv_best_punkte);
        TextView tvSingles = findViewById(R.id.tv_best_singles);
        TextView tvDouble = findViewById(R.id.tv_best_doubles);
        TextView tvTriples = findViewById(R.id.tv_best_triples);
        TextView tvMisses = findViewById(R.id.tv_best_misses);

        // getBestScoring must not return null, because its counters are read directly.
        AbstractScoringGame best = getBestScoring();
        tvPunkte.setText(Integer.toString(best.getPunkte()));
        tvSingles.setText(Integer.toString(best.getSingles()));
        tvDouble.setText(Integer.toString(best.getDoubles()));
        tvTriples.setText(Integer.toString(best.getTriples()));
        tvMisses.setText(Integer.toString(best.getMisses()));

        setTvValues();
    }


    protected void setTvValues() {
        TextView tvRemaining = findViewById(R.id.tv_darts_remaining);
        TextView tvPunkte = findViewById(R.id.tv_punkte);
        TextView tvSingles = findViewById(R.id.tv_singles);
        TextView tvDouble = findViewById(R.id.tv_doubles);
        TextView tvTriples = findViewById(R.id.tv_triples);
        TextView tvMisses = findViewById(R.id.tv_misses);

        TextView tvCricketTarget = findViewById(R.id.cricket_target);


        // The count of remaining darts is shown with the round text from ScoringHelper appended
        // straight after it.
        tvRemaining.setText(Integer.toString(currentScoring.getDartsRemaining()) + ScoringHelper.getRoundDartsString(currentScoring));
        tvPunkte.setText(Integer.toString(currentScoring.getPunkte()));
        tvSingles.setText(Integer.toString(currentScoring.getSingles()));
        tvDouble.setText(Integer.toString(currentScoring.getDoubles()));
        tvTriples.setText(Integer.toString(currentScoring.getTriples()));
        tvMisses.setText(Integer.toString(currentScoring.getMisses()));


        // Without a current target the target label keeps its earlier text.
        if (currentScoring.getCurrentTarget() != null) {
            tvCricketTarget.setText(Integer.toString(currentScoring.getCurrentTarget().getTarget()));
        }

        String hist = getString(R.string.history);
        // Only the last three hits are shown after the history label.
        String lastThree = ScoringHelper.getLastHits(currentScoring, 3);

        lastHits.setText(hist + " " + lastThree);

// Game Over
        if (isGameOver()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(AbstractScoringActivity.this);

            builder.setTitle(getString(R.string.game_over));
            builder.setCancelable(false);
            builder.setMessage(getString(R.string.question_game_over));


            builder.setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            currentScoring.undo();
                            initTvValues();
                        }
                    })
                    .setPositiveButton(getString(R.string.btn_save), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Play time is added before saving so that the stored game includes
                            // it; the saved id goes to the result activity together with any
                            // extras the subclass adds.
                            addPlayTime();
                            long gameId = saveCurrentScoringGame();
                            Intent i = new Intent(AbstractScoringActivity.this, getResultActivity());
                            i.putExtra("gameId", gameId);
                            addIntentParameter(i);
                            AbstractScoringActivity.this.startActivity(i);
                            finish();
                        }
                    });

            AlertDialog dialog = builder.create();

            dialog.show();
        }

        // Target 25 is the bull, which has no triple ring, so the triple button is disabled only
        // for it and enabled again for every other target.
        if (currentScoring.getCurrentTarget() != null &&
                currentScoring.getCurrentTarget().getTarget() == 25) {
            btnTriple.setEnabled(false);
        } else {
            btnTriple.setEnabled(true);
        }



        // ScoringHelper picks the header background resource from the current game state.
        int background = ScoringHelper.getBackground(currentScoring);
        header.setBackgroundResource(background);

    }


    protected boolean isGameOver() {
        // Zero or fewer remaining darts means the game is over, so the check also holds if the
        // count ever falls below zero.
        return this.currentScoring.getDartsRemaining() <= 0;
    }

    @Override
    public void setBoardStatus() {
        setScoliaStatus();
    }

    @Override
    public void doScoliaGameSpecific(TargetEnum currentHit, String targetZone) {
        // Board hits from Scolia are handed to ScoringUiHelper together with the four buttons, so
        // detected darts are handled through the same controls.
        ScoringUiHelper.doScoliaSpecific(currentHit,currentScoring,this,btnSingle,btnDouble,btnTriple,btnMiss);
    }

    protected class BtnListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            onButtonClicked(v);
        }

    }

    @Override
    public void onButtonClicked(View btnClicked) {
        // Presses with no current target, or after the game has ended, are ignored, so no dart can
        // be added beyond the end.
        if (currentScoring.getCurrentTarget() == null || isGameOver()) {
            return;
        }

        int id = btnClicked.getId();
        this.vibrateIfOn();
        switch (id) {
            case R.id.btn_single:
                currentScoring.addSingle();
                break;

            case R.id.btn_double:
                currentScoring.addDouble();
                break;

            case R.id.btn_triple:
                currentScoring.addTriple();
                break;
            case R.id.btn_miss:
                currentScoring.addMiss();
                break;
        }

        // Redrawing after every dart is also what opens the game-over dialog once the last dart is
        // used.
        setTvValues();
    }

    protected int getScoringContentView() {
        // Subclasses may override this default layout; the layout must contain all the view ids
        // this class looks up.
        return R.layout.cricket_scoring;
    }

    protected abstract String getAdUnitIdInt();

    protected abstract String getBannerAdUnit();

    protected abstract boolean restartScoringGame();

    protected abstract AbstractScoringGame getBestScoring();

    protected abstract String getHeaderTitle();

    protected abstract AbstractScoringGame  getCurrentScoringGame();

    protected abstract long saveCurrentScoringGame();

    protected abstract Class getResultActivity();

    /**
     * Hook for subclasses to add extras to the result intent; by default only gameId is sent.
     */
    protected void addIntentParameter(Intent i) {
        //Nothing
    }

    @Override
    public void doTakeoutFinished() {
        // Nothing
    }


    protected abstract String getHelpRessource();
}
