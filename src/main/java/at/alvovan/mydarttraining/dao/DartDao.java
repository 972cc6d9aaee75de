/*
 * Stores single darts in the dart table, each tied to its parent by ENTITY_ID together with
 * ENTITY_CID. One table therefore holds darts from several game types, and a parent is identified
 * only by both values together. getContentValues and getEntity translate between a Dart and a row,
 * and getAllForEntity loads the darts of one parent. The static methods return SELECT fragments
 * that statistics queries complete with their own FROM, WHERE and GROUP BY, using the alias d for
 * this table.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.base.games.Dart;
import at.alvovan.mydarttraining.base.games.Entity;
import at.alvovan.mydarttraining.enums.TargetEnum;

import java.util.ArrayList;
import java.util.List;

public class DartDao extends AbstractDao<Dart> {

    private String NUMMER = "nummer";
    private String TARGET = "target";
    private String TARGET_VALUE = "targetValue";
    private String CHECKOUT = "checkout";

    @Override
    public String getTableName() {
        return "dart";
    }

    @Override
    public String createTableString() {
        return "CREATE TABLE  IF NOT EXISTS " + getTableName() + PRIMARY_KEY_ID + NUMMER + TYPE_INTEGER_BLANK_SEP + START_SCORE + TYPE_INTEGER_BLANK_SEP
                + TARGET + TYPE_TEXT_BLANK_SEP + TARGET_VALUE + TYPE_INTEGER_BLANK_SEP + CHECKOUT + TYPE_INTEGER_BLANK_SEP + ENTITY_ID + TYPE_INTEGER_BLANK_SEP
                + ENTITY_CID + TYPE_INTEGER_BLANK_SEP + PROFILE_ID + TYPE_INTEGER_BLANK_SEP + CREATED_AT_CLOSE;
    }

    @Override
    public ContentValues getContentValues(Dart entity) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(NUMMER, entity.getNummer());
        contentValues.put(START_SCORE, entity.getStartScore());
        // The flag is stored as 1 or 0 because SQLite has no boolean column type.
        contentValues.put(CHECKOUT, entity.isChecked() ? 1 : 0);
        contentValues.put(TARGET_VALUE, entity.getTargetValue());
        // The target is stored as the enum's text, and getEntity turns it back with valueOf.
        // valueOf throws IllegalArgumentException for text that is not a constant name, so both
        // sides must use the same form.
        contentValues.put(TARGET, entity.getTarget().toString());
        contentValues.put(ENTITY_ID, entity.getEntityId());
        contentValues.put(ENTITY_CID, entity.getEntityCid());
        contentValues.put(PROFILE_ID, entity.getProfileId());
        if (entity.getId() == 0) {
            contentValues.put(KEY_CREATED_AT, getDateTime());
        }
        return contentValues;
    }

    @Override
    protected Dart getEntity(Cursor c) {
        Dart entry = new Dart();
        entry.setId(c.getInt(c.getColumnIndex("id")));
        entry.setNummer(getInt(c, NUMMER));
        entry.setStartScore(getInt(c, START_SCORE));
        entry.setTarget(TargetEnum.valueOf(c.getString(c.getColumnIndex(TARGET))));
        entry.setTargetValue(getInt(c, TARGET_VALUE));
        entry.setEntityCid(getInt(c, ENTITY_CID));
        entry.setEntityId(getInt(c, ENTITY_ID));
        entry.setProfileId(getInt(c, PROFILE_ID));
        entry.setDate(getCreatedAtForCursor(c));
        return entry;
    }

    /**
     * Both the type code and the id are filtered on, because ids from different parent tables can
     * be equal. An empty list comes back when nothing matches.
     */
    public List<Dart> getAllForEntity(Entity entity, int entityCid) {
        List<Dart> resultList = new ArrayList<Dart>();
        String selectQuery = "SELECT  * FROM " + getTableName() + " where "
                + ENTITY_CID + " = " + entityCid + " and " + ENTITY_ID + "=" + entity.getId();

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                Dart entry = getEntity(c);
                entry.setEntityId(entity.getId());
                entry.setEntityCid(entityCid);
                resultList.add(entry);
            } while (c.moveToNext());
        }
        close(c);
        return resultList;
    }

    /**
     * Returns only the FROM keyword and the joined tables. Any join condition has to come from the
     * text the caller appends after it.
     */
    protected String getFrom() {
        return "  from Aufnahme a join XGame b ";
    }

    /**
     * Counts darts and sums their points for each dart position from 1 to 3. For example, first
     * darts worth 20 and 60 give anzahlDart1 2 and sumDart1 80, so the average first dart is 40.
     * The caller supplies a FROM that names the dart table d.
     */
    protected static String getDartsQuery() {
        return ("SELECT " +
                " sum(case WHEN d.nummer=1  then 1 else 0 end) as anzahlDart1, " +
                " sum(case WHEN d.nummer=1  then targetValue else 0 end) as sumDart1, " +
                " sum(case WHEN d.nummer=2  then 1 else 0 end) as anzahlDart2, " +
                " sum(case WHEN d.nummer=2  then targetValue else 0 end) as sumDart2, " +
                " sum(case WHEN d.nummer=3  then 1 else 0 end) as anzahlDart3, " +
                " sum(case WHEN d.nummer=3  then targetValue else 0 end) as sumDart3");
    }

    protected static String getCheckoutDartsQuery() {
        // count(*) gives per-target figures only if the caller groups by target, nummer and
        // targetValue.
        return "SELECT count(*) as anzahl, d.target, d.nummer, d.targetValue ";
    }

    protected static String getCheckoutPossibilities() {
        // checkouts counts darts whose value equals the score left before the throw, so the dart
        // used up the whole remainder. A start of 32 with a 32 counts; a start of 40 with a 20
        // does not.
        return "SELECT count(*) as anzahl, d.startScore, sum(case when d.startScore=d.targetValue then 1 else 0 end) as checkouts ";
    }

    @Override
    protected int getCId() {
        return 13;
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
