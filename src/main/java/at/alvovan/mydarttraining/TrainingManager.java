/*
 * Keeps, in static fields, the one current game of each training drill and multiplayer mode, plus
 * the current profile and the chosen multiplayer players. Every getter follows the same order: the
 * held object first, then the copy the Serializer saved, and for most modes a new game built from
 * PreferenceHelper values. Starting, restarting and saving only change the held field and the
 * Serializer slot of that mode. Finished games go to their DAO through the save methods. All
 * public methods lock the class monitor, so screens that call these helpers see one consistent set
 * of fields. deleteAllSavedObjects and doAfterImportDb wipe the saved slots and the held fields,
 * so that the next getters read everything again.
 */
package at.alvovan.mydarttraining;

import android.content.Context;
import android.content.SharedPreferences;

import at.alvovan.mydarttraining.base.DartTarget;
import at.alvovan.mydarttraining.base.Profile;
import at.alvovan.mydarttraining.base.games.A1Drill;
import at.alvovan.mydarttraining.base.games.Bob27;
import at.alvovan.mydarttraining.base.games.Catch40;
import at.alvovan.mydarttraining.base.games.Challenge;
import at.alvovan.mydarttraining.base.games.Cricket;
import at.alvovan.mydarttraining.base.games.EdgarTvPD;
import at.alvovan.mydarttraining.base.games.Entity;
import at.alvovan.mydarttraining.base.games.Game121;
import at.alvovan.mydarttraining.base.games.Game420;
import at.alvovan.mydarttraining.base.games.JdcChallenge;
import at.alvovan.mydarttraining.base.games.OneOrTen;
import at.alvovan.mydarttraining.base.games.PriestleysTriples;
import at.alvovan.mydarttraining.base.games.RoundTheWorld;
import at.alvovan.mydarttraining.base.games.Street82;
import at.alvovan.mydarttraining.base.games.TargetTraining;
import at.alvovan.mydarttraining.base.games.TwoDartOptions;
import at.alvovan.mydarttraining.base.games.scoring.Scoring;
import at.alvovan.mydarttraining.base.games.scoring.Shanghai;
import at.alvovan.mydarttraining.base.multiplayer.GameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.MultiPlayerGame;
import at.alvovan.mydarttraining.base.multiplayer.MpSet;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.multiplayer.buettseleven.BuettsEleven;
import at.alvovan.mydarttraining.base.multiplayer.buettseleven.BuettsElevenLeg;
import at.alvovan.mydarttraining.base.multiplayer.cricket.CricketMp;
import at.alvovan.mydarttraining.base.multiplayer.halveit.HalveItMp;
import at.alvovan.mydarttraining.base.multiplayer.halveit.HalveItMpLeg;
import at.alvovan.mydarttraining.base.multiplayer.killer.Killer;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameLeg;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameMp;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameSpieler;
import at.alvovan.mydarttraining.base.turnier.CpuSpielerHelper;
import at.alvovan.mydarttraining.dao.Bob27Dao;
import at.alvovan.mydarttraining.dao.Catch40Dao;
import at.alvovan.mydarttraining.dao.ChallengeDao;
import at.alvovan.mydarttraining.dao.EdgarTvPDDao;
import at.alvovan.mydarttraining.dao.Game121Dao;
import at.alvovan.mydarttraining.dao.Game420Dao;
import at.alvovan.mydarttraining.dao.OneOrTenDao;
import at.alvovan.mydarttraining.dao.PriestleysTriplesDao;
import at.alvovan.mydarttraining.dao.ProfileDao;
import at.alvovan.mydarttraining.dao.RoundTheWorldDao;
import at.alvovan.mydarttraining.dao.ScoringDao;
import at.alvovan.mydarttraining.dao.ShanghaiDao;
import at.alvovan.mydarttraining.dao.Street82Dao;
import at.alvovan.mydarttraining.dao.TargetTrainingDao;
import at.alvovan.mydarttraining.enums.CricketModusEnum;
import at.alvovan.mydarttraining.enums.RtwModusEnum;
import at.alvovan.mydarttraining.enums.RtwSortEnum;
import at.alvovan.mydarttraining.enums.TargetEnum;
import at.alvovan.mydarttraining.enums.TargetSegment;
import at.alvovan.mydarttraining.helper.MultiPlayerHelper;
import at.alvovan.mydarttraining.helper.PracticeGuru100Helper;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.XGameMpHelper;
import at.alvovan.mydarttraining.myApp.MyApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the state of the app: the current profile and the running game of each kind. A running
 * game is taken from memory, else from the Serializer (so it survives a restart of the app), else
 * a new one is built from the preferences. Finished games are stored through their DAO.
 */
public class TrainingManager {

    /** Preference key of the current profile's id. */
    private static final String CURRENT_PROFILE_ID = "current_profile_id";

    /**
     * Loaded lazily by getCurrentProfile and reset to null by doAfterImportDb; withProfile reads
     * it through the getter, so a new game gets a profile id even when this field has not been
     * filled yet.
     */
    private static Profile currentProfile;

    /**
     * One held game per single-player mode. Null means "not in memory", not "no game": the getter
     * then checks the Serializer slot before it builds a new one.
     */
    private static OneOrTen currentOneOrTen;
    private static TwoDartOptions currentTwoDartOptions;
    private static Game420 currentGame420;
    private static Game121 currentGame121;
    private static Bob27 currentBob27;
    private static Catch40 currentCatch40;
    private static A1Drill currentA1;
    private static Street82 currentStreet82;
    private static RoundTheWorld currentRtw;
    private static EdgarTvPD currentEdgarTvPD;
    private static Shanghai currentShanghai;
    private static PriestleysTriples currentPriestleysTriples;
    private static Scoring currentScoring;
    private static TargetTraining currentTargetTraining;
    private static JdcChallenge currentJdcChallenge;
    private static Cricket currentCricket;

    /**
     * The plain and CPU challenges use the same Serializer methods, told apart by a boolean flag
     * (false or true). The league challenge has its own restore and delete methods. statsChallenge
     * is never saved; it only carries a game to the statistics screen.
     */
    private static Challenge currentChallenge;
    private static Challenge cpuLeagueChallenge;
    private static Challenge cpuChallenge;
    private static Challenge statsChallenge;

