/*
 * Runs one multiplayer JDC challenge match on screen: it shows the active player's target, points
 * and darts left, lists every player of the current leg, and records throws from four buttons or
 * from automatic board events. A button press goes through onButtonClicked to
 * JdcChallengeHelper.addHits on currentGame, then initTvValues reloads the list, picks the player
 * whose turn it is and either relabels the buttons for that target or opens the game-over dialog.
 * That dialog leads to draw resolution, to finishAndSave, or back to initTvValues. A match that is
 * not yet stored (id <= 0) is serialized locally on every pause, written through the DAO when it
 * finishes, and its local copy is then deleted.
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
import android.view.MenuInflater;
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
import at.alvovan.mydarttraining.base.JdcDartTarget;
import at.alvovan.mydarttraining.base.JdcScoringTarget;
import at.alvovan.mydarttraining.base.games.Entity;
import at.alvovan.mydarttraining.base.games.IJdcTarget;
import at.alvovan.mydarttraining.base.games.JdcChallenge;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.multiplayer.jdc.JdcChallengeGameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.jdc.JdcChallengeMp;
import at.alvovan.mydarttraining.base.multiplayer.jdc.JdcChallengeMpLeg;
import at.alvovan.mydarttraining.dao.jdcmp.JdcChallengeMpDao;
import at.alvovan.mydarttraining.enums.JdcTargetTypEnum;
import at.alvovan.mydarttraining.enums.TargetEnum;
import at.alvovan.mydarttraining.helper.IScoringService;
import at.alvovan.mydarttraining.helper.JdcChallengeHelper;
import at.alvovan.mydarttraining.helper.MultiPlayerHelper;
import at.alvovan.mydarttraining.helper.ScoringHelper;
import at.alvovan.mydarttraining.helper.ScoringUiHelper;
import at.alvovan.mydarttraining.helper.XGameUiHelper;
import at.alvovan.mydarttraining.helper.mp.JdcChallengeMpHelper;
import at.alvovan.mydarttraining.scolia.IScoliaGameService;
import at.alvovan.mydarttraining.scolia.ScoliaHelper;
import at.alvovan.mydarttraining.views.MdtGameBaseActivity;
import at.alvovan.mydarttraining.views.multiplayer.JdcMpStatsActivity;
import at.alvovan.mydarttraining.views.multiplayer.settings.MultiplayerJdcSettingsActivity;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collections;

public class JdcMpActivity extends MdtGameBaseActivity implements IScoliaGameService, IScoringService {

    /**
     * The whole match; an id <= 0 means it is not stored in the database yet, which decides
     * whether onPause serializes it and whether finishAndSave stores it.
     */
    public JdcChallengeMp currentJdcMp;
    /**
     * Game of the player whose turn it is, refreshed by every initTvValues call; button input is
     * only applied while its id is <= 0.
     */
    public JdcChallenge currentGame;
    public TextView tv_punkte;
    public TextView tv_target;
    public TextView tv_info;
    public ListView listView;
    Button btnOk, btn1, btn2, btn3;
    JdcChallengeGameSpieler actualGameSpieler;
    ListAdapterPlayers listAdapterPlayers;
    public TextView tvDartsRemaining;
    /**
     * Assigned in initTvValues from R.id.header and tinted with the active player's colour; the
     * local variable of the same name in onCreateMethod is the list header view, not this field.
     */
    protected LinearLayout header;


    /**
     * Keeps an unfinished, unstored match across interruptions; matches already stored (id > 0)
     * are not serialized again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (currentJdcMp != null && currentJdcMp.getId() <= 0) {
            Serializer.saveJdcChallengeMp(getApplicationContext(), currentJdcMp);
        }
    }


    @Override
    protected Entity getGame() {
        return currentJdcMp;
    }


    /**
     * The web socket client is created only after onCreateMethod, so currentGame and the buttons
     * already exist when board events reach doScoliaGameSpecific.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateMethod();
        mSocket = new ScoliaHelper().createWebSocketClient(this, this);
    }

    protected void onCreateMethod() {
        setContentView(R.layout.jdc_mp_challenge);
        setAppBar();
        // The match comes from the helper's shared current state, not from the launching intent.
        currentJdcMp = JdcChallengeMpHelper.getCurrentJdcMp();

        loadOrRemoveAdaptiveBannerAds("MP_JDC", "MP_JDC_INT");
        initButtons();


        listView = (ListView) findViewById(R.id.listView);
        ViewGroup header = (ViewGroup) getLayoutInflater().inflate(R.layout.halveit_mp_header, listView, false);
        // Added as a non-selectable header, so it sits above the player rows and cannot be
        // clicked.
        listView.addHeaderView(header, null, false);
        listAdapterPlayers = new ListAdapterPlayers(getApplication(), R.layout.x01_mp_row);

        listView.setAdapter(listAdapterPlayers);

        setTitle();
        initButtons();

        setTitle("Jdc Challenge");
        tv_punkte = (TextView) findViewById(R.id.jdc_punkte);
        tv_target = (TextView) findViewById(R.id.jdc_target);
        tv_info = (TextView) findViewById(R.id.jdc_info);
        tvDartsRemaining = (TextView) findViewById(R.id.tv_darts_remaining);

        // Must run last, because it writes to all the views looked up above and to the list
        // adapter.
        initTvValues();
    }

    /**
     * One shared listener forwards every click to onButtonClicked, which tells the buttons apart
     * by view id.
     */
    private void initButtons() {
        btn1 = (Button) findViewById(R.id.btn_eins);
        btn2 = (Button) findViewById(R.id.btn_zwei);
        btn3 = (Button) findViewById(R.id.btn_drei);
        btnOk = (Button) findViewById(R.id.btn_ok);

        BtnListener listener = new BtnListener();
        btn1.setOnClickListener(listener);
        btn2.setOnClickListener(listener);
        btn3.setOnClickListener(listener);
        btnOk.setOnClickListener(listener);
    }


    /**
     * With 3 winning sets and 2 winning legs the action bar reads "Winning Sets/Legs: 3/2".
     */
    protected void setTitle() {
        int sets = currentJdcMp.getWinningSets();
        int legs = currentJdcMp.getWinningLegs();

        getSupportActionBar().setTitle("Winning Sets/Legs: " + sets + "/" + legs);
    }

    /**
     * Undo and restart fall through to the superclass call; only help returns true directly.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.undo) {

            // Undo works on the match, so it may change whose turn it is; initTvValues redraws
            // everything from the new state.
            JdcChallengeMpHelper.undo(currentJdcMp);
            initTvValues();
            Toast.makeText(this, getString(R.string.xgame_undo), Toast.LENGTH_SHORT).show();
        }
        if (id == R.id.jdc_restart) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.restart));
            builder.setMessage(getString(R.string.question_restart));
            builder.setNegativeButton(getString(R.string.nein), null).setPositiveButton(getString(R.string.ja), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface arg0, int arg1) {
                    // The match is restarted and re-read before the settings screen opens; this
                    // activity then finishes, so it is not left on the back stack.
                    JdcChallengeMpHelper.restartJdcMp(currentJdcMp);
                    currentJdcMp = JdcChallengeMpHelper.getCurrentJdcMp();
                    Intent intent = new Intent(JdcMpActivity.this, MultiplayerJdcSettingsActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
        if (id == R.id.help) {
            Spanned helpText = Html.fromHtml(getString(R.string.help_jdc));
            android.app.AlertDialog.Builder dlg = new android.app.AlertDialog.Builder(this);
            dlg.setMessage(helpText);
            dlg.setPositiveButton(R.string.scoring_button_ok, null);
            dlg.show();
            return true;
        }


        return super.onOptionsItemSelected(item);
    }


    /**
     * Central refresh after every change: the list is rebuilt first so the active-player highlight
     * matches the state read next, and a null current target means the active player's game has no
     * targets left.
     */
    protected void initTvValues() {

        reloadList(listAdapterPlayers);

        actualGameSpieler = JdcChallengeMpHelper.getActualGameSpieler(currentJdcMp);
        currentGame = actualGameSpieler.getGame();

        int punkte = currentGame.getPunkte();
        IJdcTarget target = currentGame.getCurrentTarget();
        if (target == null) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.game_over));
            // Not cancelable, so the player must either take back the last throw or confirm the
            // result.
            builder.setCancelable(false);
            builder.setMessage(getString(R.string.question_game_over));
            builder.setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface arg0, int arg1) {
                    // Cancel takes back the throw that ended the game and redraws, giving the
                    // player that target again.
                    JdcChallengeMpHelper.undo(currentJdcMp);
                    initTvValues();

                }
            }).setPositiveButton(getString(R.string.btn_save), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // speichern gedrückt

                    if (JdcChallengeMpHelper.isADraw(currentJdcMp)) {
                        doAtDraw();
                    } else if (JdcChallengeMpHelper.isFinished(currentJdcMp)) {

                        finishAndSave();
                    } else {
                        // Neither draw nor finished: the state is read again; if the current
                        // target is still null the game-over dialog opens once more.
                        initTvValues();
                    }
                }


            });
            AlertDialog alert = builder.create();
            alert.show();

        } else {
            StringBuilder info = new StringBuilder();
            info.append(getString(R.string.scoring_punkte)).append(": ").append(punkte);
            tv_punkte.setText(info.toString());

            header = (LinearLayout) findViewById(R.id.header);

            tv_target.setText(target.getName());
            tv_info.setText(target.getInfo());
            btnOk.setText(R.string.no_hit);
            // The header colour follows the active player's start number, so every player keeps
            // the same colour through the match.
            int color_id = ScoringHelper.getBackground(actualGameSpieler.getGameSpieler().getStartNummer());
            header.setBackgroundResource(color_id);
            info = new StringBuilder();

            info.append(currentGame.dartsRemaining());

            // Scoring targets use three buttons for single, double and triple hits; every other
            // type only knows hit or no hit, so the second and third buttons are blanked and
            // disabled.
            if (JdcTargetTypEnum.SCORING == target.getTargetType()) {
                info.append(ScoringHelper.getRoundDartsString((JdcScoringTarget) target));
                tvDartsRemaining.setText(info.toString());
                btn1.setText("Single");
                btn2.setEnabled(true);
                btn2.setText("Double");
                btn3.setText("Triple");
                btn3.setEnabled(true);
            } else {
                info.append("I");
                tvDartsRemaining.setText(info.toString());
                btn1.setText("Hit");
                btn2.setEnabled(false);
                btn2.setText("");
                btn3.setText("");
                btn3.setEnabled(false);
            }

        }

    }


    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater inflater = this.getMenuInflater();
        inflater.inflate(R.menu.menu_jdc_challenge, menu);
        return true;
    }


    /**
     * Input is accepted only while the game is unstored; the match first gets an entry with the
     * thrower's start number, then the hit count (0 to 3) goes to the game, and initTvValues may
     * open the game-over dialog right away.
     */
    @Override
    public void onButtonClicked(View view) {
        vibrateIfOn();
        if (currentGame.getId() <= 0) {
            JdcChallengeGameSpieler spieler = actualGameSpieler;
            currentJdcMp.addEntry(spieler.getGameSpieler().getStartNummer());
            switch (view.getId()) {
                case R.id.btn_eins:
                    // For non-scoring targets this button is labelled "Hit", so one hit means the
                    // target was met.
                    JdcChallengeHelper.addHits(currentGame, 1);
                    initTvValues();
                    break;
                case R.id.btn_zwei:
                    JdcChallengeHelper.addHits(currentGame, 2);
                    initTvValues();
                    break;
                case R.id.btn_drei:
                    JdcChallengeHelper.addHits(currentGame, 3);
                    initTvValues();
                    break;
                case R.id.btn_ok:
                    // The OK button counts as zero hits and confirms it with a toast.
                    JdcChallengeHelper.addHits(currentGame, 0);
                    initTvValues();
                    Toast.makeText(getApplication(), getString(R.string.no_hit), Toast.LENGTH_SHORT).show();


                    break;
            }
        }

    }


    /**
     * Inner class so clicks reach the activity's onButtonClicked without extra wiring.
     */
    class BtnListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            onButtonClicked(v);
        }
    }

    /**
     * Board events turn into the same button clicks as manual input; they are ignored once the
     * game has no current target, and target types other than SCORING and DOUBLE are ignored.
     */
    @Override
    public void doScoliaGameSpecific(TargetEnum target, String segment) {
        IJdcTarget actual = currentGame.getCurrentTarget();
        if (actual != null) {

            if (JdcTargetTypEnum.SCORING == actual.getTargetType()) {
                // For scoring targets the helper decides which button the detected segment stands
                // for.
                ScoringUiHelper.doScoliaSpecific(target, (JdcScoringTarget) actual, this, btn1, btn2, btn3, btnOk);
            }
            if (JdcTargetTypEnum.DOUBLE == actual.getTargetType()) {
                JdcDartTarget helpTarget = (JdcDartTarget) actual;
                // A double target counts as hit only when the detected target is exactly the
                // required one; any other dart is a miss.
                if (target == helpTarget.getTarget()) {
                    onButtonClicked(btn1);
                } else {
                    onButtonClicked(btnOk);
                }
            }

        }
    }

    @Override
    public void setBoardStatus() {
        setScoliaStatus();


    }

    @Override
    public void doTakeoutFinished() {

    }


    /**
     * Shows players from its own items list rather than from the ArrayAdapter storage; getCount
     * and getView both read items, so setData must be called for a change to appear.
     */
    protected class ListAdapterPlayers extends ArrayAdapter<JdcChallengeGameSpieler> {

        private ArrayList<JdcChallengeGameSpieler> items = Lists.newArrayList();
        private LayoutInflater mInflater;

        public ArrayList<JdcChallengeGameSpieler> getItems() {
            return items;
        }

        @Override
        public int getCount() {
            return getItems().size();
        }

        public ListAdapterPlayers(Context context, int resource) {
            super(context, resource);
            mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        /**
         * Sorts the given list in place and keeps that same list object, so the caller's list is
         * reordered too.
         */
        public void setData(ArrayList<JdcChallengeGameSpieler> items) {
            this.items = items;
            Collections.sort(this.items);

            notifyDataSetChanged();
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused when the list recycles them; a new row is inflated only when there
            // is none to reuse.
            View row = convertView;

            if (row == null) {
                row = mInflater.inflate(R.layout.halveit_mp_row, null);
            }
            // Looked up once per row so the active player's card can be told apart by equals.
            JdcChallengeGameSpieler lastElement = JdcChallengeMpHelper.getActualGameSpieler(currentJdcMp);
            JdcChallengeGameSpieler item = items.get(position);

            if (item != null) {
                TextView mp_player_name = (TextView) row.findViewById(R.id.mp_player_name);
                TextView mp_player_sets = (TextView) row.findViewById(R.id.mp_player_sets);
                TextView mp_player_legs = (TextView) row.findViewById(R.id.mp_player_legs);
                TextView mp_player_score = (TextView) row.findViewById(R.id.mp_player_score);


                mp_player_name.setText(item.getGameSpieler().getSpieler().getName());
                // Sets are counted over the whole match, legs only within the current set.
                mp_player_sets.setText(Integer.toString(MultiPlayerHelper.getSetsWon(item.getGameSpieler())));
                mp_player_legs.setText(Integer.toString(MultiPlayerHelper.getLegsWonActSet(item.getGameSpieler())));
                mp_player_score.setText(Integer.toString(item.getGame().getPunkte()));


                if (lastElement != null) {
                    if (lastElement.equals(item)) {
                        //aktueller spieler
                        row.setBackgroundResource(XGameUiHelper.getX01PlayerCardActiveDrawable());
                    } else {
                        row.setBackgroundResource(R.drawable.x01_player_card_inactive);
                    }
                }

            }


            return row;
        }


    }

    /**
     * Lists only the tied players; because the dialog cannot be cancelled, one of them has to be
     * picked as winner before play goes on.
     */
    private void doAtDraw() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.mp_highscore_draw_bull_shot);
        builder.setCancelable(false);
        ArrayAdapter<Spieler> allSpielerAdapter = new ArrayAdapter<>(this.getLayoutInflater().getContext(),
                R.layout.spinner_item, JdcChallengeMpHelper.getDrawSpieler(currentJdcMp));
        builder.setAdapter(allSpielerAdapter, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Spieler selected = allSpielerAdapter.getItem(which);
                JdcChallengeMpHelper.setDrawSieger(currentJdcMp, selected);
                // Choosing a winner may decide the match; otherwise the list and labels are
                // rebuilt for the next leg or player.
                if (JdcChallengeMpHelper.isFinished(currentJdcMp)) {
                    finishAndSave();
                } else {
                    reloadList(listAdapterPlayers);
                    initTvValues();
                }

                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Does nothing for a match that is already stored. Play time is added before the DAO call so
     * the stored record includes it, and the local copy is deleted so the finished match is not
     * restored later.
     */
    protected void finishAndSave() {
        if (currentJdcMp != null && currentJdcMp.getId() <= 0) {
            JdcChallengeMpDao dao = new JdcChallengeMpDao();
            addPlayTime();
            long newID = dao.add(currentJdcMp);
            //Local history löschen
            Serializer.deleteJdcChallengeMp(getApplicationContext());
            Intent sendData = new Intent(this, JdcMpStatsActivity.class);
            // The stats screen receives the id returned by the DAO under the key "gameId".
            sendData.putExtra("gameId", newID);
            startActivity(sendData);
            finish();
        }
    }

    /**
     * Fills the adapter with a sorted copy of the current leg's games, so the leg's own list is
     * not reordered, and scrolls to the player whose turn it is.
     */
    protected void reloadList(ListAdapterPlayers listAdapterPlayers) {
        listAdapterPlayers.clear();
        ArrayList<JdcChallengeGameSpieler> helpList = Lists.newArrayList();
        JdcChallengeMpLeg mpLeg = (JdcChallengeMpLeg) currentJdcMp.getActLeg();
        helpList.addAll(mpLeg.getGames());
        Collections.sort(helpList);
        listAdapterPlayers.addAll(helpList);
        // Both addAll and setData are called: addAll fills the ArrayAdapter storage that
        // getPosition searches, while setData fills the items list that the rows are drawn from.
        listAdapterPlayers.setData(helpList);
        JdcChallengeGameSpieler actualCurrentSpieler = JdcChallengeMpHelper.getActualGameSpieler(currentJdcMp);

        int position = -1;

        // With no active player nothing is selected and the list keeps its scroll position.
        if (actualCurrentSpieler != null) {
            position = listAdapterPlayers.getPosition(actualCurrentSpieler);
            listView.setSelection(position);
        }
    }
}
