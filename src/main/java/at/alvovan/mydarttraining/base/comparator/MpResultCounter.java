/*
 * Counts sets and legs won by comparing each winner with the player's Spieler through equals,
 * walking the whole match on every call. compareSetsAndLegs builds the result order from those
 * counts.
 */
package at.alvovan.mydarttraining.base.comparator;

import at.alvovan.mydarttraining.base.multiplayer.GameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.Leg;
import at.alvovan.mydarttraining.base.multiplayer.MpSet;

/**
 * Sets and legs a player has won in the match the GameSpieler belongs to (getMpGame).
 */
final class MpResultCounter {

    private MpResultCounter() {
    }

    static int getSetsWon(GameSpieler gs) {
        int won = 0;
        for (MpSet<?> set : gs.getMpGame().getSets()) {
            if (gs.getSpieler().equals(set.getSieger())) {
                won++;
            }
        }
        return won;
    }

    static int getLegsWon(GameSpieler gs) {
        int won = 0;
        for (MpSet<?> set : gs.getMpGame().getSets()) {
            for (Object leg : set.getLegs()) {
                // The legs come back untyped, so each one is cast to Leg before its winner is
                // read.
                if (gs.getSpieler().equals(((Leg<?>) leg).getSieger())) {
                    won++;
                }
            }
        }
        return won;
    }

    /**
     * Ranks more sets first, then more legs.
     */
    static int compareSetsAndLegs(GameSpieler a, GameSpieler b) {
        // b comes first so that more wins sort earlier; example: sets tie at 2 and 2, and legs 5
        // against 6 return 1, which places a after b.
        int result = Integer.compare(getSetsWon(b), getSetsWon(a));
        if (result == 0) {
            result = Integer.compare(getLegsWon(b), getLegsWon(a));
        }
        return result;
    }
}
