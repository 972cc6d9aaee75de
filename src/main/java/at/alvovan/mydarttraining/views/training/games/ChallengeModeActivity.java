/*
 * Runs an X01 challenge match in which the user plays legs against visits replayed from a stored
 * reference game, shown side by side in two player panels. Input comes from the number pad,
 * hardware keys, and the favourite, rest and OK buttons. It flows through okButtonClicked and
 * showDartsOnDouble, which either record the visit at once or open the leg-end panel for darts on
 * double and checkout darts, and then addScore writes it to currentXGame and serializes the
 * challenge. initTvValues is the central refresh: it advances finished legs, ends the match, or
 * starts a CpuThrowsTask that appends the opponent's next recorded visit in the background and
 * calls initTvValues again when done. The progress dialog doubles as a busy flag that blocks OK
 * and new opponent throws while one runs, and protected hooks with fixed results here mark where
 * overriding changes layout, input format, names and restart behaviour.
 */
package at.alvovan.mydarttraining.views.training.games;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.Profile;
import at.alvovan.mydarttraining.base.games.Aufnahme;
import at.alvovan.mydarttraining.base.games.Challenge;
import at.alvovan.mydarttraining.base.games.Entity;
import at.alvovan.mydarttraining.base.games.XGame;
import at.alvovan.mydarttraining.enums.CheckoutModusEnum;
import at.alvovan.mydarttraining.enums.InputFormatEnum;
import at.alvovan.mydarttraining.exceptions.IllegalScoreException;
import at.alvovan.mydarttraining.helper.ChallengeHelper;
import at.alvovan.mydarttraining.helper.MediaHelper;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.ProfileHelper;
import at.alvovan.mydarttraining.helper.TextViewHelper;
import at.alvovan.mydarttraining.helper.XGameHelper;
import at.alvovan.mydarttraining.helper.XGameMpHelper;
import at.alvovan.mydarttraining.helper.XGameStatsHelper;
import at.alvovan.mydarttraining.helper.XGameUiHelper;
import at.alvovan.mydarttraining.listener.RgCheckedChangeCoListener;
import at.alvovan.mydarttraining.listener.RgCheckedChangeDoubleListener;
import at.alvovan.mydarttraining.views.MdtGameBaseActivity;
import at.alvovan.mydarttraining.views.multiplayer.games.X01Presentation;
import at.alvovan.mydarttraining.views.multiplayer.games.X01PresentationFields;
import at.alvovan.mydarttraining.views.results.ChallengeModeStatsActivity;
import at.alvovan.mydarttraining.views.training.settings.ChallengeModeSettings;
import at.alvovan.mydarttraining.views.viewhelper.X01ViewHelper;

import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Map;

/**
 * Activity Klasse für das Challenge Mode
 */
public class ChallengeModeActivity extends MdtGameBaseActivity {

    public TextView tvGesamtScore;
    public TextView tvCurrentScore;
    /**
     * Score of the visit being submitted; okButtonClicked, RestButtonListener and
     * showDartsOnDouble set it, and addScore and the double-dart lookups read it, so it must hold
     * the pending value until the leg-end panel is confirmed.
     */
    public int score;
    /**
     * Darts used for the pending visit: okButtonClicked resets it to 3, and only
     * handleNrofDartsOnLegEnde lowers it from the checkout radio group.
     */
    protected int darts = 3;
    /**
     * Darts thrown at a double in the pending visit; reset to 0 before every submission and filled
     * from the rg_db selection in btnOkLegEndeClicked.
     */
    protected int dartsOnDouble = 0;

    /**
     * Number of visits in currentXGame when the remaining-score call was last played, so repeated
     * refreshes within the same visit do not replay it.
     */
    int lastKey = 0;
    /**
     * Copy of the current challenge game's isStart flag, refreshed at the top of initTvValues and
     * passed on to refreshStatsValues.
     */
    protected boolean isStart;
    protected boolean cpuToThrow = true;

    /**
     * The user's own game for the current leg; it is replaced whenever isLegFinished or doUndo
     * moves the challenge to another leg.
     */
    XGame currentXGame;
    /**
     * Whole match state; a getId() above 0 means it has already been stored, and most entry points
     * then do nothing.
     */
    Challenge currentChallenge;

    Button btnClr;
    Button btnOk;
    Button btnRest;

    public TextView p1name;
    public TextView p2name;
    public TextView p1Score;
    public TextView p2Score;
    public TextView p1Avg;
    public TextView p2Avg;
    public TextView p1Darts;
    public TextView p2Darts;
    public TextView p1Legs;
    public TextView p2Legs;
    public TextView p1dq;
    public TextView p2dq;
    public LinearLayout llPlayer1;
    public LinearLayout llPlayer2;
    public TextView p1Hi;
    public TextView p2Hi;
    public TextView p1Round;
    public TextView p2Round;
    public TextView checkoutVorschlag;
    public TextView p1checkoutVorschlag;
    public TextView p2checkoutVorschlag;


    /**
     * Looked up only when the second-screen preference is on; presentationDisplays keeps the
     * displays of the presentation category it returned.
     */
    public DisplayManager displayManager = null;
    public Display[] presentationDisplays = null;
    /**
     * Game-over confirmation; while non-null, saveAndFinish does not build another one, and the
     * cancel button clears it again.
     */
    protected AlertDialog confirmDialog = null;
    /**
     * Progress dialog shown while an opponent visit is replayed; okButtonClicked and initTvValues
     * test isShowing() on it to avoid starting work while a throw is in flight.
     */
    AlertDialog dialog = null;

    //number input
    protected LinearLayout ll_inc_numbers;
    protected LinearLayout ll_numbers_all;
    protected LinearLayout ll_x01_score;
    protected LinearLayout ll_leg_ende;
    protected LinearLayout ll_double;
    LinearLayout ll_checkout;
    RadioGroup rg_co;
    RadioGroup rg_db;

    RadioButton rb_co1;
    RadioButton rb_co2;
    RadioButton rb_co3;
    RadioButton rb_db0;
    RadioButton rb_db1;
    RadioButton rb_db2;
    RadioButton rb_db3;

    Button btn_ok_leg_ende;
    Button btn_cancel_leg_ende;

