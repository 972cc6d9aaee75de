/*
 * Lets the user pick a stored Halve It target set, add a new one or edit the selected one, and
 * start a game on it. The spinner's adapter is refilled in every onResume. That way, sets made or
 * changed in AddOrUpdateHalveIt show up on return, and the previous choice is kept by matching
 * ids. The static startNewGame drops the running game, builds a new HalveItGame for the chosen set
 * and current profile, saves it through the Serializer and opens the game screen, so other screens
 * can start a game the same way.
 */
package at.alvovan.mydarttraining.views.training.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.Profile;
import at.alvovan.mydarttraining.base.games.HalveIt;
import at.alvovan.mydarttraining.base.games.HalveItGame;
import at.alvovan.mydarttraining.helper.HalveItHelper;
import at.alvovan.mydarttraining.views.AddOrUpdateHalveIt;
import at.alvovan.mydarttraining.views.MdtBaseActivity;
import at.alvovan.mydarttraining.views.training.games.HalveItActivity;

import java.util.List;

/**
 * Settings of a new Halve It game: the target set to play, one of the stored ones (the default
 * e-dart and steel dart sets or one the user made). "New" and "Edit" open AddOrUpdateHalveIt;
 * "Start" makes a new game on the chosen set the running one and opens the game screen.
 */
public class HalveItMenueActivity extends MdtBaseActivity {

    private Spinner spnHalveIt;
    private ArrayAdapter<HalveItEntry> halveItAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.halve_it_settings);
        setAppBar();
        getSupportActionBar().setTitle(R.string.halve_it_settings);

        spnHalveIt = findViewById(R.id.spinner_halve_it);
        // The adapter starts empty; onResume, which always follows onCreate, fills it.
        halveItAdapter = new ArrayAdapter<>(this, R.layout.spinner_item);
        spnHalveIt.setAdapter(halveItAdapter);

        Button btnAdd = findViewById(R.id.btn_add);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new set is opened with id 0, while "Edit" passes the id of the selected set.
                openAddOrUpdate(getString(R.string.halve_it_new), 0);
            }
        });
        Button btnEdit = findViewById(R.id.btn_edit);
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HalveItEntry selected = getSelected();
                // The selection is null when the list is empty, and then "Edit" does nothing.
                if (selected != null) {
                    openAddOrUpdate(getString(R.string.halve_it_edit), selected.halveIt.getId());
                }
            }
        });
        Button btnStart = findViewById(R.id.btn_start);
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGame();
            }
        });
    }

    /**
     * The list is read again when the screen comes back, so a set just made in AddOrUpdateHalveIt
     * can be chosen; the chosen set stays selected.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The selection has to be read before clear(), which empties the adapter. On the first
        // resume the adapter is still empty, so this is null and the first set gets selected.
        HalveItEntry selected = getSelected();
        List<HalveIt> all = HalveItHelper.getAllHalveIt();
        halveItAdapter.clear();
        int position = 0;
        for (int i = 0; i < all.size(); i++) {
            halveItAdapter.add(new HalveItEntry(all.get(i)));
            // The match is made by id because the list holds freshly read objects. With sets [id
            // 3, id 7] and 7 selected, adding a set keeps position 1. If the selected set is gone,
            // position stays 0.
            if (selected != null && selected.halveIt.getId() == all.get(i).getId()) {
                position = i;
            }
        }
        spnHalveIt.setSelection(position);
    }

    private HalveItEntry getSelected() {
        int position = spnHalveIt.getSelectedItemPosition();
        // This check also covers Spinner's invalid position of -1 when nothing is selected.
        if (position < 0 || position >= halveItAdapter.getCount()) {
            return null;
        }
        return halveItAdapter.getItem(position);
    }

    private void openAddOrUpdate(String title, long halveItId) {
        Intent intent = new Intent(this, AddOrUpdateHalveIt.class);
        intent.putExtra("title", title);
        intent.putExtra("halveItId", halveItId);
        startActivity(intent);
    }

    void startGame() {
        HalveItEntry selected = getSelected();
        // With no set to play, "Start" neither starts a game nor closes the screen.
        if (selected == null) {
            return;
        }
        startNewGame(this, selected.halveIt);
        finish();
    }

    /**
     * Drops a running game and opens the game screen on a new one: the given set, its start score,
     * the current profile. The game is handed over through the serializer, from which
     * HalveItHelper restores it.
     */
    public static void startNewGame(Context context, HalveIt halveIt) {
        // Any running Halve It game is dropped before the new one is made.
        HalveItHelper.doAfterFinish();
        HalveItGame game = new HalveItGame();
        game.setHalveIt(halveIt);
        // The game begins at the set's own start score.
        game.setScore(halveIt.getStartScore());
        Profile profile = TrainingManager.getCurrentProfile();
        // Without a current profile the game is saved with no profile id set.
        if (profile != null) {
            game.setProfileId(profile.getId());
        }
        Serializer.saveHalveIt(context.getApplicationContext(), game);

        context.startActivity(new Intent(context, HalveItActivity.class));
    }

    /** A stored set as the spinner shows it: by its name. */
    private static class HalveItEntry {
        /**
         * This is the set the entry stands for, used for its id and its name.
         */
        private final HalveIt halveIt;

        HalveItEntry(HalveIt halveIt) {
            this.halveIt = halveIt;
        }

        @Override
        public String toString() {
            // ArrayAdapter shows each item's toString, so the spinner lists the sets by name.
            return halveIt.getBezeichnung();
        }
    }
}
