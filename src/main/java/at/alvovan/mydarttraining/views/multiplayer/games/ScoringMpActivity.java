/*
 * Runs the multiplayer Scoring game screen. Each tap on Single, Double, Triple or the miss button
 * records an entry in the shared ScoringMp and updates the active player's Scoring, unless that
 * Scoring already has a positive id. initTvValues then rebuilds the sorted player list, the header
 * counters and the active player from currentMp. Once all rounds are played, a non-cancelable
 * dialog either undoes the last entry or saves, resolving a draw by picking a winner before
 * storing the match and opening its stats. Matches that have not been stored are serialized on
 * pause, and a Scolia websocket client feeds board hits into the same buttons.
 */
package at.alvovan.mydarttraining.views.multiplayer.games;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.base.games.Entity;
import at.alvovan.mydarttraining.base.games.scoring.Scoring;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.multiplayer.scoring.ScoringGameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.scoring.ScoringMp;
import at.alvovan.mydarttraining.base.multiplayer.scoring.ScoringMpLeg;
import at.alvovan.mydarttraining.dao.scoringmp.ScoringMpDao;
import at.alvovan.mydarttraining.enums.TargetEnum;
import at.alvovan.mydarttraining.helper.IScoringService;
import at.alvovan.mydarttraining.helper.MultiPlayerHelper;
import at.alvovan.mydarttraining.helper.ScoringHelper;
import at.alvovan.mydarttraining.helper.ScoringUiHelper;
import at.alvovan.mydarttraining.helper.XGameUiHelper;
import at.alvovan.mydarttraining.helper.mp.ScoringMpHelper;
import at.alvovan.mydarttraining.scolia.IScoliaGameService;
import at.alvovan.mydarttraining.scolia.ScoliaHelper;
import at.alvovan.mydarttraining.views.MdtGameBaseActivity;
import at.alvovan.mydarttraining.views.multiplayer.ScoringMpStatsActivity;
import at.alvovan.mydarttraining.views.multiplayer.settings.MultiplayerScoringSettingsActivity;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collections;

public class ScoringMpActivity extends MdtGameBaseActivity implements IScoliaGameService, IScoringService {

    /**
     * Shared match state for the whole screen. An id of zero or below is what onPause and
     * finishAndSave treat as not yet added through ScoringMpDao.
     */
    public ScoringMp currentMp;
    /**
     * Scoring of actualGameSpieler, reassigned on every initTvValues call; the button handler and
     * the Scolia hook mutate it directly.
     */
    public Scoring currentGame;
    Button btn1;
    Button btn2;
    Button btn3;
    Button btnOk;
    public TextView tv_punkte;
    public TextView tv_target;
    public TextView tvDartsRemaining;
    public TextView tv_info;
    protected LinearLayout header;
    ListAdapterPlayers listAdapterPlayers;
    public ListView listView;
    /**
     * Player whose turn it is, as reported by ScoringMpHelper during the last redraw.
     */
    ScoringGameSpieler actualGameSpieler;

