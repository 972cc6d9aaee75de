/*
 * Runs one multiplayer cricket match on screen. It takes the running game from TrainingManager,
 * shows one scoreboard row per player of the active leg, and turns button taps or board events
 * from the Scolia connection into hits for the player whose turn it is. Each hit goes through
 * addHit, which validates it, updates the current round and the player's marks, awards points by
 * game mode and appends a log entry. The OK button closes the round, logs it and moves on to the
 * next player, and after each change initTvValues redraws labels, button states and the list from
 * the game object, the one shared state. When the game is over the result is stored through the
 * DAO, the paused-game copy is deleted and the result screen opens; until then onPause keeps a
 * serialized copy.
 */
package at.alvovan.mydarttraining.views.multiplayer.games;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.games.Cricket;
import at.alvovan.mydarttraining.base.games.Entity;
import at.alvovan.mydarttraining.base.multiplayer.cricket.CricketGameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.cricket.CricketLeg;
import at.alvovan.mydarttraining.base.multiplayer.cricket.CricketMp;
import at.alvovan.mydarttraining.dao.cricketmp.CricketMpDao;
import at.alvovan.mydarttraining.enums.CricketModusEnum;
import at.alvovan.mydarttraining.enums.CricketTargetEnum;
import at.alvovan.mydarttraining.enums.TargetEnum;
import at.alvovan.mydarttraining.exceptions.CricketHitNotValidException;
import at.alvovan.mydarttraining.helper.CalcHelper;
import at.alvovan.mydarttraining.helper.CricketHelper;
import at.alvovan.mydarttraining.helper.MultiPlayerHelper;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.XGameUiHelper;
import at.alvovan.mydarttraining.helper.log.CricketMpLog;
import at.alvovan.mydarttraining.helper.log.MpLogTypEnum;
import at.alvovan.mydarttraining.helper.mp.CricketMpHelper;
import at.alvovan.mydarttraining.scolia.IScoliaGameService;
import at.alvovan.mydarttraining.scolia.ScoliaHelper;
import at.alvovan.mydarttraining.views.MdtGameBaseActivity;
import at.alvovan.mydarttraining.views.multiplayer.settings.MultiplayerCricketSettingsActivity;
import at.alvovan.mydarttraining.views.results.CricketMpResultActivity;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Implements IScoliaGameService so that board events (a thrown target, a finished takeout, a
 * status change) arrive through the three callbacks below and reuse the same hit and round logic
 * as the on-screen buttons.
 */
public class CricketMpActivity extends MdtGameBaseActivity implements IScoliaGameService {

    /**
     * Shared game state that every handler reads and changes; getGame exposes it to the base
     * activity.
     */
    CricketMp currentCricketMpGame;
    /**
     * Player whose turn it is. It is read from CricketMpHelper in onCreate, after undo and after
     * each round end, and addHit and initTvValues treat it as the thrower.
     */
    CricketGameSpieler actualGameSpieler;

    ListAdapterPlayers listAdapterPlayers;
    public ListView listView;
    Button btn15;
    Button btn16;
    Button btn17;
    Button btn18;
    Button btn19;
    Button btn20;
    Button btnBull;
    Button btnOk;
    Button btnClr;
    public TextView tvToThrow;
    TextView tvRoundMarks;

    /**
     * The seven targets of this game, taken in order from the game's target list. Buttons and
     * header columns map to them by position, so btn15 always scores target1 whatever that target
     * is.
     */
    CricketTargetEnum target1 = null;
    CricketTargetEnum target2 = null;
    CricketTargetEnum target3 = null;
    CricketTargetEnum target4 = null;
    CricketTargetEnum target5 = null;
    CricketTargetEnum target6 = null;
    CricketTargetEnum target7 = null;

    /**
     * Dart inputs reported by the board since the last round end, counting darts that hit no valid
     * target too; doTakeoutFinished uses it to decide whether a takeout closes the round.
     */
    int darts = 0;

