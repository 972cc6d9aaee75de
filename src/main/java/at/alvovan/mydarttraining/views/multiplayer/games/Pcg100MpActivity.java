/*
 * Runs a multiplayer Practice Guru 100 match on an Android screen. It loads the current match from
 * PracticeGuru100MpHelper, shows the active player's target and points, and turns button presses
 * or Scolia board events into hits on that player's game. After every input, initTvValues rebuilds
 * the player list and picks the active player again. When that player's game has no current
 * target, it opens a game-over dialog that can undo, resolve a draw or save the match. Saving
 * stores the match through Pcg100MpDao, deletes the serialized copy and opens the stats screen,
 * while an unsaved match is serialized on pause.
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
import at.alvovan.mydarttraining.base.games.Dart;
import at.alvovan.mydarttraining.base.games.Entity;
import at.alvovan.mydarttraining.base.games.IPracticeGuruRound;
import at.alvovan.mydarttraining.base.games.PracticeGuru100;
import at.alvovan.mydarttraining.base.games.PracticeGuru100Finish;
import at.alvovan.mydarttraining.base.games.scoring.IScoring;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.multiplayer.practiceguru100.PracticeGuru100GameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.practiceguru100.PracticeGuru100Mp;
import at.alvovan.mydarttraining.dao.pcg100.Pcg100MpDao;
import at.alvovan.mydarttraining.enums.PracticeGuru100TypEnum;
import at.alvovan.mydarttraining.enums.TargetEnum;
import at.alvovan.mydarttraining.helper.IScoringService;
import at.alvovan.mydarttraining.helper.MultiPlayerHelper;
import at.alvovan.mydarttraining.helper.PracticeGuru100Helper;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.ScoringHelper;
import at.alvovan.mydarttraining.helper.ScoringUiHelper;
import at.alvovan.mydarttraining.helper.XGameUiHelper;
import at.alvovan.mydarttraining.helper.mp.PracticeGuru100MpHelper;
import at.alvovan.mydarttraining.scolia.IScoliaGameService;
import at.alvovan.mydarttraining.scolia.ScoliaHelper;
import at.alvovan.mydarttraining.views.MdtGameBaseActivity;
import at.alvovan.mydarttraining.views.multiplayer.Pcg100StatsActivity;
import at.alvovan.mydarttraining.views.multiplayer.settings.MultiplayerPcg100SettingsActivity;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collections;

public class Pcg100MpActivity extends MdtGameBaseActivity implements IScoliaGameService, IScoringService {
    public TextView tv_punkte;
    public TextView tv_target;
    public TextView tv_info;
    public TextView tvDarts;
    public ListView listView;
    /**
     * Game of the active player, reassigned on every initTvValues call; the button and board
     * handlers read it, so initTvValues must have run before any input arrives.
     */
    public PracticeGuru100 currentGame;
    ListAdapterPlayers listAdapterPlayers;
    Button btn1, btn2, btn3, btnOk;
    public PracticeGuru100Mp currentMp;
    /**
     * Active player entry of the current leg; its start number picks the header colour and is
     * passed to currentMp.addEntry before each recorded input.
     */
    PracticeGuru100GameSpieler actualGameSpieler;
    protected LinearLayout header;

    @Override
    protected Entity getGame() {
        // Returns the whole multiplayer match, not the active player's single game.
        return currentMp;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a match without a database id (id <= 0) is serialized; a match that already has an
        // id is not written again on pause.
        if (currentMp != null && currentMp.getId() <= 0) {
            Serializer.savePcg100Mp(getApplicationContext(), currentMp);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateMethod();
        // The Scolia web socket client is created after the layout, with this activity passed as
        // both the context and the event callback.
        mSocket = new ScoliaHelper().createWebSocketClient(this, this);

    }

    protected void onCreateMethod() {
        setContentView(R.layout.practice_guru100_mp);
        setAppBar();
        currentMp = PracticeGuru100MpHelper.getCurrentPracticeGuru100Mp();
        loadOrRemoveAdaptiveBannerAds("MP_PG100", "MP_PG100_INT");
        initButtons();
        listView = findViewById(R.id.listView);
        // The header row is added as non-selectable, so it sits above the player rows and cannot
        // be clicked.
        ViewGroup header = (ViewGroup) getLayoutInflater().inflate(R.layout.halveit_mp_header, listView, false);
        listView.addHeaderView(header, null, false);
        // The adapter starts empty; reloadList, called from initTvValues, fills it.
        this.listAdapterPlayers = new ListAdapterPlayers(this.getApplication(), R.layout.x01_mp_row);
        listView.setAdapter(listAdapterPlayers);
        setTitle();
        initButtons();
        getSupportActionBar().setTitle("Practice Guru 100");
        tv_punkte = (TextView) findViewById(R.id.jdc_punkte);
        tv_target = (TextView) findViewById(R.id.jdc_target);
        tv_info = (TextView) findViewById(R.id.jdc_info);
        tvDarts = findViewById(R.id.tv_darts);

        // Runs last because it needs currentMp, the adapter and all the text views assigned above.
        initTvValues();
    }

    private void initButtons() {
        btn1 = findViewById(R.id.btn_eins);
        btn2 = findViewById(R.id.btn_zwei);
        btn3 = findViewById(R.id.btn_drei);
        btnOk = findViewById(R.id.btn_ok);
        BtnListener listener = new BtnListener();
        btn1.setOnClickListener(listener);
        btn2.setOnClickListener(listener);
        btn3.setOnClickListener(listener);
        btnOk.setOnClickListener(listener);
    }

    protected void setTitle() {
        // Example: 2 winning sets and 3 winning legs give the title "Winning Sets/Legs: 2/3".
        setTitle("Winning Sets/Legs: " + currentMp.getWinningSets() + "/" + currentMp.getWinningLegs());
    }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The undo and restart branches do not return, so control falls through to
        // super.onOptionsItemSelected after them; only help returns true directly.
        if(id==R.id.undo){
            PracticeGuru100MpHelper.undo(currentMp);
            initTvValues();
            Toast.makeText(this, getString(R.string.xgame_undo), Toast.LENGTH_SHORT).show();
        }
        if (id == R.id.jdc_restart) {
            AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
            dlgAlert.setTitle(getString(R.string.restart));
            dlgAlert.setMessage(getString(R.string.question_restart));
            dlgAlert.setNegativeButton(getString(R.string.nein), null)
                    .setPositiveButton(getString(R.string.ja), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Restarts the match, reloads currentMp from the helper, then replaces
                            // this screen with the settings screen.
                            PracticeGuru100MpHelper.restartPracticeGuru100Mp(currentMp);
                            currentMp = PracticeGuru100MpHelper.getCurrentPracticeGuru100Mp();
                            Intent intent = new Intent(Pcg100MpActivity.this, MultiplayerPcg100SettingsActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    });
            dlgAlert.create().show();
        }
        if (id == R.id.help) {
            Spanned text = Html.fromHtml(getString(R.string.help_practice_guru_100));
            AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
            dlgAlert.setMessage(text);
            dlgAlert.setPositiveButton(R.string.scoring_button_ok, null);
            dlgAlert.show();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Central refresh after every change: the list is reloaded first, then the active player and
     * game are looked up again. A null target means that game has ended, and the method returns
     * before any label is updated.
     */
    protected void initTvValues() {
        reloadList(listAdapterPlayers);
        actualGameSpieler = PracticeGuru100MpHelper.getActualGameSpieler(currentMp);
        currentGame = actualGameSpieler.getPracticeGuru100();
        int points = currentGame.getPunkte();
        IPracticeGuruRound target = currentGame.getCurrentTarget();
        if (target == null) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle(getString(R.string.game_over));
            // Not cancelable, so the user must either undo the last input or save.
            alertDialog.setCancelable(false);
            alertDialog.setMessage(getString(R.string.question_game_over));
            alertDialog.setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancel undoes the last input and refreshes, which shows the restored target.
                    PracticeGuru100MpHelper.undo(currentMp);
                    initTvValues();
                }
            }).setPositiveButton(getString(R.string.btn_save), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The draw check runs before isFinished, so tied players are resolved through
                    // doAtDraw before anything is saved; otherwise the screen is only refreshed.
                    if (PracticeGuru100MpHelper.isADraw(currentMp)) {
                        doAtDraw();
                    } else if (PracticeGuru100MpHelper.isFinished(currentMp)) {
                        finishAndSave();
                    } else {
                        initTvValues();
                    }
                }
            });
            alertDialog.create().show();
            return;
        }
        StringBuilder text = new StringBuilder();
        text.append(getString(R.string.scoring_punkte)).append(": ").append(points);
        tv_punkte.setText(text.toString());
        header = (LinearLayout) findViewById(R.id.header);
        tv_target.setText(target.getName());
        tv_info.setText(target.getInfo());
        btnOk.setText(R.string.no_hit);
        // The header colour follows the active player's start number, matching that player's
        // colour.
        int colorHeader = ScoringHelper.getBackground(actualGameSpieler.getGameSpieler().getStartNummer());
        header.setBackgroundResource(colorHeader);
        // The four buttons change meaning with the target type, but both kinds send 1, 2, 3 or 0
        // to addHits. For a scoring target they mean single, double, triple or no hit; for a
        // finish target they mean checked out with 1, 2 or 3 darts, or not.
        if (PracticeGuru100TypEnum.SCORING == target.getTargetType()) {
            btnOk.setText(R.string.no_hit);
            btn1.setText("Single");
            btn2.setText("Double");
            btn3.setText("Triple");
        } else {
            btn1.setText(getString(R.string.yes_with_1_darts));
            btn2.setText(getString(R.string.yes_with_2_darts));
            btn3.setText(getString(R.string.yes_with_3_darts));
            btnOk.setText(R.string.nein);
            PracticeGuru100Finish targetFinish = (PracticeGuru100Finish) target;
            // Example: a finish target of 40 with getCurrentScoliaScore returning 25 shows 15; a
            // return of 50 gives -10, which shows "bust".
            int rest = targetFinish.getScore() - getCurrentScoliaScore();
            if (rest < 0) {
                tv_target.setText("bust");
            } else {
                tv_target.setText(Integer.toString(rest));
            }
        }

        TextView darts = findViewById(R.id.tv_last_hits);
        // With Scolia on, the darts of the current visit are shown; otherwise scoring targets show
        // their last 3 hits, and finish targets show nothing.
        if (PreferenceHelper.isScoliaEnabled()) {
            darts.setText(XGameUiHelper.getDartsBuilderString(dartsMap));
        } else if (PracticeGuru100TypEnum.SCORING == target.getTargetType()) {
            darts.setText(getString(R.string.history) + " " + ScoringHelper.getLastHits((IScoring) target, 3));
        } else {
            darts.setText("");
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_jdc_challenge, menu);
        return true;
    }

    @Override
    public void onButtonClicked(View v) {
        vibrateIfOn();
        // Input is taken only while the active game has no id (id <= 0). Each accepted press first
        // calls addEntry with the active player's start number, including for an unknown view id,
        // then dispatches by button.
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
                default:
                    break;
            }
        }
    }

    private void onHitButtonClicked(int hits) {
        // Records the hits, then refreshes; the refresh may switch the active player or open the
        // game-over dialog.
        PracticeGuru100Helper.addHits(currentGame, hits);
        initTvValues();
    }

    private void onOkButtonClicked() {
        // A miss is recorded as zero hits; the toast appears after the refresh.
        onHitButtonClicked(0);
        Toast.makeText(getApplication(), getString(R.string.no_hit), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void doScoliaGameSpecific(TargetEnum target, String multiplier) {
        // Board events that arrive after the game has ended are ignored.
        IPracticeGuruRound currentTarget = currentGame.getCurrentTarget();
        if (currentTarget == null) {
            return;
        }
        // Keys run 1, 2, 3 (with two darts stored, the next key is 3), so doTakeoutFinished can
        // read the last dart as dartsMap.get(dartsMap.size()).
        dartsMap.put(dartsMap.size() + 1, new Dart(dartsMap.size() + 1, target, 0));
        if (PracticeGuru100TypEnum.SCORING == currentTarget.getTargetType()) {
            // Scoring targets are scored per dart through ScoringUiHelper and the buttons, and the
            // map is cleared after the third dart. Finish darts keep collecting until takeout.
            ScoringUiHelper.doScoliaSpecific(target, (IScoring) currentTarget, this, btn1, btn2, btn3, btnOk);
            if (dartsMap.size() == 3) {
                dartsMap.clear();
            }
        }
        initTvValues();
    }

    @Override
    public void doTakeoutFinished() {
        // With no game or no target left, leftover darts are dropped and no refresh is done.
        if (currentGame == null || currentGame.getCurrentTarget() == null) {
            dartsMap.clear();
            return;
        }
        if (dartsMap.isEmpty()) {
            return;
        }
        IPracticeGuruRound currentTarget = currentGame.getCurrentTarget();

        // Finish targets are scored only here, on takeout, and only for unsaved games. Like
        // onButtonClicked, addEntry is called before the result is applied.
        if (PracticeGuru100TypEnum.FINISH == currentTarget.getTargetType() && currentGame.getId() <= 0) {
            currentMp.addEntry(actualGameSpieler.getGameSpieler().getStartNummer());
            // a finish counts only if the score is met exactly and the last dart hit a double
            if (((PracticeGuru100Finish) currentTarget).getScore() == getCurrentScoliaScore() && TargetEnum.getDoubles().contains(dartsMap.get(dartsMap.size()).getTarget())) {
                // The hit count is the number of darts thrown. Example: two darts that reach the
                // target score exactly, ending on a double, count as a finish with 2 darts.
                onHitButtonClicked(dartsMap.size());
            } else {
                onOkButtonClicked();
            }
        }
        // Cleared after every takeout, so the next visit starts with key 1.
        dartsMap.clear();
        // Once the game is over, the game-over dialog is already on screen.
        if (currentGame.getCurrentTarget() != null) {
            initTvValues();
        }
    }

    @Override
    public void setBoardStatus() {
        setScoliaStatus();
    }

    /**
     * Sends every click on the four buttons to onButtonClicked, which picks the action from the
     * view id.
     */
    class BtnListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            onButtonClicked(view);
        }
    }

    /**
     * Lets the user pick the winner among the tied players in a non-cancelable list. The choice
     * goes to setDrawSieger, and then the match is either saved or the screen is refreshed for
     * play to go on.
     */
    private void doAtDraw() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(R.string.mp_highscore_draw_bull_shot);
        alertDialog.setCancelable(false);
        final ArrayAdapter<Spieler> allSpielerAdapter = new ArrayAdapter<>(getLayoutInflater().getContext(), R.layout.spinner_item, PracticeGuru100MpHelper.getDrawSpieler(currentMp));
        alertDialog.setAdapter(allSpielerAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Spieler sieger = allSpielerAdapter.getItem(which);
                PracticeGuru100MpHelper.setDrawSieger(currentMp, sieger);
                if (PracticeGuru100MpHelper.isFinished(currentMp)) {
                    finishAndSave();
                } else {
                    reloadList(listAdapterPlayers);
                    initTvValues();
                }
                dialog.dismiss();
            }
        });
        alertDialog.create().show();
    }

    /**
     * The id check stops a saved match from being stored again. Play time is added before the
     * insert so it is stored with the match, and the returned id is passed to the stats screen as
     * "gameId".
     */
    protected void finishAndSave() {
        if (currentMp != null && currentMp.getId() <= 0) {
            Pcg100MpDao halveMpDao = new Pcg100MpDao();
            addPlayTime();
            long id = halveMpDao.add(currentMp);
            Serializer.deletePcg100Mp(getApplicationContext());
            Intent intent = new Intent(Pcg100MpActivity.this, Pcg100StatsActivity.class);
            intent.putExtra("gameId", id);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Copies the current leg's player games, sorts them by their natural order and puts them into
     * both the adapter and its items list, then scrolls to the active player when there is one.
     */
    protected void reloadList(ListAdapterPlayers listAdapterPlayers) {
        listAdapterPlayers.clear();
        ArrayList<PracticeGuru100GameSpieler> data = Lists.newArrayList();
        data.addAll(currentMp.getActLeg().getGames());
        Collections.sort(data);
        listAdapterPlayers.addAll(data);
        listAdapterPlayers.setData(data);
        PracticeGuru100GameSpieler player = PracticeGuru100MpHelper.getActualGameSpieler(currentMp);
        if (player != null) {
            int position = listAdapterPlayers.getPosition(player);
            listView.setSelection(position);
        }
    }

    /**
     * Keeps its own items list, and getCount and getView read that list, so setData must be called
     * after each change; addAll alone does not change what is shown.
     */
    protected class ListAdapterPlayers extends ArrayAdapter<PracticeGuru100GameSpieler> {
        private ArrayList<PracticeGuru100GameSpieler> items;
        private LayoutInflater mInflater;

        public ListAdapterPlayers(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
            items = Lists.newArrayList();
            mInflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
        }

        public void setData(ArrayList<PracticeGuru100GameSpieler> data) {
            this.items = data;
            Collections.sort(items);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return getItems().size();
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            View view = v;
            if (view == null) {
                // Inflates a row only when no recycled view is passed in.
                view = mInflater.inflate(R.layout.halveit_mp_row, null);
            }
            // Looked up once per row so that exactly the active player's card gets the active
            // background. When no player is active, the background is left as it is.
            PracticeGuru100GameSpieler actualGameSpieler = PracticeGuru100MpHelper.getActualGameSpieler(currentMp);
            PracticeGuru100GameSpieler spieler = items.get(position);
            if (spieler != null) {
                TextView tvName = (TextView) view.findViewById(R.id.mp_player_name);
                TextView tvSets = (TextView) view.findViewById(R.id.mp_player_sets);
                TextView tvLegs = (TextView) view.findViewById(R.id.mp_player_legs);
                TextView tvScore = (TextView) view.findViewById(R.id.mp_player_score);
                tvName.setText(spieler.getGameSpieler().getSpieler().getName());
                // Shows sets won, legs won in the current set, and the player's current points.
                tvSets.setText(Integer.toString(MultiPlayerHelper.getSetsWon(spieler.getGameSpieler())));
                tvLegs.setText(Integer.toString(MultiPlayerHelper.getLegsWonActSet(spieler.getGameSpieler())));
                tvScore.setText(Integer.toString(spieler.getPracticeGuru100().getPunkte()));
                if (actualGameSpieler != null) {
                    if (actualGameSpieler.equals(spieler)) {
                        view.setBackgroundResource(XGameUiHelper.getX01PlayerCardActiveDrawable());
                    } else {
                        view.setBackgroundResource(R.drawable.x01_player_card_inactive);
                    }
                }
            }

            return view;
        }

        public ArrayList<PracticeGuru100GameSpieler> getItems() {
            return items;
        }
    }
}
