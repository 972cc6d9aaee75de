/*
 * Ties each tournament game type to a fixed start score and maps a stored score back by scanning
 * values() in declaration order.
 */
package at.alvovan.mydarttraining.base.turnier;

/**
 * Game type of a tournament game, one per start score offered for tournaments. The database
 * stores the start score.
 */
public enum Spieltyp {
    X01_501(501),
    X01_301(301),
    X01_170(170);

    private final int startscore;

    Spieltyp(int startscore) {
        this.startscore = startscore;
    }

    public int getStartscore() {
        return startscore;
    }

    /**
     * Returns null for a start score no type has.
     */
    public static Spieltyp getTypForStartScore(int startScore) {
        for (Spieltyp typ : values()) {
            // The start scores are all different, so the first match is the only one.
            if (typ.startscore == startScore) {
                return typ;
            }
        }
        return null;
    }
}
