/*
 * Runs a two-player cricket game screen. Marks come in two ways: from the target buttons in each
 * list row, or from a Scolia board through the IScoliaGameService callbacks. Both paths call
 * addHit, which validates the mark, records it in the current player's round, logs it and scores
 * any surplus marks according to the game mode. Closing a round (the OK button or a board takeout)
 * adds a ROUND log entry, picks the next player and either redraws through initTvValues or ends
 * the game in finishAndSave. initTvValues sets the spieler1 and spieler2 fields, which the row
 * adapter reads, before it reloads the list.
 */
package at.alvovan.mydarttraining.views.training.games;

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
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.games.Entity;
import at.alvovan.mydarttraining.base.multiplayer.cricket.CricketGameSpieler;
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

public class Cricket2PlayersActivity extends MdtGameBaseActivity implements IScoliaGameService {

    //Anzahl Darts von aktuellem Spiel
    int darts = 0;

    /** Aktuelles Circket Mp Game */
    CricketMp currentCricketMpGame;

    /** ListView mit allen Targets */
    public ListView listView;

    /** Aktuelle ListAdapterTarget */
    ListAdapterTargets listAdapterTargets;

    /**
     * Looked up in onCreate but not written anywhere else in this class.
     */
    public TextView tvToThrow;

    /** Rundenpunkte */
    TextView tvRoundMarks;

    /** Button Ok */
    Button btnOk;

    /** Current Player */
    CricketGameSpieler actualGameSpieler;
    /**
     * Both fields are resolved by start number 1 and 2 in initTvValues; ListAdapterTargets.getView
     * reads them for the mark columns, so they must be set before the list is drawn.
     */
    CricketGameSpieler spieler1;
    CricketGameSpieler spieler2;

    /** Player 1 LinearLayout */
    private LinearLayout llPlayer1;
    /** Player 2 LinearLayout */
    private LinearLayout llPlayer2;

