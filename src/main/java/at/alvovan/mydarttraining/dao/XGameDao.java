/*
 * Stores XGame rows in an SQLite table, keeps each game's Aufnahme rows in step through
 * AufnahmeDao, and answers statistics queries that are built as raw SQL strings. add inserts the
 * game first and then each Aufnahme tagged with the new game id. delete removes the Aufnahmen
 * before the game row, and getEntity loads a game row and then its Aufnahmen. Every query method
 * gets the shared readable database from DatabaseHelper, walks the cursor into entities, maps or
 * wrappers, and closes the cursor before returning.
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
import at.alvovan.mydarttraining.enums.ChallengeModeEnum;
import at.alvovan.mydarttraining.enums.CheckoutModusEnum;
import at.alvovan.mydarttraining.helper.XGameStatsHelper;
import at.alvovan.mydarttraining.myApp.MyApp;

import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class XGameDao extends AbstractDao<XGame> {

    /**
     * Column names shared by the table definition, the content values and the hand-built queries
     * below, so a rename here must match existing tables.
     */
    public static final String START_SCORE = "startScore";
    public static final String PROFILE_ID = "profileId";
    public static final String DARTS_ON_DOUBLE = "dartsOnDouble";
    public static final String DOUBLE_IN = "doubleIn";

    @Override
    public String getTableName() {
        return "xGame";
    }

    /**
     * Each Aufnahme is deleted one by one before the game row. The returned count comes only from
     * the game delete, so deleted Aufnahmen are not included in it.
     */
    @Override
    public int delete(XGame entity) {
        AufnahmeDao aufnahmeDao = new AufnahmeDao();
        for (Aufnahme a : entity.getAufnahmen()) {
            aufnahmeDao.delete(a);
        }

        return super.delete(entity);
    }

    @Override
    public long add(XGame xGame) {
        // A non-zero id means the game is already stored. Its id is returned as is, and neither
        // the game nor its Aufnahmen are written again.
        if (xGame.getId() != 0) {
            return xGame.getId();
        }

        // The flag is only ever raised here, never cleared. A game whose Aufnahmen show at least
        // one dart on a double is saved as dartsOnDouble even if the caller left it false.
        if (!xGame.isDartsOnDouble() && XGameStatsHelper.getDartsOnDouble(xGame) > 0) {
            xGame.setDartsOnDouble(true);
        }

        // The game must be inserted first, because each Aufnahme needs the generated id as its
        // entityId. The profile id is copied too, so the Aufnahmen match the game's profile.
        long id = super.add(xGame);
        AufnahmeDao aufnahmeDao = new AufnahmeDao();
        for (Aufnahme aufnahme : xGame.getAufnahmen()) {
            aufnahme.setEntityId(id);
            aufnahme.setProfileId(xGame.getProfileId());
            aufnahmeDao.add(aufnahme);
        }

        return id;
    }

    @Override
    public String createTableString() {
        // Booleans are stored as INTEGER 0/1 and the checkout mode as its integer code. The
        // timestamp column is the one the date filters below read through strftime.
        return "CREATE TABLE IF NOT EXISTS " + getTableName() + "(id INTEGER PRIMARY KEY,"
                + START_SCORE + " INTEGER," + GESAMT_SCORE + " INTEGER," + GESAMT_DARTS + " INTEGER,"
                + PROFILE_ID + TYPE_INTEGER_BLANK_SEP
                + "checkoutModus" + TYPE_INTEGER_BLANK_SEP
                + DARTS_ON_DOUBLE + TYPE_INTEGER_BLANK_SEP
                + DOUBLE_IN + TYPE_INTEGER_BLANK_SEP
                + KEY_CREATED_AT + " DATETIME" + ")";
    }

    @Override
    public ContentValues getContentValues(XGame entity) {
        ContentValues values = new ContentValues();
        values.put(START_SCORE, entity.getStartScore());
        values.put(GESAMT_SCORE, entity.getGesamtScore());
        values.put(GESAMT_DARTS, entity.getDarts());
        values.put(PROFILE_ID, entity.getProfileId());
        // getCheckoutModus must not be null here, or getCode throws a NullPointerException.
        values.put("checkoutModus", entity.getCheckoutModus().getCode());
        values.put(DARTS_ON_DOUBLE, entity.isDartsOnDouble() ? 1 : 0);
        values.put(DOUBLE_IN, entity.isDoubleIn() ? 1 : 0);
        // The creation timestamp is set only for new entities, so an update built from these
        // values keeps the original date.
        if (entity.getId() == 0) {
            values.put(KEY_CREATED_AT, getDateTime());
        }
        return values;
    }

    @Override
    public boolean hasProfileId() {
        return true;
    }

    /**
     * Flags count as true only when the stored value is exactly 1. The Aufnahmen come from a
     * second query through AufnahmeDao, keyed by the game that has just been filled.
     */
    @Override
    protected XGame getEntity(Cursor c) {
        XGame xGame = new XGame();
        try {
            int id = c.getInt(c.getColumnIndex("id"));
            xGame.setId(id);
            xGame.setStartScore(c.getInt(c.getColumnIndex(START_SCORE)));
            xGame.setGesamtScore(c.getInt(c.getColumnIndex(GESAMT_SCORE)));
            xGame.setDarts(c.getInt(c.getColumnIndex(GESAMT_DARTS)));
            xGame.setDate(getCreatedAtForCursor(c));
            xGame.setProfileId(c.getInt(c.getColumnIndex(PROFILE_ID)));
            xGame.setDartsOnDouble(getInt(c, DARTS_ON_DOUBLE) == 1);
            xGame.setDoubleIn(getInt(c, DOUBLE_IN) == 1);
            xGame.setCheckoutModus(CheckoutModusEnum.getByCode(c.getInt(c.getColumnIndex("checkoutModus"))));

            AufnahmeDao aufnahmeDao = new AufnahmeDao();
            List<Aufnahme> aufnahmes = aufnahmeDao.getAllForEntity(xGame);

            xGame.getAufnahmen().addAll(aufnahmes);
        } catch (CursorIndexOutOfBoundsException ex) {
            Toast.makeText(MyApp.getAppContext(),
                    MyApp.getAppContext().getString(R.string.exception_challenge_xgame_deleted),
                    Toast.LENGTH_LONG).show();
        }

        return xGame;
    }

    @Override
    protected List<XGame> getEntities(Cursor c) {
        return super.getEntities(c);
    }

    /**
     * Same as the four-argument form, with the profile filter always on.
     */
    public XGame getBestGame(Calendar date, int startScore, int dartsPerLeg) {
        return getBestGame(date, startScore, true, dartsPerLeg);
    }

    /**
     * Considers only games created on the calendar day of date with the given start score. The
     * best game is chosen within those games.
     */
    public XGame getBestGame(Calendar date, int startScore, boolean forProfile, int dartsPerLeg) {
        String datum = getDate(date);

        StringBuilder query = new StringBuilder();
        query.append("select * ");
        query.append("from ");
        query.append(getTableName());
        query.append(" where strftime('%Y-%m-%d', created_at)='");
        query.append(datum);
        query.append("' and startScore=");
        query.append(startScore);

        // With a start score, only finished legs count (start score equals scored total), and the
        // fewest darts win. Without one, games are compared at a fixed dart count, e.g.
        // dartsPerLeg 10 gives gesamtDarts=30, and the highest score wins.
        if (startScore > 0) {
            query.append(" and startScore=gesamtscore");
        } else {
            // a game without start score is compared over a fixed number of darts
            query.append(" and gesamtDarts=");
            query.append(3 * dartsPerLeg);
        }
        if (forProfile) {
            // The profile filter is added by the base class only when forProfile is true.
            // Otherwise games from every profile compete.
            addProfileFilterIfNecessary(query, false);
        }

        if (startScore == 0) {
            query.append(" order by gesamtScore desc limit 1");
        } else {
            query.append(" order by gesamtDarts asc limit 1");
        }

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Log.d("getBestGame: ", query.toString());
        Cursor c = db.rawQuery(query.toString(), null);

        // The limit of 1 keeps at most one row, so getOnlyElement returns null on an empty result
        // instead of throwing.
        XGame ret = Iterables.getOnlyElement(getEntities(c), null);
        close(c);

        return ret;
    }

    /**
     * Same ranking as the date-bound version, but over all days and all profiles. A null
     * checkoutModus means any checkout mode matches.
     */
    public XGame getBestGame(int startScore, CheckoutModusEnum checkoutModus, int dartsPerLeg) {
        StringBuilder query = new StringBuilder();
        query.append("select * ");
        query.append("from ");
        query.append(getTableName());
        query.append(" where  startScore=");
        query.append(startScore);
        if (checkoutModus != null) {
            query.append(" and ");
            query.append("checkoutModus");
            query.append("= ");
            query.append(checkoutModus.getCode());
        }

        if (startScore == 0) {
            query.append(" and gesamtDarts=");
            query.append(3 * dartsPerLeg);
            query.append(" order by gesamtScore desc limit 1");
        } else {
            query.append(" order by gesamtDarts asc limit 1");
        }

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Log.d("getBestGame: ", query.toString());
        Cursor c = db.rawQuery(query.toString(), null);

        XGame ret = Iterables.getOnlyElement(getEntities(c), null);

        close(c);

        return ret;
    }

    /**
     * Returns game id to darts used for finished legs whose dart count lies in the inclusive range
     * minDarts..maxDarts. The challenge mode picks which rows and how many.
     */
    public Map<Long, Integer> getBestGame(int startScore, CheckoutModusEnum checkoutModus, ChallengeModeEnum challengeMode, int minDarts, int maxDarts) {
        StringBuilder query = new StringBuilder();
        query.append("select id, gesamtDarts ");
        query.append("from ");
        query.append(getTableName());
        query.append(" where  startScore=");
        query.append(startScore);
        query.append(" and startScore=");
        query.append(GESAMT_SCORE);
        query.append(" and gesamtDarts>=");
        query.append(minDarts);
        query.append(" and gesamtDarts<=");
        query.append(maxDarts);
        if (checkoutModus != null) {
            query.append(" and ");
            query.append("checkoutModus");
            query.append("= ");
            query.append(checkoutModus.getCode());
        }

        // challengeMode must not be null, since a switch on null throws. LAST modes take the most
        // recent games. TOP modes order by darts ascending, or by score ascending when startScore
        // is 0.
        switch (challengeMode) {
            case LAST_10_LEGS:
            case LAST_20_LEGS:
            case LAST_30_LEGS:
            case LAST_50_LEGS:
            case LAST_100_LEGS:
            case LAST_200_LEGS:
            case LAST_500_LEGS:
            case LAST_1000_LEGS:
                query.append(" order by created_at desc limit ");
                break;
            case TOP_10_LEGS:
            case TOP_20_LEGS:
            case TOP_30_LEGS:
            case TOP_50_LEGS:
            case TOP_100_LEGS:
            case TOP_200_LEGS:
            case TOP_500_LEGS:
            case TOP_1000_LEGS:
                if (startScore == 0) {
                    query.append(" order by gesamtScore asc limit ");
                } else {
                    query.append(" order by gesamtDarts asc limit ");
                }
                break;
        }

        // Each mode maps to its row count, e.g. TOP_50_LEGS ends the query with "limit 50".
        int limit = 30;
        switch (challengeMode) {
            case LAST_10_LEGS:
            case TOP_10_LEGS:
                limit = 10;
                break;
            case LAST_20_LEGS:
            case TOP_20_LEGS:
                limit = 20;
                break;
            case LAST_30_LEGS:
            case TOP_30_LEGS:
                limit = 30;
                break;
            case LAST_50_LEGS:
            case TOP_50_LEGS:
                limit = 50;
                break;
            case LAST_100_LEGS:
            case TOP_100_LEGS:
                limit = 100;
                break;
            case LAST_200_LEGS:
            case TOP_200_LEGS:
                limit = 200;
                break;
            case LAST_500_LEGS:
            case TOP_500_LEGS:
                limit = 500;
                break;
            case LAST_1000_LEGS:
            case TOP_1000_LEGS:
                limit = 1000;
                break;
        }
        query.append(limit);

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Log.d("getBestGame: ", query.toString());
        Cursor c = db.rawQuery(query.toString(), null);

        // A HashMap keeps no order, so the SQL ordering only decides which rows are included, not
        // how the map iterates.
        Map<Long, Integer> map = Maps.newHashMap();

        if (c.moveToFirst()) {
            do {
                // The id is read as an int and widened to the long map key.
                long gameId = c.getInt(c.getColumnIndex("id"));
                int gesamtDarts = c.getInt(c.getColumnIndex("gesamtDarts"));
                map.put(gameId, gesamtDarts);
            } while (c.moveToNext());
        }
        close(c);

        return map;
    }

    @Override
    protected int getCId() {
        return 1;
    }

    @Override
    protected boolean hasPlayTime() {
        return true;
    }

    /**
     * Builds list rows for recent games. The inner join drops games without any Aufnahme, and
     * dartsOnDouble becomes the sum over each game's Aufnahmen. The left join keeps games with no
     * playTime row.
     */
    public List<XGameWrapper> getLastGames(String wherePart, int limit) {
        List<XGameWrapper> ret = Lists.newArrayList();

        StringBuilder query = new StringBuilder();
        query.append("select xg.");
        query.append("id");
        query.append(", xg.");
        query.append("created_at");
        query.append(", xg.");
        query.append(START_SCORE);
        query.append(", xg.");
        query.append("gesamtScore");
        query.append(", xg.");
        query.append("gesamtDarts");
        query.append(", sum(an.");
        query.append(DARTS_ON_DOUBLE);
        query.append(") as ");
        query.append(DARTS_ON_DOUBLE);
        query.append(", pt.");
        query.append("elapsedTime");
        query.append(" From ");
        query.append(getTableName());
        query.append(" xg ");
        query.append(" join aufnahme an on an.");
        query.append("entityId");
        query.append("=xg.");
        query.append("id");
        query.append("  left outer join playTime pt on pt.");
        query.append("entityId");
        query.append("=xg.");
        query.append("id");
        query.append(" and pt.");
        query.append("entityCId");
        query.append("=");
        // The playTime row must belong to this entity type, so the join matches on the class id
        // (1) as well as the game id.
        query.append(getCId());

        // wherePart is appended raw, right after the playTime join condition, so it must bring its
        // own keyword and leading space.
        if (wherePart != null) {
            query.append(wherePart);
        }

        query.append(" group by ");
        query.append("xg.");
        query.append("id");
        query.append(", xg.");
        query.append("created_at");
        query.append(", xg.");
        query.append(START_SCORE);
        query.append(", xg.");
        query.append("gesamtScore");
        query.append(", xg.");
        query.append("gesamtDarts");

        // Newest games come first. The id breaks ties between games with the same created_at.
        query.append("  order by xg.");
        query.append("created_at");
        query.append(" desc");
        query.append(", xg.");
        query.append("id desc");

        // A limit of zero or less returns every matching game.
        if (limit > 0) {
            query.append(" limit ");
            query.append(limit);
        }

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor c = db.rawQuery(query.toString(), null);

        Log.d(LOG, query.toString());

        if (c.moveToFirst()) {
            do {
                XGameWrapper xGame = new XGameWrapper();
                xGame.setId(getInt(c, "id"));
                xGame.setStartScore(getInt(c, START_SCORE));
                xGame.setGesamtScore(getInt(c, "gesamtScore"));
                xGame.setDarts(getInt(c, "gesamtDarts"));
                // Here dartsOnDouble holds the summed count from the query, not a 0/1 flag.
                xGame.setDartsOnDouble(getInt(c, DARTS_ON_DOUBLE));
                xGame.setTime(getInt(c, "elapsedTime"));
                xGame.setDatum(getCreatedAtForCursor(c));

                ret.add(xGame);
            } while (c.moveToNext());
        }

        close(c);

        return ret;
    }

    /**
     * Totals darts and score over today's games with this start score, newest first, up to limit
     * games (all when limit ≤ 0). For example, two games of 18 and 21 darts at 501 give darts 39
     * and score 1002. With no games, the wrapper keeps its initial values.
     */
    public XGameWrapper getGesamtDarts(int startScore, int limit) {
        StringBuilder query = new StringBuilder();
        query.append("select ");
        query.append("gesamtDarts");
        query.append(", ");
        query.append("gesamtScore");
        query.append(" From ");
        query.append(getTableName());
        query.append("  where ");
        query.append(START_SCORE);
        query.append("=");
        query.append(startScore);
        query.append(" and ");

        query.append(" strftime('%Y-%m-%d', created_at)='");
        query.append(getDate(Calendar.getInstance()));
        query.append("'");

        query.append(" order by ");
        query.append("created_at desc");

        if (limit > 0) {
            query.append(" limit ");
            query.append(limit);
        }

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor c = db.rawQuery(query.toString(), null);

        XGameWrapper wrapper = new XGameWrapper();
        if (c.moveToFirst()) {
            do {
                wrapper.setDarts(wrapper.getDarts() + getInt(c, "gesamtDarts"));
                wrapper.setGesamtScore(wrapper.getGesamtScore() + getInt(c, GESAMT_SCORE));
            } while (c.moveToNext());
        }

        close(c);

        return wrapper;
    }

    /**
     * For each dart count, returns the highest score reached with it. The TreeMap keys are sorted
     * by dart count ascending.
     */
    public Map<Integer, Integer> getBestHighscore(String wherepart) {
        Map<Integer, Integer> map = Maps.newTreeMap();

        StringBuilder query = new StringBuilder();
        query.append("select ");
        query.append("max(b.");
        query.append("gesamtScore");
        query.append(") as ");
        query.append("gesamtScore");
        query.append(", ");
        query.append("gesamtDarts");
        query.append(" from ");
        query.append(getTableName());
        // "1=1" lets wherepart begin with " and". wherepart must not be null, since replace would
        // throw.
        query.append(" b where 1=1 ");
        // Every "a." substring is rewritten to "b.", so filters written for alias a fit this
        // query's alias b.
        wherepart = wherepart.replace("a.", "b.");
        query.append(wherepart);
        query.append("  group by ");
        query.append("gesamtDarts");

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor c = db.rawQuery(query.toString(), null);

        if (c.moveToFirst()) {
            do {
                map.put(getInt(c, "gesamtDarts"), getInt(c, GESAMT_SCORE));
            } while (c.moveToNext());
        }

        close(c);

        return map;
    }
}
