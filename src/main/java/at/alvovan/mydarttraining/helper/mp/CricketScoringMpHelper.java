/*
 * Keeps the running multiplayer Cricket Scoring game in one static field that every method reads,
 * restored from storage or built from the preferences on first access. Starting either opens the
 * first set or, for a game already begun, goes through restartCricketScoringMp, which deletes the
 * saved copy, builds a fresh game, adds the players and starts that game. During play
 * getActualGameSpieler names the thrower, undo takes back darts through the game's log, and
 * isFinished closes legs and sets through CricketScoringMpService.
 */
package at.alvovan.mydarttraining.helper.mp;

import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.multiplayer.cricketscoring.CricketScoringGameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.cricketscoring.CricketScoringMp;
import at.alvovan.mydarttraining.base.multiplayer.cricketscoring.CricketScoringMpLeg;
import at.alvovan.mydarttraining.base.multiplayer.cricketscoring.CricketScoringMpService;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.myApp.MyApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The running multiplayer Cricket Scoring game and its rules: the player with the fewest rounds
 * throws next; a leg ends when every player has thrown all darts, the most points win it (a tie
 * is decided by the players).
 */
public final class CricketScoringMpHelper {

    /**
     * Null until first access and set back to null by a restart, so that the next access rebuilds
     * it; the accessor, start and restart methods are synchronized on the class.
     */
    private static CricketScoringMp currentGame;

    private CricketScoringMpHelper() {
    }

    /**
     * The running game, restored after a restart of the app; else a new one with the settings
     * from the preferences.
     */
    public static synchronized CricketScoringMp getCurrentCricketScoringMp() {
        if (currentGame == null) {
            // The restore can itself give null, so the second check below covers both "never
            // loaded" and "nothing saved".
            currentGame = Serializer.restoreCricketScoringMp(MyApp.getAppContext());
        }
        if (currentGame == null) {
            // A fresh game has no players and no set yet; startCricketScoringMpGame must follow
            // before play.
            currentGame = new CricketScoringMp();
            currentGame.setWinningLegs(PreferenceHelper.getScoringLegs());
            currentGame.setWinningSets(PreferenceHelper.getScoringSets());
        }
        return currentGame;
    }

    /**
     * The first start opens the first set; a game already started is started anew.
     */
    public static synchronized void startCricketScoringMpGame(CricketScoringMp game) {
        if (game.getActualSet() == null) {
            game.newSet();
        } else {
            // The restart ends by starting the new game, which has no set, so this recursion stops
            // after one level with newSet.
            restartCricketScoringMp(game, false);
        }
    }

    /**
     * A new game with the settings of the given one and the chosen players; for a rematch the
     * next player starts.
     */
    public static synchronized void restartCricketScoringMp(CricketScoringMp game, boolean rematch) {
        // The saved copy is deleted before the field is cleared, otherwise
        // getCurrentCricketScoringMp below would restore the old game instead of creating a new
        // one.
        Serializer.deleteCricketScoringMp(MyApp.getAppContext());
        currentGame = null;
        getCurrentCricketScoringMp();
        // The legs and sets just read from the preferences are overwritten with those of the given
        // game.
        currentGame.setWinningSets(game.getWinningSets());
        currentGame.setWinningLegs(game.getWinningLegs());
        // Players are added before the start so that the set opened by newSet already has them.
        TrainingManager.addGamesSpielerToMpGame(currentGame, rematch);
        startCricketScoringMpGame(currentGame);
    }

