/*
 * Stores the single legs of a multiplayer Shanghai match in shanghaiMpLeg, and each leg points to
 * its set through setId. Saving and deleting a leg also saves or deletes its player game rows via
 * ShanghaiGameSpielerDao, and reading a leg loads those rows back into it. getAllForSetId is the
 * read path ShanghaiMpSetDao uses to fill a set's legs.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.base.multiplayer.ShanghaiGameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.ShanghaiMpLeg;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.helper.SpielerHelper;

import com.google.common.collect.Lists;

import java.util.List;

public class ShanghaiMpLegDao extends AbstractDao<ShanghaiMpLeg> {
  private static final String LEG_NUMMER = "legNummer";
  private static final String SET_ID = "setId";
  private static final String SIEGER_ID = "siegerId";

  @Override
  public int delete(ShanghaiMpLeg entity) {
    ShanghaiGameSpielerDao shanghaiGameSpielerDao = new ShanghaiGameSpielerDao();
    for (ShanghaiGameSpieler spieler : entity.getGames()) {
      shanghaiGameSpielerDao.delete(spieler);
    }

    return super.delete(entity);
  }

  @Override
  public String createTableString() {
    return "CREATE TABLE IF NOT EXISTS "
        + getTableName()
        + "("
        + KEY_ID
        + " INTEGER PRIMARY KEY,"
        + LEG_NUMMER
        + " INTEGER,"
        + SET_ID
        + " INTEGER,"
        + SIEGER_ID
        + " INTEGER,"
        + KEY_CREATED_AT
        + " DATETIME"
        + ")";
  }

  @Override
  protected int getCId() {
    return 46;
  }

  @Override
  public String getTableName() {
    return "shanghaiMpLeg";
  }

  @Override
  public ContentValues getContentValues(ShanghaiMpLeg entity) {
    ContentValues values = new ContentValues();
    values.put(LEG_NUMMER, entity.getLegNummer());
    values.put(SET_ID, entity.getSetId());
    // A leg without a winner is stored with siegerId 0.
    values.put(SIEGER_ID, entity.getSieger() != null ? entity.getSieger().getId() : 0);

    // created_at is filled only for a new leg (id 0), so later saves leave it unchanged.
    if (entity.getId() == 0) {
      values.put(KEY_CREATED_AT, getDateTime());
    }

    return values;
  }

  @Override
  protected ShanghaiMpLeg getEntity(Cursor c) {
    ShanghaiMpLeg leg = new ShanghaiMpLeg();
    leg.setId(c.getInt(c.getColumnIndex(KEY_ID)));
    leg.setLegNummer(c.getInt(c.getColumnIndex(LEG_NUMMER)));
    Spieler sieger = SpielerHelper.getSpielerById(c.getInt(c.getColumnIndex(SIEGER_ID)));
    leg.setSieger(sieger);
    leg.setDate(getCreatedAtForCursor(c));

    // This runs after id, number, winner and date are set, so the player game lookup receives a
    // leg that already carries its id.
    List<ShanghaiGameSpieler> games =
        new ShanghaiGameSpielerDao().getAllForLegEntity(leg);
    leg.getGames().addAll(games);

    return leg;
  }

  public List<ShanghaiMpLeg> getAllForSetId(long xGameId) {
    List<ShanghaiMpLeg> testGamesList = Lists.newArrayList();

    // Selects every leg of one set, with the id appended as a number. There is no ORDER BY, so
    // legs come back in whatever order SQLite returns them.
    String query = "SELECT  * FROM " + getTableName() + " where " + SET_ID + "=" + xGameId;

    SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();

    Cursor c = db.rawQuery(query, null);

    // looping through all rows and adding to list
    if (c.moveToFirst()) {
      do {
        ShanghaiMpLeg entity = getEntity(c);
        // getEntity does not read the setId column, so the known set id is copied in here.
        entity.setSetId(xGameId);
        testGamesList.add(entity);
      } while (c.moveToNext());
    }

    return testGamesList;
  }

  @Override
  public long add(ShanghaiMpLeg entity) {
    // The leg row is written first, and then each of its player games is saved through
    // ShanghaiGameSpielerDao.
    long id = super.add(entity);
    ShanghaiGameSpielerDao xGameSpielerDao = new ShanghaiGameSpielerDao();
    for (ShanghaiGameSpieler xgetSpieler : entity.getGames()) {
      xGameSpielerDao.add(xgetSpieler);
    }

    return id;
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
