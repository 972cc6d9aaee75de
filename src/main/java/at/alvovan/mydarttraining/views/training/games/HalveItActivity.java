/*
 * Runs the screen for one Halve It training game, where each round's input comes either from an
 * on-screen numpad or from dart detections delivered through the IScoliaGameService callbacks.
 * Both paths leave a number in tvCurrentScore, and okButtonClicked turns it into a round score
 * that HalveItHelper records in the shared current game. After each submitted round, initTvValues
 * redraws the target, totals and best scores. Once the helper reports game over, saveAndFinish
 * stores the game, deletes the serialized draft and opens the result screen. A game without a
 * positive id is serialized on every pause.
 */
package at.alvovan.mydarttraining.views.training.games;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.base.games.Dart;
import at.alvovan.mydarttraining.base.games.Entity;
import at.alvovan.mydarttraining.base.games.HalveItGame;
import at.alvovan.mydarttraining.base.games.HalveItRound;
import at.alvovan.mydarttraining.dao.HalveItGameDao;
import at.alvovan.mydarttraining.enums.HalveItTargetEnum;
import at.alvovan.mydarttraining.enums.TargetEnum;
import at.alvovan.mydarttraining.exceptions.IllegalScoreException;
import at.alvovan.mydarttraining.helper.HalveItHelper;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.ScoringUiHelper;
import at.alvovan.mydarttraining.helper.XGameUiHelper;
import at.alvovan.mydarttraining.scolia.IScoliaGameService;
import at.alvovan.mydarttraining.scolia.ScoliaHelper;
import at.alvovan.mydarttraining.views.MdtGameBaseActivity;
import at.alvovan.mydarttraining.views.results.HalveItResultActivity;
import at.alvovan.mydarttraining.views.training.settings.HalveItMenueActivity;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

public class HalveItActivity extends MdtGameBaseActivity implements IScoliaGameService {
    /**
     * Best game for this Halve It definition recorded today; null when none exists, in which case
     * the best line shows "0".
     */
    HalveItGame bestGameToday;
    /**
     * Best game ever for this Halve It definition; may be null, which is likewise shown as "0".
     */
    HalveItGame bestGame;
    HalveItGame currentHalveItGame;
    /**
     * Target of the round being played, set by initTvValues. It stays null until that method has
     * run for an unfinished game, which is why doTakeoutFinished checks it.
     */
    HalveItTargetEnum currentTargetEnum;
    public TextView tvGesamtScore;
    public TextView tvCurrentScore;
    /**
     * Holds the parsed entry and then the multiplied value that okButtonClicked submits.
     */
    public int score;
    public TextView tvHalveItTarget;
    public TextView tvScoreOrHit;
    public TextView tvBest;

    //numpad
    Button btn0;
    Button btn1;
    Button btn2;
    Button btn3;
    Button btn4;
    Button btn5;
    Button btn6;
    Button btn7;
    Button btn8;
    Button btn9;
    Button btnClr;
    Button btnOk;
    Button btnRest;

    @Override
    protected Entity getGame() {
        return this.currentHalveItGame;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null check matters because the restart dialog sets the game to null before finish,
        // so a discarded game is not serialized again.
        if (currentHalveItGame != null) {
            // A positive id means saveAndFinish already stored the game through the DAO, so only a
            // game that is not yet stored is kept as a serialized draft.
            if (currentHalveItGame.getId() <= 0) {
                Serializer.saveHalveIt(getApplicationContext(), currentHalveItGame);
            }
        }
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.halve_it);
        setAppBar();
        // The helper must already hold a game, because the calls that follow read its Halve It
        // definition without a null check.
        currentHalveItGame = HalveItHelper.getCurrentHalveItGame();
        bestGame = new HalveItGameDao().getBestGame(currentHalveItGame.getHalveIt().getId());
        // Same lookup as the line above, limited to the current date, so the best line can show
        // the best of today next to the best of all time.
        bestGameToday = new HalveItGameDao().getBestGame(Calendar.getInstance(), currentHalveItGame.getHalveIt().getId());

