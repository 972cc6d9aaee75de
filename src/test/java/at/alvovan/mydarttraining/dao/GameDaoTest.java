/*
 * Stores games through the DAOs on a Robolectric database and checks them with getById and raw
 * counts. Builders make a 101 leg from visit scores, players saved with SpielerDao, and a
 * multiplayer game of one set and one leg. The counts confirm that deletes remove the rows for
 * visits, play time, players' games and targets. Each test closes the database helpers afterwards.
 */
package at.alvovan.mydarttraining.dao;

import android.database.Cursor;

import at.alvovan.mydarttraining.base.DartTarget;
import at.alvovan.mydarttraining.base.games.Aufnahme;
import at.alvovan.mydarttraining.base.games.RoundTheWorld;
import at.alvovan.mydarttraining.base.games.XGame;
import at.alvovan.mydarttraining.base.multiplayer.GameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameLeg;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameMp;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameMpSet;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameSpieler;
import at.alvovan.mydarttraining.dao.xgamemp.XGameMpDao;
import at.alvovan.mydarttraining.enums.CheckoutModusEnum;
import at.alvovan.mydarttraining.enums.RtwModusEnum;
import at.alvovan.mydarttraining.enums.RtwSortEnum;
import at.alvovan.mydarttraining.enums.TargetEnum;
import at.alvovan.mydarttraining.enums.TargetSegment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Games stored through their DAOs and read back: single player with visits and play time,
 * multiplayer down to the players' visits, and deleting one player's games.
 */
@RunWith(RobolectricTestRunner.class)
public class GameDaoTest {

    @After
    public void tearDown() {
        DaoTestSupport.closeDatabases();
    }

    /**
     * Every visit is three darts and is marked as belonging to an XGame, so a leg's dart total is
     * 3 per visit.
     */
    private static Aufnahme visit(int round, int beginn, int score, boolean checkout) {
        Aufnahme a = new Aufnahme();
        a.setRound(round);
        a.setBeginnScore(beginn);
        a.setScore(score);
        a.setDarts(3);
        a.setCheckout(checkout);
        a.setEntityName("XGame");
        return a;
    }

    /**
     * Each visit begins at the rest left by the earlier visits and counts as a checkout only when
     * its score equals that rest. For example, 60 and 41 give visits starting at 101 and 41, and
     * the second is a checkout.
     */
    private static XGame x01(int... scores) {
        XGame game = new XGame(101);
        game.setCheckoutModus(CheckoutModusEnum.Double_Out);
        int rest = 101;
        int darts = 0;
        for (int i = 0; i < scores.length; i++) {
            game.getAufnahmen().add(visit(i + 1, rest, scores[i], rest == scores[i]));
            rest -= scores[i];
            darts += 3;
        }
        // gesamtScore holds the points scored, not the rest; for example, 45 and 26 from 101 store
        // 71.
        game.setGesamtScore(101 - rest);
        game.setDarts(darts);
        return game;
    }

