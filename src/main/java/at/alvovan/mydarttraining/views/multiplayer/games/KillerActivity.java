/*
 * Runs the screen for a multiplayer Killer darts game. Number-button taps and darts reported by a
 * Scolia board both go to onButtonClicked, which either records the current player's life number
 * or adds a hit to that player's current round through addHit, logging every event on the game.
 * Pressing OK, or a takeout reported by the board, closes the round, asks KillerMpHelper for the
 * next player and ends the game once the helper reports it is over. initTvValues is the one
 * refresh point: it reloads the player list, re-reads the actual player and enables only the
 * buttons valid in the current phase. currentKiller, actualGameSpieler and the darts counter are
 * shared by all of these steps.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.games.CricketRound;
import at.alvovan.mydarttraining.base.games.Entity;
import at.alvovan.mydarttraining.base.multiplayer.killer.Killer;
import at.alvovan.mydarttraining.base.multiplayer.killer.KillerGameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.killer.KillerLeg;
import at.alvovan.mydarttraining.enums.CricketTargetEnum;
import at.alvovan.mydarttraining.enums.TargetEnum;
import at.alvovan.mydarttraining.exceptions.CricketHitNotValidException;
import at.alvovan.mydarttraining.helper.CricketHelper;
import at.alvovan.mydarttraining.helper.XGameUiHelper;
import at.alvovan.mydarttraining.helper.log.KillerMpLog;
import at.alvovan.mydarttraining.helper.log.MpLogTypEnum;
import at.alvovan.mydarttraining.helper.mp.KillerMpHelper;
import at.alvovan.mydarttraining.scolia.IScoliaGameService;
import at.alvovan.mydarttraining.scolia.ScoliaHelper;
import at.alvovan.mydarttraining.views.MdtGameBaseActivity;
import at.alvovan.mydarttraining.views.multiplayer.settings.MultiplayerKillerSettingsActivity;
import at.alvovan.mydarttraining.views.results.KillerResultActivity;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.Map;

/**
 * Implements IScoliaGameService, so board events arrive through doScoliaGameSpecific,
 * doTakeoutFinished and setBoardStatus and are routed into the same paths as manual input.
 */
public class KillerActivity extends MdtGameBaseActivity implements IScoliaGameService{
    public TextView tvToThrow;
    public ListView listView;
    BtnListener btnListener = new BtnListener();
    Button btnOk;
    Button clear;
    ListAdapterPlayers listAdapterPlayers;
    /**
     * Maps a button view id to its target. Its keys are the only buttons that initTvValues and the
     * enable methods touch, and onButtonClicked uses it to turn a pressed view into a target.
     */
    Map<Integer, CricketTargetEnum> btnHitMap;
    /**
     * Reverse of btnHitMap, used to turn a board-reported target into a button id. Both maps must
     * list the same 21 pairs, or board darts and taps would reach different buttons.
     */
    Map<CricketTargetEnum, Integer> btnHitMapSwitch;
    /**
     * Cached player whose turn it is. It is refetched from KillerMpHelper after every state
     * change, so it must not be kept across calls that change the game.
     */
    KillerGameSpieler actualGameSpieler;
    TextView tvDarts;
    /**
     * Counts darts the board reports in the current turn, misses and ignored darts included. It is
     * reset on OK, on clear and when a life number is chosen. doTakeoutFinished closes a round
     * only when it is above 0.
     */
    int darts = 0;
    Killer currentKiller;

    @Override
    protected Entity getGame() {
        return currentKiller;
    }