    @Override
    protected Entity getGame() {
        return currentCricketMpGame;
    }

    /**
     * Stores the game with the Serializer only while it has no database id (zero or below), so an
     * unfinished match can be resumed; a game already written by finishAndSave is not saved again
     * here.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (currentCricketMpGame != null && currentCricketMpGame.getId() <= 0) {
            Serializer.saveCricketMp(getApplicationContext(), currentCricketMpGame);
        }
    }

    /**
     * Steps run in a fixed order: the targets must be read before buttons and header get their
     * labels, and actualGameSpieler must be set before initTvValues reads it. The game must hold
     * at least seven targets, as indices 0 to 6 are read directly.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cricket_mp);
        setAppBar();

        // The running game has to be set in TrainingManager before this screen opens; its modus,
        // targets and players drive everything shown here.
        currentCricketMpGame = TrainingManager.getCurrentCricketMp();
        target1 = (CricketTargetEnum) currentCricketMpGame.getTargets().get(0);
        target2 = (CricketTargetEnum) currentCricketMpGame.getTargets().get(1);
        target3 = (CricketTargetEnum) currentCricketMpGame.getTargets().get(2);
        target4 = (CricketTargetEnum) currentCricketMpGame.getTargets().get(3);
        target5 = (CricketTargetEnum) currentCricketMpGame.getTargets().get(4);
        target6 = (CricketTargetEnum) currentCricketMpGame.getTargets().get(5);
        target7 = (CricketTargetEnum) currentCricketMpGame.getTargets().get(6);

        loadOrRemoveAdaptiveBannerAds("MP_CRICKET", "MP_CRICKET_INT");

        initializeCricketButtons();

        listView = (ListView) findViewById(R.id.listView);

        ViewGroup header = (ViewGroup) getLayoutInflater().inflate(R.layout.cricket_mp_header, listView, false);
        TextView tvTarget1 = (TextView) header.findViewById(R.id.mp_target1);
        tvTarget1.setText(target1.getBezeichnung());
        TextView tvTarget2 = (TextView) header.findViewById(R.id.mp_target2);
        tvTarget2.setText(target2.getBezeichnung());
        TextView tvTarget3 = (TextView) header.findViewById(R.id.mp_target3);
        tvTarget3.setText(target3.getBezeichnung());
        TextView tvTarget4 = (TextView) header.findViewById(R.id.mp_target4);
        tvTarget4.setText(target4.getBezeichnung());
        TextView tvTarget5 = (TextView) header.findViewById(R.id.mp_target5);
        tvTarget5.setText(target5.getBezeichnung());
        TextView tvTarget6 = (TextView) header.findViewById(R.id.mp_target6);
        tvTarget6.setText(target6.getBezeichnung());
        TextView tvTarget7 = (TextView) header.findViewById(R.id.mp_target7);
        tvTarget7.setText(target7.getBezeichnung());

        // The header sits above the player rows with one column label per target, and the false
        // flag keeps it from being selectable.
        listView.addHeaderView(header, null, false);

        listAdapterPlayers = new ListAdapterPlayers(getApplication(), R.layout.cricket_mp_row);
        listView.setAdapter(listAdapterPlayers);

        String name = currentCricketMpGame.getModus().toString();
        getSupportActionBar().setTitle("Cricket - " + name);

        tvToThrow = findViewById(R.id.tv_tothrow);
        tvRoundMarks = findViewById(R.id.tv_round_score);

        actualGameSpieler = CricketMpHelper.getActualGameSpieler(currentCricketMpGame);

        initTvValues();

        // Opens the board connection; its events come back through doScoliaGameSpecific,
        // doTakeoutFinished and setBoardStatus.
        mSocket = new ScoliaHelper().createWebSocketClient(this, this);

    }

    /**
     * Labels the seven target buttons from target1 to target7 by position and routes all nine
     * buttons to one listener, which dispatches on the view id in onButtonClicked.
     */
    private void initializeCricketButtons() {
        btn15 = (Button) findViewById(R.id.btn_fuenfzehn);
        btn16 = (Button) findViewById(R.id.btn_sechzehn);
        btn17 = (Button) findViewById(R.id.btn_siebzehn);
        btn18 = (Button) findViewById(R.id.btn_achtzehn);
        btn19 = (Button) findViewById(R.id.btn_neunzehn);
        btn20 = (Button) findViewById(R.id.btn_zwanzig);
        btnBull = (Button) findViewById(R.id.btn_bull);
        btnClr = (Button) findViewById(R.id.btn_clr);
        btnOk = (Button) findViewById(R.id.btn_ok);

        btn15.setText(target1.getBezeichnung());
        btn16.setText(target2.getBezeichnung());
        btn17.setText(target3.getBezeichnung());
        btn18.setText(target4.getBezeichnung());
        btn19.setText(target5.getBezeichnung());
        btn20.setText(target6.getBezeichnung());
        btnBull.setText(target7.getBezeichnung());

        btn15.setOnClickListener(btnListener);
        btn16.setOnClickListener(btnListener);
        btn17.setOnClickListener(btnListener);
        btn18.setOnClickListener(btnListener);
        btn19.setOnClickListener(btnListener);
        btn20.setOnClickListener(btnListener);
        btnBull.setOnClickListener(btnListener);
        btnOk.setOnClickListener(btnListener);
        btnClr.setOnClickListener(btnListener);
    }

