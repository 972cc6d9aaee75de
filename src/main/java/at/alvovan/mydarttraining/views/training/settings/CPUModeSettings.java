/*
 * Each spinner is built by one generic helper that preselects the stored value, and the distance
 * spinner is wired to the sets spinner. Start validates legs against sets, saves every choice,
 * builds the Challenge with its CPU legs pool, adds the first game and opens the game screen. The
 * game is started for a result, and onActivityResult then closes these settings. Who begins is
 * stored as soon as it changes; everything else only on Start.
 */
package at.alvovan.mydarttraining.views.training.settings;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.games.Challenge;
import at.alvovan.mydarttraining.base.turnier.CpuGameHelper;
import at.alvovan.mydarttraining.dao.CpuXGameDao;
import at.alvovan.mydarttraining.enums.CheckoutModusEnum;
import at.alvovan.mydarttraining.enums.CpuLevelEnum;
import at.alvovan.mydarttraining.enums.GameLengthEnum;
import at.alvovan.mydarttraining.enums.InputFormatEnum;
import at.alvovan.mydarttraining.helper.ChallengeHelper;
import at.alvovan.mydarttraining.helper.MultiPlayerHelper;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.XGameMpHelper;
import at.alvovan.mydarttraining.listener.GameLengthListener;
import at.alvovan.mydarttraining.views.MdtBaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Settings of X01 against the CPU: the CPU level, start score, checkout, distance, who begins and
 * the input format, each kept as the default of the next game. Start creates TrainingManager's CPU
 * challenge, whose legs the CPU plays at the chosen level (ChallengeHelper.addNewChallengeGame);
 * its legs pool holds the CPU opponents' legs of that level, which the game's opponent average
 * reads. The game opens in the screen of the input format.
 */
public class CPUModeSettings extends MdtBaseActivity {

