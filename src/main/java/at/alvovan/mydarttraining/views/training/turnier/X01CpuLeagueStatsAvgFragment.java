/*
 * Shows a table of per-player averages for the stored CPU league and lets the user pick which
 * statistic it is sorted by. onCreateView restores the league, adds a header row and wires the
 * spinner, whose selection sets the sort key on the comparator and rebuilds the list. The
 * comparator is shared with the adapter, which sorts on each setData call. onViewCreated watches
 * an activity-scoped flag that the summary fragment raises after simulating games. When the flag
 * is raised, the league is reread from storage, the list is rebuilt and the flag is cleared.
 */
package at.alvovan.mydarttraining.views.training.turnier;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.base.turnier.TabellenEintrag;
import at.alvovan.mydarttraining.base.turnier.TabellenEintragStatsComparator;
import at.alvovan.mydarttraining.base.turnier.Turnier;
import at.alvovan.mydarttraining.helper.StatsSortByEnum;
import at.alvovan.mydarttraining.helper.TextViewHelper;
import at.alvovan.mydarttraining.helper.TurnierHelper;
import at.alvovan.mydarttraining.myApp.MyApp;
import at.alvovan.mydarttraining.views.MdtBaseFragment;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collections;

public class X01CpuLeagueStatsAvgFragment extends MdtBaseFragment {
    protected Turnier turnier;

    private ListView lv;
    private ListAdapterStandings listAdapter;

    /**
     * Shared by the spinner listener and ListAdapterStandings.setData, so a new sort key only
     * takes effect when setData is next called.
     */
    TabellenEintragStatsComparator statsComparator = new TabellenEintragStatsComparator();
    protected SharedViewModel sharedViewModel;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.x01_cpu_turnier_stats, container, false);
        initTurnier();
        loadOrRemoveAdaptiveBannerAds("TRAINING_CPU_LEAGUE_AVG_FRAGMENT");

        // The ListView is found and assigned inline so it can serve as the parent for layout
        // params; attachToRoot is false because addHeaderView attaches the header itself.
        ViewGroup headerView = (ViewGroup) inflater.inflate(R.layout.turnier_stats_avg_header, (lv = (ListView) rootView.findViewById(R.id.lv_stats)), false);
        lv.addHeaderView(headerView);
        // An opaque white divider, one pixel high, separates the rows.
        lv.setDivider(new ColorDrawable(0xFFFFFFFF));
        lv.setDividerHeight(1);

        final Spinner spnSortBy = (Spinner)rootView.findViewById(R.id.spinner_sortby);

        spnSortBy.setAdapter(new ArrayAdapterSortByStatsValues(getLayoutInflater().getContext(), R.layout.spinner_item, TurnierHelper.getSortByAvgValues()));
        spnSortBy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id){
                // The spinner adapter holds StatsSortByEnum values, so the selected item can be
                // cast straight to the sort key.
                StatsSortByEnum clickedSortByEnum = (StatsSortByEnum) spnSortBy.getItemAtPosition(position);
                statsComparator.setSortByEnum(clickedSortByEnum);
                // Rebuilding the list re-sorts the rows through setData with the new key; the
                // adapter field is read only when the callback runs.
                reloadList(listAdapter);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView){}
        });


        listAdapter = new ListAdapterStandings(getActivity(), R.layout.turnier_standings_row);
        lv.setHeaderDividersEnabled(true);
        lv.setAdapter(listAdapter);

        // Fills the table once on creation so it is not empty before any spinner selection
        // arrives.
        reloadList(listAdapter);

        // The ViewModel is scoped to the activity, so this fragment and the summary fragment get
        // the same instance and can signal each other.
        sharedViewModel = new ViewModelProvider(requireActivity()).get(SharedViewModel.class);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Observing with the view lifecycle owner removes the observer when the view is destroyed,
        // so no refresh can touch a dead view.
        sharedViewModel.getDataChanged().observe(getViewLifecycleOwner(), dataChanged -> {
            // Boolean.TRUE.equals also treats a null value as no change.
            if (Boolean.TRUE.equals(dataChanged)) {
                initTurnier();
                reloadList(listAdapter);
                // Clearing the flag stops the same true value from triggering another reload when
                // LiveData redelivers it to a new observer.
                sharedViewModel.setDataChanged(false);
            }
        });
    }

    protected void initTurnier() {
        // Replaces the league with a freshly restored instance, so entries sorted or shown earlier
        // are no longer referenced.
        turnier = Serializer.restoreX01CpuLeague(MyApp.getAppContext());
    }

    /**
     * Requires turnier to be set by initTurnier. Rows come from setData's list, so the
     * ArrayAdapter's own list filled by addAll does not drive what is drawn.
     */
    private void reloadList(ListAdapterStandings listAdapter) {
        listAdapter.clear();
        listAdapter.addAll(turnier.getTabelle());
        listAdapter.setData(turnier.getTabelle());
    }

    private class ListAdapterStandings extends ArrayAdapter<TabellenEintrag> {

        /**
         * This list, not the ArrayAdapter's internal storage, backs getCount and getView. It
         * starts empty, so the table shows zero rows until setData is called.
         */
        private ArrayList<TabellenEintrag> items = Lists.newArrayList();

        public ListAdapterStandings(Context context, int viewResourceId) {
            super(context, viewResourceId);
        }

        public void setData(ArrayList<TabellenEintrag> items) {
            this.items = items;
            // Sorts the list passed in, here the one returned by getTabelle, in place with the
            // current sort key.
            Collections.sort(items, statsComparator);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Overridden so the row count follows items; otherwise it would follow the list filled
            // by clear and addAll.
            return getItems().size();
        }

        public ArrayList<TabellenEintrag> getItems() {
            return items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused and only inflated when the ListView supplies none.
            if (convertView == null) {
                LayoutInflater vi = getLayoutInflater();
                convertView = vi.inflate(R.layout.turnier_stats_row_avg, null);
            }

            TabellenEintrag tabellenEintrag = items.get(position);

            // For a null entry the row is returned unchanged, so a recycled view keeps its
            // previous contents.
            if (tabellenEintrag != null) {
                TextView tvName = (TextView) convertView.findViewById(R.id.name);
                TextView tvAvg= (TextView) convertView.findViewById(R.id.avg);
                TextView tvFirst3= (TextView) convertView.findViewById(R.id.first3);
                TextView tvFirst9 = (TextView) convertView.findViewById(R.id.first9);
                TextView tvBis170 = (TextView) convertView.findViewById(R.id.bis170);
                TextView tvBis100 = (TextView) convertView.findViewById(R.id.bis100);
                TextView tvHiCo = (TextView) convertView.findViewById(R.id.hiCo);

                tvName.setText(tabellenEintrag.getSpieler().getSpieler().getName());
                // Human players are highlighted in the primary color and CPU players use the
                // normal text color.
                tvName.setTextColor(requireContext().getColor((
                        (!tabellenEintrag.getSpieler().isCpu()) ? R.color.md_primary : R.color.md_text_primary)));

                TextViewHelper.setText(tvAvg, tabellenEintrag.getAverage());
                TextViewHelper.setText(tvFirst3, tabellenEintrag.getFirst3Avg());
                TextViewHelper.setText(tvFirst9, tabellenEintrag.getFirst9Avg());
                TextViewHelper.setText(tvBis170, tabellenEintrag.getBis170Avg());
                TextViewHelper.setText(tvBis100, tabellenEintrag.getBis100Avg());
                TextViewHelper.setText(tvHiCo, tabellenEintrag.getHighCo());
            }

            return convertView;
        }
    }
}
