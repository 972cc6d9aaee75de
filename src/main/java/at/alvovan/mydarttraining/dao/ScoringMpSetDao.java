/*
 * Saves, loads and deletes the sets of a multiplayer scoring match, each row holding a set number,
 * the winner's id and the owning match id. add inserts the set and then each of its legs with the
 * new setId, and delete removes the legs first. Loading a set fills in its legs through
 * ScoringMpLegDao.getAllForSetId. ScoringMpDao calls getAllForMpId and the cascading add and
 * delete.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.base.multiplayer.ScoringMpLeg;
import at.alvovan.mydarttraining.base.multiplayer.ScoringMpSet;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.helper.SpielerHelper;

import com.google.common.collect.Lists;

import java.util.List;

public class ScoringMpSetDao extends AbstractDao<ScoringMpSet> {


	private static final String SET_NUMMER = "setNummer";
	private static final String SIEGER_ID = "siegerId";
	/**
	 * The column is named scoringGameId, the name that the join queries in ScoringMpDao use.
	 */
	private static final String SCORING_MP_ID = "scoringGameId";

	@Override
	public String createTableString() {
		return "CREATE TABLE IF NOT EXISTS " + getTableName() + "(" + KEY_ID
				+ " INTEGER PRIMARY KEY," + SET_NUMMER + " INTEGER," + SIEGER_ID + " INTEGER,"
				+ SCORING_MP_ID + " INTEGER," + KEY_CREATED_AT + " DATETIME)";
	}

	@Override
	public ContentValues getContentValues(ScoringMpSet entity) {
		ContentValues values = new ContentValues();

		values.put(SET_NUMMER, entity.getSetNummer());
		// A set with no winner stores 0.
		values.put(SIEGER_ID, (entity.getSieger() != null ? entity.getSieger().getId() : 0));
		values.put(SCORING_MP_ID, entity.getMpGameId());

		//db insert
		if (entity.getId() == 0) {
			values.put(KEY_CREATED_AT, getDateTime());

		}

		return values;
	}

	@Override
	protected ScoringMpSet getEntity(Cursor cursor) {
		ScoringMpSet result = new ScoringMpSet();
		// The id must be set before getAllForSetId runs, because the legs are found by it.
		result.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
		result.setSetNummer(cursor.getInt(cursor.getColumnIndex(SET_NUMMER)));

		Spieler sieger = SpielerHelper.getSpielerById(cursor.getInt(cursor.getColumnIndex(SIEGER_ID)));
		result.setSieger(sieger);
		result.setDate(getCreatedAtForCursor(cursor));

		ScoringMpLegDao legDao = new ScoringMpLegDao();
		List<ScoringMpLeg> legs = legDao.getAllForSetId(result.getId());
		result.getLegs().addAll(legs);

		return result;
	}

	public List<ScoringMpSet> getAllForMpId(long mpId) {
		List<ScoringMpSet> results = Lists.newArrayList();
		String selectQuery = "SELECT  * FROM " + getTableName() + " where " + SCORING_MP_ID + "=" + mpId;
		SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();

		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				ScoringMpSet entity = getEntity(cursor);
				// getEntity skips the match id column, so the queried id is set here instead.
				entity.setMpGameId(mpId);
				results.add(entity);
			} while (cursor.moveToNext());
		}

		return results;
	}

    @Override
    public long add(ScoringMpSet entity) {
        long setId = super.add(entity);
        //save every Leg of Set
        ScoringMpLegDao dao = new ScoringMpLegDao();
        for (ScoringMpLeg leg : entity.getLegs()) {
            // The set row goes in first, and its generated id is stamped on each leg so that the
            // leg's setId column points back to this set.
            leg.setSetId(setId);
            dao.add(leg);
        }
        return setId;
    }

    @Override
	public int delete(ScoringMpSet entity) {

		//delete every Leg as well
        ScoringMpLegDao dao = new ScoringMpLegDao();
		// Only the legs held in memory are removed, so the set must have been loaded with them.
		for (ScoringMpLeg leg : entity.getLegs()) {
			dao.delete(leg);
		}

        return super.delete(entity);
	}

	@Override
	protected int getCId() {
		return 43;
	}

	@Override
	public String getTableName() {
		return "ScoringMpSet";
	}

	@Override
	protected boolean hasPlayTime() {
		return false;
	}

	@Override
	public boolean hasProfileId() {
		return false;
	}

}