    /**
     * XGameMp holds both X01 and highscore games; holdXGameMp picks which of these two fields, and
     * which Serializer slot, a game belongs to by XGameMpHelper.isHighscore.
     */
    private static XGameMp currentXGameMp;
    private static XGameMp currentHighscoreMp;
    private static CricketMp currentCricketMp;
    private static BuettsEleven currentBuettsEleven;
    private static Killer currentKiller;
    /**
     * Held only in memory for the result screen. Nothing here restores it from the Serializer.
     */
    private static Killer statsKiller;

    /** The players chosen for the next multiplayer game, in throwing order. */
    private static ArrayList<GameSpieler> gameSpielers;

    /**
     * Only static members, so the class is never instantiated.
     */
    private TrainingManager() {
    }

    /**
     * Every Serializer call takes the application context from MyApp, so these methods can run
     * without an Activity.
     */
    private static Context getContext() {
        return MyApp.getAppContext();
    }

    /**
     * New games belong to the current profile.
     */
    public static <T extends Entity> T withProfile(T game) {
        // The lookup goes through getCurrentProfile, so it may load the profile from the database
        // on first use. When no profile exists at all, the game's profile id stays unchanged
        // rather than being cleared.
        Profile profile = getCurrentProfile();
        if (profile != null) {
            game.setProfileId(profile.getId());
        }
        return game;
    }

    // ----------------------------------------------- premium -----------------------------------------------

    /**
     * True only when the store reports the premium purchase.
     */
    public static boolean isPremium() {
        // Asks the billing service on each call and caches nothing here, so the answer follows the
        // service's current state.
        return MyApp.getBillingService().isPremium();
    }

    public static boolean isSkuInitialized() {
        return MyApp.getBillingService().isSkuInitialized();
    }

    // ----------------------------------------------- profile -----------------------------------------------

    /**
     * The profile chosen last (its id is kept in the preferences); when there is none or it was
     * deleted, the oldest profile, which is the default profile the database creates.
     */
    public static synchronized Profile getCurrentProfile() {
        // The database is queried only while the field is null. A profile changed elsewhere
        // therefore shows here only after setCurrentProfile or doAfterImportDb.
        if (currentProfile == null) {
            ProfileDao dao = new ProfileDao();
            // 0 is both the default for a missing key and the sign for no choice; the check below
            // treats any id of 0 or less as nothing stored.
            long id = MyApp.getPreferences().getLong(CURRENT_PROFILE_ID, 0);
            if (id > 0) {
                currentProfile = dao.getById(id);
            }
            // Reached when no id was stored or getById found none, e.g. stored id 7 for a deleted
            // profile. On an empty table the field stays null, so the next call queries again.
            if (currentProfile == null) {
                List<Profile> profiles = dao.getAll();
                if (!profiles.isEmpty()) {
                    currentProfile = profiles.get(0);
                }
            }
        }
        return currentProfile;
    }

    public static synchronized void setCurrentProfile(Profile profile) {
        // Null clears only the held profile. The stored id stays, so the next getCurrentProfile
        // loads that profile again.
        currentProfile = profile;
        if (profile != null) {
            SharedPreferences.Editor editor = MyApp.getPreferences().edit();
            editor.putLong(CURRENT_PROFILE_ID, profile.getId());
            // commit writes synchronously, so the id is on disk before the method returns and a
            // restart right after still finds it.
            editor.commit();
        }
    }

    // ----------------------------------------------- One or Ten -----------------------------------------------

    public static synchronized OneOrTen getCurrentOneOrTen() {
        // The One or Ten game lives in the Serializer slot that the finishing 50 methods address;
        // deleteFinishing50 below clears the same slot.
        if (currentOneOrTen == null) {
            currentOneOrTen = Serializer.restoreFinishing50(getContext());
        }
        // A newly built game is only held in memory here; this getter does not save it to the
        // Serializer.
        if (currentOneOrTen == null) {
            newOneOrTen();
        }
        return currentOneOrTen;
    }

    /**
     * Starts a new game with the settings from the preferences.
     */
    public static synchronized void newOneOrTen() {
        // The old saved state is deleted first, so a restart cannot bring back the game being
        // replaced.
        Serializer.deleteFinishing50(getContext());
        currentOneOrTen = withProfile(new OneOrTen(PreferenceHelper.getFinishing50Startscore(),
                PreferenceHelper.getFinishing50Rounds(), PreferenceHelper.getFinishing50Increment()));
    }

    public static synchronized void restartOneOrTen() {
        Serializer.deleteFinishing50(getContext());
        currentOneOrTen = null;
    }

    /**
     * Stores the finished game; the next game is a new one.
     */
    public static synchronized long saveOneOrTen(OneOrTen game) {
        // Two-dart options games are stored with the same DAO. The instanceof check then decides
        // which mode is reset, so the next game of the right kind starts fresh.
        long id = new OneOrTenDao().add(game);
        if (game instanceof TwoDartOptions) {
            restartTwoDartOptions();
        } else {
            restartOneOrTen();
        }
        return id;
    }

    // ----------------------------------------------- Two-dart options -----------------------------------------------

    /**
     * A new game takes the One or Ten settings; it is stored with saveOneOrTen.
     */
    public static synchronized TwoDartOptions getCurrentTwoDartOptions() {
        // Same restore-or-create order as One or Ten, but with its own Serializer slot. Both modes
        // build their games from the same three finishing 50 preference values.
        if (currentTwoDartOptions == null) {
            currentTwoDartOptions = Serializer.restoreTwoDartOptions(getContext());
        }
        if (currentTwoDartOptions == null) {
            currentTwoDartOptions = withProfile(new TwoDartOptions(PreferenceHelper.getFinishing50Startscore(),
                    PreferenceHelper.getFinishing50Rounds(), PreferenceHelper.getFinishing50Increment()));
        }
        return currentTwoDartOptions;
    }

    public static synchronized void restartTwoDartOptions() {
        // The held 420 game is cleared too, but its Serializer slot is kept, so getCurrentGame420
        // restores that game on the next call.
        Serializer.deleteTwoDartOptions(getContext());
        currentTwoDartOptions = null;
        currentGame420 = null;
    }

    // ----------------------------------------------- 420 -----------------------------------------------

    public static synchronized Game420 getCurrentGame420() {
        if (currentGame420 == null) {
            currentGame420 = Serializer.restoreGame420(getContext());
        }
        if (currentGame420 == null) {
            newGame420();
        }
        return currentGame420;
    }

