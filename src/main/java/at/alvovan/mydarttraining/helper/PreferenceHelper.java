/*
 * Gives the rest of the app typed static access to one SharedPreferences store: the default store
 * of the application context, fetched when the class is first initialised. Each setting pairs a
 * string key constant with a getter that supplies a hard-coded default when the key is absent.
 * Many settings also have a setter that writes through an editor and commits at once. Enum
 * settings are stored either as an int code or as the constant's name, and are converted back on
 * read. Dates are stored as "year;month;day" text, and player, profile and game choices are stored
 * as long ids resolved through SpielerHelper, ProfileHelper and HalveItHelper. The getter and
 * setter for a key must agree on the stored type, or the typed read fails.
 */
package at.alvovan.mydarttraining.helper;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.base.Profile;
import at.alvovan.mydarttraining.base.games.HalveIt;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.enums.Catch40ModusEnum;
import at.alvovan.mydarttraining.enums.ChallengeModeEnum;
import at.alvovan.mydarttraining.enums.CheckoutModusEnum;
import at.alvovan.mydarttraining.enums.CheckoutTrainingModeEnum;
import at.alvovan.mydarttraining.enums.CpuLevelEnum;
import at.alvovan.mydarttraining.enums.CricketGameEnum;
import at.alvovan.mydarttraining.enums.Game121SafeHouseEnum;
import at.alvovan.mydarttraining.enums.GameCategorieEnum;
import at.alvovan.mydarttraining.enums.GameLengthEnum;
import at.alvovan.mydarttraining.enums.GrafikStatsEnum;
import at.alvovan.mydarttraining.enums.GrafikZeitraumEnum;
import at.alvovan.mydarttraining.enums.InputFormatEnum;
import at.alvovan.mydarttraining.enums.PlayTimeStatsEnum;
import at.alvovan.mydarttraining.enums.ProfileCompareModeEnum;
import at.alvovan.mydarttraining.enums.RtwModusEnum;
import at.alvovan.mydarttraining.enums.RtwSortEnum;
import at.alvovan.mydarttraining.enums.ShanghaiModeEnum;
import at.alvovan.mydarttraining.enums.TargetSegment;
import at.alvovan.mydarttraining.myApp.MyApp;

import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Set;

/**
 * Holt die wert aus Settings
 */

public class PreferenceHelper {

    /**
     * Key strings name entries in the default preference store. Each getter and its setter must
     * use the same constant. If a value here is changed, data saved under the old text is no
     * longer read, and the getters fall back to their defaults.
     */
    private static final String A1_DRILL_BULL = "a1_drill_bull";
    private static final String CPU_START_SCORE = "cpu_startscore";

    /**
     * The three PCG_57 entries are ints handled through getIntValue and setIntValue, with defaults
     * 57, 41 and 60 when nothing is stored.
     */
    private static final String PCG_57_MINSCORE = "PCG_57_MINSCORE";
    private static final String PCG_57_STARTFINISH = "PCG_57_STARTFINISH";
    private static final String PCG_57_ENDFINISH = "PCG_57_ENDFINISH";
    /**
     * Declared public, so other classes can address the same entry directly. getKillerLives reads
     * the literal "killer_lives", which has to stay equal to this value.
     */
    public static final String KILLER_LIVES = "killer_lives";
    private static final String X01_PLAETZE_AUSSPIELEN = "x01_plaetze_ausspielen";
    /**
     * Stored as text, not as an int; getStatsLastGamesXmp parses it and uses 30 when the text is
     * not a number.
     */
    public static final String STATS_LAST_GAMES_XMP = "STATS_LAST_GAMES_XMP";
    public static final String STATS_TARGET_SEGMENT = "stats_target_segment";
    public static final String RTW_OHNE_BULL = "rtw_ohne_bull";
    /**
     * A separate entry from X01_LEGS further down: getX01NumberOfLegs and getX01Legs read and
     * write different values, each defaulting to 1.
     */
    public static final String X01_NUMBER_OF_LEGS = "x01_number_legs";
    /**
     * RTW_MODUS and RTW_TARGET_SEGMENT hold enum constant names as text. SHANGHAI_MODUS holds an
     * int code, so each needs its own conversion on read.
     */
    public static final String RTW_MODUS = "rtwModus";
    public static final String SHANGHAI_MODUS = "shanghaiModus";
    public static final String SHANGHAI_END = "shanghaiEndAtShanghai";
    public static final String RTW_SORT = "rtw_sort";
    public static final String RTW_STATS_SEGMENT = "rtw_stats_segment";
    public static final String SHANGHAI_LEGS = "shanghai_legs";
    public static final String SHANGHAI_SETS = "shanghai_sets";
    public static final String JDC_LEGS = "jdc_legs";
    public static final String JDC_SETS = "jdc_sets";
    /**
     * Holds a long player id. getJdcStatsSpielerId returns 0 when nothing was saved.
     */
    public static final String JDC_STATS_SPIELER_ID = "jdc_stats_spieler_id";
    public static final String HALVE_IT_LEGS = "halve_it_legs";
    public static final String HALVE_IT_SETS = "halve_it_sets";
    public static final String HALVE_IT_MP = "halve_it_mp";
    /**
     * The COMPARE_* entries store different types: a boolean for the head-to-head button, text for
     * the start score, "year;month;day" text (or empty text) for the two date bounds, and long ids
     * for the three player and three profile slots.
     */
    public static final String COMPARE_H2H_BUTTON = "compare_h2h_button";
    public static final String RTW_TARGET_SEGMENT = "rtwTargetSegment";
    public static final String COMPARE_STARTSCORE = "compare_player_startscore";
    public static final String COMPARE_PLAYER_BDATE = "compare_player_bdate";
    public static final String COMPARE_PLAYER_VDATE = "compare_player_vdate";
    public static final String COMPARE_PLAYER1 = "compare_player1";
    public static final String COMPARE_PLAYER2 = "compare_player2";
    public static final String COMPARE_PLAYER3 = "compare_player3";
    public static final String COMPARE_PROFILE1 = "compare_profile1";
    public static final String COMPARE_PROFILE2 = "compare_profile2";
    public static final String COMPARE_PROFILE3 = "compare_profile3";
    public static final String UPDATE_DELETE_DT_OHNE_RTW = "update_delete_dt_ohne_rtw";
    /**
     * Both counters are ints. APP_STARTS falls back to 0 and APP_FAULTS to 1 when unset, and
     * addAppFaults builds on the latter.
     */
    public static final String APP_STARTS = "show_number_of_app_starts";
    public static final String APP_FAULTS = "number_of_app_starts_faults";
    public static final String CHALLENGE_MODE_MIN = "challenge_mode_min_darts";
    public static final String CHALLENGE_MODE_MAX = "challenge_mode_max_darts";
    public static final String CHALLENGE_MODE_LEGS = "challenge_mode_legs";
    public static final String CHALLENGE_MODE_SETS = "challenge_mode_sets";
    public static final String CHALLENGE_MODE_MODUS = "challenge_mode_modus";
    public static final String CHALLENGE_MODE_CALLER_SOUNDS = "challenge_mode_caller_sounds";
    /**
     * Boolean read by isCheckoutVorschlag, true when the entry is missing.
     */
    public static final String X01_CHECKOUT_VORSCHLAG = "x01_co_vorschlag";
    public static final String B11_PLAYER1 = "b11_player1";
    public static final String B11_PLAYER2 = "b11_player2";
    public static final String HIDE_STATUS_BAR = "hide_status_bar";
    public static final String POWERSAVE = "powersave_off";
    /**
     * AUTOSAVE_RESUME is a boolean defaulting to true; AUTOSAVE_COUNTER is an int defaulting to 1.
     */
    public static final String AUTOSAVE_RESUME = "autosave_resume";
    public static final String AUTOSAVE_COUNTER = "autosave_counter";
    public static final String SHOW_DARTS_ON_DOUBLE_BUTTON = "show_dartsOnDouble_button";
    public static final String SCORING_TARGET = "scoring_target";
    public static final String SCORING_DARTS = "scoring_darts";
    public static final String SCORING_STATS_TARGET = "scoring_stats_target";
    public static final String STATS_SPIELER_ID = "STATS_SPIELER_ID";
    /**
     * Two independent booleans: history submission defaults to true, sign-in defaults to false.
     */
    public static final String GOOGLE_PLAY_HISTORIE_SUBMIT = "historie_submit";
    public static final String GOOGLE_PLAY_SIGNIN = "play_signin";
    /**
     * Private keys can only be reached through the accessors of this class.
     */
    private static final String GAME420_END_AT0_OR_NEGATIVE = "game420_end_at0_or_negative";
    private static final String FAVORITES = "favorites";
    private static final String FAVORITES_MP = "favorites_mp";
    private static final String GAME_CATEGORY = "game_category";
    private static final String GAME_CATEGORY_MP = "game_category_mp";
    private static final String PRACTICE_GURU_TARGET = "practice_guru_target";

    /**
     * These presentation entries hold numbers as text and are read through getParseIntValue, so
     * empty or non-numeric text gives the getter's default instead of an exception.
     */
    public static final String PRESENTATION_FONTSIZE_NAME = "PRESENTATION_FONTSIZE_NAME";
    public static final String PRESENTATION_FONTSIZE_AVG = "PRESENTATION_FONTSIZE_AVG";
    public static final String PRESENTATION_FONTSIZE_ROW = "PRESENTATION_FONTSIZE_ROW";
    public static final String PRESENTATION_FONTSIZE_SCORE = "PRESENTATION_FONTSIZE_SCORE";
    public static final String PRESENTATION_WHITEBOARD = "PRESENTATION_WHITEBOARD";
    public static final String X01_LONG_CLICK = "x01_longclick";
    /**
     * Both delay entries store a small int that the getters multiply by 1000 before returning it.
     */
    public static final String CALLER_SOUNDS_DELAY = "caller_sounds_delay";
    public static final String CALLER_SOUNDS_DELAY_OPPONENT_IF_0  = "CALLER_SOUNDS_DELAY_OPPONENT_IF_0";
    public static final String SHOW_FAVORITE_SCORE_BUTTONS = "show_favorite_score_buttons";
    private static final String USE_WHITBOARD_VIEW = "use_whitboard_view";

