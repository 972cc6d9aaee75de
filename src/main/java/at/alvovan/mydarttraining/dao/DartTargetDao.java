/*
 * Stores per-target dart results in the dartTarget table and builds statistics from them. Each row
 * holds a target, hits, shots and an open flag, and is tied to an owning entity by name and id and
 * to a profile. Rows are written through getContentValues and read back through getEntity, which
 * the list queries reuse. The statistics methods build one SQL string in a StringBuilder and pass
 * it to getStatistik(String, TargetSegment). They join the RoundTheWorldDao table and playTime
 * when game figures are wanted. getStatistik keeps rows whose target is in the segment's set and
 * folds them into one TargetStats, so its alias lookups must match the aliases the builders write.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import at.alvovan.mydarttraining.base.DartTarget;
import at.alvovan.mydarttraining.base.stats.TargetStats;
import at.alvovan.mydarttraining.enums.RtwModusEnum;
import at.alvovan.mydarttraining.enums.TargetEnum;
import at.alvovan.mydarttraining.enums.TargetSegment;
import at.alvovan.mydarttraining.helper.PreferenceHelper;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.EnumSet;
import java.util.List;

public class DartTargetDao extends AbstractDao<DartTarget> {
    
    /**
     * Column names, also used as ContentValues keys and cursor lookups; getStatistik(String,
     * TargetSegment) reads HITS and TARGET from query results as well, so the aliases in the
     * statistics SQL must keep these exact spellings.
     */
    private String TARGET = "target";
    private String SHOTS_ON_TARGET = "shotsOnTarget";
    private String HITS = "hits";
    private String OPEN = "open";
    private String ENTITY_NAME = "entityName";
    private String ENTITY_ID = "entityId";
    private String PROFILE_ID = "profileId";

    @Override
    public String getTableName() {
        // The statistics SQL refers to this table as DartTarget, which SQLite matches because
        // table names are case-insensitive.
        return "dartTarget";
    }

    @Override
    public String createTableString() {
        // No spaces or punctuation are added here, so the base-class fragments carry all of them;
        // column order follows the concatenation, and IF NOT EXISTS lets the statement run again
        // on an existing database without error.
        return "CREATE TABLE  IF NOT EXISTS " + getTableName() + PRIMARY_KEY_ID + TARGET + TYPE_TEXT_BLANK_SEP +
                SHOTS_ON_TARGET + TYPE_INTEGER_BLANK_SEP +
                HITS + TYPE_INTEGER_BLANK_SEP +
                OPEN + TYPE_INTEGER_BLANK_SEP +
                ENTITY_ID + TYPE_INTEGER_BLANK_SEP +
                ENTITY_NAME + TYPE_TEXT_BLANK_SEP +
                PROFILE_ID + TYPE_INTEGER_BLANK_SEP +
                CREATED_AT_CLOSE;
    }

    @Override
    public ContentValues getContentValues(DartTarget entity) {
		// Maps every column except id; the open flag becomes 1 or 0 and the target its enum
		// string, which getEntity parses back with TargetEnum.valueOf, so the stored text must
		// equal a constant name.
		ContentValues values = new ContentValues();
		values.put(HITS, entity.getHits());
		values.put(SHOTS_ON_TARGET, entity.getShotsOnTarget());
		values.put(OPEN, entity.isOpen() ? 1 :0 );
		values.put(TARGET, entity.getTarget().toString());
		values.put(ENTITY_ID, entity.getEntityId());
		values.put(ENTITY_NAME, entity.getEntityName());
		values.put(PROFILE_ID, entity.getProfileId());
		//Speichert den aktuellen Zeitstempel in der Datenbank ---Nur beim neuanlegen wird das created_at Datum gespeichert
		if(entity.getId() == 0) {
			values.put(KEY_CREATED_AT, getDateTime());
		}
		return values;
        
    }

    @Override
    protected DartTarget getEntity(Cursor cursorTraining) {
        // Builds a DartTarget from the cursor's current row by column name, so it works with any
        // SELECT that returns all dartTarget columns, such as the dt.* result in
        // getAllWithoutGame.
        DartTarget dartTarget = new DartTarget();
        
        dartTarget.setId(cursorTraining.getInt(cursorTraining.getColumnIndex("id")));
        // Only the stored value 1 reads as open; 0 or any other number gives false.
        dartTarget.setOpen(cursorTraining.getInt(cursorTraining.getColumnIndex(OPEN)) == 1);
        dartTarget.setHits(cursorTraining.getInt(cursorTraining.getColumnIndex(HITS)));
        dartTarget.setEntityId(cursorTraining.getInt(cursorTraining.getColumnIndex(ENTITY_ID)));
        dartTarget.setEntityName(cursorTraining.getString(cursorTraining.getColumnIndex(ENTITY_NAME)));
        dartTarget.setShotsOnTarget(cursorTraining.getInt(cursorTraining.getColumnIndex(SHOTS_ON_TARGET)));
        // TargetEnum.valueOf throws IllegalArgumentException when the text names no constant and
        // NullPointerException when the column is NULL, so one bad target row aborts the whole
        // read.
        int x = cursorTraining.getColumnIndex(TARGET);
        String s = cursorTraining.getString(x);
        dartTarget.setTarget(TargetEnum.valueOf(s));
        dartTarget.setProfileId(cursorTraining.getInt(cursorTraining.getColumnIndex(PROFILE_ID)));
        // The date comes from the base-class created_at helper, not from a column read in this
        // method.
        dartTarget.setDate(this.getCreatedAtForCursor(cursorTraining));
        
        return dartTarget;
    }
    
    /**
     * Returns every dart target of one owning entity in cursor order, or an empty list when none
     * match.
     */
    public List<DartTarget> getAllForEntity(String entityName, long entityId) {
        List<DartTarget> dtList = new ArrayList<>();
        
        // The id is a long, so concatenating it yields only digits, while the name goes through
        // the placeholder.
        String selectQuery = "SELECT  * FROM " + getTableName() + " where "+ENTITY_NAME+" = ? and "+ENTITY_ID+"="+entityId;
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        // String.valueOf turns a null entityName into the text null, which only matches rows that
        // store that text.
        Cursor cursorTraining = db.rawQuery(selectQuery, new String[]{String.valueOf(entityName)});
        
        if (cursorTraining.moveToFirst()) {
            do {
                DartTarget dt = getEntity(cursorTraining);
                // Re-sets the owner fields from the arguments, which the where clause has already
                // matched, so each result carries the caller's long id.
                dt.setEntityId(entityId);
                dt.setEntityName(entityName);
                dtList.add(dt);
            } while (cursorTraining.moveToNext());
        }
        // The list holds separate DartTarget objects, so it stays usable after the cursor is
        // closed.
        close(cursorTraining);
        
        return dtList;
    }

    /**
     * Unlike getAllForEntity, the owner fields here come straight from each row.
     */
    public List<DartTarget> getAllWithoutGame() {
        List<DartTarget> dtList = new ArrayList<>();
        // The left outer join yields a NULL rtw.Id for dart targets whose entityId has no row in
        // the RoundTheWorldDao table, and the where clause keeps only those, limited to the
        // RoundTheWorld class name as entityName.
        String selectQuery = "SELECT  dt.* FROM " + getTableName() + " dt  " +
                "left outer join "+new RoundTheWorldDao().getTableName()+" rtw on rtw.Id=dt.entityId  " +
                "where rtw.Id is null and dt.entityName='at.alvovan.mydarttraining.base.games.RoundTheWorld' ";

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor cursorTraining = db.rawQuery(selectQuery, null);

        if (cursorTraining.moveToFirst()) {
            do {
                DartTarget dt = getEntity(cursorTraining);
                dtList.add(dt);
            } while (cursorTraining.moveToNext());
        }
        close(cursorTraining);

        return dtList;
    }
    
    /**
     * Aggregates Street82 targets that have a joined RoundTheWorldDao row, one result row per
     * target, and reads them with Board so no target is filtered out.
     */
    public TargetStats getStatistikStreet82(String sqlAnd) {
        StringBuilder sb = new StringBuilder();
        // Within each target group, gamesTillHit counts distinct joined game ids, gamesTillHitBest
        // is the lowest dartsOnAllTargets and gamesTillHitTime sums playTime; the left outer join
        // keeps games without a playTime row, whose NULL elapsedTime sum ignores.
        sb.append("SELECT  count(distinct(rtw.id)) as gamesTillHit, " +
                " min(rtw.dartsOnAllTargets) as gamesTillHitBest," +
                " sum(pt.elapsedTime) as gamesTillHitTime," +
                " sum(dt.hits) as hits, dt.target, sum(dt.shotsOnTarget) as shots " +
                " from  DartTarget dt " +
                "join " + new RoundTheWorldDao().getTableName() + " rtw on dt.entityId=rtw.Id " +
                " left outer join playTime pt on pt.entityId=rtw.id and pt.entityCId=36 "+
                "where dt.entityName='Street82' ");
        // sqlAnd is raw SQL added with and onto the existing where clause, so it must be a
        // complete condition; null adds nothing.
        if (sqlAnd != null) {
            sb.append(" and ");
            sb.append(sqlAnd);
        }
        // The flag is false here, where the query already has a where clause; getStatistik passes
        // true only in its branch without one.
        addProfileFilterIfNecessary(sb, false, "dt.");
        
        // Grouping by target gives each target its own hits and shots sums, which getStatistik
        // turns into per-target entries.
        sb.append(" group by dt.target");
        Log.d("STREET_82", sb.toString());
        
        return getStatistik(sb.toString(), TargetSegment.Board);
    }

    /**
     * Sums hits and shots per target and, when includeRtwStats is set, adds per-mode game columns
     * for the segment's stats-group target and joins the game and playTime tables to feed them.
     */
    public TargetStats getStatistik(TargetSegment segment, String sqlAnd, boolean includeRtwStats) {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT sum(dt.hits) as hits, dt.target, sum(dt.shotsOnTarget) as shots ");
        // The base select ends without a comma, so appendRtwGamesSelect starts its text with one.
        if(includeRtwStats){
            appendRtwGamesSelect(sb, segment.getStatsGroupTarget());
            // Only the Single segment gets the ZWEI_VON_DREI columns; appendRtwGamesSelect ends
            // its last column without a comma, so the first column here opens with one.
            if(TargetSegment.Single == segment){
                // Each of these columns counts games, sums hits or darts, or takes a best only for
                // rows of target S13 in ZWEI_VON_DREI mode, so non-zero values appear only in the
                // S13 group.
                sb.append(", sum(case when dt.target=='S13' and rtw.modus='");
                sb.append(RtwModusEnum.ZWEI_VON_DREI.name());
                sb.append("' then 1 else 0 end) as games2v3Darts, ");

                sb.append("sum(case when dt.target=='S13' and rtw.modus='");
                sb.append(RtwModusEnum.ZWEI_VON_DREI.name());
                sb.append("' then rtw.hits else 0 end) as games2v3DartsHits, ");

                sb.append("sum(case when dt.target=='S13' and rtw.modus='");
                sb.append(RtwModusEnum.ZWEI_VON_DREI.name());
                sb.append("' then rtw.dartsOnAllTargets else 0 end) as games2v3DartsAllDarts, ");

                //Dart S13 Statistik
                sb.append("min(case when dt.target=='S13' and rtw.modus='");
                sb.append(RtwModusEnum.ZWEI_VON_DREI.name());
                // Games with rtw.random 0 and 1 get separate best values; any other row falls to
                // 9999, so with no matching game the min stays 9999, which getStatistik treats as
                // no value.
                sb.append("' and rtw.random=0");
                sb.append(" then rtw.dartsOnAllTargets else 9999 end) as games2v3DartsBest, ");

                //Dart S13 Statistik
                sb.append("min(case when dt.target=='S13' and rtw.modus='");
                sb.append(RtwModusEnum.ZWEI_VON_DREI.name());
                sb.append("' and rtw.random=1");
                sb.append(" then rtw.dartsOnAllTargets else 9999 end) as games2v3DartsBestOhne, ");

                //Zeit für 2 von 3
                sb.append("sum(case when dt.target=='S13'");
                sb.append(" and rtw.modus='");
                sb.append(RtwModusEnum.ZWEI_VON_DREI.name());
                sb.append("' then pt.elapsedTime else 0 end) as games2v3DartsTime ");
            }
        }
        // Without includeRtwStats the query reads only this table, none of the per-mode aliases
        // exist, and getStatistik finds their indexes as -1 and skips them.
        sb.append(" from  DartTarget dt");
        
        // The inner join drops dart targets with no matching game row, while the left outer join
        // keeps games that lack a playTime row with entityCId 36.
        if (includeRtwStats) {
            sb.append(" join ");
            sb.append(new RoundTheWorldDao().getTableName());
            sb.append(
                    " rtw on dt.entityId=rtw.Id "
            );
            sb.append(" left outer join playTime pt on pt.entityId=rtw.id and pt.entityCId=36");
            
        }
        // In both branches the player filter from PreferenceHelper is appended with and after the
        // profile filter.
        if (sqlAnd != null) {
            sb.append(" where ");
            sb.append(sqlAnd);
            addProfileFilterIfNecessary(sb, false, "dt.");
            if (includeRtwStats) sb.append(" and rtw.spielerId=" + PreferenceHelper.getStatsSpielerId());
        } else {
            // Passes true here, unlike the sqlAnd branch, because no where clause has been written
            // yet.
            addProfileFilterIfNecessary(sb, true, "dt.");
            if (includeRtwStats) sb.append(" and rtw.spielerId=" + PreferenceHelper.getStatsSpielerId());
        }
        sb.append(" group by dt.target");
        return getStatistik(sb.toString(), segment);
    }

    /**
     * Shortcut for the Single segment, the only segment that also gets the ZWEI_VON_DREI columns.
     */
    public TargetStats getStatistikSingles(String sqlAnd, boolean includeRtwStats) {
        return getStatistik(TargetSegment.Single, sqlAnd, includeRtwStats);
    }

    /**
     * Appends thirty aggregate columns, five for each of six modes: BIS_GETROFFEN, _3Dart, _1Dart
     * and BIS_1_MAL_GETROFFEN to BIS_3_MAL_GETROFFEN. Each block counts games, sums rtw.hits, sums
     * dartsOnAllTargets, takes a best value and sums playTime, always only for rows whose target
     * equals t and whose modus matches. Because the query groups by target, only the group for t
     * gets non-zero values; other groups yield 0 sums and NULL bests.
     */
    protected void appendRtwGamesSelect(StringBuilder sb, String t) {
        // The leading comma continues the caller's select list, and the last column ends without
        // one, so callers add any extra column with its own leading comma.
        sb.append(", ");
        
        // t is pasted into a quoted SQL literal, so it must be a target name with no quote
        // character in it.
        sb.append("sum(case when dt.target=='");
        sb.append(t);
        sb.append("' and rtw.modus='");
        sb.append(RtwModusEnum.BIS_GETROFFEN.name());
        sb.append("' then 1 else 0 end) as gamesTillHit, ");

        sb.append("sum(case when dt.target=='");
        sb.append(t);
        sb.append("' and rtw.modus='");
        sb.append(RtwModusEnum.BIS_GETROFFEN.name());
        sb.append("' then rtw.hits else 0 end) as gamesTillHitHits, ");

        sb.append("sum(case when dt.target=='");
        sb.append(t);
        sb.append("' and rtw.modus='");
        sb.append(RtwModusEnum.BIS_GETROFFEN.name());
        sb.append("' then rtw.dartsOnAllTargets else 0 end) as gamesTillHitAllDarts, ");

        // The best column has no else branch, so rows of other targets or modes give NULL, which
        // min ignores; with no matching game the result is NULL.
        sb.append("min(case when dt.target=='");
        sb.append(t);
        sb.append("' and rtw.modus='");
        sb.append(RtwModusEnum.BIS_GETROFFEN.name());
        sb.append("' then rtw.dartsOnAllTargets end) as gamesTillHitBest, ");

        //Zeit für BIS_GETROFFEN
        sb.append("sum(case when dt.target=='");
        sb.append(t);
        sb.append("' and rtw.modus='");
        sb.append(RtwModusEnum.BIS_GETROFFEN.name());
        sb.append("' then pt.elapsedTime else 0 end) as gamesTillHitTime, ");

        //3 Darts
        sb.append("sum(case when dt.target=='");
        sb.append(t);
        sb.append("' and rtw.modus='");
        sb.append(RtwModusEnum._3Dart.name());
        sb.append("' then 1 else 0 end) as games3Darts, ");

        sb.append("sum(case when dt.target=='");
        sb.append(t);
        sb.append("' and rtw.modus='");
        sb.append(RtwModusEnum._3Dart.name());
        sb.append("' then rtw.hits else 0 end) as games3DartsHits, ");

        sb.append("sum(case when dt.target=='");
        sb.append(t);
        sb.append("' and rtw.modus='");
        sb.append(RtwModusEnum._3Dart.name());
        sb.append("' then rtw.dartsOnAllTargets else 0 end) as games3DartsAllDarts, ");

        // For _3Dart and _1Dart the best is the highest hit count, not the lowest dart count the
        // other modes use.
        sb.append("max(case when dt.target=='");
        sb.append(t);
        sb.append("' and rtw.modus='");
        sb.append(RtwModusEnum._3Dart.name());
        sb.append("' then rtw.hits end) as games3DartsBest, ");

        //Zeit für 3 Darts
        sb.append("sum(case when dt.target=='");
        sb.append(t);
        sb.append("' and rtw.modus='");
        sb.append(RtwModusEnum._3Dart.name());
        sb.append("' then pt.elapsedTime else 0 end) as games3DartsTime, ");

        //1 Dart
        sb.append("sum(case when dt.target=='");
        sb.append(t);
        sb.append("' and rtw.modus='");
        sb.append(RtwModusEnum._1Dart.name());
        sb.append("' then 1 else 0 end) as games1Dart, ");

        sb.append("sum(case when dt.target=='");
        sb.append(t);
        sb.append("' and rtw.modus='");
        sb.append(RtwModusEnum._1Dart.name());
        sb.append("' then rtw.hits else 0 end) as games1DartHits, ");

        sb.append("sum(case when dt.target=='");
        sb.append(t);
        sb.append("' and rtw.modus='");
        sb.append(RtwModusEnum._1Dart.name());
        sb.append("' then rtw.dartsOnAllTargets else 0 end) as games1DartAllDarts, ");

        sb.append("max(case when dt.target=='");
        sb.append(t);
        sb.append("' and rtw.modus='");
        sb.append(RtwModusEnum._1Dart.name());
        sb.append("' then rtw.hits end) as games1DartBest, ");

        //Zeit für 1 Darts
        sb.append("sum(case when dt.target=='");
        sb.append(t);
        sb.append("' and rtw.modus='");
        sb.append(RtwModusEnum._1Dart.name());
        sb.append("' then pt.elapsedTime else 0 end) as games1DartTime, ");
        
        //BIS_1_MAL_GETROFFEN
        sb.append("sum(case when dt.target=='");
        sb.append(t);
        sb.append("' and rtw.modus='");
        sb.append(RtwModusEnum.BIS_1_MAL_GETROFFEN.name());
        sb.append("' then 1 else 0 end) as gamesUntil1Darts, ");
        
        sb.append("sum(case when dt.target=='");
        sb.append(t);
        sb.append("' and rtw.modus='");
        sb.append(RtwModusEnum.BIS_1_MAL_GETROFFEN.name());
        sb.append("' then rtw.hits else 0 end) as gamesUntil1DartsHits, ");
        
        sb.append("sum(case when dt.target=='");
        sb.append(t);
        sb.append("' and rtw.modus='");
        sb.append(RtwModusEnum.BIS_1_MAL_GETROFFEN.name());
        sb.append("' then rtw.dartsOnAllTargets else 0 end) as gamesUntil1DartsAllDarts, ");
        
        sb.append("min(case when dt.target=='");
        sb.append(t);
        sb.append("' and rtw.modus='");
        sb.append(RtwModusEnum.BIS_1_MAL_GETROFFEN.name());
        sb.append("' then rtw.dartsOnAllTargets end) as gamesUntil1DartsBest, ");
        
        //Zeit für BIS_1_MAL_GETROFFEN
        sb.append("sum(case when dt.target=='");
        sb.append(t);
        sb.append("' and rtw.modus='");
        sb.append(RtwModusEnum.BIS_1_MAL_GETROFFEN.name());
        sb.append("' then pt.elapsedTime else 0 end) as gamesUntil1DartsTime, ");
        
        //BIS_2_MAL_GETROFFEN
        sb.append("sum(case when dt.target=='");
        sb.append(t);
        sb.append("' and rtw.modus='");
        sb.append(RtwModusEnum.BIS_2_MAL_GETROFFEN.name());
        sb.append("' then 1 else 0 end) as gamesUntil2Darts, ");
        
        sb.append("sum(case when dt.target=='");
        sb.append(t);
        sb.append("' and rtw.modus='");
        sb.append(RtwModusEnum.BIS_2_MAL_GETROFFEN.name());
        sb.append("' then rtw.hits else 0 end) as gamesUntil2DartsHits, ");
        
        sb.append("sum(case when dt.target=='");
        sb.append(t);
        sb.append("' and rtw.modus='");
        sb.append(RtwModusEnum.BIS_2_MAL_GETROFFEN.name());
        sb.append("' then rtw.dartsOnAllTargets else 0 end) as gamesUntil2DartsAllDarts, ");
        
        sb.append("min(case when dt.target=='");
        sb.append(t);
        sb.append("' and rtw.modus='");
        sb.append(RtwModusEnum.BIS_2_MAL_GETROFFEN.name());
        sb.append("' then rtw.dartsOnAllTargets end) as gamesUntil2DartsBest, ");
        
        //Zeit für BIS_2_MAL_GETROFFEN
        sb.append("sum(case when dt.target=='");
        sb.append(t);
        sb.append("' and rtw.modus='");
        sb.append(RtwModusEnum.BIS_2_MAL_GETROFFEN.name());
        sb.append("' then pt.elapsedTime else 0 end) as gamesUntil2DartsTime, ");
        
        //BIS_3_MAL_GETROFFEN
        sb.append("sum(case when dt.target=='");
        sb.append(t);
        sb.append("' and rtw.modus='");
        sb.append(RtwModusEnum.BIS_3_MAL_GETROFFEN.name());
        sb.append("' then 1 else 0 end) as gamesUntil3Darts, ");
        
        sb.append("sum(case when dt.target=='");
        sb.append(t);
        sb.append("' and rtw.modus='");
        sb.append(RtwModusEnum.BIS_3_MAL_GETROFFEN.name());
        sb.append("' then rtw.hits else 0 end) as gamesUntil3DartsHits, ");
        
        sb.append("sum(case when dt.target=='");
        sb.append(t);
        sb.append("' and rtw.modus='");
        sb.append(RtwModusEnum.BIS_3_MAL_GETROFFEN.name());
        sb.append("' then rtw.dartsOnAllTargets else 0 end) as gamesUntil3DartsAllDarts, ");
        
        sb.append("min(case when dt.target=='");
        sb.append(t);
        sb.append("' and rtw.modus='");
        sb.append(RtwModusEnum.BIS_3_MAL_GETROFFEN.name());
        sb.append("' then rtw.dartsOnAllTargets end) as gamesUntil3DartsBest, ");
        
        //Zeit für BIS_3_MAL_GETROFFEN
        sb.append("sum(case when dt.target=='");
        sb.append(t);
        sb.append("' and rtw.modus='");
        sb.append(RtwModusEnum.BIS_3_MAL_GETROFFEN.name());
        // The last column is written without a trailing comma so the select list can end here.
        sb.append("' then pt.elapsedTime else 0 end) as gamesUntil3DartsTime ");
    }

    /**
     * Shortcut for the Double segment, built without the S13 columns.
     */
    public TargetStats getStatistikDoubles(String sqlAnd, boolean includeRtwStats) {
        return getStatistik(TargetSegment.Double, sqlAnd, includeRtwStats);
    }

    /**
     * Shortcut for the Triple segment, built without the S13 columns.
     */
    public TargetStats getStatistikTriples(String sqlAnd, boolean includeRtwStats) {
        return getStatistik(TargetSegment.Triple, sqlAnd, includeRtwStats);
    }
    
    /**
     * Runs a finished statistics query and folds its rows into one TargetStats. Hits and shots of
     * each row whose target lies in the segment's set are added to the totals and recorded as a
     * per-target child entry, while the game columns, where present, feed scalar fields. For two
     * valid rows with 3 hits of 10 shots and 2 of 5, the totals become 5 hits and 15 attempts with
     * two children.
     */
    public TargetStats getStatistik(String sql, TargetSegment segment) {
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Log.d("STATS_RTW", sql);
        
        Cursor cursorTarget = db.rawQuery(sql, null);
        TargetStats stats = new TargetStats();
        
        // segment must be one of the six cases below; otherwise validTargets stays null when the
        // rows are checked.
        EnumSet<TargetEnum> validTargets = null;
        
        switch (segment) {
            case Single:
                validTargets = TargetEnum.getSingles();
                break;
            case Single_Small:
                validTargets = TargetEnum.getSinglesSmall();
                break;
            case Single_Big:
                validTargets = TargetEnum.getSinglesBig();
                break;
            case Double:
                validTargets = TargetEnum.getDoubles();
                break;
            case Triple:
                validTargets = TargetEnum.getTriples();
                break;
            case Board:
                // Board accepts every target, which the Street82 query relies on to keep all its
                // rows.
                validTargets = EnumSet.allOf(TargetEnum.class);
                break;
        }
        
        if (cursorTarget.moveToFirst()) {
            do {
                TargetEnum target = TargetEnum.valueOf(cursorTarget.getString(cursorTarget.getColumnIndex(TARGET)));
                // Rows outside the set are skipped whole, their game columns included.
                if (validTargets.contains(target)) {
                    stats.addHits(getInt(cursorTarget, HITS));
                    stats.addAttemps(getInt(cursorTarget, "shots"));
                    TargetStats tStat = new TargetStats();
                    tStat.addHits(getInt(cursorTarget, HITS));
                    tStat.addAttemps(getInt(cursorTarget, "shots"));
                    tStat.setTarget(target);
                    stats.addTargetStats(tStat);
                    // getColumnIndex gives -1 for an alias the query did not select, as with the
                    // per-mode columns when includeRtwStats is false or the 2v3 columns outside
                    // the Single segment.
                    int i1DartsIndex = cursorTarget.getColumnIndex("gamesTillHit");
                    int i1DartsTimeIndex = cursorTarget.getColumnIndex("gamesTillHitTime");
                    int iAllDartsIndex = cursorTarget.getColumnIndex("gamesTillHitAllDarts");
                    int iHitsTillHitIndex = cursorTarget.getColumnIndex("gamesTillHitHits");
                    int iBestDartsIndex = cursorTarget.getColumnIndex("gamesTillHitBest");

                    int i3DartsIndex = cursorTarget.getColumnIndex("games3Darts");
                    int i3DratsHitsIndex = cursorTarget.getColumnIndex("games3DartsHits");
                    int i3DartsAllDartsIndex = cursorTarget.getColumnIndex("games3DartsAllDarts");
                    int i3DartsBestIndex = cursorTarget.getColumnIndex("games3DartsBest");
                    int i3DartsTimeIndex = cursorTarget.getColumnIndex("games3DartsTime");

                    int i1I1DartsIndex = cursorTarget.getColumnIndex("games1Dart");
                    int i1I1DartsHitsIndex = cursorTarget.getColumnIndex("games1DartHits");
                    int i1I1DartsAllDartsIndex = cursorTarget.getColumnIndex("games1DartAllDarts");
                    int i1I1DartsBestIndex = cursorTarget.getColumnIndex("games1DartBest");
                    int i1I1DartsTimeIndex = cursorTarget.getColumnIndex("games1DartTime");

                    int i2v3DartsIndex = cursorTarget.getColumnIndex("games2v3Darts");
                    int i2v3DartsHitsIndex = cursorTarget.getColumnIndex("games2v3DartsHits");
                    int i2v3DartsAllDartsIndex = cursorTarget.getColumnIndex("games2v3DartsAllDarts");
                    int i2v3DartsBestIndex = cursorTarget.getColumnIndex("games2v3DartsBest");
                    int i2v3DartsBestWoInfoIndex = cursorTarget.getColumnIndex("games2v3DartsBestOhne");
                    int i2v3DartsTimeIndex = cursorTarget.getColumnIndex("games2v3DartsTime");

                    int iUntil1DartsIndex = cursorTarget.getColumnIndex("gamesUntil1Darts");
                    int iUntil1DartsHitsIndex = cursorTarget.getColumnIndex("gamesUntil1DartsHits");
                    int iUntil1DartsAllDartsIndex = cursorTarget.getColumnIndex("gamesUntil1DartsAllDarts");
                    int iUntil1DartsBestDartsIndex = cursorTarget.getColumnIndex("gamesUntil1DartsBest");
                    int iUntil1DartsTimeIndex = cursorTarget.getColumnIndex("gamesUntil1DartsTime");

                    int iUntil2DartsIndex = cursorTarget.getColumnIndex("gamesUntil2Darts");
                    int iUntil2DartsHitsIndex = cursorTarget.getColumnIndex("gamesUntil2DartsHits");
                    int iUntil2DartsAllDartsIndex = cursorTarget.getColumnIndex("gamesUntil2DartsAllDarts");
                    int iUntil2DartsBestDartsIndex = cursorTarget.getColumnIndex("gamesUntil2DartsBest");
                    int iUntil2DartsTimeIndex = cursorTarget.getColumnIndex("gamesUntil2DartsTime");

                    int iUntil3DartsIndex = cursorTarget.getColumnIndex("gamesUntil3Darts");
                    int iUntil3DartsHitsIndex = cursorTarget.getColumnIndex("gamesUntil3DartsHits");
                    int iUntil3DartsAllDartsIndex = cursorTarget.getColumnIndex("gamesUntil3DartsAllDarts");
                    int iUntil3DartsBestDartsIndex = cursorTarget.getColumnIndex("gamesUntil3DartsBest");
                    int iUntil3DartsTimeIndex = cursorTarget.getColumnIndex("gamesUntil3DartsTime");


                    // Each field is set only when its alias is found and the value is positive, so
                    // the zero sums of other target groups do not replace a value from the stats
                    // target's group: rows with gamesTillHit 0 and 4 set it once, to 4. In the
                    // Street82 query every target row carries its own positive count, so each row
                    // passes its value to the setter in turn.
                    if (i1DartsIndex >= 0 && cursorTarget.getInt(i1DartsIndex) > 0) {
                        stats.setGamesTillHit(cursorTarget.getInt(i1DartsIndex));
                    }
                    if (iAllDartsIndex > 0 && cursorTarget.getInt(iAllDartsIndex) > 0) {
                        stats.setGamesTillHitAllDarts(cursorTarget.getInt(iAllDartsIndex));
                    }
                    if(iHitsTillHitIndex > 0 && cursorTarget.getInt(iHitsTillHitIndex) > 0){
                        stats.setGamesTillHitHits(cursorTarget.getInt(iHitsTillHitIndex));
                    }
                    if (iBestDartsIndex > 0 && cursorTarget.getInt(iBestDartsIndex) > 0) {
                        stats.setGamesTillHitBest(cursorTarget.getInt(iBestDartsIndex));
                    }
                    if (i1DartsTimeIndex >= 0 && cursorTarget.getInt(i1DartsTimeIndex) > 0) {
                        stats.setGamesTillHitTime(cursorTarget.getInt(i1DartsTimeIndex));
                    }

                    //3 Darts

                    if (i3DartsIndex > 0 && cursorTarget.getInt(i3DartsIndex) > 0) {
                        stats.setGames3Darts(cursorTarget.getInt(i3DartsIndex));
                    }
                    if (i3DartsAllDartsIndex > 0 && cursorTarget.getInt(i3DartsAllDartsIndex) > 0) {
                        stats.setGames3DartsAllDarts(cursorTarget.getInt(i3DartsAllDartsIndex));
                    }
                    if(i3DratsHitsIndex > 0 && cursorTarget.getInt(i3DratsHitsIndex) > 0){
                        stats.setGames3DartsHits(cursorTarget.getInt(i3DratsHitsIndex));
                    }
                    if (i3DartsBestIndex > 0 && cursorTarget.getInt(i3DartsBestIndex) > 0) {
                        stats.setGames3DartsBest(cursorTarget.getInt(i3DartsBestIndex));
                    }
                    // Times in the 3 Dart and 1 Dart blocks are read as long; the other blocks
                    // read their times as int.
                    if (i3DartsTimeIndex > 0 && cursorTarget.getLong(i3DartsTimeIndex) > 0) {
                        stats.setGames3DartsTime(cursorTarget.getLong(i3DartsTimeIndex));
                    }

                    //1 Dart

                    if (i1I1DartsIndex > 0 && cursorTarget.getInt(i1I1DartsIndex) > 0) {
                        stats.setGames1Dart(cursorTarget.getInt(i1I1DartsIndex));
                    }
                    if (i1I1DartsAllDartsIndex > 0 && cursorTarget.getInt(i1I1DartsAllDartsIndex) > 0) {
                        stats.setGames1DartAllDarts(cursorTarget.getInt(i1I1DartsAllDartsIndex));
                    }
                    if(i1I1DartsHitsIndex > 0 && cursorTarget.getInt(i1I1DartsHitsIndex) > 0){
                        stats.setGames1DartHits(cursorTarget.getInt(i1I1DartsHitsIndex));
                    }
                    if (i1I1DartsBestIndex > 0 && cursorTarget.getInt(i1I1DartsBestIndex) > 0) {
                        stats.setGames1DartBest(cursorTarget.getInt(i1I1DartsBestIndex));
                    }
                    if (i1I1DartsTimeIndex > 0 && cursorTarget.getLong(i1I1DartsTimeIndex) > 0) {
                        stats.setGames1DartTime(cursorTarget.getLong(i1I1DartsTimeIndex));
                    }

                    // 2 von 3

                    if (i2v3DartsIndex > 0 && cursorTarget.getInt(i2v3DartsIndex) > 0) {
                        stats.setGames2v3Darts(cursorTarget.getInt(i2v3DartsIndex));
                    }
                    if (i2v3DartsAllDartsIndex > 0 && cursorTarget.getInt(i2v3DartsAllDartsIndex) > 0) {
                        stats.setGames2v3DartsAllDarts(cursorTarget.getInt(i2v3DartsAllDartsIndex));
                    }
                    if(i2v3DartsHitsIndex > 0 && cursorTarget.getInt(i2v3DartsHitsIndex) > 0){
                        stats.setGames2v3DartsHits(cursorTarget.getInt(i2v3DartsHitsIndex));
                    }
                    // The 9999 filler from the query's else branch is excluded here, so a min of
                    // 9999, meaning no matching game, leaves the field unset.
                    if (i2v3DartsBestIndex > 0 && cursorTarget.getInt(i2v3DartsBestIndex) > 0
                            && cursorTarget.getInt(i2v3DartsBestIndex) < 9999) {
                        stats.setGames2v3DartsBest(cursorTarget.getInt(i2v3DartsBestIndex));
                    }
                    if (i2v3DartsBestWoInfoIndex > 0 && cursorTarget.getInt(i2v3DartsBestWoInfoIndex) > 0
                            && cursorTarget.getInt(i2v3DartsBestWoInfoIndex) < 9999) {
                        stats.setGames2v3DartsBestOhne(cursorTarget.getInt(i2v3DartsBestWoInfoIndex));
                    }
                    if (i2v3DartsTimeIndex > 0 && cursorTarget.getInt(i2v3DartsTimeIndex) > 0) {
                        stats.setGames2v3DartsTime(cursorTarget.getInt(i2v3DartsTimeIndex));
                    }

                    //BIS 1 MAL GEtroffen
                    if (iUntil1DartsIndex > 0 && cursorTarget.getInt(iUntil1DartsIndex) > 0) {
                        stats.setGamesUntil1Darts(cursorTarget.getInt(iUntil1DartsIndex));
                    }
                    if (iUntil1DartsAllDartsIndex > 0 && cursorTarget.getInt(iUntil1DartsAllDartsIndex) > 0) {
                        stats.setGamesUntil1DartsAllDarts(cursorTarget.getInt(iUntil1DartsAllDartsIndex));
                    }
                    if(iUntil1DartsHitsIndex > 0 && cursorTarget.getInt(iUntil1DartsHitsIndex) > 0){
                        stats.setGamesUntil1DartsHits(cursorTarget.getInt(iUntil1DartsHitsIndex));
                    }
                    if (iUntil1DartsBestDartsIndex > 0 && cursorTarget.getInt(iUntil1DartsBestDartsIndex) > 0) {
                        stats.setGamesUntil1DartsBest(cursorTarget.getInt(iUntil1DartsBestDartsIndex));
                    }
                    if (iUntil1DartsTimeIndex > 0 && cursorTarget.getInt(iUntil1DartsTimeIndex) > 0) {
                        stats.setGamesUntil1DartsTime(cursorTarget.getInt(iUntil1DartsTimeIndex));
                    }

                    //BIS 2 MAL GEtroffen
                    if (iUntil2DartsIndex > 0 && cursorTarget.getInt(iUntil2DartsIndex) > 0) {
                        stats.setGamesUntil2Darts(cursorTarget.getInt(iUntil2DartsIndex));
                    }
                    if (iUntil2DartsAllDartsIndex > 0 && cursorTarget.getInt(iUntil2DartsAllDartsIndex) > 0) {
                        stats.setGamesUntil2DartsAllDarts(cursorTarget.getInt(iUntil2DartsAllDartsIndex));
                    }
                    if(iUntil2DartsHitsIndex > 0 && cursorTarget.getInt(iUntil2DartsHitsIndex) > 0){
                        stats.setGamesUntil2DartsHits(cursorTarget.getInt(iUntil2DartsHitsIndex));
                    }
                    if (iUntil2DartsBestDartsIndex > 0 && cursorTarget.getInt(iUntil2DartsBestDartsIndex) > 0) {
                        stats.setGamesUntil2DartsBest(cursorTarget.getInt(iUntil2DartsBestDartsIndex));
                    }
                    if (iUntil2DartsTimeIndex > 0 && cursorTarget.getInt(iUntil2DartsTimeIndex) > 0) {
                        stats.setGamesUntil2DartsTime(cursorTarget.getInt(iUntil2DartsTimeIndex));
                    }

                    //BIS 3 MAL GEtroffen
                    if (iUntil3DartsIndex > 0 && cursorTarget.getInt(iUntil3DartsIndex) > 0) {
                        stats.setGamesUntil3Darts(cursorTarget.getInt(iUntil3DartsIndex));
                    }
                    if (iUntil3DartsAllDartsIndex > 0 && cursorTarget.getInt(iUntil3DartsAllDartsIndex) > 0) {
                        stats.setGamesUntil3DartsAllDarts(cursorTarget.getInt(iUntil3DartsAllDartsIndex));
                    }
                    if(iUntil3DartsHitsIndex > 0 && cursorTarget.getInt(iUntil3DartsHitsIndex) > 0){
                        stats.setGamesUntil3DartsHits(cursorTarget.getInt(iUntil3DartsHitsIndex));
                    }
                    if (iUntil3DartsBestDartsIndex > 0 && cursorTarget.getInt(iUntil3DartsBestDartsIndex) > 0) {
                        stats.setGamesUntil3DartsBest(cursorTarget.getInt(iUntil3DartsBestDartsIndex));
                    }
                    if (iUntil3DartsTimeIndex > 0 && cursorTarget.getInt(iUntil3DartsTimeIndex) > 0) {
                        stats.setGamesUntil3DartsTime(cursorTarget.getInt(iUntil3DartsTimeIndex));
                    }
                }
            } while (cursorTarget.moveToNext());
        }
        close(cursorTarget);
        
        return stats;
    }


    /**
     * Delegates to the base implementation unchanged.
     */
    @Override
    public List<Calendar> getLastTrainingDays(String whereClause) {
        return super.getLastTrainingDays(whereClause);
    }

    /**
     * Returns the distinct days with dart-target rows tied to a game, newest first and at most
     * limit of them, split by whether the game's modus is ZWEI_VON_DREI.
     */
    public List<Calendar> getLastTrainingDaysRtw(String whereClause, int limit, boolean andProfileFilter, boolean zweiVonDrei) {
        List<Calendar> resultList = Lists.newLinkedList();
        SQLiteDatabase sqLiteDatabase = DatabaseHelper.getInstance().getReadableDatabase();
        StringBuilder sb = new StringBuilder();
        // strftime cuts created_at to its date so several rows on one day group into a single
        // result; the alias keeps the name created_at for the cursor reader below.
        sb.append("select strftime('%Y-%m-%d', dt.created_at) as created_at");
        sb.append(" from ");
        sb.append(getTableName());
        sb.append(" dt ");
        sb.append(" join ");
        sb.append(new RoundTheWorldDao().getTableName());
        sb.append(" rtw on dt.entityId=rtw.id ");
        // whereClause is appended right after the join, so it must bring its own where keyword;
        // the modus condition then follows it with and.
        if (whereClause != null) {
            sb.append(whereClause);
            if(zweiVonDrei){
                sb.append(" and rtw.modus='ZWEI_VON_DREI' ");
            }else {
                sb.append(" and rtw.modus<>'ZWEI_VON_DREI' ");
            }
            if(andProfileFilter){
                addProfileFilterIfNecessary(sb, false, "dt.");
            }
        }else{
            // Without a caller clause the modus condition opens the where clause itself.
            if(zweiVonDrei){
                sb.append(" where rtw.modus='ZWEI_VON_DREI' ");
            }else {
                sb.append(" where rtw.modus<>'ZWEI_VON_DREI' ");
            }
            // Either branch adds the profile filter only when andProfileFilter is set, always
            // passing false because a where clause exists by then.
            if(andProfileFilter){
                addProfileFilterIfNecessary(sb, false, "dt.");
            }
        }
        sb.append("  group by strftime('%Y-%m-%d', dt.created_at)");
        sb.append(" order by strftime('%Y-%m-%d', dt.created_at) desc");
        // With limit 3 and rows on five days, the three latest days come back in descending order;
        // with rows on only two days, two come back.
        sb.append(" limit ");
        sb.append(limit);

        String sql = sb.toString();
        Log.d("a1drillStats:", sql);
        Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            do {
                // Each row yields a Calendar for that day, added in query order.
                Calendar calendar = getCreatedAtForCursorWithoutTime(cursor);
                resultList.add(calendar);
            } while (cursor.moveToNext());
        }

        return resultList;
    }

    @Override
    protected int getCId() {
        return 14;
    }

    @Override
    protected boolean hasPlayTime() {
        // The statistics queries read time from playTime rows keyed by the joined game id rather
        // than by this table's id.
        return false;
    }

    @Override
    public boolean hasProfileId() {
        // Matches the profileId column this DAO writes and the dt.-prefixed profile filters in its
        // queries.
        return true;
    }
}