    /**
     * Started once a dart is thrown, or a later leg or set is open.
     */
    public static boolean isCricketScoringMpStarted() {
        CricketScoringMp game = getCurrentCricketScoringMp();
        if (game.getActualSet() == null || game.getActLeg() == null) {
            return false;
        }
        // A set number above 1 or a second leg means play went past the first leg, even when the
        // open leg has no dart yet.
        if (game.getActualSet().getSetNummer() > 1 || game.getActualSet().getLegs().size() > 1) {
            return true;
        }
        for (CricketScoringGameSpieler gs : ((CricketScoringMpLeg) game.getActLeg()).getGames()) {
            if (gs.getCricketScoring().getAnzahlWuerfe() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes back the last dart of the player who threw last; nothing when no dart was thrown.
     */
    public static void undo(CricketScoringMp game) {
        if (game.getLogMap().isEmpty()) {
            return;
        }
        // The start number of the player whose entry was logged last; that entry is removed after
        // his dart is undone.
        int lastNr = game.getLastStartnummer();
        for (CricketScoringGameSpieler gs : ((CricketScoringMpLeg) game.getActLeg()).getGames()) {
            if (gs.getGameSpieler().getStartNummer() == lastNr) {
                gs.getCricketScoring().undo();
                game.removeLastEntry();
            }
        }
    }

    /**
     * The player with the fewest rounds in the current leg, on a tie the first in start order.
     */
    public static CricketScoringGameSpieler getActualGameSpieler(CricketScoringMp game) {
        if (game.getActLeg() == null) {
            return null;
        }
        List<CricketScoringGameSpieler> games = ((CricketScoringMpLeg) game.getActLeg()).getGames();
        // Sorts the leg's own list in place by the players' natural order; because the loop below
        // only replaces on strictly fewer rounds, the first in that order wins a tie. Example:
        // rounds 3, 2, 2 give the second player.
        Collections.sort(games);
        CricketScoringGameSpieler actual = null;
        for (CricketScoringGameSpieler gs : games) {
            if (actual == null || gs.getRound() < actual.getRound()) {
                actual = gs;
            }
        }
        return actual;
    }

    /**
     * True when no player of the current leg has darts left (or no leg is open).
     */
    public static boolean allRoundsPlayed(CricketScoringMp game) {
        if (game.getActLeg() == null) {
            return true;
        }
        for (CricketScoringGameSpieler gs : ((CricketScoringMpLeg) game.getActLeg()).getGames()) {
            if (gs.getCricketScoring().getDartsRemaining() > 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * The players of the current leg on the highest score.
     */
    public static ArrayList<Spieler> getDrawSpieler(CricketScoringMp game) {
        ArrayList<Spieler> draw = new ArrayList<>();
        if (game.getActLeg() == null) {
            return draw;
        }
        // Starting at 0, the first player with more than 0 clears the list; if everybody has 0,
        // nobody clears it and all are added.
        int highscore = 0;
        for (CricketScoringGameSpieler gs : ((CricketScoringMpLeg) game.getActLeg()).getGames()) {
            int punkte = gs.getCricketScoring().getPunkte();
            if (punkte > highscore) {
                draw.clear();
                highscore = punkte;
            }
            // Equal to the top score joins the list. Example: 40, 60, 60 gives 40 added, then
            // cleared by the first 60, then both 60s, so two players and a draw.
            if (punkte >= highscore) {
                draw.add(gs.getGameSpieler().getSpieler());
            }
        }
        return draw;
    }

    public static boolean isADraw(CricketScoringMp game) {
        return getDrawSpieler(game).size() > 1;
    }

    /**
     * The chosen player wins the drawn leg.
     */
    public static void setDrawSieger(CricketScoringMp game, Spieler sieger) {
        ((CricketScoringMpLeg) game.getActLeg()).setSieger(sieger);
        // Clearing the open leg makes isFinished skip its leg step and go on to the set.
        game.setActLeg(null);
    }

    /**
     * Closes a played leg (and a won set); true when a player has won the sets needed, else the
     * next set or leg is opened.
     */
    public static boolean isFinished(CricketScoringMp game) {
        // Once a match winner is set, nothing more is closed.
        if (game.getSieger() != null) {
            return true;
        }
        if (allRoundsPlayed(game)) {
            CricketScoringMpLeg leg = (CricketScoringMpLeg) game.getActLeg();
            if (leg != null && leg.getSieger() == null) {
                // The first player on the top score, in leg order, gets the leg; a leg already
                // given by setDrawSieger has been cleared and is skipped here.
                leg.setSieger(getDrawSpieler(game).get(0));
                game.setActLeg(null);
            }
            // Runs only after every dart of the leg is thrown, so a leg in play is never closed.
            new CricketScoringMpService().finishActualSet(game);
        }
        // The service decides the match each call, also while a leg is still being thrown.
        return new CricketScoringMpService().decideMatch(game);
    }
}
