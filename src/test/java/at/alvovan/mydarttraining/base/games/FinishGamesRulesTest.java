/*
 * Drives Catch40, Game121 and OneOrTen through checkouts, misses and undo, reading the current
 * finish, points, checkouts and attempts after each step. Each game moves to a new finish score
 * after every attempt and stores the attempt in its finishes list. Once its attempts are used up,
 * the current finish becomes null. Undo drops the last attempt and reopens its score, even after
 * the end.
 */
package at.alvovan.mydarttraining.base.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import at.alvovan.mydarttraining.enums.Catch40ModusEnum;
import at.alvovan.mydarttraining.enums.Game121SafeHouseEnum;

import org.junit.Test;

/**
 * Score, progression, end and undo rules of the finish games Catch 40, 121 and One or Ten.
 */
public class FinishGamesRulesTest {

    @Test
    public void catch40ScoresByDartsAndEndsAfter40Finishes() {
        Catch40 game = new Catch40(true, Catch40ModusEnum.STANDARD);
        // Catch40 starts on 61 and goes up one per attempt, whatever the result.
        assertEquals(61, game.getCurrentFinish().getScore());

        game.addCheckout(2);
        game.addCheckout(3);
        game.addCheckout(6);
        game.addMiss();
        // Points depend on the darts used: 2 darts give 3, 3 give 2, 6 give 1 and a miss 0; four
        // attempts move 61 to 65.
        assertEquals(3 + 2 + 1, game.getPunkte());
        assertEquals(3, game.getCheckouts());
        assertEquals(65, game.getCurrentFinish().getScore());

        for (int i = 0; i < 36; i++) {
            game.addMiss();
        }
        // 36 more misses make 40 attempts, 61 through 100, and end the game.
        assertNull(game.getCurrentFinish());
        assertEquals(40, game.getFinishes().size());

        // undo after the end brings back the last finish, 100
        game.undo();
        assertEquals(100, game.getCurrentFinish().getScore());
    }

    @Test
    public void catch40UndoTakesBackPointsOfTheLastCheckout() {
        Catch40 game = new Catch40(true, Catch40ModusEnum.STANDARD);
        game.addCheckout(3);
        game.addCheckout(2);

        game.undo();

        // Undo removes the 2-dart checkout's 3 points and reopens 62 as not checked out, leaving
        // only the first checkout's 2 points.
        assertEquals(2, game.getPunkte());
        assertEquals(1, game.getCheckouts());
        assertEquals(62, game.getCurrentFinish().getScore());
        assertFalse(game.getCurrentFinish().isCheckout());
    }

    @Test
    public void game121CheckoutRaisesMissFallsBackToSafeHouse() {
        Game121 game = new Game121(121, 9, 10, 1, Game121SafeHouseEnum.CHECK_WITH_3_DARTS);

        game.addCheckout(9);   // 121 checked, but not within 3 darts: no safe house
        assertEquals(122, game.getCurrentFinish().getScore());
        game.addMiss();        // back to the start score
        assertEquals(121, game.getCurrentFinish().getScore());
        game.addCheckout(3);   // 121 within 3 darts: safe house
        game.addCheckout(6);   // 122
        game.addMiss();        // 123 missed: back to 121
        // A miss falls back to the safe house when one is set, otherwise to the start score. Both
        // are 121 here, the safe house having been set by the 3-dart checkout on 121, and three
        // checkouts in five attempts give the (60%) quote.
        assertEquals(121, game.getCurrentFinish().getScore());
        assertEquals(3, game.getCheckouts());
        assertEquals(5, game.getVersuche());
        assertEquals("(60%)", game.getQuote());
    }

    @Test
    public void game121EndsAfterItsRoundsAndUndoReopensTheLastAttempt() {
        // With 2 as the third argument this game ends after two attempts: 121 checked in 6 darts
        // sets the safe house, then 122 is checked.
        Game121 game = new Game121(121, 9, 2, 1, Game121SafeHouseEnum.CHECK_WITH_6_DARTS);
        game.addCheckout(6);
        game.addCheckout(4);

        assertNull(game.getCurrentFinish());
        assertEquals(2, game.getFinishes().size());

        // Undo reopens 122 and takes its checkout back. The safe house from the first attempt
        // stays, so after the miss ends the game again the safe house still reads 121.
        game.undo();
        assertEquals(122, game.getCurrentFinish().getScore());
        assertEquals(1, game.getCheckouts());
        game.addMiss();        // 121 was checked with 6 darts: safe house
        assertNull(game.getCurrentFinish());
        assertEquals(121, game.getSafeHouse());
    }

    @Test
    public void oneOrTenGoesUpTenOnCheckoutAndDownOneOnMiss() {
        // Starting at 50 with three attempts: the checkout takes 50 to 60, the miss 60 to 59, and
        // the checkout at 59 ends the game with two checkouts.
        OneOrTen game = new OneOrTen(50, 3, 10);
        game.addCheckout();
        assertEquals(60, game.getCurrentFinish().getScore());
        game.addMiss();
        assertEquals(59, game.getCurrentFinish().getScore());
        game.addCheckout();

        assertNull(game.getCurrentFinish());
        assertEquals(3, game.getVersuche());
        assertEquals(2, game.getCheckouts());

        // Undo reopens 59 and drops only the last checkout; the first attempt still shows as a
        // checkout.
        game.undo();
        assertEquals(59, game.getCurrentFinish().getScore());
        assertEquals(1, game.getCheckouts());
        assertTrue(game.getFinishes().get(0).isCheckout());
    }
}
