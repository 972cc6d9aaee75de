/*
 * Shows every profile in a list and a spinner for choosing the current training profile, and
 * offers menu actions to add, compare or read help. Tapping a row opens ProfileTabActivity for
 * that profile. Changing the spinner asks for confirmation before
 * TrainingManager.setCurrentProfile is called, and No puts the spinner back on the real current
 * profile. onActivityResult refills both the list adapter and the spinner adapter from
 * ProfileHelper.getAllProfiles, so changes made in the started activities show up on return. The
 * hosting activity must be a TrainingTabMenu, since its current-profile text is refreshed after a
 * change.
 */
package at.alvovan.mydarttraining.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.Profile;
import at.alvovan.mydarttraining.helper.ProfileHelper;
import at.alvovan.mydarttraining.views.training.settings.TrainingTabMenu;
import at.alvovan.mydarttraining.views.viewhelper.ViewHelper;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collections;

public class ProfileOverviewFragment extends MdtBaseFragment {

    ListView listView;
    private LayoutInflater inflater;

    public ListAdapterProfiles listAdapterProfiles;

    public ProfileOverviewFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.profile_overview, container, false);
        setHasOptionsMenu(true);
        loadOrRemoveAdaptiveBannerAds("training_menu");

        listView = rootView.findViewById(R.id.lv_profile);
        listAdapterProfiles = new ListAdapterProfiles(
                getActivity().getApplication(), R.layout.profile_list_entry_row);

        listView.setAdapter(listAdapterProfiles);
        // A transparent divider two pixels high leaves a gap between the rows instead of a drawn
        // line.
        listView.setDivider(new ColorDrawable(0));
        listView.setDividerHeight(2);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The row item comes from the base adapter, which reloadList fills in the same
                // sorted order that getView draws the rows from.
                final Profile profile = (Profile) listView.getItemAtPosition(position);

                // Intent = (Klasse,Activity) --> aktuelle Klasse, Activity für die aufgerufen wird
                Intent intent = new Intent(getActivity(), ProfileTabActivity.class);
                intent.putExtra("title", getString(R.string.updateProfile));
                intent.putExtra("profileId", (long) profile.getId());
                // Started for a result so that onActivityResult rebuilds the list and the spinner
                // when the user comes back.
                startActivityForResult(intent, 0);
            }
        });

        final Spinner spnProfile = rootView.findViewById(R.id.spinner_profile);
        // A separate plain adapter built from its own getAllProfiles call; unlike the list
        // adapter, nothing sorts it here.
        final ArrayAdapter<Profile> profileAdapter = new ArrayAdapter<>(getLayoutInflater().getContext(), R.layout.spinner_item,
                ProfileHelper.getAllProfiles());
        profileAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        spnProfile.setAdapter(profileAdapter);
        Profile currentProfile = TrainingManager.getCurrentProfile();
        if (currentProfile != null) {
            // getPosition matches by Profile.equals and returns -1 when the profile is absent. A
            // result of 0 is skipped too, which leaves the spinner on its first item, where it
            // already starts.
            int position = profileAdapter.getPosition(currentProfile);
            if (position > 0) {
                spnProfile.setSelection(position);
            }
        }


        spnProfile.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                // The spinner position is looked up in listAdapterProfiles, not in the spinner's
                // own adapter. The two lists are only in the same order if getAllProfiles already
                // returns the sorted order that setData applies. Without a current profile, the
                // selection is offered for confirmation.
                Profile selectedCurrentProfile = TrainingManager.getCurrentProfile();
                if (selectedCurrentProfile != null
                        && listAdapterProfiles.getItem(position).getId() == selectedCurrentProfile.getId()) {
                    return;
                }

                final AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setTitle(R.string.change_profile_title);
                alert.setIcon(android.R.drawable.ic_dialog_alert);
                alert.setMessage(getString(R.string.change_profile_message));
                alert.setCancelable(false).setNegativeButton(getString(R.string.nein),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The current profile is fetched again at click time. If it is
                                // null or not in the spinner's list, the spinner keeps the
                                // declined selection.
                                Profile realCurrentProfile = TrainingManager.getCurrentProfile();
                                if (realCurrentProfile != null) {
                                    int realCurrentProfileIndex = profileAdapter.getPosition(realCurrentProfile);
                                    if (realCurrentProfileIndex > -1) {
                                        spnProfile.setSelection(realCurrentProfileIndex);
                                    }
                                }
                            }
                        }).
                setPositiveButton(getString(R.string.ja), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // position is the final parameter captured from onItemSelected, so the
                        // profile set here is the one whose selection opened this dialog.
                        TrainingManager.setCurrentProfile(listAdapterProfiles.getItem(position));
                        ((TrainingTabMenu) getActivity()).setCurrentProfileText();
                    }
                });
                AlertDialog alertDialog = alert.create();
                alertDialog.show();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        reloadList();

        return rootView;
    }

    /**
     * The base adapter and the private items list are both filled, the base one after setData sorted
     * the list, so a tapped row's item is the one it shows. getCount and getView only use items.
     */
    private void reloadList() {
        // clear() empties only the base adapter's list; setData then replaces the private items
        // list with the new one.
        listAdapterProfiles.clear();
        ArrayList<Profile> profiles = ProfileHelper.getAllProfiles();
        // setData sorts this same list in place, so the addAll that follows hands it to the base
        // adapter already sorted.
        listAdapterProfiles.setData(profiles);
        listAdapterProfiles.addAll(profiles);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_profile_overview, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.add_profile) {
            Intent intent = new Intent(getActivity(), AddOrUpdateProfile.class);
            intent.putExtra("title", getString(R.string.addProfile));
            startActivityForResult(intent, 0);
            return true;
        } else if (itemId == R.id.compare_profile) {
            Intent intent = new Intent(getActivity(), CompareProfileSettings.class);
            startActivity(intent);
            return true;
        } else if (itemId == R.id.help) {
            // The help text is stored as HTML in a string resource and shown as styled text in a
            // dialog with a single OK button.
            Spanned spanned = Html.fromHtml(getString(R.string.help_profile));
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(spanned);
            builder.setPositiveButton(R.string.scoring_button_ok,
                    null);
            builder.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for every request code and result, including a cancelled add or edit, so both lists
        // are rebuilt from the stored profiles each time the user returns.
        reloadList();
        Spinner spnProfile = rootView.findViewById(R.id.spinner_profile);
        @SuppressWarnings("unchecked")
        ArrayAdapter<Profile> profileAdapter = (ArrayAdapter<Profile>) spnProfile.getAdapter();
        profileAdapter.clear();
        profileAdapter.addAll(ProfileHelper.getAllProfiles());
        Profile currentProfile = TrainingManager.getCurrentProfile();
        // Here any found position is selected, including 0, unlike the check in onCreateView.
        if (currentProfile != null && profileAdapter.getPosition(currentProfile) > -1) {
            spnProfile.setSelection(profileAdapter.getPosition(currentProfile));
        }
        ((TrainingTabMenu) getActivity()).setCurrentProfileText();
    }

    /**
     * The adapter keeps its own sorted copy of the list. Rows and the count come from items; the
     * base class is filled after the sort, so getItem(position) follows the same order.
     */
    private class ListAdapterProfiles extends ArrayAdapter<Profile> {

        /**
         * Starts empty, so getCount returns 0 before the first setData.
         */
        private ArrayList<Profile> items = Lists.newArrayList();

        public ListAdapterProfiles(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
        }

        public void setData(ArrayList<Profile> data) {
            // Keeps a reference to the caller's list, not a copy, and sorts it in place by
            // Profile's natural ordering.
            this.items = data;
            Collections.sort(items);
            this.notifyDataSetChanged();
        }

        public int getCount() {
            // The row count follows items, so the base list must be at least as long for
            // getItem(position) to return the matching profile.
            return this.getItems().size();
        }

        public ArrayList<Profile> getItems() {
            return items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                // A recycled row is reused when the ListView passes one; otherwise a new row is
                // inflated with no parent.
                view = getActivity().getLayoutInflater().inflate(R.layout.profile_list_entry_row, null);
            }

            Profile item = this.items.get(position);
            // A null entry leaves a recycled row's old text in place, but the accent theme is
            // still applied below.
            if (item != null) {
                TextView text = view.findViewById(android.R.id.text1);
                TextView subText = view.findViewById(android.R.id.text2);

                text.setTextColor(getResources().getColor(android.R.color.white));
                subText.setTextColor(getResources().getColor(android.R.color.white));

                text.setText(item.getName());
                subText.setText(item.getBeschreibung());
            }
            ViewHelper.applyMenuRowAccentTheme(view);
            return view;

        }
    }

}