    /**
     * Read by isAutoOkAfter3Dart, which ignores it while the global input format is SCOLIA.
     */
    private static final String AUTO_OK_AFTER_3_DART = "autoOkAfter3Dart";
    private static final String BOB27_EASY_MODE = "bob27_easy_mode";
    public static final String BUTTONS_HAPTIK_FEEDBACK = "button_haptik_feedback";
    public static final String CALLER_SOUNDS_CUSTOM = "caller_sounds_custom";
    public static final String CALLER_SOUNDS_KIRK = "caller_sounds_kirk";
    public static final String CALLER_SOUNDS_RESTSCORE = "caller_sounds_restscore";
    public static final String CALLER_SOUNDS_RESTSCORE_DELAY = "caller_sounds_restscore_delay";
    private static final String CATCH40_MODE = "catch40_mode";
    private static final String CHECKOUT_TRAINING_ATTEMPS = "checkout_training_attemps";
    private static final String CHECKOUT_TRAINING_MAX = "checkout_training_max";
    private static final String CHECKOUT_TRAINING_MIN = "checkout_training_min";
    private static final String CHECKOUT_TRAINING_MODUS = "checkout_training_modus";
    /**
     * Stored as an int code and mapped to CheckoutModusEnum by getCheckoutModus, default code 1.
     */
    public static final String CHECKOUT_XGAME = "checkout";
    public static final String COMPARE_MODE = "compare_mode";
    /**
     * One leg count per tournament round, each read through getIntValue with default 5.
     * CPU_NUMBER_PLAYERS_TOURNAMENT defaults to 16.
     */
    public static final String CPU_F_LEGS = "CPU_F_LEGS";
    public static final String CPU_L128_LEGS = "CPU_L128_LEGS";
    public static final String CPU_L16_LEGS = "CPU_L16_LEGS";
    public static final String CPU_L32_LEGS = "CPU_L32_LEGS";
    public static final String CPU_L64_LEGS = "CPU_L64_LEGS";
    public static final String CPU_LEAGUE_LEGS = "CPU_LEAGUE_LEGS";
    public static final String CPU_LEAGUE_SETS = "CPU_LEAGUE_SETS";
    public static final String CPU_LEAGUE_STARTSCORE = "CPU_LEAGUE_STARTSCORE";
    public static final String CPU_LEVEL = "cpu_level";
    public static final String CPU_LEVEL_LEAGUE = "cpu_level_league";
    public static final String CPU_NUMBER_PLAYERS_TOURNAMENT = "CPU_NUMBER_PLAYERS_TOURNAMENT";
    public static final String CPU_QF_LEGS = "CPU_QF_LEGS";
    public static final String CPU_SF_LEGS = "CPU_SF_LEGS";
    public static final String CPU_STARTER = "cpu_starter";
    private static final String CRICKET_GAME = "cricket_game";
    private static final String CRICKET_GAME_TRAINING = "cricket_game_training";
    private static final String CRICKET_WHITEBOARD_VIEW = "cricket_whiteboard_view";
    public static final String CUSTOM_SCORING_DART1 = "custom_scoring_dart1";
    public static final String CUSTOM_SCORING_DART2 = "custom_scoring_dart2";
    public static final String CUSTOM_SCORING_DART3 = "custom_scoring_dart3";
    public static final String CUSTOM_SCORING_ROUNDS = "custom_scoring_rounds";
    /**
     * Three numbered custom slots for each date bound. setStatsVonDate, setStatsBdate and their
     * getters reach the PLAYTIME_STATS_* date keys as position 4.
     */
    public static final String CUSTOM_STATS_BDATE_1 = "custom_stats_bdate_1";
    public static final String CUSTOM_STATS_BDATE_2 = "custom_stats_bdate_2";
    public static final String CUSTOM_STATS_BDATE_3 = "custom_stats_bdate_3";
    public static final String CUSTOM_STATS_VDATE_1 = "custom_stats_vdate_1";
    public static final String CUSTOM_STATS_VDATE_2 = "custom_stats_vdate_2";
    public static final String CUSTOM_STATS_VDATE_3 = "custom_stats_vdate_3";
    private static final String DISTANCE = "distance";
    /**
     * Values already saved are found only under this exact text, so the key strings must stay as
     * written.
     */
    public static final String DYNAMIC_SHORTCUTS_DATERANGE = "dynamcic_shortcuts_daterange";
    public static final String DYNAMIC_SHORTCUTS_FOR_REMAINING_SCORE = "dynamcic_shortcuts_for_remaining_score";
    public static final String ELIMINATION_CHECKOUT_MODUS = "elimination_co_modus";
    public static final String ELIMINATION_TARGETSCORE = "elimination_target_score";
    private static final String FINISHING50_INCREMENT = "finishing50_increment";
    private static final String FINISHING50_ROUNDS = "finishing50_rounds";
    private static final String FINISHING50_START_SCORE = "finishing50_start_score";
    public static final String GAME_121_INCREMENT = "game121_increment";
    public static final String GAME_121_MAX_DARTS = "game121_max_darts";
    public static final String GAME_121_MAX_DARTS_STATS = "game121_max_darts_stats";
    public static final String GAME_121_ROUNDS = "game121_rounds";
    public static final String GAME_121_SAFEHOUSE = "game121_safehouse";
    public static final String GAME_121_START_SCORE = "game121_start_score";
    /**
     * Both graph entries hold int codes, defaulting to 1, that map to GrafikStatsEnum and
     * GrafikZeitraumEnum.
     */
    public static final String GRAFIK_STATS_ENUM = "grafik_stats_enum";
    public static final String GRAFIK_STATS_ZEITRAUM = "grafik_stats_zeitraum";
    /**
     * Read by getLastLegAvg for legs 1 to 3 with defaults 3, 5 and 10.
     */
    public static final String LAST_LEG_AVG_1 = "last_leg_avg_1";
    public static final String LAST_LEG_AVG_2 = "last_leg_avg_2";
    public static final String LAST_LEG_AVG_3 = "last_leg_avg_3";
    public static final String LAST_TRAINING_DAYS = "stats_days_view";
    public static final String MONTH_VIEW_YEAR = "month_view_year";
    public static final String PLAYTIME_STATS_BDATE_1 = "playtime_stats_bdate_1";
    public static final String PLAYTIME_STATS_MODE = "playtime_stats_mode";
    public static final String PLAYTIME_STATS_VDATE_1 = "playtime_stats_vdate_1";
    public static final String PROFILE_FILTER = "profile_filter";
    public static final String RANDOM_TARGET_DOUBLES = "random_target_doubles";
    public static final String RANDOM_TARGET_SINGLES = "random_target_singles";
    public static final String RANDOM_TARGET_TRIPLES = "random_target_triples";
    /**
     * Board settings: status text defaulting to "UNKNOWN", an enabled flag defaulting to false, a
     * serial number defaulting to empty text, and a server address.
     */
    private static final String SCOLIA_BOARD_STATUS = "scoliaBoardStatus";
    private static final String SCOLIA_ENABLED = "scoliaEnabled";
    private static final String SCOLIA_SERIAL = "scoliaSerialNr";
    private static final String SCOLIA_SERVER = "scoliaServer";
    private static final String DRIVE_ROOT_URL = "driveRootUrl";
    private static final String SCORING_LEGS = "scoring_legs";
    private static final String SCORING_SETS = "scoring_sets";
    public static final String SHOOTOUT_ROUNDS = "shootout_rounds";
    public static final String SHOW_DYNAMIC_SCORE_BUTTONS = "dynamic_buttons";
    public static final String SINGLE_OUT_ROUNDS = "single_out";
    /**
     * Text key "start_score"; this class declares it but none of its accessors reads or writes it.
     */
    public static final String START_SCORE_XGAME = "start_score";
    public static final String STATS_LAST_GAMES_XGAMES = "STATS_LAST_GAMES_XGAMES";
    public static final String TARGET_TRAINING_ANZAHL_RUNDEN = "target_training_anzahl_runden";
    public static final String TARGET_TRAINING_DART1 = "target_training_dart1";
    public static final String TARGET_TRAINING_DART2 = "target_training_dart2";
    public static final String TARGET_TRAINING_DART3 = "target_training_dart3";
    /**
     * Holds one of the three theme values below as text. Green is the default, and only amber and
     * og are checked by the theme getters.
     */
    public static final String X01_BUTTON_THEME = "x01_button_theme";
    public static final String X01_BUTTON_THEME_AMBER = "amber";
    public static final String X01_BUTTON_THEME_GREEN = "green";
    public static final String X01_BUTTON_THEME_OG = "og";
    public static final String X01_CONFIRM = "x01_confirm";
    public static final String X01_LEGS = "x01_legs";
    public static final String X01_SETS = "x01_sets";
    public static final String X01_SHOW_ALTERNATIVE_SCORE_STATS = "x01_show_alternative_score_stats";
    public static final String X01_SHOW_AVG = "x01_show_avg";
    public static final String X01_SHOW_INSTANT_SCORE = "x01_show_instant_score";
    public static final String X01_SHOW_LAST_SCORE = "x01_show_last_score";
    public static final String X01_SHOW_STATS_AVG_REMAINING_SCORE = "x01_show_stats_avg_remaining_score";
    public static final String X01_SHOW_STATS_BIG_TRIPLES = "x01_show_stats_big_triples";
    public static final String X01_SHOW_STATS_CPU_LEVEL = "x01_show_stats_cpu_level";
    public static final String X01_SHOW_STATS_X01_AVG_ROUND = "x01_show_stats_x01_avg_round";
    /**
     * Single-player and multiplayer statistics each keep their own int, both defaulting to 501 and
     * updated independently.
     */
    public static final String X01_STATS_CODE = "x01_stats_code";
    public static final String X01_STATS_CODE_MP = "x01_stats_code_mp";
    public static final String X01_TWO_CLEAR_LEGS = "two_clear_legs";
    public static final String XGAME_DOUBLE_IN = "x01_double_in";
    public static final String XGAME_EXAKT = "x01_exakt";

    /**
     * Fetched once during class initialisation from MyApp.getAppContext(), so that context must
     * exist before any member of this class is first used. Every accessor shares this one
     * instance, and a committed write is seen by the next read.
     */
    private static SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(MyApp.getAppContext());

    /**
     * Tournament settings have getters only in this class, so these values change only through
     * code that writes the keys directly.
     */
    public static int getCpuNumberPlayersTournament() {
        return getIntValue(CPU_NUMBER_PLAYERS_TOURNAMENT, 16);
    }

    /**
     * Each round has its own key, so storing a leg count for one round leaves the others at their
     * own stored value or the default of 5.
     */
    public static int getCpuL128Legs() {
        return getIntValue(CPU_L128_LEGS, 5);
    }

    public static int getCpuL64Legs() {
        return getIntValue(CPU_L64_LEGS, 5);
    }

    public static int getCpuL32Legs() {
        return getIntValue(CPU_L32_LEGS, 5);
    }

    public static int getCpuL16Legs() {
        return getIntValue(CPU_L16_LEGS, 5);
    }

    public static int getCpuQFLegs() {
        return getIntValue(CPU_QF_LEGS, 5);
    }

    public static int getCpuSFLegs() {
        return getIntValue(CPU_SF_LEGS, 5);
    }

    public static int getCpuFLegs() {
        return getIntValue(CPU_F_LEGS, 5);
    }

    /**
     * League start score defaults to 501 and is shared with setCpuLeagueStartscore through
     * CPU_LEAGUE_STARTSCORE; it is distinct from CPU_START_SCORE.
     */
    public static int getCpuLeagueStartscore() {
        return getIntValue(CPU_LEAGUE_STARTSCORE, 501);
    }

