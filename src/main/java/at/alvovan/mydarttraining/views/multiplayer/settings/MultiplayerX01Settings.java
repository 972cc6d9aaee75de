/*
 * Settings screen shared by X01 and highscore multiplayer games, chosen by the "highscore" intent
 * extra. Highscore mode hides the start-score, double-in and places rows and offers shootout
 * rounds; X01 mode hides the shootout row. onClickNewGame checks rule combinations in order, and
 * each failing one shows a toast and returns before anything is stored. It then persists
 * preferences, configures XGameMp, starts it through TrainingManager and opens an input activity
 * picked by input format and player count. The in-game settings screen can change the input
 * format, so the spinner is reloaded when it returns.
 */
package at.alvovan.mydarttraining.views.multiplayer.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.adapter.RecyclerListX01Adapter;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameMp;
import at.alvovan.mydarttraining.enums.InputFormatEnum;
import at.alvovan.mydarttraining.helper.MultiPlayerHelper;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.SpielerHelper;
import at.alvovan.mydarttraining.helper.XGameMpHelper;
import at.alvovan.mydarttraining.settings.XGamePlaySettings;

public class MultiplayerX01Settings extends MultiPlayerSettingsActivity<XGameMp> {
    /**
     * startscoreAdapter is assigned only in X01 mode and shootOutRoundsAdapter only in highscore
     * mode; the other stays null.
     */
    ArrayAdapter startscoreAdapter;
    ArrayAdapter inputFormatAdapter;
    ArrayAdapter shootOutRoundsAdapter;

    /**
     * Read by setMpGame and setAdapter as well as onCreate, so it is set before super.onCreate
     * runs.
     */
    boolean highscore;

    CheckBox cb_double_in;
    CheckBox cb_exakt;
    CheckBox cb_two_clear_legs;
    CheckBox cb_plaetze_ausspielen;
    TextView tvStartscore;

    /**
     * Distinguishes the in-game settings result from the game launch, which uses code 0.
     */
    private static int REQUEST_IN_GAME_SETTINGS = 2;
    Spinner spnStartscore;
    Spinner spnShootoutRounds;
    Spinner spnInputFormat;

    @Override
    protected void setLegs(int legs) {
        PreferenceHelper.setX01Legs(legs);
    }

