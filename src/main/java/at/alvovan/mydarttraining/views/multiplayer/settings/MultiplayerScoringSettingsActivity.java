/*
 * Settings screen for a multiplayer scoring game: it restores the last sets, legs, target and dart
 * count from PreferenceHelper into spinners. When a new game is requested it validates, stores the
 * choices back, fills the ScoringMp game object and opens ScoringMpActivity. The base class drives
 * everything through the overridden hooks, and the base spinners and adapters are read only after
 * super.onCreateMethod() returns.
 */
package at.alvovan.mydarttraining.views.multiplayer.settings;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.multiplayer.scoring.ScoringMp;
import at.alvovan.mydarttraining.enums.ScoringTargetEnum;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.ScoringHelper;
import at.alvovan.mydarttraining.helper.mp.ScoringMpHelper;
import at.alvovan.mydarttraining.views.multiplayer.games.ScoringMpActivity;

public class MultiplayerScoringSettingsActivity extends MultiPlayerSettingsActivity<ScoringMp> {
    /**
     * Bound in setScoringSettingsSpinner; onClickNewGame casts their selected items, so that
     * method must have run first.
     */
    Spinner target;
    Spinner rounds;

    @Override
    public void setContentView() {
        setContentView(R.layout.multiplayer_scoring_settings_overview);
    }

    /**
     * Method for init Spinner for setting in
     */
    private void setScoringSettingsSpinner() {
        target = (Spinner) findViewById(R.id.spinner_target);
        rounds = (Spinner) findViewById(R.id.spinner_rounds);
        // The selected item is later cast back to ScoringTargetEnum, so this list must hold only
        // that enum type.
        ArrayAdapter<ScoringTargetEnum> spinnerArrayAdapterIn = new ArrayAdapter<>(getLayoutInflater().getContext(), R.layout.spinner_item, ScoringHelper.getTargets());
        target.setAdapter(spinnerArrayAdapterIn);
        ArrayAdapter<Integer> spinnerIntegerAdapter = new ArrayAdapter<>(getLayoutInflater().getContext(), R.layout.spinner_item, ScoringHelper.getAnzahlDarts());
        rounds.setAdapter(spinnerIntegerAdapter);

        int aktuelleRunden = PreferenceHelper.getScoringDarts();
        // The stored raw target value is mapped back to its enum so the adapter can find it;
        // getPosition returns -1 when the value is not listed.
        int posTarget = spinnerArrayAdapterIn.getPosition(ScoringTargetEnum.getByValue(PreferenceHelper.getScoringTarget()));
        int posRunden = spinnerIntegerAdapter.getPosition(aktuelleRunden);
        // Only positive positions are applied: -1 (stored value not listed) leaves the default
        // first entry, and 0 is that default anyway.
        if (posRunden > 0) {
            rounds.setSelection(posRunden);
        }
        if (posTarget > 0) {
            target.setSelection(posTarget);
        }
    }

    @Override
    public void onCreateMethod() {
        // Set Title for Settings View
        super.onCreateMethod();
        getSupportActionBar().setTitle(R.string.title_menue_scoring);
        int pos1 = setsAdapter.getPosition(PreferenceHelper.getScoringSets());
        spnSets.setSelection(pos1);
        int pos2 = legsAdapter.getPosition(PreferenceHelper.getScoringLegs());
        spnLegs.setSelection(pos2);
        // Runs after the base sets/legs spinners are restored, so both groups show stored values.
        setScoringSettingsSpinner();
    }

    @Override
    protected String getHelpString() {
        return getString(R.string.help_scoring);
    }

    /**
     * Persist the amount of legs
     *
     * @param legs
     */
    @Override
    protected void setLegs(int legs) {
        // Uses the scoring-specific key, which onCreateMethod reads back on the next visit.
        PreferenceHelper.setScoringLegs(legs);
    }

    /**
     * Persist the amount of sets
     *
     * @param sets
     */
    @Override
    protected void setSets(int sets) {
        PreferenceHelper.setScoringSets(sets);
    }

    @Override
    protected void setMpGame() {
        // onClickNewGame mutates and starts this same object.
        this.mpGame = ScoringMpHelper.getCurrentScoringMp();
    }

    @Override
    protected void onClickNewGame() {
        // On failed validation nothing is stored and no game starts.
        if (!isValid()) {
            return;
        }

        // The local rounds shadows the spinner field, hence this.rounds for the widget.
        int rounds = (Integer) this.rounds.getSelectedItem();
        ScoringTargetEnum target = (ScoringTargetEnum) this.target.getSelectedItem();


        TrainingManager.newScoring(target.getValue(), rounds);

        // Persist the settings
        PreferenceHelper.setScoringDarts(rounds);
        PreferenceHelper.setScoringTarget(target.getValue());

        setDistance();

        mpGame.setTarget(target.getValue());
        mpGame.setRounds(rounds);
        // setDistance and setGameSpieler are base-class steps that must run before the game object
        // is handed to startScoringMpGame.
        setGameSpieler();

        ScoringMpHelper.startScoringMpGame(mpGame);

        Intent intent = new Intent(this, ScoringMpActivity.class);
        // Request code 0 marks the game launch.
        startActivityForResult(intent, 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_only_help, menu);

        return true;
    }
}
