/*
 * Stateless helpers for an Elimination game held as an XGameMp. getDiffToNextPlayer measures the
 * gap from a running score to the nearest higher total, undo reverses the latest visit together
 * with the eliminations it caused as recorded in the game's EliminationLog list, rematch copies
 * the settings and rotates the start order, and isEliminationStarted looks only at the game saved
 * in storage.
 */
package at.alvovan.mydarttraining.helper.mp;

import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.base.games.Aufnahme;
import at.alvovan.mydarttraining.base.games.XGame;
import at.alvovan.mydarttraining.base.multiplayer.GameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameLeg;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameMp;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameSpieler;
import at.alvovan.mydarttraining.helper.MultiPlayerHelper;
import at.alvovan.mydarttraining.helper.log.EliminationLog;
import at.alvovan.mydarttraining.myApp.MyApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Elimination: the players count up to the target score; landing exactly on another player's
 * score sends that player back to 0.
 */
public final class EliminationHelper {

    private EliminationHelper() {
    }

    /**
     * Points from the given running score to the nearest player ahead, 0 when nobody is ahead.
     */
    public static int getDiffToNextPlayer(XGameMp game, int instantScore) {
        if (game == null || game.getActLeg() == null) {
            return 0;
        }
        // 0 stands for "nobody ahead". Example: totals 100, 140, 120 and running score 110 give
        // 10-, 30 and 10 apart, so 10.
        int diff = 0;
        for (XGameSpieler gs : game.getActLeg().getGames()) {
            int d = gs.getXgame().getGesamtScore() - instantScore;
            // Totals at or below the running score give d of 0 or less and are skipped, so a
            // player level with it is never counted.
            if (d > 0 && (diff == 0 || d < diff)) {
                diff = d;
            }
        }
        return diff;
    }

    /**
     * Takes back the last visit: of the player with the most visits, on equal visits the one who
     * throws later. The players it sent back get their score again.
     */
    public static void undo(XGameMp game) {
        if (game.getActLeg() == null) {
            return;
        }
        XGameSpieler last = null;
        for (XGameSpieler gs : game.getActLeg().getGames()) {
            int visits = gs.getXgame().getAufnahmen().size();
            // A player without visits can never be the one who threw last.
            if (visits == 0) {
                continue;
            }
            // Example: A (start 1) and B (start 2) with 3 visits each and C (start 3) with 2 gives
            // B, who threw after A in that round.
            if (last == null || visits > last.getXgame().getAufnahmen().size()
                    || (visits == last.getXgame().getAufnahmen().size()
                    && gs.getGameSpieler().getStartNummer() > last.getGameSpieler().getStartNummer())) {
                last = gs;
            }
        }
        if (last == null) {
            return;
        }
        XGame xgame = last.getXgame();
        // The 1-based number of the visit being undone, the same number the elimination logs
        // carry.
        int round = xgame.getAufnahmen().size();
        Iterator<EliminationLog> logs = game.getEliminationLogs().iterator();
        while (logs.hasNext()) {
            EliminationLog log = logs.next();
            // Compared by identity, so the log must hold this same player object.
            if (log.getGameSpieler() == last && log.getRound() == round) {
                // The victim gets back the total stored in the log; removing through the iterator
                // keeps the loop valid.
                log.getOpferSpieler().getXgame().setGesamtScore(log.getPoints());
                logs.remove();
            }
        }
        // The visit goes only after the victims are restored; its score and darts are then taken
        // from the player's totals.
        Aufnahme aufnahme = xgame.getAufnahmen().remove(round - 1);
        xgame.setGesamtScore(xgame.getGesamtScore() - aufnahme.getScore());
        xgame.setDarts(xgame.getDarts() - aufnahme.getDarts());
    }

    /**
     * A new game with the settings and players of the given one; the next player starts.
     */
    public static XGameMp rematch(XGameMp game) {
        XGameMp newGame = new XGameMp();
        newGame.setStartScore(game.getStartScore());
        newGame.setTargetScore(game.getTargetScore());
        newGame.setCheckoutModus(game.getCheckoutModus());
        newGame.setDoubleIn(game.isDoubleIn());
        newGame.setShootOutRounds(game.getShootOutRounds());
        newGame.setWinningSets(game.getWinningSets());
        newGame.setWinningLegs(game.getWinningLegs());
        newGame.setProfileId(game.getProfileId());

        List<GameSpieler> order = new ArrayList<>(game.getGameSpieler());
        // Sorted by first-leg start number and rotated left by one: A, B, C becomes B, C, A, so
        // the second player starts and the first moves to the end.
        Collections.sort(order, (a, b) -> Integer.compare(a.getStartNummerFirstLeg(), b.getStartNummerFirstLeg()));
        Collections.rotate(order, -1);
        for (GameSpieler gs : order) {
            Spieler spieler = gs.getSpieler();
            MultiPlayerHelper.addSpieler(newGame, spieler);
        }
        // The set is opened after all players are added.
        newGame.newSet();
        return newGame;
    }

    /**
     * Started once the saved game has a visit and no winner.
     */
    public static boolean isEliminationStarted() {
        // Reads the saved copy, not a game held in memory, so a visit not yet saved is not seen.
        XGameMp game = Serializer.restoreElimination(MyApp.getAppContext());
        if (game == null || game.getSieger() != null || game.getActLeg() == null) {
            return false;
        }
        for (XGameSpieler gs : ((XGameLeg) game.getActLeg()).getGames()) {
            if (!gs.getXgame().getAufnahmen().isEmpty()) {
                return true;
            }
        }
        return false;
    }
}
