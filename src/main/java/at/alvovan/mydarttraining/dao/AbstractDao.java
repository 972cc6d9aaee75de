/*
 * Generic base for SQLite data access over Entity subclasses: each subclass supplies the table
 * name, the mapping between a cursor row and an entity, a class id and flags for play-time
 * tracking and a profileId column. Writes and reads go through the DatabaseHelper singleton; add
 * and delete(T) also keep the linked PlayTime rows in step when hasPlayTime is true. Query helpers
 * build raw SQL text, optionally append the StatsHelper profile filter, and turn cursors into
 * entities through getEntities, which closes them. Static helpers format Calendar values in the
 * same patterns that created_at is stored and parsed in, and BigDecimal helpers compute rounded
 * ratios for statistics.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.base.PlayTime;
import at.alvovan.mydarttraining.base.Profile;
import at.alvovan.mydarttraining.base.games.Entity;
import at.alvovan.mydarttraining.helper.StatsHelper;
import at.alvovan.mydarttraining.myApp.MyApp;

import com.google.common.collect.Lists;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public abstract class AbstractDao<T extends Entity> {

    /**
     * The log tag is the DatabaseHelper class name, so messages from every subclass appear under
     * that one tag.
     */
    protected String LOG = DatabaseHelper.class.getName();

    /* --------------------------------- */
    /* TABLE COLUMNS */
    /* --------------------------------- */
    public static final String KEY_ID = "id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_DARTS = "darts";
    /**
     * Same text as the created_at literals in the queries below; it is also read by the created-at
     * parsers, deleteWhereDateIsNull and CREATED_AT_CLOSE.
     */
    protected String KEY_CREATED_AT = "created_at";
    protected String DARTS_ON_DOUBLE = "dartsOnDouble";
    protected String START_SCORE = "startScore";
    /**
     * The profile filter code writes this column name as a literal, so both must stay the same.
     */
    protected String PROFILE_ID = "profileId";
    protected String ENTITY_CID = "entityCid";
    protected String ENTITY_ID = "entityId";
    protected String PUNKTE = "punkte";
    protected String SINGLES = "singles";
    protected String DOUBLES = "doubles";
    protected String TRIPLES = "triples";
    protected String MISSES = "misses";
    /**
     * Holds the same text as COLUMN_RUNDEN, just as PUNKTE matches COLUMN_PUNKTE, so either
     * constant names the same column.
     */
    protected String ROUNDS = "runden";
    protected String GESAMT_SCORE = "gesamtScore";
    protected String GESAMT_DARTS = "gesamtDarts";
    protected String CHECKOUTS = "checkouts";
    protected String VERSUCHE = "versuche";
    protected String ELAPSED_TIME = "elapsedTime";

    public static final String TURNIER_ID = "turnier_id";
    public static final String TURNIER_SPIELER_ID = "turnier_spieler_id";
    public static final String COLUMN_ORDER_ID = "orderId";
    public static final String COLUMN_GRUPPEN = "gruppen";
    public static final String COLUMN_SPIELE = "spiele";
    public static final String COLUMN_SIEGE = "siege";
    public static final String COLUMN_NIEDERLAGEN = "niederlagen";
    public static final String COLUMN_UNENTSCHIEDEN = "unentschieden";
    public static final String COLUMN_DIFFERENZ = "differenz";
    public static final String COLUMN_PUNKTE = "punkte";
    public static final String COLUMN_LEGS_WON = "legsWon";
    public static final String COLUMN_LEGS_LOST = "legsLost";
    public static final String COLUMN_SEED = "seed";
    public static final String COLUMN_RUNDE = "runde";
    public static final String COLUMN_MODUS = "turnierModus";
    public static final String COLUMN_RUNDEN = "runden";
    public static final String COLUMN_CAREER_TOURNAMENT = "careerTournament";
    public static final String CHECKOUT_MODUS = "checkoutModus";
    public static final String COLUMN_LEGS_PER_SET = "legsPerSet";
    public static final String BEST_OF_LEGS = "bestOfLegs";
    public static final String BEST_OF_SETS = "bestOfSets";

    public static final String COLUMN_AVG = "avg";
    public static final String COLUMN_DARTS_FIRST9 = "dartsFirst9";
    public static final String COLUMN_DARTS_FIRST3 = "dartsFirst3";
    public static final String COLUMN_SCORE_FIRST3 = "scoreFirst3";
    public static final String COLUMN_SCORE_FIRST9 = "scoreFirst9";
    public static final String COLUMN_PLUS60 = "plus60";
    public static final String COLUMN_PLUS80 = "plus80";
    public static final String COLUMN_PLUS100 = "plus100";
    public static final String COLUMN_PLUS120 = "plus120";
    public static final String COLUMN_PLUS140 = "plus140";
    public static final String COLUMN_PLUS160 = "plus160";
    public static final String COLUMN_PLUS180 = "plus180";
    public static final String COLUMN_HIGHCO = "highCo";
    public static final String COLUMN_DARTS_BIS_170 = "dartsBis170";
    public static final String COLUMN_SCORE_BIS_170 = "scoreBis170";
    public static final String COLUMN_SCORE_BIS_100 = "scoreBis100";
    public static final String COLUMN_DARTS_BIS_100 = "dartsBis100";
    public static final String COLUMN_DISTANZ_MODUS = "distanzModus";
    public static final String COLUMN_CPU = "cpu";
    public static final String COLUMN_CPU_LEVEL = "cpuLevel";
    public static final String COLUMN_BEENDET = "beendet";
    public static final String COLUMN_SCOREPUNKTE = "scorepunkte";
    public static final String LEGS = "legs";
    public static final String SPIELER_ID = "spielerId";
    public static final String RTW_SEGMENT_ART = "segment";
    protected final String RTW_RANDOM = "random";
    protected final String RTW_MODUS = "modus";
    protected final String RTW_DARTS_ALL_TARGETS = "dartsOnAllTargets";
    protected final String RTW_HITS = "hits";

    /**
     * Checking isClosed first makes a second close on the same cursor harmless; a null cursor
     * throws here.
     */
    public static void close(Cursor cursor){
        if (!cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * Reads the first matching row only and returns null when the table has no row with this id;
     * the cursor is closed in finally even if getEntity throws.
     */
    public T getById(long id){
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        String selectQuery = "select *from " + getTableName();
        selectQuery += "  where id=" + id;

        T entity = null;

        Cursor c = db.rawQuery(selectQuery, null);
        try {
            if (c.moveToFirst()) {
                entity = getEntity(c);
            }
        } finally {
            close(c);
        }
        return entity;
    }

    /**
     * Implementations must read the current row without moving the cursor, because getById and
     * getEntities control its position.
     */
    protected abstract T getEntity (Cursor cursor);

    public abstract String getTableName();

    /**
     * db.insert returns the new row id, or -1 when the insert fails; that value is set on the
     * entity and also returned.
     */
    public long add(T entity) {
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();

        ContentValues values = getContentValues(entity);
        // insert row
        long id = db.insert(getTableName(), null, values);
        entity.setId(id);

        // A PlayTime row is written only for tables that track play time and only for a positive
        // elapsed time; it is keyed by getCId plus the new row id, which is what delete(T) uses to
        // find it again.
        if(hasPlayTime() && entity.getElapsedTime() > 0){
            PlayTime time = new PlayTime();
            time.setTime(entity.getElapsedTime());
            time.setEntityCId(getCId());
            time.setEntityId(id);
            time.setProfileId(entity.getProfileId());

            PlayTimeDao playTimeDao = new PlayTimeDao();
            playTimeDao.add(time);
        }

        return id;
    }

    public abstract ContentValues getContentValues(T entity);

    /**
     * Matches the row through a bound id parameter and returns the number of rows changed, so 0
     * means no row has that id; PlayTime rows are not touched.
     */
    public int update(T entity) {
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();

        ContentValues values = getContentValues(entity);
        // updating row
        return db.update(getTableName(), values, KEY_ID + " = ?",
                new String[] { String.valueOf(entity.getId()) });
    }

    /**
     * Linked PlayTime rows are removed before the entity row itself; the return value counts only
     * rows deleted from this table.
     */
    public int delete(T entity){
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();

        if(hasPlayTime()){
            PlayTimeDao playTimeDao = new PlayTimeDao();
            playTimeDao.deleteForCidEntityId(getCId(), entity.getId());
        }

        return db.delete(getTableName(), KEY_ID + " = ?",
                new String[] { String.valueOf(entity.getId()) });
    }

    /**
     * Unlike delete(T), this removes only the row in this table; PlayTime rows stored under getCId
     * and this id remain.
     */
    public int delete(long id) {
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        return db.delete(getTableName(), KEY_ID + " = ?",
                new String[] { String.valueOf(id) });
    }

    public int deleteWhereDateIsNull(){
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        // Returns how many rows had no created_at value.
        return db.delete(getTableName(), KEY_CREATED_AT + " is null", null);
    }

    /**
     * Produces the same pattern that getCreatedAtForCursor parses, and one that SQLite strftime
     * can read in the date queries below.
     */
    public static String getDateTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date();
        return dateFormat.format(date);
    }

    /**
     * Same fields as getDateTime, but with an underscore and dots in place of the blank and
     * colons.
     */
    public static String getDateTimeForBackup() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd_HH.mm.ss", Locale.getDefault());
        Date date = new Date();
        return dateFormat.format(date);
    }

    /**
     * A null Calendar throws here, unlike getDate, which returns an empty string for null.
     */
    public static String getDateTime(Calendar cal) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return dateFormat.format(cal.getTime());
    }

    public static String getDate(Calendar cal) {
        if(cal == null){
            return "";
        }else {
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd", Locale.getDefault());
            return dateFormat.format(cal.getTime());
        }
    }

    public static String getMonth(Calendar cal) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM", Locale.getDefault());
        return dateFormat.format(cal.getTime());
    }

    /**
     * Abbreviated month name in the default locale, a dash, then a two-digit year.
     */
    public static String getMonthBezeichnung(Calendar cal) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "MMM-yy", Locale.getDefault());
        return dateFormat.format(cal.getTime());
    }

    public static String getYear(Calendar cal) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
        return dateFormat.format(cal.getTime());
    }

    /**
     * Starts from Calendar.getInstance, so a null, blank or unparseable created_at yields the
     * current time rather than null; parse failures are only logged. A cursor without a created_at
     * column gives index -1, and getString then throws.
     */
    protected Calendar getCreatedAtForCursor(Cursor c) {
        String dateTime = c.getString(c.getColumnIndex(KEY_CREATED_AT));

        Calendar cal = Calendar.getInstance();

        if (dateTime != null && !dateTime.trim().isEmpty()) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss", Locale.getDefault());

            Date date;
            try {
                date = dateFormat.parse(dateTime);

                if (date != null) {
                    cal.setTime(date);
                }
            } catch (ParseException e) {
                Log.w(LOG, "Invalid created_at value: " + dateTime);
            }

        }

        return cal;
    }

    /**
     * SimpleDateFormat.parse reads from the start and ignores trailing text, so full "yyyy-MM-dd
     * HH:mm:ss" values also parse here and come back at midnight of that day.
     */
    protected Calendar getCreatedAtForCursorWithoutTime(Cursor c) {
        String dateTime = c.getString(c.getColumnIndex(KEY_CREATED_AT));

        Calendar cal = Calendar.getInstance();

        if (dateTime != null && !dateTime.trim().isEmpty()) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd", Locale.getDefault());

            Date date;
            try {
                date = dateFormat.parse(dateTime);

                if (date != null) {
                    cal.setTime(date);
                }
            } catch (ParseException e) {
                Log.w(LOG, "Invalid created_at value: " + dateTime);
            }

        }

        return cal;
    }


    /**
     * Returns all entities of this table.
     * */
    public List<T> getAll() {
        String selectQuery = "SELECT  * FROM " + getTableName();

        // No profile filter is applied here, unlike getLastX and getLastTrainings.
        return selectOhneWhere(selectQuery);
    }
    /**
     * Returns up to anzahl rows, newest created_at first; when the table has a profileId column
     * and StatsHelper has an active filter, the filter value is appended as text straight after
     * profileId=.
     */
    public List<T> getLastX(int anzahl) {
        StringBuilder selectQuery = new StringBuilder("SELECT  * FROM ").append(getTableName());

        if(hasProfileId() && StatsHelper.isProfileFilter()){
            selectQuery.append(" where profileId=");
            selectQuery.append(StatsHelper.getProfileFilter());
        }

        selectQuery.append(" ORDER BY created_at desc LIMIT ").append(anzahl);

        return selectOhneWhere(selectQuery.toString());
    }

    /**
     * Runs any full query text, whatever the name says; the text is logged at error level and the
     * cursor is handed to getEntities, which closes it.
     */
    protected List<T> selectOhneWhere(String selectQuery) {
        Log.e(LOG, selectQuery);

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        return getEntities(c);
    }

    /**
     * An empty cursor gives an empty list; each row is mapped by getEntity in cursor order, and
     * the cursor is closed even when mapping throws.
     */
    protected List<T> getEntities(Cursor c) {
        List<T> entities = new ArrayList<T>();
        try {
            if (c.moveToFirst()) {
                do {

                    T entity = getEntity(c);
                    entities.add(entity);
                } while (c.moveToNext());
            }
        }finally {
            close(c);
        }

        return entities;
    }

    public abstract String createTableString();

    /**
     * Returns zero when either count is zero, which also avoids dividing by zero. Example 2 and 3:
     * 2/3 rounds up at four places to 0.6667, then half-up at two places to 0.67.
     */
    protected BigDecimal getSchnitt(int anzahl1, int anzahl2) {

        if (anzahl1 == 0 || anzahl2 == 0) {
            return BigDecimal.ZERO;
        } else {
            return new BigDecimal(anzahl1).divide(new BigDecimal(anzahl2),
                    4,  BigDecimal.ROUND_CEILING).setScale(2,  BigDecimal.ROUND_HALF_UP);
        }
    }

    /**
     * The ceiling step at four places can push the result up by one hundredth. Example 1 and 3:
     * 0.3334 times 100 is 33.3400, giving 33.34 where a single rounding of 33.333… would give
     * 33.33.
     */
    public static BigDecimal getPercent(int anzahl1, int anzahl2) {

        if (anzahl1 == 0 || anzahl2 == 0) {
            return BigDecimal.ZERO;
        } else {
            return new BigDecimal(anzahl1).divide(new BigDecimal(anzahl2),
                    4,  BigDecimal.ROUND_CEILING).multiply(BigDecimal.valueOf(100)).setScale(2,  BigDecimal.ROUND_HALF_UP);
        }
    }

    /**
     * Score per dart times three, i.e. per three-dart visit. Example 100 and 9: 100/9 rounds up to
     * 11.1112, times 3 is 33.3336, then 33.33.
     */
    protected BigDecimal getAverage(int score, int darts) {
        if (score == 0 || darts == 0) {
            return BigDecimal.ZERO;
        } else {
            return new BigDecimal(score)
                    .divide(new BigDecimal(darts), 4, BigDecimal.ROUND_CEILING)
                    .multiply(new BigDecimal("3"))
                    .setScale(2,  BigDecimal.ROUND_HALF_UP);
        }
    }

    /**
     * Stored as the entity class id on PlayTime rows, so play times from different tables with the
     * same row id stay apart.
     */
    protected abstract int getCId();

    protected abstract boolean hasPlayTime();

    /**
     * Every profile filter append checks this first; tables without a profileId column are never
     * filtered.
     */
    public abstract boolean hasProfileId();

    /**
     * Defaults to the three most recent distinct days, with the profile filter on.
     */
    public List<Calendar> getLastTrainingDays(String whereClause) {
        return getLastTrainingDays(whereClause, 3);
    }
    public List<Calendar> getLastTrainingDays(String whereClause, int amount) {
        return getLastTrainingDays(whereClause, amount, true);
    }
    /**
     * Appends whereClause directly after the table name, so it must begin with a blank and
     * "where". The profile filter is joined with " and " after it, or opens its own where when
     * whereClause is null. groupByCreatedDate only switches the profile filter; the query groups
     * by day either way. The result holds up to amount distinct days, oldest first, each at
     * midnight.
     */
    public List<Calendar> getFirstTrainingDays(String whereClause, int amount, boolean groupByCreatedDate) {
        List<Calendar> result = Lists.newLinkedList();

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();

        StringBuilder query = new StringBuilder();

        query.append("select strftime('%Y-%m-%d', created_at) as created_at from ").append(getTableName());
        if(whereClause != null) {
            query.append(whereClause);
            if(groupByCreatedDate) {
                addProfileFilterIfNecessary(query, false);
            }
        }else{
            if(groupByCreatedDate) {
                addProfileFilterIfNecessary(query, true);
            }
        }
        query.append("  group by strftime('%Y-%m-%d', created_at) order by strftime('%Y-%m-%d', created_at) asc limit ").append(amount);

        // This cursor is closed here, like the cursor passed through getEntities.
        Cursor c = db.rawQuery(query.toString(), null);

        try {
            if (c.moveToFirst()) {
                do {
                    result.add(getCreatedAtForCursorWithoutTime(c));
                } while (c.moveToNext());
            }
        } finally {
            close(c);
        }

        return result;
    }
    /**
     * Same query as getFirstTrainingDays except for the descending order, so the result holds the
     * most recent days, newest first.
     */
    public List<Calendar> getLastTrainingDays(String whereClause, int amount, boolean groupByCreatedDate) {
        List<Calendar> result = Lists.newLinkedList();

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();

        StringBuilder query = new StringBuilder();

        query.append("select strftime('%Y-%m-%d', created_at) as created_at from ").append(getTableName());
        if(whereClause != null) {
            query.append(whereClause);
            if(groupByCreatedDate) {
                addProfileFilterIfNecessary(query, false);
            }
        }else{
            if(groupByCreatedDate) {
                addProfileFilterIfNecessary(query, true);
            }
        }
        query.append("  group by strftime('%Y-%m-%d', created_at) order by strftime('%Y-%m-%d', created_at) desc limit ").append(amount);

        Cursor c = db.rawQuery(query.toString(), null);

        try {
            if (c.moveToFirst()) {
                do {
                    result.add(getCreatedAtForCursorWithoutTime(c));
                } while (c.moveToNext());
            }
        } finally {
            close(c);
        }

        return result;
    }

    /**
     * A null or empty whereClause lets the profile filter open the where clause; otherwise the
     * caller's clause must begin with a blank and "where" so " and profileId=…" can follow it.
     * Rows come back newest first.
     */
    public List<T> getLastTrainings(String whereClause, int amount) {
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();

        StringBuilder query = new StringBuilder();
        query.append("select *from ").append(getTableName());
        if(whereClause == null || whereClause.isEmpty()) {
            addProfileFilterIfNecessary(query, true);
        }else{
            query.append(whereClause);
            addProfileFilterIfNecessary(query, false);
        }
        query.append("  order by created_at desc limit ").append(amount);

        Log.d("Select", query.toString());
        Cursor c = db.rawQuery(query.toString(), null);

        return getEntities(c);
    }

    /**
     * The flag says whether the filter starts the WHERE clause or is added to an existing one with
     * and.
     */
    public void addProfileFilterIfNecessary(StringBuilder query, boolean whereClause){
        addProfileFilterIfNecessary(query, whereClause, null);
    }

    /**
     * table is inserted verbatim, so callers include the dot themselves: with "t." and a filter
     * value of 5, the text " and t.profileId=5" is appended. When the table has no profileId
     * column or no filter is active, nothing is added.
     */
    public void addProfileFilterIfNecessary(StringBuilder query, boolean whereClause, String table){
        if (hasProfileId() && StatsHelper.isProfileFilter()) {
            if(whereClause){
                query.append(" where ");

                if(table != null){
                    query.append(table);
                }

                query.append("profileId=");
            }else{
                query.append(" and ");

                if(table != null){
                    query.append(table);
                }

                query.append("profileId=");
            }
            query.append(StatsHelper.getProfileFilter());
        }
    }

    /**
     * Uses the given profile's id regardless of the StatsHelper filter and of hasProfileId; a null
     * profile throws.
     */
    public List<T> getAllForProfile(Profile p) {
        String selectQuery = "SELECT  * FROM " + getTableName();

        selectQuery += " where profileId=" + p.getId();

        return selectOhneWhere(selectQuery);
    }

    /**
     * getColumnIndex returns -1 for an unknown column name, and the following read then throws
     * rather than returning a default.
     */
    public int getInt(Cursor c, String columnName) {
        return c.getInt(c.getColumnIndex(columnName));
    }

    public long getLong(Cursor c, String columnName) {
        return c.getLong(c.getColumnIndex(columnName));
    }

    /**
     * Breaks seconds into years, days and hh:mm:ss. A year is taken as 365 days. Example: 90061
     * gives 1 day plus 01:01:01, shown as "1", the day label and then "01:01:01", each part
     * separated by a blank. Years and days are shown only when they are non-zero.
     */
    public static String getTimeStringForSeconds(long seconds){
        long years = seconds / (60*60*24*365);
        seconds = seconds % (60*60*24*365);
        long days = seconds / (60*60*24);
        seconds = seconds % (60*60*24);
        long hour = seconds / (60*60);
        seconds = seconds % (60*60);
        long minutes = seconds / 60;
        seconds = seconds % 60;

        StringBuilder builder = new StringBuilder();

        if(years > 0){
            builder.append(years);
            builder.append(" " + MyApp.getAppContext().getString(R.string.jahre) + " ");
        }

        if(days > 0){
            builder.append(days);
            builder.append(" " + MyApp.getAppContext().getString(R.string.tage) + " ");
        }

        // After days are removed hours stay below 24, so two digits are enough; the year and day
        // labels come from string resources and need the application context to be set.
        builder.append(String.format("%02d:%02d:%02d", hour, minutes, seconds));

        return builder.toString();
    }

    /**
     * Fragments for subclasses' createTableString; these instance fields must stay below the
     * fields they read, because instance initializers run in textual order.
     */
    protected String TYPE_INTEGER = "INTEGER";
    protected String TYPE_INTEGER_BLANK_SEP = " " + TYPE_INTEGER + ", ";
    protected String TYPE_TEXT = "TEXT";
    protected String TYPE_TEXT_BLANK_SEP = " " + TYPE_TEXT + ", ";
    /**
     * Opens the column list with the id key; CREATED_AT_CLOSE closes it with the created_at
     * column, so subclass columns go between the two.
     */
    protected String PRIMARY_KEY_ID = "(id INTEGER PRIMARY KEY,";
    protected String CREATED_AT_CLOSE = KEY_CREATED_AT
            + " DATETIME)";
}
