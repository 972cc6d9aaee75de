/*
 * Maps tournament match records (TurnierSpiel) to and from the SQLite table turnier_spiel,
 * following the AbstractDao contract. createTableString defines the schema, getContentValues
 * flattens an entity into one row, and getEntity rebuilds an entity from the cursor's current row.
 * getAllForTurnierId loads all rows of one tournament by calling getEntity once per row. The
 * column-name constants are shared by all three steps, which keeps schema, writes and reads
 * aligned. Enum fields are stored by name or by a numeric code and converted back on read, and
 * players are stored only by their orderId.
 */
package at.alvovan.mydarttraining.dao.turnier;

import android.content.ContentValues;
import android.database.Cursor;

import at.alvovan.mydarttraining.base.turnier.GruppenEnum;
import at.alvovan.mydarttraining.base.turnier.SpielStatus;
import at.alvovan.mydarttraining.base.turnier.SpielbezeichnungEnum;
import at.alvovan.mydarttraining.base.turnier.Spieltyp;
import at.alvovan.mydarttraining.base.turnier.TurnierSpiel;
import at.alvovan.mydarttraining.dao.AbstractDao;
import at.alvovan.mydarttraining.dao.DatabaseHelper;

import com.google.common.base.Strings;
import com.google.common.collect.Lists;

import java.math.BigDecimal;
import java.util.List;

/**
 * Only the row mapping, the schema and the table-specific hooks live here; the generic database
 * plumbing comes from AbstractDao.
 */
public class TurnierSpielDao extends AbstractDao<TurnierSpiel> {

    /**
     * Column names used by the create statement, the writer and the reader alike. Renaming one
     * does not change an existing table, because the create statement uses IF NOT EXISTS, so
     * getColumnIndexOrThrow would then fail on databases created earlier.
     */
    public static final String COLUMN_SPIEL_BEZEICHNUNG = "spiel_bezeichnung";
    public static final String COLUMN_KO_RUNDE = "ko_runde";
    public static final String COLUMN_GRUPPE = "gruppe";
    public static final String COLUMN_SPIELER1_ID = "spieler1_id";
    public static final String COLUMN_SPIELER2_ID = "spieler2_id";
    public static final String COLUMN_SIEGER_ID = "sieger_id";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_DIFFERENZ = "differenz";
    public static final String COLUMN_TYP = "typ";
    public static final String COLUMN_BEST_OF_LEGS = "best_of_legs";
    public static final String COLUMN_BEST_OF_SETS = "best_of_sets";
    public static final String COLUMN_SPIELER1_SCORE = "spieler1_score";
    public static final String COLUMN_SPIELER2_SCORE = "spieler2_score";
    /**
     * The per-player diff and average columns of the match result; the averages are the only REAL
     * columns in the table.
     */
    public static final String COLUMN_SPIELER1_DIFF = "spieler1_diff";
    public static final String COLUMN_SPIELER2_DIFF = "spieler2_diff";
    public static final String COLUMN_SPIELER1_AVG = "spieler1_avg";
    public static final String COLUMN_SPIELER2_AVG = "spieler2_avg";