        loadOrRemoveAdaptiveBannerAds("TRAINING_HALVE_IT", "TRAINING_HALVE_IT_INT");

        btn1 = (Button) this.findViewById(R.id.btn_eins);
        btn2 = (Button) this.findViewById(R.id.btn_zwei);
        btn3 = (Button) this.findViewById(R.id.btn_drei);
        btn4 = (Button) this.findViewById(R.id.btn_vier);
        btn5 = (Button) this.findViewById(R.id.btn_fuenf);
        btn6 = (Button) this.findViewById(R.id.btn_sechs);
        btn7 = (Button) this.findViewById(R.id.btn_sieben);
        btn8 = (Button) this.findViewById(R.id.btn_acht);
        btn9 = (Button) this.findViewById(R.id.btn_neun);
        btn0 = (Button) this.findViewById(R.id.btn_zero);
        btnClr = (Button) this.findViewById(R.id.btn_clr);
        btnOk = (Button) this.findViewById(R.id.btn_ok);
        btnRest = (Button) this.findViewById(R.id.btn_rest);

        final BtnListener btnListener = new BtnListener();
        final ClearBtnListener clearBtnListener = new ClearBtnListener();
        final OkBtnListener okBtnListener = new OkBtnListener();

        btn1.setOnClickListener(btnListener);
        btn2.setOnClickListener(btnListener);
        btn3.setOnClickListener(btnListener);
        btn4.setOnClickListener(btnListener);
        btn5.setOnClickListener(btnListener);
        btn6.setOnClickListener(btnListener);
        btn7.setOnClickListener(btnListener);
        btn8.setOnClickListener(btnListener);
        btn9.setOnClickListener(btnListener);
        btn0.setOnClickListener(btnListener);
        btnClr.setOnClickListener(clearBtnListener);
        btnOk.setOnClickListener(okBtnListener);

        getSupportActionBar().setTitle(currentHalveItGame.getHalveIt().getBezeichnung());

        tvGesamtScore = (TextView) this.findViewById(R.id.halveit_score);
        tvCurrentScore = (TextView) this.findViewById(R.id.tv_round_score);
        tvHalveItTarget = (TextView) this.findViewById(R.id.halve_it_target);
        tvScoreOrHit = (TextView) this.findViewById(R.id.tv_score_or_hits);
        tvBest = (TextView) this.findViewById(R.id.halve_it_best);

        // Runs before the socket is created; if the loaded game is already over, this call saves
        // it and finishes the activity at once.
        initTvValues();

        initFavButtons();

