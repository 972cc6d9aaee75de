/*
 * Saves, restores and deletes in-progress game state as serialized Java objects in the app's
 * private internal storage, with one fixed file name per game kind. Each typed save, restore and
 * delete wrapper passes its file-name constant to the shared helpers saveGame, restoreGame and
 * deleteGame, and the restore wrappers cast the returned Object back to the game type. A few games
 * choose between two files by a flag or by a check on the game itself, so save, restore and delete
 * must make the same choice or the wrong file is used. saveGame and restoreGame are both static
 * synchronized, so they lock the same class monitor and never run at the same time; deleteGame
 * takes no lock. Every restore yields null when no file exists or the read fails.
 */
package at.alvovan.mydarttraining;

import android.content.Context;
import android.util.Log;

import at.alvovan.mydarttraining.base.games.A1Drill;
import at.alvovan.mydarttraining.base.games.Bob27;
import at.alvovan.mydarttraining.base.games.Catch40;
import at.alvovan.mydarttraining.base.games.Challenge;
import at.alvovan.mydarttraining.base.games.CheckoutTraining;
import at.alvovan.mydarttraining.base.games.Cricket;
import at.alvovan.mydarttraining.base.games.EdgarTvPD;
import at.alvovan.mydarttraining.base.games.Game121;
import at.alvovan.mydarttraining.base.games.Game420;
import at.alvovan.mydarttraining.base.games.HalveItGame;
import at.alvovan.mydarttraining.base.games.JdcChallenge;
import at.alvovan.mydarttraining.base.games.OneOrTen;
import at.alvovan.mydarttraining.base.games.PracticeGuru100;
import at.alvovan.mydarttraining.base.games.PracticeGuru57;
import at.alvovan.mydarttraining.base.games.PriestleysTriples;
import at.alvovan.mydarttraining.base.games.RoundTheWorld;
import at.alvovan.mydarttraining.base.games.Street82;
import at.alvovan.mydarttraining.base.games.TargetTraining;
import at.alvovan.mydarttraining.base.games.TwoDartOptions;
import at.alvovan.mydarttraining.base.games.XGame;
import at.alvovan.mydarttraining.base.games.XGameTrainingHelper;
import at.alvovan.mydarttraining.base.games.scoring.CricketScoring;
import at.alvovan.mydarttraining.base.games.scoring.CustomScoring;
import at.alvovan.mydarttraining.base.games.scoring.RtwScoring;
import at.alvovan.mydarttraining.base.games.scoring.Scoring;
import at.alvovan.mydarttraining.base.games.scoring.Shanghai;
import at.alvovan.mydarttraining.base.multiplayer.GameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.buettseleven.BuettsEleven;
import at.alvovan.mydarttraining.base.multiplayer.cricket.CricketMp;
import at.alvovan.mydarttraining.base.multiplayer.cricketscoring.CricketScoringMp;
import at.alvovan.mydarttraining.base.multiplayer.halveit.HalveItMp;
import at.alvovan.mydarttraining.base.multiplayer.jdc.JdcChallengeMp;
import at.alvovan.mydarttraining.base.multiplayer.killer.Killer;
import at.alvovan.mydarttraining.base.multiplayer.practiceguru100.PracticeGuru100Mp;
import at.alvovan.mydarttraining.base.multiplayer.rtw.RtwMp;
import at.alvovan.mydarttraining.base.multiplayer.rtwscoring.RtwScoringMp;
import at.alvovan.mydarttraining.base.multiplayer.scoring.ScoringMp;
import at.alvovan.mydarttraining.base.multiplayer.shanghai.ShanghaiMp;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameMp;
import at.alvovan.mydarttraining.base.turnier.Turnier;
import at.alvovan.mydarttraining.helper.XGameHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * Funktionen zum Speichern und auslesen aktueller Spiele mit Objektserialisierung.
 */

public class Serializer {

    /**
     * File holding the whole player list, read back by restoreGameSpieler further down. These name
     * fields are not final, so assigning another value at runtime would move every wrapper that
     * uses it to a different file.
     */
    private static String SAVE_GAMESPIELER = "Gamespieler.obj";

    //MP spiele
    public static boolean saveGamespieler(Context ctx, ArrayList<GameSpieler> gameSpieler) { return saveGame(ctx,SAVE_GAMESPIELER,gameSpieler);}

