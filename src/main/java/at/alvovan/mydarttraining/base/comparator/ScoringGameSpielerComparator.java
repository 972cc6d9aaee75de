package at.alvovan.mydarttraining.base.comparator;

import at.alvovan.mydarttraining.base.multiplayer.scoring.ScoringGameSpieler;

import java.util.Comparator;

/**
 * Ranks the players of a leg by points, highest first.
 */
public class ScoringGameSpielerComparator implements Comparator<ScoringGameSpieler> {

    @Override
    public int compare(ScoringGameSpieler a, ScoringGameSpieler b) {
        return Integer.compare(b.getScoring().getPunkte(), a.getScoring().getPunkte());
    }
}