    @Override
    protected void setSets(int sets) {
        PreferenceHelper.setX01Sets(sets);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Missing extras mean plain X01 mode.
        highscore = (getIntent().getExtras() != null) ? getIntent().getExtras().getBoolean("highscore", false) : false;

        super.onCreate(savedInstanceState);
        if (highscore) {
            getSupportActionBar().setTitle(R.string.multiplayer_highscore_settings);
        } else {
            getSupportActionBar().setTitle(R.string.multiplayer_x01_settings);
        }

        // Prompts to create players when none exist yet.
        if (SpielerHelper.getAllSpieler().isEmpty()) {
            getSupportActionBar().setSubtitle(getString(R.string.create_player_subtitle));
        }

        // tvStartscore is bound only in highscore mode.
        if (highscore) {
            this.tvStartscore = (TextView) findViewById(R.id.tv_startscore);
            removeLinearLayout(R.id.ll_startscore);

        } else {
            removeLinearLayout(R.id.ll_shootout);
        }


        final Button btn = (Button) findViewById(R.id.btn_settings);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MultiplayerX01Settings.this, XGamePlaySettings.class);
                // Its result triggers initInputFormat in onActivityResult.
                startActivityForResult(intent, REQUEST_IN_GAME_SETTINGS);
            }
        });

        spnInputFormat = (Spinner) findViewById(R.id.spinner_input_format);
        inputFormatAdapter = new ArrayAdapter<>(getLayoutInflater().getContext(), R.layout.spinner_item, XGameMpHelper.getInputFormats());
        spnInputFormat.setAdapter(inputFormatAdapter);

        if (!highscore) {
            spnStartscore = (Spinner) findViewById(R.id.spinner_startscore);
            startscoreAdapter = new ArrayAdapter<>(getLayoutInflater().getContext(), R.layout.spinner_item, XGameMpHelper.getStartScores());
            spnStartscore.setAdapter(startscoreAdapter);

        } else {
            spnShootoutRounds = (Spinner) findViewById(R.id.spinner_runden);
            shootOutRoundsAdapter = new ArrayAdapter<>(getLayoutInflater().getContext(), R.layout.spinner_item, XGameMpHelper.getShootoutRounds());
            spnShootoutRounds.setAdapter(shootOutRoundsAdapter);

            // Restores the last shootout rounds, stored in onClickNewGame.
            Integer aktuelleRunden = PreferenceHelper.getShootoutRounds();
            int posRunden = shootOutRoundsAdapter.getPosition(aktuelleRunden);
            spnShootoutRounds.setSelection(posRunden);
        }

        reloadList();

        int pos1 = setsAdapter.getPosition(PreferenceHelper.getX01Sets());
        // Unlike the other screens, position 0 is applied too; only -1 (stored value not listed)
        // is skipped.
        if (pos1 >= 0) {
            spnSets.setSelection(pos1);
        }
        int pos2 = legsAdapter.getPosition(PreferenceHelper.getX01Legs());
        if (pos2 >= 0) {
            spnLegs.setSelection(pos2);
        }


        if (!highscore) {
            // Start score comes from the current game object picked by setMpGame, not from
            // preferences.
            int pos3 = startscoreAdapter.getPosition(mpGame.getStartScore());
            spnStartscore.setSelection(pos3);
        }
        cb_double_in = (CheckBox) findViewById(R.id.cb_double_in);
        cb_exakt = (CheckBox) findViewById(R.id.cb_exakt);
        cb_two_clear_legs = (CheckBox) findViewById(R.id.cb_two_clear_legs);

        cb_plaetze_ausspielen = (CheckBox) findViewById(R.id.cb_plaetze_ausspielen);


        // Highscore games have no double-in or place play-offs, so both rows are hidden.
        if (highscore) {
            cb_double_in.setVisibility(View.GONE);
            findViewById(R.id.tv_dblin).setVisibility(View.GONE);

            cb_plaetze_ausspielen.setVisibility(View.GONE);
            findViewById(R.id.tv_raenge_ausspielen).setVisibility(View.GONE);
        } else {
            cb_double_in.setChecked(PreferenceHelper.isDoubleIn());

            cb_plaetze_ausspielen.setChecked(PreferenceHelper.isX01PlaetzeAusspielen());
            cb_plaetze_ausspielen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored at click time, not when the game starts.
                    PreferenceHelper.setX01PlaetzeAusspielen(cb_plaetze_ausspielen.isChecked());

                    // Turning places on resets sets and legs to their first entries, matching the
                    // later rule that more than two players with places need one leg and one set.
                    if (PreferenceHelper.isX01PlaetzeAusspielen()) {
                        spnSets.setSelection(0);
                        spnLegs.setSelection(0);
                    }
                }
            });
        }
        // The exakt flag is stored only when a game is started.
        cb_exakt.setChecked(PreferenceHelper.isXGameExakt());

        cb_two_clear_legs.setChecked(PreferenceHelper.isTwoClearLegs());
        cb_two_clear_legs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored at click time; onClickNewGame later reads this preference, not the
                // checkbox.
                PreferenceHelper.setTwoClearLegs(cb_two_clear_legs.isChecked());

            }
        });

        initInputFormat();
    }

    /**
     * Picks the current highscore or x01 game depending on the mode
     */
    @Override
    protected void setMpGame() {
        if (highscore) {
            this.mpGame = TrainingManager.getCurrentHighscoreMp();
        } else {
            this.mpGame = TrainingManager.getCurrentXGameMp();
        }
    }

    @Override
    protected void onClickNewGame() {
        if (!isValid()) {
            return;
        }
        // Read before validation, but persisted only once every check passes.
        InputFormatEnum inputFormatEnumIN = (InputFormatEnum) spnInputFormat.getSelectedItem();
        // The exact-length option allows only one set, e.g. sets 2 shows the toast and stops.
        if (cb_exakt.isChecked() && getSets() > 1) {
            Toast.makeText(this, R.string.mp_x01_fix_only_one_set, Toast.LENGTH_LONG).show();
            return;
        }
        // Two clear legs requires exactly two players.
        if (cb_two_clear_legs.isChecked() && TrainingManager.getGameSpielers().size() != 2) {
            Toast.makeText(this, R.string.mp_two_clear_legs_only_2P, Toast.LENGTH_LONG).show();
            return;
        }
        if (cb_two_clear_legs.isChecked() && cb_exakt.isChecked()) {
            Toast.makeText(this, R.string.mp_two_clear_legs_exakt_length, Toast.LENGTH_LONG).show();
            return;
        }
        // isDrawPossible comes from the base class; a possible draw rules out two clear legs.
        if (cb_two_clear_legs.isChecked() && isDrawPossible()) {
            Toast.makeText(this, R.string.mp_two_clear_legs_draw, Toast.LENGTH_LONG).show();
            return;
        }
        // Example: 3 players, places on and legs 3 is rejected; with 2 players the rule does not
        // apply.
        if (!highscore && TrainingManager.getGameSpielers().size() > 2 && cb_plaetze_ausspielen.isChecked() && (getLegs() > 1 || getSets() > 1)) {
            Toast.makeText(this, R.string.plaetze_ausspielen, Toast.LENGTH_LONG).show();
            return;
        }
        // Runs only after every rule check has passed.
        setDistance();
        // Persist x01 setting values

        PreferenceHelper.setXgameExakt(cb_exakt.isChecked());

        if (!highscore) {
            Integer startscore = (Integer) spnStartscore.getSelectedItem();
            mpGame.setStartScore(startscore);
            PreferenceHelper.setXgameDoubleIn(cb_double_in.isChecked());
            mpGame.setDoubleIn(cb_double_in.isChecked());
            // Places are played out only among more than two players.
            mpGame.setPlaetzeAusspielen(cb_plaetze_ausspielen.isChecked() && TrainingManager.getGameSpielers().size() > 2);
        } else {
            // Highscore mode stores its shootout rounds instead of start score and double-in.
            Integer shootOutRounds = (Integer) spnShootoutRounds.getSelectedItem();
            mpGame.setShootOutRounds(shootOutRounds);
            PreferenceHelper.setShootoutRounds(shootOutRounds);
        }
        PreferenceHelper.setGlobalInputFormat(inputFormatEnumIN);
        // The exact length is the selected legs count, e.g. legs 5 gives 5; 0 turns it off.
        if (cb_exakt.isChecked()) {
            mpGame.setExaktLaenge((Integer) spnLegs.getSelectedItem());
        } else {
            mpGame.setExaktLaenge(0);
        }
        // Taken from the preference the checkbox listener keeps in sync.
        mpGame.setTwoClearLegs(PreferenceHelper.isTwoClearLegs());

        setGameSpieler();
        TrainingManager.startXGameMp(mpGame);

        // Start Activity depending on the format of input
        InputFormatEnum inputFormatEnum = PreferenceHelper.getGlobalInputFormat();
        Class targetActivity;
        // Exactly two players get a dedicated input activity; any other count uses the general
        // one.
        if (TrainingManager.getGameSpielers().size() == 2) {
            targetActivity = MultiPlayerHelper.getClassForInputFormat2Players(inputFormatEnum);
        } else {
            targetActivity = MultiPlayerHelper.getClassForInputFormat(inputFormatEnum);
        }
        Intent intent = new Intent(this, targetActivity);

        if (highscore) {
            // Forwarded so the game screen knows it runs a highscore game.
            intent.putExtra("highscore", true);
        }
        startActivityForResult(intent, 0);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.multiplayer_game_settings_overview);
    }

    private void initInputFormat() {
        InputFormatEnum inputFormatEnum = PreferenceHelper.getGlobalInputFormat();
        // Selects the stored format; used both on create and after the in-game settings return.
        int pos = inputFormatAdapter.getPosition(inputFormatEnum);
        spnInputFormat.setSelection(pos);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the in-game settings result reloads the format; the game launch (code 0) does not.
        if (requestCode == REQUEST_IN_GAME_SETTINGS) {
            initInputFormat();
        }
    }

    @Override
    protected void setAdapter() {
        // X01 mode uses RecyclerListX01Adapter; highscore mode keeps the base adapter.
        if (!highscore) {
            adapter = new RecyclerListX01Adapter(this, this);
        } else {
            super.setAdapter();

        }
    }
}