    private static int count(String sql) {
        try (Cursor c = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(sql, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void x01GameKeepsItsVisitsAndPlayTimeUntilDeleted() {
        XGame game = x01(60, 41);
        // The profile is set on the game only; the stored visits still come back with profile 1.
        game.setProfileId(1);
        // The elapsed time is stored as one playTime row under entityCId 1 and the game id.
        game.setElapsedTime(95);
        XGameDao dao = new XGameDao();
        long id = dao.add(game);

        XGame stored = dao.getById(id);
        assertEquals(101, stored.getGesamtScore());
        assertEquals(6, stored.getDarts());
        assertEquals(CheckoutModusEnum.Double_Out, stored.getCheckoutModus());
        assertEquals(2, stored.getAufnahmen().size());
        int sum = 0;
        for (Aufnahme a : stored.getAufnahmen()) {
            sum += a.getScore();
            assertEquals(1, a.getProfileId());
        }
        assertEquals(101, sum);
        assertEquals(1, count("select count(*) from playTime where entityCId=1 and entityId=" + id));

        // Deleting the game also removes its visits and its playTime row, as the counts that
        // follow check.
        dao.delete(stored);
        assertNull(dao.getById(id));
        assertEquals(0, count("select count(*) from aufnahme where entityId=" + id));
        assertEquals(0, count("select count(*) from playTime where entityCId=1 and entityId=" + id));
    }

    private static Spieler player(String name) {
        Spieler s = new Spieler(name);
        s.setCheckoutModus(CheckoutModusEnum.Double_Out);
        new SpielerDao().add(s);
        return s;
    }

    /**
     * Builds a single set with one leg: p1 finishes with 60 and 41, while p2 stops at 71 points
     * after 45 and 26, and p1 is recorded as winner. Each XGameSpieler references the shared
     * XGameLeg and is also listed in its games.
     */
    private static XGameMp mpGame(Spieler p1, Spieler p2) {
        XGameMp game = new XGameMp();
        game.setStartScore(101);
        game.setWinningLegs(1);
        game.setWinningSets(1);
        game.setCheckoutModus(CheckoutModusEnum.Double_Out);
        game.setSieger(p1);
        XGameMpSet set = new XGameMpSet(1);
        XGameLeg leg = new XGameLeg(1);
        for (Spieler p : new Spieler[]{p1, p2}) {
            XGameSpieler xs = new XGameSpieler(new GameSpieler(p));
            xs.setXgame(p == p1 ? x01(60, 41) : x01(45, 26));
            xs.setLeg(leg);
            leg.getGames().add(xs);
        }
        set.getLegs().add(leg);
        game.getSets().add(set);
        return game;
    }

    @Test
    public void multiplayerGameIsReadBackWithPlayersAndOnlyThePlayersGamesAreDeleted() {
        Spieler anna = player("Anna");
        Spieler bert = player("Bert");
        Spieler cleo = player("Cleo");
        XGameMpDao dao = new XGameMpDao();
        // The second player of the first game also plays in the second game, so deleting for the
        // first game's first player must leave the second game intact.
        long annaVsBert = dao.add(mpGame(anna, bert));
        long bertVsCleo = dao.add(mpGame(bert, cleo));

        XGameMp stored = dao.getById(annaVsBert);
        assertEquals(101, stored.getStartScore());
        assertEquals("Anna", stored.getSieger().getName());
        assertEquals(2, stored.getGameSpieler().size());
        XGameSpieler first = stored.getSets().get(0).getLegs().get(0).getGames().get(0);
        assertEquals(2, first.getXgame().getAufnahmen().size());

        dao.deleteForSpieler(anna);

        assertNull(dao.getById(annaVsBert));
        assertEquals(bertVsCleo, dao.getById(bertVsCleo).getId());
        // Only the second game remains: its 2 player games with 2 visits each give 2 xGameSpieler
        // rows and 4 aufnahmeMp rows.
        assertEquals(2, count("select count(*) from xGameSpieler"));
        assertEquals(4, count("select count(*) from aufnahmeMp"));
    }

    @Test
    public void street82GameDeletedFromTheRtwListTakesItsTargetsAlong() {
        // A RoundTheWorld object stored through Street82Dao; its target is saved with entityName
        // Street82.
        RoundTheWorld game = new RoundTheWorld();
        game.setModus(RtwModusEnum.BIS_GETROFFEN);
        game.setSegment(TargetSegment.Board);
        game.setSortEnum(RtwSortEnum.values()[0]);
        DartTarget target = new DartTarget();
        target.setTarget(TargetEnum.T20);
        game.getTargets().add(target);
        Street82Dao street82Dao = new Street82Dao();
        long id = street82Dao.add(game);

        assertEquals(1, street82Dao.getById(id).getTargets().size());
        assertEquals(1, count("select count(*) from DartTarget where entityName='Street82' and entityId=" + id));

        // Read through RoundTheWorldDao, the same id comes back with no targets. Deleting that
        // object through Street82Dao must still remove the target rows, which are counted by
        // entityId alone.
        RoundTheWorld listed = new RoundTheWorldDao().getById(id);
        assertTrue(listed.getTargets().isEmpty());
        street82Dao.delete(listed);
        assertEquals(0, count("select count(*) from DartTarget where entityId=" + id));
        // After the delete, RoundTheWorldDao no longer finds the id either.
        assertNull(new RoundTheWorldDao().getById(id));
    }
}
