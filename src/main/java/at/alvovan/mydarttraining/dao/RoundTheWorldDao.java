/*
 * Stores round-the-world games in the rtw table with their DartTarget rows and answers best-game
 * lookups. add and delete write or remove a game together with its DartTargets, which are linked
 * by the table name as entity name and by the game id; getEntity reloads them the same way. The
 * three best-game queries share one pattern: filter by segment, mode and optionally a day, order
 * the rows, take one, and fall back to a fresh default game when nothing matches.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.base.DartTarget;
import at.alvovan.mydarttraining.base.games.RoundTheWorld;
import at.alvovan.mydarttraining.enums.RtwModusEnum;
import at.alvovan.mydarttraining.enums.RtwSortEnum;
import at.alvovan.mydarttraining.enums.TargetSegment;
import at.alvovan.mydarttraining.helper.PreferenceHelper;

import com.google.common.collect.Iterables;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class RoundTheWorldDao extends AbstractDao<RoundTheWorld> {

	/**
	 * Hides the inherited PROFILE_ID, so this table's column is created, written and first read as
	 * profileID.
	 */
	public static final String PROFILE_ID = "profileID";

	public RoundTheWorldDao() {
		super();
	}

	@Override
	public String getTableName() {
		return "rtw";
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
	public long add(RoundTheWorld t) {

		long idLocal = super.add(t);
		// Setting the id first lets each DartTarget carry it as entityId, which getEntity and
		// delete rely on.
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

	protected String getEntityName() {
		return getTableName();
	}

	@Override
	public ContentValues getContentValues(RoundTheWorld t) {
		ContentValues values = new ContentValues();
		values.put("dartsOnAllTargets", t.getDartsOnAllTargets());
		values.put("hits", t.getHitsOnAllTargets());
		values.put("modus", t.getModus().name());
		values.put("random", t.getSortEnum().getSortCode());
		values.put("segment", t.getSegment().toString());
		values.put(PROFILE_ID, t.getProfileId());
		values.put("spielerId", t.getSpielerId());

		// Only new games (id 0) get created_at, so re-saving an existing game leaves its creation
		// time out of the values.
		if (t.getId() == 0) {
			values.put(KEY_CREATED_AT, getDateTime());
		}

		return values;
	}

	@Override
	protected RoundTheWorld getEntity(Cursor res) {
		RoundTheWorld t = new RoundTheWorld();
		t.setId(res.getInt(res.getColumnIndex("id")));
		t.setHitsOnAllTargets(res.getInt(res.getColumnIndex("hits")));
		t.setSegment(TargetSegment.valueOf(res.getString(res.getColumnIndex("segment"))));
		t.setSortEnum(RtwSortEnum.getBySortCode(getInt(res, "random")));
		t.setDartsOnAllTargets(res.getInt(res.getColumnIndex("dartsOnAllTargets")));
		t.setModus(RtwModusEnum.valueOf(res.getString(res.getColumnIndex("modus"))));
		t.setDate(getCreatedAtForCursor(res));
		// If reading spielerId or profileID throws IllegalStateException, the profile id is read
		// from the column spelled profileId instead, and spielerId stays unset.
		try {
			t.setSpielerId(getInt(res, "spielerId"));
			t.setProfileId(res.getInt(res.getColumnIndex(PROFILE_ID)));
		} catch (IllegalStateException e) {
			t.setProfileId(res.getInt(res.getColumnIndex("profileId")));
		}
		DartTargetDao ddao = new DartTargetDao();
		List<DartTarget> dtl = ddao.getAllForEntity(getEntityName(), t.getId());
		t.getTargets().addAll(dtl);

		return t;
	}

	@Override
	public int delete(RoundTheWorld t) {
		DartTargetDao ddao = new DartTargetDao();
		// Only the DartTargets loaded in t are removed, and before the game row.
		Iterator<DartTarget> it = t.getTargets().iterator();
		while (it.hasNext()) {
			DartTarget dartTarget = it.next();
			ddao.delete(dartTarget);

		}
		return super.delete(t);
	}

	public RoundTheWorld getBestGame(TargetSegment segment, RtwModusEnum modus) {
		// Without a date the search spans all days.
		return getBestGame(segment, modus, null);
	}

	public RoundTheWorld getBestGame(TargetSegment segment, RtwModusEnum modus, Calendar date) {
		DatabaseHelper dbHelper = DatabaseHelper.getInstance();
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		String whereClause = "segment=?  and modus=?";
		if (date != null) {
			// The day part of created_at is compared with the date as formatted by
			// AbstractDao.getDate.
			whereClause += " and strftime('%Y-%m-%d', created_at)='" + AbstractDao.getDate(date) + "'";

		}
		String[] selectionArgs = { segment.name(), modus.name() };

		// Best means most hits, then fewest darts: of two games with 20 hits using 45 and 40
		// darts, the 40-dart game wins, and limit 1 returns only that row.
		Cursor query = db.query(getTableName(), null, whereClause, selectionArgs, null, null, "hits desc, dartsOnAllTargets asc", "1");
		List<RoundTheWorld> best = getEntities(query);
		// getOnlyElement returns the single row or, when the query found none, a new game built
		// from modus, segment and RANDOM sorting.
		return Iterables.getOnlyElement(best, new RoundTheWorld(modus, segment, RtwSortEnum.RANDOM));
	}

	public RoundTheWorld getBestGameMinDarts(TargetSegment segment, RtwModusEnum modus, Calendar date) {
		DatabaseHelper dbHelper = DatabaseHelper.getInstance();
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		String whereClause = "segment=?  and modus=?";
		if (date != null) {
			whereClause += " and strftime('%Y-%m-%d', created_at)='" + AbstractDao.getDate(date) + "'";

		}
		String[] selectionArgs = { segment.name(), modus.name() };

		// Ranks by darts alone, ignoring hits.
		Cursor query = db.query(getTableName(), null, whereClause, selectionArgs, null, null, "dartsOnAllTargets asc", "1");
		List<RoundTheWorld> best = getEntities(query);
		return Iterables.getOnlyElement(best, new RoundTheWorld(modus, segment, RtwSortEnum.RANDOM));
	}

	public RoundTheWorld getBestA1Drill(Calendar date) {
		DatabaseHelper dbHelper = DatabaseHelper.getInstance();
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		String whereClause = "segment=?  and modus=?and random=?";
		if (date != null) {
			whereClause += " and strftime('%Y-%m-%d', created_at)='" + AbstractDao.getDate(date) + "'";

		}
		// The random column is matched against "0" when the A1 drill bull preference is on and "1"
		// otherwise.
		String bullActive = PreferenceHelper.isA1DrillBull() ? "0" : "1";
		String[] selectionArgs = { TargetSegment.Single.name(), RtwModusEnum.ZWEI_VON_DREI.name(), bullActive };

		Cursor query = db.query(getTableName(), null, whereClause, selectionArgs, null, null, "dartsOnAllTargets asc", "1");
		List<RoundTheWorld> best = getEntities(query);
		// With no matching game, a default single-segment ZWEI_VON_DREI game with _1_BIS_20
		// sorting is returned.
		return Iterables.getOnlyElement(best, new RoundTheWorld(RtwModusEnum.ZWEI_VON_DREI, TargetSegment.Single, RtwSortEnum._1_BIS_20));
	}

	@Override
	protected int getCId() {
		return 36;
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
