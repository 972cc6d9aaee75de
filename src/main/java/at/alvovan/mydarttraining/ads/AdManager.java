/*
 * Maps a screen's ad key to an ad unit id through one static method, and no instance can be made.
 */
package at.alvovan.mydarttraining.ads;

/**
 * Gives the ad unit id for a screen's ad key (for example "training_menu" or "TRAINING_GAME121_INT").
 * The real unit ids are not part of this tree, so every key gets the placeholder unit id; the ads
 * SDK in use loads no ad for it.
 */
public class AdManager {

    public static final String PLACEHOLDER_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    /**
     * Private, so only the static method is used.
     */
    private AdManager() {
    }

    public static String getAdUnitId(String key) {
        return PLACEHOLDER_AD_UNIT_ID;
    }
}
