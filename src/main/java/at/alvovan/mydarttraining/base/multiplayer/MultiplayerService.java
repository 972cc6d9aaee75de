/*
 * Settles a running multiplayer match on the same game object: finishActualSet turns the leg
 * winners of the open set into a set winner and closes that set, and decideMatch turns set winners
 * into a match winner or opens the next set and leg. decideMatch sees a set as won only once
 * finishActualSet has recorded its winner, so the two run in that order after a leg. Both rebuild
 * their counts from the stored winners on every call.
 */
package at.alvovan.mydarttraining.base.multiplayer;

import java.util.Map;
import java.util.TreeMap;

/**
 * Decides sets and the match for the multiplayer games that have no helper of their own for it.
 */
public class MultiplayerService<M extends MultiPlayerGame<S, L, G>, S extends MpSet<L>, L extends Leg, G extends IMpGameSpieler<L>> {

    /**
     * Counts the decided legs of the actual set per winner. The first player with winningLegs
     * legs wins the set, and the actual set is closed (null) so the next call to newSet opens
     * the following one. Nothing happens when no set is open or no one has enough legs yet.
     */
    public void finishActualSet(M game) {
        S set = game.getActualSet();
        if (set == null) {
            return;
        }
        // A TreeMap keyed by Spieler iterates by ascending player id, so the winner check runs in
        // that order. Example: leg winners A, B, A with winningLegs 2 count A=2 and B=1, and A
        // takes the set.
        Map<Spieler, Integer> won = new TreeMap<>();
        for (L leg : set.getLegs()) {
            Spieler sieger = leg.getSieger();
            if (sieger == null) {
                continue;
            }
            Integer anz = won.get(sieger);
            won.put(sieger, anz == null ? 1 : anz + 1);
        }
        for (Map.Entry<Spieler, Integer> entry : won.entrySet()) {
            if (entry.getValue() == game.getWinningLegs()) {
                set.setSieger(entry.getKey());
                game.setActualSet(null);
                return;
            }
        }
    }

    /**
     * Counts the decided sets per winner. The first player with winningSets sets wins the match
     * (true). Otherwise the next set is opened where none is open, and the next leg where none is
     * open (false).
     */
    public boolean decideMatch(M game) {
        Map<Spieler, Integer> won = new TreeMap<>();
        for (S set : game.getSets()) {
            if (set.getSieger() != null) {
                won.merge(set.getSieger(), 1, Integer::sum);
            }
        }
        for (Map.Entry<Spieler, Integer> entry : won.entrySet()) {
            if (entry.getValue() == game.getWinningSets()) {
                game.setSieger(entry.getKey());
                return true;
            }
        }
        if (game.getActualSet() == null) {
            game.newSet();
        }
        if (game.getActLeg() == null) {
            game.newLeg();
        }
        return false;
    }
}
