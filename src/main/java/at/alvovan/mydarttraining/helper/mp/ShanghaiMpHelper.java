package at.alvovan.mydarttraining.helper.mp;

import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.multiplayer.shanghai.ShanghaiGameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.shanghai.ShanghaiMp;
import at.alvovan.mydarttraining.base.multiplayer.shanghai.ShanghaiMpLeg;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.myApp.MyApp;

public final class ShanghaiMpHelper {

    private static ShanghaiMp currentGame;

    private ShanghaiMpHelper() {
    }

    /**
     * The running game, restored after a restart of the app; else a new one with the settings
     * from the preferences.
     */
    public static synchronized ShanghaiMp getCurrentshanghaiMp() {
        if (currentGame == null) {
            currentGame = Serializer.restoreShanghaiMp(MyApp.getAppContext());
        }
        if (currentGame == null) {
            currentGame = new ShanghaiMp();
            currentGame.setWinningLegs(PreferenceHelper.getShanghaiLegs());
            currentGame.setWinningSets(PreferenceHelper.getShanghaiSets());
            currentGame.setModus(PreferenceHelper.getShanghaiMode());
            currentGame.setEndAtShanghai(PreferenceHelper.isEndAtShanghai());
        }
        return currentGame;
    }

    /**
     * The first start opens the first set; a game already started is started anew.
     */
    public static synchronized void startshanghaiMpGame(ShanghaiMp game) {
        if (game.getActualSet() == null) {
            game.newSet();
        } else {
            restartShanghaiMp(game, false);
        }
    }

    /**
     * A new game with the settings of the given one and the chosen players; for a rematch the
     * next player starts.
     */
    public static synchronized void restartShanghaiMp(ShanghaiMp game, boolean rematch) {
        Serializer.deleteShanghaiMp(MyApp.getAppContext());
        currentGame = null;
        getCurrentshanghaiMp();
        currentGame.setWinningSets(game.getWinningSets());
        currentGame.setWinningLegs(game.getWinningLegs());
        currentGame.setModus(game.getModus());
        currentGame.setEndAtShanghai(game.isEndAtShanghai());
        TrainingManager.addGamesSpielerToMpGame(currentGame, rematch);
        startshanghaiMpGame(currentGame);
    }

    /**
     * Started once a dart is thrown, or a later leg or set is open.
     */
    public static boolean isShanghaiMpStarted() {
        ShanghaiMp game = getCurrentshanghaiMp();
        if (game.getActualSet() == null || game.getActLeg() == null) {
            return false;
        }
        if (game.getActualSet().getSetNummer() > 1 || game.getActualSet().getLegs().size() > 1) {
            return true;
        }
        for (ShanghaiGameSpieler gs : ((ShanghaiMpLeg) game.getActLeg()).getGames()) {
            if (gs.getShanghai().getAnzahlWuerfe() > 0) {
                return true;
            }
        }
        return false;
    }
}
