/*
 * Runs the two-player game screen for this doubles game: each tap on a double or bull button, or
 * each dart a Scolia board reports, is passed to the current leg, and the screen is then redrawn
 * from that leg. The leg returned by game.getActLeg() holds all game state. initTvAndButtons
 * rebuilds the scores, leg and set counts, averages, active-player highlight and button colours
 * from it after every change. OK ends a turn or, once the match is decided, opens the result
 * screen; clear drops the current round; undo and restart come from the options menu. The game is
 * saved on pause until it finishes, and the saved copy is deleted when it does.
 */
package at.alvovan.mydarttraining.views.multiplayer.games;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.games.Dart;
import at.alvovan.mydarttraining.base.games.Entity;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.multiplayer.buettseleven.BuettsEleven;
import at.alvovan.mydarttraining.base.multiplayer.buettseleven.BuettsElevenLeg;
import at.alvovan.mydarttraining.enums.TargetEnum;
import at.alvovan.mydarttraining.helper.CalcHelper;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.TextViewHelper;
import at.alvovan.mydarttraining.helper.XGameUiHelper;
import at.alvovan.mydarttraining.helper.mp.BuettsElevenHelper;
import at.alvovan.mydarttraining.scolia.IScoliaGameService;
import at.alvovan.mydarttraining.scolia.ScoliaHelper;
import at.alvovan.mydarttraining.views.MdtGameBaseActivity;
import at.alvovan.mydarttraining.views.results.B11ResultActivity;

import java.util.List;

import static at.alvovan.mydarttraining.enums.TargetEnum.*;

public class BuettsElevenActivity extends MdtGameBaseActivity implements IScoliaGameService {

    /**
     * The match being played, taken from TrainingManager in onCreate and replaced after a restart;
     * every handler reads the current leg from it rather than caching one.
     */
    BuettsEleven game;
    TextView legsPlayer1, legsPlayer2, setsPlayer1, setsPlayer2, player1, player2, player1Punkte, player2Punkte,
            player1Mpr, player2Mpr;
    /**
     * One button per target, D1 to D20 plus bull; a button is enabled while its target is free and
     * disabled and tinted in a player's colour once hit.
     */
    Button d1, d2, d3, d4, d5, d6, d7, d8, d9, d10, d11, d12, d13, d14, d15, d16, d17, d18, d19, d20, dBull;
    Button ok, clear;
    LinearLayout llp1, llp2, llDarts;
    /**
     * Set just before the result screen opens; it stops onPause from saving again and makes later
     * button taps do nothing.
     */
    boolean finished;

    @Override
    protected Entity getGame() {
        return game;
    }

