/*
 * Keeps the running multiplayer JDC challenge in one static field, restored from storage or built
 * from the preferences, and decides its turns, draws and ends. getActualGameSpieler picks the
 * thrower from the darts that getDarts sums over each player's targets; undo reverses one dart
 * through the game's log. isFinished gives a thrown leg to the most points in finishActualLeg,
 * then lets MultiplayerService close the set and decide the match. A restart deletes the saved
 * copy, rebuilds the field and starts the new match.
 */
package at.alvovan.mydarttraining.helper.mp;

import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.JdcDartTarget;
import at.alvovan.mydarttraining.base.JdcScoringTarget;
import at.alvovan.mydarttraining.base.games.IJdcTarget;
import at.alvovan.mydarttraining.base.games.JdcChallenge;
import at.alvovan.mydarttraining.base.multiplayer.MultiplayerService;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.multiplayer.jdc.JdcChallengeGameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.jdc.JdcChallengeMp;
import at.alvovan.mydarttraining.base.multiplayer.jdc.JdcChallengeMpLeg;
import at.alvovan.mydarttraining.base.multiplayer.jdc.JdcChallengeMpSet;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.myApp.MyApp;

import java.util.ArrayList;

/**
 * Multiplayer JDC challenge: the players throw their own challenge visit by visit; the leg goes
 * to the most points once every challenge is thrown.
 */
public final class JdcChallengeMpHelper {

    /**
     * A player whose dart count is not a multiple of this is in the middle of a visit.
     */
    private static final int DARTS_PER_VISIT = 3;

    /**
     * Null until first access and set back to null by a restart; the accessor, start and restart
     * methods are synchronized on the class.
     */
    private static JdcChallengeMp currentGame;

    private JdcChallengeMpHelper() {
    }

    /**
     * A player in the middle of a visit throws on; otherwise the player with the fewest darts,
     * on equal darts the one who starts earlier in the leg.
     */
    public static JdcChallengeGameSpieler getActualGameSpieler(JdcChallengeMp game) {
        JdcChallengeMpLeg leg = game.getActLeg();
        if (leg == null) {
            return null;
        }
        JdcChallengeGameSpieler actual = null;
        for (JdcChallengeGameSpieler gs : leg.getGames()) {
            int darts = getDarts(gs.getGame());
            // A player with targets left and a visit begun keeps throwing. Example: 4 darts gives
            // 4 % 3 = 1, so he throws on; 6 darts gives 0 and he waits his turn.
            if (gs.getGame().getCurrentTarget() != null && darts % DARTS_PER_VISIT > 0) {
                return gs;
            }
            // Example: darts 6 (start 2), 3 (start 1) and 3 (start 3) give the player with start
            // 1.
            if (actual == null || darts < getDarts(actual.getGame())
                    || (darts == getDarts(actual.getGame())
                    && gs.getGameSpieler().getStartNummer() < actual.getGameSpieler().getStartNummer())) {
                actual = gs;
            }
        }
        return actual;
    }

    /**
     * Counts darts from the recorded hits, not from a counter: every scoring target adds singles,
     * doubles, triples and misses, every other target is read as a JdcDartTarget and adds its
     * shots on target.
     */
    private static int getDarts(JdcChallenge game) {
        int darts = 0;
        for (IJdcTarget target : game.getTargets()) {
            if (target instanceof JdcScoringTarget) {
                JdcScoringTarget scoring = (JdcScoringTarget) target;
                darts += scoring.getSingles() + scoring.getDoubles() + scoring.getTriples() + scoring.getMisses();
            } else {
                darts += ((JdcDartTarget) target).getShotsOnTarget();
            }
        }
        return darts;
    }

    /**
     * Takes back the last dart, of the player who threw it (the last log entry).
     */
    public static void undo(JdcChallengeMp game) {
        if (game.getLogMap().isEmpty() || game.getActLeg() == null) {
            return;
        }
        // Only the first player with that start number is undone, and the return stops after one
        // dart.
        int startNummer = game.getLastStartnummer();
        for (JdcChallengeGameSpieler gs : game.getActLeg().getGames()) {
            if (gs.getGameSpieler().getStartNummer() == startNummer) {
                gs.getGame().undo();
                game.removeLastEntry();
                return;
            }
        }
    }

    /**
     * True once every player of the open leg has thrown the whole challenge (also with no open
     * leg).
     */
    public static boolean allRoundsPlayed(JdcChallengeMp game) {
        JdcChallengeMpLeg leg = game.getActLeg();
        if (leg == null) {
            return true;
        }
        for (JdcChallengeGameSpieler gs : leg.getGames()) {
            // A current target of null means that player has thrown the whole challenge.
            if (gs.getGame().getCurrentTarget() != null) {
                return false;
            }
        }
        return true;
    }

    /**
     * The players sharing the most points of the open leg.
     */
    public static ArrayList<Spieler> getDrawSpieler(JdcChallengeMp game) {
        ArrayList<Spieler> draw = new ArrayList<>();
        JdcChallengeMpLeg leg = game.getActLeg();
        if (leg == null) {
            return draw;
        }
        // Starting below any score lets the first player open the list even with 0 or fewer
        // points. Example: 10, 25, 25 gives the two players on 25.
        int max = Integer.MIN_VALUE;
        for (JdcChallengeGameSpieler gs : leg.getGames()) {
            int punkte = gs.getGame().getPunkte();
            if (punkte > max) {
                draw.clear();
                max = punkte;
            }
            if (punkte == max) {
                draw.add(gs.getGameSpieler().getSpieler());
            }
        }
        return draw;
    }

