/*
 * Runs Halve It games and edits their layouts. A layout (HalveIt) holds numbered rounds with
 * targets; a game books one HalveItGameRound per layout round through addScore and takes them back
 * with undoHalveItRound, its score being the running total. The running game is cached in a static
 * field, restored from saved state on demand and dropped when it finishes or moves to the
 * statistics. The pattern methods write a visit's darts and the board's number groups in one
 * sorted form.
 */
package at.alvovan.mydarttraining.helper;

import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.base.games.Dart;
import at.alvovan.mydarttraining.base.games.HalveIt;
import at.alvovan.mydarttraining.base.games.HalveItGame;
import at.alvovan.mydarttraining.base.games.HalveItGameRound;
import at.alvovan.mydarttraining.base.games.HalveItRound;
import at.alvovan.mydarttraining.dao.HalveItDao;
import at.alvovan.mydarttraining.enums.HalveItTargetEnum;
import at.alvovan.mydarttraining.enums.TargetEnum;
import at.alvovan.mydarttraining.exceptions.IllegalScoreException;
import at.alvovan.mydarttraining.myApp.MyApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Rules of Halve It: each round of the layout has a target; the points a round scores on it are
 * added to the total, a round without a score halves the total (rounded down).
 */
public final class HalveItHelper {

    /** The board numbers clockwise, starting at the top. */
    private static final int[] BOARD = {20, 1, 18, 4, 13, 6, 10, 15, 2, 17, 3, 19, 7, 16, 8, 11, 14, 9, 12, 5};
    /**
     * The number that stands for both bulls in the pattern strings, and the middle of every line.
     */
    private static final int BULL = 25;

    /**
     * Read and written only inside the synchronized methods, under the class lock.
     */
    private static HalveItGame currentHalveItGame;
    private static HalveItGame halveItGameForStats;

    private HalveItHelper() {
    }

    /**
     * The running game, restored after a restart of the app; null when none is running.
     */
    public static synchronized HalveItGame getCurrentHalveItGame() {
        // If the restore also gives null, the field stays null and the next call restores again.
        if (currentHalveItGame == null) {
            currentHalveItGame = Serializer.restoreHalveIt(MyApp.getAppContext());
        }
        return currentHalveItGame;
    }

    /**
     * The running game is given up: its saved state is deleted.
     */
    public static synchronized void doAfterFinish() {
        Serializer.deleteHalveIt(MyApp.getAppContext());
        currentHalveItGame = null;
    }

    /**
     * The finished game is shown by the statistics; it is no longer the running game.
     */
    public static synchronized void setHalveItGameForStats(HalveItGame game) {
        halveItGameForStats = game;
        currentHalveItGame = null;
    }

    public static boolean isGameStarted(HalveItGame game) {
        // A null game counts as not started, so callers can ask before any game exists.
        return game != null && !game.getGameRounds().isEmpty();
    }

    public static boolean isGameOver(HalveItGame game) {
        return game.getGameRounds().size() >= game.getHalveIt().getRounds().size();
    }

    /**
     * Books the next round of the layout: a score above 0 is added, 0 halves the total. The round
     * keeps the change of the total as its score, so undo can take it back exactly.
     */
    public static void addScore(HalveItGame game, int score) throws IllegalScoreException {
        // Only a negative score is refused here; the target's limit is checked by isValidScore.
        if (score < 0 || isGameOver(game)) {
            throw new IllegalScoreException();
        }
        // The number of booked rounds indexes the layout round, so the layout's rounds list must
        // be in playing order.
        HalveItRound round = game.getHalveIt().getRounds().get(game.getGameRounds().size());
        int before = game.getScore();
        // Integer division rounds down: a total of 37 with no score becomes 18.
        int after = score > 0 ? before + score : before / 2;

        HalveItGameRound gameRound = new HalveItGameRound();
        gameRound.setRundenNr(game.getGameRounds().size() + 1);
        gameRound.setTargetEnum(round.getTargetEnum());
        gameRound.setHit(score > 0);
        // Stored as a difference: 37 halved to 18 is kept as -19, and undo gives 18 - (-19) = 37,
        // the lost odd point included.
        gameRound.setScore(after - before);
        game.getGameRounds().add(gameRound);
        game.setScore(after);
    }

