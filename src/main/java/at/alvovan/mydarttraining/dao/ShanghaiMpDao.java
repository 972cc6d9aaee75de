/*
 * Maps multiplayer Shanghai matches to the shanghaiMp table and keeps their set, leg and
 * per-player rows in step. Saving writes the match row first and passes its new id down to
 * ShanghaiMpSetDao, which in turn saves legs. Deleting walks the same tree bottom-up before it
 * removes the match row. Reading a row rebuilds the whole tree through the child DAOs and collects
 * the players from the first leg. Two raw queries join from a player's shanghai rows up through
 * legs and sets to find that player's matches and training days.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.base.multiplayer.GameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.ShanghaiGameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.ShanghaiMp;
import at.alvovan.mydarttraining.base.multiplayer.ShanghaiMpLeg;
import at.alvovan.mydarttraining.base.multiplayer.ShanghaiMpSet;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.helper.SpielerHelper;

import com.google.common.collect.Lists;

import java.util.Calendar;
import java.util.Collection;
import java.util.List;

public class ShanghaiMpDao extends AbstractDao<ShanghaiMp> {
  private static final String WINNING_SETS = "winningSets";
  private static final String WINNING_LEGS = "winningLegs";
  private static final String SIEGER_ID = "siegerId";

  @Override
  public int delete(ShanghaiMp entity) {
    ShanghaiMpSetDao shanghaiMpSetDao = new ShanghaiMpSetDao();
    for (ShanghaiMpSet set : entity.getSets()) {
      shanghaiMpSetDao.delete(set);
    }
    return super.delete(entity);
  }

  @Override
  public long add(ShanghaiMp entity) {
    // The match row is inserted first because its generated id becomes the foreign key written
    // into every set before that set is saved.
    long id = super.add(entity);
    ShanghaiMpSetDao shanghaiMpSetDao = new ShanghaiMpSetDao();
    for (ShanghaiMpSet set : entity.getSets()) {
      set.setMpGameId(id);
      shanghaiMpSetDao.add(set);
    }
    return id;
  }

  @Override
  public String getTableName() {
    return "shanghaiMp";
  }

  @Override
  public String createTableString() {
    return "CREATE TABLE IF NOT EXISTS "
        + getTableName()
        + "("
        + KEY_ID
        + " INTEGER PRIMARY KEY,"
        + WINNING_SETS
        + " INTEGER,"
        + WINNING_LEGS
        + " INTEGER,"
        + SIEGER_ID
        + " INTEGER,"
        + KEY_CREATED_AT
        + " DATETIME"
        + ")";
  }

  @Override
  protected int getCId() {
    return 45;
  }

  @Override
  public ContentValues getContentValues(ShanghaiMp mpGame) {
    ContentValues values = new ContentValues();
    values.put(WINNING_SETS, mpGame.getWinningSets());
    values.put(WINNING_LEGS, mpGame.getWinningLegs());
    Spieler sieger = mpGame.getSieger();
    // A match without a winner stores 0 as siegerId.
    values.put(SIEGER_ID, sieger != null ? sieger.getId() : 0);

    // Only an entity not yet saved (id 0) gets a creation time, so saving an existing match keeps
    // its original created_at.
    if (mpGame.getId() == 0) {
      values.put(KEY_CREATED_AT, getDateTime());
    }

    return values;
  }

  @Override
  protected ShanghaiMp getEntity(Cursor c) {
    ShanghaiMp mp = new ShanghaiMp();
    mp.setId(c.getInt(c.getColumnIndex(KEY_ID)));
    mp.setWinningSets(c.getInt(c.getColumnIndex(WINNING_SETS)));
    mp.setWinningLegs(c.getInt(c.getColumnIndex(WINNING_LEGS)));
    mp.setDate(getCreatedAtForCursor(c));
    mp.setSieger(SpielerHelper.getSpielerById(c.getInt(c.getColumnIndex(SIEGER_ID))));
    // Loading the sets also loads their legs and the legs' player games, so reading one row builds
    // the full match tree.
    List<ShanghaiMpSet> sets = new ShanghaiMpSetDao().getAllForMpId(mp.getId());
    mp.getSets().addAll(sets);

    // Players are taken from the first leg of the first set only, and that set must hold at least
    // one leg because next() throws on an empty collection. Entries without a GameSpieler are
    // skipped, and each kept one gets a back reference to this match.
    if (!mp.getSets().isEmpty()) {
      ShanghaiMpSet set = mp.getSets().get(0);
      ShanghaiMpLeg shanghaiMpLeg = set.getLegs().iterator().next();
      Collection<ShanghaiGameSpieler> spielerCol = shanghaiMpLeg.getGames();
      for (ShanghaiGameSpieler spieler : spielerCol) {
        GameSpieler gameSpieler = spieler.getGameSpieler();
        if (gameSpieler == null) {
          continue;
        }
        mp.getGameSpieler().add(gameSpieler);
        spieler.getGameSpieler().setMpGame(mp);
      }
    }

    return mp;
  }

  @Override
  public boolean hasProfileId() {
    return false;
  }

  @Override
  protected boolean hasPlayTime() {
    return true;
  }

  public void deleteForSpieler(Spieler spieler) {
    // Joins from the player's shanghai rows through leg and set up to the owning match, so the
    // result holds every match that player took part in.
    String selectShanghaiGamesByIdsDelete =
        "select hmp.* From shanghai hg join shanghaiGameSpieler hgs on hg.id=hgs.shanghaiId join shanghaiMpLeg hgl on hgs.legId=hgl.id "
            + " join shanghaiMpSet hms on hms.id=hgl.setId join shanghaiMp hmp on hmp.id=hms.shanghaiGameId where hg.spielerId="
            + spieler.getId();

    List<ShanghaiMp> delete = selectOhneWhere(selectShanghaiGamesByIdsDelete);
    // Each match found goes through delete, which also removes its sets, legs and player games.
    for (ShanghaiMp game : delete) {
      delete(game);
    }
  }

  public List<Calendar> getLastTrainingDays(String profileId, int count, long spielerId) {
    List<Calendar> lastTrainingDays = Lists.newLinkedList();
    // profileId is pasted into the WHERE clause as is, so it must be empty or a fragment that
    // continues the condition. Grouping by the yyyy-mm-dd string gives one row per day, newest
    // first, with at most count rows; for example, count 3 with games on five days returns the
    // three latest days.
    String selectQuery =
        "select strftime('%Y-%m-%d', hg.created_at) as created_at from shanghai hg join shanghaiGameSpieler hgs on hg.id=hgs.shanghaiId join shanghaiMpLeg hgl on hgs.legId=hgl.id join shanghaiMpSet hms on hms.id=hgl.setId join shanghaiMp hmp on hmp.id=hms.shanghaiGameId where hg.spielerId="
            + spielerId + " " + profileId + " " +
            " group by strftime('%Y-%m-%d', hg.created_at) order by strftime('%Y-%m-%d', hg.created_at) desc limit " + count;

    SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
    Cursor c = db.rawQuery(selectQuery, null);
    // looping through all rows and adding to list
    if (c.moveToFirst()) {
      do {
        // Each row holds only a date string, so the time-free variant turns it into a Calendar.
        Calendar date = getCreatedAtForCursorWithoutTime(c);
        lastTrainingDays.add(date);
      } while (c.moveToNext());

    }

    return lastTrainingDays;
  }
}
