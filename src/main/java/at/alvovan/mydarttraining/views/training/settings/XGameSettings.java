/*
 * The EXTRA_HIGHSCORE flag chooses between two forms on one layout: highscore hides the
 * start-score group, X01 hides the rounds group. Each spinner is filled from XGameMpHelper and
 * preselected from stored preferences, and onResume reselects the input format every time the
 * screen returns. startGame builds the XGame from the inputs of the current mode only and writes
 * those choices back as preferences. It then saves the game with Serializer and opens the activity
 * that XGameHelper returns for the chosen input format, passing the highscore flag on.
 */
package at.alvovan.mydarttraining.views.training.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.Profile;
import at.alvovan.mydarttraining.base.games.XGame;
import at.alvovan.mydarttraining.enums.CheckoutModusEnum;
import at.alvovan.mydarttraining.enums.InputFormatEnum;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.XGameHelper;
import at.alvovan.mydarttraining.helper.XGameMpHelper;
import at.alvovan.mydarttraining.myApp.MyApp;
import at.alvovan.mydarttraining.settings.XGamePlaySettings;
import at.alvovan.mydarttraining.views.MdtBaseActivity;
import at.alvovan.mydarttraining.views.training.games.XGameActivity;

/**
 * Settings of a new X01 training leg (start score, checkout mode, double in) or, with the extra
 * "highscore", of a highscore game (number of rounds). "Start" stores the new game as the running
 * one and opens the game screen of the chosen input format.
 */
public class XGameSettings extends MdtBaseActivity {

    /**
     * Read once in onCreate from the intent; decides which inputs are shown and which branch
     * startGame takes.
     */
    private boolean highscore;
    private Spinner spnStartscore;
    private Spinner spnCheckout;
    private Spinner spnRunden;
    private Spinner spnInputFormat;
    private CheckBox cbDoubleIn;
    private ArrayAdapter<Integer> startscoreAdapter;
    private ArrayAdapter<CheckoutModusEnum> checkoutAdapter;
    private ArrayAdapter<Integer> rundenAdapter;
    private ArrayAdapter<InputFormatEnum> inputFormatAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the layout is set, because the title and the hidden groups depend on it.
        highscore = getIntent().getBooleanExtra(XGameActivity.EXTRA_HIGHSCORE, false);
        setContentView(R.layout.x01_settings);
        setAppBar();
        getSupportActionBar().setTitle(highscore ? R.string.highscore_settings : R.string.x01_settings);

        spnStartscore = findViewById(R.id.spinner_startscore);
        startscoreAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, XGameMpHelper.getStartScores());
        spnStartscore.setAdapter(startscoreAdapter);
        // The start score defaults to 501 when none is stored; a stored score missing from the
        // list gives getPosition -1, so max(0, ...) selects the first entry.
        spnStartscore.setSelection(Math.max(0, startscoreAdapter.getPosition(
                MyApp.getPreferences().getInt(PreferenceHelper.START_SCORE_XGAME, 501))));

        spnCheckout = findViewById(R.id.spinner_checkout);
        checkoutAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, XGameMpHelper.getCheckoutModi());
        spnCheckout.setAdapter(checkoutAdapter);
        spnCheckout.setSelection(Math.max(0, checkoutAdapter.getPosition(PreferenceHelper.getCheckoutModus())));

        spnRunden = findViewById(R.id.spinner_runden);
        rundenAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, XGameMpHelper.getShootoutRounds());
        spnRunden.setAdapter(rundenAdapter);
        spnRunden.setSelection(Math.max(0, rundenAdapter.getPosition(PreferenceHelper.getShootoutRounds())));

        spnInputFormat = findViewById(R.id.spinner_input_format);
        inputFormatAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, XGameMpHelper.getInputFormats());
        // No selection here: onResume runs after onCreate and sets it from the global input
        // format.
        spnInputFormat.setAdapter(inputFormatAdapter);

        cbDoubleIn = findViewById(R.id.cb_double_in);
        cbDoubleIn.setChecked(PreferenceHelper.isDoubleIn());

        // Highscore has no start score, checkout or double in; X01 has no rounds.
        if (highscore) {
            findViewById(R.id.ll_startscore).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_shootout).setVisibility(View.GONE);
        }

        Button btnSettings = findViewById(R.id.btn_settings);
        btnSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened without finishing this screen, so returning runs onResume again.
                startActivity(new Intent(XGameSettings.this, XGamePlaySettings.class));
            }
        });

        Button btnStart = findViewById(R.id.btn_start);
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGame();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The input format may have been changed in the play settings.
        spnInputFormat.setSelection(Math.max(0, inputFormatAdapter.getPosition(PreferenceHelper.getGlobalInputFormat())));
    }

    /**
     * Stores the choices as the defaults of the next game, then starts the new game.
     */
    void startGame() {
        XGame game;
        if (highscore) {
            // A highscore game starts from 0; only the round count is set.
            game = new XGame(0);
            // Items are read by position from the adapters, so the values are the same objects the
            // spinners show.
            Integer rounds = rundenAdapter.getItem(spnRunden.getSelectedItemPosition());
            game.setShootOutRounds(rounds);
            PreferenceHelper.setShootoutRounds(rounds);
        } else {
            Integer startScore = startscoreAdapter.getItem(spnStartscore.getSelectedItemPosition());
            game = new XGame(startScore);
            game.setCheckoutModus(checkoutAdapter.getItem(spnCheckout.getSelectedItemPosition()));
            game.setDoubleIn(cbDoubleIn.isChecked());
            // commit writes the start score synchronously; the other choices go through
            // PreferenceHelper.
            MyApp.getPreferences().edit().putInt(PreferenceHelper.START_SCORE_XGAME, startScore).commit();
            PreferenceHelper.saveCheckoutModus(game.getCheckoutModus());
            PreferenceHelper.setXgameDoubleIn(game.isDoubleIn());
        }
        // The profile id is set only when a profile is chosen; otherwise the game keeps what XGame
        // sets by default.
        Profile profile = TrainingManager.getCurrentProfile();
        if (profile != null) {
            game.setProfileId(profile.getId());
        }
        InputFormatEnum inputFormat = inputFormatAdapter.getItem(spnInputFormat.getSelectedItemPosition());
        // The input format is stored globally in both modes, so the play settings and the next
        // visit show it.
        PreferenceHelper.setGlobalInputFormat(inputFormat);
        // The game reaches the game screen only through this save; the intent carries just the
        // highscore flag.
        Serializer.saveXGame(getApplicationContext(), game);

        Intent intent = new Intent(this, XGameHelper.getClassForInputFormat(inputFormat));
        intent.putExtra(XGameActivity.EXTRA_HIGHSCORE, highscore);
        startActivity(intent);
        // Finishing drops the settings screen from the back stack.
        finish();
    }
}
