package at.alvovan.mydarttraining.base.multiplayer;

/**
 * Leg of a JDC challenge match.
 */
public class JdcChallengeMpLeg extends Leg<JdcChallengeGameSpieler> {

    public JdcChallengeMpLeg() {
        super();
    }

    public JdcChallengeMpLeg(int legNummer) {
        super(legNummer);
    }
}
