/*
 * Stores played HalveItGame rows, each linked to a HalveIt definition through halveIt_Id, with
 * HalveItGameRound rows as children keyed by the game id. add and delete keep the rounds in step
 * with the game row. getEntity rebuilds the game with its definition through HalveItDao.getById
 * and reloads its rounds. hasProfileId and getStatistik both read the player id held statically by
 * HalveItStatsHelper, so both depend on that shared value. The getBestGame overloads return the
 * top-scoring game with spielerId 0 for one definition, with or without a day limit.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import at.alvovan.mydarttraining.base.games.HalveIt;
import at.alvovan.mydarttraining.base.games.HalveItGame;
import at.alvovan.mydarttraining.base.games.HalveItGameRound;
import at.alvovan.mydarttraining.base.stats.HalveItGameStats;
import at.alvovan.mydarttraining.base.stats.HalveItStats;
import at.alvovan.mydarttraining.views.stats.helper.HalveItStatsHelper;

import com.google.common.collect.Iterables;

import java.util.Calendar;
import java.util.List;

public class HalveItGameDao extends AbstractDao<HalveItGame> {

private static final String SCORE = "score";
private static final String HALVE_IT_ID = "halveIt_Id";

    @Override
    public String getTableName() {
        return "HalveItGame";
    }

    public long add(HalveItGame object) {
        long id = super.add(object);

// The id is set before the loop because each round takes it through object.getId().
object.setId(id);

        HalveItGameRoundDao halveItGameRoundDao = new HalveItGameRoundDao();
        for (HalveItGameRound s : object.getGameRounds()) {
            s.setHalveItGameId(
                    object.getId()
            );
            halveItGameRoundDao.add(s);
        }
        return id;
    }

    public int delete(HalveItGame object) {
        // A null game deletes nothing and reports 0 rows.
        if(object==null){
            return 0;
        }
        HalveItGameRoundDao halveItGameRoundDao = new HalveItGameRoundDao();
        for (HalveItGameRound ft : object.getGameRounds()) {
            halveItGameRoundDao.delete(ft);
        }
        return super.delete(object);
    }

    @Override
    public String createTableString() {
        return "CREATE TABLE IF NOT EXISTS " + getTableName() + "(id INTEGER PRIMARY KEY,"
                + SCORE + TYPE_INTEGER_BLANK_SEP + HALVE_IT_ID + TYPE_INTEGER_BLANK_SEP + "spielerId" + TYPE_INTEGER_BLANK_SEP + PROFILE_ID + TYPE_TEXT_BLANK_SEP

                + KEY_CREATED_AT + " DATETIME" + ")";
    }

    @Override
    public boolean hasProfileId(){
        // The answer follows the shared player id in HalveItStatsHelper rather than the table: an
        // id above 0 gives false, and 0 or below gives true.
        if(HalveItStatsHelper.getStatsSpielerId()>0){
            return false;
        }
        else{
            return true;
        }
    }

    @Override
    public ContentValues getContentValues(HalveItGame object) {
        ContentValues values = new ContentValues();
        values.put(SCORE, object.getScore());
        // The game must have its HalveIt set, because that id is stored in halveIt_Id and used by
        // getEntity to load the definition again.
        values.put(HALVE_IT_ID, object.getHalveIt().getId());
        values.put("spielerId", object.getSpielerId());
        values.put(PROFILE_ID, object.getProfileId());

        // created_at is written only when the object has not been stored yet, which id 0 marks.
        if (object.getId() == 0) {
            values.put(KEY_CREATED_AT, getDateTime());
        }
        return values;
    }

    @Override
    protected HalveItGame getEntity(Cursor c) {
        // An empty cursor yields null instead of reading from a row that does not exist.
        if(c.getCount()==0){
            return null;
        }
        HalveItGame g = new HalveItGame();
        g.setId(c.getInt(c.getColumnIndex("id")));
        g.setScore(getInt(c,SCORE));
        // Each game costs a separate HalveItDao lookup, and that lookup also loads the
        // definition's rounds.
        g.setHalveIt(new HalveItDao().getById(getInt(c, HALVE_IT_ID)));
        g.setSpielerId(getInt(c, "spielerId"));
        g.setDate(getCreatedAtForCursor(c));
        g.setProfileId(getInt(c, PROFILE_ID));

        HalveItGameRoundDao dao = new HalveItGameRoundDao();
        // Rounds are looked up by game id alone, matching the halveItGameId that add sets.
        List<HalveItGameRound> allForEntity = dao.getAllForEntity(g.getId());
        g.getGameRounds().addAll(
                allForEntity
        );
        return g;
    }

    /**
     * Groups one player's games by HalveIt definition, giving each definition its total score,
     * best score and game count. The play time of every group is summed into the returned stats.
     */
    public HalveItStats getStatistik(String where) {


        StringBuilder builder = new StringBuilder();
        builder.append("select  h.id as hid, sum(elapsedTime) as time, h.bezeichnung as beze, sum(hg.score) as gesamtScore, max(hg.score) as bestScore, count(*) as games from ");
        builder.append(getTableName());
        builder.append(" hg join ");
        builder.append(new HalveItDao().getTableName());
        builder.append(" h on h.Id=hg.halveIt_Id");
        builder.append(" left outer join playTime pt on pt.entityId=hg.id and pt.entityCId="+getCId());
        // The spielerId condition always opens the where clause, so the caller's text is joined
        // with and.
        builder.append(" where hg.spielerId=");
        builder.append(HalveItStatsHelper.getStatsSpielerId());

        if (where != null) {
            builder.append(" and  ");
            builder.append(where);
            addProfileFilterIfNecessary(builder, false, "hg.");
        }else{
            addProfileFilterIfNecessary(builder, false, "hg.");
        }
        builder.append(" group by h.Id, h.bezeichnung");

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor cursor = db.rawQuery(builder.toString(), null);
        HalveItStats stats = new HalveItStats();
        long totalTime = 0;
        if (cursor.moveToFirst()) {
                    do {
                        int gesamt = cursor.getInt(cursor.getColumnIndex("gesamtScore"));
                        // Read as an int and widened to long for setHalveItId.
                        long id = cursor.getInt(cursor.getColumnIndex("hid"));
                        int besterScore = cursor.getInt(cursor.getColumnIndex("bestScore"));
                        String bezeichnung = cursor.getString(cursor.getColumnIndex("beze"));
                        int games  = cursor.getInt(cursor.getColumnIndex("games"));
                        HalveItGameStats gameStats = new HalveItGameStats();
                        gameStats.setHalveItId(
                                id
                        );
                        gameStats.setBestGame(
                                besterScore
                        );
                        gameStats.setGames(
                                games
                        );
                        gameStats.setName(
                                bezeichnung
                        );
                        gameStats.setGesamtScore(
                                gesamt
                        );
                        // Summed over all rows, so the total time of all groups is kept.
                        totalTime += getLong(cursor, "time");
                        stats.setTime(totalTime);
                        stats.getGameStats().add(gameStats);
                    } while (cursor.moveToNext());
                }
        return stats;
    }

    public List<HalveItGame> getAllForHalveIt(HalveIt h) {
        // Selects every row whose halveIt_Id equals the definition's id.
        return selectOhneWhere("SELECT  * FROM " + getTableName() + " where halveIt_Id="+h.getId()
        );
    }

    public HalveItGame getBestGame(Calendar calendar, long id){
        // Only games whose created_at falls on the calendar's year, month and day match. With
        // spielerId 0 and the limit of 1, a day with scores 40 and 75 returns the 75 game, and a
        // day with none returns null.
        String date = AbstractDao.getDate(calendar);

        StringBuilder builder = new StringBuilder();
        builder.append("select * from ");
        builder.append(getTableName());
        builder.append(" where strftime('%Y-%m-%d', created_at)=");
        builder.append("'"+date+"'");
        builder.append(" and ");
        builder.append(" spielerId=0 and halveIt_Id=");
        builder.append(id);


        // The filter is appended after the and-chained conditions and before the order clause.
        addProfileFilterIfNecessary(builder, false);
        builder.append(" order by score desc limit 1");

        SQLiteDatabase dbr = DatabaseHelper.getInstance().getReadableDatabase();
        Log.d("getBestGame: ", builder.toString());
        Cursor c = dbr.rawQuery(builder.toString(), null);

        return Iterables.getOnlyElement(this.getEntities(c), null);

    }
    /**
     * Same query as the dated overload but without the day condition, so the best game across all
     * days is returned, or null.
     */
    public HalveItGame getBestGame(long id){

        StringBuilder builder = new StringBuilder();
        builder.append("select * from ");
        builder.append(getTableName());
        builder.append(" where ");
        builder.append(" spielerId=0 and halveIt_Id=");
        builder.append(id);


        addProfileFilterIfNecessary(builder, false);
        builder.append(" order by score desc limit 1");
        SQLiteDatabase dbr = DatabaseHelper.getInstance().getReadableDatabase();
        Log.d("getBestGame: ", builder.toString());
        Cursor c = dbr.rawQuery(builder.toString(), null);

        return Iterables.getOnlyElement(this.getEntities(c), null);

    }

    @Override
    protected boolean hasPlayTime() {
        return true;
    }

    @Override
    protected int getCId() {
        // Matched against playTime.entityCId in the statistics join.
        return 19;
    }


}
