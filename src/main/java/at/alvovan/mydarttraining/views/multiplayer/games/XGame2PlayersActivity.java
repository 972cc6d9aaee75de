/*
 * Runs the screen for a two-player X01 match, showing both players side by side and refreshing
 * them after each visit. onCreateMethod picks the match object, binds the views and then calls
 * initTvValues, which is the central redraw. initTvValues reads both players' state from the
 * shared currentXGame and writes it into the p1/p2 views, and it may also play a remaining-score
 * callout. handlePresentation, called at the end of each redraw and after instant-score updates,
 * mirrors the same TextViews onto a secondary display. onPause dismisses that presentation so the
 * next redraw creates a new one.
 */
package at.alvovan.mydarttraining.views.multiplayer.games;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.adapter.ListAdapterPlayers;
import at.alvovan.mydarttraining.base.games.XGame;
import at.alvovan.mydarttraining.base.multiplayer.GameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameMp;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameSpieler;
import at.alvovan.mydarttraining.enums.InputFormatEnum;
import at.alvovan.mydarttraining.helper.MediaHelper;
import at.alvovan.mydarttraining.helper.MultiPlayerHelper;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.TextViewHelper;
import at.alvovan.mydarttraining.helper.XGameHelper;
import at.alvovan.mydarttraining.helper.XGameMpHelper;
import at.alvovan.mydarttraining.helper.XGameUiHelper;
import at.alvovan.mydarttraining.listener.RgCheckedChangeCoListener;
import at.alvovan.mydarttraining.listener.RgCheckedChangeDoubleListener;
import at.alvovan.mydarttraining.myApp.MyApp;
import at.alvovan.mydarttraining.views.multiplayer.X01MpStats2PlayersActivity;
import at.alvovan.mydarttraining.views.viewhelper.X01ViewHelper;

/**
 * The superclass owns the shared match state and input widgets used here (currentXGame, highscore,
 * btnOk, lastRequire, presentationActivity and others). This class adds the two-column layout and
 * the views for each player.
 */
public class XGame2PlayersActivity extends XGameMpActivity {

    /**
     * Views for each player, bound in onCreateMethod. Several are null-checked before use, so a
     * layout may leave out some of them.
     */
    public TextView p1name;
    public TextView p1_avgtv;
    public TextView p2_avgtv;


    public TextView p1checkoutVorschlag;
    public TextView p2checkoutVorschlag;
    public TextView p1Score;
    public TextView p2Score;
    public TextView p1Hi;
    public TextView p2Hi;
    public TextView p1InstantScore;
    public TextView p2InstantScore;
    public TextView p1Avg;
    public TextView p2Avg;
    public TextView p1Darts;
    public TextView p2Darts;
    public TextView p1Round;
    public TextView p2Round;
    public TextView p1Legs;
    public TextView p2Legs;
    public TextView p1dq;
    public TextView p2dq;

    /**
     * Row containers for the two players; setPlayerBackground receives them to style each player's
     * row.
     */
    public LinearLayout llPlayer1;
    public LinearLayout llPlayer2;
    public TextView p2name;