    @Override
    protected Entity getGame() {
        // Hands the running game to the base activity.
        return currentCricketMpGame;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Only a game without a positive id is serialized, so an unfinished game survives the
        // pause; finishAndSave deletes this serialized copy once the game is stored through the
        // DAO.
        if (currentCricketMpGame != null && currentCricketMpGame.getId() <= 0) {
            Serializer.saveCricketMp(getApplicationContext(), currentCricketMpGame);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout._2players_cricket);
        setAppBar();

        // The game must already be set in TrainingManager, because the subtitle line below calls
        // getModus on it without a null check.
        currentCricketMpGame = TrainingManager.getCurrentCricketMp();

        loadOrRemoveAdaptiveBannerAds("MP_CRICKET", "MP_CRICKET_INT");

        //ListView mit ListAdapterTargets initialisieren
        listView = (ListView) findViewById(R.id.listview);
        // The adapter gets the application context, while its constructor takes the LayoutInflater
        // from this activity's getSystemService.
        this.listAdapterTargets = new ListAdapterTargets(getApplication(),R.layout._2players_cricket_row);
        listView.setAdapter(this.listAdapterTargets);

        getSupportActionBar().setTitle("Cricket");
        getSupportActionBar().setSubtitle(currentCricketMpGame.getModus().toString());

        tvToThrow = (TextView)findViewById(R.id.tv_tothrow);
        tvRoundMarks = (TextView)findViewById(R.id.tv_round_score);

        btnOk = (Button) findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A closed round always counts three darts, however many marks were entered, and
                // the ROUND log entry holds the round object that was current when the round was
                // closed.
                actualGameSpieler.getCricket().addRound();
                actualGameSpieler.getCricket().addDarts(3);

                CricketMpLog cricketMpLog = new CricketMpLog();
                cricketMpLog.setCricketGameSpieler(actualGameSpieler);
                cricketMpLog.setCricketRound(actualGameSpieler.getCricket().getCurrentRound());
                cricketMpLog.setLogTyp(MpLogTypEnum.ROUND);
                currentCricketMpGame.addLogEntry(cricketMpLog);

                // The next player is recomputed from the game only after the log entry is added;
                // if the game is over, finishAndSave starts the result screen and finishes this
                // activity, so no redraw follows.
                actualGameSpieler = CricketMpHelper.getActualGameSpieler(currentCricketMpGame);
                if (CricketMpHelper.isGameOver(currentCricketMpGame)) {
                    finishAndSave();
                } else {
                    initTvValues();
                }
            }
        });

        llPlayer1 = (LinearLayout)findViewById(R.id.ll_player1);
        llPlayer2 = (LinearLayout)findViewById(R.id.ll_player2);

        initTvValues();

        // This activity is passed both as the context and as the game service, so board messages
        // reach doScoliaGameSpecific, doTakeoutFinished and setBoardStatus.
        mSocket = new ScoliaHelper().createWebSocketClient(this,this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.undo) {
            // The helper reverts the game state; the current player is then resolved again,
            // because undo can move the turn back to the other player.
            CricketMpHelper.undo(currentCricketMpGame);
            actualGameSpieler = CricketMpHelper.getActualGameSpieler(currentCricketMpGame);
            initTvValues();
            Toast.makeText(this, getString(R.string.xgame_undo), Toast.LENGTH_SHORT).show();
        }
        if (id == R.id.restart) {
            AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
            alertbox.setTitle(getString(R.string.restart));
            alertbox.setMessage(getString(R.string.question_restart));
            alertbox.setNegativeButton(getString(R.string.nein), null)
                    .setPositiveButton(getString(R.string.ja), new DialogInterface.OnClickListener() {
                        // do something when the button is clicked
                        public void onClick(DialogInterface arg0, int arg1) {
                            // The game is reset through TrainingManager, and then the settings
                            // screen replaces this one.
                            TrainingManager.restartCricketMp(currentCricketMpGame);

                            Intent intent = new Intent(Cricket2PlayersActivity.this, MultiplayerCricketSettingsActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    });
            alertbox.create().show();
        }
        if (id == R.id.help) {
            // The help text is stored as HTML and converted to styled text for the dialog.
            Spanned text = Html.fromHtml(getString(R.string.help_cricket_mp));
            AlertDialog.Builder help_dialog = new AlertDialog.Builder(this);
            help_dialog.setMessage(text);
            help_dialog.setPositiveButton(R.string.scoring_button_ok, null);
            help_dialog.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Refresh values
     */
    private void initTvValues() {
        // Without a game or an active leg nothing is redrawn, and the player fields keep their
        // previous values.
        if (currentCricketMpGame != null && currentCricketMpGame.getActLeg()!=null) {
            spieler1 = CricketMpHelper.getGameSpielerForStartNr(currentCricketMpGame, 1);
            spieler2 = CricketMpHelper.getGameSpielerForStartNr(currentCricketMpGame, 2);
            actualGameSpieler = CricketMpHelper.getActualGameSpieler(currentCricketMpGame);

            tvRoundMarks.setText("");
            // Runs after spieler1 and spieler2 are set, because getView reads their marks for
            // every row.
            reloadList(listAdapterTargets);

            // Players are compared by id to decide which card gets the active drawable; the other
            // card is always set to inactive.
            if (actualGameSpieler.getGameSpieler().getSpieler().getId()==spieler1.getGameSpieler().getSpieler().getId()) {
                llPlayer1.setBackgroundResource(XGameUiHelper.getX01PlayerCardActiveDrawable());
                llPlayer2.setBackgroundResource(R.drawable.x01_player_card_inactive);
            } else {
                llPlayer2.setBackgroundResource(XGameUiHelper.getX01PlayerCardActiveDrawable());
                llPlayer1.setBackgroundResource(R.drawable.x01_player_card_inactive);
            }

            TextView tvP1Open = (TextView) findViewById(R.id.p1_open);
            TextView tvP1Mpr = (TextView) findViewById(R.id.p1_mpr);
            TextView tvP1Round = (TextView) findViewById(R.id.p1_round);
            TextView tvP1Score = (TextView) findViewById(R.id.p1_score);
            TextView tvP1Name = (TextView) findViewById(R.id.p1_name);

            TextView tvP2Open = (TextView) findViewById(R.id.p2_open);
            TextView tvP2Mpr = (TextView) findViewById(R.id.p2_mpr);
            TextView tvP2Round = (TextView) findViewById(R.id.p2_round);
            TextView tvP2Score = (TextView) findViewById(R.id.p2_score);
            TextView tvP2Name = (TextView) findViewById(R.id.p2_name);

            TextView tvP1Legs = (TextView) findViewById(R.id.p1legs);
            TextView tvP2Legs = (TextView) findViewById(R.id.p2legs);

            // The open-target count comes from each player's cricket state.
            tvP1Open.setText(Integer.toString(spieler1.getCricket().getOpenTargets()));
            tvP2Open.setText(Integer.toString(spieler2.getCricket().getOpenTargets()));

            // Marks per round: total hits and the number of rounds with inputs go to
            // CalcHelper.getSchnitt, and the result is shown in plain notation without an
            // exponent.
            tvP1Mpr.setText(CalcHelper.getSchnitt(spieler1.getCricket().getHits(), spieler1.getCricket().getCricketRoundsWithInputs()).toPlainString());
            tvP2Mpr.setText(CalcHelper.getSchnitt(spieler2.getCricket().getHits(), spieler2.getCricket().getCricketRoundsWithInputs()).toPlainString());

            // Shows the number of each player's current round.
            tvP1Round.setText(Integer.toString(spieler1.getCricket().getCurrentRound().getRundenNummer()));
            tvP2Round.setText(Integer.toString(spieler2.getCricket().getCurrentRound().getRundenNummer()));

            tvP1Score.setText(Integer.toString(spieler1.getCricket().getPunkte()));
            tvP2Score.setText(Integer.toString(spieler2.getCricket().getPunkte()));

            tvP1Name.setText(spieler1.getGameSpieler().getSpieler().getName());
            tvP2Name.setText(spieler2.getGameSpieler().getSpieler().getName());

            // The layout may not contain the legs views, so they are set only when found. With
            // more than one set the text reads sets won, a slash, and legs won in the current set
            // (for example "1/2"); otherwise only the legs are shown.
            if (tvP1Legs != null) {
                if (currentCricketMpGame.getBestOfSets() > 1) {
                    tvP1Legs.setText(MultiPlayerHelper.getSetsWon(spieler1.getGameSpieler()) + "/" + MultiPlayerHelper.getLegsWonActSet(spieler1.getGameSpieler()));
                    tvP2Legs.setText(MultiPlayerHelper.getSetsWon(spieler2.getGameSpieler()) + "/" + MultiPlayerHelper.getLegsWonActSet(spieler2.getGameSpieler()));
                } else {
                    tvP1Legs.setText(MultiPlayerHelper.getLegsWonActSet(spieler1.getGameSpieler()) + "");
                    tvP2Legs.setText(MultiPlayerHelper.getLegsWonActSet(spieler2.getGameSpieler()) + "");
                }
            }

            // Builds the current round's summary from the round hit map, one "label - count" entry
            // per target, separated by spaces; a round with one bull mark reads "Bull - 1     ".
            StringBuilder sb = new StringBuilder();
            for (CricketTargetEnum cricketTargetEnum : actualGameSpieler.getCricket().getCurrentRound().getHits().keySet()) {
                Integer hits = actualGameSpieler.getCricket().getCurrentRound().getHits().get(cricketTargetEnum);
                Object label = cricketTargetEnum;
                // The BUll constant is shown as "Bull"; other targets print through the enum's own
                // string form.
                if (cricketTargetEnum == CricketTargetEnum.BUll) {
                    label = "Bull";
                }
                sb.append(label);
                sb.append(" - ");
                sb.append(hits);
                sb.append("     ");
            }

            // With an empty round the button shows the no-hit text, so confirming an empty round
            // still closes it.
            btnOk.setText(actualGameSpieler.getCricket().getCurrentRound().getHits().isEmpty()?getString(R.string.no_hit):"OK");
            tvRoundMarks.setText(sb.toString());
        }
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_cricket_mp, menu);
        return true;
    }

    /**
     * Interface IScoliaGameService implementieren
     * Game Spezifische Informationen der WebSocket-Nachricht der Scoliaboard abarbeiten
     * @param targetEnum getroffenes Feld
     * @param jsonString WebSocket-Nachricht
     */
    @Override
    public void doScoliaGameSpecific(TargetEnum targetEnum,final String jsonString) {

        // Board messages are ignored until a current player with cricket state exists.
        if (actualGameSpieler==null || actualGameSpieler.getCricket()==null) {
            return;
        }

        // Counted before the field is checked, so a miss or a non-cricket field still lets the
        // following takeout close the round.
        darts++;

        if (actualGameSpieler.getCricket()!=null) {
            try {
                // The board field is mapped to a cricket target; fields with no cricket target
                // give null, and the target must also be one of the current player's targets.
                CricketTargetEnum helperTargetEnum = CricketHelper.getCricketTargetIfExist(targetEnum);
                if (helperTargetEnum != null && actualGameSpieler.getCricket().getTargets().keySet().contains(helperTargetEnum)) {
                    addHit(helperTargetEnum);
                    initTvValues();
                    // The number of marks follows the board field: one always, one more when the
                    // enum name contains "D" or the field is BULL, and two more when the name
                    // contains "T", so a triple gives three marks. If an addHit throws, the marks
                    // already added for this dart stay.
                    if (targetEnum.name().contains("D") || TargetEnum.BULL == targetEnum) {
                        addHit(helperTargetEnum);
                        initTvValues();
                    }
                    if (targetEnum.name().contains("T")) {
                        addHit(helperTargetEnum);
                        addHit(helperTargetEnum);
                        initTvValues();
                    }
                }
            } catch (CricketHitNotValidException e) {
                // A rejected mark only shows the exception's message; the dart stays counted in
                // darts.
                Toast.makeText( getApplication(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Interface IScoliaGameService implementieren
     * Nach dem Takeout der Scoliaboard die Runde abschließen
     */
    @Override
    public void doTakeoutFinished() {
        // A takeout closes the round through the same OK path as a tap, but only after at least
        // one dart has been reported.
        if (darts>0) {
            onButtonClicked(btnOk);
            initTvValues();
        }
    }

    @Override
    public void setBoardStatus() {
        // Delegates to the base activity's board status display.
        setScoliaStatus();
    }

    /**
     * Button-Klicks verarbeiten
     *
     * @param v geklickter Button
     */
    protected void onButtonClicked(View v) {
        // Vibrates first, so the feedback also comes for clicks that are neither clear nor OK.
        vibrateIfOn();

        switch (v.getId()) {
            case R.id.btn_clr: {
                // Clear removes the logged entries of the log round through the helper, then
                // empties the current round's hit map, which also resets the summary and the
                // button text on the next redraw.
                CricketMpHelper.removeCricketRound(currentCricketMpGame,currentCricketMpGame.getLogRound());
                actualGameSpieler.getCricket().getCurrentRound().getHits().clear();
            }
            break;
            case R.id.btn_ok: {

                // Same steps as the OK listener in onCreate: the round counts three darts, a ROUND
                // entry is logged, and the next player is resolved.
                actualGameSpieler.getCricket().addRound();
                actualGameSpieler.getCricket().addDarts(3);

                CricketMpLog cricketMpLog = new CricketMpLog();
                cricketMpLog.setCricketGameSpieler(actualGameSpieler);
                cricketMpLog.setCricketRound(actualGameSpieler.getCricket().getCurrentRound());
                cricketMpLog.setLogTyp(MpLogTypEnum.ROUND);
                currentCricketMpGame.addLogEntry(cricketMpLog);

                actualGameSpieler = CricketMpHelper.getActualGameSpieler(currentCricketMpGame);
                if (CricketMpHelper.isGameOver(currentCricketMpGame)) {
                    finishAndSave();
                    // Returns early, because after finishAndSave the activity is finishing and
                    // must not be redrawn.
                    return;
                }
            }
            break;

        }
        initTvValues();
    }

    /**
     * Adds exactly one mark on the given target. Both checks run before any state changes, so a
     * rejected mark leaves the round, the player and the log untouched.
     */
    private void addHit(CricketTargetEnum cricketTargetEnum) throws CricketHitNotValidException {

        // Only NO_SCORE mode applies CricketHelper's extra check on the marks of the current
        // round.
        if (CricketModusEnum.NO_SCORE == currentCricketMpGame.getModus()) {
            if (!CricketHelper.isHitPossible(actualGameSpieler.getCricket().getCurrentRound().getHits(), cricketTargetEnum)) {
                throw new CricketHitNotValidException();
            }
        }

        // The game-wide check through CricketMpHelper applies in every mode.
        if (!CricketMpHelper.isHitPossible(currentCricketMpGame,actualGameSpieler.getCricket().getCurrentRound().getHits(), cricketTargetEnum)) {
            throw new CricketHitNotValidException();
        }

        // The per-round counter starts at 1 for a target's first mark in the round and goes up by
        // one after that.
        Integer value = actualGameSpieler.getCricket().getCurrentRound().getHits().get(cricketTargetEnum);
        if (value == null) {
            actualGameSpieler.getCricket().getCurrentRound().getHits().put(cricketTargetEnum, 1);
        } else {
            actualGameSpieler.getCricket().getCurrentRound().getHits().put(cricketTargetEnum, ++value);
        }

        // Also adds the mark to the player's total for the target; the HIT log entry records
        // exactly one mark per call.
        actualGameSpieler.getCricket().addHit(cricketTargetEnum);

        CricketMpLog cricketMpLog = new CricketMpLog();
        cricketMpLog.setCricketGameSpieler(actualGameSpieler);
        cricketMpLog.setTarget(cricketTargetEnum);
        cricketMpLog.setHits(1);
        cricketMpLog.setLogTyp(MpLogTypEnum.HIT);
        currentCricketMpGame.addLogEntry(cricketMpLog);

        // The total is read after the mark is added, so scoring begins with the fourth mark on a
        // target. For example, a triple on a target that already has three marks calls addHit
        // three times, reaching 4, 5 and 6, and scores the multiplier three times.
        if (actualGameSpieler.getCricket().getHitsForTarget(cricketTargetEnum)>3) {

            // In STANDART mode the thrower gains the target's multiplier, and a POINTS entry is
            // logged for the thrower.
            if (CricketModusEnum.STANDART == currentCricketMpGame.getModus()) {
                actualGameSpieler.getCricket().addPunkte(cricketTargetEnum.getMultiplikator());

                CricketMpLog cricketMpPointsLog = new CricketMpLog();
                cricketMpPointsLog.setCricketGameSpieler(actualGameSpieler);
                cricketMpPointsLog.setPunkte(cricketTargetEnum.getMultiplikator());
                cricketMpPointsLog.setLogTyp(MpLogTypEnum.POINTS);
                currentCricketMpGame.addLogEntry(cricketMpPointsLog);
            }
            // In CUT_THROAT mode each player who has not closed the target gains the multiplier
            // instead, with one POINTS entry logged per player; NO_SCORE mode scores nothing here.
            if (CricketModusEnum.CUT_THROAT == currentCricketMpGame.getModus()) {

                for (CricketGameSpieler cricketGameSpieler: CricketMpHelper.getGameSpielerHasNotCloseTarget(currentCricketMpGame,cricketTargetEnum)) {
                    //Player punkte werden zum anderen Spieler geaddet
                    cricketGameSpieler.getCricket().addPunkte(cricketTargetEnum.getMultiplikator());

                    CricketMpLog cricketMpPointsLog = new CricketMpLog();
                    cricketMpPointsLog.setCricketGameSpieler(cricketGameSpieler);
                    cricketMpPointsLog.setPunkte(cricketTargetEnum.getMultiplikator());
                    cricketMpPointsLog.setLogTyp(MpLogTypEnum.POINTS);
                    currentCricketMpGame.addLogEntry(cricketMpPointsLog);
                }
            }
        }
    }

    private void finishAndSave() {
        // Play time is added before the DAO stores the game, so the saved record includes it. The
        // returned id goes to the result screen as "gameId", and the serialized copy is deleted so
        // a stored game is not resumed.
        CricketMpDao cricketMpDao = new CricketMpDao();
        addPlayTime();
        long id = cricketMpDao.add(currentCricketMpGame);
        Serializer.deleteCricketMp(getApplicationContext());

        Intent intent = new Intent(this, CricketMpResultActivity.class);
        intent.putExtra("gameId", id);
        startActivity(intent);

        finish();
    }

    /**
     * Forwards clicks to onButtonClicked, which handles the clear and OK button ids.
     */
    private class BtnListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            onButtonClicked(v);
        }
    }

    /**
     * List aktualiseren
     */
    private void reloadList(ListAdapterTargets listAdapterTargets) {

        // Rebuilds the rows from the game's targets: the same list is added to the base adapter
        // and passed to setData, which also triggers the redraw.
        listAdapterTargets.clear();

        ArrayList<CricketTargetEnum> targets = Lists.newArrayList();
        targets.addAll(currentCricketMpGame.getTargets());

        listAdapterTargets.addAll(targets);
        listAdapterTargets.setData(targets);

    }

    /**
     * ListAdapter, für die Targets bei Cricket
     */
    private class ListAdapterTargets extends ArrayAdapter<CricketTargetEnum> {
        /** Game Items */
        private ArrayList<CricketTargetEnum> items = Lists.newArrayList();
        /** Layout Inflater */
        private LayoutInflater mInflater;

        /**
         * Replaces the list that getCount and getView read and tells the list view to refresh.
         */
        public void setData(ArrayList<CricketTargetEnum> aItems) {
            items = aItems;
            notifyDataSetChanged();
        }

        /**
         * The row count comes from items, not from the base adapter's own list.
         */
        @Override
        public int getCount() {
            return getItems().size();
        }

        /**
         * Konstruktor
         *
         * @param context Context
         * @param textViewResourceId Layout der Zeile
         */
        public ListAdapterTargets(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
            // Uses the outer activity's system service, not the context passed to super.
            mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;

            // Recycled rows are reused, and only new rows are inflated; every button's text and
            // enabled state is set again below.
            if (v == null) {
                v = mInflater.inflate(R.layout._2players_cricket_row, null);
            }
            final CricketTargetEnum o = items.get(position);

            if (o != null) {

                //Player 1
                TextView hitsP1 = (TextView) v.findViewById(R.id.hitsP1);
                //Player 2
                TextView hitsP2 = (TextView) v.findViewById(R.id.hitsP2);
                //Spieler
                int i = spieler1.getCricket().getHitsForTarget(o);
                // i and i2 are player 1's and player 2's total marks on this row's target.
                int i2 = spieler2.getCricket().getHitsForTarget(o);

                Button btnTarget = (Button) v.findViewById(R.id.btn_target);
                Button btnTargetDouble = (Button) v.findViewById(R.id.btn_target_double);
                Button btnTargetTriple = (Button) v.findViewById(R.id.btn_target_triple);
                // Once both players have three or more marks the target is closed, so all three
                // buttons are disabled; their backgrounds are still reset.
                if (i >= 3 && i2 >= 3) {
                    btnTarget.setEnabled(false);
                    btnTarget.setBackgroundResource(R.drawable.x01_key_button);
                    btnTargetDouble.setEnabled(false);
                    btnTargetDouble.setBackgroundResource(R.drawable.x01_key_button);
                    btnTargetTriple.setEnabled(false);
                    btnTargetTriple.setBackgroundResource(R.drawable.x01_key_button);
                } else {
                    btnTarget.setEnabled(true);
                    btnTarget.setBackgroundResource(R.drawable.x01_key_button);
                    btnTarget.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The target is resolved from the clicked button's text through
                            // getValueForBezeichnung; the text of the single button is the
                            // target's Bezeichnung, set further down.
                            CricketTargetEnum cricketTargetEnum = CricketTargetEnum.getValueForBezeichnung(((Button) v).getText().toString());
                            try {
                                addHit(cricketTargetEnum);
                                initTvValues();
                            } catch (CricketHitNotValidException e) {
                                // A rejected mark only shows a toast; the hits already added stay.
                                Toast.makeText( Cricket2PlayersActivity.this, R.string.exception_cricket_hit_not_valid, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    btnTargetDouble.setEnabled(true);
                    btnTargetDouble.setBackgroundResource(R.drawable.x01_key_button);
                    btnTargetDouble.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CricketTargetEnum cricketTargetEnum = CricketTargetEnum.getValueForBezeichnung(((Button) v).getText().toString());
                            try {
                                // A double adds two single marks; if the second one is rejected,
                                // the first stays.
                                addHit(cricketTargetEnum);
                                addHit(cricketTargetEnum);
                                initTvValues();
                            } catch (CricketHitNotValidException e) {
                                Toast.makeText( Cricket2PlayersActivity.this, R.string.exception_cricket_hit_not_valid, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    // Bull gets no triple listener, and its triple button is given empty text
                    // below.
                    if (CricketTargetEnum.BUll != o) {
                        btnTargetTriple.setEnabled(true);
                        btnTargetTriple.setBackgroundResource(R.drawable.x01_key_button);
                        btnTargetTriple.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CricketTargetEnum cricketTargetEnum = CricketTargetEnum.getValueForBezeichnung(((Button) v).getText().toString());
                                try {
                                    // A triple adds three marks one by one; marks added before a
                                    // rejected one stay.
                                    addHit(cricketTargetEnum);
                                    addHit(cricketTargetEnum);
                                    addHit(cricketTargetEnum);
                                    initTvValues();
                                } catch (CricketHitNotValidException e) {
                                    Toast.makeText( Cricket2PlayersActivity.this, R.string.exception_cricket_hit_not_valid, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                }
                // Row labels: the plain Bezeichnung for the single button, and the same text with
                // a "D" or "T" prefix for the double and triple buttons.
                btnTarget.setText(o.getBezeichnung());
                btnTargetDouble.setText("D" + o.getBezeichnung());
                if (CricketTargetEnum.BUll == o) {
                    btnTargetTriple.setText("");
                } else {
                    btnTargetTriple.setText("T" + o.getBezeichnung());
                }

                //Cricket Marks setzen
                setTvBackround(hitsP1, i);
                setTvBackround(hitsP2, i2);
            }
            return v;
        }

        /**
         * Hintergruend setzen je nach Anzahl Hits
         *
         * @param hitsP1 TextView für die Hits
         * @param i Anzahl Hits
         */
        private void setTvBackround(TextView hitsP1, int i) {
            // Chooses the mark drawable from the count: 1 and 2 get their own drawables, 3 or more
            // gets the closed drawable (in the amber variant when that theme preference is on),
            // and 0 or less gets the plain card.
            if (i == 1) {
                hitsP1.setBackgroundResource(R.drawable.cricket_mp_row_one);
            } else if (i == 2) {
                hitsP1.setBackgroundResource(R.drawable.cricket_mp_row_two);
            } else if (i >= 3) {
                hitsP1.setBackgroundResource(PreferenceHelper.isX01ButtonThemeAmber() ? R.drawable.cricket_mp_row_three_amber : R.drawable.cricket_mp_row_three);
            } else {
                hitsP1.setBackgroundResource(R.drawable.cricket_target_card);
            }
        }

        /**
         * Exposes the list that setData last assigned, which getCount uses.
         */
        public ArrayList<CricketTargetEnum> getItems() {
            return items;
        }
    }
}
