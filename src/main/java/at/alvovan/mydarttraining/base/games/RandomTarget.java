/*
 * Builds a Round the World game from a random selection of targets instead of the fixed 1 to 20.
 * Each kind draws its numbers from its own shuffled 1 to 20, so numbers never repeat within a kind
 * but may repeat across kinds, e.g. S5 and D5; the combined list is shuffled once more at the end.
 */
package at.alvovan.mydarttraining.base.games;

import at.alvovan.mydarttraining.base.DartTarget;
import at.alvovan.mydarttraining.enums.RtwModusEnum;
import at.alvovan.mydarttraining.enums.RtwSortEnum;
import at.alvovan.mydarttraining.enums.TargetEnum;
import at.alvovan.mydarttraining.enums.TargetSegment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Random targets: Round the World over the given number of singles, doubles and triples, each of
 * a different number, drawn at random and played in random order.
 */
public class RandomTarget extends RoundTheWorld {

    public RandomTarget() {
    }

    public RandomTarget(RtwModusEnum modus, int singles, int doubles, int triples) {
        setModus(modus);
        setSegment(TargetSegment.Board);
        setSortEnum(RtwSortEnum.RANDOM);
        addRandomTargets("S", singles);
        addRandomTargets("D", doubles);
        addRandomTargets("T", triples);
        Collections.shuffle(getTargets());
    }

    private void addRandomTargets(String prefix, int count) {
        List<Integer> numbers = new ArrayList<>();
        for (int i = 1; i <= 20; i++) {
            numbers.add(i);
        }
        Collections.shuffle(numbers);
        // Counts above 20 are capped at 20 by the size check.
        for (int i = 0; i < count && i < numbers.size(); i++) {
            DartTarget target = new DartTarget();
            target.setTarget(TargetEnum.valueOf(prefix + numbers.get(i)));
            target.setOpen(true);
            getTargets().add(target);
        }
    }
}
