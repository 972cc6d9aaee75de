/*
 * Plugs Practice Guru 100 multiplayer into MpGameResultFragment. It loads the game by id via
 * Pcg100MpDao, restarts it via PracticeGuru100MpHelper and gives Pcg100MpActivity as the screen a
 * rematch opens; each method is a single call.
 */
package at.alvovan.mydarttraining.views.results;

import at.alvovan.mydarttraining.base.multiplayer.practiceguru100.PracticeGuru100Mp;
import at.alvovan.mydarttraining.dao.pcg100.Pcg100MpDao;
import at.alvovan.mydarttraining.helper.mp.PracticeGuru100MpHelper;
import at.alvovan.mydarttraining.views.multiplayer.games.Pcg100MpActivity;

/**
 * Despite its name, a Fragment: the result tab of Pcg100StatsActivity for a multiplayer Practice
 * Guru 100. A rematch reorders the players (restartPracticeGuru100Mp's sortPlayer flag).
 */
public class Pcg100MpResultActivity extends MpGameResultFragment<PracticeGuru100Mp> {

    @Override
    protected PracticeGuru100Mp loadGame(long gameId) {
        return new Pcg100MpDao().getById(gameId);
    }

    @Override
    protected void restart(PracticeGuru100Mp game, boolean rematch) {
        // Called for both buttons; the flag is true only for rematch.
        PracticeGuru100MpHelper.restartPracticeGuru100Mp(game, rematch);
    }

    @Override
    protected Class<?> getGameScreen() {
        return Pcg100MpActivity.class;
    }
}