        // Passes this activity both as the context and as the callback target, so detected darts
        // and takeouts arrive in doScoliaGameSpecific and doTakeoutFinished.
        mSocket = new ScoliaHelper().createWebSocketClient(this, this);
    }


    /**
     * The shared layout contains six favourite buttons that this game does not use, so all of them
     * are hidden.
     */
    private void initFavButtons() {
        Button btnFav1 = (Button) this.findViewById(R.id.btn_fav1);
        Button btnFav2 = (Button) this.findViewById(R.id.btn_fav2);
        Button btnFav3 = (Button) this.findViewById(R.id.btn_fav3);
        Button btnFav4 = (Button) this.findViewById(R.id.btn_fav4);
        Button btnFav5 = (Button) this.findViewById(R.id.btn_fav5);
        Button btnFav6 = (Button) this.findViewById(R.id.btn_fav6);
        btnFav1.setVisibility(View.GONE);
        btnFav2.setVisibility(View.GONE);
        btnFav3.setVisibility(View.GONE);
        btnFav4.setVisibility(View.GONE);
        btnFav5.setVisibility(View.GONE);
        btnFav6.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Undo and restart do not return true, so those selections also reach the super call at
        // the end; only help returns early.
        if (id == R.id.undo) {
            // The helper drops the last recorded round, and the redraw then recomputes the round
            // index, the target and the totals from the shortened game.
            HalveItHelper.undoHalveItRound(currentHalveItGame);
            initTvValues();
            Toast.makeText(this, getString(R.string.xgame_undo), Toast.LENGTH_SHORT).show();
        }
        if (id == R.id.restart) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.restart));
            builder.setMessage(getString(R.string.question_restart));
            builder.setNegativeButton(getString(R.string.nein), null).setPositiveButton(getString(R.string.ja), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    HalveItHelper.doAfterFinish();
                    Intent i = new Intent(HalveItActivity.this, HalveItMenueActivity.class);
                    startActivity(i);
                    // Clearing the reference before finish stops onPause from serializing the game
                    // that the user just abandoned.
                    currentHalveItGame = null;
                    finish();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }

        if (id == R.id.help) {
            Spanned html = Html.fromHtml(getString(R.string.help_halve_it));
            AlertDialog.Builder b = new AlertDialog.Builder(this);
            b.setMessage(html);
            b.setPositiveButton(R.string.scoring_button_ok, null);
            b.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initButtons() {
        // A positive maxHits marks a hit-count target, where pressing OK with an empty entry means
        // no hit; zero marks a target entered as a plain score.
        if (currentTargetEnum.getMaxHits() > 0) {
            btnOk.setText(getString(R.string.no_hit));
        } else {
            XGameUiHelper.updateOkButtonNoScore(btnOk);
        }
        // Only the counts 0, 3, 6 and 9 change the digit buttons; any other maxHits value leaves
        // them as they were. The zero button is never disabled.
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
        // With a three-hit target, only digits 1 to 3 stay enabled, so a hit count above the
        // maximum cannot be typed.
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
     * init the textviews round, highscore and current round point text views
     */
    private void initTvValues() {
        // Clears the entry in both branches, so a finished round never leaves digits behind for
        // the next one.
        tvCurrentScore.setText("");
        if (HalveItHelper.isGameOver(currentHalveItGame)) {
            saveAndFinish();
        } else {
            // The number of rounds played is also the index of the next round definition. With two
            // rounds played, index 2 is read, and the label further down shows "Round 3".
            HalveItRound currentHalveItRound = (HalveItRound) currentHalveItGame.getHalveIt().getRounds().get(currentHalveItGame.getGameRounds().size());
            currentTargetEnum = currentHalveItRound.getTargetEnum();
            tvHalveItTarget.setText(currentTargetEnum.getBezeichnung());
            // This local variable hides the field of the same name and is used only for the total
            // display.
            int score = currentHalveItGame.getScore();
            tvGesamtScore.setText(Integer.toString(score));
            // The best line is built as the label, then today's best, a slash, and the all-time
            // best, for example "… 120/340".
            tvBest.setText(getString(R.string.highscore_best) + (bestGameToday == null ? "0" : bestGameToday.getScore()) + "/" + (bestGame != null ? bestGame.getScore() : "0"));
            TextView halveItRound = (TextView) this.findViewById(R.id.halveit_round);

            StringBuilder halveItRoundSb = new StringBuilder();
            halveItRoundSb.append(getString(R.string.round)).append(" ").append(currentHalveItGame.getGameRounds().size() + 1);
            halveItRound.setText(halveItRoundSb.toString());

            if (currentTargetEnum.getMaxHits() > 0) {
                tvScoreOrHit.setText(getString(R.string.halve_it_enter_hits));
            } else {
                tvScoreOrHit.setText(getString(R.string.halve_it_enter_score));
            }
            initButtons();

            // When the feature is off, the darts row is removed, and only while its tvDarts view
            // can still be found.
            if (PreferenceHelper.isScoliaEnabled() == false) {
                TextView textView = (TextView) this.findViewById(R.id.tvDarts);
                if (textView != null) {
                    removeLinearLayout(R.id.ll_darts);
                }
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = this.getMenuInflater();
        inflater.inflate(R.menu.menu_halve_it_game, menu);
        return true;
    }

    @Override
    public void doScoliaGameSpecific(TargetEnum targetEnum, String prediction) {
        // Takes at most three darts per round. Further detections are ignored until
        // doTakeoutFinished clears the map.
        if (dartsMap.size() >= 3) {
            return;
        }
        // Darts are keyed 1 to 3 in throw order, so the second detection is stored under key 2.
        Dart dart = new Dart(dartsMap.size() + 1, targetEnum, 0);
        dartsMap.put(dartsMap.size() + 1, dart);

        // For CUSTOM targets the dart is only recorded; no round score is computed and neither
        // text view is updated.
        if (HalveItTargetEnum.CUSTOM == currentTargetEnum) {
            return;
        }
        int roundScore = 0;
        // Segment targets are scored by the helper from all darts collected so far.
        if (HalveItTargetEnum.getSegmentTargets().contains(currentTargetEnum)) {
            roundScore = ScoringUiHelper.getSegmentHits(currentTargetEnum, dartsMap);
        } else {
            switch (currentTargetEnum) {
                case _3_COLORS:
                    // Collects a color label for each color set that a dart's target belongs to.
                    // Points are awarded only when exactly three distinct labels are found, and
                    // then the values of all darts are summed.
                    Set<String> colors = new HashSet<>();
                    for (Dart d : dartsMap.values()) {
                        if (TargetEnum.getWhiteTargets().contains(d.getTarget())) {
                            colors.add("White");
                        }
                        if (TargetEnum.getBlackTargets().contains(d.getTarget())) {
                            colors.add("Black");
                        }
                        if (TargetEnum.getRedTargets().contains(d.getTarget())) {
                            colors.add("Red");
                        }
                        if (TargetEnum.getGreenTargets().contains(d.getTarget())) {
                            colors.add("Green");
                        }
                    }
                    if (colors.size() == 3) {
                        for (Dart d : dartsMap.values()) {
                            roundScore += d.getTargetValue();
                        }
                    }
                    break;
                // Only darts that landed in a double add their value; other darts add nothing.
                case ANY_DOUBLE:
                    for (Dart d : dartsMap.values()) {
                        if (TargetEnum.getDoubles().contains(d.getTarget())) {
                            roundScore += d.getTargetValue();
                        }
                    }
                    break;
                case ANY_TRIPLE:
                    for (Dart d : dartsMap.values()) {
                        if (TargetEnum.getTriples().contains(d.getTarget())) {
                            roundScore += d.getTargetValue();
                        }
                    }
                    break;
                // This target uses the running score supplied by the base class rather than a
                // per-dart rule.
                case Scoring:
                    roundScore = getCurrentScoliaScore();
                    break;
                case _3_ADJACENT:
                    // Scoring is all or nothing: the helper's string for the darts must be one of
                    // the accepted adjacent patterns, otherwise the round stays 0.
                    if (HalveItHelper.getAdjacent().contains(HalveItHelper.getAdjacentString(dartsMap))) {
                        for (Dart d : dartsMap.values()) {
                            roundScore += d.getTargetValue();
                        }
                    }
                    break;
                case HURDLES:
                    // Same all-or-nothing rule as above, checked against the helper's hurdle
                    // patterns.
                    if (HalveItHelper.getHurdles().contains(HalveItHelper.getDartsMapString(dartsMap))) {
                        for (Dart d : dartsMap.values()) {
                            roundScore += d.getTargetValue();
                        }
                    }
                    break;

                case STRAIGHT:
                    // All-or-nothing check against the helper's straight patterns, built from the
                    // same darts string.
                    if (HalveItHelper.getStraights().contains(HalveItHelper.getDartsMapString(dartsMap))) {
                        for (Dart d : dartsMap.values()) {
                            roundScore += d.getTargetValue();
                        }
                    }
                    break;

                case LINE:
                    // All-or-nothing check against the helper's line patterns.
                    if (HalveItHelper.getLines().contains(HalveItHelper.getDartsMapString(dartsMap))) {
                        for (Dart d : dartsMap.values()) {
                            roundScore += d.getTargetValue();
                        }
                    }
                    break;
                // The single-color targets sum the values of only those darts whose target is in
                // that color's set.
                case WHITE:
                    for (Dart d : dartsMap.values()) {
                        if (TargetEnum.getWhiteTargets().contains(d.getTarget())) {
                            roundScore += d.getTargetValue();
                        }
                    }
                    break;
                case RED:
                    for (Dart d : dartsMap.values()) {
                        if (TargetEnum.getRedTargets().contains(d.getTarget())) {
                            roundScore += d.getTargetValue();
                        }
                    }
                    break;
                case GREEN:
                    for (Dart d : dartsMap.values()) {
                        if (TargetEnum.getGreenTargets().contains(d.getTarget())) {
                            roundScore += d.getTargetValue();
                        }
                    }
                    break;
                case BLACK:
                    for (Dart d : dartsMap.values()) {
                        if (TargetEnum.getBlackTargets().contains(d.getTarget())) {
                            roundScore += d.getTargetValue();
                        }
                    }
                    break;
                default:
                    // Any other target counts hits instead of points: each dart whose target name
                    // equals the round target's name adds 1.
                    for (Dart d : dartsMap.values()) {
                        if (d.getTarget().name() == currentTargetEnum.name()) {
                            roundScore++;
                        }
                    }

            }
        }

        // The computed value is written into the entry field, so the next call to okButtonClicked,
        // for example after a takeout, submits it exactly like a typed value.
        tvCurrentScore.setText(Integer.toString(roundScore));

        TextView textView = (TextView) this.findViewById(R.id.tvDarts);
        String dartString = XGameUiHelper.getDartsBuilderString(dartsMap);
        textView.setText(dartString);

    }

    @Override
    public void doTakeoutFinished() {
        // Takeouts that happen before a round target exists are ignored.
        if (currentTargetEnum == null) {
            return;
        }
        // Submits whatever the entry field holds, where an empty field counts as a halved round,
        // and then empties the dart map for the next round.
        okButtonClicked();
        dartsMap.clear();

        TextView textView = (TextView) this.findViewById(R.id.tvDarts);
        String dartString = XGameUiHelper.getDartsBuilderString(dartsMap);
        textView.setText(dartString);
    }


    @Override
    public void setBoardStatus() {
        setScoliaStatus();
    }


    /**
     * Listener to handle the user okay click.
     */
    class OkBtnListener implements View.OnClickListener {

        public void onClick(View v) {
            vibrateIfOn();
            okButtonClicked();
        }
    }

    /**
     * Reads the entry field as the round value, checks it, scales it and records it; the display
     * is redrawn only when the helper accepts the value.
     */
    private void okButtonClicked() {
        String currentScore = tvCurrentScore.getText().toString();
        // An empty entry records 0, which the helper treats as a halved round, and the redraw then
        // moves on to the next target.
        if (currentScore == null || currentScore.isEmpty()) {
            try {
                HalveItHelper.addScore(currentHalveItGame, 0);
                Toast.makeText(getApplication(), getString(R.string.score_halved), Toast.LENGTH_SHORT).show();
            } catch (IllegalScoreException e) {
                e.printStackTrace();
            }
            initTvValues();
            return;
        }
        // The field holds only digits from the numpad or a computed integer, so it parses as an
        // int.
        score = Integer.parseInt(currentScore);
        // An invalid value only shows a toast; the entry stays in place so it can be cleared and
        // typed again.
        if (!HalveItHelper.isValidScore(currentTargetEnum, score)) {
            Toast.makeText(this, new IllegalScoreException().getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        // For example, two hits on a target with multiplier 20 submit 40, while a multiplier of 0
        // leaves the value unchanged.
        if (currentTargetEnum.getMultiplikator() > 0) {
            score = score * currentTargetEnum.getMultiplikator();
        }
        try {
            HalveItHelper.addScore(currentHalveItGame, score);
            // A submitted 0 means the round was halved, so the same toast is shown as for an empty
            // entry.
            if (score == 0) {
                Toast.makeText(getApplication(), getString(R.string.score_halved), Toast.LENGTH_SHORT).show();
            }
            initTvValues();
        } catch (IllegalScoreException e) {
            // When the helper rejects the score, the error is only logged and the display is not
            // refreshed.
            Log.d("Falscher Score", e.getLocalizedMessage());
        }
    }

    /**
     * listerner to clear the textfield
     */
    class ClearBtnListener implements View.OnClickListener {

        public void onClick(View v) {
            int id = v.getId();
            vibrateIfOn();

            // Clearing resets the OK label to "no hit" for every target type.
            if (id == R.id.btn_clr) {
                tvCurrentScore.setText("");
                btnOk.setText(getString(R.string.no_hit));
            }
        }
    }

    /**
     * listener to handle the pressed calc buttons to build the desired score
     */
    class BtnListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            vibrateIfOn();
            int id = v.getId();

            buttonClicked(id);
        }
    }

    /**
     * Appends the pressed digit to the entry. For hit-count targets the value is submitted right
     * away, so one key press completes a round.
     */
    private void buttonClicked(int id) {
        StringBuilder sb = new StringBuilder();
        String current = tvCurrentScore.getText().toString();
        int length = tvCurrentScore.getText().toString().length();
        // Digits are accepted only while the entry is shorter than three characters and, for
        // hit-count targets, while it is empty. For example, "18" followed by 0 becomes "180", and
        // any later press is ignored.
        if (length != 3 && !(currentTargetEnum.getMaxHits() > 0 && length == 1)) {
            // A lone "0" is dropped, so pressing 0 and then 5 gives "5" rather than "05".
            if (!current.equals("0")) {
                sb.append(current);
            }
            switch (id) {
                case R.id.btn_eins:
                    sb.append(1);
                    XGameUiHelper.updateOkButtonOk(btnOk);
                    break;
                case R.id.btn_zwei:
                    sb.append(2);
                    XGameUiHelper.updateOkButtonOk(btnOk);
                    break;
                case R.id.btn_drei:
                    sb.append(3);
                    XGameUiHelper.updateOkButtonOk(btnOk);
                    break;
                case R.id.btn_vier:
                    sb.append(4);
                    XGameUiHelper.updateOkButtonOk(btnOk);
                    break;
                case R.id.btn_fuenf:
                    sb.append(5);
                    XGameUiHelper.updateOkButtonOk(btnOk);
                    break;
                case R.id.btn_sechs:
                    sb.append(6);
                    XGameUiHelper.updateOkButtonOk(btnOk);
                    break;
                case R.id.btn_sieben:
                    sb.append(7);
                    XGameUiHelper.updateOkButtonOk(btnOk);
                    break;
                case R.id.btn_acht:
                    sb.append(8);
                    XGameUiHelper.updateOkButtonOk(btnOk);
                    break;
                case R.id.btn_neun:
                    sb.append(9);
                    XGameUiHelper.updateOkButtonOk(btnOk);
                    break;
                case R.id.btn_zero:
                    sb.append(0);
                    XGameUiHelper.updateOkButtonOk(btnOk);
                    break;
            }

            tvCurrentScore.setText(sb.toString());

            // Submitting here also clears the field through initTvValues, which keeps the
            // hit-count entry at one digit.
            if (currentTargetEnum.getMaxHits() > 0) {
                okButtonClicked();
            }
        }
    }

    /**
     * letze Halve It Runde wird gespeichert
     */
    private void saveAndFinish() {
        // Stops a game that already has a positive id from being inserted a second time.
        if (currentHalveItGame.getId() > 0) {
            return;
        }
        // The play time is added before the insert.
        addPlayTime();
        long insertId = new HalveItGameDao().add(currentHalveItGame);
        // Removing the serialized draft keeps a finished game from being offered as unsaved.
        Serializer.deleteHalveIt(getApplicationContext());
        HalveItHelper.setHalveItGameForStats(currentHalveItGame);

        Intent i = new Intent(this, HalveItResultActivity.class);
        // The result screen receives the new row id under the key "gameId".
        i.putExtra("gameId", insertId);
        startActivity(i);
        finish();
    }


}
