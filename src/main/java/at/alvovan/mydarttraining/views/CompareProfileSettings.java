/*
 * Fills three profile spinners and a mode spinner, preselects the choice stored in the preferences
 * and writes all four picks back at once. Every profile spinner gets its own adapter over one
 * shared list of all profiles, so each slot offers the same profiles in the same order. Changing a
 * spinner saves nothing. Only the compare button stores the picks, shows a toast and closes the
 * screen. Leaving by the up arrow drops the picks.
 */
package at.alvovan.mydarttraining.views;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.base.Profile;
import at.alvovan.mydarttraining.enums.ProfileCompareModeEnum;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.ProfileHelper;

import java.util.ArrayList;

/**
 * Chooses the three profiles to compare and the game they are compared in; the choice is kept in
 * the preferences (compare_profile1..3, compare_mode).
 */
public class CompareProfileSettings extends MdtBaseActivity {

    private Spinner spnProfile1;
    private Spinner spnProfile2;
    private Spinner spnProfile3;
    private Spinner spnCompareMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.compare_profile_settings);
        setAppBar();
        getSupportActionBar().setTitle(R.string.compare_profiles);

        ArrayList<Profile> profiles = ProfileHelper.getAllProfiles();
        spnProfile1 = initProfileSpinner(R.id.spinner_compare_profile1, profiles, 1);
        spnProfile2 = initProfileSpinner(R.id.spinner_compare_profile2, profiles, 2);
        spnProfile3 = initProfileSpinner(R.id.spinner_compare_profile3, profiles, 3);

        spnCompareMode = findViewById(R.id.spinner_compare_mode);
        ArrayAdapter<ProfileCompareModeEnum> modeAdapter = new ArrayAdapter<>(this, R.layout.spinner_item,
                ProfileCompareModeEnum.values());
        modeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spnCompareMode.setAdapter(modeAdapter);
        // getPosition returns -1 when the stored mode is not among the values, for instance when
        // it is null. The spinner then keeps its first entry.
        int modePosition = modeAdapter.getPosition(PreferenceHelper.getProfileCompareMode());
        if (modePosition > -1) {
            spnCompareMode.setSelection(modePosition);
        }

        Button btnCompare = findViewById(R.id.btn_compare);
        btnCompare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getSelectedItem gives null when the profile list is empty, so null can be passed
                // for every slot here.
                PreferenceHelper.saveCompareProfile((Profile) spnProfile1.getSelectedItem(),
                        (Profile) spnProfile2.getSelectedItem(), (Profile) spnProfile3.getSelectedItem());
                PreferenceHelper.saveCompareMode((ProfileCompareModeEnum) spnCompareMode.getSelectedItem());
                Toast.makeText(CompareProfileSettings.this, R.string.compare_profiles_saved, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /**
     * The spinner shows the profile stored for the slot, if there is one.
     */
    private Spinner initProfileSpinner(int spinnerId, ArrayList<Profile> profiles, int slot) {
        Spinner spinner = findViewById(spinnerId);
        ArrayAdapter<Profile> adapter = new ArrayAdapter<>(this, R.layout.spinner_item, profiles);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setAdapter(adapter);
        Profile stored = PreferenceHelper.getCompareProfile(slot);
        if (stored != null) {
            // ArrayAdapter.getPosition searches the list with equals, so the stored profile is
            // found only if Profile's equals matches it to a list entry. Otherwise the spinner
            // stays on its first profile.
            int position = adapter.getPosition(stored);
            if (position > -1) {
                spinner.setSelection(position);
            }
        }
        return spinner;
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
