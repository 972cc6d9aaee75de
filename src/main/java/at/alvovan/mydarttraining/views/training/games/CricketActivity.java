/*
 * Cricket training screen. It shows the running Cricket game from TrainingManager, the targets of
 * the chosen variant, and the marks of the current round. Each target key calls addMarks, which
 * adds marks one at a time until CricketHelper refuses one. OK calls closeRound, which counts
 * three darts and logs the round for undo. Every change ends in initTvValues, which redraws the
 * labels and refills the target list. When no open target remains, a dialog asks for the darts of
 * the last round; finishAndSave then stores the game with CricketDao, resets the running game and
 * opens the Cricket statistics tab.
 */
package at.alvovan.mydarttraining.views.training.games;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.games.Cricket;
import at.alvovan.mydarttraining.base.games.Entity;
import at.alvovan.mydarttraining.dao.CricketDao;
import at.alvovan.mydarttraining.enums.CricketGameEnum;
import at.alvovan.mydarttraining.enums.CricketTargetEnum;
import at.alvovan.mydarttraining.helper.CricketHelper;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.log.CricketLog;
import at.alvovan.mydarttraining.helper.log.MpLogTypEnum;
import at.alvovan.mydarttraining.helper.mp.CricketMpHelper;
import at.alvovan.mydarttraining.views.MdtGameBaseActivity;
import at.alvovan.mydarttraining.views.stats.GameStatsTabActivity;

import java.util.Map;

/**
 * Cricket training: one player closes every target of the chosen variant with three marks in as
 * few darts as possible. The keys of a target enter the marks of the round, OK ends the round
 * (three darts). Once the last target is closed, the darts of the last round are asked for, the
 * game is stored and the Cricket games list opens.
 */
public class CricketActivity extends MdtGameBaseActivity {

    /**
     * The game shown and changed by every handler. It is replaced whenever the variant changes or
     * the game restarts.
     */
    Cricket currentGame;
    ListAdapterTargets listAdapterTargets;
    Spinner spnGame;
    TextView tvRound;
    TextView tvDarts;
    TextView tvOpen;
    TextView tvBest;
    TextView tvRoundMarks;
    Button btnOk;

