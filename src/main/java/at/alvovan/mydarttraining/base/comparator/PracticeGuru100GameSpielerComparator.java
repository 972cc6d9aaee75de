package at.alvovan.mydarttraining.base.comparator;

import at.alvovan.mydarttraining.base.multiplayer.practiceguru100.PracticeGuru100GameSpieler;

import java.util.Comparator;

/**
 * Ranks the players of a leg by points, highest first.
 */
public class PracticeGuru100GameSpielerComparator implements Comparator<PracticeGuru100GameSpieler> {

    @Override
    public int compare(PracticeGuru100GameSpieler a, PracticeGuru100GameSpieler b) {
        return Integer.compare(b.getPracticeGuru100().getPunkte(), a.getPracticeGuru100().getPunkte());
    }
}
