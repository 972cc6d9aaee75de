/*
 * Static helpers that decide the legs, sets and match of a two-player Bütts Eleven game and total
 * its statistics over all sets and legs. isFinished is the one that changes state: it names the
 * leg winner, closes the set, and ends the match or opens the next set or leg. It seeds that new
 * leg with the doubles, both players and the starter. The counting methods only read the winners
 * stored on legs and sets, so they reflect what isFinished has recorded.
 */
package at.alvovan.mydarttraining.helper.mp;

import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.multiplayer.buettseleven.BuettsEleven;
import at.alvovan.mydarttraining.base.multiplayer.buettseleven.BuettsElevenLeg;
import at.alvovan.mydarttraining.base.multiplayer.buettseleven.BuettsElevenSet;
import at.alvovan.mydarttraining.enums.TargetEnum;
import at.alvovan.mydarttraining.helper.CalcHelper;

import java.math.BigDecimal;

/**
 * Buett's Eleven: two players race for the doubles; each double can be claimed once per leg and
 * eleven doubles win the leg.
 */
public final class BuettsElevenHelper {

    private static final int HITS_TO_WIN = 11;

    private BuettsElevenHelper() {
    }

    /**
     * Once the leg is over it goes to the player with eleven doubles and the set is decided; the
     * match is won with winningSets sets. Otherwise the next set or leg is opened, started by the
     * other player, and false returned.
     */
    public static boolean isFinished(BuettsEleven game) {
        if (game.getSieger() != null) {
            return true;
        }
        BuettsElevenLeg leg = game.getActLeg();
        if (leg == null || !leg.isGameOver()) {
            return false;
        }
        if (leg.getSieger() == null) {
            // Player1 wins with at least eleven claimed doubles; any other finished leg goes to
            // player2.
            leg.setSieger(leg.getHitsPlayer1().size() >= HITS_TO_WIN ? leg.getPlayer1() : leg.getPlayer2());
        }
        BuettsElevenSet set = game.getActualSet();
        // The set ends exactly when its legs won reach winningLegs. Clearing actualSet is what
        // makes the code below open a new set instead of a new leg.
        if (set != null && getLegsWon(set, leg.getSieger()) == game.getWinningLegs()) {
            set.setSieger(leg.getSieger());
            game.setActualSet(null);
        }
        // Counts only sets that have a winner, so the set just closed above is already included.
        if (getWinningSets(game, leg.getSieger()) == game.getWinningSets()) {
            game.setSieger(leg.getSieger());
            game.setFinished(true);
            return true;
        }
        if (game.getActualSet() == null) {
            game.newSet();
        } else {
            game.newLeg();
        }
        BuettsElevenLeg next = game.getActLeg();
        // The new leg gets the full list of doubles to claim again.
        next.getTargets().addAll(TargetEnum.getDoubles());
        next.setPlayer1(leg.getPlayer1());
        next.setPlayer2(leg.getPlayer2());
        // The count already includes the leg just opened, so starters alternate. The second leg
        // (count 2) is started by player2, and the third (count 3) by player1.
        next.setCurrentPlayer(getLegCount(game) % 2 == 1 ? leg.getPlayer1() : leg.getPlayer2());
        return false;
    }

    private static int getLegCount(BuettsEleven game) {
        int legs = 0;
        for (BuettsElevenSet set : game.getSets()) {
            legs += set.getLegs().size();
        }
        return legs;
    }

    private static int getLegsWon(BuettsElevenSet set, Spieler spieler) {
        int won = 0;
        for (BuettsElevenLeg leg : set.getLegs()) {
            if (spieler.equals(leg.getSieger())) {
                won++;
            }
        }
        return won;
    }

    public static int getWinningSets(BuettsEleven game, Spieler spieler) {
        int won = 0;
        for (BuettsElevenSet set : game.getSets()) {
            if (spieler.equals(set.getSieger())) {
                won++;
            }
        }
        return won;
    }

    /**
     * Legs of the open set won by the player; 0 while no set is open.
     */
    public static int getWinningLegs(BuettsEleven game, Spieler spieler) {
        return game.getActualSet() == null ? 0 : getLegsWon(game.getActualSet(), spieler);
    }

    public static int getWinningLegsAll(BuettsEleven game, Spieler spieler) {
        int won = 0;
        for (BuettsElevenSet set : game.getSets()) {
            won += getLegsWon(set, spieler);
        }
        return won;
    }

    /**
     * Doubles the player claimed in all legs.
     */
    public static int getPunkteAll(BuettsEleven game, Spieler spieler) {
        int punkte = 0;
        for (BuettsElevenSet set : game.getSets()) {
            for (BuettsElevenLeg leg : set.getLegs()) {
                // Any player who is not player1 of a leg is counted with player2's doubles, so the
                // player must have played every leg.
                punkte += spieler.equals(leg.getPlayer1()) ? leg.getHitsPlayer1().size() : leg.getHitsPlayer2().size();
            }
        }
        return punkte;
    }

    /**
     * Doubles claimed per round over all legs.
     */
    public static BigDecimal getMprAll(BuettsEleven game, Spieler spieler) {
        int runden = 0;
        for (BuettsElevenSet set : game.getSets()) {
            for (BuettsElevenLeg leg : set.getLegs()) {
                // Rounds are gathered with the same player1/player2 choice. The totals of doubles
                // and rounds then go to CalcHelper.getSchnitt.
                runden += spieler.equals(leg.getPlayer1()) ? leg.getRoundPlayer1() : leg.getRoundPlayer2();
            }
        }
        return CalcHelper.getSchnitt(getPunkteAll(game, spieler), runden);
    }
}
