/*
 * Persists challenge matches, one row per challenge. Each row holds the start score, the best-of
 * settings, legs and sets won and lost, the checkout and challenge mode codes, the CPU level, the
 * CPU opponent id and the profile. The games of a challenge live in the challengeGame table,
 * written and read through ChallengeGameDao with entityId set to the challenge id. Some of those
 * games reference a generated CPU XGame stored through ChallengeCpuXGameDao, and deletion removes
 * that too. deleteForProfile performs the same cascade for every challenge of one profile inside a
 * single transaction.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;

import at.alvovan.mydarttraining.base.games.Challenge;
import at.alvovan.mydarttraining.base.games.ChallengeGame;
import at.alvovan.mydarttraining.base.games.XGame;
import at.alvovan.mydarttraining.base.turnier.CpuSpieler;
import at.alvovan.mydarttraining.base.turnier.CpuSpielerHelper;
import at.alvovan.mydarttraining.enums.ChallengeModeEnum;
import at.alvovan.mydarttraining.enums.CheckoutModusEnum;
import at.alvovan.mydarttraining.enums.CpuLevelEnum;

public class ChallengeDao extends AbstractDao<Challenge> {
    private static final String TABLE_NAME = "challenge";
    public static final String SETS_LOST = "setsLost";
    public static final String SETS_WON = "setsWon";
    public static final String LEGS_LOST = "legsLost";
    public static final String LEGS_WON = "legsWon";
    public static final String CHALLENGE_MODUS = "challengeModus";
    public static final String CPU_LEVEL = "cpuLevel";
    public static final String CPU_OPPONENT_ID = "cpuOpponentId";

    @NonNull
    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @NonNull
    @Override
    public String createTableString() {
        // bestOfLegs, bestOfSets and checkoutModus have no constants; they are repeated as
        // literals in getContentValues and getEntity, so renaming one means changing all three
        // places.
        return "CREATE TABLE IF NOT EXISTS " + getTableName() + "("
                + "id INTEGER PRIMARY KEY,"
                + START_SCORE + TYPE_INTEGER_BLANK_SEP
                + "bestOfLegs" + TYPE_INTEGER_BLANK_SEP
                + "bestOfSets" + TYPE_INTEGER_BLANK_SEP
                + LEGS_WON + TYPE_INTEGER_BLANK_SEP
                + SETS_WON + TYPE_INTEGER_BLANK_SEP
                + LEGS_LOST + TYPE_INTEGER_BLANK_SEP
                + SETS_LOST + TYPE_INTEGER_BLANK_SEP
                + "checkoutModus" + TYPE_INTEGER_BLANK_SEP
                + CHALLENGE_MODUS + TYPE_INTEGER_BLANK_SEP
                + CPU_LEVEL + TYPE_INTEGER_BLANK_SEP
                + CPU_OPPONENT_ID + TYPE_INTEGER_BLANK_SEP
                + DARTS_ON_DOUBLE + TYPE_INTEGER_BLANK_SEP
                + PROFILE_ID + TYPE_INTEGER_BLANK_SEP
                + KEY_CREATED_AT + " DATETIME)";
    }

    /**
     * The order of steps matters. CPU game ids are read from challengeGame first, because that
     * link is lost once the challengeGame rows are deleted; then the challengeGame rows go, then
     * the challenge rows. If any step throws, setTransactionSuccessful is skipped and
     * endTransaction rolls the whole delete back.
     */
    public void deleteForProfile(final long profileId) {
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        String profileCondition = PROFILE_ID + " = ?";
        String[] args = {String.valueOf(profileId)};
        db.beginTransaction();
        try {
            // generated CPU games stored for the challenges of this profile
            String cpuGameSql = "SELECT DISTINCT challengeGameId FROM challengeGame"
                    + " WHERE entityId IN (SELECT id FROM challenge WHERE profileId = ?)"
                    + " AND generatedCpuGameInMdt = 1";
            // try-with-resources closes the cursor before the delete statements run. DISTINCT
            // makes sure a CPU game referenced by several rows is deleted only once.
            try (Cursor cpuGameCursor = db.rawQuery(cpuGameSql, args)) {
                while (cpuGameCursor.moveToNext()) {
                    long xGameId = cpuGameCursor.getLong(0);
                    // An id of zero or less means no stored game and is skipped. Any other id is
                    // wrapped in an XGame that holds only that id.
                    if (xGameId <= 0) {
                        continue;
                    }
                    XGame xGame = new XGame();
                    xGame.setId(xGameId);
                    new ChallengeCpuXGameDao().delete(xGame);
                }
            }

            // The subquery still finds this profile's challenges here, because the challenge rows
            // are deleted only in the next statement.
            db.delete("challengeGame",
                    "entityId IN (SELECT id FROM challenge WHERE profileId = ?)",
                    args);
            db.delete(getTableName(), profileCondition, args);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public int delete(final Challenge entity) {
        ChallengeGameDao challengeGameDao = new ChallengeGameDao();
        for (ChallengeGame challengeGame : entity.getChallengeGames()) {
            if (challengeGame.isGeneratedCpuGameStoredInMdt()
                    && challengeGame.getStoredChallengeXGame() != null
                    && challengeGame.getStoredChallengeXGame().getId() > 0) {
                new ChallengeCpuXGameDao().delete(challengeGame.getStoredChallengeXGame());
            }
            challengeGameDao.delete(challengeGame);
        }
        return super.delete(entity);
    }

    @Override
    public long add(final Challenge entity) {
        long id = super.add(entity);

        // The generated id is set on the entity before the loop, so getId() returns it. Each
        // ChallengeGame receives it as entityId, which getEntity uses to load them back.
        entity.setId(id);
        ChallengeGameDao challengeGameDao = new ChallengeGameDao();
        for (ChallengeGame challengeGame : entity.getChallengeGames()) {
            challengeGame.setEntityId(entity.getId());
            challengeGameDao.add(challengeGame);
        }
        return id;
    }

    @Override
    public ContentValues getContentValues(final Challenge entity) {
        ContentValues values = new ContentValues();

        values.put(START_SCORE, entity.getStartScore());
        values.put(PROFILE_ID, entity.getProfileId());
        values.put("checkoutModus", entity.getCheckoutModus().getCode());
        // A missing mode or CPU level is stored as 0.
        values.put(CHALLENGE_MODUS, entity.getModus() != null ? entity.getModus().getCode() : 0);
        values.put(CPU_LEVEL, entity.getCpuLevel() != null ? entity.getCpuLevel().getCode() : 0);
        // Only a CpuSpieler opponent has an id to store. Any other opponent, including null
        // (instanceof is false for null), is stored as 0.
        if (entity.getCpuGegner() instanceof CpuSpieler) {
            values.put(CPU_OPPONENT_ID, ((CpuSpieler) entity.getCpuGegner()).getId());
        } else {
            values.put(CPU_OPPONENT_ID, 0);
        }
        values.put(DARTS_ON_DOUBLE, entity.isDartsOnDouble() ? 1 : 0);
        values.put("bestOfLegs", entity.getBestOfLegs());
        values.put("bestOfSets", entity.getBestOfSets());
        values.put(LEGS_WON, entity.getLegsWon());
        values.put(SETS_WON, entity.getSetsWon());
        values.put(LEGS_LOST, entity.getLegsLost());
        values.put(SETS_LOST, entity.getSetsLost());


        // created_at is written only for a new challenge (id 0).
        if (entity.getId() == 0L) {
            values.put(KEY_CREATED_AT, getDateTime());
        }

        return values;
    }

    @Override
    protected Challenge getEntity(final Cursor cursor) {
        Challenge challenge = new Challenge();

        challenge.setId(getInt(cursor, "id"));
        challenge.setStartScore(getInt(cursor, START_SCORE));
        challenge.setBestOfLegs(getInt(cursor, "bestOfLegs"));
        challenge.setBestOfSets(getInt(cursor, "bestOfSets"));
        challenge.setLegsWon(getInt(cursor, LEGS_WON));
        challenge.setLegsLost(getInt(cursor, LEGS_LOST));
        challenge.setSetsWon(getInt(cursor, SETS_WON));
        challenge.setSetsLost(getInt(cursor, SETS_LOST));
        challenge.setProfileId(getInt(cursor, PROFILE_ID));
        challenge.setDartsOnDouble(getInt(cursor, DARTS_ON_DOUBLE) == 1);
        int checkoutModus = getInt(cursor, "checkoutModus");
        int challengeModus = getInt(cursor, CHALLENGE_MODUS);
        int cpuLevel = getInt(cursor, CPU_LEVEL);
        challenge.setCheckoutModus(CheckoutModusEnum.getByCode(checkoutModus));

        ChallengeModeEnum modeEnum = ChallengeModeEnum.getByCode(challengeModus);
        challenge.setCpuLevel(CpuLevelEnum.getByCode(cpuLevel));
        int cpuOpponentId = getInt(cursor, CPU_OPPONENT_ID);
        // Only positive ids are looked up, so the 0 written for a missing or non-CpuSpieler
        // opponent leaves the opponent unset.
        if (cpuOpponentId > 0) {
            challenge.setCpuGegner(CpuSpielerHelper.getPlayerForId(cpuOpponentId));
        }
        challenge.setModus(modeEnum);

        challenge.setDate(getCreatedAtForCursor(cursor));

        ChallengeGameDao challengeGameDao = new ChallengeGameDao();
        // The challenge's game list is replaced with the games whose entityId is this challenge's
        // id.
        challenge.setChallengeGames(challengeGameDao.getAllForEntity(challenge));

        return challenge;
    }

    /**
     * Value this DAO returns to AbstractDao as its type id.
     */
    @Override
    protected int getCId() {
        return 4;
    }

    @Override
    protected boolean hasPlayTime() {
        return true;
    }

    /**
     * The table has a profileId column, which deleteForProfile's conditions rely on.
     */
    @Override
    public boolean hasProfileId() {
        return true;
    }
}
