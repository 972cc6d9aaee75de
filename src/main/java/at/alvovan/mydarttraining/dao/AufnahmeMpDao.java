/*
 * Supplies the multiplayer table name, joins and extra aggregate columns that the statistics logic
 * inherited from AufnahmeDao runs against. The joins go from each throw through its player row,
 * leg, set and game to an optional play-time row. getHeadToHead builds one filter that keeps only
 * two-player legs that include the opponent. It runs the stats query with that filter and hands
 * the same filter to the inherited helper queries, then runs a separate dart query for per-dart
 * averages. getRankings calls the inherited getStatistik once per player, and getTop6Scores counts
 * a player's most frequent recent scores.
 */
package at.alvovan.mydarttraining.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.stats.CpuStats;
import at.alvovan.mydarttraining.base.stats.TopScore;
import at.alvovan.mydarttraining.base.stats.X01ScoreStats;
import at.alvovan.mydarttraining.dao.xgamemp.XGameSpielerDao;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.SpielerHelper;

import com.google.common.base.Stopwatch;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class AufnahmeMpDao extends AufnahmeDao {

    @Override
    public String getTableName() {
        return "aufnahmeMp";
    }

    @Override
    protected String getFrom() {
        // The join to XGameSpieler b has no ON clause, so every caller must add a.entityId=b.id in
        // its where clause, as getHeadToHead does. The outer join to playTime keeps games that
        // have no play-time row; their elapsedTime is then null.
        return " from AufnahmeMp a join XGameSpieler b join XGameMpLeg leg on leg.Id=b.legId " +
                " join XGameMpSet s on s.Id =leg.setId " +
                " join XGameMp g on g.Id=s.xGameMpId " +
                "left outer join playTime ptx on ptx.entityId=g.id and ptx.entityCId=52";
    }

    @Override
    protected String getFromDarts() {
        // Darts are matched on entityCid equal to getCId(), which is 101 here. The left join keeps
        // throws that have no dart rows.
        return getFrom() + "  left join Dart d on a.Id=d.entityId and d.entityCid=" + getCId();
    }

    @Override
    protected String getStatsQuery() {
        // spiele and siege count distinct games, so a game with many throw rows counts once.
        // elapsedTimeCPU adds play time only from the round-1 throw of set 1, leg 1, so each
        // game's time enters once rather than once per throw. A game with 30 throws and an
        // elapsedTime of 600 therefore adds 600, not 18000.
        return super.getStatsQuery() + ", count(DISTINCT(xGameMpId)) as spiele, " +
                " sum(case when a.round=1 and  s.setNummer=1 and leg.legNummer=1 then ptx.elapsedTime else 0 end) as " +
                "elapsedTimeCPU, count(DISTINCT(case when g.siegerId=b.spielerId then xGameMpId END)) as siege ";
    }


    /**
     * datumStringMonth and xGameFilter are appended as raw SQL fragments, so each must begin with
     * " and" or be null. ranking becomes the starting score of the result, and a ranking of 0 also
     * loads the best highscore.
     */
    public X01ScoreStats getHeadToHead(String datumStringMonth, int ranking, long spielerId, long gegnerId, String xGameFilter) {

        StringBuilder extraFilterMp = new StringBuilder();
        extraFilterMp.append(" and b.legId in (select legId from XGameSpieler where spielerId=");
        extraFilterMp.append(gegnerId);
        // The group-by subquery keeps only legs with exactly two player rows, so legs played by
        // three or more players are left out.
        extraFilterMp.append(") and b.legId in (select legId from XGameSpieler group by legId having count(spielerId)=2)");

        if (datumStringMonth != null) {
            extraFilterMp.append(datumStringMonth);
        }

        if (xGameFilter != null) {
            extraFilterMp.append(xGameFilter);
        }

        StringBuilder statement = new StringBuilder();
        statement.append(getStatsQuery());
        statement.append(getFrom());
        statement.append(" where a.entityId=b.id and a.entityName='XGame' ").append(extraFilterMp.toString());
        Cursor c = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(statement.toString(), null);

        Log.d(LOG, statement.toString());

        X01ScoreStats scoreStatistik = new X01ScoreStats();
        scoreStatistik.setBeginnScore(ranking);

        // Each returned row reruns all helper queries with the same filter and overwrites the maps
        // set on scoreStatistik.
        if (c.moveToFirst()) {
            do {

                setStats(c, scoreStatistik);
                scoreStatistik.setAnzahlDartsUndLegsMap(addNumberOfLegsPerDarts(extraFilterMp.toString()));
                scoreStatistik.setCheckoutMap(addCheckouts(extraFilterMp.toString()));
                scoreStatistik.setTop10Scores(addTop10Scores(extraFilterMp.toString(), false));
                addFavoriteCheckoutDouble(extraFilterMp.toString(), scoreStatistik);
                addCheckoutByDartNr(extraFilterMp.toString(), scoreStatistik);
                addSingleDartTargets(extraFilterMp.toString(), scoreStatistik);
                addCheckoutPossibilities(extraFilterMp.toString(), scoreStatistik);

                if (ranking == 0) {
                    scoreStatistik.setBestHighscore(getBestHighscore(datumStringMonth));
                }

            } while (c.moveToNext());
        }
        // The cursor is closed here because c is reassigned to the dart query below.
        close(c);
        //DART STATISTIK

        String sql = DartDao.getDartsQuery() + getFromDarts();
        StringBuilder legStatement = new StringBuilder();

        legStatement.append(sql);
        legStatement.append(" where a.entityId=b.id and a.entityName='XGame'  ");
        // The dart averages filter on spielerId and gegnerId but ignore the date and game filters,
        // so they cover all two-player legs of this player against the opponent.
        legStatement.append("and b.legId in (select legId from XGameSpieler where spielerId=");
        legStatement.append(gegnerId);
        // Unlike the stats filter, the dart query also restricts b.spielerId, so the averages
        // cover only the player's own throws.
        legStatement.append(") and b.legId in (select legId from XGameSpieler group by legId having count(spielerId)=2) and b.spielerId=");
        legStatement.append(spielerId);


        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();

        c = db.rawQuery(legStatement.toString(), null);

        Log.d(LOG, legStatement.toString());

        BigDecimal avgDart1;
        BigDecimal avgDart2;
        BigDecimal avgDart3;

        if (c.moveToFirst()) {
            do {
                int anzahlDart1 = c.getInt(c.getColumnIndex("anzahlDart1"));
                int anzahlDart2 = c.getInt(c.getColumnIndex("anzahlDart2"));
                int anzahlDart3 = c.getInt(c.getColumnIndex("anzahlDart3"));
                int sumDart1 = c.getInt(c.getColumnIndex("sumDart1"));
                int sumDart2 = c.getInt(c.getColumnIndex("sumDart2"));
                int sumDart3 = c.getInt(c.getColumnIndex("sumDart3"));

                avgDart1 = BigDecimal.ZERO;
                avgDart2 = BigDecimal.ZERO;
                avgDart3 = BigDecimal.ZERO;

                // An average is computed only when both count and sum are positive, so getSchnitt
                // never receives a zero count. Otherwise the average stays zero.
                if (anzahlDart1 > 0 && sumDart1 > 0) {
                    avgDart1 = getSchnitt(sumDart1, anzahlDart1);
                }
                if (anzahlDart2 > 0 && sumDart2 > 0) {
                    avgDart2 = getSchnitt(sumDart2, anzahlDart2);
                }

                if (anzahlDart3 > 0 && sumDart3 > 0) {
                    avgDart3 = getSchnitt(sumDart3, anzahlDart3);
                }


                // If the query returns several rows, the values from the last row remain.
                scoreStatistik.setAvgDart1(avgDart1);
                scoreStatistik.setAvgDart2(avgDart2);
                scoreStatistik.setAvgDart3(avgDart3);

            } while (c.moveToNext());
        }

        close(c);

        return scoreStatistik;
    }

    /**
     * Runs one full getStatistik per player in SpielerHelper order, so the number of queries grows
     * with the number of players. The stopwatch logs the total time.
     */
    public ArrayList<X01ScoreStats> getRankings() {
        Stopwatch stopwatch = Stopwatch.createStarted();

        ArrayList<X01ScoreStats> scoreStatistikList = Lists.newArrayList();

        for (Spieler spieler : SpielerHelper.getAllSpieler()) {

            StringBuilder xGameFilter = new StringBuilder();
            xGameFilter.append(" and b.spielerId=");
            xGameFilter.append(spieler.getId());

            // Each player's filter is " and b.spielerId=<id>" and the ranking passed is 999. The
            // result is labelled with the player's name.
            X01ScoreStats statistik = getStatistik(xGameFilter.toString(), 999, null, false, 0, null, null, false);
            statistik.setBezeichnung(spieler.getName());
            scoreStatistikList.add(statistik);
        }
        Log.d("Abfrage Rankings dauerte ms", Long.toString(stopwatch.elapsed(TimeUnit.MILLISECONDS)));
        stopwatch.stop();
        return scoreStatistikList;
    }

    @Override
    protected Map<Integer, Integer> getBestHighscore(String datumStringMonth) {
        return new XGameSpielerDao().getBestHighscore(datumStringMonth);
    }

    /**
     * Returns up to six entries keyed 1 to 6 in rank order, and an empty map when nothing matches.
     * Rows whose score is 0 or equals their own beginnScore are excluded.
     */
    public Map<Integer, TopScore> getTop6Scores(int ranking, long spielerId) {
        StringBuilder sql = new StringBuilder();
        sql.append("select a.score, count(*) as count from AufnahmeMp a join XGameSpieler b  on a.entityId=b.id ");
        sql.append("where a.score>0 and a.score<>a.beginnScore and spielerId=").append(spielerId);

        // If the threshold is 100, a ranking of 60 keeps only beginnScore 60, while a ranking of
        // 100 or 501 keeps every beginnScore above 100.
        if (ranking < PreferenceHelper.getDynamicShortcutsRemainingStart()) {
            sql.append(" and a.beginnScore=").append(ranking);
        } else {
            sql.append(" and a.beginnScore>").append(PreferenceHelper.getDynamicShortcutsRemainingStart());
        }

        Calendar cal = Calendar.getInstance();
        // The date cutoff is compared as text against the created_at year-month with ">", so the
        // month reached by going back is itself excluded.
        cal.add(Calendar.MONTH, PreferenceHelper.getDynamicShorcutsDateRange() * (-1));
        sql.append(" and  strftime('%Y-%m', a.created_at)>'").append(getMonth(cal)).append("'");

        addProfileFilterIfNecessary(sql, false);
        // Ties in frequency go to the higher score, and limit 6 caps the result.
        sql.append(" group by a.score order by count(*) desc, a.score desc limit 6");


        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        int anzahl;

        Log.d("top6Scores: ", sql.toString());
        Cursor c = db.rawQuery(sql.toString(), null);

        Map<Integer, TopScore> scores = Maps.newHashMap();
        // Keys start at 1 and follow the cursor order. The HashMap does not keep that order, so
        // callers must read the map by key.
        int i = 1;

        if (c.moveToFirst()) {
            do {

                TopScore topScore = new TopScore();
                anzahl = c.getInt(c.getColumnIndex("count"));
                topScore.setScore(c.getInt(c.getColumnIndex("score")));
                topScore.setAnzahl(anzahl);

                scores.put(i, topScore);

                i++;
            } while (c.moveToNext());
        }


        close(c);


        return scores;
    }

    @Override
    public boolean isAddGamesWins() {
        // Returning true matches the spiele and siege columns added in getStatsQuery.
        return true;
    }

    @Override
    public boolean isAddDartsAvg() {
        return false;
    }

    @Override
    public boolean hasProfileId() {
        return false;
    }

    @Override
    protected int getCId() {
        // 101 is the entityCid that links dart rows to these throws in getFromDarts.
        return 101;
    }


    @Override
    protected boolean addChallengeStats() {
        return false;
    }

    @Override
    protected Map<Integer, CpuStats> addCpuStats(int filter, Calendar cal, boolean cpu, int
            beginnscore, Calendar cal2, Calendar cal3) {
        // Returns null, not an empty map.
        return null;
    }


}