    /**
     * A new game at 420 points; its first target, D1, is key 1 of the undo log.
     */
    public static synchronized void newGame420() {
        // A new 420 game replaces the saved one at once, so a later restore cannot return the old
        // game.
        Serializer.deleteGame420(getContext());
        Game420 game = withProfile(new Game420());
        // The game counts down from 420; Bob's 27 below starts at 27 the same way.
        game.setPunkte(420);
        // The same DartTarget is the last target, the first entry of the target list and the log
        // entry. The game starts with exactly one target on D1.
        DartTarget first = new DartTarget(TargetEnum.D1, "Game420", 0L);
        game.setLastTarget(first.getTarget());
        game.setLastDartTarget(first);
        game.getTargets().add(first);
        // The log map is keyed from 1. Later targets are added by the game screen, so key 1 must
        // already hold the start target for an undo back to the first throw.
        game.getLogTargetMap().put(1, first);
        currentGame420 = game;
    }

    public static synchronized void restartGame420() {
        Serializer.deleteGame420(getContext());
        currentGame420 = null;
    }

    public static synchronized long saveGame420(Game420 game) {
        // The DAO's id is returned after the running state is dropped, so the caller can open the
        // stored game while the next call gets a new one.
        long id = new Game420Dao().add(game);
        restartGame420();
        return id;
    }

    // ----------------------------------------------- 121 -----------------------------------------------

    public static synchronized Game121 getCurrentGame121() {
        if (currentGame121 == null) {
            currentGame121 = Serializer.restoreGame121(getContext());
        }
        if (currentGame121 == null) {
            // Five preference values fix the game: start score, max darts, rounds, increment and
            // the safehouse setting. A change to any of them applies only to games built after it.
            currentGame121 = withProfile(new Game121(PreferenceHelper.getGame121Startscore(), PreferenceHelper.getGame121MaxDarts(),
                    PreferenceHelper.getGame121Rounds(), PreferenceHelper.getGame121Increment(), PreferenceHelper.getGame121Safehouse()));
        }
        return currentGame121;
    }

    /**
     * Unlike most modes this reset is named clear, but it works the same: delete the Serializer
     * slot, then drop the held game.
     */
    public static synchronized void clearCurrentGame121() {
        Serializer.deleteGame121(getContext());
        currentGame121 = null;
    }

    public static synchronized long saveGame121(Game121 game) {
        long id = new Game121Dao().add(game);
        clearCurrentGame121();
        return id;
    }

    // ----------------------------------------------- Bob's 27 -----------------------------------------------

    public static synchronized Bob27 getCurrentBob27() {
        if (currentBob27 == null) {
            currentBob27 = Serializer.restoreBob27(getContext());
        }
        if (currentBob27 == null) {
            // Bob's 27 is built inline rather than through a new method, so this getter is the
            // only place that sets its start values.
            Bob27 game = new Bob27();
            game.setPunkte(27);
            game.setLastTarget(TargetEnum.D1);
            // Easy mode is read once when the game is built; changing the preference later does
            // not affect a game that is running or saved.
            game.setEasyMode(PreferenceHelper.isBob27EasyMode());
            currentBob27 = withProfile(game);
        }
        return currentBob27;
    }

    public static synchronized void restartBob27() {
        Serializer.deleteBob27(getContext());
        currentBob27 = null;
    }

    public static synchronized long saveBob27(Bob27 game) {
        long id = new Bob27Dao().add(game);
        restartBob27();
        return id;
    }

    // ----------------------------------------------- Catch 40 -----------------------------------------------

    public static synchronized Catch40 getCurrentcatch40() {
        if (currentCatch40 == null) {
            currentCatch40 = Serializer.restoreCatch40(getContext());
        }
        if (currentCatch40 == null) {
            // The mode comes from the preferences; the first constructor argument is the literal
            // true for every new game.
            currentCatch40 = withProfile(new Catch40(true, PreferenceHelper.getCatch40Modus()));
        }
        return currentCatch40;
    }

    public static synchronized void restartCatch40() {
        Serializer.deleteCatch40(getContext());
        currentCatch40 = null;
    }

    public static synchronized long saveCatch40(Catch40 game) {
        long id = new Catch40Dao().add(game);
        restartCatch40();
        return id;
    }

    // ----------------------------------------------- Round the World and its variants -----------------------------------------------

    public static synchronized A1Drill getCurrentA1() {
        if (currentA1 == null) {
            currentA1 = Serializer.restoreA1Drill(getContext());
        }
        if (currentA1 == null) {
            // The bull preference is passed only when the drill is created; a restored A1 drill
            // keeps the value it had.
            currentA1 = withProfile(new A1Drill(PreferenceHelper.isA1DrillBull()));
        }
        return currentA1;
    }

    public static synchronized void restartA1() {
        Serializer.deleteA1Drill(getContext());
        currentA1 = null;
    }

    public static synchronized RoundTheWorld getCurrentStreet82() {
        if (currentStreet82 == null) {
            currentStreet82 = Serializer.restoreStreet82(getContext());
        }
        if (currentStreet82 == null) {
            // Street 82 takes no settings, so every new game is the same. The return type is
            // RoundTheWorld, so callers get the base type.
            currentStreet82 = withProfile(new Street82());
        }
        return currentStreet82;
    }

    public static synchronized void restartStreet82() {
        Serializer.deleteStreet82(getContext());
        currentStreet82 = null;
    }

    public static synchronized long saveStreet82(Street82 game) {
        long id = new Street82Dao().add(game);
        restartStreet82();
        return id;
    }

    /**
     * Unlike Edgar TV PD and A1, a new game here takes mode, target segment and order from the
     * preferences through newRtw.
     */
    public static synchronized RoundTheWorld getCurrentRtw() {
        if (currentRtw == null) {
            currentRtw = Serializer.restoreRTW(getContext());
        }
        if (currentRtw == null) {
            newRtw();
        }
        return currentRtw;
    }

    /**
     * Starts a new Round the World game with the settings from the preferences.
     */
    public static synchronized void newRtw() {
        // Clearing the saved slot before building keeps a restart of the app from resuming the
        // replaced game.
        Serializer.deleteRtw(getContext());
        currentRtw = withProfile(new RoundTheWorld(PreferenceHelper.getRtwModus(), PreferenceHelper.getRtwTargetSegment(),
                PreferenceHelper.getRtwSort()));
    }

    /**
     * Stores a finished Round the World game (the A1 drill is stored as one too) and drops its
     * saved running state.
     */
    public static synchronized long saveRtw(RoundTheWorld game) {
        // A1 drills and plain Round the World games go to the same table; the branch below only
        // decides which held game and which slot are cleared.
        long id = new RoundTheWorldDao().add(game);
        // An A1Drill must be checked before the general case, because both reach this method as
        // RoundTheWorld.
        if (game instanceof A1Drill) {
            restartA1();
        } else {
            Serializer.deleteRtw(getContext());
            currentRtw = null;
        }
        return id;
    }

