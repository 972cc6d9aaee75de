/*
 * Fragment form that creates and stores an X01 tournament against CPU opponents. onCreateView
 * inflates the layout into rootView and fills the start score, profile, CPU level and player count
 * spinners. It keeps the CPU level and player count in preferences as the user changes them. The
 * CPU level goes through the same getCpuLevelLeague/setCpuLevelLeague pair as the league screen,
 * so both screens share one remembered level. Save validates the name, shows a blocking dialog,
 * builds and persists the tournament on a worker thread, and then finishes the host activity.
 */
package at.alvovan.mydarttraining.views.training.turnier;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import at.alvovan.mydarttraining.helper.ChallengeHelper;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.ProfileHelper;
import at.alvovan.mydarttraining.helper.TurnierHelper;
import at.alvovan.mydarttraining.views.MdtBaseFragment;

public class AddX01CpuTournament extends MdtBaseFragment {

    public EditText name;

    Button save;
    Button cancel;

    /**
     * Selected profile, set only by the profile spinner's listener and copied to a local when save
     * starts the worker.
     */
    private Profile profile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with attachToRoot false; the view is returned at the end of this method so the
        // fragment machinery attaches it to container.
        rootView = inflater.inflate(R.layout.add_x01_cpu_tournament,
                container, false);

        name = rootView.findViewById(R.id.tv_bezeichnung);
        save = rootView.findViewById(R.id.btn_save);
        cancel = rootView.findViewById(R.id.btn_cancel);

        Spinner spnStartscore = rootView.findViewById(R.id.spinner_startscore);
        ArrayAdapter<?> startscoreAdapter = new ArrayAdapter<>(getLayoutInflater().getContext(),
                R.layout.spinner_item, CpuGameHelper.getStartScores());
        spnStartscore.setAdapter(startscoreAdapter);

        Spinner spnProfile = rootView.findViewById(R.id.spinner_profile);
        Spinner spnCpu = rootView.findViewById(R.id.spinner_cpu);
        Spinner spnPlayers = rootView.findViewById(R.id.spinner_spieleranzahl);

        final ArrayAdapter profileAdapter = new ArrayAdapter<>(getLayoutInflater().getContext(), R.layout.spinner_item, ProfileHelper.getAllProfiles());
        spnProfile.setAdapter(profileAdapter);
        spnProfile.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Profile profileItem = (Profile) profileAdapter.getItem(i);
                AddX01CpuTournament.this.profile = profileItem;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // The current profile is preselected only at a positive position: -1 means it is missing
        // from the list, and 0 is already the default selection.
        Profile currentProfile = TrainingManager.getCurrentProfile();
        if(currentProfile != null) {
            int position = profileAdapter.getPosition(currentProfile);
            if (position > 0) spnProfile.setSelection(position);
        }

        final ArrayAdapter spAnzahlSpieler = new ArrayAdapter<>(getLayoutInflater().getContext(),
                R.layout.spinner_item, CpuGameHelper.getSpielerAnzahl());
        spnPlayers.setAdapter(spAnzahlSpieler);

        final ArrayAdapter cpuAdapter = new ArrayAdapter<>(getLayoutInflater().getContext(),
                R.layout.spinner_item, ChallengeHelper.getCpuLevelsOhneCustom());
        spnCpu.setAdapter(cpuAdapter);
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

        // Restores the player count by boxing the stored int to Integer, since getPosition matches
        // items with equals and the listener treats the items as Integer.
        spnPlayers.setSelection(spAnzahlSpieler.getPosition(Integer.valueOf(PreferenceHelper.getCpuNumberPlayersTournament())));
        spnPlayers.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Integer players = (Integer) spAnzahlSpieler.getItem(i);
                // The count is written through setIntValue under the key
                // "CPU_NUMBER_PLAYERS_TOURNAMENT", while the restore above reads
                // getCpuNumberPlayersTournament; both must refer to the same preference for the
                // choice to be remembered.
                PreferenceHelper.setIntValue("CPU_NUMBER_PLAYERS_TOURNAMENT", players);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String tournamentName = name.getText().toString();

                if(tournamentName == null || tournamentName.isEmpty()) {
                    Toast.makeText(getActivity(), getString(R.string.validation_name_empty), Toast.LENGTH_SHORT).show();
                } else {
                    //Dialog showen
                    AlertDialog alertDialog = new AlertDialog.Builder(requireContext())
                            .setView(R.layout.dialog_simulate)
                            .setCancelable(false)
                            .create();
                    alertDialog.setOnShowListener(dialog -> {
                        TextView textView = alertDialog.findViewById(R.id.tv_progress_message);
                        textView.setText(R.string.schedule_is_being_created);
                    });
                    alertDialog.show();

                    // Save stays disabled for the rest of this view's life, so one form can start
                    // at most one creation.
                    save.setEnabled(false);
                    //Create and save the tournament in a background thread
                    int startScore = (int) spnStartscore.getSelectedItem();
                    Profile profile = AddX01CpuTournament.this.profile;
                    Thread t1 = new Thread(() -> {
                        Turnier turnier = TurnierHelper.createCpuTournament(tournamentName, profile, startScore);
                        new TurnierDao().add(turnier);

                        // The tournament is already stored at this point. If the fragment has been
                        // detached meanwhile, the worker stops here without dismissing the dialog
                        // or finishing, because requireActivity() throws IllegalStateException
                        // when no activity is attached.
                        if(!isAdded()) return;

                        // UI work is posted to the host activity's main thread, where the dialog
                        // is closed and the activity finished.
                        requireActivity().runOnUiThread(() -> {
                            alertDialog.dismiss();
                            requireActivity().finish();
                        });
                    });
                    t1.start();

                }
            }
        });

        return rootView;
    }
}
