/*
 * Ranks cricket players by match result by handing their GameSpieler to MpResultCounter, so
 * cricket ties break exactly as in the other match types.
 */
package at.alvovan.mydarttraining.base.comparator;

import at.alvovan.mydarttraining.base.multiplayer.cricket.CricketGameSpieler;

import java.util.Comparator;

/**
 * Result order of a cricket match: most sets won first, then most legs won.
 */
public class CricketGameSpielerResultComparator implements Comparator<CricketGameSpieler> {

    @Override
    public int compare(CricketGameSpieler a, CricketGameSpieler b) {
        return MpResultCounter.compareSetsAndLegs(a.getGameSpieler(), b.getGameSpieler());
    }
}
