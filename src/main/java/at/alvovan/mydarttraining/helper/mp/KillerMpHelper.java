/*
 * Stateless helpers over a Killer game that read the open leg's players and the game's log list.
 * Play has two phases: while any player has life number 0 only players without one are called,
 * then players with lives throw by fewest rounds. removeLife ranks a player who drops out,
 * isGameOver holds once choosing is over and at most one player has lives, and setSieger then
 * gives leg, set and game to him. undo pops log entries, taking a round end together with the
 * number chosen in it and a life together with the hit that took it. restartKillerGame resets the
 * given game in place rather than replacing it.
 */
package at.alvovan.mydarttraining.helper.mp;

import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.multiplayer.killer.Killer;
import at.alvovan.mydarttraining.base.multiplayer.killer.KillerGameSpieler;
import at.alvovan.mydarttraining.enums.CricketTargetEnum;
import at.alvovan.mydarttraining.helper.log.KillerMpLog;
import at.alvovan.mydarttraining.helper.log.MpLogTypEnum;
import at.alvovan.mydarttraining.myApp.MyApp;

import java.util.List;
import java.util.Map;

/**
 * Killer: every player first chooses a number of his own (life number). Hitting his own number
 * makes a player a killer; a killer takes a life from the owner of every number he hits. A
 * player without lives is out; the last one left wins.
 */
public final class KillerMpHelper {

    /**
     * The highest number of lives offered by getPossibleLives.
     */
    private static final int MAX_LIVES = 10;

    private KillerMpHelper() {
    }

    public static Integer[] getPossibleLives() {
        // The choices run from 1 to MAX_LIVES, so 1, 2, up to 10.
        Integer[] lives = new Integer[MAX_LIVES];
        for (int i = 0; i < MAX_LIVES; i++) {
            lives[i] = i + 1;
        }
        return lives;
    }

    /**
     * While numbers are chosen, the first player in throwing order without a number. Then, of the
     * players with lives left, the one with the fewest rounds played, on equal rounds the one who
     * starts earlier. The round being thrown is not counted as played.
     */
    public static KillerGameSpieler getActualGameSpieler(Killer game) {
        if (game.getActLeg() == null) {
            return null;
        }
        boolean choosing = isChoosingLifeNumber(game);
        KillerGameSpieler actual = null;
        for (KillerGameSpieler gs : game.getActLeg().getGames()) {
            // Players out of lives are always skipped; while choosing, so are those who already
            // have a number.
            if (gs.getLives() <= 0 || (choosing && gs.getLifeNumber() > 0)) {
                continue;
            }
            // Example: played rounds 2 (start 1) and 1 (start 2) give the player with start 2; on
            // equal rounds the lower start number wins.
            if (actual == null || getPlayedRounds(gs) < getPlayedRounds(actual)
                    || (getPlayedRounds(gs) == getPlayedRounds(actual)
                    && gs.getGameSpieler().getStartNummer() < actual.getGameSpieler().getStartNummer())) {
                actual = gs;
            }
        }
        return actual;
    }

    private static int getPlayedRounds(KillerGameSpieler gs) {
        // The last round in the list is the one being thrown, so 3 rounds count as 2 played and an
        // empty list as 0, never below.
        return Math.max(gs.getKillerRounds().size() - 1, 0);
    }

    /**
     * The player who owns the number, null when nobody has chosen it.
     */
    public static KillerGameSpieler getGameSpielerForLifeNumber(Killer game, int lifeNumber) {
        if (game.getActLeg() == null) {
            return null;
        }
        for (KillerGameSpieler gs : game.getActLeg().getGames()) {
            // The check for above 0 keeps an unchosen number 0 from matching.
            if (gs.getLifeNumber() > 0 && gs.getLifeNumber() == lifeNumber) {
                return gs;
            }
        }
        return null;
    }

    /**
     * True while a player has not chosen his number yet.
     */
    public static boolean isChoosingLifeNumber(Killer game) {
        if (game.getActLeg() == null) {
            return false;
        }
        for (KillerGameSpieler gs : game.getActLeg().getGames()) {
            // Number 0 means not chosen yet.
            if (gs.getLifeNumber() == 0) {
                return true;
            }
        }
        return false;
    }

    public static int getRemainingPlayers(Killer game) {
        int remaining = 0;
        if (game.getActLeg() != null) {
            for (KillerGameSpieler gs : game.getActLeg().getGames()) {
                if (gs.getLives() > 0) {
                    remaining++;
                }
            }
        }
        return remaining;
    }

    public static boolean isGameOver(Killer game) {
        // While numbers are still chosen the game never ends, even with fewer than two players
        // holding lives.
        return !isChoosingLifeNumber(game) && getRemainingPlayers(game) <= 1;
    }

    /**
     * Takes a life from the player; a player left without lives is out and gets the rank behind
     * the players still in.
     */
    public static void removeLife(Killer game, KillerGameSpieler opfer) {
        opfer.removeLife();
        if (opfer.getLives() == 0) {
            // Counted after the life is gone, so the count no longer includes this player.
            // Example: of 4 players, 2 still have lives, so he gets rank 3.
            opfer.setRang(getRemainingPlayers(game) + 1);
        }
    }

    /**
     * The last player with lives wins the leg, the set and the game.
     */
    public static void setSieger(Killer game) {
        if (game.getActLeg() == null) {
            return;
        }
        // Meant for the end, when at most one player has lives; the first found wins and the loop
        // stops.
        for (KillerGameSpieler gs : game.getActLeg().getGames()) {
            if (gs.getLives() > 0) {
                gs.setRang(1);
                game.getActLeg().setSieger(gs.getGameSpieler().getSpieler());
                if (game.getActualSet() != null) {
                    game.getActualSet().setSieger(gs.getGameSpieler().getSpieler());
                }
                game.setSieger(gs.getGameSpieler().getSpieler());
                return;
            }
        }
    }