    /**
     * The running Edgar TV PD drill; a new one (the board's 1 to 20, each until hit) when none is
     * running.
     */
    public static synchronized EdgarTvPD getCurrentEdgarTvPD() {
        if (currentEdgarTvPD == null) {
            currentEdgarTvPD = Serializer.restoreEdgarTvPD(getContext());
        }
        if (currentEdgarTvPD == null) {
            // The mode, segment and order are fixed here and not read from the preferences, so the
            // round-the-world settings never change this drill.
            currentEdgarTvPD = withProfile(new EdgarTvPD(RtwModusEnum.BIS_GETROFFEN, TargetSegment.Board, RtwSortEnum._1_BIS_20));
        }
        return currentEdgarTvPD;
    }

    public static synchronized void restartEdgarTvPD() {
        Serializer.deleteEdgarTvPD(getContext());
        currentEdgarTvPD = null;
    }

    public static synchronized long saveEdgarTvPD(EdgarTvPD game) {
        long id = new EdgarTvPDDao().add(game);
        restartEdgarTvPD();
        return id;
    }

    // ----------------------------------------------- Shanghai, Priestley's Triples -----------------------------------------------

    /**
     * The running Shanghai, or null when none is running (the menu then opens its settings).
     */
    public static synchronized Shanghai getCurrentShanghai() {
        // Unlike the other getters, nothing is built when the slot is empty, so null is a valid
        // answer and callers must check for it.
        if (currentShanghai == null) {
            currentShanghai = Serializer.restoreShanghai(getContext());
        }
        return currentShanghai;
    }

    /**
     * Starts a new Shanghai with the settings from the preferences.
     */
    public static synchronized void newShanghai() {
        // Mode and the end-at-Shanghai flag are read from the preferences only here.
        currentShanghai = withProfile(new Shanghai(PreferenceHelper.getShanghaiMode(), PreferenceHelper.isEndAtShanghai()));
        // Saved at once because getCurrentShanghai builds nothing: without this save a new game
        // held only in memory would be lost on a restart, and the getter would then return null.
        Serializer.saveShanghai(getContext(), currentShanghai);
    }

    public static synchronized void restartShanghai() {
        Serializer.deleteShanghai(getContext());
        currentShanghai = null;
    }

    public static synchronized long saveShanghai(Shanghai game) {
        long id = new ShanghaiDao().add(game);
        restartShanghai();
        return id;
    }

    public static synchronized PriestleysTriples getCurrentPriestleysTriples() {
        if (currentPriestleysTriples == null) {
            // The Serializer method names are spelled pristleys and pristleay here; they must be
            // called exactly like that.
            currentPriestleysTriples = Serializer.restorePristleysTriples(getContext());
        }
        if (currentPriestleysTriples == null) {
            // Every new game gets the literal true; no preference is read.
            currentPriestleysTriples = withProfile(new PriestleysTriples(true));
        }
        return currentPriestleysTriples;
    }

    public static synchronized void restartPriestleysTriples() {
        // Drops the saved and the held game, so the next getCurrentPriestleysTriples builds a new
        // one.
        Serializer.deletePristleayTriples(getContext());
        currentPriestleysTriples = null;
    }

    public static synchronized long savePriestleysTriples(PriestleysTriples game) {
        long id = new PriestleysTriplesDao().add(game);
        restartPriestleysTriples();
        return id;
    }

    // ----------------------------------------------- Scoring -----------------------------------------------

    public static synchronized Scoring getCurrentScoring() {
        if (currentScoring == null) {
            currentScoring = Serializer.restoreScoring(getContext());
        }
        if (currentScoring == null) {
            // newScoring also deletes the saved slot, which is empty at this point anyway, and
            // then holds a game with the preference target and dart count.
            newScoring(PreferenceHelper.getScoringTarget(), PreferenceHelper.getScoringDarts());
        }
        return currentScoring;
    }

    /**
     * Null ends the running game, so the next one starts fresh.
     */
    public static synchronized void setCurrentScoring(Scoring scoring) {
        currentScoring = scoring;
        // A non-null value is only held and not saved here; the caller decides when the Serializer
        // copy is written.
        if (scoring == null) {
            Serializer.deleteScoring(getContext());
        }
    }

    public static synchronized void newScoring(int target, int darts) {
        Serializer.deleteScoring(getContext());
        currentScoring = withProfile(new Scoring(target, darts));
    }

    /**
     * Stores the game when its last dart is thrown. It stays the current game until the result is
     * left (an undo and a new last dart store it again), only its saved running state is dropped.
     */
    public static synchronized long saveScoring(Scoring scoring) {
        ScoringDao dao = new ScoringDao();
        // An id above 0 means an earlier call already stored this game, e.g. before an undo.
        // Updating the row instead of adding keeps one database row per game.
        if (scoring.getId() > 0) {
            dao.update(scoring);
        } else {
            dao.add(scoring);
        }
        // Only the saved running state is removed; the held currentScoring stays set.
        Serializer.deleteScoring(getContext());
        // The id is read from the game after the DAO call, not taken from add's result, so it is
        // only above 0 if the DAO set it on the game.
        return scoring.getId();
    }

    // ----------------------------------------------- Target training -----------------------------------------------

    /**
     * A new game takes its three targets (TargetEnum names) and rounds from the preferences the
     * target training settings write.
     */
    public static synchronized TargetTraining getCurrentTargetTraining() {
        if (currentTargetTraining == null) {
            currentTargetTraining = Serializer.restoreTargetTraining(getContext());
        }
        if (currentTargetTraining == null) {
            SharedPreferences prefs = MyApp.getPreferences();
            TargetTraining game = new TargetTraining();
            // TargetEnum.valueOf throws IllegalArgumentException when the stored name is not a
            // constant, so the preference must hold an exact TargetEnum name. The defaults are
            // D16, D8 and D4.
            game.setDart1(newDartTarget(TargetEnum.valueOf(prefs.getString(PreferenceHelper.TARGET_TRAINING_DART1, TargetEnum.D16.name()))));
            game.setDart2(newDartTarget(TargetEnum.valueOf(prefs.getString(PreferenceHelper.TARGET_TRAINING_DART2, TargetEnum.D8.name()))));
            game.setDart3(newDartTarget(TargetEnum.valueOf(prefs.getString(PreferenceHelper.TARGET_TRAINING_DART3, TargetEnum.D4.name()))));
            // Ten rounds when the preference was never written.
            game.setAnzahlRunden(prefs.getInt(PreferenceHelper.TARGET_TRAINING_ANZAHL_RUNDEN, 10));
            currentTargetTraining = withProfile(game);
        }
        return currentTargetTraining;
    }

