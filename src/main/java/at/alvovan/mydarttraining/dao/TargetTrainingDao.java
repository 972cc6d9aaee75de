/*
 * Persists target training sessions: one row holds hits, rounds, profile, key and the three chosen
 * targets, plus three DartTarget rows kept by DartTargetDao and linked by entity id and this
 * table's name. add inserts the session first and then its darts. delete removes the darts before
 * the session. getEntity reloads the darts and assigns them to slots by target.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;

import at.alvovan.mydarttraining.base.DartTarget;
import at.alvovan.mydarttraining.base.games.TargetTraining;
import at.alvovan.mydarttraining.enums.TargetEnum;

public class TargetTrainingDao extends AbstractDao<TargetTraining> {

    private static final String HITS = "hits";
    private static final String SHOTS_ON_TARGET = "shotsOnTarget";
    private static final String RUNDEN = "runden";
    /**
     * Column name for the owning profile, written and read back as an integer.
     */
    private String PROFILE_ID = "profileId";
    private static final String TARGET1 = "target1";
    private static final String TARGET2 = "target2";
    private static final String TARGET3 = "target3";

    private static final String KEY = "key";
    
	@Override
	public String getTableName() {
		return "targetTraining";
	}

	@Override
	public long add(TargetTraining entity) {
		// The session is inserted first and its new id stored on the entity, since each dart row
		// needs it as entityId.
		long id = super.add(entity);
		entity.setId(id);
		
		DartTargetDao dao = new DartTargetDao();
		
		entity.getDart1().setEntityId(entity.getId());
		entity.getDart2().setEntityId(entity.getId());
		entity.getDart3().setEntityId(entity.getId());
		// Entity name plus id identify the parent, so getAllForEntity can find these darts by
		// table name and id.
		entity.getDart1().setEntityName(getTableName());
		entity.getDart2().setEntityName(getTableName());
		entity.getDart3().setEntityName(getTableName());
		
		entity.getDart1().setProfileId(entity.getProfileId());
		entity.getDart2().setProfileId(entity.getProfileId());
		entity.getDart3().setProfileId(entity.getProfileId());
		
		
		dao.add(entity.getDart1());
		dao.add(entity.getDart2());
		dao.add(entity.getDart3());
		
		return id;
	}

	@Override
	public int delete(TargetTraining entity) {
		DartTargetDao dao = new DartTargetDao();
		// Darts are removed before the session they belong to.
		dao.delete(entity.getDart1());
		dao.delete(entity.getDart2());
		dao.delete(entity.getDart3());
		return super.delete(entity);
	}

	@Override
	public String createTableString() {
        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
                + getTableName() + "(id INTEGER PRIMARY KEY,"
                + HITS + " INTEGER,"
                + SHOTS_ON_TARGET + " INTEGER,"
                + RUNDEN + " INTEGER,"
                + PROFILE_ID + " INTEGER,"
                + KEY + TYPE_TEXT_BLANK_SEP
                + TARGET1 + TYPE_TEXT_BLANK_SEP
                + TARGET2 + TYPE_TEXT_BLANK_SEP
                + TARGET3 + TYPE_TEXT_BLANK_SEP
                + KEY_CREATED_AT + " DATETIME)";
        return CREATE_TABLE;
	}

	@Override
	public ContentValues getContentValues(TargetTraining p_val) {
		ContentValues values = new ContentValues();
        values.put(HITS,  p_val.getHits());
        // Three darts are counted per round, so 10 rounds give 30 shots on target.
        values.put(SHOTS_ON_TARGET, p_val.getAnzahlRunden()*3);
        values.put(RUNDEN, p_val.getAnzahlRunden());
        values.put(PROFILE_ID, p_val.getProfileId());
        values.put(TARGET1, p_val.getDart1().getTarget().toString());
        values.put(TARGET2, p_val.getDart2().getTarget().toString());
        values.put(TARGET3, p_val.getDart3().getTarget().toString());
        values.put(KEY, p_val.getKey().toString());
        // created_at is put only for a new session with id 0.
        if (p_val.getId() == 0L) {
                values.put(KEY_CREATED_AT, getDateTime());
        }
        return values;
	}

	@Override
	protected TargetTraining getEntity(Cursor c) {
		TargetTraining ret = new TargetTraining();
		ret.setId(c.getInt(c.getColumnIndex("id")));
		ret.setProfileId(c.getInt(c.getColumnIndex(PROFILE_ID)));
		String dart1target = c.getString(c.getColumnIndex(TARGET1));
		String dart2target = c.getString(c.getColumnIndex(TARGET2));
		String dart3target = c.getString(c.getColumnIndex(TARGET3));
		// valueOf accepts only constant names, matching the toString values written in
		// getContentValues.
		TargetEnum target1 = TargetEnum.valueOf(dart1target);
		TargetEnum target2 = TargetEnum.valueOf(dart2target);
		TargetEnum target3 = TargetEnum.valueOf(dart3target);
		ret.setDate(getCreatedAtForCursor(c));
		ret.setAnzahlRunden(c.getInt(c.getColumnIndex(RUNDEN)));
		// Dart rows are matched to slots by target value; each row fills the first still free
		// slot with its target.
		boolean dart1Set = false;
		boolean dart2Set = false;
		boolean dart3Set = false;
		// For targets A, A, B and dart rows in that order, the first A row takes slot 1, the
		// second skips the filled slot 1 and takes slot 2, and the B row takes slot 3; a row
		// matching no free slot is ignored.
		for (DartTarget target: new DartTargetDao().getAllForEntity(getTableName(), ret.getId())) {
			if (!dart1Set && target.getTarget()==target1) {
				ret.setDart1(target);
				dart1Set = true;
			}
			
			else if (!dart2Set && target.getTarget()==target2) {
				ret.setDart2(target);
				dart2Set = true;
			}
			
			else if (!dart3Set && target.getTarget()==target3) {
				ret.setDart3(target);
				dart3Set = true;
			}
		}
		return ret;
	}

	@Override
	protected int getCId() {
		return 51;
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
