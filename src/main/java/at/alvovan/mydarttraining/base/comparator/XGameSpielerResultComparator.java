/*
 * Ranks X01 players with the shared sets-and-legs order, and only on a tie adds up each player's
 * total score over every leg of the match.
 */
package at.alvovan.mydarttraining.base.comparator;

import at.alvovan.mydarttraining.base.multiplayer.GameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameLeg;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameMp;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameMpSet;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameSpieler;

import java.util.Comparator;

/**
 * Result order of an X01 match: most sets won, then most legs won, then most points scored over
 * all legs (which decides highscore games).
 */
public class XGameSpielerResultComparator implements Comparator<GameSpieler> {

    @Override
    public int compare(GameSpieler a, GameSpieler b) {
        int result = MpResultCounter.compareSetsAndLegs(a, b);
        if (result == 0) {
            result = Integer.compare(getPunkte(b), getPunkte(a));
        }
        return result;
    }

    private static int getPunkte(GameSpieler gs) {
        int punkte = 0;
        // The cast to XGameMp throws ClassCastException for a match that is not X01.
        for (XGameMpSet set : ((XGameMp) gs.getMpGame()).getSets()) {
            for (XGameLeg leg : set.getLegs()) {
                for (XGameSpieler xgs : leg.getGames()) {
                    // Players are matched by equals on Spieler, so each leg adds only this
                    // player's score; example: legs of 180 and 301 give 481.
                    if (gs.getSpieler().equals(xgs.getGameSpieler().getSpieler())) {
                        punkte += xgs.getXgame().getGesamtScore();
                    }
                }
            }
        }
        return punkte;
    }
}
