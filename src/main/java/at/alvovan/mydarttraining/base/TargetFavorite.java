/*
 * A favorite set of three targets, one per dart. It is built either empty and filled by setters or
 * all at once, and getKey identifies it as text.
 */
package at.alvovan.mydarttraining.base;

import at.alvovan.mydarttraining.base.games.Entity;
import at.alvovan.mydarttraining.enums.TargetEnum;

/**
 * A saved combination of three targets, one per dart.
 */
public class TargetFavorite extends Entity {

    private TargetEnum dart1;
    private TargetEnum dart2;
    private TargetEnum dart3;

    public TargetFavorite() {
    }

    public TargetFavorite(TargetEnum dart1, TargetEnum dart2, TargetEnum dart3) {
        this.dart1 = dart1;
        this.dart2 = dart2;
        this.dart3 = dart3;
    }

    public TargetEnum getDart1() {
        return dart1;
    }

    public void setDart1(TargetEnum dart1) {
        this.dart1 = dart1;
    }

    public TargetEnum getDart2() {
        return dart2;
    }

    public void setDart2(TargetEnum dart2) {
        this.dart2 = dart2;
    }

    public TargetEnum getDart3() {
        return dart3;
    }

    public void setDart3(TargetEnum dart3) {
        this.dart3 = dart3;
    }

    /**
     * The three targets in dart order, e.g. "D16-D8-D4".
     */
    public String getKey() {
        // Order matters: D16-D8-D4 and D8-D16-D4 give different keys, since each part is the
        // enum's string form in dart order.
        return dart1 + "-" + dart2 + "-" + dart3;
    }
}
