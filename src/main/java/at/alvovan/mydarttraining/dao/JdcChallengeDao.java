/*
 * Stores JDC challenge games in the jdcChallenge table together with their dart targets and
 * scoring targets, and computes aggregate statistics over them. add inserts the challenge row
 * first and then writes each child target with the new row id as its parent key; delete removes
 * the children before the challenge row. getStatistik runs the shared stats join twice: once to
 * total all selected games and find the best score, then again restricted to games with that
 * score. The player filter comes from PreferenceHelper, and getCId's value ties challenges to
 * their playTime rows.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import at.alvovan.mydarttraining.base.DartTarget;
import at.alvovan.mydarttraining.base.JdcDartTarget;
import at.alvovan.mydarttraining.base.JdcScoringTarget;
import at.alvovan.mydarttraining.base.games.JdcChallenge;
import at.alvovan.mydarttraining.base.stats.JdcChallengeStats;
import at.alvovan.mydarttraining.helper.PreferenceHelper;

import com.google.common.collect.Iterables;

import java.util.Calendar;
import java.util.List;

public class JdcChallengeDao extends AbstractDao<JdcChallenge> {

    private static String TABLE_NAME = "jdcChallenge";
    private static final String PUNKTE = "punkte";


    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public int delete(JdcChallenge item) {
        DartTargetDao dartTargetDao = new DartTargetDao();
        List<DartTarget> allForEntity = dartTargetDao.getAllForEntity("JdcChallenge", item.getId());
        for (DartTarget target: allForEntity)  {
            dartTargetDao.delete(target);
        }

        JdcScoringTargetDao scoringTargetDao = new JdcScoringTargetDao();
        List<JdcScoringTarget> allForEntity2 = scoringTargetDao.getAllForEntity(item.getId());
        for (JdcScoringTarget target: allForEntity2) {
            scoringTargetDao.delete(target);
        }

        return super.delete(item);
    }

    @Override
    public long add(JdcChallenge item) {
        // The challenge row must be inserted first because its returned id becomes the parent key
        // of every child. For example, if the insert returns 42, each dart target gets entityId 42
        // and entityName JdcChallenge, and each scoring target gets jdcChallengeId 42, which is
        // what delete and getStatsQuery look up.
        long ix = super.add(item);
        DartTargetDao targetDao = new DartTargetDao();
        // Iterables.filter splits the single mixed target list by runtime class; an element of
        // neither class is not stored by this method. Each child also receives the challenge's
        // profile id.
        for (JdcDartTarget target: Iterables.filter(item.getTargets(), JdcDartTarget.class)) {
            target.setEntityId(ix);
            target.setEntityName("JdcChallenge");
            target.setProfileId(item.getProfileId());
            targetDao.add(target);
        }

        JdcScoringTargetDao scoringTargetDao = new JdcScoringTargetDao();
        for (JdcScoringTarget target: Iterables.filter(item.getTargets(), JdcScoringTarget.class)) {
            target.setJdcChallengeId(ix);
            target.setProfileId(item.getProfileId());
            scoringTargetDao.add(target);
        }

        return ix;
    }

    @Override
    public String createTableString() {
        return "CREATE TABLE IF NOT EXISTS "
                + getTableName()
                + "(id INTEGER PRIMARY KEY,"
                + PUNKTE
                + TYPE_INTEGER_BLANK_SEP
                + "spielerId"
                + TYPE_INTEGER_BLANK_SEP
                + PROFILE_ID
                + TYPE_TEXT_BLANK_SEP
                + KEY_CREATED_AT + " DATETIME"
                + ")";
    }

    @Override
    public ContentValues getContentValues(JdcChallenge challenge) {
        ContentValues values = new ContentValues();
        values.put(PUNKTE, challenge.getPunkte());
        values.put("spielerId", challenge.getSpielerId());
        values.put(PROFILE_ID, challenge.getProfileId());
        if (challenge.getId() == 0) {
            values.put(KEY_CREATED_AT, getDateTime());
        }
        return values;
    }

    @Override
    protected JdcChallenge getEntity(Cursor c) {
        // A cursor not positioned on a row throws CursorIndexOutOfBoundsException, which is
        // swallowed here so the method returns null; callers must allow for a null challenge.
        try {
            JdcChallenge entity = new JdcChallenge();
            entity.setId(getInt(c, "id"));
            entity.setProfileId(getInt(c, PROFILE_ID));
            entity.setSpielerId(getInt(c, "spielerId"));
            entity.setDate(getCreatedAtForCursor(c));
            entity.setPunkte(getInt(c, PUNKTE));
            return entity;
        } catch (CursorIndexOutOfBoundsException ex) {
        }
        return null;
    }

    /**
     * hideGamesBeforeClause is raw SQL appended after "and"; null or empty means no extra
     * condition. The player id comes from preferences, and in this first query
     * addProfileFilterIfNecessary is only called for player id 0.
     */
    public JdcChallengeStats getStatistik(String hideGamesBeforeClause) {
        Long spielerId = PreferenceHelper.getJdcStatsSpielerId();

        StringBuilder sb = new StringBuilder();
        getStatsQuery(sb);
        if (hideGamesBeforeClause == null || hideGamesBeforeClause.isEmpty()) {
            sb.append(" where  jdc.spielerId=" + spielerId + " ");
            if (spielerId == 0) {
                this.addProfileFilterIfNecessary(sb, false, "jdc.");
            }
        } else {
            sb.append(" where  jdc.spielerId=" + spielerId + " and ");
            sb.append(hideGamesBeforeClause);
            if (spielerId == 0) {
                this.addProfileFilterIfNecessary(sb, false, "jdc.");
            }
        }

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor c = db.rawQuery(sb.toString(), null);

        JdcChallengeStats statistik = new JdcChallengeStats();
        int bestPoints = 0;
        // The aggregate query has no GROUP BY, so it yields one row covering all selected games;
        // bestPoints keeps their maximum score for the second pass.
        if (c.moveToFirst()) {
            do {
                bestPoints = getInt(c, "maxPunkte");
                statistik.setGames(getInt(c, "games"));
                statistik.setTime(getLong(c, "time"));

                statistik.setPunkte(getInt(c, "punkte"));
                statistik.setHitsPart1(getInt(c, "hitsPart1"));
                statistik.setHitsPart3(getInt(c, "hitsPart3"));
                statistik.setPunktePart1(getInt(c, "punktePart1"));
                statistik.setPunktePart3(getInt(c, "punktePart3"));
                statistik.setShanghai1(getInt(c, "shanghai1"));
                statistik.setShanghai3(getInt(c, "shanghai3"));
                statistik.setBullHits(getInt(c, "bullHits"));
                statistik.setDoubleHits(getInt(c, "hits"));
                statistik.setDoubleAttemps(getInt(c, "attemps"));
            } while (c.moveToNext());
        }
        close(c);

        // second pass: details of the game(s) with the best score
        sb = new StringBuilder();
        getStatsQuery(sb);

        // Both branches limit rows to the same player and to punkte equal to bestPoints; they
        // differ only in where the date clause and the profile filter land in the text. Here
        // addProfileFilterIfNecessary is called whatever the player id.
        if (hideGamesBeforeClause != null && !hideGamesBeforeClause.isEmpty()) {
            sb.append(" where  ");
            sb.append(hideGamesBeforeClause);
            this.addProfileFilterIfNecessary(sb, false, "jdc.");
            sb.append(" and jdc.spielerId=" + spielerId + " and jdc." + PUNKTE + "=");
            sb.append(bestPoints);
        } else {
            sb.append(" where  jdc.spielerId=" + spielerId + " and ");
            sb.append("jdc." + PUNKTE + "=");
            sb.append(bestPoints);
            this.addProfileFilterIfNecessary(sb, false, "jdc.");
        }
        // Grouping by challenge id gives one row per game with the best score. Each row overwrites
        // the Best fields, so with a tie the row read last wins: two games of 250 points give two
        // rows, and the second one's hits remain.
        sb.append(" group by jdc.id");
        c = db.rawQuery(sb.toString(), null);

        if (c.moveToFirst()) {
            do {
                statistik.setPunkteBest(bestPoints);
                statistik.setHitsPart1Best(getInt(c, "hitsPart1"));
                statistik.setHitsPart3Best(getInt(c, "hitsPart3"));
                statistik.setPunktePart1Best(getInt(c, "punktePart1"));
                statistik.setPunktePart3Best(getInt(c, "punktePart3"));
                statistik.setShanghaiBest1(getInt(c, "shanghai1"));
                statistik.setShanghaiBest3(getInt(c, "shanghai3"));
                statistik.setBullHitsBest(getInt(c, "bullHits"));
                statistik.setDoubleHitsBest(getInt(c, "hits"));
                statistik.setDoubleAttempsBest(getInt(c, "attemps"));
            } while (c.moveToNext());
        }
        this.close(c);

        return statistik;
    }

    /**
     * Builds the shared SELECT and FROM part without a WHERE. The joins pair every scoring target
     * of a challenge with every dart target of it, so each sum restricts the other side to one
     * row: dt.target='D1' for per-scoring-target values and sc.target=10 for per-dart-target
     * values, which keeps them from being multiplied. Games, time and total points are counted on
     * the one pair where both conditions hold.
     */
    protected void getStatsQuery(StringBuilder sb) {
        sb.append("SELECT max(jdc." + PUNKTE + ")  as maxPunkte, ");
        sb.append("sum(case when sc.target=10  and dt.target='D1' then 1 else 0 end) as games, ");
        sb.append("sum(case when sc.target=10 and dt.target='D1' then elapsedTime else 0 end) as time, ");
        sb.append("sum(case when sc.target=10 and dt.target='D1'  then jdc." + PUNKTE + " else 0 end) as punkte, ");
        sb.append("sum(case when sc.shanghai=1 and sc.part=1 and dt.target='D1'  then 1 else 0 end) as shanghai1, ");
        sb.append("sum(case when sc.shanghai=1 and sc.part=3 and dt.target='D1'  then 1 else 0 end) as shanghai3, ");
        sb.append("sum(case when sc.part=1 and dt.target='D1'  then sc.target*sc.punkte else 0 end) as punktePart1, ");
        sb.append("sum(case when sc.part=3 and dt.target='D1'  then sc.target*sc.punkte else 0 end) as punktePart3,  ");
        sb.append("sum(case when sc.part=1 and dt.target='D1'  then (singles+doubles+triples) else 0 end) as hitsPart1, ");
        sb.append("sum (case when sc.part=3 and dt.target='D1'  then (singles+doubles+triples) else 0 end) as hitsPart3, ");
        sb.append("sum(case when sc.target='10' then hits else 0 end) as hitsPart2,");
        sb.append("sum (case when dt.target='BULL' and sc.target=10 then dt.hits else 0 end) as bullHits, ");
        sb.append("sum (case when dt.target<>'BULL' and sc.target=10 then dt.hits else 0 end) as hits, ");
        sb.append(" sum(case when sc.target=10 then dt.shotsOnTarget else 0 end) as attemps ");
        sb.append(" from ");
        sb.append(getTableName());
        sb.append(" jdc join ");
        sb.append(new JdcScoringTargetDao().getTableName());
        sb.append(" sc ");
        sb.append(" on sc.jdcChallengeId=jdc.id");
        // Dart targets are linked by entityId plus entityName 'JdcChallenge', the values add
        // writes.
        sb.append(" join dartTarget dt on dt.entityId=jdc.id and dt.entityName='JdcChallenge'  ");
        // The left join keeps challenges with no play time row; their time contributes nothing.
        sb.append(" left outer join playTime pt on pt.entityId=jdc.id and pt.entityCId=" + getCId());
    }

    /**
     * gamesBefore is passed as the selection of db.query, so it is a WHERE condition without the
     * keyword, and null selects every row. Ordering by punkte descending with limit 1 returns the
     * best game, or null when nothing matches.
     */
    public JdcChallenge getBestGame(String gamesBefore) {
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();

        Cursor c = db.query(getTableName(), null, gamesBefore, null, null, null, PUNKTE + " desc", "1");
        JdcChallenge only = Iterables.getOnlyElement(getEntities(c), null);
        close(c);
        return only;
    }

    /**
     * Finds the best game of the preference player on one calendar day, comparing the yyyy-mm-dd
     * part of created_at with the text AbstractDao.getDate gives for date. The profile filter is
     * only applied when onlyIgnoreGameBefore is true; no match yields null.
     */
    public JdcChallenge getBestGame(Calendar date, boolean onlyIgnoreGameBefore) {
        String formattedDate = AbstractDao.getDate(date);

        StringBuilder sb = new StringBuilder();
        sb.append("select * from ");
        sb.append(getTableName());
        sb.append(" where spielerId=" + PreferenceHelper.getJdcStatsSpielerId() + " and strftime('%Y-%m-%d', created_at)='");
        sb.append(formattedDate);
        sb.append("'");
        if (onlyIgnoreGameBefore) {
            this.addProfileFilterIfNecessary(sb, false);
        }
        sb.append(" order by "+PUNKTE+" desc limit 1" );

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Log.d("getBestGame: ",sb.toString());
        Cursor c = db.rawQuery(sb.toString(), null);
        JdcChallenge only = Iterables.getOnlyElement(getEntities(c), null);
        close(c);
        return only;
    }

    /**
     * 26 is matched against playTime.entityCId in getStatsQuery, so changing it detaches existing
     * play time rows from these games.
     */
    @Override
    protected int getCId() {
        return 26;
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
