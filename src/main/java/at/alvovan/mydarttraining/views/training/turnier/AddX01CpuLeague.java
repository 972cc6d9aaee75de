/*
 * Lets the user set up an X01 league against CPU opponents and store it. onCreate fills each
 * spinner from helper lists, preselects the current profile and the legs and CPU level stored in
 * preferences, and writes those two back whenever the user changes them. The profile spinner's
 * listener keeps the chosen profile in a field that the save handler reads. Saving checks the name
 * and shows a blocking progress dialog. It then builds and persists the league on a worker thread,
 * and closes the screen from the UI thread once that is done.
 */
package at.alvovan.mydarttraining.views.training.turnier;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.Profile;
import at.alvovan.mydarttraining.base.turnier.CpuGameHelper;
import at.alvovan.mydarttraining.base.turnier.Turnier;
import at.alvovan.mydarttraining.dao.turnier.TurnierDao;
import at.alvovan.mydarttraining.enums.CpuLevelEnum;
import at.alvovan.mydarttraining.enums.GameLengthEnum;
import at.alvovan.mydarttraining.helper.ChallengeHelper;
import at.alvovan.mydarttraining.helper.MultiPlayerHelper;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.ProfileHelper;
import at.alvovan.mydarttraining.helper.TurnierHelper;
import at.alvovan.mydarttraining.views.MdtBaseActivity;

public class AddX01CpuLeague extends MdtBaseActivity {

    public EditText name;

    Button save;
    Button cancel;

    /**
     * Profile last reported by the profile spinner's listener; save copies it to a local before
     * starting the worker thread, so a later spinner change cannot alter the league being built.
     */
    private Profile profile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.add_x01_cpu_league);
        setAppBar();
        // The launching intent's "title" string extra becomes the app bar title.
        String title = getIntent().getExtras().getString("title");
        getSupportActionBar().setTitle(title);

        name = findViewById(R.id.tv_bezeichnung);
        save = findViewById(R.id.btn_save);
        cancel = findViewById(R.id.btn_cancel);

        Spinner spnStartscore = findViewById(R.id.spinner_startscore);
        ArrayAdapter<?> startscoreAdapter = new ArrayAdapter<>(getLayoutInflater().getContext(),
                R.layout.spinner_item, CpuGameHelper.getStartScores());
        spnStartscore.setAdapter(startscoreAdapter);

        Spinner spnLegs = findViewById(R.id.spinner_legs);
        Spinner spnSets = findViewById(R.id.spinner_sets);
        Spinner spnGameLength = findViewById(R.id.spinner_game_length);

        Spinner spnProfile = findViewById(R.id.spinner_profile);
        Spinner spnCpu = findViewById(R.id.spinner_cpu);

        final ArrayAdapter profileAdapter = new ArrayAdapter<>(getLayoutInflater().getContext(), R.layout.spinner_item, ProfileHelper.getAllProfiles());
        spnProfile.setAdapter(profileAdapter);
        spnProfile.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Profile profileItem = (Profile) profileAdapter.getItem(i);
                AddX01CpuLeague.this.profile = profileItem;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Preselects the active training profile when it is in the list. getPosition returns -1
        // when the profile is absent, and position 0 is already the spinner's default selection,
        // so only positions above 0 need setSelection; for example, with the current profile third
        // in the list, position 2 is selected.
        Profile currentProfile = TrainingManager.getCurrentProfile();
        if(currentProfile != null) {
            int position = profileAdapter.getPosition(currentProfile);
            if (position > 0) spnProfile.setSelection(position);
        }

        ArrayAdapter<?> gameLengthAdapter = new ArrayAdapter<>(getLayoutInflater().getContext(),
                R.layout.spinner_item, GameLengthEnum.getOnlyBestOf());
        spnGameLength.setAdapter(gameLengthAdapter);

        final ArrayAdapter legsAdapter = new ArrayAdapter<>(getLayoutInflater().getContext(),
                R.layout.spinner_item, MultiPlayerHelper.getLegsPerSetSpinner());
        spnLegs.setAdapter(legsAdapter);

        ArrayAdapter<?> setsAdapter = new ArrayAdapter<>(getLayoutInflater().getContext(),
                R.layout.spinner_item, CpuGameHelper.getSets());
        spnSets.setAdapter(setsAdapter);

        final ArrayAdapter cpuAdapter = new ArrayAdapter<>(getLayoutInflater().getContext(),
                R.layout.spinner_item, ChallengeHelper.getCpuLevelsOhneCustom());
        spnCpu.setAdapter(cpuAdapter);

        // Restores the legs choice from preferences; getPosition compares with equals, so the
        // stored int is boxed to Integer to match the Integer items that the listener below casts.
        spnLegs.setSelection(legsAdapter.getPosition(Integer.valueOf(PreferenceHelper.getCpuLeagueLegs())));
        spnLegs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Integer legs = (Integer) legsAdapter.getItem(i);
                PreferenceHelper.setCpuLeagueLegs(legs);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The CPU level is remembered by its code: the listener stores getCode() of the chosen
        // CpuLevelEnum, and the initial selection looks it up again from
        // PreferenceHelper.getCpuLevelLeague().
        spnCpu.setSelection(cpuAdapter.getPosition(PreferenceHelper.getCpuLevelLeague()));
        spnCpu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                PreferenceHelper.setCpuLevelLeague(((CpuLevelEnum) cpuAdapter.getItem(i)).getCode());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String tournamentName = name.getText().toString();

                // An empty name only shows a toast and leaves the form open; nothing is created.
                if (tournamentName == null || tournamentName.isEmpty()) {
                    Toast.makeText(getApplication(), getString(R.string.validation_name_empty), Toast.LENGTH_SHORT).show();
                } else {
                    //Dialog showen
                    AlertDialog alertDialog = new AlertDialog.Builder(AddX01CpuLeague.this)
                            .setView(R.layout.dialog_simulate)
                            .setCancelable(false)
                            .create();
                    // The dialog's custom view only exists once the dialog is shown, so the
                    // progress text is set in the show listener rather than right after create().
                    alertDialog.setOnShowListener(dialog -> {
                        TextView textView = alertDialog.findViewById(R.id.tv_progress_message);
                        textView.setText(R.string.schedule_is_being_created);
                    });
                    alertDialog.show();

                    // Disabling save stops a second tap from starting another worker thread and
                    // storing the league twice while the dialog is up.
                    save.setEnabled(false);
                    //Create and save the league in a background thread
                    int startScore = (int) spnStartscore.getSelectedItem();
                    Profile profile = AddX01CpuLeague.this.profile;
                    // League creation and the database insert run off the UI thread. The insert
                    // happens only after createCpuLeague returns, and the dialog closes and the
                    // activity finishes only after both complete.
                    Thread t1 = new Thread(() -> {
                        Turnier turnier = TurnierHelper.createCpuLeague(tournamentName, profile, startScore);
                        new TurnierDao().add(turnier);

                        // Dialogs and finish() must be handled on the UI thread, so the worker
                        // posts these steps back.
                        runOnUiThread(() -> {
                            alertDialog.dismiss();
                            finish();
                        });
                    });
                    t1.start();


                }
            }
        });
    }

}
