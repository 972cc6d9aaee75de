/*
 * Static helpers run a multiplayer RtwScoringMp match: they undo throws, end a leg when no player
 * has darts left, find the top scorers and pick whose turn it is. isFinished closes the leg and
 * the set, then asks RtwScoringMpService whether the match is decided. A shared top score should
 * be settled with setDrawSieger first, because otherwise finishActualLeg gives the leg to the
 * first tied player. One match is cached in a static field and restored from storage on first use.
 */
package at.alvovan.mydarttraining.helper.mp;

import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.multiplayer.rtwscoring.RtwScoringGameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.rtwscoring.RtwScoringMp;
import at.alvovan.mydarttraining.base.multiplayer.rtwscoring.RtwScoringMpLeg;
import at.alvovan.mydarttraining.base.multiplayer.rtwscoring.RtwScoringMpService;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.myApp.MyApp;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RtwScoringMpHelper {

    /**
     * Null until getCurrentRtwScoringMp fills it; restartRtwScoringMp resets it to null.
     */
    private static RtwScoringMp currentGame;

    private RtwScoringMpHelper() {

    }

    /**
     * The log's last start number picks the player whose scoring is undone, and one log entry is
     * dropped per matching player; an empty log changes nothing.
     */
    public static void undo(RtwScoringMp game) {
        if (!game.getLogMap().isEmpty()) {
            int lastNr = game.getLastStartnummer();
            for (RtwScoringGameSpieler game_spieler : ((RtwScoringMpLeg) game.getActLeg()).getGames()) {
                if (game_spieler.getGameSpieler().getStartNummer() == lastNr) {
                    game_spieler.getScoring().undo();
                    game.removeLastEntry();
                }
            }
        }
    }

    /**
     * Awards the leg to the player with the most points, and the first in list order wins a tie,
     * so 40, 55, 55 gives the second player; the active leg is then cleared. A leg that already
     * has a winner is left active.
     */
    public static void finishActualLeg(RtwScoringMp game) {
        RtwScoringMpLeg leg = (RtwScoringMpLeg) game.getActLeg();
        if (leg == null) {
            return;
        }
        if (leg.getSieger() != null) {
            return;
        }

        RtwScoringGameSpieler win = null;

        for (RtwScoringGameSpieler gs : leg.getGames()) {

            if (win == null || win.getScoring().getPunkte() < gs.getScoring().getPunkte()) {
                leg.setSieger(gs.getGameSpieler().getSpieler());
                win = gs;
            }
        }
        game.setActLeg(null);
    }

    /**
     * True with no game or no leg; otherwise true only when all darts are thrown and at most one
     * player holds the top score.
     */
    public static boolean isGameOver(RtwScoringMp game) {

        if (game == null)
            return true;

        RtwScoringMpLeg leg = (RtwScoringMpLeg) game.getActLeg();
        if (leg == null)
            return true;

        if (!allRoundsPlayed(game))
            return false;

        return getDrawSpieler(game).size() <= 1;
    }

    public static boolean allRoundsPlayed(RtwScoringMp game) {
        RtwScoringMpLeg leg = (RtwScoringMpLeg) game.getActLeg();
        if (leg == null)
            return true;
        boolean crossed = true;

        for (RtwScoringGameSpieler gs : leg.getGames()) {
            if (gs.getScoring().getDartsRemaining() > 0)
                crossed = false;
        }

        return crossed;
    }

    /**
     * After setDrawSieger the active leg is null, so allRoundsPlayed is true and finishActualLeg
     * keeps the chosen winner; the service's decideMatch result is returned in every case.
     */
    public static boolean isFinished(RtwScoringMp game) {
        if (game.getSieger() != null)
            return true;
        if (allRoundsPlayed(game)) {
            finishActualLeg(game);
            new RtwScoringMpService().finishActualSet(game);
        }
        return new RtwScoringMpService().decideMatch(game);
    }

    /**
     * The top score starts at 0, so only positive scores clear the list: 30, 50, 50 ends with the
     * last two players, all zeros list everyone, and negative scores are never listed.
     */
    public static ArrayList<Spieler> getDrawSpieler(RtwScoringMp game) {
        ArrayList<Spieler> draw = Lists.newArrayList();
        RtwScoringMpLeg leg = (RtwScoringMpLeg) game.getActLeg();
        if (leg != null) {

            int hightscore = 0;

            for (RtwScoringGameSpieler gs : leg.getGames()) {

                if (gs.getScoring().getPunkte() > hightscore) {
                    draw.clear();
                    hightscore = gs.getScoring().getPunkte();
                }

                if (gs.getScoring().getPunkte() >= hightscore) {
                    draw.add(gs.getGameSpieler().getSpieler());
                }
            }
        }

        return draw;
    }

    public static boolean isADraw(RtwScoringMp game) {

        return getDrawSpieler(game).size() > 1;
    }

    /**
     * Needs an active leg; clearing it keeps finishActualLeg from overriding the chosen winner.
     */
    public static void setDrawSieger(RtwScoringMp game, Spieler sieger) {
        ((RtwScoringMpLeg) game.getActLeg()).setSieger(sieger);
        game.setActLeg(null);
    }

    /**
     * Never returns null: when nothing can be restored, a new match is built with leg and set
     * targets from preferences.
     */
    public static synchronized RtwScoringMp getCurrentRtwScoringMp() {
        if (currentGame == null) {
            currentGame = Serializer.restoreRtwScoringMp(MyApp.getAppContext());
        }
        if (currentGame == null) {
            currentGame = new RtwScoringMp();
            currentGame.setWinningLegs(PreferenceHelper.getShanghaiLegs());
            currentGame.setWinningSets(PreferenceHelper.getShanghaiSets());
        }

        return currentGame;
    }

    public static synchronized void startRtwScoringMpGame(RtwScoringMp game) {
        if (game.getActualSet() == null)
            game.newSet();
        else
            restartRtwScoringMp(game);
    }

    public static synchronized void restartRtwScoringMp(RtwScoringMp game) {
        restartRtwScoringMp(game, false);
    }

    /**
     * Deletes stored state and rebuilds the cache, then copies sets and legs from the passed game,
     * which may be the old cached one. It adds players with the reset flag and starts the new
     * match.
     */
    public static synchronized void restartRtwScoringMp(RtwScoringMp game, boolean reset_spieler) {
        Serializer.deleteRtwScoringMp(MyApp.getAppContext());
        currentGame = null;
        Serializer.deleteRtwScoringMp(MyApp.getAppContext());
        getCurrentRtwScoringMp();
        currentGame.setWinningSets(game.getWinningSets());
        currentGame.setWinningLegs(game.getWinningLegs());

        TrainingManager.addGamesSpielerToMpGame(currentGame, reset_spieler);

        startRtwScoringMpGame(currentGame);
    }

    public static RtwScoringGameSpieler getActualGameSpieler(RtwScoringMp game) {
        if (game.getActLeg() == null) {
            return null;
        }

        List<RtwScoringGameSpieler> as = ((RtwScoringMpLeg) game.getActLeg()).getGames();
        Collections.sort(as);

        RtwScoringGameSpieler actual = null;
        for (RtwScoringGameSpieler mp : as) {
            if (actual == null) {
                actual = mp;
            }
            actual.getGameSpieler().getStartNummerLastLeg();
            mp.getGameSpieler().getStartNummerLastLeg();

            // The list was sorted in place above; the strict comparison keeps the earliest lowest
            // round, so rounds 2, 1, 1 give the second player.
            if (mp.getRound() < actual.getRound()) {
                actual = mp;
            } else {
                actual.getRound();
                mp.getRound();
            }

        }
        return actual;
    }

    /**
     * In the first set with at most one leg, the match counts as started only once someone has
     * thrown; any later set or leg counts as started.
     */
    public static boolean isRtwScoringMpStarted() {
        if (getCurrentRtwScoringMp() == null || getCurrentRtwScoringMp().getActualSet() == null || getCurrentRtwScoringMp().getActLeg() == null)
            return false;

        if (getCurrentRtwScoringMp().getActualSet().getSetNummer() <= 1 && getCurrentRtwScoringMp().getActualSet().getLegs().size() <= 1) {

            List<RtwScoringGameSpieler> as = ((RtwScoringMpLeg) getCurrentRtwScoringMp().getActLeg()).getGames();

            for (RtwScoringGameSpieler mp : as) {
                if (mp.getScoring().getAnzahlWuerfe() > 0) {
                    return true;
                }
            }

            return false;
        }

        return true;
    }
}
