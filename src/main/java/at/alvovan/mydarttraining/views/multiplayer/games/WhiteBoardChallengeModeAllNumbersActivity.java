/*
 * Gives the dart-by-dart challenge screen a whiteboard. The layout is swapped for the whiteboard
 * one, and the base class's reloadList hook is replaced so the list fills from the current
 * challenge each time the base asks for it. Previews of a score being entered update both players'
 * score and checkout fields through X01ViewHelper. All scoring stays in
 * ChallengeModeAllNumbersActivity.
 */
package at.alvovan.mydarttraining.views.multiplayer.games;

import android.widget.ListView;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.adapter.ListAdapterScore;
import at.alvovan.mydarttraining.views.training.games.ChallengeModeAllNumbersActivity;
import at.alvovan.mydarttraining.views.viewhelper.X01ViewHelper;

/**
 * The challenge as a whiteboard: the visits of the player and the opponent listed round by round
 * above the input, the score entered dart by dart.
 */
public class WhiteBoardChallengeModeAllNumbersActivity extends ChallengeModeAllNumbersActivity {

    /**
     * Found on the first reloadList call and kept afterwards; stays null if the layout has no
     * lv_whiteboard.
     */
    private ListView whiteBoard;
    private ListAdapterScore whiteBoardAdapter;

    @Override
    protected void setContentView() {
        // Same layout as the typed-score whiteboard challenge.
        setContentView(R.layout.challenge_whiteboard);
    }

    /**
     * Fills the whiteboard with the rounds of the current leg.
     */
    @Override
    protected void reloadList() {
        // Adapter and list are wired once, on the first call.
        if (whiteBoard == null) {
            whiteBoard = findViewById(R.id.lv_whiteboard);
            // A layout without lv_whiteboard makes this a no-op, and the lookup is repeated on the
            // next call.
            if (whiteBoard == null) {
                return;
            }
            whiteBoardAdapter = new ListAdapterScore(this, R.layout.whiteboard_score_row);
            whiteBoard.setAdapter(whiteBoardAdapter);
        }
        // Rows come from the whole current challenge, rebuilt in full each time.
        X01ViewHelper.whiteBoardReloadList(whiteBoardAdapter, getCurrentChallenge(), whiteBoard);
    }

    @Override
    public void setInstantScore(int current, int val) {
        // Only val and the current challenge game are used; the first argument is ignored, and
        // both players' score and checkout fields update.
        X01ViewHelper.setWhiteboardInstantScore(getCurrentChallenge().getCurrentChallengeGame(), val, p1Score, p1checkoutVorschlag, p2Score, p2checkoutVorschlag);
    }
}
