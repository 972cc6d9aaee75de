/*
 * Static helpers run a multiplayer ScoringMp match that carries a target and a round count: they
 * undo throws, end a leg once no player has darts left, collect the top scorers and choose whose
 * turn it is. isFinished closes the leg and the set and lets ScoringMpService decide the match.
 * When the top score is shared, setDrawSieger should run before isFinished, or finishActualLeg
 * hands the leg to the first tied player. The current match lives in a static cache and is
 * restored from storage on first use.
 */
package at.alvovan.mydarttraining.helper.mp;

import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.multiplayer.scoring.ScoringGameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.scoring.ScoringMp;
import at.alvovan.mydarttraining.base.multiplayer.scoring.ScoringMpLeg;
import at.alvovan.mydarttraining.base.multiplayer.scoring.ScoringMpService;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.myApp.MyApp;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ScoringMpHelper {

    /**
     * Filled lazily by getCurrentScoringMp and set to null by restartScoringMp.
     */
    private static ScoringMp currentGame;

    private ScoringMpHelper() {

    }

    /**
     * Undoes the scoring of the player whose start number was logged last, and drops one log entry
     * for each such player; with an empty log nothing changes.
     */
    public static void undo(ScoringMp game) {
        if (!game.getLogMap().isEmpty()) {
            int lastNr = game.getLastStartnummer();
            for (ScoringGameSpieler game_spieler : ((ScoringMpLeg) game.getActLeg()).getGames()) {
                if (game_spieler.getGameSpieler().getStartNummer() == lastNr) {
                    game_spieler.getScoring().undo();
                    game.removeLastEntry();
                }
            }
        }
    }

    /**
     * The most points win, and the strict comparison keeps the earliest of tied players, so 40,
     * 55, 55 gives the second. With no players no winner is set, but the leg is still cleared.
     */
    public static void finishActualLeg(ScoringMp game) {
        ScoringMpLeg leg = (ScoringMpLeg) game.getActLeg();
        if (leg == null) {
            return;
        }
        if (leg.getSieger() != null) {
            return;
        }

        ScoringGameSpieler win = null;

        for (ScoringGameSpieler gs : leg.getGames()) {

            if (win == null || win.getScoring().getPunkte() < gs.getScoring().getPunkte()) {
                leg.setSieger(gs.getGameSpieler().getSpieler());
                win = gs;
            }
        }
        game.setActLeg(null);
    }

    /**
     * A tie for the top score after all darts are thrown keeps this false, leaving room for
     * setDrawSieger.
     */
    public static boolean isGameOver(ScoringMp game) {

        if (game == null)
            return true;

        ScoringMpLeg leg = (ScoringMpLeg) game.getActLeg();
        if (leg == null)
            return true;

        if (!allRoundsPlayed(game))
            return false;

        return getDrawSpieler(game).size() <= 1;
    }

    /**
     * An empty player list also counts as all played.
     */
    public static boolean allRoundsPlayed(ScoringMp game) {
        ScoringMpLeg leg = (ScoringMpLeg) game.getActLeg();
        if (leg == null)
            return true;
        boolean crossed = true;

        for (ScoringGameSpieler gs : leg.getGames()) {
            if (gs.getScoring().getDartsRemaining() > 0)
                crossed = false;
        }

        return crossed;
    }

    /**
     * decideMatch is asked on every call, also mid-leg; after setDrawSieger the null active leg
     * makes finishActualLeg return without touching the chosen winner.
     */
    public static boolean isFinished(ScoringMp game) {
        if (game.getSieger() != null)
            return true;
        if (allRoundsPlayed(game)) {
            finishActualLeg(game);
            new ScoringMpService().finishActualSet(game);
        }
        return new ScoringMpService().decideMatch(game);
    }

    /**
     * Players are listed while they match the running top score, which starts at 0: for 0, 20, 20
     * the list first holds the first player, is cleared at 20 and ends with the last two.
     */
    public static ArrayList<Spieler> getDrawSpieler(ScoringMp game) {
        ArrayList<Spieler> draw = Lists.newArrayList();
        ScoringMpLeg leg = (ScoringMpLeg) game.getActLeg();
        if (leg != null) {

            int hightscore = 0;

            for (ScoringGameSpieler gs : leg.getGames()) {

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

    public static boolean isADraw(ScoringMp game) {

        return getDrawSpieler(game).size() > 1;
    }

    /**
     * The active leg must exist; setting it to null marks the leg as decided for isFinished.
     */
    public static void setDrawSieger(ScoringMp game, Spieler sieger) {
        ((ScoringMpLeg) game.getActLeg()).setSieger(sieger);
        game.setActLeg(null);
    }

    /**
     * Without stored state, a new match takes legs, sets and target from preferences, so the
     * result is never null.
     */
    public static synchronized ScoringMp getCurrentScoringMp() {
        if (currentGame == null) {
            currentGame = Serializer.restoreScoringMp(MyApp.getAppContext());
        }
        if (currentGame == null) {
            currentGame = new ScoringMp();
            currentGame.setWinningLegs(PreferenceHelper.getShanghaiLegs());
            currentGame.setWinningSets(PreferenceHelper.getShanghaiSets());
            currentGame.setTarget(PreferenceHelper.getScoringTarget());
        }

        return currentGame;
    }

    public static synchronized void startScoringMpGame(ScoringMp game) {
        if (game.getActualSet() == null)
            game.newSet();
        else
            restartScoringMp(game);
    }

    public static synchronized void restartScoringMp(ScoringMp game) {
        restartScoringMp(game, false);
    }

    /**
     * Beyond sets and legs, the rounds and target of the passed game carry over to the rebuilt
     * match before players are added with the reset flag.
     */
    public static synchronized void restartScoringMp(ScoringMp game, boolean reset_spieler) {
        Serializer.deleteScoringMp(MyApp.getAppContext());
        currentGame = null;
        Serializer.deleteScoringMp(MyApp.getAppContext());
        getCurrentScoringMp();
        currentGame.setWinningSets(game.getWinningSets());
        currentGame.setWinningLegs(game.getWinningLegs());
        currentGame.setRounds(game.getRounds());
        currentGame.setTarget(game.getTarget());
        TrainingManager.addGamesSpielerToMpGame(currentGame, reset_spieler);

        startScoringMpGame(currentGame);
    }

    /**
     * This sorts the leg's list in place. It returns the player with the fewest rounds, and on a
     * tie the one earliest in sort order who has darts left.
     */
    public static ScoringGameSpieler getActualGameSpieler(ScoringMp game) {
        if (game.getActLeg() == null) {
            return null;
        }

        List<ScoringGameSpieler> as = ((ScoringMpLeg) game.getActLeg()).getGames();
        Collections.sort(as);

        ScoringGameSpieler actual = null;
        for (ScoringGameSpieler mp : as) {
            if (actual == null) {
                actual = mp;
            }
            actual.getGameSpieler().getStartNummerLastLeg();
            mp.getGameSpieler().getStartNummerLastLeg();

            // Once the current pick has no darts left, each later player replaces it: A (round 3,
            // no darts) then B (round 3, darts left) gives B. If nobody has darts, the last player
            // in sorted order is returned.
            if (mp.getRound() < actual.getRound() || actual.getScoring().getDartsRemaining() <= 0) {
                actual = mp;
            } else {
                actual.getRound();
                mp.getRound();
            }

        }
        return actual;
    }

    /**
     * A missing game, set or leg means not started. Any set beyond the first, or a second leg,
     * counts as started; before that, only a player with at least one throw does.
     */
    public static boolean isScoringMpStarted() {
        if (getCurrentScoringMp() == null || getCurrentScoringMp().getActualSet() == null || getCurrentScoringMp().getActLeg() == null)
            return false;

        if (getCurrentScoringMp().getActualSet().getSetNummer() <= 1 && getCurrentScoringMp().getActualSet().getLegs().size() <= 1) {

            List<ScoringGameSpieler> as = ((ScoringMpLeg) getCurrentScoringMp().getActLeg()).getGames();

            for (ScoringGameSpieler mp : as) {
                if (mp.getScoring().getAnzahlWuerfe() > 0) {
                    return true;
                }
            }

            return false;
        }

        return true;
    }
}
