/*
 * Stores each profile's careers as rows of the career table, keyed by profileId and careerId,
 * whose state column holds either JSON from CareerJsonCodec or an older Java-serialized
 * CareerState. Reads never fetch the blob in one go: a query yields each row's rowid and byte
 * length, and readState pulls the bytes in pieces through substr. Rows that begin with the
 * serialization magic are decoded the old way and written back as JSON. save and delete build on
 * loadAll, and saveAll replaces all of a profile's rows at once. The public methods lock the
 * repository instance, so calls through one instance run one at a time.
 */
package at.alvovan.mydarttraining.base.career;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import at.alvovan.mydarttraining.dao.DatabaseHelper;
import at.alvovan.mydarttraining.dao.turnier.TurnierDao;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

public class CareerRepository {
    /**
     * Largest piece, in bytes, that readState asks for per query. A 600 KiB state takes three
     * queries of 262144, 262144 and 81920 bytes.
     */
    private static final int STATE_CHUNK_BYTES = 256 * 1024;

    /**
     * The context is not kept. Every method reaches the database through the DatabaseHelper
     * singleton.
     */
    public CareerRepository(Context context) {
    }

    @Nullable
    public CareerState load(long profileId) {
        List<CareerState> states = loadAll(profileId);
        // Gives the row with the lowest rowid, or null when the profile has none. Because it goes
        // through loadAll, legacy rows are rewritten here too.
        return states.isEmpty() ? null : states.get(0);
    }

    @NonNull
    public List<CareerState> loadAll(long profileId) {
        // Uses the same monitor as the synchronized methods, so a load cannot interleave with
        // save, saveAll or delete on this instance.
        synchronized (this) {
            List<CareerState> states = new ArrayList<>();
            List<CareerState> legacyStates = new ArrayList<>();
            // A writable handle and a transaction are needed even for reading, because legacy rows
            // are rewritten before the method returns.
            SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
            db.beginTransactionNonExclusive();
            try {
                // Only the rowid and blob length are selected. The bytes themselves come from
                // readState, so the cursor never holds the whole state.
                try (Cursor c = db.query("career", new String[]{"rowid", "length(state)"}, "profileId = ?", new String[]{String.valueOf(profileId)}, null, null, "rowid ASC")) {
                    while (c.moveToNext()) {
                        byte[] bytes = readState(db, c.getLong(0), c.getLong(1));
                        // Java serialization stream magic (0xACED) marks legacy rows
                        boolean legacy = bytes.length >= 2 && (bytes[0] & 0xff) == 0xac && (bytes[1] & 0xff) == 0xed;
                        CareerState state = legacy ? deserializeLegacy(bytes) : CareerJsonCodec.decode(bytes);
                        states.add(state);
                        if (legacy) {
                            legacyStates.add(state);
                        }
                    }
                }
                SQLiteDatabase updateDb = DatabaseHelper.getInstance().getWritableDatabase();
                // Each legacy state is re-encoded as JSON and matched by profileId and careerId,
                // so later loads take the JSON path. The returned list holds the already decoded
                // objects either way.
                for (CareerState state : legacyStates) {
                    ContentValues v = new ContentValues();
                    v.put("state", CareerJsonCodec.encode(state));
                    updateDb.update("career", v, "profileId=? AND careerId=?", new String[]{String.valueOf(profileId), state.getCareerId()});
                }
                // Any decoding failure throws before this line, so endTransaction rolls back the
                // rewrites as well.
                db.setTransactionSuccessful();
                return states;
            } finally {
                db.endTransaction();
            }
        }
    }


    /**
     * Read-modify-write over the whole profile. A state whose careerId is already present replaces
     * that entry in place, and any other is appended. For example, with [A, B] stored, saving B'
     * gives [A, B'] and saving C gives [A, B, C]; the full list then goes to saveAll.
     */
    public synchronized void save(long profileId, @NonNull CareerState state) {
        List<CareerState> states = loadAll(profileId);
        boolean replaced = false;
        for (int i = 0; i < states.size(); i++) {
            if (states.get(i).getCareerId().equals(state.getCareerId())) {
                states.set(i, state);
                replaced = true;
                break;
            }
        }
        if (!replaced) {
            states.add(state);
        }
        saveAll(profileId, states);
    }

