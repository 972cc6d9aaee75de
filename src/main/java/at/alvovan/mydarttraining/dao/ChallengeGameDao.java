/*
 * Stores ChallengeGame rows in the "challengeGame" table. Each row links a played XGame to the
 * opponent game it was measured against, with set and leg numbers, win and start flags, and the
 * owning entity's id and name. add writes the played XGame before the row is built, since
 * getContentValues reads its id. It also writes a generated CPU game kept here while that game
 * still has id 0. Loading rebuilds both games, picking a DAO from the stored flag and the caller's
 * CPU level, then passes the result to ChallengeHelper. delete removes the played XGame before the
 * row.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import at.alvovan.mydarttraining.base.games.Challenge;
import at.alvovan.mydarttraining.base.games.ChallengeGame;
import at.alvovan.mydarttraining.base.games.XGame;
import at.alvovan.mydarttraining.enums.CpuLevelEnum;
import at.alvovan.mydarttraining.helper.ChallengeHelper;

import java.util.ArrayList;
import java.util.List;

public class ChallengeGameDao extends AbstractDao<ChallengeGame>
{
    /**
     * Stored as 1/0; when 1, the challengeGameId column points into ChallengeCpuXGameDao's table
     * rather than a normal or CPU XGame.
     */
    public static final String GENERATED_CPU_GAME_IN_MDT = "generatedCpuGameInMdt";
    private final String XGAME_ID              = "xGameId";
    private final String CHALLENGE_GAME_ID     = "challengeGameId";
    private final String SET_NUMMER            = "setNummer";
    private final String LEG_NUMMER            = "legNummer";
    private final String WIN                   = "win";
    private final String START                 = "start";
    private final String TABLE_NAME            = "challengeGame";

    //Für den Fall das statt challenge eine andere entity verwendet wird
    private String ENTITY_ID = "entityId";
    /**
     * On load, getAllForEntity replaces the stored value with the class name of the challenge
     * passed in.
     */
    private String ENTITY_NAME = "entityName";

    @Override
    public String getTableName()
    {
        return TABLE_NAME;
    }

    @Override
    protected int getCId()
    {
        return 5;
    }

    @Override
    public String createTableString()
    {
        // Every column is INTEGER except entityName (TEXT) and createdAt (DATETIME); booleans are
        // kept as 1/0.
        String sql =
                "CREATE TABLE IF NOT EXISTS " + getTableName() + "(" +
                        KEY_ID +
                        " INTEGER PRIMARY KEY" +
                        "," +
                        XGAME_ID +
                        TYPE_INTEGER_BLANK_SEP +
                        CHALLENGE_GAME_ID +
                        TYPE_INTEGER_BLANK_SEP +
                        SET_NUMMER +
                        TYPE_INTEGER_BLANK_SEP +
                        LEG_NUMMER +
                        TYPE_INTEGER_BLANK_SEP +
                        WIN +
                        TYPE_INTEGER_BLANK_SEP +
                        START +
                        TYPE_INTEGER_BLANK_SEP +
                        GENERATED_CPU_GAME_IN_MDT +
                        TYPE_INTEGER_BLANK_SEP +
                        ENTITY_ID +
                        TYPE_INTEGER_BLANK_SEP +
                        ENTITY_NAME +
                        TYPE_TEXT_BLANK_SEP +
                        KEY_CREATED_AT + " DATETIME" +

                        ")";
        return sql;
    }

    @Override
    protected boolean hasPlayTime()
    {
        return false;
    }

    @Override
    public boolean hasProfileId()
    {
        return false;
    }

    @Override
    public int delete(ChallengeGame entity)
    {
        // The played XGame goes through XGameDao first, then the base class removes this row; the
        // opponent game referenced by challengeGameId is left in place.
        new XGameDao().delete(entity.getXgame());
        return super.delete(entity);
    }

    @Override
    public long add(ChallengeGame entity)
    {
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        // The played game must be inserted first so that getContentValues can read its id.
        new XGameDao().add(entity.getXgame());
        //a generated cpu game stored in mdt has to be stored before the ChallengeGame
        if(entity.isGeneratedCpuGameStoredInMdt() && entity.getStoredChallengeXGame() != null && entity.getStoredChallengeXGame().getId() == 0)
        {
            new ChallengeCpuXGameDao().add(entity.getStoredChallengeXGame());
        }
        ContentValues values = getContentValues(entity);

        // insert row
        long id = db.insert(getTableName(), null, values);
        entity.setId(id);
        return id;
    }

    @Override
    public ContentValues getContentValues(ChallengeGame entity)
    {
        ContentValues values = new ContentValues();
        values.put(XGAME_ID, entity.getXgame().getId());
        // The stored opponent game is dereferenced without a check, so add needs a non-null stored
        // game even when the generated flag is false.
        values.put(CHALLENGE_GAME_ID, entity.getStoredChallengeXGame().getId());
        values.put(SET_NUMMER, entity.getSetNummer());
        values.put(LEG_NUMMER, entity.getLegNummer());
        values.put(WIN, entity.isWin() ? 1 : 0);
        values.put(START, entity.isStart() ? 1 : 0);
        values.put(GENERATED_CPU_GAME_IN_MDT, entity.isGeneratedCpuGameStoredInMdt() ? 1 : 0);
        values.put(ENTITY_ID, entity.getEntityId());
        values.put(ENTITY_NAME, entity.getEntityName());
        // createdAt is only set while the entity has id 0, so writing an existing entity keeps its
        // original timestamp.
        if(entity.getId() == 0)
        {
            values.put(KEY_CREATED_AT, getDateTime());
        }

        return values;
    }

    @Override
    protected ChallengeGame getEntity(Cursor cursor)
    {
        // A null level rules out branch 2 below, so a row without the generated flag loads its
        // opponent through XGameDao, or as an empty XGame when the id is 0.
        return getEntity(cursor, null);
    }

    protected ChallengeGame getEntity(Cursor c, CpuLevelEnum  cpuLevel)
    {
        ChallengeGame result = new ChallengeGame();
        result.setId(getInt(c, KEY_ID));
        result.setSetNummer(getInt(c, SET_NUMMER));
        result.setLegNummer(getInt(c, LEG_NUMMER));
        // Only the value 1 reads as true; 0 or anything else reads as false.
        result.setWin(getInt(c, WIN) == 1);
        result.setStart(getInt(c, START) == 1);
        result.setGeneratedCpuGameStoredInMdt(getInt(c, GENERATED_CPU_GAME_IN_MDT) == 1);
        result.setDate(getCreatedAtForCursor(c));
        result.setXgame(new XGameDao().getById(getInt(c, XGAME_ID)));
        long challengeXGameId = getInt(c, CHALLENGE_GAME_ID);
        //1. if this flag is true then the game was generated and stored in mdt
        if(result.isGeneratedCpuGameStoredInMdt())
        {
            // An id of 0 means no opponent game was saved; an empty XGame keeps the field non-null
            // for ChallengeHelper.
            if(challengeXGameId > 0)
            {
                result.setStoredChallengeXGame(new ChallengeCpuXGameDao().getById(challengeXGameId));
            }
            else
            {
                result.setStoredChallengeXGame(new XGame());
            }
        }
        else
        {
            //2. if cpuLevel is CpuLevelEnum.CHALLENGE it has been created in this challenge before
            if (cpuLevel != null && CpuLevelEnum.CHALLENGE != cpuLevel)
            {
                result.setStoredChallengeXGame(new CpuXGameDao().getById(challengeXGameId));
            }
            else
            {
                //3. normal game no cpu game at all
                if(challengeXGameId > 0)
                {
                    result.setStoredChallengeXGame(new XGameDao().getById(challengeXGameId));
                }
                else
                {
                    result.setStoredChallengeXGame(new XGame());
                }
            }
        }
        // The entity fields are read after both games are set; getAllForEntity then overwrites
        // them with the challenge it was called for.
        result.setEntityName(c.getString(c.getColumnIndex(ENTITY_NAME)));
        result.setEntityId(getInt(c, ENTITY_ID));
        // Runs last so that ChallengeHelper sees every loaded field, including the chosen opponent
        // game.
        ChallengeHelper.setChallengeGameFromStoredGame(result);

        return result;
    }

    public List<ChallengeGame> getAllForEntity(Challenge entity)
    {
        List<ChallengeGame> results = new ArrayList<>();
        // Filters on entityId alone; entityName plays no part in which rows match.
        String selectQuery = "SELECT  * FROM " + getTableName() + " where " + ENTITY_ID + "=" + entity.getId();

        Log.e(LOG, selectQuery);

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        // try-with-resources closes the cursor even if getEntity throws part way through the loop.
        try(Cursor c = db.rawQuery(selectQuery, null))
        {
            // looping through all rows and adding to list
            if (c.moveToFirst())
            {
                do
                {
                    // The challenge's own CPU level decides which DAO loads each opponent game.
                    ChallengeGame challengeGame = getEntity(c, entity.getCpuLevel());
                    challengeGame.setEntityId(entity.getId());
                    challengeGame.setEntityName(entity.getClass().getName());
                    results.add(challengeGame);
                }
                while (c.moveToNext());
            }
        }

        return results;
    }

    public boolean isXGameInChallenge(long xGameId) {
        boolean result = false;
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        // Matches a row if the id is either the played game or the stored opponent game, so a game
        // referenced in either role counts.
        Cursor c = db.query(getTableName(), null, XGAME_ID + "=" + xGameId + " or  " + CHALLENGE_GAME_ID + "=" + xGameId, null, null, null, null);
        if(c.getCount() >0) {
            result = true;
        }
        close(c);
        return result;
    }
}
