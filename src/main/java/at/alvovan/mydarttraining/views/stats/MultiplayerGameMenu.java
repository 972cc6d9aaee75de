/*
 * Shows multiplayer game menu entries filtered by a category spinner, with a star on each row to
 * toggle it as a favorite. The chosen category is written to preferences on each selection and
 * restored when the view is created. Every selection rebuilds the list through reloadList, which
 * asks MenueEntryHelper for the entries of the selected category. Tapping a row starts the entry's
 * own activity class with its own extras, and the options menu opens StatsSettings. Favorites are
 * keyed by the entry's class name, and removing one while the favorites category is shown reloads
 * the list so that row drops out.
 */
package at.alvovan.mydarttraining.views.stats;

import android.content.Context;
import android.content.Intent;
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

public class MultiplayerGameMenu extends MdtBaseFragment {

    /**
     * The spinner listener and the star clicks read this field at call time, so they use the
     * adapter assigned and attached to the list view further down.
     */
    private ListAdapterMenueEntry listAdapter;

    private Spinner spnCategorie;
    private ListView lv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.multiplayer_game_menu, container, false);
        setHasOptionsMenu(true);
        loadOrRemoveAdaptiveBannerAds("MP_OVERVIEW");

        listAdapter = new ListAdapterMenueEntry(getActivity(), R.layout.result_list_entry_row_3);

        spnCategorie = (Spinner) rootView.findViewById(R.id.spinner_categorie);
        // The items are GameCategorieEnum values, which the listener and reloadList cast back.
        final ArrayAdapter gameCategorieAdapter = new ArrayAdapter(getLayoutInflater().getContext(), R.layout.spinner_item, GameCategoriesHelper.getGameCategoriesMp());
        spnCategorie.setAdapter(gameCategorieAdapter);

        spnCategorie.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                GameCategorieEnum filterItem = (GameCategorieEnum) gameCategorieAdapter.getItem(position);
                // Saved first so the choice survives, then the list is reloaded; reloadList reads
                // the spinner's selection itself, which already equals filterItem here.
                PreferenceHelper.setGameCategorieMpToFilter(filterItem);
                reloadList(listAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        lv = (ListView) rootView.findViewById(R.id.lv_menue);
        // A null divider and a zero height together remove the lines between rows.
        lv.setDivider(null);
        lv.setDividerHeight(0);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MenueEntry itemAtPosition = (MenueEntry) lv.getItemAtPosition(position);
                // Each entry names its own target activity and adds its own extras, so new menu
                // entries need no change here.
                Intent intent = new Intent(getActivity(), itemAtPosition.getIntentClass());
                itemAtPosition.addIntentParams(intent);
                startActivity(intent);
            }
        });

        listAdapter = new ListAdapterMenueEntry(getActivity(), R.layout.result_list_entry_row_3);
        lv.setAdapter(listAdapter);
        // Fills the list for the spinner's current item before the saved category is applied; the
        // selection listener loads it again if the selection changes.
        reloadList(listAdapter);

        GameCategorieEnum gameCategorieMpToFilter = PreferenceHelper.getGameCategorieMpToFilter();
        if (gameCategorieMpToFilter != null) {
            int position = gameCategorieAdapter.getPosition(gameCategorieMpToFilter);
            // Index 0 is already the spinner's default selection, so only higher indexes need
            // setSelection, and -1 (not found) is skipped too.
            if (position > 0) {
                spnCategorie.setSelection(position);
            }
        }

        return rootView;
    }

    /**
     * Both addAll and setData are needed: the base class keeps its own list, but getCount and
     * getView read only items. addAll comes after the sort, so the tapped row's entry is the one shown.
     */
    private void reloadList(ListAdapterMenueEntry listAdapterMenueEntry) {
        // Empties the base class's list, so the addAll below replaces the old rows instead of
        // appending to them.
        listAdapterMenueEntry.clear();
        ArrayList<MenueEntry> gameMenuEntries = MenueEntryHelper.getGameMenuEntriesMp((GameCategorieEnum) spnCategorie.getSelectedItem());
        listAdapterMenueEntry.setData(gameMenuEntries);
        listAdapterMenueEntry.addAll(gameMenuEntries);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_stats_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base class's result is still returned after the settings activity is started.
        if (item.getItemId() == R.id.settings) {
            Intent intent = new Intent(getActivity(), StatsSettings.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    private class ListAdapterMenueEntry extends ArrayAdapter<MenueEntry> {

        /**
         * Replaced by setData with the caller's list, not a copy of it.
         */
        private ArrayList<MenueEntry> items;

        public ListAdapterMenueEntry(Context context, int resource) {
            super(context, resource);
            items = Lists.newArrayList();
        }

        public void setData(ArrayList<MenueEntry> data) {
            this.items = data;
            // Sorts the caller's list in place by MenueEntry's natural order, so the list
            // reloadList passes to addAll is sorted as well.
            Collections.sort(items);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return getItems().size();
        }

        public ArrayList<MenueEntry> getItems() {
            return items;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so a layout is inflated only when no old row is handed in; this
            // method inflates its own row layout, not the one given to the constructor.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.menue_training_entry_row, null);
            }

            final MenueEntry menueEntry = items.get(position);
            // Read once each time the row is bound, and the star listener below checks this same
            // set.
            final Set<String> favorites = PreferenceHelper.getFavoritesMp();

            if (menueEntry != null) {
                TextView valueTV = (TextView) convertView.findViewById(R.id.tv_value);
                valueTV.setText(menueEntry.getMenueName());

                final ImageView iv = (ImageView) convertView.findViewById(R.id.iv_star);

                // The key is the entry's runtime class name, so for a subclass instance it is the
                // subclass's fully qualified name.
                if (favorites.contains(menueEntry.getClass().getName())) {
                    iv.setImageDrawable(getResources().getDrawable(android.R.drawable.btn_star_big_on));
                } else {
                    iv.setImageDrawable(getResources().getDrawable(android.R.drawable.btn_star_big_off));
                }

                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (favorites.contains(menueEntry.getClass().getName())) {
                            PreferenceHelper.removeFavoriteMp(menueEntry.getClass().getName());
                            iv.setImageDrawable(getResources().getDrawable(android.R.drawable.btn_star_big_off));
                            //reload table if needed
                            GameCategorieEnum gameCategorie = (GameCategorieEnum) spnCategorie.getSelectedItem();
                            // Only the favorites category must lose the row, so other categories
                            // keep the list as it is.
                            if (GameCategorieEnum.FAVORITES == gameCategorie) {
                                reloadList(listAdapter);
                            }
                        } else {
                            // Adding does not reload the list; only the star image changes.
                            PreferenceHelper.addFavoritMp(menueEntry.getClass().getName());
                            iv.setImageDrawable(getResources().getDrawable(android.R.drawable.btn_star_big_on));
                        }
                    }
                });
            }

            // Applied on every bind, recycled rows included.
            ViewHelper.applyMenuRowAccentTheme(convertView);

            return convertView;
        }

    }

}
