/*
 * Settings screen for a challenge match played against the player's own recorded games. It fills
 * the spinners from helper lists, restores saved choices from preferences, and writes several
 * choices back as soon as they change. Whenever a filter spinner changes, calculateAvg queries the
 * best stored games and shows their average; the gameMap it fills is what isValid and the start
 * button rely on. On start it saves the settings, builds a Challenge with a random pool of
 * distinct game ids, registers it with TrainingManager and launches the game activity chosen by
 * input format; when that activity returns, this screen finishes.
 */
package at.alvovan.mydarttraining.views.training.settings;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.games.Challenge;
import at.alvovan.mydarttraining.dao.XGameDao;
import at.alvovan.mydarttraining.enums.ChallengeModeEnum;
import at.alvovan.mydarttraining.enums.CheckoutModusEnum;
import at.alvovan.mydarttraining.enums.GameLengthEnum;
import at.alvovan.mydarttraining.enums.InputFormatEnum;
import at.alvovan.mydarttraining.helper.CalcHelper;
import at.alvovan.mydarttraining.helper.ChallengeHelper;
import at.alvovan.mydarttraining.helper.MultiPlayerHelper;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.XGameMpHelper;
import at.alvovan.mydarttraining.listener.GameLengthListener;
import at.alvovan.mydarttraining.settings.XGamePlaySettings;
import at.alvovan.mydarttraining.views.MdtBaseActivity;

