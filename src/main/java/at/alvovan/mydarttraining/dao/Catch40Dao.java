/*
 * Persists Catch40 games in a SQLite table through AbstractDao, one row per game holding
 * checkouts, points, the mode code, the profile and the creation time. Each game's Finish records
 * are stored separately through FinishDao and keyed by the table name plus the game's row id. add
 * inserts the game row first, so its generated id can be stamped onto every finish before they are
 * saved. getEntity rebuilds a game and reloads its finishes by the same key. The query methods
 * return one top game overall or for a given day and mode, and getStatistik turns joined Catch40,
 * Finish and playTime rows into a Catch40Stats, one group per finish score.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import at.alvovan.mydarttraining.base.games.Catch40;
import at.alvovan.mydarttraining.base.games.Finish;
import at.alvovan.mydarttraining.base.stats.Catch40ScoreStats;
import at.alvovan.mydarttraining.base.stats.Catch40Stats;
import at.alvovan.mydarttraining.enums.Catch40ModusEnum;

import com.google.common.collect.Iterables;

import java.util.Calendar;
import java.util.List;

public class Catch40Dao extends AbstractDao<Catch40> {
    public static final String MODUS = "modus";
    /**
     * Column name for the owning profile; createTableString, getContentValues and getEntity in
     * this class all use this value.
     */
    private String PROFILE_ID = "profileId";
    private static final String CHECKOUTS = "checkouts";
    private static final String PUNKTE = "punkte";

    @NonNull
    @Override
    public String getTableName() {
        return "Catch40";
    }

    @NonNull
    @Override
    public String createTableString() {
        // Every column except id and created_at is an INTEGER. The mode is stored as its enum
        // code, so getEntity has to map it back through Catch40ModusEnum.getByCode.
        return "CREATE TABLE IF NOT EXISTS " + getTableName()
                + "(id INTEGER PRIMARY KEY,"
                + CHECKOUTS + TYPE_INTEGER_BLANK_SEP
                + PUNKTE + TYPE_INTEGER_BLANK_SEP
                + MODUS + TYPE_INTEGER_BLANK_SEP
                + PROFILE_ID + TYPE_INTEGER_BLANK_SEP
                + KEY_CREATED_AT + " DATETIME)";
    }

    @Override
    public long add(final Catch40 game) {
        // The parent insert must come first, because its returned row id is the key that links
        // each Finish to this game.
        long id = super.add(game);

        FinishDao finishDao = new FinishDao();
        for (Finish finish : game.getFinishes()) {
            finish.setEntityId(id);
            // Finishes are tagged with the table name as entityName, which is the pair
            // (entityName, entityId) that getEntity and the join in getStatistik look them up by.
            finish.setEntityName(getTableName());
            // Each finish also carries the game's profile id.
            finish.setProfileId(game.getProfileId());
            finishDao.add(finish);
        }
        return id;
    }

    @Override
    public int delete(final Catch40 entity) {
        return super.delete(entity);
    }

    @Override
    public ContentValues getContentValues(final Catch40 entity) {
        ContentValues values = new ContentValues();

        values.put(CHECKOUTS, entity.getCheckouts());
        values.put(PUNKTE, entity.getPunkte());
        values.put(PROFILE_ID, entity.getProfileId());
        values.put(MODUS, entity.getModus().code);

        // created_at is added only for a new game (id 0), so if these values are used for an
        // existing row the stored creation time is left as it is.
        if (entity.getId() == 0L) {
            values.put(KEY_CREATED_AT, getDateTime());
        }

        return values;
    }

    @Override
    protected Catch40 getEntity(final Cursor cursor) {
        // The mode is resolved before construction because the Catch40 constructor takes it as an
        // argument.
        Catch40ModusEnum modus = Catch40ModusEnum.getByCode(getInt(cursor, MODUS));

        Catch40 catch40 = new Catch40(false, modus);

        catch40.setId(cursor.getInt(cursor.getColumnIndex("id")));
        catch40.setPunkte(cursor.getInt(cursor.getColumnIndex(PUNKTE)));
        catch40.setCheckouts(cursor.getInt(cursor.getColumnIndex(CHECKOUTS)));
        catch40.setModus(modus);
        catch40.setProfileId(cursor.getInt(cursor.getColumnIndex(PROFILE_ID)));
        catch40.setDate(getCreatedAtForCursor(cursor));

        // Finishes are loaded with the same table name and id that add stamped on them, and
        // appended to the list returned by getFinishes.
        FinishDao finishDao = new FinishDao();
        List<Finish> finishes = finishDao.getAllForEntity(getTableName(), catch40.getId());
        catch40.getFinishes().addAll(finishes);

        return catch40;
    }

    /**
     * Returns the game with the highest punkte across all rows and profiles. The query is limited
     * to one row, and Iterables.getOnlyElement returns the null default when the table is empty.
     */
    public Catch40 getBestGame() {
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        String orderBy = PUNKTE + " desc";
        String top = "1";
        Cursor cursor = db.query(getTableName(), null, null, null, null, null, orderBy, top);

        List<Catch40> xGames = getEntities(cursor);
        Catch40 xGame = Iterables.getOnlyElement(xGames, null);

        return xGame;
    }

    /**
     * Matches rows whose created_at, formatted by strftime as year-month-day, equals the string
     * from AbstractDao.getDate, and whose modus equals the requested mode code. It sorts by
     * checkouts rather than punkte and keeps one row.
     */
    public Catch40 getBestGameForDate(final Calendar calendar, final boolean withProfile, final Catch40ModusEnum modus) {
        String date = AbstractDao.getDate(calendar);
        StringBuilder sql = new StringBuilder("select * from ").append(getTableName())
                .append(" where strftime('%Y-%m-%d', created_at)='")
                .append(date).append("'")
                .append(" and modus=").append(modus.code);
        if (withProfile) {
            // Called with false, as getStatistik also does whenever a where clause has already
            // been appended.
            addProfileFilterIfNecessary(sql, false);
        }
        sql.append(" order by checkouts desc")
                .append(" limit 1");

        SQLiteDatabase readableDatabase = DatabaseHelper
                .getInstance().getReadableDatabase();

        Log.d("getBestGame: ", sql.toString());
        Cursor cursor = readableDatabase.rawQuery(sql.toString(), null);
        // When nothing matches, a new unsaved Catch40 with the requested mode is returned instead
        // of null, so callers always receive an object.
        Catch40 entity = Iterables.getOnlyElement(getEntities(cursor), new Catch40(false, modus));
        close(cursor);
        return entity;
    }

    /**
     * Produces one result row per distinct finish score (group by f.score). Each game is joined to
     * its finishes by entityId and the literal entity name, and playTime is left-joined on
     * entityCId = getCId(), so games without play time still count. Conditional sums split game
     * counts and points between finish score 100 and finish score 41. Each withN column counts
     * checkouts (f.checkout = 1) made with exactly N darts, for N from 2 to 6.
     */
    public Catch40Stats getStatistik(@Nullable String filter) {
        StringBuilder sql = new StringBuilder("select sum(case when f.score=100 then 1 else 0 end) as gamesClassic, ")
                .append(" sum(case when f.score=41 then 1 else 0 end) as gamesAmateur, ")
                .append(" sum(f.checkout) as checkout, ")
                .append(" sum(case when f.score=100 then c.punkte else 0 end) as punkte, ")
                .append(" sum(case when f.score=41 then c.punkte else 0 end) as punkteAmateur,")
                .append(" sum(case when f.score=='61' then elapsedTime else 0 end) as time, ")
                .append(" max(case when f.score=100 then c.punkte else 0 end) as maxPunkte, ")
                .append(" max(case when f.score=41 then c.punkte else 0 end) as maxPunkteAmateur, ")
                .append(" sum(case when f.checkout==1 then f.darts else 0 end) as darts, ")
                .append(" sum(case when f.checkout==1 and f.darts=2 then 1 else 0 end) as with2, ")
                .append(" sum(case when f.checkout==1 and f.darts=3 then 1 else 0 end) as with3, ")
                .append(" sum(case when f.checkout==1 and f.darts=4 then 1 else 0 end) as with4, ")
                .append(" sum(case when f.checkout==1 and f.darts=5 then 1 else 0 end) as with5, ")
                .append(" sum(case when f.checkout==1 and f.darts=6 then 1 else 0 end) as with6, ")
                .append(" f.score ")
                .append(" from Catch40 c ")
                .append(" join Finish f on f.entityId=c.id and f.entityName='Catch40' ")
                .append("left outer join playTime pt on pt.entityId=c.id and pt.entityCId=").append(getCId());
        // A caller filter is inserted verbatim as the where clause and the profile condition is
        // appended after it. Without a filter, the helper is called with true instead. The "c."
        // prefix qualifies the column against the Catch40 alias.
        if (filter != null) {
            sql.append(" where ").append(filter);
            addProfileFilterIfNecessary(sql, false, "c.");
        } else {
            addProfileFilterIfNecessary(sql, true, "c.");
        }
        sql.append(" group by f.score");

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor cursor = db.rawQuery(sql.toString(), null);
        Log.d(LOG, sql.toString());
        Catch40Stats catch40Stats = new Catch40Stats();
        // Each grouped row gets its own new Catch40ScoreStats, stored under its score in
        // getStats(), while the totals in catch40Stats accumulate across all rows. For example, a
        // row for score 100 with 3 games and a row for score 41 with 5 games leave getGamesClassic
        // at 3 and getGamesAmateur at 5.
        if (cursor.moveToFirst()) {
            do {
                Catch40ScoreStats catch40ScoreStats = new Catch40ScoreStats();
                int gamesClassic = cursor.getInt(cursor.getColumnIndex("gamesClassic"));
                int gamesAmateur = cursor.getInt(cursor.getColumnIndex("gamesAmateur"));
                int punkte = cursor.getInt(cursor.getColumnIndex("punkte"));
                int punkteAmateur = getInt(cursor, "punkteAmateur");
                int maxPunkte = cursor.getInt(cursor.getColumnIndex("maxPunkte"));
                int maxPunkteAmateur = cursor.getInt(cursor.getColumnIndex("maxPunkteAmateur"));
                int darts = cursor.getInt(cursor.getColumnIndex("darts"));
                int checkout = cursor.getInt(cursor.getColumnIndex("checkout"));
                int score = cursor.getInt(cursor.getColumnIndex("score"));
                int with2 = getInt(cursor, "with2");
                int with3 = getInt(cursor, "with3");
                int with4 = getInt(cursor, "with4");
                int with5 = getInt(cursor, "with5");
                int with6 = getInt(cursor, "with6");

                catch40ScoreStats.setScore(score);
                catch40ScoreStats.setGames(catch40ScoreStats.getGames() + gamesClassic);
                catch40ScoreStats.setGamesAmateur(catch40ScoreStats.getGamesAmateur() + gamesAmateur);
                catch40ScoreStats.setCheckoutDarts(darts);
                catch40ScoreStats.setCheckouts(checkout);

                long time = getLong(cursor, "time");

                catch40Stats.addTime(time);
                catch40Stats.getStats().put(score, catch40ScoreStats);
                catch40Stats.addPunkte(punkte);
                catch40Stats.addDartsPerFinish(darts);
                catch40Stats.addCheckouts(checkout);
                catch40Stats.setGamesClassic(catch40Stats.getGamesClassic() + gamesClassic);
                catch40Stats.setGamesAmateur(catch40Stats.getGamesAmateur() + gamesAmateur);
                catch40Stats.setFinishWith2(catch40Stats.getFinishWith2() + with2);
                catch40Stats.setFinishWith3(catch40Stats.getFinishWith3() + with3);
                catch40Stats.setFinishWith4(catch40Stats.getFinishWith4() + with4);
                catch40Stats.setFinishWith5(catch40Stats.getFinishWith5() + with5);
                catch40Stats.setFinishWith6(catch40Stats.getFinishWith6() + with6);

                // In a grouped row, the max columns are 0 unless that row's score is the matching
                // one, so each is nonzero only in the row for score 100 or 41. The zero checks
                // stop later rows from overwriting a maximum with 0. punkteAmateur is set, not
                // added, and only from the score 41 row.
                if (maxPunkte != 0) {
                    catch40Stats.setMaxPunkte(maxPunkte);
                }
                if (maxPunkteAmateur != 0) {
                    catch40Stats.setMaxPunkteAmateur(maxPunkteAmateur);
                    catch40Stats.setPunkteAmateur(punkteAmateur);
                    catch40ScoreStats.setMaxPunkteAmateur(maxPunkteAmateur);
                }

            } while (cursor.moveToNext());
        }
        // The cursor is closed only after every row has been copied into the stats object.
        close(cursor);
        return catch40Stats;
    }

    /**
     * Value matched against playTime.entityCId in the getStatistik join.
     */
    @Override
    protected int getCId() {
        return 3;
    }

    @Override
    protected boolean hasPlayTime() {
        return true;
    }

    /**
     * The table does have a profileId column, which the profile filters in the queries above rely
     * on.
     */
    @Override
    public boolean hasProfileId() {
        return true;
    }

}