    /**
     * Gives a DartTarget that only has its target set, so a new game carries no state from an old
     * one.
     */
    private static DartTarget newDartTarget(TargetEnum target) {
        DartTarget dartTarget = new DartTarget();
        dartTarget.setTarget(target);
        return dartTarget;
    }

    /**
     * A new game with the same targets and rounds becomes the current one.
     */
    public static synchronized TargetTraining restartTargetTraining(TargetTraining game) {
        Serializer.deleteTargetTraining(getContext());
        // Fresh DartTarget objects are built from the old game's targets, so the new game shares
        // no target objects with the finished game that may still be on screen.
        TargetTraining newGame = new TargetTraining();
        // Needs a game with all three darts set; a null getDart1 here throws a
        // NullPointerException before the new game becomes current.
        newGame.setDart1(newDartTarget(game.getDart1().getTarget()));
        newGame.setDart2(newDartTarget(game.getDart2().getTarget()));
        newGame.setDart3(newDartTarget(game.getDart3().getTarget()));
        newGame.setAnzahlRunden(game.getAnzahlRunden());
        currentTargetTraining = withProfile(newGame);
        return currentTargetTraining;
    }

    /**
     * Stores the finished game; it stays the current game for the result screen.
     */
    public static synchronized void saveTargetTraining(TargetTraining game) {
        // The DAO's id is discarded and the held game stays, so the result screen and
        // restartTargetTraining can still read its targets.
        new TargetTrainingDao().add(game);
        // Without this delete a restart of the app would resume the finished game from its saved
        // state.
        Serializer.deleteTargetTraining(getContext());
    }

    // ----------------------------------------------- Cricket training -----------------------------------------------

    /**
     * The saved cricket training, else a new one with the targets of the stored variant.
     */
    public static synchronized Cricket getCurrentCricket() {
        if (currentCricket == null) {
            currentCricket = Serializer.restoreCricket(getContext());
        }
        if (currentCricket == null) {
            // A CricketMp is built only as a helper: it gets the stored variant and works out its
            // targets, and Cricket takes them from it.
            CricketMp variant = new CricketMp();
            variant.setGame(PreferenceHelper.getCricketGameTraining());
            // initializeTarget has to run after setGame, since the targets depend on the variant.
            variant.initializeTarget();
            currentCricket = withProfile(new Cricket(variant));
        }
        return currentCricket;
    }

    public static synchronized void restartCricket() {
        Serializer.deleteCricket(getContext());
        currentCricket = null;
    }

    // ----------------------------------------------- JDC challenge, Practice Guru -----------------------------------------------

    public static synchronized JdcChallenge getCurrentJdcChallenge() {
        if (currentJdcChallenge == null) {
            currentJdcChallenge = Serializer.restoreJdcChallenge(getContext());
        }
        if (currentJdcChallenge == null) {
            // Every new game gets the literal true; nothing is read from the preferences.
            currentJdcChallenge = withProfile(new JdcChallenge(true));
        }
        return currentJdcChallenge;
    }

    public static synchronized void restartJdcChallenge() {
        Serializer.deleteJdcChallenge(getContext());
        currentJdcChallenge = null;
    }

    /**
     * Saves a new game on the stored target unless a game is saved; the game screen plays the saved
     * one.
     */
    public static synchronized void startPracticeGuru100IfNone() {
        // The check reads the Serializer slot directly, so an unfinished game is never replaced.
        // Only deletePracticeGuru100 clears the slot for the next new one.
        if (Serializer.restorePracticeGuru100(getContext()) == null) {
            // The target is read from the preferences when the game is created; a game already
            // saved keeps its target.
            Serializer.savePracticeGuru100(getContext(), withProfile(
                    PracticeGuru100Helper.newPracticeGuru100(PreferenceHelper.getPracticeGuruTarget())));
        }
    }

    public static synchronized void deletePracticeGuru100() {
        Serializer.deletePracticeGuru100(getContext());
    }

    // ----------------------------------------------- Challenge mode -----------------------------------------------

    /**
     * The running challenge, or null when none is running (the settings screen starts one).
     */
    public static synchronized Challenge getCurrentChallenge() {
        if (currentChallenge == null) {
            // false selects the slot of the challenge without a CPU opponent; getCpuChallenge uses
            // true.
            currentChallenge = Serializer.restoreChallenge(getContext(), false);
        }
        return currentChallenge;
    }

    /**
     * Null ends the running challenge.
     */
    public static synchronized void setCurrentChallenge(Challenge challenge) {
        currentChallenge = challenge;
        if (challenge == null) {
            // A non-null challenge is only held here; the deletion for null keeps an ended
            // challenge from coming back after a restart.
            Serializer.deleteChallenge(getContext(), false);
        }
    }

    public static synchronized void restartChallenge() {
        // Going through the setter keeps one place that clears both the field and the saved slot.
        setCurrentChallenge(null);
    }

    public static synchronized void saveChallenge(Challenge challenge) {
        // Only stores the result; the running challenge and its saved state are not touched, so
        // callers end it separately.
        new ChallengeDao().add(challenge);
    }

    /**
     * The running challenge against a CPU opponent, or null.
     */
    public static synchronized Challenge getCpuChallenge() {
        if (cpuChallenge == null) {
            // true selects the CPU slot, so this challenge and getCurrentChallenge never overwrite
            // each other.
            cpuChallenge = Serializer.restoreChallenge(getContext(), true);
        }
        return cpuChallenge;
    }

    /**
     * Null ends the running CPU challenge.
     */
    public static synchronized void setCpuChallenge(Challenge challenge) {
        cpuChallenge = challenge;
        if (challenge == null) {
            Serializer.deleteChallenge(getContext(), true);
        }
    }

    /**
     * The running match of the CPU league or tournament, or null.
     */
    public static synchronized Challenge getCpuLeagueChallenge() {
        if (cpuLeagueChallenge == null) {
            // The league and tournament match has its own restore and delete methods, also called
            // with true.
            cpuLeagueChallenge = Serializer.restoreLeagueChallenge(getContext(), true);
        }
        return cpuLeagueChallenge;
    }

    public static synchronized void setCpuLeagueChallenge(Challenge challenge) {
        cpuLeagueChallenge = challenge;
        if (challenge == null) {
            Serializer.deleteCpuLeagueChallenge(getContext(), true);
        }
    }

