/*
 * Shows every stored player in a RecyclerView and keeps the static list of chosen players from
 * TrainingManager in step with it. reload builds items as the chosen players in throwing order
 * followed by the rest, so the first positions of items line up with the chosen list. Checking,
 * unchecking and dragging change that shared list and save it through Serializer. Then the rows
 * are reloaded or moved to match. A subclass can swap the row layout and add to the binding.
 */
package at.alvovan.mydarttraining.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.multiplayer.GameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.helper.SpielerHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The players of a multiplayer settings screen: every stored player with a check box. The checked
 * ones are the players of the next game (TrainingManager.getGameSpielers()); they are listed
 * first, in their throwing order, which is changed by dragging a row at its handle.
 */
public class RecyclerListAdapter extends RecyclerView.Adapter<RecyclerListAdapter.ItemViewHolder> {

    /**
     * Told when a row's handle is touched, so the list can start dragging that row.
     */
    public interface OnStartDragListener {
        /**
         * Receives the holder whose handle got a touch-down.
         */
        void onStartDrag(RecyclerView.ViewHolder viewHolder);
    }

    protected final Context context;
    private final OnStartDragListener dragStartListener;
    /**
     * Invariant kept by reload: each index i below the number of chosen players holds the same
     * player as chosen entry i.
     */
    protected final List<Spieler> items = new ArrayList<>();

    public RecyclerListAdapter(Context context, OnStartDragListener dragStartListener) {
        this.context = context;
        this.dragStartListener = dragStartListener;
    }

    /**
     * Reads the stored players again: the chosen ones first in their order, then the others.
     * Chosen players that are no longer stored are left out of the next game.
     */
    public void reload() {
        // Copied, because matched players are removed from it while the chosen ones are placed.
        List<Spieler> all = new ArrayList<>(SpielerHelper.getAllSpieler());
        ArrayList<GameSpieler> chosen = TrainingManager.getGameSpielers();
        items.clear();
        // An explicit iterator lets chosen players that are no longer stored be removed during the
        // loop.
        Iterator<GameSpieler> it = chosen.iterator();
        while (it.hasNext()) {
            GameSpieler gs = it.next();
            // Matching relies on Spieler.equals, as indexOfChosen does.
            int index = all.indexOf(gs.getSpieler());
            if (index < 0) {
                it.remove();
            } else {
                // The chosen entry gets the stored player, so a change made in the list reaches
                // the game.
                Spieler spieler = all.remove(index);
                gs.setSpieler(spieler);
                items.add(spieler);
            }
        }
        // Unchosen players follow in the order SpielerHelper returned them.
        items.addAll(all);
        notifyDataSetChanged();
    }

    /**
     * Moves a chosen player to another place in the throwing order; only chosen players move.
     */
    public boolean onItemMove(int fromPosition, int toPosition) {
        ArrayList<GameSpieler> chosen = TrainingManager.getGameSpielers();
        // Both positions must lie in the chosen block: with 3 chosen, a move from 1 to 3 returns
        // false and nothing changes.
        if (fromPosition >= chosen.size() || toPosition >= chosen.size()) {
            return false;
        }
        // A swap equals a move only for neighbouring positions, as in one drag step. Both lists
        // are swapped alike to keep the invariant.
        Collections.swap(chosen, fromPosition, toPosition);
        Collections.swap(items, fromPosition, toPosition);
        // Saved on every step of a drag.
        Serializer.saveGamespieler(context, chosen);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    private boolean isChosen(Spieler spieler) {
        return indexOfChosen(spieler) >= 0;
    }

    /**
     * Linear search of the shared chosen list that returns -1 when the player is not in it.
     */
    private int indexOfChosen(Spieler spieler) {
        ArrayList<GameSpieler> chosen = TrainingManager.getGameSpielers();
        for (int i = 0; i < chosen.size(); i++) {
            if (spieler.equals(chosen.get(i).getSpieler())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A checked player joins the game as the last to throw; an unchecked one leaves it.
     */
    private void setChosen(Spieler spieler, boolean chosen) {
        ArrayList<GameSpieler> gameSpieler = TrainingManager.getGameSpielers();
        int index = indexOfChosen(spieler);
        // Checking a player who is already chosen, or unchecking one who is not, changes nothing,
        // but the list is still saved and reloaded.
        if (chosen && index < 0) {
            gameSpieler.add(new GameSpieler(spieler));
        } else if (!chosen && index >= 0) {
            gameSpieler.remove(index);
        }
        Serializer.saveGamespieler(context, gameSpieler);
        // reload puts a newly chosen player at the end of the chosen block, so that player's row
        // moves.
        reload();
    }

    protected int getRowLayout() {
        return R.layout.multiplayer_settings_player_row;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getRowLayout(), parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        final Spieler spieler = items.get(position);
        // The previous player's listener is dropped before the reused box is filled for this
        // player.
        holder.checkBox.setOnClickListener(null);
        holder.checkBox.setText(spieler.getName());
        holder.checkBox.setChecked(isChosen(spieler));
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the click listener runs the box has already toggled, so isChecked gives the
                // new state.
                setChosen(spieler, holder.checkBox.isChecked());
            }
        });
        holder.handle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    dragStartListener.onStartDrag(holder);
                }
                // Returns false, so the touch is not consumed here.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public final CheckBox checkBox;
        public final View handle;

        public ItemViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cb_player);
            handle = itemView.findViewById(R.id.drag_handle);
        }
    }
}
