/*
 * Lists the CPU opponents, lets the user rename one through a dialog, and lets them reset all
 * stored names. Each rename or reset writes through CpuPlayerNameDao and then calls reload().
 * reload() re-initialises CpuSpielerHelper and refills the players list in place. The adapter was
 * built over that same list instance, so the list must be cleared and refilled rather than
 * replaced for the ListView to see the changes.
 */
package at.alvovan.mydarttraining.settings;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.base.turnier.CpuSpieler;
import at.alvovan.mydarttraining.base.turnier.CpuSpielerHelper;
import at.alvovan.mydarttraining.dao.CpuPlayerNameDao;
import at.alvovan.mydarttraining.views.MdtBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CpuPlayerNamesActivity extends MdtBaseActivity {

    /**
     * Backing list shared with the adapter. It is only mutated by reload(), never reassigned.
     */
    private final List<CpuSpieler> players = new ArrayList<>();
    private ArrayAdapter<CpuSpieler> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpu_player_names);
        setAppBar();
        getSupportActionBar().setTitle(R.string.cpu_player_names);

        ListView listView = findViewById(R.id.list_cpu_player_names);
        // The custom getView puts the name in text1 and, in text2, a formatted string built from
        // the player's id and level code. A recycled convertView is reused instead of inflating a
        // new row.
        adapter = new ArrayAdapter<CpuSpieler>(this, R.layout.profile_list_entry_row, players) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView;
                if (view == null) {
                    view = LayoutInflater.from(CpuPlayerNamesActivity.this).inflate(R.layout.profile_list_entry_row, parent, false);
                }
                CpuSpieler player = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(player.getName());
                ((TextView) view.findViewById(android.R.id.text2)).setText(getString(R.string.cpu_player_name_details,
                        player.getId(), player.getSpielerLevel().getCode()));
                return view;
            }
        };
        listView.setAdapter(adapter);
        // The click position indexes players directly because the adapter displays exactly that
        // list.
        listView.setOnItemClickListener((parent, view, position, id) -> edit(players.get(position)));

        ((Button) findViewById(R.id.btn_reset_cpu_player_names)).setOnClickListener(v ->
                new AlertDialog.Builder(this)
                        .setTitle(R.string.cpu_player_names_reset)
                        .setMessage(R.string.cpu_player_names_reset_question)
                        .setNegativeButton(R.string.nein, null)
                        .setPositiveButton(R.string.ja, (dialog, which) -> {
                            // Clears every stored name, then reload() rebuilds the list from
                            // CpuSpielerHelper so the screen matches storage.
                            new CpuPlayerNameDao().deleteAll();
                            reload();
                        })
                        .show());
        // Initial fill. The adapter is already assigned here, so the change notification also
        // runs.
        reload();
    }

    private void edit(CpuSpieler spieler) {
        EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        input.setText(spieler.getName());
        input.setSelectAllOnFocus(true);
        // Converts 20 dp to pixels. At a density of 2.0 this gives 40 px left and right and 20 px
        // top and bottom.
        int padding = (int) (20 * getResources().getDisplayMetrics().density);
        input.setPadding(padding, padding / 2, padding, padding / 2);

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.cpu_player_name_edit)
                .setView(input)
                .setNegativeButton(R.string.nein, null)
                .setPositiveButton(R.string.btn_save, null)
                .create();
        // The positive button's click handler is replaced after the dialog is shown. This lets a
        // blank name show an error and keep the dialog open, because the builder's own button
        // handling dismisses on every click.
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String value = input.getText().toString().trim();
            if (value.isEmpty()) {
                input.setError(getString(R.string.cpu_player_name_required));
                return;
            }
            // The player id is narrowed to int as the key for the stored name. The value is
            // already trimmed and known to be non-empty.
            new CpuPlayerNameDao().save((int) spieler.getId(), value);
            reload();
            dialog.dismiss();
        }));
        dialog.show();
    }

    private void reload() {
        CpuSpielerHelper.initPlayers();
        players.clear();
        // Probes ids 1 through 128 and keeps only those for which the helper returns a player, so
        // unused ids leave no gaps in the list.
        for (int id = 1; id <= 128; id++) {
            CpuSpieler player = CpuSpielerHelper.getPlayerForId(id);
            if (player != null) {
                players.add(player);
            }
        }
        // Notifies only once the adapter exists.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
