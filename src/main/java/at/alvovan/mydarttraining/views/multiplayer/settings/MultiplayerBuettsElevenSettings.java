/*
 * Starts a Buett's Eleven match from the one TrainingManager holds. setSets and setLegs are not
 * overridden, so the chosen distance is not kept. On start, the base validation is followed by a
 * check for exactly two players. The match is then reset, and the distance and both players are
 * written before a new set is opened. Its first leg is primed with every double as a target and
 * the first player to throw. The pair is saved to the preferences and BuettsElevenActivity is
 * launched.
 */
package at.alvovan.mydarttraining.views.multiplayer.settings;

import android.content.Intent;
import android.view.Menu;
import android.widget.Toast;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.multiplayer.buettseleven.BuettsEleven;
import at.alvovan.mydarttraining.base.multiplayer.buettseleven.BuettsElevenLeg;
import at.alvovan.mydarttraining.enums.TargetEnum;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.views.multiplayer.games.BuettsElevenActivity;

/**
 * Settings screen for Buett's Eleven: the distance (not kept for the next match) and exactly two
 * players; the first chosen player begins. The match TrainingManager holds is started anew with
 * them.
 */
public class MultiplayerBuettsElevenSettings extends MultiPlayerSettingsActivity<BuettsEleven> {

    @Override
    public void setContentView() {
        setContentView(R.layout.buetts11_settings);
    }

    @Override
    public void onCreateMethod() {
        super.onCreateMethod();
        getSupportActionBar().setTitle(R.string.multiplayer_buetts11_settings);
    }

    @Override
    protected String getHelpString() {
        return getString(R.string.help_buetts11);
    }

    @Override
    protected void setMpGame() {
        mpGame = TrainingManager.getCurrentBuettsEleven();
    }

    @Override
    protected void onClickNewGame() {
        if (!isValid()) {
            return;
        }
        // isValid has already enforced at least two players; this adds the upper bound, so three
        // chosen players are rejected.
        if (TrainingManager.getGameSpielers().size() != 2) {
            Toast.makeText(this, R.string.b11_two_players, Toast.LENGTH_LONG).show();
            return;
        }
        // The list keeps the chosen order, so index 0 is the player who begins.
        Spieler first = TrainingManager.getGameSpielers().get(0).getSpieler();
        Spieler second = TrainingManager.getGameSpielers().get(1).getSpieler();

        // A match held from before (e.g. prepared by the result screen) is started from scratch.
        mpGame.getSets().clear();
        mpGame.setActualSet(null);
        mpGame.setActLeg(null);
        mpGame.setSieger(null);
        mpGame.setFinished(false);
        // The distance and players are set after the reset and before newSet, which opens the set.
        setDistance();
        mpGame.setPlayer1(first);
        mpGame.setPlayer2(second);
        setGameSpieler();
        // The leg read below is the one newSet opens; before that call, the act leg is the null
        // set above.
        mpGame.newSet();

        // The leg compares its players by reference, so it gets the same instances as the match.
        BuettsElevenLeg leg = mpGame.getActLeg();
        // The targets are appended to whatever the new leg already holds.
        leg.getTargets().addAll(TargetEnum.getDoubles());
        leg.setPlayer1(first);
        leg.setPlayer2(second);
        leg.setCurrentPlayer(first);
        PreferenceHelper.saveBuettsElevenPlayer(first, second);

        startActivity(new Intent(this, BuettsElevenActivity.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_only_help, menu);
        return true;
    }
}
