/*
 * Saves, loads and deletes the legs of a multiplayer scoring set, each row holding a leg number,
 * the owning setId and the winner's id. A leg owns its ScoringGameSpieler rows: add inserts the
 * leg and then each player row, delete removes the player rows and then the leg. Loading a leg
 * fetches its player rows through ScoringGameSpielerDao.getAllForLegEntity. ScoringMpSetDao drives
 * this class through getAllForSetId and the cascading add and delete.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.base.multiplayer.ScoringGameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.ScoringMpLeg;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.helper.SpielerHelper;

import com.google.common.collect.Lists;

import java.util.List;

public class ScoringMpLegDao extends AbstractDao<ScoringMpLeg> {


	private static final String LEG_NUMMER = "legNummer";
	private static final String SET_ID = "setId";
	private static final String SIEGER_ID = "siegerId";

	@Override
	public int delete(ScoringMpLeg entity) {

		//delete every Spieler as well
        ScoringGameSpielerDao dao = new ScoringGameSpielerDao();
		for (ScoringGameSpieler gameSpieler : entity.getGames()) {
			dao.delete(gameSpieler);
		}

        return super.delete(entity);
	}

	@Override
	public String createTableString() {
		return "CREATE TABLE IF NOT EXISTS " + getTableName() + "(" + KEY_ID
				+ " INTEGER PRIMARY KEY," + LEG_NUMMER + " INTEGER," + SET_ID + " INTEGER,"
				+ SIEGER_ID + " INTEGER," + KEY_CREATED_AT + " DATETIME)";
	}

	@Override
	public ContentValues getContentValues(ScoringMpLeg entity) {
		ContentValues values = new ContentValues();
		values.put(LEG_NUMMER, entity.getLegNummer());
		values.put(SET_ID, entity.getSetId());
		// A missing winner is written as 0.
		values.put(SIEGER_ID, (entity.getSieger() != null ? entity.getSieger().getId() : 0));

		//db insert
		if (entity.getId() == 0) {
			values.put(KEY_CREATED_AT, getDateTime());

		}

		return values;
	}

	@Override
	protected ScoringMpLeg getEntity(Cursor cursor) {
		ScoringMpLeg result = new ScoringMpLeg();
		// The id is set before the player rows are loaded, because getAllForLegEntity queries by
		// this leg's id.
		result.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
		result.setLegNummer(cursor.getInt(cursor.getColumnIndex(LEG_NUMMER)));
		Spieler sieger = SpielerHelper.getSpielerById(cursor.getInt(cursor.getColumnIndex(SIEGER_ID)));
		result.setSieger(sieger);
		result.setDate(getCreatedAtForCursor(cursor));

		ScoringGameSpielerDao gameSpielerDao = new ScoringGameSpielerDao();
		List<ScoringGameSpieler> games = gameSpielerDao.getAllForLegEntity(result);
		result.getGames().addAll(games);

		return result;
	}

	/**
	 * Returns the legs of one set in query order, each fully loaded with its player rows, or an
	 * empty list when the set has none.
	 */
	public List<ScoringMpLeg> getAllForSetId(long setId) {
		List<ScoringMpLeg> results = Lists.newArrayList();
		String selectQuery = "SELECT  * FROM " + getTableName() + " where " + SET_ID + "=" + setId;
		SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();

		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				ScoringMpLeg entity = getEntity(cursor);
				// getEntity does not read setId, so the value that was queried for is copied onto
				// each leg here.
				entity.setSetId(setId);
				results.add(entity);
			} while (cursor.moveToNext());
		}

		return results;
	}

    @Override
    public long add(ScoringMpLeg entity) {
        long legId = super.add(entity);
        //save every Spieler of Leg
        ScoringGameSpielerDao dao = new ScoringGameSpielerDao();
        // Each player row takes its legId from its own getLeg(), not from the legId variable, so
        // each row must already reference this leg with its id set.
        for (ScoringGameSpieler gameSpieler : entity.getGames()) {
            dao.add(gameSpieler);
        }
        return legId;
    }

    @Override
	protected int getCId() {
		return 42;
	}

	@Override
	public String getTableName() {
		return "ScoringMpLeg";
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