    @Override
    protected void onCreateMethod() {

        // Must run before any findViewById call below, or every lookup returns null.
        setContentView();

        setAppBar();

        // The "highscore" extra defaults to false, both when it is missing and when the intent
        // carries no extras at all.
        highscore = getIntent().getExtras() != null ? getIntent().getExtras().getBoolean("highscore", false) : false;
        if (highscore) {
            currentXGame = TrainingManager.getCurrentHighscoreMp();
        } else {
            currentXGame = TrainingManager.getCurrentXGameMp();
        }

        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(MyApp.getAppContext());

        // Reads currentXGame, so the match must already be chosen above.
        beginnScore = currentXGame.getStartScore();

        setInputformatLayout();

        loadOrRemoveAdaptiveBannerAds("MP_XGAME", "MP_XGAME_INT");

        initOkAndClrButton();

        initButtons();
        initFavButtons();

        setTitle();

        //init textviews
        p1name = (TextView) findViewById(R.id.p1_name);
        p1checkoutVorschlag = (TextView) findViewById(R.id.p1_checkout_vorschlag);
        p1Score = (TextView) findViewById(R.id.p1_Score);
        p1InstantScore = (TextView) findViewById(R.id.p1_instant_Score);
        p1Avg = (TextView) findViewById(R.id.p1_avg);
        p1_avgtv = (TextView) findViewById(R.id.p1_avgtv);
        p1Darts = (TextView) findViewById(R.id.p1_darts);
        p1Round = (TextView) findViewById(R.id.p1_round);
        p1Hi = (TextView) findViewById(R.id.p1_hi);
        p1Legs = (TextView) findViewById(R.id.p1legs);
        p1dq = (TextView) findViewById(R.id.p1_dq);

        p2name = (TextView) findViewById(R.id.p2_name);
        p2checkoutVorschlag = (TextView) findViewById(R.id.p2_checkout_vorschlag);
        p2Score = (TextView) findViewById(R.id.p2_score);
        p2InstantScore = (TextView) findViewById(R.id.p2_instant_score);
        p2Avg = (TextView) findViewById(R.id.p2_avg);
        p2_avgtv = (TextView) findViewById(R.id.p2_avgtv);
        p2Darts = (TextView) findViewById(R.id.p2_darts);
        p2Round = (TextView) findViewById(R.id.p2_round);
        p2Hi = (TextView) findViewById(R.id.p2_hi);
        p2Legs = (TextView) findViewById(R.id.p2legs);
        p2dq = (TextView) findViewById(R.id.p2_dq);

        llPlayer1 = (LinearLayout) findViewById(R.id.ll_player1);
        llPlayer2 = (LinearLayout) findViewById(R.id.ll_player2);

        tvCurrentScore = (TextView) findViewById(R.id.tv_round_score);

        ll_leg_ende = (LinearLayout) findViewById(R.id.ll_leg_ende);
        ll_inc_numbers = (LinearLayout) findViewById(R.id.ll_inc_numbers);
        ll_checkout = (LinearLayout) findViewById(R.id.ll_co);
        ll_double = (LinearLayout) findViewById(R.id.ll_double);

        btn_ok_leg_ende = (Button) findViewById(R.id.btn_ok_leg_ende);
        btn_cancel_leg_ende = (Button) findViewById(R.id.btn_cancel);

        // Cancel at leg end brings back the number pad for the current input format and the score
        // panel. initTvValues then hides the leg-end panel again through
        // setInputformatOnInitTvValues.
        btn_cancel_leg_ende.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (InputFormatEnum.EACH_DART == getInputFormat()) {
                    ll_numbers_all.setVisibility(View.VISIBLE);
                } else {
                    ll_inc_numbers.setVisibility(View.VISIBLE);
                }

                ll_x01_score.setVisibility(View.VISIBLE);

                initTvValues();

            }
        });

        btn_ok_leg_ende.setOnClickListener(new BtnOkLegEndeListener());

        rg_co = (RadioGroup) findViewById(R.id.rg_co);
        rg_db = (RadioGroup) findViewById(R.id.rg_db);

        rb_co1 = (RadioButton) findViewById(R.id.rb_co1);
        rb_co2 = (RadioButton) findViewById(R.id.rb_co2);
        rb_co3 = (RadioButton) findViewById(R.id.rb_co3);

        rb_db0 = (RadioButton) findViewById(R.id.rb_db0);
        rb_db1 = (RadioButton) findViewById(R.id.rb_db1);
        rb_db2 = (RadioButton) findViewById(R.id.rb_db2);
        rb_db3 = (RadioButton) findViewById(R.id.rb_db3);

        // The two radio-group listeners are cross-wired: each receives the other group and its
        // buttons, so a change in one group can adjust the other.
        rg_db.setOnCheckedChangeListener(new RgCheckedChangeDoubleListener(rg_co, rb_co1, rb_co2, rb_co3));
        rg_co.setOnCheckedChangeListener(new RgCheckedChangeCoListener(rg_db, rb_db1, rb_db2, rb_db3));


        initAvgTvs();

        initTvValues();

        XGameUiHelper.applyX01ButtonTheme(getWindow().getDecorView().getRootView());


        // The "game on" sound plays only when the match has not started yet, so reopening a match
        // in progress stays silent.
        if (!TrainingManager.isX01MpStarted(currentXGame)) {
            MediaHelper helper = new MediaHelper();
            helper.gameOnOrGameshot("gameon");
        }

    }

    private void initAvgTvs() {

    }

    @Override
    protected void setInputformatLayout() {

        ll_inc_numbers = (LinearLayout) findViewById(R.id.ll_inc_numbers);
        ll_numbers_all = (LinearLayout) findViewById(R.id.ll_numbers_all);
        ll_x01_score = (LinearLayout) findViewById(R.id.ll_x01_score);

        // In per-dart input, the round-total pad is removed from its parent and not just hidden,
        // so it no longer takes up any layout space.
        if (InputFormatEnum.EACH_DART == getInputFormat()) {

            ll_inc_numbers.setVisibility(View.GONE);
            ViewGroup parent_ll_inc_numbers = (ViewGroup) ll_inc_numbers.getParent();
            parent_ll_inc_numbers.removeView(ll_inc_numbers);
            ll_numbers_all.setVisibility(View.VISIBLE);
        } else {

            ll_inc_numbers.setVisibility(View.VISIBLE);
            ll_numbers_all.setVisibility(View.GONE);
            // The per-dart row may be absent from the layout, hence the null check.
            LinearLayout ll_x01_darts = (LinearLayout) findViewById(R.id.ll_x01_darts);
            if (ll_x01_darts != null)
                ll_x01_darts.setVisibility(View.GONE);
        }
    }

    @Override
    public void setContentView() {

        setContentView(R.layout._2players_x01mp);
    }

    @Override
    protected String getScreenName() {
        // Fixed name for this screen; the superclass declares it abstract.
        return "XGame Mp Activity";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_xgame_mp, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public void reloadList(ListAdapterPlayers mpAllPlayersAdapter, XGameMp x01game, ListView listViewPlayers) {
    }

    @Override
    protected void initTvValues() {
        // The no-argument form always allows the remaining-score callout.
        this.initTvValues(true);

    }

    @Override
    protected void initTvValues(boolean playsound) {

        tvCurrentScore.setText("");

        // finished is computed only when there is no active leg; while a leg is running it stays
        // false.
        boolean finished = currentXGame.getActLeg() == null ? XGameMpHelper.isFinished(currentXGame) : false;

        // get the actual player
        XGameSpieler actXGameSpieler = (XGameSpieler) XGameMpHelper.getActualXGameSpieler(currentXGame);

        // With no current player the redraw stops here and the views keep their previous values.
        if (actXGameSpieler == null) {
            return;
        }

        X01ViewHelper.setStartSymbolAndName(currentXGame, findViewById(R.id.iv_start_p1), findViewById(R.id.iv_start_p2), p1name, p2name);

        // The players are fetched by their start position in the first leg, so column 1 always
        // shows the same person while the throwing order changes from leg to leg.
        XGameSpieler xgameSpielerFirst = (XGameSpieler) XGameMpHelper.getPlayerFirstLeg(currentXGame, 1);
        XGameSpieler xgameSpielerSecond = (XGameSpieler) XGameMpHelper.getPlayerFirstLeg(currentXGame, 2);

        if (xgameSpielerFirst == null || xgameSpielerSecond == null) {
            return;
        }

        GameSpieler spielerFirst = xgameSpielerFirst.getGameSpieler();
        GameSpieler spielerSecond = xgameSpielerSecond.getGameSpieler();

        // update legs
        if (p1Legs != null) {
            // With sets, each column shows "sets/legs": one set and two legs in the current set
            // gives "1/2". Otherwise it shows only the leg count.
            if (currentXGame.getBestOfSets() > 1) {

                int sets = MultiPlayerHelper.getSetsWon(spielerFirst);
                int legs = XGameMpHelper.getLegsWon(currentXGame, spielerFirst);
                p1Legs.setText(sets + "/" + legs);

                sets = MultiPlayerHelper.getSetsWon(spielerSecond);
                legs = XGameMpHelper.getLegsWon(currentXGame, spielerSecond);

                p2Legs.setText(sets + "/" + legs);


            } else {

                int legs = XGameMpHelper.getLegsWon(currentXGame, spielerFirst);
                p1Legs.setText(legs + "");

                legs = XGameMpHelper.getLegsWon(currentXGame, spielerSecond);
                p2Legs.setText(legs + "");
            }

        }

        X01ViewHelper.setPlayerBackground(currentXGame, highscore, llPlayer1, llPlayer2);

        XGame spielerFirstXGame = xgameSpielerFirst.getXgame();
        TextViewHelper.setText(p1Score, spielerFirstXGame.getCurrentScore());
        XGame spielerSecondXGame = xgameSpielerSecond.getXgame();
        TextViewHelper.setText(p2Score, spielerSecondXGame.getCurrentScore());

        // The second player's fields are used under the same null check as p1InstantScore.
        if (p1InstantScore != null) {
            p1InstantScore.setText("");
            p2InstantScore.setText("");

            if (PreferenceHelper.isX01ShowLastScore()) {
                StringBuilder lastScore = new StringBuilder();
                lastScore.append("last: ");

                // If the player now throwing was first in the first leg, the last visit shown
                // belongs to the other column, the player who just threw. For example, with 5
                // visits recorded, getAufnahmeForRound(5) gives the latest one, so rounds count
                // from 1 here.
                if (actXGameSpieler.getGameSpieler().getStartNummerFirstLeg() == 1) {

                    int round = spielerSecondXGame.getAufnahmen().size();
                    if (round > 0) {
                        lastScore.append(spielerSecondXGame.getAufnahmeForRound(round).getScore());
                        p2InstantScore.setText(lastScore.toString());
                    }

                } else {

                    int round = spielerFirstXGame.getAufnahmen().size();
                    if (round > 0) {
                        lastScore.append(spielerFirstXGame.getAufnahmeForRound(round).getScore());
                        p1InstantScore.setText(lastScore.toString());
                    }

                }
            }
        }

        if (p1checkoutVorschlag != null) {
            // In highscore mode no checkout suggestion applies, so a single space is set and the
            // row keeps its height.
            if (!XGameMpHelper.isHighscore(currentXGame)) {

                p1checkoutVorschlag.setText(XGameHelper.getCheckoutVorschlag(spielerFirstXGame.getCheckoutModus(), spielerFirstXGame.getCurrentScore()));
                p2checkoutVorschlag.setText(XGameHelper.getCheckoutVorschlag(spielerSecondXGame.getCheckoutModus(), spielerSecondXGame.getCurrentScore()));
            } else {
                p1checkoutVorschlag.setText(" ");
                p2checkoutVorschlag.setText(" ");
            }
        }

        // Averages come from the shared getAverageBuilder; highest score, darts and round are read
        // straight from each player's XGame.
        StringBuilder p1AvgString = getAverageBuilder(xgameSpielerFirst);
        StringBuilder p2AvgString = getAverageBuilder(xgameSpielerSecond);

        StringBuilder p1HiString = new StringBuilder().append(XGameHelper.getHighscore(spielerFirstXGame));
        StringBuilder p1DartsString = new StringBuilder().append(spielerFirstXGame.getDarts());
        StringBuilder p1RoundString = new StringBuilder().append(spielerFirstXGame.getRound());

        StringBuilder p2HiString = new StringBuilder().append(XGameHelper.getHighscore(spielerSecondXGame));
        StringBuilder p2DartsString = new StringBuilder().append(spielerSecondXGame.getDarts());
        StringBuilder p2RoundString = new StringBuilder().append(spielerSecondXGame.getRound());

        if (p1Avg != null) {

            p1Avg.setText(p1AvgString.toString());
            p2Avg.setText(p2AvgString.toString());
        }
        if (p1Hi != null) {
            p1Hi.setText(p1HiString.toString());
            p1Darts.setText(p1DartsString.toString());
            p1Round.setText(p1RoundString.toString());
            if (p1dq != null) {
                p1dq.setText(XGameMpHelper.getDartsOnDoubleString(xgameSpielerFirst));
            }
            p2Hi.setText(p2HiString.toString());
            p2Darts.setText(p2DartsString.toString());
            p2Round.setText(p2RoundString.toString());

            if (p2dq != null) {
                p2dq.setText(XGameMpHelper.getDartsOnDoubleString(xgameSpielerSecond));

            }
        }
        // Resets the OK button to its no-score state for the next input.
        XGameUiHelper.updateOkButtonNoScore(btnOk);

        setInputformatOnInitTvValues();

        ll_x01_score.setVisibility(View.VISIBLE);

        btnOk.requestFocus();


        if (actXGameSpieler != null && actXGameSpieler.getXgame() != null) {

            int restScore = actXGameSpieler.getXgame().getCurrentScore();
            int startNummer = actXGameSpieler.getGameSpieler().getStartNummer();
            // Callouts happen only when the caller allows sound, the leg has not ended, the mode
            // is not highscore, the match has started and the remaining score is 180 or less.
            if (playsound && !finished && !XGameMpHelper.isHighscore(currentXGame) && TrainingManager.isX01MpStarted(currentXGame) && restScore < 181) {

                // The key combines player and score so that a redraw for the same state does not
                // repeat the callout. For example, start number 2 with 40 left gives 40 + 2*10000
                // = 20040. Player 1 with 40 left gives 10040, which differs and so plays again.
                int key = restScore + startNummer * 10000;

                if (key != lastRequire) {
                    lastRequire = key;

                    MediaHelper helper = new MediaHelper();
                    helper.playRestscore(restScore);
                }
            }

            // Undo, rest-score and favourite buttons are set up for the player now throwing.
            XGameUiHelper.updateUndoButton(this, currentXGame, btnUndo);
            XGameUiHelper.updateRestscoreButton(this, actXGameSpieler.getXgame(), btnRest, false);

            XGameUiHelper.setFavButtons(getWindow().getDecorView().getRootView(), actXGameSpieler);

            handlePresentation();
        }

    }

    @Override
    protected void setInputformatOnInitTvValues() {
        // Leaving the leg-end panel open after a redraw would cover the number pad shown below.
        if (ll_leg_ende != null)
            ll_leg_ende.setVisibility(View.GONE);

        if (InputFormatEnum.EACH_DART == getInputFormat()) {

            ll_numbers_all.setVisibility(View.VISIBLE);
            ll_numbers_all.requestFocus();
        } else {

            ll_inc_numbers.setVisibility(View.VISIBLE);
            ll_inc_numbers.requestFocus();
        }
    }


    @Override
    protected void handlePresentation() {
        // Runs only when the second-screen preference is on and the system reports a presentation
        // display. It then uses the first such display.
        if (PreferenceHelper.isSecondScreen()) {
            displayManager = (DisplayManager) getSystemService(Context.DISPLAY_SERVICE);
            if (displayManager != null) {
                presentationDisplays = displayManager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION);
                if (presentationDisplays.length > 0) {

                    // The first call creates and shows the presentation. Later calls only refresh
                    // its values until onPause clears the reference.
                    if (presentationActivity == null) {
                        X01PresentationFields fields = getX01PresentationFields();

                        presentationActivity = new X01Presentation(this, presentationDisplays[0], fields, this);
                        presentationActivity.show();
                    } else {
                        presentationActivity.setTvValues();
                    }
                }
            }
        }
    }

    @Override
    protected X01PresentationFields getX01PresentationFields() {
        // The presentation receives the same TextView references this screen fills in, so it can
        // mirror what initTvValues wrote. twoPlayer marks the two-column layout.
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
        fields.p1Legs = p1Legs;
        fields.p2Legs = p2Legs;
        fields.xGameMp = currentXGame;
        fields.p1CoVorschlag = p1checkoutVorschlag;
        fields.p2CoVorschlag = p2checkoutVorschlag;
        fields.twoPlayer = true;

        return fields;
    }


    @Override
    public void setInstantScore(int value, int score) {
        // Writes the entered score as a preview into both columns' score and checkout views, then
        // refreshes the second screen so it matches.
        X01ViewHelper.setWhiteboardInstantScore(currentXGame, score, p1Score, p1checkoutVorschlag, p2Score, p2checkoutVorschlag);
        handlePresentation();

    }


    @Override
    protected void setNoScoreTv() {
        // Rewrites only the thrower's checkout suggestion from the unchanged remaining score and
        // clears that player's instant-score text.
        XGameSpieler nowXGameSpieler = (XGameSpieler) XGameMpHelper.getActualXGameSpieler(currentXGame);
        int restScore = nowXGameSpieler.getXgame().getCurrentScore();

        // The row to update is chosen by the first-leg start number, as in initTvValues.
        if (nowXGameSpieler.getGameSpieler().getStartNummerFirstLeg() == 1) {

            if (p1checkoutVorschlag != null)
                p1checkoutVorschlag.setText(XGameHelper.getCheckoutVorschlag(nowXGameSpieler.getXgame().getCheckoutModus(), restScore));
            if (p1InstantScore != null)
                p1InstantScore.setText("");

        } else {
            if (p2checkoutVorschlag != null)
                p2checkoutVorschlag.setText(XGameHelper.getCheckoutVorschlag(nowXGameSpieler.getXgame().getCheckoutModus(), restScore));
            if (p2InstantScore != null)
                p2InstantScore.setText("");
        }

    }

    @Override
    protected void onPause() {

        // The presentation is dismissed on pause; handlePresentation shows a new one afterwards.
        if (presentationActivity != null) {
            // Setting the field to null makes the next handlePresentation build a new presentation
            // and not just refresh this one.
            presentationActivity.dismiss();
            presentationActivity = null;
        }

        super.onPause();
    }

    @Override
    protected Class getStastActivityClass() {
        // Statistics screen for the two-player layout; the superclass requests it through this
        // method.
        return X01MpStats2PlayersActivity.class;
    }



}
