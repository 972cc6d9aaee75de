/*
 * Fragment that shows a menu of training games filtered by a category spinner, with a favorite
 * star on each row. Picking a category stores it in PreferenceHelper and calls reloadList.
 * reloadList asks MenueEntryHelper for that category's entries and puts them, sorted, into
 * ListAdapterMenueEntry. Tapping a row starts the activity the MenueEntry names, with that entry's
 * own intent parameters, and the star adds or removes the entry's class name in the favorites
 * preference. The options menu opens StatsSettings.
 */
package at.alvovan.mydarttraining.views.stats;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.base.menue.MenueEntry;
import at.alvovan.mydarttraining.enums.GameCategorieEnum;
import at.alvovan.mydarttraining.helper.GameCategoriesHelper;
import at.alvovan.mydarttraining.helper.MenueEntryHelper;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.settings.StatsSettings;
import at.alvovan.mydarttraining.views.MdtBaseFragment;
import at.alvovan.mydarttraining.views.viewhelper.ViewHelper;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

public class TrainingMenu extends MdtBaseFragment {

    private ListView lv;

    private ListAdapterMenueEntry listAdapter;

    private Spinner spnCategorie;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.training_menu, container, false);
        setHasOptionsMenu(true);

        loadOrRemoveAdaptiveBannerAds("training_menu");

        listAdapter = new ListAdapterMenueEntry(getActivity(), R.layout.result_list_entry_row_3);

        spnCategorie = (Spinner) rootView.findViewById(R.id.spinner_categorie);

        // The spinner holds whatever GameCategoriesHelper.getGameCategories returns, in that
        // order.
        final ArrayAdapter gameCategorieAdapter = new ArrayAdapter(getLayoutInflater().getContext(), R.layout.spinner_item, GameCategoriesHelper.getGameCategories());
        gameCategorieAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spnCategorie.setAdapter(gameCategorieAdapter);
        spnCategorie.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // The pick is stored before reloading, so the same category is restored when the
                // view is created again.
                GameCategorieEnum gameCategorie = (GameCategorieEnum) gameCategorieAdapter.getItem(position);
                PreferenceHelper.setGameCategorieToFilter(gameCategorie);
                // This uses the listAdapter field as it is when the selection fires, which is the
                // adapter set on the ListView.
                reloadList(listAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });

        lv = (ListView) rootView.findViewById(R.id.lv_menue);

        // A transparent 2 pixel divider works as a gap between rows.
        lv.setDivider(new ColorDrawable(Color.TRANSPARENT));
        lv.setDividerHeight(2);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position,
                                    long arg3) {
                MenueEntry menueEntry = (MenueEntry) lv.getItemAtPosition(position);

                Intent intent = new Intent(TrainingMenu.this.getActivity(), menueEntry.getIntentClass());
                // The entry adds its own extras, so each menu entry decides what its target
                // activity receives.
                menueEntry.addIntentParams(intent);
                startActivity(intent);
            }

        });

        listAdapter = new ListAdapterMenueEntry(getActivity(), R.layout.result_list_entry_row_3);
        lv.setAdapter(listAdapter);

        // The spinner already has its adapter here, so getSelectedItem returns its first category.
        // The restore below may change that.
        reloadList(listAdapter);

        final GameCategorieEnum lastGameCategorieSettings = PreferenceHelper.getGameCategorieToFilter();
        if (lastGameCategorieSettings != null) {
            int position = gameCategorieAdapter.getPosition(lastGameCategorieSettings);
            // Position 0 is skipped because the spinner already shows the first category, and -1
            // means the stored category is not offered. When a later position is set, the
            // selection change reaches onItemSelected, which saves it again and reloads the list.
            if (position > 0) {
                spnCategorie.setSelection(position);
            }
        }

        return rootView;
    }

    private void reloadList(ListAdapterMenueEntry listAdapter) {
        listAdapter.clear();
        ArrayList<MenueEntry> resultList = MenueEntryHelper.getGameMenuEntries((GameCategorieEnum) spnCategorie.getSelectedItem());

        // setData must run before addAll. It stores resultList itself as items and sorts it in
        // place, so addAll then copies the sorted order into ArrayAdapter's own list. That way
        // getItemAtPosition returns the entry drawn in that row.
        listAdapter.setData(resultList);
        listAdapter.addAll(resultList);
    }

    private class ListAdapterMenueEntry extends ArrayAdapter<MenueEntry> {

        private ArrayList<MenueEntry> items = Lists.newArrayList();

        public ArrayList<MenueEntry> getItems() {
            return items;
        }

        public ListAdapterMenueEntry(final Context context,
                                     final int textViewResourceId) {
            super(context, textViewResourceId);
        }

        public void setData(final ArrayList<MenueEntry> data) {
            this.items = data;
            // Collections.sort uses MenueEntry's natural ordering, so MenueEntry must be
            // Comparable.
            Collections.sort(items);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return getItems().size();
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.menue_training_entry_row, null);
            }

            final MenueEntry menuEntry = items.get(position);

            // The favorites set is read on every bind, so a rebound row reflects the stored
            // favorites.
            final Set<String> favorites = PreferenceHelper.getFavorites();
            if (menuEntry != null) {
                TextView tv = (TextView) convertView.findViewById(R.id.tv_value);
                tv.setText(menuEntry.getMenueName());

                final ImageView iv = (ImageView) convertView.findViewById(R.id.iv_star);
                // Favorites are keyed by the entry's runtime class name, so all entries of one
                // class share a single star state.
                if (favorites.contains(menuEntry.getClass().getName())) {
                    iv.setImageDrawable(TrainingMenu.this.getResources().getDrawable(android.R.drawable.btn_star_big_on));
                } else {
                    iv.setImageDrawable(TrainingMenu.this.getResources().getDrawable(android.R.drawable.btn_star_big_off));
                }
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This tests the set read when this row was bound, not a fresh set from
                        // PreferenceHelper.
                        if (favorites.contains(menuEntry.getClass().getName())) {
                            PreferenceHelper.removeFavorite(menuEntry.getClass().getName());
                            iv.setImageDrawable(TrainingMenu.this.getResources().getDrawable(android.R.drawable.btn_star_big_off));
                            //reload if necessary
                            if (GameCategorieEnum.FAVORITES == (GameCategorieEnum) spnCategorie.getSelectedItem()) {
                                reloadList(listAdapter);
                            }
                        } else {
                            PreferenceHelper.addFavorie(menuEntry.getClass().getName());
                            iv.setImageDrawable(TrainingMenu.this.getResources().getDrawable(android.R.drawable.btn_star_big_on));
                        }
                    }
                });
            }

            // The theme is applied on every bind, including recycled rows.
            ViewHelper.applyMenuRowAccentTheme(convertView);
            return convertView;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_stats_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // After starting StatsSettings, the call still falls through to the base class, whose
        // result is returned.
        if (item.getItemId() == R.id.settings) {
            Intent intent = new Intent(TrainingMenu.this.getActivity(), StatsSettings.class);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }
}
