/*
 * Plays Priestley's Triples from its menu entry, which opens the game screen directly. The player
 * throws three darts, entered one per press, at each target from 10 to 20. After the last dart the
 * game-over dialog stores the game. The game screen started next then shows the stored game as the
 * best one.
 */
package at.alvovan.mydarttraining.views.priestley;

import static at.alvovan.mydarttraining.views.GameScreenTestSupport.closeDatabases;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.confirmLatestDialog;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.nextStarted;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.openFromEntry;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.base.games.PriestleysTriples;
import at.alvovan.mydarttraining.base.menue.PriestleysTriplesMenueEntry;
import at.alvovan.mydarttraining.dao.PriestleysTriplesDao;
import at.alvovan.mydarttraining.views.training.games.PriestleysTriplesActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Priestley's Triples as the training menu starts it: three darts at each of 10 to 20, the stored
 * game and the new game that shows it as the best one.
 */
@RunWith(RobolectricTestRunner.class)
public class PriestleysTriplesGameTest {

    @After
    public void tearDown() {
        closeDatabases();
    }

    @Test
    public void gameFromTheMenuIsStoredAndShownAsBestOfTheNextGame() {
        PriestleysTriplesActivity game = openFromEntry(new PriestleysTriplesMenueEntry(), PriestleysTriplesActivity.class);
        assertEquals("10", text(game, R.id.cricket_target));
        // The target changes after its three darts, here three triples, so 10 is done and 11
        // follows.
        for (int i = 0; i < 3; i++) {
            game.findViewById(R.id.btn_triple).performClick();
        }
        assertEquals("11", text(game, R.id.cricket_target));
        // Targets 11 to 20 are 10 targets of three darts each, which makes 30 misses.
        for (int i = 0; i < 30; i++) {
            game.findViewById(R.id.btn_miss).performClick();
        }

        confirmLatestDialog();
        List<PriestleysTriples> stored = new PriestleysTriplesDao().getAll();
        assertEquals(1, stored.size());
        assertEquals(3, stored.get(0).getTriples());
        assertEquals(30, stored.get(0).getMisses());
        // There are 11 targets in all: 10 through 20.
        assertEquals(11, stored.get(0).getTargets().size());
        assertNull(Serializer.restorePristleysTriples(game));

        PriestleysTriplesActivity next = Robolectric.buildActivity(PriestleysTriplesActivity.class,
                nextStarted(game, PriestleysTriplesActivity.class)).setup().get();
        assertEquals("10", text(next, R.id.cricket_target));
        assertEquals("0", text(next, R.id.tv_punkte));
        // The best points shown, 9, come from the stored game, whose only hits are its three
        // triples.
        assertEquals("9", text(next, R.id.tv_best_punkte));
    }
}
