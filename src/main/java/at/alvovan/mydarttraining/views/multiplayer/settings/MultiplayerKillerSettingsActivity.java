/*
 * Settings screen for a multiplayer Killer game, where a number of lives takes the place of stored
 * sets and legs. On creation it fills a lives spinner and selects the current Killer's lives.
 * Starting needs at least two game players; it then fixes one winning leg and one winning set,
 * applies the lives and players, starts the game through KillerMpHelper, stores the lives choice
 * and opens KillerActivity.
 */
package at.alvovan.mydarttraining.views.multiplayer.settings;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.multiplayer.killer.Killer;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.mp.KillerMpHelper;
import at.alvovan.mydarttraining.views.multiplayer.games.KillerActivity;

public class MultiplayerKillerSettingsActivity extends MultiPlayerSettingsActivity<Killer> {
    Spinner spnLives;
    ArrayAdapter livesAdapter;

    /**
     * Sets and legs choices are not stored, since onClickNewGame fixes both to one.
     */
    @Override
    protected void setLegs(int legs) {

    }

    @Override
    protected void setSets(int sets) {

    }

    @Override
    public void setContentView() {
        setContentView(R.layout.multiplayer_killer_settings_overview);
    }

    @Override
    public void onCreateMethod() {
        super.onCreateMethod();
        getSupportActionBar().setTitle(R.string.multiplayer_killer_settings);

        spnLives = (Spinner) findViewById(R.id.spinner_lives);

        livesAdapter = new ArrayAdapter(this.getLayoutInflater().getContext(), R.layout.spinner_item, KillerMpHelper.getPossibleLives());
        spnLives.setAdapter(livesAdapter);

        int index = livesAdapter.getPosition(mpGame.getLives());
        // A lives count that is not in the list gives -1, and the spinner keeps its default item.
        if (index > -1) {
            spnLives.setSelection(index);
        }
    }

    @Override
    protected String getHelpString() {
        return getString(R.string.help_killer);
    }

    @Override
    protected void setMpGame() {
        mpGame = TrainingManager.getCurrentKiller();
    }


    @Override
    protected void onClickNewGame() {
        // Instead of isValid, only the player count is checked: one player shows a toast and
        // stops, while two or more go on.
        if (TrainingManager.getGameSpielers().size() < 2) {
            Toast.makeText(this, R.string.mp_min2player, Toast.LENGTH_LONG).show();
            return;
        }

        // The selected item is cast to Integer, so the list from getPossibleLives must hold
        // Integers.
        Integer lives = (Integer) spnLives.getSelectedItem();
        mpGame.setWinningLegs(1);
        mpGame.setWinningSets(1);
        mpGame.setLives(lives);
        setGameSpieler();
        KillerMpHelper.startKiller(mpGame);
        // The chosen lives are stored only after the game has been started.
        PreferenceHelper.setKillerLives(lives);
        Intent intent = new Intent(this, KillerActivity.class);
        startActivityForResult(intent, 0);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.cricket_mp_settings_menu, menu);


        return true;
    }
}
