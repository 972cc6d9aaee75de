/*
 * Stores Bob27 training games in their own table and keeps each game's per-target results as
 * DartTarget rows linked by entityId. add writes the game first to obtain its id, then writes
 * every target with that id and the game's profile. delete removes the targets before the game,
 * and getEntity reloads the targets whenever a row is read. Both getBestGame variants choose the
 * one game with the most shots on target, then the most points. getStatistik folds all games into
 * one Bob27Stats with game-level totals and a list of per-target hits and attempts.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import at.alvovan.mydarttraining.base.DartTarget;
import at.alvovan.mydarttraining.base.games.Bob27;
import at.alvovan.mydarttraining.base.stats.Bob27Stats;
import at.alvovan.mydarttraining.enums.TargetEnum;

import com.google.common.collect.Iterables;

import java.util.Calendar;
import java.util.List;

public class Bob27Dao extends AbstractDao<Bob27> {

    public static final String EASY_MODE = "easyMode";
    private static final String HITS = "hits";
    private static final String PUNKTE = "punkte";
    private static final String SHOTS_ON_TARGET = "shotsOnTarget";
    private static final String LAST_TARGET = "lastTarget";
    private static final String RUNDEN = "runden";
    private String PROFILE_ID = "profileId";

    @Override
    public String getTableName() {
        return "Bob27";
    }

    @Override
    public long add(Bob27 e) {
        // The id must be set on the game before the loop so that each target references the new
        // row.
        long id = super.add(e);
        e.setId(id);

        DartTargetDao dao = new DartTargetDao();
        for (DartTarget dartTarget : e.getTargets()) {
            dartTarget.setEntityId(e.getId());
            dartTarget.setProfileId(e.getProfileId());
            dao.add(dartTarget);
        }
        return id;
    }

    @Override
    public int delete(Bob27 e) {
        // Only the targets present in e.getTargets() are deleted, so the entity should be loaded
        // with them, as getEntity does.
        DartTargetDao dao = new DartTargetDao();

        for (DartTarget dartTarget : e.getTargets()) {
            dao.delete(dartTarget);
        }

        return super.delete(e);
    }

    @Override
    public String createTableString() {

        return "CREATE TABLE IF NOT EXISTS " + getTableName() + "("
                + "id INTEGER PRIMARY KEY,"
                + HITS + " INTEGER,"
                + PUNKTE + " INTEGER,"
                + SHOTS_ON_TARGET + " INTEGER,"
                + RUNDEN + " INTEGER,"
                + EASY_MODE + " INTEGER,"
                + PROFILE_ID + " INTEGER,"
                + LAST_TARGET + TYPE_TEXT_BLANK_SEP
                + KEY_CREATED_AT + " DATETIME)";
    }

    @Override
    public ContentValues getContentValues(Bob27 e) {
        ContentValues values = new ContentValues();
        values.put(HITS, e.getHits());
        // Negative points are stored as 0, so a score of -12 is saved as 0.
        values.put(PUNKTE, e.getPunkte() < 0 ? 0 : e.getPunkte());
        values.put(SHOTS_ON_TARGET, e.getShotsOnTarget());
        values.put(LAST_TARGET, e.getLastTarget().toString());
        // The number of rounds is derived from the target count rather than stored separately on
        // the game.
        values.put(RUNDEN, e.getTargets().size());
        values.put(PROFILE_ID, e.getProfileId());
        values.put(EASY_MODE, e.isEasyMode() ? 1 : 0);

        // created_at is set only when the id is 0, so updating a saved game keeps its original
        // timestamp.
        if (e.getId() == 0) {
            values.put(KEY_CREATED_AT, getDateTime());
        }

        return values;
    }

    @Override
    protected Bob27 getEntity(Cursor c) {


        Bob27 bob27 = new Bob27();
        bob27.setId(c.getInt(c.getColumnIndex("id")));

        bob27.setPunkte(c.getInt(c.getColumnIndex(PUNKTE)));
        bob27.setHits(c.getInt(c.getColumnIndex(HITS)));
        bob27.setShotsOnTarget(c.getInt(c.getColumnIndex(SHOTS_ON_TARGET)));
        bob27.setProfileId(c.getInt(c.getColumnIndex(PROFILE_ID)));
        bob27.setEasyMode((getInt(c, EASY_MODE) == 1));
        // lastTarget is stored as the enum's name, and valueOf throws IllegalArgumentException for
        // a name that TargetEnum lacks.
        bob27.setLastTarget(TargetEnum.valueOf(c.getString(c.getColumnIndex(LAST_TARGET))));
        bob27.setDate(getCreatedAtForCursor(c));

        // This issues one extra query per loaded game.
        List<DartTarget> dartTargets = new DartTargetDao().getAllForEntity(getTableName(), bob27.getId());
        bob27.getTargets().addAll(dartTargets);
        return bob27;
    }

    public Bob27 getBestGame() {
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();

        // There is no where clause, so this considers every game regardless of date or profile.
        Cursor c = db.query(getTableName(), null, null,
                null, null, null,
                "shotsOnTarget desc, punkte desc", "1");

        // getOnlyElement with a default returns null when there are no rows, and limit 1 prevents
        // more than one row.
        return Iterables.getOnlyElement(getEntities(c), null);
    }

    public Bob27 getBestGame(Calendar cal, boolean addProfileFilter) {
        String date = getDate(cal);
        StringBuilder sql = new StringBuilder();

        sql.append("select * from ").append(getTableName());
        // Only games whose created_at day equals the text produced by getDate match.
        sql.append(" where strftime('%Y-%m-%d', created_at)='").append(date).append("'");
        if (addProfileFilter) {
            addProfileFilterIfNecessary(sql, false);
        }
        sql.append(" order by shotsOnTarget desc, punkte desc limit 1");
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Log.d("getBestGame: ", sql.toString());

        Cursor c = db.rawQuery(sql.toString(), null);

        Bob27 entity = Iterables.getOnlyElement(getEntities(c), null);
        close(c);
        return entity;
    }

    public Bob27Stats getStatistik(String datumString) {

        StringBuilder statement = new StringBuilder();
        // Columns conditioned on target 'D1' use each game's D1 row as its single marker, so
        // games, points and time are not multiplied by the number of targets. finished counts
        // normal-mode games that have a BULL row.
        statement.append("SELECT dt.target,")
                .append(" sum(case when dt.target=='D1' and b.easyMode=0 then 1 else 0 end) as games,")
                .append(" sum(case when dt.target=='D1' and b.easyMode=1 then 1 else 0 end) as gamesEasy,")
                .append(" sum(case when dt.target=='D1' and b.easyMode=0 then b.punkte else 0 end) as punkte,")
                .append(" sum(case when dt.target=='D1' and b.easyMode=1 then b.punkte else 0 end) as punkteEasy,")
                .append(" sum(case when dt.target=='D1' then elapsedTime else 0 end) as time,")
                .append(" max(case when b.easyMode=0 then b.punkte else 0 end) as maxPunkte,")
                .append(" max(case when b.easyMode=1 then b.punkte else 0 end) as maxPunkteEasy,")
                .append(" sum(dt.shotsOnTarget) as attemps,")
                .append(" sum(dt.hits) as hits,")
                .append(" sum(case when dt.target=='BULL' and b.easyMode=0 then 1 else 0 end) as finished ")
                .append(" from ").append(getTableName()).append(" b")
                .append(" join DartTarget dt on b.Id=dt.entityId and dt.entityName='" + getTableName() + "' ")
                .append(" left outer join playTime pt on pt.entityId=b.id and pt.entityCId=").append(getCId());
        String baseQuery = statement.toString();
        // With a date fragment a where clause already exists, so the profile filter is called with
        // false; without one it is called with true.
        if (datumString != null) {
            statement.append(" where " + " ").append(datumString);
            addProfileFilterIfNecessary(statement, false, "b.");
        } else {
            addProfileFilterIfNecessary(statement, true, "b.");
        }

        // Grouping by target yields one row per target across all matching games.
        statement.append(" group by dt.target");
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();

        int hits;
        int attemps;
        TargetEnum targetEnum;

        Cursor c = db.rawQuery(statement.toString(), null);

        Log.e(LOG, baseQuery);

        Bob27Stats bob27Stats = new Bob27Stats();
        if (c.moveToFirst()) {
            do {
                attemps = c.getInt(c.getColumnIndex("attemps"));
                hits = c.getInt(c.getColumnIndex(HITS));
                targetEnum = TargetEnum.valueOf(c.getString(c.getColumnIndex("target")));

                // Game-level totals are read only from the D1 row, and finished only from the BULL
                // row.
                if (TargetEnum.D1 == targetEnum) {
                    bob27Stats.setMaxPunkte(getInt(c, "maxPunkte"));
                    bob27Stats.setPunkte(getInt(c, PUNKTE));
                    bob27Stats.setGames(getInt(c, "games"));
                    bob27Stats.setMaxPunkteEasy(getInt(c, "maxPunkteEasy"));
                    bob27Stats.setPunkteEasy(getInt(c, "punkteEasy"));
                    bob27Stats.setGamesEasy(getInt(c, "gamesEasy"));
                    bob27Stats.setTime(getInt(c, "time"));
                }

                if (TargetEnum.BULL == targetEnum) {
                    bob27Stats.setFinished(c.getInt(c.getColumnIndex("finished")));
                }

                // Every row also becomes its own per-target entry, and its hits and attempts are
                // added to the overall totals.
                Bob27Stats stats = new Bob27Stats();
                stats.setTarget(targetEnum);
                stats.setHits(hits);
                stats.setAttemps(attemps);
                bob27Stats.addHits(hits);
                bob27Stats.addAttemps(attemps);
                bob27Stats.addTargetStats(stats);

            } while (c.moveToNext());
        }

        close(c);

        return bob27Stats;
    }

    @Override
    public boolean hasProfileId() {
        return true;
    }

    @Override
    protected boolean hasPlayTime() {
        // Returning true matches the playTime join in getStatistik, which is keyed on getCId().
        return true;
    }

    @Override
    protected int getCId() {
        return 2;
    }

}
