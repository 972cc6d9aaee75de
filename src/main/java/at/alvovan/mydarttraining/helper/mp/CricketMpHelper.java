/*
 * Static helpers for a multiplayer cricket match: who throws next, whether a mark may be entered,
 * when a leg, set or match ends, and how marks and points are taken back. Play state lives in each
 * CricketGameSpieler's Cricket within the open leg. Every change is also recorded in the game's
 * CricketMpLog list, which undo and removeCricketRound sort and then walk from the end. isGameOver
 * clears that log when a new leg starts, so undo never reaches into a finished leg.
 */
package at.alvovan.mydarttraining.helper.mp;

import at.alvovan.mydarttraining.base.comparator.CricketMpLogComparator;
import at.alvovan.mydarttraining.base.games.Cricket;
import at.alvovan.mydarttraining.base.multiplayer.GameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.MultiplayerService;
import at.alvovan.mydarttraining.base.multiplayer.cricket.CricketGameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.cricket.CricketLeg;
import at.alvovan.mydarttraining.base.multiplayer.cricket.CricketMp;
import at.alvovan.mydarttraining.base.multiplayer.cricket.CricketMpSet;
import at.alvovan.mydarttraining.enums.CricketGameEnum;
import at.alvovan.mydarttraining.enums.CricketModusEnum;
import at.alvovan.mydarttraining.enums.CricketTargetEnum;
import at.alvovan.mydarttraining.helper.CricketHelper;
import at.alvovan.mydarttraining.helper.log.CricketMpLog;
import at.alvovan.mydarttraining.helper.log.MpLogTypEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Multiplayer cricket: three marks close a target, later marks score (STANDART: for the thrower,
 * CUT_THROAT: for every player who has not closed it, NO_SCORE: not at all). A leg is won by the
 * player who has closed every target and has the most points (CUT_THROAT: the fewest).
 */
public final class CricketMpHelper {

    /** Marks three darts can give in one round; on the bull two per dart. */
    private static final int MAX_BULL_MARKS_PER_ROUND = 6;

    private CricketMpHelper() {
    }

    public static CricketModusEnum[] getCricketModi() {
        return CricketModusEnum.values();
    }

    public static CricketGameEnum[] getCricketGames() {
        return CricketGameEnum.values();
    }

    /**
     * The player with the fewest rounds, on equal rounds the one who starts earlier in the leg;
     * null without an open leg.
     */
    public static CricketGameSpieler getActualGameSpieler(CricketMp game) {
        CricketLeg leg = game.getActLeg();
        if (leg == null) {
            return null;
        }
        CricketGameSpieler actual = null;
        for (CricketGameSpieler gs : leg.getGames()) {
            // Rounds decide first and the start number only on a tie. With rounds 3, 3 and 2, the
            // player on 2 throws; with 3, 2 and 2, the lower start number of the two on 2 throws.
            if (actual == null || gs.getCricket().getNumberOfRounds() < actual.getCricket().getNumberOfRounds()
                    || (gs.getCricket().getNumberOfRounds() == actual.getCricket().getNumberOfRounds()
                    && gs.getGameSpieler().getStartNummer() < actual.getGameSpieler().getStartNummer())) {
                actual = gs;
            }
        }
        return actual;
    }

    public static CricketGameSpieler getGameSpielerForStartNr(CricketMp game, int startNummer) {
        if (game.getActLeg() == null) {
            return null;
        }
        for (CricketGameSpieler gs : game.getActLeg().getGames()) {
            if (gs.getGameSpieler().getStartNummer() == startNummer) {
                return gs;
            }
        }
        return null;
    }

