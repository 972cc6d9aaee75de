/*
 * Reads and writes XGame rows in the "xGame" table and picks finished games for a computer
 * opponent by number of darts. getBestGame maps a CPU level to a dart range for 170 and 301, and
 * hands most 501 levels to CpuGameHelper instead. getGamesMapQuery turns the score and range into
 * SQL, adding a fourth-round filter for some 501 levels. getCpuGamesMap runs that SQL on
 * DatabaseCPUHelper's database and collects matching ids. Loading a game also loads its Aufnahme
 * rows through CpuAufnahmeDao, and deleting removes them first; getBestHighscore groups the same
 * table by dart count.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.base.games.Aufnahme;
import at.alvovan.mydarttraining.base.games.XGame;
import at.alvovan.mydarttraining.base.turnier.CpuGameHelper;
import at.alvovan.mydarttraining.enums.CheckoutModusEnum;
import at.alvovan.mydarttraining.enums.CpuLevelEnum;
import at.alvovan.mydarttraining.enums.CpuSpielerLevelEnum;
import at.alvovan.mydarttraining.myApp.MyApp;

import com.google.common.collect.Maps;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CpuXGameDao extends AbstractCpuDao<XGame> {


    public static final String START_SCORE = "startScore";
    public static final String GESAMT_SCORE = "gesamtScore";
    public static final String GESAMT_DARTS = "gesamtDarts";
    public static final String PROFILE_ID = "profileId";
    /**
     * Holds CheckoutModusEnum's numeric code, which getEntity turns back into the enum through
     * getByCode.
     */
    public static final String CHECKOUT_MODUS = "checkoutModus";
    public static final String DARTS_ON_DOUBLE = "dartsOnDouble";
    public static final String DOUBLE_IN = "doubleIn";

    @Override
    public String getTableName() {
        return "xGame";
    }

    @Override
    public boolean hasProfileId() {
        return true;
    }

    @Override
    public int delete(XGame entity)
    {
        // Each turn of the game is deleted through CpuAufnahmeDao before the base class deletes
        // the game row itself.
        CpuAufnahmeDao dao = new CpuAufnahmeDao();
        for(Aufnahme aufnahme: entity.getAufnahmen())
        {
            dao.delete(aufnahme);
        }

        return super.delete(entity);
    }

    @Override
    public String createTableString() {
        // Column layout for the xGame table: scores, dart total and profile as INTEGER, the two
        // flags as 1/0, and createdAt as DATETIME.
        String sql =
                "CREATE TABLE IF NOT EXISTS "
                        + getTableName() + "("
                        + KEY_ID
                        + " INTEGER PRIMARY KEY," +
                        START_SCORE + " INTEGER" +
                        "," +
                        GESAMT_SCORE +
                        " INTEGER" +
                        "," +
                        GESAMT_DARTS +
                        " INTEGER" +
                        "," +
                        PROFILE_ID +
                        TYPE_INTEGER_BLANK_SEP +
                        CHECKOUT_MODUS +
                        TYPE_INTEGER_BLANK_SEP +
                        DARTS_ON_DOUBLE +
                        TYPE_INTEGER_BLANK_SEP +
                        DOUBLE_IN +
                        TYPE_INTEGER_BLANK_SEP +
                        KEY_CREATED_AT + " DATETIME" +


                        ")";
        return sql;
    }

    @Override
    public ContentValues getContentValues(XGame entity) {
        ContentValues values = new ContentValues();
        values.put(START_SCORE, entity.getStartScore());
        values.put(GESAMT_SCORE, entity.getGesamtScore());
        values.put(GESAMT_DARTS, entity.getDarts());
        values.put(PROFILE_ID, entity.getProfileId());
        // getCheckoutModus must be non-null, since its code is read without a check.
        values.put(CHECKOUT_MODUS, entity.getCheckoutModus().getCode());
        values.put(DARTS_ON_DOUBLE, entity.isDartsOnDouble() ? 1 : 0);
        values.put(DOUBLE_IN, entity.isDoubleIn() ? 1 : 0);
        // createdAt is set only for a new game (id 0), so an update keeps the first timestamp.
        if(entity.getId() == 0)
        {
            values.put(KEY_CREATED_AT, getDateTime());
        }
        return values;
    }

    @Override
    protected XGame getEntity(Cursor c) {
        XGame result = new XGame();
        // If the cursor has no current row, getInt throws part way through. The catch shows a
        // toast and returns the empty or partly filled XGame instead of null.
        try{
            result.setId(getInt(c, KEY_ID));
            result.setStartScore(getInt(c, START_SCORE));
            result.setGesamtScore(getInt(c, GESAMT_SCORE));
            result.setDarts(getInt(c, GESAMT_DARTS));
            result.setProfileId(getInt(c, PROFILE_ID));
            result.setDartsOnDouble(getInt(c, DARTS_ON_DOUBLE) == 1);
            result.setDoubleIn(getInt(c, DOUBLE_IN) == 1);
            result.setCheckoutModus(CheckoutModusEnum.getByCode(getInt(c, CHECKOUT_MODUS)));

            // Loads the turns by this game's id and appends them to the game's existing list.
            List<Aufnahme> aufnahmen = new CpuAufnahmeDao().getAllForEntity(result);
            result.getAufnahmen().addAll(aufnahmen);
        }
        catch (CursorIndexOutOfBoundsException e)
        {
            Toast.makeText(MyApp.getAppContext(), MyApp.getAppContext().getString(R.string.exception_challenge_xgame_deleted), Toast.LENGTH_LONG).show();
        }
        return result;
    }


    @Override
    protected List<XGame> getEntities(Cursor cursor) {
        return super.getEntities(cursor);
    }

    /**
     * Uses the caller's range as given, with no per-level mapping. For 501 with LEVEL_1, 3, 4 or
     * 5, the query still gets the fourth-round filter.
     */
    public Set<Long> getGamesForAnzahlDarts(int score, CpuLevelEnum laufendesTurnier, int min, int max)
    {
        StringBuilder theQuery = getGamesMapQuery(score, laufendesTurnier, min, max);
        Set<Long> result = getCpuGamesMap(theQuery);

        return result;
    }

    /**
     * cpuLevel must be non-null when score is 501, 170 or 301, because a switch on a null enum
     * throws NullPointerException. Any other score uses pMin and pMax unchanged.
     */
    public Set<Long> getBestGame(int score, CpuLevelEnum cpuLevel, int pMin, int pMax) {
        int min = pMin;
        int max = pMax;

        Set<Long> result = new HashSet<>();

        // LEVEL_1 to LEVEL_15 each return CpuGameHelper's set at once, skipping the range query
        // below. LEVEL_0 and any level not listed fall through with the caller's range.
        if(score == 501)
        {
            switch (cpuLevel)
            {
                case LEVEL_0: break;
                case LEVEL_1: return CpuGameHelper.filterGamesForCPULevel(CpuLevelEnum.LEVEL_1, CpuSpielerLevelEnum.LEVEL_9, score);
                case LEVEL_2: return CpuGameHelper.filterGamesForCPULevel(CpuLevelEnum.LEVEL_2, CpuSpielerLevelEnum.LEVEL_7, score);
                case LEVEL_3: return CpuGameHelper.filterGamesForCPULevel(CpuLevelEnum.LEVEL_3, CpuSpielerLevelEnum.LEVEL_7, score);
                case LEVEL_4: return CpuGameHelper.filterGamesForCPULevel(CpuLevelEnum.LEVEL_4, CpuSpielerLevelEnum.LEVEL_5, score);
                case LEVEL_5: return CpuGameHelper.filterGamesForCPULevel(CpuLevelEnum.LEVEL_5, CpuSpielerLevelEnum.LEVEL_5, score);
                case LEVEL_6: return CpuGameHelper.filterGamesForCPULevel(CpuLevelEnum.LEVEL_6, CpuSpielerLevelEnum.LEVEL_5, score);
                case LEVEL_7: return CpuGameHelper.filterGamesForCPULevel(CpuLevelEnum.LEVEL_7, CpuSpielerLevelEnum.LEVEL_5, score);
                case LEVEL_8: return CpuGameHelper.filterGamesForCPULevel(CpuLevelEnum.LEVEL_8, CpuSpielerLevelEnum.LEVEL_5, score);
                case LEVEL_9: return CpuGameHelper.filterGamesForCPULevel(CpuLevelEnum.LEVEL_9, CpuSpielerLevelEnum.LEVEL_5, score);
                case LEVEL_10: return CpuGameHelper.filterGamesForCPULevel(CpuLevelEnum.LEVEL_10, CpuSpielerLevelEnum.LEVEL_5, score);
                case LEVEL_11: return CpuGameHelper.filterGamesForCPULevel(CpuLevelEnum.LEVEL_11, CpuSpielerLevelEnum.LEVEL_5, score);
                case LEVEL_12: return CpuGameHelper.filterGamesForCPULevel(CpuLevelEnum.LEVEL_12, CpuSpielerLevelEnum.LEVEL_5, score);
                case LEVEL_13: return CpuGameHelper.filterGamesForCPULevel(CpuLevelEnum.LEVEL_13, CpuSpielerLevelEnum.LEVEL_5, score);
                case LEVEL_14: return CpuGameHelper.filterGamesForCPULevel(CpuLevelEnum.LEVEL_14, CpuSpielerLevelEnum.LEVEL_5, score);
                case LEVEL_15: return CpuGameHelper.filterGamesForCPULevel(CpuLevelEnum.LEVEL_15, CpuSpielerLevelEnum.LEVEL_5, score);
            }
        }

        // Each level sets an inclusive dart range; for example, LEVEL_8 gives 12..18. LEVEL_1 sets
        // only the minimum and keeps pMax, and LEVEL_0 or unlisted levels keep both bounds.
        if(score == 170)
        {
            switch (cpuLevel)
            {
                case LEVEL_0: break;
                case LEVEL_1: min = 21; break;
                case LEVEL_2: min = 21; max = 30;break;
                case LEVEL_3: min = 18; max = 30;break;
                case LEVEL_4: min = 18; max = 27;break;
                case LEVEL_5: min = 18; max = 24;break;
                case LEVEL_6: min = 15; max = 24;break;
                case LEVEL_7: min = 15; max = 21;break;
                case LEVEL_8: min = 12; max = 18;break;
                case LEVEL_9: min = 9; max = 18;break;
                case LEVEL_10: min = 9; max = 15;break;
                case LEVEL_11: min = 6; max = 15; break;
                case LEVEL_12: min = 3; max = 12;break;
                case LEVEL_13: min = 6; max = 9; break;
                case LEVEL_14: min = 3; max = 9; break;
                case LEVEL_15: min = 3; max = 6;break;
            }
        }
        // Same scheme for 301; for example, LEVEL_15 gives 6..9 darts and LEVEL_1 gives at least
        // 30 up to pMax.
        if(score == 301)
        {
            switch (cpuLevel)
            {
                case LEVEL_0: break;
                case LEVEL_1: min = 30; break;
                case LEVEL_2: min = 27; max = 36;break;
                case LEVEL_3: min = 24; max = 33;break;
                case LEVEL_4: min = 21; max = 30;break;
                case LEVEL_5: min = 21; max = 27;break;
                case LEVEL_6: min = 18; max = 27;break;
                case LEVEL_7: min = 18; max = 24;break;
                case LEVEL_8: min = 18; max = 21; break;
                case LEVEL_9: min = 15; max = 21;break;
                case LEVEL_10: min = 12; max = 18;break;
                case LEVEL_11: min = 9; max = 18;break;
                case LEVEL_12: min = 9; max = 15;break;
                case LEVEL_13: min = 6; max = 15; break;
                case LEVEL_14: min = 6; max = 12; break;
                case LEVEL_15: min = 6; max = 9;break;
            }
        }

        // Built from the range as adjusted above, or the caller's range when no case matched.
        StringBuilder theQuery = getGamesMapQuery(score, cpuLevel, min, max);
        result = getCpuGamesMap(theQuery);

        return result;
    }

    private StringBuilder getGamesMapQuery(int score, CpuLevelEnum cpuLevel, int min, int max) {
        StringBuilder theQuery = new StringBuilder();
        // gesamtDarts is selected as well, but getCpuGamesMap reads only the id column.
        theQuery.append("select id, gesamtDarts from ");
        theQuery.append(getTableName());
        theQuery.append(" where  ");
        theQuery.append(START_SCORE);
        theQuery.append("=");
        theQuery.append(score);
        // Requiring startScore = gesamtScore keeps only games whose total score reached the start
        // score.
        theQuery.append(" and ");
        theQuery.append(START_SCORE);
        theQuery.append("=");
        theQuery.append(GESAMT_SCORE);
        theQuery.append(" and " +
                        GESAMT_DARTS +
                        ">=");
        // Both bounds are inclusive. For score 170 and range 12..18 the clause reads
        // "startScore=170 and startScore=gesamtScore and gesamtDarts>=12 and gesamtDarts<=18".
        theQuery.append(min);
        theQuery.append(" and " +
                        GESAMT_DARTS +
                        "<=");
        theQuery.append(max);

        //get games
        if(score == 501)
        {
            switch (cpuLevel)
            {
                case LEVEL_1:
                {
                    theQuery.append(" and id in (select entityId from aufnahme where round=4 and beginnScore>380) ");
                }break;
                case LEVEL_2: break;
                case LEVEL_3:
                {
                    theQuery.append(" and id in (select entityId from aufnahme where round=4 and beginnScore>360) ");
                    break;
                }
                case LEVEL_4:
                {
                    theQuery.append(" and id in (select entityId from aufnahme where round=4 and beginnScore>340) ");
                    break;
                }
                case LEVEL_5:
                {
                    theQuery.append(" and id in (select entityId from aufnahme where round=4 and beginnScore>321) ");
                    break;
                }
            }
        }

        return theQuery;
    }

    /**
     * Runs the SQL on DatabaseCPUHelper's database and collects the id column as longs. It returns
     * an empty set when nothing matches and closes the cursor before returning.
     */
    private Set<Long> getCpuGamesMap(StringBuilder theQuery) {
        SQLiteDatabase db = DatabaseCPUHelper.getInstance().getReadableDatabase();
        Log.d("getBestGame: ", theQuery.toString());
        Cursor c = db.rawQuery(theQuery.toString(), null);

        Set<Long> result = new HashSet<>();

        if (c.moveToFirst()) {
            do {
                result.add((long)(getInt(c, KEY_ID)));
            } while (c.moveToNext());
        }

        close(c);
        return result;
    }

    /**
     * whereCondition is appended after "where 1=1", so it must be empty or start with "and"/"or";
     * every "a." in it becomes "b." to match this query's alias. The TreeMap maps each dart count,
     * ascending, to the highest score among games with that many darts. For example, rows (15
     * darts, 480), (15, 501) and (18, 501) give {15=501, 18=501}.
     */
    public Map<Integer, Integer> getBestHighscore(String whereCondition)
    {
        Map<Integer, Integer> result = Maps.newTreeMap();

        String query = "select max(b.gesamtScore) as gesamtScore, gesamtDarts from xGame b where 1=1 "
                + whereCondition.replace("a.", "b.")
                + "  group by gesamtDarts";

        SQLiteDatabase db = DatabaseCPUHelper.getInstance().getReadableDatabase();
        Cursor c = db.rawQuery(query, null);

        if(c.moveToFirst())
        {
            do
            {
                    // Relies on the aliases: max(b.gesamtScore) is named gesamtScore, so getInt
                    // can read both values by their column names.
                    result.put(getInt(c, GESAMT_DARTS), getInt(c, GESAMT_SCORE));
            }while (c.moveToNext());

        }

        close(c);
        return result;
    }
}