    /**
     * Each multiplayer game below keeps its state in its own file, so saving one game kind never
     * overwrites another.
     */
    private static String SAVE_MP_PCG100 = "Pcg100Mp.obj";
    public static boolean savePcg100Mp(Context ctx, PracticeGuru100Mp game) { return saveGame(ctx,SAVE_MP_PCG100,game);}
    /**
     * A null from restoreGame casts to null without error. If the file holds an object of another
     * class, the cast throws ClassCastException, and nothing in this class catches it.
     */
    public static PracticeGuru100Mp restorePcg100Mp(Context ctx){ return (PracticeGuru100Mp) restoreGame(ctx,SAVE_MP_PCG100);}
    public static void deletePcg100Mp(Context ctx){ deleteGame(ctx,SAVE_MP_PCG100);}

    /**
     * Same pattern as above: one constant, then save, restore and delete wrappers bound to it.
     */
    private static String SAVE_MP_RTW = "RtwMp.obj";
    public static boolean saveRtwMp(Context ctx, RtwMp game) { return saveGame(ctx,SAVE_MP_RTW,game);}
    public static RtwMp restoreRtwMp(Context ctx){ return (RtwMp) restoreGame(ctx,SAVE_MP_RTW);}
    public static void deleteRtwMp(Context ctx){ deleteGame(ctx,SAVE_MP_RTW);}

    /**
     * Elimination games are stored as XGameMp in a file separate from the X01 and highscore files
     * below. Only the file name tells these saved XGameMp objects apart.
     */
    private static String SAVE_MP_ELIMINATION = "Elimination.obj";
    public static boolean saveElimination(Context ctx, XGameMp game) { return saveGame(ctx,SAVE_MP_ELIMINATION,game);}
    public static XGameMp restoreElimination(Context ctx) { return (XGameMp) restoreGame(ctx,SAVE_MP_ELIMINATION);}
    public static void deleteElimination(Context ctx){ deleteGame(ctx,SAVE_MP_ELIMINATION);}

    /**
     * Kept in a file apart from Elimination.obj, so saving here leaves the running elimination
     * game untouched. This group has only save and restore wrappers.
     */
    private static String SAVE_MP_ELIMINATION_RESULT = "EliminationResult.obj";
    public static boolean saveEliminationResult(Context ctx, XGameMp game) { return saveGame(ctx,SAVE_MP_ELIMINATION_RESULT,game);}
    public static XGameMp restoreEliminationResult(Context ctx) { return (XGameMp) restoreGame(ctx,SAVE_MP_ELIMINATION_RESULT);}


    /**
     * Third XGameMp file; restoring it adds a validity check that the other wrappers lack.
     */
    private static String SAVE_MP_XGame = "XGameMp.obj";
    public static boolean saveXGameMp(Context ctx, XGameMp mp) { return saveGame(ctx,SAVE_MP_XGame,mp);}
    public static XGameMp restoreXGameMp(Context ctx) {
        XGameMp result = (XGameMp)restoreGame(ctx,SAVE_MP_XGame);
        // A restored game with start score 0 is treated as "no saved game" and null is returned
        // instead. For example, a stored game started at 501 comes back as is, while one with
        // start score 0 gives null. The file itself stays on disk until deleteXGameMp or a new
        // save replaces it.
        if(result!=null&&result.getStartScore()==0) {
            result = null;
        }
        return result;
    }
    public static void deleteXGameMp(Context ctx){ deleteGame(ctx,SAVE_MP_XGame);}

    /**
     * Fourth file for XGameMp objects, used for multiplayer highscore games.
     */
    private static String SAVE_MP_Highscore = "HighscoreMp.obj";
    public static boolean saveHighscoreMp(Context ctx, XGameMp mp) { return saveGame(ctx,SAVE_MP_Highscore,mp);}
    public static XGameMp restoreHighscoreMp(Context ctx) { return (XGameMp)restoreGame(ctx,SAVE_MP_Highscore);}
    public static void deleteHighscoreMp(Context ctx){ deleteGame(ctx,SAVE_MP_Highscore);}

    /**
     * Multiplayer cricket state; the scoring variant further down uses a file of its own.
     */
    private static String SAVE_MP_Cricket = "CricketMp.obj";
    public static boolean saveCricketMp(Context ctx, CricketMp mp) { return saveGame(ctx,SAVE_MP_Cricket,mp);}
    public static CricketMp restoreCricketMp(Context ctx) { return (CricketMp)restoreGame(ctx,SAVE_MP_Cricket);}
    public static void deleteCricketMp(Context ctx){ deleteGame(ctx,SAVE_MP_Cricket);}