    public static void setCpuLeagueStartscore(final int value) {
        setIntValue(CPU_LEAGUE_STARTSCORE, value);
    }

    public static int getCpuLeagueLegs() {
        return getIntValue(CPU_LEAGUE_LEGS, 10);
    }

    public static void setCpuLeagueLegs(final int value) {
        setIntValue(CPU_LEAGUE_LEGS, value);
    }

    public static int getCpuLeagueSets() {
        return getIntValue(CPU_LEAGUE_SETS, 1);
    }

    /**
     * Despite the getter-style name, this overload writes the league set count. Java tells it
     * apart from the no-argument getter by its int parameter.
     */
    public static void getCpuLeagueSets(final int value) {
        setIntValue(CPU_LEAGUE_SETS, value);
    }

    /**
     * Defaults to 1 leg and is stored separately from getX01Legs.
     */
    public static int getX01NumberOfLegs() {
        return getIntValue(X01_NUMBER_OF_LEGS, 1);
    }

    public static void setX01NumberOfLegs(final int value) {
        setIntValue(X01_NUMBER_OF_LEGS, value);
    }

    /**
     * Singles, doubles and triples for the random target game each default to 7.
     */
    public static int getRandomTargetSingles() { return getIntValue(RANDOM_TARGET_SINGLES, 7);
    }

    public static int getRandomTargetDoubles() {
        return getIntValue(RANDOM_TARGET_DOUBLES, 7);
    }

    public static int getRandomTargetTriples() {
        return getIntValue(RANDOM_TARGET_TRIPLES, 7);
    }

    /**
     * Thin wrapper over SharedPreferences.getInt: the default is used only when the key is absent.
     * A value stored under the key with another type, such as a string, makes the read throw
     * ClassCastException instead.
     */
    public static int getIntValue(final String key, final int defaultValue) {
        return sharedPrefs.getInt(key, defaultValue);
    }

