package at.alvovan.mydarttraining.base.multiplayer;

/**
 * Set of Shanghai legs.
 */
public class ShanghaiMpSet extends MpSet<ShanghaiMpLeg> {

    public ShanghaiMpSet() {
        super();
    }

    public ShanghaiMpSet(int setNummer) {
        super(setNummer);
    }
}