    private static String SAVE_MP_B11 = "B11Mp.obj";
    public static boolean saveB11Mp(Context ctx, BuettsEleven mp) { return saveGame(ctx,SAVE_MP_B11,mp);}
    public static BuettsEleven restoreB11Mp(Context ctx) { return (BuettsEleven)restoreGame(ctx,SAVE_MP_B11);}
    public static void deleteB11Mp(Context ctx){ deleteGame(ctx,SAVE_MP_B11);}

    private static String SAVE_MP_HalveIt = "HalveItMp.obj";
    public static boolean saveHalveItMp(Context ctx, HalveItMp mp) { return saveGame(ctx,SAVE_MP_HalveIt,mp);}
    public static HalveItMp restoreHalveItMp(Context ctx) { return (HalveItMp) restoreGame(ctx,SAVE_MP_HalveIt);}
    public static void deleteHalveItMp(Context ctx){ deleteGame(ctx,SAVE_MP_HalveIt);}

    private static String SAVE_MP_Killer = "KillerMp.obj";
    public static boolean saveKillerMp(Context ctx, Killer mp) { return saveGame(ctx,SAVE_MP_Killer,mp);}
    public static Killer restoreKillerMp(Context ctx) { return (Killer) restoreGame(ctx,SAVE_MP_Killer);}
    public static void deleteKillerMp(Context ctx){ deleteGame(ctx,SAVE_MP_Killer);}

    private static String SAVE_MP_JDC_Challenge = "JdcChallengeMp.obj";
    public static boolean saveJdcChallengeMp(Context ctx, JdcChallengeMp mp) { return saveGame(ctx,SAVE_MP_JDC_Challenge,mp);}
    public static JdcChallengeMp restoreJdcChallengeMp(Context ctx) { return (JdcChallengeMp) restoreGame(ctx,SAVE_MP_JDC_Challenge);}
    public static void deleteJdcChallengeMp(Context ctx){ deleteGame(ctx,SAVE_MP_JDC_Challenge);}

    private static String SAVE_MP_SHANGHAI = "ShanghaiMp.obj";
    public static boolean saveShanghaiMp(Context ctx, ShanghaiMp mp) { return saveGame(ctx,SAVE_MP_SHANGHAI,mp);}
    public static ShanghaiMp restoreShanghaiMp(Context ctx) { return (ShanghaiMp) restoreGame(ctx,SAVE_MP_SHANGHAI);}
    public static void deleteShanghaiMp(Context ctx){ deleteGame(ctx,SAVE_MP_SHANGHAI);}

    /**
     * The multiplayer scoring, RTW scoring and cricket scoring variants each have a distinct file,
     * so they can be saved at the same time.
     */
    private static String SAVE_MP_SCORING = "ScoringMp.obj";
    public static boolean saveScoringMp(Context ctx, ScoringMp mp) { return saveGame(ctx,SAVE_MP_SCORING,mp);}
    public static ScoringMp restoreScoringMp(Context ctx) { return (ScoringMp) restoreGame(ctx,SAVE_MP_SCORING);}
    public static void deleteScoringMp(Context ctx){ deleteGame(ctx,SAVE_MP_SCORING);}

    private static String SAVE_MP_RTW_SCORING = "RtwScoringMp.obj";
    public static boolean saveRtwScoringMp(Context ctx, RtwScoringMp mp) { return saveGame(ctx,SAVE_MP_RTW_SCORING,mp);}
    public static RtwScoringMp restoreRtwScoringMp(Context ctx){ return (RtwScoringMp) restoreGame(ctx,SAVE_MP_RTW_SCORING);}
    public static void deleteRtwScoringMp(Context ctx){ deleteGame(ctx,SAVE_MP_RTW_SCORING);}

    private static String SAVE_MP_CRICKET_SCORING = "CricketScoringMp.obj";
    public static boolean saveCricketScoringMp(Context ctx, CricketScoringMp mp) { return saveGame(ctx,SAVE_MP_CRICKET_SCORING,mp);}
    public static CricketScoringMp restoreCricketScoringMp(Context ctx){ return (CricketScoringMp) restoreGame(ctx,SAVE_MP_CRICKET_SCORING);}
    public static void deleteCricketScoringMp(Context ctx){ deleteGame(ctx,SAVE_MP_CRICKET_SCORING);}