    @Override
    protected Entity getGame() {
        return currentMp;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a match that has not been stored is serialized, so leaving the screen mid-game
        // keeps progress. finishAndSave deletes that serialized copy after storing.
        if(currentMp != null && currentMp.getId() <= 0) {
            Serializer.saveScoringMp(getApplicationContext(), currentMp);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views and button references must exist before the Scolia client is created, because
        // doScoliaGameSpecific passes btn1 to btnOk on to ScoringUiHelper.
        onCreateMethod();
        this.mSocket = new ScoliaHelper().createWebSocketClient(this, this);
    }

    protected void onCreateMethod() {
        setContentView(R.layout.scoring_mp);
        setAppBar();
        // currentMp has to be set before initTvValues at the end, which reads its active leg and
        // current player.
        currentMp = ScoringMpHelper.getCurrentScoringMp();
        loadOrRemoveAdaptiveBannerAds("MP_SCORING", "MP_SCORING_INT");
        initButtons();
        listView = findViewById(R.id.listView);
        ViewGroup header = (ViewGroup) getLayoutInflater()
                .inflate(R.layout.halveit_mp_header, listView, false);
        // The header is added as a non-selectable list header, so it scrolls with the player rows.
        listView.addHeaderView(header, null, false);
        listAdapterPlayers = new ListAdapterPlayers(getApplication(), R.layout.x01_mp_row);
        listView.setAdapter(listAdapterPlayers);
        initButtons();
        getSupportActionBar().setTitle("Scoring");
        tv_punkte = (TextView) findViewById(R.id.tv_punkte);
        tv_target = (TextView) findViewById(R.id.jdc_target);
        tv_info = (TextView) findViewById(R.id.jdc_info);
        tvDartsRemaining = (TextView) findViewById(R.id.tv_darts_remaining);
        // Runs last because it writes into the TextViews looked up just above.
        initTvValues();
    }

    private void initButtons() {
        this.btn1 = findViewById(R.id.btn_eins);
        this.btn2 = findViewById(R.id.btn_zwei);
        this.btn3 = findViewById(R.id.btn_drei);
        this.btnOk = findViewById(R.id.btn_ok);
        // One listener serves all four buttons; onButtonClicked tells them apart by view id.
        BtnListener listener = new BtnListener();
        this.btn1.setOnClickListener(listener);
        this.btn2.setOnClickListener(listener);
        this.btn3.setOnClickListener(listener);
        this.btnOk.setOnClickListener(listener);
        // The theme is applied to the whole root view, so it reaches every button found above.
        XGameUiHelper.applyX01ButtonTheme(getWindow().getDecorView().getRootView());
    }

    class BtnListener implements View.OnClickListener {
        public void onClick(View v) {
            onButtonClicked(v);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.undo) {
            // Undo is followed by a full redraw so the counters and list show the restored state.
            ScoringMpHelper.undo(currentMp);
            initTvValues();
            Toast.makeText(this, getString(R.string.xgame_undo), Toast.LENGTH_SHORT).show();
        }
        if (id == R.id.restart) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.restart));
            builder.setMessage(getString(R.string.question_restart));
            builder.setNegativeButton(getString(R.string.nein), null)
                    .setPositiveButton(getString(R.string.ja),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // The match is reset through the helper and re-fetched before
                                    // the settings screen opens; this activity then finishes so it
                                    // is not left on the back stack.
                                    ScoringMpHelper.restartScoringMp(currentMp);
                                    currentMp = ScoringMpHelper.getCurrentScoringMp();
                                    Intent intent = new Intent(ScoringMpActivity.this, MultiplayerScoringSettingsActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
        if (id == R.id.help) {
            Spanned text = Html.fromHtml(getString(R.string.help_scoring));
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(text);
            builder.setPositiveButton(R.string.scoring_button_ok, null);
            builder.show();
            // Only help consumes the event here; undo and restart still fall through to the
            // superclass.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Refreshes everything shown from currentMp. It reloads the list, takes the current player and
     * their Scoring, then either shows the game-over dialog or fills in the counters. The dialog's
     * buttons call back into this method, so it can run repeatedly until the match is saved.
     */
    protected void initTvValues() {
        reloadList(listAdapterPlayers);
        actualGameSpieler = ScoringMpHelper.getActualGameSpieler(currentMp);
        currentGame = actualGameSpieler.getScoring();

        if (ScoringMpHelper.allRoundsPlayed(currentMp)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.game_over));
            // Not cancelable, so the user must choose between undoing the last entry and saving.
            builder.setCancelable(false);
            builder.setMessage(getString(R.string.question_game_over));
            builder.setNegativeButton(getString(R.string.btn_cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Cancel takes back the throw that ended the rounds and redraws, which
                            // returns the screen to play.
                            ScoringMpHelper.undo(currentMp);
                            initTvValues();
                        }
                    })
                    .setPositiveButton(getString(R.string.btn_save),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    boolean isADraw = ScoringMpHelper.isADraw(currentMp);
                                    if (isADraw) {
                                        doAtDraw();
                                    } else {
                                        boolean isFinished = ScoringMpHelper.isFinished(currentMp);
                                        if (isFinished) {
                                            finishAndSave();
                                        } else {
                                            // Neither a draw nor finished: the screen is redrawn,
                                            // which shows this dialog again if allRoundsPlayed
                                            // still holds.
                                            initTvValues();
                                        }
                                    }
                                }
                            });
            AlertDialog dialog = builder.create();
            dialog.show();
            // Returns before the counters are touched, so they keep their previous values behind
            // the dialog.
            return;
        } else {
            header = findViewById(R.id.header);
            String target = getString(R.string.rtw_target);
            int targetNum = currentGame.getTarget();
            tv_target.setText(target + " " + targetNum);
            btnOk.setText(R.string.no_hit);
            // The header colour comes from the player's start number, so each player gets their
            // own background.
            int value = actualGameSpieler.getGameSpieler().getStartNummer();
            int resId = ScoringHelper.getBackground(value);
            header.setBackgroundResource(resId);
            TextView tv_darts_remaining = (TextView) findViewById(R.id.tv_darts_remaining);
            TextView tv_singles = (TextView) findViewById(R.id.tv_singles);
            TextView tv_doubles = (TextView) findViewById(R.id.tv_doubles);
            TextView tv_triples = (TextView) findViewById(R.id.tv_triples);
            TextView tv_misses = (TextView) findViewById(R.id.tv_misses);
            tv_punkte.setText(Integer.toString(currentGame.getPunkte()));
            tv_singles.setText(Integer.toString(currentGame.getSingles()));
            tv_doubles.setText(Integer.toString(currentGame.getDoubles()));
            tv_triples.setText(Integer.toString(currentGame.getTriples()));
            tv_misses.setText(Integer.toString(currentGame.getMisses()));
            // Shows the remaining darts, followed by the round text built by ScoringHelper from
            // the same Scoring.
            tv_darts_remaining.setText(currentGame.getDartsRemaining()
                    + ScoringHelper.getRoundDartsString(currentGame));
            // Button labels are reset and btn2 and btn3 re-enabled on each redraw.
            btn1.setText("Single");
            btn2.setEnabled(true);
            btn2.setText("Double");
            btn3.setText("Triple");
            btn3.setEnabled(true);
            return;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_undo_restart_help, menu);
        return true;
    }

    @Override
    public void onButtonClicked(View v) {
        vibrateIfOn();
        // A Scoring that already has a positive id accepts no more input; the tap only vibrates.
        if (currentGame.getId() > 0) {
            return;
        }
        // Records the thrower's start number in the match before the hit is applied to that
        // player's Scoring.
        currentMp.addEntry(actualGameSpieler.getGameSpieler().getStartNummer());
        switch (v.getId()) {
            case R.id.btn_ok:
                currentGame.addMiss();
                break;
            case R.id.btn_eins:
                currentGame.addSingle();
                break;
            case R.id.btn_zwei:
                currentGame.addDouble();
                break;
            case R.id.btn_drei:
                currentGame.addTriple();
                break;
        }
        // Redrawing after every throw is also what triggers the game-over check.
        initTvValues();
    }

    @Override
    public void doTakeoutFinished() {

    }

    @Override
    public void doScoliaGameSpecific(TargetEnum targetEnum, String message) {
        // Board hits are mapped by ScoringUiHelper onto the same Scoring and buttons as manual
        // taps.
        ScoringUiHelper.doScoliaSpecific(targetEnum, currentGame, this, btn1, btn2, btn3, btnOk);
    }

    @Override
    public void setBoardStatus() {
        setScoliaStatus();
    }

    /**
     * Resolves a draw: lists the players the helper reports as drawn, and the one picked is set as
     * winner of the match.
     */
    private void doAtDraw() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.mp_highscore_draw_bull_shot);
        // Not cancelable, so one of the drawn players must be chosen.
        builder.setCancelable(false);
        ArrayAdapter<Spieler> allSpielerAdapter = new ArrayAdapter<Spieler>(getLayoutInflater().getContext(),
                R.layout.spinner_item, ScoringMpHelper.getDrawSpieler(currentMp));
        builder.setAdapter(allSpielerAdapter,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Spieler spieler = allSpielerAdapter.getItem(which);
                        ScoringMpHelper.setDrawSieger(currentMp, spieler);

                        // After the winner is set, a finished match is stored; otherwise play
                        // continues with a redraw.
                        boolean isFinished = ScoringMpHelper.isFinished(currentMp);
                        if (isFinished) {
                            finishAndSave();
                        } else {
                            reloadList(listAdapterPlayers);
                            initTvValues();
                        }
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * The id guard means a match already stored is not added twice. Play time is added before the
     * insert so the stored record includes it.
     */
    protected void finishAndSave() {
        if (currentMp != null && currentMp.getId() <= 0) {
            ScoringMpDao mpDao = new ScoringMpDao();
            addPlayTime();
            long id = mpDao.add(currentMp);
            // The serialized in-progress copy is dropped once the match is in the database, so it
            // is not restored later.
            Serializer.deleteScoringMp(getApplicationContext());
            Intent intent = new Intent(ScoringMpActivity.this,
                    ScoringMpStatsActivity.class);
            // The stats screen receives the id returned by ScoringMpDao.add under the "gameId"
            // key.
            intent.putExtra("gameId", id);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Rebuilds the rows from the active leg's games, sorted by ScoringGameSpieler's natural order,
     * then scrolls to the current player.
     */
    protected void reloadList(ListAdapterPlayers listAdapterPlayers) {
        listAdapterPlayers.clear();
        ArrayList<ScoringGameSpieler> list = Lists.newArrayList();
        // The cast requires the active leg to be a ScoringMpLeg; any other leg type throws a
        // ClassCastException.
        list.addAll(((ScoringMpLeg) currentMp.getActLeg()).getGames());
        Collections.sort(list);
        listAdapterPlayers.addAll(list);
        // Rows come from this list, because getCount and getView read items rather than the
        // ArrayAdapter's own storage.
        listAdapterPlayers.setData(list);
        ScoringGameSpieler actGameSpieler = ScoringMpHelper.getActualGameSpieler(currentMp);
        // With no current player the scroll position is left unchanged.
        if (actGameSpieler != null) {
            int pos = listAdapterPlayers.getPosition(actGameSpieler);
            listView.setSelection(pos);
        }
    }


    /**
     * Player rows showing name, sets won, legs won in the current set and points, with the card of
     * the current player highlighted.
     */
    protected class ListAdapterPlayers extends ArrayAdapter<ScoringGameSpieler> {

        private ArrayList<ScoringGameSpieler> items = Lists.newArrayList();
        private LayoutInflater mInflater;

        public ListAdapterPlayers(Context context, int resourceId) {
            super(context, resourceId);
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void setData(final ArrayList<ScoringGameSpieler> list) {
            // Keeps a reference to the caller's list and sorts it in place, so reloadList's list
            // and items stay the same object.
            this.items = list;
            Collections.sort(items);
            notifyDataSetChanged();
        }

        /**
         * Row count follows items, so only data passed through setData is shown.
         */
        public int getCount() {
            return getItems().size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // When convertView is not null, we can reuse it directly, there is
            // no need to re-inflate it. We only inflate a new View when the
            // convertView supplied by ListView is null.
            if (convertView == null) {
                // Rows are inflated from the halveit row layout regardless of the resource id
                // given to the constructor.
                convertView = mInflater.inflate(R.layout.halveit_mp_row, null);
            }

            // The current player is looked up again for every row, so the highlight matches
            // currentMp at draw time.
            ScoringGameSpieler actGameSpieler = ScoringMpHelper.getActualGameSpieler(currentMp);
            ScoringGameSpieler gameSpieler = items.get(position);
            if (gameSpieler != null) {
                final TextView name = (TextView) convertView.findViewById(R.id.mp_player_name);
                final TextView sets = (TextView) convertView.findViewById(R.id.mp_player_sets);
                final TextView legs = (TextView) convertView.findViewById(R.id.mp_player_legs);
                final TextView score = (TextView) convertView.findViewById(R.id.mp_player_score);
                name.setText(gameSpieler.getGameSpieler().getSpieler().getName());
                sets.setText(Integer.toString(MultiPlayerHelper.getSetsWon(gameSpieler.getGameSpieler())));
                legs.setText(Integer.toString(MultiPlayerHelper.getLegsWonActSet(gameSpieler.getGameSpieler())));
                score.setText(Integer.toString(gameSpieler.getScoring().getPunkte()));
                if (actGameSpieler != null) {
                    // The current player's card gets the active drawable and returns early; every
                    // other row is set to the inactive card.
                    if (actGameSpieler.equals(gameSpieler)) {
                        convertView.setBackgroundResource(XGameUiHelper.getX01PlayerCardActiveDrawable());
                        return convertView;
                    }
                    convertView.setBackgroundResource(R.drawable.x01_player_card_inactive);
                }
            }
            return convertView;
        }

        /**
         * Returns the live list, not a copy.
         */
        public ArrayList<ScoringGameSpieler> getItems() {
            return items;
        }

    }

}
