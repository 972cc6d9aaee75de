/*
 * Provides the shared setup for the multiplayer settings screens. onCreate always runs
 * setContentView, setAppBar, setMpGame and onCreateMethod in that order, so mpGame exists when a
 * subclass's onCreateMethod runs after super. onCreateMethod wires the sets and legs spinners to
 * the setSets and setLegs hooks, adds a game-length spinner that shares the sets adapter, and
 * builds a player list that can be reordered by drag handles only. The start button calls the
 * subclass's onClickNewGame, which uses isValid, setDistance and setGameSpieler from here. The
 * list is read again on every onResume and after a player is added.
 */
package at.alvovan.mydarttraining.views.multiplayer.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.adapter.RecyclerListAdapter;
import at.alvovan.mydarttraining.base.multiplayer.MultiPlayerGame;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.dao.SpielerDao;
import at.alvovan.mydarttraining.enums.CheckoutModusEnum;
import at.alvovan.mydarttraining.enums.GameLengthEnum;
import at.alvovan.mydarttraining.helper.MultiPlayerHelper;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.listener.GameLengthListener;
import at.alvovan.mydarttraining.views.MdtBaseActivity;

/**
 * Base of the multiplayer settings screens: the players of the next game (every stored player,
 * the checked ones in their throwing order, new ones added here), the distance (best of or first
 * to a number of sets and legs) and the start button. The layout of a subclass includes
 * multiplayer_settings_players; the subclass names its current game (setMpGame), where sets and
 * legs are kept, if at all (setSets, setLegs), and starts the game in onClickNewGame.
 */
