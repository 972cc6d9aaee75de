/*
 * Runs a multiplayer "Rtw Scoring" match on one screen: the match comes from RtwScoringMpHelper,
 * each Single, Double, Triple or no-hit press is added to the active player's scoring, and
 * initTvValues then redraws the player list and the active player's counters. When all rounds are
 * played, a dialog that cannot be dismissed lets the user undo the last throw or save. Saving goes
 * through draw resolution if needed and ends in finishAndSave, which stores the match with
 * RtwScoringMpDao and opens the stats screen. Until the match is stored, onPause keeps a
 * serialized copy, and a positive match id marks it as stored.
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
import at.alvovan.mydarttraining.base.games.scoring.RtwScoring;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.multiplayer.rtwscoring.RtwScoringGameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.rtwscoring.RtwScoringMp;
import at.alvovan.mydarttraining.base.multiplayer.rtwscoring.RtwScoringMpLeg;
import at.alvovan.mydarttraining.dao.rtwscoringmp.RtwScoringMpDao;
import at.alvovan.mydarttraining.enums.TargetEnum;
import at.alvovan.mydarttraining.helper.IScoringService;
import at.alvovan.mydarttraining.helper.MultiPlayerHelper;
import at.alvovan.mydarttraining.helper.ScoringHelper;
import at.alvovan.mydarttraining.helper.ScoringUiHelper;
import at.alvovan.mydarttraining.helper.XGameUiHelper;
import at.alvovan.mydarttraining.helper.mp.RtwScoringMpHelper;
import at.alvovan.mydarttraining.scolia.IScoliaGameService;
import at.alvovan.mydarttraining.scolia.ScoliaHelper;
import at.alvovan.mydarttraining.views.MdtGameBaseActivity;
import at.alvovan.mydarttraining.views.multiplayer.RtwScoringMpStatsActivity;
import at.alvovan.mydarttraining.views.multiplayer.settings.MultiplayerRtwScoringSettingsActivity;

import com.google.common.collect.Lists;

import java.util.ArrayList;

public class RtwScoringMpActivity extends MdtGameBaseActivity implements IScoliaGameService, IScoringService {
    /**
     * Match id at or below zero means not stored yet; onPause and finishAndSave both rely on this.
     */
    public RtwScoringMp currentMp;
    /**
     * Re-read from the active player on every initTvValues, so button presses always write to the
     * player whose turn it currently is.
     */
    public RtwScoring currentGame;
    public ListView listView;
    public TextView tv_punkte, tv_target, tv_info, tvDartsRemaining;

    ListAdapterPlayers listAdapterPlayers;

    Button btn1, btn2, btn3, btnOk;
    RtwScoringGameSpieler actualGameSpieler;
    protected LinearLayout header;

    /**
     * Gives the base activity the whole match, not a single player's game.
     */
    @Override
    protected Entity getGame() {
        return currentMp;
    }


    /**
     * Only a match with id at or below zero is written to the serializer, so a match that already
     * has a positive id is never written again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        
        if (currentMp != null && currentMp.getId() <= 0) {
            Serializer.saveRtwScoringMp(getApplicationContext(), currentMp);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateMethod();
        // The Scolia socket is created after onCreateMethod has loaded the match and buttons, with
        // this activity as both context and callback receiver.
        mSocket = new ScoliaHelper().createWebSocketClient(this, this);
    }

    protected void onCreateMethod() {
        setContentView(R.layout.scoring_mp);
        setAppBar();

        currentMp = RtwScoringMpHelper.getCurrentRtwScoringMp();

        loadOrRemoveAdaptiveBannerAds("MP_RTW_SCORING", "MP_RTW_SCORING_INT");
        initButtons();
        listView = (ListView) findViewById(R.id.listView);
        // Added as a non-selectable header, so it scrolls with the player rows.
        ViewGroup header = (ViewGroup) getLayoutInflater().inflate(R.layout.halveit_mp_header, listView, false);
        listView.addHeaderView(header, null, false);


        listAdapterPlayers = new ListAdapterPlayers(getApplication(), R.layout.x01_mp_row);

        listView.setAdapter(listAdapterPlayers);

        initButtons();

        getSupportActionBar().setTitle("Rtw Scoring");

        tv_punkte = (TextView) findViewById(R.id.tv_punkte);
        tv_target = (TextView) findViewById(R.id.jdc_target);
        tv_info = (TextView) findViewById(R.id.jdc_info);
        tvDartsRemaining = (TextView) findViewById(R.id.tv_darts_remaining);

        // Must run after the list, adapter, buttons and text views are assigned, because
        // initTvValues and reloadList read all of them.
        initTvValues();

    }

    private void initButtons() {
        btn1 = (Button) findViewById(R.id.btn_eins);
        btn2 = (Button) findViewById(R.id.btn_zwei);
        btn3 = (Button) findViewById(R.id.btn_drei);
        btnOk = (Button) findViewById(R.id.btn_ok);

        BtnListener btnListener = new BtnListener();
        btn1.setOnClickListener(btnListener);
        btn2.setOnClickListener(btnListener);
        btn3.setOnClickListener(btnListener);
        btnOk.setOnClickListener(btnListener);

        XGameUiHelper.applyX01ButtonTheme(getWindow().getDecorView().getRootView());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Undo reverts the match through the helper, then the whole screen is rebuilt from the
        // match state.
        if (id == R.id.undo) {
            RtwScoringMpHelper.undo(currentMp);
            initTvValues();
            Toast.makeText(this, getString(R.string.xgame_undo), Toast.LENGTH_SHORT).show();
        }
        if (id == R.id.restart) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.restart));
            builder.setMessage(getString(R.string.question_restart));
            // On "yes" the match is reset and reloaded, and the user is sent to the settings
            // screen; this activity is finished so Back does not return to the old match.
            builder.setNegativeButton(getString(R.string.nein), null).setPositiveButton(getString(R.string.ja), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    RtwScoringMpHelper.restartRtwScoringMp(currentMp);
                    currentMp = RtwScoringMpHelper.getCurrentRtwScoringMp();
                    Intent i = new Intent(RtwScoringMpActivity.this, MultiplayerRtwScoringSettingsActivity.class);

                    startActivity(i);
                    finish();
                }
            });
            builder.create().show();
        }

        if (id == R.id.help) {
            Spanned htmlAsSpanned = Html.fromHtml(getString(R.string.help_scoring));
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(htmlAsSpanned);

            builder.setPositiveButton(R.string.scoring_button_ok, null);
            builder.show();
            // Only help consumes the event here; undo and restart still fall through to the
            // superclass.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Refreshes the list and the active player, then either shows the game-over dialog or fills in
     * target, points and hit counters for that player.
     */
    protected void initTvValues() {
        reloadList(listAdapterPlayers);
        actualGameSpieler = RtwScoringMpHelper.getActualGameSpieler(currentMp);
        currentGame = actualGameSpieler.getScoring();
        // The dialog is not cancelable, so the user must choose between undo and save before play
        // can continue.
        if (RtwScoringMpHelper.allRoundsPlayed(currentMp)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.game_over));
            builder.setCancelable(false);
            builder.setMessage(getString(R.string.question_game_over));
            builder.setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {

                // Cancel undoes the throw that completed the last round and redraws, which reopens
                // play for that throw.
                public void onClick(DialogInterface dialog, int which) {
                    RtwScoringMpHelper.undo(currentMp);
                    initTvValues();
                    
                }
            }).setPositiveButton(getString(R.string.btn_save), new DialogInterface.OnClickListener() {

                // A draw is resolved first by choosing a winner; if the match is not yet finished
                // after saving, the screen is simply rebuilt from its current state.
                public void onClick(DialogInterface dialog, int which) {
                    if (RtwScoringMpHelper.isADraw(currentMp)) {
                        doAtDraw();
                        return;
                    }
                    if (RtwScoringMpHelper.isFinished(currentMp)) {
                        finishAndSave();
                    } else {
                        initTvValues();
                        
                    }
                }
            });
            builder.create().show();
            // Returning here leaves the target, counters and button labels untouched while the
            // dialog is open.
            return;
        }


        header = (LinearLayout) findViewById(R.id.header);
        String target = getString(R.string.rtw_target);
        // The number read from the active player's current target, shown after the localized
        // "target" label, for example "Target 7".
        int tar = currentGame.getCurrentTarget().getTarget();

        ((TextView) findViewById(R.id.jdc_target)).setText(target + " " + tar);
        btnOk.setText(R.string.no_hit);
        // The header colour follows the active player's start number, so each player gets its own
        // header colour.
        int id = ScoringHelper.getBackground(actualGameSpieler.getGameSpieler().getStartNummer());
        header.setBackgroundResource(id);
        TextView tvDartless = (TextView) findViewById(R.id.tv_darts_remaining);
        TextView tvSingles = (TextView) findViewById(R.id.tv_singles);
        TextView tvDoubles = (TextView) findViewById(R.id.tv_doubles);
        TextView tvTrippes = (TextView) findViewById(R.id.tv_triples);
        TextView tvMisses = (TextView) findViewById(R.id.tv_misses);


        tv_punkte.setText(Integer.toString(currentGame.getPunkte()));
        tvSingles.setText(Integer.toString(currentGame.getSingles()));
        tvDoubles.setText(Integer.toString(currentGame.getDoubles()));
        tvTrippes.setText(Integer.toString(currentGame.getTriples()));
        tvMisses.setText(Integer.toString(currentGame.getMisses()));

        // Remaining darts followed by the round-darts text from ScoringHelper.
        tvDartless.setText(currentGame.getDartsRemaining() + ScoringHelper.getRoundDartsString(currentGame));


        btn1.setText("Single");

        // Labels and enabled states are reset on every refresh, so any change made to these
        // buttons elsewhere lasts only until the next update.
        btn2.setEnabled(true);
        btn2.setText("Double");
        btn3.setText("Triple");
        btn3.setEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_undo_restart_help, menu);
        return true;
    }

    /**
     * Shared by all four input buttons; it only forwards the view to onButtonClicked, which
     * dispatches on the view id.
     */
    class BtnListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            onButtonClicked(v);
        }

    }

    @Override
    public void onButtonClicked(View v) {

        vibrateIfOn();
        // A positive id on the active player's game means it is already stored, so the press is
        // ignored, though it has already vibrated.
        if (currentGame.getId() > 0) {
            // game is already finished
            return;
        }
       
        // The active player's start number is recorded in the match before the hit is applied to
        // that player's scoring.
        currentMp.addEntry(actualGameSpieler.getGameSpieler().getStartNummer());

        // An id outside the four cases still records the entry above but changes no score.
        switch (v.getId()) {
            case (R.id.btn_ok):
                currentGame.addMiss();
                break;
            case (R.id.btn_eins):
                currentGame.addSingle();
                break;
            case (R.id.btn_zwei):
                currentGame.addDouble();
                break;
            case (R.id.btn_drei):
                currentGame.addTriple();
                break;
        }

        initTvValues();
    }

    @Override
    public void doScoliaGameSpecific(TargetEnum zahl, String wertigkeit) {
        // Board hits are handed to ScoringUiHelper together with the same four buttons used for
        // manual input.
        ScoringUiHelper.doScoliaSpecific(zahl, currentGame, this, btn1, btn2, btn3, btnOk);
    }

    @Override
    public void setBoardStatus() {
        setScoliaStatus();

    }

    @Override public void doTakeoutFinished() {

    }

    /**
     * Lists the tied players from RtwScoringMpHelper; tapping one makes that player the draw
     * winner, then the match is either saved or continues.
     */
    private void doAtDraw() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.mp_highscore_draw_bull_shot);
        builder.setCancelable(false);

        final ArrayAdapter m_adapter = new ArrayAdapter<Spieler>(getLayoutInflater().getContext(), R.layout.spinner_item,
                RtwScoringMpHelper.getDrawSpieler(currentMp));

        builder.setAdapter(m_adapter, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Spieler spieler = (Spieler) m_adapter.getItem(which);

                RtwScoringMpHelper.setDrawSieger(currentMp, spieler);
                if (RtwScoringMpHelper.isFinished(currentMp)) {
                    finishAndSave();
                } else {
                    // The list is reloaded before initTvValues, which reloads it again while
                    // rebuilding the rest of the screen.
                    reloadList(listAdapterPlayers);
                    initTvValues();
                    
                }
                // The dialog is dismissed explicitly after handling the choice.
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    protected void finishAndSave() {
        // A null match does nothing, and a positive id returns early, so the match is not stored
        // twice.
        if (currentMp != null) {

            if (currentMp.getId() > 0) {
                return; // game is already finished
            }

            RtwScoringMpDao dao = new RtwScoringMpDao();
            // Play time is added before dao.add, so the stored match includes it.
            addPlayTime();
            long gameId = dao.add(currentMp);
            // The serialized copy is removed once the match is in the database, and the id
            // returned by the DAO is passed to the stats screen as "gameId".
            Serializer.deleteRtwScoringMp(getApplicationContext());

            Intent i = new Intent(this, RtwScoringMpStatsActivity.class);
            i.putExtra("gameId", gameId);
            startActivity(i);
            finish();
        }
    }

    /**
     * Rebuilds the adapter from the current leg's games in natural sort order, then scrolls to the
     * active player.
     */
    protected void reloadList(ListAdapterPlayers listAdapterPlayers) {
        listAdapterPlayers.clear();
        ArrayList<RtwScoringGameSpieler> l = Lists.newArrayList();
        l.addAll(((RtwScoringMpLeg) currentMp.getActLeg()).getGames());

        // Sorting relies on RtwScoringGameSpieler's own compareTo; the adapter's internal list and
        // its items list get the same order.
        java.util.Collections.sort(l);
        listAdapterPlayers.addAll(l);
        listAdapterPlayers.setData(l);
        RtwScoringGameSpieler gameSpieler = RtwScoringMpHelper.getActualGameSpieler(currentMp);
        if (gameSpieler != null) {
            // getPosition searches the adapter's internal list filled by addAll, which matches the
            // items used by getView.
            int index = listAdapterPlayers.getPosition(gameSpieler);
            listView.setSelection(index);
        }
    }

    /**
     * Keeps its own items list next to ArrayAdapter's internal list; getCount and getView use
     * items, and getPosition uses the internal list.
     */
    protected class ListAdapterPlayers extends ArrayAdapter<RtwScoringGameSpieler> {

        private LayoutInflater mInflater;

        private ArrayList<RtwScoringGameSpieler> items = Lists.newArrayList();

        public ListAdapterPlayers(Context context, int textViewResourceId) {
            super(context, textViewResourceId);

            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        /**
         * Replaces items with the given list itself and sorts it in place, so the caller's list is
         * reordered too.
         */
        public void setData(ArrayList<RtwScoringGameSpieler> mData) {
            items = mData;
            java.util.Collections.sort(items);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return getItems().size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                // Rows are inflated from halveit_mp_row when no view is recycled, whatever layout
                // id went to the constructor.
                v = mInflater.inflate(R.layout.halveit_mp_row, null);
            }
            // The active player is looked up again for every row to choose the highlighted card.
            RtwScoringGameSpieler actualgamespieler = RtwScoringMpHelper.getActualGameSpieler(currentMp);
            RtwScoringGameSpieler gs = items.get(position);
            if (gs != null) {

                TextView name = (TextView) v.findViewById(R.id.mp_player_name);
                TextView sets = (TextView) v.findViewById(R.id.mp_player_sets);
                TextView legs = (TextView) v.findViewById(R.id.mp_player_legs);
                TextView score = (TextView) v.findViewById(R.id.mp_player_score);
                name.setText(gs.getGameSpieler().getSpieler().getName());
                sets.setText(Integer.toString(MultiPlayerHelper.getSetsWon(gs.getGameSpieler())));
                legs.setText(Integer.toString(MultiPlayerHelper.getLegsWonActSet(gs.getGameSpieler())));
                score.setText(Integer.toString(gs.getScoring().getPunkte()));


                // When there is no active player the background is not set, so a recycled row
                // keeps whatever background it had.
                if (actualgamespieler != null) {
                    if (actualgamespieler.equals(gs)) {
                        v.setBackgroundResource(XGameUiHelper.getX01PlayerCardActiveDrawable());
                    } else {
                        v.setBackgroundResource(R.drawable.x01_player_card_inactive);
                    }
                }
            }
            return v;
        }

        public ArrayList<RtwScoringGameSpieler> getItems() {
            return items;
        }
    }
}
