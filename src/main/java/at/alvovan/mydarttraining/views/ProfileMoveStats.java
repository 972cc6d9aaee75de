/*
 * Lets the user pick a target profile and, after a yes/no confirmation, moves the stats of the
 * profile given by the profileId extra into it. onCreate loads the source profile, builds a
 * non-cancelable progress dialog and fills a spinner with all profiles. The button listener opens
 * the confirmation dialog. The Yes handler runs ProfileHelper.moveProfile on a new thread while
 * the progress dialog shows, then shows a toast and closes the activity.
 */
package at.alvovan.mydarttraining.views;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.base.Profile;
import at.alvovan.mydarttraining.helper.ProfileHelper;

public class ProfileMoveStats extends MdtBaseActivity {

    Profile profile;
    Profile targetProfile;
    ProgressDialog pd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // getExtras() must be non-null, so the starting intent has to carry extras. A missing
        // profileId falls back to 0, and a profile must exist for that id, since its name is read
        // for the title below.
        long id = intent.getExtras().getLong("profileId", 0);
        profile = ProfileHelper.getProfileById(id);

        // Built once here and reused on each confirmation; setCancelable(false) keeps it up until
        // the worker thread dismisses it.
        pd = new ProgressDialog(this);
        pd.setIndeterminate(true);
        pd.setCancelable(false);
        pd.setTitle(getString(R.string.profil_merge_in_progress));
        pd.setMessage(getString(R.string.profile_merge_wait));

        setContentView(R.layout.profile_move);

        setAppBar();

        String title = getString(R.string.moveProfileStats);
        String profileName = profile.getName();
        getSupportActionBar().setTitle(title + "-" + profileName);
        getSupportActionBar().setSubtitle(getString(R.string.moveProfile_choose_target_profile));

        final Spinner spnProfile = findViewById(R.id.spinner_profile);
        // The spinner holds every profile returned by getAllProfiles, which can include the source
        // profile itself.
        ArrayAdapter<Profile> profileAdapter = new ArrayAdapter<>(getLayoutInflater().getContext(), R.layout.spinner_item,
                ProfileHelper.getAllProfiles());
        profileAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        spnProfile.setAdapter(profileAdapter);


        Button btnMoveStats = findViewById(R.id.btn_move_stats_profile);

        btnMoveStats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder alert = new AlertDialog.Builder(ProfileMoveStats.this);
                alert.setTitle(R.string.moveProfileStats);
                alert.setIcon(android.R.drawable.ic_dialog_alert);
                alert.setMessage(getString(R.string.moveProfileStats_question));
                alert.setCancelable(false).setNegativeButton(getString(R.string.nein), null)
                        .setPositiveButton(getString(R.string.ja), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The target is read when Yes is pressed, not when the spinner
                                // changes, so the last selection made before confirming is the one
                                // used.
                                targetProfile = (Profile) spnProfile.getSelectedItem();
                                dialog.dismiss();
                                pd.show();
                                new Thread(new Runnable() {
                                    public void run() {
                                        ProfileHelper.moveProfile(profile, targetProfile);
                                        pd.dismiss();
                                        // run() executes on the worker thread, so the toast is
                                        // posted to the UI thread.
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                Toast.makeText(ProfileMoveStats.this, getString(R.string.profile_moved_succesfull), Toast.LENGTH_LONG).show();
                                            }
                                        });

                                        // Closes this screen once moveProfile has returned, which
                                        // returns the user to the previous activity on the back
                                        // stack.
                                        finish();
                                    }
                                }).start();
                            }
                        });
                AlertDialog alertDialog = alert.create();
                alertDialog.show();
            }
        });
    }
}
