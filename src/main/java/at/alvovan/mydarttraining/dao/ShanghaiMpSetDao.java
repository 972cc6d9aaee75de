/*
 * Persists the sets of a multiplayer Shanghai match in shanghaiMpSet, each linked to its match
 * through the shanghaiGameId column. The DAO sits between ShanghaiMpDao and ShanghaiMpLegDao:
 * saving passes the new set id into each leg, and deleting removes the legs first. Reading fills a
 * set with its legs, which in turn load their player games.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.base.multiplayer.ShanghaiMpLeg;
import at.alvovan.mydarttraining.base.multiplayer.ShanghaiMpSet;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.helper.SpielerHelper;

import com.google.common.collect.Lists;

import java.util.List;

public class ShanghaiMpSetDao extends AbstractDao<ShanghaiMpSet> {
  private static final String SET_NUMMER = "setNummer";
  private static final String SIEGER_ID = "siegerId";
  /**
   * The constant's value is the column name shanghaiGameId, which the join queries in
   * ShanghaiMpDao refer to directly.
   */
  private static final String SHANGHAI_MP_ID = "shanghaiGameId";

  @Override
  public String createTableString() {
    return "CREATE TABLE IF NOT EXISTS "
        + getTableName()
        + "("
        + KEY_ID
        + " INTEGER PRIMARY KEY,"
        + SET_NUMMER
        + " INTEGER,"
        + SIEGER_ID
        + " INTEGER,"
        + SHANGHAI_MP_ID
        + " INTEGER,"
        + KEY_CREATED_AT
        + " DATETIME"
        + ")";
  }

  @Override
  protected int getCId() {
    return 47;
  }

  @Override
  public String getTableName() {
    return "shanghaiMpSet";
  }

  @Override
  public ContentValues getContentValues(ShanghaiMpSet entity) {
    ContentValues values = new ContentValues();
    values.put(SET_NUMMER, entity.getSetNummer());
    // siegerId falls back to 0 when the set has no winner. The owning match id must be set before
    // saving, as ShanghaiMpDao.add does.
    values.put(SIEGER_ID, entity.getSieger() != null ? entity.getSieger().getId() : 0);
    values.put(SHANGHAI_MP_ID, entity.getMpGameId());

    // A creation time is stored only for a new set (id 0).
    if (entity.getId() == 0) {
      values.put(KEY_CREATED_AT, getDateTime());
    }

    return values;
  }

  @Override
  protected ShanghaiMpSet getEntity(Cursor c) {
    ShanghaiMpSet set = new ShanghaiMpSet();
    set.setId(c.getInt(c.getColumnIndex(KEY_ID)));
    set.setSetNummer(c.getInt(c.getColumnIndex(SET_NUMMER)));
    Spieler sieger = SpielerHelper.getSpielerById(c.getInt(c.getColumnIndex(SIEGER_ID)));
    set.setSieger(sieger);
    set.setDate(getCreatedAtForCursor(c));

    // Reading a set pulls all its legs, and each leg pulls its player games, so one call builds
    // the whole set.
    List<ShanghaiMpLeg> legList = new ShanghaiMpLegDao().getAllForSetId(set.getId());
    set.getLegs().addAll(legList);

    return set;
  }

  public List<ShanghaiMpSet> getAllForMpId(long xGameId) {
    List<ShanghaiMpSet> testGamesList = Lists.newArrayList();

    String query = "SELECT  * FROM " + getTableName() + " where " + SHANGHAI_MP_ID + "=" + xGameId;

    SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();

    Cursor c = db.rawQuery(query, null);

    // looping through all rows and adding to list
    if (c.moveToFirst()) {
      do {
        ShanghaiMpSet entity = getEntity(c);
        // getEntity leaves the match id unset, so the queried id is written back to each set.
        entity.setMpGameId(xGameId);
        testGamesList.add(entity);
      } while (c.moveToNext());
    }

    return testGamesList;
  }

  @Override
  public long add(ShanghaiMpSet entity) {
    // The set is inserted first so its generated id can be stamped as setId on every leg before
    // that leg is saved. For example, a set stored as id 7 gets legs with setId 7.
    long id = super.add(entity);
    ShanghaiMpLegDao shangaiMpLegDao = new ShanghaiMpLegDao();
    for (ShanghaiMpLeg xgetSpieler : entity.getLegs()) {
      xgetSpieler.setSetId(id);
      shangaiMpLegDao.add(xgetSpieler);
    }

    return id;
  }

  @Override
  public int delete(ShanghaiMpSet entity) {
    ShanghaiMpLegDao shanghaiMpLegDao = new ShanghaiMpLegDao();
    // Legs go first, each taking its player games with it, and then the set row is removed.
    for (ShanghaiMpLeg xgetSpieler : entity.getLegs()) {
      shanghaiMpLegDao.delete(xgetSpieler);
    }

    return super.delete(entity);
  }

  @Override
  public boolean hasProfileId() {
    return false;
  }

  @Override
  protected boolean hasPlayTime() {
    return false;
  }
}
