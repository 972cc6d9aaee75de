/*
 * Persists the per-target scoring records of a JDC challenge in the jdcScoringTarget table, each
 * row pointing at its challenge through jdcChallengeId. JdcChallengeDao.add writes these records
 * after the challenge row exists, its delete loads them through getAllForEntity and removes each
 * one, and its stats query joins this table as alias sc. A row holds the target number, throw
 * limit, points, single, double, triple and miss counts, a shanghai value and a part number.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.base.JdcScoringTarget;

import java.util.ArrayList;
import java.util.List;

public class JdcScoringTargetDao extends AbstractDao<JdcScoringTarget>{

    /**
     * Public column names; the stats query in JdcChallengeDao spells the same names out literally,
     * so a rename here must be mirrored there.
     */
    public final String SCORING_TARGET = "target";
    public final String SCORING_THROWS = "throws";
    public final String SCORING_PUNKTE = "punkte";
    public final String SCORING_SINGLES = "singles";
    public final String SCORING_DOUBLES = "doubles";
    public final String SCORING_TRIPLES = "triples";
    public final String SCORING_MISSES = "misses";
    public final String SHANGHAI = "shanghai";
    public final String PART = "part";
    public final String JDC_CHALLENGE_ID = "jdcChallengeId";

    public JdcScoringTargetDao() {
    }

    @Override
    public String getTableName() {
        return "jdcScoringTarget";
    }

    @Override
    public String createTableString() {
        // Column order here only shapes the schema; getEntity reads every column by name.
        return "CREATE TABLE IF NOT EXISTS "
                + getTableName()
                + "(id INTEGER PRIMARY KEY,"
                + SCORING_TARGET + TYPE_INTEGER_BLANK_SEP
                + SCORING_THROWS + TYPE_INTEGER_BLANK_SEP
                + SCORING_PUNKTE + TYPE_INTEGER_BLANK_SEP
                + SCORING_SINGLES + TYPE_INTEGER_BLANK_SEP
                + SCORING_DOUBLES + TYPE_INTEGER_BLANK_SEP
                + SCORING_TRIPLES + TYPE_INTEGER_BLANK_SEP
                + SCORING_MISSES + TYPE_INTEGER_BLANK_SEP
                + SHANGHAI + TYPE_INTEGER_BLANK_SEP
                + PART + TYPE_INTEGER_BLANK_SEP
                + JDC_CHALLENGE_ID
                + TYPE_INTEGER_BLANK_SEP + KEY_CREATED_AT + " DATETIME" + ")";
    }

    @Override
    public ContentValues getContentValues(JdcScoringTarget entity) {
        ContentValues values = new ContentValues();
        values.put(SCORING_TARGET, entity.getTarget());
        // The maximum throws value goes into the column named throws and comes back through
        // setMaxWuerfe.
        values.put(SCORING_THROWS, entity.getMaxWuerfe());
        values.put(SCORING_PUNKTE, entity.getPunkte());
        values.put(SCORING_SINGLES, entity.getSingles());
        values.put(SCORING_DOUBLES, entity.getDoubles());
        values.put(SCORING_TRIPLES, entity.getTriples());
        values.put(SCORING_MISSES, entity.getMisses());
        values.put(SHANGHAI, entity.getShanghai());
        values.put(PART, entity.getPart());
        values.put(JDC_CHALLENGE_ID, entity.getJdcChallengeId());
        // created_at is only set for a new record with id 0.
        if (entity.getId() == 0) {
            values.put(KEY_CREATED_AT, getDateTime());
        }
        return values;
    }

    @Override
    protected JdcScoringTarget getEntity(Cursor cursor) {
        // Reads every column by name from the current row; shanghai goes through AbstractDao's
        // getInt helper, and the rest go straight through the cursor.
        JdcScoringTarget entity = new JdcScoringTarget();
        entity.setId(cursor.getInt(cursor.getColumnIndex("id")));
        entity.setTarget(cursor.getInt(cursor.getColumnIndex(SCORING_TARGET)));
        entity.setPunkte(cursor.getInt(cursor.getColumnIndex(SCORING_PUNKTE)));
        entity.setSingles(cursor.getInt(cursor.getColumnIndex(SCORING_SINGLES)));
        entity.setDoubles(cursor.getInt(cursor.getColumnIndex(SCORING_DOUBLES)));
        entity.setTriples(cursor.getInt(cursor.getColumnIndex(SCORING_TRIPLES)));
        entity.setMisses(cursor.getInt(cursor.getColumnIndex(SCORING_MISSES)));
        entity.setMaxWuerfe(cursor.getInt(cursor.getColumnIndex(SCORING_THROWS)));
        entity.setPart(cursor.getInt(cursor.getColumnIndex(PART)));
        entity.setJdcChallengeId(cursor.getInt(cursor.getColumnIndex(JDC_CHALLENGE_ID)));
        entity.setDate(getCreatedAtForCursor(cursor));
        entity.setShanghai(getInt(cursor, SHANGHAI));
        return entity;
    }

    /**
     * Loads all scoring records of one challenge, closes the cursor and returns them, or an empty
     * list when there are none; each record's challenge id is set from the long argument.
     */
    public List<JdcScoringTarget> getAllForEntity(long jdcChallengeId) {
        List entities = new ArrayList<JdcScoringTarget>();
        String selectQuery = "SELECT  * FROM " + getTableName()
                + " where " + JDC_CHALLENGE_ID + "="+jdcChallengeId;
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                JdcScoringTarget el = getEntity(c);
                el.setJdcChallengeId(jdcChallengeId);
                entities.add(el);
            } while (c.moveToNext());
        }
        close(c);
        return entities;
    }

    @Override
    protected int getCId() {
        return 31;
    }

    @Override
    protected boolean hasPlayTime() {
        return false;
    }

    /**
     * Reports that rows carry a profile id; JdcChallengeDao.add copies the challenge's profile id
     * onto each scoring target before storing it.
     */
    @Override
    public boolean hasProfileId() {
        return true;
    }
}
