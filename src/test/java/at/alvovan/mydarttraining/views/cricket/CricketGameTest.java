/*
 * Checks Cricket training as the training menu opens it: the variant spinner sets the number of
 * target rows and is stored as a preference. Marks are entered per row key into a round of at most
 * three darts, committed with OK and taken back by undo. When the last target closes, a dialog
 * asks for the darts of the final round, and its choice fixes the stored dart total. The finished
 * game is then stored, its running save is cleared, and the screen opens the games list, which
 * shows the game's dart count.
 */
package at.alvovan.mydarttraining.views.cricket;

import static at.alvovan.mydarttraining.views.GameScreenTestSupport.nextStarted;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.base.games.Cricket;
import at.alvovan.mydarttraining.base.menue.CricketMenueEntry;
import at.alvovan.mydarttraining.dao.CricketDao;
import at.alvovan.mydarttraining.enums.CricketGameEnum;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.views.GameScreenTestSupport;
import at.alvovan.mydarttraining.views.stats.GameStatsTabActivity;
import at.alvovan.mydarttraining.views.training.games.CricketActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/**
 * Cricket training as the training menu starts it: the variant, marks entered round by round (at
 * most three darts a round), undo, the darts of the last round, the stored game and the Cricket
 * games list.
 */
@RunWith(RobolectricTestRunner.class)
public class CricketGameTest {

    @After
    public void tearDown() {
        GameScreenTestSupport.closeDatabases();
    }

    /** Taps a key (single, double or triple) of the target in the row at the position. */
    private static void key(CricketActivity game, int position, int keyId) {
        // Asking the adapter for a row with no view to reuse builds a fresh row with its listeners
        // bound, so a key can be clicked without laying out the list first.
        ListView lv = game.findViewById(R.id.listview);
        lv.getAdapter().getView(position, null, lv).findViewById(keyId).performClick();
    }

    private static int targets(CricketActivity game) {
        return ((ListView) game.findViewById(R.id.listview)).getAdapter().getCount();
    }

    private static void variant(CricketActivity game, int position) {
        ((Spinner) game.findViewById(R.id.spinner_game)).setSelection(position);
        // Idling the main looper lets the spinner's selection callback run, so the target rows
        // have been rebuilt before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gameIsClosedStoredAndListed() {
        CricketActivity game = GameScreenTestSupport.openFromEntry(new CricketMenueEntry(), CricketActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // tactics has the targets 10 to 20 and bull; back to cricket: 20 to 15 and bull
        variant(game, CricketGameEnum.TAC_TICS.ordinal());
        // Tactics gives 12 rows, 10 to 20 plus bull, and the choice is kept as the training
        // preference.
        assertEquals(12, targets(game));
        assertEquals(CricketGameEnum.TAC_TICS, PreferenceHelper.getCricketGameTraining());
        variant(game, CricketGameEnum.CRICKET.ordinal());
        assertEquals(7, targets(game));

        // round 1: T20, T19, T18; a fourth dart is refused
        key(game, 0, R.id.btn_target_triple);
        key(game, 1, R.id.btn_target_triple);
        key(game, 2, R.id.btn_target_triple);
        key(game, 3, R.id.btn_target);
        // Only three targets appear in the round text, which shows that the fourth key press added
        // nothing.
        assertEquals("20 - 3     19 - 3     18 - 3     ", text(game, R.id.tv_round_score));
        // Seven targets minus the three closed by triples leave 4 open.
        assertEquals("Open: 4", text(game, R.id.tv_open));
        // Once marks are entered, the variant can no longer be changed.
        assertFalse(game.findViewById(R.id.spinner_game).isEnabled());
        game.findViewById(R.id.btn_ok).performClick();
        assertEquals("Round: 2", text(game, R.id.tv_round));
        assertEquals("Darts: 3", text(game, R.id.tv_darts));

        // undo takes the marks of the round back, then the round before
        key(game, 3, R.id.btn_target_triple);
        // The first undo only drops the T17 entered in round 2, so the open count stays 4.
        shadowOf(game).clickMenuItem(R.id.undo);
        assertEquals("Open: 4", text(game, R.id.tv_open));
        shadowOf(game).clickMenuItem(R.id.undo);
        assertEquals("Round: 1", text(game, R.id.tv_round));
        assertEquals("Darts: 0", text(game, R.id.tv_darts));
        // This OK commits round 1 again. The final total of 8 darts and the game closing on the
        // bull both need the triples on 20, 19 and 18 to be back in place.
        game.findViewById(R.id.btn_ok).performClick();

        // round 2: T17, T16, T15; round 3: double and single bull close the game with two darts
        key(game, 3, R.id.btn_target_triple);
        key(game, 4, R.id.btn_target_triple);
        key(game, 5, R.id.btn_target_triple);
        game.findViewById(R.id.btn_ok).performClick();
        key(game, 6, R.id.btn_target_double);
        key(game, 6, R.id.btn_target);
        // With the bull closed by two marks, the game asks for the darts of the last round and
        // offers two choices.
        ShadowAlertDialog darts = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(2, darts.getItems().length);
        darts.clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();

        List<Cricket> stored = new CricketDao().getAll();
        assertEquals(1, stored.size());
        // Choosing the first item gives 3 + 3 + 2 = 8 darts: three rounds, with two darts in the
        // last.
        assertEquals(8, stored.get(0).getDarts());
        // A finished game leaves no running game behind to restore.
        assertNull(Serializer.restoreCricket(game));

        Intent list = nextStarted(game, GameStatsTabActivity.class);
        GameStatsTabActivity games = Robolectric.buildActivity(GameStatsTabActivity.class, list).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The first tab of the stats screen holds the list of stored games, and its single row
        // shows the 8 darts.
        Fragment first = games.getSupportFragmentManager().getFragments().get(0);
        ListView lv = first.getView().findViewById(R.id.lv_games);
        assertEquals(1, lv.getAdapter().getCount());
        TextView darts0 = lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_row_punkte);
        assertEquals("8  Darts ", darts0.getText().toString());
    }
}
