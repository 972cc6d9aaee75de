/*
 * Runs a multiplayer Shanghai match on one screen. onCreate loads the match in progress from
 * ShanghaiMpHelper, builds the player list and the four hit buttons, then calls initTvValues. Each
 * press logs an entry with the thrower's start number, applies the hit to his Shanghai game and
 * redraws. initTvValues re-reads the player on turn and, once all rounds are played, opens a
 * dialog to save or to take the dart back. A match not yet stored is written to storage whenever
 * the screen pauses, and it is deleted again once finishAndSave stores it.
 */
package at.alvovan.mydarttraining.views.multiplayer.games;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import at.alvovan.mydarttraining.base.games.scoring.Shanghai;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.multiplayer.shanghai.ShanghaiGameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.shanghai.ShanghaiMp;
import at.alvovan.mydarttraining.base.multiplayer.shanghai.ShanghaiMpLeg;
import at.alvovan.mydarttraining.dao.shanghaimp.ShanghaiMpDao;
import at.alvovan.mydarttraining.helper.MultiPlayerHelper;
import at.alvovan.mydarttraining.helper.ScoringHelper;
import at.alvovan.mydarttraining.helper.XGameUiHelper;
import at.alvovan.mydarttraining.helper.mp.ShanghaiMpHelper;
import at.alvovan.mydarttraining.views.MdtGameBaseActivity;
import at.alvovan.mydarttraining.views.multiplayer.ShanghaiMpStatsActivity;
import at.alvovan.mydarttraining.views.multiplayer.settings.MultiplayerShanghaiSettingsActivity;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Multiplayer Shanghai screen: each player throws a visit of three darts at the current number
 * (single, double, triple or miss per button), then the next player; the players are listed with
 * their points, the current one highlighted.
 */
public class ShanghaiMpActivity extends MdtGameBaseActivity {

    /**
     * An id above zero means the match is stored; presses, onPause and finishAndSave all check it.
     */
    public ShanghaiMp currentMp;
    /**
     * The Shanghai game of the player on turn, replaced on every initTvValues.
     */
    public Shanghai currentGame;
    Button btn1;
    Button btn2;
    Button btn3;
    Button btnOk;
    TextView tvPunkte;
    TextView tvTarget;
    TextView tvInfo;
    ListAdapterPlayers listAdapterPlayers;
    ListView listView;
    /**
     * Set in initTvValues and compared by identity in the adapter to highlight the active row.
     */
    ShanghaiGameSpieler actualGameSpieler;

