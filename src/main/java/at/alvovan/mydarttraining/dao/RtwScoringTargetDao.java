/*
 * Maps the per-target rows of a round-the-world scoring game to the rtwScoringTarget table. Each
 * row links to its game through the rtwScoringId column. getAllForEntity loads every row for one
 * game, and RtwScoringDao calls it while rebuilding a game and writes these rows through add after
 * inserting the game.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;

import at.alvovan.mydarttraining.base.games.scoring.RtwScoringTarget;

import java.util.ArrayList;
import java.util.List;

public class RtwScoringTargetDao extends AbstractDao<RtwScoringTarget> {
    private String SCORING_TARGET ="target";
    private String SCORING_THROWS ="throws";
    private String SCORING_PUNKTE ="punkte";
    private String SCORING_SINGLES ="singles";
    private String SCORING_DOUBLES ="doubles";
    private String SCORING_TRIPLES ="triples";
    private String SCORING_MISSES ="misses";
    private String PROFILE_ID = "profileId";
    /**
     * Holds the id of the parent rtwScoring row; getAllForEntity filters on this column.
     */
    private String RTW_SOORING_ID = "rtwScoringId";

    @Override
    public String getTableName() {
        return "rtwScoringTarget";
    }

    @Override
    public String createTableString() {
        return "CREATE TABLE IF NOT EXISTS " + getTableName() + "(" + "id" + " INTEGER PRIMARY KEY,"
                + SCORING_TARGET + " INTEGER,"
                + SCORING_THROWS + " INTEGER,"
                + SCORING_PUNKTE + " INTEGER,"
                + SCORING_SINGLES + " INTEGER,"
                + SCORING_DOUBLES + " INTEGER,"
                + SCORING_TRIPLES + " INTEGER,"
                + SCORING_MISSES + " INTEGER,"
                + PROFILE_ID + " INTEGER,"
                + RTW_SOORING_ID + " INTEGER,"
                + KEY_CREATED_AT + " DATETIME" + ")";
    }

    @Override
    public ContentValues getContentValues(RtwScoringTarget item) {
        ContentValues v = new ContentValues();
        v.put(SCORING_TARGET,item.getTarget());
        // The maxWuerfe value is stored in the "throws" column and read back from it in getEntity.
        v.put(SCORING_THROWS,item.getMaxWuerfe());
        v.put(SCORING_PUNKTE,item.getPunkte());
        v.put(SCORING_SINGLES,item.getSingles());
        v.put(SCORING_DOUBLES,item.getDoubles());
        v.put(SCORING_TRIPLES,item.getTriples());
        v.put(SCORING_MISSES,item.getMisses());
        v.put(PROFILE_ID, item.getProfileId());
        v.put(RTW_SOORING_ID, item.getRtwScoringId());
        // As in RtwScoringDao, the creation time is only set for an item whose id is still 0.
        if (item.getId() == 0) {
            v.put(KEY_CREATED_AT, getDateTime());
        }
        return v;
    }

    @Override
    protected RtwScoringTarget getEntity(Cursor c) {

        RtwScoringTarget item = new RtwScoringTarget();
        item.setId(c.getInt(c.getColumnIndex("id")));
        item.setTarget(c.getInt(c.getColumnIndex(SCORING_TARGET)));
        item.setPunkte(c.getInt(c.getColumnIndex(SCORING_PUNKTE)));
        item.setSingles(c.getInt(c.getColumnIndex(SCORING_SINGLES)));
        item.setDoubles(c.getInt(c.getColumnIndex(SCORING_DOUBLES)));
        item.setTriples(c.getInt(c.getColumnIndex(SCORING_TRIPLES)));
        item.setMisses(c.getInt(c.getColumnIndex(SCORING_MISSES)));
        item.setMaxWuerfe(c.getInt(c.getColumnIndex(SCORING_THROWS)));
        item.setProfileId(c.getInt(c.getColumnIndex(PROFILE_ID)));
        item.setRtwScoringId(c.getInt(c.getColumnIndex(RTW_SOORING_ID)));
        item.setDate(getCreatedAtForCursor(c));

        return item;
    }

    /**
     * Loads every target row belonging to one game and returns an empty list when there are none.
     */
    public List<RtwScoringTarget> getAllForEntity(long rtwScoringId)
    {
        List<RtwScoringTarget> items = new ArrayList<>();

        // The query has no ORDER BY, so SQLite's row order decides the 1-based keys RtwScoringDao
        // assigns to the loaded targets.
        String selectQuery = "SELECT  * FROM " + getTableName() + " where " + RTW_SOORING_ID+"="+rtwScoringId ;

        Cursor c =  DatabaseHelper.getInstance().getReadableDatabase().rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {

                RtwScoringTarget item = getEntity(c);
                // The link is taken from the long argument rather than from the int read from the
                // cursor in getEntity.
                item.setRtwScoringId(rtwScoringId);
                items.add(item);
            } while (c.moveToNext());
        }
        // The cursor is closed before the list is returned, since the list holds fully built
        // objects.
        close(c);

        return items;
    }

    @Override
    protected int getCId() {
        // Identifies this entity type in the same way RtwScoringDao's getCId does.
        return 38;
    }

    @Override
    public boolean hasProfileId() {
        return true;
    }

    @Override
    protected boolean hasPlayTime() {
        return false;
    }
  }
