/*
 * Maintains the app's single SQLite database "mdt", now at schema version 59, through Android's
 * SQLiteOpenHelper. On a new install, onCreate builds every table from the DAOs' create
 * statements, inserts a default profile, seeds two HalveIt presets and then imports CPU opponent
 * data. On an older file, onUpgrade first reruns the same table creation. It then applies a chain
 * of version-gated steps in ascending order. Each step acts only when the stored version lies
 * below its threshold and the target version is at or above it. One shared static instance, built
 * from the application context, is handed out by getInstance and cleared by closeDB.
 */
package at.alvovan.mydarttraining.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.games.HalveIt;
import at.alvovan.mydarttraining.base.games.HalveItRound;
import at.alvovan.mydarttraining.dao.cricketmp.CricketGameSpielerDao;
import at.alvovan.mydarttraining.dao.cricketmp.CricketMpDao;
import at.alvovan.mydarttraining.dao.cricketmp.CricketMpLegDao;
import at.alvovan.mydarttraining.dao.cricketmp.CricketMpSetDao;
import at.alvovan.mydarttraining.dao.cricketscoringmp.CricketScoringGameSpielerDao;
import at.alvovan.mydarttraining.dao.cricketscoringmp.CricketScoringMpDao;
import at.alvovan.mydarttraining.dao.cricketscoringmp.CricketScoringMpLegDao;
import at.alvovan.mydarttraining.dao.cricketscoringmp.CricketScoringMpSetDao;
import at.alvovan.mydarttraining.dao.halveitmp.HalveItGameSpielerDao;
import at.alvovan.mydarttraining.dao.halveitmp.HalveItMpDao;
import at.alvovan.mydarttraining.dao.halveitmp.HalveItMpLegDao;
import at.alvovan.mydarttraining.dao.halveitmp.HalveItMpSetDao;
import at.alvovan.mydarttraining.dao.jdcmp.JdcChallengeMpDao;
import at.alvovan.mydarttraining.dao.jdcmp.JdcChallengeMpLegDao;
import at.alvovan.mydarttraining.dao.jdcmp.JdcChallengeMpSetDao;
import at.alvovan.mydarttraining.dao.jdcmp.JdcGameSpielerDao;
import at.alvovan.mydarttraining.dao.pcg100.Pcg100GameSpielerDao;
import at.alvovan.mydarttraining.dao.pcg100.Pcg100MpDao;
import at.alvovan.mydarttraining.dao.pcg100.Pcg100MpLegDao;
import at.alvovan.mydarttraining.dao.pcg100.Pcg100MpSetDao;
import at.alvovan.mydarttraining.dao.rtwmp.RtwGameSpielerDao;
import at.alvovan.mydarttraining.dao.rtwmp.RtwMpDao;
import at.alvovan.mydarttraining.dao.rtwmp.RtwMpLegDao;
import at.alvovan.mydarttraining.dao.rtwmp.RtwMpSetDao;
import at.alvovan.mydarttraining.dao.rtwscoringmp.RtwScoringGameSpielerDao;
import at.alvovan.mydarttraining.dao.rtwscoringmp.RtwScoringMpDao;
import at.alvovan.mydarttraining.dao.rtwscoringmp.RtwScoringMpLegDao;
import at.alvovan.mydarttraining.dao.rtwscoringmp.RtwScoringMpSetDao;
import at.alvovan.mydarttraining.dao.scoringmp.ScoringGameSpielerDao;
import at.alvovan.mydarttraining.dao.scoringmp.ScoringMpDao;
import at.alvovan.mydarttraining.dao.scoringmp.ScoringMpLegDao;
import at.alvovan.mydarttraining.dao.scoringmp.ScoringMpSetDao;
import at.alvovan.mydarttraining.dao.shanghaimp.ShanghaiGameSpielerDao;
import at.alvovan.mydarttraining.dao.shanghaimp.ShanghaiMpDao;
import at.alvovan.mydarttraining.dao.shanghaimp.ShanghaiMpLegDao;
import at.alvovan.mydarttraining.dao.shanghaimp.ShanghaiMpSetDao;
import at.alvovan.mydarttraining.dao.turnier.TabellenEintragDao;
import at.alvovan.mydarttraining.dao.turnier.TurnierDao;
import at.alvovan.mydarttraining.dao.turnier.TurnierDistanzDao;
import at.alvovan.mydarttraining.dao.turnier.TurnierSpielDao;
import at.alvovan.mydarttraining.dao.turnier.TurnierSpielerDao;
import at.alvovan.mydarttraining.dao.xgamemp.XGameMpDao;
import at.alvovan.mydarttraining.dao.xgamemp.XGameMpLegDao;
import at.alvovan.mydarttraining.dao.xgamemp.XGameMpSetDao;
import at.alvovan.mydarttraining.dao.xgamemp.XGameSpielerDao;
import at.alvovan.mydarttraining.helper.HalveItHelper;
import at.alvovan.mydarttraining.myApp.MyApp;

