/*
 * Maps players to the Spieler table: a name, a checkout mode stored as its enum code, and the
 * creation time; players carry no profile id and no play time.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;

import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.enums.CheckoutModusEnum;

public class SpielerDao extends AbstractDao<Spieler> {
	
	private static final String NAME = "name";

	@Override
	public String getTableName() {
		return "Spieler";
	}

	@Override
	public String createTableString() {
        return "CREATE TABLE IF NOT EXISTS "
                + getTableName() + "(id INTEGER PRIMARY KEY,"
                + NAME + TYPE_TEXT_BLANK_SEP
                + "checkoutModus INTEGER DEFAULT 1, "
                + KEY_CREATED_AT + " DATETIME)";
	}

	@Override
	public ContentValues getContentValues(Spieler p_val) {
        ContentValues values = new ContentValues();
        values.put(NAME, p_val.getName());
        values.put("checkoutModus", p_val.getCheckoutModus().getCode());
        // created_at is written only for a new player with id 0, so values for a stored player
        // leave its creation time out.
        if ((p_val.getId() == 0)) {
        	values.put(KEY_CREATED_AT, getDateTime());
        }
        return values;
	}

	@Override
	protected int getCId() {
		return 49;
	}

	@Override
	protected boolean hasPlayTime() {
		return false;
	}

	@Override
	public boolean hasProfileId() {
		return false;
	}

	@Override
	protected Spieler getEntity(Cursor c) {
		Spieler spieler = new Spieler();
		spieler.setId(c.getInt(c.getColumnIndex("id")));
		spieler.setName(c.getString(c.getColumnIndex(NAME)));
		// The stored code is turned back into the enum by getByCode.
		spieler.setCheckoutModus(CheckoutModusEnum.getByCode(c.getInt(c.getColumnIndex("checkoutModus"))));
		spieler.setDate(getCreatedAtForCursor(c));
		return spieler;
	}

	



}
