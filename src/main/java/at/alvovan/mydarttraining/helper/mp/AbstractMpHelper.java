/*
 * A static undo finds the player of the last log entry by start number in the current leg. It then
 * lets that player's own game step back.
 */
package at.alvovan.mydarttraining.helper.mp;

import at.alvovan.mydarttraining.base.multiplayer.practiceguru100.PracticeGuru100GameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.practiceguru100.PracticeGuru100Mp;

/**
 * What the multiplayer helpers share: undo by the game's throw log.
 */
public abstract class AbstractMpHelper {

    protected AbstractMpHelper() {
    }

    /**
     * Takes back the last input of the player who threw last (the last log entry); nothing when
     * the log is empty.
     */
    public static void undo(PracticeGuru100Mp game) {
        if (game.getLogMap().isEmpty() || game.getActLeg() == null) {
            return;
        }
        int startNummer = game.getLastStartnummer();
        for (PracticeGuru100GameSpieler gs : game.getActLeg().getGames()) {
            if (gs.getGameSpieler().getStartNummer() == startNummer) {
                gs.getPracticeGuru100().undo();
                // The log entry is removed only after a matching player has undone. Without a
                // match in the open leg, both the game and the log stay as they are.
                game.removeLastEntry();
                return;
            }
        }
    }
}
