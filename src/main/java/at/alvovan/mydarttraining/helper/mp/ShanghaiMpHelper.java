/*
 * Keeps the app's one Shanghai multiplayer match in a static field and runs it.
 * getCurrentshanghaiMp restores or creates the match, and startshanghaiMpGame and
 * restartShanghaiMp open its first set. Callers then ask getActualGameSpieler who throws next and
 * isFinished whether the match is over. A leg ends through allRoundsPlayed and finishActualLeg,
 * the set and match through ShanghaiService, and a tie without a Shanghai is left to
 * setDrawSieger. The entry points that build or replace currentGame are synchronized on the class;
 * the others read the game they are given or the one getCurrentshanghaiMp returns.
 */
package at.alvovan.mydarttraining.helper.mp;

import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.multiplayer.shanghai.ShanghaiGameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.shanghai.ShanghaiMp;
import at.alvovan.mydarttraining.base.games.scoring.Shanghai;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.multiplayer.shanghai.ShanghaiMpLeg;
import at.alvovan.mydarttraining.base.multiplayer.shanghai.ShanghaiService;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.myApp.MyApp;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ShanghaiMpHelper {

    /**
     * Shared by every caller; it is null until the first lookup and again for a moment inside
     * restartShanghaiMp.
     */
    private static ShanghaiMp currentGame;

    private ShanghaiMpHelper() {
    }

    /**
     * The running game, restored after a restart of the app; else a new one with the settings
     * from the preferences.
     */
    public static synchronized ShanghaiMp getCurrentshanghaiMp() {
        // A game saved before the app was stopped is read back once; after that the field answers
        // directly.
        if (currentGame == null) {
            currentGame = Serializer.restoreShanghaiMp(MyApp.getAppContext());
        }
        // With nothing stored, a new match takes legs, sets, mode and end-at-Shanghai from the
        // preferences.
        if (currentGame == null) {
            currentGame = new ShanghaiMp();
            currentGame.setWinningLegs(PreferenceHelper.getShanghaiLegs());
            currentGame.setWinningSets(PreferenceHelper.getShanghaiSets());
            currentGame.setModus(PreferenceHelper.getShanghaiMode());
            currentGame.setEndAtShanghai(PreferenceHelper.isEndAtShanghai());
        }
        return currentGame;
    }

    /**
     * The first start opens the first set; a game already started is started anew.
     */
    public static synchronized void startshanghaiMpGame(ShanghaiMp game) {
        // No set yet means the game was never started, so only the first set is opened. On a
        // running game this goes through restartShanghaiMp instead, which calls back here with a
        // fresh game.
        if (game.getActualSet() == null) {
            game.newSet();
        } else {
            restartShanghaiMp(game, false);
        }
    }

    /**
     * A new game with the settings of the given one and the chosen players; for a rematch the
     * next player starts.
     */
    public static synchronized void restartShanghaiMp(ShanghaiMp game, boolean rematch) {
        // The saved game is deleted before the field is cleared so that the lookup below builds a
        // new match instead of reading the old one back. game still points at the old object, so
        // its settings can be copied over the preference values next.
        Serializer.deleteShanghaiMp(MyApp.getAppContext());
        currentGame = null;
        getCurrentshanghaiMp();
        currentGame.setWinningSets(game.getWinningSets());
        currentGame.setWinningLegs(game.getWinningLegs());
        currentGame.setModus(game.getModus());
        currentGame.setEndAtShanghai(game.isEndAtShanghai());
        // Players are added before the start so that the first set opens with them; the rematch
        // flag is passed on to TrainingManager.
        TrainingManager.addGamesSpielerToMpGame(currentGame, rematch);
        startshanghaiMpGame(currentGame);
    }

    /**
     * Started once a dart is thrown, or a later leg or set is open.
     */
    public static boolean isShanghaiMpStarted() {
        ShanghaiMp game = getCurrentshanghaiMp();
        // Without an open set or leg, nothing counts as started.
        if (game.getActualSet() == null || game.getActLeg() == null) {
            return false;
        }
        // A second set, or a second leg in the first set, means play has already gone on.
        if (game.getActualSet().getSetNummer() > 1 || game.getActualSet().getLegs().size() > 1) {
            return true;
        }
        // Otherwise the first leg counts as started as soon as any player's Shanghai game has a
        // dart.
        for (ShanghaiGameSpieler gs : ((ShanghaiMpLeg) game.getActLeg()).getGames()) {
            if (gs.getShanghai().getAnzahlWuerfe() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes back the last dart of the player the log names; nothing when the log is empty.
     */
    public static void undo(ShanghaiMp game) {
        if (game.getLogMap().isEmpty()) {
            return;
        }
        // Only the player whose start number was logged last has a dart taken back, and the log
        // entry is removed with it so that log and games stay in step.
        int lastNr = game.getLastStartnummer();
        for (ShanghaiGameSpieler gs : ((ShanghaiMpLeg) game.getActLeg()).getGames()) {
            if (gs.getGameSpieler().getStartNummer() == lastNr) {
                gs.getShanghai().undo();
                game.removeLastEntry();
            }
        }
    }

    /**
     * The player with the fewest visits thrown (three darts at a number), on a tie the first in
     * start order; null without an open leg.
     */
    public static ShanghaiGameSpieler getActualGameSpieler(ShanghaiMp game) {
        if (game.getActLeg() == null) {
            return null;
        }
        List<ShanghaiGameSpieler> games = ((ShanghaiMpLeg) game.getActLeg()).getGames();
        // The list is put into its natural order first. The loop below replaces only on strictly
        // fewer visits, so a tie keeps the earlier player in that order.
        Collections.sort(games);
        ShanghaiGameSpieler actual = null;
        for (ShanghaiGameSpieler gs : games) {
            // Example: A with 6 darts (2 visits), B with 3 (1) and C with 3 (1). B replaces A, C
            // does not replace B, so B throws.
            if (actual == null || getVisits(gs) < getVisits(actual)) {
                actual = gs;
            }
        }
        return actual;
    }

    private static int getVisits(ShanghaiGameSpieler gs) {
        // Integer division counts only full visits: 3, 4 and 5 darts all give 1, so a player part
        // way through a visit ties with one who has just finished it.
        return gs.getShanghai().getAnzahlWuerfe() / 3;
    }

    /**
     * The leg is over when nobody has darts left, or, if the game ends at a Shanghai, once a
     * player threw one.
     */
    public static boolean allRoundsPlayed(ShanghaiMp game) {
        ShanghaiMpLeg leg = (ShanghaiMpLeg) game.getActLeg();
        // No open leg counts as played out, so isFinished goes on to close the set.
        if (leg == null) {
            return true;
        }
        // A Shanghai that ended a player's game ends the leg for everyone at once.
        if (getShanghaiSpieler(game) != null) {
            return true;
        }
        for (ShanghaiGameSpieler gs : leg.getGames()) {
            // Any player with darts left keeps the leg running.
            if (gs.getShanghai().getDartsRemaining() > 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * The player whose Shanghai ended his game (no darts left though numbers are left), else null.
     * Read from the players' games, which took the end-at-Shanghai setting when the leg opened.
     */
    private static ShanghaiGameSpieler getShanghaiSpieler(ShanghaiMp game) {
        ShanghaiMpLeg leg = (ShanghaiMpLeg) game.getActLeg();
        if (leg == null) {
            return null;
        }
        for (ShanghaiGameSpieler gs : leg.getGames()) {
            Shanghai shanghai = gs.getShanghai();
            // A Shanghai alone is not enough; the game must also have stopped early with a target
            // still open.
            if (shanghai.getShanghais() > 0 && shanghai.getDartsRemaining() == 0
                    && shanghai.getCurrentTarget() != null) {
                return gs;
            }
        }
        return null;
    }

    /**
     * All players tied on the highest score; nobody when a Shanghai decided the leg.
     */
    public static ArrayList<Spieler> getDrawSpieler(ShanghaiMp game) {
        ArrayList<Spieler> draw = Lists.newArrayList();
        ShanghaiMpLeg leg = (ShanghaiMpLeg) game.getActLeg();
        // A leg decided by a Shanghai returns the empty list, so isADraw is false.
        if (leg == null || getShanghaiSpieler(game) != null) {
            return draw;
        }
        // The highscore starts at 0. Scores 30, 45, 45 in turn list the first player, then clear
        // the list for the second, then add the third: a draw of two. If everyone has 0, everyone
        // is listed.
        int highscore = 0;
        for (ShanghaiGameSpieler gs : leg.getGames()) {
            int punkte = gs.getShanghai().getPunkte();
            if (punkte > highscore) {
                draw.clear();
                highscore = punkte;
            }
            if (punkte >= highscore) {
                draw.add(gs.getGameSpieler().getSpieler());
            }
        }
        return draw;
    }

    public static boolean isADraw(ShanghaiMp game) {
        // A draw needs at least two players on the highest score.
        return getDrawSpieler(game).size() > 1;
    }

    /**
     * A tie settled by hand: the chosen player wins the leg, which is closed.
     */
    public static void setDrawSieger(ShanghaiMp game, Spieler sieger) {
        ((ShanghaiMpLeg) game.getActLeg()).setSieger(sieger);
        // Clearing the open leg leaves finishActualLeg nothing to do, and the next allRoundsPlayed
        // reports the leg as played.
        game.setActLeg(null);
    }

    /**
     * Closes the leg: the Shanghai player wins it, else the highest score (the first of them).
     */
    private static void finishActualLeg(ShanghaiMp game) {
        ShanghaiMpLeg leg = (ShanghaiMpLeg) game.getActLeg();
        // Returns at once when no leg is open or a winner was already set by hand, so a second
        // call changes nothing.
        if (leg == null || leg.getSieger() != null) {
            return;
        }
        ShanghaiGameSpieler win = getShanghaiSpieler(game);
        if (win == null) {
            for (ShanghaiGameSpieler gs : leg.getGames()) {
                // The strict comparison keeps the first of equal top scores, the same player
                // getDrawSpieler lists first.
                if (win == null || win.getShanghai().getPunkte() < gs.getShanghai().getPunkte()) {
                    win = gs;
                }
            }
        }
        // The winner is recorded before the open leg is cleared, because getShanghaiSpieler reads
        // that leg.
        leg.setSieger(win.getGameSpieler().getSpieler());
        game.setActLeg(null);
    }

    /**
     * Closes a played leg and its set; true once a player has won the sets needed, else the next
     * set and leg are opened.
     */
    public static boolean isFinished(ShanghaiMp game) {
        // A match that has a winner stays finished without touching legs or sets.
        if (game.getSieger() != null) {
            return true;
        }
        if (allRoundsPlayed(game)) {
            // The leg is closed first, so its winner is recorded before ShanghaiService closes the
            // set.
            finishActualLeg(game);
            new ShanghaiService().finishActualSet(game);
        }
        // ShanghaiService decides on every call whether the match is over, whether or not the leg
        // was played out.
        return new ShanghaiService().decideMatch(game);
    }
}
