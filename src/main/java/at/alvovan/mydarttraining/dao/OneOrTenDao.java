/*
 * Persists one-or-ten training games in a SQLite table and keeps their Finish rows in step,
 * linking each finish to its game through the game's row id and this table's name. add and delete
 * cascade to FinishDao, and getEntity reloads a row's finishes, so a game read back carries its
 * finishes. The game_type column separates variants sharing the table: getGameType supplies the
 * code used in the best-game and statistics queries, and a subclass can override it. getStatistik
 * first builds per-score finish statistics, then replaces the list-wide totals with a second query
 * over distinct games and their play time.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import at.alvovan.mydarttraining.base.games.Finish;
import at.alvovan.mydarttraining.base.games.OneOrTen;
import at.alvovan.mydarttraining.base.stats.X01FinishStats;
import at.alvovan.mydarttraining.base.stats.X01FinishStatsList;
import at.alvovan.mydarttraining.enums.GameTypeEnum;

import com.google.common.collect.Iterables;

import java.util.Calendar;
import java.util.List;

public class OneOrTenDao extends AbstractDao<OneOrTen>{


    /**
     * Column names shared by the table definition, the content values and the cursor reads, so a
     * rename here changes all three together.
     */
    private final static String VERSUCHE = "versuche";
    private final static String CHECKOUTS = "checkouts";
    private final static String PROFILE_ID = "profileId";
    public final static String GAME_TYPE = "game_type";

    @Override
    public String getTableName() {
        return "OneOrTen";
    }

    @Override
    public String createTableString() {

        // id is the key that Finish rows point to via entityId, and created_at is what
        // getBestGameForDate matches by day.
        return "CREATE TABLE IF NOT EXISTS " + getTableName()
                + "(id INTEGER PRIMARY KEY,"
                + VERSUCHE + " INTEGER,"
                + CHECKOUTS + " INTEGER,"
                + PROFILE_ID + " INTEGER,"
                + GAME_TYPE + " INTEGER,"
                + KEY_CREATED_AT + " DATETIME"
                + ")";
    }

    @Override
    public long add(OneOrTen object) {
        // The parent insert must run first because its returned row id becomes each finish's
        // entityId; finishes take the game's profile id, overwriting their own.
        long id = super.add(object);
        FinishDao finishDao = new FinishDao();
        for (Finish finish : object.getFinishes()) {
            finish.setEntityId(id);
            finish.setEntityName(getTableName());
            finish.setProfileId(object.getProfileId());
            finishDao.add(finish);
        }
        return id;
    }

    @Override
    public int delete(OneOrTen oneOrTen) {
        // Only finishes held in the object's list are removed before the game row, so a game
        // loaded through getEntity takes all its stored finishes with it.
        FinishDao finishDao = new FinishDao();
        for (Finish finish : oneOrTen.getFinishes()) {
            finishDao.delete(finish);
        }
        return super.delete(oneOrTen);
    }

    @Override
    public ContentValues getContentValues(OneOrTen object) {
        ContentValues values = new ContentValues();
        values.put(CHECKOUTS, object.getCheckouts());
        values.put(VERSUCHE, object.getVersuche());
        values.put(PROFILE_ID, object.getProfileId());
        values.put(GAME_TYPE, object.getGameType().getCode());
        // Only a new object (id 0) gets a creation timestamp, so values built for an existing row
        // leave created_at out.
        if (object.getId() == 0) {
            values.put(KEY_CREATED_AT, getDateTime());
        }

        return values;
    }

    @Override
    protected OneOrTen getEntity(Cursor cursor) {
        OneOrTen oneOrTen = new OneOrTen();
        oneOrTen.setId(getInt(cursor, "id"));
        oneOrTen.setVersuche(getInt(cursor, VERSUCHE));
        oneOrTen.setCheckouts(getInt(cursor, CHECKOUTS));
        oneOrTen.setDate(getCreatedAtForCursor(cursor));
        oneOrTen.setProfileId(getInt(cursor, PROFILE_ID));
        // The game type is stored as its numeric code and mapped back through
        // GameTypeEnum.getByCode.
        oneOrTen.setGameType(GameTypeEnum.getByCode(getInt(cursor, GAME_TYPE)));

        // Each game read costs one further query, matching finishes on this table name and the
        // game's id.
        List<Finish> finishes = new FinishDao().getAllForEntity(getTableName(), oneOrTen.getId());
        oneOrTen.getFinishes().addAll(finishes);
        return oneOrTen;
    }

    /**
     * Finds the game of this DAO's type created on the calendar's day with the most checkouts,
     * optionally limited to the current profile; returns null when none matches.
     */
    public OneOrTen getBestGameForDate(Calendar calendar, boolean isForCurrentProfile) {
        String inStr = AbstractDao.getDate(calendar);
        StringBuilder sb = new StringBuilder();
        sb.append("select * from ");
        sb.append(getTableName());
        // The stored timestamp is cut to year-month-day and compared as text with the formatted
        // calendar date, so any time on that day matches.
        sb.append(" where strftime('%Y-%m-%d', created_at)='");
        sb.append(inStr);
        sb.append("'");
        sb.append(" and game_type=");
        sb.append(getGameType().getCode());
        if (isForCurrentProfile) {
            addProfileFilterIfNecessary(sb, false);
        }
        sb.append(" order by checkouts desc limit 1");
        SQLiteDatabase db = DatabaseHelper.getInstance().
                getReadableDatabase();
        Log.d("getBestGame: ", sb.toString());
        Cursor c = db.rawQuery(sb.toString(), null);

        // With limit 1 the list holds at most one game, so getOnlyElement returns it or the null
        // default for an empty result.
        OneOrTen result = Iterables.getOnlyElement(getEntities(c), null);
        close(c);
        return result;
    }

    protected GameTypeEnum getGameType() {
        return GameTypeEnum.ONE_OR_TEN;
    }

    @Override
    public boolean hasProfileId() {
        return true;
    }

    @Override
    protected boolean hasPlayTime() {
        return true;
    }

    @Override
    protected int getCId() {
        // Class id under which play time for these games is kept; both statistics queries join
        // playTime on entityCId equal to this value.
        return 32;
    }

    /**
     * The where text is appended right after the game-type condition, so a caller must begin it
     * with " and ".
     */
    public X01FinishStatsList getStatistik(String where) {
        StringBuilder sb = new StringBuilder();
        // Per starting score, count(*) counts finish rows, count(distinct a.id) counts games and
        // the case sum counts checked-out finishes; a score tried 5 times across 2 games with 3
        // checkouts gives anzahl 5, games 2, checkouts 3.
        sb.append("SELECT  f.score, count(*) as anzahl,  count(distinct(a.id)) as games, sum(elapsedTime) as time,  max(a.checkouts) as maxCheckouts, sum(case when f.checkout=1 then 1 else 0 end) as checkouts from ");
        sb.append("OneOrTen");
        sb.append(" a join Finish f  on a.Id=f.entityId  left outer join playTime pt on pt.entityId=a.id and pt.entityCId=" + getCId() + " where f.entityName='");
        sb.append("OneOrTen");
        sb.append("'  ");
        sb.append(" and a.game_type=");
        sb.append(getGameType().getCode());
        if (where != null) {
            sb.append(where);
            addProfileFilterIfNecessary(sb, false, "f.");
        } else {
            addProfileFilterIfNecessary(sb, false, "f.");
        }
        sb.append(" group by f.score");


        X01FinishStatsList result = new X01FinishStatsList();
        SQLiteDatabase db = DatabaseHelper.getInstance().
                getReadableDatabase();
        Cursor c = db.rawQuery(sb.toString(), null);
        Log.e(LOG, sb.toString());
        // With no matching finishes the list stays empty, and the totals query below still runs.
        if (c.moveToFirst()) {
            do {
                X01FinishStats x01Finish = new X01FinishStats();
                x01Finish.setFinishes(c.getInt(c.getColumnIndex(CHECKOUTS)));
                x01Finish.setAnzahl(c.getInt(c.getColumnIndex("anzahl")));
                x01Finish.setBeginnScore(c.getInt(c.getColumnIndex("score")));
                //das ist leider hässlich, wird aber (fast) immer gleich sein
                //man darf nur das FROM Table und where entityName nicht verkonfigurieren
                result.setTime(getLong(c, "time"));
                // Time, games and maxCheckouts are per-score values here; the list-wide totals are
                // replaced below with values taken over all matching games.
                result.setGames(getInt(c, "games"));
                result.setMaxCheckouts(getInt(c, "maxCheckouts"));
                // The list is keyed by starting score; group by f.score yields one row, and so one
                // entry, per score.
                result.put(x01Finish.getBeginnScore(), x01Finish);
            } while (c.moveToNext());
        }
        close(c);
        StringBuilder totals = new StringBuilder();
        // The inner select reduces finishes to one row per game, so each game's play time joins
        // once; for games with checkouts 4 and time 300, and checkouts 7 and no playTime row, the
        // result is games 2, maxCheckouts 7, time 300.
        totals.append("SELECT count(distinct(g.id)) as games, max(g.checkouts) as maxCheckouts, sum(pt.elapsedTime) as time from (SELECT distinct a.id, a.checkouts from OneOrTen a join Finish f on a.Id=f.entityId where f.entityName='OneOrTen' and a.game_type=");
        totals.append(getGameType().getCode());
        // The same caller filter is applied so the totals cover the same games as the per-score
        // rows.
        if (where != null) {
            totals.append(where);
        }
        addProfileFilterIfNecessary(totals, false, "f.");
        totals.append(") g left outer join playTime pt on pt.entityId=g.id and pt.entityCId=" + getCId());
        Cursor t = db.rawQuery(totals.toString(), null);
        // An aggregate with no group by returns exactly one row, so these values replace whatever
        // the last per-score row had set.
        if (t.moveToFirst()) {
            result.setTime(getLong(t, "time"));
            result.setGames(getInt(t, "games"));
            result.setMaxCheckouts(getInt(t, "maxCheckouts"));
        }
        close(t);
        return result;
    }
}