    private Spinner spnCpuLevel;
    private Spinner spnStartscore;
    private Spinner spnCheckout;
    private Spinner spnLegs;
    private Spinner spnSets;
    private Spinner spnInputFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cpu_mode_settings);
        setAppBar();
        getSupportActionBar().setTitle(R.string.cpu_mode_settings);
        loadOrRemoveAdaptiveBannerAds("TRAINING_SETTINGS_X01", null);

        spnCpuLevel = spinner(R.id.spinner_cpu_level, ChallengeHelper.getCpuLevels(), PreferenceHelper.getCpuLevel());
        spnStartscore = spinner(R.id.spinner_startscore, CpuGameHelper.getStartScores(), PreferenceHelper.getCpuStartscore());
        spnCheckout = spinner(R.id.spinner_checkout, XGameMpHelper.getCheckoutModi(), PreferenceHelper.getCheckoutModus());
        spnLegs = spinner(R.id.spinner_legs, MultiPlayerHelper.getLegsPerSetSpinner(), PreferenceHelper.getChallengeModeLegs());
        spnSets = spinner(R.id.spinner_sets, MultiPlayerHelper.getSetSpinner(), PreferenceHelper.getChallengeModeSets());
        spnInputFormat = spinner(R.id.spinner_input_format, XGameMpHelper.getInputFormats(), PreferenceHelper.getGlobalInputFormat());
        Spinner spnGameLength = spinner(R.id.spinner_game_length, GameLengthEnum.values(), PreferenceHelper.getDistance());
        // The listener gets the sets spinner and its adapter so a change of distance can change
        // the sets offered.
        spnGameLength.setOnItemSelectedListener(new GameLengthListener((ArrayAdapter) spnGameLength.getAdapter(), (ArrayAdapter) spnSets.getAdapter(), spnSets));

        RadioGroup rg = findViewById(R.id.rg_challenge_beginner);
        rg.check(PreferenceHelper.getCPUStarter());
        // Stored on every change, not only on Start.
        rg.setOnCheckedChangeListener((group, checkedId) -> PreferenceHelper.setCPUStarter(checkedId));

        findViewById(R.id.btn_start).setOnClickListener(view -> start(rg.getCheckedRadioButtonId()));
    }

    private <T> Spinner spinner(int id, List<T> items, T selected) {
        Spinner spinner = findViewById(id);
        ArrayAdapter<T> adapter = new ArrayAdapter<>(getLayoutInflater().getContext(), R.layout.spinner_item, items);
        spinner.setAdapter(adapter);
        // ArrayAdapter.getPosition gives -1 for a stored value not among the items, which falls
        // back to the first entry.
        spinner.setSelection(Math.max(0, adapter.getPosition(selected)));
        return spinner;
    }

    /**
     * Enum values() arrays go through the same list helper.
     */
    private <T> Spinner spinner(int id, T[] items, T selected) {
        return spinner(id, Arrays.asList(items), selected);
    }

    /**
     * The spinner value is read as "best of" unless the distance is FIRST_TO, which is turned into
     * the longest best-of count, e.g. first to 3 becomes best of 5.
     */
    private int bestOf(Spinner spinner) {
        int value = (Integer) spinner.getSelectedItem();
        // The distance comes from the preferences, not from the spinner on screen.
        return GameLengthEnum.FIRST_TO == PreferenceHelper.getDistance() ? 2 * value - 1 : value;
    }

    private void start(int beginner) {
        int legs = bestOf(spnLegs);
        int sets = bestOf(spnSets);
        // An even number of legs can end a set level, which cannot decide a match of several sets.
        if (legs % 2 == 0 && sets > 1) {
            Toast.makeText(this, R.string.mp_draw_only_one_set, Toast.LENGTH_LONG).show();
            return;
        }
        CpuLevelEnum level = (CpuLevelEnum) spnCpuLevel.getSelectedItem();
        int startScore = (Integer) spnStartscore.getSelectedItem();
        CheckoutModusEnum checkout = (CheckoutModusEnum) spnCheckout.getSelectedItem();
        // Choices are stored only after the check has passed.
        PreferenceHelper.setCpuLevel(level.getCode());
        PreferenceHelper.setCpuStartscore(startScore);
        PreferenceHelper.saveCheckoutModus(checkout);
        // The raw spinner values are stored, not the best-of counts, so first to 3 is saved as 3
        // while the challenge gets 5.
        PreferenceHelper.setChallengeModeLegs((Integer) spnLegs.getSelectedItem());
        PreferenceHelper.setChallengeModeSets((Integer) spnSets.getSelectedItem());
        PreferenceHelper.setGlobalInputFormat((InputFormatEnum) spnInputFormat.getSelectedItem());

        // Random: nextInt(2) gives 0 or 1, an even chance that the player begins; any other button
        // means the CPU begins.
        boolean playerFirst = beginner == R.id.rb_challenge_beginner_player
                || (beginner == R.id.rb_challenge_beginner_random && new Random().nextInt(2) == 1);

        Challenge challenge = new Challenge();
        challenge.setDartsOnDouble(PreferenceHelper.isDartsOnDouble());
        challenge.setCheckoutModus(checkout);
        challenge.setProfileId(TrainingManager.getCurrentProfile().getId());
        challenge.setBestOfLegs(legs);
        challenge.setBestOfSets(sets);
        challenge.setCurrentSet(1);
        challenge.setStartScore(startScore);
        challenge.setCpuLevel(level);
        // The same flag sets who starts the first game and the last set.
        challenge.setStartLastSet(playerFirst);
        challenge.setStartGame(playerFirst);
        // The pool holds the CPU legs of this start score and level, limited by the min and max
        // challenge preferences, copied into a new list the challenge owns.
        challenge.setLegsPool(new ArrayList<>(new CpuXGameDao().getBestGame(startScore, level,
                PreferenceHelper.getChallengeModeMin(), PreferenceHelper.getChallengeModeMax())));
        // The first game is added before the challenge becomes TrainingManager's and before the
        // game screen opens.
        ChallengeHelper.addNewChallengeGame(challenge, playerFirst);
        TrainingManager.setCpuChallenge(challenge);

        // Reads the format just saved, which is the one chosen in the spinner.
        Class<?> game = ChallengeHelper.getClassForCpuInputFormat(PreferenceHelper.getGlobalInputFormat());
        // Started for a result, so that this screen closes when the game ends.
        startActivityForResult(new Intent(this, game), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result, including a cancelled game, closes this screen.
        finish();
        super.onActivityResult(requestCode, resultCode, data);
    }
}
