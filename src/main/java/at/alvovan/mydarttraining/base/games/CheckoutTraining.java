package at.alvovan.mydarttraining.base.games;

/**
 * A running checkout training, kept by the Serializer while it is played.
 */
public class CheckoutTraining extends Entity {
}
