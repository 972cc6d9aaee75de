/*
 * Static helpers that copy X01 game state into Android views for two kinds of match: a two-player
 * multiplayer match and a challenge. For each kind there are four jobs. They show the live
 * remaining score with "bust" and a checkout suggestion, rebuild the score list from per-round
 * Aufnahme records paired by round number, show names and the start marker, and colour the player
 * cards. In multiplayer the left or right side comes from player start numbers; in a challenge it
 * comes from isStartGame and isStart. No state is kept between calls, and each call reads the game
 * objects and preferences afresh.
 */
package at.alvovan.mydarttraining.views.viewhelper;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.adapter.ListAdapterScore;
import at.alvovan.mydarttraining.base.games.Aufnahme;
import at.alvovan.mydarttraining.base.games.Challenge;
import at.alvovan.mydarttraining.base.games.ChallengeGame;
import at.alvovan.mydarttraining.base.games.XGame;
import at.alvovan.mydarttraining.base.multiplayer.GameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameMp;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameSpieler;
import at.alvovan.mydarttraining.enums.CheckoutModusEnum;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.XGameHelper;
import at.alvovan.mydarttraining.helper.XGameMpHelper;
import at.alvovan.mydarttraining.helper.XGameUiHelper;
import at.alvovan.mydarttraining.myApp.MyApp;
import at.alvovan.mydarttraining.views.classes.ScoreRow;

import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.List;

public class X01ViewHelper {

    /**
     * Does nothing unless the instant-score preference is on. getActualXGameSpieler must return a
     * player here, because its result is used without a check. Null TextViews are skipped, so a
     * caller may pass only the views it has.
     */
    public static void setWhiteboardInstantScore(final XGameMp mp, int currentScore, TextView textScorePlayer1, TextView checkoutSuggestionPlayer1, TextView textScorePlayer2, TextView checkoutSuggestionPlayer2 ){
        if(PreferenceHelper.isX01ShowInstantScore()){

            XGameSpieler playerTemp = XGameMpHelper.getActualXGameSpieler(mp);
            StringBuilder scoreRestPlayer = new StringBuilder();
            scoreRestPlayer.append(currentScore);

            // The column follows the start number of the first leg, not the current leg. A player
            // with first-leg start number 2 is always written to the player-2 views, even when
            // they start a later leg.
            if (playerTemp.getGameSpieler().getStartNummerFirstLeg() == 1){
                if(textScorePlayer1 != null) {
                    // Bust is decided by XGameHelper against this player's own XGame, so the check
                    // uses that game's rules and not just the sign of currentScore.
                    if (XGameHelper.isBustedDoubleOut(playerTemp.getXgame(), currentScore))
                        textScorePlayer1.setText("bust");
                    else
                        textScorePlayer1.setText(scoreRestPlayer.toString());
                }
                if(checkoutSuggestionPlayer1 != null)
                    checkoutSuggestionPlayer1.setText(XGameHelper.getCheckoutVorschlag(
                            playerTemp.getXgame().getCheckoutModus(), currentScore));

            }else{
                if(textScorePlayer2 != null) {
                    if (XGameHelper.isBustedDoubleOut(playerTemp.getXgame(), currentScore))
                        textScorePlayer2.setText("bust");
                    else
                        textScorePlayer2.setText(scoreRestPlayer.toString());
                }
                if(checkoutSuggestionPlayer2 != null)
                    checkoutSuggestionPlayer2.setText(XGameHelper.getCheckoutVorschlag(
                            playerTemp.getXgame().getCheckoutModus(), currentScore));
            }
        }
    }

