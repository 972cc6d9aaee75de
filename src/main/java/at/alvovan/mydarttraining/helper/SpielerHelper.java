/*
 * Player lookups go through SpielerDao, except for the draw, which is built on request with a
 * localized name and id -1.
 */
package at.alvovan.mydarttraining.helper;

import java.util.List;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.dao.SpielerDao;
import at.alvovan.mydarttraining.myApp.MyApp;

/**
 * Looks up the players of the multiplayer games.
 */
public class SpielerHelper {

    /**
     * The id a drawn set or match records as its winner.
     */
    private static final long DRAW_ID = -1L;

    private SpielerHelper() {
    }

    public static List<Spieler> getAllSpieler() {
        return new SpielerDao().getAll();
    }

    /**
     * Id -1 gives the draw player; an id no row has gives null.
     */
    public static Spieler getSpielerById(long id) {
        if (id == DRAW_ID) {
            // A new object on every call, named from the draw string resource.
            Spieler draw = new Spieler(MyApp.getAppContext().getString(R.string.draw));
            draw.setId(DRAW_ID);
            return draw;
        }
        return new SpielerDao().getById(id);
    }

    /**
     * An unset compare slot (id 0) stays empty.
     */
    public static Spieler getSpielerByIdCompareMode(Long id) {
        // Null and 0 both mean an empty compare slot; any other id, including -1, goes through
        // getSpielerById.
        if (id == null || id == 0) {
            return null;
        }
        return getSpielerById(id);
    }
}
