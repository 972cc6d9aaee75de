/*
 * Drives a RoundTheWorld game taken from TrainingManager. Every input, whether a button tap or a
 * dart reported through IScoliaGameService, changes rtw and then calls setTvValues, which redraws
 * from the game and opens the game-over dialog once getCurrentTarget is null. Subclasses swap the
 * game, best game, layout, title, help and ads through the protected getters, and the behaviour
 * through doOnPause, doOnRestartClick, onSave, addHit and undo. With board input in the visit
 * modes, darts are counted in scoliaDarts and scoliaHits and booked only when the darts are taken
 * out.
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.DartTarget;
import at.alvovan.mydarttraining.base.games.Dart;
import at.alvovan.mydarttraining.base.games.Entity;
import at.alvovan.mydarttraining.base.games.RoundTheWorld;
import at.alvovan.mydarttraining.dao.RoundTheWorldDao;
import at.alvovan.mydarttraining.enums.RtwModusEnum;
import at.alvovan.mydarttraining.enums.TargetEnum;
import at.alvovan.mydarttraining.enums.TargetSegment;
import at.alvovan.mydarttraining.helper.CalcHelper;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.RtwHelper;
import at.alvovan.mydarttraining.helper.XGameUiHelper;
import at.alvovan.mydarttraining.scolia.IScoliaGameService;
import at.alvovan.mydarttraining.scolia.ScoliaHelper;
import at.alvovan.mydarttraining.views.MdtGameBaseActivity;
import at.alvovan.mydarttraining.views.results.RtwResultActivity;
import at.alvovan.mydarttraining.views.training.settings.RtwMenueActivity;

/**
 * Round the World screen: the current target of the running game, entered dart by dart (hit or
 * miss) in the modes played until hit and with one dart, or as the hits of a visit (0 to 3) in the
 * visit modes. When no target is left the game is saved and its result shown. A1 Drill and
 * Street 82 run on this screen with their own game, layout, save and restart.
 */
public class RtwActivity extends MdtGameBaseActivity implements IScoliaGameService {

    /**
     * Set once in onCreate; doOnRestartClick sets it to null, which makes doOnPause skip it.
     */
    protected RoundTheWorld rtw;
    /**
     * The best stored game for rtw's segment and mode, read once in onCreate; it can be null, and
     * setTvValues shows it only with an id above 0.
     */
    protected RoundTheWorld bestGame;

    protected TextView rtw_accuracy;
    protected TextView tvTarget;

    /** Darts and hits the board has reported in the current visit (visit modes). */
    private int scoliaDarts = 0;
    private int scoliaHits = 0;

    @Override
    protected Entity getGame() {
        return rtw;
    }

    @Override
    protected void onPause() {
        super.onPause();
        doOnPause();
    }

    /**
     * Keeps a running game that is not stored yet (id 0 or below), so it can be resumed.
     */
    protected void doOnPause() {
        if (rtw != null && rtw.getId() <= 0) {
            Serializer.saveRtw(getApplicationContext(), rtw);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getViewId());
        setAppBar();
        getSupportActionBar().setTitle(getTitleString());
        handleAds();

        // rtw must be set before getBestGame, which reads its segment and mode, and before
        // setVisibility and setTvValues.
        rtw = getCurrentRtw();
        bestGame = getBestGame();

        tvTarget = findViewById(R.id.rtw_target);
        rtw_accuracy = findViewById(R.id.rtw_accuracy);

        initButtons();
        setVisibility();

        // Without Scolia the row of detected darts is taken out of the layout.
        if (!PreferenceHelper.isScoliaEnabled()) {
            // setTvValues reads tvDarts only under the same preference check.
            LinearLayout llDarts = findViewById(R.id.ll_darts);
            ViewGroup parent = (ViewGroup) llDarts.getParent();
            parent.removeView(llDarts);
        }

        setTvValues();

        // The board client is created last, after rtw and the text views exist, because its
        // callbacks doScoliaGameSpecific and doTakeoutFinished read rtw and redraw through
        // setTvValues.
        mSocket = new ScoliaHelper().createWebSocketClient(this, this);
    }

