/*
 * Maps each preset to the best-of counts for every round of each career event format. The
 * constructor builds the base distances with the four-argument CareerMatchDistances form, so early
 * rounds, last 32 and last 16 share the first value, and it keeps the qualifier best-of
 * separately. The format getters build a new distances object on each call from fixed tables, and
 * their switch default serves TURBO. Every number passed must be a positive odd value, because
 * CareerMatchDistances throws at construction otherwise.
 */
package at.alvovan.mydarttraining.base.career;

public enum CareerDistancePreset {
    ORIGINAL(11, 11, 13, 15, 11),
    MEDIUM(9, 11, 11, 13, 9),
    SHORT(7, 9, 9, 11, 7),
    BEST_OF_5(5, 7, 7, 9, 5),
    FAST(3, 5, 5, 7, 3),
    TURBO(1, 3, 3, 5, 1);

    private final CareerMatchDistances distances;
    /**
     * In every constant this equals the early-round value, e.g. 11 for ORIGINAL and 1 for TURBO.
     */
    private final int qualifierBestOf;

    /**
     * Because the four-argument form copies early into last 32 and last 16, MEDIUM ends up playing
     * 9 through the last 16, then 11, 11 and 13.
     */
    CareerDistancePreset(int early, int quarterFinal, int semiFinal, int finalDistance, int qualifierBestOf) {
        this.distances = new CareerMatchDistances(early, quarterFinal, semiFinal, finalDistance);
        this.qualifierBestOf = qualifierBestOf;
    }

    public CareerMatchDistances getDistances() {
        return distances;
    }

    public int getQualifierBestOf() {
        return qualifierBestOf;
    }

    /**
     * ORIGINAL uses a fixed table; the other presets pass (early, qf, qf, final, final) into the
     * five-argument form. For SHORT that gives 7 up to the last 32, 9 in the last 16 and
     * quarter-final, and 11 in the semi-final and final.
     */
    public CareerMatchDistances getCircuitOpenFinalsDistances() {
        if (this == ORIGINAL) {
            return new CareerMatchDistances(11, 19, 19, 21, 21);
        }
        return new CareerMatchDistances(distances.getEarlyRounds(), distances.getQuarterFinal(),
                distances.getQuarterFinal(), distances.getFinalLegs(), distances.getFinalLegs());
    }

    /**
     * The five values fill early, last 16, quarter-final, semi-final and final. Any constant
     * without its own case, currently only TURBO, takes the default row.
     */
    public CareerMatchDistances getPrimeSetDistances() {
        switch (this) {
            case ORIGINAL: return new CareerMatchDistances(5, 7, 7, 9, 11);
            case MEDIUM: return new CareerMatchDistances(5, 5, 5, 7, 9);
            case SHORT: return new CareerMatchDistances(3, 5, 5, 7, 7);
            case BEST_OF_5: return new CareerMatchDistances(3, 3, 3, 5, 5);
            case FAST: return new CareerMatchDistances(1, 3, 3, 3, 5);
            default: return new CareerMatchDistances(1, 1, 1, 3, 3);
        }
    }

    public CareerMatchDistances getOpenDistances() {
        switch (this) {
            case ORIGINAL: return new CareerMatchDistances(11, 19, 19, 21, 21);
            case MEDIUM: return new CareerMatchDistances(9, 15, 15, 17, 17);
            case SHORT: return new CareerMatchDistances(7, 13, 13, 15, 15);
            case BEST_OF_5: return new CareerMatchDistances(5, 9, 9, 11, 11);
            case FAST: return new CareerMatchDistances(3, 7, 7, 9, 9);
            default: return new CareerMatchDistances(1, 5, 5, 7, 7);
        }
    }

    /**
     * The six-argument form gives last 32 its own value. For ORIGINAL that is early 5, last 32 7,
     * last 16 7, quarter-final 9, semi-final 11 and final 13.
     */
    public CareerMatchDistances getWorldChampionshipSetDistances() {
        switch (this) {
            case ORIGINAL: return new CareerMatchDistances(5, 7, 7, 9, 11, 13);
            case MEDIUM: return new CareerMatchDistances(5, 5, 7, 7, 9, 11);
            case SHORT: return new CareerMatchDistances(3, 5, 5, 7, 7, 9);
            case BEST_OF_5: return new CareerMatchDistances(3, 3, 5, 5, 7, 7);
            case FAST: return new CareerMatchDistances(1, 3, 3, 5, 5, 7);
            default: return new CareerMatchDistances(1, 1, 3, 3, 5, 5);
        }
    }

    /**
     * Each row follows the six-argument order. MEDIUM, for example, gives early and last 32 15,
     * last 16 17, quarter-final 25, semi-final 27 and final 29.
     */
    public CareerMatchDistances getBallroomClassicDistances() {
        switch (this) {
            case ORIGINAL: return new CareerMatchDistances(19, 19, 21, 31, 33, 35);
            case MEDIUM: return new CareerMatchDistances(15, 15, 17, 25, 27, 29);
            case SHORT: return new CareerMatchDistances(11, 11, 13, 19, 21, 23);
            case BEST_OF_5: return new CareerMatchDistances(7, 7, 9, 13, 15, 17);
            case FAST: return new CareerMatchDistances(5, 5, 7, 9, 11, 13);
            default: return new CareerMatchDistances(3, 3, 5, 7, 9, 11);
        }
    }

    public CareerMatchDistances getWorldGrandPrixSetDistances() {
        switch (this) {
            case ORIGINAL: return new CareerMatchDistances(3, 5, 5, 9, 11);
            case MEDIUM: return new CareerMatchDistances(3, 5, 5, 7, 9);
            case SHORT: return new CareerMatchDistances(3, 3, 5, 7, 7);
            case BEST_OF_5: return new CareerMatchDistances(3, 3, 3, 5, 7);
            case FAST: return new CareerMatchDistances(1, 3, 3, 5, 5);
            default: return new CareerMatchDistances(1, 1, 3, 3, 5);
        }
    }

    /**
     * In the five-argument order ORIGINAL plays 11 through the last 16, 19 in the quarter- and
     * semi-final, and 21 in the final.
     */
    public CareerMatchDistances getEuropeanCircuitChampionshipDistances() {
        switch (this) {
            case ORIGINAL: return new CareerMatchDistances(11, 11, 19, 19, 21);
            case MEDIUM: return new CareerMatchDistances(9, 9, 15, 15, 17);
            case SHORT: return new CareerMatchDistances(7, 7, 11, 13, 15);
            case BEST_OF_5: return new CareerMatchDistances(5, 5, 9, 9, 11);
            case FAST: return new CareerMatchDistances(3, 3, 7, 7, 9);
            default: return new CareerMatchDistances(1, 3, 5, 5, 7);
        }
    }
}