    /**
     * Single-player and training games start here; each wrapper group works exactly like the
     * multiplayer ones above.
     */
    private static String SAVE_SCORING = "Scoring.obj";
    public static boolean saveScoring(Context ctx, Scoring sc){ return saveGame(ctx,SAVE_SCORING,sc);}
    public static Scoring restoreScoring(Context ctx){ return (Scoring) restoreGame(ctx,SAVE_SCORING);}
    public static void deleteScoring(Context ctx){ deleteGame(ctx,SAVE_SCORING);}

    /**
     * Holds an XGameTrainingHelper object through the same mechanism used for games.
     */
    private static String SAVE_XGAME_TRAINING_HELPER = "XGameTrainingHelper.obj";
    public static boolean saveXGameTrainingHelper(Context ctx, XGameTrainingHelper helper){ return saveGame(ctx,SAVE_XGAME_TRAINING_HELPER,helper);}
    public static XGameTrainingHelper restoreXGameTrainingHelper(Context ctx){ return (XGameTrainingHelper) restoreGame(ctx,SAVE_XGAME_TRAINING_HELPER); }
    public static void deleteXGameTrainingHelper(Context ctx){ deleteGame(ctx,SAVE_XGAME_TRAINING_HELPER); }

    private static String SAVE_CUSTOM_SCORING = "CustomScoring.obj";
    public static boolean saveCustomScoring(Context ctx, CustomScoring sc){ return saveGame(ctx,SAVE_CUSTOM_SCORING,sc);}
    public static CustomScoring restoreCustomScoring(Context ctx){ return (CustomScoring) restoreGame(ctx,SAVE_CUSTOM_SCORING);}
    public static void deleteCustomScoring(Context ctx){ deleteGame(ctx,SAVE_CUSTOM_SCORING);}

    /**
     * League and tournament both store a Turnier, in two separate files, so a saved league and a
     * saved tournament can exist side by side.
     */
    private static String SAVE_X01CPULEAGUE = "X01CpuLeague.obj";
    public static boolean saveX01CpuLeague(Context ctx, Turnier sc){ return saveGame(ctx,SAVE_X01CPULEAGUE,sc);}
    public static Turnier restoreX01CpuLeague(Context ctx){ return (Turnier) restoreGame(ctx,SAVE_X01CPULEAGUE);}
    public static void deleteX01CpuLeague(Context ctx){ deleteGame(ctx,SAVE_X01CPULEAGUE);}

    private static String SAVE_X01CPUTOURNAMENT = "X01CpuTournament.obj";
    public static boolean saveX01CpuTournament(Context ctx, Turnier sc){ return saveGame(ctx,SAVE_X01CPUTOURNAMENT,sc);}
    public static Turnier restoreX01CpuTournament(Context ctx){ return (Turnier) restoreGame(ctx,SAVE_X01CPUTOURNAMENT);}
    public static void deleteX01CpuTournament(Context ctx){ deleteGame(ctx,SAVE_X01CPUTOURNAMENT);}

    /**
     * RTW.obj and RandomTarget.obj both hold RoundTheWorld objects; the caller decides which file
     * is meant by the wrapper it calls.
     */
    private static String SAVE_RTW = "RTW.obj";
    public static boolean saveRtw(Context ctx, RoundTheWorld sc){ return saveGame(ctx,SAVE_RTW,sc);}
    public static RoundTheWorld restoreRTW(Context ctx){ return (RoundTheWorld) restoreGame(ctx,SAVE_RTW);}
    public static void deleteRtw(Context ctx){ deleteGame(ctx,SAVE_RTW);}

    private static String SAVE_RANDOM_TARGET = "RandomTarget.obj";
    public static boolean saveRandomTarget(Context ctx, RoundTheWorld sc){ return saveGame(ctx,SAVE_RANDOM_TARGET,sc);}
    public static RoundTheWorld restoreRandomTarget(Context ctx){ return (RoundTheWorld) restoreGame(ctx,SAVE_RANDOM_TARGET);}
    public static void deleteRandomTaregt(Context ctx){ deleteGame(ctx,SAVE_RANDOM_TARGET);}