    /**
     * The players of the open leg with fewer than three marks on the target.
     */
    public static List<CricketGameSpieler> getGameSpielerHasNotCloseTarget(CricketMp game, CricketTargetEnum target) {
        List<CricketGameSpieler> open = new ArrayList<>();
        if (game.getActLeg() == null) {
            return open;
        }
        for (CricketGameSpieler gs : game.getActLeg().getGames()) {
            // Marks are counted over the whole leg, not just this round.
            if (gs.getCricket().getHitsForTarget(target) < 3) {
                open.add(gs);
            }
        }
        return open;
    }

    /**
     * Whether the actual player may add one more mark on the target: a round has at most three
     * darts, counted as CricketHelper counts them, and a closed target takes marks only while they
     * can score, i.e. not in NO_SCORE and only while another player has not closed it.
     */
    public static boolean isHitPossible(CricketMp game, Map<CricketTargetEnum, Integer> roundHits, CricketTargetEnum target) {
        if (!CricketHelper.isHitPossible(roundHits, target)) {
            return false;
        }
        Integer targetHits = roundHits.get(target);
        // With 6 bull marks already in the round, a seventh gives 7 > 6 and is refused. A missing
        // entry counts as 0.
        if (CricketTargetEnum.BUll == target && (targetHits == null ? 0 : targetHits) + 1 > MAX_BULL_MARKS_PER_ROUND) {
            return false;
        }
        CricketGameSpieler actual = getActualGameSpieler(game);
        if (actual == null) {
            return false;
        }
        // An open target always takes the mark, whatever the mode.
        if (actual.getCricket().getHitsForTarget(target) < 3) {
            return true;
        }
        if (CricketModusEnum.NO_SCORE == game.getModus()) {
            return false;
        }
        // The mark can still score only if someone other than the actual player has fewer than
        // three marks there.
        for (CricketGameSpieler gs : getGameSpielerHasNotCloseTarget(game, target)) {
            if (gs != actual) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checked after a round: a won leg is closed and the set decided, and the match is over once
     * a player has winningSets sets. Otherwise the next set or leg is opened (the undo log starts
     * anew with it) and false returned.
     */
    public static boolean isGameOver(CricketMp game) {
        if (game.getSieger() != null) {
            return true;
        }
        CricketLeg leg = game.getActLeg();
        if (leg == null) {
            // Without an open leg there is nothing to score, so it reports the game as over.
            return true;
        }
        CricketGameSpieler winner = getLegWinner(game);
        if (winner == null) {
            return false;
        }
        leg.setSieger(winner.getGameSpieler().getSpieler());
        // The leg is detached before MultiplayerService finishes the set and decides the match.
        game.setActLeg(null);
        MultiplayerService<CricketMp, CricketMpSet, CricketLeg, CricketGameSpieler> service = new MultiplayerService<>();
        service.finishActualSet(game);
        if (service.decideMatch(game)) {
            return true;
        }
        // Clearing here keeps undo from taking back marks of the leg just won.
        game.getLogList().clear();
        return false;
    }

    /**
     * The player who has closed every target and leads on points (CUT_THROAT: has the fewest),
     * or null.
     */
    private static CricketGameSpieler getLegWinner(CricketMp game) {
        List<CricketGameSpieler> games = game.getActLeg().getGames();
        for (CricketGameSpieler gs : games) {
            Cricket cricket = gs.getCricket();
            if (cricket.getOpenTargets() > 0) {
                continue;
            }
            boolean leads = true;
            for (CricketGameSpieler other : games) {
                if (other == gs) {
                    continue;
                }
                int punkte = other.getCricket().getPunkte();
                // Ties do not break the lead, so a closed player level on points with another
                // still wins. For example, 40 against 60 is no lead in STANDART but is a lead in
                // CUT_THROAT.
                if (CricketModusEnum.CUT_THROAT == game.getModus() ? punkte < cricket.getPunkte() : punkte > cricket.getPunkte()) {
                    leads = false;
                }
            }
            // In NO_SCORE, points are ignored and the first player in leg order who has closed
            // everything wins.
            if (leads || CricketModusEnum.NO_SCORE == game.getModus()) {
                return gs;
            }
        }
        return null;
    }

    /**
     * Takes back the last mark (with the points it gave) or the last change of round.
     */
    public static void undo(CricketMp game) {
        List<CricketMpLog> logs = game.getLogList();
        // Sorting first makes the last element the entry taken back, whatever order the entries
        // were added in.
        Collections.sort(logs, new CricketMpLogComparator());
        while (!logs.isEmpty()) {
            CricketMpLog log = logs.remove(logs.size() - 1);
            Cricket cricket = log.getCricketGameSpieler().getCricket();
            // POINTS entries are reversed and the loop goes on, so all points behind the last mark
            // go back together with it.
            if (MpLogTypEnum.POINTS == log.getLogTyp()) {
                cricket.addPunkte(-log.getPunkte());
                continue;
            }
            if (MpLogTypEnum.HIT == log.getLogTyp()) {
                cricket.removeHit(log.getTarget(), log.getHits());
                // The marks also leave the current round's tally, so isHitPossible allows them
                // again.
                removeRoundHits(cricket, log.getTarget(), log.getHits());
            }
            if (MpLogTypEnum.ROUND == log.getLogTyp()) {
                cricket.removeRound(log.getCricketRound());
            }
            // Reaching here after one non-POINTS entry ends the call, so one undo reverses one
            // mark or one round change.
            return;
        }
    }

    /**
     * Takes back the marks and points of the round being thrown: the log entries after the last
     * change of round that are older than logRound. The round's own mark list is left to the
     * caller.
     */
    public static void removeCricketRound(CricketMp game, int logRound) {
        List<CricketMpLog> logs = game.getLogList();
        Collections.sort(logs, new CricketMpLogComparator());
        // Walking downward lets remove(i) drop entries without shifting those still to be visited.
        for (int i = logs.size() - 1; i >= 0; i--) {
            CricketMpLog log = logs.get(i);
            if (MpLogTypEnum.ROUND == log.getLogTyp()) {
                // A ROUND entry marks the end of the previous round; everything before it stays.
                return;
            }
            if (log.getRound() >= logRound) {
                // Entries of logRound or later are kept and skipped, not reversed.
                continue;
            }
            Cricket cricket = log.getCricketGameSpieler().getCricket();
            if (MpLogTypEnum.POINTS == log.getLogTyp()) {
                cricket.addPunkte(-log.getPunkte());
            }
            if (MpLogTypEnum.HIT == log.getLogTyp()) {
                cricket.removeHit(log.getTarget(), log.getHits());
            }
            // Only reversed entries leave the log; the skipped ones remain.
            logs.remove(i);
        }
    }

    /**
     * Lowers the current round's count for target by hits: 3 less 2 leaves 1, and 2 less 2 drops
     * the key. With no entry there is nothing to lower.
     */
    private static void removeRoundHits(Cricket cricket, CricketTargetEnum target, int hits) {
        Map<CricketTargetEnum, Integer> roundHits = cricket.getCurrentRound().getHits();
        Integer before = roundHits.get(target);
        if (before == null) {
            return;
        }
        if (before - hits > 0) {
            roundHits.put(target, before - hits);
        } else {
            roundHits.remove(target);
        }
    }

    /**
     * Points of the player over all legs of the match.
     */
    public static Integer getPunkte(GameSpieler gameSpieler) {
        int punkte = 0;
        // The player's game must be a CricketMp, or the cast throws ClassCastException. Players
        // are matched by Spieler equality across all legs, whatever their start number.
        for (CricketMpSet set : ((CricketMp) gameSpieler.getMpGame()).getSets()) {
            for (CricketLeg leg : set.getLegs()) {
                for (CricketGameSpieler gs : leg.getGames()) {
                    if (gameSpieler.getSpieler().equals(gs.getGameSpieler().getSpieler())) {
                        punkte += gs.getPunkte();
                    }
                }
            }
        }
        return punkte;
    }
}
