/*
 * Runs a darts challenge match in which each of the player's legs is set against an opponent leg:
 * either a stored leg drawn from the challenge's legs pool or one generated for a CPU opponent.
 * addNewChallengeGame sets up each leg. addChallengeGameAufnahme and
 * setChallengeGameFromStoredGame replay the opponent's visits into a fresh challenge XGame.
 * isLegFinished scores a finished leg, moves sets forward and opens the next leg, and undo steps
 * that state back. All methods share the Challenge object's game list, legs pool, current set, leg
 * and set counters and its startLastSet flag. isGameOver applies the best-of rules, and the
 * remaining methods build picklists and choose the activity class for an input format.
 */
package at.alvovan.mydarttraining.helper;

import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.career.CareerVisitSimulator;
import at.alvovan.mydarttraining.base.games.Aufnahme;
import at.alvovan.mydarttraining.base.games.Challenge;
import at.alvovan.mydarttraining.base.games.ChallengeGame;
import at.alvovan.mydarttraining.base.games.XGame;
import at.alvovan.mydarttraining.base.turnier.CpuSpieler;
import at.alvovan.mydarttraining.dao.CpuXGameDao;
import at.alvovan.mydarttraining.dao.XGameDao;
import at.alvovan.mydarttraining.enums.ChallengeModeEnum;
import at.alvovan.mydarttraining.enums.CpuLevelEnum;
import at.alvovan.mydarttraining.enums.InputFormatEnum;
import at.alvovan.mydarttraining.myApp.MyApp;
import at.alvovan.mydarttraining.views.multiplayer.games.WhiteBoardChallengeModeActivity;
import at.alvovan.mydarttraining.views.multiplayer.games.WhiteBoardChallengeModeAllNumbersActivity;
import at.alvovan.mydarttraining.views.multiplayer.games.WhiteBoardCpuActivity;
import at.alvovan.mydarttraining.views.multiplayer.games.WhiteBoardCpuAllNumbersActivity;
import at.alvovan.mydarttraining.views.training.games.ChallengeModeActivity;
import at.alvovan.mydarttraining.views.training.games.ChallengeModeAllNumbersActivity;
import at.alvovan.mydarttraining.views.training.games.CpuModeActivity;
import at.alvovan.mydarttraining.views.training.games.CpuModeAllNumbersActivity;
import at.alvovan.mydarttraining.views.training.games.ScoliaChallengeModeActivity;
import at.alvovan.mydarttraining.views.training.games.ScoliaCpuModeActivity;