    /**
     * Undo runs and then falls through to super, restart asks for confirmation first, and help
     * shows the HTML help text and consumes the event.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.undo) {
            doUndo();
        }

        if (id == R.id.restart) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle(getString(R.string.restart));
            alertDialogBuilder.setMessage(getString(R.string.question_restart));
            alertDialogBuilder.setNegativeButton(getString(R.string.nein), null)
                    .setPositiveButton(getString(R.string.ja), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Resets the match, then opens the settings screen and finishes this
                            // activity so back navigation does not return to the old board.
                            TrainingManager.restartCricketMp(currentCricketMpGame);
                            Intent intent = new Intent(CricketMpActivity.this, MultiplayerCricketSettingsActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    );
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }

        if (id == R.id.help) {
            final Spanned text = Html.fromHtml(getString(R.string.help_cricket_mp));

            AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
            builder1.setMessage(text);
            builder1.setPositiveButton(R.string.scoring_button_ok, null);
            builder1.show();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Rolls back the last logged action through CricketMpHelper and lowers the board dart count
     * without going below zero. The current player is then read again from the game so the field
     * follows whatever turn the undo left.
     */
    protected void doUndo() {
        CricketMpHelper.undo(currentCricketMpGame);
        if (darts > 0) {
            darts--;
        }
        this.actualGameSpieler = CricketMpHelper.getActualGameSpieler(currentCricketMpGame);
        initTvValues();
        Toast.makeText(this, getString(R.string.xgame_undo), Toast.LENGTH_SHORT).show();
    }

    /**
     * Rebuilds the player list, target buttons, turn label, statistics and current-round marks
     * from the game object alone, so it can run after any change. In landscape each label and its
     * value share one line instead of two.
     */
    private void initTvValues() {
        int orientation = getResources().getConfiguration().orientation;
        boolean landscape = false;
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            landscape = true;
        }
        this.tvRoundMarks.setText("");

        // When there is no active leg, nothing but the cleared round marks is drawn.
        if (currentCricketMpGame.getActLeg() == null) {
            return;
        }

        reloadList(listAdapterPlayers);

