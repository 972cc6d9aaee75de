/*
 * Puts the higher JDC challenge score first by comparing b with a; equal points compare as 0,
 * which leaves the order of tied players to the sort.
 */
package at.alvovan.mydarttraining.base.comparator;

import at.alvovan.mydarttraining.base.multiplayer.jdc.JdcChallengeGameSpieler;

import java.util.Comparator;

/**
 * Ranks the players of a leg by points, highest first.
 */
public class JdcChallengeGameSpielerComparator implements Comparator<JdcChallengeGameSpieler> {

    @Override
    public int compare(JdcChallengeGameSpieler a, JdcChallengeGameSpieler b) {
        return Integer.compare(b.getGame().getPunkte(), a.getGame().getPunkte());
    }
}
