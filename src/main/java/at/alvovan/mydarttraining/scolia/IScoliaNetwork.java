package at.alvovan.mydarttraining.scolia;

/**
 * Told the outcome of registering the Scolia board with the service account.
 */
public interface IScoliaNetwork {

    /**
     * Called on the network thread with "connected" or the service's answer to the registration.
     */
    void doAfterAdd(String success);
}
