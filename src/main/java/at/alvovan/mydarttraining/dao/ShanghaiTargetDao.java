/*
 * Stores one row per target of a Shanghai game, with hit counts, points, throws and the owning
 * game id. getContentValues and getEntity map those columns both ways. getAllForEntity loads every
 * row for a game id, which ShanghaiDao uses for cascading deletes; ShanghaiDao also sets
 * shanghaiId and profileId before each add.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.base.games.scoring.ShanghaiTarget;

import java.util.ArrayList;
import java.util.List;

public class ShanghaiTargetDao extends AbstractDao<ShanghaiTarget> {
	


	/**
	 * Column names shared by createTableString, getContentValues and getEntity; the statistics
	 * query in ShanghaiDao refers to several of them, such as target, punkte and singles, by
	 * literal name.
	 */
	final public String SCORING_TARGET = "target";
	final public String SCORING_THROWS = "throws";
	final public String SCORING_PUNKTE = "punkte";
	final public String SCORING_SINGLES = "singles";
	final public String SCORING_DOUBLES = "doubles";
	final public String SCORING_TRIPLES = "triples";
	final public String SCORING_MISSES = "misses";
	final public String SHANGHAI = "shanghai";
	final public String SHANGHAI_ID = "shanghaiId";
	
	@Override
	public String getTableName() {
		return "shanghaiTarget";
	}

	@Override
	public String createTableString() {
        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
                + getTableName() + "(id INTEGER PRIMARY KEY,"
                + SCORING_TARGET + TYPE_INTEGER_BLANK_SEP
                + SCORING_THROWS + TYPE_INTEGER_BLANK_SEP
                + SCORING_PUNKTE + TYPE_INTEGER_BLANK_SEP
                + SCORING_SINGLES + TYPE_INTEGER_BLANK_SEP
                + SCORING_DOUBLES + TYPE_INTEGER_BLANK_SEP
                + SCORING_TRIPLES + TYPE_INTEGER_BLANK_SEP
                + SCORING_MISSES + TYPE_INTEGER_BLANK_SEP
                + SHANGHAI + TYPE_INTEGER_BLANK_SEP
                + SHANGHAI_ID + TYPE_INTEGER_BLANK_SEP
                + KEY_CREATED_AT + " DATETIME)";
        return CREATE_TABLE;
	}

	@Override
	public ContentValues getContentValues(ShanghaiTarget p_val) {
        ContentValues values = new ContentValues();
        values.put(SCORING_TARGET, p_val.getTarget());
        // The throws column holds getMaxWuerfe and is read back into setMaxWuerfe.
        values.put(SCORING_THROWS,  p_val.getMaxWuerfe());
        values.put(SCORING_PUNKTE, p_val.getPunkte());
        values.put(SCORING_SINGLES, p_val.getSingles());
        values.put(SCORING_DOUBLES, p_val.getDoubles());
        values.put(SCORING_TRIPLES, p_val.getTriples());
        values.put(SCORING_MISSES, p_val.getMisses());
        values.put(SHANGHAI, p_val.getShanghais());
        values.put(SHANGHAI_ID, p_val.getShanghaiId());
        // created_at is included only for a target with id 0, so values for a stored target leave
        // its creation time out.
        if (p_val.getId() == 0) {
               values.put(KEY_CREATED_AT, getDateTime());
        }
        return values;
	}

	@Override
	protected ShanghaiTarget getEntity(Cursor c) {
		ShanghaiTarget target = new ShanghaiTarget();
		target.setId(c.getInt(c.getColumnIndex("id")));
		target.setTarget(c.getInt(c.getColumnIndex(SCORING_TARGET)));
		target.setPunkte(c.getInt(c.getColumnIndex(SCORING_PUNKTE)));
		target.setSingles(c.getInt(c.getColumnIndex(SCORING_SINGLES)));
		target.setDoubles(c.getInt(c.getColumnIndex(SCORING_DOUBLES)));
		target.setTriples(c.getInt(c.getColumnIndex(SCORING_TRIPLES)));
		target.setMisses(c.getInt(c.getColumnIndex(SCORING_MISSES)));
		target.setMaxWuerfe(c.getInt(c.getColumnIndex(SCORING_THROWS)));
		target.setShanghaiId(c.getInt(c.getColumnIndex(SHANGHAI_ID)));
		target.setDate(getCreatedAtForCursor(c));
		target.setShanghais(getInt(c, SHANGHAI));
		return target;
	}

	
	public List<ShanghaiTarget> getAllForEntity(long shanghaiId) {
		List<ShanghaiTarget> erg = new ArrayList<>();

		// The game id is concatenated into the SQL as a number.
		String selectQuery = "SELECT  * FROM " + getTableName() + " where shanghaiId="+shanghaiId;

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // moveToFirst is false for an empty result, so a game without targets yields an empty
        // list.
        if (c.moveToFirst()) {
            do {
                ShanghaiTarget item = getEntity(c);
                // Each item's shanghaiId is set from the argument, which equals the value the
                // query filtered on.
                item.setShanghaiId(shanghaiId);
                erg.add(item);
            } while (c.moveToNext());
        }
		close(c);
        return erg;
	}
	
	
    
    @Override
	protected int getCId() {
    	return 48;
	}

	@Override
	protected boolean hasPlayTime() {
		return false;
	}

	@Override
	public boolean hasProfileId() {
		return true;
	}

	
	
}
