/*
 * Sorts elimination players by total score, descending, by comparing b with a; equal scores
 * compare as 0 and keep their order in a stable sort.
 */
package at.alvovan.mydarttraining.base.comparator;

import at.alvovan.mydarttraining.base.multiplayer.x01.XGameSpieler;

import java.util.Comparator;

/**
 * Result order of an elimination game: highest total score first (the winner hit the target).
 */
public class EliminationSpielerResultComparator implements Comparator<XGameSpieler> {

    @Override
    public int compare(XGameSpieler a, XGameSpieler b) {
        return Integer.compare(b.getXgame().getGesamtScore(), a.getXgame().getGesamtScore());
    }
}