    /**
     * The challenge the statistics screen shows.
     */
    public static synchronized Challenge getStatsChallenge() {
        // Only memory: it is set by setStatsChallenge and is null after a restart or
        // doAfterImportDb.
        return statsChallenge;
    }

    public static synchronized void setStatsChallenge(Challenge challenge) {
        statsChallenge = challenge;
    }

    // ----------------------------------------------- multiplayer players -----------------------------------------------

    /**
     * The players chosen for the next multiplayer game, kept through the Serializer.
     */
    public static synchronized ArrayList<GameSpieler> getGameSpielers() {
        // The list itself is returned, not a copy, so callers that change it change the held
        // players; they are saved only where saveGamespieler is called.
        if (gameSpielers == null) {
            gameSpielers = Serializer.restoreGameSpieler(getContext());
        }
        // A missing saved list gives an empty one, so callers can iterate without a null check.
        if (gameSpielers == null) {
            gameSpielers = new ArrayList<>();
        }
        return gameSpielers;
    }

    /**
     * Adds the chosen players to a new game in their order, numbered from 1. For a rematch the
     * order moves on by one place first (the first player goes last), so the next player starts;
     * the new order is kept for the next game.
     */
    public static synchronized void addGamesSpielerToMpGame(MultiPlayerGame<?, ?, ?> game, boolean rematch) {
        ArrayList<GameSpieler> chosen = getGameSpielers();
        // The rotation is skipped for an empty list; for a single player it changes nothing.
        if (rematch && !chosen.isEmpty()) {
            // rotate with -1 moves every player one place forward: [A, B, C] becomes [B, C, A].
            Collections.rotate(chosen, -1);
            // Saving the rotated list means a further rematch rotates again from here: B starts
            // this game, C the next.
            Serializer.saveGamespieler(getContext(), chosen);
        }
        // Only the Spieler of each entry is passed on; the GameSpieler objects of the chosen list
        // are not added to the game.
        List<Spieler> spieler = new ArrayList<>();
        for (GameSpieler gs : chosen) {
            spieler.add(gs.getSpieler());
        }
        addSpieler(game, spieler);
    }

    /**
     * Adds in list order; no check for duplicates is made here, so a Spieler listed twice is added
     * twice.
     */
    private static void addSpieler(MultiPlayerGame<?, ?, ?> game, List<Spieler> spieler) {
        for (Spieler s : spieler) {
            MultiPlayerHelper.addSpieler(game, s);
        }
    }

    /**
     * Rematch of a started game: the order moves on by one place (the first player goes last), so
     * the second player of the last game starts. The leg keeps its games in the new order, as the
     * stored game does.
     */
    public static synchronized void rematch(HalveItMp game) {
        // The game's own list is rotated in place, not the chosen players, so this rematch does
        // not change the saved player order.
        Collections.rotate(game.getGameSpieler(), -1);
        // All four start numbers are set to the new position, so first leg, last leg and last set
        // all begin with the new order: after [A, B, C] becomes [B, C, A], B gets 1, C 2 and A 3.
        int nummer = 1;
        for (GameSpieler gs : game.getGameSpieler()) {
            gs.setStartNummer(nummer);
            gs.setStartNummerFirstLeg(nummer);
            gs.setStartNummerLastLeg(nummer);
            gs.setStartNummerLastSet(nummer);
            nummer++;
        }
        // The leg's games are sorted by their natural order after the start numbers changed, so an
        // order that depends on those numbers sees the new values.
        Collections.sort(((HalveItMpLeg) game.getActLeg()).getGames());
    }

    // ----------------------------------------------- X01 and highscore multiplayer -----------------------------------------------

    public static synchronized XGameMp getCurrentXGameMp() {
        if (currentXGameMp == null) {
            currentXGameMp = Serializer.restoreXGameMp(getContext());
        }
        if (currentXGameMp == null) {
            // A new game is built by XGameMpHelper; withProfile returns the same object, so the
            // assignment holds the game with its profile set.
            currentXGameMp = withProfile(XGameMpHelper.createNewXGameMp());
        }
        return currentXGameMp;
    }

    public static synchronized XGameMp getCurrentHighscoreMp() {
        if (currentHighscoreMp == null) {
            currentHighscoreMp = Serializer.restoreHighscoreMp(getContext());
        }
        if (currentHighscoreMp == null) {
            currentHighscoreMp = withProfile(XGameMpHelper.createNewHighscoreMp());
        }
        return currentHighscoreMp;
    }

    /**
     * Opens the first set of a new game; a game that was already started is restarted with its
     * settings and the chosen players instead.
     */
    public static synchronized void startXGameMp(XGameMp game) {
        // No open set means the game was never started, so only its first set is opened and it is
        // held and saved; its players must already be on it.
        if (game.getActualSet() == null) {
            XGameMpHelper.newSet(game);
            holdXGameMp(game);
        } else {
            // A game that already has a set is not reused; a new one with the same settings and
            // the chosen players replaces it.
            restartXGameMp(game, false);
        }
        // The chosen players are saved on both paths, so the same line-up is offered after a
        // restart.
        Serializer.saveGamespieler(getContext(), getGameSpielers());
    }

    /**
     * A new started game with the settings of the given one and the chosen players; for a rematch
     * the next player starts.
     */
    public static synchronized void restartXGameMp(XGameMp game, boolean rematch) {
        // The new game keeps the kind of the old one (highscore or X01), so holdXGameMp below
        // files it into the same field and slot.
        XGameMp newGame = XGameMpHelper.isHighscore(game) ? XGameMpHelper.createNewHighscoreMp() : XGameMpHelper.createNewXGameMp();
        newGame.setStartScore(game.getStartScore());
        newGame.setDoubleIn(game.isDoubleIn());
        newGame.setCheckoutModus(game.getCheckoutModus());
        newGame.setShootOutRounds(game.getShootOutRounds());
        newGame.setTargetScore(game.getTargetScore());
        newGame.setTwoClearLegs(game.isTwoClearLegs());
        newGame.setExaktLaenge(game.getExaktLaenge());
        newGame.setPlaetzeAusspielen(game.isPlaetzeAusspielen());
        // Every setting the new game should keep must be copied in the lines above; a setting
        // added to XGameMp falls back to the helper's default unless it is copied here too.
        copyDistance(game, newGame);
        // The new game is stamped with the current profile, which may differ from the old game's
        // profile.
        withProfile(newGame);
        // Players come from the chosen list, not from the old game, so a change of line-up since
        // the last game takes effect here.
        addGamesSpielerToMpGame(newGame, rematch);
        // The set is opened only after the players were added, so it is built with all of them.
        XGameMpHelper.newSet(newGame);
        holdXGameMp(newGame);
    }

