/*
 * Hosts ProfileOptions for the profile whose id arrives in the intent, and shows that profile's
 * name as subtitle. onCreate hands the id to the fragment as its "profileId" argument and keeps it
 * in a field. onResume reads the field to reload the profile on every return to this screen.
 */
package at.alvovan.mydarttraining.views;

import android.os.Bundle;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.base.Profile;
import at.alvovan.mydarttraining.helper.ProfileHelper;

/**
 * Shows one profile (extra "profileId") with its actions (ProfileOptions). The title comes from
 * the extra "title", the subtitle is the profile's name.
 */
public class ProfileTabActivity extends MdtBaseActivity {

    private long profileId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_tab);
        setAppBar();

        profileId = getIntent().getLongExtra("profileId", 0);
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));

        // Only on first creation: after a recreation the fragment manager restores ProfileOptions
        // with its arguments, and adding it again would put a second copy into the container.
        if (savedInstanceState == null) {
            ProfileOptions profileOptions = new ProfileOptions();
            Bundle args = new Bundle();
            args.putLong("profileId", profileId);
            profileOptions.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.container, profileOptions).commit();
        }
    }

    /**
     * The name may have been edited meanwhile.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // An id of 0 or a profile that no longer exists gives null, and the subtitle then keeps
        // whatever it showed before.
        Profile profile = ProfileHelper.getProfileById(profileId);
        if (profile != null) {
            getSupportActionBar().setSubtitle(profile.getName());
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
