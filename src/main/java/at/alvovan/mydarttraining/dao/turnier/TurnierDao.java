/*
 * Saves and loads tournaments together with their players, distances and games, each stored by its
 * own DAO. getEntity rebuilds the whole object graph: it resolves the profile, loads the child
 * lists, and links each game's player and winner slots to the loaded players by order id. add
 * inserts the tournament first so its new id can be set on each child before that child is
 * inserted. delete removes all child rows, then the tournament, inside one transaction. The two
 * list queries split league groups (GROUP mode) from other tournaments, and the tournament list
 * also leaves out career tournaments.
 */
package at.alvovan.mydarttraining.dao.turnier;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.Profile;
import at.alvovan.mydarttraining.base.turnier.DistanzModusEnum;
import at.alvovan.mydarttraining.base.turnier.Turnier;
import at.alvovan.mydarttraining.base.turnier.TurnierDistanz;
import at.alvovan.mydarttraining.base.turnier.TurnierModus;
import at.alvovan.mydarttraining.base.turnier.TurnierSpiel;
import at.alvovan.mydarttraining.base.turnier.TurnierSpieler;
import at.alvovan.mydarttraining.dao.AbstractDao;
import at.alvovan.mydarttraining.dao.DatabaseHelper;
import at.alvovan.mydarttraining.dao.ProfileDao;
import at.alvovan.mydarttraining.enums.CpuLevelEnum;

import com.google.common.collect.Lists;

import java.math.BigDecimal;
import java.util.List;

public class TurnierDao extends AbstractDao<Turnier> {

	@Override
	public String getTableName() {
		return "turnier";
	}

	@Override
	public String createTableString() {
        // careerTournament defaults to 0, so rows inserted without that value count as ordinary
        // tournaments.
        String CREATE_TURNIER_TABLE = "CREATE TABLE IF NOT EXISTS " + getTableName() + " "
				+"(" + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "name TEXT, "
				+ PROFILE_ID + " INTEGER, "
				+ "turnierModus TEXT, "
				+ START_SCORE + " INTEGER, "
				+ "gruppen INTEGER, " 
				+ "runden INTEGER, " 
				+ "legsPerSet INTEGER, " 
				+ "cpu INTEGER, " 
				+ "distanzModus TEXT, "
				+ "cpuLevel" + TYPE_INTEGER_BLANK_SEP
				+ "beendet" + TYPE_INTEGER_BLANK_SEP
                + "avg REAL, "
                + "careerTournament INTEGER DEFAULT 0, "
		+ KEY_CREATED_AT + " DATETIME" + ")";
		return CREATE_TURNIER_TABLE;
	}

	@Override
	public ContentValues getContentValues(Turnier item) {
		ContentValues values = new ContentValues();
		values.put("name", item.getName());
		// A tournament without a profile is stored with profile id 0, which getEntity reads back
		// as no profile.
		if(item.getProfile()!=null){
			values.put(PROFILE_ID, item.getProfile().getId());
		}else{
			values.put(PROFILE_ID, 0);
		}
		// The modus, distanzModus, cpuLevel and avg getters must not return null, since each is
		// dereferenced here.
		values.put("turnierModus", item.getTurnierModus().name());
		values.put(START_SCORE, item.getStartScore());
		values.put("gruppen", item.getGruppen());
		values.put("runden", item.getRunden());
		values.put("legsPerSet", item.getLegsPerSet());
		values.put("cpu", item.isCpu()?1:0);
        values.put("distanzModus", item.getDistanzModus().name());
		values.put("beendet", item.isBeendet()?1:0);
		values.put("cpuLevel", item.getCpuLevelEnum().getCode());
		values.put("avg", item.getAvg().doubleValue());
        values.put("careerTournament", item.isCareerTournament() ? 1 : 0);
		if(item.getId()==0){
			values.put(KEY_CREATED_AT, getDateTime());
		}
		return values;
	}