    /**
     * The value is a boxed Integer, so a null argument fails with NullPointerException when
     * unboxed for putInt. commit() writes synchronously, and its success flag is dropped.
     */
    public static void setIntValue(final String token, final Integer value) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(token, value);
        editor.commit();
    }

    /**
     * Reads a number kept as text. The default is handed to getString in string form, so an absent
     * key parses straight back to it. Any failure falls into the catch and returns the default:
     * non-numeric or empty text, or a non-string entry raising ClassCastException. For example,
     * stored "45" gives 45 and stored "4 5" gives the default.
     */
    public static int getParseIntValue(final String key, final int defaultValue) {
        final String value = sharedPrefs.getString(key, Integer.toString(defaultValue));
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * The PCG_57 getters read plain ints with defaults 57, 41 and 60; their setters write the same
     * keys.
     */
    public static int getPcg57MinScore() {
        return getIntValue(PCG_57_MINSCORE, 57);
    }

    public static int getPcg57StartFinish() {
        return getIntValue(PCG_57_STARTFINISH, 41);
    }

    public static int getPcg57EndFinish() {
        return getIntValue(PCG_57_ENDFINISH, 60);
    }

    public static void setPcg57MinScore(final int value) {
        setIntValue(PCG_57_MINSCORE, value);
    }

    /**
     * Writes PCG_57_STARTFINISH, the key getPcg57StartFinish reads, despite the difference in
     * capitalisation between the two method names.
     */
    public static void setPcg57Startfinish(final int value) {
        setIntValue(PCG_57_STARTFINISH, value);
    }

    public static void setPcg57Endfinish(final int value) {
        setIntValue(PCG_57_ENDFINISH, value);
    }

    /**
     * Font sizes come from text entries. With nothing stored the name size is 30, and text such as
     * "big" also yields 30.
     */
    public static int getPresentationFontsizeName() {
        return getParseIntValue(PRESENTATION_FONTSIZE_NAME, 30);
    }

    public static int getPresentationFontsizeAvg() {
        return getParseIntValue(PRESENTATION_FONTSIZE_AVG, 25);
    }

    public static int getPresentationFontsizeRow() {
        return getParseIntValue(PRESENTATION_FONTSIZE_ROW, 30);
    }

    public static int getPresentationFontsizeScore() {
        return getParseIntValue(PRESENTATION_FONTSIZE_SCORE, 140);
    }

    /**
     * Height parsed from text with a fallback of 200 when absent or unparsable.
     */
    public static int getPresentationWhiteboardHeigh() {
        return getParseIntValue(PRESENTATION_WHITEBOARD, 200);
    }
    /**
     * Checkout training defaults are 2 for the minimum, 170 for the maximum and 10 attempts.
     * Neither setter compares min with max, so callers that need min not above max must keep that
     * themselves.
     */
    public static int getCheckoutTrainingMin() {
        return sharedPrefs.getInt(CHECKOUT_TRAINING_MIN, 2);
    }

    public static int getCheckoutTrainingMax() {
        return sharedPrefs.getInt(CHECKOUT_TRAINING_MAX, 170);
    }

    public static int getCheckoutTrainingAttemps() {
        return sharedPrefs.getInt(CHECKOUT_TRAINING_ATTEMPS, 10);
    }

    /**
     * The stored int code defaults to 1 and is turned into an enum by
     * CheckoutTrainingModeEnum.getByCode.
     */
    public static CheckoutTrainingModeEnum getCheckoutTrainingMode() {
        final int code = sharedPrefs.getInt(CHECKOUT_TRAINING_MODUS, 1);
        return CheckoutTrainingModeEnum.getByCode(code);
    }

    /**
     * Integer parameter: passing null throws NullPointerException at putInt, and nothing is
     * committed.
     */
    public static void setCheckoutTrainingMin(Integer min) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(CHECKOUT_TRAINING_MIN, min);
        editor.commit();
    }

    public static void setCheckoutTrainingMax(Integer max) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(CHECKOUT_TRAINING_MAX, max);
        editor.commit();
    }

    public static void setCheckoutTrainingAttemps(Integer attemps) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(CHECKOUT_TRAINING_ATTEMPS, attemps);
        editor.commit();
    }

    /**
     * Stores the enum's code rather than its name, which is what getCheckoutTrainingMode maps
     * back.
     */
    public static void setCheckoutTrainingMode(CheckoutTrainingModeEnum checkoutTrainingModeEnum) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(CHECKOUT_TRAINING_MODUS, checkoutTrainingModeEnum.getCode());
        editor.commit();
    }

    /**
     * The day count is stored as text and parsed without a catch, so non-numeric text throws
     * NumberFormatException to the caller. With nothing stored, "30" parses to 30.
     */
    public static int getLastTrainingDays() {
        return Integer.valueOf(sharedPrefs.getString(LAST_TRAINING_DAYS, "30"));
    }

    /**
     * Returns the stored int, or the fixed fallback value when the key was never written.
     */
    public static int getMonthViewYear() {
        return sharedPrefs.getInt(MONTH_VIEW_YEAR, 2019);
    }

    /**
     * The stored long id, 0 when unset, is passed unchanged to SpielerHelper.getSpielerById, so
     * what an unset slot returns depends on that helper.
     */
    public static Spieler getBuettsElevenSpieler1() {
        final Long id = sharedPrefs.getLong(B11_PLAYER1, 0);
        return SpielerHelper.getSpielerById(id);
    }

    /**
     * Second player slot; same lookup path as slot 1, with its own key B11_PLAYER2.
     */
    public static Spieler getBuettsElevenSpieler2() {
        final Long id = sharedPrefs.getLong(B11_PLAYER2, 0);
        return SpielerHelper.getSpielerById(id);
    }

    /**
     * Compare slots resolve ids through getSpielerByIdCompareMode rather than getSpielerById. An
     * unset slot passes 0L.
     */
    public static Spieler getComparePlayer1() {
        final Long id = sharedPrefs.getLong(COMPARE_PLAYER1, 0L);
        return SpielerHelper.getSpielerByIdCompareMode(id);
    }

    public static Spieler getComparePlayer2() {
        final Long id = sharedPrefs.getLong(COMPARE_PLAYER2, 0L);
        return SpielerHelper.getSpielerByIdCompareMode(id);
    }

    public static Spieler getComparePlayer3() {
        final Long id = sharedPrefs.getLong(COMPARE_PLAYER3, 0L);
        return SpielerHelper.getSpielerByIdCompareMode(id);
    }

    /**
     * Boolean with default false, read back by isX01PlaetzeAusspielen.
     */
    public static void setX01PlaetzeAusspielen(final boolean value) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean(X01_PLAETZE_AUSSPIELEN, value);
        editor.commit();
    }

    public static boolean isX01PlaetzeAusspielen() {
        return sharedPrefs.getBoolean(X01_PLAETZE_AUSSPIELEN, false);
    }

    /**
     * The key "db_import_auto" is written as a literal in both this setter and isAutoImport, so
     * the two literals must stay equal.
     */
    public static void setAutoImport(final boolean value) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean("db_import_auto", value);
        editor.commit();
    }

    public static boolean isAutoImport() {
        return sharedPrefs.getBoolean("db_import_auto", false);
    }

    /**
     * The status bar is hidden by default, that is, true when nothing has been stored.
     */
    public static boolean isHideStatusbar() {
        return sharedPrefs.getBoolean(HIDE_STATUS_BAR, true);
    }

    /**
     * Returns true when the key is absent.
     */
    public static boolean isPowersaveOff() {
        try {
            return sharedPrefs.getBoolean(POWERSAVE, true);
        } catch (ExceptionInInitializerError e) {
        }
        return true;
    }

    public static boolean isAutosaveResume() {
        try {
            return sharedPrefs.getBoolean(AUTOSAVE_RESUME, true);
        } catch (ExceptionInInitializerError e) {
        }
        return true;
    }

    /**
     * Sign-in flag, false until setGooglePlaySignin stores a value.
     */
    public static boolean isPlaySignin() {
        return sharedPrefs.getBoolean(GOOGLE_PLAY_SIGNIN, false);
    }

    /**
     * Whatever boolean is passed is written under GOOGLE_PLAY_SIGNIN, the key isPlaySignin reads.
     */
    public static void setGooglePlaySignin(boolean submitHistorie) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean(GOOGLE_PLAY_SIGNIN, submitHistorie);
        editor.commit();
    }

    /**
     * A null player skips its slot, so that slot keeps its earlier id. All present ids go into one
     * editor and one commit. For example, (a, null, c) updates slots 1 and 3 and leaves slot 2 as
     * it was.
     */
    public static void saveComparePlayer(final Spieler player1, final Spieler player2, final Spieler player3) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        if (player1 != null) {
            editor.putLong(COMPARE_PLAYER1, player1.getId());
        }
        if (player2 != null) {
            editor.putLong(COMPARE_PLAYER2, player2.getId());
        }
        if (player3 != null) {
            editor.putLong(COMPARE_PLAYER3, player3.getId());
        }
        editor.commit();
    }

    /**
     * No null checks: a null player throws at getId() before commit(), so neither id is saved in
     * that case.
     */
    public static void saveBuettsElevenPlayer(final Spieler player1, final Spieler player2) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putLong(B11_PLAYER1, player1.getId());
        editor.putLong(B11_PLAYER2, player2.getId());
        editor.commit();
    }

    /**
     * History submission is on (true) when nothing is stored.
     */
    public static boolean isSubmitHistorie() {
        return sharedPrefs.getBoolean(GOOGLE_PLAY_HISTORIE_SUBMIT, true);
    }

    /**
     * Challenge mode defaults are a minimum of 9, a maximum of 99, 1 leg and 1 set, returned as
     * boxed Integers.
     */
    public static Integer getChallengeModeMin() {
        return sharedPrefs.getInt(CHALLENGE_MODE_MIN, 9);
    }

    public static Integer getChallengeModeMax() {
        return sharedPrefs.getInt(CHALLENGE_MODE_MAX, 99);
    }

    public static Integer getChallengeModeLegs() {
        return sharedPrefs.getInt(CHALLENGE_MODE_LEGS, 1);
    }

    public static Integer getChallengeModeSets() {
        return sharedPrefs.getInt(CHALLENGE_MODE_SETS, 1);
    }

    /**
     * Mode code defaults to 1 and is mapped by ChallengeModeEnum.getByCode.
     */
    public static ChallengeModeEnum getChallengeModeModus() {
        final int modus = sharedPrefs.getInt(CHALLENGE_MODE_MODUS, 1);
        return ChallengeModeEnum.getByCode(modus);
    }

    public static void setChallengeModeMax(final Integer value) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(CHALLENGE_MODE_MAX, value);
        editor.commit();
    }

    public static void setChallengeModeMin(final Integer value) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(CHALLENGE_MODE_MIN, value);
        editor.commit();
    }

    /**
     * Takes a raw Integer code rather than the enum, so the value must be a code that
     * ChallengeModeEnum.getByCode recognises for getChallengeModeModus to map it.
     */
    public static void setChallengeModeModus(final Integer value) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(CHALLENGE_MODE_MODUS, value);
        editor.commit();
    }

    public static void setChallengeModeLegs(final Integer value) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(CHALLENGE_MODE_LEGS, value);
        editor.commit();
    }

    public static void setChallengeModeSets(final Integer value) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(CHALLENGE_MODE_SETS, value);
        editor.commit();
    }

    /**
     * Overwrites the start count. getAppStarts returns 0 until this has been called.
     */
    public static void setAppStarts(final Integer value) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(APP_STARTS, value);
        editor.commit();
    }

    public static int getAppStarts() {
        return sharedPrefs.getInt(APP_STARTS, 0);
    }

    public static boolean isUpdateDeleteDtOhneRtw() {
        return sharedPrefs.getBoolean(UPDATE_DELETE_DT_OHNE_RTW, false);
    }

    public static void setUpdateDeleteDtOhneRtw(final boolean value) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean(UPDATE_DELETE_DT_OHNE_RTW, value);
        editor.commit();
    }

    /**
     * Text value defaulting to "All" when no start score filter has been stored.
     */
    public static String getCompareStartscore() {
        return sharedPrefs.getString(COMPARE_STARTSCORE, "All");
    }

    public static void setCompareStartscore(final String value) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(COMPARE_STARTSCORE, value);
        editor.commit();
    }

    /**
     * Head-to-head button state, false when unset.
     */
    public static boolean getCompareH2h() {
        return sharedPrefs.getBoolean(COMPARE_H2H_BUTTON, false);
    }

    public static void setCompareH2h(final boolean value) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean(COMPARE_H2H_BUTTON, value);
        editor.commit();
    }

    /**
     * Stores only the id. getHalveItMp turns it back into a HalveIt through HalveItHelper.
     */
    public static void setHalveItMp(final long id) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putLong(HALVE_IT_MP, id);
        editor.commit();
    }

    /**
     * Unset reads as id 0, which is passed to HalveItHelper.getHalveItById unchanged.
     */
    public static HalveIt getHalveItMp() {
        final long id = sharedPrefs.getLong(HALVE_IT_MP, 0);
        return HalveItHelper.getHalveItById(id);
    }

    public static void setHalveItSets(final int sets) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(HALVE_IT_SETS, sets);
        editor.commit();
    }

    public static void setHalveItLegs(final int legs) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(HALVE_IT_LEGS, legs);
        editor.commit();
    }

    /**
     * HalveIt sets and legs each default to 1.
     */
    public static int getHalveItSets() {
        return sharedPrefs.getInt(HALVE_IT_SETS, 1);
    }

    public static int getHalveItLegs() {
        return sharedPrefs.getInt(HALVE_IT_LEGS, 1);
    }

    /**
     * JDC sets and legs each default to 1 and are written by setJdcSets and setJdcLegs.
     */
    public static int getJdcSets() {
        return sharedPrefs.getInt(JDC_SETS, 1);
    }

    public static int getJdcLegs() {
        return sharedPrefs.getInt(JDC_LEGS, 1);
    }

    public static void setJdcSets(final int sets) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(JDC_SETS, sets);
        editor.commit();
    }

    public static void setJdcLegs(final int legs) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(JDC_LEGS, legs);
        editor.commit();
    }

    /**
     * Shanghai sets and legs each default to 1.
     */
    public static int getShanghaiSets() {
        return sharedPrefs.getInt(SHANGHAI_SETS, 1);
    }

    public static int getShanghaiLegs() {
        return sharedPrefs.getInt(SHANGHAI_LEGS, 1);
    }

    /**
     * Writes SHANGHAI_SETS, the key getShanghaiSets reads.
     */
    public static void setShanhgaiSets(final int sets) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(SHANGHAI_SETS, sets);
        editor.commit();
    }

    public static void setShanghaiLegs(final int legs) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(SHANGHAI_LEGS, legs);
        editor.commit();
    }

    /**
     * Replaces the counter outright, unlike addAppFaults, which increments it.
     */
    public static void setAppFaults(final int value) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(APP_FAULTS, value);
        editor.commit();
    }

    /**
     * Read-modify-write built on getAppFaults. With no key stored the read gives 1, so the first
     * call stores 2 and the next stores 3.
     */
    public static void addAppFaults() {
        final int faults = getAppFaults() + 1;
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(APP_FAULTS, faults);
        editor.commit();
    }

    /**
     * Defaults to 1 rather than 0 when nothing has been stored.
     */
    public static int getAppFaults() {
        return sharedPrefs.getInt(APP_FAULTS, 1);
    }

    /**
     * Scoring target defaults to 20 and the dart count to 100.
     */
    public static int getScoringTarget() {
        return sharedPrefs.getInt(SCORING_TARGET, 20);
    }

    public static int getScoringDarts() {
        return sharedPrefs.getInt(SCORING_DARTS, 100);
    }

    public static void setScoringTarget(final int value) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(SCORING_TARGET, value);
        editor.commit();
    }

    public static void setScoringDarts(final int value) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(SCORING_DARTS, value);
        editor.commit();
    }

    /**
     * Independent of SCORING_TARGET: storing one leaves the other unchanged. Both default to 20.
     */
    public static int getScoringStatsTarget() {
        return sharedPrefs.getInt(SCORING_STATS_TARGET, 20);
    }

    public static void setScoringStatsTarget(final int value) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(SCORING_STATS_TARGET, value);
        editor.commit();
    }

    /**
     * Reads the literal "x01_confirm", equal to X01_CONFIRM, with default true.
     */
    public static boolean istX01Confirm() {
        return sharedPrefs.getBoolean("x01_confirm", true);
    }

    /**
     * Single-player and multiplayer statistics codes both default to 501.
     */
    public static int getX01StatsCode() {
        return sharedPrefs.getInt(X01_STATS_CODE, 501);
    }

    public static int getX01StatsCodeMP() {
        return sharedPrefs.getInt(X01_STATS_CODE_MP, 501);
    }

    public static void setX01StatsCode(int xGame) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(X01_STATS_CODE, xGame);
        editor.commit();
    }

    public static void setX01StatsCodeMP(int xGame) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(X01_STATS_CODE_MP, xGame);
        editor.commit();
    }

    /**
     * The format code is stored as text and parsed without a catch, so non-numeric text throws
     * NumberFormatException. With nothing stored, "0" gives code 0.
     */
    public static InputFormatEnum getGlobalInputFormat() {
        final Integer code = Integer.valueOf(sharedPrefs.getString("global_input_format", "0"));
        return InputFormatEnum.getByCode(code);
    }

    /**
     * Writes the code as text to match the string read in getGlobalInputFormat. Storing it with
     * putInt would make that getString throw ClassCastException.
     */
    public static void setGlobalInputFormat(InputFormatEnum inputFormat) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        final String code = Integer.toString(inputFormat.getCode());
        editor.putString("global_input_format", code);
        editor.commit();
    }

    /**
     * All three overloads store the profile id as text under PROFILE_FILTER. A null argument
     * returns early and leaves the stored filter untouched.
     */
    public static void setProfileFilter(final Profile profilFilter) {
        if (profilFilter == null) {
            return;
        }
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(PROFILE_FILTER, Long.toString(profilFilter.getId()));
        editor.commit();
    }

    /**
     * Long overload: the id is turned into decimal text before storing, as in the Profile
     * overload.
     */
    public static void setProfileFilter(final Long profilFilter) {
        if (profilFilter == null) {
            return;
        }
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(PROFILE_FILTER, Long.toString(profilFilter));
        editor.commit();
    }

    /**
     * String overload stores the text as given, with no check that it is a number.
     */
    public static void setProfileFilter(final String profilFilter) {
        if (profilFilter == null) {
            return;
        }
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(PROFILE_FILTER, profilFilter);
        editor.commit();
    }

    /**
     * Under the SCOLIA input format the stored flag is ignored and false is returned. Otherwise
     * the flag applies, default true. The format is read first, so unparsable format text throws
     * here too.
     */
    public static boolean isDartsOnDouble() {
        if (InputFormatEnum.SCOLIA == getGlobalInputFormat()) {
            return false;
        }
        return sharedPrefs.getBoolean(SHOW_DARTS_ON_DOUBLE_BUTTON, true);
    }

    /**
     * Takes raw text. getStatsTargetSegment parses it with TargetSegment.valueOf, so the text must
     * be exactly a constant's name, or the next read throws IllegalArgumentException.
     */
    public static void setStatsTargetSegment(final String statsTargetSegment) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(STATS_TARGET_SEGMENT, statsTargetSegment);
        editor.commit();
    }

    /**
     * Defaults to the name of TargetSegment.Double. Stored text that is not a constant name throws
     * IllegalArgumentException.
     */
    public static TargetSegment getStatsTargetSegment() {
        final String value = sharedPrefs.getString(STATS_TARGET_SEGMENT, TargetSegment.Double.name());
        return TargetSegment.valueOf(value);
    }

    /**
     * Same rule as saveComparePlayer: null profiles leave their slot's earlier id in place, and
     * all present ids are committed together.
     */
    public static void saveCompareProfile(final Profile profile1, final Profile profile2, final Profile profile3) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        if (profile1 != null) {
            editor.putLong(COMPARE_PROFILE1, profile1.getId());
        }
        if (profile2 != null) {
            editor.putLong(COMPARE_PROFILE2, profile2.getId());
        }
        if (profile3 != null) {
            editor.putLong(COMPARE_PROFILE3, profile3.getId());
        }
        editor.commit();
    }

    /**
     * Only slots 1 to 3 read a key. Any other slot keeps id 0L, so an unknown slot and a
     * never-saved slot both pass 0 to ProfileHelper.getProfileById.
     */
    public static Profile getCompareProfile(final int slot) {
        Long id = 0L;
        switch (slot) {
            case 1:
                id = sharedPrefs.getLong(COMPARE_PROFILE1, 0L);
                break;
            case 2:
                id = sharedPrefs.getLong(COMPARE_PROFILE2, 0L);
                break;
            case 3:
                id = sharedPrefs.getLong(COMPARE_PROFILE3, 0L);
                break;
            default:
                break;
        }
        return ProfileHelper.getProfileById(id);
    }

    /**
     * Reads the literal "compare_mode", equal to COMPARE_MODE. The default text also goes through
     * valueOf, so ProfileCompareModeEnum must keep a constant named _501.
     */
    public static ProfileCompareModeEnum getProfileCompareMode() {
        final String value = sharedPrefs.getString("compare_mode", "_501");
        return ProfileCompareModeEnum.valueOf(value);
    }

    /**
     * Writes name() so that valueOf in getProfileCompareMode can restore the same constant.
     */
    public static void saveCompareMode(ProfileCompareModeEnum modeEnum) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString("compare_mode", modeEnum.name());
        editor.commit();
    }

    /**
     * Haptic feedback is on (true) unless a value has been stored.
     */
    public static boolean getButtonHaptikFeedback() {
        return sharedPrefs.getBoolean(BUTTONS_HAPTIK_FEEDBACK, true);
    }

    public static void setButtonHaptikFeedback(boolean haptikFeedback) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean(BUTTONS_HAPTIK_FEEDBACK, haptikFeedback);
        editor.commit();
    }

    /**
     * Both theme checks read the same key with default green. With nothing stored, with "green",
     * or with any other text, both return false.
     */
    public static boolean isX01ButtonThemeAmber() {
        String value = sharedPrefs.getString(X01_BUTTON_THEME, X01_BUTTON_THEME_GREEN);
        return X01_BUTTON_THEME_AMBER.equals(value);
    }

    public static boolean isX01ButtonThemeOg() {
        String value = sharedPrefs.getString(X01_BUTTON_THEME, X01_BUTTON_THEME_GREEN);
        return X01_BUTTON_THEME_OG.equals(value);
    }

    /**
     * Checkout suggestion flag, true when unset.
     */
    public static boolean isCheckoutVorschlag() {
        return sharedPrefs.getBoolean(X01_CHECKOUT_VORSCHLAG, true);
    }

    /**
     * Stored as the enum's sort code, not its ordinary code, default 0, mapped by
     * RtwSortEnum.getBySortCode.
     */
    public static RtwSortEnum getRtwSort() {
        final int sortCode = sharedPrefs.getInt(RTW_SORT, 0);
        return RtwSortEnum.getBySortCode(sortCode);
    }

    public static void setRtwSort(RtwSortEnum sortEnum) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(RTW_SORT, sortEnum.getSortCode());
        editor.commit();
    }

    /**
     * Defaults to the name of TargetSegment.Single. The text is parsed with valueOf, so a
     * non-constant name throws IllegalArgumentException.
     */
    public static TargetSegment getRtwStatsSegment() {
        final String value = sharedPrefs.getString(RTW_STATS_SEGMENT, TargetSegment.Single.name());
        if (value != null) {
            return TargetSegment.valueOf(value);
        }
        return null;
    }

    /**
     * Writes name(), matching the valueOf parse in getRtwStatsSegment.
     */
    public static void saveRtwStatsSegment(TargetSegment targetSegment) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(RTW_STATS_SEGMENT, targetSegment.name());
        editor.commit();
    }

    /**
     * A year of 0 clears the bound by storing empty text, which getComparePlayerVonDate reads as
     * no date. Otherwise the three numbers are joined with ";" as passed, with no padding.
     */
    public static void setComparePlayerVonDate(final int Year, final int month, final int day) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        if (0 == Year) {
            editor.putString(COMPARE_PLAYER_VDATE, "");
        } else {
            editor.putString(COMPARE_PLAYER_VDATE, Year + ";" + month + ";" + day);
        }
        editor.commit();
    }

    /**
     * Same format and year-0 rule as the "von" setter, under COMPARE_PLAYER_BDATE.
     */
    public static void setComparePlayerBisDate(final int Year, final int month, final int day) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        if (0 == Year) {
            editor.putString(COMPARE_PLAYER_BDATE, "");
        } else {
            editor.putString(COMPARE_PLAYER_BDATE, Year + ";" + month + ";" + day);
        }
        editor.commit();
    }

    /**
     * Splits the text on ";" and passes the three numbers to GregorianCalendar, whose constructor
     * treats the month as zero-based (0 is January). The setter must therefore receive zero-based
     * months for the date to come back unchanged. A missing key and empty text both return null.
     */
    public static GregorianCalendar getComparePlayerVonDate() {
        final String value = sharedPrefs.getString(COMPARE_PLAYER_VDATE, null);
        if (value != null && !value.isEmpty()) {
            final String[] values = value.split(";");
            final Integer Year = Integer.valueOf(values[0]);
            final Integer month = Integer.valueOf(values[1]);
            final Integer day = Integer.valueOf(values[2]);
            return new GregorianCalendar(Year, month, day);
        }
        return null;
    }

    /**
     * Mirrors getComparePlayerVonDate for the upper bound, with the same zero-based month rule and
     * null for an absent or empty entry.
     */
    public static GregorianCalendar getComparePlayerBisDate() {
        final String value = sharedPrefs.getString(COMPARE_PLAYER_BDATE, null);
        if (value != null && !value.isEmpty()) {
            final String[] values = value.split(";");
            final Integer Year = Integer.valueOf(values[0]);
            final Integer month = Integer.valueOf(values[1]);
            final Integer day = Integer.valueOf(values[2]);
            return new GregorianCalendar(Year, month, day);
        }
        return null;
    }

    /**
     * Stores text under "x01_aufnahme_startscore", the key getStatsStartscore parses back to an
     * int with fallback 0.
     */
    public static void setAufnahmeStartscore(String xAufnahmeStartscore) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString("x01_aufnahme_startscore", xAufnahmeStartscore);
        editor.commit();
    }

    /**
     * Double-in is off (false) until setXgameDoubleIn stores a value.
     */
    public static boolean isDoubleIn() {
        return sharedPrefs.getBoolean(XGAME_DOUBLE_IN, false);
    }

    public static void setXgameDoubleIn(boolean xGame) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean(XGAME_DOUBLE_IN, xGame);
        editor.commit();
    }

    /**
     * Exact mode defaults to false.
     */
    public static boolean isXGameExakt() {
        return sharedPrefs.getBoolean(XGAME_EXAKT, false);
    }

    public static void setXgameExakt(boolean xGame) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean(XGAME_EXAKT, xGame);
        editor.commit();
    }

    /**
     * These X01 display flags default to true when the entry is missing.
     */
    public static boolean isX01ShowLastScore() {
        return sharedPrefs.getBoolean(X01_SHOW_LAST_SCORE, true);
    }

    public static boolean isX01ShowInstantScore() {
        return sharedPrefs.getBoolean(X01_SHOW_INSTANT_SCORE, true);
    }

    public static boolean isX01EnableLongclick() {
        return sharedPrefs.getBoolean(X01_LONG_CLICK, true);
    }

    public static boolean isX01ShowAvg() {
        return sharedPrefs.getBoolean(X01_SHOW_AVG, true);
    }

    /**
     * Easy mode defaults to false.
     */
    public static boolean isBob27EasyMode() {
        return sharedPrefs.getBoolean(BOB27_EASY_MODE, false);
    }

    public static void setBob27EasyMode(boolean value) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean(BOB27_EASY_MODE, value);
        editor.commit();
    }

    /**
     * The X01 statistics visibility flags in this run also default to true.
     */
    public static boolean isX01ShowAlternativeScoreStats() {
        return sharedPrefs.getBoolean(X01_SHOW_ALTERNATIVE_SCORE_STATS, true);
    }

    public static boolean isX01ShowStatsAvgRound() {
        return sharedPrefs.getBoolean(X01_SHOW_STATS_X01_AVG_ROUND, true);
    }

    public static boolean isX01ShowStatsAvgRemainingScore() {
        return sharedPrefs.getBoolean(X01_SHOW_STATS_AVG_REMAINING_SCORE, true);
    }

    public static boolean isX01ShowStatsCpuLevel() {
        return sharedPrefs.getBoolean(X01_SHOW_STATS_CPU_LEVEL, true);
    }

    public static boolean isX01ShowBigTriples() {
        return sharedPrefs.getBoolean(X01_SHOW_STATS_BIG_TRIPLES, true);
    }

    /**
     * Reads CALLER_SOUNDS_KIRK with default true, and setPlayCallerSounds writes the same key.
     */
    public static boolean isPlayCallerSounds() {
        return sharedPrefs.getBoolean(CALLER_SOUNDS_KIRK, true);
    }

    public static void setPlayCallerSounds(final boolean value) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean(CALLER_SOUNDS_KIRK, value);
        editor.commit();
    }

    /**
     * Remaining-score announcement flag, true when unset.
     */
    public static boolean isPlayRestscore() {
        return sharedPrefs.getBoolean(CALLER_SOUNDS_RESTSCORE, true);
    }

    public static void setPlayRestscore(final boolean value) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean(CALLER_SOUNDS_RESTSCORE, value);
        editor.commit();
    }

    /**
     * Writes CHALLENGE_MODE_CALLER_SOUNDS, the key isPlayCallerSoundsCpuMode reads with default
     * true.
     */
    public static void setPlayCallerSoundsCpu(final boolean value) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean(CHALLENGE_MODE_CALLER_SOUNDS, value);
        editor.commit();
    }

    /**
     * The stored int is multiplied by 1000: with nothing stored, 2 becomes 2000, and a stored 3
     * becomes 3000.
     */
    public static int getRestscoreDelay() {
        return sharedPrefs.getInt(CALLER_SOUNDS_RESTSCORE_DELAY, 2) * 1000;
    }

    /**
     * Custom sound flag defaults to false.
     */
    public static boolean isPlayCallerSoundsCustom() {
        return sharedPrefs.getBoolean(CALLER_SOUNDS_CUSTOM, false);
    }

    public static boolean isPlayCallerSoundsCpuMode() {
        return sharedPrefs.getBoolean(CHALLENGE_MODE_CALLER_SOUNDS, true);
    }

    /**
     * Stored value times 1000; unset gives 1 × 1000 = 1000.
     */
    public static int getCallerSoundsDelay() {
        return sharedPrefs.getInt(CALLER_SOUNDS_DELAY, 1) * 1000;
    }

    /**
     * Stored value times 1000; unset gives 2 × 1000 = 2000.
     */
    public static int getCallerSoundsDelayIf0() {
        return sharedPrefs.getInt(CALLER_SOUNDS_DELAY_OPPONENT_IF_0, 2) * 1000;
    }

    /**
     * Parses text with default "30". Only NumberFormatException is caught, so empty or non-numeric
     * text also returns 30.
     */
    public static int getStatsLastGamesXmp() {
        try {
            return Integer.valueOf(sharedPrefs.getString(STATS_LAST_GAMES_XMP, "30"));
        } catch (final NumberFormatException e) {
            return 30;
        }
    }

    /**
     * Same parse and fallback of 30 as the multiplayer variant, under STATS_LAST_GAMES_XGAMES.
     */
    public static int getStatsLastGamesXGames() {
        try {
            return Integer.valueOf(sharedPrefs.getString(STATS_LAST_GAMES_XGAMES, "30"));
        } catch (final NumberFormatException e) {
            return 30;
        }
    }

    /**
     * Favourite score buttons default to shown (true); dynamic buttons default to off (false).
     */
    public static boolean isShowFavoriteScoreButtons() {
        return sharedPrefs.getBoolean(SHOW_FAVORITE_SCORE_BUTTONS, true);
    }

    public static boolean isDynamicButtons() {
        return sharedPrefs.getBoolean(SHOW_DYNAMIC_SCORE_BUTTONS, false);
    }

    /**
     * Six numbered slots, each under "fav_button" plus its number with its own default text. Any
     * other number returns "100" without reading the store. The values are text that callers must
     * parse.
     */
    public static String getFavButton(int number) {
        switch (number) {
            case 1:
                return sharedPrefs.getString("fav_button1","26" );
            case 2:
                return sharedPrefs.getString("fav_button2", "41");
            case 3:
                return sharedPrefs.getString("fav_button3", "45");
            case 4:
                return sharedPrefs.getString("fav_button4", "60");
            case 5:
                return sharedPrefs.getString("fav_button5", "85");
            case 6:
                return sharedPrefs.getString("fav_button6", "100");
            default:
                return "100";
        }
    }

    /**
     * Legs 1 to 3 read their own keys with defaults 3, 5 and 10. Any other leg returns 10 without
     * reading the store.
     */
    public static int getLastLegAvg(int leg) {
        switch (leg) {
            case 1:
                return sharedPrefs.getInt(LAST_LEG_AVG_1, 3);
            case 2:
                return sharedPrefs.getInt(LAST_LEG_AVG_2, 5);
            case 3:
                return sharedPrefs.getInt(LAST_LEG_AVG_3, 10);
        }
        return 10;
    }

    /**
     * Reads a literal key with no constant, default true.
     */
    public static boolean isShowAdditionallyAvg() {
        return sharedPrefs.getBoolean("x01_show_additionaly_avg", true);
    }

    /**
     * Whiteboard view defaults to false; setWhitboardView writes the same key.
     */
    public static boolean isWhitboardView() {
        return sharedPrefs.getBoolean(USE_WHITBOARD_VIEW, false);
    }

    public static void setWhitboardView(boolean value) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean(USE_WHITBOARD_VIEW, value);
        editor.commit();
    }



    /**
     * The literal matches KILLER_LIVES, which setKillerLives uses. The default is 3 lives.
     */
    public static int getKillerLives() {
        return sharedPrefs.getInt("killer_lives", 3);
    }

    public static void setKillerLives(final int value) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(KILLER_LIVES, value);
        editor.commit();
    }

    /**
     * Returns the stored long id, or 0 when unset.
     */
    public static long getStatsSpielerId() {
        return sharedPrefs.getLong(STATS_SPIELER_ID, 0L);
    }

    public static void setStatsSpielerId(final long id) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putLong(STATS_SPIELER_ID, id);
        editor.commit();
    }

    /**
     * The primitive long from getLong is autoboxed into the Long return value. It is 0 when unset.
     */
    public static Long getJdcStatsSpielerId() {
        return sharedPrefs.getLong(JDC_STATS_SPIELER_ID, 0L);
    }

    public static void setJdcStatsSpielerId(final long id) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putLong(JDC_STATS_SPIELER_ID, id);
        editor.commit();
    }

    /**
     * Shootout defaults to 7 rounds, returned boxed.
     */
    public static Integer getShootoutRounds() {
        return sharedPrefs.getInt(SHOOTOUT_ROUNDS, 7);
    }

    public static void setShootoutRounds(Integer rounds) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(SHOOTOUT_ROUNDS, rounds);
        editor.commit();
    }

    /**
     * Stores an int code that getCpuLevel maps with CpuLevelEnum.getByCode, default code 1.
     */
    public static void setCpuLevel(Integer maxDarten) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(CPU_LEVEL, maxDarten);
        editor.commit();
    }

    public static CpuLevelEnum getCpuLevel() {
        final int code = sharedPrefs.getInt(CPU_LEVEL, 1);
        return CpuLevelEnum.getByCode(code);
    }

    /**
     * The league level has its own key, with default code 7 in getCpuLevelLeague.
     */
    public static void setCpuLevelLeague(Integer maxDarten) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(CPU_LEVEL_LEAGUE, maxDarten);
        editor.commit();
    }

    public static CpuLevelEnum getCpuLevelLeague() {
        final int code = sharedPrefs.getInt(CPU_LEVEL_LEAGUE, 7);
        return CpuLevelEnum.getByCode(code);
    }

    /**
     * Game 121 defaults: start score 121, 9 maximum darts for play and for statistics on separate
     * keys, and 10 rounds.
     */
    public static Integer getGame121Startscore() {
        return sharedPrefs.getInt(GAME_121_START_SCORE, 121);
    }

    public static Integer getGame121MaxDarts() {
        return sharedPrefs.getInt(GAME_121_MAX_DARTS, 9);
    }

    public static Integer getGame121MaxDartsStats() {
        return sharedPrefs.getInt(GAME_121_MAX_DARTS_STATS, 9);
    }

    public static Integer getGame121Rounds() {
        return sharedPrefs.getInt(GAME_121_ROUNDS, 10);
    }

    /**
     * The safe-house mode is an int code defaulting to 1, written from the enum's getCode in
     * setGame121Safehouse.
     */
    public static Game121SafeHouseEnum getGame121Safehouse() {
        final int code = sharedPrefs.getInt(GAME_121_SAFEHOUSE, 1);
        return Game121SafeHouseEnum.getByCode(code);
    }

    public static void setGame121Startscore(Integer start) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(GAME_121_START_SCORE, start);
        editor.commit();
    }

    public static void setGame121MaxDarts(Integer maxDarten) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(GAME_121_MAX_DARTS, maxDarten);
        editor.commit();
    }

    public static void setGame121MaxDartsStats(Integer maxDarten) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(GAME_121_MAX_DARTS_STATS, maxDarten);
        editor.commit();
    }

    public static void setGame121Rounds(Integer rounds) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(GAME_121_ROUNDS, rounds);
        editor.commit();
    }

    public static void setGame121Safehouse(Game121SafeHouseEnum safeHouseEnum) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(GAME_121_SAFEHOUSE, safeHouseEnum.getCode());
        editor.commit();
    }

    public static void setGame121Increment(final int increment) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(GAME_121_INCREMENT, increment);
        editor.commit();
    }

    /**
     * Increment defaults to 1.
     */
    public static Integer getGame121Increment() {
        return sharedPrefs.getInt(GAME_121_INCREMENT, 1);
    }

    /**
     * Finishing 50 values are boxed Integers; a null argument fails when unboxed for putInt.
     */
    public static void setFinishing50StartScore(Integer score) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(FINISHING50_START_SCORE, score);
        editor.commit();
    }

    public static void setFinishing50Rounds(Integer rounds) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(FINISHING50_ROUNDS, rounds);
        editor.commit();
    }

    public static void setFinishing50Increment(Integer increment) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(FINISHING50_INCREMENT, increment);
        editor.commit();
    }

    /**
     * Finishing 50 defaults are start score 50, 25 rounds and increment 10.
     */
    public static Integer getFinishing50Startscore() {
        return sharedPrefs.getInt(FINISHING50_START_SCORE, 50);
    }

    public static Integer getFinishing50Rounds() {
        return sharedPrefs.getInt(FINISHING50_ROUNDS, 25);
    }

    public static Integer getFinishing50Increment() {
        return sharedPrefs.getInt(FINISHING50_INCREMENT, 10);
    }

    /**
     * Stores the checkout mode's code. getEliminationCo maps it back and defaults to the code of
     * CheckoutModusEnum.Straight_Out.
     */
    public static void setEliminationCo(CheckoutModusEnum checkoutModusEnum) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(ELIMINATION_CHECKOUT_MODUS, checkoutModusEnum.getCode());
        editor.commit();
    }

    public static void setEliminationTargetscore(Integer value) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(ELIMINATION_TARGETSCORE, value);
        editor.commit();
    }

    /**
     * Elimination target score defaults to 301.
     */
    public static Integer getEliminationTargetScore() {
        return sharedPrefs.getInt(ELIMINATION_TARGETSCORE, 301);
    }

    public static CheckoutModusEnum getEliminationCo() {
        int code = sharedPrefs.getInt(ELIMINATION_CHECKOUT_MODUS, CheckoutModusEnum.Straight_Out.getCode());
        return CheckoutModusEnum.getByCode(code);
    }

    /**
     * The default is the code of CricketGameEnum.CRICKET. The training variant below uses a
     * separate key with the same default.
     */
    public static CricketGameEnum getCricketgame() {
        int code = sharedPrefs.getInt(CRICKET_GAME, CricketGameEnum.CRICKET.getCode());
        return CricketGameEnum.getByCode(code);
    }

    public static CricketGameEnum getCricketGameTraining() {
        int code = sharedPrefs.getInt(CRICKET_GAME_TRAINING, CricketGameEnum.CRICKET.getCode());
        return CricketGameEnum.getByCode(code);
    }

    public static void setCricketgame(CricketGameEnum cut) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(CRICKET_GAME, cut.getCode());
        editor.commit();
    }

    public static void setCricketGameTraining(CricketGameEnum cut) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(CRICKET_GAME_TRAINING, cut.getCode());
        editor.commit();
    }

    /**
     * Cricket whiteboard view defaults to true.
     */
    public static boolean isCricketWhiteBoard() {
        return sharedPrefs.getBoolean(CRICKET_WHITEBOARD_VIEW, true);
    }

    public static void setCricketWhiteBoard(boolean checked) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean(CRICKET_WHITEBOARD_VIEW, checked);
        editor.commit();
    }

    /**
     * Position selects the key: 2 and 3 pick the numbered custom slots and 4 picks
     * PLAYTIME_STATS_VDATE_1. Any other value, including 1, writes slot 1. A year of 0 stores
     * empty text, which reads as no date.
     */
    public static void setStatsVonDate(final int position, final int Year, final int month, final int day) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        String token = CUSTOM_STATS_VDATE_1;
        if (2 == position) {
            token = CUSTOM_STATS_VDATE_2;
        }
        if (3 == position) {
            token = CUSTOM_STATS_VDATE_3;
        }
        if (4 == position) {
            token = PLAYTIME_STATS_VDATE_1;
        }
        if (0 == Year) {
            editor.putString(token, "");
        } else {
            editor.putString(token, Year + ";" + month + ";" + day);
        }
        editor.commit();
    }

    /**
     * Positions outside 1 to 4 leave the value as empty text, which is treated as unset and gives
     * null. The setter, by contrast, sends unknown positions to slot 1. The same zero-based month
     * rule applies as for the compare dates.
     */
    public static GregorianCalendar getStatsVonDate(final int position) {
        String value = "";
        switch (position) {
            case 1:
                value = sharedPrefs.getString(CUSTOM_STATS_VDATE_1, null);
                break;
            case 2:
                value = sharedPrefs.getString(CUSTOM_STATS_VDATE_2, null);
                break;
            case 3:
                value = sharedPrefs.getString(CUSTOM_STATS_VDATE_3, null);
                break;
            case 4:
                value = sharedPrefs.getString(PLAYTIME_STATS_VDATE_1, null);
                break;
            default:
                break;
        }
        if (value != null && !value.isEmpty()) {
            final String[] values = value.split(";");
            final Integer Year = Integer.valueOf(values[0]);
            final Integer month = Integer.valueOf(values[1]);
            final Integer day = Integer.valueOf(values[2]);
            return new GregorianCalendar(Year, month, day);
        }
        return null;
    }

    /**
     * Same position mapping as setStatsVonDate, with the PLAYTIME_STATS_BDATE_1 key as position 4
     * and year 0 clearing the slot.
     */
    public static void setStatsBdate(final int position, final int Year, final int month, final int day) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        String token = CUSTOM_STATS_BDATE_1;
        if (2 == position) {
            token = CUSTOM_STATS_BDATE_2;
        }
        if (3 == position) {
            token = CUSTOM_STATS_BDATE_3;
        }
        if (4 == position) {
            token = PLAYTIME_STATS_BDATE_1;
        }
        if (0 == Year) {
            editor.putString(token, "");
        } else {
            editor.putString(token, Year + ";" + month + ";" + day);
        }
        editor.commit();
    }

    /**
     * Mirrors getStatsVonDate for the upper bounds: an unknown position, a missing key or empty
     * text all return null.
     */
    public static GregorianCalendar getStatsBisDate(final int position) {
        String value = "";
        switch (position) {
            case 1:
                value = sharedPrefs.getString(CUSTOM_STATS_BDATE_1, null);
                break;
            case 2:
                value = sharedPrefs.getString(CUSTOM_STATS_BDATE_2, null);
                break;
            case 3:
                value = sharedPrefs.getString(CUSTOM_STATS_BDATE_3, null);
                break;
            case 4:
                value = sharedPrefs.getString(PLAYTIME_STATS_BDATE_1, null);
                break;
            default:
                break;
        }
        if (value != null && !value.isEmpty()) {
            final String[] values = value.split(";");
            final Integer Year = Integer.valueOf(values[0]);
            final Integer month = Integer.valueOf(values[1]);
            final Integer day = Integer.valueOf(values[2]);
            return new GregorianCalendar(Year, month, day);
        }
        return null;
    }

    /**
     * Autosave counter defaults to 1.
     */
    public static int getAutosaveCounter() {
        return sharedPrefs.getInt(AUTOSAVE_COUNTER, 1);
    }

    public static void setAutosaveCounter(final Integer value) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(AUTOSAVE_COUNTER, value);
        editor.commit();
    }

    /**
     * The literal "single_out" equals SINGLE_OUT_ROUNDS. The text is parsed, and any exception,
     * including a non-string entry, returns 0.
     */
    public static int getSingleOutRounds() {
        try {
            return Integer.valueOf(sharedPrefs.getString("single_out", "0"));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Int code under CHECKOUT_XGAME, default 1. The Integer.valueOf box is unboxed again by
     * getByCode and does not change the value.
     */
    public static CheckoutModusEnum getCheckoutModus() {
        return CheckoutModusEnum.getByCode(Integer.valueOf(sharedPrefs.getInt(CHECKOUT_XGAME, 1)));
    }

    public static void saveCheckoutModus(final CheckoutModusEnum modus) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(CHECKOUT_XGAME, modus.getCode());
        editor.commit();
    }

    /**
     * Default code 1. The setter below reads the enum's public code field directly instead of a
     * getter.
     */
    public static Catch40ModusEnum getCatch40Modus() {
        return Catch40ModusEnum.getByCode(Integer.valueOf(sharedPrefs.getInt(CATCH40_MODE, 1)));
    }

    public static void setCatch40Modus(final Catch40ModusEnum modus) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(CATCH40_MODE, modus.code);
        editor.commit();
    }

    /**
     * Round-the-world without bull defaults to false.
     */
    public static boolean isRtwOhneBull() {
        return sharedPrefs.getBoolean(RTW_OHNE_BULL, false);
    }

    public static void setRtwOhneBull(boolean rtwOhneBull) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean(RTW_OHNE_BULL, rtwOhneBull);
        editor.commit();
    }

    /**
     * Defaults to the name of TargetSegment.Double and is parsed with valueOf, throwing
     * IllegalArgumentException for text that is not a constant name.
     */
    public static TargetSegment getRtwTargetSegment() {
        String targetSegment = sharedPrefs.getString(RTW_TARGET_SEGMENT, TargetSegment.Double.name());
        return TargetSegment.valueOf(targetSegment);
    }

    /**
     * Defaults to the name of RtwModusEnum.BIS_GETROFFEN and is parsed the same way.
     */
    public static RtwModusEnum getRtwModus() {
        String rtwModus = sharedPrefs.getString(RTW_MODUS, RtwModusEnum.BIS_GETROFFEN.name());
        return RtwModusEnum.valueOf(rtwModus);
    }

    /**
     * Writes toString(), while getRtwTargetSegment parses with valueOf. The round trip therefore
     * works only while TargetSegment's toString returns the constant's name.
     */
    public static void setRtwTargetSegment(TargetSegment targetSegment) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(RTW_TARGET_SEGMENT, targetSegment.toString());
        editor.commit();
    }

    /**
     * The parameter named targetSegment holds an RtwModusEnum. Its name() is what getRtwModus
     * parses.
     */
    public static void setRtwModus(RtwModusEnum targetSegment) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(RTW_MODUS, targetSegment.name());
        editor.commit();
    }

    /**
     * Drill bull flag defaults to false.
     */
    public static boolean isA1DrillBull() {
        return sharedPrefs.getBoolean(A1_DRILL_BULL, false);
    }

    public static void setA1DrillBull(boolean a1DrillBull) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean(A1_DRILL_BULL, a1DrillBull);
        editor.commit();
    }

    /**
     * Shanghai mode is an int code defaulting to 1, mapped by ShanghaiModeEnum.getByCode.
     */
    public static ShanghaiModeEnum getShanghaiMode() {
        int mode = sharedPrefs.getInt(SHANGHAI_MODUS, 1);
        return ShanghaiModeEnum.getByCode(mode);
    }

    public static void setShanghaiMode(ShanghaiModeEnum shanghaiModeEnum) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(SHANGHAI_MODUS, shanghaiModeEnum.getCode());
        editor.commit();
    }

    /**
     * Ending at a Shanghai defaults to false.
     */
    public static boolean isEndAtShanghai() {
        return sharedPrefs.getBoolean(SHANGHAI_END, false);
    }

    public static void setEndAtShanghai(final boolean value) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean(SHANGHAI_END, value);
        editor.commit();
    }

    /**
     * Parses text with default "110". Any exception returns 110, so empty text gives 110.
     */
    public static int getDynamicShortcutsRemainingStart() {
        try {
            return Integer.parseInt(sharedPrefs.getString(DYNAMIC_SHORTCUTS_FOR_REMAINING_SCORE, "110"));
        } catch (Exception e) {
            return 110;
        }
    }

    /**
     * Same text parse, with 6 as both the default and the fallback.
     */
    public static int getDynamicShorcutsDateRange() {
        try {
            return Integer.parseInt(sharedPrefs.getString(DYNAMIC_SHORTCUTS_DATERANGE, "6"));
        } catch (Exception e) {
            return 6;
        }
    }

    /**
     * Two-clear-legs rule defaults to false.
     */
    public static boolean isTwoClearLegs() {
        return sharedPrefs.getBoolean(X01_TWO_CLEAR_LEGS, false);
    }

    public static void setTwoClearLegs(boolean value) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean(X01_TWO_CLEAR_LEGS, value);
        editor.commit();
    }

    /**
     * The 420 game's end flag defaults to true.
     */
    public static boolean isGame420EndAt0OrNegative() {
        return sharedPrefs.getBoolean(GAME420_END_AT0_OR_NEGATIVE, true);
    }

    public static void setGame420EndAt0OrNegative(boolean game420EndAt0OrNegative) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean(GAME420_END_AT0_OR_NEGATIVE, game420EndAt0OrNegative);
        editor.commit();
    }

    /**
     * Both graph setters store the enum's code, which the getters map back with default code 1.
     */
    public static void setGrafikStatsZeitraum(GrafikZeitraumEnum grafikZeitraumEnum) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(GRAFIK_STATS_ZEITRAUM, grafikZeitraumEnum.getCode());
        editor.commit();
    }

    public static void setGrafikStatsEnum(GrafikStatsEnum grafikStatsEnum) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(GRAFIK_STATS_ENUM, grafikStatsEnum.getCode());
        editor.commit();
    }

    public static GrafikStatsEnum getGrafikStatsEnum() {
        int code = sharedPrefs.getInt(GRAFIK_STATS_ENUM, 1);
        return GrafikStatsEnum.getByCode(code);
    }

    public static GrafikZeitraumEnum getGrafikStatsZeitraumEnum() {
        int code = sharedPrefs.getInt(GRAFIK_STATS_ZEITRAUM, 1);
        return GrafikZeitraumEnum.getByCode(code);
    }

    /**
     * Compile-time constant strings, so declaring them after sharedPrefs has no effect on
     * initialisation order.
     */
    private static final String CRICKET_SETS = "cricket_sets";
    private static final String CRICKET_LEGS = "cricket_legs";

    /**
     * Cricket sets and legs each default to 1.
     */
    public static int getCricketSets() {
        return sharedPrefs.getInt(CRICKET_SETS, 1);
    }

    public static int getCricketLegs() {
        return sharedPrefs.getInt(CRICKET_LEGS, 1);
    }

    public static void setCricketSets(int sets) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(CRICKET_SETS, sets);
        editor.commit();
    }

    public static void setCricketLegs(int legs) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(CRICKET_LEGS, legs);
        editor.commit();
    }

    /**
     * Uses the literal "cpu_starter", equal to CPU_STARTER.
     */
    public static void setCPUStarter(int starter) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt("cpu_starter", starter);
        editor.commit();
    }

    /**
     * The default is the resource id R.id.rb_challenge_beginner_player, so the stored int is
     * compared as a view id rather than as a small code.
     */
    public static int getCPUStarter() {
        return sharedPrefs.getInt("cpu_starter", R.id.rb_challenge_beginner_player);
    }

    /**
     * Reads the text written by setAufnahmeStartscore. Absent or unparsable text gives 0.
     */
    public static int getStatsStartscore() {
        try {
            return Integer.parseInt(sharedPrefs.getString("x01_aufnahme_startscore", "0"));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Game length code defaults to 1 and is mapped by GameLengthEnum.getByCode.
     */
    public static GameLengthEnum getDistance() {
        return GameLengthEnum.getByCode(sharedPrefs.getInt(DISTANCE, 1));
    }

    public static void setDistance(GameLengthEnum gle) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(DISTANCE, gle.getCode());
        editor.commit();
    }

    /**
     * X01 legs and sets default to 1 and are stored separately from X01_NUMBER_OF_LEGS.
     */
    public static Integer getX01Legs() {
        return sharedPrefs.getInt(X01_LEGS, 1);
    }

    public static Integer getX01Sets() {
        return sharedPrefs.getInt(X01_SETS, 1);
    }

    public static void setX01Legs(Integer legs) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(X01_LEGS, legs);
        editor.commit();
    }

    public static void setX01Sets(Integer sets) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(X01_SETS, sets);
        editor.commit();
    }

    /**
     * Scoring legs and sets each default to 1.
     */
    public static Integer getScoringLegs() {
        return sharedPrefs.getInt(SCORING_LEGS, 1);
    }

    public static Integer getScoringSets() {
        return sharedPrefs.getInt(SCORING_SETS, 1);
    }

    public static void setScoringLegs(Integer legs) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(SCORING_LEGS, legs);
        editor.commit();
    }

    public static void setScoringSets(Integer sets) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(SCORING_SETS, sets);
        editor.commit();
    }

    /**
     * Play-time statistics mode code defaults to 1.
     */
    public static PlayTimeStatsEnum getPlayTimeStatsMode() {
        return PlayTimeStatsEnum.getByCode(sharedPrefs.getInt(PLAYTIME_STATS_MODE, 1));
    }

    public static void savePlayTimeStatsMode(PlayTimeStatsEnum modus) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(PLAYTIME_STATS_MODE, modus.getCode());
        editor.commit();
    }

    /**
     * Custom scoring defaults to 33 rounds.
     */
    public static int getCustomScoringRounds() {
        return sharedPrefs.getInt(PreferenceHelper.CUSTOM_SCORING_ROUNDS, 33);
    }

    public static void setCustomScoringRounds(int rounds) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(PreferenceHelper.CUSTOM_SCORING_ROUNDS, rounds);
        editor.commit();
    }

    /**
     * Darts 1 to 3 default to 20, 19 and 18. Any other dart number returns 20 without reading the
     * store.
     */
    public static int getCustomScoringDart(int dart) {
        switch (dart) {
            case 1:
                return sharedPrefs.getInt(PreferenceHelper.CUSTOM_SCORING_DART1, 20);
            case 2:
                return sharedPrefs.getInt(PreferenceHelper.CUSTOM_SCORING_DART2, 19);
            case 3:
                return sharedPrefs.getInt(PreferenceHelper.CUSTOM_SCORING_DART3, 18);
            default:
                return 20;
        }
    }

    /**
     * Dart numbers other than 1 to 3 put nothing into the editor, yet commit() still runs with no
     * changes.
     */
    public static void setCustomScoringDart(int dart, int target) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        switch (dart) {
            case 1:
                editor.putInt(PreferenceHelper.CUSTOM_SCORING_DART1, target);
                break;
            case 2:
                editor.putInt(PreferenceHelper.CUSTOM_SCORING_DART2, target);
                break;
            case 3:
                editor.putInt(PreferenceHelper.CUSTOM_SCORING_DART3, target);
                break;
        }
        editor.commit();
    }

    /**
     * Same gate as isDartsOnDouble: under the SCOLIA input format this returns false whatever is
     * stored. Otherwise the default is true.
     */
    public static boolean isAutoOkAfter3Dart() {
        if (InputFormatEnum.SCOLIA == getGlobalInputFormat()) {
            return false;
        }
        return sharedPrefs.getBoolean(PreferenceHelper.AUTO_OK_AFTER_3_DART, true);
    }

    public static void setAutoOkAfter3Dart(boolean value) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean(PreferenceHelper.AUTO_OK_AFTER_3_DART, value);
        editor.commit();
    }

    /**
     * Any exception during the read, such as a non-string entry, returns empty text.
     */
    public static String getScoliaSerialNr() {
        try {
            return sharedPrefs.getString(SCOLIA_SERIAL, "");
        } catch (Exception e) {
            return "";
        }
    }

    public static void setScoliaSerialNr(String scoliaSerial) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(SCOLIA_SERIAL, scoliaSerial);
        editor.commit();
    }

    /**
     * Board status text defaults to "UNKNOWN".
     */
    public static String getScoliaBoardStatus() {
        return sharedPrefs.getString(SCOLIA_BOARD_STATUS, "UNKNOWN");
    }

    public static void setScoliaBoardStatus(String scoliaBoardStatus) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(SCOLIA_BOARD_STATUS, scoliaBoardStatus);
        editor.commit();
    }

    /**
     * The Scolia server's address with its scheme; a run on this machine points it at a local
     * stand-in.
     */
    public static String getScoliaServer() {
        return sharedPrefs.getString(SCOLIA_SERVER, "https://game.scoliadarts.com");
    }

    /**
     * Chained editor call. Android's putString with null removes the key, after which
     * getScoliaServer returns its default again.
     */
    public static void setScoliaServer(String scoliaServer) {
        sharedPrefs.edit().putString(SCOLIA_SERVER, scoliaServer).commit();
    }

    /**
     * The root URL of the Google Drive service; a run on this machine points it at a local
     * stand-in.
     */
    public static String getDriveRootUrl() {
        return sharedPrefs.getString(DRIVE_ROOT_URL, "https://www.googleapis.com/");
    }

    /**
     * Same chained pattern. A null URL removes the key, so getDriveRootUrl falls back to its
     * default.
     */
    public static void setDriveRootUrl(String driveRootUrl) {
        sharedPrefs.edit().putString(DRIVE_ROOT_URL, driveRootUrl).commit();
    }

    /**
     * Defaults to false and is stored apart from the global input format, which isDartsOnDouble
     * and isAutoOkAfter3Dart consult instead.
     */
    public static boolean isScoliaEnabled() {
        return sharedPrefs.getBoolean(SCOLIA_ENABLED, false);
    }

    public static void setScoliaEnabled(boolean scoliaEnabled) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean(SCOLIA_ENABLED, scoliaEnabled);
        editor.commit();
    }

    /**
     * An absent key yields a fresh empty HashSet. Otherwise the store's own instance is returned,
     * which the add and remove methods copy before changing.
     */
    public static Set<String> getFavorites() {
        return sharedPrefs.getStringSet(FAVORITES, new HashSet<String>());
    }

    /**
     * Multiplayer favourites live under their own key and are handled the same way as
     * single-player ones.
     */
    public static Set<String> getFavoritesMp() {
        return sharedPrefs.getStringSet(FAVORITES_MP, new HashSet<String>());
    }

    // the set returned by SharedPreferences must not be modified, so work on a copy
    public static void addFavorie(String favorite) {
        Set<String> favorites = new HashSet<>(getFavorites());
        // Set semantics make adding an existing favourite a no-op, though the commit still runs.
        favorites.add(favorite);
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putStringSet(FAVORITES, favorites);
        editor.commit();
    }

    public static void addFavoritMp(String favoriteMp) {
        // Copies the multiplayer set before adding, as addFavorie does for FAVORITES.
        Set<String> favoritesMp = new HashSet<>(getFavoritesMp());
        favoritesMp.add(favoriteMp);
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putStringSet(FAVORITES_MP, favoritesMp);
        editor.commit();
    }

    /**
     * Removing a favourite that is not in the set changes nothing, but the copy is still written
     * back.
     */
    public static void removeFavorite(String favorite) {
        Set<String> favorites = new HashSet<>(getFavorites());
        favorites.remove(favorite);
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putStringSet(FAVORITES, favorites);
        editor.commit();
    }

    public static void removeFavoriteMp(String favorite) {
        Set<String> favoritesMp = new HashSet<>(getFavoritesMp());
        favoritesMp.remove(favorite);
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putStringSet(FAVORITES_MP, favoritesMp);
        editor.commit();
    }

    /**
     * Category filter code defaults to 0. The multiplayer filter below has its own key with the
     * same default.
     */
    public static GameCategorieEnum getGameCategorieToFilter() {
        int code = sharedPrefs.getInt(GAME_CATEGORY, 0);
        return GameCategorieEnum.getByCode(code);
    }

    public static void setGameCategorieToFilter(GameCategorieEnum gameCategorie) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(GAME_CATEGORY, gameCategorie.getCode());
        editor.commit();
    }

    public static GameCategorieEnum getGameCategorieMpToFilter() {
        int code = sharedPrefs.getInt(GAME_CATEGORY_MP, 0);
        return GameCategorieEnum.getByCode(code);
    }

    public static void setGameCategorieMpToFilter(GameCategorieEnum gameCategorie) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(GAME_CATEGORY_MP, gameCategorie.getCode());
        editor.commit();
    }

    /**
     * Reads a literal key with default true; this class has no setter for it.
     */
    public static boolean isSecondScreen() {
        return sharedPrefs.getBoolean("use_second_screen_view", true);
    }

    /**
     * Stores the practice target under PRACTICE_GURU_TARGET; getPracticeGuruTarget returns 20 when
     * unset.
     */
    public static void setPracticeGuruTarget(Integer maxDarten) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(PRACTICE_GURU_TARGET, maxDarten);
        editor.commit();
    }

    public static int getPracticeGuruTarget() {
        return sharedPrefs.getInt(PRACTICE_GURU_TARGET, 20);
    }

    /**
     * Separate from CPU_LEAGUE_STARTSCORE. getCpuStartscore returns 501 when nothing is stored.
     */
    public static void setCpuStartscore(Integer value) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(CPU_START_SCORE, value);
        editor.commit();
    }

    public static int getCpuStartscore() {
        return sharedPrefs.getInt(CPU_START_SCORE, 501);
    }
}
