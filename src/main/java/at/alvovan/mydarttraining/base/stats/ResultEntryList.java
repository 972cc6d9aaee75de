package at.alvovan.mydarttraining.base.stats;

import java.util.ArrayList;

/**
 * The rows of a result or statistics list, in display order.
 */
public class ResultEntryList extends ArrayList<ResultListEntry> {
}
