/*
 * Static helpers for a cricket game: they count how many darts a round's hits need, limit which
 * hits and dart counts may still be entered, undo game state, and read best results through the
 * DAOs. A round's hits map, target to hit count, feeds the private dart counter, which
 * isHitPossible and getAnzahlDartsArray both use to keep a round within three darts. Undo works
 * through the game's log list and its removeRound, removeHit and removeLogEntry methods.
 */
package at.alvovan.mydarttraining.helper;

import android.util.Log;

import at.alvovan.mydarttraining.base.comparator.CricketMpLogComparator;
import at.alvovan.mydarttraining.base.games.Cricket;
import at.alvovan.mydarttraining.base.games.CricketRound;
import at.alvovan.mydarttraining.base.games.scoring.CricketScoring;
import at.alvovan.mydarttraining.dao.CricketDao;
import at.alvovan.mydarttraining.dao.CricketScoringDao;
import at.alvovan.mydarttraining.enums.CricketGameEnum;
import at.alvovan.mydarttraining.enums.CricketTargetEnum;
import at.alvovan.mydarttraining.enums.TargetEnum;
import at.alvovan.mydarttraining.helper.log.CricketLog;
import at.alvovan.mydarttraining.helper.log.MpLogTypEnum;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CricketHelper {

    private CricketHelper() {
    }

    /**
     * Adds one hit on target to a copy, so the caller's map is not changed, and allows the hit
     * only if the copy would need at most three darts; for example, a count of 3 on one non-bull
     * target plus a first hit on another gives 1 + 1 = 2 darts and returns true.
     */
    public static boolean isHitPossible(Map<CricketTargetEnum, Integer> hits, CricketTargetEnum target) {
        HashMap<CricketTargetEnum, Integer> newMap = Maps.newHashMap(hits);
        Integer integer = newMap.get(target);
        if (integer == null) {
            newMap.put(target, 1);
        } else {
            newMap.put(target, integer + 1);
        }
        int anzahlDarts = getAnzahlDarts(newMap);

        if (anzahlDarts >= 4) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Counts the game's targets whose value is below 3, so values 3, 1 and 0 give 2.
     */
    public static int getDifferentOpenTarget(Cricket game) {
        int counter = 0;
        for (Integer integer : game.getTargets().values()) {
            counter += integer < 3 ? 1 : 0;
        }
        return counter;
    }

    /**
     * The log list is sorted in place with CricketMpLogComparator and then reversed, and only the
     * first entry after that is undone, because the loop breaks after one pass; an empty list
     * undoes nothing.
     */
    public static void undoLastRound(Cricket cricket) {
        List<CricketLog> logList = cricket.getLogList();
        Collections.sort(logList, new CricketMpLogComparator());
        Collections.reverse(logList);
        List<CricketLog> remove = Lists.newArrayList();
        for (CricketLog cricketLog : logList) {
            if (MpLogTypEnum.ROUND == cricketLog.getLogTyp()) {
                cricket.removeRound(cricketLog.getCricketRound());
            }
            if (MpLogTypEnum.HIT == cricketLog.getLogTyp()) {
                cricket.removeHit(cricketLog.getTarget(), cricketLog.getHits());
            }
            remove.add(cricketLog);
            break;
        }
        Log.d("removeLogEntries", Integer.toString(remove.size()));
        Log.d("removeLogEntries:Before", Integer.toString(cricket.getLogList().size()));
        // The list holds at most one entry, the one undone above, which is then taken out through
        // the game.
        for (CricketLog cricketLog : remove) {
            cricket.removeLogEntry(cricketLog);
        }
        Log.d("removeLogEntries:After", Integer.toString(cricket.getLogList().size()));

    }

    /**
     * Takes each target's count in the current round off the game before the round's map is
     * cleared; clearing first would leave nothing to subtract.
     */
    public static void removeHitsOfCurrentRound(Cricket cricket) {
        for (CricketTargetEnum cricketTarget : cricket.getCurrentRound().getHits().keySet()) {
            cricket.removeHit(cricketTarget, cricket.getCurrentRound().getHits().get(cricketTarget));
        }
        cricket.getCurrentRound().getHits().clear();
    }

    /**
     * Returns 999 when the DAO finds no stored game of that type, otherwise the dart count of the
     * game it returns.
     */
    public static int getBest(CricketGameEnum type) {
        CricketDao dao = new CricketDao();
        Cricket bestGame = dao.getBestGame(type);
        if (bestGame == null) {
            return 999;
        }
        return bestGame.getDarts();
    }

    public static CricketScoring getBestCricketScoring() {
        CricketScoringDao dao = new CricketScoringDao();
        return dao.getBestGame();
    }

    /**
     * Sums the hit counts of each round and keeps the largest sum; a game without rounds gives 0.
     */
    public static int getMaxMpR(Cricket game) {
        int maxMpR = 0;
        for (CricketRound round : game.getCricketRounds()) {
            int mps = 0;
            for (Integer integer : round.getHits().values()) {
                mps += integer;
            }
            if (mps > maxMpR) {
                maxMpR = mps;
            }
        }
        return maxMpR;
    }

    /**
     * Maps the darts already used in the current round to the choices still offered: 2 used gives
     * 2 and 3, 3 used gives only 3, and 0, 1 or any other count gives all three.
     */
    public static String[] getAnzahlDartsArray(Cricket cricket) {
        int anzahlDarts = getAnzahlDarts(cricket);
        String[] dartArray = null;
        switch (anzahlDarts) {
            case 0:
                dartArray = new String[]{"1", "2", "3"};
                break;
            case 1:
                dartArray = new String[]{"1", "2", "3"};
                break;
            case 2:
                dartArray = new String[]{"2", "3"};
                break;
            case 3:
                dartArray = new String[]{"3"};
                break;
            default:
                dartArray = new String[]{"1", "2", "3"};
                break;
        }
        return dartArray;
    }

    private static int getAnzahlDarts(Cricket cricket) {
        return getAnzahlDarts(cricket.getCurrentRound().getHits());
    }

    /**
     * One dart per target for up to 3 hits, and two darts for 4 to 6 hits. A count of 7 or more
     * adds one dart per three hits, rounded up. A count of 0 still adds one dart.
     */
    private static int getAnzahlDarts(Map<CricketTargetEnum, Integer> hits) {
        int anzahlDarts = 0;
        for (CricketTargetEnum cricketTargetEnum : hits.keySet()) {
            Integer number = hits.get(cricketTargetEnum);
            // bull ist doppel...
            if (cricketTargetEnum == CricketTargetEnum.BUll) {
                if (number == 3) {
                    anzahlDarts += 2;
                    continue;
                }
            }
            if (number < 4) {
                anzahlDarts++;
            }
            if (number > 3 && number < 7) {
                anzahlDarts += 2;
            }
            if (number > 6) {
                // For example, 8 hits give (8 + 2) / 3 = 3 darts in integer division, and 7 hits
                // give 3 as well.
                anzahlDarts += (number + 2) / 3;
            }
        }
        return anzahlDarts;
    }

    /**
     * Returns null for MISS and the bull constant for SB and BULL. For any other constant, every
     * S, D and T is removed from its name and an underscore is put in front before valueOf, so a
     * name D16 would become _16; valueOf throws IllegalArgumentException when no constant has the
     * resulting name.
     */
    public static CricketTargetEnum getCricketTargetIfExist(TargetEnum target) {
        if (TargetEnum.MISS == target) {
            return null;
        }
        if (TargetEnum.SB == target || TargetEnum.BULL == target) {
            return CricketTargetEnum.BUll;
        }
        return CricketTargetEnum.valueOf("_" + target.name().replace("S", "").replace("D", "").replace("T", ""));
    }
}
