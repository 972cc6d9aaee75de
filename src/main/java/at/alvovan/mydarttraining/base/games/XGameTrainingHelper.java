package at.alvovan.mydarttraining.base.games;

import java.io.Serializable;

/**
 * State of an X01 training kept by the Serializer between sessions.
 */
public class XGameTrainingHelper implements Serializable {
}