    /**
     * A finished leg with more than one player on the most points; a bull-off decides it
     * (setDrawSieger).
     */
    public static boolean isADraw(JdcChallengeMp game) {
        // Unlike getDrawSpieler, a draw counts only once every challenge of the leg is thrown.
        return game.getActLeg() != null && allRoundsPlayed(game) && getDrawSpieler(game).size() > 1;
    }

    /**
     * Clearing the open leg makes finishActualLeg return at once, so the chosen winner is kept and
     * isFinished goes on to the set.
     */
    public static void setDrawSieger(JdcChallengeMp game, Spieler sieger) {
        game.getActLeg().setSieger(sieger);
        game.setActLeg(null);
    }

    /**
     * Once the leg is thrown it goes to the most points and the set is decided; the match is won
     * with winningSets sets. Otherwise the next set or leg is opened and false returned.
     */
    public static boolean isFinished(JdcChallengeMp game) {
        if (game.getSieger() != null) {
            return true;
        }
        if (allRoundsPlayed(game)) {
            // The leg is given before the set is closed, since closing the set needs the leg's
            // winner.
            finishActualLeg(game);
            new MultiplayerService<JdcChallengeMp, JdcChallengeMpSet, JdcChallengeMpLeg, JdcChallengeGameSpieler>().finishActualSet(game);
        }
        return new MultiplayerService<JdcChallengeMp, JdcChallengeMpSet, JdcChallengeMpLeg, JdcChallengeGameSpieler>().decideMatch(game);
    }

    /**
     * The leg goes to the most points; on equal points the earlier player in the leg keeps it.
     */
    private static void finishActualLeg(JdcChallengeMp game) {
        JdcChallengeMpLeg leg = game.getActLeg();
        // No open leg, or a leg already given, is left as it is.
        if (leg == null || leg.getSieger() != null) {
            return;
        }
        JdcChallengeGameSpieler best = null;
        for (JdcChallengeGameSpieler gs : leg.getGames()) {
            // Strictly greater keeps the first of equal scores. Example: 30, 40, 40 gives the
            // second player.
            if (best == null || gs.getGame().getPunkte() > best.getGame().getPunkte()) {
                best = gs;
            }
        }
        if (best != null) {
            leg.setSieger(best.getGameSpieler().getSpieler());
        }
        // The leg is cleared even when it has no players, so isFinished never looks at it again.
        game.setActLeg(null);
    }

    /**
     * The running match, restored after a restart of the app; else a new one with the distance
     * from the preferences.
     */
    public static synchronized JdcChallengeMp getCurrentJdcMp() {
        if (currentGame == null) {
            // The restore can itself give null, so the second check covers both "never loaded" and
            // "nothing saved".
            currentGame = Serializer.restoreJdcChallengeMp(MyApp.getAppContext());
        }
        if (currentGame == null) {
            // A fresh match has no players and no set yet; startJdcMpGame must follow before play.
            currentGame = new JdcChallengeMp();
            currentGame.setWinningLegs(PreferenceHelper.getJdcLegs());
            currentGame.setWinningSets(PreferenceHelper.getJdcSets());
        }
        return currentGame;
    }

    /**
     * The first start opens the first set; a match already started is started anew.
     */
    public static synchronized void startJdcMpGame(JdcChallengeMp game) {
        if (game.getActualSet() == null) {
            game.newSet();
        } else {
            // The restart ends by starting a new match that has no set, so the recursion stops
            // after one level.
            restartJdcMp(game);
        }
    }

    /**
     * The same as a restart without rematch.
     */
    public static synchronized void restartJdcMp(JdcChallengeMp game) {
        restartJdcMp(game, false);
    }

    /**
     * A new match with the distance of the given one and the chosen players; a rematch changes
     * who starts.
     */
    public static synchronized void restartJdcMp(JdcChallengeMp game, boolean rematch) {
        // The saved copy is deleted before the field is cleared, otherwise getCurrentJdcMp below
        // would restore the old match.
        Serializer.deleteJdcChallengeMp(MyApp.getAppContext());
        currentGame = null;
        getCurrentJdcMp();
        currentGame.setWinningSets(game.getWinningSets());
        currentGame.setWinningLegs(game.getWinningLegs());
        // Players are added before the start so that the set opened by newSet already has them.
        TrainingManager.addGamesSpielerToMpGame(currentGame, rematch);
        startJdcMpGame(currentGame);
    }

    /**
     * Started once a dart is thrown, or a later leg or set is open.
     */
    public static boolean isJdcMpStarted() {
        JdcChallengeMp game = getCurrentJdcMp();
        if (game.getActualSet() == null || game.getActLeg() == null) {
            return false;
        }
        // A set number above 1 or a second leg means play went past the first leg.
        if (game.getActualSet().getSetNummer() > 1 || game.getActualSet().getLegs().size() > 1) {
            return true;
        }
        for (JdcChallengeGameSpieler gs : game.getActLeg().getGames()) {
            // In the first leg any dart of any player, counted by getDarts, means started.
            if (getDarts(gs.getGame()) > 0) {
                return true;
            }
        }
        return false;
    }
}
