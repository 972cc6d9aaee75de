/*
 * Runs a multiplayer Cricket Scoring match on one screen. onCreate takes the match in progress
 * from CricketScoringMpHelper, sets up the player list and the four hit buttons, then draws the
 * first turn. Each press logs an entry with the active player's start number, applies the hit to
 * that player's CricketScoring and calls initTvValues. initTvValues re-reads whose turn it is,
 * refreshes the list and, once all rounds are played, asks whether to save. Undo, restart and the
 * leg-end choices all go through the helper and end in another initTvValues or in finishAndSave.
 * Throws reported over the Scolia websocket arrive in doScoliaGameSpecific and are scored through
 * the same buttons.
 */
package at.alvovan.mydarttraining.views.multiplayer.games;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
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
import at.alvovan.mydarttraining.base.games.Entity;
import at.alvovan.mydarttraining.base.games.scoring.CricketScoring;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.multiplayer.cricketscoring.CricketScoringGameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.cricketscoring.CricketScoringMp;
import at.alvovan.mydarttraining.base.multiplayer.cricketscoring.CricketScoringMpLeg;
import at.alvovan.mydarttraining.dao.cricketscoringmp.CricketScoringMpDao;
import at.alvovan.mydarttraining.enums.TargetEnum;
import at.alvovan.mydarttraining.helper.IScoringService;
import at.alvovan.mydarttraining.helper.MultiPlayerHelper;
import at.alvovan.mydarttraining.helper.ScoringHelper;
import at.alvovan.mydarttraining.helper.ScoringUiHelper;
import at.alvovan.mydarttraining.helper.XGameUiHelper;
import at.alvovan.mydarttraining.helper.mp.CricketScoringMpHelper;
import at.alvovan.mydarttraining.scolia.IScoliaGameService;
import at.alvovan.mydarttraining.scolia.ScoliaHelper;
import at.alvovan.mydarttraining.views.MdtGameBaseActivity;
import at.alvovan.mydarttraining.views.multiplayer.CricketScoringMpStatsActivity;
import at.alvovan.mydarttraining.views.multiplayer.settings.MultiplayerCricketScoringSettingsActivity;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Multiplayer Cricket Scoring screen: each button press records a single, double, triple or miss
 * at the current target (15 to 20, then the bull) of the player whose turn it is.
 */
public class CricketScoringMpActivity extends MdtGameBaseActivity implements IScoliaGameService, IScoringService {
    /**
     * The whole match; an id above zero marks it as already stored, which onPause and
     * finishAndSave both test.
     */
    public CricketScoringMp currentMp;
    /**
     * The CricketScoring of the player on turn, replaced on every initTvValues so that a press
     * always writes to the player currently shown.
     */
    public CricketScoring currentGame;
    public ListView listView;
    public TextView tv_punkte;

    /**
     * Holds one row per player of the current leg and is refilled by reloadList on every redraw.
     */
    ListAdapterPlayers listAdapterPlayers;

    Button btn1, btn2, btn3, btnOk;
    /**
     * Set by initTvValues; onButtonClicked takes its start number for the entry, and the adapter
     * compares rows against it to pick the active card.
     */
    CricketScoringGameSpieler actualGameSpieler;

    @Override
    protected Entity getGame() {
        return currentMp;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // a stored match (id > 0) is not kept for resuming
        if (currentMp != null && currentMp.getId() <= 0) {
            Serializer.saveCricketScoringMp(getApplicationContext(), currentMp);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scoring_mp);
        setAppBar();
        // Has to come before initTvValues, which reads the current leg and player from currentMp.
        currentMp = CricketScoringMpHelper.getCurrentCricketScoringMp();
        loadOrRemoveAdaptiveBannerAds("MP_CRICKET_SCORING", "MP_CRICKET_SCORING_INT");

        listView = findViewById(R.id.listView);
        // Added before setAdapter; the false flag keeps the header from being clicked or selected.
        listView.addHeaderView(getLayoutInflater().inflate(R.layout.halveit_mp_header, listView, false), null, false);
        // The layout given here is not what rows show, because getView below inflates
        // halveit_mp_row itself.
        listAdapterPlayers = new ListAdapterPlayers(getApplication(), R.layout.x01_mp_row);
        listView.setAdapter(listAdapterPlayers);
        initButtons();
        getSupportActionBar().setTitle(R.string.menu_cricketscoringmp);
        tv_punkte = findViewById(R.id.tv_punkte);
        // Runs after the buttons and tv_punkte are found, since initTvValues writes to all of
        // them.
        initTvValues();
        // The activity is passed as both callbacks, so detected throws come back to
        // doScoliaGameSpecific and board state to setBoardStatus.
        mSocket = new ScoliaHelper().createWebSocketClient(this, this);
    }

