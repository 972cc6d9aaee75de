/*
 * Maps Finish checkout attempts to and from the Finish table. Each row is tied to the game that
 * owns it by entityName and entityId, and getAllForEntity returns every row of one owner. Column
 * names are the public constants, which are used both to create the table and to read and write
 * rows.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.base.games.Finish;

import java.util.ArrayList;
import java.util.List;

public class FinishDao extends AbstractDao<Finish> {
    public static final String SCORE = "score";
    public static final String MIN_DARTS_TO_FINISH = "minDartsToFinish";
    public static final String MAX_DARTS_TO_FINISH = "maxDartsToFinish";
    public static final String DARTS = "darts";
    public static final String PUNKTE = "punkte";
    public static final String CHECKOUT = "checkout";
    public static final String ENTITY_NAME = "entityName";
    public static final String ENTITY_ID = "entityId";
    public static final String PROFILE_ID = "profileId";



    @Override
    protected int getCId() {
        return 15;
    }

    @Override
    protected boolean hasPlayTime() {
        return false;
    }

    @Override
    public boolean hasProfileId() {
        return true;
    }

    @Override
    public String getTableName() {
        return "Finish";
    }

    @Override
    public String createTableString() {
        return "CREATE TABLE  IF NOT EXISTS " + getTableName() + PRIMARY_KEY_ID +
                SCORE + TYPE_INTEGER_BLANK_SEP +
                MIN_DARTS_TO_FINISH + TYPE_INTEGER_BLANK_SEP +
                MAX_DARTS_TO_FINISH + TYPE_INTEGER_BLANK_SEP +
                DARTS + TYPE_INTEGER_BLANK_SEP +
                PUNKTE + TYPE_INTEGER_BLANK_SEP +
                CHECKOUT + TYPE_INTEGER_BLANK_SEP +
                ENTITY_ID + TYPE_INTEGER_BLANK_SEP +
                ENTITY_NAME + TYPE_TEXT_BLANK_SEP +
                PROFILE_ID + TYPE_INTEGER_BLANK_SEP +
                CREATED_AT_CLOSE;
    }

    /**
     * checkout is stored as 1 or 0, and getEntity turns it back into a boolean by comparing with
     * 1. created_at is written only for new entities whose id is 0.
     */
    @Override
    public ContentValues getContentValues(Finish entity) {
        ContentValues cv = new ContentValues();
        cv.put(SCORE,entity.getScore());
        cv.put(MIN_DARTS_TO_FINISH,entity.getMinDartsToFinish());
        cv.put(MAX_DARTS_TO_FINISH,entity.getMaxDarts());
        cv.put(DARTS,entity.getDarts());
        cv.put(PUNKTE,entity.getPunkte());
        cv.put(CHECKOUT,entity.isCheckout()?1:0);
        cv.put(ENTITY_ID,entity.getEntityId());
        cv.put(ENTITY_NAME,entity.getEntityName());
        cv.put(PROFILE_ID,entity.getProfileId());
        if (entity.getId()==0){
            cv.put(KEY_CREATED_AT, getDateTime());
        }
        return cv;
    }

    /**
     * entityId and entityName are not read here; getAllForEntity sets them from its own arguments.
     */
    @Override
    protected Finish getEntity(Cursor c) {
        Finish finish = new Finish();
        finish.setId(c.getInt(c.getColumnIndex("id")));
        finish.setScore(c.getInt(c.getColumnIndex(SCORE)));
        finish.setDarts(c.getInt(c.getColumnIndex(DARTS)));
        finish.setCheckout(c.getInt(c.getColumnIndex(CHECKOUT))==1);
        finish.setPunkte(c.getInt(c.getColumnIndex(PUNKTE)));
        finish.setMinDartsToFinish(c.getInt(c.getColumnIndex(MIN_DARTS_TO_FINISH)));
        finish.setMaxDarts(getInt(c,MAX_DARTS_TO_FINISH));
        finish.setProfileId(c.getInt(c.getColumnIndex(PROFILE_ID)));
        return finish;
    }

    /**
     * Returns the Finish rows whose entityName and entityId match the owner, or an empty list when
     * none match. The cursor is closed before returning.
     */
    public List<Finish> getAllForEntity(String entityName, long entityId){
        List<Finish> allForEntity = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + getTableName() + " where " + ENTITY_NAME + " = '" + entityName + "' and entityId=" + entityId;
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                Finish finish = getEntity(c);
                finish.setEntityId(entityId);
                finish.setEntityName(entityName);
                allForEntity.add(finish);
            } while (c.moveToNext());
        }
        close(c);
        return allForEntity;
    }

}
