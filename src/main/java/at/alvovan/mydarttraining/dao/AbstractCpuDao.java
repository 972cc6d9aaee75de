/*
 * Generic SQLite data access for one entity table of type T, always opened through the
 * DatabaseCPUHelper singleton. Subclasses supply the table name, the create statement, the mapping
 * from a cursor row to an entity (getEntity) and from an entity to ContentValues; this class
 * builds the CRUD, "latest N" and per-day queries around those four hooks. Several queries add a
 * profileId condition, but only when the subclass reports a profile column and StatsHelper reports
 * an active profile filter. Queries are built as concatenated SQL and run with rawQuery, and
 * getEntities closes each cursor it is given. Static helpers format Calendar values, and protected
 * helpers compute rounded BigDecimal ratios.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import at.alvovan.mydarttraining.base.Profile;
import at.alvovan.mydarttraining.base.games.Entity;
import at.alvovan.mydarttraining.helper.StatsHelper;

import com.google.common.collect.Lists;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public abstract class AbstractCpuDao<T extends Entity> {

    /**
     * The log tag is DatabaseCPUHelper's class name, shared by every subclass, not the subclass's
     * own name.
     */
    protected String LOG = DatabaseCPUHelper.class.getName();

    protected String KEY_ID = "id";
    protected String KEY_CREATED_AT = "created_at";

    protected String DARTS_ON_DOUBLE = "dartsOnDouble";
    protected String START_SCORE = "startScore";
    protected String BEST_OF_LEGS ="bestOfLegs";
    protected String BEST_OF_SETS  ="bestOfSets";
    protected String PROFILE_ID  ="profileId";
    protected String ENTITY_CID  ="entityCid";
    protected String ENTITY_ID  ="entityId";
    protected String SPIELER_ID  ="spielerId";

    protected final String CHECKOUT_MODUS = "checkoutModus";


    protected String TYPE_INTEGER = "INTEGER";
    /**
     * Evaluates to " INTEGER, ", so a column name followed by this constant forms one column
     * definition plus its separator.
     */
    protected String TYPE_INTEGER_BLANK_SEP = " "+ TYPE_INTEGER+", ";


    protected String TYPE_TEXT = "TEXT";
    protected String TYPE_TEXT_BLANK_SEP = " "+ TYPE_TEXT+", ";

    /**
     * Together with CREATED_AT_CLOSE this brackets a column list. For example, PRIMARY_KEY_ID +
     * "x" + TYPE_INTEGER_BLANK_SEP + CREATED_AT_CLOSE gives "(id INTEGER PRIMARY KEY,x INTEGER,
     * created_at DATETIME)".
     */
    protected String PRIMARY_KEY_ID = "(" + KEY_ID + " INTEGER PRIMARY KEY,";
    protected String CREATED_AT_CLOSE = KEY_CREATED_AT + " DATETIME)";

    protected void close(Cursor c) {
        if (!c.isClosed()) {
            c.close();
        }
    }

    /**
     * Returns the first matching row mapped through getEntity, or null when no row has that id;
     * try-with-resources closes the cursor on both paths.
     */
    public T getById(long id ) {

        SQLiteDatabase db = DatabaseCPUHelper.getInstance().getReadableDatabase();

        String selectQuery = "select *from "+getTableName();
        selectQuery += "  where id="+id;
        T ent = null;
        try(Cursor c = db.rawQuery(selectQuery, null)) {
            if (c.moveToFirst()) {
                ent = getEntity(c);
            }
        }

        return ent;
    }




    /**
     * SQLiteDatabase.insert returns -1 when the insert fails, and that value is still written into
     * the entity's id and returned.
     */
    public long add(T entity) {

        SQLiteDatabase db = DatabaseCPUHelper.getInstance().getWritableDatabase();

        ContentValues values = getContentValues(entity);
        // Inserting Row
        long rowid = db.insert(getTableName(), null, values);
        entity.setId(rowid);
        return rowid;
    }


    /**
     * Matches the row by the entity's current id and returns the number of rows changed, which is
     * 0 when no row has that id.
     */
    public int update(T entity) {

        SQLiteDatabase db = DatabaseCPUHelper.getInstance().getWritableDatabase();

        ContentValues values = getContentValues(entity);
        int i = db.update(getTableName(), values, KEY_ID + " = ?",
                new String[]{String.valueOf(entity.getId())});
        return i;
    }

    public abstract String getTableName();

    public abstract String createTableString();

    public abstract ContentValues getContentValues(T entity);

    public abstract boolean hasProfileId();

    public int delete(T entity) {

        SQLiteDatabase db = DatabaseCPUHelper.getInstance().getWritableDatabase();

        int i = db.delete(getTableName(), KEY_ID + " = ?",
                new String[]{String.valueOf(entity.getId())});
        return i;
    }

    public int delete(int id ) {

        SQLiteDatabase db = DatabaseCPUHelper.getInstance().getWritableDatabase();

        int i = db.delete(getTableName(), KEY_ID + " = ?",
                new String[]{String.valueOf(id)});
        return i;
    }

    /**
     * Same pattern that getCreatedAtForCursor parses, so created_at values written with this
     * string can be read back.
     */
    public static String getDateTime() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.getDefault());
        Date date = new Date();
        return dateFormat.format(date);
    }
    /**
     * Same fields as getDateTime, but with an underscore and dots in place of the space and
     * colons.
     */
    public static String getDateTimeForBackup() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH.mm.ss",
                Locale.getDefault());
        Date date = new Date();
        return dateFormat.format(date);
    }

    public static String getDateTime(Calendar date) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.getDefault());


        return dateFormat.format(date.getTime());
    }

    public static String getDate(Calendar date){
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",
                Locale.getDefault());
        return dateFormat.format(date.getTime());
    }

    public static String getMonth(Calendar date){
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM",
                Locale.getDefault());
        return dateFormat.format(date.getTime());
    }

    /**
     * MMM gives the month's short name in the default locale, followed by a two-digit year.
     */
    public static String getMonthBezeichnung(Calendar date){
        DateFormat dateFormat = new SimpleDateFormat("MMM-yy",
                Locale.getDefault());
        return dateFormat.format(date.getTime());
    }

    public static String getYear(Calendar date){

        DateFormat dateFormat = new SimpleDateFormat("yyyy",
                Locale.getDefault());
        return dateFormat.format(date.getTime());
    }


    /**
     * If the value does not parse, or the column is NULL (parse(null) throws
     * NullPointerException), the trace is printed and the Calendar keeps the current time.
     */
    protected Calendar getCreatedAtForCursor(Cursor c) {
        String date = c.getString(c.getColumnIndex(KEY_CREATED_AT));
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(sdf.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (NullPointerException e){
            e.printStackTrace();
        }
        return cal;
    }

    /**
     * SimpleDateFormat.parse reads from the start and ignores trailing text. As a result, a full
     * "yyyy-MM-dd HH:mm:ss" value also parses, yielding midnight of that day.
     */
    protected Calendar getCreatedAtForCursorWithoutTime(Cursor c) {
        String date = c.getString(c.getColumnIndex(KEY_CREATED_AT));
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd", Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(sdf.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (NullPointerException e){
            e.printStackTrace();
        }
        return cal;
    }


    public String getString(Cursor c, String columnName){
        int columnIndex = c.getColumnIndex(columnName);
        String string = c.getString(columnIndex);
        return string;
    }

    public int getInt(Cursor c, String columnName){
        int columnIndex = c.getColumnIndex(columnName);
        int integer = c.getInt(columnIndex);
        return integer;
    }


    public List<T> getAll() {
        String selectQuery = "SELECT  * FROM " + getTableName();
        return selectOhneWhere(selectQuery);
    }

    /**
     * Returns the newest x rows by created_at. The profile condition is only added when the table
     * has a profile column and a filter is active.
     */
    public List<T> getLastX(int x) {
        StringBuilder selectQuery = new StringBuilder("SELECT  * FROM " + getTableName());
            if(hasProfileId() && StatsHelper.isProfileFilter()) {
                selectQuery.append(" where profileId=");
                selectQuery.append(StatsHelper.getProfileFilter());
            }

        selectQuery.append(" ORDER BY created_at desc LIMIT ").append(x);

        return selectOhneWhere(selectQuery.toString());
    }

    /**
     * Logs the query at error level and runs it unchanged. The returned cursor is closed inside
     * getEntities.
     */
    protected List<T> selectOhneWhere(String selectQuery) {

        Log.e(LOG, selectQuery);

        SQLiteDatabase db = DatabaseCPUHelper.getInstance().getReadableDatabase();

        Cursor c = db.rawQuery(selectQuery, null);
        return getEntities(c);
    }

    /**
     * Maps every row in cursor order and returns an empty list when there are no rows. The cursor
     * is closed after the loop finishes.
     */
    protected List<T> getEntities(Cursor c) {
        List<T> entities = new ArrayList<>();
        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                T ent = getEntity(c);

                // adding to list
                entities.add(ent);
            } while (c.moveToNext());
        }
        close(c);
        return entities;
    }

    protected abstract T getEntity(Cursor c);

    /**
     * Divides to 4 decimals rounding up, then rounds to 2 half-up. For example, 10 and 3 give
     * 3.3334, then 3.33; 2 and 3 give 0.6667, then 0.67. A zero in either argument returns
     * BigDecimal.ZERO with scale 0.
     */
    protected BigDecimal getSchnitt(int summe, int anzahl) {
        if(summe ==0 || anzahl==0){
            return BigDecimal.ZERO;
        }else{

            BigDecimal bigAttempts = new BigDecimal(summe);
            BigDecimal bigRounds = new BigDecimal(anzahl);

            return bigAttempts.divide(bigRounds, 4, RoundingMode.CEILING).setScale(2, RoundingMode.HALF_UP);
        }
    }

    /**
     * The quotient is rounded up at 4 decimals before scaling, so 1 of 3 gives 0.3334, then
     * 33.3400, then 33.34.
     */
    public static BigDecimal getPercent(int summe, int anzahl) {
        if(summe ==0 || anzahl==0){
            return BigDecimal.ZERO;
        }else{

            BigDecimal bigAttempts = new BigDecimal(summe);
            BigDecimal bigRounds = new BigDecimal(anzahl);

            return bigAttempts.divide(bigRounds, 4, RoundingMode.CEILING).multiply(BigDecimal.valueOf(100)).setScale(2, RoundingMode.HALF_UP);
        }
    }

    /**
     * Score per attempt times three. For example, score 100 over 6 attempts gives 16.6667, times 3
     * is 50.0001, rounded to 50.00.
     */
    protected BigDecimal getAverage(int score, int attempts) {
        if(score ==0 || attempts==0){
            return BigDecimal.ZERO;
        }else{

            BigDecimal bigScore = new BigDecimal(score);
            BigDecimal bigAttempts = new BigDecimal(attempts);

            return bigScore.divide(bigAttempts, 4, RoundingMode.CEILING).multiply(new BigDecimal("3")).setScale(2, RoundingMode.HALF_UP);
        }
    }

    /**
     * Defaults to the 3 most recent days, with the profile filter enabled.
     */
    public List<Calendar> getLastTrainingDays(String where) {
            return getLastTrainingDays(where, 3);
    }

    public List<Calendar> getLastTrainingDays(String where, int lastX) {
        return getLastTrainingDays(where, lastX, true);
    }

    /**
     * The where text is appended directly after the table name, so it must start with a space and
     * the WHERE keyword. When it is present, the profile condition is joined with " and "; when it
     * is absent, it opens its own " where ". With a null where and withProfileFilter false, no
     * condition is added.
     */
    public List<Calendar> getLastTrainingDays(String where, int lastX, boolean withProfileFilter) {
        List<Calendar> entities = Lists.newLinkedList();

        SQLiteDatabase db = DatabaseCPUHelper.getInstance().getReadableDatabase();

        StringBuilder selectQuery = new StringBuilder();

        // Aliasing the day string back to created_at lets getCreatedAtForCursorWithoutTime find
        // the column by its usual name.
        selectQuery.append("select strftime('%Y-%m-%d', created_at) as created_at from ").append(getTableName());

        if(where != null) {
            selectQuery.append(where);
            if(withProfileFilter) {
                addProfileFilterIfNecessary(selectQuery, false);
            }
        }else if(withProfileFilter) {
            addProfileFilterIfNecessary(selectQuery, true);
        }

        // Grouping by day returns at most lastX distinct days, newest first, rather than
        // individual rows.
        selectQuery.append("  group by strftime('%Y-%m-%d', created_at) order by strftime('%Y-%m-%d', created_at) desc limit ").append(lastX);

        Cursor c = db.rawQuery(selectQuery.toString(), null);
        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                Calendar createdAtForCursor = getCreatedAtForCursorWithoutTime(c);
                // adding to entities list
                entities.add(createdAtForCursor);
            } while (c.moveToNext());
        }
        close(c);
        return entities;
    }

    /**
     * The profile condition is always considered here. A null or empty where makes it open with "
     * where "; otherwise it is chained with " and ".
     */
    public List<T> getLastTrainings(String where, int lastX){

        SQLiteDatabase db = DatabaseCPUHelper.getInstance().getReadableDatabase();

        StringBuilder selectQuery = new StringBuilder();

        selectQuery.append("select *from ").append(getTableName());

        if(where == null || where.isEmpty()) {
            addProfileFilterIfNecessary(selectQuery, true);
        }else{
            selectQuery.append(where);
            addProfileFilterIfNecessary(selectQuery, false);
        }
        selectQuery.append("  order by created_at desc limit ").append(lastX);

        Log.d("Select", selectQuery.toString());

        Cursor c = db.rawQuery(selectQuery.toString(), null);

        return getEntities(c);

    }

    /**
     * Delegates with no alias, so the condition names profileId unqualified.
     */
    public void addProfileFilterIfNecessary(StringBuilder selectQuery, boolean where) {
        this.addProfileFilterIfNecessary(selectQuery, where, null);
    }

    /**
     * The alias is written immediately before profileId with nothing in between, so it must
     * include its own separator, for example "t.". The filter value is appended unquoted. Nothing
     * is appended when the table lacks a profile column or no filter is active.
     */
    public void addProfileFilterIfNecessary(StringBuilder selectQuery, boolean where, String alias) {
        if (hasProfileId() && StatsHelper.isProfileFilter()) {
            if(where) {
                selectQuery.append(" where ");
                if(alias!=null) {selectQuery.append(alias);}
                selectQuery.append("profileId=");
            }else{
                selectQuery.append(" and ");
                if(alias!=null) {selectQuery.append(alias);}
                selectQuery.append("profileId=");
            }
            selectQuery.append(StatsHelper.getProfileFilter());
        }
    }

    /**
     * Uses profileId without checking hasProfileId, so it needs a table that has that column.
     */
    public List<T> getAllForProfile(Profile profile) {
        String selectQuery = "SELECT  * FROM " + getTableName() + " where profileId=" + profile.getId();
        return selectOhneWhere(selectQuery);
    }
}
