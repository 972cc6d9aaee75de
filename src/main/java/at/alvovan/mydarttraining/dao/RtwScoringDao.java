/*
 * Stores round-the-world scoring games in the rtwScoring table and keeps their per-target rows in
 * RtwScoringTargetDao's table in step with them. add writes the game first so the id it returns
 * can be stamped on every target, and delete removes the targets before the game. getEntity
 * rebuilds a game and reloads its targets through getAllForEntity. The query methods pick the
 * highest-scoring game with spielerId 0, overall or for one day, or aggregate statistics per
 * target by joining games, targets and play time.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;

import at.alvovan.mydarttraining.base.games.scoring.RtwScoring;
import at.alvovan.mydarttraining.base.games.scoring.RtwScoringTarget;
import at.alvovan.mydarttraining.base.stats.CricketStats;
import at.alvovan.mydarttraining.base.stats.ScoringStats;
import at.alvovan.mydarttraining.helper.PreferenceHelper;

import com.google.common.collect.Iterables;

import java.util.Calendar;
import java.util.List;

public class RtwScoringDao extends AbstractDao<RtwScoring> {
    /**
     * Column names shared by createTableString, getContentValues, getEntity and the raw SQL below;
     * renaming one changes the schema and the queries together.
     */
    private String SCORING_PUNKTE ="punkte";
    private String SCORING_SINGLES ="singles";
    private String SCORING_DOUBLES ="doubles";
    private String SCORING_TRIPLES ="triples";
    private String SCORING_MISSES ="misses";
    private String PROFILE_ID = "profileId";


    /**
     * Saves the game row and then one target row for each value in item.getTargets().
     */
    @Override
    public long add(RtwScoring item)
    {
        // The game must be inserted first, because each target needs the id returned here as its
        // rtwScoringId link.
        long id = super.add(item);
        RtwScoringTargetDao rtwScoringTargetDao = new RtwScoringTargetDao();
        for(RtwScoringTarget target : item.getTargets().values())
        {
            target.setRtwScoringId(id);
            rtwScoringTargetDao.add(target);
        }
        return id;
    }

    /**
     * Only the targets currently held in item.getTargets() are deleted, each before the game row
     * itself.
     */
    @Override
    public int delete(RtwScoring item)
    {
        RtwScoringTargetDao rtwScoringTargetDao = new RtwScoringTargetDao();
        for(RtwScoringTarget target : item.getTargets().values())
        {
            rtwScoringTargetDao.delete(target);
        }
        return super.delete(item);
    }



    @Override
    public String getTableName() {
        return "rtwScoring";
    }

    @Override
    public String createTableString() {
        // The player column is written as the literal "spielerId" here and in the queries below,
        // not through a field.
        return "CREATE TABLE IF NOT EXISTS " + getTableName() + "(" + "id" + " INTEGER PRIMARY KEY,"
                + SCORING_PUNKTE + " INTEGER,"
                + SCORING_SINGLES + " INTEGER,"
                + SCORING_DOUBLES + " INTEGER,"
                + SCORING_TRIPLES + " INTEGER,"
                + SCORING_MISSES + " INTEGER,"
                + PROFILE_ID + " INTEGER,"
                + "spielerId INTEGER,"
                + KEY_CREATED_AT + " DATETIME" + ")";
    }

    @Override
    public ContentValues getContentValues(RtwScoring item) {
        ContentValues v = new ContentValues();
        v.put(SCORING_PUNKTE,item.getPunkte());
        v.put(SCORING_SINGLES,item.getSingles());
        v.put(SCORING_DOUBLES,item.getDoubles());
        v.put(SCORING_TRIPLES,item.getTriples());
        v.put(SCORING_MISSES,item.getMisses());
        v.put(PROFILE_ID, item.getProfileId());
        v.put("spielerId", item.getSpielerId());
        // The creation time is only put for an item whose id is still 0, so values built for an
        // item that already has an id carry no new timestamp.
        if (item.getId() == 0) {
            v.put(KEY_CREATED_AT, getDateTime());
        }
        return v;
    }

    @Override
    protected RtwScoring getEntity(Cursor c)
    {
        RtwScoring item = new RtwScoring();
        item.setId(c.getInt(c.getColumnIndex("id")));
        item.setSingles(c.getInt(c.getColumnIndex(SCORING_SINGLES)));
        item.setDoubles(c.getInt(c.getColumnIndex(SCORING_DOUBLES)));
        item.setTriples(c.getInt(c.getColumnIndex(SCORING_TRIPLES)));
        item.setPunkte(c.getInt(c.getColumnIndex(SCORING_PUNKTE)));
        item.setMisses(c.getInt(c.getColumnIndex(SCORING_MISSES)));
        item.setProfileId(c.getInt(c.getColumnIndex(PROFILE_ID)));
        // spielerId is read through the base-class getInt helper, unlike the other columns, which
        // are read straight from the cursor.
        item.setSpielerId(getInt(c,"spielerId"));
        item.setDate(getCreatedAtForCursor(c));
        // Targets are keyed 1, 2, 3 … in the order getAllForEntity returns them, not by their
        // target number; for example, three loaded rows get keys 1, 2 and 3.
        int count = 1;
        RtwScoringTargetDao rtwScoringTargetDao = new RtwScoringTargetDao();
        List<RtwScoringTarget> targets = rtwScoringTargetDao.getAllForEntity(item.getId());
        for(RtwScoringTarget t : targets)
        {
            item.getTargets().put(count,t);
            count++;
        }

        return item;
    }

    public RtwScoring getBestGame()
    {
        // The query is limited to one row, ordered by punkte descending. getOnlyElement then
        // returns that row, or a new empty RtwScoring when no game with spielerId 0 exists.
        return Iterables
                .getOnlyElement(getEntities(DatabaseHelper.getInstance().getReadableDatabase().query(getTableName(), null, "spielerId=0", null, null, null, "punkte desc", "1")),new RtwScoring());
    }

    public RtwScoring getBestGameForDate(Calendar date, boolean profile)
    {
        // The day is matched as text against strftime('%Y-%m-%d', created_at), so it only matches
        // if getDate yields the same year-month-day form.
        String dateString = getDate(date);

        StringBuilder sb = new StringBuilder();
        sb.append("select * from ");
        sb.append(getTableName());
        sb.append(" where ");
        sb.append("strftime('%Y-%m-%d', created_at)='");
        sb.append(dateString);
        sb.append("' and spielerId=0");

        // The profile filter is added only on request, without a table prefix, since this query
        // has a single table.
        if(profile)
        {
            addProfileFilterIfNecessary(sb, false, null);
        }


        sb.append(" order by punkte desc limit 1");

        Cursor cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(sb.toString(), null);
        if (cursor.moveToFirst()) {
            return getEntity(cursor);
        }
        // Unlike getBestGame, no match on that day gives null rather than an empty game.
        return null;

    }


    /**
     * Returns one result row per target number. The whole-game sums count a game only in its
     * target-1 row, so that each game joined to many target rows is summed once. For example, 5
     * games with 20 targets each give 100 joined rows, but games sums to 5.
     */
    public CricketStats getStatistik(String filter)
    {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT sum (case when tg.target=1 then 1 else 0 end) as games, ");
        // Play time comes from the outer join, so a game without a playTime row adds nothing to
        // time.
        sb.append("sum(case when tg.target==1 then elapsedTime else 0 end) as time, ");
        sb.append("sum(case when tg.target=1 then cs.triples else 0 end) as triples, ");
        sb.append("sum(case when tg.target=1 then cs.doubles else 0 end) as doubles, ");
        sb.append("sum(case when tg.target=1 then cs.singles else 0 end) as singles, ");
        sb.append("sum(case when tg.target=1 then cs.misses else 0 end) as misses, ");
        sb.append("sum(case when tg.target=1 then cs.punkte else 0 end) as punkte, ");
        sb.append("max(cs.triples) as maxTriples, ");
        sb.append("max(cs.doubles) as maxDoubles, ");
        sb.append("max(cs.singles) as maxSingles, ");
        sb.append("max(cs.misses) as maxMisses, ");
        sb.append("max(cs.punkte) as maxPunkte, ");
        sb.append(" tg.target as target,");
        sb.append("sum(tg.punkte) as targetPunkte, ");
        sb.append("sum(tg.singles) as targetSingles, ");
        sb.append("sum(tg.doubles) as targetDoubles, ");
        sb.append("sum(tg.triples) as targetTriples,");
        sb.append("sum(tg.misses) as targetMisses ");
        sb.append(" from ");
        sb.append(getTableName());
        sb.append(" cs join  ");
        sb.append(new RtwScoringTargetDao().getTableName());
        // Only play-time entries of this game type are joined.
        sb.append(" tg on cs.Id=tg.rtwScoringId left outer join playTime pt on pt.entityId=cs.id and pt.entityCId=" + getCId());
        // Only games of the player chosen in the preferences are included.
        sb.append(" where  spielerId=");
        sb.append(PreferenceHelper.getStatsSpielerId());

        // A non-null filter is appended verbatim after "and", so it must be a complete SQL
        // condition over the cs and tg aliases.
        if (filter != null)
        {
            sb.append(" and  ");
            sb.append(filter);
            addProfileFilterIfNecessary(sb,false,"cs.");
        } else
        {
            addProfileFilterIfNecessary(sb, false, "cs.");
        }

        sb.append(" group by tg.target");
        Cursor cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(sb.toString(), null);

        CricketStats s = new CricketStats();
        if (cursor.moveToFirst()) {
            // games is only set in the target-1 row and is carried into later rows. Any per-target
            // entry built before that row keeps games 0.
            int games = 0;
            do {
                int target = cursor.getInt(cursor.getColumnIndex("target"));
                int targetSingles = cursor.getInt(cursor.getColumnIndex("targetSingles"));
                int targetDoubles = cursor.getInt(cursor.getColumnIndex("targetDoubles"));
                int targetTriples = cursor.getInt(cursor.getColumnIndex("targetTriples"));
                int targetPunkte = cursor.getInt(cursor.getColumnIndex("targetPunkte"));
                int targetMisses = cursor.getInt(cursor.getColumnIndex("targetMisses"));
                // The whole-game totals and maxima are taken only from the target-1 group, where
                // each game appears exactly once.
                if (target == 1)
                {
                    int triples =  cursor.getInt(cursor.getColumnIndex("triples"));
                    int doubles =  cursor.getInt(cursor.getColumnIndex("doubles"));
                    int singles =  cursor.getInt(cursor.getColumnIndex("singles"));
                    int misses =  cursor.getInt(cursor.getColumnIndex("misses"));
                    games = cursor.getInt(cursor.getColumnIndex("games"));
                    int punkte = cursor.getInt(cursor.getColumnIndex("punkte"));
                    int maxTriples = cursor.getInt(cursor.getColumnIndex("maxTriples"));
                    int maxDoubles = cursor.getInt(cursor.getColumnIndex("maxDoubles"));
                    int maxSingles = cursor.getInt(cursor.getColumnIndex("maxSingles"));
                    int maxPunkte = cursor.getInt(cursor.getColumnIndex("maxPunkte"));
                    s.setGamesScoring(games);
                    s.setPunkte(punkte);
                    s.setTriples(triples);
                    s.setDoubles(doubles);
                    s.setSingles(singles);
                    s.setMisses(misses);
                    s.setMaxTriples(maxTriples);
                    s.setMaxDoubles(maxDoubles);
                    s.setMaxSingles(maxSingles);
                    s.setMaxPunkte(maxPunkte);
                    s.setTime(getLong(cursor, "time"));


                }
                // One ScoringStats per target holds that target's summed hits and misses, keyed by
                // the target number in s.getScoringStats().
                ScoringStats scoringStats = new ScoringStats();
                scoringStats.setTarget(target);
                scoringStats.setDoubles(targetDoubles);
                scoringStats.setSingles(targetSingles);
                scoringStats.setTriples(targetTriples);
                scoringStats.setMisses(targetMisses);
                scoringStats.setGames(games);
                s.getScoringStats().put(target, scoringStats);

            } while (cursor.moveToNext());
        }
        return s;
    }

    @Override
    protected int getCId() {
        return 37;
    }

    @Override
    public boolean hasProfileId() {
        return true;
    }

    @Override
    protected boolean hasPlayTime() {
        return true;
    }



  }
