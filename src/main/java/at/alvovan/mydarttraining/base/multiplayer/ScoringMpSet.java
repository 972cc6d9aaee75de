package at.alvovan.mydarttraining.base.multiplayer;

/**
 * Set of scoring legs.
 */
public class ScoringMpSet extends MpSet<ScoringMpLeg> {

    public ScoringMpSet() {
        super();
    }

    public ScoringMpSet(int setNummer) {
        super(setNummer);
    }
}