    /**
     * Second-screen mirror, created once by handlePresentation and dropped in onPause so a later
     * refresh builds a fresh one.
     */
    private X01Presentation presentationActivity;
    /**
     * Whether the pending visit finishes the leg; showDartsOnDouble sets it and
     * btnOkLegEndeClicked reads it after the user confirms the leg-end panel.
     */
    boolean endOfGame;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        setAppBar();
        onCreateMethod();
        // onCreateMethod may already have called finish() and left currentXGame null, so the null
        // test guards that path; the game-on sound plays only for a leg with no visits, which
        // keeps a resumed game silent.
        if (currentXGame != null && currentXGame.getAufnahmen().isEmpty()) {
            new MediaHelper().gameOnOrGameshot("gameon");
        }
    }

    @Override
    protected Entity getGame() {
        return currentChallenge;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a challenge that has not been stored yet (id 0) is written out, so leaving the
        // screen mid-match keeps the game in progress; a stored or nulled challenge is skipped.
        if (currentChallenge != null && currentChallenge.getId() == 0) {
            serializeCurrentChallenge();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        // Nulling the presentation forces handlePresentation to create and show a new one on the
        // next refresh instead of updating a dismissed instance.
        if (presentationActivity != null) {
            presentationActivity.dismiss();
            presentationActivity = null;
        }
    }

    /**
     * Serialize das aktuelle Spiel
     */
    protected void serializeCurrentChallenge() {
        // Called from addScore, onPause and from the background thread of CpuThrowsTask, so the
        // saved copy follows every recorded visit on either side.
        Serializer.saveChallenge(getApplicationContext(), currentChallenge, isCpuMode());
    }

    /**
     * Keys handed to loadOrRemoveAdaptiveBannerAds in onCreateMethod to pick the banner and
     * interstitial placements for this screen.
     */
    protected String getBannerKey() {
       return "TRAINING_CHALLENGE_MODE";
    }

    protected String getInterstatKey() {
        return "TRAINING_CHALLENGE_MODE_INT";
    }

    protected void onCreateMethod(){
        // These input containers must be looked up before setInputformatLayout, which detaches the
        // one that the current input format does not use.
        ll_inc_numbers = findViewById(R.id.ll_inc_numbers);
        ll_numbers_all = findViewById(R.id.ll_numbers_all);
        ll_x01_score = findViewById(R.id.ll_x01_score);
        setInputformatLayout();


        // Without a challenge or a current game there is nothing to play; returning right after
        // finish() skips every listener and view lookup below.
        currentChallenge = getCurrentChallenge();
        if(currentChallenge == null || currentChallenge.getCurrentXGame() == null){
            finish();
            return;
        }
        currentXGame = currentChallenge.getCurrentXGame();


        //Banner
        loadOrRemoveAdaptiveBannerAds(getBannerKey(),getInterstatKey());


        btnClr = (Button) findViewById(R.id.btn_clr);
        btnOk = (Button) findViewById(R.id.btn_ok);
        btnRest = findViewById(R.id.btn_rest);

        initButtons();

        btnClr.setOnClickListener(new ClearBtnListener());
        btnOk.setOnClickListener(new OkButtonListener());

        // The rest button is optional in the layout, so both of its listeners are attached only
        // when it exists.
        if(btnRest != null){
            btnRest.setOnClickListener(new RestButtonListener());
            btnRest.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Puts 0 into the input; returning false leaves the long press unconsumed, so
                    // the normal click handler can still run afterwards and treat the full
                    // remaining score as the visit.
                    tvCurrentScore.setText(Integer.toString(0));
                    return false;
                }
            });
        }

        StringBuilder title = new StringBuilder();
        // The title shows sets when more than one set is played, otherwise legs, for example "Best
        // of Legs: 5".
        if(currentChallenge.getBestOfSets() > 1) {
            title.append("Best of Sets: ").append(currentChallenge.getBestOfSets());
            getSupportActionBar().setTitle(title.toString());

        } else {
            title.append("Best of Legs: ").append(currentChallenge.getBestOfLegs());
            getSupportActionBar().setTitle(title.toString());
        }

        tvGesamtScore = findViewById(R.id.xg_score);
        tvCurrentScore = (TextView) findViewById(R.id.tv_round_score);
        checkoutVorschlag = (TextView) findViewById(R.id.checkout_vorschlag);

		// isRemoveInstantScore returns true in this class, so the instant-score control is always
		// removed here.
		if(isRemoveInstantScore()){
			XGameUiHelper.removeInstandScore(this);
		}

        //Player1
        p1name = findViewById(R.id.p1_name);
        p1checkoutVorschlag = findViewById(R.id.p1_checkout_vorschlag);
        p1checkoutVorschlag.setText("");
        p1Score = findViewById(R.id.p1_Score);
        p1Avg = findViewById(R.id.p1_avg);
        p1Darts = findViewById(R.id.p1_darts);
        p1Round = findViewById(R.id.p1_round);
        p1Hi = findViewById(R.id.p1_hi);
        p1Legs = findViewById(R.id.p1legs);
        p1dq = findViewById(R.id.p1_dq);

        //Player2
        p2name = findViewById(R.id.p2_name);
        p2checkoutVorschlag = findViewById(R.id.p2_checkout_vorschlag);
        p2checkoutVorschlag.setText("");
        p2Score = findViewById(R.id.p2_score);
        p2Avg = findViewById(R.id.p2_avg);
        p2Darts = findViewById(R.id.p2_darts);
        p2Round = findViewById(R.id.p2_round);
        p2Hi = findViewById(R.id.p2_hi);
        p2Legs = findViewById(R.id.p2legs);
        p2dq = findViewById(R.id.p2_dq);


        llPlayer1 = findViewById(R.id.ll_player1);
        llPlayer2 = findViewById(R.id.ll_player2);

        tvCurrentScore = findViewById(R.id.tv_round_score);
        ll_leg_ende = findViewById(R.id.ll_leg_ende);
        ll_inc_numbers = findViewById(R.id.ll_inc_numbers);
        ll_checkout = findViewById(R.id.ll_co);
        ll_double = findViewById(R.id.ll_double);
        btn_ok_leg_ende = findViewById(R.id.btn_ok_leg_ende);
        btn_cancel_leg_ende = findViewById(R.id.btn_cancel);
        btn_cancel_leg_ende.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Cancelling the leg-end panel records nothing: it brings back whichever input pad
                // the format uses plus the score row, and doOnCancelLegEnde then refreshes the
                // whole screen.
                if (InputFormatEnum.EACH_DART == getInputFormat()) {
                    ll_numbers_all.setVisibility(View.VISIBLE);
                } else {
                    ll_inc_numbers.setVisibility(View.VISIBLE);
                }
                ll_x01_score.setVisibility(View.VISIBLE);

                doOnCancelLegEnde();
            }
        });

        btn_ok_leg_ende.setOnClickListener(new BtnOkLegEndeListener());

        rg_co = findViewById(R.id.rg_co);
        rg_db = findViewById(R.id.rg_db);
        rb_co1 = findViewById(R.id.rb_co1);
        rb_co2 = findViewById(R.id.rb_co2);
        rb_co3 = findViewById(R.id.rb_co3);
        rb_db0 = findViewById(R.id.rb_db0);
        rb_db1 = findViewById(R.id.rb_db1);
        rb_db2 = findViewById(R.id.rb_db2);
        rb_db3 = findViewById(R.id.rb_db3);

        // Each radio group's listener receives the other group and its buttons, so a choice in one
        // can change what is selected or allowed in the other.
        rg_db.setOnCheckedChangeListener(new RgCheckedChangeDoubleListener(rg_co, rb_co1, rb_co2, rb_co3));
        rg_co.setOnCheckedChangeListener(new RgCheckedChangeCoListener(rg_db, rb_db1, rb_db2, rb_db3));
        initFavButtons();

        initTvValues();

        // Theme is applied last, after every button has been looked up and wired.
        XGameUiHelper.applyX01ButtonTheme(this.getWindow().getDecorView().getRootView());
    }

    /**
     * The unused pad is detached from its parent rather than hidden; in score mode the per-dart
     * row ll_x01_darts is removed as well, so later findViewById calls for these views no longer
     * find them.
     */
    protected void setInputformatLayout(){
        if (InputFormatEnum.EACH_DART == getInputFormat()) {
            ((ViewGroup)ll_inc_numbers.getParent()).removeView(ll_inc_numbers);
            ll_numbers_all.setVisibility(View.VISIBLE);
        } else {
            ll_inc_numbers.setVisibility(View.VISIBLE);
            ((ViewGroup)ll_numbers_all.getParent()).removeView(ll_numbers_all);
            LinearLayout ll_x01_darts = (LinearLayout) findViewById(R.id.ll_x01_darts);
            ((ViewGroup)ll_x01_darts.getParent()).removeView(ll_x01_darts);
        }
    }

    /**
     * Aktualisiert die Anzeige, wenn die Leg-Ende Eingabe abgebrochen wird
     */
    protected void doOnCancelLegEnde(){
        // Re-running the full refresh redraws panels and hides the leg-end panel, discarding the
        // partial leg-end choice.
        initTvValues();
    }

    /**
     * Handle 2nd Screen Presentation
     */
    protected void handlePresentation() {
        //2nd Screen Maanger und Presentation
        if(PreferenceHelper.isSecondScreen()){
            displayManager = (DisplayManager) getSystemService(Context.DISPLAY_SERVICE);
            if(displayManager != null){
                presentationDisplays = displayManager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION);
                // Only the first presentation display is used; later calls just tell the existing
                // presentation to reread its fields.
                if (presentationDisplays.length > 0) {
                    // use the first presentation display
                    if(presentationActivity == null) {
                        X01PresentationFields fields = getX01PresentationFields();
                        presentationActivity = new X01Presentation(this, presentationDisplays[0], fields, ChallengeModeActivity.this);
                        presentationActivity.show();
                    } else {
                        presentationActivity.setTvValues();
                    }
                }
            }
        }
    }

    /**
     * Hands the presentation the same TextView objects and the challenge, so it reads the values
     * this activity has just written into them.
     */
    protected X01PresentationFields getX01PresentationFields(){
        X01PresentationFields fields = new X01PresentationFields();
        fields.p1Name = p1name;
        fields.p2Name = p2name;
        fields.p1Score = p1Score;
        fields.p2Score = p2Score;
        fields.p1Avg = p1Avg;
        fields.p2Avg = p2Avg;
        fields.p1Double = p1dq;
        fields.p2Double = p2dq;
        fields.p1Hi = p1Hi;
        fields.p2Hi = p2Hi;
        fields.p1Darts = p1Darts;
        fields.p2Darts = p2Darts;
        fields.p1Round = p1Round;
        fields.p2Round = p2Round;
        fields.p1Legs = p1Legs;
        fields.p2Legs = p2Legs;
        fields.challenge = currentChallenge;
        fields.opponentName = getOpponentName();
        fields.playerName = getPlayerName();
        fields.p1CoVorschlag = p1checkoutVorschlag;
        fields.p2CoVorschlag = p2checkoutVorschlag;

        return fields;
    }

    protected void setContentView(){
        // Hook for the layout; every view looked up in onCreateMethod must exist in it, while the
        // favourite buttons and the stats rows are treated as optional.
        setContentView(R.layout._2players_x01mp);

    }

    protected Challenge getCurrentChallenge(){
        // Read once when the activity is created and again in every isLegFinished call.
        return TrainingManager.getCurrentChallenge();
    }

    protected String getScreenName(){
        return "ChallengeMode";
    }



    /**
     * btn_fav1 stands in for all six favourite buttons: if it is missing, none are touched. Their
     * labels come from preference slots 1 to 6, and one listener serves all of them because it
     * reads the text of the clicked button.
     */
    private void initFavButtons() {
        //show or hide fav buttons
        Button btn_fav1 = (Button)findViewById(R.id.btn_fav1);
        Button btn_fav2 = (Button)findViewById(R.id.btn_fav2);
        Button btn_fav3 = (Button)findViewById(R.id.btn_fav3);
        Button btn_fav4 = (Button)findViewById(R.id.btn_fav4);
        Button btn_fav5 = (Button)findViewById(R.id.btn_fav5);
        Button btn_fav6 = (Button)findViewById(R.id.btn_fav6);
        if(null != btn_fav1 ){
            if (!PreferenceHelper.isShowFavoriteScoreButtons()) {
                btn_fav1.setVisibility(View.GONE);
                btn_fav2.setVisibility(View.GONE);
                btn_fav3.setVisibility(View.GONE);
                btn_fav4.setVisibility(View.GONE);
                btn_fav5.setVisibility(View.GONE);
                btn_fav6.setVisibility(View.GONE);
            } else {
                btn_fav1.setVisibility(View.VISIBLE);
                btn_fav2.setVisibility(View.VISIBLE);
                btn_fav3.setVisibility(View.VISIBLE);
                btn_fav4.setVisibility(View.VISIBLE);
                btn_fav5.setVisibility(View.VISIBLE);
                btn_fav6.setVisibility(View.VISIBLE);

                btn_fav1.setText(PreferenceHelper.getFavButton(1));
                btn_fav2.setText(PreferenceHelper.getFavButton(2));
                btn_fav3.setText(PreferenceHelper.getFavButton(3));
                btn_fav4.setText(PreferenceHelper.getFavButton(4));
                btn_fav5.setText(PreferenceHelper.getFavButton(5));
                btn_fav6.setText(PreferenceHelper.getFavButton(6));

                View.OnClickListener favoriteClickListener = new FavoriteClickListener();
                btn_fav1.setOnClickListener(favoriteClickListener);
                btn_fav2.setOnClickListener(favoriteClickListener);
                btn_fav3.setOnClickListener(favoriteClickListener);
                btn_fav4.setOnClickListener(favoriteClickListener);
                btn_fav5.setOnClickListener(favoriteClickListener);
                btn_fav6.setOnClickListener(favoriteClickListener);
            }
        }
    }

    /**
     * Inits Button onClick Listeners
     */
    protected void initButtons(){
        // All ten digit buttons share one BtnListener, which uses the clicked view id to know
        // which digit to append.
        Button btn1 = (Button) findViewById(R.id.btn_eins);
        Button btn2 = (Button) findViewById(R.id.btn_zwei);
        Button btn3 = (Button) findViewById(R.id.btn_drei);
        Button btn4 = (Button) findViewById(R.id.btn_vier);
        Button btn5 = (Button) findViewById(R.id.btn_fuenf);
        Button btn6 = (Button) findViewById(R.id.btn_sechs);
        Button btn7 = (Button) findViewById(R.id.btn_sieben);
        Button btn8 = (Button) findViewById(R.id.btn_acht);
        Button btn9 = (Button) findViewById(R.id.btn_neun);
        Button btn0 = (Button) findViewById(R.id.btn_zero);
        BtnListener btnListener = new BtnListener();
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
        Button btn_undo = (Button) findViewById(R.id.btn_undo);
        btn_undo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Undo is refused while digits are typed, so a pending entry is never mixed with
                // reverting the previous visit; the user must clear first.
                if(tvCurrentScore.getText()!=null && !tvCurrentScore.getText().toString().isEmpty()) {
                    Toast.makeText(ChallengeModeActivity.this, ChallengeModeActivity.this.getString(R.string.undo_not_possible), Toast.LENGTH_SHORT).show();
                } else {
                    doUndo();
                }
            }
        });
    }

    /**
     * Führt Undo durch
     */
    protected void doUndo(){
        vibrateIfOn();
        // Undo can move the challenge back into the previous leg, so currentXGame is reloaded from
        // the current challenge game before the screen is refreshed.
        ChallengeHelper.undo(currentChallenge);
        currentXGame = currentChallenge.getCurrentChallengeGame().getXgame();
        initTvValues();
        Toast.makeText(getApplication(), getString(R.string.xgame_undo), Toast.LENGTH_SHORT).show();
    }

    /**
     * inits menu items listener
     * @param item
     * @return
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item){

        int id = item.getItemId();
        if(id == R.id.show_avg){
            //Show possible average of the opponent
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle(getString(R.string.opponent_avg));
            // Shows the estimate from ChallengeHelper.getPossibleAverage for the current
            // challenge, appended to the localized explanation text.
            String msg = ""+ChallengeHelper.getPossibleAverage(currentChallenge).toString();
            alert.setMessage(getString(R.string.cg_show_avg_opponent_message) + "\n\nAvg.Opponent:~ "+msg);
            alert.setNeutralButton(getString(R.string.scoring_button_ok), null
            );
            AlertDialog alertDialog = alert.create();
            alertDialog.show();
        }

        if(id == R.id.xgame_restart) {
            //Start Activity for selecting Games

            AlertDialog.Builder alert = new AlertDialog.Builder(this);

            alert.setTitle(getString(R.string.restart));
            alert.setMessage(getString(R.string.question_restart));
            alert.setNegativeButton(getString(R.string.nein), null
            ).setPositiveButton(getString(R.string.ja), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // restartGame runs first, then the field is nulled so the onPause that follows
                    // finish() does not serialize the abandoned match again.
                    restartGame();
                    currentChallenge = null;
                    if(isFinishOnRestart()){
                        finish();
                    } else {
                        //start Challenge Settings
                        Intent intent = new Intent(ChallengeModeActivity.this, getSettingsClass());
                        startActivity(intent);
                        finish();
                    }
                }
            });
            AlertDialog alertDialog = alert.create();
            alertDialog.show();
        }

        if(id == R.id.undo) {
            doUndo();
        }

        // Every branch falls through to the superclass, so items not handled here still get the
        // default handling.
        return super.onOptionsItemSelected(item);
    }

    protected void restartGame(){
        // Hook for the restart action; this class lets TrainingManager reset the challenge.
        TrainingManager.restartChallenge();
    }

    protected Class<?> getSettingsClass(){
        // Screen opened after a restart when isFinishOnRestart is false.
        return ChallengeModeSettings.class;
    }

    /**
     * User hat den OK Button gedrückt oder Enter
     */
    class OkButtonListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            vibrateIfOn();
            // Vibrates, then hands over to okButtonClicked, which decides between a plain visit
            // and the leg-end panel.
            okButtonClicked();
        }
    }


    /**
     * Hot Key Button gedrückt.
     */
    class FavoriteClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            vibrateIfOn();
            // A favourite only fires into an empty input: its label becomes the entered score and
            // goes through the same OK path, so it must parse with Integer.parseInt there.
            if (tvCurrentScore.getText() == null || tvCurrentScore.getText().toString().isEmpty()) {
                Button b = (Button) v;
                tvCurrentScore.setText(b.getText().toString());

                okButtonClicked();

            } else {
                Toast.makeText(getApplication(), getString(R.string.xgame_favorite_not_possible), Toast.LENGTH_SHORT).show();
            }
        }
    }

    class RestButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            vibrateIfOn();
            // Nothing is recorded into a game that has already been stored (id above 0).
            if(currentXGame == null || currentXGame.getId() > 0){
                return;
            }
            String curScore = tvCurrentScore.getText().toString();
            Object oldTag = btnRest.getTag();
            // The button's tag must be Integer 0 or 1, and any other tag aborts; with tag 0 the
            // input must also hold digits.
            if((!Integer.valueOf(0).equals(oldTag) && !Integer.valueOf(1).equals(oldTag))
                    || (Integer.valueOf(0).equals(oldTag) && (curScore == null || curScore.isEmpty()))) {
                return;
            }

            // The typed value is treated as the score left after the visit, so the thrown score is
            // derived. Example: start 501, already scored 401 (rest 100), typed 40 gives 501 - 401
            // - 40 = 60; with nothing typed the whole rest of 100 is submitted.
            score = curScore != null && !curScore.isEmpty() ? Integer.parseInt(curScore) : 0;
            score = currentXGame.getStartScore()-currentXGame.getGesamtScore()-score;

            tvCurrentScore.setText(Integer.toString(score));
            okButtonClicked();
        }
    }

    /**
     * Aktualisiert die Anzeige und lässt gegebenenfalls den Gegner werfen
     */
    public void initTvValues() {
        // A stored challenge has finished, so nothing is redrawn and no opponent visit is started.
        if (currentChallenge==null || currentChallenge.getId() > 0) {
            //Challenge is already stored
            return;
        }
        isStart = currentChallenge.getCurrentChallengeGame().isStart();
        Aufnahme cpuAufnahme = null;

        //Check if Leg is finished
        if (isLegFinished()) {
            if(p1checkoutVorschlag != null) {
                p1checkoutVorschlag.setText("");
                p2checkoutVorschlag.setText("");
            }

            onClrButtonClicked();
            initTvValues();
            return;
        }
        // A finished match goes to saveAndFinish, which either saves at once or asks for
        // confirmation.
        if (ChallengeHelper.isGameOver(currentChallenge)) {
            saveAndFinish();
            return;
        }

        XGame challengeXGame = currentChallenge.getCurrentChallengeGame().getChallengeXGame();
        // The opponent's turn is read from visit counts. If the user starts the leg, the opponent
        // throws while it has fewer visits (user 3, opponent 2: round 3). If the opponent starts,
        // it throws while it has no more visits than the user (both 0: round 1).
        if (isStart) {

            if (challengeXGame.getAufnahmen().size() < currentXGame.getAufnahmen().size()) {
                //CPU wirft gerade..
                int round = currentXGame.getAufnahmen().size();
                // The visit comes from the stored reference game, so the opponent replays exactly
                // what was recorded for that round; a null result means no throw is pending.
                cpuAufnahme = currentChallenge.getCurrentChallengeGame().getStoredChallengeXGame().getAufnahmeForRound(round);
            }
        } else {
            if (challengeXGame.getAufnahmen().size() <= currentXGame.getAufnahmen().size()) {
                //CPU wirft gerade..
                int round = currentXGame.getAufnahmen().size()+1;
                cpuAufnahme = currentChallenge.getCurrentChallengeGame().getStoredChallengeXGame().getAufnahmeForRound(round);
            }
        }

        // A dialog that is already showing means a throw is in flight, so no second task starts;
        // this method returns now and runs again from onPostExecute once the visit is added.
        if (cpuAufnahme != null && (dialog == null || !dialog.isShowing())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            CpuThrowsTask throwTask = new CpuThrowsTask();
            builder.setView(R.layout.custom_progress_dialog);
            dialog = builder.create();
            dialog.show();
            throwTask.execute(cpuAufnahme);
            return;
        } else {
            cpuToThrow = false;
        }


        // Repeats the leg and game-over checks after the opponent branch, before the user's panels
        // are drawn.
        checkIfFinished(isStart);

        // The remaining-score call plays only after the user has thrown, when the last visit was
        // not a high score, the opponent still has points left, and the user's rest is 170 or
        // less, the highest three-dart checkout.
        if (currentXGame != null && challengeXGame != null && !currentXGame.getAufnahmen().isEmpty() && !XGameHelper.isHighscore(currentXGame) && challengeXGame.getCurrentScore() > 0 && currentXGame.getCurrentScore() < 171) {
            int key = currentXGame.getAufnahmen().size();

            if (key != lastKey) {
                MediaHelper helper = new MediaHelper();
                helper.playRestscore(currentXGame.getCurrentScore());
                lastKey = key;
            }
        }
        // Draws both panels, then adapts the rest button and favourite buttons to the user's
        // remaining score.
        refreshStatsValues(isStart);
        XGameUiHelper.updateRestscoreButton(this, currentXGame, btnRest, false);
        View rootView = this.getWindow().getDecorView().getRootView();
        XGameUiHelper.setFavButtons(rootView, currentXGame.getCurrentScore());
    }

    /**
     * If Game is finished start matchfinished
     * @param isStart
     */
    private void checkIfFinished(boolean isStart) {
        // Same leg-finished handling as at the start of initTvValues; this runs only after the
        // opponent branch decided no throw is pending.
        if (isLegFinished()) {
            if(p1checkoutVorschlag != null) {
                p1checkoutVorschlag.setText("");
                p2checkoutVorschlag.setText("");
            }


            initTvValues();
            return;
        }


        if (ChallengeHelper.isGameOver(currentChallenge)) {
            saveAndFinish();
            return;
        }
    }

    protected void refreshStatsValues(boolean isStart) {
        // Clears the typed input first, so any instant score shown in a panel is replaced by the
        // recorded values below.
        setCurrentScore();

        View iv_start_p1 = findViewById(R.id.iv_start_p1);
        View iv_start_p2 = findViewById(R.id.iv_start_p2);
        X01ViewHelper.setStartSymbolAndName(currentChallenge, iv_start_p1, iv_start_p2, p1name, p2name, getPlayerName(), getOpponentName());


        Map<Integer, Integer> legMap = ChallengeHelper.getLegsWonLostMap(currentChallenge);


        // The user's panel depends on who started the match: panel 1 when isStartGame() is true,
        // otherwise panel 2. Legs show as "sets/legs" once more than one set is played, e.g. sets
        // won 1 and legs won 2 give "1/2".
        if (currentChallenge.isStartGame()) {
            StringBuilder res = new StringBuilder();
            if (currentChallenge.getBestOfSets()>1) {
                res.append(currentChallenge.getSetsWon()).append("/");
            }
            res.append(legMap.get(1));
            p1Legs.setText(res.toString());

            res = new StringBuilder();
            if (currentChallenge.getBestOfSets()>1) {
                res.append(currentChallenge.getSetsLost()).append("/");
            }
            res.append(legMap.get(2));
            p2Legs.setText(res.toString());



        } else {
            StringBuilder res = new StringBuilder();
            if (currentChallenge.getBestOfSets()>1) {
                res.append(currentChallenge.getSetsWon()).append("/");
            }
            res.append(legMap.get(1));
            p2Legs.setText(res.toString());

            res = new StringBuilder();
            if (currentChallenge.getBestOfSets()>1) {
                res.append(currentChallenge.getSetsLost()).append("/");
            }
            res.append(legMap.get(2));
            p1Legs.setText(res.toString());
        }

        // Darts on double is shown for the user only and formatted against legs won; the
        // opponent's panel gets "-".
        int darts = XGameStatsHelper.getDartsOnDouble(currentChallenge, true);
        XGame xGamePlayer;
        XGame xGameCpu;
        StringBuilder playerAvg;
        StringBuilder cpuAvg;
        // The locals mean panel 1 and panel 2: when the user does not start the match, xGamePlayer
        // holds the replayed opponent game and xGameCpu the user's own, and the averages and
        // checkout hint follow the same swap.
        if (currentChallenge.isStartGame()) {
            xGamePlayer = currentChallenge.getCurrentXGame();
            xGameCpu = currentChallenge.getCurrentChallengeGame().getChallengeXGame();
            playerAvg = getAverageBuilder(true);
            cpuAvg = getAverageBuilder(false);

            if(p1dq != null) {
                String dartsOnDouble = XGameMpHelper.getDartsOnDoubleString(darts, currentChallenge.getLegsWon());
                p1dq.setText(dartsOnDouble);
                p2dq.setText("-");
            }
            if(p1checkoutVorschlag != null) {
                String p1co = XGameHelper.getCheckoutVorschlag(xGamePlayer.getCheckoutModus(), xGamePlayer.getCurrentScore());
                p1checkoutVorschlag.setText(p1co);
            }
        } else {
            xGameCpu = currentChallenge.getCurrentXGame();
            xGamePlayer = currentChallenge.getCurrentChallengeGame().getChallengeXGame();
            playerAvg = getAverageBuilder(false);
            cpuAvg = getAverageBuilder(true);

            if(p1dq != null) {
                String dartsOnDouble = XGameMpHelper.getDartsOnDoubleString(darts, currentChallenge.getLegsWon());
                p2dq.setText(dartsOnDouble);
                p1dq.setText("-");
            }

            if(p1checkoutVorschlag != null) {
                String p2co = XGameHelper.getCheckoutVorschlag(xGameCpu.getCheckoutModus(), xGameCpu.getCurrentScore());
                p2checkoutVorschlag.setText(p2co);
            }
        }



        TextViewHelper.setText(p1Score, xGamePlayer.getCurrentScore());
        TextViewHelper.setText(p2Score, xGameCpu.getCurrentScore());

        int singleOutRounds = PreferenceHelper.getSingleOutRounds();
        XGame ownXGame = currentChallenge.getCurrentXGame();
        // Once the user's round passes the configured single-out rounds plus one, the game
        // switches to straight out: with 5, this happens from round 7 onward. It happens after
        // this refresh's checkout hint was computed.
        if (singleOutRounds > 0 && ownXGame.getRound() > singleOutRounds + 1) {
            //set straight out
            ownXGame.setCheckoutModus(CheckoutModusEnum.Straight_Out);
        }


        X01ViewHelper.setPlayerBackground(currentChallenge, llPlayer1, llPlayer2);

        StringBuilder highscorePlayer = new StringBuilder();
        StringBuilder dartsPlayer = new StringBuilder();
        StringBuilder roundPlayer = new StringBuilder();
        StringBuilder highscoreCpu = new StringBuilder();
        StringBuilder dartsCom = new StringBuilder();
        StringBuilder roundCom = new StringBuilder();
        // CpuThrowsTask adds visits to these games on a background thread while this runs on the
        // UI thread; if that collision raises the exception, it is logged and whatever was
        // appended so far is shown.
        try {
            highscorePlayer.append(XGameHelper.getHighscore(xGamePlayer));
            dartsPlayer.append(xGamePlayer.getDarts());
            roundPlayer.append(xGamePlayer.getRound());
            highscoreCpu.append(XGameHelper.getHighscore(xGameCpu));
            dartsCom.append(xGameCpu.getDarts());
            roundCom.append(xGameCpu.getRound());
        } catch (ConcurrentModificationException ex) {
            Log.d("refreshStats", "ConcurrentModificationException");
        }

        // Each pair of stats rows is optional in the layout; only the panel-1 view is checked, and
        // both panels are written together.
        if(p1Hi != null) {
            p1Hi.setText(highscorePlayer.toString());
            p2Hi.setText(highscoreCpu.toString());
        }

        if(p1Avg != null) {
            p1Avg.setText(playerAvg.toString());
            p2Avg.setText(cpuAvg.toString());
        }

        if(p1Darts != null) {
            p1Darts.setText(dartsPlayer.toString());
            p2Darts.setText(dartsCom.toString());
        }

        if(p1Round != null) {
            p1Round.setText(roundPlayer.toString());
            p2Round.setText(roundCom.toString());
        }

        // Afterwards the leg-end panel is hidden and the pad for the input format gets focus; the
        // OK button requests focus last, so it ends up focused.
        setInputformatOnInitTvValues();

        XGameUiHelper.updateOkButtonNoScore(btnOk);

        if(ll_leg_ende != null) {
            ll_leg_ende.setVisibility(View.GONE);
        }

        if (InputFormatEnum.EACH_DART == getInputFormat()) {
            ll_numbers_all.setVisibility(View.VISIBLE);
            ll_numbers_all.requestFocus();
        } else {
            ll_inc_numbers.setVisibility(View.VISIBLE);
            ll_inc_numbers.requestFocus();
        }
        ll_x01_score.setVisibility(View.VISIBLE);
        btnOk.requestFocus();

        // reloadList does nothing here; handlePresentation then mirrors the freshly written views
        // on a second screen if there is one.
        reloadList();
        handlePresentation();
    }

    /**
     * Reloads List
     */
    protected void reloadList(){

    }

    protected boolean isCpuMode(){
        // Passed to Serializer.saveChallenge; this class always reports false.
        return false;
    }

    /**
     * Should the Instant Score Button be removed?
     * @return
     */
    protected boolean isRemoveInstantScore() {
        // With true, onCreateMethod always strips the instant-score control for this mode.
        return true;
    }

    protected void setInputformatOnInitTvValues(){
        // Same visibility and focus steps as the tail of refreshStatsValues; hook so a different
        // input layout can be restored.
        if(ll_leg_ende != null) {
            ll_leg_ende.setVisibility(View.GONE);
        }
        if (InputFormatEnum.EACH_DART == getInputFormat()) {
            ll_numbers_all.setVisibility(View.VISIBLE);
            ll_numbers_all.requestFocus();
        } else {
            ll_inc_numbers.setVisibility(View.VISIBLE);
            ll_inc_numbers.requestFocus();
        }
    }

    private String getPlayerName() {
        // Falls back to the generic player name string when the challenge's profile id has no
        // profile.
        Profile profile = ProfileHelper.getProfileById(currentChallenge.getProfileId());
        if (profile != null) {
            return profile.getName();
        }
        return getString(R.string.challenge_mode_playername);
    }

    protected String getOpponentName(){
        // The opponent is labelled with the id of the stored reference game it replays, e.g. "Game
        // 12".
        return  "Game "+currentChallenge.getCurrentChallengeGame().getStoredChallengeXGame().getId();
    }

    protected void setCurrentScore() {
        // Hook run at the start of each stats refresh; here it just empties the input field.
        clrCurrentScore();
    }

    protected boolean refreshStatsValuesOnClr(){
        // With true, every clear also redraws both panels, which wipes an instant score previewed
        // in a panel.
        return true;
    }

    protected void clrCurrentScore() {
        tvCurrentScore.setText("");
    }

    private boolean isLegFinished() {
        // Side effect: on a finished leg the field currentXGame is moved to the challenge game's
        // xgame, so callers keep working on the new leg right after this check.
        if (ChallengeHelper.isLegFinished(getCurrentChallenge())) {
            currentXGame = currentChallenge.getCurrentChallengeGame().getXgame();
            return true;
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu whose show_avg, xgame_restart and undo items are handled in
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_cgame, menu);
        return true;
    }


    public InputFormatEnum getInputFormat() {
        // Fixed to score entry here, so the EACH_DART branches in this class only matter when the
        // input format is overridden.
        return InputFormatEnum.SCORE;
    }

    /**
     * Ok Button wurde geklickt...
     */
    protected void okButtonClicked() {
        // Presses made while an opponent visit is being replayed are ignored, so no user visit is
        // added between the opponent's recorded visits.
        if(dialog!=null && dialog.isShowing()){
            //CPU is throwing...
            return;
        }
        score = 0;
        String tempScore = tvCurrentScore.getText().toString();
        //####### Check für keine Eingabe... #########
        if (tempScore == null || tempScore.isEmpty()) {
            // An empty entry counts as score 0: if the darts-on-double question applies, only that
            // part of the leg-end panel opens; otherwise a visit of 0 with three darts is added at
            // once and the screen refreshes.
            if(XGameHelper.showDartsOnDouble(currentXGame, score)) {
                showDartsOnDouble(false);
                return;
            } else {
                try {
                    XGameHelper.addScore(currentXGame, 0, 3);
                    Toast.makeText(getApplication(), getString(R.string.no_score), Toast.LENGTH_SHORT).show();
                } catch (IllegalScoreException e) {
                    e.printStackTrace();
                }
                initTvValues();
                return;
            }
        } else {
            // Every typed entry starts as a full three-dart visit with no darts on double; the
            // leg-end panel may lower these before addScore.
            darts = 3;
            dartsOnDouble = 0;
            score = Integer.parseInt(tempScore);
            // Invalid scores are rejected with the exception's message and the input is cleared;
            // nothing is added to the game.
            if (!XGameHelper.isValidScore(currentXGame, score)) {
                IllegalScoreException ex = new IllegalScoreException();
                Toast toast = Toast.makeText(getApplication(),
                        ex.getLocalizedMessage(),
                        Toast.LENGTH_SHORT);
                toast.show();
                onClrButtonClicked();
                return;
            }

            // A visit that reaches the start score ends the leg, e.g. start 501, already scored
            // 461, typed 40; that case opens the checkout-darts choice, while any other score may
            // still need the darts-on-double question.
            if (currentXGame.getGesamtScore() + score == currentXGame.getStartScore()) {
                //Darts on Double abfragen
                showDartsOnDouble(true);
                return;
            } else {
                showDartsOnDouble(false);
                return;
            }
        }
    }

    /**
     * adds score to Game
     * @return
     */
    protected Aufnahme addScore() throws IllegalScoreException{
        // Uses the score, darts and dartsOnDouble fields set by the input flow, then redraws and
        // serializes so the saved copy always contains the new visit.
        Aufnahme aufnahme = XGameHelper.addScore(currentXGame, score, darts, dartsOnDouble);
        //Anzeige aktualisieren und speichern

        refreshStatsValues(isStart);
        serializeCurrentChallenge();
        return aufnahme;
    }

    protected String[] getAnzahlDoubleDarts(boolean endOfGame) {
        // Options for darts on double as strings for the current game and pending score;
        // btnOkLegEndeClicked treats an empty array as no choice possible.
        return XGameHelper.getMinDartsOnDouble(currentXGame, score);
    }

    protected void onClrButtonClicked() {
        // Clearing resets input, OK button, checkout hint and rest button, then redraws both
        // panels when refreshStatsValuesOnClr allows it.
        tvCurrentScore.setText("");
        XGameUiHelper.updateOkButtonNoScore(btnOk);
        setNoScoreTv();
        onClrClicked();
        XGameUiHelper.updateRestscoreButton(this, currentXGame, btnRest, false);
        if(refreshStatsValuesOnClr()) {
            refreshStatsValues(isStart);
        }
    }

    /**
     * To handle specially
     */
    protected  void onClrClicked(){
        //do nothing
    }

    /**
     * setzt die Checkout Vorschläge im TV
     */
    protected void setNoScoreTv() {
        // The hint goes to panel 1 or 2 by the current challenge game's isStart flag and uses the
        // user's current remaining score and checkout mode.
        int restscore = currentXGame.getCurrentScore();
        boolean isStart = currentChallenge.getCurrentChallengeGame().isStart();
        if (isStart) {
            if(p1checkoutVorschlag != null) {
                p1checkoutVorschlag.setText(XGameHelper.getCheckoutVorschlag(currentXGame.getCheckoutModus(), restscore));
            }
        } else {
            if(p2checkoutVorschlag != null) {
                p2checkoutVorschlag.setText(XGameHelper.getCheckoutVorschlag(currentXGame.getCheckoutModus(), restscore));
            }
        }
    }

    protected void onNumberClicked(int viewId){
        // Builds the entry digit by digit with at most three digits, and a lone "0" is replaced:
        // "0" then 5 gives "5", "12" then 3 gives "123", and a fourth digit is ignored.
        String curScore=tvCurrentScore.getText().toString();
        StringBuilder score = new StringBuilder();
        if(tvCurrentScore.getText().length()==3)
            return;
        if(!curScore.equals("0"))
            score.append(curScore);
        switch (viewId) {
            case R.id.btn_eins:
                score.append(1);
                XGameUiHelper.updateOkButtonOk(btnOk);
                break;

            case R.id.btn_zwei:
                score.append(2);
                XGameUiHelper.updateOkButtonOk(btnOk);
                break;

            case R.id.btn_drei:
                score.append(3);
                XGameUiHelper.updateOkButtonOk(btnOk);
                break;

            case R.id.btn_vier:
                score.append(4);
                XGameUiHelper.updateOkButtonOk(btnOk);
                break;

            case R.id.btn_fuenf:
                score.append(5);
                XGameUiHelper.updateOkButtonOk(btnOk);
                break;

            case R.id.btn_sechs:
                score.append(6);
                XGameUiHelper.updateOkButtonOk(btnOk);
                break;

            case R.id.btn_sieben:
                score.append(7);
                XGameUiHelper.updateOkButtonOk(btnOk);
                break;

            case R.id.btn_acht:
                score.append(8);
                XGameUiHelper.updateOkButtonOk(btnOk);
                break;

            case R.id.btn_neun:
                score.append(9);
                XGameUiHelper.updateOkButtonOk(btnOk);
                break;

            case R.id.btn_zero:
                score.append(0);
                XGameUiHelper.updateOkButtonOk(btnOk);
                break;
        }


        tvCurrentScore.setText(score.toString());
        XGameUiHelper.updateRestscoreButton(this, currentXGame, btnRest, true);
        Integer val;
        try {
            val = Integer.valueOf(score.toString());
        } catch (Exception e) {
            val = 0;
        }
        // Remaining score before the typed entry; a text that does not parse counts as 0. Example:
        // rest 100 with "60" typed previews 40.
        int result = currentXGame.getStartScore()-currentXGame.getGesamtScore();
        setInstantScore(result, result-val);
    }

    /**
     * Setzt Instant Score
     * @param val
     */
    public void setInstantScore(int current, int val) {
        // The preview only appears when the instant-score preference is on; it writes into the
        // user's panel chosen by isStartGame().
        if(PreferenceHelper.isX01ShowInstantScore()){
            boolean isStart = currentChallenge.isStartGame();
            StringBuilder instantText = new StringBuilder();
            instantText.append(val);

            if(isStart){
                // A preview below zero shows "bust" instead of a number, e.g. rest 40 with 60
                // typed gives -20; the checkout hint is still computed for the negative value.
                if(val<0){
                    p1Score.setText("bust");
                } else {
                    p1Score.setText(instantText.toString());
                }
                p1checkoutVorschlag.setText(XGameHelper.getCheckoutVorschlag(currentXGame.getCheckoutModus(), val));
            } else {
                if(val<0){
                    p2Score.setText("bust");
                } else {
                    p2Score.setText(instantText.toString());
                }
                p2checkoutVorschlag.setText(XGameHelper.getCheckoutVorschlag(currentXGame.getCheckoutModus(), val));
            }
            handlePresentation();
        }
    }

    class ClearBtnListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            // Vibrates, then runs the same clear path that the back, clear and delete keys use in
            // onKeyUp.
            vibrateIfOn();
            onClrButtonClicked();
        }
    }

    /**
     * Endet das Game
     */
    protected void saveAndFinish(){
        // A challenge with an id above 0 was already saved, so the match is not saved twice.
        if(currentChallenge.getId() > 0){
            //schon gespeichert
            return;
        }
        // With the confirmation preference off, the match is saved as soon as it is over.
        if(!PreferenceHelper.istX01Confirm()) {
            doSave();
            return;
        }
        // Only one confirmation dialog exists at a time because repeated refreshes can reach this
        // point again; it cannot be dismissed without choosing.
        if(confirmDialog == null) {

            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle(getString(R.string.game_over));
            alert.setCancelable(false);
            alert.setMessage(getString(R.string.question_game_over));
            alert.setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Cancelling takes the last visit back with doUndo, which undoes the finishing
                    // visit and refreshes the screen.
                    confirmDialog = null;
                    doUndo();
                }
            }).setPositiveButton(getString(R.string.btn_save), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    doSave();
                }
            });
            alert.create();
            confirmDialog = alert.show();
        }
    }

    protected void doSave(){

        MediaHelper mediaHelper = new MediaHelper();
        // Plays the game-and-match sound, hides the input pad and leg-end panel, and adds the play
        // time before storing.
        mediaHelper.playGameAndMatch();


        if (InputFormatEnum.EACH_DART == getInputFormat()) {
            ll_numbers_all.setVisibility(View.GONE);
        } else {
            ll_inc_numbers.setVisibility(View.GONE);
        }
        ll_leg_ende.setVisibility(View.GONE);
        addPlayTime();
        // The order matters: the challenge is stored and handed to the stats screen before the
        // serialized in-progress copy is deleted and the current challenge is cleared; onPause
        // writes the challenge back only while its id is still 0.
        TrainingManager.saveChallenge(currentChallenge);
        TrainingManager.setStatsChallenge(currentChallenge);
        Serializer.deleteChallenge(getApplicationContext(), false);
        TrainingManager.setCurrentChallenge(null);
        startActivity(new Intent(this, ChallengeModeStatsActivity.class));
        finish();
    }

    /**
     * Show UI to select Darts on Double
     */
    protected void showDartsOnDouble(boolean endOfGame) {
        // dartsOnDouble is reset, and endOfGame is kept in the field because btnOkLegEndeClicked
        // needs it after the user confirms.
        dartsOnDouble = 0;
        String anzahlDoubles[] = getAnzahlDoubleDarts(endOfGame);
        this.endOfGame = endOfGame;
        // The visit is added without any panel when the double question applies but no option
        // exists, or when the question does not apply and the leg is not ending; if that add
        // throws, the leg-end panel opens instead.
        boolean showDartsInput = XGameHelper.showDartsOnDouble(currentXGame, score);
        //kein Doppel gewählt && isEndOfScore keine 00 trotzdem addScore
        if ((showDartsInput && anzahlDoubles.length == 0) || (!showDartsInput && !endOfGame)) {
            try {
                addScore();
                initTvValues();
                return;
            } catch (IllegalScoreException ex) {
                Log.d("Falscher Score", ex.getLocalizedMessage());
            }
        }

        handleLegEndeVisability(endOfGame);

        //Check ob Double zu wählen ist (Predefined)
        if (!showDartsInput) {
            ll_double.setVisibility(View.GONE);
        } else {
            ll_double.setVisibility(View.VISIBLE);
            List<String> minDoubleDarts = Arrays.asList(getAnzahlDoubleDarts(endOfGame));
            // The checks run in the order 0, 3, 2, 1 and each enabled option is checked in turn,
            // so the last one wins: the lowest non-zero count is preselected. Example: options "2"
            // and "3" preselect 2; only "0" preselects 0.
            if(!minDoubleDarts.contains("0")) {
                rb_db0.setEnabled(false);
            } else {
                rb_db0.setEnabled(true);
                rb_db0.setChecked(true);
            }
            if(!minDoubleDarts.contains("3")) {
                rb_db3.setEnabled(false);
            } else {
                rb_db3.setEnabled(true);
                rb_db3.setChecked(true);
            }
            if(!minDoubleDarts.contains("2")) {
                rb_db2.setEnabled(false);
            } else {
                rb_db2.setEnabled(true);
                rb_db2.setChecked(true);
            }
            if(!minDoubleDarts.contains("1")) {
                rb_db1.setEnabled(false);
            } else {
                rb_db1.setEnabled(true);
                rb_db1.setChecked(true);
            }
        }


        // The checkout-darts row only appears when the visit ends the leg; otherwise darts stays
        // at 3.
        if (!endOfGame) {
            ll_checkout.setVisibility(View.GONE);
        } else {
            ll_checkout.setVisibility(View.VISIBLE);

            List<String> minDarts =  getMinDarts();


            // Checked in the order 3, 2, 1, so the fewest possible darts is preselected: options
            // "2" and "3" preselect 2.
            if(!minDarts.contains("3")) {
                rb_co3.setEnabled(false);
            } else {
                rb_co3.setEnabled(true);
                rb_co3.setChecked(true);
            }
            if(!minDarts.contains("2")) {
                rb_co2.setEnabled(false);
            } else {
                rb_co2.setEnabled(true);
                rb_co2.setChecked(true);
            }
            if(!minDarts.contains("1")) {
                rb_co1.setEnabled(false);
            } else {
                rb_co1.setEnabled(true);
                rb_co1.setChecked(true);
            }
        }
    }

    protected List<String> getMinDarts(){
        // Minimum checkout darts for the current game as strings; hook so another rule can supply
        // the options.
        return Arrays.asList(XGameHelper.getMinDarts(currentXGame));
    }

    protected void handleLegEndeVisability(boolean endOfGame){
        // Hides the score row and the active pad so only the leg-end panel takes input until OK or
        // cancel.
        ll_x01_score.setVisibility(View.GONE);
        if (InputFormatEnum.EACH_DART == getInputFormat()) {
            ll_numbers_all.setVisibility(View.GONE);
        } else {
            ll_inc_numbers.setVisibility(View.GONE);
        }

        ll_leg_ende.setVisibility(View.VISIBLE);
        btn_cancel_leg_ende.requestFocus();
        // The OK button requests focus last, so it keeps focus and Enter-like keys act on it.
        btn_ok_leg_ende.requestFocus();
    }

    /**
     * Replays one recorded opponent visit: the visit is added and serialized off the UI thread,
     * the thread then waits for the caller delay, and onPostExecute shows the message and resumes
     * the refresh loop.
     */
    private class CpuThrowsTask extends AsyncTask<Aufnahme, String, String> {
        @Override
        protected String doInBackground(Aufnahme... params) {
            Aufnahme aufnahme = params[0];
            // Adds the recorded visit to the current challenge game on the background thread; the
            // UI thread may be reading the same games meanwhile.
            ChallengeHelper.addChallengeGameAufnahme(aufnahme, currentChallenge.getCurrentChallengeGame());
            serializeCurrentChallenge();
            StringBuilder message = new StringBuilder();

            message.append(getString(R.string.challlenge_mode_opponent_throws)).append(" ").append(aufnahme.getScore());

            // The sleep uses the caller-sound delay, so the progress dialog stays up at least that
            // long.
            long delay = PreferenceHelper.getCallerSoundsDelay();
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // A visit whose score equals its getBeginnScore() passes the outer test but is
            // excluded by the inner one, so such a visit never gets a score call here; calls play
            // only with the CPU-mode caller preference on.
            if (PreferenceHelper.isPlayCallerSoundsCpuMode() || aufnahme.getScore() == aufnahme.getBeginnScore()) {

                if (aufnahme.getScore() != aufnahme.getBeginnScore()) {
                    // With no delay configured, a separate thread waits its own delay before
                    // calling the score; otherwise the wait has already happened and the score is
                    // played at once.
                    if (delay == 0) {
                        new OpponentCallerSounds(aufnahme).start();
                    } else {
                        MediaHelper mediaHelper = new MediaHelper();
                        mediaHelper.playScore(aufnahme.getScore(), true);
                    }
                }
            }
            return message.toString();
        }

        @Override
        protected void onPostExecute(String result) {

            // If the activity is finishing, nothing is touched and the refresh loop stops.
            if (!ChallengeModeActivity.this.isFinishing()) {
                boolean isStart = currentChallenge.isStartGame();
                if (isStart) {
                    // The message goes into the opponent's checkout-hint field: panel 2 when the
                    // user starts the match, otherwise panel 1.
                    p2checkoutVorschlag.setText(result);
                } else {
                    p1checkoutVorschlag.setText(result);
                }


                // The dialog must be dismissed before initTvValues, because that method only
                // starts the next opponent visit when no dialog is showing.
                if (dialog != null) {
                    dialog.dismiss();
                }
                initTvValues();
            }
        }
    }

    class BtnOkLegEndeListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Delegates to btnOkLegEndeClicked, which reads both radio groups and records the
            // visit.
            btnOkLegEndeClicked();
        }
    }

    /**
     * User hat OK gedrückt!
     */
    public void btnOkLegEndeClicked(){
        // Ignored when there is no game or it is already stored.
        if (currentXGame == null || currentXGame.getId() > 0) {
            return;
        }
        String anzahlDoubles[] = getAnzahlDoubleDarts(endOfGame);

        //kein needed Double gewählt
        if (XGameHelper.showDartsOnDouble(currentXGame, score) && anzahlDoubles.length == 0) {
            // If the double question applies but there is no option to choose, the visit is
            // recorded without reading the radio groups; if that add throws, the code below still
            // tries to record it.
            try {
                addScore();
                initTvValues();
                return;
            } catch (IllegalScoreException ex) {
                Log.d("Falscher Score", ex.getLocalizedMessage());
            }
        }

        // The darts-on-double selection is only read when the question applies; with no radio
        // button matched, the count is 0.
        if(XGameHelper.showDartsOnDouble(currentXGame, score)) {
            switch (rg_db.getCheckedRadioButtonId()) {
                case R.id.rb_db1:
                    dartsOnDouble = 1;
                    break;
                case R.id.rb_db2:
                    dartsOnDouble = 2;
                    break;
                case R.id.rb_db3:
                    dartsOnDouble = 3;
                    break;
                default:
                    dartsOnDouble = 0;
                    break;
            }
        }

        // The checkout darts are read first so that the rule "darts on double cannot exceed darts
        // thrown" can be checked. Example: checkout with 2 darts and 3 on double is rejected and
        // the panel stays open.
        try {
            handleNrofDartsOnLegEnde(anzahlDoubles);
            if (endOfGame && dartsOnDouble > darts) {
                Toast.makeText(getApplication(), getString(R.string.validation_double_greater_darts), Toast.LENGTH_SHORT).show();
                return;
            }
            addScore();
        } catch (IllegalScoreException ex) {
            Log.d("Falscher Score", ex.getLocalizedMessage());
        }
        // Game over is checked right after the visit is recorded, so a finishing visit leads to
        // saving or confirmation rather than another opponent turn.
        if (ChallengeHelper.isGameOver(currentChallenge)) {
            saveAndFinish();
            return;
        }
        initTvValues();
    }

    protected void handleNrofDartsOnLegEnde(String anzahlDoubles[]) {
        // The checkout radio group sets darts only when the leg ends or exactly one
        // darts-on-double option exists; with nothing checked it stays at a full visit of 3.
        if (anzahlDoubles.length == 1 || endOfGame) {

            switch (rg_co.getCheckedRadioButtonId()) {
                case R.id.rb_co1:
                    darts = 1;
                    break;
                case R.id.rb_co2:
                    darts = 2;
                    break;
                case R.id.rb_co3:
                    darts = 3;
                    break;
                default:
                    darts = 3;
                    break;
            }
        }
    }

    protected boolean isFinishOnRestart() {
        // With false, a confirmed restart opens the settings screen from getSettingsClass before
        // this one finishes.
        return false;
    }

    class BtnListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            vibrateIfOn();
            // The button's view id is passed on, and onNumberClicked maps it to a digit; onKeyUp
            // reuses the same ids for hardware keys.
            onNumberClicked(id);
        }
    }

    /**
     * Caller thread used when no caller delay is set: it waits its own delay, then plays the score
     * without blocking the task or the UI thread.
     */
    private class OpponentCallerSounds extends Thread {
        Aufnahme aufnahme;

        OpponentCallerSounds(Aufnahme aufnahme) {
            this.aufnahme = aufnahme;
        }

        @Override
        public void run() {
            try {
                // Same exclusion as in the task: a visit whose score equals its getBeginnScore()
                // gets no call.
                if (aufnahme.getScore() == aufnahme.getBeginnScore()) {
                    return;
                }
                // Waits for the delay the preferences give for the zero-delay case before the call
                // is played.
                sleep(PreferenceHelper.getCallerSoundsDelayIf0());
                MediaHelper mediaHelper = new MediaHelper();
                mediaHelper.playScore(aufnahme.getScore(), true);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        int key = 0;
        switch (event.getKeyCode()) {
            // Back, clear and delete all clear the entry, and the event still reaches the
            // superclass at the end.
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_CLEAR:
                onClrButtonClicked();
                break;
            case KeyEvent.KEYCODE_DEL:
                onClrButtonClicked();
                break;
            case KeyEvent.KEYCODE_ENTER:
                // Enter submits through okButtonClicked only while the score pad is hidden; with
                // the pad showing, it clears the input.
                if (View.GONE == ll_inc_numbers.getVisibility()) {
                    okButtonClicked();
                } else {
                    onClrButtonClicked();
                }

                break;
            case KeyEvent.KEYCODE_0:
                key = R.id.btn_zero;
                break;
            case KeyEvent.KEYCODE_1:
                key = R.id.btn_eins;
                break;
            case KeyEvent.KEYCODE_2:
                key = R.id.btn_zwei;
                break;
            case KeyEvent.KEYCODE_3:
                key = R.id.btn_drei;
                break;
            case KeyEvent.KEYCODE_4:
                key = R.id.btn_vier;
                break;
            case KeyEvent.KEYCODE_5:
                key = R.id.btn_fuenf;
                break;
            case KeyEvent.KEYCODE_6:
                key = R.id.btn_sechs;
                break;
            case KeyEvent.KEYCODE_7:
                key = R.id.btn_sieben;
                break;
            case KeyEvent.KEYCODE_8:
                key = R.id.btn_acht;
                break;
            case KeyEvent.KEYCODE_9:
                key = R.id.btn_neun;
                break;
            case KeyEvent.KEYCODE_NUMPAD_0:
                key = R.id.btn_zero;
                break;
            case KeyEvent.KEYCODE_NUMPAD_1:
                key = R.id.btn_eins;
                break;
            case KeyEvent.KEYCODE_NUMPAD_2:
                key = R.id.btn_zwei;
                break;
            case KeyEvent.KEYCODE_NUMPAD_3:
                key = R.id.btn_drei;
                break;
            case KeyEvent.KEYCODE_NUMPAD_4:
                key = R.id.btn_vier;
                break;
            case KeyEvent.KEYCODE_NUMPAD_5:
                key = R.id.btn_fuenf;
                break;
            case KeyEvent.KEYCODE_NUMPAD_6:
                key = R.id.btn_sechs;
                break;
            case KeyEvent.KEYCODE_NUMPAD_7:
                key = R.id.btn_sieben;
                break;
            case KeyEvent.KEYCODE_NUMPAD_8:
                key = R.id.btn_acht;
                break;
            case KeyEvent.KEYCODE_NUMPAD_9:
                key = R.id.btn_neun;
                break;
        }
        if (key > 0) {
            // While the leg-end panel is open, digits pick radio buttons instead of typing. With
            // the double row visible, 0 to 3 pick darts on double and 4, 5, 6 pick 1, 2, 3
            // checkout darts; without it, 1 to 3 pick checkout darts. Disabled options are left
            // alone.
            if (ll_leg_ende.getVisibility() == View.VISIBLE) {
                switch (key) {
                    case R.id.btn_drei:
                        if(ll_double.getVisibility() == View.VISIBLE){
                            if(rb_db3 != null && rb_db3.isEnabled()){
                                rb_db3.setChecked(true);
                            }
                        } else {
                            if(rb_co3 != null && rb_co3.isEnabled()){
                                rb_co3.setChecked(true);
                            }
                        }
                        break;
                    case R.id.btn_eins:
                        if(ll_double.getVisibility() == View.VISIBLE){
                            if(rb_db1 != null && rb_db1.isEnabled()){
                                rb_db1.setChecked(true);
                            }
                        } else {
                            if(rb_co1 != null && rb_co1.isEnabled()){
                                rb_co1.setChecked(true);
                            }
                        }
                        break;
                    case R.id.btn_fuenf:
                        if(ll_double.getVisibility() == View.VISIBLE){
                            if(rb_co2 != null && rb_co2.isEnabled()){
                                rb_co2.setChecked(true);
                            }
                        }
                        break;
                    case R.id.btn_sechs:
                        if(ll_double.getVisibility() == View.VISIBLE){
                            if(rb_co3 != null && rb_co3.isEnabled()){
                                rb_co3.setChecked(true);
                            }
                        }
                        break;
                    case R.id.btn_vier:
                        if(ll_double.getVisibility() == View.VISIBLE){
                            if(rb_co1 != null && rb_co1.isEnabled()){
                                rb_co1.setChecked(true);
                            }
                        }
                        break;
                    case R.id.btn_zero:
                        if(ll_double.getVisibility() == View.VISIBLE){
                            if(rb_db0 != null && rb_db0.isEnabled()){
                                rb_db0.setChecked(true);
                            }
                        }
                        break;
                    case R.id.btn_zwei:
                        if(ll_double.getVisibility() == View.VISIBLE){
                            if(rb_db2 != null && rb_db2.isEnabled()){
                                rb_db2.setChecked(true);
                            }
                        } else {
                            if(rb_co2 != null && rb_co2.isEnabled()){
                                rb_co2.setChecked(true);
                            }
                        }
                        break;
                }
            } else {
                onNumberClicked(key);
            }
        }

        // Always passes the event on to the superclass, whether or not it was handled above.
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Builds the average text for the user (true) or the replayed opponent (false): the current
     * leg average, plus "/" and the match average from XGameStatsHelper when more than one leg is
     * played, e.g. "45.3/48.1".
     */
    private StringBuilder getAverageBuilder(boolean isCurrent) {
        StringBuilder stringBuilder = new StringBuilder();

        if (isCurrent) {
            stringBuilder.append(XGameHelper.getAverage(currentChallenge.getCurrentXGame()));
        } else {
            stringBuilder.append(XGameHelper.getAverage(currentChallenge.getCurrentChallengeGame().getChallengeXGame()));
        }

        if (currentChallenge.getBestOfLegs() > 1) {
            stringBuilder.append("/").append(XGameStatsHelper.getAverage(currentChallenge, isCurrent, 0, 0, 0));
        }
        // With the average preference off, the text is built but an empty builder is returned, so
        // both average fields show blank.
        if (PreferenceHelper.isX01ShowAvg()) {
            return stringBuilder;
        } else {
            return new StringBuilder();
        }
    }
}
