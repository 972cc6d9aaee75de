package at.alvovan.mydarttraining.base.multiplayer;

public class KillerLeg extends Leg<KillerGameSpieler> {

    public KillerLeg() {
        super();
    }

    public KillerLeg(int legNummer) {
        super(legNummer);
    }
}
