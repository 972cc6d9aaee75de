/*
 * Persists the legs of multiplayer cricket matches in the cricketMpLeg table, each row pointing to
 * its set and its winner. Loading a leg also loads its player rows through CricketGameSpielerDao.
 * Saving or deleting a leg does the same for those rows, so a leg and its players are handled as
 * one unit.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.base.multiplayer.CricketGameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.CricketLeg;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.helper.SpielerHelper;

import java.util.ArrayList;
import java.util.List;

public class CricketMpLegDao extends AbstractDao<CricketLeg> {

	private static final String LEG_NUMMER = "legNummer";
	private static final String SET_ID = "setId";
	private static final String SIEGER_ID = "siegerId";

	@Override
	public String createTableString() {
		StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE IF NOT EXISTS ");
		builder.append(getTableName()).append("(");
		builder.append(KEY_ID).append(" INTEGER PRIMARY KEY,");
		builder.append(LEG_NUMMER + " INTEGER,");
		builder.append(SET_ID + " INTEGER,");
		builder.append(SIEGER_ID + " INTEGER,");
		builder.append(KEY_CREATED_AT + " DATETIME)");

		return builder.toString();
	}

	@Override
	public ContentValues getContentValues(CricketLeg entity) {

		ContentValues v = new ContentValues();
		v.put(LEG_NUMMER, entity.getLegNummer());

		v.put(SET_ID, entity.getSetId());
		// A leg is always saved with a winner, so getSieger() must not be null here.
		v.put(SIEGER_ID, entity.getSieger().getId());

		if (entity.getId() == 0) {
			v.put(KEY_CREATED_AT, getDateTime());
		}

		return v;
	}

	@Override
	protected CricketLeg getEntity(final Cursor c) {
		// The set id is not read from the cursor here; getAllForSetId sets it afterwards on each
		// leg it loads.
		CricketLeg mp = new CricketLeg();
		mp.setId(c.getInt(c.getColumnIndex(KEY_ID)));
		mp.setLegNummer(c.getInt(c.getColumnIndex(LEG_NUMMER)));

		Spieler sieger = SpielerHelper.getSpielerById(c.getInt(c.getColumnIndex(SIEGER_ID)));
		mp.setSieger(sieger);

		mp.setDate(getCreatedAtForCursor(c));

		CricketGameSpielerDao dao = new CricketGameSpielerDao();
		// getAllForLegEntity links each loaded player row back to this leg object.
		List<CricketGameSpieler> games = dao.getAllForLegEntity(mp);

		mp.getGames().addAll(games);
		return mp;
	}

	/**
	 * Returns every leg of the set, or an empty list if there are none. The set id is concatenated
	 * into the query.
	 */
	public List<CricketLeg> getAllForSetId(long setId) {
		List<CricketLeg> legs = new ArrayList<>();
		String selectQuery = "SELECT  * FROM " + getTableName() + " where "+SET_ID+"=" + setId;

		SQLiteDatabase ss = DatabaseHelper.getInstance().getReadableDatabase();
		Cursor c = ss.rawQuery(selectQuery, null);

		if (c.moveToFirst()) {
			do {
				CricketLeg s = getEntity(c);
				s.setSetId(setId);
				legs.add(s);
			} while (c.moveToNext());
		}
		close(c);

		return legs;
	}

	/**
	 * The leg row is written before its players. Each player row takes its LEG_ID from its own
	 * linked leg's id, not from the id returned here.
	 */
	@Override
	public long add(CricketLeg entity) {
		long id = super.add(entity);

		CricketGameSpielerDao spielerDao = new CricketGameSpielerDao();

		for (CricketGameSpieler spieler : entity.getGames()) {
			spielerDao.add(spieler);
		}

		return id;
	}

	/**
	 * Player rows are deleted first, then the leg row. The count returned is only that of the leg.
	 */
	@Override
	public int delete(CricketLeg entity) {
		CricketGameSpielerDao dao= new CricketGameSpielerDao();
		for (CricketGameSpieler cricketMpGS : entity.getGames()) {
			dao.delete(cricketMpGS);
		}
		return super.delete(entity);
	}

	@Override
	public String getTableName() {
		return "cricketMpLeg";
	}

	@Override
	protected boolean hasPlayTime() {
		return false;
	}

	@Override
	protected int getCId() {
	return 9;
	}

	@Override
	public boolean hasProfileId() {
		return false;
	}
}
