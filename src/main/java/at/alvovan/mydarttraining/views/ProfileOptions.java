/*
 * A fragment with three buttons that act on the profile whose id comes from its arguments: edit
 * opens AddOrUpdateProfile, delete asks for confirmation and calls ProfileHelper.deleteProfile,
 * and merge opens ProfileMoveStats. The id is read once in onCreateView and captured by the click
 * listeners, which pass it on as the profileId extra. The loaded profile is kept in a field for
 * the delete handler.
 */
package at.alvovan.mydarttraining.views;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.base.Profile;
import at.alvovan.mydarttraining.exceptions.LastProfileDeleteException;
import at.alvovan.mydarttraining.exceptions.ProfileDeleteException;
import at.alvovan.mydarttraining.helper.ProfileHelper;
import at.alvovan.mydarttraining.views.viewhelper.ViewHelper;

public class ProfileOptions extends Fragment {

    Profile profile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.profile_options, container, false);
        ViewHelper.applyAccentTheme(rootView);

        // getArguments() must be non-null, and a missing profileId yields 0. The boxed Long is
        // final so that the button listeners below can capture it.
        final Long profileId = this.getArguments().getLong("profileId", 0);

        this.profile = ProfileHelper.getProfileById(profileId);

        Button btnChgProfile = rootView.findViewById(R.id.btn_chg_profile);

        btnChgProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AddOrUpdateProfile.class);
                // Unlike the add action in the profile overview, this sends the profileId along
                // with the update title.
                intent.putExtra("title", getString(R.string.updateProfile));
                intent.putExtra("profileId", profileId);
                startActivity(intent);
            }
        });

        Button btnDeleteProfile = rootView.findViewById(R.id.btn_delete_profile);
        btnDeleteProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setTitle(R.string.deleteProfile);
                alert.setIcon(android.R.drawable.ic_dialog_alert);
                alert.setMessage(getString(R.string.delete_profile_question));
                // setCancelable(false) means only Yes or No closes the dialog; No has no listener
                // and just dismisses it.
                alert.setCancelable(false).setNegativeButton(getString(R.string.nein), null)
                        .setPositiveButton(getString(R.string.ja), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // On success the hosting activity is closed, since its profile has
                                // been deleted. Either exception leaves the activity open and
                                // shows the exception's localized message as a short toast.
                                try {
                                    ProfileHelper.deleteProfile(profile);
                                    getActivity().finish();
                                } catch (ProfileDeleteException e) {
                                    Toast.makeText(getActivity(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                                } catch (LastProfileDeleteException e) {
                                    Toast.makeText(getActivity(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                AlertDialog alertDialog = alert.create();
                alertDialog.show();
            }
        });

        Button btnMergeProfile = rootView.findViewById(R.id.btn_merge_profile);
        btnMergeProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the move-stats screen for the same profile; ProfileMoveStats reads this
                // profileId extra to load its source profile.
                Intent intent = new Intent(getActivity(), ProfileMoveStats.class);
                intent.putExtra("profileId", profileId);
                startActivity(intent);
            }
        });

        return rootView;
    }
}
