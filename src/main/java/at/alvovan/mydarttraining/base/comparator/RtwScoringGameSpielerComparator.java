package at.alvovan.mydarttraining.base.comparator;

import at.alvovan.mydarttraining.base.multiplayer.rtwscoring.RtwScoringGameSpieler;

import java.util.Comparator;

/**
 * Ranks the players of a leg by points, highest first.
 */
public class RtwScoringGameSpielerComparator implements Comparator<RtwScoringGameSpieler> {

    @Override
    public int compare(RtwScoringGameSpieler a, RtwScoringGameSpieler b) {
        return Integer.compare(b.getScoring().getPunkte(), a.getScoring().getPunkte());
    }
}