    private static void holdXGameMp(XGameMp game) {
        // The same check as in restartXGameMp decides the slot, so a game is never held under the
        // other kind.
        if (XGameMpHelper.isHighscore(game)) {
            currentHighscoreMp = game;
            Serializer.saveHighscoreMp(getContext(), game);
        } else {
            currentXGameMp = game;
            Serializer.saveXGameMp(getContext(), game);
        }
    }

    private static void copyDistance(MultiPlayerGame<?, ?, ?> from, MultiPlayerGame<?, ?, ?> to) {
        // Both the first-to and the best-of values are copied, so whichever of them the game uses
        // is kept.
        to.setWinningSets(from.getWinningSets());
        to.setWinningLegs(from.getWinningLegs());
        to.setBestOfSets(from.getBestOfSets());
        to.setBestOfLegs(from.getBestOfLegs());
    }

    /**
     * Started once the first visit is thrown, or a later leg or set is open.
     */
    public static synchronized boolean isX01MpStarted(XGameMp game) {
        // A game with no open set or leg has not started, so a new game from createNewXGameMp
        // counts as not started.
        if (game == null || game.getActualSet() == null || game.getActLeg() == null) {
            return false;
        }
        // A second set or a second leg in the first set means a leg is already behind the players,
        // even if the open leg has no visit yet.
        if (game.getActualSet().getSetNummer() > 1 || game.getActualSet().getLegs().size() > 1) {
            return true;
        }
        // In the first leg of the first set the game counts as started once any player has a visit
        // recorded.
        for (XGameSpieler spieler : ((XGameLeg) game.getActLeg()).getGames()) {
            if (!spieler.getXgame().getAufnahmen().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The open set decides the match when every player needs only this set.
     */
    public static boolean isDecidingSet(XGameMp game) {
        // Counts sets won per player from the sets that have a winner; open sets are skipped.
        Map<Spieler, Integer> setsWon = new HashMap<>();
        for (MpSet<?> set : game.getSets()) {
            // Counts are keyed by Spieler, so the players' equals and hashCode decide whether two
            // entries are the same player.
            if (set.getSieger() != null) {
                Integer anz = setsWon.get(set.getSieger());
                setsWon.put(set.getSieger(), anz == null ? 1 : anz + 1);
            }
        }
        // Every player must be exactly one set short of winning, for example with 3 winning sets:
        // A 2, B 2 gives true, while A 2, B 1 gives false.
        for (GameSpieler gs : game.getGameSpieler()) {
            Integer anz = setsWon.get(gs.getSpieler());
            // Players without a set count 0; with 1 winning set every player needs 0, so the first
            // and only set is always deciding.
            if ((anz == null ? 0 : anz) != game.getWinningSets() - 1) {
                return false;
            }
        }
        // Also true when the game has no players, since the loop then finds no one to reject.
        return true;
    }

    // ----------------------------------------------- Cricket multiplayer -----------------------------------------------

    public static synchronized CricketMp getCurrentCricketMp() {
        if (currentCricketMp == null) {
            currentCricketMp = Serializer.restoreCricketMp(getContext());
        }
        if (currentCricketMp == null) {
            // A new multiplayer cricket game takes sets, legs and the variant from the
            // preferences. Its mode is always the standard one and is not read from a setting.
            CricketMp game = new CricketMp();
            game.setWinningSets(PreferenceHelper.getCricketSets());
            game.setWinningLegs(PreferenceHelper.getCricketLegs());
            // The constant is spelled STANDART and must be used that way.
            game.setModus(CricketModusEnum.STANDART);
            game.setGame(PreferenceHelper.getCricketgame());
            game.initializeTarget();
            currentCricketMp = withProfile(game);
        }
        return currentCricketMp;
    }

    public static synchronized void startCricketMp(CricketMp game) {
        if (game.getActualSet() == null) {
            // Starting a new game opens its first set, then the game is held and saved so a
            // restart resumes it.
            game.newSet();
            currentCricketMp = game;
            Serializer.saveCricketMp(getContext(), game);
        } else {
            restartCricketMp(game, false);
        }
        // The chosen line-up is saved on both paths, as in startXGameMp.
        Serializer.saveGamespieler(getContext(), getGameSpielers());
    }

    public static synchronized void restartCricketMp(CricketMp game) {
        // The overload without a flag is a plain restart: the player order stays as chosen.
        restartCricketMp(game, false);
    }

    /**
     * A new started game with the variant, mode and distance of the given one and the chosen
     * players; for a rematch the next player starts.
     */
    public static synchronized void restartCricketMp(CricketMp game, boolean rematch) {
        // Only mode, variant and distance carry over; players come from the chosen list and not
        // from the old game.
        CricketMp newGame = new CricketMp();
        newGame.setModus(game.getModus());
        newGame.setGame(game.getGame());
        // The targets are set up again for the copied variant before any set exists.
        newGame.initializeTarget();
        copyDistance(game, newGame);
        withProfile(newGame);
        addGamesSpielerToMpGame(newGame, rematch);
        // The first set is opened only after the players were added, so it has all of them.
        newGame.newSet();
        currentCricketMp = newGame;
        Serializer.saveCricketMp(getContext(), newGame);
    }

    // ----------------------------------------------- Buett's Eleven, Killer -----------------------------------------------

    /**
     * The running match, or a new one that is not started yet.
     */
    public static synchronized BuettsEleven getCurrentBuettsEleven() {
        if (currentBuettsEleven == null) {
            currentBuettsEleven = Serializer.restoreB11Mp(getContext());
        }
        if (currentBuettsEleven == null) {
            // The distance is fixed at one set of one leg, so a new match is a single leg unless a
            // restart copies another distance.
            BuettsEleven game = new BuettsEleven();
            // Unlike multiplayer cricket, no preference is read here.
            game.setWinningSets(1);
            game.setWinningLegs(1);
            currentBuettsEleven = withProfile(game);
        }
        return currentBuettsEleven;
    }

    public static synchronized void restartBuettsEleven(BuettsEleven game) {
        // The overload without a flag restarts the match with the same starter.
        restartBuettsEleven(game, false);
    }

    /**
     * A new started match of the same two players and distance. The player who started the first
     * leg of the last match starts again; for a rematch the other one starts (becomes player 1).
     */
    public static synchronized void restartBuettsEleven(BuettsEleven game, boolean rematch) {
        // The saved match is deleted first; the new one built below is only held in memory.
        Serializer.deleteB11Mp(getContext());
        // Needs a match with at least one set and one leg; an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        BuettsElevenLeg firstLeg = game.getSets().get(0).getLegs().get(0);
        // For a rematch the players swap: if A started the first leg of the last match, B is
        // player 1 now. Without a rematch A starts again.
        Spieler first = rematch ? firstLeg.getPlayer2() : firstLeg.getPlayer1();
        Spieler second = rematch ? firstLeg.getPlayer1() : firstLeg.getPlayer2();

        BuettsEleven newGame = new BuettsEleven();
        copyDistance(game, newGame);
        newGame.setPlayer1(first);
        newGame.setPlayer2(second);
        List<Spieler> spieler = new ArrayList<>();
        spieler.add(first);
        spieler.add(second);
        addSpieler(newGame, spieler);
        withProfile(newGame);
        // The first set is opened after the players were added; getActLeg below then returns its
        // first leg.
        newGame.newSet();

        BuettsElevenLeg leg = newGame.getActLeg();
        // The leg gets every double from TargetEnum.getDoubles as its target list.
        leg.getTargets().addAll(TargetEnum.getDoubles());
        leg.setPlayer1(first);
        leg.setPlayer2(second);
        // The player set as first above throws first; the leg's players and the match's players
        // are set the same.
        leg.setCurrentPlayer(first);
        currentBuettsEleven = newGame;
    }

    public static synchronized Killer getCurrentKiller() {
        if (currentKiller == null) {
            currentKiller = Serializer.restoreKillerMp(getContext());
        }
        if (currentKiller == null) {
            Killer game = new Killer();
            // Lives are read from the preferences only when a new game is built; a restored game
            // keeps its own.
            game.setLives(PreferenceHelper.getKillerLives());
            currentKiller = withProfile(game);
        }
        return currentKiller;
    }

    /**
     * The finished Killer game the result screen shows.
     */
    public static synchronized void setStatsKiller(Killer killer) {
        statsKiller = killer;
    }

    public static synchronized Killer getStatsKiller() {
        return statsKiller;
    }

    // ----------------------------------------------- reset -----------------------------------------------

    /**
     * Deletes every saved running game (their classes changed) and forgets the held ones.
     */
    public static synchronized void deleteAllSavedObjects() {
        // The context is fetched once and shared by all deletes below.
        Context ctx = getContext();
        Serializer.deletePcg100Mp(ctx);
        Serializer.deleteRtwMp(ctx);
        Serializer.deleteElimination(ctx);
        Serializer.deleteXGameMp(ctx);
        Serializer.deleteHighscoreMp(ctx);
        Serializer.deleteCricketMp(ctx);
        Serializer.deleteB11Mp(ctx);
        Serializer.deleteHalveItMp(ctx);
        Serializer.deleteKillerMp(ctx);
        Serializer.deleteJdcChallengeMp(ctx);
        Serializer.deleteShanghaiMp(ctx);
        Serializer.deleteScoringMp(ctx);
        Serializer.deleteRtwScoringMp(ctx);
        Serializer.deleteCricketScoringMp(ctx);
        Serializer.deleteScoring(ctx);
        Serializer.deleteXGameTrainingHelper(ctx);
        Serializer.deleteCustomScoring(ctx);
        Serializer.deleteX01CpuLeague(ctx);
        Serializer.deleteX01CpuTournament(ctx);
        Serializer.deleteRtw(ctx);
        Serializer.deleteRandomTaregt(ctx);
        Serializer.deleteEdgarTvPD(ctx);
        Serializer.deleteBob27(ctx);
        Serializer.deleteCatch40(ctx);
        Serializer.deleteHalveIt(ctx);
        Serializer.deleteFinishing50(ctx);
        Serializer.deleteCheckoutTraining(ctx);
        Serializer.deleteTwoDartOptions(ctx);
        Serializer.deleteCricket(ctx);
        Serializer.deleteCricketScoring(ctx);
        Serializer.deletePristleayTriples(ctx);
        Serializer.deleteShanghai(ctx);
        Serializer.deleteGame121(ctx);
        Serializer.deleteGame420(ctx);
        Serializer.deleteStreet82(ctx);
        Serializer.deleteRtwScoring(ctx);
        Serializer.deleteTargetTraining(ctx);
        Serializer.deleteJdcChallenge(ctx);
        Serializer.deletePracticeGuru100(ctx);
        Serializer.deletePracticeGuru57(ctx);
        Serializer.deleteA1Drill(ctx);
        Serializer.deleteChallenge(ctx, false);
        Serializer.deleteChallenge(ctx, true);
        Serializer.deleteCpuLeagueChallenge(ctx, true);
        Serializer.deleteXGame(ctx, false);
        Serializer.deleteXGame(ctx, true);
        // The player list is overwritten with an empty list instead of being deleted, so
        // getGameSpielers later restores an empty list.
        Serializer.saveGamespieler(ctx, new ArrayList<GameSpieler>());
        // The held fields are cleared last; otherwise the getters could still return games whose
        // saved slots were just deleted.
        doAfterImportDb();
    }

    /**
     * After a backup was imported the held games, profile and CPU players belong to the old
     * database; they are forgotten, so they are read anew.
     */
    public static synchronized void doAfterImportDb() {
        // Setting the profile to null makes getCurrentProfile reload it through the stored id or
        // the first profile of the newly imported database.
        currentProfile = null;
        currentOneOrTen = null;
        currentTwoDartOptions = null;
        currentGame121 = null;
        currentBob27 = null;
        currentCatch40 = null;
        currentA1 = null;
        currentStreet82 = null;
        currentRtw = null;
        currentEdgarTvPD = null;
        currentShanghai = null;
        currentPriestleysTriples = null;
        currentScoring = null;
        currentTargetTraining = null;
        currentJdcChallenge = null;
        currentChallenge = null;
        cpuLeagueChallenge = null;
        cpuChallenge = null;
        statsChallenge = null;
        currentXGameMp = null;
        currentHighscoreMp = null;
        currentCricketMp = null;
        currentBuettsEleven = null;
        currentKiller = null;
        statsKiller = null;
        gameSpielers = null;
        // Clears the CPU players CpuSpielerHelper keeps, since they come from the database that
        // was replaced.
        CpuSpielerHelper.clearPlayers();
    }
}
