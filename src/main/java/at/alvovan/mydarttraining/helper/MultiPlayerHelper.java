/*
 * Answers questions about multiplayer matches: it adds players with start numbers, counts the
 * sets, legs and X01 points of a player by walking the match's sets and legs, offers the choices
 * of the legs and sets spinners, and picks the screen class for X01 and Cricket games from the
 * input format and the view settings. It keeps no state of its own.
 */
package at.alvovan.mydarttraining.helper;

import at.alvovan.mydarttraining.base.multiplayer.GameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.Leg;
import at.alvovan.mydarttraining.base.multiplayer.MpSet;
import at.alvovan.mydarttraining.base.multiplayer.MultiPlayerGame;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.multiplayer.cricket.CricketMp;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameSpieler;
import at.alvovan.mydarttraining.enums.CricketGameEnum;
import at.alvovan.mydarttraining.enums.InputFormatEnum;
import at.alvovan.mydarttraining.views.multiplayer.games.CricketMpActivity;
import at.alvovan.mydarttraining.views.multiplayer.games.ScoliaXGame2PlayersActivity;
import at.alvovan.mydarttraining.views.multiplayer.games.WhiteBoardActivityAllNumbers;
import at.alvovan.mydarttraining.views.multiplayer.games.XGame2PlayersActivity;
import at.alvovan.mydarttraining.views.multiplayer.games.XGame2PlayersActivityAllNumbers;
import at.alvovan.mydarttraining.views.multiplayer.games.XGameMpActivity;
import at.alvovan.mydarttraining.views.multiplayer.games.XGameMpActivityAllNumbers;
import at.alvovan.mydarttraining.views.training.games.Cricket2PlayersActivity;

/**
 * Players of multiplayer matches and what they have won. A GameSpieler knows its match
 * (getMpGame), which holds the sets and legs with their winners.
 */
public final class MultiPlayerHelper {

    /**
     * Sizes of the spinners; getNumbers turns each into choices starting at 1.
     */
    private static final int MAX_LEGS_PER_SET = 20;
    private static final int MAX_SETS = 10;

    private MultiPlayerHelper() {
    }

    /**
     * Adds the player to the match; it throws after the players already added.
     */
    public static GameSpieler addSpieler(MultiPlayerGame<?, ?, ?> game, Spieler spieler) {
        GameSpieler gameSpieler = new GameSpieler(spieler);
        gameSpieler.setMpGame(game);
        // Numbered from 1 in the order added: with two players already in the match, the new one
        // gets 3.
        gameSpieler.setStartNummer(game.getGameSpieler().size() + 1);
        game.getGameSpieler().add(gameSpieler);
        return gameSpieler;
    }

    /**
     * Sets of the match won by the player.
     */
    public static Integer getSetsWon(GameSpieler gameSpieler) {
        int won = 0;
        for (MpSet<?> set : gameSpieler.getMpGame().getSets()) {
            // Called on the player, so a set whose getSieger is null never counts, as equals gives
            // false for null.
            if (gameSpieler.getSpieler().equals(set.getSieger())) {
                won++;
            }
        }
        return won;
    }

    /**
     * Legs of the whole match won by the player.
     */
    public static Integer getLegsWon(GameSpieler gameSpieler) {
        int won = 0;
        for (MpSet<?> set : gameSpieler.getMpGame().getSets()) {
            // Sums the legs of every set, finished or still open.
            won += getLegsWon(set, gameSpieler.getSpieler());
        }
        return won;
    }

    /**
     * Legs of the open set won by the player; 0 while no set is open.
     */
    public static Integer getLegsWonActSet(GameSpieler gameSpieler) {
        MpSet<?> set = gameSpieler.getMpGame().getActualSet();
        if (set == null) {
            return 0;
        }
        return getLegsWon(set, gameSpieler.getSpieler());
    }

    private static int getLegsWon(MpSet<?> set, Spieler spieler) {
        int won = 0;
        // The legs come as plain Objects and are cast to Leg<?>; a leg without a winner is not
        // counted.
        for (Object leg : set.getLegs()) {
            if (spieler.equals(((Leg<?>) leg).getSieger())) {
                won++;
            }
        }
        return won;
    }

    /**
     * Points the player scored in all legs of an X01 match.
     */
    public static Integer getPunkte(GameSpieler gameSpieler) {
        int punkte = 0;
        for (MpSet<?> set : gameSpieler.getMpGame().getSets()) {
            for (Object leg : set.getLegs()) {
                // Every game of every leg is cast to XGameSpieler, so the method serves X01
                // matches only; any other game type ends in a ClassCastException.
                for (Object game : ((Leg<?>) leg).getGames()) {
                    XGameSpieler xGameSpieler = (XGameSpieler) game;
                    if (gameSpieler.getSpieler().equals(xGameSpieler.getGameSpieler().getSpieler())) {
                        // Each of the player's legs counts with its total score, whether the leg
                        // was won or lost.
                        punkte += xGameSpieler.getXgame().getGesamtScore();
                    }
                }
            }
        }
        return punkte;
    }

    /**
     * Legs per set to choose from: 1 to 20.
     */
    public static Integer[] getLegsPerSetSpinner() {
        return getNumbers(MAX_LEGS_PER_SET);
    }

    /**
     * Sets to choose from: 1 to 10.
     */
    public static Integer[] getSetSpinner() {
        return getNumbers(MAX_SETS);
    }

    private static Integer[] getNumbers(int max) {
        Integer[] numbers = new Integer[max];
        for (int i = 0; i < max; i++) {
            // Index i holds i + 1, so spinner position 0 is the value 1; a max of 3 gives 1, 2, 3.
            numbers[i] = i + 1;
        }
        return numbers;
    }

    /**
     * The X01 screen of one or more than two players: each dart or the Scolia board is entered in
     * the dart screen (it listens to the board), the visit score in the score screen.
     */
    public static Class<?> getClassForInputFormat(InputFormatEnum inputFormat) {
        // Any other format, null included, falls through to the score screen.
        if (InputFormatEnum.SCOLIA == inputFormat || InputFormatEnum.EACH_DART == inputFormat) {
            return XGameMpActivityAllNumbers.class;
        }
        return XGameMpActivity.class;
    }

    /**
     * The X01 screen of two players: the Scolia screen, the dart screen (as whiteboard if that
     * view is on) or the score screen.
     */
    public static Class<?> getClassForInputFormat2Players(InputFormatEnum inputFormat) {
        if (InputFormatEnum.SCOLIA == inputFormat) {
            return ScoliaXGame2PlayersActivity.class;
        } else if (InputFormatEnum.EACH_DART == inputFormat) {
            // The whiteboard setting only matters for each-dart input; Scolia always gets its own
            // screen.
            if (PreferenceHelper.isWhitboardView()) {
                return WhiteBoardActivityAllNumbers.class;
            }
            return XGame2PlayersActivityAllNumbers.class;
        }
        return XGame2PlayersActivity.class;
    }

    /**
     * The Cricket screen of the game: the whiteboard of two players for Tactics (its twelve
     * targets do not fit the list screen, which shows seven; Tactics has two players at most) and
     * for two players with the whiteboard view on, else the list of the players.
     */
    public static Class<?> getClassForCricket(CricketMp game) {
        // Tactics takes the whiteboard whatever the player count or setting; with three players
        // and the setting on, other Cricket games still get the list screen.
        if (CricketGameEnum.TAC_TICS == game.getGame()
                || (game.getGameSpieler().size() == 2 && PreferenceHelper.isCricketWhiteBoard())) {
            return Cricket2PlayersActivity.class;
        }
        return CricketMpActivity.class;
    }
}
