/*
 * Persists CPU challenge games (XGame) with their start score, totals, checkout mode and double
 * settings, and cascades to their visits through ChallengeCpuAufnahmeDao. add saves a game only
 * once and then saves its visits under the new id. delete removes the visits first and then the
 * game. getEntity rebuilds a game and reloads its visits in round order.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.annotation.NonNull;

import at.alvovan.mydarttraining.base.games.Aufnahme;
import at.alvovan.mydarttraining.base.games.XGame;
import at.alvovan.mydarttraining.enums.CheckoutModusEnum;

import java.util.List;

public class ChallengeCpuXGameDao extends AbstractDao<XGame> {
    public static final String TABLE = "challenge_cpu_xgame";
    private static final String START_SCORE = "startScore";
    private static final String GESAMT_DARTS = "gesamtDarts";
    private static final String GESAMT_SCORE = "gesamtScore";
    private static final String CHECKOUT_MODUS = "checkoutModus";
    private static final String DOUBLE_IN = "doubleIn";
    private static final String DARTS_ON_DOUBLE = "dartsOnDouble";

    @NonNull
    @Override
    public String getTableName() {
        return TABLE;
    }

    @NonNull
    @Override
    public String createTableString() {
        return "CREATE TABLE IF NOT EXISTS " + getTableName() + "("
                + "id INTEGER PRIMARY KEY,"
                + START_SCORE + TYPE_INTEGER_BLANK_SEP
                + GESAMT_SCORE + TYPE_INTEGER_BLANK_SEP
                + GESAMT_DARTS + TYPE_INTEGER_BLANK_SEP
                + CHECKOUT_MODUS + TYPE_INTEGER_BLANK_SEP
                + DARTS_ON_DOUBLE + TYPE_INTEGER_BLANK_SEP
                + DOUBLE_IN + TYPE_INTEGER_BLANK_SEP
                + KEY_CREATED_AT + " DATETIME)";
    }

    @Override
    public long add(XGame xGame) {
        //an already stored game is not added again
        if (xGame.getId() != 0) return xGame.getId();

        // Reached only for new games. The game row is inserted first so that each visit can be
        // given the generated id as its xgameId.
        long xgameId = super.add(xGame);

        ChallengeCpuAufnahmeDao aufnahmeDao = new ChallengeCpuAufnahmeDao();
        for (Aufnahme aufnahme : xGame.getAufnahmen()) {
            aufnahme.setEntityId(xgameId);
            aufnahmeDao.add(aufnahme);
        }

        return xgameId;
    }

    @Override
    public int delete(XGame xGame) {
        // Visits are deleted by game id before the game row is removed. This method reads only
        // getId() itself, which lets ChallengeDao pass an XGame built from nothing but an id.
        new ChallengeCpuAufnahmeDao().deleteForXGame(xGame.getId());
        return super.delete(xGame);
    }

    @Override
    public ContentValues getContentValues(final XGame entity) {
        ContentValues values = new ContentValues();

        values.put(START_SCORE, entity.getStartScore());
        values.put(GESAMT_SCORE, entity.getGesamtScore());
        values.put(GESAMT_DARTS, entity.getDarts());
        // The checkout mode is stored as its code and mapped back with CheckoutModusEnum.getByCode
        // in getEntity.
        values.put(CHECKOUT_MODUS, entity.getCheckoutModus().getCode());
        // Both flags are stored as 1 or 0; getEntity treats only 1 as true.
        values.put(DARTS_ON_DOUBLE, entity.isDartsOnDouble() ? 1 : 0);
        values.put(DOUBLE_IN, entity.isDoubleIn() ? 1 : 0);

        // created_at is written only for a new game (id 0).
        if (entity.getId() == 0L) {
            values.put(KEY_CREATED_AT, getDateTime());
        }

        return values;
    }

    @Override
    protected XGame getEntity(final Cursor cursor) {
        XGame xgame = new XGame();

        xgame.setId(getInt(cursor, "id"));
        xgame.setStartScore(getInt(cursor, START_SCORE));
        xgame.setGesamtScore(getInt(cursor, GESAMT_SCORE));
        xgame.setDarts(getInt(cursor, GESAMT_DARTS));
        xgame.setCheckoutModus(CheckoutModusEnum.getByCode(getInt(cursor, CHECKOUT_MODUS)));
        xgame.setDartsOnDouble(getInt(cursor, DARTS_ON_DOUBLE) == 1);
        xgame.setDoubleIn(getInt(cursor, DOUBLE_IN) == 1);
        xgame.setDate(getCreatedAtForCursor(cursor));

        // Visits are loaded by this game's id and appended to the list returned by getAufnahmen.
        ChallengeCpuAufnahmeDao aufnahmeDao = new ChallengeCpuAufnahmeDao();
        List<Aufnahme> aufnahmen = aufnahmeDao.getAllForXGame(xgame);
        xgame.getAufnahmen().addAll(aufnahmen);

        return xgame;
    }

    /**
     * Value this DAO returns to AbstractDao as its type id.
     */
    @Override
    protected int getCId() {
        return 1;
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