    @Override
    protected void onPause() {
        // Saving happens on every pause, so a game left in the background can be resumed; it is
        // skipped when there is no leg, since nothing could be restored from it.
        super.onPause();
        // finishAndSave sets this flag before calling finish(), so the pause that follows does not
        // re-save the game it has just deleted.
        if (!finished) {
            if (game != null && game.getActLeg() != null) {
                Serializer.saveB11Mp(getApplicationContext(), game);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buetts11);

        setAppBar();
        loadOrRemoveAdaptiveBannerAds("MP_B11", "MP_B11_INT");

        // The match is handed over through TrainingManager rather than the Intent; without a game
        // and a current leg there is nothing to show, so the screen closes at once.
        this.game = TrainingManager.getCurrentBuettsEleven();

        if (game == null || game.getActLeg() == null) {
            finish();
            return;
        }

        getSupportActionBar().setTitle(getString(R.string.buett11));

        player1 = (TextView) findViewById(R.id.player1);
        player2 = (TextView) findViewById(R.id.player2);

        player1Punkte = (TextView) findViewById(R.id.player1_punkte);
        player2Punkte = (TextView) findViewById(R.id.player2_punkte);

        player1Mpr = (TextView) findViewById(R.id.player1_mpr);
        player2Mpr = (TextView) findViewById(R.id.player2_mpr);

        setsPlayer1 = (TextView) findViewById(R.id.player1_sets);
        setsPlayer2 = (TextView) findViewById(R.id.player2_sets);

        legsPlayer1 = (TextView) findViewById(R.id.player1_legs);
        legsPlayer2 = (TextView) findViewById(R.id.player2_legs);

        llp1 = (LinearLayout) findViewById(R.id.ll_p1);
        llp2 = (LinearLayout) findViewById(R.id.ll_p2);

        llDarts = findViewById(R.id.ll_darts);
        // The dart list only matters when darts come from a Scolia board, so it is hidden
        // otherwise; setTvDarts then sees it as not visible and skips its update.
        if (!PreferenceHelper.isScoliaEnabled() && llDarts != null) {
            llDarts.setVisibility(View.GONE);
        }

        player1Punkte.setText("0");
        player2Punkte.setText("0");

        ok = (Button) findViewById(R.id.btn_ok);

        clear = (Button) findViewById(R.id.btn_clr);

        d1 = (Button) findViewById(R.id.btn_eins);
        d2 = (Button) findViewById(R.id.btn_zwei);
        d3 = (Button) findViewById(R.id.btn_drei);
        d4 = (Button) findViewById(R.id.btn_vier);
        d5 = (Button) findViewById(R.id.btn_fuenf);
        d6 = (Button) findViewById(R.id.btn_sechs);
        d7 = (Button) findViewById(R.id.btn_sieben);
        d8 = (Button) findViewById(R.id.btn_acht);
        d9 = (Button) findViewById(R.id.btn_neun);
        d10 = (Button) findViewById(R.id.btn_zehn);
        d11 = (Button) findViewById(R.id.btn_elf);
        d12 = (Button) findViewById(R.id.btn_zwoelf);
        d13 = (Button) findViewById(R.id.btn_dreizehn);
        d14 = (Button) findViewById(R.id.btn_vierzehn);
        d15 = (Button) findViewById(R.id.btn_fuenfzehn);
        d16 = (Button) findViewById(R.id.btn_sechzehn);
        d17 = (Button) findViewById(R.id.btn_siebzehn);
        d18 = (Button) findViewById(R.id.btn_achtzehn);
        d19 = (Button) findViewById(R.id.btn_neunzehn);
        d20 = (Button) findViewById(R.id.btn_zwanzig);
        dBull = (Button) findViewById(R.id.btn_dbull);

        ok.setOnClickListener(btnListener);
        clear.setOnClickListener(btnListener);

        d1.setOnClickListener(btnListener);
        d2.setOnClickListener(btnListener);
        d3.setOnClickListener(btnListener);
        d4.setOnClickListener(btnListener);
        d5.setOnClickListener(btnListener);
        d6.setOnClickListener(btnListener);
        d7.setOnClickListener(btnListener);
        d8.setOnClickListener(btnListener);
        d9.setOnClickListener(btnListener);
        d10.setOnClickListener(btnListener);
        d11.setOnClickListener(btnListener);
        d12.setOnClickListener(btnListener);
        d13.setOnClickListener(btnListener);
        d14.setOnClickListener(btnListener);
        d15.setOnClickListener(btnListener);
        d16.setOnClickListener(btnListener);
        d17.setOnClickListener(btnListener);
        d18.setOnClickListener(btnListener);
        d19.setOnClickListener(btnListener);
        d20.setOnClickListener(btnListener);
        dBull.setOnClickListener(btnListener);

        // All listeners must be set before this first redraw, which also covers a game resumed
        // mid-leg with hits already recorded.
        initTvAndButtons();

        // The socket field comes from the base activity; this class gets the board events back
        // through the IScoliaGameService methods below.
        mSocket = new ScoliaHelper().createWebSocketClient(this, this);
    }

    /**
     * Writes the darts collected in dartsMap into the tvDarts view. It returns early only when the
     * dart area exists but is hidden; if the layout has no such area, it still tries to fill
     * tvDarts.
     */
    private void setTvDarts() {
        if (llDarts != null && llDarts.getVisibility() != View.VISIBLE) {
            return;
        }
        TextView tvDarts = findViewById(R.id.tvDarts);
        if (tvDarts != null) {
            tvDarts.setText(XGameUiHelper.getDartsBuilderString(dartsMap));
        }
    }

    /**
     * Redraws the whole screen from the current leg. Points are the number of targets each player
     * has hit, and the average comes from CalcHelper using that count and the player's round
     * count. Every target the leg lists is reset to free first; then player 1's hits are coloured,
     * then player 2's. Because markAsHit skips disabled buttons, a target in both lists keeps
     * player 1's colour. Buttons whose target is not in getTargets are left as they were.
     */
    private void initTvAndButtons() {
        BuettsElevenLeg actLeg = game.getActLeg();

        TextViewHelper.setText(player1Punkte, actLeg.getHitsPlayer1().size());
        TextViewHelper.setText(player2Punkte, actLeg.getHitsPlayer2().size());

        player1.setText(actLeg.getPlayer1().getName());
        player2.setText(actLeg.getPlayer2().getName());

        TextViewHelper.setText(legsPlayer1, BuettsElevenHelper.getWinningLegs(game, actLeg.getPlayer1()));
        TextViewHelper.setText(legsPlayer2, BuettsElevenHelper.getWinningLegs(game, actLeg.getPlayer2()));

        TextViewHelper.setText(setsPlayer1, BuettsElevenHelper.getWinningSets(game, actLeg.getPlayer1()));
        TextViewHelper.setText(setsPlayer2, BuettsElevenHelper.getWinningSets(game, actLeg.getPlayer2()));

        // Identity comparison: the current player must be the same Spieler object as player1 for
        // the first panel to be highlighted; any other player highlights the second panel.
        if (actLeg.getCurrentPlayer() == actLeg.getPlayer1()) {
            llp1.setBackgroundResource(R.drawable.buetts11_player1_active);
            llp2.setBackgroundResource(R.drawable.buetts11_player_inactive);
        } else {
            llp2.setBackgroundResource(R.drawable.buetts11_player2_active);
            llp1.setBackgroundResource(R.drawable.buetts11_player_inactive);
        }

        TextViewHelper.setText(player1Mpr, CalcHelper.getSchnitt(actLeg.getHitsPlayer1().size(), actLeg.getRoundPlayer1()));
        TextViewHelper.setText(player2Mpr, CalcHelper.getSchnitt(actLeg.getHitsPlayer2().size(), actLeg.getRoundPlayer2()));

        for (TargetEnum te : actLeg.getTargets()) {
            switch (te) {
                case D1:
                    markAsFree(d1);
                    break;
                case D2:
                    markAsFree(d2);
                    break;
                case D3:
                    markAsFree(d3);
                    break;
                case D4:
                    markAsFree(d4);
                    break;
                case D5:
                    markAsFree(d5);
                    break;
                case D6:
                    markAsFree(d6);
                    break;
                case D7:
                    markAsFree(d7);
                    break;
                case D8:
                    markAsFree(d8);
                    break;
                case D9:
                    markAsFree(d9);
                    break;
                case D10:
                    markAsFree(d10);
                    break;
                case D11:
                    markAsFree(d11);
                    break;
                case D12:
                    markAsFree(d12);
                    break;
                case D13:
                    markAsFree(d13);
                    break;
                case D14:
                    markAsFree(d14);
                    break;
                case D15:
                    markAsFree(d15);
                    break;
                case D16:
                    markAsFree(d16);
                    break;
                case D17:
                    markAsFree(d17);
                    break;
                case D18:
                    markAsFree(d18);
                    break;
                case D19:
                    markAsFree(d19);
                    break;
                case D20:
                    markAsFree(d20);
                    break;
                case BULL:
                    markAsFree(dBull);
                    break;
            }
        }

        markAsHit(actLeg.getPlayer1(), actLeg.getHitsPlayer1());
        markAsHit(actLeg.getPlayer2(), actLeg.getHitsPlayer2());
    }

    /**
     * Maps each target in a player's hit list to its button; a target with no case here, such as a
     * single, is ignored.
     */
    private void markAsHit(Spieler spieler, List<TargetEnum> hits) {
        for (TargetEnum te : hits) {
            switch (te) {
                case D1:
                    markAsHit(d1, spieler);
                    break;
                case D2:
                    markAsHit(d2, spieler);
                    break;
                case D3:
                    markAsHit(d3, spieler);
                    break;
                case D4:
                    markAsHit(d4, spieler);
                    break;
                case D5:
                    markAsHit(d5, spieler);
                    break;
                case D6:
                    markAsHit(d6, spieler);
                    break;
                case D7:
                    markAsHit(d7, spieler);
                    break;
                case D8:
                    markAsHit(d8, spieler);
                    break;
                case D9:
                    markAsHit(d9, spieler);
                    break;
                case D10:
                    markAsHit(d10, spieler);
                    break;
                case D11:
                    markAsHit(d11, spieler);
                    break;
                case D12:
                    markAsHit(d12, spieler);
                    break;
                case D13:
                    markAsHit(d13, spieler);
                    break;
                case D14:
                    markAsHit(d14, spieler);
                    break;
                case D15:
                    markAsHit(d15, spieler);
                    break;
                case D16:
                    markAsHit(d16, spieler);
                    break;
                case D17:
                    markAsHit(d17, spieler);
                    break;
                case D18:
                    markAsHit(d18, spieler);
                    break;
                case D19:
                    markAsHit(d19, spieler);
                    break;
                case D20:
                    markAsHit(d20, spieler);
                    break;
                case BULL:
                    markAsHit(dBull, spieler);
                    break;
            }
        }
    }

    /**
     * Colours a single button for the player who hit it. A button already disabled keeps its first
     * colour, so a target cannot be claimed twice on screen. The player is matched by reference to
     * the leg's player1 field, and anyone else gets player 2's colour.
     */
    private void markAsHit(Button d, Spieler spieler) {
        if (!d.isEnabled()) {
            return;
        }

        if (spieler == game.getActLeg().player1) {
            d.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buetts_eleven_player1)));
        } else {
            d.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buetts_eleven_player2)));
        }
        d.setEnabled(false);
        d.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Undoes everything markAsHit changes: restores the themed key background, removes the player
     * tint, re-enables the button and picks the text colour for the chosen button theme.
     */
    private void markAsFree(Button d) {

        d.setBackgroundResource(XGameUiHelper.getX01KeyButtonDrawable());
        d.setBackgroundTintList(null);
        d.setEnabled(true);
        d.setTextColor(getResources().getColor(PreferenceHelper.isX01ButtonThemeOg()?R.color.black:R.color.x01_button_text));
    }

    @Override
    public void doScoliaGameSpecific(TargetEnum target, String macAddress) {
        if (game == null) {
            return;
        }
        // Keys run 1, 2, 3 in throw order, so the list shows darts in sequence; after two darts
        // the next one gets key 3.
        int id = dartsMap.size() + 1;
        dartsMap.put(id, new Dart(id, target, 0));

        if (TargetEnum.getDoubles().contains(target)) {
            BuettsElevenLeg actLeg = game.getActLeg();
            actLeg.hit(target);
            markAsHit(actLeg.getPlayer1(), actLeg.getHitsPlayer1());
            markAsHit(actLeg.getPlayer2(), actLeg.getHitsPlayer2());
        }

        setTvDarts();
    }

    @Override
    public void doTakeoutFinished() {
        if (!dartsMap.isEmpty()) {
            onButtonClicked(ok);
        }
        setTvDarts();
    }

    @Override
    public void setBoardStatus() {
        setScoliaStatus();
    }

    /**
     * Shared handler for every button on the screen and for the takeout event. After the action it
     * always redraws from the leg, unless the match has ended and the result screen has opened.
     */
    protected void onButtonClicked(View v) {
        int id = v.getId();
        vibrateIfOn();
        // Once the match is over, taps still vibrate but change nothing.
        if (finished) {
            return;
        }

        BuettsElevenLeg actLeg = game.getActLeg();

        // At most three marks per round: with three already in the current round, a fourth target
        // tap shows a notice and leaves the leg alone. OK and clear are not limited, since they
        // end or reset the round.
        if (id != R.id.btn_ok && id != R.id.btn_clr && actLeg.getCurrentRound().size() >= 3) {
            Toast.makeText(this, getString(R.string.b11_max3_marks_per_round), Toast.LENGTH_SHORT).show();
            return;
        }

        switch (id) {
            case R.id.btn_eins:
                // Each target case records the hit in the leg first and then colours the button
                // for the player whose turn it is; initTvAndButtons below repaints it from the leg
                // anyway.
                actLeg.hit(D1);
                markAsHit(d1, actLeg.getCurrentPlayer());
                break;
            case R.id.btn_zwei:
                actLeg.hit(D2);
                markAsHit(d2, actLeg.getCurrentPlayer());
                break;
            case R.id.btn_drei:
                actLeg.hit(D3);
                markAsHit(d3, actLeg.getCurrentPlayer());
                break;
            case R.id.btn_vier:
                actLeg.hit(D4);
                markAsHit(d4, actLeg.getCurrentPlayer());
                break;
            case R.id.btn_fuenf:
                actLeg.hit(D5);
                markAsHit(d5, actLeg.getCurrentPlayer());
                break;
            case R.id.btn_sechs:
                actLeg.hit(D6);
                markAsHit(d6, actLeg.getCurrentPlayer());
                break;
            case R.id.btn_sieben:
                actLeg.hit(D7);
                markAsHit(d7, actLeg.getCurrentPlayer());
                break;
            case R.id.btn_acht:
                actLeg.hit(D8);
                markAsHit(d8, actLeg.getCurrentPlayer());
                break;
            case R.id.btn_neun:
                actLeg.hit(D9);
                markAsHit(d9, actLeg.getCurrentPlayer());
                break;
            case R.id.btn_zehn:
                actLeg.hit(D10);
                markAsHit(d10, actLeg.getCurrentPlayer());
                break;
            case R.id.btn_elf:
                actLeg.hit(D11);
                markAsHit(d11, actLeg.getCurrentPlayer());
                break;
            case R.id.btn_zwoelf:
                actLeg.hit(D12);
                markAsHit(d12, actLeg.getCurrentPlayer());
                break;
            case R.id.btn_dreizehn:
                actLeg.hit(D13);
                markAsHit(d13, actLeg.getCurrentPlayer());
                break;
            case R.id.btn_vierzehn:
                actLeg.hit(D14);
                markAsHit(d14, actLeg.getCurrentPlayer());
                break;
            case R.id.btn_fuenfzehn:
                actLeg.hit(D15);
                markAsHit(d15, actLeg.getCurrentPlayer());
                break;
            case R.id.btn_sechzehn:
                actLeg.hit(D16);
                markAsHit(d16, actLeg.getCurrentPlayer());
                break;
            case R.id.btn_siebzehn:
                actLeg.hit(D17);
                markAsHit(d17, actLeg.getCurrentPlayer());
                break;
            case R.id.btn_achtzehn:
                actLeg.hit(D18);
                markAsHit(d18, actLeg.getCurrentPlayer());
                break;
            case R.id.btn_neunzehn:
                actLeg.hit(D19);
                markAsHit(d19, actLeg.getCurrentPlayer());
                break;
            case R.id.btn_zwanzig:
                actLeg.hit(D20);
                markAsHit(d20, actLeg.getCurrentPlayer());
                break;
            case R.id.btn_dbull:
                actLeg.hit(BULL);
                markAsHit(dBull, actLeg.getCurrentPlayer());
                break;
            case R.id.btn_ok:
                // When the leg is over and BuettsElevenHelper reports the match as decided, the
                // result screen replaces this one. If the leg is over but the match is not, the
                // player is not changed here, and the redraw shows whatever leg game.getActLeg()
                // now returns.
                if (actLeg.isGameOver()) {
                    if (BuettsElevenHelper.isFinished(game)) {
                        finishAndSave();
                        return;
                    }
                } else {
                    actLeg.changePlayer();
                }
                dartsMap.clear();
                break;
            case R.id.btn_clr:
                // Drops the marks of the current round in the leg and the darts collected from the
                // board, so a miscounted turn can be entered again.
                actLeg.clrCurrentRound();
                dartsMap.clear();
                break;
        }

        initTvAndButtons();
    }

    /**
     * Sends every click to onButtonClicked, so all buttons share one path and one vibration and
     * finished check.
     */
    private class ButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            onButtonClicked(v);
        }
    }

    /**
     * Field initialisers run when the activity is constructed, before onCreate, so this listener
     * already exists when the buttons are wired to it.
     */
    ButtonListener btnListener = new ButtonListener();

    /**
     * Order matters: the flag is set before finish() triggers onPause, and the saved game is
     * deleted so it is not offered for resuming. The result activity is not handed the game in its
     * Intent.
     */
    private void finishAndSave() {
        finished = true;
        Serializer.deleteB11Mp(getApplicationContext());

        Intent in = new Intent(this, B11ResultActivity.class);
        startActivity(in);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        if (itemId == R.id.undo) {
            // Undo is passed to the current leg and the screen is redrawn. This branch does not
            // return, so the method falls through to the base class result.
            game.getActLeg().undo();
            initTvAndButtons();
            Toast.makeText(this, getString(R.string.xgame_undo), Toast.LENGTH_SHORT).show();
        }

        if (itemId == R.id.restart) {
            AlertDialog.Builder ad = new AlertDialog.Builder(this);
            ad.setTitle(getString(R.string.restart));
            ad.setMessage(getString(R.string.question_restart));

            ad.setNegativeButton(getString(R.string.nein), null)
                    .setPositiveButton(getString(R.string.ja), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // After restarting, the field is read again from TrainingManager, so
                            // it refers to whatever game is current after the restart before the
                            // screen is redrawn.
                            TrainingManager.restartBuettsEleven(game);
                            game = TrainingManager.getCurrentBuettsEleven();
                            initTvAndButtons();
                        }
                    });

            ad.create().show();
        }

        if (itemId == R.id.help) {
            // The help text is stored as HTML in a string resource and converted to styled text
            // for the dialog.
            Spanned s = Html.fromHtml(getString(R.string.help_buetts11));

            AlertDialog.Builder b = new AlertDialog.Builder(this);
            b.setMessage(s);
            b.setPositiveButton(R.string.scoring_button_ok, null);
            AlertDialog helpDialog = b.create();
            helpDialog.show();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater mi = getMenuInflater();
        mi.inflate(R.menu.menu_buetts11, menu);
        return true;
    }
}