    /**
     * Player 1 statistics block; each constant has a matching getter in getContentValues and a
     * setter in getEntity.
     */
    public static final String COLUMN_PLAYER1_DARTS = "player1_darts";
    public static final String COLUMN_PLAYER1_SCOREPUNKTE = "player1_scorepunkte";
    public static final String COLUMN_PLAYER1_PLUS60 = "player1_plus60";
    public static final String COLUMN_PLAYER1_PLUS80 = "player1_plus80";
    public static final String COLUMN_PLAYER1_PLUS100 = "player1_plus100";
    public static final String COLUMN_PLAYER1_PLUS120 = "player1_plus120";
    public static final String COLUMN_PLAYER1_PLUS140 = "player1_plus140";
    public static final String COLUMN_PLAYER1_PLUS160 = "player1_plus160";
    public static final String COLUMN_PLAYER1_PLUS180 = "player1_plus180";
    public static final String COLUMN_PLAYER1_DARTS_BIS170 = "player1_darts_bis170";
    public static final String COLUMN_PLAYER1_DARTS_BIS100 = "player1_darts_bis100";
    public static final String COLUMN_PLAYER1_SCORE_BIS170 = "player1_score_bis170";
    public static final String COLUMN_PLAYER1_SCORE_BIS100 = "player1_score_bis100";
    public static final String COLUMN_PLAYER1_HIGH_CO = "player1_high_co";
    public static final String COLUMN_PLAYER1_SCORE_FIRST9 = "player1_score_first9";
    public static final String COLUMN_PLAYER1_SCORE_FIRST3 = "player1_score_first3";
    public static final String COLUMN_PLAYER1_DARTS_FIRST9 = "player1_darts_first9";
    public static final String COLUMN_PLAYER1_DARTS_FIRST3 = "player1_darts_first3";

    /**
     * Player 2 block, mirroring the player 1 block name for name, so any column added for one
     * player needs its twin here too.
     */
    public static final String COLUMN_PLAYER2_DARTS = "player2_darts";
    public static final String COLUMN_PLAYER2_SCOREPUNKTE = "player2_scorepunkte";
    public static final String COLUMN_PLAYER2_PLUS60 = "player2_plus60";
    public static final String COLUMN_PLAYER2_PLUS80 = "player2_plus80";
    public static final String COLUMN_PLAYER2_PLUS100 = "player2_plus100";
    public static final String COLUMN_PLAYER2_PLUS120 = "player2_plus120";
    public static final String COLUMN_PLAYER2_PLUS140 = "player2_plus140";
    public static final String COLUMN_PLAYER2_PLUS160 = "player2_plus160";
    public static final String COLUMN_PLAYER2_PLUS180 = "player2_plus180";
    public static final String COLUMN_PLAYER2_DARTS_BIS170 = "player2_darts_bis170";
    public static final String COLUMN_PLAYER2_DARTS_BIS100 = "player2_darts_bis100";
    public static final String COLUMN_PLAYER2_SCORE_BIS170 = "player2_score_bis170";
    public static final String COLUMN_PLAYER2_SCORE_BIS100 = "player2_score_bis100";
    public static final String COLUMN_PLAYER2_HIGH_CO = "player2_high_co";
    public static final String COLUMN_PLAYER2_SCORE_FIRST9 = "player2_score_first9";
    public static final String COLUMN_PLAYER2_SCORE_FIRST3 = "player2_score_first3";
    public static final String COLUMN_PLAYER2_DARTS_FIRST9 = "player2_darts_first9";
    public static final String COLUMN_PLAYER2_DARTS_FIRST3 = "player2_darts_first3";

    @Override
    public String getTableName() {
        // Used both in the create statement and in the SELECT of getAllForTurnierId.
        return "turnier_spiel";
    }