    @Override
    protected Entity getGame() {
        return currentMp;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a game not stored yet is kept for resuming.
        if (currentMp != null && currentMp.getId() <= 0) {
            Serializer.saveShanghaiMp(getApplicationContext(), currentMp);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shanghai_mp);
        setAppBar();
        getSupportActionBar().setTitle(R.string.shanghai_mp_title);
        // Has to run before initTvValues, which reads the current leg from currentMp.
        currentMp = ShanghaiMpHelper.getCurrentshanghaiMp();
        loadOrRemoveAdaptiveBannerAds("MP_SHANGHAI", "MP_SHANGHAI_INT");

        listView = findViewById(R.id.listView);
        ViewGroup header = (ViewGroup) getLayoutInflater().inflate(R.layout.halveit_mp_header, listView, false);
        // Added before setAdapter; the false flag makes the header neither clickable nor
        // selectable.
        listView.addHeaderView(header, null, false);
        // Uses this activity as context, so rows inflate with its theme.
        listAdapterPlayers = new ListAdapterPlayers(this);
        listView.setAdapter(listAdapterPlayers);

        btn1 = findViewById(R.id.btn_eins);
        btn2 = findViewById(R.id.btn_zwei);
        btn3 = findViewById(R.id.btn_drei);
        btnOk = findViewById(R.id.btn_ok);
        // A single listener for all four buttons; onButtonClicked tells them apart by view id.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClicked(v);
            }
        };
        btn1.setOnClickListener(listener);
        btn2.setOnClickListener(listener);
        btn3.setOnClickListener(listener);
        btnOk.setOnClickListener(listener);
        // Applies the X01 button look to every button under the root view.
        XGameUiHelper.applyX01ButtonTheme(getWindow().getDecorView().getRootView());

        tvPunkte = findViewById(R.id.tv_punkte);
        tvTarget = findViewById(R.id.tv_target);
        tvInfo = findViewById(R.id.tv_info);
        // Called last, because it writes to the buttons and text views found above.
        initTvValues();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cricket_mp, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.undo) {
            // The player on turn may change with the removed dart, so initTvValues re-reads him.
            ShanghaiMpHelper.undo(currentMp);
            initTvValues();
            Toast.makeText(this, getString(R.string.xgame_undo), Toast.LENGTH_SHORT).show();
            return true;
        }
        if (id == R.id.restart) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.restart)
                    .setMessage(R.string.question_restart)
                    .setNegativeButton(R.string.nein, null)
                    .setPositiveButton(R.string.ja, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The helper resets the match before the settings screen opens.
                            ShanghaiMpHelper.restartShanghaiMp(currentMp, false);
                            // Cleared so that onPause, which runs as this screen closes, has no
                            // match to save.
                            currentMp = null;
                            startActivity(new Intent(ShanghaiMpActivity.this, MultiplayerShanghaiSettingsActivity.class));
                            finish();
                        }
                    })
                    .show();
            return true;
        }
        if (id == R.id.help) {
            new AlertDialog.Builder(this)
                    .setMessage(Html.fromHtml(getString(R.string.help_shanghai)))
                    .setPositiveButton(R.string.scoring_button_ok, null)
                    .show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the current player's number, points and visit; once the leg is over asks to save
     * (or to take the last dart back).
     */
    protected void initTvValues() {
        // The list is refilled on every redraw, so the point columns always show the latest
        // totals.
        reloadList();
        actualGameSpieler = ShanghaiMpHelper.getActualGameSpieler(currentMp);
        currentGame = actualGameSpieler.getShanghai();

        // When every player's darts are used up, the fields are not redrawn; the dialog, which
        // cannot be cancelled by tapping outside it, decides instead.
        if (ShanghaiMpHelper.allRoundsPlayed(currentMp)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.game_over)
                    .setCancelable(false)
                    .setMessage(R.string.question_game_over)
                    .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel takes back the last dart, so the check above fails on the
                            // redraw and play goes on.
                            ShanghaiMpHelper.undo(currentMp);
                            initTvValues();
                        }
                    })
                    .setPositiveButton(R.string.btn_save, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // A tie leads to the bull-shot choice; a match that is not tied and is
                            // finished is stored, and in any other case initTvValues shows
                            // whatever leg the helper now holds.
                            if (ShanghaiMpHelper.isADraw(currentMp)) {
                                doAtDraw();
                            } else if (ShanghaiMpHelper.isFinished(currentMp)) {
                                finishAndSave();
                            } else {
                                initTvValues();
                            }
                        }
                    })
                    .show();
            // Leaves the fields untouched while the dialog is showing.
            return;
        }

        // Each start number has its own header colour, so each player's turns look the same.
        findViewById(R.id.header).setBackgroundResource(
                ScoringHelper.getBackground(actualGameSpieler.getGameSpieler().getStartNummer()));
        tvTarget.setText(getString(R.string.rtw_target) + " " + currentGame.getCurrentTarget().getTarget());
        tvPunkte.setText(Integer.toString(currentGame.getPunkte()));
        // Player name followed by the helper's text for the darts thrown this round.
        tvInfo.setText(actualGameSpieler.getGameSpieler().getSpieler().getName()
                + ScoringHelper.getRoundDartsString(currentGame));
        btn1.setText(R.string.shanghai_single);
        btn2.setText(R.string.shanghai_double);
        btn3.setText(R.string.shanghai_triple);
        // The OK button is the no-hit key here.
        btnOk.setText(R.string.no_hit);
    }

    /**
     * Logs the dart for the current player and applies it to his game.
     */
    public void onButtonClicked(View v) {
        vibrateIfOn();
        // Once the match has a stored id, presses change nothing.
        if (currentMp.getId() > 0) {
            return;
        }
        // The thrower's start number is logged before the hit is applied.
        currentMp.addEntry(actualGameSpieler.getGameSpieler().getStartNummer());
        int id = v.getId();
        if (id == R.id.btn_eins) {
            currentGame.addSingle();
        } else if (id == R.id.btn_zwei) {
            currentGame.addDouble();
        } else if (id == R.id.btn_drei) {
            currentGame.addTriple();
        } else {
            currentGame.addMiss();
        }
        initTvValues();
    }

    /**
     * Tied players: the user picks the winner of the bull shot.
     */
    private void doAtDraw() {
        // Holds only the players the helper reports as tied.
        final ArrayAdapter<Spieler> adapter = new ArrayAdapter<>(this, R.layout.spinner_item,
                ShanghaiMpHelper.getDrawSpieler(currentMp));
        new AlertDialog.Builder(this)
                .setTitle(R.string.mp_highscore_draw_bull_shot)
                .setCancelable(false)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The picked player wins, then the same branch as in the save dialog runs.
                        ShanghaiMpHelper.setDrawSieger(currentMp, adapter.getItem(which));
                        if (ShanghaiMpHelper.isFinished(currentMp)) {
                            finishAndSave();
                        } else {
                            initTvValues();
                        }
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Stores the finished game once, drops the resume copy and shows the result.
     */
    protected void finishAndSave() {
        // Only a present match that is not yet stored gets written.
        if (currentMp != null && currentMp.getId() <= 0) {
            addPlayTime();
            // The dao returns the id of the new row, which the stats screen needs.
            long id = new ShanghaiMpDao().add(currentMp);
            // Deletes the resume copy that onPause writes.
            Serializer.deleteShanghaiMp(getApplicationContext());
            Intent intent = new Intent(this, ShanghaiMpStatsActivity.class);
            // Passed under the key "gameId".
            intent.putExtra("gameId", id);
            startActivity(intent);
            finish();
        }
    }

    private void reloadList() {
        // Copies the leg's games, so the sort below does not reorder the leg itself.
        ArrayList<ShanghaiGameSpieler> list = Lists.newArrayList(((ShanghaiMpLeg) currentMp.getActLeg()).getGames());
        // Uses the natural ordering of ShanghaiGameSpieler.
        Collections.sort(list);
        // Clearing before adding keeps exactly one row per player.
        listAdapterPlayers.clear();
        listAdapterPlayers.addAll(list);
    }

    /**
     * One row per player: name, sets won, legs won in this set, points.
     */
    private class ListAdapterPlayers extends ArrayAdapter<ShanghaiGameSpieler> {

        private final LayoutInflater mInflater;

        ListAdapterPlayers(Context context) {
            super(context, R.layout.halveit_mp_row);
            // The inflater comes from the activity passed in.
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflated against the parent without attaching it, so the row's layout params
                // apply; recycled rows are reused.
                convertView = mInflater.inflate(R.layout.halveit_mp_row, parent, false);
            }
            ShanghaiGameSpieler gs = getItem(position);
            ((TextView) convertView.findViewById(R.id.mp_player_name)).setText(gs.getGameSpieler().getSpieler().getName());
            ((TextView) convertView.findViewById(R.id.mp_player_sets)).setText(Integer.toString(MultiPlayerHelper.getSetsWon(gs.getGameSpieler())));
            ((TextView) convertView.findViewById(R.id.mp_player_legs)).setText(Integer.toString(MultiPlayerHelper.getLegsWonActSet(gs.getGameSpieler())));
            ((TextView) convertView.findViewById(R.id.mp_player_score)).setText(Integer.toString(gs.getShanghai().getPunkte()));
            // Compared by reference, so only the exact object set in initTvValues is highlighted.
            convertView.setBackgroundResource(gs == actualGameSpieler
                    ? XGameUiHelper.getX01PlayerCardActiveDrawable() : R.drawable.x01_player_card_inactive);
            return convertView;
        }
    }
}
