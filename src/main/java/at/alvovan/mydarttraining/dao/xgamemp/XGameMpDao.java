/*
 * Persists multiplayer X01 games as a tree: one xGameMp row per game, xGameMpSet rows per set,
 * xGameMpLeg rows per leg and xGameSpieler rows per player per leg. Each level delegates to the
 * DAO one below. add and delete walk that tree from the game downward, and getEntity rebuilds it
 * completely, including the game's players taken from the first leg. The other queries join the
 * four tables to find a player's games, the days a player played, the newest game, and per-game
 * summaries of sets and legs won.
 */
package at.alvovan.mydarttraining.dao.xgamemp;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameMp;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameMpSet;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameSpieler;
import at.alvovan.mydarttraining.dao.AbstractDao;
import at.alvovan.mydarttraining.dao.DatabaseHelper;
import at.alvovan.mydarttraining.enums.CheckoutModusEnum;
import at.alvovan.mydarttraining.helper.SpielerHelper;

import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class XGameMpDao extends AbstractDao<XGameMp> {


    private static final String START_SCORE = "startScore";
    private static final String WINNING_SETS = "winningSets";
    private static final String WINNING_LEGS = "winningLegs";
    private static final String SIEGER_ID = "siegerId";
    private static final String CHECKOUT_MODUS = "checkoutModus";
    private static final String SHOOT_OUT_ROUNDS = "shootOutRounds";
    private static final String TWO_CLEAR_LEGS = "twoClearLegs";
    private static final String EXAKT_LAENGE = "exaktLaenge";
    private static final String PLAETZE_AUSSPIELEN = "plaetzeAusspielen";

    @Override
    public String getTableName() {
        return "xGameMp";
    }

    @Override
    public int delete(XGameMp entity) {
        XGameMpSetDao xGameMpSetDao = new XGameMpSetDao();
        // Sets are deleted before the game row, and each set deletes its own legs and player rows
        // first. Only sets held in the entity's list are removed, so the game must have been
        // loaded with its sets, as getEntity does.
        for (XGameMpSet set : entity.getSets()) {
            xGameMpSetDao.delete(set);
        }
        return super.delete(entity);
    }

    @Override
    public long add(XGameMp entity) {
        // The game row is inserted first because its new id is the key each set needs; the set DAO
        // then passes its own id down to its legs the same way.
        long id = super.add(entity);
        XGameMpSetDao xGameMpSetDao = new XGameMpSetDao();
        for (XGameMpSet set : entity.getSets()) {
            set.setMpGameId(id);
            xGameMpSetDao.add(set);
        }
        return id;
    }

    @Override
    public String createTableString() {
        return "CREATE TABLE IF NOT EXISTS " + getTableName() + "(id INTEGER PRIMARY KEY,"
                + START_SCORE + " INTEGER,"
                + WINNING_SETS + " INTEGER,"
                + WINNING_LEGS + " INTEGER,"
                + "bestOfSets INTEGER,"
                + "bestOfLegs INTEGER,"
                + SIEGER_ID + " INTEGER,"
                + CHECKOUT_MODUS + TYPE_INTEGER_BLANK_SEP
                + SHOOT_OUT_ROUNDS + TYPE_INTEGER_BLANK_SEP
                + TWO_CLEAR_LEGS + TYPE_INTEGER_BLANK_SEP
                + EXAKT_LAENGE + TYPE_INTEGER_BLANK_SEP
                + PLAETZE_AUSSPIELEN + TYPE_INTEGER_BLANK_SEP
                + KEY_CREATED_AT + " DATETIME)";
    }

    @Override
    public ContentValues getContentValues(XGameMp item) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(START_SCORE, item.getStartScore());
        contentValues.put(WINNING_SETS, item.getWinningSets());
        contentValues.put(WINNING_LEGS, item.getWinningLegs());
        contentValues.put("bestOfSets", item.getBestOfSets());
        contentValues.put("bestOfLegs", item.getBestOfLegs());
        Spieler sieger = item.getSieger();
        // A game without a winner is stored with siegerId 0, while sets and legs use -1.
        contentValues.put(SIEGER_ID, sieger != null ? sieger.getId() : 0L);
        // The checkout mode is stored as its numeric code and turned back with
        // CheckoutModusEnum.getByCode on reading; getCheckoutModus must not return null here.
        contentValues.put(CHECKOUT_MODUS, item.getCheckoutModus().getCode());
        contentValues.put(SHOOT_OUT_ROUNDS, item.getShootOutRounds());
        contentValues.put(TWO_CLEAR_LEGS, item.isTwoClearLegs() ? 1 : 0);
        contentValues.put(EXAKT_LAENGE, item.getExaktLaenge());
        contentValues.put(PLAETZE_AUSSPIELEN, item.isPlaetzeAusspielen() ? 1 : 0);

        // created_at is set only on insert (id 0), so an update leaves the original time that the
        // created_at orderings below sort by.
        if (item.getId() == 0)
            contentValues.put(KEY_CREATED_AT, getDateTime());
        return contentValues;
    }

    @Override
    protected XGameMp getEntity(Cursor c) {
        XGameMp item = new XGameMp();
        item.setId(c.getInt(c.getColumnIndex("id")));
        item.setStartScore(c.getInt(c.getColumnIndex(START_SCORE)));
        item.setWinningSets(c.getInt(c.getColumnIndex(WINNING_SETS)));
        item.setWinningLegs(c.getInt(c.getColumnIndex(WINNING_LEGS)));
        item.setBestOfSets(c.getInt(c.getColumnIndex("bestOfSets")));
        item.setBestOfLegs(c.getInt(c.getColumnIndex("bestOfLegs")));
        item.setDate(getCreatedAtForCursor(c));
        item.setCheckoutModus(CheckoutModusEnum.getByCode(c.getInt(c.getColumnIndex(CHECKOUT_MODUS))));
        item.setShootOutRounds(c.getInt(c.getColumnIndex(SHOOT_OUT_ROUNDS)));
        item.setTwoClearLegs(c.getInt(c.getColumnIndex(TWO_CLEAR_LEGS)) == 1);
        item.setExaktLaenge(c.getInt(c.getColumnIndex(EXAKT_LAENGE)));
        item.setPlaetzeAusspielen(c.getInt(c.getColumnIndex(PLAETZE_AUSSPIELEN)) == 1);
        item.setSieger(SpielerHelper.getSpielerById(c.getInt(c.getColumnIndex(SIEGER_ID))));

        XGameMpSetDao xGameMpSetDao = new XGameMpSetDao();
        // Loading the sets loads their legs, and the legs load their XGameSpieler rows, so this
        // one call reads the whole game.
        List<XGameMpSet> items = xGameMpSetDao.getAllForXGameMpId(item.getId());
        item.getSets().addAll(items);
        // The game's player list comes from the players of the first leg of the first set, each
        // linked back to this game. A stored game with sets must therefore have a leg in its first
        // set, or next() throws NoSuchElementException. A game with no sets keeps an empty list.
        if(!item.getSets().isEmpty()){
            for(XGameSpieler spieler: item.getSets().iterator().next().getLegs().iterator().next().getGames()){
                item.getGameSpieler().add(spieler.getGameSpieler());
                spieler.getGameSpieler().setMpGame(item);
            }
        }

        return item;
    }

    public void deleteForSpieler(Spieler spieler) {
        if(spieler == null)
            return;
        // Walks from the player's xGameSpieler rows up through leg and set to the game, finding
        // every game the player took part in. Each game is loaded as a full tree and deleted with
        // all its sets, legs and player rows, including those of other players.
        String selectQuery = "select xmp.* From xGameSpieler xgs join xGameMpLeg xgl on " +
                "xgs.legId=xgl.id  join XGameMpSet xms on xms.id=xgl.setId join XGameMp xmp on xmp.id=xms.xGameMpId"
                + " where xgs.spielerId=" + spieler.getId();

        List<XGameMp> items = selectOhneWhere(selectQuery);
        for(XGameMp mp: items){
            delete(mp);
        }
    }

    public List<Calendar> getLastTrainingDays(String orderBy, int limit, long spielerId) {
        List<Calendar> items = Lists.newLinkedList();
        // orderBy is inserted into the WHERE clause right after the player condition and before
        // GROUP BY, so it must be empty or a fragment valid inside that clause. Grouping by the
        // date part lists each day once, newest first, at most limit days.
        String selectQuery = "select strftime('%Y-%m-%d', xgs.created_at) as created_at from " +
                " xGameSpieler xgs join xGameMpLeg xgl on xgs.legId=xgl.id join XGameMpSet xms on xms.id=xgl.setId join XGameMp xmp on xmp.id=xms.xGameMpId where " +
                "xgs.spielerId=" + spielerId + " " + orderBy + "  group by strftime('%Y-%m-%d', xgs.created_at) order by " +
                "strftime('%Y-%m-%d', xgs.created_at) desc limit " + limit;

        Cursor c = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                // the query returns the day as 'YYYY-MM-DD'
                items.add(getCreatedAtForCursorWithoutTime(c));
            } while (c.moveToNext());
        }

        close(c);
        return items;
    }

    public XGameMp getLastXGame() {
        return getLastXGame(false);
    }
    /**
     * true selects games with startScore 0, false those above 0. The newest by created_at is
     * returned, or null when none matches, since the query yields at most one row.
     */
    public XGameMp getLastXGame(boolean gameSchnellstart) {
        StringBuilder selectQuery = new StringBuilder("SELECT  * FROM " + getTableName());
        if (gameSchnellstart) {
            selectQuery.append(" where startScore=0");
        } else {
            selectQuery.append(" where startScore>0");
        }
        selectQuery.append(" ORDER BY created_at desc LIMIT 1");
        List<XGameMp> items = selectOhneWhere(selectQuery.toString());
        return Iterables.getOnlyElement(items, null);
    }

    public List<XGameMpWrapper> getLastGames(String whereBeginn, int limit) {

        ArrayList<XGameMpWrapper> items = Lists.newArrayList();
        // The query yields one row per game, set and player. setsWon is 1 when that player won the
        // set, legsWon counts the set's legs the player won, and anzahlSpieler is the player count
        // of one of the set's legs. Rows are sorted by the game's created_at, newest first.
        StringBuilder selectQuery = new StringBuilder("select xmp.id,xset.id as setId, xmp.created_at, xmp.siegerId, xmp.startScore, xmp.bestOfSets," +
                "xmp.bestOfLegs, (select count(*) from xGameSpieler where legId=xleg.id) as anzahlSpieler, " +
                "case when xset.siegerId=xgs.spielerId then 1 else 0 end as setsWon, sum(case when xleg.siegerId=xgs.spielerId then 1 else 0  end)  as legsWon, " +
                " xgs.spielerId  from xGameMp xmp " +
                " join xGameMpSet xset on xset.xGameMpId = xmp.Id " +
                " join xGameMpLeg xleg on xleg.setId=xset.id " +
                " join xGameSpieler xgs on xgs.legId=xleg.id");

        // whereBeginn is appended directly after the last join with no separator, so it must bring
        // its own leading space and keyword.
        if(whereBeginn != null){
            selectQuery.append(whereBeginn);
        }

        selectQuery.append( " group by xmp.id, xset.id, xgs.spielerId order by xmp.created_at desc");


        Cursor c = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(selectQuery.toString(), null);
        Log.d(LOG, selectQuery.toString());

        // model is the wrapper of the game currently being read; consecutive rows carrying its id
        // are folded into it.
        XGameMpWrapper model = null;
        if (c.moveToFirst()) {
            do {
                //Nur wenn es einen Sieger gibt!
                Spieler sieger = SpielerHelper.getSpielerById(getInt(c, "siegerId"));
                if (sieger != null) {
                    if (model != null && model.getId() == getInt(c, "id")) {
                        Spieler spieler2 = SpielerHelper.getSpielerById(getInt(c, "spielerId"));
                        // Once player 2 is known, any row of a different player counts for player
                        // 1; otherwise the row sets player 2 and adds to it. Example with rows
                        // A-set1, B-set1, A-set2, B-set2: the first opens the wrapper with A as
                        // player 1, the second sets B as player 2, the third adds to A and the
                        // fourth to B. With more than two players, everyone but the second is
                        // summed into player 1.
                        if (model.getSpieler2() != null && spieler2 != model.getSpieler2()) {
                            model.setLegsWon1(model.getLegsWon1() + getInt(c, "legsWon"));
                            model.setSetsWon1(model.getSetsWon1() + getInt(c, "setsWon"));
                        } else {
                            //Sonst ist es Spieler2
                            model.setSpieler2(spieler2);
                            model.setLegsWon2(model.getLegsWon2() + getInt(c, "legsWon"));
                            model.setSetsWon2(model.getSetsWon2() + getInt(c, "setsWon"));
                        }
                    } else {
                        // The limit counts games, so reading stops at the first row of the next
                        // game once enough games are complete.
                        if (limit > 0 && items.size() >= limit) {
                            break;
                        }
                        model = new XGameMpWrapper();
                        model.setId(getInt(c, "id"));
                        model.setSieger(sieger);
                        model.setSpielerAnzahl(getInt(c, "anzahlSpieler"));
                        // The wrapper's winning legs and sets are filled from the bestOfLegs and
                        // bestOfSets columns.
                        model.setWinningLegs(getInt(c, "bestOfLegs"));
                        model.setWinningSets(getInt(c, "bestOfSets"));
                        model.setStartScore(getInt(c, START_SCORE));
                        model.setDatum(getCreatedAtForCursor(c));
                        model.setSpieler1(SpielerHelper.getSpielerById(getInt(c, "spielerId")));
                        // The first row of a game makes its player player 1 and starts that
                        // player's counts from this row's values.
                        model.setLegsWon1(model.getLegsWon1() + getInt(c, "legsWon"));
                        model.setSetsWon1(model.getSetsWon1() + getInt(c, "setsWon"));
                        items.add(model);
                    }
                }
            } while (c.moveToNext());
        }

        close(c);
        return items;
    }

    @Override
    protected int getCId() {
        return 52;
    }

    @Override
    protected boolean hasPlayTime() {
        return true;
    }

    @Override
    public boolean hasProfileId() {
        return false;
    }
}
