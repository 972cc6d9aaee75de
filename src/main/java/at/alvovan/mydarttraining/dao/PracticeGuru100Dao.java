/*
 * Stores PracticeGuru100 games in one SQLite table, and their PracticeGuru100Finish targets as
 * Finish rows linked to the game by entity id and table name. This link is why add writes the game
 * first to get its id, and why delete removes the Finish rows before the game. getContentValues
 * flattens a game into columns, while getEntity reads back only id, profile, player, date and
 * points. getStatistik joins games to their Finish rows and to playTime, groups the rows by finish
 * score and folds them into one PracticeGuru100Stats. The two getBestGame methods return the
 * single game with the most points, or null when none matches.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import at.alvovan.mydarttraining.base.games.Finish;
import at.alvovan.mydarttraining.base.games.PracticeGuru100;
import at.alvovan.mydarttraining.base.games.PracticeGuru100Finish;
import at.alvovan.mydarttraining.base.stats.OneOrTenScoreStats;
import at.alvovan.mydarttraining.base.stats.PracticeGuru100Stats;
import at.alvovan.mydarttraining.helper.PreferenceHelper;

import com.google.common.collect.Iterables;

import java.util.Calendar;
import java.util.List;

public class PracticeGuru100Dao extends AbstractDao<PracticeGuru100> {

    /**
     * The table name is also written as the literal 'practice_guru_100' in the Finish join of
     * getStatsQuery, and add stamps it on every Finish row, so renaming it here alone would leave
     * old Finish rows unlinked.
     */
    private static String TABLE_NAME = "practice_guru_100";
    /**
     * Column names used by createTableString and getContentValues. getStatsQuery spells
     * scoring_punkte, finish_punkte, finishes and target out again in its SQL text, so any rename
     * must be made there as well.
     */
    private static String SCORING_PUNKTE = "scoring_punkte";
    private static String FINISH_PUNKTE = "finish_punkte";
    private static String FINISHES = "finishes";
    private static String TARGET = "target";

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    /**
     * Tells the base class that games of this table carry play time. getStatsQuery reads that time
     * as elapsedTime from playTime rows matched through getCId.
     */
    @Override
    protected boolean hasPlayTime() {
        return true;
    }

    @Override
    public boolean hasProfileId() {
        return true;
    }

    /**
     * Loads every Finish row whose entity name is this table and whose entity id is the game's id,
     * and deletes them one by one before the game row. A game without finishes simply skips the
     * loop.
     */
    @Override
    public int delete(PracticeGuru100 entity) {


        FinishDao dao = new FinishDao();
        List<Finish> finishes = dao.getAllForEntity(getTableName(), entity.getId());

        for (Finish finish : finishes) {
            dao.delete(finish);
        }

        return super.delete(entity);
    }

    @Override
    public long add(PracticeGuru100 entity) {
        // The game row has to exist first because its generated id is the key each Finish row
        // stores as entity id.
        long id = super.add(entity);

        FinishDao dao = new FinishDao();

        // Only targets that are PracticeGuru100Finish instances are written. Any other element of
        // getTargets is skipped by the filter.
        for (PracticeGuru100Finish finish : Iterables.filter(entity.getTargets(), PracticeGuru100Finish.class)) {
            finish.setEntityId(id);
            finish.setEntityName(getTableName());
            // Each Finish row gets the game's profile id, which is why the stats query must prefix
            // its profile filter with pcg. to name the game's column.
            finish.setProfileId(entity.getProfileId());
            dao.add(finish);
        }


        return id;
    }

    @Override
    public String createTableString() {
        // Column names and type constants alternate, so each column is typed by the constant that
        // follows it. Data is always read and written by column name, so the order here only fixes
        // the table layout.
        String CREATE_NEUE_TABELLE = "CREATE TABLE IF NOT EXISTS " + getTableName() + "("
                + "id INTEGER PRIMARY KEY," + PUNKTE
                + TYPE_INTEGER_BLANK_SEP + SCORING_PUNKTE
                + TYPE_INTEGER_BLANK_SEP + SINGLES
                + TYPE_INTEGER_BLANK_SEP + DOUBLES
                + TYPE_INTEGER_BLANK_SEP + TRIPLES
                + TYPE_INTEGER_BLANK_SEP + MISSES
                + TYPE_INTEGER_BLANK_SEP + FINISH_PUNKTE
                + TYPE_INTEGER_BLANK_SEP + FINISHES
                + TYPE_INTEGER_BLANK_SEP + TARGET
                + TYPE_INTEGER_BLANK_SEP + "spielerId"
                + TYPE_INTEGER_BLANK_SEP + PROFILE_ID
                + TYPE_TEXT_BLANK_SEP + KEY_CREATED_AT + " DATETIME" + ")";

        return CREATE_NEUE_TABELLE;
    }

    @Override
    protected int getCId() {
        // This id identifies this game type in the playTime table. getStatsQuery joins on
        // pt.entityCId equal to this value, so changing it would detach existing play-time rows.
        return 68;
    }

    @Override
    public ContentValues getContentValues(PracticeGuru100 entity) {

        ContentValues values = new ContentValues();

        // The per-dart counts come from getAnzahlFromTargets, with 1, 2 and 3 giving singles,
        // doubles and triples and 0 giving misses.
        values.put(TARGET, entity.getScoringTargetNr());
        values.put(PUNKTE, entity.getPunkte());
        values.put("spielerId", entity.getSpielerId());
        values.put(PROFILE_ID, entity.getProfileId());
        values.put(SCORING_PUNKTE, entity.getScoringPunkte());
        values.put(SINGLES, entity.getAnzahlFromTargets(1));
        values.put(DOUBLES, entity.getAnzahlFromTargets(2));
        values.put(TRIPLES, entity.getAnzahlFromTargets(3));
        values.put(MISSES, entity.getAnzahlFromTargets(0));
        values.put(FINISH_PUNKTE, entity.getFinishPunkte());
        values.put(FINISHES, entity.getFinishes());

        // The creation time is only set for an entity with id 0, so updating a stored game leaves
        // its original created_at untouched.
        if (entity.getId() == 0) {
            values.put(KEY_CREATED_AT, getDateTime());
        }
        return values;
    }

    @Override
    protected PracticeGuru100 getEntity(Cursor c) {
        try {
            PracticeGuru100 entity = new PracticeGuru100();

            entity.setId(getInt(c, "id"));
            entity.setProfileId(getInt(c, PROFILE_ID));
            entity.setSpielerId(getInt(c, "spielerId"));
            entity.setDate(getCreatedAtForCursor(c));
            entity.setPunkte(getInt(c, PUNKTE));

            return entity;
        } catch (CursorIndexOutOfBoundsException ex) {
            return null;
        }
    }

    /**
     * Builds one row per finish score, combining the player id from the preferences with the
     * optional whereString, which is appended verbatim after an and. The profile filter is added
     * only when the player id is 0.
     */
    public PracticeGuru100Stats getStatistik(String whereString) {
        Long spielerId = PreferenceHelper.getStatsSpielerId();

        StringBuilder select = new StringBuilder();
        getStatsQuery(select);

        if (whereString != null && !whereString.isEmpty()) {
            select.append(" where  pcg.spielerId=" + spielerId + " and ");
            select.append(whereString);
            if (spielerId == 0) {
                // The pcg. prefix is needed because the joined Finish table also has a profile id
                // column.
                addProfileFilterIfNecessary(select, false, "pcg.");
            }
        } else {
            select.append(" where  pcg.spielerId=" + spielerId + " ");
            if (spielerId == 0) {
                addProfileFilterIfNecessary(select, false, "pcg.");
            }
        }

        // Grouping by f.score gives one result row per distinct finish score. A game appears in
        // every group in which it has a Finish row.
        select.append(" group by f.score");

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();

        Cursor c = db.rawQuery(select.toString(), null);

        PracticeGuru100Stats stats = new PracticeGuru100Stats();

        // With no matching games the cursor is empty, and the stats object comes back as it was
        // constructed.
        if (c.moveToFirst()) {
            do {
                int score = getInt(c, "score");

                // Only the row of the finish group with score 8 fills games, time, the scoring
                // points and the per-target 20/19/18 figures, because getStatsQuery counts those
                // only where f.score=8; on the other rows those sums are 0 and would overwrite the
                // right values.
                if (score == 8) {
                    stats.time = getLong(c, "time");
                    stats.games = getInt(c, "games");
                    stats.scoringPunkte = getInt(c, "scoringPunkte");

                    // Score groups read before the score-8 row were built with the games value
                    // held at that moment, so their attempts are brought up to the real game count
                    // here. Groups read later get it directly below.
                    for (OneOrTenScoreStats targets : stats.finishStats.values()) {
                        targets.setAttemps(stats.games);
                    }

                    stats.games20 = getInt(c, "games20");
                    stats.maxTriples20 = getInt(c, "maxTriples20");
                    stats.maxDoubles20 = getInt(c, "maxDoubles20");
                    stats.maxSingles20 = getInt(c, "maxSingles20");
                    stats.minMisses20 = getInt(c, "minMisses20");
                    stats.triples20 = getInt(c, "triples20");
                    stats.doubles20 = getInt(c, "doubles20");
                    stats.singles20 = getInt(c, "singles20");
                    stats.misses20 = getInt(c, "misses20");
                    stats.maxScoringPunkte20 = getInt(c, "maxScoringPunkte20");
                    stats.scoringPunkte20 = getInt(c, "scoringPunkte20");

                    stats.games19 = getInt(c, "games19");
                    stats.maxTriples19 = getInt(c, "maxTriples19");
                    stats.maxDoubles19 = getInt(c, "maxDoubles19");
                    stats.maxSingles19 = getInt(c, "maxSingles19");
                    stats.minMisses19 = getInt(c, "minMisses19");
                    stats.triples19 = getInt(c, "triples19");
                    stats.doubles19 = getInt(c, "doubles19");
                    stats.singles19 = getInt(c, "singles19");
                    stats.misses19 = getInt(c, "misses19");
                    stats.maxScoringPunkte19 = getInt(c, "maxScoringPunkte19");
                    stats.scoringPunkte19 = getInt(c, "scoringPunkte19");

                    stats.games18 = getInt(c, "games18");
                    stats.maxTriples18 = getInt(c, "maxTriples18");
                    stats.maxDoubles18 = getInt(c, "maxDoubles18");
                    stats.maxSingles18 = getInt(c, "maxSingles18");
                    stats.minMisses18 = getInt(c, "minMisses18");
                    stats.triples18 = getInt(c, "triples18");
                    stats.doubles18 = getInt(c, "doubles18");
                    stats.singles18 = getInt(c, "singles18");
                    stats.misses18 = getInt(c, "misses18");
                    stats.maxScoringPunkte18 = getInt(c, "maxScoringPunkte18");
                    stats.scoringPunkte18 = getInt(c, "scoringPunkte18");

                }

                // These totals are assigned on every row, so after the loop they hold the values
                // of the last score group read.
                stats.maxTriples = getInt(c, "maxTriples");
                stats.maxDoubles = getInt(c, "maxDoubles");
                stats.maxSingles = getInt(c, "maxSingles");
                stats.minMisses = getInt(c, "minMisses");
                stats.triples = getInt(c, "triples");
                stats.doubles = getInt(c, "doubles");
                stats.singles = getInt(c, "singles");
                stats.misses = getInt(c, "misses");
                stats.maxPunkte = getInt(c, "maxPunkte");
                stats.maxScoringPunkte = getInt(c, "maxScoringPunkte");
                stats.finishes = getInt(c, "finishes");
                stats.maxFinishes = getInt(c, "maxFinishes");
                stats.finishPunkte = getInt(c, "finishPunkte");
                stats.maxFinishPunkte = getInt(c, "maxFinishPunkte");


                // Each score group becomes one entry keyed by its score, holding the number of its
                // Finish rows with checkout=1 and the game count as attempts.
                OneOrTenScoreStats scoreStats = new OneOrTenScoreStats();

                scoreStats.setScore(score);
                scoreStats.setCheckouts(getInt(c, "checkouts"));
                scoreStats.setAttemps(stats.games);

                stats.finishStats.put(score, scoreStats);

            } while (c.moveToNext());
        }

        close(c);

        return stats;
    }

    /**
     * Appends only the select list and the from and join clauses. getStatistik adds the where and
     * group by parts afterwards, so the text must end without a trailing comma.
     */
    protected void getStatsQuery(StringBuilder select) {
        select.append("SELECT max(pcg.punkte)  as maxPunkte, ");
        select.append("f.score, ");
        // Each game is meant to be counted through its Finish row with score 8. For example, two
        // games that each have one such row give games 2, and their elapsed times and scoring
        // points are summed once per game.
        select.append("sum(case when f.score=8  then 1 else 0 end) as games, ");
        select.append("sum(case when f.score=8  then elapsedTime else 0 end) as time, ");
        select.append("sum(case when f.score=8  then pcg.punkte else 0 end) as punkte, ");
        select.append("sum(case when f.score=8  then pcg.scoring_punkte else 0 end) as scoringPunkte, ");
        select.append("max(pcg.scoring_punkte) as maxScoringPunkte, ");

        select.append("sum(pcg.triples) as triples, ");
        select.append("sum(pcg.doubles) as doubles, ");
        select.append("sum(pcg.singles) as singles, ");
        select.append("sum(pcg.misses) as misses, ");

        select.append("max(pcg.triples) as maxTriples, ");
        select.append("max(pcg.doubles) as maxDoubles, ");
        select.append("max(pcg.singles) as maxSingles, ");
        select.append("min(pcg.misses) as minMisses, ");


        // The per-target figures add the f.score=8 condition as well, so a game with target 19
        // raises only games19, scoringPunkte19 and the other 19 columns, and only once.
        select.append("sum(case when f.score=8 and pcg.target=20 then 1 else 0 end) as games20, ");
        select.append("sum(case when f.score=8 and pcg.target=20  then pcg.scoring_punkte else 0 end) as scoringPunkte20, ");
        select.append("max(case when f.score=8 and pcg.target=20  then pcg.scoring_punkte else 0 end) as maxScoringPunkte20, ");

        select.append("sum(case when f.score=8 and pcg.target=20 then pcg.triples else 0 end) as triples20, ");
        select.append("sum(case when f.score=8 and pcg.target=20 then pcg.doubles else 0 end) as doubles20, ");
        select.append("sum(case when f.score=8 and pcg.target=20 then pcg.singles else 0 end) as singles20, ");
        select.append("sum(case when f.score=8 and pcg.target=20 then pcg.misses else 0 end) as misses20, ");


        select.append("max(case when f.score=8 and pcg.target=20 then pcg.triples else 0 end) as maxTriples20, ");
        select.append("max(case when f.score=8 and pcg.target=20 then pcg.doubles else 0 end) as maxDoubles20, ");
        select.append("max(case when f.score=8 and pcg.target=20 then pcg.singles else 0 end) as maxSingles20, ");
        // The case gives NULL for rows of other targets or other scores, and min() skips NULL, so
        // the minimum misses per target only looks at the matching rows.
        select.append("min(case when f.score=8 and pcg.target=20 then pcg.misses else null end) as minMisses20, ");


        select.append("sum(case when f.score=8 and pcg.target=19 then 1 else 0 end) as games19, ");
        select.append("sum(case when f.score=8 and pcg.target=19  then pcg.scoring_punkte else 0 end) as scoringPunkte19, ");
        select.append("max(case when f.score=8 and pcg.target=19  then pcg.scoring_punkte else 0 end) as maxScoringPunkte19, ");

        select.append("sum(case when f.score=8 and pcg.target=19 then pcg.triples else 0 end) as triples19, ");
        select.append("sum(case when f.score=8 and pcg.target=19 then pcg.doubles else 0 end) as doubles19, ");
        select.append("sum(case when f.score=8 and pcg.target=19 then pcg.singles else 0 end) as singles19, ");
        select.append("sum(case when f.score=8 and pcg.target=19 then pcg.misses else 0 end) as misses19, ");


        select.append("max(case when f.score=8 and pcg.target=19 then pcg.triples else 0 end) as maxTriples19, ");
        select.append("max(case when f.score=8 and pcg.target=19 then pcg.doubles else 0 end) as maxDoubles19, ");
        select.append("max(case when f.score=8 and pcg.target=19 then pcg.singles else 0 end) as maxSingles19, ");
        select.append("min(case when f.score=8 and pcg.target=19 then pcg.misses else null end) as minMisses19, ");

        select.append("sum(case when f.score=8 and pcg.target=18 then 1 else 0 end) as games18, ");
        select.append("sum(case when f.score=8 and pcg.target=18  then pcg.scoring_punkte else 0 end) as scoringPunkte18, ");
        select.append("max(case when f.score=8 and pcg.target=18  then pcg.scoring_punkte else 0 end) as maxScoringPunkte18, ");

        select.append("sum(case when f.score=8 and pcg.target=18 then pcg.triples else 0 end) as triples18, ");
        select.append("sum(case when f.score=8 and pcg.target=18 then pcg.doubles else 0 end) as doubles18, ");
        select.append("sum(case when f.score=8 and pcg.target=18 then pcg.singles else 0 end) as singles18, ");
        select.append("sum(case when f.score=8 and pcg.target=18 then pcg.misses else 0 end) as misses18, ");


        select.append("max(case when f.score=8 and pcg.target=18 then pcg.triples else 0 end) as maxTriples18, ");
        select.append("max(case when f.score=8 and pcg.target=18 then pcg.doubles else 0 end) as maxDoubles18, ");
        select.append("max(case when f.score=8 and pcg.target=18 then pcg.singles else 0 end) as maxSingles18, ");
        select.append("min(case when f.score=8 and pcg.target=18 then pcg.misses else null end) as minMisses18, ");


        // Counted within the current score group, so it gives the number of checked-out finishes
        // for that score.
        select.append("sum(case when f.checkout=1 then 1 else 0 end) as checkouts, ");
        select.append("sum(pcg.finishes) as finishes, ");
        select.append("max(pcg.finishes) as maxFinishes, ");
        select.append("sum(pcg.finish_punkte) as finishPunkte, ");
        select.append("max(pcg.finish_punkte) as maxFinishPunkte ");
        select.append(" from ");
        select.append(getTableName());
        select.append(" pcg join ");
        // The entity name literal must equal getTableName(), since add stores that value in each
        // Finish row.
        select.append(" Finish f on f.entityId=pcg.id and f.entityName='practice_guru_100'  ");
        // The left outer join keeps games that have no playTime row; then elapsedTime is NULL and
        // sum() skips it.
        select.append(" left outer join playTime pt on pt.entityId=pcg.id and pt.entityCId=" + getCId());
    }

    /**
     * The query sorts by punkte descending and limits to one row, so getOnlyElement sees zero or
     * one entity and returns null for zero. A null selection ranks all stored games.
     */
    public PracticeGuru100 getBestGame(String selection) {
        SQLiteDatabase database = DatabaseHelper.getInstance().getReadableDatabase();

        Cursor cursor = database.query(getTableName(), null, selection, null, null, null, "punkte desc",
                "1");

        PracticeGuru100 game = Iterables.getOnlyElement(getEntities(cursor), null);

        close(cursor);

        return game;
    }

    /**
     * Picks the best game of the given calendar day for the current stats player. A row matches
     * only when getDate yields the same year-month-day text that strftime produces from
     * created_at.
     */
    public PracticeGuru100 getBestGame(Calendar c, boolean profileFilter) {

        String dt1 = getDate(c);

        StringBuilder selectQuery = new StringBuilder();

        selectQuery.append("select * from ");
        selectQuery.append(getTableName());
        selectQuery.append(" where ");
        selectQuery.append("spielerId=" + PreferenceHelper.getStatsSpielerId() + " and ");
        selectQuery.append("strftime('%Y-%m-%d', created_at)");
        selectQuery.append("='");
        selectQuery.append(dt1);
        selectQuery.append("'");
        if (profileFilter) {
            // With profileFilter false, games of every profile on that day compete.
            addProfileFilterIfNecessary(selectQuery, false);
        }
        selectQuery.append(" order by punkte desc limit 1");

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();

        Log.d("getBestGame: ", selectQuery.toString());

        Cursor cursor = db.rawQuery(selectQuery.toString(), null);

        // The limit 1 keeps the list to at most one element, and an empty result yields null.
        PracticeGuru100 bestGame = Iterables.getOnlyElement(getEntities(cursor), null);

        close(cursor);

        return bestGame;
    }
}