	@Override
	protected Turnier getEntity(Cursor cursor) {
		Turnier item = new Turnier();
		item.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
		item.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
		int profileId = cursor.getInt(cursor.getColumnIndexOrThrow(PROFILE_ID));
		// A stored profile id that no longer resolves falls back to the current profile; id 0
		// leaves the profile unset.
		if(profileId>0){
			ProfileDao profileDao = new ProfileDao();
			Profile profile = profileDao.getById(profileId);
			if(profile!=null){
				item.setProfile(profile);
			}else{
				item.setProfile(TrainingManager.getCurrentProfile());
			}
		}
		
		// The stored names must be exact TurnierModus and DistanzModusEnum constants, or valueOf
		// throws IllegalArgumentException.
		item.setTurnierModus(TurnierModus.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("turnierModus"))));
		item.setStartScore(cursor.getInt(cursor.getColumnIndexOrThrow(START_SCORE)));
		item.setGruppen(cursor.getInt(cursor.getColumnIndexOrThrow("gruppen")));
		item.setRunden(cursor.getInt(cursor.getColumnIndexOrThrow("runden")));
		item.setLegsPerSet(cursor.getInt(cursor.getColumnIndexOrThrow("legsPerSet")));
		item.setCpu(cursor.getInt(cursor.getColumnIndexOrThrow("cpu")) == 1);
        item.setBeendet(cursor.getInt(cursor.getColumnIndexOrThrow("beendet")) == 1);
        item.setCpuLevelEnum(CpuLevelEnum.getByCode(cursor.getInt(cursor.getColumnIndexOrThrow("cpuLevel"))));
        item.setDistanzModus(DistanzModusEnum.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("distanzModus"))));
        
        item.setDate(getCreatedAtForCursor(cursor));
        double avgValue = cursor.getDouble(cursor.getColumnIndexOrThrow("avg"));
        // BigDecimal.valueOf goes through Double.toString, so a stored 45.3 becomes 45.3 and not a
        // long binary expansion.
        item.setAvg(avgValue==0?BigDecimal.ZERO: BigDecimal.valueOf(avgValue));
        // getColumnIndex returns -1 for a missing column, so a table without careerTournament
        // reads as false and does not throw.
        int careerIdx = cursor.getColumnIndex("careerTournament");
        item.setCareerTournament(careerIdx >= 0 && cursor.getInt(careerIdx) == 1);
        // Each loaded tournament runs three more queries; players must be added before the games,
        // because getTurnierspielerByOrderId looks them up among this tournament's players.
        item.getTurnierSpieler().addAll(new TurnierSpielerDao().getAllForTurnierId(item.getId()));
        item.getTurnierDistanz().addAll(new TurnierDistanzDao().getAllForTurnierId(item.getId()));
        List<TurnierSpiel> spiele = new TurnierSpielDao().getAllForTurnierId(item.getId());
        for(TurnierSpiel spiel: spiele){
			// An order id of 0 or less marks an empty slot, which is left unlinked.
			if(spiel.getSpieler1OrderId()>0){
				spiel.setSpieler1(item.getTurnierspielerByOrderId(spiel.getSpieler1OrderId()));
			}
			if(spiel.getSpieler2OrderId()>0){
				spiel.setSpieler2(item.getTurnierspielerByOrderId(spiel.getSpieler2OrderId()));
			}
			if(spiel.getSiegerOrderId()>0){
				spiel.setSieger(item.getTurnierspielerByOrderId(spiel.getSiegerOrderId()));
			}
		}
        item.getTurnierSpiele().addAll(spiele);
		return item;
	}

	@Override
	public int delete(Turnier item) {
		return delete(item.getId());
	}

    @Override
    public int delete(long id) {
        // A non-positive id means the tournament was never stored, so nothing is deleted and 0 is
        // returned.
        if (id <= 0) {
            return 0;
        }
        SQLiteDatabase database = DatabaseHelper.getInstance().getWritableDatabase();
        String turnierId = String.valueOf(id);
        TurnierSpielerDao spielerDao = new TurnierSpielerDao();
        String spielerTable = spielerDao.getTableName();
        database.beginTransaction();
        try {
            // Table entries are deleted first because they find their rows through the
            // turnier_spieler subquery, which returns nothing once the player rows are gone.
            database.delete(new TabellenEintragDao().getTableName(),
                    "turnier_spieler_id IN (SELECT id FROM " + spielerTable
                            + " WHERE turnier_id = ?)",
                    new String[] {turnierId});
            database.delete(new TurnierSpielDao().getTableName(),
                    "turnier_id = ?", new String[] {turnierId});
            database.delete(new TurnierDistanzDao().getTableName(),
                    "turnier_id = ?", new String[] {turnierId});
            database.delete(spielerTable,
                    "turnier_id = ?", new String[] {turnierId});
            int result = database.delete(getTableName(),
                    "id = ?", new String[] {turnierId});
            // If any delete throws, this line is skipped and endTransaction rolls back every
            // delete; otherwise the result is the number of turnier rows removed, either 0 or 1.
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }

	@Override
	public long add(Turnier item) {
		// The parent row is inserted first so its id exists; each child object passed in then has
		// its turnierId changed to that id before it is inserted.
		long id = super.add(item);
		
		TurnierSpielerDao turnierSpielerDao = new TurnierSpielerDao();
		for(TurnierSpieler spieler:item.getTurnierSpieler()){
			spieler.setTurnierId(id);
			turnierSpielerDao.add(spieler);
		}
		
		TurnierDistanzDao distanzDao =  new TurnierDistanzDao();
		for(TurnierDistanz turnierDistanz:item.getTurnierDistanz()){
			turnierDistanz.setTurnierId(id);
			distanzDao.add(turnierDistanz);
		}
		
		TurnierSpielDao turnierSpielDao =  new TurnierSpielDao();
		for(TurnierSpiel turnierSpiel:item.getTurnierSpiele()){
			turnierSpiel.setTurnierId(id);
			turnierSpielDao.add(turnierSpiel);
		}		
		return id;
	}
	
	/**
	 * get all Turniere except league groups and career tournaments
	 */
    public List<Turnier> getAllTournaments() {
		// COALESCE treats a NULL careerTournament as 0, so such rows stay in the list.
		List<Turnier> items = Lists.newArrayList();
		SQLiteDatabase database = DatabaseHelper.getInstance().getReadableDatabase();
		Cursor cursor = database.rawQuery("SELECT * FROM "
            + getTableName() + " WHERE turnierModus <> ? AND COALESCE(careerTournament, 0) = 0",
            new String[] {TurnierModus.GROUP.name()});
		if (cursor.moveToFirst()) {
			do {
				items.add(getEntity(cursor));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return items;
	}

    /**
     * League groups are chosen by GROUP mode alone, so career tournaments in GROUP mode are
     * included here.
     */
    public List<Turnier> getAllLeagues() {
        List<Turnier> items = Lists.newArrayList();
        SQLiteDatabase database = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT * FROM "
            + getTableName() + " WHERE turnierModus = ?",
            new String[] {TurnierModus.GROUP.name()});
        if (cursor.moveToFirst()) {
            do {
                items.add(getEntity(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return items;
    }

	/**
	 * The same fixed AbstractDao answers as the other tournament DAOs; their effect is decided in
	 * the base class.
	 */
	@Override
	protected int getCId() {
		return 0;
	}

	@Override
	protected boolean hasPlayTime() {
		return false;
	}

	@Override
	public boolean hasProfileId() {
		return true;
	}
}
