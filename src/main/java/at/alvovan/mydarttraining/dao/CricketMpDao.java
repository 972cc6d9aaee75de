/*
 * Persists cricket matches in the cricketMp table and passes saves, loads and deletes down to
 * their sets through CricketMpSetDao. Loading a match pulls in its sets and rebuilds the player
 * list from the first leg of the first set, linking each player back to the match.
 * deleteForSpieler finds the matches a player took part in through the player, leg and set tables,
 * and deletes each one with its sets.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;

import at.alvovan.mydarttraining.base.multiplayer.CricketGameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.CricketLeg;
import at.alvovan.mydarttraining.base.multiplayer.CricketMp;
import at.alvovan.mydarttraining.base.multiplayer.CricketMpSet;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.enums.CricketModusEnum;
import at.alvovan.mydarttraining.helper.SpielerHelper;

import java.util.List;

public class CricketMpDao extends AbstractDao<CricketMp> {
	private static final String BESTOF_SETS = "bestOfSets";
	private static final String BESTOF_LEGS = "bestOfLegs";
	private static final String CRICKET_MODUS = "cricketModus";
	private static final String SIEGER_ID = "siegerId";

	@Override
	public String createTableString() {
		StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE IF NOT EXISTS ");
		builder.append(getTableName()).append("(");
		builder.append(KEY_ID).append(" INTEGER PRIMARY KEY,");
		builder.append(BESTOF_SETS + " INTEGER,");
		builder.append(BESTOF_LEGS + " INTEGER,");
		builder.append(SIEGER_ID + " INTEGER,");
		builder.append(CRICKET_MODUS + TYPE_INTEGER_BLANK_SEP);
		builder.append(KEY_CREATED_AT + " DATETIME)");

		return builder.toString();
	}

	@Override
	public ContentValues getContentValues(CricketMp cricketMp) {

		ContentValues v = new ContentValues();
		v.put(BESTOF_SETS, cricketMp.getBestOfSets());
		v.put(BESTOF_LEGS, cricketMp.getBestOfLegs());
		// A match without a winner is saved with siegerId -1.
		v.put(SIEGER_ID, cricketMp.getSieger() != null ? cricketMp.getSieger().getId() : -1L);
		// The mode is saved as its code and read back through CricketModusEnum.getByCode.
		v.put(CRICKET_MODUS, cricketMp.getModus().getCode());

		if (cricketMp.getId() == 0) {
			v.put(KEY_CREATED_AT, getDateTime());
		}

		return v;
	}

	@Override
	protected CricketMp getEntity(final Cursor c) {
		CricketMp mp= new CricketMp();

		mp.setId(c.getInt(c.getColumnIndex(KEY_ID)));
		mp.setBestOfSets(c.getInt(c.getColumnIndex(BESTOF_SETS)));
		mp.setBestOfLegs(c.getInt(c.getColumnIndex(BESTOF_LEGS)));

		mp.setDate(getCreatedAtForCursor(c));

		mp.setModus(CricketModusEnum.getByCode(c.getInt(c.getColumnIndex(CRICKET_MODUS))));

		Spieler sieger = SpielerHelper.getSpielerById(c.getInt(c.getColumnIndex(SIEGER_ID)));
		mp.setSieger(sieger);

		// Sets are fetched by this match's id, so the id has to be read from the cursor before
		// this step.
		CricketMpSetDao setDao = new CricketMpSetDao();
		List<CricketMpSet> sets = setDao.getAllForCricketMpId(mp.getId());
		mp.getSets().addAll(sets);

		// The match's players come from the games of the first leg of the first set, so every
		// player must have a row in that leg. Each GameSpieler gets this match as its mpGame. With
		// no sets, the player list stays empty.
		if(!mp.getSets().isEmpty()) {
			CricketLeg leg = mp.getSets().get(0).getLegs().iterator().next();
			for (CricketGameSpieler g : leg.getGames()) {
				mp.getGameSpieler().add(g.getGameSpieler());

				g.getGameSpieler().setMpGame(mp);
			}
		}


		return mp;
	}

	/**
	 * Writes the match row first so that its id exists, then stamps that id on every set before
	 * saving the set.
	 */
	@Override
	public long add(CricketMp entity) {
		long id = super.add(entity);

		CricketMpSetDao dao = new CricketMpSetDao();
		for (CricketMpSet s : entity.getSets()) {
			s.setMpGameId(id);
			dao.add(s);
		}

		return id;
	}

	@Override
	public int delete(CricketMp entity) {
		// The sets are deleted before the match row itself. The count returned is only that of the
		// base delete.
		CricketMpSetDao dao = new CricketMpSetDao();
		for (CricketMpSet cricketMpSet : entity.getSets()) {
			dao.delete(cricketMpSet);

		}
		return super.delete(entity);
	}

	public void deleteForSpieler(Spieler spieler){
		// Joins the player's rows up to their matches and returns the match columns, one result
		// per leg row of that player. Each result is then deleted together with its sets.
		String sql =
				"select cmp.* From cricketGameSpieler cgs "
						+ "join cricketMpLeg cgl on cgs.legId=cgl.id "
						+ " join CricketMpSet cms on cms.id=cgl.setId "
						+ "join CricketMp cmp on cmp.id=cms.cricketMpId "
						+ "where cgs.spielerId=" + spieler.getId();

		List<CricketMp> mps = selectOhneWhere(sql);
		for (CricketMp mp : mps) {
			delete(mp);
		}
	}

	@Override
	public String getTableName() {
		return "cricketMp";
	}

	@Override
	protected boolean hasPlayTime() {
		return true;
	}

	@Override
	protected int getCId() {
		return 56;
	}

	@Override
	public boolean hasProfileId() {
		return false;
	}
}
