/*
 * Runs a multiplayer Halve It match on screen. Players take turns entering the result for their
 * next round's target, either with the digit keys or from darts reported by a Scolia board, and
 * each result is added to the current player's game. After every accepted turn the screen rebuilds
 * from the match state: it finds who throws next, reads that player's next target, enables the
 * keys that target allows and re-sorts the player list. A tie after the final round is settled in
 * a dialog, and a finished match is stored through the DAO and opened in the statistics screen,
 * while a match with id 0 is serialized on every pause.
 */
package at.alvovan.mydarttraining.views.multiplayer.games;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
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
import at.alvovan.mydarttraining.base.games.Dart;
import at.alvovan.mydarttraining.base.games.Entity;
import at.alvovan.mydarttraining.base.games.HalveItGame;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.multiplayer.halveit.HalveItGameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.halveit.HalveItMp;
import at.alvovan.mydarttraining.dao.halveitmp.HalveItMpDao;
import at.alvovan.mydarttraining.enums.HalveItTargetEnum;
import at.alvovan.mydarttraining.enums.TargetEnum;
import at.alvovan.mydarttraining.exceptions.IllegalScoreException;
import at.alvovan.mydarttraining.helper.HalveItHelper;
import at.alvovan.mydarttraining.helper.ScoringUiHelper;
import at.alvovan.mydarttraining.helper.XGameUiHelper;
import at.alvovan.mydarttraining.helper.mp.HalveItMpHelper;
import at.alvovan.mydarttraining.scolia.IScoliaGameService;
import at.alvovan.mydarttraining.scolia.ScoliaHelper;
import at.alvovan.mydarttraining.views.MdtGameBaseActivity;
import at.alvovan.mydarttraining.views.multiplayer.HalveItMpStatsActivity;
import at.alvovan.mydarttraining.views.multiplayer.settings.HalveItMpSettings;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the whole match in currentHalveItMp and the game of the player now throwing in
 * currentHalveItGame. Both are re-read by initTvValues after each turn, so the scores on screen
 * come from these objects and not from the text fields.
 */
public class HalveItMpActivity extends MdtGameBaseActivity implements IScoliaGameService {

