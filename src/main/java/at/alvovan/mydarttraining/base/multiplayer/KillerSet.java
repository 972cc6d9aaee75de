package at.alvovan.mydarttraining.base.multiplayer;

public class KillerSet extends MpSet<KillerLeg> {

    public KillerSet() {
        super();
    }

    public KillerSet(int setNummer) {
        super(setNummer);
    }
}