    @Override
    public String createTableString() {
        // Each fragment ends with its own separator because the next one is appended directly
        // after it. The statement opens with the base-class id fragment and is closed by the
        // base-class trailing fragment. spiel_bezeichnung and gruppe are TEXT because they hold
        // enum names, ko_runde holds 0 or 1, and the two averages are REAL.
        return "CREATE TABLE IF NOT EXISTS " + getTableName() + PRIMARY_KEY_ID +
                "turnier_id" + TYPE_INTEGER_BLANK_SEP +
                COLUMN_SPIEL_BEZEICHNUNG + " TEXT, " +
                "orderId" + " INTEGER, " +
                COLUMN_KO_RUNDE + " INTEGER, " +
                "runde" + " INTEGER, " +
                COLUMN_GRUPPE + " TEXT, " +
                COLUMN_SPIELER1_ID + " INTEGER, " +
                COLUMN_SPIELER2_ID + " INTEGER, " +
                COLUMN_SIEGER_ID + " INTEGER, " +
                COLUMN_STATUS + TYPE_INTEGER_BLANK_SEP +
                COLUMN_DIFFERENZ + " INTEGER, " +
                COLUMN_BEST_OF_LEGS + " INTEGER, " +
                COLUMN_BEST_OF_SETS + " INTEGER, " +
                COLUMN_TYP + TYPE_INTEGER_BLANK_SEP +
                COLUMN_SPIELER1_SCORE + " INTEGER, " +
                COLUMN_SPIELER2_SCORE + " INTEGER, " +
                COLUMN_SPIELER1_DIFF + " INTEGER, " +
                COLUMN_SPIELER2_DIFF + " INTEGER, " +
                COLUMN_SPIELER1_AVG + " REAL, " +
                COLUMN_SPIELER2_AVG + " REAL, " +
                //Player 1
                COLUMN_PLAYER1_DARTS + " INTEGER, " +
                COLUMN_PLAYER1_SCOREPUNKTE + " INTEGER, " +
                //60-Scores
                COLUMN_PLAYER1_PLUS60 + " INTEGER, " +
                //80-Scores
                COLUMN_PLAYER1_PLUS80 + " INTEGER, " +
                //100-Scores
                COLUMN_PLAYER1_PLUS100 + " INTEGER, " +
                //120-Scores
                COLUMN_PLAYER1_PLUS120 + " INTEGER, " +
                //140-Scores
                COLUMN_PLAYER1_PLUS140 + " INTEGER, " +
                //160-Scores
                COLUMN_PLAYER1_PLUS160 + " INTEGER, " +
                //180-Scores
                COLUMN_PLAYER1_PLUS180 + " INTEGER, " +
                COLUMN_PLAYER1_DARTS_BIS170 + " INTEGER, " +
                COLUMN_PLAYER1_DARTS_BIS100 + " INTEGER, " +
                COLUMN_PLAYER1_SCORE_BIS170 + " INTEGER, " +
                COLUMN_PLAYER1_SCORE_BIS100 + " INTEGER, " +
                //HighCO
                COLUMN_PLAYER1_HIGH_CO + " INTEGER, " +
                //Average first 9
                COLUMN_PLAYER1_SCORE_FIRST9 + " INTEGER, " +
                //Average first 3
                COLUMN_PLAYER1_SCORE_FIRST3 + " INTEGER, " +
                COLUMN_PLAYER1_DARTS_FIRST3 + " INTEGER, " +
                COLUMN_PLAYER1_DARTS_FIRST9 + " INTEGER, " +
                //Player 2
                COLUMN_PLAYER2_DARTS + " INTEGER, " +
                COLUMN_PLAYER2_SCOREPUNKTE + " INTEGER, " +
                //60-Scores
                COLUMN_PLAYER2_PLUS60 + " INTEGER, " +
                //80-Scores
                COLUMN_PLAYER2_PLUS80 + " INTEGER, " +
                //100-Scores
                COLUMN_PLAYER2_PLUS100 + " INTEGER, " +
                //120-Scores
                COLUMN_PLAYER2_PLUS120 + " INTEGER, " +
                //140-Scores
                COLUMN_PLAYER2_PLUS140 + " INTEGER, " +
                //160-Scores
                COLUMN_PLAYER2_PLUS160 + " INTEGER, " +
                //180-Scores
                COLUMN_PLAYER2_PLUS180 + " INTEGER, " +
                COLUMN_PLAYER2_DARTS_BIS170 + " INTEGER, " +
                COLUMN_PLAYER2_DARTS_BIS100 + " INTEGER, " +
                COLUMN_PLAYER2_SCORE_BIS170 + " INTEGER, " +
                COLUMN_PLAYER2_SCORE_BIS100 + " INTEGER, " +
                //HighCO
                COLUMN_PLAYER2_HIGH_CO + " INTEGER, " +
                //Average first 9
                COLUMN_PLAYER2_SCORE_FIRST9 + " INTEGER, " +
                //Average first 3
                COLUMN_PLAYER2_SCORE_FIRST3 + " INTEGER, " +
                COLUMN_PLAYER2_DARTS_FIRST3 + " INTEGER, " +
                COLUMN_PLAYER2_DARTS_FIRST9 + " INTEGER, " +
                CREATED_AT_CLOSE;
    }