    /**
     * Takes back the last round.
     */
    public static void undoHalveItRound(HalveItGame game) {
        if (game.getGameRounds().isEmpty()) {
            return;
        }
        // Removing the round makes isGameOver false again and the layout round playable anew.
        HalveItGameRound last = game.getGameRounds().remove(game.getGameRounds().size() - 1);
        game.setScore(game.getScore() - last.getScore());
    }

    /**
     * A hit count target takes 0 to its max hits, the others a visit score of 0 to 180.
     */
    public static boolean isValidScore(HalveItTargetEnum target, int score) {
        if (score < 0) {
            return false;
        }
        // A max hits above 0 marks a hit count target: with a max of 3, scores 0 to 3 pass and 4
        // fails.
        if (target.getMaxHits() > 0) {
            return score <= target.getMaxHits();
        }
        // 0 is valid for every target, as it is the round that halves.
        return score <= 180;
    }

    public static HalveItTargetEnum[] getTargets() {
        return HalveItTargetEnum.values();
    }

    public static HalveIt getHalveItById(long id) {
        return new HalveItDao().getById(id);
    }

    public static List<HalveIt> getAllHalveIt() {
        return new HalveItDao().getAll();
    }

    /**
     * Stores a new layout with its rounds; a stored one is updated.
     */
    public static void saveHalveIt(HalveIt halveIt) {
        HalveItDao dao = new HalveItDao();
        // An id above 0 means the layout is already stored.
        if (halveIt.getId() > 0) {
            dao.update(halveIt);
        } else {
            dao.add(halveIt);
        }
    }

    public static void moveRoundUp(HalveIt halveIt, HalveItRound round) {
        swapRound(halveIt, round, round.getRundenNr() - 1);
    }

    public static void moveRoundDown(HalveIt halveIt, HalveItRound round) {
        swapRound(halveIt, round, round.getRundenNr() + 1);
    }

    /**
     * The round takes the given number and the round that had it takes the old one; nothing
     * happens at the first or last round.
     */
    private static void swapRound(HalveIt halveIt, HalveItRound round, int rundenNr) {
        // Example: moving round 3 up finds round 2, which becomes 3 while the moved round becomes
        // 2.
        for (HalveItRound other : halveIt.getRounds()) {
            if (other != round && other.getRundenNr() == rundenNr) {
                other.setRundenNr(round.getRundenNr());
                round.setRundenNr(rundenNr);
                // The list is re-sorted by the rounds' natural order right after the numbers
                // change.
                Collections.sort(halveIt.getRounds());
                return;
            }
        }
    }

    /**
     * The layout for e-dart boards, whose segments the board reports exactly.
     */
    public static HalveItGame getEDartVersion() {
        return newGame("Halve It E-Dart", HalveItTargetEnum._15, HalveItTargetEnum.ANY_DOUBLE,
                HalveItTargetEnum._3_ADJACENT, HalveItTargetEnum.ANY_TRIPLE, HalveItTargetEnum.STRAIGHT,
                HalveItTargetEnum.HURDLES, HalveItTargetEnum.LINE, HalveItTargetEnum.Scoring);
    }

    /**
     * The layout for steel dart boards, with the colour targets of their segments.
     */
    public static HalveItGame getSteelVersion() {
        return newGame("Halve It Steel Dart", HalveItTargetEnum._15, HalveItTargetEnum.ANY_DOUBLE,
                HalveItTargetEnum.WHITE, HalveItTargetEnum.ANY_TRIPLE, HalveItTargetEnum.BLACK,
                HalveItTargetEnum.RED, HalveItTargetEnum.GREEN, HalveItTargetEnum._3_COLORS,
                HalveItTargetEnum.Scoring);
    }

