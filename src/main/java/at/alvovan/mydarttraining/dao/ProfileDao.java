/*
 * Maps Profile objects to and from the Profile table: it builds the CREATE statement, turns a
 * Profile into ContentValues for writing and rebuilds one from a cursor row, while AbstractDao
 * supplies the shared persistence logic and column helpers.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;

import at.alvovan.mydarttraining.base.Profile;

public class ProfileDao extends AbstractDao<Profile> {

	public static final String NAME = "name";

	public static final String BESCHREIBUNG = "beschreibung";

	@Override
	public String getTableName() {
		return "Profile";
	}

	@Override
	protected boolean hasPlayTime() {
		return false;
	}

	@Override
	public String createTableString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ");
		sb.append(getTableName());
		sb.append("(");
		sb.append("id INTEGER PRIMARY KEY");
		sb.append(",");
		sb.append(NAME + TYPE_TEXT_BLANK_SEP);
		sb.append(BESCHREIBUNG + TYPE_TEXT_BLANK_SEP);
		sb.append(KEY_CREATED_AT + " DATETIME");
		sb.append(")");

		return sb.toString();
	}

	@Override
	public ContentValues getContentValues(Profile t) {
		ContentValues values = new ContentValues();
		values.put(NAME, t.getName());
		values.put(BESCHREIBUNG, t.getBeschreibung());
		// Only unsaved profiles (id 0) get a creation timestamp, so saving an existing one leaves
		// created_at out of the values.
		if (t.getId() == 0) {
			values.put(KEY_CREATED_AT, getDateTime());
		}
		return values;
	}

	@Override
	protected Profile getEntity(Cursor res) {
		Profile t = new Profile();
		// If reading the id column throws, the row yields null instead of a half-filled Profile.
		try {
			t.setId(res.getInt(res.getColumnIndex("id")));
		} catch (Exception e) {
			return null;
		}
		t.setName(res.getString(res.getColumnIndex(NAME)));
		t.setBeschreibung(res.getString(res.getColumnIndex(BESCHREIBUNG)));
		t.setDate(getCreatedAtForCursor(res));
		return t;
	}

	@Override
	protected int getCId() {
		return 35;
	}

	@Override
	public boolean hasProfileId() {
		return false;
	}

}