    private static String SAVE_EDGAR_TV_PD = "EdgarTvPD.obj";
    /**
     * Saving accepts any RoundTheWorld, but the restore below casts to EdgarTvPD. The object
     * passed in must therefore really be an EdgarTvPD, otherwise restoreEdgarTvPD throws
     * ClassCastException.
     */
    public static boolean saveEdgarTvRD(Context ctx, RoundTheWorld sc){ return saveGame(ctx,SAVE_EDGAR_TV_PD,sc);}
    public static EdgarTvPD restoreEdgarTvPD(Context ctx){ return (EdgarTvPD) restoreGame(ctx,SAVE_EDGAR_TV_PD);}
    public static void deleteEdgarTvPD(Context ctx){ deleteGame(ctx,SAVE_EDGAR_TV_PD);}

    private static String SAVE_BOB27 = "Bob27.obj";
    public static boolean saveBob27(Context ctx, Bob27 sc){ return saveGame(ctx,SAVE_BOB27,sc);}
    public static Bob27 restoreBob27(Context ctx){ return (Bob27) restoreGame(ctx,SAVE_BOB27);}
    public static void deleteBob27(Context ctx){ deleteGame(ctx,SAVE_BOB27);}

    private static String SAVE_CATCH40 = "Catch40.obj";
    public static boolean saveCatch40(Context ctx, Catch40 sc){ return saveGame(ctx,SAVE_CATCH40,sc);}
    public static Catch40 restoreCatch40(Context ctx){ return (Catch40) restoreGame(ctx,SAVE_CATCH40);}
    public static void deleteCatch40(Context ctx){ deleteGame(ctx,SAVE_CATCH40);}

    private static String SAVE_HALVE_IT = "HalveIt.obj";
    public static boolean saveHalveIt(Context ctx, HalveItGame sc){ return saveGame(ctx,SAVE_HALVE_IT,sc);}
    public static HalveItGame restoreHalveIt(Context ctx){ return (HalveItGame) restoreGame(ctx,SAVE_HALVE_IT);}
    public static void deleteHalveIt(Context ctx){ deleteGame(ctx,SAVE_HALVE_IT);}

    /**
     * The Finishing50 file stores an object of type OneOrTen.
     */
    private static String SAVE_FINISHING_50 = "Finishing50.obj";
    public static boolean saveFinishing50(Context ctx, OneOrTen sc){ return saveGame(ctx,SAVE_FINISHING_50,sc);}
    public static OneOrTen restoreFinishing50(Context ctx){ return (OneOrTen) restoreGame(ctx,SAVE_FINISHING_50);}
    public static void deleteFinishing50(Context ctx){ deleteGame(ctx,SAVE_FINISHING_50);}

    private static String SAVE_CHECKOUTTRAINING = "CheckoutTraining.obj";
    public static boolean saveCheckoutTraining(Context ctx, CheckoutTraining sc){ return saveGame(ctx,SAVE_CHECKOUTTRAINING,sc);}
    public static CheckoutTraining restoreCheckoutTraining(Context ctx){ return (CheckoutTraining) restoreGame(ctx,SAVE_CHECKOUTTRAINING);}
    public static void deleteCheckoutTraining(Context ctx){ deleteGame(ctx,SAVE_CHECKOUTTRAINING);}

    private static String SAVE_TWO_DART_OPTIONS = "TwoDartOptions.obj";
    public static boolean saveTwoDartOptions(Context ctx, TwoDartOptions sc){ return saveGame(ctx,SAVE_TWO_DART_OPTIONS,sc);}
    public static TwoDartOptions restoreTwoDartOptions(Context ctx){ return (TwoDartOptions) restoreGame(ctx,SAVE_TWO_DART_OPTIONS);}
    public static void deleteTwoDartOptions(Context ctx){ deleteGame(ctx,SAVE_TWO_DART_OPTIONS);}

    /**
     * Cricket and CricketScoring are distinct types and get distinct files.
     */
    private static String SAVE_CRICKET = "Cricket.obj";
    public static boolean saveCricket(Context ctx, Cricket sc){ return saveGame(ctx,SAVE_CRICKET,sc);}
    public static Cricket restoreCricket(Context ctx){ return (Cricket) restoreGame(ctx,SAVE_CRICKET);}
    public static void deleteCricket(Context ctx){ deleteGame(ctx,SAVE_CRICKET);}

    private static String SAVE_CRICKET_SCORING = "CricketScoring.obj";
    public static boolean saveCricketScoring(Context ctx, CricketScoring sc){ return saveGame(ctx,SAVE_CRICKET_SCORING,sc);}
    public static CricketScoring restoreCricketScoring(Context ctx){ return (CricketScoring) restoreGame(ctx,SAVE_CRICKET_SCORING);}
    public static void deleteCricketScoring(Context ctx){ deleteGame(ctx,SAVE_CRICKET_SCORING);}

