/*
 * Shows a form with name and description fields and stores what is entered into one Profile
 * object. onCreate picks that object and fills the fields from it. save() then writes the trimmed
 * values back into the same object, so whether it is added or updated depends on the id it was
 * loaded with. Save and Cancel both report a result to the caller before closing. The up arrow
 * finishes without setting one, which Android reports as RESULT_CANCELED.
 */
package at.alvovan.mydarttraining.views;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.Profile;
import at.alvovan.mydarttraining.dao.ProfileDao;
import at.alvovan.mydarttraining.helper.ProfileHelper;

/**
 * Adds a profile, or edits the one whose id comes in the extra "profileId". The title comes from
 * the extra "title".
 */
public class AddOrUpdateProfile extends MdtBaseActivity {

    private Profile profile;
    private EditText etName;
    private EditText etBeschreibung;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_or_update_profile);
        setAppBar();
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));

        etName = findViewById(R.id.et_profile_name);
        etBeschreibung = findViewById(R.id.et_profile_beschreibung);

        // A missing extra gives 0, so only positive ids are looked up in the store.
        long profileId = getIntent().getLongExtra("profileId", 0);
        if (profileId > 0) {
            profile = ProfileHelper.getProfileById(profileId);
        }
        // A missing id and an id that is not found both end here with an empty Profile, and the
        // fields stay blank.
        if (profile == null) {
            profile = new Profile();
        } else {
            etName.setText(profile.getName());
            etBeschreibung.setText(profile.getBeschreibung());
        }

        Button btnSave = findViewById(R.id.btn_save);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        Button btnCancel = findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    /**
     * A profile needs a name. An edited current profile is set again, so the app shows the new
     * name.
     */
    private void save() {
        // Trimming first means a name of only spaces counts as empty. The error shows on the
        // field, and nothing is stored or finished until a name is given.
        String name = etName.getText().toString().trim();
        if (name.isEmpty()) {
            etName.setError(getString(R.string.profile_name_missing));
            return;
        }
        profile.setName(name);
        profile.setBeschreibung(etBeschreibung.getText().toString().trim());

        ProfileDao profileDao = new ProfileDao();
        // Only a profile loaded in onCreate comes with a positive id and is updated; any other
        // profile is added as a new one.
        if (profile.getId() > 0) {
            profileDao.update(profile);
            Profile current = TrainingManager.getCurrentProfile();
            // The current profile is matched by id, not by reference, so it is replaced by this
            // edited object even when the two are different instances.
            if (current != null && current.getId() == profile.getId()) {
                TrainingManager.setCurrentProfile(profile);
            }
        } else {
            profileDao.add(profile);
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
