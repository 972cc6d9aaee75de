/*
 * Persists multiplayer XGameMp matches in the xGameMp table together with their sets, legs and
 * per-player rows. Saves cascade top-down and deletes bottom-up through XGameMpSetDao. Reading a
 * match rebuilds that tree and gathers its players from the first leg. The DAO also deletes a
 * player's matches, lists training days, finds the latest match with or without a start score, and
 * builds XGameMpWrapper summaries that fold several result rows into one entry per match with two
 * player slots.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.multiplayer.XGameLeg;
import at.alvovan.mydarttraining.base.multiplayer.XGameMp;
import at.alvovan.mydarttraining.base.multiplayer.XGameMpSet;
import at.alvovan.mydarttraining.base.multiplayer.XGameSpieler;
import at.alvovan.mydarttraining.enums.CheckoutModusEnum;
import at.alvovan.mydarttraining.helper.SpielerHelper;

import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.util.Calendar;
import java.util.Collection;
import java.util.List;

public class XGameMpDao extends AbstractDao<XGameMp> {
  private static final String START_SCORE = "startScore";
  private static final String WINNING_SETS = "winningSets";
  private static final String WINNING_LEGS = "winningLegs";
  private static final String CHECKOUT_MODUS = "checkoutModus";
  private static final String SIEGER_ID = "siegerId";

  @Override
  public int delete(XGameMp entity) {
    XGameMpSetDao xGameMpSetDao = new XGameMpSetDao();
    for (XGameMpSet xset : entity.getSets()) {
      xGameMpSetDao.delete(xset);
    }
    return super.delete(entity);
  }

  @Override
  public long add(XGameMp entity) {
    // Writing the match first yields the id that each set stores as its match id before the set is
    // saved.
    long id = super.add(entity);
    XGameMpSetDao xGameMpSetDao = new XGameMpSetDao();
    for (XGameMpSet xset : entity.getSets()) {
      xset.setMpGameId(id);
      xGameMpSetDao.add(xset);
    }

    return id;
  }

  @Override
  public String getTableName() {
    return "xGameMp";
  }

  @Override
  public String createTableString() {
    return "CREATE TABLE IF NOT EXISTS "
        + getTableName()
        + "("
        + KEY_ID
        + " INTEGER PRIMARY KEY,"
        + START_SCORE
        + " INTEGER,"
        + WINNING_SETS
        + " INTEGER,"
        + WINNING_LEGS
        + " INTEGER,"
        + "bestOfSets"
        + " INTEGER,"
        + "bestOfLegs"
        + " INTEGER,"
        + SIEGER_ID
        + " INTEGER,"
        + CHECKOUT_MODUS
        + TYPE_INTEGER_BLANK_SEP
        + KEY_CREATED_AT
        + " DATETIME"
        + ")";
  }

  @Override
  protected int getCId() {
    return 52;
  }

  @Override
  public ContentValues getContentValues(XGameMp xGameMp) {
    ContentValues values = new ContentValues();
    values.put(START_SCORE, xGameMp.getStartScore());
    values.put(WINNING_SETS, xGameMp.getWinningSets());
    values.put(WINNING_LEGS, xGameMp.getWinningLegs());
    values.put("bestOfSets", xGameMp.getBestOfSets());
    values.put("bestOfLegs", xGameMp.getBestOfLegs());
    Spieler sieger = xGameMp.getSieger();
    values.put(SIEGER_ID, sieger != null ? sieger.getId() : 0);
    // The checkout mode is stored as its numeric code and turned back into the enum with getByCode
    // when read. getCheckoutModus must not return null here, since getCode is called on it.
    values.put(CHECKOUT_MODUS, xGameMp.getCheckoutModus().getCode());

    // Only new matches (id 0) get a created_at, so updates keep the first timestamp.
    if (xGameMp.getId() == 0) {
      values.put(KEY_CREATED_AT, getDateTime());
    }

    return values;
  }

  @Override
  protected XGameMp getEntity(Cursor c) {
    XGameMp xGameMp = new XGameMp();
    xGameMp.setId(c.getInt(c.getColumnIndex(KEY_ID)));
    xGameMp.setStartScore(c.getInt(c.getColumnIndex(START_SCORE)));
    xGameMp.setWinningSets(c.getInt(c.getColumnIndex(WINNING_SETS)));
    xGameMp.setWinningLegs(c.getInt(c.getColumnIndex(WINNING_LEGS)));
    xGameMp.setBestOfSets(c.getInt(c.getColumnIndex("bestOfSets")));
    xGameMp.setBestOfLegs(c.getInt(c.getColumnIndex("bestOfLegs")));
    xGameMp.setDate(getCreatedAtForCursor(c));
    xGameMp.setCheckoutModus(CheckoutModusEnum.getByCode(c.getInt(c.getColumnIndex(CHECKOUT_MODUS))));
    Spieler sieger = SpielerHelper.getSpielerById(c.getInt(c.getColumnIndex(SIEGER_ID)));
    xGameMp.setSieger(sieger);
    XGameMpSetDao xGameMpSetDao = new XGameMpSetDao();
    List<XGameMpSet> xSets = xGameMpSetDao.getAllForXGameMpId(xGameMp.getId());
    xGameMp.getSets().addAll(xSets);
    // Players come from the first leg of the first set, and that set needs at least one leg
    // because next() throws on an empty collection. Each entry must carry a GameSpieler, which
    // gets a back reference to this match.
    if (!xGameMp.getSets().isEmpty()) {
      XGameMpSet xGameMpSet = xGameMp.getSets().iterator().next();
      XGameLeg xGameLeg = xGameMpSet.getLegs().iterator().next();
      Collection<XGameSpieler> xGameSpielers = xGameLeg.getGames();
      for (XGameSpieler spieler : xGameSpielers) {
        xGameMp.getGameSpieler().add(spieler.getGameSpieler());
        spieler.getGameSpieler().setMpGame(xGameMp);
      }
    }

    return xGameMp;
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
    // A null player returns at once without querying.
    if (spieler == null) {
      return;
    }
    String selectXGamesByIdsDelete =
        "select xmp.* From xGameSpieler xgs join xGameMpLeg xgl on xgs.legId=xgl.id "
            + " join XGameMpSet xms on xms.id=xgl.setId join XGameMp xmp on xmp.id=xms.xGameMpId where xgs.spielerId="
            + spieler.getId();

    List<XGameMp> delete = selectOhneWhere(selectXGamesByIdsDelete);
    for (XGameMp game : delete) {
      delete(game);
    }
  }

  public List<Calendar> getLastTrainingDays(String profileId, int count, long spielerId) {
    List<Calendar> lastTrainingDays = Lists.newLinkedList();

    String selectQuery =
        "select strftime('%Y-%m-%d', xgs.created_at) as created_at from  xGameSpieler xgs join xGameMpLeg xgl on xgs.legId=xgl.id"
            + " join XGameMpSet xms on xms.id=xgl.setId join XGameMp xmp on xmp.id=xms.xGameMpId where xgs.spielerId="
            + spielerId
            + " "
            + profileId
            + " "
            + " group by strftime('%Y-%m-%d', xgs.created_at) order by strftime('%Y-%m-%d', xgs.created_at) desc limit "
            + count;

    SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
    Cursor c = db.rawQuery(selectQuery, null);
    // looping through all rows and adding to list
    if (c.moveToFirst()) {
      do {
        Calendar date = getCreatedAtForCursorWithoutTime(c);
        lastTrainingDays.add(date);
      } while (c.moveToNext());

    }
    close(c);

    return lastTrainingDays;
  }

  /**
   * Liest das letzte Spiel mit Startscore aus der Datenbank
   */
  public XGameMp getLastXGame() {
    return getLastXGame(false);
  }

  /**
   * Liest das letzte Spiel aus der Datenbank
   *
   * @param hammered true für Spiele ohne Startscore (startScore=0), sonst Spiele mit Startscore
   * @return Letztes Spiel oder null
   */
  public XGameMp getLastXGame(boolean hammered) {
    StringBuilder query = new StringBuilder();
    query.append("SELECT  * FROM ");
    query.append(getTableName());
    if (hammered) {
      // A startScore of 0 marks the hammered games, and any positive value marks the games with a
      // start score.
      query.append(" where " + START_SCORE + "=0");
    } else {
      query.append(" where " + START_SCORE + ">0");
    }
    query.append(" ORDER BY created_at desc LIMIT 1");

    // LIMIT 1 leaves at most one match, and getOnlyElement turns an empty result into null.
    return Iterables.getOnlyElement(selectOhneWhere(query.toString()), null);
  }

  public List<XGameMpWrapper> getLastGames(String profileId, int limit) {
    List<XGameMpWrapper> result = Lists.newArrayList();
    StringBuilder query = new StringBuilder();
    // Produces one result row per match, set and player. setsWon is 1 when that player won the
    // set, legsWon counts the set's legs the player won, and anzahlSpieler counts the player rows
    // of one leg in the group.
    query.append("select xmp.id,xset.id as setId, xmp.created_at, xmp.siegerId, xmp.startScore, xmp.bestOfSets,xmp.bestOfLegs, ");
    query.append("(select count(*) from xGameSpieler where legId=xleg.id) as anzahlSpieler, ");
    query.append("case when xset.siegerId=xgs.spielerId then 1 else 0 end as setsWon,");
    query.append(" sum(case when xleg.siegerId=xgs.spielerId then 1 else 0  end)  as legsWon, ");
    query.append(" xgs.spielerId ");
    query.append(" from xGameMp xmp ");
    query.append(" join xGameMpSet xset on xset.xGameMpId = xmp.Id ");
    query.append(" join xGameMpLeg xleg on xleg.setId=xset.id");
    query.append(" join xGameSpieler xgs on xgs.legId=xleg.id");
    // profileId is appended verbatim right after the joins, so it must supply its own WHERE or AND
    // keyword.
    if (profileId != null) {
      query.append(profileId);
    }
    query.append(" group by xmp.id, xset.id, xgs.spielerId order by xmp.created_at desc");
    // Each match yields one row per player and set, so twice the limit is fetched. For example,
    // limit 10 reads 20 rows, which covers ten two-player single-set matches.
    if (limit > 0) {
      query.append(" limit ");
      query.append(limit * 2);
    }

    SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
    Cursor c = db.rawQuery(query.toString(), null);
    Log.d(LOG, query.toString());
    XGameMpWrapper mpwrapper = null;
    if (c.moveToFirst()) {
      do {
        int siegerId = getInt(c, SIEGER_ID);
        Spieler sieger = SpielerHelper.getSpielerById(siegerId);
        // Rows whose winner cannot be resolved are skipped. Inside a do-while, continue still
        // reaches moveToNext, so the cursor advances.
        if (sieger == null) {
          continue;
        }

        int xGameMpId = getInt(c, "id");
        // A row belonging to the same match as the previous wrapper is merged into it instead of
        // starting a new entry, so a match's rows only merge when they follow each other.
        if (mpwrapper != null && mpwrapper.getId() == xGameMpId) {
          Spieler spieler = SpielerHelper.getSpielerById(getInt(c, "spielerId"));
          // The first further row fills player two, whichever player it belongs to. Later rows go
          // to player two when they match it and to player one otherwise.
          if (mpwrapper.getSpieler2() != null && spieler != mpwrapper.getSpieler2()) {
            mpwrapper.setLegsWon1(mpwrapper.getLegsWon1() + getInt(c, "legsWon"));
            mpwrapper.setSetsWon1(mpwrapper.getSetsWon1() + getInt(c, "setsWon"));
          } else {
            mpwrapper.setSpieler2(spieler);
            mpwrapper.setLegsWon2(mpwrapper.getLegsWon2() + getInt(c, "legsWon"));
            mpwrapper.setSetsWon2(mpwrapper.getSetsWon2() + getInt(c, "setsWon"));
          }
        } else {
          // A new match starts a wrapper filled from its first row, whose player becomes player
          // one. winningLegs and winningSets take the values of the bestOfLegs and bestOfSets
          // columns.
          mpwrapper = new XGameMpWrapper();
          mpwrapper.setId(xGameMpId);
          mpwrapper.setSieger(sieger);
          mpwrapper.setSpielerAnzahl(getInt(c, "anzahlSpieler"));
          mpwrapper.setWinningLegs(getInt(c, "bestOfLegs"));
          mpwrapper.setWinningSets(getInt(c, "bestOfSets"));
          mpwrapper.setStartScore(getInt(c, START_SCORE));
          mpwrapper.setDatum(getCreatedAtForCursor(c));

          mpwrapper.setSpieler1(SpielerHelper.getSpielerById(getInt(c, "spielerId")));
          mpwrapper.setLegsWon1(mpwrapper.getLegsWon1() + getInt(c, "legsWon"));
          mpwrapper.setSetsWon1(mpwrapper.getSetsWon1() + getInt(c, "setsWon"));

          result.add(mpwrapper);
        }
      } while (c.moveToNext());
    }
    close(c);

    return result;
  }
}