    private void initButtons() {
        btn1 = findViewById(R.id.btn_eins);
        btn2 = findViewById(R.id.btn_zwei);
        btn3 = findViewById(R.id.btn_drei);
        btnOk = findViewById(R.id.btn_ok);
        // One listener for all four buttons; onButtonClicked tells them apart by view id.
        View.OnClickListener listener = this::onButtonClicked;
        btn1.setOnClickListener(listener);
        btn2.setOnClickListener(listener);
        btn3.setOnClickListener(listener);
        btnOk.setOnClickListener(listener);
        XGameUiHelper.applyX01ButtonTheme(getWindow().getDecorView().getRootView());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_undo_restart_help, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.undo) {
            // The helper takes back the last logged dart; initTvValues then re-reads the player on
            // turn, because the removed dart may belong to another player.
            CricketScoringMpHelper.undo(currentMp);
            initTvValues();
            Toast.makeText(this, getString(R.string.xgame_undo), Toast.LENGTH_SHORT).show();
        }
        if (id == R.id.restart) {
            new AlertDialog.Builder(this).setTitle(getString(R.string.restart))
                    .setMessage(getString(R.string.question_restart))
                    .setNegativeButton(getString(R.string.nein), null)
                    .setPositiveButton(getString(R.string.ja), (dialog, which) -> {
                        // The helper resets the match and currentMp is read again before the
                        // settings screen opens and this one finishes.
                        CricketScoringMpHelper.restartCricketScoringMp(currentMp, false);
                        currentMp = CricketScoringMpHelper.getCurrentCricketScoringMp();
                        startActivity(new Intent(this, MultiplayerCricketScoringSettingsActivity.class));
                        finish();
                    }).create().show();
        }
        if (id == R.id.help) {
            new AlertDialog.Builder(this).setMessage(Html.fromHtml(getString(R.string.help_cricketscoring)))
                    .setPositiveButton(R.string.scoring_button_ok, null).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Redraws the screen for the player whose turn it is; when every player has thrown all darts,
     * asks to save the leg (or to take back the last dart).
     */
    protected void initTvValues() {
        reloadList();
        actualGameSpieler = CricketScoringMpHelper.getActualGameSpieler(currentMp);
        currentGame = actualGameSpieler.getCricketScoring();
        // Once every player has thrown all darts the fields are not redrawn; the dialog, which
        // cannot be cancelled by tapping outside it, decides what happens next.
        if (CricketScoringMpHelper.allRoundsPlayed(currentMp)) {
            new AlertDialog.Builder(this).setTitle(getString(R.string.game_over)).setCancelable(false)
                    .setMessage(getString(R.string.question_game_over))
                    .setNegativeButton(getString(R.string.btn_cancel), (dialog, which) -> {
                        // Cancel removes the last dart, so the round-end check fails on the redraw
                        // and the player can throw again.
                        CricketScoringMpHelper.undo(currentMp);
                        initTvValues();
                    })
                    .setPositiveButton(getString(R.string.btn_save), (dialog, which) -> {
                        // A tie on points leads to picking a winner; otherwise a finished match is
                        // stored, and in any other case initTvValues draws whatever leg the helper
                        // now holds.
                        if (CricketScoringMpHelper.isADraw(currentMp)) {
                            doAtDraw();
                        } else if (CricketScoringMpHelper.isFinished(currentMp)) {
                            finishAndSave();
                        } else {
                            initTvValues();
                        }
                    }).create().show();
            // Leaves the fields as they were while the dialog is open.
            return;
        }

        ((TextView) findViewById(R.id.jdc_target)).setText(getString(R.string.rtw_target) + " " + currentGame.getCurrentTarget().getTarget());
        // The OK button doubles as the no-hit key for this game.
        btnOk.setText(R.string.no_hit);
        // The header colour follows the start number, so each player keeps the same colour on
        // every turn.
        findViewById(R.id.header).setBackgroundResource(ScoringHelper.getBackground(actualGameSpieler.getGameSpieler().getStartNummer()));
        tv_punkte.setText(Integer.toString(currentGame.getPunkte()));
        ((TextView) findViewById(R.id.tv_singles)).setText(Integer.toString(currentGame.getSingles()));
        ((TextView) findViewById(R.id.tv_doubles)).setText(Integer.toString(currentGame.getDoubles()));
        ((TextView) findViewById(R.id.tv_triples)).setText(Integer.toString(currentGame.getTriples()));
        ((TextView) findViewById(R.id.tv_misses)).setText(Integer.toString(currentGame.getMisses()));
        ((TextView) findViewById(R.id.tv_darts_remaining)).setText(currentGame.getDartsRemaining() + ScoringHelper.getRoundDartsString(currentGame));
        btn1.setText("Single");
        btn2.setText("Double");
        btn3.setText("Triple");
        // Target 25 is the bull, which has no triple ring.
        btn3.setEnabled(currentGame.getCurrentTarget().getTarget() != 25);
    }

    @Override
    public void onButtonClicked(View v) {
        vibrateIfOn();
        if (currentGame.getId() > 0) {
            return; // game is already finished
        }
        // The thrower's start number is logged before the hit is applied to his game.
        currentMp.addEntry(actualGameSpieler.getGameSpieler().getStartNummer());
        int id = v.getId();
        // Each id maps to one hit kind; a view with another id only adds the entry and redraws.
        if (id == R.id.btn_ok) {
            currentGame.addMiss();
        } else if (id == R.id.btn_eins) {
            currentGame.addSingle();
        } else if (id == R.id.btn_zwei) {
            currentGame.addDouble();
        } else if (id == R.id.btn_drei) {
            currentGame.addTriple();
        }
        // The redraw also moves the turn on when the helper says this player's darts are used up.
        initTvValues();
    }

    @Override
    public void doScoliaGameSpecific(TargetEnum zahl, String wertigkeit) {
        // A throw detected by the board is handed to ScoringUiHelper together with the current
        // game and the four buttons, so it is scored as if pressed.
        ScoringUiHelper.doScoliaSpecific(zahl, currentGame, this, btn1, btn2, btn3, btnOk);
    }

    @Override
    public void setBoardStatus() {
        setScoliaStatus();
    }

    @Override
    public void doTakeoutFinished() {
    }

    /**
     * The players tied on the most points choose the leg's winner.
     */
    private void doAtDraw() {
        // Lists only the players the helper reports as tied.
        final ArrayAdapter<Spieler> adapter = new ArrayAdapter<>(getLayoutInflater().getContext(), R.layout.spinner_item,
                CricketScoringMpHelper.getDrawSpieler(currentMp));
        new AlertDialog.Builder(this).setTitle(R.string.mp_highscore_draw_bull_shot).setCancelable(false)
                .setAdapter(adapter, (dialog, which) -> {
                    // The chosen player is set as winner, then the same choice as in the save
                    // dialog follows: store a finished match or draw the next state.
                    CricketScoringMpHelper.setDrawSieger(currentMp, adapter.getItem(which));
                    if (CricketScoringMpHelper.isFinished(currentMp)) {
                        finishAndSave();
                    } else {
                        initTvValues();
                    }
                    dialog.dismiss();
                }).create().show();
    }

    /**
     * Stores the match once, removes the saved copy and opens its statistics.
     */
    protected void finishAndSave() {
        // Skips a missing match or one whose id is already above zero, so a stored match is not
        // written again through this path.
        if (currentMp == null || currentMp.getId() > 0) {
            return;
        }
        // Play time is added before the dao write.
        addPlayTime();
        long gameId = new CricketScoringMpDao().add(currentMp);
        // Removes the copy that onPause writes for resuming.
        Serializer.deleteCricketScoringMp(getApplicationContext());
        Intent i = new Intent(this, CricketScoringMpStatsActivity.class);
        // The stats screen gets the new row id under the key "gameId".
        i.putExtra("gameId", gameId);
        startActivity(i);
        finish();
    }

    /**
     * The players of the current leg in start order, scrolled to the one whose turn it is.
     */
    protected void reloadList() {
        listAdapterPlayers.clear();
        // The games are copied into a new list, so sorting does not reorder the leg's own list.
        ArrayList<CricketScoringGameSpieler> games = new ArrayList<>(((CricketScoringMpLeg) currentMp.getActLeg()).getGames());
        // Uses the natural ordering of CricketScoringGameSpieler.
        Collections.sort(games);
        listAdapterPlayers.addAll(games);
        CricketScoringGameSpieler gameSpieler = CricketScoringMpHelper.getActualGameSpieler(currentMp);
        // Scrolling is skipped when the helper reports no player on turn.
        if (gameSpieler != null) {
            // getPosition finds the row through equals.
            listView.setSelection(listAdapterPlayers.getPosition(gameSpieler));
        }
    }

    protected class ListAdapterPlayers extends ArrayAdapter<CricketScoringGameSpieler> {

        private final LayoutInflater mInflater;

        public ListAdapterPlayers(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
            // The inflater is taken from the application context passed in onCreate.
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the list offers one, and only inflates otherwise.
            View v = convertView == null ? mInflater.inflate(R.layout.halveit_mp_row, null) : convertView;
            CricketScoringGameSpieler gs = getItem(position);
            ((TextView) v.findViewById(R.id.mp_player_name)).setText(gs.getGameSpieler().getSpieler().getName());
            ((TextView) v.findViewById(R.id.mp_player_sets)).setText(Integer.toString(MultiPlayerHelper.getSetsWon(gs.getGameSpieler())));
            ((TextView) v.findViewById(R.id.mp_player_legs)).setText(Integer.toString(MultiPlayerHelper.getLegsWonActSet(gs.getGameSpieler())));
            ((TextView) v.findViewById(R.id.mp_player_score)).setText(Integer.toString(gs.getCricketScoring().getPunkte()));
            // The active card is chosen with equals against the player last set by initTvValues.
            v.setBackgroundResource(gs.equals(actualGameSpieler) ? XGameUiHelper.getX01PlayerCardActiveDrawable()
                    : R.drawable.x01_player_card_inactive);
            return v;
        }
    }
}
