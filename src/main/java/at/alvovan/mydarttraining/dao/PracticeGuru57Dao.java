/*
 * Stores practice games in the practice_guru_57 table together with their Finish and Aufnahme
 * child rows, and builds statistics from them. add inserts the game first and uses the returned id
 * to tag each child row with entityId and the table name as entityName; delete removes those child
 * rows before the game row. getStatistik builds a where clause for the stats player, runs one
 * aggregate query over games joined with play time, and passes the same clause to addTop10Scores
 * and addFinishes. Each of those queries uses the alias pcg for the game table, so any clause
 * passed in must refer to game columns through pcg. getBestGame reads one game of a given day that
 * matches the current preference settings.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import at.alvovan.mydarttraining.base.games.Finish;
import at.alvovan.mydarttraining.base.games.PracticeGuru100Finish;
import at.alvovan.mydarttraining.base.games.PracticeGuru57;
import at.alvovan.mydarttraining.base.games.PracticeGuruAufnahme;
import at.alvovan.mydarttraining.base.stats.OneOrTenScoreStats;
import at.alvovan.mydarttraining.base.stats.PracticeGuru57Stats;
import at.alvovan.mydarttraining.base.stats.TopScore;
import at.alvovan.mydarttraining.helper.PreferenceHelper;

import com.google.common.collect.Iterables;
import com.google.common.collect.Maps;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class PracticeGuru57Dao extends AbstractDao<PracticeGuru57> {

	/**
	 * Besides naming the table, this value is written as entityName on every Finish and Aufnahme
	 * row of a game, and delete and the statistics joins match child rows on it.
	 */
	private static String TABLE_NAME = "practice_guru_57";

	/**
	 * Column names for the finish range and minimum score; getBestGame also names these columns as
	 * literal strings, so a rename must change both places.
	 */
	private static final String START_FINISH = "start_finish";
	private static final String END_FINISH = "end_finish";
	private static final String MIN_SCORE = "min_score";

	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
    public int delete(PracticeGuru57 pcg) {
		FinishDao dao = new FinishDao();
		List<Finish> finishes = dao.getAllForEntity(getTableName(), pcg.getId());
		for (Finish finish : finishes) {
			dao.delete(finish);
		}
		// Aufnahme rows written by add are removed the same way.
		SQLiteDatabase database = DatabaseHelper.getInstance().getWritableDatabase();
		database.delete("Aufnahme", "entityId=? and entityName=?",
				new String[] { String.valueOf(pcg.getId()), getTableName() });
		return super.delete(pcg);
	}

	@Override
	public long add(PracticeGuru57 pcg) {
		// The game row must be inserted first, because its generated id is the entityId that every
		// child row below refers to.
		long entityId = super.add(pcg);
		FinishDao dao = new FinishDao();

		// Iterables.filter keeps only the rounds that are PracticeGuru100Finish instances; rounds
		// of any other type are not stored through FinishDao. Each row also takes the game's
		// profile id.
		for (PracticeGuru100Finish p : Iterables.filter(pcg.getRounds(), PracticeGuru100Finish.class)) {
			p.setEntityId(entityId);
			p.setEntityName(getTableName());
			p.setProfileId(pcg.getProfileId());
			dao.add(p);
		}
		AufnahmeDao adao = new AufnahmeDao();
		// The same list is filtered a second time, and its PracticeGuruAufnahme rounds are stored
		// through AufnahmeDao with the same entity keys.
		for (PracticeGuruAufnahme a : Iterables.filter(pcg.getRounds(), PracticeGuruAufnahme.class)) {
			a.setEntityId(entityId);
			a.setEntityName(getTableName());
			a.setProfileId(pcg.getProfileId());
			adao.add(a);
		}
		return entityId;
	}

	@Override
    public String createTableString() {
		StringBuilder sq = new StringBuilder();
		sq.append("CREATE TABLE IF NOT EXISTS ");
		sq.append(getTableName());
		sq.append("(");
		// Every column after id ends with its type and separator; created_at comes last with only
		// " DATETIME", so the closing parenthesis follows it directly.
		sq.append("id INTEGER PRIMARY KEY,");
		sq.append(ROUNDS);
		sq.append(TYPE_INTEGER_BLANK_SEP);
		sq.append(MIN_SCORE);
		sq.append(TYPE_INTEGER_BLANK_SEP);
		sq.append(START_FINISH);
		sq.append(TYPE_INTEGER_BLANK_SEP);
		sq.append(END_FINISH);
		sq.append(TYPE_INTEGER_BLANK_SEP);
		sq.append(VERSUCHE);
		sq.append(TYPE_INTEGER_BLANK_SEP);
		sq.append(CHECKOUTS);
		sq.append(TYPE_INTEGER_BLANK_SEP);
		sq.append(GESAMT_DARTS);
		sq.append(TYPE_INTEGER_BLANK_SEP);
		sq.append(GESAMT_SCORE);
		sq.append(TYPE_INTEGER_BLANK_SEP);
		sq.append("spielerId");
		sq.append(TYPE_INTEGER_BLANK_SEP);
		sq.append(PROFILE_ID);
		sq.append(TYPE_TEXT_BLANK_SEP);
		sq.append(KEY_CREATED_AT);
		sq.append(" DATETIME");
		sq.append(")");
		return sq.toString();
	}

	@Override
    public ContentValues getContentValues(PracticeGuru57 entity) {
		ContentValues values = new ContentValues();
		// The rounds column holds the size of the whole rounds list, so it counts both finish
		// rounds and Aufnahme rounds.
		values.put(ROUNDS, Integer.valueOf(entity.getRounds().size()));
		values.put(MIN_SCORE, Integer.valueOf(entity.getMinScore()));
		values.put(START_FINISH, Integer.valueOf(entity.getStartFinish()));
		values.put(END_FINISH, Integer.valueOf(entity.getLastFinish()));
		values.put(VERSUCHE, Integer.valueOf(entity.getFinishVersuche()));
		values.put(CHECKOUTS, Integer.valueOf(entity.getFinishMade()));
		// The darts total assumes three darts per visit. For example, 12 visits are stored as 36
		// darts.
		values.put(GESAMT_DARTS, Integer.valueOf(entity.getAnzahlAufnahmen() * 3));
		values.put(GESAMT_SCORE, Integer.valueOf(entity.getGesamtScore()));
		values.put("spielerId", Long.valueOf(entity.getSpielerId()));
		values.put(PROFILE_ID, Long.valueOf(entity.getProfileId()));
		// Only a new entity (id 0) gets a creation timestamp, so the values for an existing game
		// never contain created_at.
		if (entity.getId() == 0) {
			values.put(KEY_CREATED_AT, getDateTime());
		}

		return values;
	}

	@Override
    protected PracticeGuru57 getEntity(Cursor cursor) {
		PracticeGuru57 p = null;
		try {
			p = new PracticeGuru57();
			p.setId(getInt(cursor, "id"));
			p.setProfileId(getInt(cursor, PROFILE_ID));
			p.setSpielerId(getInt(cursor, "spielerId"));
			p.setDate(getCreatedAtForCursor(cursor));
			p.setMinScore(getInt(cursor, MIN_SCORE));
			p.setStartFinish(getInt(cursor, START_FINISH));
			p.setLastFinish(getInt(cursor, END_FINISH));
		} catch (CursorIndexOutOfBoundsException e) {
			p = null;
		}

		return p;
	}

	/**
	 * The optional where text is a condition without the keyword "where" and is joined with "and"
	 * to the stats player filter. wh keeps this combined clause for the two follow-up queries.
	 */
	public PracticeGuru57Stats getStatistik(String where) {
        Long statsSpielerId = PreferenceHelper.getStatsSpielerId();
		StringBuilder sb = new StringBuilder();
		getStatsQuery(sb);
		String wh;
		if (where!=null && !where.isEmpty()) {
			wh = " where  pcg.spielerId=" + statsSpielerId + " and "  + where ;
		    sb.append(wh);
		} else {
			wh  = " where  pcg.spielerId=" + statsSpielerId + " "  ;
			sb.append(wh);
		}
        // The profile filter is added only when the stats player id is 0, and it goes into sb
        // only. wh stays unchanged, so the top-10 and finish queries do not get it from here.
        if (statsSpielerId==0)
            addProfileFilterIfNecessary(sb,false,"pcg.");

		SQLiteDatabase database = DatabaseHelper.getInstance().getReadableDatabase();
		Cursor query = database.rawQuery(sb.toString(), null);

		PracticeGuru57Stats stats = new PracticeGuru57Stats();

		// The aggregate query has no group by, so it returns a single row, and the loop reads that
		// row once.
		if (query.moveToFirst()) {
			do {
				stats.games = getInt( query,"games");
				stats.time = getLong(query,"time");
				stats.runden = getInt( query,"rounds");
				stats.versuche = getInt( query,"versuche");
				stats.checkouts = getInt( query,"checkouts");
				stats.gesamtDarts = getInt( query,"gesamtDarts");
				stats.gesamtScore = getInt( query,"gesamtScore");
			} while (query.moveToNext());
		}

		close(query);
		// true makes addTop10Scores add its own profile filter, which uses the Aufnahme alias a.
		Map<Integer, TopScore> top10Scores = addTop10Scores(wh,true);
		stats.getTop10Scores().putAll(top10Scores);

		addFinishes(wh,stats);
		return stats;
	}

	/**
	 * This builds the query up to the join and leaves the where clause to the caller. elapsedTime
	 * comes from the joined playTime rows.
	 */
	protected void getStatsQuery( StringBuilder sb) {
		sb.append("SELECT ");
		sb.append("count(*) as games, ");
		sb.append("sum(elapsedTime) as time, ");
		sb.append("sum( " + ROUNDS + ") as rounds, ");
		sb.append("sum( " + VERSUCHE + ") as versuche, ");
		sb.append("sum( " + CHECKOUTS + ") as checkouts, ");
		sb.append("sum( " + GESAMT_DARTS + ") as gesamtDarts, ");
		sb.append("sum( " + GESAMT_SCORE + ") as gesamtScore");
		sb.append(" from ");
		sb.append(getTableName() + " pcg ");
		// The left join keeps games that have no playTime row; only this game type's play times
		// are counted.
		sb.append(" left outer join playTime pt on pt.entityId=pcg.id and pt.entityCId=" + getCId());
	}

	/**
	 * The day comes from the created_at column formatted as year-month-day, and only games that
	 * match the current minimum score, start finish and end finish preferences qualify. Sorting by
	 * rounds ascending with limit 1 makes the best game the one with the fewest rounds. When
	 * nothing matches, getOnlyElement returns the null default.
	 */
	public PracticeGuru57 getBestGame(Calendar cal, boolean orderByRounds) {
		String date = getDate(cal);

		StringBuilder sb = new StringBuilder();
		sb.append("select * from ");
		sb.append(getTableName());
		sb.append(" where spielerId=" + PreferenceHelper.getStatsSpielerId() + " and strftime('%Y-%m-%d', created_at)='");
		sb.append(date);
		sb.append("'");
        sb.append(" and min_score=" + PreferenceHelper.getPcg57MinScore());
        sb.append(" and start_finish=" + PreferenceHelper.getPcg57StartFinish());
        sb.append(" and end_finish=" + PreferenceHelper.getPcg57EndFinish());
        if (orderByRounds)
            addProfileFilterIfNecessary(sb,false);
        String orderBy = " order by " + ROUNDS + " asc limit 1";
        sb.append(orderBy);


		SQLiteDatabase database = DatabaseHelper.getInstance().getReadableDatabase();
		Log.d("getBestGame: ",sb.toString());
		Cursor cursor = database.rawQuery(sb.toString(), null);

		PracticeGuru57 result = Iterables.getOnlyElement(getEntities(cursor), null);
		close(cursor);
		return result;

	}

	/**
	 * Finish rows are grouped by score into one OneOrTenScoreStats per score. For example, three
	 * finish rows at score 57 with one checkout give 3 attempts and 1 checkout. The where argument
	 * must start with " where", because it is appended straight after the join.
	 */
	public void addFinishes(String where, PracticeGuru57Stats stats) {
		StringBuilder sb = new StringBuilder(
                    " select f.score, count(*) as anzahl,  sum(case when f.checkout=1 then 1 else 0 end) as checkouts ");
			sb.append(" from " + getTableName() + " pcg");
			sb.append(" join Finish f on f.entityId=pcg.id and f.entityName='" + getTableName() + "'");
			sb.append(where);

		sb.append(" group by f.score");
		SQLiteDatabase database = DatabaseHelper.getInstance().getReadableDatabase();
		Log.d("addPCG57Finishes: ",sb.toString());
		Cursor cursor = database.rawQuery(sb.toString(), null);

		if (cursor.moveToFirst()) { do {
                OneOrTenScoreStats scoreStats = new OneOrTenScoreStats();

				int checkouts = getInt( cursor,"checkouts");
				int anzahl = getInt( cursor,"anzahl");
				int score = getInt( cursor,"score");

				scoreStats.setScore(score);
				scoreStats.setAttemps(anzahl);
				scoreStats.setCheckouts(checkouts);

                stats.finishStats.put(score, scoreStats);
			} while (cursor.moveToNext());
		}
		close(cursor);
	}

	/**
	 * Aufnahme scores are counted, sorted by how often they occur and then by score, and cut to
	 * 10. The map key is the rank starting at 1. For example, if 45 occurs 7 times and 100 and 60
	 * occur 5 times each, the ranks are 1→45, 2→100 and 3→60.
	 */
	public Map<Integer, TopScore> addTop10Scores(String where, boolean orderByRounds) {

		StringBuilder sb = new StringBuilder();
		sb.append("select a.score, count(*) as count ");
		sb.append(" from " + getTableName() + " pcg join Aufnahme a ");

		sb.append(" on a.entityId=pcg.id and a.entityName='" + getTableName() + "'");

        sb.append(where);
        if (orderByRounds)
            addProfileFilterIfNecessary(sb,false,"a.");

        sb.append(" group by a.score order by count(*) desc, a.score desc limit 10");

		SQLiteDatabase database = DatabaseHelper.getInstance().getReadableDatabase();

		Log.d("addTop10Scores: ",sb.toString());
		Cursor cursor = database.rawQuery(sb.toString(), null);

		Map<Integer, TopScore> result = Maps.newHashMap();

		if (cursor.moveToFirst()) {
			int i = 1;
			do {
				TopScore score = new TopScore();
				int count = getInt( cursor,"count");
				score.setScore(getInt( cursor,"score"));
				score.setAnzahl(count);
				result.put(i, score);
				i++;
			} while (cursor.moveToNext());
		}
		close(cursor);

		return result;
	}

	@Override
    protected int getCId() {
		return 80;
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
