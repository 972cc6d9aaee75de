package at.alvovan.mydarttraining.base.multiplayer;

/**
 * Set of RTW scoring legs.
 */
public class RtwScoringMpSet extends MpSet<RtwScoringMpLeg> {

    public RtwScoringMpSet() {
        super();
    }

    public RtwScoringMpSet(int setNummer) {
        super(setNummer);
    }
}
