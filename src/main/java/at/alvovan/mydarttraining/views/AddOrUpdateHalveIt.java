/*
 * Form for creating or editing a Halve It layout: a name, a start score and an ordered list of
 * target rounds. The launching intent must carry extras with a title and, when editing, a non-zero
 * halveItId. The rounds live in the halveIt object: the add button and each row's spinner, up,
 * down and remove controls mutate it, and reloadList() then re-sorts the rounds and pushes them
 * into the adapter. Save checks for a non-empty name and 3 to 30 rounds, hands the object to
 * HalveItHelper.saveHalveIt and closes the screen.
 */
package at.alvovan.mydarttraining.views;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.base.games.HalveIt;
import at.alvovan.mydarttraining.base.games.HalveItRound;
import at.alvovan.mydarttraining.enums.HalveItTargetEnum;
import at.alvovan.mydarttraining.helper.HalveItHelper;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collections;

public class AddOrUpdateHalveIt extends MdtBaseActivity {


    public EditText name;
    public EditText startScore;
    Button save, addRound, cancel;
    /**
     * The layout being edited. Every button and row control reads from and writes to this object.
     */
    HalveIt halveIt;
    ListView listView;
    ListAdapterHalveItRound listAdapterHalveItRound;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_or_update_halveit);
        setAppBar();

        // getExtras() is dereferenced without a check, so the intent must supply extras.
        String title = getIntent().getExtras().getString("title");

        getSupportActionBar().setTitle(title);

        name = (EditText) findViewById(R.id.tv_bezeichnung);
        startScore= (EditText) findViewById(R.id.tv_startScore);
        // The start score field starts at "0", and an existing layout's value replaces it below.
        startScore.setText("0");
        save = (Button) findViewById(R.id.btn_save);
        addRound = (Button) findViewById(R.id.btn_add);
        cancel = (Button) findViewById(R.id.btn_cancel);

        long halveItId = getIntent().getExtras().getLong("halveItId", 0);

        // An id of 0, or a missing extra, means a new layout. Any other id loads that layout, and
        // its name and start score are copied into the form.
        if (halveItId != 0) {
            halveIt = HalveItHelper.getHalveItById(halveItId);
            name.setText(halveIt.getBezeichnung());
            startScore.setText(String.valueOf(halveIt.getStartScore()));

        } else {
            // A new layout starts with three rounds (Scoring, ANY_DOUBLE, ANY_TRIPLE), which
            // already meets the three-round minimum checked on save.
            halveIt = new HalveIt();
            halveIt.setStartScore(0);

            HalveItRound round = new HalveItRound();
            round.setTargetEnum(HalveItTargetEnum.Scoring);
            halveIt.addRound(round);

            round = new HalveItRound();
            round.setTargetEnum(HalveItTargetEnum.ANY_DOUBLE);
            halveIt.addRound(round);

            round = new HalveItRound();
            round.setTargetEnum(HalveItTargetEnum.ANY_TRIPLE);
            halveIt.addRound(round);

        }

        listView = (ListView) findViewById(R.id.lv_targets);

        // The adapter is created without a list. Rows are drawn from the items list that setData()
        // supplies, which getCount() and getView() read.
        listAdapterHalveItRound = new ListAdapterHalveItRound(getApplication(), R.layout.halve_it_settings_row);
        listView.setAdapter(listAdapterHalveItRound);


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddOrUpdateHalveIt.this.finish();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String bezeichnung = name.getText().toString();
                // A start score that does not parse, such as "" or "12a", silently saves as 0.
                int startScore = 0;
                try {
                    startScore = Integer.parseInt(AddOrUpdateHalveIt.this.startScore.getText().toString());
                } catch (Exception e) {
                }

                if (bezeichnung == null || bezeichnung.isEmpty()) {
                    Toast.makeText(AddOrUpdateHalveIt.this.getApplication(), AddOrUpdateHalveIt.this.getString(R.string.validation_name_empty),
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                // Round count must lie within 3 to 30 inclusive. Each bound has its own message,
                // and either one aborts the save without closing.
                if (AddOrUpdateHalveIt.this.halveIt.getRounds().size() < 3) {
                    Toast.makeText(AddOrUpdateHalveIt.this.getApplication(), AddOrUpdateHalveIt.this.getString(R.string.validation_halve_it_round_size),
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                if(AddOrUpdateHalveIt.this.halveIt.getRounds().size() > 30){
                    Toast.makeText(AddOrUpdateHalveIt.this.getApplication(), AddOrUpdateHalveIt.this.getString(R.string.validation_halve_it_round_size_max),
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                // A new layout (id 0) and an existing one are both named and saved here before
                // the screen closes.
                AddOrUpdateHalveIt.this.halveIt.setBezeichnung(bezeichnung);
                AddOrUpdateHalveIt.this.halveIt.setStartScore(startScore);

                HalveItHelper.saveHalveIt(AddOrUpdateHalveIt.this.halveIt);
                AddOrUpdateHalveIt.this.finish();
            }
        });


        addRound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HalveItRound round = new HalveItRound();
                // Added rounds default to the _15 target. The row spinner can change it
                // afterwards.
                round.setTargetEnum(HalveItTargetEnum._15);
                halveIt.addRound(round);
                reloadList();
            }
        });


        reloadList();
    }

    /**
     * Order matters: the ArrayAdapter's own store is cleared and refilled so that getItem() in the
     * row buttons resolves the same rounds, and setData() then points items at the sorted list and
     * triggers a redraw. Sorting uses HalveItRound's natural ordering.
     */
    private void reloadList() {
        listAdapterHalveItRound.clear();

        ArrayList<HalveItRound> rounds = halveIt.getRounds();

        Collections.sort(rounds);

        listAdapterHalveItRound.addAll(rounds);
        listAdapterHalveItRound.setData(rounds);
    }

    private class ListAdapterHalveItRound extends ArrayAdapter<HalveItRound> {

        /**
         * Source for getCount() and getView(). It is kept separate from ArrayAdapter's internal
         * store, which reloadList() fills in parallel.
         */
        private ArrayList<HalveItRound> items = Lists.newArrayList();

        public ListAdapterHalveItRound(Context context, int resource) {
            super(context, resource);
        }

        public void setData(ArrayList<HalveItRound> data) {
            // Keeps the caller's list reference rather than a copy, so sorting here reorders that
            // same list.
            this.items = data;
            Collections.sort(items);
            this.notifyDataSetChanged();

        }

        public ArrayList<HalveItRound> getItems() {
            return items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View v = convertView;

            if (v == null) {
                LayoutInflater vi;
                vi = getLayoutInflater();
                // Inflated without a parent, so the row is not attached until the ListView adds
                // it.
                v = vi.inflate(R.layout.halve_it_settings_row, null);

            }
            final HalveItRound dataItem = items.get(position);
            if (dataItem != null) {
                final TextView rundenNummer = (TextView) v.findViewById(R.id.row_rundenNummer);
                final Spinner spinner = (Spinner) v.findViewById(R.id.row_spn_target);
                final Button up = (Button) v.findViewById(R.id.row_up);
                final Button down = (Button) v.findViewById(R.id.row_down);
                final Button remove = (Button) v.findViewById(R.id.row_remove);

                //RoundTargets
                ArrayAdapter<HalveItTargetEnum> adTargets = new ArrayAdapter<HalveItTargetEnum>(getLayoutInflater().getContext(), R.layout.spinner_item, HalveItHelper.getTargets());
                spinner.setAdapter(adTargets);
                spinner.setSelection(adTargets.getPosition(dataItem.getTargetEnum()));
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {

                        final AdapterView<?> pa = parent;
                        final Spinner sp = spinner;

                        HalveItTargetEnum selectedItem = (HalveItTargetEnum) sp.getSelectedItem();


                        // Climbs from the spinner to the ListView through three parent levels. The
                        // row view is taken two levels up to find its position. This depends on
                        // the nesting inside halve_it_settings_row, and a layout change there
                        // breaks the lookup.
                        final ListView lv = ((ListView) pa.getParent().getParent().getParent());
                        int rownum = lv.getPositionForView((View) pa.getParent().getParent());
                        HalveItRound item = (HalveItRound) lv.getItemAtPosition(rownum);

                        item.setTargetEnum(selectedItem);

                    }

                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

                up.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button's direct parent is used as the row view. Its position in the
                        // activity's ListView picks the round from the adapter's store, which
                        // reloadList() keeps in the same order as items.
                        View parent2 = (View) v.getParent();
                        ListView lv = ((ListView) parent2.getParent().getParent());
                        int rownum = AddOrUpdateHalveIt.this.listView.getPositionForView(parent2);
                        HalveItRound item = AddOrUpdateHalveIt.this.listAdapterHalveItRound.getItem(rownum);
                        // The helper reorders the round within halveIt, then reloadList() re-sorts
                        // and redraws so the row order follows.
                        HalveItHelper.moveRoundUp(AddOrUpdateHalveIt.this.halveIt, item);
                        reloadList();
                    }
                });

                down.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        View parent2 = (View) v.getParent();
                        ListView lv = ((ListView) parent2.getParent().getParent());
                        int rownum = AddOrUpdateHalveIt.this.listView.getPositionForView(parent2);
                        HalveItRound item = AddOrUpdateHalveIt.this.listAdapterHalveItRound.getItem(rownum);
                        HalveItHelper.moveRoundDown(AddOrUpdateHalveIt.this.halveIt, item);
                        reloadList();
                    }
                });

                remove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        View parent2 = (View) v.getParent();
                        ListView lv = ((ListView) parent2.getParent().getParent());
                        int rownum = AddOrUpdateHalveIt.this.listView.getPositionForView(parent2);
                        HalveItRound item = AddOrUpdateHalveIt.this.listAdapterHalveItRound.getItem(rownum);
                        // The round is removed from the layout itself, so the removal counts
                        // toward the minimum checked on save.
                        AddOrUpdateHalveIt.this.halveIt.removeRound(item);
                        reloadList();
                    }
                });

                // Shows the round's own number field, not the row position.
                rundenNummer.setText(Integer.valueOf(dataItem.getRundenNr()).toString());
            }
            return v;
        }

        @Override
        public int getCount() {
            // The count follows the list given to setData(), not ArrayAdapter's internal store.
            return getItems().size();
        }
    }
}