    /**
     * Clearing the adapter first stops a reload from duplicating rows. If either player is
     * missing, the list is left empty.
     */
    public static void whiteBoardReloadList(final ListAdapterScore listAdapterScore, final XGameMp mp,final ListView listView){
        listAdapterScore.clear();
        List<ScoreRow> mScoreRows = Lists.newArrayList();
        XGameSpieler xGameSpieler1 = XGameMpHelper.getPlayer(mp, 1);
        XGameSpieler xGameSpieler2 = XGameMpHelper.getPlayer(mp, 2);

        if (xGameSpieler1 != null && xGameSpieler2 != null){
            // Player 1's throws drive the rows, so there is one row per recorded round of player
            // 1. A round that only player 2 has thrown gets no row.
            for (Aufnahme aufnahme : xGameSpieler1.getXgame().getAufnahmen()) {
                if (aufnahme == null)
                    continue;

                ScoreRow scoreRow = new ScoreRow();
                // Darts is the round number times three: round 4 shows 12 darts.
                scoreRow.setDarts(aufnahme.getRound() * 3);
                if (xGameSpieler1.getGameSpieler().getStartNummerFirstLeg() == 1) {
                    scoreRow.setScore1(aufnahme.getScore());
                } else {
                    scoreRow.setScore2(aufnahme.getScore());
                }

                // Player 2's throw for the same round fills the other column. That column is also
                // chosen by start number, so the two scores never overwrite each other when the
                // start numbers differ.
                Aufnahme aufnahmeP2 = xGameSpieler2.getXgame().getAufnahmeForRound(aufnahme.getRound());
                if (aufnahmeP2 != null ) {
                    if (xGameSpieler2.getGameSpieler().getStartNummerFirstLeg() == 1) {
                        scoreRow.setScore1(aufnahmeP2.getScore());
                    } else {
                        scoreRow.setScore2(aufnahmeP2.getScore());
                    }
                }
                mScoreRows.add(scoreRow);
            }

            // Rows are ordered by ScoreRow's natural order before being handed to the adapter. The
            // selection then moves to the last row so the newest round is in view.
            Collections.sort(mScoreRows);
            listAdapterScore.addAll(mScoreRows);
            listAdapterScore.setData(mScoreRows);
            if(mScoreRows.size() > 0)
                listView.setSelection(listAdapterScore.getCount()-1);
        }
    }

    /**
     * Clears the adapter before the null checks, so a missing challenge, current game or XGame
     * leaves an empty list.
     */
    public static void whiteBoardReloadList(final ListAdapterScore listAdapterScore, final Challenge challenge,final ListView listView){
        listAdapterScore.clear();
        List<ScoreRow> mScoreRows = Lists.newArrayList();

        if (challenge == null)
            return;

        ChallengeGame actualChallengeGame = challenge.getCurrentChallengeGame();

        if (actualChallengeGame==null)
            return;

        // When isStart is set, the player's own game drives the rows and the challenge game is
        // looked up per round; otherwise the roles swap.
        boolean start = actualChallengeGame.isStart();
        XGame key = null;
        XGame value = null;
        if(start){
            key = actualChallengeGame.getXgame();
            value = actualChallengeGame.getChallengeXGame();
        }else{
            key =  actualChallengeGame.getChallengeXGame();
            value = actualChallengeGame.getXgame();
        }

        if (key == null || value == null)
            return;

        // getAufnahmen may change while it is being iterated. A ConcurrentModificationException is
        // logged to analytics and the debug log instead of crashing, and the rows built before it
        // are still sorted and shown.
        try {

            for (Aufnahme aufnahme : key.getAufnahmen()) {
                if (aufnahme == null)
                    continue;

                // Stops adding rows once the key game is more than one round ahead of the other
                // game's recorded throws; rows collected so far are still shown.
                if(!start && aufnahme.getRound() > value.getAufnahmen().size()+1 )
                    break;

                ScoreRow scoreRow = new ScoreRow();

                // The own game lands in column 1 exactly when isStartGame is true. For example,
                // with isStartGame true and start false, the key is the challenge game and goes to
                // score2, while the own game's throw for that round goes to score1.
                if((challenge.isStartGame() && start) ||( !challenge.isStartGame() && !start)){
                    scoreRow.setScore1(aufnahme.getScore());
                    scoreRow.setDarts(aufnahme.getRound() * 3);
                    Aufnahme valueAufnahme = value.getAufnahmeForRound(aufnahme.getRound());
                    if(valueAufnahme!=null)
                        scoreRow.setScore2(valueAufnahme.getScore());
                }else{
                    scoreRow.setScore2(aufnahme.getScore());
                    scoreRow.setDarts(aufnahme.getRound() * 3);

                    Aufnahme valueAufnahme = value.getAufnahmeForRound(aufnahme.getRound());
                    if(valueAufnahme!=null)
                        scoreRow.setScore1(valueAufnahme.getScore());
                }
                mScoreRows.add(scoreRow);
            }

        }catch (ConcurrentModificationException ex){
            Bundle bundle = new Bundle();
            bundle.putString("RELOAD_LIST", "_");
            MyApp.getDefaultAnalytics().logEvent("CONCURRENT_MODIFCATION_EXCEPTION", bundle);
            Log.d("RELOAD_WB_LIST", "CONCURRENT_MODIFCATION_EXCEPTION");
        }


        Collections.sort(mScoreRows);
        listAdapterScore.addAll(mScoreRows);
        listAdapterScore.setData(mScoreRows);
        if(mScoreRows.size() > 0)
            listView.setSelection(listAdapterScore.getCount()-1);

    }