    private static String SAVE_PRISTLEYS_TRIPLES = "PristleysTriples.obj";
    public static boolean savePristleysTriples(Context ctx, PriestleysTriples sc){ return saveGame(ctx,SAVE_PRISTLEYS_TRIPLES,sc);}
    public static PriestleysTriples restorePristleysTriples(Context ctx){ return (PriestleysTriples) restoreGame(ctx,SAVE_PRISTLEYS_TRIPLES);}
    public static void deletePristleayTriples(Context ctx){ deleteGame(ctx,SAVE_PRISTLEYS_TRIPLES);}

    private static String SAVE_SHANGHAI = "Shanghai.obj";
    public static boolean saveShanghai(Context ctx, Shanghai sc){ return saveGame(ctx,SAVE_SHANGHAI,sc);}
    public static Shanghai restoreShanghai(Context ctx){ return (Shanghai) restoreGame(ctx,SAVE_SHANGHAI);}
    public static void deleteShanghai(Context ctx){ deleteGame(ctx,SAVE_SHANGHAI);}

    private static String SAVE_GAME121 = "Game121.obj";
    public static boolean saveGame121(Context ctx, Game121 sc){ return saveGame(ctx,SAVE_GAME121,sc);}
    public static Game121 restoreGame121(Context ctx){ return (Game121) restoreGame(ctx,SAVE_GAME121);}
    public static void deleteGame121(Context ctx){ deleteGame(ctx,SAVE_GAME121);}

    private static String SAVE_GAME420 = "Game420.obj";
    public static boolean saveGame420(Context ctx, Game420 sc){ return saveGame(ctx,SAVE_GAME420,sc);}
    public static Game420 restoreGame420(Context ctx){ return (Game420) restoreGame(ctx,SAVE_GAME420);}
    public static void deleteGame420(Context ctx){ deleteGame(ctx,SAVE_GAME420);}

    private static String SAVE_STREET_82 = "Street82.obj";
    public static boolean saveStreet82(Context ctx, Street82 sc){ return saveGame(ctx,SAVE_STREET_82,sc);}
    public static Street82 restoreStreet82(Context ctx){ return (Street82) restoreGame(ctx,SAVE_STREET_82);}
    public static void deleteStreet82(Context ctx){ deleteGame(ctx,SAVE_STREET_82);}

    private static String SAVE_RTW_SCORING = "RtwScoring.obj";
    public static boolean saveRtwScoring(Context ctx, RtwScoring sc){ return saveGame(ctx,SAVE_RTW_SCORING,sc);}
    public static RtwScoring restoreRtwScoring(Context ctx){ return (RtwScoring) restoreGame(ctx,SAVE_RTW_SCORING);}
    public static void deleteRtwScoring(Context ctx){ deleteGame(ctx,SAVE_RTW_SCORING);}

    /**
     * Target training, JDC challenge and the two practice guru variants each follow the same
     * one-file-per-type rule.
     */
    private static String SAVE_TargetTraining = "TargetTraining.obj";
    public static boolean saveTargetTraining(Context ctx, TargetTraining sc){ return saveGame(ctx,SAVE_TargetTraining,sc);}
    public static TargetTraining restoreTargetTraining(Context ctx){ return (TargetTraining) restoreGame(ctx,SAVE_TargetTraining);}
    public static void deleteTargetTraining(Context ctx){ deleteGame(ctx,SAVE_TargetTraining);}

    private static String SAVE_JDC_Challenge = "JdcChallenge.obj";
    public static boolean saveJdcChallenge(Context ctx, JdcChallenge sc){ return saveGame(ctx,SAVE_JDC_Challenge,sc);}
    public static JdcChallenge restoreJdcChallenge(Context ctx){ return (JdcChallenge) restoreGame(ctx,SAVE_JDC_Challenge);}
    public static void deleteJdcChallenge(Context ctx){ deleteGame(ctx,SAVE_JDC_Challenge);}

    private static String SAVE_PRACTICEGURU_100 = "PracticeGuru100.obj";
    public static boolean savePracticeGuru100(Context ctx, PracticeGuru100 sc){ return saveGame(ctx,SAVE_PRACTICEGURU_100,sc);}
    public static PracticeGuru100 restorePracticeGuru100(Context ctx){ return (PracticeGuru100) restoreGame(ctx,SAVE_PRACTICEGURU_100);}
    public static void deletePracticeGuru100(Context ctx){ deleteGame(ctx,SAVE_PRACTICEGURU_100);}

