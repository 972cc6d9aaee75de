/*
 * Screen that fills two spinners from parallel lists (profile filters and player ids, each with
 * display names) and preselects the stored values. On save it writes the values at the chosen
 * positions back to the preferences. Index 0 of each list is the all-profiles filter or the
 * own-games player 0, so spinner positions and list indexes always match. Leaving with the up
 * arrow discards the choice, and a second button opens the statistics lists screen.
 */
package at.alvovan.mydarttraining.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.base.Profile;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.ProfileHelper;
import at.alvovan.mydarttraining.helper.SpielerHelper;
import at.alvovan.mydarttraining.helper.StatsHelper;
import at.alvovan.mydarttraining.views.MdtBaseActivity;
import at.alvovan.mydarttraining.views.stats.StatsListsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses whose statistics are shown: the profile filter (all profiles or one) and the player
 * (yourself, id 0, or one of the multiplayer players). Saved to the preferences on "save".
 */
public class StatsSettings extends MdtBaseActivity {

    /** The profile filter value for all profiles. */
    private static final String ALL_PROFILES = "0";

    /**
     * These lists hold the stored value for each spinner position and are filled once in onCreate.
     */
    private final List<String> profileFilters = new ArrayList<>();
    private final List<Long> spielerIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stats_settings);
        setAppBar();
        getSupportActionBar().setTitle(R.string.stats_settings);

        List<String> profileNames = new ArrayList<>();
        profileFilters.add(ALL_PROFILES);
        profileNames.add(getString(R.string.all_profiles));
        // Example: profiles with ids 4 and 7 give filters "0", "4", "7", so a stored filter "7"
        // selects position 2.
        for (Profile profile : ProfileHelper.getAllProfiles()) {
            profileFilters.add(Long.toString(profile.getId()));
            profileNames.add(profile.getName());
        }
        // indexOf gives -1 for a stored filter that is not in the list; initSpinner then leaves
        // the first entry selected.
        final Spinner spnProfile = initSpinner(R.id.spinner_profile, profileNames,
                profileFilters.indexOf(StatsHelper.getProfileFilter()));

        List<String> spielerNames = new ArrayList<>();
        spielerIds.add(0L);
        spielerNames.add(getString(R.string.stats_own_games));
        for (Spieler spieler : SpielerHelper.getAllSpieler()) {
            // Ids are widened to long to fit the Long list the save step reads from.
            spielerIds.add((long) spieler.getId());
            spielerNames.add(spieler.getName());
        }
        final Spinner spnSpieler = initSpinner(R.id.spinner_stats_spieler, spielerNames,
                spielerIds.indexOf(PreferenceHelper.getStatsSpielerId()));

        Button btnSave = findViewById(R.id.btn_save);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner position indexes back into the same list, so the stored value is the
                // one shown.
                PreferenceHelper.setProfileFilter(profileFilters.get(spnProfile.getSelectedItemPosition()));
                PreferenceHelper.setStatsSpielerId(spielerIds.get(spnSpieler.getSelectedItemPosition()));
                finish();
            }
        });

        findViewById(R.id.btn_stats_lists).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StatsSettings.this, StatsListsActivity.class));
            }
        });
    }

    private Spinner initSpinner(int spinnerId, List<String> names, int selection) {
        Spinner spinner = findViewById(spinnerId);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item, names);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // A negative selection is skipped and the spinner keeps its first item.
        if (selection > -1) {
            spinner.setSelection(selection);
        }
        return spinner;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow closes the screen without saving.
        finish();
        return true;
    }
}
