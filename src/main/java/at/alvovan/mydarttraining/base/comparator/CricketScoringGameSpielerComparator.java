/*
 * Compares b with a to put the higher score first; Integer.compare avoids the overflow a plain
 * subtraction of two point values could hit.
 */
package at.alvovan.mydarttraining.base.comparator;

import at.alvovan.mydarttraining.base.multiplayer.cricketscoring.CricketScoringGameSpieler;

import java.util.Comparator;

/**
 * Ranks the players of a leg by points, highest first.
 */
public class CricketScoringGameSpielerComparator implements Comparator<CricketScoringGameSpieler> {

    @Override
    public int compare(CricketScoringGameSpieler a, CricketScoringGameSpieler b) {
        return Integer.compare(b.getCricketScoring().getPunkte(), a.getCricketScoring().getPunkte());
    }
}