    /**
     * Hit/miss buttons and the visit buttons 0 to 3; a layout may have only one of the two rows.
     */
    private void initButtons() {
        Button btnHit = findViewById(R.id.btn_rtw_hit);
        Button btnMiss = findViewById(R.id.btn_rtw_miss);
        if (btnHit != null) {
            btnHit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onHitClicked();
                }
            });
        }
        if (btnMiss != null) {
            btnMiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMissClicked();
                }
            });
        }

        // One listener serves all four visit buttons; it maps the pressed id to 0 to 3 hits, with
        // btn_ok giving 0.
        VisitListener listener = new VisitListener();
        int[] ids = {R.id.btn_ok, R.id.btn_eins, R.id.btn_zwei, R.id.btn_drei};
        for (int id : ids) {
            Button button = findViewById(id);
            if (button != null) {
                button.setOnClickListener(listener);
            }
        }
    }

    /**
     * Shows the input row the mode needs: hit/miss per dart, or the hits of a visit.
     */
    protected void setVisibility() {
        // Unlike initButtons, this needs both rows in the layout, since the lookups are used
        // without a null check.
        boolean perDart = isPerDart();
        findViewById(R.id.ll_rtw_hit_miss).setVisibility(perDart ? View.VISIBLE : View.GONE);
        findViewById(R.id.ll_rtw_visit).setVisibility(perDart ? View.GONE : View.VISIBLE);
    }

    /**
     * Modes entered dart by dart; the visit modes (3 darts, two of three) take the hits of a visit.
     */
    private boolean isPerDart() {
        // Any mode other than _3Dart and ZWEI_VON_DREI counts as per dart, so a mode not listed
        // here gets the hit/miss input.
        return rtw.getModus() != RtwModusEnum._3Dart && rtw.getModus() != RtwModusEnum.ZWEI_VON_DREI;
    }

    /**
     * A tap after the last target is ignored; otherwise the hit is booked and setTvValues shows
     * the next target or the game-over dialog.
     */
    protected void onHitClicked() {
        if (rtw.getCurrentTarget() != null) {
            vibrateIfOn();
            rtw.addHit();
            setTvValues();
        }
    }

    /**
     * Same guard and order as onHitClicked, booking a miss.
     */
    protected void onMissClicked() {
        if (rtw.getCurrentTarget() != null) {
            vibrateIfOn();
            rtw.addMiss();
            setTvValues();
        }
    }

    /**
     * hits is 0 to 3 from the buttons, or the board's hits capped at 3 by doTakeoutFinished.
     * Booking goes through the overridable addHit, and a visit with no hit gets a short message.
     */
    private void onVisitClicked(int hits) {
        if (rtw.getCurrentTarget() != null) {
            vibrateIfOn();
            addHit(hits);
            setTvValues();
            if (hits == 0) {
                Toast.makeText(this, getString(R.string.no_hit), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * A visit at the current target with the given number of hits.
     */
    protected void addHit(int i) {
        rtw.addHits(i);
    }

    protected void undo() {
        rtw.undo();
    }

    /**
     * Redraws the screen from the game; with no target left the game-over dialog asks to save.
     */
    protected void setTvValues() {
        // A null target means no target is left; the return comes before currentTarget.getTarget()
        // would be called on null.
        DartTarget currentTarget = rtw.getCurrentTarget();
        if (currentTarget == null) {
            showGameOver();
            return;
        }
        tvTarget.setText(currentTarget.getTarget().name());
        setGewofeneDarts();

        TextView openTargets = findViewById(R.id.rtw_open_targets);
        openTargets.setText(Integer.toString(RtwHelper.getOpenTargets(rtw).size()));

        TextView best = findViewById(R.id.rtw_best);
        // A best game that is null or has an id of 0 or below shows "--". Otherwise it shows hits
        // over darts; for example, 18 hits from 60 darts show "18/60" after the label.
        if (bestGame != null && bestGame.getId() > 0) {
            best.setText(getString(R.string.rtw_best) + ": " + bestGame.getHitsOnAllTargets() + "/" + bestGame.getDartsOnAllTargets());
        } else {
            best.setText(getString(R.string.rtw_best) + ": --");
        }

        if (PreferenceHelper.isScoliaEnabled()) {
            TextView darts = findViewById(R.id.tvDarts);
            // dartsMap holds the board's darts of the current visit and is cleared by
            // doTakeoutFinished.
            darts.setText(XGameUiHelper.getDartsBuilderString(dartsMap));
        }
    }

    /**
     * Hits over darts thrown on all targets and the percentage.
     */
    protected void setGewofeneDarts() {
        // Example: 12 hits from 30 darts give "12/30", followed by the percentage
        // CalcHelper.getPct makes of them.
        rtw_accuracy.setText(rtw.getHitsOnAllTargets() + "/" + rtw.getDartsOnAllTargets() + "  "
                + CalcHelper.getPct(rtw.getHitsOnAllTargets(), rtw.getDartsOnAllTargets()));
    }

    private void showGameOver() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(getString(R.string.game_over));
        // Either undo or save: the screen never stays without a target.
        dialog.setCancelable(false);
        dialog.setMessage(getString(R.string.question_game_over));
        // Cancel undoes the last entry and redraws; if the undo still leaves no target,
        // setTvValues opens this dialog again.
        dialog.setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                undo();
                setTvValues();
            }
        }).setPositiveButton(getString(R.string.btn_save), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                onSave();
            }
        });
        dialog.create().show();
    }

    /**
     * Stores the game and shows its result.
     */
    protected void onSave() {
        // Play time is added before the game is stored. finish() closes this screen so back leads
        // past it, and the result screen finds the game by the "gameId" extra.
        addPlayTime();
        long gameId = TrainingManager.saveRtw(rtw);
        Intent intent = new Intent(this, RtwResultActivity.class);
        intent.putExtra("gameId", gameId);
        startActivity(intent);
        finish();
    }

    protected RoundTheWorld getCurrentRtw() {
        return TrainingManager.getCurrentRtw();
    }

    /**
     * The best stored game of the same segment and mode.
     */
    protected RoundTheWorld getBestGame() {
        return new RoundTheWorldDao().getBestGame(rtw.getSegment(), rtw.getModus());
    }

    protected String getTitleString() {
        return getString(R.string.round_the_world);
    }

    protected String getHelpText() {
        return getString(R.string.help_rtw);
    }

    protected int getViewId() {
        return R.layout.rtw;
    }

    protected void handleAds() {
        loadOrRemoveAdaptiveBannerAds("TRAINING_RTW", "TRAINING_RTW_INT");
    }

    /**
     * Drops the running game and opens the settings for a new one.
     */
    protected void doOnRestartClick() {
        TrainingManager.newRtw();
        // The dropped game must not be written back when the screen pauses.
        rtw = null;
        startActivity(new Intent(this, RtwMenueActivity.class));
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_rtw, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Undo redraws and confirms with a message; like restart, it goes on to the superclass
        // call at the end, while help returns at once.
        if (id == R.id.undo) {
            undo();
            setTvValues();
            Toast.makeText(this, getString(R.string.xgame_undo), Toast.LENGTH_SHORT).show();
        }
        if (id == R.id.restart) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.restart));
            builder.setMessage(getString(R.string.question_restart));
            // No just closes the dialog; yes drops the game through doOnRestartClick.
            builder.setNegativeButton(getString(R.string.nein), null).setPositiveButton(getString(R.string.ja), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    doOnRestartClick();
                }
            });
            builder.create().show();
        }
        if (id == R.id.help) {
            Spanned text = Html.fromHtml(getHelpText());
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage(text);
            dialog.setPositiveButton(R.string.scoring_button_ok, null);
            dialog.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A board dart counts on the exact target; on the big or small single segment also the
     * reported single field ("S" big, "s" small) of the same number.
     */
    public boolean isScoliaHit(DartTarget target, TargetEnum currentHit, String targetZone) {
        // A dart at the exact TargetEnum counts in every segment. Otherwise, with Single_Big a
        // dart of the same score value counts when targetZone contains an upper-case "S", and with
        // Single_Small when it contains a lower-case "s"; contains is case-sensitive, so the two
        // never mix. For example, playing Single_Big, a target of score value 20 counts another
        // TargetEnum of value 20 reported in an "S" zone. targetZone is read only in those two
        // segments, after the exact check failed.
        return target.getTarget() == currentHit
                || (rtw.getSegment() == TargetSegment.Single_Big && targetZone.contains("S")
                    && target.getTarget().getScoreValue() == currentHit.getScoreValue())
                || (rtw.getSegment() == TargetSegment.Single_Small && targetZone.contains("s")
                    && target.getTarget().getScoreValue() == currentHit.getScoreValue());
    }

    /**
     * Modes entered dart by dart book each board dart at once; the visit modes book the visit's
     * hits when the darts are taken out.
     */
    @Override
    public void doScoliaGameSpecific(TargetEnum target, String sector) {
        // Darts reported after the game is done or dropped are ignored and leave dartsMap
        // unchanged.
        if (rtw == null || rtw.getCurrentTarget() == null) {
            return;
        }
        // Darts are numbered from 1 in order of arrival: the first dart of a visit gets key 1, the
        // third key 3.
        int dartNumber = dartsMap.size() + 1;
        dartsMap.put(dartNumber, new Dart(dartNumber, target, 0));
        boolean hit = isScoliaHit(rtw.getCurrentTarget(), target, sector);
        // In per-dart modes each board dart is booked at once through the button handlers, so it
        // vibrates and redraws as a tap would. In visit modes it is only counted, and the redraw
        // shows it in tvDarts.
        if (isPerDart()) {
            if (hit) {
                onHitClicked();
            } else {
                onMissClicked();
            }
        } else {
            scoliaDarts++;
            if (hit) {
                scoliaHits++;
            }
            setTvValues();
        }
    }

    @Override
    public void doTakeoutFinished() {
        // A visit is booked only in visit modes and only if the board reported at least one dart.
        // Hits above 3 are capped; for example, 4 darts with 4 hits book 3.
        if (rtw != null && rtw.getCurrentTarget() != null && !isPerDart() && scoliaDarts > 0) {
            onVisitClicked(Math.min(scoliaHits, 3));
        }
        // Counters and dartsMap are reset in every mode, so the next visit numbers its darts from
        // 1 again.
        scoliaDarts = 0;
        scoliaHits = 0;
        dartsMap.clear();
        // The redraw is skipped once no target is left, because onVisitClicked has then already
        // opened the game-over dialog and setTvValues would open a second one.
        if (rtw != null && rtw.getCurrentTarget() != null) {
            setTvValues();
        }
    }

    @Override
    public void setBoardStatus() {
        setScoliaStatus();
    }

    private class VisitListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Any other id, which among the registered buttons is btn_ok, books a visit with 0
            // hits.
            int id = v.getId();
            if (id == R.id.btn_eins) {
                onVisitClicked(1);
            } else if (id == R.id.btn_zwei) {
                onVisitClicked(2);
            } else if (id == R.id.btn_drei) {
                onVisitClicked(3);
            } else {
                onVisitClicked(0);
            }
        }
    }
}
