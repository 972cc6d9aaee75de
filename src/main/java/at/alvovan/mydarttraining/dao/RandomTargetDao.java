/*
 * Persists random-target games in the randomTarget table together with their DartTarget rows. add
 * writes the game and then each DartTarget tagged with the new game id and the table name.
 * getEntity reloads those DartTargets by the same name and id, and delete removes them before the
 * game. Two reporting queries join DartTarget rows to this table: one lists recent training days,
 * the other aggregates hits and shots per target.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import at.alvovan.mydarttraining.base.DartTarget;
import at.alvovan.mydarttraining.base.games.RandomTarget;
import at.alvovan.mydarttraining.base.stats.TargetStats;
import at.alvovan.mydarttraining.enums.RtwModusEnum;
import at.alvovan.mydarttraining.enums.RtwSortEnum;
import at.alvovan.mydarttraining.enums.TargetSegment;

import com.google.common.collect.Lists;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class RandomTargetDao extends AbstractDao<RandomTarget> {

	public RandomTargetDao() {
		super();
	}

	@Override
	public String getTableName() {
		return "randomTarget";
	}

	@Override
	public String createTableString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE  IF NOT EXISTS ");
		sb.append(getTableName());
		sb.append(PRIMARY_KEY_ID);
		sb.append("segment" + TYPE_TEXT_BLANK_SEP);
		sb.append("modus" + TYPE_TEXT_BLANK_SEP);
		sb.append("random" + TYPE_INTEGER_BLANK_SEP);
		sb.append("hits" + TYPE_INTEGER_BLANK_SEP);
		sb.append("dartsOnAllTargets" + TYPE_INTEGER_BLANK_SEP);
		sb.append(PROFILE_ID + TYPE_INTEGER_BLANK_SEP);
		sb.append("spielerId" + TYPE_INTEGER_BLANK_SEP);
		sb.append(CREATED_AT_CLOSE);

		return sb.toString();
	}

	@Override
	public ContentValues getContentValues(RandomTarget t) {
		ContentValues values = new ContentValues();
		values.put("dartsOnAllTargets", t.getDartsOnAllTargets());
		values.put("hits", t.getHitsOnAllTargets());
		values.put("modus", t.getModus().name());
		values.put("random", t.getSortEnum().getSortCode());
		values.put("segment", t.getSegment().toString());
		values.put(PROFILE_ID, t.getProfileId());
		values.put("spielerId", t.getSpielerId());

		if (t.getId() == 0) {
			values.put(KEY_CREATED_AT, getDateTime());
		}

		return values;
	}

	@Override
	protected RandomTarget getEntity(Cursor res) {
		RandomTarget t = new RandomTarget();
		t.setId(res.getInt(res.getColumnIndex("id")));
		t.setHitsOnAllTargets(res.getInt(res.getColumnIndex("hits")));
		t.setSegment(TargetSegment.valueOf(res.getString(res.getColumnIndex("segment"))));
		// The random column holds the sort code written by getContentValues, mapped back through
		// RtwSortEnum.getBySortCode.
		t.setSortEnum(RtwSortEnum.getBySortCode(getInt(res, "random")));
		t.setDartsOnAllTargets(res.getInt(res.getColumnIndex("dartsOnAllTargets")));
		t.setModus(RtwModusEnum.valueOf(res.getString(res.getColumnIndex("modus"))));
		t.setDate(getCreatedAtForCursor(res));
		// If reading spielerId or profileID throws IllegalStateException, the profile id is read
		// from the column spelled profileId instead, and spielerId stays unset.
		try {
			t.setSpielerId(getInt(res, "spielerId"));
			t.setProfileId(res.getInt(res.getColumnIndex("profileID")));
		} catch (IllegalStateException e) {
			t.setProfileId(res.getInt(res.getColumnIndex("profileId")));
		}

		DartTargetDao ddao = new DartTargetDao();
		// Loads the DartTargets that add stored under this table name and game id.
		List<DartTarget> dtl = ddao.getAllForEntity(getTableName(), t.getId());
		t.getTargets().addAll(dtl);

		return t;
	}

	protected String getEntityName() {
		return getTableName();
	}

	public List<Calendar> getLastTrainingDays(int last) {
		List<Calendar> list = Lists.newLinkedList();

		DatabaseHelper dbHelper = DatabaseHelper.getInstance();
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		StringBuilder query = new StringBuilder();
		// Each result row is one calendar day (time dropped) on which linked DartTarget rows were
		// created; grouping by that day, sorting descending and limiting to last gives, for
		// last=3, at most the three most recent distinct days.
		query.append("select strftime('%Y-%m-%d', dt.created_at) as created_at from ");
		query.append(new DartTargetDao().getTableName());
		query.append(" dt  join ");
		query.append(getTableName()).append(" rtw on dt.entityId=rtw.id ");
		// The profile filter uses the dt. alias and must precede the group by clause.
		addProfileFilterIfNecessary(query, false, "dt.");
		query.append("  group by strftime('%Y-%m-%d', dt.created_at) order by strftime('%Y-%m-%d', dt.created_at) desc limit ");
		query.append(last);

		Log.d("randomTarget:", query.toString());

		Cursor result = db.rawQuery(query.toString(), null);
		if (result.moveToFirst()) {
			do {
				list.add(getCreatedAtForCursorWithoutTime(result));
			} while (result.moveToNext());
		}
		result.close();
		return list;
	}

	public TargetStats getStatistik(String sqlWhere) {

		StringBuilder query = new StringBuilder();

		// Per target: the count of distinct games, play time summed from playTime rows matched on
		// this DAO's getCId, and summed hits and shots; the left outer join keeps games that have
		// no playTime row.
		query.append("SELECT  count(distinct(rtw.id)) as games, sum(pt.elapsedTime) as gamesTime, sum(dt.hits) as hits, dt.target, sum(dt.shotsOnTarget) as shots  from  DartTarget dt join ");
		query.append(getTableName());
		query.append(" rtw on dt.entityId=rtw.Id "
				+ " left outer join playTime pt on pt.entityId=rtw.id and pt.entityCId=" + getCId() + " where dt.entityName='randomTarget' ");

		// A caller's extra condition is joined with and; null adds nothing.
		if (sqlWhere != null) {
			query.append(" and ").append(sqlWhere);
		}
		addProfileFilterIfNecessary(query, false, "dt.");
		query.append(" group by dt.target");
		Log.d("RandomTarget", query.toString());
		DatabaseHelper dbHelper = DatabaseHelper.getInstance();
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		Log.d("STATS_RTW", query.toString());

		// The finished SQL goes to DartTargetDao.getStatistik with TargetSegment.Board, which
		// produces the returned stats.
		TargetStats stats = new DartTargetDao().getStatistik(query.toString(), TargetSegment.Board);

		return stats;

	}

	@Override
	public long add(RandomTarget t) {

		// The id must be set before the loop because each DartTarget stores it as its entityId,
		// which getEntity and delete use to find them again.
		long idLocal = super.add(t);
		t.setId(idLocal);

		DartTargetDao ddao = new DartTargetDao();
		Iterator<DartTarget> it = t.getTargets().iterator();
		while (it.hasNext()) {
			DartTarget dartTarget = it.next();
			dartTarget.setEntityId(t.getId());
			dartTarget.setEntityName(getEntityName());
			dartTarget.setProfileId(t.getProfileId());
			ddao.add(dartTarget);
		}
		return idLocal;

	}

	@Override
	public int delete(RandomTarget t) {

		// Only the DartTargets currently held in t are deleted, and before the game row itself.
		DartTargetDao ddao = new DartTargetDao();
		Iterator<DartTarget> it = t.getTargets().iterator();
		while (it.hasNext()) {
			DartTarget dartTarget = it.next();
			ddao.delete(dartTarget);

		}
		return super.delete(t);
	}

	/**
	 * Used above as entityCId when joining playTime rows to this table's games.
	 */
	@Override
	protected int getCId() {
		return 78;
	}

	@Override
	protected boolean hasPlayTime() {
		return true;
	}

	@Override
	public boolean hasProfileId() {
		return true;
	}

}
