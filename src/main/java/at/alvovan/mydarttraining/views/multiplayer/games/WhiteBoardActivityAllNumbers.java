/*
 * Adds a whiteboard list to the per-dart two-player X01 screen. The class only swaps in a layout
 * containing the list and hooks the redraw. After the base class draws its own fields, the rows
 * are rebuilt from currentXGame by X01ViewHelper, so the board follows every dart, undo and leg
 * change the base screen processes.
 */
package at.alvovan.mydarttraining.views.multiplayer.games;

import android.widget.ListView;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.adapter.ListAdapterScore;
import at.alvovan.mydarttraining.views.viewhelper.X01ViewHelper;

/**
 * The X01 screen of two players with each dart entered, showing the visits of both as a
 * whiteboard: one row per round with the two scores and the darts thrown.
 */
public class WhiteBoardActivityAllNumbers extends XGame2PlayersActivityAllNumbers {

    /**
     * Looked up on first use and kept; it stays null while the layout has no lv_whiteboard.
     */
    private ListView whiteBoard;
    private ListAdapterScore whiteBoardAdapter;

    @Override
    public void setContentView() {
        setContentView(R.layout._2players_whiteboard);
    }

    @Override
    protected void initTvValues(boolean playsound) {
        // Runs after the base redraw every time, so the rows match what it just displayed.
        super.initTvValues(playsound);
        reloadWhiteBoard();
    }

    /**
     * Fills the whiteboard with the rounds of the current leg.
     */
    protected void reloadWhiteBoard() {
        // The list and its adapter are set up only once, on the first call.
        if (whiteBoard == null) {
            whiteBoard = findViewById(R.id.lv_whiteboard);
            // Without lv_whiteboard nothing is shown, and the next call looks again.
            if (whiteBoard == null) {
                return;
            }
            whiteBoardAdapter = new ListAdapterScore(this, R.layout.whiteboard_score_row);
            whiteBoard.setAdapter(whiteBoardAdapter);
        }
        // The helper fills the adapter from currentXGame and positions the list.
        X01ViewHelper.whiteBoardReloadList(whiteBoardAdapter, currentXGame, whiteBoard);
    }
}
