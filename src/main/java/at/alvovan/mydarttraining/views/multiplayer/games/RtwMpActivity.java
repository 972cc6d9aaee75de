/*
 * Runs the multiplayer Round the World screen. currentMp holds the match, and initTvValues reads
 * from it each time the turn changes, picking the active player's RoundTheWorld game into
 * currentGame before refreshing the player list and target views. Once all rounds are played, it
 * opens a game-over dialog instead. Input arrives from hit/miss buttons, from 1/2/3/OK buttons, or
 * from Scolia board events. Board events are either applied at once or counted and then replayed
 * through the same button handler when the darts are taken out. A finished match is stored through
 * RtwMpDao before the stats screen opens, and an unsaved match is serialized on pause.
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
import at.alvovan.mydarttraining.base.DartTarget;
import at.alvovan.mydarttraining.base.games.Dart;
import at.alvovan.mydarttraining.base.games.Entity;
import at.alvovan.mydarttraining.base.games.RoundTheWorld;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.multiplayer.rtw.RtwGameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.rtw.RtwMp;
import at.alvovan.mydarttraining.base.multiplayer.rtw.RtwMpLeg;
import at.alvovan.mydarttraining.dao.rtwmp.RtwMpDao;
import at.alvovan.mydarttraining.enums.RtwModusEnum;
import at.alvovan.mydarttraining.enums.TargetEnum;
import at.alvovan.mydarttraining.enums.TargetSegment;
import at.alvovan.mydarttraining.helper.IScoringService;
import at.alvovan.mydarttraining.helper.MultiPlayerHelper;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.RtwHelper;
import at.alvovan.mydarttraining.helper.RtwUiHelper;
import at.alvovan.mydarttraining.helper.XGameUiHelper;
import at.alvovan.mydarttraining.helper.mp.RtwMpHelper;
import at.alvovan.mydarttraining.scolia.IScoliaGameService;
import at.alvovan.mydarttraining.scolia.ScoliaHelper;
import at.alvovan.mydarttraining.views.MdtGameBaseActivity;
import at.alvovan.mydarttraining.views.multiplayer.settings.MultiplayerRtwSettingsActivity;
import at.alvovan.mydarttraining.views.multiplayer.stats.RtwMpStatsActivity;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collections;

public class RtwMpActivity extends MdtGameBaseActivity implements IScoliaGameService, IScoringService {

    /**
     * Kept as fields so doTakeoutFinished can pass them to onButtonClicked, which dispatches on
     * their view ids.
     */
    Button btn1, btn2, btn3, btnOk;
    /**
     * This is the active player's game, reassigned on every initTvValues call, so it changes with
     * each turn.
     */
    public RoundTheWorld currentGame;
    public RtwMp currentMp;
    public ListView listView;
    RtwGameSpieler actualGameSpieler;
    ListAdapterPlayers listAdapterPlayers;
    /**
     * Scolia counters for the current visit outside BIS_GETROFFEN mode; doScoliaGameSpecific
     * increments them and doTakeoutFinished resets both to zero.
     */
    int hits = 0;
    int darts = 0;
    protected LinearLayout header;
    TextView rtw_next_targets;

    @Override
    protected Entity getGame() {
        return currentMp;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a match without a database id (id <= 0) is serialized; finishAndSave writes it to
        // the DAO and deletes the serialized copy.
        if (currentMp != null && currentMp.getId() <= 0) {
            Serializer.saveRtwMp(getApplicationContext(), currentMp);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateMethod();

        // The socket is created after the layout and model are set up, with this activity as both
        // game service and scoring callback.
        mSocket = new ScoliaHelper().createWebSocketClient(this, this);
    }

    protected void onCreateMethod() {
        setContentView(R.layout.rtw_mp);
        setAppBar();
        // The match must be loaded first, because setTitle, initTvValues and the header label all
        // read currentMp.
        currentMp = RtwMpHelper.getCurrentRtwMp();

        loadOrRemoveAdaptiveBannerAds("MP_RTW", "MP_RTW_INT");

        listView = (ListView) findViewById(R.id.listView);
        ListView lv = listView;
        // Inflated with the list as layout parent but not attached, so addHeaderView can add it;
        // the false flag on the next line makes it non-selectable.
        ViewGroup header = (ViewGroup) getLayoutInflater().inflate(R.layout.halveit_mp_header, lv, false);
        listView.addHeaderView(header, null, false);

        listAdapterPlayers = new ListAdapterPlayers(getApplication(), R.layout.x01_mp_row);
        listView.setAdapter(listAdapterPlayers);

        setTitle();
        initHitMissButtons();

        initButtons();

        getSupportActionBar().setTitle("Round the world");

        // Must run before the visibility and header-label code below, because currentGame is only
        // assigned inside initTvValues.
        initTvValues();

        RtwUiHelper.setVisibility(getRootView(), currentGame);

        TextView tv = (TextView) header.findViewById(R.id.mp_score);
        // The header column matches the per-row score in getView: hits on all targets in 3-dart
        // mode, otherwise the number of open targets.
        if (currentGame.getModus() == RtwModusEnum._3Dart) {
            tv.setText(getString(R.string.hits));
        } else {
            tv.setText(getString(R.string.open));
        }

        if (!PreferenceHelper.isScoliaEnabled()) {
            // Without Scolia, the row that lists board-detected darts is removed from the layout
            // entirely.
            LinearLayout layout = findViewById(R.id.ll_darts);
            ViewGroup parent = (ViewGroup) layout.getParent();
            parent.removeView(layout);
        }
    }

    private void initHitMissButtons() {
        Button btnHit = this.findViewById(R.id.btn_rtw_hit);
        Button btnMiss = this.findViewById(R.id.btn_rtw_miss);
        // Each button is wired only if the inflated layout contains it; both route to the same
        // handlers that Scolia uses in BIS_GETROFFEN mode.
        if (btnMiss != null) {
            btnMiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onMissClicked();
                }
            });
        }
        if (btnHit != null) {
            btnHit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onHitClicked();
                }
            });
        }
    }

    private void initButtons() {
        btn1 = findViewById(R.id.btn_eins);
        btn2 = findViewById(R.id.btn_zwei);
        btn3 = findViewById(R.id.btn_drei);
        btnOk = findViewById(R.id.btn_ok);
        // Only btn1 is checked; if it is absent, no listener is attached to any of the four
        // buttons.
        if (btn1 == null) {
            return;
        }

        BtnListener list = new BtnListener();
        btn1.setOnClickListener(list);
        btn2.setOnClickListener(list);
        btn3.setOnClickListener(list);

        btnOk.setOnClickListener(list);
    }

    protected void setTitle() {
        setTitle("Winning Sets/Legs: " + currentMp.getWinningSets() + "/" + currentMp.getWinningLegs());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // After undoing, initTvValues re-reads the active player, so the turn can move back to the
        // previous player. This branch then falls through to super.
        if (id == R.id.undo) {
            RtwMpHelper.undo(currentMp);
            initTvValues();
            Toast.makeText(this, getString(R.string.xgame_undo), Toast.LENGTH_SHORT).show();
        }
        if (id == R.id.jdc_restart) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.restart));
            builder.setMessage(getString(R.string.question_restart));
            builder.setNegativeButton(getString(R.string.nein), null)
                    .setPositiveButton(getString(R.string.ja), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Restart goes back to the settings screen and finishes this activity;
                            // currentMp is re-read so later reads see the match returned after
                            // restarting.
                            RtwMpHelper.restartRtwMp(currentMp);
                            currentMp = RtwMpHelper.getCurrentRtwMp();
                            Intent intent = new Intent(RtwMpActivity.this, MultiplayerRtwSettingsActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
        if (id == R.id.help) {
            Spanned boldHtml = Html.fromHtml(getString(R.string.help_rtw));
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(boldHtml);
            builder.setPositiveButton(R.string.scoring_button_ok, null);
            builder.show();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    protected void initTvValues() {
        // The list is reloaded before the active player is fetched, so row highlighting and the
        // target views use the same model state.
        reloadList(listAdapterPlayers);
        actualGameSpieler = RtwMpHelper.getActualGameSpieler(currentMp);
        currentGame = actualGameSpieler.getRtw();

        DartTarget currentTarget = currentGame.getCurrentTarget();

        // After the last round, a dialog appears instead of the usual target, dart and open-target
        // views.
        if (RtwMpHelper.allRoundsPlayed(currentMp)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.game_over));
            // Not cancelable, so the player must either undo or save.
            builder.setCancelable(false);
            builder.setMessage(getString(R.string.question_game_over));
            builder.setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel removes the last entry and re-renders, which returns to play
                            // if rounds remain open after the undo.
                            RtwMpHelper.undo(currentMp);
                            initTvValues();
                        }
                    }).setPositiveButton(getString(R.string.btn_save), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Tie handling applies only in 3-dart mode. Otherwise the match is
                            // saved if finished, or the screen is re-rendered from the model's
                            // current state.
                            if (RtwModusEnum._3Dart == currentGame.getModus() && RtwMpHelper.isADraw(currentMp)) {
                                doAtDraw();
                            } else {
                                if (RtwMpHelper.isFinished(currentMp)) {
                                    finishAndSave();
                                } else {
                                    initTvValues();
                                }
                            }
                        }
                    });
            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            RtwUiHelper.setGewofeneDarts(getRootView(), currentGame);

            TextView pointsPlayer = findViewById(R.id.rtw_target);
            pointsPlayer.setText(String.valueOf(currentTarget.getTarget().name()));

            TextView darts = findViewById(R.id.tvDarts);
            // The list of board-detected darts is only shown when Scolia is enabled.
            if (PreferenceHelper.isScoliaEnabled()) {
                darts.setText(XGameUiHelper.getDartsBuilderString(dartsMap));
            }

            RtwUiHelper.setOffeneTargets(getRootView(), currentGame);
            RtwUiHelper.setNextTargets(getRootView(), currentGame);
            RtwUiHelper.setXvonYDarts(getRootView(), currentGame);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_jdc_challenge, menu);
        return true;
    }

    /**
     * Speichert einen Hit im Modell
     *
     * @param hit
     */
    protected void addHit(int hit) {
        // hit is the number of hits for the whole visit (0 to 3 from the buttons), not a single
        // dart.
        currentGame.addHits(hit);
    }

    private void onHitButtonClicked(int hit) {
        addHit(hit);
        initTvValues();
    }

    private void onOkButtonClicked() {
        // OK records a visit with zero hits and shows a no-hit toast.
        onHitButtonClicked(0);
        Toast.makeText(getApplication(), getString(R.string.no_hit), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onButtonClicked(View v) {
        vibrateIfOn();
        // Input is ignored once the game has an id above zero. Otherwise an entry with the
        // player's start number is added before the visit, including for OK.
        if (currentGame.getId() <= 0) {
            currentMp.addEntry(actualGameSpieler.getGameSpieler().getStartNummer());
            switch (v.getId()) {
                case R.id.btn_eins:
                    onHitButtonClicked(1);
                    break;
                case R.id.btn_zwei:
                    onHitButtonClicked(2);
                    break;
                case R.id.btn_drei:
                    onHitButtonClicked(3);
                    break;
                case R.id.btn_ok:
                    onOkButtonClicked();
                    break;
            }
        }
    }

    @Override
    public void doScoliaGameSpecific(TargetEnum target, String scoliaTarget) {
        if (currentGame == null || currentGame.getCurrentTarget() == null) {
            return;
        }

        // Dart numbers are 1-based and follow the map size; for example, the third dart of a visit
        // is stored under key 3 when the map already holds two.
        int dartNumber = dartsMap.size()+1;
        dartsMap.put(dartNumber, new Dart(dartNumber, target, 0));

        // In BIS_GETROFFEN mode each detected dart is applied immediately as a hit or a miss; in
        // other modes darts and hits are only counted here and applied at takeout.
        if (currentGame.getModus() == RtwModusEnum.BIS_GETROFFEN) {
            if (isScoliaHit(currentGame.getCurrentTarget(), target, scoliaTarget)) {
                onHitClicked();
            } else {
                onMissClicked();
            }
        } else {
            darts++;
            if (isScoliaHit(currentGame.getCurrentTarget(), target, scoliaTarget)) {
                hits++;
            }
            // Re-rendering here only refreshes the dart list, because the model is not changed
            // until takeout.
            initTvValues();
        }
    }

    protected void onHitClicked() {
        // A null current target means no target is left, so input is ignored. Unlike
        // onMissClicked, a hit also adds an entry for the player.
        if (currentGame.getCurrentTarget() != null) {
            vibrateIfOn();
            currentGame.addHit();
            currentMp.addEntry(actualGameSpieler.getGameSpieler().getStartNummer());

            initTvValues();
        }
    }

    protected void onMissClicked() {
        if (currentGame.getCurrentTarget() != null) {
            vibrateIfOn();
            currentGame.addMiss();

            initTvValues();
        }
    }

    public boolean isScoliaHit(DartTarget currentTarget, TargetEnum target, String scoliaTarget) {
        // A dart matches when its target equals the current one. It also matches when the segment
        // setting is Single_Big and the board string contains "S", or the setting is Single_Small
        // and it contains "s", provided the score values are equal. The contains check is
        // case-sensitive, so the two single areas stay apart.
        return currentTarget.getTarget() == target
                || (currentGame.getSegment() == TargetSegment.Single_Big && scoliaTarget.contains("S") &&
                    currentTarget.getTarget().getScoreValue() == target.getScoreValue())
                || (currentGame.getSegment() == TargetSegment.Single_Small && scoliaTarget.contains("s") &&
                    currentTarget.getTarget().getScoreValue() == target.getScoreValue());
    }

    @Override
    public void doTakeoutFinished() {
        // Without a game or target there is nothing to apply, so the collected darts are
        // discarded.
        if (currentGame == null || currentGame.getCurrentTarget() == null) {
            dartsMap.clear();
            return;
        }

        // An empty map means no darts were detected this visit, so the counters and screen are
        // left unchanged.
        if (dartsMap.isEmpty())  {
            return;
        }

        if (currentGame.getModus() != RtwModusEnum.BIS_GETROFFEN) {
            if (darts > 0) {
                // The hit count is replayed through the matching button; for example, 2 hits in 3
                // darts calls onButtonClicked(btn2), which becomes addHit(2). Counts outside 0 to
                // 3 fall back to OK, that is, zero hits.
                switch (hits) {
                    case 0:
                        onButtonClicked(btnOk);
                        break;
                    case 1:
                        onButtonClicked(btn1);
                        break;
                    case 2:
                        onButtonClicked(btn2);
                        break;
                    case 3:
                        onButtonClicked(btn3);
                        break;
                    default:
                        onButtonClicked(btnOk);
                        break;
                }
            }
        }
        // Counters and darts are reset after every takeout so the next visit starts from zero,
        // including in BIS_GETROFFEN mode, where hits and misses were already applied per dart.
        darts = 0;
        hits = 0;
        dartsMap.clear();

        // Once all rounds are played, the game-over dialog is already on screen.
        if (!RtwMpHelper.allRoundsPlayed(currentMp)) {
            initTvValues();
        }
    }

    @Override
    public void setBoardStatus() {
        setScoliaStatus();
    }

    private void doAtDraw() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.mp_highscore_draw_bull_shot);
        builder.setCancelable(false);

        // Lists only the tied players from RtwMpHelper.getDrawSpieler; tapping one records that
        // player as the winner.
        final ArrayAdapter<Spieler> allSpielerAdapter = new ArrayAdapter<Spieler>(
                getLayoutInflater().getContext(),
                R.layout.spinner_item, RtwMpHelper.getDrawSpieler(currentMp));

        builder.setAdapter(allSpielerAdapter, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which){
                Spieler spieler = allSpielerAdapter.getItem(which);

                RtwMpHelper.setDrawSieger(currentMp, spieler);

                // If the chosen winner completes the match it is saved; otherwise play continues
                // with the list and views rebuilt.
                if (RtwMpHelper.isFinished(currentMp)) {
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

    protected void finishAndSave() {
        // Saving happens only for a match not yet stored, so a repeated call does not insert a
        // second row.
        if (this.currentMp != null && this.currentMp.getId() <= 0) {
            // Play time is added before the DAO insert so that it is part of the stored record.
            addPlayTime();
            long id = new RtwMpDao().add(currentMp);
            // The serialized copy is deleted so the finished match is not restored as a running
            // game.
            Serializer.deleteRtwMp(getApplicationContext());

            Intent intent = new Intent(this, RtwMpStatsActivity.class);
            // The new database id is passed under "gameId" to the stats screen.
            intent.putExtra("gameId", id);
            startActivity(intent);

            finish();
        }
    }

    protected void reloadList(ListAdapterPlayers adapter) {
        adapter.clear();

        ArrayList<RtwGameSpieler> sortedList = Lists.newArrayList();
        // Only the current leg's player games are shown, sorted by RtwGameSpieler's natural
        // ordering.
        sortedList.addAll(((RtwMpLeg)currentMp.getActLeg()).getGames());
        Collections.sort(sortedList);

        adapter.addAll(sortedList);
        // The rows go both into ArrayAdapter's own storage and into items; getCount and getView
        // read items, while getPosition below searches the ArrayAdapter storage.
        adapter.setData(sortedList);

        //auswählen des aktiven Spielers
        RtwGameSpieler actGame = RtwMpHelper.getActualGameSpieler(currentMp);
        if (actGame != null) {
            // Scrolls the list to the active player's row so the player whose turn it is stays in
            // view.
            int position = adapter.getPosition(actGame);
            listView.setSelection(position);
        }
    }

    class BtnListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            onButtonClicked(v);
        }
    }

    /**
     * Keeps its own items list, which backs getCount and getView, alongside ArrayAdapter's
     * internal list.
     */
    protected class ListAdapterPlayers extends ArrayAdapter<RtwGameSpieler> {

        private ArrayList<RtwGameSpieler> items = Lists.newArrayList();
        private LayoutInflater mInflater;

        public ListAdapterPlayers(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void setData(ArrayList<RtwGameSpieler> items) {
            this.items = items;
            // Sorts the passed list in place and redraws; sorting an already sorted list leaves
            // its order unchanged.
            Collections.sort(this.items);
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
                // Rows are inflated from halveit_mp_row, not from the resource id given to the
                // constructor.
                v = mInflater.inflate(R.layout.halveit_mp_row, null);
            }

            // The active player is looked up for each row so only that row gets the active card
            // background.
            RtwGameSpieler actualGame = RtwMpHelper.getActualGameSpieler(currentMp);
            RtwGameSpieler g_s = items.get(position);
            if (g_s != null) {
                TextView name = v.findViewById(R.id.mp_player_name);
                TextView sets = v.findViewById(R.id.mp_player_sets);
                TextView legs = v.findViewById(R.id.mp_player_legs);
                TextView score = v.findViewById(R.id.mp_player_score);

                name.setText(g_s.getGameSpieler().getSpieler().getName());
                sets.setText(Integer.toString(MultiPlayerHelper.getSetsWon(g_s.getGameSpieler())));
                legs.setText(Integer.toString(MultiPlayerHelper.getLegsWonActSet(g_s.getGameSpieler())));
                // In 3-dart mode the score is hits on all targets; in other modes it is the count
                // of targets still open, for example 5 if five targets remain.
                score.setText(Integer.toString(g_s.getRtw().getModus() == RtwModusEnum._3Dart ? g_s.getRtw().getHitsOnAllTargets() :
                        RtwHelper.getOpenTargets(g_s.getRtw()).size()));

                // The background is set only when an active player exists; otherwise a recycled
                // row keeps whatever background it had.
                if (actualGame != null) {
                    if (actualGame.equals(g_s)) {
                        v.setBackgroundResource(XGameUiHelper.getX01PlayerCardActiveDrawable());
                    } else {
                        v.setBackgroundResource(R.drawable.x01_player_card_inactive);
                    }
                }
            }
            return v;
        }

        public ArrayList<RtwGameSpieler> getItems() {
            return items;
        }
    }
}
