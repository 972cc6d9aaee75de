/*
 * Keeps one shared map from id to CpuSpieler. getPlayerForId builds it lazily, initPlayers
 * rebuilds it and clearPlayers empties it. Each build reads the saved names once and falls back to
 * a generated default name, with the level derived from the id alone. Because the map is replaced
 * whole rather than edited, objects handed out earlier keep their old name.
 */
package at.alvovan.mydarttraining.base.turnier;

import at.alvovan.mydarttraining.dao.CpuPlayerNameDao;
import at.alvovan.mydarttraining.enums.CpuSpielerLevelEnum;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the 128 fixed CPU players. Ids run from 1 to 128; a lower id is a stronger player, in
 * ten level steps of 13 players (LEVEL_1 for ids 1 to 13, LEVEL_10 for ids 118 to 128).
 */
public class CpuSpielerHelper {

    public static final int PLAYER_COUNT = 128;

    private static final String[] FIRST_NAMES = {
            "Adam", "Ben", "Chris", "Dan", "Eric", "Frank", "Gary", "Henry",
            "Ian", "Jack", "Kevin", "Leo", "Mark", "Nick", "Oscar", "Paul"
    };
    private static final String[] LAST_NAMES = {
            "Walker", "Hunter", "Archer", "Baker", "Fisher", "Turner", "Cooper", "Mason"
    };

    /**
     * Declared volatile and swapped in a single assignment, so a reader sees either the old or the
     * new complete map, never one that is half built.
     */
    private static volatile Map<Integer, CpuSpieler> players = new HashMap<>();

    private CpuSpielerHelper() {
    }

    /**
     * Builds the player list anew, with the names the user saved laid over the default names, so
     * a rename shows up in every player object handed out afterwards.
     */
    public static void initPlayers() {
        Map<Integer, String> savedNames = new CpuPlayerNameDao().getNames();
        Map<Integer, CpuSpieler> created = new HashMap<>();
        for (int id = 1; id <= PLAYER_COUNT; id++) {
            // A saved name wins even when it differs from the default; ids without a saved name
            // get defaultName.
            String name = savedNames.containsKey(id) ? savedNames.get(id) : defaultName(id);
            created.put(id, new CpuSpieler(id, name, levelForId(id)));
        }
        players = created;
    }

    /**
     * Returns null for an id outside 1 to 128. The list is built on first use when nobody has
     * initialised it yet, e.g. when stored tournaments are loaded after a restart.
     */
    public static CpuSpieler getPlayerForId(int id) {
        // Emptiness is the only sign of a list that has not been built, so after clearPlayers the
        // next lookup rebuilds it from the database.
        if (players.isEmpty()) {
            initPlayers();
        }
        return players.get(id);
    }

    /**
     * Forgets the players, e.g. after a restore, so the next use builds them with the names of
     * the database then in place.
     */
    public static void clearPlayers() {
        players = new HashMap<>();
    }

    /**
     * Each of the 128 combinations of first and last name is used once.
     */
    private static String defaultName(int id) {
        // 16 first names times 8 last names give 128 names. For example, id 17 uses (16 % 16) = 0
        // to pick the first first name and 16 / 16 = 1 to pick the second last name.
        return FIRST_NAMES[(id - 1) % FIRST_NAMES.length] + " " + LAST_NAMES[(id - 1) / FIRST_NAMES.length];
    }

    private static CpuSpielerLevelEnum levelForId(int id) {
        // For example, id 13 gives 12/13+1 = 1, which is LEVEL_1; id 14 gives 2; id 128 gives
        // 127/13+1 = 10.
        return CpuSpielerLevelEnum.valueOf("LEVEL_" + Math.min(10, (id - 1) / 13 + 1));
    }
}
