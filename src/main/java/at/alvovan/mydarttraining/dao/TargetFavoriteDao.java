/*
 * Saves favourite sets of three dart targets under a key in the targetFavorite table, storing each
 * TargetEnum and the key as text. getEntity rebuilds the id and the three targets.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;

import at.alvovan.mydarttraining.base.TargetFavorite;
import at.alvovan.mydarttraining.enums.TargetEnum;

public class TargetFavoriteDao extends AbstractDao<TargetFavorite> {

	/**
	 * Column names; they are not static, so each instance holds its own copies.
	 */
	private String TARGET1 = "target1";
	private String TARGET2 = "target2";
	private String TARGET3 = "target3";
	private String KEY = "key";
	
	
	@Override
	public String getTableName() {
		return "targetFavorite";
	}

	@Override
	public String createTableString() {
        String CREATE_TABLE = "CREATE TABLE  IF NOT EXISTS "
                + getTableName()
                + PRIMARY_KEY_ID
                + TARGET1 + TYPE_TEXT_BLANK_SEP
                + TARGET2 + TYPE_TEXT_BLANK_SEP
                + TARGET3 + TYPE_TEXT_BLANK_SEP
                + KEY + TYPE_TEXT_BLANK_SEP
                + CREATED_AT_CLOSE;
        return CREATE_TABLE;
	}

	@Override
	public ContentValues getContentValues(final TargetFavorite p_val) {
        ContentValues values = new ContentValues();
        // Targets are stored via toString and read back with TargetEnum.valueOf, which only
        // accepts constant names, so the round trip needs toString to return the name.
        values.put(TARGET1, p_val.getDart1().toString());
        values.put(TARGET2, p_val.getDart2().toString());
        values.put(TARGET3, p_val.getDart3().toString());
        values.put(KEY, p_val.getKey().toString());

        // created_at is included only for a new favourite with id 0.
        if (p_val.getId() == 0) {
        	values.put(KEY_CREATED_AT, getDateTime());
        }

        return values;
	}

	 @Override
	 protected TargetFavorite getEntity(final Cursor cursor) {
	        // Only the id and the three targets are read back; the key and created_at columns are
	        // not set on the entity here.
	        TargetFavorite val = new TargetFavorite();
	        val.setId(cursor.getInt(cursor.getColumnIndex("id")));
	        val.setDart1(TargetEnum.valueOf(cursor.getString(cursor.getColumnIndex(TARGET1))));
	        val.setDart2(TargetEnum.valueOf(cursor.getString(cursor.getColumnIndex(TARGET2))));
	        val.setDart3(TargetEnum.valueOf(cursor.getString(cursor.getColumnIndex(TARGET3))));
	        return val;
	 }
	
	 
	   @Override
		protected int getCId() {
	    	return 50;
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
