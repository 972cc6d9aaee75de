/*
 * Fills the three hooks of MpGameResultFragment for multiplayer JDC: it loads the game by id
 * through JdcChallengeMpDao, restarts it through JdcChallengeMpHelper and names JdcMpActivity as
 * the rematch screen.
 */
package at.alvovan.mydarttraining.views.results;

import at.alvovan.mydarttraining.base.multiplayer.jdc.JdcChallengeMp;
import at.alvovan.mydarttraining.dao.jdcmp.JdcChallengeMpDao;
import at.alvovan.mydarttraining.helper.mp.JdcChallengeMpHelper;
import at.alvovan.mydarttraining.views.multiplayer.games.JdcMpActivity;

/**
 * Despite its name, a Fragment: the result tab of JdcMpStatsActivity for a multiplayer JDC
 * challenge. Ok and rematch keep the players; a rematch changes who starts.
 */
public class JdcMpResultActivity extends MpGameResultFragment<JdcChallengeMp> {

    @Override
    protected JdcChallengeMp loadGame(long gameId) {
        return new JdcChallengeMpDao().getById(gameId);
    }

    @Override
    protected void restart(JdcChallengeMp game, boolean rematch) {
        // The fragment passes true only for the rematch button, false for ok.
        JdcChallengeMpHelper.restartJdcMp(game, rematch);
    }

    @Override
    protected Class<?> getGameScreen() {
        return JdcMpActivity.class;
    }
}
