/*
 * Static helpers for Round the World: filtering the game's targets down to the open ones while
 * keeping the game's order, passing undo on to the game, and fixed choice lists for the segment
 * and mode pickers.
 */
package at.alvovan.mydarttraining.helper;

import at.alvovan.mydarttraining.base.DartTarget;
import at.alvovan.mydarttraining.base.games.RoundTheWorld;
import at.alvovan.mydarttraining.enums.RtwModusEnum;
import at.alvovan.mydarttraining.enums.TargetSegment;

import java.util.ArrayList;
import java.util.List;

public final class RtwHelper {

    private RtwHelper() {
    }

    /**
     * The targets not closed yet, in playing order.
     */
    public static List<DartTarget> getOpenTargets(RoundTheWorld rtw) {
        List<DartTarget> open = new ArrayList<>();
        // Keeps the order of rtw.getTargets(); RtwUiHelper treats index 0 of the result as the
        // current target.
        for (DartTarget target : rtw.getTargets()) {
            if (target.isOpen()) {
                open.add(target);
            }
        }
        return open;
    }

    /**
     * Takes back the last input of the game.
     */
    public static void undo(RoundTheWorld rtw) {
        rtw.undo();
    }

    /**
     * The segments a multiplayer Round the World can be played on.
     */
    public static TargetSegment[] getTargetSements() {
        // A new array is built on every call, so a caller that changes it does not affect later
        // calls.
        return new TargetSegment[]{TargetSegment.Single, TargetSegment.Single_Big, TargetSegment.Single_Small,
                TargetSegment.Double, TargetSegment.Triple};
    }

    /**
     * The modes of a multiplayer Round the World; two of three (ZWEI_VON_DREI) is the A1 drill's.
     */
    public static RtwModusEnum[] getModi() {
        // A new array on every call, listing five of the modes in the order a picker receives
        // them.
        return new RtwModusEnum[]{RtwModusEnum.BIS_GETROFFEN, RtwModusEnum.BIS_1_MAL_GETROFFEN,
                RtwModusEnum.BIS_2_MAL_GETROFFEN, RtwModusEnum.BIS_3_MAL_GETROFFEN, RtwModusEnum._3Dart};
    }
}
