/*
 * Forwards the tap to the X01 multiplayer screen that hosts the button; the view's context must be
 * an XGameMpActivity, or the cast throws.
 */
package at.alvovan.mydarttraining.views.multiplayer.games;

import android.view.View;

/**
 * The OK of the leg-end question (darts of the checkout, darts at a double) of an X01 multiplayer
 * screen: the screen books the visit with the answers.
 */
public class BtnOkLegEndeListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        ((XGameMpActivity) v.getContext()).btnOkLegEndeClicked();
    }
}
