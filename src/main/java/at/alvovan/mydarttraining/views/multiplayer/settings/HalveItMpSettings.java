/*
 * Starts a multiplayer Halve It game from the game HalveItMpHelper currently holds. The sets and
 * legs spinners are preselected from the preferences, and because setSets and setLegs are
 * overridden, every later selection is written straight back. All stored Halve It definitions are
 * listed by name, and the one the current game carries is preselected. On start, the chosen
 * definition is stored as a preference and put on the game. The distance and players are then
 * written, and the game is handed to startHalveItMpGame before HalveItMpActivity opens.
 */
package at.alvovan.mydarttraining.views.multiplayer.settings;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.base.games.HalveIt;
import at.alvovan.mydarttraining.base.multiplayer.halveit.HalveItMp;
import at.alvovan.mydarttraining.helper.HalveItHelper;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.mp.HalveItMpHelper;
import at.alvovan.mydarttraining.views.multiplayer.games.HalveItMpActivity;

import java.util.List;

/**
 * Settings screen for multiplayer Halve It: the Halve It set to play (kept in the preferences),
 * sets, legs and the players.
 */
public class HalveItMpSettings extends MultiPlayerSettingsActivity<HalveItMp> {
    Spinner spnHalveIt;
    List<HalveIt> halveIts;

    @Override
    public void setContentView() {
        setContentView(R.layout.multiplayer_halveit_settings_overview);
    }

    @Override
    public void onCreateMethod() {
        super.onCreateMethod();
        getSupportActionBar().setTitle(R.string.halveitmp_settings);

        // These run after super, which filled setsAdapter and legsAdapter; called before it, the
        // adapters would still be null.
        spnSets.setSelection(setsAdapter.getPosition(PreferenceHelper.getHalveItSets()));
        spnLegs.setSelection(legsAdapter.getPosition(PreferenceHelper.getHalveItLegs()));

        // The current game brings the last chosen set (or the first stored one).
        HalveIt current = mpGame.getHalveIt();
        halveIts = HalveItHelper.getAllHalveIt();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getLayoutInflater().getContext(), R.layout.spinner_item);
        // Position stays 0 when the game holds no set or its id is not in the list, so the first
        // stored set is then shown.
        int position = 0;
        for (int i = 0; i < halveIts.size(); i++) {
            adapter.add(halveIts.get(i).getBezeichnung());
            // The match uses ids rather than instances, since the game's set and the listed ones
            // are separate objects.
            if (current != null && current.getId() == halveIts.get(i).getId()) {
                position = i;
            }
        }
        spnHalveIt = (Spinner) findViewById(R.id.spinner_halve_it);
        spnHalveIt.setAdapter(adapter);
        spnHalveIt.setSelection(position);
    }

    @Override
    protected String getHelpString() {
        return getString(R.string.help_halve_it);
    }

    @Override
    protected void setLegs(int legs) {
        PreferenceHelper.setHalveItLegs(legs);
    }

    @Override
    protected void setSets(int sets) {
        PreferenceHelper.setHalveItSets(sets);
    }

    @Override
    protected void setMpGame() {
        mpGame = HalveItMpHelper.getCurrentHalveItMp();
    }

    @Override
    protected void onClickNewGame() {
        if (!isValid()) {
            return;
        }
        // The adapter was filled in the order of halveIts, so the spinner position indexes that
        // list directly.
        HalveIt halveIt = halveIts.get(spnHalveIt.getSelectedItemPosition());
        PreferenceHelper.setHalveItMp(halveIt.getId());
        mpGame.setHalveIt(halveIt);

        // Distance and players must be on the game before startHalveItMpGame receives it.
        setDistance();
        setGameSpieler();
        HalveItMpHelper.startHalveItMpGame(mpGame);
        startActivity(new Intent(this, HalveItMpActivity.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_only_help, menu);
        return true;
    }
}