    /**
     * Here bust means only a negative remaining score, unlike the multiplayer overload. The own
     * XGame's checkout mode feeds the suggestion.
     */
    public static void setWhiteboardInstantScore(final ChallengeGame challengeGame, int currentScore, TextView textScorePlayer1, TextView checkoutSuggestionPlayer1, TextView textScorePlayer2, TextView checkoutSuggestionPlayer2 ){
        if(PreferenceHelper.isX01ShowInstantScore()){
            XGame xGame = challengeGame.getXgame();
            StringBuilder scoreRestPlayer = new StringBuilder();
            scoreRestPlayer.append(currentScore);

            // The column matches the challenge score list: the own score goes to the player-1
            // views when isStartGame is true, and to the player-2 views otherwise.
            if (challengeGame.getChallenge().isStartGame()){
                if(textScorePlayer1 != null) {
                    if (currentScore < 0)
                        textScorePlayer1.setText("bust");
                    else
                        textScorePlayer1.setText(scoreRestPlayer.toString());
                }
                if(checkoutSuggestionPlayer1 != null)
                    checkoutSuggestionPlayer1.setText(XGameHelper.getCheckoutVorschlag( xGame.getCheckoutModus(), currentScore));

            }else{
                if(textScorePlayer2 != null) {
                    if (currentScore < 0)
                        textScorePlayer2.setText("bust");
                    else
                        textScorePlayer2.setText(scoreRestPlayer.toString());
                }
                if(checkoutSuggestionPlayer2 != null)
                    checkoutSuggestionPlayer2.setText(XGameHelper.getCheckoutVorschlag(
                            xGame.getCheckoutModus(), currentScore));
            }
        }
    }


    /**
     * Returns without touching the views if either first-leg player is missing. Names always keep
     * the same sides, and only the marker moves.
     */
    public static void setStartSymbolAndName(final XGameMp mp, View startImage1, View startImage2,TextView txtScoreP1,TextView txtScoreP2){

        XGameSpieler player1 = XGameMpHelper.getPlayerFirstLeg(mp, 1);
        XGameSpieler player2 = XGameMpHelper.getPlayerFirstLeg(mp, 2);

        if(player1 == null|| player2 == null)
            return;

        GameSpieler gameSpieler1 =  player1.getGameSpieler();
        GameSpieler gameSpieler2 =  player2.getGameSpieler();


        // The marker follows the current start number, getStartNummer, while the sides follow the
        // first-leg order. So in a leg where first-leg player 1 does not start, the marker moves
        // to the right.
        if (player1.getGameSpieler().getStartNummer() == 1) {
            txtScoreP1.setText(gameSpieler1.getSpieler().getName());
            startImage1.setVisibility(View.VISIBLE);
            txtScoreP2.setText(gameSpieler2.getSpieler().getName());
            startImage2.setVisibility(View.GONE);
        } else {
            txtScoreP2.setText(gameSpieler2.getSpieler().getName());
            startImage2.setVisibility(View.VISIBLE);
            txtScoreP1.setText(gameSpieler1.getSpieler().getName());
            startImage1.setVisibility(View.GONE);
        }

    }