        // In NO_SCORE mode a button is disabled once the current player has exactly three marks on
        // its target, for that player only. In the scoring modes a button stays enabled while at
        // least one player has not closed that target, since further hits can still score there.
        if (CricketModusEnum.NO_SCORE == currentCricketMpGame.getModus()) {
            btn15.setEnabled(((Integer) actualGameSpieler.getCricket().getTargets().get(target1)) != 3);
            btn16.setEnabled(((Integer) actualGameSpieler.getCricket().getTargets().get(target2)) != 3);
            btn17.setEnabled(((Integer) actualGameSpieler.getCricket().getTargets().get(target3)) != 3);
            btn18.setEnabled(((Integer) actualGameSpieler.getCricket().getTargets().get(target4)) != 3);
            btn19.setEnabled(((Integer) actualGameSpieler.getCricket().getTargets().get(target5)) != 3);
            btn20.setEnabled(((Integer) actualGameSpieler.getCricket().getTargets().get(target6)) != 3);
            btnBull.setEnabled(((Integer) actualGameSpieler.getCricket().getTargets().get(target7)) != 3);
        } else {
            btn15.setEnabled(!CricketMpHelper.getGameSpielerHasNotCloseTarget(this.currentCricketMpGame, target1).isEmpty());
            btn16.setEnabled(!CricketMpHelper.getGameSpielerHasNotCloseTarget(this.currentCricketMpGame, target2).isEmpty());
            btn17.setEnabled(!CricketMpHelper.getGameSpielerHasNotCloseTarget(this.currentCricketMpGame, target3).isEmpty());
            btn18.setEnabled(!CricketMpHelper.getGameSpielerHasNotCloseTarget(this.currentCricketMpGame, target4).isEmpty());
            btn19.setEnabled(!CricketMpHelper.getGameSpielerHasNotCloseTarget(this.currentCricketMpGame, target5).isEmpty());
            btn20.setEnabled(!CricketMpHelper.getGameSpielerHasNotCloseTarget(this.currentCricketMpGame, target6).isEmpty());
            btnBull.setEnabled(!CricketMpHelper.getGameSpielerHasNotCloseTarget(this.currentCricketMpGame, target7).isEmpty());
        }

        // Turn label: the current player's name followed by the localized "to throw" text.
        StringBuilder sb = new StringBuilder();
        sb.append(actualGameSpieler.getGameSpieler().getSpieler().getName() + " ");
        sb.append(getString(R.string.to_throw));
        this.tvToThrow.setText(sb.toString());

        TextView tvOpen = (TextView) findViewById(R.id.tv_open);
        sb = new StringBuilder();
        sb.append(getResources().getString(R.string.open_targets));
        if (!landscape) {
            sb.append(":\n ");
        } else {
            sb.append(": ");
        }

        sb.append(actualGameSpieler.getCricket().getOpenTargets());
        tvOpen.setText(sb.toString());

        TextView tvAvg = (TextView) findViewById(R.id.tv_avg);
        sb = new StringBuilder();
        sb.append(getResources().getString(R.string.marks_per_round));
        if (!landscape) {
            sb.append(":\n ");
        } else {
            sb.append(": ");
        }
        // Marks per round: the player's total hits divided by the rounds in which input was made,
        // as computed by CalcHelper.getSchnitt.
        sb.append(CalcHelper.getSchnitt(actualGameSpieler.getCricket().getHits(), actualGameSpieler.getCricket().getCricketRoundsWithInputs()));
        tvAvg.setText(sb.toString());

        TextView tvRound = (TextView) findViewById(R.id.tv_round);
        sb = new StringBuilder();
        sb.append(getResources().getString(R.string.round));
        if (!landscape) {
            sb.append(":\n ");
        } else {
            sb.append(": ");
        }
        sb.append(actualGameSpieler.getCricket().getCurrentRound().getRundenNummer());

        tvRound.setText(sb.toString());