/**
 * All schema work runs through the SQLiteOpenHelper callbacks, so nothing here touches the file
 * until a caller asks for a readable or writable database.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    // Database Information
    private static final String DATABASE_NAME = "mdt";

    // database version
    private static final int DATABASE_VERSION = 59;
    /**
     * Lazily created by getInstance while holding the class lock, and reset to null by closeDB so
     * that the next getInstance builds a fresh helper.
     */
    private static DatabaseHelper sInstance;

    /**
     * Returns the single instance; the constructor is private,
     * so call this method instead.
     */
    public static synchronized DatabaseHelper getInstance()
    {

        // Use the application context, which will ensure that you
        // don't accidentally leak an Activity's context.
        if (sInstance == null)
        {
            // Constructing the helper does not open the file. SQLiteOpenHelper opens it on the
            // first getReadableDatabase or getWritableDatabase call, and that is also when
            // onCreate, onUpgrade or onDowngrade runs.
            sInstance = new DatabaseHelper(MyApp.getAppContext());
        }
        // The method is synchronized on the class, so two threads making the first call
        // concurrently still receive the same instance.
        return sInstance;
    }


    private DatabaseHelper(Context context){
        // Uses no cursor factory. The framework compares the version stored in the file with
        // DATABASE_VERSION to decide whether to create the database, upgrade it or downgrade it.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Creates database
     * create the Profile Table
     * insert DefaultProfile with id=1;
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Tables must exist before the profile insert and the HalveIt seeding below can write into
        // them.
        createTables(db);

        // This is the first row written to the freshly created profile table. Unlike the profile
        // added in upgradeLess7, it gets a name but no description.
        db.execSQL("insert into "+ new ProfileDao().getTableName() +
                "(name) VALUES('Default')");

        // createHalveIt runs the HalveIt create statements again even though createTables has just
        // run them, so it depends on those statements succeeding against existing tables. It then
        // inserts the two presets.
        createHalveIt(db);
        // Runs last, after all tables and seed rows exist. It receives no handle to db.
        DbBackupHelper.importCpuOpponnentDB();
    }

    /**
     * Downgrade is not implemented.
     */
    @Override
    public void onDowngrade (SQLiteDatabase db, int oldVersion, int newVersion){
    }

    /**
     * Creates all tables and indexes if they don't exist yet
     * @param db
     */
    private void createTables(SQLiteDatabase db) {
        //Begin Single training (Career, Scoring, RTW, DartTarget, xGame)

        //CareerTable
        db.execSQL(CareerDao.createTableString());
        //ScoreTable
        db.execSQL(new ScoringDao().createTableString());
        //RTW-Table
        db.execSQL(new RoundTheWorldDao().createTableString());
        //DartTarget-Table
        db.execSQL(new DartTargetDao().createTableString());
        //XGame-Table
        db.execSQL(new XGameDao().createTableString());
        //AufnahmeTable
        db.execSQL(new AufnahmeDao().createTableString());

        //Bob27-Table
        db.execSQL(new Bob27Dao().createTableString());

        //Catch40-Table
        db.execSQL(new Catch40Dao().createTableString());

        //Finish-Table
        db.execSQL(new FinishDao().createTableString());

        //End Single training

        //Begin Multiplayer training (Player,XGame-MP, Leg, Set, Player-Result-Single-leg)

        //PlayerTable
        db.execSQL(new SpielerDao().createTableString());
        //XGameMP-Table
        db.execSQL(new XGameMpDao().createTableString());
        //XGameMP-Set-Table
        db.execSQL(new XGameMpSetDao().createTableString());
        //XGameMP-Leg-Table
        db.execSQL(new XGameMpLegDao().createTableString());
        //XGame-Spieler-Table
        db.execSQL(new XGameSpielerDao().createTableString());
        //AufnahmeTableMp
        db.execSQL(new AufnahmeMpDao().createTableString());

        //OneOrTenTable
        db.execSQL(new OneOrTenDao().createTableString());

        //Profile table
        db.execSQL(new ProfileDao().createTableString());

        //Game420 table
        db.execSQL(new Game420Dao().createTableString());

        //Cricket
        db.execSQL(new CricketDao().createTableString());

        //CricketScoring
        db.execSQL(new CricketScoringDao().createTableString());
        //CricketScoring-Targets
        db.execSQL(new CricketScoringTargetDao().createTableString());
        //CricketMP
        db.execSQL(new CricketMpDao().createTableString());
        // Each multiplayer game type gets a group of four tables: the match, its sets, its legs
        // and the per-player rows. The same group recurs below for HalveIt, JDC, Shanghai,
        // Scoring, RTW-Scoring, Cricket-Scoring, PCG100 and RTW, though not always in the same
        // order.
        db.execSQL(new CricketMpSetDao().createTableString());
        db.execSQL(new CricketMpLegDao().createTableString());
        db.execSQL(new CricketGameSpielerDao().createTableString());

        //TargetFavorites
        db.execSQL(new TargetFavoriteDao().createTableString());
        //TargetTraining
        db.execSQL(new TargetTrainingDao().createTableString());

        //RTW-Scoring
        db.execSQL(new RtwScoringDao().createTableString());
        //RTW-Scoring-Targets
        db.execSQL(new RtwScoringTargetDao().createTableString());

        //challenge
        db.execSQL(new ChallengeDao().createTableString());
        // The later raw SQL in updateLess53 and updateLess54 refers to challengeGame,
        // challenge_cpu_xgame and challenge_cpu_aufnahme by literal names, not through
        // getTableName calls.
        db.execSQL(new ChallengeGameDao().createTableString());
        db.execSQL(new ChallengeCpuXGameDao().createTableString());
        db.execSQL(new ChallengeCpuAufnahmeDao().createTableString());

        //HalveIt
        db.execSQL(new HalveItDao().createTableString());
        //HalveItRounds
        db.execSQL(new HalveItRoundDao().createTableString());
        //HalveIt-game
        db.execSQL(new HalveItGameDao().createTableString());
        //HalveIt-gameRound
        db.execSQL(new HalveItGameRoundDao().createTableString());
        //HalveIt-MP
        db.execSQL(new HalveItMpDao().createTableString());
        db.execSQL(new HalveItMpSetDao().createTableString());
        db.execSQL(new HalveItMpLegDao().createTableString());
        db.execSQL(new HalveItGameSpielerDao().createTableString());

        //Einzelne Darts
        db.execSQL(new DartDao().createTableString());

        //JDC-Challenge
        db.execSQL(new JdcChallengeDao().createTableString());
        // The JDC challenge keeps its scoring targets in a table of their own, in the same way as
        // the Cricket-Scoring, RTW-Scoring, Priestleys, Shanghai and Custom Scoring trainings.
        db.execSQL(new JdcScoringTargetDao().createTableString());

        //JDC-Challenge-Multiplayer
        db.execSQL(new JdcChallengeMpDao().createTableString());
        db.execSQL(new JdcChallengeMpSetDao().createTableString());
        db.execSQL(new JdcChallengeMpLegDao().createTableString());
        db.execSQL(new JdcGameSpielerDao().createTableString());

        //Game121
        db.execSQL(new Game121Dao().createTableString());

        //Priestleys Triples Training
        db.execSQL(new PriestleysTriplesDao().createTableString());
        // Target table for the Priestleys Triples training, created directly after its main table.
        db.execSQL(new PriestleysTriplesTargetDao().createTableString());

        // Shanghai Training
        db.execSQL(new ShanghaiDao().createTableString());
        db.execSQL(new ShanghaiTargetDao().createTableString());

        // MP Shanghai
        db.execSQL(new ShanghaiMpDao().createTableString());
        db.execSQL(new ShanghaiMpLegDao().createTableString());
        db.execSQL(new ShanghaiMpSetDao().createTableString());
        db.execSQL(new ShanghaiGameSpielerDao().createTableString());

        // MP Scoring
        db.execSQL(new ScoringMpDao().createTableString());
        db.execSQL(new ScoringMpLegDao().createTableString());
        db.execSQL(new ScoringMpSetDao().createTableString());
        db.execSQL(new ScoringGameSpielerDao().createTableString());

        // Play-Time
        db.execSQL(new PlayTimeDao().createTableString());

        // Custom Scoring
        db.execSQL(new CustomScoringDao().createTableString());
        db.execSQL(new CustomScoringTargetDao().createTableString());

        // MP RTW-Scoring
        db.execSQL(new RtwScoringMpDao().createTableString());
        db.execSQL(new RtwScoringMpLegDao().createTableString());
        db.execSQL(new RtwScoringMpSetDao().createTableString());
        db.execSQL(new RtwScoringGameSpielerDao().createTableString());

        // MP Cricket Scoring
        db.execSQL(new CricketScoringMpDao().createTableString());
        db.execSQL(new CricketScoringMpSetDao().createTableString());
        db.execSQL(new CricketScoringMpLegDao().createTableString());
        db.execSQL(new CricketScoringGameSpielerDao().createTableString());

        // Practice Guru 100
        db.execSQL(new PracticeGuru100Dao().createTableString());

        // Multiplayer Practice Guru 100
        db.execSQL(new Pcg100MpDao().createTableString());
        db.execSQL(new Pcg100MpSetDao().createTableString());
        db.execSQL(new Pcg100MpLegDao().createTableString());
        db.execSQL(new Pcg100GameSpielerDao().createTableString());

        // MP RTW
        db.execSQL(new RtwMpDao().createTableString());
        db.execSQL(new RtwMpSetDao().createTableString());
        db.execSQL(new RtwMpLegDao().createTableString());
        db.execSQL(new RtwGameSpielerDao().createTableString());

        // Random Target
        db.execSQL(new RandomTargetDao().createTableString());

        // TvP
        db.execSQL(new EdgarTvPDDao().createTableString());

        // Practice Guru 57
        db.execSQL(new PracticeGuru57Dao().createTableString());

        // Tournament basics
        db.execSQL(new TurnierDao().createTableString());
        // updateLess55 and updateLess56 write turnier_spieler, turnier_spiel and turnier by
        // literal names, so they depend on the names these DAOs produce.
        db.execSQL(new TurnierDistanzDao().createTableString());
        db.execSQL(new TurnierSpielerDao().createTableString());
        db.execSQL(new TurnierSpielDao().createTableString());
        db.execSQL(new TabellenEintragDao().createTableString());

        // CPU PlayerNames
        db.execSQL(CpuPlayerNameDao.createTableString());

        //Indexes
        db.execSQL("CREATE INDEX if not exists xGameSpielerIndex ON xGameSPieler(spielerId)");
        // IF NOT EXISTS lets createTables run again from onUpgrade without failing on an index
        // that is already there. A repeated CREATE INDEX without it would throw.
        db.execSQL("CREATE INDEX  if not exists dartEntityIdIndex ON dart(entityId)");
        db.execSQL("CREATE INDEX  if not exists aufnahmeMpEntityIdIndex ON aufnahmeMp(entityId)");
        db.execSQL("CREATE INDEX  if not exists aufnahmeEntityIdIndex ON aufnahme(entityId)");
        // A second index on the same table, this time on legId. The table name is written
        // xGameSPieler here, and SQLite matches identifiers without regard to case.
        db.execSQL("CREATE INDEX if not exists xGameSpielerLegIndex ON xGameSPieler(legId)");
    }

    /**
     * Upgrade Database:
     * - create new tables and insert them into the database-file
     * - append columns to existing tables if no, new data is needed
     * - delete unused tables and columns
     *
     * When changing the database:
     * - increment value Database_version
     * - add updateLessXX at the bottom of the list (delete unused old update methods)
     * - add updateLessXX to onUpgrade to do the changes
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int i1, int i2) {
        // i1 is the version stored in the file and i2 is the version being opened. Only a file at
        // version 1 has its RTW table dropped and recreated empty, which loses the rows in it. The
        // Bob27 table is created ahead of the general createTables call below.
        if(i1 == 1 && i2 > 1)
        {
            //Bob27-Table
            db.execSQL(new Bob27Dao().createTableString());

            //Delete old Table
            db.execSQL("DROP TABLE IF EXISTS " + new RoundTheWorldDao().getTableName());
            //RTW-Table
            db.execSQL(new RoundTheWorldDao().createTableString());
        }

        //create new tables and check if they already exist
        createTables(db);

        // Every step is gated by i1 < N && i2 >= N, so only the steps whose threshold lies in (i1,
        // i2] run, and they run in the order listed. For example, going from 40 to 59 runs
        // updateLess42 through updateLess59 and skips all the earlier steps. SQLiteOpenHelper runs
        // onUpgrade inside one transaction, so an uncaught exception in any step rolls back the
        // whole upgrade and leaves the stored version unchanged.
        upgradeLess7(db,i1,i2);

        updateLess11(db,i1,i2);
        updateLess12(db,i1,i2);
        updateLess14(db,i1,i2);
        updateLess16(db,i1,i2);
        updateLess19(db,i1,i2);
        updateLess20(db,i1,i2);
        updateLess24(db,i1,i2);
        updateLess25(db,i1,i2);
        updateLess26(db,i1,i2);
        updateLess27(db,i1,i2);
        updateLess28(db,i1,i2);
        updateLess29(db,i1,i2);
        updateLess31(db,i1,i2);
        updateLess34(db, i1, i2);
        updateLess35(db, i1, i2);
        updateLess36(db, i1, i2);
        // updateLess38 and updateLess44 both add RoundTheWorld.spielerId. An upgrade that crosses
        // both thresholds tries the column twice, and addColumn only logs the second failure.
        updateLess38(db, i1, i2);
        updateLess39(db, i1, i2);
        updateLess42(db, i1, i2);
        updateLess44(db, i1, i2);
        updateLess45(db, i1, i2);
        updateLess47(db, i1, i2);
        // updateLess50 through updateLess56 build on one another. The seeding updates in 55 and
        // the bracket update in 56 filter on the careerTournament column added in 51.
        updateLess50(db, i1, i2);
        updateLess51(db, i1, i2);
        // updateLess53 must run before updateLess54, because 54 flags challengeGame rows by
        // looking for ids that 53 has just copied into challenge_cpu_xgame.
        updateLess53(db, i1, i2);
        updateLess54(db, i1, i2);
        updateLess55(db, i1, i2);
        updateLess56(db, i1, i2);
        updateLess57(db, i1, i2);
        updateLess59(db, i1, i2);
    }

    private void updateLess59(SQLiteDatabase db, int i1, int i2) {
        // The nine columns below default to 0. Matches stored before version 59 therefore read 0
        // for every one of these settings.
        if (i1 < 59 && i2 >= 59) {
            // A rematch plays the stored target and darts of a Scoring match, the stored distance
            // and variant of a Cricket match, and the stored rounds, two clear legs, exact
            // length and playing out of places of an X01 or Highscore match.
            addColumn(db, new ScoringMpDao().getTableName(), "target", " INTEGER default 0; ");
            addColumn(db, new ScoringMpDao().getTableName(), "rounds", " INTEGER default 0; ");
            // Cricket matches gain the same winningSets and winningLegs pair that the X01 match
            // table already carries, plus the cricketGame variant.
            addColumn(db, new CricketMpDao().getTableName(), "winningSets", " INTEGER default 0; ");
            addColumn(db, new CricketMpDao().getTableName(), "winningLegs", " INTEGER default 0; ");
            addColumn(db, new CricketMpDao().getTableName(), "cricketGame", " INTEGER default 0; ");
            addColumn(db, new XGameMpDao().getTableName(), "shootOutRounds", " INTEGER default 0; ");
            addColumn(db, new XGameMpDao().getTableName(), "twoClearLegs", " INTEGER default 0; ");
            addColumn(db, new XGameMpDao().getTableName(), "exaktLaenge", " INTEGER default 0; ");
            addColumn(db, new XGameMpDao().getTableName(), "plaetzeAusspielen", " INTEGER default 0; ");
        }
    }

    private void updateLess57(SQLiteDatabase db, int i1, int i2) {
        if (i1 < 57 && i2 >= 57) {
            // Challenges existing before version 57 get cpuOpponentId 0.
            addColumn(db, new ChallengeDao().getTableName(), "cpuOpponentId", " INTEGER default 0; ");
        }
    }

    private void updateLess56(SQLiteDatabase db, int i1, int i2) {
        if (i1 < 56 && i2 >= 56) {
            // Rewrites spieler1_id in the first-round games, those whose spiel_bezeichnung matches
            // 'L32_%', of career European Circuit events. Qualifiers and the European Circuit
            // Championship are excluded. Each slot gets the fixed value from the CASE; for
            // example, L32_4 receives 8 and L32_13 receives 3. The NOT EXISTS subquery, aliased as
            // started, looks at the same tournament's first-round games. If any of them has a
            // status other than 0, the whole tournament is left unchanged.
            db.execSQL(
                "UPDATE turnier_spiel " +
                    "SET spieler1_id=" +
                        "CASE spiel_bezeichnung " +
                            "WHEN 'L32_1' THEN 1 " +
                            "WHEN 'L32_2' THEN 16 " +
                            "WHEN 'L32_3' THEN 9 " +
                            "WHEN 'L32_4' THEN 8 " +
                            "WHEN 'L32_5' THEN 4 " +
                            "WHEN 'L32_6' THEN 13 " +
                            "WHEN 'L32_7' THEN 5 " +
                            "WHEN 'L32_8' THEN 12 " +
                            "WHEN 'L32_9' THEN 2 " +
                            "WHEN 'L32_10' THEN 15 " +
                            "WHEN 'L32_11' THEN 7 " +
                            "WHEN 'L32_12' THEN 10 " +
                            "WHEN 'L32_13' THEN 3 " +
                            "WHEN 'L32_14' THEN 14 " +
                            "WHEN 'L32_15' THEN 6 " +
                            "WHEN 'L32_16' THEN 11 " +
                        "END " +
                "WHERE spiel_bezeichnung LIKE 'L32_%' " +
                    "AND turnier_id IN (" +
                        "SELECT id FROM turnier " +
                        "WHERE careerTournament=1 " +
                            "AND name LIKE 'European Circuit %' " +
                            "AND name NOT LIKE '%Qualifier%' " +
                            "AND name<>'European Circuit Championship'" +
                    ") " +
                    "AND NOT EXISTS (" +
                        "SELECT 1 " +
                        "FROM turnier_spiel started " +
                        "WHERE started.turnier_id=turnier_spiel.turnier_id " +
                            "AND started.spiel_bezeichnung LIKE 'L32_%' " +
                            "AND started.status<>0" +
                    ")"
            );
        }
    }

    private void updateLess55(SQLiteDatabase db, int i1, int i2) {
        if (i1 < 55 && i2 >= 55) {
            // The column has to exist before the UPDATEs below refer to it. If it is already
            // present, addColumn only logs that, and the copies still run.
            addColumn(db, new TurnierSpielerDao().getTableName(), "seedingPosition", " INTEGER default 0; ");

            // Copies orderId into seedingPosition for the first 32 entrants of career Circuit Open
            // events, the World Championship and the European Circuit Championship. Entrants
            // beyond 32 keep the default 0.
            db.execSQL("UPDATE turnier_spieler " +
                "SET seedingPosition=orderId " +
                "WHERE orderId<=32 " +
                "AND turnier_id IN (" +
                    "SELECT id " +
                    "FROM turnier " +
                    "WHERE careerTournament=1 " +
                        "AND (name LIKE 'Circuit Open %' " +
                            "OR name='World Championship' " +
                            "OR name='European Circuit Championship'" +
                        ")" +
                ")"
            );

            // AND binds tighter than OR, so the Qualifier exclusion applies only to the European
            // Circuit pattern. The European Circuit Championship also matches that pattern. For
            // example, an entrant with orderId 20 there got 20 from the previous statement and is
            // skipped here because 20 > 16. An entrant with orderId 5 is set to 5 again, so the
            // result does not change.
            db.execSQL("UPDATE turnier_spieler " +
                "SET seedingPosition=orderId " +
                "WHERE orderId<=16 " +
                "AND turnier_id IN (" +
                    "SELECT id " +
                    "FROM turnier " +
                    "WHERE careerTournament=1 " +
                        "AND (name LIKE 'European Circuit %' AND name NOT LIKE '%Qualifier%' " +
                            "OR name='The Prime' " +
                            "OR name='Ballroom Classic' " +
                            "OR name='Double-In Masters'" +
                        ")" +
                ")"
            );

            // CO Finals seeds the first 64 entrants.
            db.execSQL("UPDATE turnier_spieler " +
                "SET seedingPosition=orderId " +
                "WHERE orderId<=64 " +
                "AND turnier_id IN (SELECT id FROM turnier WHERE careerTournament=1 AND name='CO Finals')"
            );
        }
    }

    private void updateLess54(SQLiteDatabase db, int i1, int i2) {
        if (i1 < 54 && i2 >= 54) {
            // The flag defaults to 0 for every challenge game. The UPDATE below then sets it to 1
            // only for rows whose game id is now in challenge_cpu_xgame and whose challenge has
            // cpuLevel 9999.
            addColumn(db, new ChallengeGameDao().getTableName(), "generatedCpuGameInMdt", " INTEGER default 0; ");
            // mark existing challenge games that were moved to the challenge_cpu tables
            db.execSQL("UPDATE challengeGame"
                + " SET generatedCpuGameInMdt=1"
                + " WHERE challengeGameId IN"
                + " (SELECT id FROM challenge_cpu_xgame)"
                + " AND entityId IN"
                + " (SELECT id FROM challenge WHERE cpuLevel=9999)"
            );
        }
    }

    private void updateLess53(SQLiteDatabase db, int i1, int i2) {
        // Copies X01 rows with profileId 0 that belong to challenges with cpuLevel 9999 into
        // challenge_cpu_xgame, keeping their ids. INSERT OR IGNORE skips any row that would
        // violate a constraint of the target table instead of aborting the upgrade.
        if (i1 < 53 && i2 >= 53) {
            // move CPU opponent X01 data from xGame/aufnahme (profileId=0) to the challenge_cpu tables
            db.execSQL("INSERT OR IGNORE INTO challenge_cpu_xgame"
                + " (id,startScore,gesamtScore,gesamtDarts,checkoutModus,dartsOnDouble,doubleIn,created_at)"
                + " SELECT x.id,x.startScore,x.gesamtScore,x.gesamtDarts,x.checkoutModus,x.dartsOnDouble,x.doubleIn,x.created_at"
                + " FROM xGame x"
                + " INNER JOIN challengeGame cg"
                    + " ON cg.challengeGameId=x.id"
                + " INNER JOIN challenge c"
                    + " ON c.id=cg.entityId"
                + " WHERE c.cpuLevel=9999"
                + " AND x.profileId=0"
            );

            // Must run after the xGame copy, because it selects visits by ids already present in
            // challenge_cpu_xgame. Here entityId is stored as xgameId. This copy does not recheck
            // the challenge link; it relies only on profileId 0 and the id match.
            db.execSQL("INSERT OR IGNORE INTO challenge_cpu_aufnahme"
                + " (id,xgameId,round,beginnScore,score,darts,dartsOnDouble,checkout,created_at)"
                + " SELECT a.id,a.entityId,a.round,a.beginnScore,a.score,a.darts,a.dartsOnDouble,a.checkout,a.created_at"
                + " FROM aufnahme a"
                + " WHERE a.profileId=0"
                + " AND a.entityId IN"
                + " (SELECT id FROM challenge_cpu_xgame)"
            );

            // Visits are deleted before their games. Both deletes run only after both copies, so
            // nothing is removed before it has been copied.
            db.execSQL("DELETE FROM aufnahme"
                + " WHERE profileId=0"
                + " AND entityId IN"
                + " (SELECT id FROM challenge_cpu_xgame)"
            );

            // Removes every profileId 0 xGame row whose id appears in challenge_cpu_xgame,
            // including ids that were already in that table before this step ran.
            db.execSQL("DELETE FROM xGame"
                + " WHERE profileId=0"
                + " AND id IN"
                + " (SELECT id FROM challenge_cpu_xgame)"
            );
        }
    }

    private void updateLess51(SQLiteDatabase db, int i1, int i2) {
        if (i1 < 51 && i2 >= 51) {
            // Tournaments stored before version 51 get 0 here. That keeps them outside the
            // careerTournament=1 filters used by updateLess55 and updateLess56.
            addColumn(db, new TurnierDao().getTableName(), "careerTournament", " INTEGER default 0; ");
        }
    }

    private void updateLess50(SQLiteDatabase db, int i1, int i2) {
        if (i1 < 50 && i2 >= 50) {
            // The three integer columns default to 0 for existing table entries.
            addColumn(db, new TabellenEintragDao().getTableName(), "rang", " INTEGER default 0; ");
            addColumn(db, new TabellenEintragDao().getTableName(), "ranglisten_punkte", " INTEGER default 0; ");
            addColumn(db, new TabellenEintragDao().getTableName(), "preisgeld", " INTEGER default 0; ");
            // No default is given, so existing rows read NULL for last_round.
            addColumn(db, new TabellenEintragDao().getTableName(), "last_round", " TEXT ");
        }
    }

    private void updateLess47(SQLiteDatabase db, int i1, int i2) {
        if (i1 < 47 && i2 >= 47) {
            // Existing Catch40 rows are given modus 1, not 0.
            addColumn(db, new Catch40Dao().getTableName(), "modus", " INTEGER default 1; ");
        }
    }

    private void updateLess45(SQLiteDatabase db, int i1, int i2) {
        if (i1 < 45 && i2 >= 45) {
            addColumn(db, new Bob27Dao().getTableName(), "easyMode", " INTEGER default 0; ");
        }
    }

    private void updateLess44(SQLiteDatabase db, int i1, int i2) {
        if (i1 < 44 && i2 >= 44) {
            // Also added by updateLess38. If the column already exists, the ALTER fails and
            // addColumn just logs it.
            addColumn(db, new RoundTheWorldDao().getTableName(), "spielerId", " INTEGER default 0; ");
        }
    }

    private void updateLess42(SQLiteDatabase db, int i1, int i2) {
        if (i1 < 42 && i2 >= 42) {
            addColumn(db, new CricketDao().getTableName(), "cricket_game", " INTEGER default 0; ");
        }
    }

    private void updateLess39(SQLiteDatabase db, int i1, int i2) {
        if (i1 < 39 && i2 >= 39) {
            // Existing OneOrTen rows are given game_type 1.
            addColumn(db, new OneOrTenDao().getTableName(), "game_type", " INTEGER default 1; ");
        }
    }

    private void updateLess38(SQLiteDatabase db, int i1, int i2) {
        if (i1 < 38 && i2 >= 38) {
            addColumn(db, new RoundTheWorldDao().getTableName(), "spielerId", " INTEGER default 0; ");
            // These two columns were already added by updateLess31. An upgrade from below 31
            // therefore only logs failures here.
            addColumn(db, new CricketScoringDao().getTableName(), "spielerId", " INTEGER default 0; ");
            addColumn(db, new RtwScoringDao().getTableName(), "spielerId", " INTEGER default 0; ");
        }
    }

    private void updateLess36(SQLiteDatabase db, int i1, int i2) {
        // Works together with updateLess35, which adds the column with default 0. For example, an
        // upgrade from 30 adds the column with every player at 0, and this step then turns all of
        // them into 1. The table is named by the literal Spieler here.
        if (i1 < 36 && i2 >= 36) {
            // set checkoutModus 0 to 1 for all spieler
            db.execSQL("update Spieler"
                + " set checkoutModus=1"
                + " where checkoutModus=0");
        }
    }

    private void updateLess35(SQLiteDatabase db, int i1, int i2) {
        if (i1 < 35 && i2 >= 35) {
            // Called before the two columns are added; it takes no database handle.
            TrainingManager.deleteAllSavedObjects();
            addColumn(db, new SpielerDao().getTableName(), "checkoutModus", " INTEGER default 0; ");
            // The same column is added to both the player table and the per-player X01 rows, and
            // both default to 0.
            addColumn(db, new XGameSpielerDao().getTableName(), "checkoutModus", " INTEGER default 0; ");
        }
    }

    private void updateLess34(SQLiteDatabase db, int i1, int i2) {
        if (i1 < 34 && i2 >= 34) {
            // Clamps negative Bob27 scores to 0. For example, punkte -15 becomes 0, while 12 stays
            // 12.
            String update = " update " + (new Bob27Dao().getTableName())
                + " set punkte=0 "
                + " where punkte<0";

            try {
                db.execSQL(update);

            } catch(SQLiteException e) {
                // A failing update is only logged, and the upgrade carries on with the next step.
                Log.d("Update Bob27", "Update Bob27: set Punkte to 0:" + e.getMessage());
            }
        }
    }

    private void updateLess31(SQLiteDatabase db, int i1, int i2) {
        if (i1 < 31 && i2 >= 31) {
            // Single-player Scoring, Cricket-Scoring and RTW-Scoring rows get a player reference
            // that defaults to 0.
            addColumn(db, new ScoringDao().getTableName(), "spielerId", " INTEGER default 0; ");
            addColumn(db, new CricketScoringDao().getTableName(), "spielerId", " INTEGER default 0; ");
            addColumn(db, new RtwScoringDao().getTableName(), "spielerId", " INTEGER default 0; ");
        }
    }

    private void updateLess29(SQLiteDatabase db, int i1, int i2) {
        if (i1 < 29 && i2 >= 29) {
            // X01 matches stored earlier read 0 for both best-of settings.
            addColumn(db, new XGameMpDao().getTableName(), "bestOfLegs", " INTEGER default 0; ");
            addColumn(db, new XGameMpDao().getTableName(), "bestOfSets", " INTEGER default 0; ");
        }
    }

    private void updateLess28(SQLiteDatabase db, int i1, int i2) {
        if (i1 < 28 && i2 >= 28) {
            // Cricket per-player rows stored earlier read 0 for the starting number of the last
            // set.
            addColumn(db, new CricketGameSpielerDao().getTableName(), "startNrLastSet", " INTEGER default 0; ");
        }
    }

    private void updateLess27(SQLiteDatabase db, int i1, int i2) {
        if (i1 < 27 && i2 >= 27) {
            // The X01 counterpart of the Cricket start-number column added in updateLess28.
            addColumn(db, new XGameSpielerDao().getTableName(), "startNrLastLeg", " INTEGER default 0; ");
        }
    }

    private void updateLess26(SQLiteDatabase db, int i1, int i2) {
        if (i1 < 26 && i2 >= 26) {
            // Adds the column with default 0. The two updates then set 3 for OneOrTen rows and 6
            // for Catch40 rows, and rows for any other entityName keep 0.
            addColumn(db, new FinishDao().getTableName(), "maxDartsToFinish", " INTEGER default 0; ");

            // set max darts per game to 3 for OneOrTen
            db.execSQL("update Finish"
                + " set maxDartsToFinish=3"
                + " where entityName='OneOrTen'"
            );

            // set max darts per game to 6 for Catch40
            db.execSQL("update Finish"
                + " set maxDartsToFinish=6"
                + " where entityName='Catch40'"
            );
        }
    }

    private void updateLess25(SQLiteDatabase db, int i1, int i2) {
        if (i1 < 25 && i2 >= 25) {
            // add columns max mpr and open targets to Cricket-game-spieler
            addColumn(db, new CricketGameSpielerDao().getTableName(), "maxMpr", " INTEGER default 0; ");
            // Both the Cricket maxMpr and openTargets columns default to 0 for earlier players.
            addColumn(db, new CricketGameSpielerDao().getTableName(), "openTargets", " INTEGER default 0; ");
        }
    }

    private void updateLess24(SQLiteDatabase db, int i1, int i2) {
        // Challenges stored before version 24 read cpuLevel 0. The moves in updateLess53 and
        // updateLess54 select only cpuLevel 9999.
        if (i1 < 24 && i2 >= 24) {
            //add column to challenge for CPU-level
            addColumn(db, new ChallengeDao().getTableName(), "cpuLevel", " INTEGER default 0; ");
        }
    }

    private void updateLess20(SQLiteDatabase db, int i1, int i2) {
        // This is the per-player X01 counterpart of the xGame column added in updateLess19.
        if (i1 < 20 && i2 >= 20) {
            //add column with double-in-modus to xGameSpieler
            addColumn(db, new XGameSpielerDao().getTableName(), "doubleIn", " INTEGER default 0; ");
        }
    }

    private void updateLess19(SQLiteDatabase db, int i1, int i2) {
        if (i1 < 19 && i2 >= 19) {
            //add column with double-in-modus to xGame
            addColumn(db, new XGameDao().getTableName(), "doubleIn", " INTEGER default 0; ");
        }
    }

    private void updateLess16(SQLiteDatabase db, int i1, int i2) {
        if (i1 < 16 && i2 >= 16) {
            // A new install gets the presets from onCreate. Only an upgrade crossing version 16
            // seeds them through this path, and it inserts both presets again each time that gate
            // passes.
            createHalveIt(db);
        }
    }

    private void createHalveIt(SQLiteDatabase db) {
        final HalveItDao halveItDao = new HalveItDao();
        final HalveItRoundDao roundDao = new HalveItRoundDao();

        // Both create statements also run in createTables, so this method depends on them
        // succeeding against tables that already exist.
        db.execSQL(halveItDao.createTableString());
        db.execSQL(roundDao.createTableString());

        final HalveIt eDartHalveIt = HalveItHelper.getEDartVersion().getHalveIt();
        // Writes the preset's header row first. The row id returned by insert becomes the entityId
        // of each of its rounds.
        final long eDartId = db.insert(halveItDao.getTableName(),null, halveItDao.getContentValues(eDartHalveIt));

        for (HalveItRound round:eDartHalveIt.getRounds()) {
            // Each round is linked to its preset before insertion, so the rounds must be written
            // after the header row.
            round.setEntityId(eDartId);

            db.insert(roundDao.getTableName(),null,roundDao.getContentValues(round));
        }

        final HalveIt steelDartHalveIt = HalveItHelper.getSteelVersion().getHalveIt();
        // The steel preset repeats the same two-stage insert with its own header id, which keeps
        // its rounds separate from the eDart ones.
        final long steelDartId = db.insert(halveItDao.getTableName(),null, halveItDao.getContentValues(steelDartHalveIt));

        for (HalveItRound round:steelDartHalveIt.getRounds()) {
            round.setEntityId(steelDartId);

            db.insert(roundDao.getTableName(),null,roundDao.getContentValues(round));
        }
    }

    // adds a column; an already existing column is only logged
    private void addColumn(SQLiteDatabase db, String newTableName, String newColumnName, String newColumnType) {

        // Builds the full statement by plain concatenation. For example, table T, column rang and
        // type " INTEGER default 0; " give " ALTER TABLE T ADD COLUMN rang  INTEGER default 0; ".
        // The names are inserted unquoted.
        String query  = " ALTER TABLE " + newTableName +
            " ADD COLUMN " + newColumnName + " " + newColumnType;

        try {
            db.execSQL(query);

        } catch (SQLiteException e) {
            // Any SQLiteException is logged under one fixed tag and swallowed, not just the
            // duplicate-column case. An ALTER that fails for any reason leaves the step running.
            Log.d("Upgrade ScoringTable", newColumnName + ": " + e.getMessage());
        }
    }

    private void updateLess14(SQLiteDatabase db, int i1, int i2) {
        if (i1 < 14 && i2 >= 14) {
            // Adds seventeen counters to the single-player Scoring table, all defaulting to 0. The
            // column names come from ScoringDao constants, so renaming a constant changes the
            // column this step adds.
            String tableName = new ScoringDao().getTableName();
            //scoring Table
            addColumn(db, tableName, ScoringDao.FIRST50, " INTEGER default 0; ");
            // Part of the seventeen Scoring counters; like the rest it defaults to 0.
            addColumn(db, tableName, ScoringDao.SECOND50, " INTEGER default 0; ");
            addColumn(db, tableName, ScoringDao.HITS_IN_A_ROW, " INTEGER default 0; ");
            addColumn(db, tableName, ScoringDao.MISSES_IN_A_ROW, " INTEGER default 0; ");
            addColumn(db, tableName, ScoringDao.SINGLES_IN_A_ROW, " INTEGER default 0; ");
            addColumn(db, tableName, ScoringDao.DOUBLES_IN_A_ROW, " INTEGER default 0; ");
            addColumn(db, tableName, ScoringDao.TRIPLES_IN_A_ROW, " INTEGER default 0; ");
            // RP0 to RP9 form a run of ten columns added one after another.
            addColumn(db, tableName, ScoringDao.RP0, " INTEGER default 0; ");
            addColumn(db, tableName, ScoringDao.RP1, " INTEGER default 0; ");
            addColumn(db, tableName, ScoringDao.RP2, " INTEGER default 0; ");
            addColumn(db, tableName, ScoringDao.RP3, " INTEGER default 0; ");
            addColumn(db, tableName, ScoringDao.RP4, " INTEGER default 0; ");
            addColumn(db, tableName, ScoringDao.RP5, " INTEGER default 0; ");
            addColumn(db, tableName, ScoringDao.RP6, " INTEGER default 0; ");
            addColumn(db, tableName, ScoringDao.RP7, " INTEGER default 0; ");
            addColumn(db, tableName, ScoringDao.RP8, " INTEGER default 0; ");
            addColumn(db, tableName, ScoringDao.RP9, " INTEGER default 0; ");
        }
    }

    private void updateLess12(SQLiteDatabase db, int i1, int i2) {
        if (i1 < 12 && i2 >= 12) {

            //add column dartsOnDouble (the column may already exist)
            try {
                // The same ALTER pattern as addColumn, written inline. The log text assumes that
                // the failure is a duplicate column.
                String alterTableQuery = "ALTER TABLE " + new XGameDao().getTableName() +
                    " ADD COLUMN dartsOnDouble INTEGER default 0";
                db.execSQL(alterTableQuery);
            } catch(SQLiteException e) {
                Log.d("Upgrade", "Column DartsOnDouble already exists in : " + new XGameDao().getTableName());
            }
            try {
                // The per-player X01 table gets the same dartsOnDouble column as the single-player
                // one.
                String alterTableQuery2 = "ALTER TABLE " + new XGameSpielerDao().getTableName() +
                    " ADD COLUMN dartsOnDouble INTEGER default 0";

                db.execSQL(alterTableQuery2);
            } catch(SQLiteException e) {
                Log.d("Upgrade", "Column DartsOnDouble already exists in : " + new XGameSpielerDao().getTableName());
            }
        }
    }

    private void updateLess11(SQLiteDatabase db, int i1, int i2) {
        if (i1 < 11 && i2 >= 11) {

            // Inserts five favorite rows with three targets each. onCreate does not insert these
            // rows itself.
            TargetFavoriteDao favoriteDao = new TargetFavoriteDao();

            //add default favorite-targets to table
            db.execSQL("insert into "+ favoriteDao.getTableName() +
                "(target1, target2, target3) VALUES('D16', 'D8', 'D4')");
            // Each insert names only the three target columns, so any other column takes its
            // default.
            db.execSQL("insert into "+ favoriteDao.getTableName() +
                "(target1, target2, target3) VALUES('D20', 'D10', 'D5')");
            db.execSQL("insert into "+ favoriteDao.getTableName() +
                "(target1, target2, target3) VALUES('D12', 'D6', 'D3')");
            db.execSQL("insert into "+ favoriteDao.getTableName() +
                "(target1, target2, target3) VALUES('D4', 'D2', 'D1')");
            // The last of the five seeded rows.
            db.execSQL("insert into "+ favoriteDao.getTableName() +
                "(target1, target2, target3) VALUES('T20', 'T19', 'T18')");

            // Runs after the five raw inserts. It takes no database handle.
            DatabaseUpgradeHelper.createDefaultTargetFavorites();
        }
    }

    private void upgradeLess7(SQLiteDatabase db, int i1, int i2) {
        // By the time this runs, onUpgrade's createTables has already created the profile table,
        // so the create below runs against an existing table. The profile inserted next gets a
        // name and a description.
        if (i1 < 7 && i2 >= 7) {
            // create profile table
            ProfileDao profileDao = new ProfileDao();

            //create
            db.execSQL(profileDao.createTableString());

            //add default-profile
            db.execSQL("insert into "+ profileDao.getTableName() +
                "(name, beschreibung) VALUES('Default', 'Default Profile')");

            //add column profileId to aufnahme-tabelle (Default = 1 who is the default profile)
            try {
                // The default of 1 assigns every existing row to profile id 1. The same pattern
                // repeats for each of the ten tables below.
                String alterTableQuery = "ALTER TABLE " + new AufnahmeDao().getTableName() +
                    " ADD COLUMN profileId INTEGER default 1";

                // If the column is already there, the ALTER throws and the failure is only logged.
                db.execSQL(alterTableQuery);
            } catch(SQLiteException e) {
                Log.d("Upgrade", "Column ProfileId already exists in : " + new AufnahmeDao().getTableName());
            }

            //add column profileId to aufnahmeMp-Table (Default = 1 who is the default profile)
            try {
                String alterTableQuery2 = "ALTER TABLE " + new AufnahmeMpDao().getTableName() +
                    " ADD COLUMN profileId INTEGER default 1";

                db.execSQL(alterTableQuery2);
            } catch (SQLiteException e) {
                Log.d("Upgrade", "Column ProfileId already exists in : " + new AufnahmeMpDao().getTableName());
            }

            //add column profileId to scoreTable (Default = 1 who is the default profile)
            try {
                // The Scoring table gets the same profileId column with default 1.
                String alterTableQuery3 = "ALTER TABLE " + new ScoringDao().getTableName() +
                    " ADD COLUMN profileId INTEGER default 1";

                db.execSQL(alterTableQuery3);
            } catch (SQLiteException e) {
                Log.d("Upgrade", "Column ProfileId already exists in : " + new ScoringDao().getTableName());
            }

            //add column profileId to bob27-tabelle (Default = 1 who is the default profile)
            try {
                String alterTableQuery4 = "ALTER TABLE " + new Bob27Dao().getTableName() +
                    " ADD COLUMN profileId INTEGER default 1";

                db.execSQL(alterTableQuery4);
            } catch (SQLiteException e) {
                Log.d("Upgrade", "Column ProfileId already exists in : " + new Bob27Dao().getTableName());
            }

            //add column profileId to catch40-Table (Default = 1 who is the default profile)
            try {
                String alterTableQuery5 = "ALTER TABLE " + new Catch40Dao().getTableName() +
                    " ADD COLUMN profileId INTEGER default 1";

                db.execSQL(alterTableQuery5);
            } catch (SQLiteException e) {
                Log.d("Upgrade", "Column ProfileId already exists in : " + new Catch40Dao().getTableName());
            }

            //add column profileId to HalveItRound-Table (Default = 1 who is the default profile)
            try {
                // HalveItRound gets the same profileId column with default 1.
                String alterTableQuery6 = "ALTER TABLE " + new HalveItRoundDao().getTableName() +
                    " ADD COLUMN profileId INTEGER default 1";

                db.execSQL(alterTableQuery6);
            } catch (SQLiteException e) {
                Log.d("Upgrade", "Column ProfileId already exists in : " + new HalveItRoundDao().getTableName());
            }

            //add column profileId to oneOrTen-tabelle (Default = 1 who is the default profile)
            try {
                String alterTableQuery7 = "ALTER TABLE " + new OneOrTenDao().getTableName() +
                    " ADD COLUMN profileId INTEGER default 1";

                db.execSQL(alterTableQuery7);
            } catch (SQLiteException e) {
                Log.d("Upgrade", "Column ProfileId already exists in : " + new OneOrTenDao().getTableName());
            }

            //add column profileId to Finish-tabelle (Default = 1 who is the default profile)
            try {
                String alterTableQuery7 = "ALTER TABLE " + new FinishDao().getTableName() +
                    " ADD COLUMN profileId INTEGER default 1";

                db.execSQL(alterTableQuery7);
            } catch (SQLiteException e) {
                Log.d("Upgrade", "Column ProfileId already exists in : " + new FinishDao().getTableName());
            }

            //add column profileId to RoundTheWorld-tabelle (Default = 1 who is the default profile)
            try {
                String alterTableQuery7 = "ALTER TABLE " + new RoundTheWorldDao().getTableName() +
                    " ADD COLUMN profileId INTEGER default 1";

                db.execSQL(alterTableQuery7);
            } catch (SQLiteException e) {
                Log.d("Upgrade", "Column ProfileId already exists in : " + new RoundTheWorldDao().getTableName());
            }

            //add column profileId to xGame-tabelle (Default = 1 who is the default profile)
            try {
                // The last of the profileId columns.
                String alterTableQuery7 = "ALTER TABLE " + new XGameDao().getTableName() +
                    " ADD COLUMN profileId INTEGER default 1";

                db.execSQL(alterTableQuery7);
            } catch (SQLiteException e) {
                Log.d("Upgrade", "Column ProfileId already exists in : " + new XGameDao().getTableName());
            }

            //add column dartsOnDouble to aufnahme-tabelle (Default 0)
            try {
                // dartsOnDouble is added to both visit tables here with default 0. The X01 tables
                // get the same column later, in updateLess12.
                String alterTableQuery8 = "ALTER TABLE " + new AufnahmeDao().getTableName() +
                    " ADD COLUMN dartsOnDouble INTEGER default 0";

                db.execSQL(alterTableQuery8);
            } catch(SQLiteException e) {
                Log.d("Upgrade", "Column dartsOnDouble already exists in : " + new AufnahmeDao().getTableName());
            }

            //add column dartsOnDouble to aufnahmeMp-Table (Default 0)
            try {
                String alterTableQuery9 = "ALTER TABLE " + new AufnahmeMpDao().getTableName() +
                    " ADD COLUMN dartsOnDouble INTEGER default 0";

                db.execSQL(alterTableQuery9);
            } catch (SQLiteException e) {
                Log.d("Upgrade", "Column dartsOnDouble already exists in : " + new AufnahmeMpDao().getTableName());
            }

            //add column checkoutModus to xGame (Default 1)
            try {
                // checkoutModus defaults to 1 on the X01 tables. On the player tables,
                // updateLess35 later adds the same column with default 0.
                String alterTableQuery10 = "ALTER TABLE " + new XGameDao().getTableName() +
                    " ADD COLUMN checkoutModus INTEGER default 1";

                db.execSQL(alterTableQuery10);
            } catch (SQLiteException e) {
                Log.d("Upgrade", "Column dartsOnDouble already exists in : " + new XGameDao().getTableName());
            }

            //add column checkoutModus to xGameMp (Default 1)
            try {
                String alterTableQuery11 = "ALTER TABLE " + new XGameMpDao().getTableName() +
                    " ADD COLUMN checkoutModus INTEGER default 1";

                db.execSQL(alterTableQuery11);
            } catch (SQLiteException e) {
                Log.d("Upgrade", "Column dartsOnDouble already exists in : " + new XGameMpDao().getTableName());
            }
        }
    }

    /**
     * Because we use only 1 database-Object over whole application
     * we need a close-Method which can be called after terminating app
     */
    public void closeDB()
    {
        // If the database is not open yet, getReadableDatabase opens it first, and that may run
        // onCreate or onUpgrade just before the close.
        SQLiteDatabase db = this.getReadableDatabase();
        if (db != null && db.isOpen())
        {
            db.close();
        }
        // Clearing the shared instance makes the next getInstance call build a new helper and open
        // the file again.
        sInstance = null;
    }

    public void openDb() {
        // Opens the database and discards the handle. Any pending create or upgrade therefore runs
        // now instead of at the first query.
        SQLiteDatabase db = this.getReadableDatabase();

        if (null == db) {
            db.isOpen();
        }
    }
}
