package at.alvovan.mydarttraining.base.multiplayer;

/**
 * Leg of a multiplayer Halve It game.
 */
public class HalveItMpLeg extends Leg<HalveItGameSpieler> {

    public HalveItMpLeg() {
        super();
    }

    public HalveItMpLeg(int legNummer) {
        super(legNummer);
    }
}