    private static String SAVE_PRACTICEGURU_57 = "PracticeGuru57.obj";
    public static boolean savePracticeGuru57(Context ctx, PracticeGuru57 sc){ return saveGame(ctx,SAVE_PRACTICEGURU_57,sc);}
    public static PracticeGuru57 restorePracticeGuru57(Context ctx){ return (PracticeGuru57) restoreGame(ctx,SAVE_PRACTICEGURU_57);}
    public static void deletePracticeGuru57(Context ctx){ deleteGame(ctx,SAVE_PRACTICEGURU_57);}


    /**
     * A1Drill is the last game that uses a single fixed file; the groups below choose the file at
     * call time.
     */
    private static String SAVE_A1_DRILL = "A1Drill.obj";
    public static boolean saveA1Drill(Context ctx, A1Drill sc){ return saveGame(ctx,SAVE_A1_DRILL,sc);}
    public static A1Drill restoreA1Drill(Context ctx){ return (A1Drill) restoreGame(ctx,SAVE_A1_DRILL);}
    public static void deleteA1Drill(Context ctx){ deleteGame(ctx,SAVE_A1_DRILL);}


    /**
     * Two files for Challenge objects; the isAbstractTraining flag picks between them in save,
     * restore and delete.
     */
    private static String SAVE_CHALLENGE = "Challenge.obj";
    private static String SAVE_CPU_CHALLENGE = "CPUChallenge.obj";
    /**
     * When isAbstractTraining is true the game goes to CPUChallenge.obj, when false to
     * Challenge.obj. Restoring or deleting with the other flag value reads or removes the other
     * file.
     */
    public static boolean saveChallenge(Context ctx, Challenge sc, boolean isAbstractTraining){
                                           String filename = SAVE_CHALLENGE;
                                           if(isAbstractTraining) {
                                           filename = SAVE_CPU_CHALLENGE;
                                           }
        return saveGame(ctx,filename,sc);
    }

    private static String SAVE_CPU_LEAGUE_CHALLENGE = "CpuLeagueChallenge.obj";
    /**
     * The isAbstractTraining parameter is not read here; every call writes CpuLeagueChallenge.obj.
     */
    public static boolean saveCpuLeagueChallenge(Context ctx, Challenge sc, boolean isAbstractTraining){
                                                    String filename = SAVE_CPU_LEAGUE_CHALLENGE;
        return saveGame(ctx,filename,sc);
    }

    /**
     * Must receive the same flag value that was used in saveChallenge, so the matching file is
     * read. Example: a game saved with true lands in CPUChallenge.obj and is found again only with
     * true.
     */
    public static Challenge restoreChallenge(Context ctx, boolean isAbstractTraining){
        String filename = SAVE_CHALLENGE;
        if(isAbstractTraining)
            filename = SAVE_CPU_CHALLENGE;
        return (Challenge) restoreGame(ctx,filename);
    }

    /**
     * Reads CpuLeagueChallenge.obj whatever the flag is, matching saveCpuLeagueChallenge.
     */
    public static Challenge restoreLeagueChallenge(Context ctx, boolean isAbstractTraining){
        String filename = SAVE_CPU_LEAGUE_CHALLENGE;
        return (Challenge) restoreGame(ctx,filename);
    }

    /**
     * Chooses the file with the same rule as saveChallenge and restoreChallenge.
     */
    public static void deleteChallenge(Context ctx, boolean isAbstractTraining){
        String filename = SAVE_CHALLENGE;
        if(isAbstractTraining)
            filename = SAVE_CPU_CHALLENGE;
        deleteGame(ctx,filename);
    }

    /**
     * Always removes CpuLeagueChallenge.obj; the flag has no effect.
     */
    public static void deleteCpuLeagueChallenge(Context ctx, boolean isAbstractTraining){
        String filename = SAVE_CPU_LEAGUE_CHALLENGE;
        deleteGame(ctx,filename);
    }

    /**
     * XGame objects go to one of these two files, depending on whether they count as highscore
     * games.
     */
    private static String SAVE_HIGHSCORE = "Highscore.obj";
    private static String SAVE_XGAME = "XGame.obj";
    /**
     * The file is chosen from the game itself through XGameHelper.isHighscore, while restore and
     * delete take an explicit flag. Callers must therefore pass the flag that matches what
     * isHighscore returned for the saved game.
     */
    public static boolean saveXGame(Context ctx, XGame sc){

        String filename = SAVE_XGAME;
        if(XGameHelper.isHighscore(sc))
            filename = SAVE_HIGHSCORE;

        return saveGame(ctx,filename,sc);
    }