    /**
     * Takes back the last step: a dart (the hit with the life it took, or the hit that made a
     * killer), a chosen number, or the end of a round (with the number chosen in it).
     */
    public static void undo(Killer game) {
        List<KillerMpLog> logs = game.getLogList();
        if (logs.isEmpty()) {
            return;
        }
        // The newest entry is always removed first.
        KillerMpLog log = logs.remove(logs.size() - 1);
        KillerGameSpieler gs = log.getKillerGameSpieler();
        if (MpLogTypEnum.ROUND == log.getLogTyp()) {
            // A round end removes the round it logged from the player's list.
            gs.getKillerRounds().remove(log.getCricketRound());
            // A life number chosen just before that round end is taken back with it, so choosing
            // and ending the round undo as one step.
            if (!logs.isEmpty() && MpLogTypEnum.KILLER_LIFE_NUMBER == logs.get(logs.size() - 1).getLogTyp()) {
                undoEntry(logs.remove(logs.size() - 1));
            }
            return;
        }
        undoEntry(log);
        // A lost life is undone together with the hit right before it that took it.
        if (MpLogTypEnum.LIFE == log.getLogTyp() && !logs.isEmpty()
                && MpLogTypEnum.HIT == logs.get(logs.size() - 1).getLogTyp()) {
            undoEntry(logs.remove(logs.size() - 1));
        }
    }

    /**
     * Takes back the darts of the round being thrown (the entries logged in round logRound); the
     * round's own hit list is left to the caller.
     */
    public static void removeKillerRound(Killer game, int logRound) {
        List<KillerMpLog> logs = game.getLogList();
        // Walking backwards keeps the indexes of entries not yet visited valid as entries are
        // removed.
        for (int i = logs.size() - 1; i >= 0; i--) {
            KillerMpLog log = logs.get(i);
            // Round-end entries and entries of other rounds are kept.
            if (log.getRound() != logRound || MpLogTypEnum.ROUND == log.getLogTyp()) {
                continue;
            }
            // The round's hit map is left alone, as stated above.
            undoEntry(log, false);
            logs.remove(i);
        }
    }

    private static void undoEntry(KillerMpLog log) {
        undoEntry(log, true);
    }

    /**
     * With removeRoundHit false only the player's counters change, not the hits of the round being
     * thrown.
     */
    private static void undoEntry(KillerMpLog log, boolean removeRoundHit) {
        KillerGameSpieler gs = log.getKillerGameSpieler();
        switch (log.getLogTyp()) {
            case HIT:
                gs.removeHit();
                if (removeRoundHit) {
                    removeRoundHit(gs, log.getTarget());
                }
                break;
            case LIFE:
                // A player at 0 lives was ranked when he dropped out; the rank goes back to 0
                // before he gets the life again.
                if (gs.getLives() == 0) {
                    gs.setRang(0);
                }
                gs.addLife();
                break;
            case KILLER_TRUE:
                gs.setKiller(false);
                if (removeRoundHit) {
                    // Becoming a killer came from hitting the own number, so that hit is taken
                    // from the round as well.
                    removeRoundHit(gs, gs.getLifeNumber());
                }
                break;
            case KILLER_LIFE_NUMBER:
                gs.setLifeNumber(0);
                break;
            default:
                break;
        }
    }

    private static void removeRoundHit(KillerGameSpieler gs, int number) {
        Map<CricketTargetEnum, Integer> hits = gs.getCurrentRound().getHits();
        for (Map.Entry<CricketTargetEnum, Integer> entry : hits.entrySet()) {
            // The first target whose getMultiplikator equals the number has its count lowered, or
            // is removed at a count of 1.
            if (entry.getKey().getMultiplikator() == number) {
                if (entry.getValue() > 1) {
                    entry.setValue(entry.getValue() - 1);
                } else {
                    hits.remove(entry.getKey());
                }
                // Returning right away means the map is never iterated again after an entry is
                // removed.
                return;
            }
        }
    }

    /**
     * The first start opens the first set; a game already started is started anew.
     */
    public static void startKiller(Killer game) {
        if (game.getActualSet() == null) {
            game.newSet();
        } else {
            restartKillerGame(game, false);
        }
    }

    /**
     * Starts the game anew with its lives and the chosen players, the running game being the one
     * TrainingManager holds; for a rematch the next player starts.
     */
    public static void restartKillerGame(Killer game, boolean rematch) {
        // The saved copy is deleted and the given game emptied in place, with the log round back
        // to 1, so the same object holds the new game.
        Serializer.deleteKillerMp(MyApp.getAppContext());
        game.getSets().clear();
        game.getGameSpieler().clear();
        game.getLogList().clear();
        game.getLogMap().clear();
        game.setLogRound(1);
        game.setActualSet(null);
        game.setActLeg(null);
        game.setSieger(null);
        // Players are added before newSet, which then opens the first set with them.
        TrainingManager.addGamesSpielerToMpGame(game, rematch);
        game.newSet();
    }

    /**
     * Started once something is logged in the game TrainingManager holds and it has no winner.
     */
    public static boolean isKillerStarted() {
        Killer game = TrainingManager.getCurrentKiller();
        // A log entry means at least one step was taken; a game with a winner no longer counts as
        // started.
        return game.getActLeg() != null && game.getSieger() == null && !game.getLogList().isEmpty();
    }
}
