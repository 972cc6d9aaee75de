package at.alvovan.mydarttraining.base.multiplayer;

/**
 * Set of Halve It legs.
 */
public class HalveItMpSet extends MpSet<HalveItMpLeg> {

    public HalveItMpSet() {
        super();
    }

    public HalveItMpSet(int setNummer) {
        super(setNummer);
    }
}
