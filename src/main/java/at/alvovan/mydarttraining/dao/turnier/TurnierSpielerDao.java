/*
 * Stores each tournament participant in turnier_spieler and keeps one standing entry
 * (TabellenEintrag) in step with it. add writes the participant row and then its entry, and delete
 * removes the entry and then the row. Reading a row rebuilds the Spieler from one of three
 * sources, chosen by the cpu flag, the profile id and the player id. It then attaches the standing
 * entry with a back-link to the participant. getAllForTurnierId loads every participant of one
 * tournament through that same row mapping.
 */
package at.alvovan.mydarttraining.dao.turnier;

import android.content.ContentValues;
import android.database.Cursor;

import at.alvovan.mydarttraining.base.Profile;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.turnier.CpuSpielerHelper;
import at.alvovan.mydarttraining.base.turnier.TabellenEintrag;
import at.alvovan.mydarttraining.base.turnier.TurnierSpieler;
import at.alvovan.mydarttraining.dao.AbstractDao;
import at.alvovan.mydarttraining.dao.DatabaseHelper;
import at.alvovan.mydarttraining.dao.ProfileDao;
import at.alvovan.mydarttraining.dao.SpielerDao;

import com.google.common.collect.Lists;

import java.util.List;

public class TurnierSpielerDao extends AbstractDao<TurnierSpieler> {

    public static final String COLUMN_SEEDING_POSITION = "seedingPosition";

    @Override
    public String getTableName() {
        return "turnier_spieler";
    }

    @Override
    public String createTableString() {
        return "CREATE TABLE IF NOT EXISTS " + getTableName() +
                " (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "turnier_id INTEGER, " +
                "spielerId INTEGER, " +
                "seed INTEGER, " +
                "seedingPosition INTEGER DEFAULT 0, " +
                "orderId INTEGER, " +
                "cpu INTEGER, " +
                PROFILE_ID + " INTEGER," +
                KEY_CREATED_AT + " DATETIME)";
    }

    @Override
    public int delete(TurnierSpieler entity) {
        // The standing entry comes from the in-memory object, so an entity built by getEntity,
        // which sets it, brings its entry along to be deleted before the participant row.
        new TabellenEintragDao().delete(entity.getTabellenEintrag());
        return super.delete(entity);
    }

    @Override
    public long add(TurnierSpieler entity) {
        // The participant row is written first, and the returned id is that of this row, not of
        // the standing entry.
        long id = super.add(entity);
        new TabellenEintragDao().add(entity.getTabellenEintrag());
        return id;
    }

    @Override
    public ContentValues getContentValues(TurnierSpieler entity) {
        ContentValues contentValues = new ContentValues();

        // getSpieler must not be null here; for CPU players the stored id is the one
        // CpuSpielerHelper.getPlayerForId maps back to a player when reading.
        contentValues.put("spielerId", entity.getSpieler().getId());
        contentValues.put("seed", entity.getSeed());
        contentValues.put(COLUMN_SEEDING_POSITION, entity.getSeedingPosition());
        contentValues.put("orderId", entity.getOrderId());
        contentValues.put("cpu", entity.isCpu() ? 1 : 0);
        contentValues.put(PROFILE_ID, entity.getProfileId());
        contentValues.put("turnier_id", entity.getTurnierId());

        // created_at is written only on insert (id 0), so updating an existing participant keeps
        // its original creation time.
        if (entity.getId() == 0)
            contentValues.put(KEY_CREATED_AT, getDateTime());
        return contentValues;
    }

    @Override
    protected TurnierSpieler getEntity(Cursor cursor) {
        TurnierSpieler turnierSpieler = new TurnierSpieler();

        turnierSpieler.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
        int spielerId = cursor.getInt(cursor.getColumnIndexOrThrow("spielerId"));
        int profileId = cursor.getInt(cursor.getColumnIndexOrThrow(PROFILE_ID));
        turnierSpieler.setSeed(cursor.getInt(cursor.getColumnIndexOrThrow("seed")));
        turnierSpieler.setSeedingPosition(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_SEEDING_POSITION)));
        turnierSpieler.setOrderId(cursor.getInt(cursor.getColumnIndexOrThrow("orderId")));
        turnierSpieler.setCpu(cursor.getInt(cursor.getColumnIndexOrThrow("cpu")) == 1);
        turnierSpieler.setDate(getCreatedAtForCursor(cursor));
        turnierSpieler.setProfileId(profileId);
        turnierSpieler.setTurnierId(getInt(cursor, "turnier_id"));

        //CPU Spieler Infos
        if (turnierSpieler.isCpu()) {
            turnierSpieler.setSpieler(CpuSpielerHelper.getPlayerForId(spielerId));
        }
        //Profil infos
        if (profileId != 0) {
            ProfileDao profileDao = new ProfileDao();
            Profile profile = profileDao.getById(profileId);
            // A new Spieler is built from the profile name alone rather than loaded from the
            // player table.
            turnierSpieler.setSpieler(new Spieler(profile.getName()));
        }
        //Namen Eingabe vom User
        if (!turnierSpieler.isCpu() && profileId == 0 && spielerId > 0) {
            SpielerDao spielerDao = new SpielerDao();
            turnierSpieler.setSpieler(spielerDao.getById(spielerId));
        }

        // Every participant needs a standing entry here, which add writes next to each row; the
        // entry is linked back to this participant so the standing can reach its player.
        TabellenEintrag tabellenEintrag = new TabellenEintragDao().getForTurnierSpielerId(turnierSpieler.getId());
        tabellenEintrag.setSpieler(turnierSpieler);
        turnierSpieler.setTabellenEintrag(tabellenEintrag);


        return turnierSpieler;
    }

    public List<TurnierSpieler> getAllForTurnierId(long turnierId) {
        List<TurnierSpieler> items = Lists.newArrayList();
        String selectQuery = "SELECT  * FROM " + getTableName() + " where turnier_id=" + turnierId;

        // try-with-resources closes the cursor even if mapping a row throws.
        try (Cursor c = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(selectQuery, null)) {
            if (c.moveToFirst()) {
                do {
                    TurnierSpieler entity = getEntity(c);
                    entity.setTurnierId(turnierId);
                    items.add(entity);
                } while (c.moveToNext());
            }
        }

        return items;
    }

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
        return false;
    }
}
