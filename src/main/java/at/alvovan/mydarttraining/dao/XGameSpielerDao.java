/*
 * Stores one player's part of a leg in the xGameSpieler table, with start score, reached total,
 * darts thrown, the double rules and the checkout mode, and cascades to that player's takes
 * through AufnahmeMpDao. On save the row is inserted first and its new id is set on the record and
 * on every take as entityId before the takes are added. On load the record is built from a
 * GameSpieler and a fresh XGame, and the takes are fetched with that XGame carrying the record's
 * id. Two statistics queries join upward through xGameMpLeg and xGameMpSet: getBestLeg finds the
 * fewest darts in a leg that was played out, and getBestHighscore finds the highest total for each
 * darts count.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.base.games.Aufnahme;
import at.alvovan.mydarttraining.base.games.XGame;
import at.alvovan.mydarttraining.base.multiplayer.GameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.multiplayer.XGameLeg;
import at.alvovan.mydarttraining.base.multiplayer.XGameSpieler;
import at.alvovan.mydarttraining.enums.CheckoutModusEnum;
import at.alvovan.mydarttraining.helper.SpielerHelper;

import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class XGameSpielerDao extends AbstractDao<XGameSpieler> {
    private static final String LEG_ID = "legId";
    private static final String SPIELER_ID = "spielerId";
    private static final String START_SCORE = "startScore";
    private static final String GESAMT_SCORE = "gesamtScore";
    private static final String GESAMT_DARTS = "gesamtDarts";
    /**
     * The start-number column is written from getStartNummerLastLeg and read back into
     * setStartNummerLastLeg.
     */
    public static final String START_NR_LAST_LEG = "startNrLastLeg";
    private static final String DARTS_ON_DOUBLE = "dartsOnDouble";
    public static final String DOUBLE_IN = "doubleIn";



    @Override
    protected int getCId() {
        return 55;
    }

    @Override
    public String getTableName() {
        return "xGameSpieler";
    }

    @Override
    protected boolean hasPlayTime() {
        return false;
    }

    @Override
    public boolean hasProfileId() {
        return false;
    }

    @Override
    public String createTableString() {
        // checkoutModus defaults to 1 for rows inserted without that column.
        return "CREATE TABLE IF NOT EXISTS " + getTableName() + "(" + KEY_ID
                + " INTEGER PRIMARY KEY," + START_SCORE +" INTEGER,"+GESAMT_SCORE+" INTEGER,"+GESAMT_DARTS+" INTEGER,"+LEG_ID+" INTEGER,"+SPIELER_ID+" INTEGER,"+START_NR_LAST_LEG+" INTEGER,"+DARTS_ON_DOUBLE+TYPE_INTEGER_BLANK_SEP + DOUBLE_IN+TYPE_INTEGER_BLANK_SEP+"checkoutModus INTEGER DEFAULT 1, "
                + KEY_CREATED_AT + " DATETIME" + ")";
    }

    @Override
    public ContentValues getContentValues(XGameSpieler entity) {
        ContentValues values = new ContentValues();
        values.put(START_SCORE, entity.getXgame().getStartScore());
        values.put(GESAMT_SCORE, entity.getXgame().getGesamtScore());
        values.put(GESAMT_DARTS, entity.getXgame().getDarts());
        // The leg id comes from the attached leg object, so getLeg must be non-null and carry the
        // saved leg's id.
        values.put(LEG_ID, entity.getLeg().getId());
        values.put(SPIELER_ID, entity.getGameSpieler().getSpieler().getId());
        values.put(START_NR_LAST_LEG, entity.getGameSpieler().getStartNummerLastLeg());

        // Both flags are stored as 1 or 0 and read back as true only when the value equals 1.
        values.put(DARTS_ON_DOUBLE, entity.getXgame().isDartsOnDouble() ? 1 : 0);
        values.put(DOUBLE_IN, entity.getXgame().isDoubleIn() ? 1 : 0);
        // The checkout mode is stored by its enum code and turned back into the enum with
        // CheckoutModusEnum.getByCode when read.
        values.put("checkoutModus", entity.getXgame().getCheckoutModus().getCode());

        if (entity.getId() == 0) {
            values.put(KEY_CREATED_AT, getDateTime());
        }
        return values;
    }

    @Override
    protected XGameSpieler getEntity(Cursor c) {
        XGameSpieler set = new XGameSpieler();

        Spieler spieler = SpielerHelper.getSpielerById(c.getInt(c.getColumnIndex(SPIELER_ID)));
        GameSpieler gameSpieler = new GameSpieler(spieler);
        // The start number is read with the base getInt helper, like the two flag columns below.
        gameSpieler.setStartNummerLastLeg(getInt(c, START_NR_LAST_LEG));
        set.setGameSpieler(gameSpieler);

        XGame xGameSpieler = new XGame();
        set.setXgame(xGameSpieler);

        set.setId(c.getInt(c.getColumnIndex(KEY_ID)));
        set.getXgame().setStartScore(c.getInt(c.getColumnIndex(START_SCORE)));
        set.getXgame().setGesamtScore(c.getInt(c.getColumnIndex(GESAMT_SCORE)));
        set.getXgame().setDarts(c.getInt(c.getColumnIndex(GESAMT_DARTS)));
        set.getXgame().setDartsOnDouble(getInt(c, DARTS_ON_DOUBLE) == 1);
        set.getXgame().setDoubleIn(getInt(c, DOUBLE_IN) == 1);

        set.setDate(getCreatedAtForCursor(c));

        CheckoutModusEnum anInt = CheckoutModusEnum.getByCode((c.getInt(c.getColumnIndex("checkoutModus"))));
        set.getXgame().setCheckoutModus(anInt);

        // The XGame receives the record's id so that AufnahmeMpDao.getAllForEntity can select the
        // takes stored under this id.
        xGameSpieler.setId(set.getId());
        List<Aufnahme> aufnahmen = new AufnahmeMpDao().getAllForEntity(xGameSpieler);
        xGameSpieler.getAufnahmen().addAll(aufnahmen);

        return set;
    }

    public List<XGameSpieler> getAllForLegEntity(XGameLeg entity) {

        List<XGameSpieler> list = new ArrayList<>();
        // The caller's leg must already have its id, because the rows are matched on legId.
        String selectQuery = "SELECT  * FROM " + getTableName() + " where " + LEG_ID + "=" + entity.getId();
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();

        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                XGameSpieler spieler = getEntity(c);
                spieler.setLeg(entity);
                list.add(spieler);
            } while (c.moveToNext());
        }
        close(c);

        return list;
    }

    /**
     * Both ids are unboxed, so they must not be null. A value of 0 or less drops that filter, so
     * getBestLeg(0L, 0L) searches every player in every game.
     */
    public int getBestLeg(Long spielerId, Long gameId){

        StringBuilder builder = new StringBuilder();
        builder.append(" select ");
        builder.append(" min(a."+ GESAMT_DARTS+") as bestLeg");
        builder.append(" from ");
        builder.append(" xGameSpieler a join xGameMpLeg b on a."+LEG_ID+"=b.Id ");
        builder.append(" join xGameMpSet c on c.Id=b.setId ");
        // Only legs whose reached total equals the start score count. For a 501 leg finished in 18
        // darts, both scores are 501 and 18 is a candidate for the minimum.
        builder.append(" where a."+GESAMT_SCORE+"=a."+START_SCORE);

        if (spielerId > 0) {
            builder.append(" and a."+SPIELER_ID+"="+spielerId);
        }
        if (gameId > 0) {
            builder.append(" and c.xGameMpId="+gameId);
        }

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor c = db.rawQuery(builder.toString(), null);

        int bestLeg = 0;
        // The min aggregate returns a single row, so the loop keeps that one value. bestLeg stays
        // 0 only if no row comes back.
        if (c.moveToFirst()) {
            do {
                bestLeg = c.getInt(c.getColumnIndex("bestLeg"));
            } while (c.moveToNext());
        }
        close(c);

        return bestLeg;
    }

    /**
     * conditionString is appended after "where 1=1", so it must be empty or start with " and ". It
     * must not be null, because replace is called on it.
     */
    public Map<Integer, Integer> getBestHighscore(String conditionString) {

        Map<Integer, Integer> scoresPerRounds = Maps.newTreeMap();
        // the condition uses alias a, which here is the player table b
        conditionString = conditionString.replace("a.","b.");

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        // Grouping by gesamtDarts gives the highest total for each darts count. The TreeMap keeps
        // the darts counts in ascending order.
        Cursor c = db.rawQuery("select max(b.gesamtScore) as gesamtScore, gesamtDarts  from AufnahmeMp a join XGameSpieler b  join XGameMpLeg leg on leg.Id=b.legId  join XGameMpSet s on s.Id =leg.setId  join XGameMp g on g.Id=s.xGameMpId  where 1=1 "+conditionString+"  group by gesamtDarts", null);

        if (c.moveToFirst()) {
            do {
                int dartsTotal = getInt(c,"gesamtDarts");
                int score = getInt(c,"gesamtScore");
                scoresPerRounds.put(dartsTotal, score);
            } while (c.moveToNext());
        }
        close(c);

        return scoresPerRounds;
    }

    @Override
    public long add(XGameSpieler xGameSpieler) {
        long id = super.add(xGameSpieler);
        // The id is set before the takes are saved, because each take uses it as its entityId.
        xGameSpieler.setId(id);

        AufnahmeMpDao aDao = new AufnahmeMpDao();
        for (Aufnahme aufnahme : xGameSpieler.getXgame().getAufnahmen()) {
            aufnahme.setEntityId(id);
            aDao.add(aufnahme);
        }

        return id;
    }

    @Override
    public int delete(XGameSpieler entity) {
        AufnahmeMpDao aDao = new AufnahmeMpDao();
        // The takes are removed first, and only those held in the XGame's list.
        for (Aufnahme aufnahme : entity.getXgame().getAufnahmen()) {
            aDao.delete(aufnahme);
        }

        return super.delete(entity);
    }
}
