/*
 * Fixed lookup from stored class ids to display names, used to label play time statistics; ids
 * without an entry map to an empty string rather than null.
 */
package at.alvovan.mydarttraining.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Names the games behind the class ids (cid) the DAOs store with their play time rows. Only the
 * games whose DAO records play time have a name.
 */
public final class ClassIdentifier {

    /**
     * Filled once in the static initializer and only read afterwards; the ids are sparse, so
     * absent numbers such as 5 fall through to the empty string.
     */
    private static final Map<Integer, String> PLAY_TIME_GAMES = new HashMap<Integer, String>();

    static {
        PLAY_TIME_GAMES.put(1, "X01");
        PLAY_TIME_GAMES.put(2, "Bob's 27");
        PLAY_TIME_GAMES.put(3, "Catch 40");
        PLAY_TIME_GAMES.put(4, "Challenge");
        PLAY_TIME_GAMES.put(6, "Shanghai");
        PLAY_TIME_GAMES.put(7, "Cricket");
        PLAY_TIME_GAMES.put(11, "Cricket Scoring");
        PLAY_TIME_GAMES.put(16, "121");
        PLAY_TIME_GAMES.put(17, "420");
        PLAY_TIME_GAMES.put(19, "Halve It");
        PLAY_TIME_GAMES.put(22, "Halve It Multiplayer");
        PLAY_TIME_GAMES.put(26, "JDC Challenge");
        PLAY_TIME_GAMES.put(27, "JDC Challenge Multiplayer");
        PLAY_TIME_GAMES.put(32, "One or Ten");
        PLAY_TIME_GAMES.put(33, "Priestley's Triples");
        PLAY_TIME_GAMES.put(36, "Round the World");
        PLAY_TIME_GAMES.put(37, "RTW Scoring");
        PLAY_TIME_GAMES.put(39, "Scoring");
        PLAY_TIME_GAMES.put(41, "Scoring Multiplayer");
        PLAY_TIME_GAMES.put(45, "Shanghai Multiplayer");
        PLAY_TIME_GAMES.put(51, "Target Training");
        PLAY_TIME_GAMES.put(52, "X01 Multiplayer");
        PLAY_TIME_GAMES.put(56, "Cricket Multiplayer");
        PLAY_TIME_GAMES.put(57, "Custom Scoring");
        PLAY_TIME_GAMES.put(60, "RTW Scoring Multiplayer");
        PLAY_TIME_GAMES.put(64, "Cricket Scoring Multiplayer");
        PLAY_TIME_GAMES.put(68, "Practice Guru 100");
        PLAY_TIME_GAMES.put(73, "Practice Guru 100 Multiplayer");
        PLAY_TIME_GAMES.put(77, "Round the World Multiplayer");
        PLAY_TIME_GAMES.put(78, "Random Target");
        PLAY_TIME_GAMES.put(79, "Edgar TV PD");
        PLAY_TIME_GAMES.put(80, "Practice Guru 57");
    }

    /**
     * Private so the class is used only through its static method.
     */
    private ClassIdentifier() {
    }

    /**
     * The game name for a cid whose play time goes into the statistics, an empty string for any
     * other cid.
     */
    public static String getBezeichnungForCidAndStats(int cid) {
        // Example: cid 6 gives Shanghai, while cid 8 has no entry, so get returns null and the
        // next line turns that into an empty string.
        String bezeichnung = PLAY_TIME_GAMES.get(cid);
        // Callers therefore never get null and can tell a missing name only by an empty result.
        return bezeichnung == null ? "" : bezeichnung;
    }
}