    /**
     * Saves the game through Serializer on every pause, but only while getId() returns 0. A game
     * with any other id is not saved here.
     */
    protected void onPause() {
        super.onPause();
        if (currentKiller.getId() == 0) {
            Serializer.saveKillerMp(getApplicationContext(), currentKiller);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.killer);
        setAppBar();

        // Must be loaded before initTvValues runs at the end of onCreate, because that method and
        // the helpers it calls dereference the game.
        currentKiller = TrainingManager.getCurrentKiller();
        loadOrRemoveAdaptiveBannerAds("MP_KILLER", "MP_KILLER_INT");
        initializeButtons();

        listView = findViewById(R.id.listView);
        ViewGroup header = (ViewGroup) getLayoutInflater()
            .inflate(R.layout.killer_mp_header, listView, false);
        // The header is added as non-selectable, so only player rows react to selection.
        listView.addHeaderView(header, null, false);

        listAdapterPlayers = new ListAdapterPlayers(getApplication(), R.layout.killer_mp_row);
        listView.setAdapter(listAdapterPlayers);

        getSupportActionBar().setTitle("Killer ");

        tvToThrow = findViewById(R.id.tv_tothrow);
        tvDarts = findViewById(R.id.tv_darts);

        // Ids map to targets _1 to _20 and bull. The miss button is not included, so the enable
        // methods never switch it on.
        btnHitMap = Maps.newTreeMap();
        btnHitMap.put(R.id.btn_eins, CricketTargetEnum._1);
        btnHitMap.put(R.id.btn_zwei, CricketTargetEnum._2);
        btnHitMap.put(R.id.btn_drei, CricketTargetEnum._3);
        btnHitMap.put(R.id.btn_vier, CricketTargetEnum._4);
        btnHitMap.put(R.id.btn_fuenf, CricketTargetEnum._5);
        btnHitMap.put(R.id.btn_sechs, CricketTargetEnum._6);
        btnHitMap.put(R.id.btn_sieben, CricketTargetEnum._7);
        btnHitMap.put(R.id.btn_acht, CricketTargetEnum._8);
        btnHitMap.put(R.id.btn_neun, CricketTargetEnum._9);
        btnHitMap.put(R.id.btn_zehn, CricketTargetEnum._10);
        btnHitMap.put(R.id.btn_elf, CricketTargetEnum._11);
        btnHitMap.put(R.id.btn_zwoelf, CricketTargetEnum._12);
        btnHitMap.put(R.id.btn_dreizehn, CricketTargetEnum._13);
        btnHitMap.put(R.id.btn_vierzehn, CricketTargetEnum._14);
        btnHitMap.put(R.id.btn_fuenfzehn, CricketTargetEnum._15);
        btnHitMap.put(R.id.btn_sechzehn, CricketTargetEnum._16);
        btnHitMap.put(R.id.btn_siebzehn, CricketTargetEnum._17);
        btnHitMap.put(R.id.btn_achtzehn, CricketTargetEnum._18);
        btnHitMap.put(R.id.btn_neunzehn, CricketTargetEnum._19);
        btnHitMap.put(R.id.btn_zwanzig, CricketTargetEnum._20);
        btnHitMap.put(R.id.btn_bull, CricketTargetEnum.BUll);

        btnHitMapSwitch = Maps.newTreeMap();
        btnHitMapSwitch.put(CricketTargetEnum._1, R.id.btn_eins);
        btnHitMapSwitch.put(CricketTargetEnum._2, R.id.btn_zwei);
        btnHitMapSwitch.put(CricketTargetEnum._3, R.id.btn_drei);
        btnHitMapSwitch.put(CricketTargetEnum._4, R.id.btn_vier);
        btnHitMapSwitch.put(CricketTargetEnum._5, R.id.btn_fuenf);
        btnHitMapSwitch.put(CricketTargetEnum._6, R.id.btn_sechs);
        btnHitMapSwitch.put(CricketTargetEnum._7, R.id.btn_sieben);
        btnHitMapSwitch.put(CricketTargetEnum._8, R.id.btn_acht);
        btnHitMapSwitch.put(CricketTargetEnum._9, R.id.btn_neun);
        btnHitMapSwitch.put(CricketTargetEnum._10, R.id.btn_zehn);
        btnHitMapSwitch.put(CricketTargetEnum._11, R.id.btn_elf);
        btnHitMapSwitch.put(CricketTargetEnum._12, R.id.btn_zwoelf);
        btnHitMapSwitch.put(CricketTargetEnum._13, R.id.btn_dreizehn);
        btnHitMapSwitch.put(CricketTargetEnum._14, R.id.btn_vierzehn);
        btnHitMapSwitch.put(CricketTargetEnum._15, R.id.btn_fuenfzehn);
        btnHitMapSwitch.put(CricketTargetEnum._16, R.id.btn_sechzehn);
        btnHitMapSwitch.put(CricketTargetEnum._17, R.id.btn_siebzehn);
        btnHitMapSwitch.put(CricketTargetEnum._18, R.id.btn_achtzehn);
        btnHitMapSwitch.put(CricketTargetEnum._19, R.id.btn_neunzehn);
        btnHitMapSwitch.put(CricketTargetEnum._20, R.id.btn_zwanzig);
        btnHitMapSwitch.put(CricketTargetEnum.BUll, R.id.btn_bull);
        // Must come after both maps are filled and after initializeButtons, since it sets btnOk
        // and clear and iterates btnHitMap through the enable methods.
        initTvValues();

        // The socket is created last, after every view and map exists, because its callbacks use
        // btnHitMapSwitch and findViewById.
        mSocket = new ScoliaHelper().createWebSocketClient(this, this);
    }