    /**
     * isHighscore true reads Highscore.obj, false reads XGame.obj.
     */
    public static XGame restoreXGame(Context ctx, boolean isHighscore){
        String filename = SAVE_XGAME;
        if(isHighscore)
            filename = SAVE_HIGHSCORE;
        return (XGame) restoreGame(ctx,filename);
    }

    /**
     * Same flag-to-file rule as restoreXGame; a file that does not exist is silently skipped by
     * deleteGame.
     */
    public static void deleteXGame(Context ctx, boolean isHighscore){
        String filename = SAVE_XGAME;
        if(isHighscore)
            filename = SAVE_HIGHSCORE;
        deleteGame(ctx,filename);
    }


    //Spiel speichern
    public static synchronized boolean saveGame(Context ctx, String filename, Object obj){
        // Starts as success and becomes false only if an exception is thrown while opening or
        // writing.
        boolean result = true;

        FileOutputStream fos = null;
        try {
            // MODE_PRIVATE creates the file, or replaces the contents of an existing one, in the
            // app's own files directory. Every save therefore overwrites the previous state of
            // that game kind and does not append to it.
            fos = ctx.openFileOutput(filename, ctx.MODE_PRIVATE); // Kontext.MODE_PRIVATE = 0
            ObjectOutputStream oos = new ObjectOutputStream(fos); // Referenz auf den Stream
            // The object and every object it references must be Serializable; otherwise
            // writeObject throws NotSerializableException, which the catch below turns into a
            // false result.
            oos.writeObject(obj); // Methode aufrufen um das Spiel in den Stream zu schreiben
            Log.i("saveGame",filename + "Game erfolgreich gespeicher!");
        } catch (Exception e) {
            // The exception is printed and then dropped, so callers learn of a failure only
            // through the false return value.
            System.out.println(e);
            result = false;
        } finally {
            // Runs on both success and failure. A failure while closing is only printed and does
            // not change result, so true can still come back after a close error.
            if (fos!=null)
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return result;
    }

    /**
     * Unchecked cast: only the list type is checked at runtime, not its elements. An element of
     * another class would fail later, at the point where it is used as a GameSpieler.
     */
    public static ArrayList<GameSpieler> restoreGameSpieler(Context ctx){
       return (ArrayList<GameSpieler>)restoreGame(ctx,SAVE_GAMESPIELER);
    }

    //Spiel lesen
    public static synchronized Object  restoreGame(Context ctx, String filename){
        // Stays null when the file is missing or reading throws, which is how every restore
        // wrapper reports "nothing saved".
        Object result=null;

        // getFileStreamPath resolves the same private directory that openFileOutput writes to.
        // Checking for the file first means a game that was never saved simply gives null, without
        // an exception.
        if(ctx.getFileStreamPath(filename).exists()){
            FileInputStream fis = null;
            try {
                Log.d("restoreGame",filename);
                fis = ctx.openFileInput(filename);
                ObjectInputStream ois = new ObjectInputStream(fis);
                // Deserialization needs class definitions compatible with the ones used when the
                // file was written. An incompatible class change throws, for example
                // InvalidClassException, which is caught below and leaves result null.
                result = ois.readObject(); // Jetzt habe das Objekt erhalten
            }
            catch (Exception e) {
                // The broken file is left in place, so each later restore fails the same way until
                // a save overwrites it or a delete removes it.
                e.printStackTrace();
            }finally {
                // fis is null only when openFileInput itself threw, so there is nothing to close
                // in that case.
                if(fis!=null){
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return result;
    }

    //Spiel loeschen
    public static void deleteGame(Context ctx, String filename){
        // Resolves to the same file that saveGame and restoreGame use for this name.
        File f = ctx.getFileStreamPath(filename);
        // Deleting a file that was never saved, or was already deleted, does nothing.
        if(f.exists()) {
            // The log line is written before the deletion, so it appears even if the deletion then
            // fails.
            Log.d("deleteObj",filename + " erfolgreich geloescht!");
            // The boolean returned by delete is ignored, and this method gives the caller no
            // signal of failure.
            f.delete();
        }
    }
}