    /**
     * The layout starts at 0 and gets one round per target in argument order; nothing here stores
     * it, saveHalveIt does that for a layout.
     */
    private static HalveItGame newGame(String bezeichnung, HalveItTargetEnum... targets) {
        HalveIt halveIt = new HalveIt();
        halveIt.setBezeichnung(bezeichnung);
        halveIt.setStartScore(0);
        for (HalveItTargetEnum target : targets) {
            HalveItRound round = new HalveItRound();
            round.setTargetEnum(target);
            halveIt.addRound(round);
        }
        HalveItGame game = new HalveItGame();
        game.setHalveIt(halveIt);
        // The game score starts at the layout's start score, the base of the first addScore.
        game.setScore(halveIt.getStartScore());
        return game;
    }

    /**
     * The numbers of the darts, sorted, as getAdjacent holds them (e.g. "1-18-20").
     */
    public static String getAdjacentString(Map<Integer, Dart> dartsMap) {
        return getDartsMapString(dartsMap);
    }

    /**
     * The numbers of the darts (25 for the bull, 0 for a miss), sorted and joined with "-", e.g.
     * "3-20-25"; the form the pattern lists hold.
     */
    public static String getDartsMapString(Map<Integer, Dart> dartsMap) {
        List<Integer> numbers = new ArrayList<>();
        for (Dart dart : dartsMap.values()) {
            // A dart map of any size works; duplicates stay, so two darts in the 20 give 20 twice.
            numbers.add(getNumber(dart.getTarget()));
        }
        return toString(numbers.toArray(new Integer[0]));
    }

    private static int getNumber(TargetEnum target) {
        if (TargetEnum.MISS == target) {
            return 0;
        }
        if (TargetEnum.SB == target || TargetEnum.BULL == target) {
            return BULL;
        }
        // Every other target is read as the digits after the first character of its enum name, so
        // such names must be one letter followed by a number.
        return Integer.parseInt(target.name().substring(1));
    }

    private static String toString(Integer... numbers) {
        List<Integer> sorted = new ArrayList<>();
        Collections.addAll(sorted, numbers);
        // A numeric sort, so 3 comes before 20, and the order the darts were thrown in never
        // changes the string.
        Collections.sort(sorted);
        StringBuilder sb = new StringBuilder();
        for (Integer number : sorted) {
            if (sb.length() > 0) {
                sb.append("-");
            }
            sb.append(number);
        }
        return sb.toString();
    }

    /**
     * Three numbers side by side on the board, e.g. 20, 1 and 18.
     */
    public static List<String> getAdjacent() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < BOARD.length; i++) {
            // The modulo wraps past the end of the board: i = 18 gives 12, 5 and 20, written
            // 5-12-20.
            list.add(toString(BOARD[i], BOARD[(i + 1) % BOARD.length], BOARD[(i + 2) % BOARD.length]));
        }
        return list;
    }

    /**
     * Three numbers on the board with one number between each, e.g. 20, 18 and 13.
     */
    public static List<String> getHurdles() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < BOARD.length; i++) {
            // Every second number: i = 0 gives 20, 18 and 13, written 13-18-20; i = 19 wraps to 5,
            // 1 and 4.
            list.add(toString(BOARD[i], BOARD[(i + 2) % BOARD.length], BOARD[(i + 4) % BOARD.length]));
        }
        return list;
    }

    /**
     * Three numbers in a row by value, e.g. 5, 6 and 7.
     */
    public static List<String> getStraights() {
        List<String> list = new ArrayList<>();
        // No wrap here: 18 groups, from 1-2-3 to 18-19-20.
        for (int i = 1; i <= 18; i++) {
            list.add(toString(i, i + 1, i + 2));
        }
        return list;
    }

    /**
     * A line across the board: a number, the bull and the number opposite, e.g. 20, bull and 3.
     */
    public static List<String> getLines() {
        List<String> list = new ArrayList<>();
        // Only the first half of the board is walked, as each number is joined with the one ten
        // places on; that gives 10 lines, e.g. 3-20-25.
        for (int i = 0; i < BOARD.length / 2; i++) {
            list.add(toString(BOARD[i], BULL, BOARD[i + BOARD.length / 2]));
        }
        return list;
    }
}