    /**
     * Walks every career row of every profile and converts only the legacy ones. JSON rows are
     * read but left untouched.
     */
    public void normalizeLegacyRows() {
        synchronized (this) {
            SQLiteDatabase database = DatabaseHelper.getInstance().getWritableDatabase();
            database.beginTransactionNonExclusive();
            try {
                try (Cursor cursor = database.query("career",
                        new String[]{"profileId", "careerId", "rowid", "length(state)"},
                        null, null, null, null, null)) {
                    while (cursor.moveToNext()) {
                        byte[] data = readState(database, cursor.getLong(2), cursor.getLong(3));
                        // This is the same 0xAC 0xED test used in loadAll. Any row that fails it
                        // is treated as JSON and skipped.
                        if (data.length < 2 || (data[0] & 0xFF) != 0xac || (data[1] & 0xFF) != 0xed) continue;
                        CareerState state = deserializeLegacy(data);
                        ContentValues values = new ContentValues();
                        values.put("state", CareerJsonCodec.encode(state));
                        // The row is found by the profileId and careerId columns read from the
                        // cursor, not by values from the decoded state.
                        database.update("career", values, "profileId=? AND careerId=?",
                                new String[]{String.valueOf(cursor.getLong(0)), cursor.getString(1)});
                    }
                }
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
    }

    private byte[] readState(SQLiteDatabase database, long rowId, long length) {
        // An empty state, or a NULL one, whose length reads as 0, is rejected. So is any length
        // that cannot fit in a Java array index.
        if (length <= 0 || length > Integer.MAX_VALUE) {
            throw new IllegalStateException("Invalid career state length: " + length);
        }

        byte[] bytes = new byte[(int) length];
        int offset = 0;
        while (offset < bytes.length) {
            int chunkLength = Math.min(STATE_CHUNK_BYTES, bytes.length - offset);
            // substr counts from 1, hence offset + 1. For a 600 KiB blob the starts are 1, 262145
            // and 524289.
            try (Cursor cursor = database.rawQuery(
                    "SELECT substr(state, ?, ?) FROM career WHERE rowid = ?",
                    new String[]{String.valueOf(offset + 1L), String.valueOf(chunkLength), String.valueOf(rowId)}
            )) {
                if (!cursor.moveToFirst() || cursor.isNull(0)) {
                    throw new IllegalStateException("Career state is missing: " + rowId);
                }
                byte[] chunk = cursor.getBlob(0);
                // A short piece means the row holds fewer bytes than the length first reported.
                // Failing here avoids returning a state with a zero-filled tail.
                if (chunk.length != chunkLength) {
                    throw new IllegalStateException("Incomplete career state: " + rowId);
                }
                System.arraycopy(chunk, 0, bytes, offset, chunkLength);
            }
            offset += chunkLength;
        }
        return bytes;
    }

    /**
     * Besides the career row, this removes every tournament its event progress points to. All of
     * it runs inside one transaction opened before loadAll.
     */
    public synchronized void delete(long profileId, @NonNull String careerId) {
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        db.beginTransaction();
        try {
            for (CareerState state : loadAll(profileId)) {
                if (!state.getCareerId().equals(careerId)) {
                    continue;
                }
                TurnierDao tournaments = new TurnierDao();
                for (CareerEventProgress progress : state.getEventProgress()) {
                    // Progress entries with no positive tournament id have no tournament to
                    // remove.
                    if (progress.getTournamentId() > 0) {
                        tournaments.delete(progress.getTournamentId());
                    }
                }
            }
            // When no career matches, no tournament is touched and this delete affects no rows.
            db.delete("career", "profileId=? AND careerId=?", new String[]{String.valueOf(profileId), careerId});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Deletes all of the profile's rows and inserts the list in order. New rowids therefore follow
     * list order, which is the order loadAll and load see.
     */
    public synchronized void saveAll(long profileId, @NonNull List<CareerState> states) {
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("career", "profileId = ?", new String[]{String.valueOf(profileId)});
            for (CareerState state : states) {
                ContentValues v = new ContentValues();
                v.put("profileId", profileId);
                v.put("careerId", state.getCareerId());
                v.put("state", CareerJsonCodec.encode(state));
                // insertOrThrow already throws on failure, and the check adds a second guard.
                // Either way setTransactionSuccessful is skipped, and endTransaction also undoes
                // the earlier delete.
                if (db.insertOrThrow("career", null, v) < 0) {
                    throw new IllegalStateException("Career could not be saved");
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private CareerState deserializeLegacy(byte[] data) {
        try (ObjectInputStream input = new ObjectInputStream(new ByteArrayInputStream(data))) {
            // Only I/O and missing-class errors are wrapped. An object of another type fails the
            // cast with a ClassCastException.
            return (CareerState) input.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Career could not be loaded", e);
        }
    }
}