    @Override
    protected Entity getGame() {
        return currentGame;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A stored game (id above 0) is not saved again as the running one.
        if (currentGame != null && currentGame.getId() <= 0) {
            Serializer.saveCricket(getApplicationContext(), currentGame);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cricket);
        setAppBar();
        getSupportActionBar().setTitle(R.string.cricket_training);

        // The running game is read before the spinner is set up, because the spinner's starting
        // selection uses its game mode.
        currentGame = TrainingManager.getCurrentCricket();

        loadOrRemoveAdaptiveBannerAds("TRAINING_CRICKET", "TRAINING_CRICKET_INT");

        tvRound = findViewById(R.id.tv_round);
        tvDarts = findViewById(R.id.tv_darts);
        tvOpen = findViewById(R.id.tv_open);
        tvBest = findViewById(R.id.tv_best);
        tvRoundMarks = findViewById(R.id.tv_round_score);

        ListView listView = findViewById(R.id.listview);
        listAdapterTargets = new ListAdapterTargets(this);
        listView.setAdapter(listAdapterTargets);

        final ArrayAdapter<CricketGameEnum> gameAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, CricketMpHelper.getCricketGames());
        spnGame = findViewById(R.id.spinner_game);
        spnGame.setAdapter(gameAdapter);
        // Selecting the running game's variant first matches the current mode, so the listener's
        // check finds no change and the game is kept.
        spnGame.setSelection(gameAdapter.getPosition(currentGame.getGameMode()));
        spnGame.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                CricketGameEnum game = gameAdapter.getItem(position);
                // Another variant starts a new game with its targets.
                if (game != currentGame.getGameMode()) {
                    PreferenceHelper.setCricketGameTraining(game);
                    TrainingManager.restartCricket();
                    // The field is read again after the restart so that all handlers work on the
                    // new game.
                    currentGame = TrainingManager.getCurrentCricket();
                    initTvValues();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        btnOk = findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrateIfOn();
                closeRound();
            }
        });

        // The first fill of labels and targets runs after every view is assigned, because
        // initTvValues uses all of them.
        initTvValues();
    }

    /**
     * Ends the round: it counts three darts and the next round starts; the log entry lets undo
     * take the round back.
     */
    private void closeRound() {
        currentGame.addDarts(3);
        currentGame.addRound();
        CricketLog log = new CricketLog();
        // The round number is one more than the entries logged so far; for example, with two
        // entries the new log gets round 3.
        log.setRound(currentGame.getLogList().size() + 1);
        log.setLogTyp(MpLogTypEnum.ROUND);
        log.setCricketRound(currentGame.getCurrentRound());
        currentGame.getLogList().add(log);
        initTvValues();
    }

    /**
     * Adds the marks to the target in the current round, while the round still has darts for them.
     */
    private void addMarks(CricketTargetEnum target, int marks) {
        // The round's map is changed in place, so each mark counts against the darts left in this
        // round.
        Map<CricketTargetEnum, Integer> roundHits = currentGame.getCurrentRound().getHits();
        for (int i = 0; i < marks; i++) {
            // A refused mark stops the loop, but the marks added before it stay. For example, a
            // triple with room for only two marks adds two and shows the toast.
            if (!CricketHelper.isHitPossible(roundHits, target)) {
                Toast.makeText(this, R.string.exception_cricket_hit_not_valid, Toast.LENGTH_SHORT).show();
                break;
            }
            Integer hits = roundHits.get(target);
            // A target without marks in this round starts at 1.
            roundHits.put(target, hits == null ? 1 : hits + 1);
            currentGame.addHit(target);
        }
        initTvValues();
        // This is checked after every key press, so closing the last target opens the last-round
        // dialog at once.
        if (CricketHelper.getDifferentOpenTarget(currentGame) == 0) {
            askDartsOfLastRound();
        }
    }

    /**
     * Every target is closed: the darts the marks of the last round needed at least can be chosen.
     * Cancel takes the marks of that round back.
     */
    private void askDartsOfLastRound() {
        // The choices are numbers given as strings by CricketHelper for this game; the chosen one
        // is parsed back to an int.
        final String[] darts = CricketHelper.getAnzahlDartsArray(currentGame);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.cricket_darts_last_round);
        // The dialog can't be dismissed, so it only ends by choosing a dart count or by Cancel.
        builder.setCancelable(false);
        builder.setItems(darts, (dialog, which) -> finishAndSave(Integer.parseInt(darts[which])));
        builder.setNegativeButton(R.string.btn_cancel, (dialog, which) -> {
            // Cancel removes the marks of the last round, so the target is open again and the game
            // goes on.
            CricketHelper.removeHitsOfCurrentRound(currentGame);
            initTvValues();
        });
        builder.create().show();
    }

    private void finishAndSave(int dartsLastRound) {
        // Only the darts of the last round are added here; earlier rounds already added three each
        // in closeRound.
        currentGame.addDarts(dartsLastRound);
        addPlayTime();
        new CricketDao().add(currentGame);
        // The running game is reset after storing, so the next Cricket screen starts a new one.
        TrainingManager.restartCricket();
        Intent intent = new Intent(this, GameStatsTabActivity.class);
        intent.putExtra(GameStatsTabActivity.EXTRA_GAME, GameStatsTabActivity.Game.CRICKET.name());
        startActivity(intent);
        finish();
    }

    private void initTvValues() {
        // The variant can be changed until the first mark.
        spnGame.setEnabled(currentGame.getCricketRoundsWithInputs() == 0);
        tvRound.setText(getString(R.string.round) + ": " + currentGame.getCurrentRound().getRundenNummer());
        tvDarts.setText(getString(R.string.darts) + ": " + currentGame.getDarts());
        tvOpen.setText(getString(R.string.open_targets) + ": " + currentGame.getOpenTargets());
        // The best value depends on the variant, so switching variants also changes this label.
        int best = CricketHelper.getBest(currentGame.getGameMode());
        // 999 stands for no stored game of the variant.
        tvBest.setText(getString(R.string.best) + ": " + (best == 999 ? "--" : Integer.toString(best)));

        StringBuilder sb = new StringBuilder();
        // One entry per target marked in this round, for example "20 - 2" followed by spaces.
        for (Map.Entry<CricketTargetEnum, Integer> hits : currentGame.getCurrentRound().getHits().entrySet()) {
            sb.append(hits.getKey().getBezeichnung()).append(" - ").append(hits.getValue()).append("     ");
        }
        tvRoundMarks.setText(sb.toString());
        // An empty round shows the no-hit text on the button, so OK on an empty round still counts
        // three darts.
        btnOk.setText(currentGame.getCurrentRound().getHits().isEmpty() ? getString(R.string.no_hit) : "OK");

        listAdapterTargets.clear();
        // The whole list is rebuilt from the game's targets, so the mark counts and key states in
        // getView are drawn again.
        listAdapterTargets.addAll(currentGame.getTargets().keySet());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cricket_mp, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Undo returns true after its toast and does not reach the parent's menu handling.
        if (id == R.id.undo) {
            // Undo first takes back the marks of the current round, then the rounds before it.
            if (currentGame.getCurrentRound().getHits().isEmpty()) {
                CricketHelper.undoLastRound(currentGame);
            } else {
                CricketHelper.removeHitsOfCurrentRound(currentGame);
            }
            initTvValues();
            Toast.makeText(this, getString(R.string.xgame_undo), Toast.LENGTH_SHORT).show();
            return true;
        }
        if (id == R.id.restart) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.restart));
            builder.setMessage(getString(R.string.question_restart));
            // No is given a null listener, so it only closes the dialog.
            builder.setNegativeButton(getString(R.string.nein), null).setPositiveButton(getString(R.string.ja), (dialog, which) -> {
                TrainingManager.restartCricket();
                currentGame = TrainingManager.getCurrentCricket();
                initTvValues();
            });
            builder.create().show();
            return true;
        }
        if (id == R.id.help) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // The help text is HTML and is shown through Html.fromHtml.
            builder.setMessage(Html.fromHtml(getString(R.string.help_cricket)));
            builder.setPositiveButton(R.string.scoring_button_ok, null);
            builder.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The targets of the game: their marks and the single, double and triple key, which stay
     * enabled until the target is closed (the bull has no triple).
     */
    private class ListAdapterTargets extends ArrayAdapter<CricketTargetEnum> {

        ListAdapterTargets(Context context) {
            super(context, R.layout.cricket_row);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused, so every value and listener below is set again for the
            // current target.
            View v = convertView;
            if (v == null) {
                v = LayoutInflater.from(getContext()).inflate(R.layout.cricket_row, parent, false);
            }
            final CricketTargetEnum target = getItem(position);
            // The marks come from the whole game, not from the current round, so the row shows
            // progress toward closing the target.
            int hits = currentGame.getHitsForTarget(target);
            TextView tvHits = v.findViewById(R.id.hitsP1);
            tvHits.setText(Integer.toString(hits));
            // Background by marks: 1 and 2 have their own look, and 3 or more shows as closed. The
            // amber theme preference changes only the closed look.
            if (hits == 1) {
                tvHits.setBackgroundResource(R.drawable.cricket_mp_row_one);
            } else if (hits == 2) {
                tvHits.setBackgroundResource(R.drawable.cricket_mp_row_two);
            } else if (hits >= 3) {
                tvHits.setBackgroundResource(PreferenceHelper.isX01ButtonThemeAmber() ? R.drawable.cricket_mp_row_three_amber : R.drawable.cricket_mp_row_three);
            } else {
                tvHits.setBackgroundResource(R.drawable.cricket_target_card);
            }

            int[] keys = {R.id.btn_target, R.id.btn_target_double, R.id.btn_target_triple};
            // The prefixes go with the keys by index: single has none, double has "D", triple has
            // "T", and the marks are index plus one.
            String[] prefixes = {"", "D", "T"};
            for (int i = 0; i < keys.length; i++) {
                final int marks = i + 1;
                Button key = v.findViewById(keys[i]);
                // Only the bull's triple key is hidden: its text is empty and it stays disabled.
                boolean shown = CricketTargetEnum.BUll != target || marks < 3;
                key.setText(shown ? prefixes[i] + target.getBezeichnung() : "");
                // A target with three or more marks has all its keys disabled.
                key.setEnabled(shown && hits < 3);
                key.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        vibrateIfOn();
                        addMarks(target, marks);
                    }
                });
            }
            return v;
        }
    }
}
