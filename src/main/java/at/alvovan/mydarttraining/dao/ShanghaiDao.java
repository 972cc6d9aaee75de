/*
 * Persists Shanghai games and their per-target rows, and builds statistics from them. add and
 * delete cascade to ShanghaiTargetDao: the game is inserted first so its new id can be stamped on
 * each target, and targets are removed before the game. getStatistik asks getStatsQuery for a
 * select that joins games to their target rows (and, for a chosen player, to multiplayer legs). It
 * then appends filters and a grouping by target and folds the grouped rows into one ShanghaiStats
 * with per-target entries. The player id from PreferenceHelper decides throughout whether
 * multiplayer joins and columns are used.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import at.alvovan.mydarttraining.base.games.scoring.Shanghai;
import at.alvovan.mydarttraining.base.games.scoring.ShanghaiTarget;
import at.alvovan.mydarttraining.base.stats.ShanghaiStats;
import at.alvovan.mydarttraining.enums.ShanghaiModeEnum;
import at.alvovan.mydarttraining.helper.PreferenceHelper;

import com.google.common.collect.Iterables;

import java.util.Calendar;

public class ShanghaiDao extends AbstractDao<Shanghai> {
	private static String TABLE_NAME   = "shanghai";

    private final static String PUNKTE           = "punkte";
    private final static String SHANGHAI        = "shanghai";

    private static final String MODUS = "modus";

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public int delete(Shanghai shanghai) {
		ShanghaiTargetDao shanghaiTargetDao = new ShanghaiTargetDao();
		// Targets are looked up by the game's id, so the game must still carry its stored id;
		// children go first so no target rows are left pointing at a removed game.
		for (ShanghaiTarget target : shanghaiTargetDao.getAllForEntity(shanghai.getId())) {
			shanghaiTargetDao.delete(target);
		}
		return super.delete(shanghai);
	}

	@Override
	public long add(Shanghai shanghai) {
		// The insert happens first because its returned row id is the shanghaiId each target row
		// needs.
		long shanghaiId = super.add(shanghai);
		ShanghaiTargetDao shanghaiTargetDao = new ShanghaiTargetDao();
		// Iterables.filter keeps only values that are ShanghaiTarget instances, so any other map
		// values and nulls are not written.
		for (ShanghaiTarget target : Iterables.filter(shanghai.getTargets().values(), ShanghaiTarget.class)) {
			target.setShanghaiId(shanghaiId);
			// Targets take the game's profile id, so target rows belong to the same profile as
			// their game.
			target.setProfileId(shanghai.getProfileId());
			shanghaiTargetDao.add(target);
		}		
		return shanghaiId;
	}
	
    // Creating Tables
	@Override
    public String createTableString() {
        // The spielerId column name is written as a literal here, in getContentValues and in
        // getEntity, so a rename must touch all three.
        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
                + getTableName() + "(id INTEGER PRIMARY KEY,"
                + PUNKTE + TYPE_INTEGER_BLANK_SEP
                + SHANGHAI + TYPE_INTEGER_BLANK_SEP
                + "spielerId" + TYPE_INTEGER_BLANK_SEP
                + PROFILE_ID + TYPE_INTEGER_BLANK_SEP
                + MODUS + TYPE_INTEGER_BLANK_SEP
                + KEY_CREATED_AT + " DATETIME)";
        return CREATE_TABLE;
    }
    
    /*
     * get a ContentValues from a value object.
     */
	@Override
    public ContentValues getContentValues(final Shanghai p_val) {
        ContentValues values = new ContentValues();
        values.put(PUNKTE, p_val.getScorePoints());
        values.put(SHANGHAI,  p_val.getShanghais());
        values.put("spielerId", p_val.getSpielerId());
        values.put(PROFILE_ID, p_val.getProfileId());
        values.put(MODUS, p_val.getMode().getCode());
        // created_at is put only for an entity with id 0, so values built for a stored game leave
        // its creation time out.
        if (p_val.getId() == 0) {
        	values.put(KEY_CREATED_AT, getDateTime());
        }

        return values;
	}
	
    /*
     * get a value object from a cursor.
     */
    @Override
    protected Shanghai getEntity(final Cursor cursor) {
    	// A cursor not positioned on a row makes the getters throw
    	// CursorIndexOutOfBoundsException, which is turned into a null return below.
    	try {
        Shanghai val = new Shanghai();

        val.setId(getInt(cursor, "id"));
        val.setProfileId(getInt(cursor, PROFILE_ID));
        val.setSpielerId(getInt(cursor, "spielerId"));
        // The mode is stored as its code and mapped back through getByCode.
        val.setMode(ShanghaiModeEnum.getByCode(getInt(cursor, MODUS)));

        val.setDate(getCreatedAtForCursor(cursor));
        val.setScorePoints(getInt(cursor, PUNKTE));
        val.setShanghais(getInt(cursor, SHANGHAI));
        return val;
    	} catch (CursorIndexOutOfBoundsException e) {
    		// Nothing found for this id
    	}
    	return null;
    }
    
    
    @Override
	protected int getCId() {
    	// This code is also the entityCId used to join playTime rows for single-player statistics
    	// in getStatsQuery.
    	return 6;
	}
    
    @Override
    protected boolean hasPlayTime() {
    	return true;
    }

	@Override
	public boolean hasProfileId() {
		return true;
	}
	
	/**
	 * 
	 * @param condition the condition to use. E.g. filterForTimeTypeAndEnumItem(....)
	 * @return a best game statistics for the given condition
	 */
	public ShanghaiStats getStatistik(String condition) {
		// A spielerId above 0 selects multiplayer data for that player; 0 means single-player
		// games, which are narrowed by profile instead.
		Long spielerId = PreferenceHelper.getStatsSpielerId();
		StringBuilder query = new StringBuilder();
		getStatsQuery(query);
		if (condition == null || condition.isEmpty()) {
			query.append(" where  sh.spielerId="+spielerId + " ");
			if (spielerId == 0) {
				// not MP
				addProfileFilterIfNecessary(query, false, "sh.");
			}			
		} else {
			// The caller's condition is ANDed after the player filter, so it must be a bare SQL
			// expression over the query's table aliases.
			query.append(" where  sh.spielerId="+spielerId + " and ");
			query.append(condition);
			if (spielerId == 0) {
				// not MP
				addProfileFilterIfNecessary(query, false, "sh.");
			}			
		}
		// Grouping by target yields one row per target value, each aggregating over all matching
		// games.
		query.append(" group by tg.target");
		SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor c = db.rawQuery(query.toString(), null);
        Log.e(LOG, query.toString());
        ShanghaiStats stats = new ShanghaiStats();
        if (c.moveToFirst()) {
        	do {
        		int currentTarget = getInt(c, "target");
        		// Game-level totals are read only from the target-1 row, because getStatsQuery
        		// computes them only where tg.target=1.
        		if (currentTarget==1) {
                	stats.setBestPunkte_1_7(getInt(c, "bestpunkte_1_7"));
                	stats.setBestPunkte_1_20(getInt(c, "bestpunkte_1_20"));
                	stats.setGames(getInt(c, "games"));
                	stats.setPunkte(getInt(c, "punkte"));
                	stats.setShanghai(getInt(c, "shanghais"));
                	stats.setTime(getLong(c, "time"));
                	// The siege column is only selected when a player is chosen, so it is read
                	// only in that case.
                	if (spielerId > 0) {
                		stats.setSiege(getInt(c, "siege"));	
                	}                	
        		}
        		
        		ShanghaiStats targetStats = new ShanghaiStats();
                targetStats.setTarget(currentTarget);
        		int misses = getInt(c, "targetMisses");
        		targetStats.setMisses(misses);
        		int triples = getInt(c, "targetTriples");
        		targetStats.setTriples(triples);
        		int doubles = getInt(c, "targetDoubles");
        		targetStats.setDoubles(doubles);
        		int singles = getInt(c, "targetSingles");
        		targetStats.setSingles(singles);
        		targetStats.setPunkte(getInt(c, "targetPunkte"));
        		targetStats.setShanghai(getInt(c, "targetShanghai"));

        		// add up 
        		stats.setSingles(stats.getSingles() + singles);
        		stats.setDoubles(stats.getDoubles() + doubles);
        		stats.setTriples(stats.getTriples() + triples);
        		stats.setMisses(stats.getMisses() + misses);
        		
        		// Grouping by target gives each key once, so each target gets exactly one entry.
        		stats.getTargetStats().put(currentTarget, targetStats);
        		
        	} while (c.moveToNext());
        }
        
        close(c);
		return stats;
	}

	/**
	 * Appends only the select, from and join parts; the caller adds where and group by.
	 */
	protected void getStatsQuery(StringBuilder query) {
		Long spielerId = PreferenceHelper.getStatsSpielerId();
		query.append("select ");
		if (spielerId > 0) {
			query.append("sum(case when shleg.siegerId=");
			query.append(spielerId);
			query.append(" then 1 else 0 end) as siege, ");
		}
		// The join repeats each game once per target row, so per-game values are summed or
		// maximised only on rows with target 1, counting a game once if it has one such row.
		query.append("sum(case when tg.target==1 then elapsedTime else 0 end) as time, ");
		query.append("sum(case when tg.target=1 then 1 else 0 end) as games, ");
		// Best scores are split by sh.modus 1 and 2; a mode with no games reports 0 because of the
		// else branch.
		query.append("max(case when tg.target=1 and sh.modus=1 then sh.punkte else 0 end) as bestpunkte_1_7, ");
		query.append("max(case when tg.target=1 and sh.modus=2 then sh.punkte else 0 end) as bestpunkte_1_20, ");
		query.append("sum(case when tg.target=1 then sh.punkte else 0 end) as punkte, ");
		query.append("sum(case when tg.target=1 then sh.shanghai else 0 end) as shanghais, ");
		
		query.append(" tg.target as target,");
		query.append("sum(tg.punkte) as targetPunkte, ");
		query.append("sum(tg.singles) as targetSingles, ");
		query.append("sum(tg.doubles) as targetDoubles, ");
		query.append("sum(tg.triples) as targetTriples,");
		query.append("sum(tg.misses) as targetMisses, ");
		query.append("sum(tg.shanghai) as targetShanghai ");
		
		query.append(" from ");
		query.append(getTableName());
		query.append(" sh join ");
		query.append(new ShanghaiTargetDao().getTableName());
		query.append(" tg ");
		query.append(" on tg.shanghaiId=sh.id");
		
		// Multiplayer statistics need the link through shanghaiGameSpieler to the leg, whose
		// siegerId drives the siege count.
		if (spielerId > 0) {
			query.append(" join shanghaiGameSpieler shgs on shgs.shanghaiId=sh.id");
			query.append(" join shanghaiMpLeg shleg on shleg.id=shgs.legId");
			// The left outer join keeps games without a play time row; their elapsedTime is NULL,
			// which sum skips.
			query.append(" left outer join playTime pt on pt.entityId=sh.id and pt.entityCId=45");
		} else {
			query.append(" left outer join playTime pt on pt.entityId=sh.id and pt.entityCId=" + getCId());
		
		}
	}	

	public Shanghai getBestGame(String whereClause) {
		SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
		// Ordering by punkte descending with limit 1 returns at most one row, the highest score.
		Cursor c = db.query(getTableName(), null, whereClause, null, null, null, PUNKTE + " desc","1");
		// getOnlyElement returns the default new Shanghai when no row matched, so callers get an
		// empty object rather than null.
		Shanghai erg = Iterables.getOnlyElement(getEntities(c), new Shanghai());
		close(c);
		return erg;
	}	

	
	public Shanghai getBestGame(Calendar date, boolean ohneModus) {
		String strDate = getDate(date);
		StringBuilder query = new StringBuilder();
		query.append("select * from ");
		query.append(getTableName());
		// created_at is reduced to YYYY-MM-DD, so strDate must come out in that same form for any
		// row to match.
		query.append(" where spielerId="+PreferenceHelper.getStatsSpielerId()+" and strftime('%Y-%m-%d', created_at)='");
		query.append(strDate);
		query.append("'");
		// The profile filter is added only when ohneModus is true.
		if (ohneModus) {
			addProfileFilterIfNecessary(query, false);	
		}		
		query.append(" order by punkte desc limit 1");
		
		SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();	
		Log.d("getBestGame: ", query.toString());
		Cursor c = db.rawQuery(query.toString(), null);
		Shanghai entity = Iterables.getOnlyElement(getEntities(c), new Shanghai());
		close(c);
		return entity;		
	}
}
