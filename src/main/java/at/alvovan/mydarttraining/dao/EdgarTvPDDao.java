/*
 * Stores EdgarTvPD games in the edgarTvPD table and their per-target results as DartTarget rows
 * through DartTargetDao. The target rows are linked to a game by entityName equal to this table's
 * name and entityId equal to the game id. add inserts the game and then its targets with the new
 * id, delete removes the targets and then the game, and getEntity loads a game's targets back from
 * DartTargetDao. getLastTrainingDays and getStatistik build SQL that joins the DartTarget rows
 * with this table, and getStatistik also joins playTime.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.DartTarget;
import at.alvovan.mydarttraining.base.games.EdgarTvPD;
import at.alvovan.mydarttraining.base.stats.TargetStats;
import at.alvovan.mydarttraining.enums.RtwModusEnum;
import at.alvovan.mydarttraining.enums.TargetSegment;

import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.util.Calendar;
import java.util.List;

public class EdgarTvPDDao extends AbstractDao<EdgarTvPD> {

    /**
     * This value is matched against playTime.entityCId in getStatistik to find this game type's
     * play time.
     */
    @Override
    protected int getCId() {
        return 79;
    }

    @Override
    protected boolean hasPlayTime() {
        return true;
    }

    @Override
    public boolean hasProfileId() {
        return true;
    }

    @Override
    public String getTableName() {
        return "edgarTvPD";
    }

    @Override
    public String createTableString() {
        return "CREATE TABLE  IF NOT EXISTS " + getTableName() + PRIMARY_KEY_ID +
                "segment" + TYPE_TEXT_BLANK_SEP +
                "modus" + TYPE_TEXT_BLANK_SEP +
                "random" + TYPE_INTEGER_BLANK_SEP +
                "hits" + TYPE_INTEGER_BLANK_SEP +
                "dartsOnAllTargets" + TYPE_INTEGER_BLANK_SEP +
                PROFILE_ID + TYPE_INTEGER_BLANK_SEP +
                "spielerId" + TYPE_INTEGER_BLANK_SEP +
                CREATED_AT_CLOSE;
    }

    /**
     * Builds the row to store. created_at is set only while the id is still 0, so saving an
     * existing game keeps its original timestamp.
     */
    @Override
    public ContentValues getContentValues(EdgarTvPD edgarTvPD) {
        ContentValues cv = new ContentValues();
        cv.put("dartsOnAllTargets", edgarTvPD.getDartsOnAllTargets());
        cv.put("hits", edgarTvPD.getHitsOnAllTargets());
        // modus is stored by enum name, and segment by toString; getEntity reads both back with
        // valueOf, so the stored text must match a constant name.
        cv.put("modus", edgarTvPD.getModus().name());
        cv.put("segment", edgarTvPD.getSegment().toString());
        cv.put(PROFILE_ID, edgarTvPD.getProfileId());
        cv.put("spielerId", edgarTvPD.getSpielerId());
        if (edgarTvPD.getId() == 0) {
            cv.put(KEY_CREATED_AT, getDateTime());
        }
        return cv;
    }

    /**
     * Each call also runs a separate DartTargetDao query to attach that game's targets.
     */
    @Override
    protected EdgarTvPD getEntity(Cursor cursor) {
        EdgarTvPD e = new EdgarTvPD();
        e.setId(cursor.getInt(cursor.getColumnIndex("id")));
        e.setHitsOnAllTargets(cursor.getInt(cursor.getColumnIndex("hits")));
        e.setSegment(TargetSegment.valueOf(cursor.getString(cursor.getColumnIndex("segment"))));
        e.setDartsOnAllTargets(cursor.getInt(cursor.getColumnIndex("dartsOnAllTargets")));
        e.setModus(RtwModusEnum.valueOf(cursor.getString(cursor.getColumnIndex("modus"))));
        e.setDate(getCreatedAtForCursor(cursor));
        // If reading the profileID column throws IllegalStateException, profileId is read instead;
        // spielerId is set only when that first read path succeeds.
        try {
            e.setSpielerId(getInt(cursor, "spielerId"));
            e.setProfileId(cursor.getInt(cursor.getColumnIndex("profileID")));
        } catch (IllegalStateException s) {
            e.setProfileId(cursor.getInt(cursor.getColumnIndex("profileId")));
        }
        DartTargetDao dartTargetDao = new DartTargetDao();
        List<DartTarget> targets = dartTargetDao.getAllForEntity(getTableName(), e.getId());
        e.getTargets().addAll(targets);
        return e;
    }

    /**
     * This value is written as entityName on the DartTarget rows and used to find them again.
     */
    protected String getEntityName() {
        return getTableName();
    }

    /**
     * Returns up to limit distinct calendar days, newest first, on which a DartTarget row for one
     * of these games was created. For example, with limit 3 and target rows dated on the 10th, the
     * 10th again and the 8th, it returns two days, 10th then 8th.
     */
    public List<Calendar> getLastTrainingDays(int limit) {
        List<Calendar> trainingsDays = Lists.newLinkedList();
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        DartTargetDao dartTargetDao = new DartTargetDao();

        StringBuilder query = new StringBuilder();

        query.append("select strftime('" + "%Y-%m-%d" + "', dt.created_at) as created_at ");
        query.append("from ").append(dartTargetDao.getTableName()).append(" dt  join ");
        query.append(getTableName()).append(" rtw on dt.").append("entityId" + "=rtw." + "id").append(" and dt.entityName='").append(getEntityName()).append("' ");
        addProfileFilterIfNecessary(query, false, "dt.");
        query.append("  group by ");
        query.append("strftime('" + "%Y-%m-%d" + "', dt.created_at) order by strftime('" + "%Y-%m-%d" + "', dt.created_at) desc limit ").append(limit);

        Log.d("randomTarget:", query.toString());
        Cursor cursor = db.rawQuery(query.toString(), null);
        if (cursor.moveToFirst()) {
            do {
                Calendar result = getCreatedAtForCursorWithoutTime(cursor);
                trainingsDays.add(result);
            } while (cursor.moveToNext());
        }
        return trainingsDays;
    }

    /**
     * Aggregates results per dart target: distinct games, summed play time, hits and shots, and
     * the lowest dartsOnAllTargets. The result is handed to DartTargetDao as a Board statistic.
     */
    public TargetStats getStatistik(String whereClause) {
        StringBuilder query = new StringBuilder();

        query.append("SELECT  ");
        query.append("count(distinct(rtw." + "id" + ")) as gamesTillHit, " +
                "sum(pt.elapsedTime) as gamesTillHitTime, " +
                "sum(dt.hits) as hits, " +
                "dt.target, " +
                "min(rtw.dartsOnAllTargets) as gamesTillHitBest, " +
                "sum(dt.shotsOnTarget) as shots ");
        query.append(" from  DartTarget dt");
        query.append(" join ");
        query.append(getTableName()).append(" rtw on dt.");
        query.append("entityId" + "=rtw." + "Id");
        // Play time is joined on the entityCId returned by getCId. Games with no playTime row
        // still count, because of the outer join.
        query.append("  left outer join playTime pt on pt.entityId=rtw.id and pt.entityCId=" + getCId() + " where dt.entityName='edgarTvPD' ");

        // whereClause is appended as raw SQL after "and", so it must use the query's aliases dt,
        // rtw or pt.
        if (whereClause != null) {
            query.append(" and ").append(whereClause);
        }
        addProfileFilterIfNecessary(query, false, "dt.");
        query.append(" group by dt.target");
        Log.d("EdgarTV", query.toString());
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
        databaseHelper.getReadableDatabase();
        Log.d("Stats EdgarTV", query.toString());
        return new DartTargetDao().getStatistik(query.toString(), TargetSegment.Board);
    }

    /**
     * super.add returns the new row id. It is written to the game first, so each target can be
     * stamped with that id, this entity name and the game's profile before it is inserted.
     */
    @Override
    public long add(EdgarTvPD entity) {
        long id = super.add(entity);
        entity.setId(id);
        DartTargetDao dartTargetDao = new DartTargetDao();
        for (DartTarget dartTarget : entity.getTargets()) {
            dartTarget.setEntityId(entity.getId());
            dartTarget.setEntityName(getEntityName());
            dartTarget.setProfileId(entity.getProfileId());
            dartTargetDao.add(dartTarget);
        }
        return id;
    }

    /**
     * Target rows are deleted before the game row itself.
     */
    @Override
    public int delete(EdgarTvPD edgarTvPD) {
        DartTargetDao dartTargetDao = new DartTargetDao();
        for (DartTarget dartTarget : edgarTvPD.getTargets()) {
            dartTargetDao.delete(dartTarget);
        }

        return super.delete(edgarTvPD);
    }

    /**
     * Picks the game with the fewest dartsOnAllTargets, limited to the given day when cal is set
     * and over all rows when cal is null. If no row matches, the current game from TrainingManager
     * is returned.
     */
    public EdgarTvPD getBestGame(Calendar cal) {
        String filter = "";

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();

        if (cal != null) {
            filter = "  strftime('" + "%Y-%m-%d" + "', created_at)='" + getDate(cal) + "'";
        }

        Cursor cursor = db.query(getTableName(), null, filter, null, null, null, "dartsOnAllTargets asc", "1");

        List<EdgarTvPD> bests = getEntities(cursor);
        return Iterables.getOnlyElement(bests, TrainingManager.getCurrentEdgarTvPD());
    }
}
