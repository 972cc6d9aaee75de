package at.alvovan.mydarttraining.helper.mp;

import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.multiplayer.cricketscoring.CricketScoringGameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.cricketscoring.CricketScoringMp;
import at.alvovan.mydarttraining.base.multiplayer.cricketscoring.CricketScoringMpLeg;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.myApp.MyApp;

public final class CricketScoringMpHelper {

    private static CricketScoringMp currentGame;

    private CricketScoringMpHelper() {
    }

    /**
     * The running game, restored after a restart of the app; else a new one with the settings
     * from the preferences.
     */
    public static synchronized CricketScoringMp getCurrentCricketScoringMp() {
        if (currentGame == null) {
            currentGame = Serializer.restoreCricketScoringMp(MyApp.getAppContext());
        }
        if (currentGame == null) {
            currentGame = new CricketScoringMp();
            currentGame.setWinningLegs(PreferenceHelper.getScoringLegs());
            currentGame.setWinningSets(PreferenceHelper.getScoringSets());
        }
        return currentGame;
    }

    /**
     * The first start opens the first set; a game already started is started anew.
     */
    public static synchronized void startCricketScoringMpGame(CricketScoringMp game) {
        if (game.getActualSet() == null) {
            game.newSet();
        } else {
            restartCricketScoringMp(game, false);
        }
    }

    /**
     * A new game with the settings of the given one and the chosen players; for a rematch the
     * next player starts.
     */
    public static synchronized void restartCricketScoringMp(CricketScoringMp game, boolean rematch) {
        Serializer.deleteCricketScoringMp(MyApp.getAppContext());
        currentGame = null;
        getCurrentCricketScoringMp();
        currentGame.setWinningSets(game.getWinningSets());
        currentGame.setWinningLegs(game.getWinningLegs());
        TrainingManager.addGamesSpielerToMpGame(currentGame, rematch);
        startCricketScoringMpGame(currentGame);
    }

    /**
     * Started once a dart is thrown, or a later leg or set is open.
     */
    public static boolean isCricketScoringMpStarted() {
        CricketScoringMp game = getCurrentCricketScoringMp();
        if (game.getActualSet() == null || game.getActLeg() == null) {
            return false;
        }
        if (game.getActualSet().getSetNummer() > 1 || game.getActualSet().getLegs().size() > 1) {
            return true;
        }
        for (CricketScoringGameSpieler gs : ((CricketScoringMpLeg) game.getActLeg()).getGames()) {
            if (gs.getCricketScoring().getAnzahlWuerfe() > 0) {
                return true;
            }
        }
        return false;
    }
}