import com.google.common.collect.Lists;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ChallengeModeSettings extends MdtBaseActivity {

    RadioGroup rg;

    Spinner spnStartscore;
    Spinner spnCheckout;
    Spinner spnInputFormat;
    Spinner spnGameLength;
    Spinner spinnerChallengeModus;
    Spinner spinnerMinDarts;
    Spinner spinnerMaxDarts;
    Spinner spinnerLegs;
    Spinner spinnerSets;

    TextView tvAvg;

    /**
     * Maps a game id to that game's dart count. It is assigned only in calculateAvg, so isValid
     * and the start button see whatever the most recent recalculation found.
     */
    Map<Long, Integer> gameMap;

    ArrayAdapter gameLengthAdapter;
    ArrayAdapter inputFormatAdapter;
    ArrayAdapter startscoreAdapter;
    ArrayAdapter checkoutAdapter;

    ArrayAdapter challengeModusAdapter;
    ArrayAdapter minDartsAdapter;
    ArrayAdapter maxDartsAdapter;

    ArrayAdapter legsAdapter;
    ArrayAdapter setsAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.challenge_settings);

        setAppBar();
        getSupportActionBar().setTitle(R.string.challenge_mode_settings);

        tvAvg = (TextView) findViewById(R.id.tv_challenge_avg);

        // Falls back to 501 and code 1 when nothing is stored yet; the checkout code is turned
        // back into an enum through CheckoutModusEnum.getByCode further down.
        Integer startScore = sharedPrefs.getInt("start_score", 501);
        Integer checkout = sharedPrefs.getInt("checkout", 1);

        spinnerMaxDarts = (Spinner) findViewById(R.id.np_max_darts);
        spinnerMinDarts = (Spinner) findViewById(R.id.np_min_darts);

        spinnerChallengeModus = (Spinner) findViewById(R.id.spinner_challenge_mode);

        spinnerLegs = (Spinner)findViewById(R.id.spinner_legs);
        spinnerSets = (Spinner)findViewById(R.id.spinner_sets);

        spnInputFormat = (Spinner) findViewById(R.id.spinner_input_format);
        spnGameLength = (Spinner) findViewById(R.id.spinner_game_length);

        //MaxMin Adapter
        maxDartsAdapter = new ArrayAdapter(getLayoutInflater().getContext(), R.layout.spinner_item, ChallengeHelper.getMaxDarts());
        spinnerMaxDarts.setAdapter(maxDartsAdapter);

        minDartsAdapter = new ArrayAdapter(getLayoutInflater().getContext(), R.layout.spinner_item, ChallengeHelper.getMinDarts());
        spinnerMinDarts.setAdapter(minDartsAdapter);

        challengeModusAdapter = new ArrayAdapter(getLayoutInflater().getContext(), R.layout.spinner_item, ChallengeHelper.getCheckoutModi());
        spinnerChallengeModus.setAdapter(challengeModusAdapter);

        gameLengthAdapter = new ArrayAdapter(getLayoutInflater().getContext(), R.layout.spinner_item, GameLengthEnum.values());
        spnGameLength.setAdapter(gameLengthAdapter);

        // Load Ads if configured
        loadOrRemoveAdaptiveBannerAds("TRAINING_SETTINGS_X01", null);

        Button btnSettings = (Button) findViewById(R.id.btn_settings);
        btnSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ChallengeModeSettings.this, XGamePlaySettings.class);
                startActivity(intent);
            }
        });


        InputFormatEnum globalInputFormat = PreferenceHelper.getGlobalInputFormat();
        inputFormatAdapter = new ArrayAdapter(getLayoutInflater().getContext(), R.layout.spinner_item, XGameMpHelper.getInputFormats());
        spnInputFormat.setAdapter(inputFormatAdapter);

        // ArrayAdapter.getPosition returns -1 when the stored global format is not among the
        // offered formats.
        int globalInputFormatIndex = inputFormatAdapter.getPosition(globalInputFormat);
        spnInputFormat.setSelection(globalInputFormatIndex);

        // The choice is written to the global preference at once, and the start button reads it
        // back from PreferenceHelper to pick the game class, so this listener keeps the two in
        // step.
        spnInputFormat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                InputFormatEnum selected = (InputFormatEnum) inputFormatAdapter.getItem(position);
                PreferenceHelper.setGlobalInputFormat(selected);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        spnStartscore = (Spinner) findViewById(R.id.spinner_startscore);
        spnCheckout = (Spinner) findViewById(R.id.spinner_checkout);

        startscoreAdapter = new ArrayAdapter(getLayoutInflater().getContext(), R.layout.spinner_item, XGameMpHelper.getStartScores());
        spnStartscore.setAdapter(startscoreAdapter);

        checkoutAdapter = new ArrayAdapter(getLayoutInflater().getContext(), R.layout.spinner_item, XGameMpHelper.getCheckoutModi());
        spnCheckout.setAdapter(checkoutAdapter);

        legsAdapter = new ArrayAdapter(getLayoutInflater().getContext(), R.layout.spinner_item, MultiPlayerHelper.getLegsPerSetSpinner());
        spinnerLegs.setAdapter(legsAdapter);

        setsAdapter = new ArrayAdapter(getLayoutInflater().getContext(), R.layout.spinner_item, MultiPlayerHelper.getSetSpinner());
        spinnerSets.setAdapter(setsAdapter);

        spinnerSets.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Sets and legs are stored on every selection callback, including the one caused
                // by restoring the saved index below.
                PreferenceHelper.setChallengeModeSets((Integer)setsAdapter.getItem(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerLegs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                PreferenceHelper.setChallengeModeLegs((Integer)legsAdapter.getItem(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        int distancePosition = gameLengthAdapter.getPosition(PreferenceHelper.getDistance());
        // Index 0 is the spinner's initial item anyway, and -1 (distance not in the adapter) is
        // skipped rather than passed to setSelection.
        if(distancePosition > 0){
            spnGameLength.setSelection(distancePosition);
        }

        // getLegs and getSets read the distance from PreferenceHelper, not from this spinner, so
        // the first-to conversion follows the stored distance.
        spnGameLength.setOnItemSelectedListener(new GameLengthListener(gameLengthAdapter, setsAdapter, spinnerSets));

        rg = (RadioGroup)findViewById(R.id.rg_challenge_beginner);

        int cpuStarter = PreferenceHelper.getCPUStarter();
        // The stored starter is a radio button view id, because the change listener below saves
        // checkedId unchanged.
        rg.check(cpuStarter);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                PreferenceHelper.setCPUStarter(checkedId);
            }
        });

        Button btnStart = (Button)findViewById(R.id.btn_start);
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Validation runs before anything is saved, so a rejected start leaves the stored
                // preferences untouched.
                if(!isValid()){
                    return;
                }

                // Despite its name, this holds the selected start score, for example 501.
                Integer checkoutPoints = (Integer)spnStartscore.getSelectedItem();
                CheckoutModusEnum checkoutModusEnum = (CheckoutModusEnum)spnCheckout.getSelectedItem();

                //Speichere checkout und Punktestand
                SharedPreferences.Editor ed = sharedPrefs.edit();
                ed.putInt("checkout", checkoutModusEnum.getCode());
                ed.putInt("start_score", checkoutPoints);
                // commit writes synchronously, so the values are on disk before the game activity
                // starts.
                ed.commit();

                PreferenceHelper.setChallengeModeMax(getMaxDarts());
                PreferenceHelper.setChallengeModeMin(getMinDarts());
                PreferenceHelper.setChallengeModeModus(getChallengeModeEnum().getCode());

                Class gameClazz = ChallengeHelper.getClassForInputFormat(PreferenceHelper.getGlobalInputFormat());
                Intent intent = new Intent(ChallengeModeSettings.this, gameClazz);

                // Player button gives true; the random button gives true when nextInt(2) returns
                // 1, which is about half the time; any other checked button leaves the player
                // second.
                boolean bPlayerFirst = false;
                RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rg_challenge_beginner);
                if(radioGroup.getCheckedRadioButtonId() == R.id.rb_challenge_beginner_player) {
                    bPlayerFirst = true;
                }

                if(radioGroup.getCheckedRadioButtonId() == R.id.rb_challenge_beginner_random) {
                    Random r = new Random();
                    int val = r.nextInt(2);
                    if(val == 1){
                        bPlayerFirst = true;
                    }
                }

                Challenge challenge = new Challenge();
                challenge.setDartsOnDouble(PreferenceHelper.isDartsOnDouble());
                challenge.setCheckoutModus(checkoutModusEnum);
                challenge.setModus(getChallengeModeEnum());
                challenge.setProfileId(TrainingManager.getCurrentProfile().getId());
                challenge.setBestOfLegs(getLegs());
                challenge.setBestOfSets(getSets());
                challenge.setCurrentSet(1);
                challenge.setStartScore(checkoutPoints);
                challenge.setStartLastSet(bPlayerFirst);
                // The same flag decides who starts the whole game and who starts the last set.
                challenge.setStartGame(bPlayerFirst);

                List<Long> ids = Lists.newArrayList();
                List<Long> legsPool = Lists.newArrayList();

                // The keys are copied into a separate list so that drawn ids can be removed
                // without changing gameMap.
                ids.addAll(gameMap.keySet());

                int necessaryLegs = getNecessaryLegs();

                //Create random Legs Pool
                while(legsPool.size() < necessaryLegs){
                    //Jedes Leg wird höchstens einmal gezogen
                    int selectedGame = 0;
                    // Draws without replacement: with ids [a, b, c] and two legs needed, one of
                    // three is picked and removed, then one of the remaining two. When one id is
                    // left it is taken at index 0 without a random draw. isValid has already
                    // checked that gameMap holds at least necessaryLegs entries, so the list
                    // cannot run empty before the loop ends.
                    if(ids.size() != 1){
                        Random r = new Random();
                        selectedGame = r.nextInt(ids.size());
                    }
                    legsPool.add(ids.get(selectedGame));
                    ids.remove(selectedGame);
                }

                challenge.setLegsPool(legsPool);

                // The first game is added and the challenge registered before the game activity
                // starts; onActivityResult closes this screen when that activity returns.
                ChallengeHelper.addNewChallengeGame(challenge, bPlayerFirst);
                TrainingManager.setCurrentChallenge(challenge);
                startActivityForResult(intent, 0);
            }
        });

        int startScoreIndex = startscoreAdapter.getPosition(startScore);
        int minDartIndex = minDartsAdapter.getPosition(PreferenceHelper.getChallengeModeMin());
        int maxDartsIndex = maxDartsAdapter.getPosition(PreferenceHelper.getChallengeModeMax());
        int legsIndex = legsAdapter.getPosition(PreferenceHelper.getChallengeModeLegs());
        int setsIndex = legsAdapter.getPosition(PreferenceHelper.getChallengeModeSets());
        int challengeModusIndex = challengeModusAdapter.getPosition(PreferenceHelper.getChallengeModeModus());

        spnStartscore.setSelection(startScoreIndex);
        spinnerMinDarts.setSelection(minDartIndex);
        spinnerMaxDarts.setSelection(maxDartsIndex);
        spinnerChallengeModus.setSelection(challengeModusIndex);
        spinnerLegs.setSelection(legsIndex);
        // A non-positive index is not applied, so the spinner keeps its first item when the lookup
        // fails.
        if(setsIndex > 0){
            spinnerSets.setSelection(setsIndex);
        }

        CheckoutModusEnum selectedCheckout = CheckoutModusEnum.getByCode(checkout);
        int checkoutIndex = checkoutAdapter.getPosition(selectedCheckout);
        spnCheckout.setSelection(checkoutIndex);

        // One shared listener for the five spinners that act as query filters; each change
        // recomputes gameMap and the shown average.
        AdapterView.OnItemSelectedListener listener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                calculateAvg();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };

        spinnerChallengeModus.setOnItemSelectedListener(listener);
        spinnerMinDarts.setOnItemSelectedListener(listener);
        spinnerMaxDarts.setOnItemSelectedListener(listener);
        spnStartscore.setOnItemSelectedListener(listener);
        spnCheckout.setOnItemSelectedListener(listener);

    }

    /**
     * Prüft ob die Einstellungen valid sind
     * @return true wenn valid
     */
    private boolean isValid() {

        // Three checks run in order and the first failure shows a long toast and returns false:
        // min above max, too few recorded games for the required legs, and an even leg count
        // across several sets.
        Integer min = getMinDarts();
        Integer max = getMaxDarts();

        if(min > max){
            Toast.makeText(ChallengeModeSettings.this, getString(R.string.validation_challenge_min_greater_max), Toast.LENGTH_LONG).show();
            return false;
        }

        int necessary = getNecessaryLegs();
        // Every required leg needs its own distinct recorded game, because the start button never
        // draws the same id twice.
        if(necessary > gameMap.size()){
            Toast.makeText(ChallengeModeSettings.this, getString(R.string.validation_challenge_to_less_games_selected), Toast.LENGTH_LONG).show();
            return false;
        }

        Integer legs = getLegs();
        // Under first-to, getLegs always returns an odd number (2n-1), so this check can only
        // reject a best-of setting, for example best of 4 legs over 3 sets.
        if(legs % 2 == 0 && getSets() > 1){
            //draw in einem set
            Toast.makeText(ChallengeModeSettings.this, R.string.mp_draw_only_one_set, Toast.LENGTH_LONG).show();
            return false;
        }

         return true;
    }

    /**
     * Counts the legs needed if every set runs to its full length: best of 5 legs over 3 sets
     * gives 15, a single set gives 5. First to 3 legs in first to 2 sets becomes 5 legs times 3
     * sets, also 15.
     */
    private Integer getNecessaryLegs() {

        Integer legs = getLegs();

        if(getSets() > 1){
            return getSets() * legs;
        }

        return legs;
    }

    /**
     * Turns a first-to count into the equivalent best-of count, 2n-1: first to 3 legs becomes best
     * of 5.
     */
    private Integer getLegs(){
        Integer legs = (Integer)spinnerLegs.getSelectedItem();
        if(GameLengthEnum.FIRST_TO == PreferenceHelper.getDistance()) {
            legs = 2 * legs - 1;
        }
        return legs;
    }

    private Integer getSets(){
       // Same conversion as getLegs: first to 2 sets becomes best of 3.
       Integer sets = (Integer)spinnerSets.getSelectedItem();
        if(GameLengthEnum.FIRST_TO == PreferenceHelper.getDistance()) {
            sets = 2 * sets - 1;
        }
        return sets;
    }
    private Integer getMaxDarts(){
        return (Integer)spinnerMaxDarts.getSelectedItem();
    }

    /**
     * Rebuilds gameMap from XGameDao.getBestGame, using the start score, checkout mode, challenge
     * mode and dart limits as filters, then shows an average derived from the matching games.
     */
    private void calculateAvg(){

        Integer scorePoints = (Integer)spnStartscore.getSelectedItem();
        CheckoutModusEnum checkoutModusEnum = (CheckoutModusEnum)spnCheckout.getSelectedItem();

        ChallengeModeEnum challengeModeEnum = getChallengeModeEnum();
        Integer minDarts = getMinDarts();
        Integer maxDarts = getMaxDarts();

        XGameDao xGameDao = new XGameDao();
        gameMap = xGameDao.getBestGame(scorePoints, checkoutModusEnum, challengeModeEnum, minDarts, maxDarts);

        int sumDarts = 0;
        BigDecimal avg = BigDecimal.ZERO;
        // Adds up each game's dart count, for example 15 and 18 give 33 over 2 games, which are
        // then passed to CalcHelper.getSchnitt.
        for(Integer integer : gameMap.values()){
            sumDarts += integer.intValue();
        }

        // A zero sum, including an empty map, skips the calculation, so zero is shown and
        // getSchnitt is never called with a count of zero.
        if(sumDarts > 0){
            BigDecimal avgDarts = CalcHelper.getSchnitt(sumDarts, gameMap.size());
            avg = CalcHelper.getAverage(scorePoints, avgDarts);
        }

        tvAvg.setText(avg.toString());
    }

    private ChallengeModeEnum getChallengeModeEnum() {
        return (ChallengeModeEnum)spinnerChallengeModus.getSelectedItem();
    }

    private Integer getMinDarts() {
        return (Integer)spinnerMinDarts.getSelectedItem();
    }

    @Override
    /** Called when the activity is done. */
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {

        // Any result code closes this settings screen, so going back from a game leads past it.
        finish();

        super.onActivityResult(requestCode, resultCode, data);
    }

    /** Create the menu based on the XML defintion */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_xgame_settings, menu);
        return true;
    }

    /** Menu button callback */
    @SuppressWarnings("deprecation")
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
        // The help entry from menu_xgame_settings opens a dialog; every other item goes to the
        // base class.
        case R.id.help:


            // The help text is stored as HTML and rendered into styled text; the deprecation
            // warning is suppressed for the single-argument Html.fromHtml.
            Spanned help = Html.fromHtml(getString(R.string.help_challenge));
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(help);
            // A null listener means the OK button only dismisses the dialog.
            builder.setPositiveButton(R.string.scoring_button_ok, null);
            builder.show();

            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

}