    public ListView listView;
    /**
     * The match being played, fetched from HalveItMpHelper in onCreateMethod and returned by
     * getGame to the base activity.
     */
    public HalveItMp currentHalveItMp;
    /**
     * Game of the player whose turn it is. It is replaced in initTvValues, and okButtonClicked
     * adds each round result to it.
     */
    public HalveItGame currentHalveItGame;
    /**
     * Target of the current player's next round, taken from the game's round list by index. It
     * stays null until initTvValues sets it, which is why doTakeoutFinished checks it.
     */
    public HalveItTargetEnum currentTargetEnum;
    public TextView tvToThrow;
    /**
     * Holds the pending entry, either typed digits or the Scolia preview. okButtonClicked parses
     * it, and initTvValues and the clear key empty it.
     */
    public TextView tvCurrentScore;
    public TextView tvHalveItTarget;
    public TextView tvScore;
    public TextView tvScoreOrHit;
    Button btn1;
    Button btn2;
    Button btn3;
    Button btn4;
    Button btn5;
    Button btn6;
    Button btn7;
    Button btn8;
    Button btn9;
    Button btnOk;
    Button btnClr;
    Button btn0;
    /**
     * Must exist before initTvValues runs, because initTvValues calls reloadList with it.
     */
    ListAdapterPlayers listAdapterPlayers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateMethod();
    }

    @Override
    protected Entity getGame() {
        return currentHalveItMp;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // A match id of 0 is treated here as not yet stored, so an in-progress match is written by
        // the serializer on every pause.
        if (currentHalveItMp.getId() == 0) {
            Serializer.saveHalveItMp(getApplicationContext(), currentHalveItMp);
        }
    }

    /**
     * Order matters here. currentHalveItMp must be loaded before setTitle and initTvValues. The
     * keys, the adapter and the text views must all exist before initTvValues, because it calls
     * reloadList with listAdapterPlayers and enableDisableButtons uses btnOk and the digit keys.
     */
    protected void onCreateMethod() {
        setContentView(R.layout.halve_it_mp);

        setAppBar();

        currentHalveItMp = HalveItMpHelper.getCurrentHalveItMp();

        loadOrRemoveAdaptiveBannerAds("MP_HALVE_IT", "MP_HALVE_IT_INT");

        initButtons();

        listView = (ListView) findViewById(R.id.listView);

        // The header is inflated with listView as parent only for layout parameters, and it is
        // added as not selectable before the adapter is set.
        ViewGroup vg = (ViewGroup) getLayoutInflater().inflate(R.layout.halveit_mp_header, listView, false);
        listView.addHeaderView(vg, null, false);
        listAdapterPlayers = new ListAdapterPlayers(getApplication(), R.layout.x01_mp_row);
        listView.setAdapter(listAdapterPlayers);

        setTitle();

        tvToThrow = (TextView) findViewById(R.id.tv_tothrow);
        tvCurrentScore = (TextView) findViewById(R.id.tv_round_score);
        tvHalveItTarget = (TextView) findViewById(R.id.halve_it_target);
        tvScore = (TextView) findViewById(R.id.tv_Score);
        tvScoreOrHit = (TextView) findViewById(R.id.tv_score_or_hits);
        initTvValues();

        initFavButtons();

        // Registers this activity as the Scolia callback target, so dart events reach
        // doScoliaGameSpecific and takeouts reach doTakeoutFinished. mSocket is inherited from the
        // base activity.
        mSocket = new ScoliaHelper().createWebSocketClient(this, this);
    }

    /**
     * Hides the six favourite buttons in the layout, leaving the digit keys as the only way to
     * type an entry.
     */
    private void initFavButtons() {
        Button favButton1 = (Button) findViewById(R.id.btn_fav1);
        Button favButton2 = (Button) findViewById(R.id.btn_fav2);
        Button favButton3 = (Button) findViewById(R.id.btn_fav3);
        Button favButton4 = (Button) findViewById(R.id.btn_fav4);
        Button favButton5 = (Button) findViewById(R.id.btn_fav5);
        Button favButton6 = (Button) findViewById(R.id.btn_fav6);

        favButton1.setVisibility(View.GONE);
        favButton2.setVisibility(View.GONE);
        favButton3.setVisibility(View.GONE);
        favButton4.setVisibility(View.GONE);
        favButton5.setVisibility(View.GONE);
        favButton6.setVisibility(View.GONE);
    }

    protected void setTitle() {
        // Shows the sets and legs needed to win, e.g. 2 and 3 give "Winning Sets/Legs: 2/3".
        setTitle("Winning Sets/Legs: " + currentHalveItMp.getWinningSets() + "/" + currentHalveItMp.getWinningLegs());
    }

    protected void initButtons() {
        btn1 = (Button) findViewById(R.id.btn_eins);
        btn2 = (Button) findViewById(R.id.btn_zwei);
        btn3 = (Button) findViewById(R.id.btn_drei);
        btn4 = (Button) findViewById(R.id.btn_vier);
        btn5 = (Button) findViewById(R.id.btn_fuenf);
        btn6 = (Button) findViewById(R.id.btn_sechs);
        btn7 = (Button) findViewById(R.id.btn_sieben);
        btn8 = (Button) findViewById(R.id.btn_acht);
        btn9 = (Button) findViewById(R.id.btn_neun);
        btn0 = (Button) findViewById(R.id.btn_zero);
        btnClr = (Button) findViewById(R.id.btn_clr);
        btnOk = (Button) findViewById(R.id.btn_ok);

        // One BtnListener instance serves all ten digit keys and tells them apart by view id.
        // Clear and OK each get their own listener.
        BtnListener myListener = new BtnListener();
        ClearBtnListener myClrListener = new ClearBtnListener();
        OkBtnListener myOkListener = new OkBtnListener();

        btn1.setOnClickListener(myListener);
        btn2.setOnClickListener(myListener);
        btn3.setOnClickListener(myListener);
        btn4.setOnClickListener(myListener);
        btn5.setOnClickListener(myListener);
        btn6.setOnClickListener(myListener);
        btn7.setOnClickListener(myListener);
        btn8.setOnClickListener(myListener);
        btn9.setOnClickListener(myListener);
        btn0.setOnClickListener(myListener);
        btnClr.setOnClickListener(myClrListener);
        btnOk.setOnClickListener(myOkListener);
    }

    /**
     * Adapts the keypad to currentTargetEnum. A positive getMaxHits means hits are entered, so OK
     * shows the no-hit label and only keys up to the maximum stay enabled: 3 enables 1-3, 6
     * enables 1-6 and 9 enables all. A maximum of 0 means a free score is typed, with all keys on.
     * Any other maximum leaves the enabled state from the previous turn, and the zero key is never
     * changed here.
     */
    protected void enableDisableButtons() {
        if (currentTargetEnum.getMaxHits() > 0) {
            btnOk.setText(getString(R.string.no_hit));
        } else {
            XGameUiHelper.updateOkButtonNoScore(btnOk);
        }

        if (currentTargetEnum.getMaxHits() == 0 || currentTargetEnum.getMaxHits() == 9) {
            btn1.setEnabled(true);
            btn2.setEnabled(true);
            btn3.setEnabled(true);
            btn4.setEnabled(true);
            btn5.setEnabled(true);
            btn6.setEnabled(true);
            btn7.setEnabled(true);
            btn8.setEnabled(true);
            btn9.setEnabled(true);
        }
        if (currentTargetEnum.getMaxHits() == 3) {
            btn1.setEnabled(true);
            btn2.setEnabled(true);
            btn3.setEnabled(true);
            btn4.setEnabled(false);
            btn5.setEnabled(false);
            btn6.setEnabled(false);
            btn7.setEnabled(false);
            btn8.setEnabled(false);
            btn9.setEnabled(false);
        }
        if (currentTargetEnum.getMaxHits() == 6) {
            btn1.setEnabled(true);
            btn2.setEnabled(true);
            btn3.setEnabled(true);
            btn4.setEnabled(true);
            btn5.setEnabled(true);
            btn6.setEnabled(true);
            btn7.setEnabled(false);
            btn8.setEnabled(false);
            btn9.setEnabled(false);
        }
    }

    /**
     * Called for each dart the Scolia board reports. Darts beyond the third in a visit are
     * ignored, and each accepted dart is stored under key 1, 2 or 3 in the inherited dartsMap. The
     * score is recomputed from all darts so far rather than added per dart. It is written into
     * tvCurrentScore, where okButtonClicked later reads it as the round result.
     */
    @Override
    public void doScoliaGameSpecific(TargetEnum target, String sector) {
        if (dartsMap.size() < 3) {
            // Numbering starts at 1: with an empty map the first dart gets number 1 and key 1, the
            // next one 2.
            Dart d = new Dart(dartsMap.size() + 1, target, 0);
            dartsMap.put(dartsMap.size() + 1, d);

            //does score
            int score = 0;
            // For the CUSTOM target nothing is computed and neither the score field nor the darts
            // line is updated, so the field keeps whatever was typed on the keypad.
            if (HalveItTargetEnum.CUSTOM != currentTargetEnum) {
                // Segment targets are scored by ScoringUiHelper.getSegmentHits over all darts
                // thrown so far.
                if (HalveItTargetEnum.getSegmentTargets().contains(currentTargetEnum)) {
                    score = ScoringUiHelper.getSegmentHits(currentTargetEnum, dartsMap);
                } else {
                    switch (currentTargetEnum) {
                        case Scoring:
                            // Scoring takes getCurrentScoliaScore unchanged as the round value.
                            score = getCurrentScoliaScore();
                            break;
                        case _3_COLORS:
                            // A dart adds every colour whose target set contains it, and the set
                            // keeps each colour name once. Points are scored only when exactly
                            // three different colours are present. Example: darts that fall only
                            // in the white, red and green sets give a set of size 3, so all target
                            // values are summed. Two darts of the same colour plus one other give
                            // size 2 and a score of 0.
                            Set<String> colors = new HashSet<>();
                            for (Dart dart : dartsMap.values()) {
                                if (TargetEnum.getWhiteTargets().contains(dart.getTarget())) {
                                    colors.add("White");
                                }
                                if (TargetEnum.getBlackTargets().contains(dart.getTarget())) {
                                    colors.add("Black");
                                }
                                if (TargetEnum.getRedTargets().contains(dart.getTarget())) {
                                    colors.add("Red");
                                }
                                if (TargetEnum.getGreenTargets().contains(dart.getTarget())) {
                                    colors.add("Green");
                                }
                            }
                            if (colors.size() == 3) {
                                for (Dart dart : dartsMap.values()) {
                                    score = score + dart.getTargetValue();
                                }
                            }
                            break;
                        // The pattern targets (adjacent, hurdles, line, straight) work alike.
                        // HalveItHelper turns the darts into a string key, and the key is looked
                        // up in a set of allowed keys. On a match every dart's target value
                        // counts; otherwise the score stays 0.
                        case _3_ADJACENT:
                            if (HalveItHelper.getAdjacent().contains(HalveItHelper.getAdjacentString(dartsMap))) {
                                for (Dart dart : dartsMap.values()) {
                                    score = score + dart.getTargetValue();
                                }
                            }
                            break;
                        // The double, triple and colour targets sum the target values of only the
                        // darts in the named group, so darts elsewhere add nothing. For example,
                        // D20, S5 and D1 under ANY_DOUBLE add the values of D20 and D1.
                        case ANY_DOUBLE:
                            for (Dart dart : dartsMap.values()) {
                                if (TargetEnum.getDoubles().contains(dart.getTarget())) {
                                    score = score + dart.getTargetValue();
                                }
                            }
                            break;
                        case ANY_TRIPLE:
                            for (Dart dart : dartsMap.values()) {
                                if (TargetEnum.getTriples().contains(dart.getTarget())) {
                                    score = score + dart.getTargetValue();
                                }
                            }
                            break;
                        case WHITE:
                            for (Dart dart : dartsMap.values()) {
                                if (TargetEnum.getWhiteTargets().contains(dart.getTarget())) {
                                    score = score + dart.getTargetValue();
                                }
                            }
                            break;
                        case GREEN:
                            for (Dart dart : dartsMap.values()) {
                                if (TargetEnum.getGreenTargets().contains(dart.getTarget())) {
                                    score = score + dart.getTargetValue();
                                }
                            }
                            break;
                        case RED:
                            for (Dart dart : dartsMap.values()) {
                                if (TargetEnum.getRedTargets().contains(dart.getTarget())) {
                                    score = score + dart.getTargetValue();
                                }
                            }
                            break;
                        case BLACK:
                            for (Dart dart : dartsMap.values()) {
                                if (TargetEnum.getBlackTargets().contains(dart.getTarget())) {
                                    score = score + dart.getTargetValue();
                                }
                            }
                            break;
                        case HURDLES:
                            if (HalveItHelper.getHurdles().contains(HalveItHelper.getDartsMapString(dartsMap))) {
                                for (Dart dart : dartsMap.values()) {
                                    score = score + dart.getTargetValue();
                                }
                            }
                            break;
                        case LINE:
                            if (HalveItHelper.getLines().contains(HalveItHelper.getDartsMapString(dartsMap))) {
                                for (Dart dart : dartsMap.values()) {
                                    score = score + dart.getTargetValue();
                                }
                            }
                            break;
                        case STRAIGHT:
                            if (HalveItHelper.getStraights().contains(HalveItHelper.getDartsMapString(dartsMap))) {
                                for (Dart dart : dartsMap.values()) {
                                    score = score + dart.getTargetValue();
                                }
                            }
                            break;
                        // Remaining targets count the darts whose TargetEnum constant has the same
                        // name as the current HalveItTargetEnum constant. The result is a hit
                        // count from 0 to 3, not points.
                        default:
                            for (Dart dart : dartsMap.values()) {
                                if (dart.getTarget().name() == currentTargetEnum.name()) {
                                    score++;
                                }
                            }
                            break;
                    }
                }

                // Overwritten on every dart, so after the third dart the field holds the result of
                // the whole visit.
                tvCurrentScore.setText(Integer.toString(score));

                TextView dartsTextView = (TextView) findViewById(R.id.tvDarts);
                dartsTextView.setText(XGameUiHelper.getDartsBuilderString(dartsMap));
            }
        }
    }

    /**
     * Called when the darts are pulled from the board. It first submits tvCurrentScore through
     * okButtonClicked and only then empties dartsMap, so the next visit starts again at dart 1.
     * The null check skips all this before initTvValues has set a target.
     */
    @Override
    public void doTakeoutFinished() {
        if (currentTargetEnum == null) {
            return;
        }
        //Add score and clear dartsMap
        okButtonClicked();

        dartsMap.clear();

        TextView dartsTextView = (TextView) findViewById(R.id.tvDarts);
        dartsTextView.setText(XGameUiHelper.getDartsBuilderString(dartsMap));
    }

    @Override
    public void setBoardStatus() {
        // Forwards the board status to setScoliaStatus of the base activity.
        setScoliaStatus();
    }

    /**
     * Undo and restart fall through to the superclass call after they are handled; only help
     * returns true directly.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.undo) {
            // Undo changes the match through HalveItMpHelper, then initTvValues reloads the
            // player, target and scores from it.
            HalveItMpHelper.undo(currentHalveItMp);
            initTvValues();
            Toast.makeText(this, getString(R.string.xgame_undo), Toast.LENGTH_SHORT).show();
        }

        if (id == R.id.restart) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);

            alert.setTitle(getString(R.string.restart));
            alert.setMessage(getString(R.string.question_restart));

            alert.setNegativeButton(getString(R.string.nein), null).setPositiveButton(getString(R.string.ja), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Restart resets the match first, then opens the settings screen and
                            // finishes this one, so this screen is not returned to with the old
                            // state.
                            HalveItMpHelper.restartHalveItMp(currentHalveItMp);

                            Intent intent = new Intent(HalveItMpActivity.this, HalveItMpSettings.class);
                            startActivity(intent);
                            finish();
                        }
                    }
            );
            alert.create().show();
        }

        if (id == R.id.help) {
            String text = getString(R.string.help_halve_it);

            // The help string is parsed as HTML so its markup shows as styled text in the dialog.
            Spanned sp = Html.fromHtml(text);

            AlertDialog.Builder dlg = new AlertDialog.Builder(this);
            dlg.setMessage(sp);
            dlg.setPositiveButton(R.string.scoring_button_ok, null);
            dlg.show();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Rebuilds the turn display from the model. It refreshes the player list, finds whose turn it
     * is, and uses the number of rounds that player's game already has as the index of the next
     * target. Example: with 8 rounds configured and 3 played, the target comes from index 3 and
     * the label reads "Round 4". When the played count reaches the configured count, the activity
     * finishes without reading a target.
     */
    protected void initTvValues() {
        // Clears any pending entry so the next player starts with an empty field.
        tvCurrentScore.setText("");

        reloadList(listAdapterPlayers);

        HalveItGameSpieler actualHalveItGameSpieler = HalveItMpHelper.getActualHalveItGameSpieler(currentHalveItMp);

        currentHalveItGame = actualHalveItGameSpieler.getGame();

        int act = currentHalveItGame.getGameRounds().size();
        if (act >= currentHalveItGame.getHalveIt().getRounds().size()) {
            finish();
        } else {
            currentTargetEnum = currentHalveItGame.getHalveIt().getRounds().get(act).getTargetEnum();

            tvHalveItTarget.setText(currentTargetEnum.getBezeichnung());

            tvToThrow.setText(actualHalveItGameSpieler.getGameSpieler().getSpieler().getName() + " " + getString(R.string.to_throw));

            int score = currentHalveItGame.getScore();
            tvScore.setText(Integer.toString(score));

            final TextView xg_score_round = (TextView) findViewById(R.id.xg_score_round);
            StringBuilder result = new StringBuilder();
            result.append(getString(R.string.round)).append(" ").append(currentHalveItGame.getGameRounds().size() + 1);
            xg_score_round.setText(result.toString());

            // The prompt follows the same rule as the keypad: a positive maximum means hits are
            // entered, otherwise a score.
            if (currentTargetEnum.getMaxHits() > 0) {
                tvScoreOrHit.setText(getString(R.string.halve_it_enter_hits));
            } else {
                tvScoreOrHit.setText(getString(R.string.halve_it_enter_score));
            }

            enableDisableButtons();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_halve_it_game, menu);
        return true;
    }

    /**
     * Builds the entry from digit presses. The pressed digit is appended to the current text, a
     * lone "0" is replaced instead of extended, and once the text is three characters long further
     * presses are ignored. Example: 0 then 5 gives "5", while 6, 0, 0 gives "600", and a fourth
     * press changes nothing.
     */
    class BtnListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();

            StringBuilder stringBuilder = new StringBuilder();
            String str = tvCurrentScore.getText().toString();

            if (id == R.id.btn_ok && (str == null || str.isEmpty())) {
                str = "0";
            }

            if (tvCurrentScore.getText().toString().length() != 3) {
                if (!str.equals("0")) {
                    stringBuilder.append(str);
                }
                switch (id) {
                    case R.id.btn_eins:
                        stringBuilder.append("1");
                        XGameUiHelper.updateOkButtonOk(btnOk);
                        break;
                    case R.id.btn_zwei:
                        stringBuilder.append("2");
                        XGameUiHelper.updateOkButtonOk(btnOk);
                        break;
                    case R.id.btn_drei:
                        stringBuilder.append("3");
                        XGameUiHelper.updateOkButtonOk(btnOk);
                        break;
                    case R.id.btn_vier:
                        stringBuilder.append("4");
                        XGameUiHelper.updateOkButtonOk(btnOk);
                        break;
                    case R.id.btn_fuenf:
                        stringBuilder.append("5");
                        XGameUiHelper.updateOkButtonOk(btnOk);
                        break;
                    case R.id.btn_sechs:
                        stringBuilder.append("6");
                        XGameUiHelper.updateOkButtonOk(btnOk);
                        break;
                    case R.id.btn_sieben:
                        stringBuilder.append("7");
                        XGameUiHelper.updateOkButtonOk(btnOk);
                        break;
                    case R.id.btn_acht:
                        stringBuilder.append("8");
                        XGameUiHelper.updateOkButtonOk(btnOk);
                        break;
                    case R.id.btn_neun:
                        stringBuilder.append("9");
                        XGameUiHelper.updateOkButtonOk(btnOk);
                        break;
                    case R.id.btn_zero:
                        stringBuilder.append("0");
                        XGameUiHelper.updateOkButtonOk(btnOk);
                        break;
                }

                tvCurrentScore.setText(stringBuilder.toString());

                // In hit mode a single key press is the whole entry, so it is submitted at once.
                // In score mode the entry waits for OK.
                if (currentTargetEnum.getMaxHits() > 0) {
                    okButtonClicked();
                }
            }
        }
    }

    class ClearBtnListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Also restores the OK label and key states for the current target, since digit
            // presses switch OK through updateOkButtonOk.
            tvCurrentScore.setText("");
            enableDisableButtons();
        }
    }

    class OkBtnListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            okButtonClicked();
        }
    }

    /**
     * Submits the pending entry as the current player's round result. A non-empty entry is checked
     * with HalveItHelper.isValidScore, multiplied when the target has a positive multiplier, and
     * added; an empty entry adds 0. A result of 0 is announced as halved. Afterwards a tie after
     * the final round opens doAtDraw and stops here, a finished match is saved, and otherwise the
     * list and turn display are rebuilt for the next player.
     */
    private void okButtonClicked() {
        String str = tvCurrentScore.getText().toString();

        if (str != null && !str.isEmpty()) {
            // The field receives only keypad digits, capped at three characters, or an int written
            // by the Scolia preview, so it holds a plain number here.
            int rscore = Integer.parseInt(str);

            // An invalid entry is rejected with a message; the turn stays with the same player and
            // the entry remains shown.
            if (!HalveItHelper.isValidScore(currentTargetEnum, rscore)) {
                Toast.makeText(this, new IllegalScoreException().getLocalizedMessage(), Toast.LENGTH_SHORT).show();

                return;
            }

            // Example: a multiplier of 3 with 2 entered adds 6, while a multiplier of 0 or less
            // leaves the entry unchanged.
            if (currentTargetEnum.getMultiplikator() > 0) {
                rscore = rscore * currentTargetEnum.getMultiplikator();
            }

            try {
                HalveItHelper.addScore(currentHalveItGame, rscore);
                if (rscore == 0) {
                    Toast.makeText(this, getString(R.string.score_halved), Toast.LENGTH_SHORT).show();
                }
                // The draw check runs before isFinished, so a tie after the last round opens the
                // choice dialog before any finish handling.
                if (HalveItMpHelper.allRoundsPlayed(currentHalveItMp)) {
                    if (HalveItMpHelper.isADraw(currentHalveItMp)) {
                        doAtDraw();
                        return;
                    }
                }
                if (!HalveItMpHelper.isFinished(currentHalveItMp)) {
                    reloadList(listAdapterPlayers);
                    initTvValues();
                } else finishAndSave();
            } catch (IllegalScoreException e) {
                Log.d("Falscher Score", e.getLocalizedMessage());
            }
        } else {
            try {
                HalveItHelper.addScore(currentHalveItGame, 0);
                Toast.makeText(this, getString(R.string.score_halved), Toast.LENGTH_SHORT).show();
            } catch (IllegalScoreException e) {
                e.printStackTrace();
            }
            if (HalveItMpHelper.allRoundsPlayed(currentHalveItMp)) {
                if (HalveItMpHelper.isADraw(currentHalveItMp)) {
                    doAtDraw();
                    return;
                }
            }
            if (!HalveItMpHelper.isFinished(currentHalveItMp)) {
                reloadList(listAdapterPlayers);
                initTvValues();
                initTvValues();
            } else finishAndSave();
        }
    }

    /**
     * Lets the user pick the winner among the players HalveItMpHelper.getDrawSpieler reports as
     * tied. The dialog cannot be cancelled, so play continues only once a player is chosen. The
     * choice is recorded with setDrawSieger, and then the match is either saved or the next turn
     * is shown.
     */
    private void doAtDraw() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle(R.string.mp_highscore_draw_bull_shot);

        alert.setCancelable(false);

        final ArrayAdapter<Spieler> tmpAdapter = new ArrayAdapter<>(getLayoutInflater().getContext(), R.layout.spinner_item, HalveItMpHelper.getDrawSpieler(currentHalveItMp));

        alert.setAdapter(tmpAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Spieler spieler = tmpAdapter.getItem(which);
                HalveItMpHelper.setDrawSieger(currentHalveItMp, spieler);

                if (HalveItMpHelper.isFinished(currentHalveItMp)) {
                    finishAndSave();
                } else {
                    reloadList(listAdapterPlayers);
                    initTvValues();
                }

                dialog.dismiss();
            }
        });

        alert.create().show();
    }

    /**
     * Stores the match only when a current game exists and its id is not positive. Play time is
     * added before the DAO insert, the serialized snapshot is then deleted, and the new row id is
     * passed to the statistics screen as "gameId".
     */
    protected void finishAndSave() {
        if (currentHalveItGame != null) {
            if (currentHalveItGame.getId() <= 0) {
                HalveItMpDao dao = new HalveItMpDao();
                addPlayTime();
                long gameId = dao.add(currentHalveItMp);

                Serializer.deleteHalveItMp(getApplicationContext());

                Intent intent = new Intent(this, HalveItMpStatsActivity.class);
                intent.putExtra("gameId", gameId);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Refills the adapter with the current leg's games, sorted by their natural order. The entries
     * go both into the ArrayAdapter's own list and into items, which getCount and getView read. It
     * then scrolls to the row of the player whose turn it is.
     */
    protected void reloadList(ListAdapterPlayers listAdapterPlayers) {
        listAdapterPlayers.clear();

        ArrayList<HalveItGameSpieler> items = Lists.newArrayList();
        items.addAll(currentHalveItMp.getActLeg().getGames());

        Collections.sort(items);

        listAdapterPlayers.addAll(items);
        listAdapterPlayers.setData(items);

        HalveItGameSpieler actualHalveItGameSpieler = HalveItMpHelper.getActualHalveItGameSpieler(currentHalveItMp);
        if (actualHalveItGameSpieler != null) {
            // getPosition searches the ArrayAdapter's own list, which holds the same sorted
            // entries as items.
            int newPos = listAdapterPlayers.getPosition(actualHalveItGameSpieler);
            listView.setSelection(newPos);
        }
    }

    /**
     * Shows one card per player with the name, the sets and legs won in the match, and the current
     * leg's score. The card of the player to throw gets the highlighted background.
     */
    protected class ListAdapterPlayers extends ArrayAdapter<HalveItGameSpieler> {

        /**
         * Backing list read by getCount and getView; setData replaces it.
         */
        private ArrayList<HalveItGameSpieler> items = Lists.newArrayList();

        private LayoutInflater mInflater;

        /**
         * Keeps the passed list itself, sorts it in place and notifies the list view to redraw.
         */
        public void setData(ArrayList<HalveItGameSpieler> items) {
            this.items = items;
            Collections.sort(items);
            this.notifyDataSetChanged();
        }

        public ListAdapterPlayers(Context context, int viewResourceId) {
            super(context, viewResourceId);
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return getItems().size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = convertView;

            // Reuses convertView when one is offered and inflates a new row only otherwise.
            if (v == null) {
                v = mInflater.inflate(R.layout.halveit_mp_row, null);
            }

            // Looked up again for every row, so the highlight follows whoever is to throw after
            // each reload.
            HalveItGameSpieler actualHalveItGameSpieler = HalveItMpHelper.getActualHalveItGameSpieler(currentHalveItMp);

            HalveItGameSpieler moodle = items.get(position);
            if (moodle != null) {

                TextView tvName = (TextView) v.findViewById(R.id.mp_player_name);
                TextView tvSets = (TextView) v.findViewById(R.id.mp_player_sets);
                TextView tvLegs = (TextView) v.findViewById(R.id.mp_player_legs);
                TextView tvScore = (TextView) v.findViewById(R.id.mp_player_score);

                tvName.setText(moodle.getGameSpieler().getSpieler().getName());
                tvSets.setText(Integer.toString(HalveItMpHelper.getSetsWon(currentHalveItMp, moodle.getGameSpieler().getSpieler())));
                tvLegs.setText(Integer.toString(HalveItMpHelper.getLegsWon(currentHalveItMp, moodle.getGameSpieler().getSpieler())));
                tvScore.setText(Integer.toString(moodle.getGame().getScore()));

                //Adding Colors
                if (actualHalveItGameSpieler != null) {
                    if (actualHalveItGameSpieler.equals(moodle)) {
                        v.setBackgroundResource(XGameUiHelper.getX01PlayerCardActiveDrawable());
                    } else {
                        v.setBackgroundResource(R.drawable.x01_player_card_inactive);
                    }
                }
            }

            return v;
        }

        public ArrayList<HalveItGameSpieler> getItems() {
            return items;
        }
    }
}