    private void initializeButtons() {
        // Starts disabled and stays that way, because initTvValues only enables or disables ids
        // that are keys of btnHitMap.
        findViewById(R.id.btn_miss).setEnabled(false);
        btnOk = findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOkButtonClicked();
            }
        });

        clear = findViewById(R.id.btn_clr);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undoes the whole current round. The helper gets getLogRound() while the hits are
                // still present, then the hits map is emptied, the dart counter reset and the
                // screen redrawn.
                vibrateIfOn();
                KillerMpHelper.removeKillerRound(currentKiller, currentKiller.getLogRound());
                actualGameSpieler.getCurrentRound().getHits().clear();
                darts = 0;
                initTvValues();
            }
        });

        Button btn = findViewById(R.id.btn_eins);
        btn.setOnClickListener(btnListener);
        btn = findViewById(R.id.btn_zwei);
        btn.setOnClickListener(btnListener);
        btn = findViewById(R.id.btn_drei);
        btn.setOnClickListener(btnListener);
        btn = findViewById(R.id.btn_vier);
        btn.setOnClickListener(btnListener);
        btn = findViewById(R.id.btn_fuenf);
        btn.setOnClickListener(btnListener);
        btn = findViewById(R.id.btn_sechs);
        btn.setOnClickListener(btnListener);
        btn = findViewById(R.id.btn_sieben);
        btn.setOnClickListener(btnListener);
        btn = findViewById(R.id.btn_acht);
        btn.setOnClickListener(btnListener);
        btn = findViewById(R.id.btn_neun);
        btn.setOnClickListener(btnListener);
        btn = findViewById(R.id.btn_zehn);
        btn.setOnClickListener(btnListener);
        btn = findViewById(R.id.btn_elf);
        btn.setOnClickListener(btnListener);
        btn = findViewById(R.id.btn_zwoelf);
        btn.setOnClickListener(btnListener);
        btn = findViewById(R.id.btn_dreizehn);
        btn.setOnClickListener(btnListener);
        btn = findViewById(R.id.btn_vierzehn);
        btn.setOnClickListener(btnListener);
        btn = findViewById(R.id.btn_fuenfzehn);
        btn.setOnClickListener(btnListener);
        btn = findViewById(R.id.btn_sechzehn);
        btn.setOnClickListener(btnListener);
        btn = findViewById(R.id.btn_siebzehn);
        btn.setOnClickListener(btnListener);
        btn = findViewById(R.id.btn_achtzehn);
        btn.setOnClickListener(btnListener);
        btn = findViewById(R.id.btn_neunzehn);
        btn.setOnClickListener(btnListener);
        btn = findViewById(R.id.btn_zwanzig);
        btn.setOnClickListener(btnListener);
        btn = findViewById(R.id.btn_bull);
        btn.setOnClickListener(btnListener);
        btn = findViewById(R.id.btn_miss);
        btn.setOnClickListener(btnListener);
    }

    /**
     * Closes the current turn. A fresh CricketRound is appended to the player's rounds and a ROUND
     * log entry is written, then the next player is fetched and game over is checked.
     */
    protected void onOkButtonClicked() {
        vibrateIfOn();
        actualGameSpieler.getKillerRounds().add(new CricketRound());
        KillerMpLog log = new KillerMpLog();
        log.setKillerGameSpieler(actualGameSpieler);
        log.setCricketRound(actualGameSpieler.getCurrentRound());
        log.setLogTyp(MpLogTypEnum.ROUND);
        currentKiller.addLogEntry(log);

        // The next player is fetched before isGameOver, so the cached field follows the game even
        // when finishAndSave is reached.
        actualGameSpieler = KillerMpHelper.getActualGameSpieler(currentKiller);
        if (KillerMpHelper.isGameOver(currentKiller)) {
            finishAndSave();
        }
        darts = 0;
        initTvValues();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // After the helper's undo the actual player is fetched again, so the screen shows whatever
        // turn the undo left behind. Both undo and restart fall through to the super call at the
        // end.
        if (id == R.id.undo) {
            KillerMpHelper.undo(currentKiller);
            actualGameSpieler = KillerMpHelper.getActualGameSpieler(currentKiller);
            initTvValues();
            Toast.makeText(this, getString(R.string.xgame_undo), Toast.LENGTH_SHORT).show();
        }
        if (id == R.id.restart) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.restart));
            builder.setMessage(getString(R.string.question_restart));

            // Only the positive answer restarts. It resets the game through the helper with false,
            // opens the settings screen and finishes this activity. A negative answer just closes
            // the dialog.
            builder.setNegativeButton(getString(R.string.nein), null)
                .setPositiveButton(getString(R.string.ja), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        KillerMpHelper.restartKillerGame(currentKiller, false);
                        Intent myIntent = new Intent(KillerActivity.this,
                            MultiplayerKillerSettingsActivity.class);
                        startActivity(myIntent);
                        finish();
                    }
                });
            builder.create().show();
        }

        // Help shows the HTML help text in a dialog and is the only branch here that returns true
        // directly.
        if (id == R.id.help) {
            Spanned spanned = Html.fromHtml(getString(R.string.help_killer));
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(spanned);
            builder.setPositiveButton(R.string.scoring_button_ok, null);
            builder.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Enables OK and clear first, because enableAllOpenButtons may disable OK again further down.
     * Reversing these steps would leave OK usable in the choosing phase.
     */
    private void initTvValues() {
        btnOk.setEnabled(true);
        clear.setEnabled(true);
        tvDarts.setText("");
        reloadList(listAdapterPlayers);
        // Must come before the label and button logic, which all read the player returned here.
        actualGameSpieler = KillerMpHelper.getActualGameSpieler(currentKiller);
        String playerName = actualGameSpieler.getGameSpieler().getSpieler().getName();
        String toThrow = getString(R.string.to_throw);
        tvToThrow.setText(playerName + " " + toThrow);
        // Looks up the same view id as the field tvDarts, so this local shadows the field but
        // writes to the same view.
        TextView tvDarts = findViewById(R.id.tv_darts);
        StringBuilder builder = new StringBuilder();
        // Each hit entry becomes its label, " - ", its count and five spaces. Two targets hit 2
        // and 1 times give "A - 2     B - 1     ".
        for (CricketTargetEnum cNew : actualGameSpieler.getCurrentRound().getHits().keySet()) {
            Integer counter = actualGameSpieler.getCurrentRound().getHits().get(cNew);
            builder.append(cNew.getBezeichnung());
            builder.append(" - ");
            builder.append(counter);
            builder.append("     ");
        }
        // With no hits the OK button shows the no-hit text in the miss style. Pressing it still
        // closes the round, now with zero hits.
        if (actualGameSpieler.getCurrentRound().getHits().isEmpty()) {
            btnOk.setText(getString(R.string.no_hit));
            btnOk.setBackgroundResource(R.drawable.x01_key_miss_button);
            btnOk.setTextColor(getResources().getColor(R.color.md_text_primary));
        } else {
            btnOk.setText("OK");
            btnOk.setBackgroundResource(R.drawable.x01_key_ok_button);
            btnOk.setTextColor(getResources().getColor(R.color.black));
        }
        tvDarts.setText(builder.toString());
        TextView tvInfo = findViewById(R.id.tv_info);
        // Three phases. While the helper reports life numbers are being chosen, any free number
        // can be taken. A player who is not yet a killer may only hit their own number. A killer
        // may hit numbers that belong to players.
        if(!actualGameSpieler.isKiller()){
            if(KillerMpHelper.isChoosingLifeNumber(currentKiller)){
                tvInfo.setText(getString(R.string.killer_choose_number));
                enableAllOpenButtons();
            } else {
                tvInfo.setText(getString(R.string.killer_own_number));
                enableLifeNumberButton();
            }
        } else {
            tvInfo.setText(getString(R.string.killer_shoot_number));
            enableButtonsToKill();
        }
    }

    /**
     * Enables only the buttons whose target's getMultiplikator() equals the current player's life
     * number. Every other key of btnHitMap is disabled.
     */
    protected void enableLifeNumberButton(){
        for(int v : btnHitMap.keySet()){
            CricketTargetEnum cte = btnHitMap.get(v);
            if(cte.getMultiplikator() == actualGameSpieler.getLifeNumber()){
                findViewById(v).setEnabled(true);
            } else {
                findViewById(v).setEnabled(false);
            }
        }
    }

    /**
     * Disables OK, so in this phase a turn ends only by choosing a number. A button stays enabled
     * only when the helper finds no player holding that number, so no two players can take the
     * same number.
     */
    protected void enableAllOpenButtons(){
        btnOk.setEnabled(false);
        for(int v : btnHitMap.keySet()){
            CricketTargetEnum cte = btnHitMap.get(v);
            if(KillerMpHelper.getGameSpielerForLifeNumber(currentKiller, cte.getMultiplikator()) == null){
                findViewById(v).setEnabled(true);
            } else {
                findViewById(v).setEnabled(false);
            }
        }
    }

    /**
     * Enables a number only when some player holds it and has more than 0 lives. Numbers held by
     * nobody, or by players with no lives left, are disabled. The current player's own number is
     * not excluded.
     */
    protected void enableButtonsToKill(){
        for(int v : btnHitMap.keySet()){
            CricketTargetEnum cte = btnHitMap.get(v);
            KillerGameSpieler killerGameSpieler = KillerMpHelper.getGameSpielerForLifeNumber(currentKiller, cte.getMultiplikator());
            if(killerGameSpieler != null && killerGameSpieler.getLives() > 0){
                findViewById(v).setEnabled(true);
            } else {
                findViewById(v).setEnabled(false);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cricket_mp, menu);
        return true;
    }

    /**
     * Keeps its own items list next to ArrayAdapter's internal one. getCount and getView read
     * items, while getPosition in reloadList reads the internal list, so reloadList has to fill
     * both.
     */
    private class ListAdapterPlayers extends ArrayAdapter<KillerGameSpieler> {

        private LayoutInflater mInflater;
        private ArrayList<KillerGameSpieler> items;

        public ListAdapterPlayers(Context context, int resource) {
            super(context, resource);
            // getSystemService is the enclosing activity's method, so the inflater comes from the
            // activity, not from the application context passed to super.
            mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            items = Lists.newArrayList();
        }

        public void setData(ArrayList<KillerGameSpieler> data) {
            items = data;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return getItems().size();
        }

        /**
         * Reuses convertView when given and inflates a new row only when it is null. Each row
         * shows name, lives, kills and life number.
         */
        public View getView(int position, View convertView, ViewGroup parent) {

            View v = convertView;
            if (v == null) {
                v = mInflater.inflate(R.layout.killer_mp_row, null);
            }
            KillerGameSpieler spieler = items.get(position);

            if (spieler != null) {
                TextView name = v.findViewById(R.id.mp_player_name);
                TextView lives = v.findViewById(R.id.mp_player_lives);
                TextView kills = v.findViewById(R.id.mp_player_kills);
                TextView life_number = v.findViewById(R.id.mp_player_live_number);
                name.setText(spieler.getGameSpieler().getSpieler().getName());
                lives.setText(Integer.toString(spieler.getLives()));
                kills.setText(Integer.toString(spieler.getKills()));
                life_number.setText(Integer.toString(spieler.getLifeNumber()));
                // Killers get their name in a different color from the other players.
                if(spieler.isKiller()){
                    name.setTextColor(getResources().getColor(R.color.percentage_stats));
                } else {
                    name.setTextColor(getResources().getColor(R.color.white));
                }
                // The null check covers the first reload in onCreate, which runs before
                // actualGameSpieler is first assigned. After that the actual player's card gets
                // the active drawable.
                if (actualGameSpieler != null) {

                    if (actualGameSpieler.equals(spieler)) {
                        v.setBackgroundResource(XGameUiHelper.getX01PlayerCardActiveDrawable());
                    } else {
                        v.setBackgroundResource(R.drawable.x01_player_card_inactive);
                    }
                }
            }

            return v;
        }

        public ArrayList<KillerGameSpieler> getItems() {
            return items;
        }
    }

    @Override
    public void doScoliaGameSpecific(TargetEnum targetEnum, String score) {
        if(currentKiller != null) {
            darts++;
            if (TargetEnum.MISS != targetEnum) {
                Integer btn_nr = btnHitMapSwitch.get(CricketHelper.getCricketTargetIfExist(targetEnum));
                if(btn_nr != null && (KillerMpHelper.isChoosingLifeNumber(currentKiller) || TargetEnum.getDoubles().contains(targetEnum))){
                    Button btn = findViewById(btn_nr);
                    if (btn.isEnabled()) {
                        onButtonClicked(btn);
                    }
                }
            }
        }
    }

    @Override
    public void doTakeoutFinished() {
        if(darts > 0){
            onOkButtonClicked();
        }
    }

    @Override
    public void setBoardStatus() {
        setScoliaStatus();
    }

    private class BtnListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            KillerActivity.this.onButtonClicked(v);
        }
    }

    /**
     * Shared by taps and board darts. Checks run in order: at most 3 hits per round, then a
     * refusal once the helper counts a single remaining player. Only then is the choice or the hit
     * applied, and the screen is refreshed in both cases.
     */
    protected void onButtonClicked(View v) {
        vibrateIfOn();

        int hits = 0;
        // Sums the counts over all targets. Hits of 2 on one number and 1 on another give 3, so a
        // fourth press is refused with a toast.
        for (Integer i : actualGameSpieler.getCurrentRound().getHits().values()) {
            hits = hits + i;
        }

        if(hits >= 3){
            //Außer im Einstellungs-modus gibt es nur 3 Versuche pro Runde
            Toast.makeText(this, getString(R.string.validation_killer_hits), Toast.LENGTH_SHORT).show();
            return;
        }

        if(KillerMpHelper.getRemainingPlayers(currentKiller) == 1){
            Toast.makeText(this, getString(R.string.validation_killer_last_man_standing), Toast.LENGTH_SHORT).show();
            return;
        }

        CricketTargetEnum cricketTargetEnum = btnHitMap.get(v.getId());

        // Choosing a number ends the turn at once. The life number is set, a KILLER_LIFE_NUMBER
        // entry and a ROUND entry are logged, and the next player is fetched. Unlike
        // onOkButtonClicked, no new CricketRound is appended here.
        if (KillerMpHelper.isChoosingLifeNumber(currentKiller)) {
            actualGameSpieler.setLifeNumber(cricketTargetEnum.getMultiplikator());
            KillerMpLog log = new KillerMpLog();
            log.setKillerGameSpieler(actualGameSpieler);
            log.setLogTyp(MpLogTypEnum.KILLER_LIFE_NUMBER);
            currentKiller.addLogEntry(log);

            KillerMpLog roundLog = new KillerMpLog();
            roundLog.setKillerGameSpieler(actualGameSpieler);
            roundLog.setCricketRound(actualGameSpieler.getCurrentRound());
            roundLog.setLogTyp(MpLogTypEnum.ROUND);
            currentKiller.addLogEntry(roundLog);

            actualGameSpieler = KillerMpHelper.getActualGameSpieler(currentKiller);
            darts = 0;
        } else {
            try {
                addHit(cricketTargetEnum);
            } catch (CricketHitNotValidException e) {
                // An invalid hit is only printed. initTvValues below still runs, so the screen
                // redraws from whatever state addHit left.
                e.printStackTrace();
            }
        }
        initTvValues();
    }

    /**
     * Counts the hit in the current round, starting at 1 for a new target. A non-killer who hits
     * their own number becomes a killer: a KILLER_TRUE entry is logged for the player holding that
     * number and the method returns without taking a life. Otherwise a HIT entry is logged for the
     * thrower and a LIFE entry for the number's holder, the thrower gains a kill and the helper
     * removes one life from the holder.
     */
    private void addHit(CricketTargetEnum cte) throws CricketHitNotValidException {
        Integer counter = actualGameSpieler.getCurrentRound().getHits().get(cte);
        if (counter == null) {
            actualGameSpieler.getCurrentRound().getHits().put(cte, 1);
        } else {
            actualGameSpieler.getCurrentRound().getHits().put(cte, counter + 1);
        }
        if(!actualGameSpieler.isKiller() && actualGameSpieler.getLifeNumber() == cte.getMultiplikator()){
            actualGameSpieler.setKiller(true);

            KillerGameSpieler killerGameSpieler = KillerMpHelper.getGameSpielerForLifeNumber(currentKiller, cte.getMultiplikator());
            KillerMpLog log = new KillerMpLog();
            log.setKillerGameSpieler(killerGameSpieler);
            log.setLogTyp(MpLogTypEnum.KILLER_TRUE);
            currentKiller.addLogEntry(log);
            return;
        }

        KillerMpLog log = new KillerMpLog();
        log.setKillerGameSpieler(actualGameSpieler);
        log.setTarget(cte.getMultiplikator());
        log.setHits(1);
        log.setLogTyp(MpLogTypEnum.HIT);
        currentKiller.addLogEntry(log);

        KillerGameSpieler killerGameSpieler = KillerMpHelper.getGameSpielerForLifeNumber(currentKiller, cte.getMultiplikator());
        KillerMpLog lifeLog = new KillerMpLog();
        lifeLog.setKillerGameSpieler(killerGameSpieler);
        lifeLog.setHits(1);
        lifeLog.setLogTyp(MpLogTypEnum.LIFE);
        currentKiller.addLogEntry(lifeLog);

        actualGameSpieler.addKills();
        KillerMpHelper.removeLife(currentKiller, killerGameSpieler);
    }

    /**
     * Order matters here. The winner is set before the stats are stored, and the saved game is
     * deleted before the result screen starts and this activity finishes.
     */
    private void finishAndSave() {
        KillerMpHelper.setSieger(currentKiller);

        TrainingManager.setStatsKiller(currentKiller);
        // clears the in-progress Killer game to force a new start
        Serializer.deleteKillerMp(getApplicationContext());

        Intent myIntent = new Intent(this, KillerResultActivity.class);
        this.startActivity(myIntent);
        this.finish();
    }

    /**
     * Does nothing until the game has an active leg. Both the adapter's internal list, through
     * addAll, and its items list, through setData, get a fresh copy of the leg's players. The list
     * then scrolls to the actual player's adapter position.
     */
    private void reloadList(ListAdapterPlayers adapter) {
        if (currentKiller != null && currentKiller.getActLeg() != null) {
            adapter.clear();
            ArrayList<KillerGameSpieler> dataList = Lists.newArrayList();
            dataList.addAll(((KillerLeg) currentKiller.getActLeg()).getGames());
            adapter.addAll(dataList);
            adapter.setData(dataList);

            // positioning actual player
            KillerGameSpieler maxGameSpieler = KillerMpHelper.getActualGameSpieler(currentKiller);
            if (maxGameSpieler != null) {
                int position = adapter.getPosition(maxGameSpieler);
                listView.setSelection(position);
            }
        }
    }

}