import com.google.common.collect.Lists;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class ChallengeHelper {

    /**
     * Map keys used by getLegsWonLostMap for the won count.
     */
    public static final int LEGS_WON = 1;
    /**
     * Map key used by getLegsWonLostMap for the lost count.
     */
    public static final int LEGS_LOST = 2;

    private ChallengeHelper() {
    }

    /**
     * Returns the values 3 to 99 inclusive, 97 entries in ascending order.
     */
    public static List<Integer> getMinDarts() {
        List<Integer> darts = Lists.newArrayList();
        for (int i = 3; i < 100; i++) darts.add(i);
        return darts;
    }

    /**
     * Returns the values 3 to 9999 inclusive, in ascending order.
     */
    public static List<Integer> getMaxDarts() {
        List<Integer> darts = Lists.newArrayList();
        for (int i = 3; i < 10000; i++) darts.add(i);
        return darts;
    }

    /**
     * Returns every CpuLevelEnum value except CHALLENGE, in declaration order.
     */
    public static ArrayList<CpuLevelEnum> getCpuLevels() {
        ArrayList<CpuLevelEnum> cpuLevels = Lists.newArrayList();
        for (CpuLevelEnum challenge : CpuLevelEnum.values()) {
            if (CpuLevelEnum.CHALLENGE != challenge)
                cpuLevels.add(challenge);
        }
        return cpuLevels;
    }

    /**
     * Same as getCpuLevels, but CUSTOM is also left out.
     */
    public static ArrayList<CpuLevelEnum> getCpuLevelsOhneCustom() {
        ArrayList<CpuLevelEnum> cpuLevels = Lists.newArrayList();
        for (CpuLevelEnum challenge : CpuLevelEnum.values()) {
            if (CpuLevelEnum.CHALLENGE != challenge && CpuLevelEnum.CUSTOM != challenge)
                cpuLevels.add(challenge);
        }
        return cpuLevels;
    }

    /**
     * Returns every ChallengeModeEnum value in declaration order; the variable holds modes, not
     * CPU levels.
     */
    public static ArrayList<ChallengeModeEnum> getCheckoutModi() {
        ArrayList<ChallengeModeEnum> cpuLevels = Lists.newArrayList();
        for (ChallengeModeEnum challenge : ChallengeModeEnum.values()) {
            cpuLevels.add(challenge);
        }
        return cpuLevels;
    }

    /**
     * Appends one opponent visit to the current challenge XGame and updates its running totals.
     * The checkout flag is set on the passed Aufnahme itself.
     */
    public static void addChallengeGameAufnahme(Aufnahme aufnahme, ChallengeGame challengeGame) {
        XGame xGame = challengeGame.getChallengeXGame();
        int gesamtScore = xGame.getGesamtScore();
        // Compared against the total before this visit is added, so it has to run before
        // setGesamtScore. Example: start 501, total 461, visit 40 gives 501, so the visit is
        // marked as a checkout.
        if (aufnahme.getScore() + gesamtScore == xGame.getStartScore())
            aufnahme.setCheckout(true);

        xGame.getAufnahmen().add(aufnahme);
        int darts = xGame.getDarts();
        xGame.setGesamtScore(gesamtScore + aufnahme.getScore());
        xGame.setDarts(darts + aufnahme.getDarts());
    }

    /**
     * Steps the match back by one player visit. If the current leg has no visits yet, it first
     * drops that leg and returns to the previous one, and it reverses any leg and set counts that
     * the previous leg's finish had added.
     */
    public static void undo(Challenge challenge) {
        boolean changeSet = false;
        // changeSet means the empty current leg is the only leg of a set after the first, so
        // isLegFinished had opened this set and its set count and start toggle must be reversed
        // too.
        if (challenge.getCurrentXGame().getAufnahmen().size() == 0 && getLegsForSet(challenge) == 1 && challenge.getCurrentChallengeGame().getSetNummer() > 1) {
            changeSet = true;
        }
        // Set plus leg number above 2 excludes the very first leg (set 1, leg 1), which is never
        // removed. The dropped leg's stored opponent leg goes back into the pool unless it was
        // generated, because generated legs never came from the pool.
        if (challenge.getCurrentXGame().getAufnahmen().size() == 0 && challenge.getCurrentChallengeGame().getSetNummer() + challenge.getCurrentChallengeGame().getLegNummer() > 2) {
            ChallengeGame lastGame = challenge.getCurrentChallengeGame();
            if (!lastGame.isGeneratedCpuGameStoredInMdt())
                challenge.getLegsPool().add((long) lastGame.getStoredChallengeXGame().getId());
            challenge.getChallengeGames().remove(lastGame);
            lastGame = getLastChallengeGame(challenge);
            challenge.setCurrentChallengeGame(lastGame);
        }

        // The leg now current was scored when it ended, either as a win or by the opponent
        // checking out, so that count is taken back here.
        if (challenge.getCurrentChallengeGame().isWin() || challenge.getCurrentChallengeGame().getChallengeXGame().getStartScore() == challenge.getCurrentChallengeGame().getChallengeXGame().getGesamtScore()) {
            if (challenge.getCurrentChallengeGame().isWin()) {
                challenge.subLegWon();
                if (changeSet) {
                    challenge.subSetsWon();
                }
            } else {
                challenge.subLegLost();
                if (changeSet) {
                    challenge.subSetsLost();
                }
            }
        }
        // If the leg was won and isStartGame holds, only the player's XGame is passed to
        // XGameHelper.undo. Otherwise both the player's and the opponent's XGame are passed.
        if (challenge.getCurrentChallengeGame().isWin() && challenge.isStartGame()) {
            XGameHelper.undo(challenge.getCurrentXGame());
        } else {
            XGameHelper.undo(challenge.getCurrentXGame());
            XGameHelper.undo(challenge.getCurrentChallengeGame().getChallengeXGame());
        }
        // Moves back to the previous set and flips startLastSet back, mirroring the flip
        // isLegFinished made when the set was opened.
        if (changeSet) {
            int currentSet = challenge.getCurrentSet();
            currentSet--;
            challenge.setCurrentSet(currentSet);
            if (challenge.isStartLastSet()) {
                challenge.setStartLastSet(false);
            } else {
                challenge.setStartLastSet(true);
            }
        }
        challenge.getCurrentChallengeGame().setWin(false);
    }

    /**
     * Counts the games whose set number equals the challenge's current set; returns 0 if there are
     * none.
     */
    public static int getLegsForSet(Challenge challenge) {
        int legs = 0;
        for (ChallengeGame game : challenge.getChallengeGames()) {
            if (game.getSetNummer() == challenge.getCurrentSet()) {
                legs++;
            }
        }
        return legs;
    }

    /**
     * Returns null for an empty game list. A later game replaces the candidate only if its leg
     * number is higher and its set number is not lower, so on ties the earlier element in the list
     * wins.
     */
    public static ChallengeGame getLastChallengeGame(Challenge challenge) {
        ChallengeGame challengeGameLast = null;
        for (ChallengeGame challengeGame : challenge.getChallengeGames()) {
            if (challengeGameLast == null) {
                challengeGameLast = challengeGame;
            } else if (challengeGame.getLegNummer() > challengeGameLast.getLegNummer() && challengeGame.getSetNummer() >= challengeGameLast.getSetNummer()) {
                challengeGameLast = challengeGame;
            }
        }
        return challengeGameLast;
    }

    /**
     * Checks whether the current leg has been checked out by either side and, if so, records it,
     * closes a set when needed and opens the next leg. Returns false at once when the match is
     * already over; otherwise returns whether the leg ended, which is true even when that leg ends
     * the match.
     */
    public static boolean isLegFinished(Challenge challenge) {
        boolean innerChange = false;
        if (isGameOver(challenge))
            return false;
        int gamesWon = 0;
        int gamesLost = 0;
        boolean challengeCheckout = false;
        ChallengeGame currentGame = challenge.getCurrentChallengeGame();
        XGame challengeGame = currentGame.getChallengeXGame();
        XGame xGame = currentGame.getXgame();
        if (xGame.getGesamtScore() == xGame.getStartScore()) {
            challenge.addLegWon();
            currentGame.setWin(true);
            gamesWon = 1;
            innerChange = true;
        }
        // An opponent checkout overrides a player checkout in the same state: the win just counted
        // is taken back and the leg is scored as lost.
        if (challengeGame.getGesamtScore() == challengeGame.getStartScore()) {
            if (gamesWon == 1) {
                challenge.subLegWon();
                gamesWon = 0;
            }
            challenge.addLegLost();
            currentGame.setWin(false);
            gamesLost = 1;
            innerChange = true;
            challengeCheckout = true;
        }

        // Adds the results of the other legs in the same set, so gamesWon and gamesLost become the
        // set's totals including this leg.
        for (ChallengeGame game : challenge.getChallengeGames()) {
            if (game == currentGame)
                continue;
            if (game.getSetNummer() == currentGame.getSetNummer()) {
                if (game.isWin()) {
                    gamesWon++;
                } else {
                    gamesLost++;
                }
            }
        }

        boolean generateNewGame = false;
        // Sets are only tracked when bestOfSets is above 1. The legs needed are bestOfLegs itself
        // when it is 2 or less, otherwise bestOfLegs/2+1; best of 5 needs 3.
        if (innerChange && challenge.getBestOfSets() > 1) {
            int legsNeeded = challenge.getBestOfLegs();
            if (challenge.getBestOfLegs() <= 2) {
                legsNeeded = challenge.getBestOfLegs();
            } else {
                legsNeeded = challenge.getBestOfLegs() / 2 + 1;
            }

            // Losses are checked first; the current set advances in both cases, and
            // generateNewGame marks that the next leg opens a new set.
            if (gamesLost == legsNeeded) {
                challenge.setSetsLost(challenge.getSetsLost() + 1);
                challenge.setCurrentSet(challenge.getCurrentSet() + 1);
                generateNewGame = true;
            } else if (gamesWon == legsNeeded) {
                challenge.setSetsWon(challenge.getSetsWon() + 1);
                challenge.setCurrentSet(challenge.getCurrentSet() + 1);
                generateNewGame = true;
            }
        }
        boolean startGame = false;
        if (innerChange) {
            if (!isGameOver(challenge)) {
                // Within a set the starting side alternates from the finished leg. At a new set,
                // startLastSet is flipped and decides who starts instead.
                startGame = !currentGame.isStart();
                if (generateNewGame) {
                    if (challenge.isStartLastSet()) {
                        challenge.setStartLastSet(false);
                        startGame = false;
                    } else {
                        challenge.setStartLastSet(true);
                        startGame = true;
                    }
                }
                try {
                    // Blocks the calling thread for one second before the next leg is created.
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The game-shot sound is played for every finish except a player win under Scolia
                // input.
                if (PreferenceHelper.getGlobalInputFormat() != InputFormatEnum.SCOLIA || challengeCheckout) {
                    MediaHelper mdthelp = new MediaHelper();
                    mdthelp.gameshot(10);
                }

                addNewChallengeGame(challenge, startGame);
            }
        }
        return innerChange;
    }

    /**
     * Counts won and lost legs in the current set. Unless the match is over, the in-progress leg
     * is in the list with its win flag false and would count as a loss, so the lost count starts
     * at -1 to offset it.
     */
    public static Map<Integer, Integer> getLegsWonLostMap(Challenge challenge) {
        int legsWon = 0;
        int legsLost = 0;
        if (isGameOver(challenge)) {
            legsLost = 0;
        } else {
            legsLost = -1;
        }
        for (ChallengeGame game : challenge.getChallengeGames()) {
            if (game.getSetNummer() == challenge.getCurrentSet()) {
                if (game.isWin()) {
                    legsWon++;
                } else {
                    legsLost++;
                }
            }
        }
        Map<Integer, Integer> legsWonLost = new HashMap<>();
        legsWonLost.put(LEGS_WON, legsWon);
        legsWonLost.put(LEGS_LOST, legsLost);
        return legsWonLost;
    }

    /**
     * A null challenge counts as over. The target is bestOf when it is 2 or less, otherwise
     * bestOf/2+1; best of 3 sets needs 2. Sets are used when bestOfSets is above 1, legs
     * otherwise.
     */
    public static boolean isGameOver(Challenge challenge) {
        boolean gameOver = false;

        if (challenge == null)
            return true;
        int bestOfLegs = challenge.getBestOfLegs();
        int bestOfSets = challenge.getBestOfSets();
        if (challenge.getBestOfLegs() <= 2) {
            bestOfLegs = challenge.getBestOfLegs();
        } else {
            bestOfLegs = challenge.getBestOfLegs() / 2 + 1;

        }
        if (challenge.getBestOfSets() <= 2) {
            bestOfSets = challenge.getBestOfSets();
        } else {
            bestOfSets = challenge.getBestOfSets() / 2 + 1;
        }

        if (challenge.getBestOfSets() > 1) {
            if (challenge.getSetsWon() == bestOfSets)
                gameOver = true;
            if (challenge.getSetsLost() == bestOfSets)
                gameOver = true;
            // Also over once the number of sets played equals bestOfSets, for example best of 2
            // sets split 1-1.
            if ((challenge.getSetsWon() + challenge.getSetsLost()) == challenge.getBestOfSets())
                return true;
        } else {
            if (challenge.getLegsWon() == bestOfLegs)
                gameOver = true;
            if (challenge.getLegsLost() == bestOfLegs)
                gameOver = true;
            if ((challenge.getLegsWon() + challenge.getLegsLost()) == challenge.getBestOfLegs())
                return true;
        }
        return gameOver;
    }

    /**
     * Creates the next leg in the current set and makes it the current game. The player's XGame
     * carries the profile id and the darts-on-double flag; the opponent's XGame starts empty and
     * is filled by replaying the stored leg.
     */
    public static void addNewChallengeGame(Challenge challenge, boolean startGame) {
        ChallengeGame challengeGame = new ChallengeGame();
        challengeGame.setStart(startGame);
        challengeGame.setSetNummer(challenge.getCurrentSet());
        XGame xGame = new XGame();
        xGame.setCheckoutModus(challenge.getCheckoutModus());
        xGame.setStartScore(challenge.getStartScore());
        xGame.setProfileId(TrainingManager.getCurrentProfile().getId());
        xGame.setDartsOnDouble(challenge.isDartsOnDouble());
        xGame.setDoubleIn(challenge.isDoubleIn());

        XGame xChallengeGame = new XGame();
        xChallengeGame.setCheckoutModus(challenge.getCheckoutModus());
        xChallengeGame.setStartScore(challenge.getStartScore());
        xChallengeGame.setDoubleIn(challenge.isDoubleIn());
        challengeGame.setChallenge(challenge);

        challengeGame.setXgame(xGame);
        // Leg numbers come from the list size, so a leg removed by undo frees its number for the
        // next leg.
        challengeGame.setLegNummer(challenge.getChallengeGames().size() + 1);
        XGame generatedCpuGame = null;
        // A tournament with a CpuSpieler opponent gets a generated career leg; otherwise any CPU
        // level other than CHALLENGE gets a generated training leg, bounded by the challenge-mode
        // min and max preferences.
        if (null != challenge.getTurnier() && challenge.getCpuGegner() instanceof CpuSpieler) {
            CpuSpieler spieler = (CpuSpieler) challenge.getCpuGegner();
            CareerVisitSimulator simulator = new CareerVisitSimulator();
            generatedCpuGame = simulator.generateLeg(challenge.getTurnier().getCpuLevelEnum(), spieler.getSpielerLevel(), challenge.getStartScore(), challenge.isDoubleIn());

        } else if (challenge.getCpuLevel() != null && challenge.getCpuLevel() != CpuLevelEnum.CHALLENGE) {
            CareerVisitSimulator simulator = new CareerVisitSimulator();
            generatedCpuGame = simulator.generateTrainingLeg(challenge.getCpuLevel(), challenge.getStartScore(), PreferenceHelper.getChallengeModeMin(), PreferenceHelper.getChallengeModeMax());
        }
        if (generatedCpuGame != null) {
            generatedCpuGame.setCheckoutModus(challenge.getCheckoutModus());
            challengeGame.setStoredChallengeXGame(generatedCpuGame);
            // Marks the leg as generated so undo does not push its id into the legs pool.
            challengeGame.setGeneratedCpuGameStoredInMdt(true);
            challengeGame.setChallengeXGame(xChallengeGame);
            challenge.getChallengeGames().add(challengeGame);
            challenge.setCurrentChallengeGame(challengeGame);
            return;
        }

        int i = 0;
        // With a single pool entry the index stays 0; otherwise it is drawn from 0 up to size-2.
        // An empty pool makes nextInt(-1) throw, which deletes both saved challenges and rethrows
        // as a RuntimeException.
        if (challenge.getLegsPool().size() != 1) {
            try {
                i = new Random().nextInt(challenge.getLegsPool().size() - 1);
            } catch (Exception ex) {
                Serializer.deleteChallenge(MyApp.getAppContext(), true);
                Serializer.deleteChallenge(MyApp.getAppContext(), false);
                throw new RuntimeException(ex);
            }
        }
        Long gameId = challenge.getLegsPool().get(i);
        // The drawn id is removed so the same stored leg is not drawn again until undo returns it.
        challenge.getLegsPool().remove(i);

        XGameDao dao = new XGameDao();
        XGame storedLeg = dao.getById(gameId);
        challengeGame.setStoredChallengeXGame(storedLeg);
        challengeGame.setChallengeXGame(xChallengeGame);
        challenge.getChallengeGames().add(challengeGame);
        challenge.setCurrentChallengeGame(challengeGame);
    }

    /**
     * Returns the first game with the given leg number, or null if none matches.
     */
    public static ChallengeGame getChallengeGame(Challenge challenge, int legNummer) {
        for (ChallengeGame game : challenge.getChallengeGames()) {
            if (game.getLegNummer() == legNummer) {
                return game;
            }
        }
        return null;
    }

    /**
     * Rebuilds the opponent's XGame by replaying the stored leg's visits through
     * addChallengeGameAufnahme, taking the start score and double-in setting from the player's
     * XGame.
     */
    public static void setChallengeGameFromStoredGame(ChallengeGame game) {
        XGame xGame = new XGame();
        game.setChallengeXGame(xGame);
        XGame storedGame = game.getXgame();
        xGame.setStartScore(storedGame.getStartScore());
        xGame.setDoubleIn(storedGame.isDoubleIn());

        for (Aufnahme aufnahme : game.getStoredChallengeXGame().getAufnahmen()) {
            if (!game.isWin()) {
                addChallengeGameAufnahme(aufnahme, game);
                continue;
                //todo check logic??
            }
            // For a won leg, only opponent visits up to the player's last visit are replayed.
            // Example: the player won after 5 visits; if the player started, rounds below 5 are
            // kept, otherwise rounds up to and including 5.
            if ((game.isStart() && aufnahme.getRound() < storedGame.getAufnahmen().size()))
                addChallengeGameAufnahme(aufnahme, game);
            if ((!game.isStart() && aufnahme.getRound() <= storedGame.getAufnahmen().size()))
                addChallengeGameAufnahme(aufnahme, game);
        }
    }

    /**
     * Scolia input always maps to the Scolia activity. Otherwise the whiteboard preference picks
     * the activity family, and EACH_DART picks the all-numbers variant within it.
     */
    public static Class<?> getClassForInputFormat(InputFormatEnum inputFormat) {
        Class<?> clazz;
        if (InputFormatEnum.SCOLIA == inputFormat) {
            clazz = ScoliaChallengeModeActivity.class;
        } else {
            if (PreferenceHelper.isWhitboardView()) {
                if (InputFormatEnum.EACH_DART == inputFormat) {
                    clazz = WhiteBoardChallengeModeAllNumbersActivity.class;
                } else {
                    clazz = WhiteBoardChallengeModeActivity.class;
                }
            } else {
                if (InputFormatEnum.EACH_DART == inputFormat) {
                    clazz = ChallengeModeAllNumbersActivity.class;
                } else {
                    clazz = ChallengeModeActivity.class;
                }
            }
        }
        return clazz;
    }

    /**
     * Same choice as getClassForInputFormat, made among the CPU-mode activities.
     */
    public static Class<?> getClassForCpuInputFormat(InputFormatEnum inputFormat) {

        Class<?> clazz;
        if (InputFormatEnum.SCOLIA == inputFormat) {
            clazz = ScoliaCpuModeActivity.class;
        } else {
            if (PreferenceHelper.isWhitboardView()) {
                if (InputFormatEnum.EACH_DART == inputFormat) {
                    clazz = WhiteBoardCpuAllNumbersActivity.class;
                } else {
                    clazz = WhiteBoardCpuActivity.class;
                }
            } else {
                if (InputFormatEnum.EACH_DART == inputFormat) {
                    clazz = CpuModeAllNumbersActivity.class;
                } else {
                    clazz = CpuModeActivity.class;
                }
            }
        }
        return clazz;
    }

    /**
     * Adds the darts and score of the current stored opponent leg and of every leg still in the
     * pool, then passes both totals to CalcHelper.getAverage.
     */
    public static BigDecimal getPossibleAverage(Challenge challenge) {
        int darts = 0;
        int score = 0;
        XGame xGame = challenge.getCurrentChallengeGame().getStoredChallengeXGame();
        if (xGame != null) {
            darts = xGame.getDarts();
            score = xGame.getGesamtScore();
        }
        for (Long gameId : challenge.getLegsPool()) {
            XGame legGame;
            if (gameId == null)
                continue;
            // Pool ids are loaded through CpuXGameDao when a CPU level other than CHALLENGE is
            // set, and through XGameDao otherwise. Null ids and ids with no stored game are
            // skipped.
            if (challenge.getCpuLevel() != null && challenge.getCpuLevel() != CpuLevelEnum.CHALLENGE) {
                CpuXGameDao dao = new CpuXGameDao();
                legGame = dao.getById(gameId);
            } else {
                XGameDao dao = new XGameDao();
                legGame = dao.getById(gameId);
            }
            if (legGame == null)
                continue;
            darts += legGame.getDarts();
            score += legGame.getGesamtScore();
        }
        return CalcHelper.getAverage(score, darts);
    }
}
