/*
 * Writes the current Round the World state into views found under a root view. Each method reads
 * the game again and sets one view, so they can be called in any order after an input. The
 * open-target count and the next targets both come from RtwHelper.getOpenTargets. The dart
 * position is derived from the total darts thrown, in visits of three.
 */
package at.alvovan.mydarttraining.helper;

import android.view.View;
import android.widget.TextView;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.base.DartTarget;
import at.alvovan.mydarttraining.base.games.RoundTheWorld;
import at.alvovan.mydarttraining.enums.RtwModusEnum;

import java.util.List;

/**
 * Fills the Round the World game views (rtw_mp) of the player at the throw: input row, accuracy,
 * open targets, the next targets and the dart of the visit.
 */
public class RtwUiHelper {

    private static final int NEXT_TARGETS = 3;

    private RtwUiHelper() {
    }

    /**
     * Shows the input row the mode needs: hit/miss per dart, or the hits of a visit (3 darts, two
     * of three).
     */
    public static void setVisibility(View root, RoundTheWorld rtw) {
        // Only _3Dart and ZWEI_VON_DREI take a whole visit at once; every other mode shows the
        // per-dart row, and exactly one of the two rows is ever visible.
        boolean perDart = rtw.getModus() != RtwModusEnum._3Dart && rtw.getModus() != RtwModusEnum.ZWEI_VON_DREI;
        root.findViewById(R.id.ll_rtw_hit_miss).setVisibility(perDart ? View.VISIBLE : View.GONE);
        root.findViewById(R.id.ll_rtw_visit).setVisibility(perDart ? View.GONE : View.VISIBLE);
    }

    /**
     * Hits over darts thrown on all targets and the percentage.
     */
    public static void setGewofeneDarts(View root, RoundTheWorld rtw) {
        TextView tv = root.findViewById(R.id.rtw_accuracy);
        // Hits and darts come from the game, and CalcHelper.getPct turns them into the percentage
        // text shown after, for example, 12/30.
        tv.setText(rtw.getHitsOnAllTargets() + "/" + rtw.getDartsOnAllTargets() + "  "
                + CalcHelper.getPct(rtw.getHitsOnAllTargets(), rtw.getDartsOnAllTargets()));
    }

    /**
     * The number of targets still open.
     */
    public static void setOffeneTargets(View root, RoundTheWorld rtw) {
        TextView tv = root.findViewById(R.id.rtw_open_targets);
        tv.setText(root.getContext().getString(R.string.open) + ": " + RtwHelper.getOpenTargets(rtw).size());
    }

    /**
     * The open targets after the current one, at most three.
     */
    public static void setNextTargets(View root, RoundTheWorld rtw) {
        TextView tv = root.findViewById(R.id.rtw_next_targets);
        List<DartTarget> open = RtwHelper.getOpenTargets(rtw);
        StringBuilder next = new StringBuilder();
        // Starts at index 1 to skip the current target and stops after index 3; with one open
        // target or none, the text is empty.
        for (int i = 1; i < open.size() && i <= NEXT_TARGETS; i++) {
            if (next.length() > 0) {
                next.append("  ");
            }
            // Targets appear as their enum constant names, separated by two spaces.
            next.append(open.get(i).getTarget().name());
        }
        tv.setText(next.toString());
    }

    /**
     * The dart of the visit about to be thrown, e.g. "2/3" after one dart.
     */
    public static void setXvonYDarts(View root, RoundTheWorld rtw) {
        TextView tv = root.findViewById(R.id.rtw_x_von_y);
        // Dart number is total darts modulo 3 plus 1: 0 darts give 1/3, 4 darts give 2/3, and 5
        // darts give 3/3.
        tv.setText(root.getContext().getString(R.string.rtwmp_dart) + " " + (rtw.getDartsOnAllTargets() % 3 + 1) + "/3");
    }
}