    @Override
    public ContentValues getContentValues(TurnierSpiel entity) {
        // Every column of the schema except id is filled here, so the same values can serve both
        // an insert and an update.
        ContentValues values = new ContentValues();
        values.put("turnier_id", entity.getTurnierId());
        // A missing designation is written as an empty string. getEntity skips empty strings, so a
        // null value round-trips back to an unset field rather than failing in valueOf.
        values.put(COLUMN_SPIEL_BEZEICHNUNG, entity.getSpielBezeichnung() == null ? "" : entity.getSpielBezeichnung().name());
        values.put("orderId", entity.getOrderId());
        // Booleans are stored as 1 or 0; getEntity treats exactly 1 as true.
        values.put(COLUMN_KO_RUNDE, entity.isKoRunde() ? 1 : 0);
        values.put("runde", entity.getRunde());
        // Same empty-string convention as the designation, so a match without a group reads back
        // with no group.
        if (entity.getGruppe() != null) {
            values.put(COLUMN_GRUPPE, entity.getGruppe().name());
        } else {
            values.put(COLUMN_GRUPPE, "");
        }
        // Players are saved by their orderId, not by a database id, and an absent player is
        // written as 0. getEntity restores only these orderIds, so the caller has to map them back
        // to player objects.
        values.put(COLUMN_SPIELER1_ID, entity.getSpieler1() != null ? entity.getSpieler1().getOrderId() : 0);
        values.put(COLUMN_SPIELER2_ID, entity.getSpieler2() != null ? entity.getSpieler2().getOrderId() : 0);
        values.put(COLUMN_SIEGER_ID, entity.getSieger() != null ? entity.getSieger().getOrderId() : 0);
        // Status, type and both averages are dereferenced without a null check, so they must be
        // set before an entity is saved, or a NullPointerException is thrown here.
        values.put(COLUMN_STATUS, entity.getStatus().getCode());
        values.put(COLUMN_DIFFERENZ, entity.getDifferenz());
        values.put(COLUMN_BEST_OF_LEGS, entity.getBestOfLegs());
        values.put(COLUMN_BEST_OF_SETS, entity.getBestOfSets());
        // The type is stored as its start score and read back through getTypForStartScore. A round
        // trip therefore only works while each Spieltyp has its own start score.
        values.put(COLUMN_TYP, entity.getTyp().getStartscore());
        values.put(COLUMN_SPIELER1_SCORE, entity.getSpieler1Score());
        values.put(COLUMN_SPIELER2_SCORE, entity.getSpieler2Score());
        values.put(COLUMN_SPIELER1_DIFF, entity.getSpieler1Diff());
        values.put(COLUMN_SPIELER2_DIFF, entity.getSpieler2Diff());
        // Averages go into the REAL column as doubles, so a BigDecimal with more precision than a
        // double keeps is rounded on the way in.
        values.put(COLUMN_SPIELER1_AVG, entity.getSpieler1Avg().doubleValue());
        values.put(COLUMN_SPIELER2_AVG, entity.getSpieler2Avg().doubleValue());

        // The statistics are copied one to one, with no conversion.
        values.put(COLUMN_PLAYER1_DARTS, entity.getPlayer1Darts());
        values.put(COLUMN_PLAYER1_SCOREPUNKTE, entity.getPlayer1Scorepunkte());
        values.put(COLUMN_PLAYER1_PLUS60, entity.getPlayer1Plus60());
        values.put(COLUMN_PLAYER1_PLUS80, entity.getPlayer1Plus80());
        values.put(COLUMN_PLAYER1_PLUS100, entity.getPlayer1Plus100());
        values.put(COLUMN_PLAYER1_PLUS120, entity.getPlayer1Plus120());
        values.put(COLUMN_PLAYER1_PLUS140, entity.getPlayer1Plus140());
        values.put(COLUMN_PLAYER1_PLUS160, entity.getPlayer1Plus160());
        values.put(COLUMN_PLAYER1_PLUS180, entity.getPlayer1Plus180());
        values.put(COLUMN_PLAYER1_DARTS_BIS170, entity.getPlayer1DartsBis170());
        values.put(COLUMN_PLAYER1_DARTS_BIS100, entity.getPlayer1DartsBis100());
        values.put(COLUMN_PLAYER1_SCORE_BIS170, entity.getPlayer1ScoreBis170());
        values.put(COLUMN_PLAYER1_SCORE_BIS100, entity.getPlayer1ScoreBis100());
        values.put(COLUMN_PLAYER1_HIGH_CO, entity.getPlayer1HighCO());
        values.put(COLUMN_PLAYER1_SCORE_FIRST9, entity.getPlayer1ScoreFirst9());
        values.put(COLUMN_PLAYER1_SCORE_FIRST3, entity.getPlayer1ScoreFirst3());
        values.put(COLUMN_PLAYER1_DARTS_FIRST3, entity.getPlayer1DartsFirst3());
        values.put(COLUMN_PLAYER1_DARTS_FIRST9, entity.getPlayer1DartsFirst9());

        values.put(COLUMN_PLAYER2_DARTS, entity.getPlayer2Darts());
        values.put(COLUMN_PLAYER2_SCOREPUNKTE, entity.getPlayer2Scorepunkte());
        values.put(COLUMN_PLAYER2_PLUS60, entity.getPlayer2Plus60());
        values.put(COLUMN_PLAYER2_PLUS80, entity.getPlayer2Plus80());
        values.put(COLUMN_PLAYER2_PLUS100, entity.getPlayer2Plus100());
        values.put(COLUMN_PLAYER2_PLUS120, entity.getPlayer2Plus120());
        values.put(COLUMN_PLAYER2_PLUS140, entity.getPlayer2Plus140());
        values.put(COLUMN_PLAYER2_PLUS160, entity.getPlayer2Plus160());
        values.put(COLUMN_PLAYER2_PLUS180, entity.getPlayer2Plus180());
        values.put(COLUMN_PLAYER2_DARTS_BIS170, entity.getPlayer2DartsBis170());
        values.put(COLUMN_PLAYER2_DARTS_BIS100, entity.getPlayer2DartsBis100());
        values.put(COLUMN_PLAYER2_SCORE_BIS170, entity.getPlayer2ScoreBis170());
        values.put(COLUMN_PLAYER2_SCORE_BIS100, entity.getPlayer2ScoreBis100());
        values.put(COLUMN_PLAYER2_HIGH_CO, entity.getPlayer2HighCO());
        values.put(COLUMN_PLAYER2_SCORE_FIRST9, entity.getPlayer2ScoreFirst9());
        values.put(COLUMN_PLAYER2_SCORE_FIRST3, entity.getPlayer2ScoreFirst3());
        values.put(COLUMN_PLAYER2_DARTS_FIRST3, entity.getPlayer2DartsFirst3());
        values.put(COLUMN_PLAYER2_DARTS_FIRST9, entity.getPlayer2DartsFirst9());


        // The creation timestamp is written only for an entity that has no id yet. When these
        // values are used to update an existing row, the column is absent and keeps its stored
        // value.
        if (entity.getId() == 0) {
            values.put(KEY_CREATED_AT, getDateTime());
        }
        return values;
    }