        sb = new StringBuilder();
        // Lists this round's marks per target, for example a target label followed by " - 2" after
        // two hits on it, one entry per line in portrait and spaced on one line in landscape.
        for (CricketTargetEnum key : actualGameSpieler.getCricket().getCurrentRound().getHits().keySet()) {
            Integer i = (Integer) actualGameSpieler.getCricket().getCurrentRound().getHits().get(key);

            sb.append(key.getBezeichnung());
            sb.append(" - ");
            sb.append(i);
            if (!landscape) {
                sb.append("\n");
            } else {
                sb.append("     ");
            }
        }

        // With no marks this round the OK button shows the no-hit label, so ending a round without
        // hits takes one tap.
        btnOk.setText(actualGameSpieler.getCricket().getCurrentRound().getHits().isEmpty() ? getString(R.string.no_hit) : "OK");
        this.tvRoundMarks.setText(sb.toString());

    }

    /**
     * One listener shared by all buttons; it forwards to onButtonClicked so taps and the
     * board-driven OK go down the same path.
     */
    private class BtnListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            onButtonClicked(v);
        }

    }

    BtnListener btnListener = new BtnListener();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cricket_mp, menu);
        return true;
    }

    /**
     * Turns one board dart into marks. A target that is not a cricket target, or not among this
     * player's targets, adds nothing but still counts as a dart. A single gives one addHit, a
     * target whose enum name contains D or the bull gives two, and one whose name contains T gives
     * three. If a later hit of the same dart is rejected, the earlier ones stay recorded and only
     * a toast is shown.
     */
    @Override
    public void doScoliaGameSpecific(TargetEnum targetEnum, String ip) {
        if (actualGameSpieler == null || actualGameSpieler.getCricket() == null) {
            return;
        }
        darts++;

        if (actualGameSpieler.getCricket() != null) {
            try {

                CricketTargetEnum cricketTarget = CricketHelper.getCricketTargetIfExist(targetEnum);
                if (cricketTarget != null && (actualGameSpieler.getCricket().getTargets().keySet().contains(cricketTarget))) {
                    addHit(cricketTarget);
                    initTvValues();
                    if (targetEnum.name().contains("D") || TargetEnum.BULL.equals(targetEnum)) {
                        addHit(cricketTarget);
                        initTvValues();
                    }

                    if (targetEnum.name().contains("T")) {
                        addHit(cricketTarget);
                        addHit(cricketTarget);
                        initTvValues();
                    }
                }
            } catch (CricketHitNotValidException e) {
                Toast.makeText(getApplication(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * Ends the round when the board reports a takeout, but only if at least one dart was reported,
     * so a takeout without throws does not close an empty round for the current player.
     */
    @Override
    public void doTakeoutFinished() {
        if (darts > 0) {
            onButtonClicked(btnOk);
            initTvValues();
        }
    }

    /**
     * Board status changes are handed to the base activity's status display.
     */
    @Override
    public void setBoardStatus() {
        setScoliaStatus();
    }

    /**
     * CLR undoes, OK ends the round, and each of the seven target buttons adds one mark through
     * addHit. A rejected hit shows a toast and returns before the redraw, leaving the screen as it
     * was; every other path ends with initTvValues.
     */
    protected void onButtonClicked(View v) {
        try {
            vibrateIfOn();
            switch (v.getId()) {
                case R.id.btn_clr:
                    doUndo();
                    break;
                case R.id.btn_ok:
                    //Runde beenden
                    actualGameSpieler.getCricket().addRound();
                    // Every round counts as three darts, however many marks were entered.
                    actualGameSpieler.getCricket().addDarts(3);

                    // Records the finished round and its player in the game log, after the HIT
                    // entries made during that round.
                    CricketMpLog cricketMpLog = new CricketMpLog();
                    cricketMpLog.setCricketGameSpieler(actualGameSpieler);
                    cricketMpLog.setCricketRound(actualGameSpieler.getCricket().getCurrentRound());
                    cricketMpLog.setLogTyp(MpLogTypEnum.ROUND);

                    currentCricketMpGame.addLogEntry(cricketMpLog);

                    // darts is reset so the board's count starts fresh for the next player.
                    darts = 0;
                    // After finishAndSave the activity is finished. The initTvValues call below
                    // returns early, as the finished game has no open leg.
                    if (CricketMpHelper.isGameOver(currentCricketMpGame)) {
                        finishAndSave();
                    }
                    // The next player is read once isGameOver has closed a won leg and opened the
                    // next one.
                    actualGameSpieler = CricketMpHelper.getActualGameSpieler(currentCricketMpGame);

                    break;
                case R.id.btn_fuenfzehn:
                    addHit(target1);
                    break;
                case R.id.btn_sechzehn:
                    addHit(target2);
                    break;
                case R.id.btn_siebzehn:
                    addHit(target3);
                    break;
                case R.id.btn_achtzehn:
                    addHit(target4);
                    break;
                case R.id.btn_neunzehn:
                    addHit(target5);
                    break;
                case R.id.btn_zwanzig:
                    addHit(target6);
                    break;
                case R.id.btn_bull:
                    addHit(target7);
                    break;
                default:
                    break;
            }
        } catch (CricketHitNotValidException e) {
            Toast.makeText(getApplication(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        initTvValues();
    }

    /**
     * Validates and books one mark for the current player. NO_SCORE mode first checks the round's
     * hits with CricketHelper, then every mode checks CricketMpHelper.isHitPossible; either
     * failure throws before anything changes. The mark goes into the round's per-target count (the
     * first hit stores 1, later ones add one), into the player's Cricket totals and into the log
     * as a HIT of one.
     */
    private void addHit(CricketTargetEnum cricketTargetEnum) throws CricketHitNotValidException {
        if (CricketModusEnum.NO_SCORE == currentCricketMpGame.getModus()) {
            if (!CricketHelper.isHitPossible(actualGameSpieler.getCricket().getCurrentRound().getHits(), cricketTargetEnum)) {
                throw new CricketHitNotValidException();
            }
        }

        if (!CricketMpHelper.isHitPossible(currentCricketMpGame, actualGameSpieler.getCricket().getCurrentRound().getHits(), cricketTargetEnum)) {
            throw new CricketHitNotValidException();
        }

        Integer integer = (Integer) actualGameSpieler.getCricket().getCurrentRound().getHits().get(cricketTargetEnum);
        if (integer == null) {
            actualGameSpieler.getCricket().getCurrentRound().getHits().put(cricketTargetEnum, 1);
        } else {
            actualGameSpieler.getCricket().getCurrentRound().getHits().put(cricketTargetEnum, (integer + 1));
        }
        actualGameSpieler.getCricket().addHit(cricketTargetEnum);

        CricketMpLog cricketMpLog = new CricketMpLog();
        cricketMpLog.setCricketGameSpieler(actualGameSpieler);
        cricketMpLog.setTarget(cricketTargetEnum);
        cricketMpLog.setHits(1);
        cricketMpLog.setLogTyp(MpLogTypEnum.HIT);
        currentCricketMpGame.addLogEntry(cricketMpLog);

        // Only a mark beyond the third on a target scores: three hits close it, so the fourth and
        // later hits pass this check. STANDART credits the target's multiplier to the thrower,
        // CUT_THROAT credits it to each player who has not closed that target, and other modes
        // score nothing. Each credited player gets its own POINTS log entry.
        if (actualGameSpieler.getCricket().getHitsForTarget(cricketTargetEnum) > 3) {
            if (CricketModusEnum.STANDART == currentCricketMpGame.getModus()) {
                this.actualGameSpieler.getCricket().addPunkte(cricketTargetEnum.getMultiplikator());

                cricketMpLog = new CricketMpLog();
                cricketMpLog.setCricketGameSpieler(actualGameSpieler);
                cricketMpLog.setPunkte(cricketTargetEnum.getMultiplikator());
                cricketMpLog.setLogTyp(MpLogTypEnum.POINTS);
                currentCricketMpGame.addLogEntry(cricketMpLog);
            }

            if (CricketModusEnum.CUT_THROAT == currentCricketMpGame.getModus()) {
                for (CricketGameSpieler actGameSpieler : CricketMpHelper.getGameSpielerHasNotCloseTarget(this.currentCricketMpGame, cricketTargetEnum)) {
                    actGameSpieler.getCricket().addPunkte(cricketTargetEnum.getMultiplikator());

                    cricketMpLog = new CricketMpLog();
                    cricketMpLog.setCricketGameSpieler(actGameSpieler);
                    cricketMpLog.setPunkte(cricketTargetEnum.getMultiplikator());
                    cricketMpLog.setLogTyp(MpLogTypEnum.POINTS);
                    currentCricketMpGame.addLogEntry(cricketMpLog);
                }

            }
        }
    }

    /**
     * Adds the play time, writes the game through the DAO and passes the returned id as "gameId"
     * to the result screen. The serialized copy is deleted so a finished game is not offered for
     * resuming, and the activity finishes.
     */
    private void finishAndSave() {
        addPlayTime();
        long id = new CricketMpDao().add(currentCricketMpGame);
        Serializer.deleteCricketMp(getApplicationContext());

        Intent myIntent = new Intent(this, CricketMpResultActivity.class);
        myIntent.putExtra("gameId", id);
        this.startActivity(myIntent);
        finish();
    }

    /**
     * Refills the adapter with the players of the active leg and hands the same list to setData,
     * which sorts it by CricketGameSpieler's natural order for drawing. It then scrolls to the
     * player whose turn it is, if there is one.
     */
    private void reloadList(ListAdapterPlayers listAdapterPlayers) {
        listAdapterPlayers.clear();
        ArrayList<CricketGameSpieler> cricketGameSpielers = Lists.newArrayList();
        cricketGameSpielers.addAll(((CricketLeg) currentCricketMpGame.getActLeg()).getGames());
        listAdapterPlayers.addAll(cricketGameSpielers);
        listAdapterPlayers.setData(cricketGameSpielers);

        CricketGameSpieler cricketGameSpieler = CricketMpHelper.getActualGameSpieler(currentCricketMpGame);
        if (cricketGameSpieler != null) {
            int pos = listAdapterPlayers.getPosition(cricketGameSpieler);
            listView.setSelection(pos);
        }
    }

    /**
     * Draws one scoreboard row per player from its items list, which getCount and getView read.
     * Rows are recycled, so every text and background is set again on each call.
     */
    private class ListAdapterPlayers extends ArrayAdapter<CricketGameSpieler> {
        private ArrayList<CricketGameSpieler> items = Lists.newArrayList();
        private LayoutInflater mInflater;

        /**
         * Sorts the given list in place, not a copy, and asks the list to redraw.
         */
        public void setData(ArrayList<CricketGameSpieler> data) {
            this.items = data;
            Collections.sort(items);
            notifyDataSetChanged();
        }


        /**
         * The inflater comes from the enclosing activity's system service.
         */
        public ListAdapterPlayers(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
            mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return getItems().size();
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            View view = v;

            if (view == null) {
                view = mInflater.inflate(R.layout.cricket_mp_row, null);
            }

            CricketGameSpieler cricketGameSpieler = items.get(position);
            Cricket cricket = cricketGameSpieler.getCricket();

            if (cricketGameSpieler != null) {
                TextView tvName = (TextView) view.findViewById(R.id.mp_player_name);
                TextView hits15 = (TextView) view.findViewById(R.id.mp_15);
                TextView hits16 = (TextView) view.findViewById(R.id.mp_16);
                TextView hits17 = (TextView) view.findViewById(R.id.mp_17);
                TextView hits18 = (TextView) view.findViewById(R.id.mp_18);
                TextView hits19 = (TextView) view.findViewById(R.id.mp_19);
                TextView hits20 = (TextView) view.findViewById(R.id.mp_20);
                TextView hitsBull = (TextView) view.findViewById(R.id.mp_bull);
                TextView score = (TextView) view.findViewById(R.id.mp_score);
                TextView sets = (TextView) view.findViewById(R.id.mp_sets);

                tvName.setText(cricketGameSpieler.getGameSpieler().getSpieler().getName());

                // The sets column shows sets and legs won as "sets/legs", for example "1/3", when
                // more than one set is played, and only the legs won otherwise.
                if (currentCricketMpGame.getBestOfSets() > 1) {
                    sets.setText("" + MultiPlayerHelper.getSetsWon(cricketGameSpieler.getGameSpieler()) + "/" + MultiPlayerHelper.getLegsWon(cricketGameSpieler.getGameSpieler()));
                } else {
                    sets.setText("" + MultiPlayerHelper.getLegsWon(cricketGameSpieler.getGameSpieler()));
                }

                setTvPlayerHits(hits15, cricket.getHitsForTarget(target1));
                setTvPlayerHits(hits16, cricket.getHitsForTarget(target2));
                setTvPlayerHits(hits17, cricket.getHitsForTarget(target3));
                setTvPlayerHits(hits18, cricket.getHitsForTarget(target4));
                setTvPlayerHits(hits19, cricket.getHitsForTarget(target5));
                setTvPlayerHits(hits20, cricket.getHitsForTarget(target6));
                setTvPlayerHits(hitsBull, cricket.getHitsForTarget(target7));
                score.setText(Integer.toString(cricket.getPunkte()));
                // The score background is cleared and its color chosen from the amber theme
                // preference on every call, because the row view may be a reused one.
                score.setBackgroundResource(0);
                int textColor = PreferenceHelper.isX01ButtonThemeAmber() ? R.color.x01_button_theme_amber : R.color.x01_header_accent;
                score.setTextColor(getResources().getColor(textColor));

                setTvBackround(hits15, cricket.getHitsForTarget(target1));
                setTvBackround(hits16, cricket.getHitsForTarget(target2));
                setTvBackround(hits17, cricket.getHitsForTarget(target3));
                setTvBackround(hits18, cricket.getHitsForTarget(target4));
                setTvBackround(hits19, cricket.getHitsForTarget(target5));
                setTvBackround(hits20, cricket.getHitsForTarget(target6));
                setTvBackround(hitsBull, cricket.getHitsForTarget(target7));


                // The current thrower's card gets the active drawable and every other row the
                // inactive one.
                if (actualGameSpieler != null) {
                    if (actualGameSpieler.equals(cricketGameSpieler)) {
                        view.setBackgroundResource(XGameUiHelper.getX01PlayerCardActiveDrawable());
                    } else {
                        view.setBackgroundResource(R.drawable.x01_player_card_inactive);
                    }
                }
            }
            return view;
        }


        private void setTvPlayerHits(TextView textView, int hits) {
            textView.setText(hits > 999 ? Integer.toString(hits) : "");
        }

        /**
         * Shows a player's marks on a target: one and two marks each have a drawable, three or
         * more use one that depends on the amber theme, and zero or fewer clears the background,
         * which matters on a recycled row.
         */
        private void setTvBackround(TextView textView, int hits) {
            if (hits == 1) {
                textView.setBackgroundResource(R.drawable.cricket_mp_row_one);
                return;
            }
            if (hits == 2) {
                textView.setBackgroundResource(R.drawable.cricket_mp_row_two);
                return;
            }
            if (hits >= 3) {
                int drawable = PreferenceHelper.isX01ButtonThemeAmber() ? R.drawable.cricket_mp_row_three_amber : R.drawable.cricket_mp_row_three;
                textView.setBackgroundResource(drawable);
                return;
            }
            textView.setBackgroundResource(0);
        }

        public ArrayList<CricketGameSpieler> getItems() {
            return items;
        }

    }

}
