/*
 * Stores one player's X01 leg result in the xGameSpieler table: start score, scored total, dart
 * count, double-in and darts-on-double flags and checkout mode, all taken from the player's XGame,
 * plus the leg id and player id. add and delete carry the player's throws (Aufnahme) along through
 * AufnahmeMpDao, and getEntity reloads them, so this row's id also serves as the throws' entity
 * id. getAllForLegEntity loads every player row of one leg. getBestLeg and getBestHighscore run
 * aggregate statistics over finished legs and over throws.
 */
package at.alvovan.mydarttraining.dao.xgamemp;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.base.games.Aufnahme;
import at.alvovan.mydarttraining.base.games.XGame;
import at.alvovan.mydarttraining.base.multiplayer.GameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameLeg;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameSpieler;
import at.alvovan.mydarttraining.dao.AbstractDao;
import at.alvovan.mydarttraining.dao.AufnahmeMpDao;
import at.alvovan.mydarttraining.dao.DatabaseHelper;
import at.alvovan.mydarttraining.enums.CheckoutModusEnum;
import at.alvovan.mydarttraining.helper.SpielerHelper;

import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class XGameSpielerDao extends AbstractDao<XGameSpieler> {

    private static final String START_SCORE = "startScore";
    private static final String GESAMT_SCORE = "gesamtScore";
    private static final String GESAMT_DARTS = "gesamtDarts";
    private static final String LEG_ID = "legId";
    private static final String SPIELER_ID = "spielerId";
    public static final String START_NR_LAST_LEG = "startNrLastLeg";
    private static final String DARTS_ON_DOUBLE = "dartsOnDouble";
    public static final String DOUBLE_IN = "doubleIn";

    @Override
    public String getTableName() {
        return "xGameSpieler";
    }

    @Override
    protected int getCId(){
        return 55;
    }

    @Override
    public boolean hasProfileId() {
        return false;
    }

    @Override
    protected boolean hasPlayTime() {
        return false;
    }

    @Override
    public long add(XGameSpieler obj) {
        // The row is inserted first because its generated id is needed as the entity id of every
        // throw; if the insert returns 12, each Aufnahme below is saved with entityId 12.
        long id=super.add(obj);
        obj.setId(id);
        AufnahmeMpDao aufnahmeMpDao = new AufnahmeMpDao();
        for(Aufnahme aufnahme: obj.getXgame().getAufnahmen()) {
            aufnahme.setEntityId(id);
            aufnahmeMpDao.add(aufnahme);
        }
        return id;
    }

    @Override
    public int delete(XGameSpieler entity){
        // Throws are deleted before the player row, and only those held in the in-memory XGame's
        // list are removed.
        AufnahmeMpDao aufnahmeDao = new AufnahmeMpDao();
        for (Aufnahme aufnahme: entity.getXgame().getAufnahmen())
        {
            aufnahmeDao.delete(aufnahme);
        }
        return super.delete(entity);
    }

    @Override
    public String createTableString()
    {
        // The boolean flags are INTEGER columns holding 1 or 0, and checkoutModus falls back to 1
        // when an insert leaves it out.
        return "CREATE TABLE IF NOT EXISTS " + getTableName()
                + "(id INTEGER PRIMARY KEY,startScore INTEGER,gesamtScore INTEGER,gesamtDarts INTEGER,legId INTEGER,spielerId INTEGER,startNrLastLeg INTEGER,dartsOnDouble" +
                TYPE_INTEGER_BLANK_SEP+DOUBLE_IN+TYPE_INTEGER_BLANK_SEP+"checkoutModus INTEGER DEFAULT 1, "+KEY_CREATED_AT + " DATETIME)";
    }

    @Override
    public ContentValues getContentValues(XGameSpieler entity) {
        ContentValues values = new ContentValues();
        values.put(START_SCORE, entity.getXgame().getStartScore());
        values.put(GESAMT_SCORE, entity.getXgame().getGesamtScore());
        values.put(GESAMT_DARTS, entity.getXgame().getDarts());
        values.put(LEG_ID, entity.getLeg().getId());
        // Leg, GameSpieler, Spieler and XGame must all be set, since each is dereferenced here.
        values.put(SPIELER_ID, entity.getGameSpieler().getSpieler().getId());
        values.put(START_NR_LAST_LEG, entity.getGameSpieler().getStartNummerLastLeg());
        // getEntity turns only the value 1 back into true, so any other stored value reads as
        // false.
        values.put(DARTS_ON_DOUBLE,entity.getXgame().isDartsOnDouble()?1:0);
        values.put(DOUBLE_IN,entity.getXgame().isDoubleIn()?1:0);
        values.put("checkoutModus", entity.getXgame().getCheckoutModus().getCode());

        // The creation timestamp is written only for a new entity (id 0); an update that omits the
        // column leaves the stored timestamp unchanged.
        if(entity.getId() == 0)
            values.put(KEY_CREATED_AT,getDateTime());
        return values;
    }

    @Override
    protected XGameSpieler getEntity(Cursor c) {
        XGameSpieler entity = new XGameSpieler();
        // The player is looked up by the stored id; the new GameSpieler gets back only that player
        // and the last-leg start number.
        Spieler spieler=SpielerHelper.getSpielerById(c.getInt( c.getColumnIndex(SPIELER_ID)));
        GameSpieler gameSpieler = new GameSpieler(spieler);
        // The stored startNrLastLeg column is read back into the last-leg start number it is
        // written from.
        gameSpieler.setStartNummerLastLeg(getInt(c, START_NR_LAST_LEG));
        entity.setGameSpieler(gameSpieler);
        XGame xGame = new XGame();
        entity.setXgame(xGame);
        entity.setId(c.getInt(c.getColumnIndex("id")));
        entity.getXgame().setStartScore(c.getInt(c.getColumnIndex(START_SCORE)));
        entity.getXgame().setGesamtScore(c.getInt(c.getColumnIndex(GESAMT_SCORE)));
        entity.getXgame().setDarts(c.getInt(c.getColumnIndex(GESAMT_DARTS)));
        entity.getXgame().setDartsOnDouble(getInt(c,DARTS_ON_DOUBLE)==1?true:false);
        entity.getXgame().setDoubleIn(getInt(c,DOUBLE_IN)==1?true:false);
        entity.setDate(getCreatedAtForCursor(c));

        // The stored integer code is mapped back to the enum through CheckoutModusEnum.getByCode.
        CheckoutModusEnum ce =CheckoutModusEnum.getByCode(c.getInt( c.getColumnIndex("checkoutModus")));
        entity.getXgame().setCheckoutModus(ce);

        // add saved the throws with this row's id as their entity id, so the XGame carries that id
        // when it is passed to the throw lookup.
        xGame.setId(entity.getId());
        AufnahmeMpDao aufnahmeMpDao = new AufnahmeMpDao();
        List<Aufnahme> aufnahmen = aufnahmeMpDao.getAllForEntity(xGame);
        xGame.getAufnahmen().addAll(aufnahmen);
        return entity;
    }


    public List<XGameSpieler> getAllForLegEntity(XGameLeg xGameLeg){
        List<XGameSpieler> list = new ArrayList<>();
        // Selects every player row of the given leg; each result is linked to the passed leg
        // object instead of a reloaded one.
        String selectQuery = "SELECT  * FROM " + this.getTableName()+" where "+LEG_ID+"="+xGameLeg.getId();
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        // When no row matches, the list is returned empty.
        if (c.moveToFirst()) {
            do {
                XGameSpieler entity = getEntity(c);
                entity.setLeg(xGameLeg);
                list.add(entity);
            } while (c.moveToNext());
        }
        close(c);
        return list;
    }

    /**
     * Returns the fewest darts in a finished leg, where scored total equals start score; finished
     * legs of 18 and 24 darts give 18. A player id or game id of 0 or less adds no filter, so 0
     * covers all players or all games.
     */
    public int getBestLeg(Long spielerId, Long xGameMpId) {
        int min = 0;
        StringBuilder sb = new StringBuilder();

        sb.append(" select  min(a.gesamtDarts) as bestLeg from  ").append(getTableName()).append(" a")
                .append(" join xGameMpLeg b on a.legId=b.Id ")
                .append(" join xGameMpSet c on c.Id=b.setId ")
                .append(" where a.gesamtScore=a.startScore");

        if (spielerId>0) {
            sb.append(" and a.spielerId="+spielerId);
        }
        if(xGameMpId>0){
            sb.append(" and c.xGameMpId=" + xGameMpId);
        }

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor c = db.rawQuery(sb.toString(), null);
        // The aggregate query yields one row; the loop keeps the value of the last row read, and
        // min stays 0 only if the cursor is empty.
        if (c.moveToFirst()) {
            do {
                min = c.getInt(c.getColumnIndex("bestLeg"));
            } while (c.moveToNext());
        }
        return min;
    }

    /**
     * For each dart count, returns the highest scored total; rows (501, 15 darts), (301, 15 darts)
     * and (501, 18 darts) give {15=501, 18=501}. The clause is appended after "where 1=1", so it
     * must be non-null and begin with "and"; the TreeMap keeps dart counts ascending.
     */
    public Map<Integer,Integer> getBestHighscore(String whereClause) {
        String col = "gesamtDarts";
        Map<Integer, Integer> map = Maps.newTreeMap();
        // the filter refers to alias "a" but is applied to the player table "b"
        whereClause= whereClause.replace("a.","b.");
        String selectQuery = "select max(b.gesamtScore) as gesamtScore, "+col+" " +
                " from AufnahmeMp a join XGameSpieler b " +
                " join XGameMpLeg leg on leg.Id=b."+LEG_ID+
                "  join XGameMpSet s on s.Id =leg.setId "+
                " join XGameMp g on g.Id=s.xGameMpId "+
                " where 1=1 "+whereClause +
                "  group by "+col;



        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                map.put(getInt(c,col),getInt(c,"gesamtScore"));
            } while (c.moveToNext());
        }
        close(c);
        return map;
    }

}