    @Override
    protected TurnierSpiel getEntity(Cursor cursor) {
        // Expects the cursor to sit on a row. Columns are looked up by name, so column order in
        // the query does not matter, but a missing column throws IllegalArgumentException.
        final TurnierSpiel spiel = new TurnierSpiel();
        spiel.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
        String spielbezeichung = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_SPIEL_BEZEICHNUNG));
        // Empty or NULL means no designation was saved, and the field is left unset. A non-empty
        // name that matches no constant makes valueOf throw IllegalArgumentException.
        if (!Strings.isNullOrEmpty(spielbezeichung)) {
            spiel.setSpielBezeichnung(SpielbezeichnungEnum.valueOf(spielbezeichung));
        }
        spiel.setTurnierId(cursor.getInt(cursor.getColumnIndexOrThrow("turnier_id")));
        spiel.setOrderId(cursor.getInt(cursor.getColumnIndexOrThrow("orderId")));
        // Only a stored 1 counts as a KO-round match; any other value reads as false.
        spiel.setKoRunde(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_KO_RUNDE)) == 1);
        spiel.setRunde(cursor.getInt(cursor.getColumnIndexOrThrow("runde")));
        spiel.setDifferenz(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_DIFFERENZ)));
        spiel.setBestOfLegs(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_BEST_OF_LEGS)));
        spiel.setBestOfSets(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_BEST_OF_SETS)));
        spiel.setSpieler1Score(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_SPIELER1_SCORE)));
        spiel.setSpieler2Score(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_SPIELER2_SCORE)));
        spiel.setSpieler1Diff(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_SPIELER1_DIFF)));
        spiel.setSpieler2Diff(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_SPIELER2_DIFF)));
        // A stored 0.0 becomes BigDecimal.ZERO (scale 0) instead of BigDecimal.valueOf(0.0), which
        // would be 0.0 with scale 1. Other values go through the double's string form, so 45.67
        // reads back as 45.67 rather than a long binary expansion.
        double avg1 = cursor.getDouble(cursor.getColumnIndexOrThrow(COLUMN_SPIELER1_AVG));
        spiel.setSpieler1Avg(avg1 == 0.0 ? BigDecimal.ZERO : BigDecimal.valueOf(avg1));
        double avg2 = cursor.getDouble(cursor.getColumnIndexOrThrow(COLUMN_SPIELER2_AVG));
        spiel.setSpieler2Avg(avg2 == 0.0 ? BigDecimal.ZERO : BigDecimal.valueOf(avg2));
        // Reverses the code written by getContentValues.
        spiel.setStatus(SpielStatus.getStatusByCode(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_STATUS))));
        String gruppe = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_GRUPPE));
        // Same empty-string rule as the designation: a match saved without a group gets no group
        // here.
        if (!Strings.isNullOrEmpty(gruppe)) {
            spiel.setGruppe(GruppenEnum.valueOf(gruppe));
        }
        // Reverses the start-score encoding used for the type column.
        spiel.setTyp(Spieltyp.getTypForStartScore(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_TYP))));
        // Only orderIds are restored here, 0 where no player was saved; the player and winner
        // objects themselves are not set by this method.
        spiel.setSpieler1OrderId(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_SPIELER1_ID)));
        spiel.setSpieler2OrderId(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_SPIELER2_ID)));
        spiel.setSiegerOrderId(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_SIEGER_ID)));
        // Statistics are read back in the same one-to-one form they were written.
        spiel.setPlayer1Darts(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_PLAYER1_DARTS)));
        spiel.setPlayer1Scorepunkte(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_PLAYER1_SCOREPUNKTE)));
        spiel.setPlayer1Plus60(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_PLAYER1_PLUS60)));
        spiel.setPlayer1Plus80(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_PLAYER1_PLUS80)));
        spiel.setPlayer1Plus100(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_PLAYER1_PLUS100)));
        spiel.setPlayer1Plus120(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_PLAYER1_PLUS120)));
        spiel.setPlayer1Plus140(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_PLAYER1_PLUS140)));
        spiel.setPlayer1Plus160(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_PLAYER1_PLUS160)));
        spiel.setPlayer1Plus180(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_PLAYER1_PLUS180)));
        spiel.setPlayer1DartsBis170(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_PLAYER1_DARTS_BIS170)));
        spiel.setPlayer1DartsBis100(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_PLAYER1_DARTS_BIS100)));
        spiel.setPlayer1ScoreBis170(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_PLAYER1_SCORE_BIS170)));
        spiel.setPlayer1ScoreBis100(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_PLAYER1_SCORE_BIS100)));
        spiel.setPlayer1HighCO(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_PLAYER1_HIGH_CO)));
        spiel.setPlayer1ScoreFirst9(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_PLAYER1_SCORE_FIRST9)));
        spiel.setPlayer1ScoreFirst3(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_PLAYER1_SCORE_FIRST3)));
        spiel.setPlayer1DartsFirst9(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_PLAYER1_DARTS_FIRST9)));
        spiel.setPlayer1DartsFirst3(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_PLAYER1_DARTS_FIRST3)));

        spiel.setPlayer2Darts(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_PLAYER2_DARTS)));
        spiel.setPlayer2Scorepunkte(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_PLAYER2_SCOREPUNKTE)));
        spiel.setPlayer2Plus60(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_PLAYER2_PLUS60)));
        spiel.setPlayer2Plus80(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_PLAYER2_PLUS80)));
        spiel.setPlayer2Plus100(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_PLAYER2_PLUS100)));
        spiel.setPlayer2Plus120(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_PLAYER2_PLUS120)));
        spiel.setPlayer2Plus140(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_PLAYER2_PLUS140)));
        spiel.setPlayer2Plus160(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_PLAYER2_PLUS160)));
        spiel.setPlayer2Plus180(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_PLAYER2_PLUS180)));
        spiel.setPlayer2DartsBis170(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_PLAYER2_DARTS_BIS170)));
        spiel.setPlayer2DartsBis100(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_PLAYER2_DARTS_BIS100)));
        spiel.setPlayer2ScoreBis170(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_PLAYER2_SCORE_BIS170)));
        spiel.setPlayer2ScoreBis100(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_PLAYER2_SCORE_BIS100)));
        spiel.setPlayer2HighCO(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_PLAYER2_HIGH_CO)));
        spiel.setPlayer2ScoreFirst9(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_PLAYER2_SCORE_FIRST9)));
        spiel.setPlayer2ScoreFirst3(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_PLAYER2_SCORE_FIRST3)));
        spiel.setPlayer2DartsFirst9(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_PLAYER2_DARTS_FIRST9)));
        spiel.setPlayer2DartsFirst3(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_PLAYER2_DARTS_FIRST3)));

        // The creation time is read through the base-class helper, from the timestamp column that
        // getContentValues fills on insert.
        spiel.setDate(getCreatedAtForCursor(cursor));
        return spiel;
    }

    @Override
    protected int getCId() {
        return 0;
    }

    @Override
    public boolean hasProfileId() {
        return false;
    }

    @Override
    protected boolean hasPlayTime() {
        return false;
    }

    /**
     * Returns every match of one tournament in cursor order. When no row matches, moveToFirst
     * returns false and the list comes back empty.
     */
    public List<TurnierSpiel> getAllForTurnierId(final long turnierId) {
        List<TurnierSpiel> spiele = Lists.newArrayList();

        // The id is a long, so concatenating it yields a plain numeric literal in the WHERE
        // clause.
        String selectQuery = "SELECT  * FROM " + getTableName() + " where turnier_id=" + turnierId;

        Cursor c = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(selectQuery, null);

        // looping through all rows and adding to the list
        if (c.moveToFirst()) {
            do {
                TurnierSpiel spiel = getEntity(c);
                // Overwrites the turnier id read from the row with the requested one. Both match
                // because of the WHERE filter, so only the value's type changes, from the cursor's
                // int to this long.
                spiel.setTurnierId(turnierId);
                spiele.add(spiel);
            } while (c.moveToNext());
        }

        // The cursor is closed only after the last row has been mapped, since getEntity reads from
        // it directly.
        c.close();
        return spiele;
    }
}