public abstract class MultiPlayerSettingsActivity<T extends MultiPlayerGame<?, ?, ?>> extends MdtBaseActivity
        implements RecyclerListAdapter.OnStartDragListener {

    /**
     * Filled by setMpGame before onCreateMethod; setDistance and setGameSpieler write into it.
     */
    protected T mpGame;
    protected RecyclerListAdapter adapter;

    /**
     * These are protected so that subclasses can preselect stored values after
     * super.onCreateMethod.
     */
    protected Spinner spnSets;
    protected Spinner spnLegs;
    protected ArrayAdapter<Integer> setsAdapter;
    protected ArrayAdapter<Integer> legsAdapter;

    private Spinner spnGameLength;
    /**
     * Kept so that onStartDrag, called by the adapter, can start a drag on this helper.
     */
    private ItemTouchHelper itemTouchHelper;

    /**
     * The layout must contain spinner_sets, spinner_legs, spinner_game_length, rv_players,
     * btn_add_player and btn_start, or onCreateMethod fails on a null view.
     */
    public abstract void setContentView();

    /**
     * Sets mpGame to the current game of this type.
     */
    protected abstract void setMpGame();

    /**
     * Stores the chosen legs as the default of the next game; empty for games that keep none.
     */
    protected void setLegs(int legs) {
    }

    /**
     * Stores the chosen sets as the default of the next game; empty for games that keep none.
     */
    protected void setSets(int sets) {
    }

    protected abstract void onClickNewGame();

    /**
     * The help text (HTML) of the help menu item.
     */
    protected String getHelpString() {
        // With this default, the help dialog opens with no text.
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        setAppBar();
        // The game is fetched after the layout exists but before any view is wired up.
        setMpGame();
        onCreateMethod();
    }

    /**
     * Sets up the distance spinners, the player list and the buttons.
     */
    public void onCreateMethod() {
        spnSets = (Spinner) findViewById(R.id.spinner_sets);
        setsAdapter = new ArrayAdapter<>(getLayoutInflater().getContext(), R.layout.spinner_item, MultiPlayerHelper.getSetSpinner());
        spnSets.setAdapter(setsAdapter);
        spnSets.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Android also calls this when the spinner first settles and after a programmatic
                // setSelection, so the hook sees the initial value too.
                setSets(setsAdapter.getItem(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spnLegs = (Spinner) findViewById(R.id.spinner_legs);
        legsAdapter = new ArrayAdapter<>(getLayoutInflater().getContext(), R.layout.spinner_item, MultiPlayerHelper.getLegsPerSetSpinner());
        spnLegs.setAdapter(legsAdapter);
        spnLegs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setLegs(legsAdapter.getItem(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spnGameLength = (Spinner) findViewById(R.id.spinner_game_length);
        ArrayAdapter<GameLengthEnum> gameLengthAdapter = new ArrayAdapter<>(getLayoutInflater().getContext(), R.layout.spinner_item, GameLengthEnum.values());
        spnGameLength.setAdapter(gameLengthAdapter);
        int distancePosition = gameLengthAdapter.getPosition(PreferenceHelper.getDistance());
        // Position 0 is already selected, and -1, meaning not found, is skipped, so only other
        // stored values need setting.
        if (distancePosition > 0) {
            spnGameLength.setSelection(distancePosition);
        }
        // The listener receives the sets adapter and spinner, so a change of distance can act on
        // the sets choice.
        spnGameLength.setOnItemSelectedListener(new GameLengthListener(gameLengthAdapter, setsAdapter, spnSets));

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_players);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list sits in the screen's scroll view, which scrolls it.
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter is built through the hook first, so a subclass's own adapter is the one
        // attached.
        setAdapter();
        recyclerView.setAdapter(adapter);
        // Only up and down drags are allowed, and no swipe directions are set, so onSwiped is
        // never reached.
        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return adapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            }

            @Override
            public boolean isLongPressDragEnabled() {
                // Drags start only through onStartDrag, because the adapter is given this activity
                // as its OnStartDragListener.
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }
        });
        itemTouchHelper.attachToRecyclerView(recyclerView);

        findViewById(R.id.btn_add_player).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddPlayerDialog();
            }
        });
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickNewGame();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The order of the players changes with a rematch, so the list is read again on return.
        reloadList();
    }

    /**
     * The list of the players; subclasses with own columns per player set their own.
     */
    protected void setAdapter() {
        adapter = new RecyclerListAdapter(this, this);
    }

    protected void reloadList() {
        // Reloading the list brings in players added or reordered outside this screen.
        adapter.reload();
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }

    /**
     * Asks for the name of a new player and stores it (double out); it is then listed unchecked.
     */
    private void showAddPlayerDialog() {
        final EditText name = new EditText(this);
        name.setHint(R.string.mps_player_name);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.mps_add_player);
        builder.setView(name);
        builder.setPositiveButton(R.string.scoring_button_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String text = name.getText().toString().trim();
                // A blank or all-whitespace name closes the dialog without storing anything.
                if (!text.isEmpty()) {
                    Spieler spieler = new Spieler(text);
                    spieler.setCheckoutModus(CheckoutModusEnum.Double_Out);
                    new SpielerDao().add(spieler);
                    getSupportActionBar().setSubtitle(null);
                    reloadList();
                }
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }

    protected boolean isBestOf() {
        // Enums are compared by identity against the current selection.
        return GameLengthEnum.BEST_OF == spnGameLength.getSelectedItem();
    }

    protected int getSets() {
        // The spinner holds the Integers from getSetSpinner; the cast unboxes the selected one.
        return (Integer) spnSets.getSelectedItem();
    }

    protected int getLegs() {
        return (Integer) spnLegs.getSelectedItem();
    }

    /**
     * Best of an even number of legs or sets can end level.
     */
    protected boolean isDrawPossible() {
        // Example: best of 4 legs gives 4 % 2 == 0, so true. Any first-to distance always gives
        // false.
        return isBestOf() && (getLegs() % 2 == 0 || getSets() % 2 == 0);
    }

    /**
     * At least two players are chosen, and an even best of legs (a set can end level) is only
     * played in a match of one set.
     */
    protected boolean isValid() {
        if (TrainingManager.getGameSpielers().size() < 2) {
            Toast.makeText(this, R.string.mp_min2player, Toast.LENGTH_LONG).show();
            return false;
        }
        // Example: best of 4 legs over 3 sets is rejected. Best of 4 legs over 1 set, or best of 5
        // legs over 3 sets, passes. First-to distances are never rejected here.
        if (isBestOf() && getLegs() % 2 == 0 && getSets() > 1) {
            Toast.makeText(this, R.string.mp_draw_only_one_set, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Writes the chosen distance to the game: best of n is won with n / 2 + 1, first to n is at
     * most best of 2n - 1.
     */
    protected void setDistance() {
        int sets = getSets();
        int legs = getLegs();
        // Example: best of 5 sets and 3 legs needs 5 / 2 + 1 = 3 sets and 3 / 2 + 1 = 2 legs. Best
        // of 4 needs 3 wins.
        if (isBestOf()) {
            mpGame.setBestOfSets(sets);
            mpGame.setBestOfLegs(legs);
            mpGame.setWinningSets(sets / 2 + 1);
            mpGame.setWinningLegs(legs / 2 + 1);
        } else {
            // Example: first to 3 sets and 2 legs is stored as best of 5 sets and best of 3 legs.
            mpGame.setWinningSets(sets);
            mpGame.setWinningLegs(legs);
            mpGame.setBestOfSets(2 * sets - 1);
            mpGame.setBestOfLegs(2 * legs - 1);
        }
    }

    /**
     * The chosen players, in their order, become the players of the game.
     */
    protected void setGameSpieler() {
        // Clearing first stops a second start from the same screen from adding the players twice.
        mpGame.getGameSpieler().clear();
        TrainingManager.addGamesSpielerToMpGame(mpGame, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.help) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            // The help string is rendered as HTML in the dialog.
            alertDialog.setMessage(Html.fromHtml(getHelpString()));
            alertDialog.setPositiveButton(R.string.scoring_button_ok, null);
            alertDialog.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
