/*
 * Holds, in public fields, the views and game data one screen hands to X01Presentation. The
 * presentation reads only the TextViews: each p1/p2 pair becomes one row with p1 on the left, and
 * toThrow is paired with tvBehind. The remaining fields carry the game, names and mode flags along
 * with them.
 */
package at.alvovan.mydarttraining.views.multiplayer.games;

import android.widget.TextView;

import at.alvovan.mydarttraining.base.games.Challenge;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameMp;

/**
 * The views of an X01 screen that X01Presentation shows again on the second display, with the game
 * they belong to. A screen sets only the views it has; the others stay null.
 */
public class X01PresentationFields {

    public TextView p1Name;
    public TextView p2Name;
    public TextView p1Score;
    public TextView p2Score;
    public TextView p1Avg;
    public TextView p2Avg;
    public TextView p1Double;
    public TextView p2Double;
    public TextView p1Hi;
    public TextView p2Hi;
    public TextView p1Darts;
    public TextView p2Darts;
    public TextView p1Round;
    public TextView p2Round;
    public TextView p1Legs;
    public TextView p2Legs;
    public TextView p1CoVorschlag;
    public TextView p2CoVorschlag;
    /** Elimination: the score to throw and the points behind the leader. */
    public TextView toThrow;
    public TextView tvBehind;

    /**
     * XGameMpActivity sets only xGameMp, toThrow and p1CoVorschlag.
     */
    public XGameMp xGameMp;
    public Challenge challenge;
    public String playerName;
    public String opponentName;
    public boolean twoPlayer;
    public boolean elimination;
}
