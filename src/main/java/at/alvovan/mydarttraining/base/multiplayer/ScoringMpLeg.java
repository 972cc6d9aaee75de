package at.alvovan.mydarttraining.base.multiplayer;

/**
 * Leg of a scoring match.
 */
public class ScoringMpLeg extends Leg<ScoringGameSpieler> {

    public ScoringMpLeg() {
        super();
    }

    public ScoringMpLeg(int legNummer) {
        super(legNummer);
    }
}