    /**
     * getCurrentChallengeGame must be non-null here. When isStartGame is false, nameP1 and nameP2
     * trade sides. The marker is always shown beside nameP1 when the current game isStart, and
     * beside nameP2 otherwise.
     */
    public static void setStartSymbolAndName(final Challenge challenge, View startImage1, View startImage2, TextView txtScoreP1, TextView txtScoreP2,String nameP1, String nameP2){

        if(challenge.isStartGame()){
            txtScoreP1.setText(nameP1);
            txtScoreP2.setText(nameP2);

            if(challenge.getCurrentChallengeGame().isStart()){
                startImage1.setVisibility(View.VISIBLE);
                startImage2.setVisibility(View.GONE);
            }else{
                startImage1.setVisibility(View.GONE);
                startImage2.setVisibility(View.VISIBLE);
            }

        }else{
            txtScoreP2.setText(nameP1);
            txtScoreP1.setText(nameP2);

            if(challenge.getCurrentChallengeGame().isStart()){
                startImage2.setVisibility(View.VISIBLE);
                startImage1.setVisibility(View.GONE);
            }else{
                startImage2.setVisibility(View.GONE);
                startImage1.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns early if there is no current player. Otherwise exactly one card gets the active or
     * warning background and the other card gets the inactive one.
     */
    public static void setPlayerBackground(final XGameMp mp, boolean disableCheckoutModusSingleOut,LinearLayout llPlayer1, LinearLayout llPlayer2 ){

        XGameSpieler currentPlayer = XGameMpHelper.getActualXGameSpieler(mp);

        if( currentPlayer==null || currentPlayer.getGameSpieler() == null)
            return;

        Spieler player = currentPlayer.getGameSpieler().getSpieler();
        XGameSpieler xgameplayer1 = XGameMpHelper.getPlayerFirstLeg(mp, 1);

        // For example, with a setting of 10, round 11 is the first that counts as single out. A
        // setting of 0 or less, or disableCheckoutModusSingleOut, turns the switch off.
        int singleOutRound = PreferenceHelper.getSingleOutRounds();

        // past the configured number of rounds the player switches to straight out
        boolean singleOut = (!disableCheckoutModusSingleOut && singleOutRound > 0 && currentPlayer.getXgame().getRound() > singleOutRound);

        // This writes the checkout mode into the current player's XGame, and nothing here ever
        // sets it back. Later reads of getCheckoutModus, such as the checkout suggestion, then see
        // Straight_Out.
        if (singleOut)
            currentPlayer.getXgame().setCheckoutModus(CheckoutModusEnum.Straight_Out);

        // Players are matched by Spieler id against first-leg player 1, so the card sides agree
        // with setStartSymbolAndName. The first-leg player 1 must exist for this comparison.
        if (player.getId() == xgameplayer1.getGameSpieler().getSpieler().getId()) {
            if (singleOut)
                llPlayer1.setBackgroundResource(R.drawable.x01_player_card_warning);
            else
                llPlayer1.setBackgroundResource(XGameUiHelper.getX01PlayerCardActiveDrawable());
            llPlayer2.setBackgroundResource(R.drawable.x01_player_card_inactive);

        } else {
            if (singleOut)
                llPlayer2.setBackgroundResource(R.drawable.x01_player_card_warning);
            else
                llPlayer2.setBackgroundResource(XGameUiHelper.getX01PlayerCardActiveDrawable());
            llPlayer1.setBackgroundResource(R.drawable.x01_player_card_inactive);
        }

    }

    /**
     * The warning starts one round later than in multiplayer: with a setting of 10 it first shows
     * in round 12. No checkout mode is changed here.
     */
    public static void setPlayerBackground(Challenge challenge,LinearLayout llPlayer1, LinearLayout llPlayer2 ){

        boolean singleOut = (PreferenceHelper.getSingleOutRounds() > 0 && challenge.getCurrentXGame().getRound() > PreferenceHelper.getSingleOutRounds()+1);


        // The active side follows isStartGame, the same rule used for the challenge scores and
        // list columns.
        if(challenge.isStartGame()){
            if (singleOut)
                llPlayer1.setBackgroundResource(R.drawable.x01_player_card_warning);
            else
                llPlayer1.setBackgroundResource(XGameUiHelper.getX01PlayerCardActiveDrawable());
            llPlayer2.setBackgroundResource(R.drawable.x01_player_card_inactive);

        }else{
            if (singleOut)
                llPlayer2.setBackgroundResource(R.drawable.x01_player_card_warning);
            else
                llPlayer2.setBackgroundResource(XGameUiHelper.getX01PlayerCardActiveDrawable());
            llPlayer1.setBackgroundResource(R.drawable.x01_player_card_inactive);
        }
    }
}
