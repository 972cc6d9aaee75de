/*
 * Extends the player list binding with a checkout spinner per row, using a row layout that has
 * spinner_checkout. The spinner is refilled on every bind. A changed choice is written straight
 * into the Spieler and into the database through SpielerDao.
 */
package at.alvovan.mydarttraining.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.dao.SpielerDao;
import at.alvovan.mydarttraining.enums.CheckoutModusEnum;
import at.alvovan.mydarttraining.helper.XGameMpHelper;

/**
 * The player list of the multiplayer X01 settings: besides the choice and order of the players,
 * each row picks the player's checkout (double, masters or straight out). It is stored with the
 * player and each player's legs are played with it.
 */
public class RecyclerListX01Adapter extends RecyclerListAdapter {

    public RecyclerListX01Adapter(Context context, OnStartDragListener dragStartListener) {
        super(context, dragStartListener);
    }

    @Override
    protected int getRowLayout() {
        return R.layout.multiplayer_settings_x01_player_row;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final Spieler spieler = items.get(position);
        Spinner spnCheckout = holder.itemView.findViewById(R.id.spinner_checkout);
        // A new adapter for every bind, filled from XGameMpHelper.getCheckoutModi().
        final ArrayAdapter<CheckoutModusEnum> checkoutAdapter = new ArrayAdapter<>(context, R.layout.spinner_item, XGameMpHelper.getCheckoutModi());
        // Cleared first, so setting the adapter and the selection does not reach the previous
        // player's listener.
        spnCheckout.setOnItemSelectedListener(null);
        spnCheckout.setAdapter(checkoutAdapter);
        int pos = checkoutAdapter.getPosition(spieler.getCheckoutModus());
        // getPosition gives -1 for a checkout that is not in the list, and position 0 is shown
        // anyway after setAdapter, so only other positions are set. An unknown checkout therefore
        // shows the first entry and is stored as that entry once the spinner reports it.
        if (pos > 0) {
            spnCheckout.setSelection(pos);
        }
        spnCheckout.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CheckoutModusEnum modus = checkoutAdapter.getItem(position);
                // The spinner also reports the shown value when it is laid out; only a change is
                // stored.
                if (modus != spieler.getCheckoutModus()) {
                    spieler.setCheckoutModus(modus);
                    // Each change is written at once, with no save step on leaving the screen.
                    new SpielerDao().update(spieler);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
}
