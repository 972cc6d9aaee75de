/*
 * Persists cricket games in the Cricket table and reads them back through the AbstractDao hooks
 * for table creation, row mapping and entity building. getContentValues and getEntity convert
 * between a Cricket and a row, with the game mode stored as its enum code. getBestGame and
 * getStatistik run their own queries on the shared DatabaseHelper database. getStatistik also
 * joins playTime rows tagged with getCId, so durations can be summed per game mode.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.base.games.Cricket;
import at.alvovan.mydarttraining.base.stats.CricketStats;
import at.alvovan.mydarttraining.enums.CricketGameEnum;

import com.google.common.collect.Iterables;

public class CricketDao extends AbstractDao<Cricket> {


    private String PROFILE_ID = "profileId";

    private static final String DARTS = "darts";
    public static final String CRICKET_GAME = "cricket_game";

    @Override
    protected int getCId() {
        // Used as the entityCId that links playTime rows to this table in the getStatistik join.
        return 7;
    }

    @Override
    public String getTableName() {
        return "Cricket";
    }

    @Override
    public String createTableString() {
        // The columns must match the keys written by getContentValues and read by getEntity; IF
        // NOT EXISTS makes a repeated call harmless on an existing database.
        String CREATE_SCORING_TABLE = "CREATE TABLE IF NOT EXISTS "
                + getTableName() + "(id INTEGER PRIMARY KEY,"

                + DARTS + " INTEGER,"
                + ROUNDS + " INTEGER,"

                + CRICKET_GAME + " INTEGER,"

                + PROFILE_ID + " INTEGER,"
                + KEY_CREATED_AT + " DATETIME"

                + ")";

        return CREATE_SCORING_TABLE;
    }


    @Override
    public ContentValues getContentValues(Cricket entity) {
        ContentValues values = new ContentValues();

        values.put(DARTS, entity.getDarts());
        values.put(ROUNDS, entity.getNumberOfRounds());

        values.put(PROFILE_ID, entity.getProfileId());

        // The mode is stored as its numeric code and turned back into an enum value by
        // CricketGameEnum.getByCode in getEntity.
        values.put(CRICKET_GAME, entity.getGameMode().getCode());
        // Only an unsaved entity (id 0) gets a creation time, so updating a row keeps its original
        // created_at.
        if (entity.getId() == 0) {
            values.put(KEY_CREATED_AT, getDateTime());
        }
        return values;
    }


    @Override
    protected Cricket getEntity(Cursor cursor) {
        Cricket ret = new Cricket();
        ret.setId(cursor.getInt(cursor.getColumnIndex("id")));
        ret.setDarts(cursor.getInt(cursor.getColumnIndex(DARTS)));
        ret.setProfileId(cursor.getInt(cursor.getColumnIndex(PROFILE_ID)));

        ret.setCricketGameMode(CricketGameEnum.getByCode(getInt(cursor, CRICKET_GAME)));

        ret.setDate(getCreatedAtForCursor(cursor));

        return ret;
    }

    /**
     * Returns the game of the given mode with the fewest darts, or null if there is none, with no
     * profile filter; for example, stored games of 42 and 35 darts yield the 35-dart game.
     */
    public Cricket getBestGame(CricketGameEnum cge) {
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        String[] stringArgs = new String[1];
        stringArgs[0] = Integer.toString(cge.getCode());

        Cursor c = db.query(getTableName(), null, CRICKET_GAME + "=? ", stringArgs,
                null, null, DARTS + " asc", "1");

        // The limit of 1 means getOnlyElement never sees more than one row, and the null default
        // covers an empty result.
        Cricket ret = Iterables.getOnlyElement(getEntities(c), null);
        close(c);
        return ret;
    }

    public CricketStats getStatistik(String filter) {
        StringBuilder selectQuery = new StringBuilder("SELECT  cricket_game, count(*) as games, sum(elapsedTime) as time, sum(darts) as dartsGesamt, sum(runden) as rundenGesamt, min(darts) as best ");
        selectQuery.append(" from " + getTableName() + " c ");
        // The left outer join keeps games that have no playTime row in the counts; their
        // elapsedTime is null, which the SQL sum skips.
        selectQuery.append(" left outer join playTime pt on pt.entityId=c.id and pt.entityCId=" + getCId());

        if (filter != null) {
            selectQuery.append(" where  ");
            selectQuery.append(filter);
            // The flag is false here because a where clause is already open, and true in the else
            // branch, where none has been written.
            addProfileFilterIfNecessary(selectQuery, false, "c.");
        } else {
            addProfileFilterIfNecessary(selectQuery, true, "c.");
        }

        selectQuery.append(" group by " + CRICKET_GAME);

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();

        Cursor c = db.rawQuery(selectQuery.toString(), null);
        CricketStats stats = new CricketStats();
        long totalTime = 0;
        // one row per game mode
        if (c.moveToFirst()) {
            do {
                int games = c.getInt(c.getColumnIndex("games"));

                int dartsGesamt = c.getInt(c.getColumnIndex("dartsGesamt"));
                int rundenGesamt = c.getInt(c.getColumnIndex("rundenGesamt"));
                int best = c.getInt(c.getColumnIndex("best"));

                int gameMode = getInt(c, CRICKET_GAME);

                if (CricketGameEnum.CRICKET.getCode() == gameMode) {
                    stats.setGamesClassic(games);
                    stats.setGesamtDarts(dartsGesamt);
                    stats.setGesamtRunden(rundenGesamt);

                    stats.setBestClassic(best);
                }

                if (CricketGameEnum.TAC_TICS.getCode() == gameMode) {
                    stats.setGamesTactics(games);
                    stats.setGesamtDartsTactics(dartsGesamt);
                    stats.setGesamtRundenTactics(rundenGesamt);

                    stats.setBestTactics(best);
                }

                if (CricketGameEnum.RANDOM_CRICKET.getCode() == gameMode) {
                    stats.setGamesRandom(games);
                    stats.setGesamtDartsRandom(dartsGesamt);
                    stats.setGesamtRundenRandom(rundenGesamt);

                    stats.setBestRandom(best);
                }

                // Time is added for every row, including modes matched by none of the checks
                // above, so after the loop it holds the total over all modes; for example, rows of
                // 100 and 250 give 350.
                totalTime += getLong(c,"time");
                stats.setTime(totalTime);
            } while (c.moveToNext());
        }
        close(c);
        return stats;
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
