/*
 * Base for game screens: it holds the state shared by the Scolia board connection and the pad of
 * all fields, plus a play-time counter. onResume stamps a start time. addPlayTime moves the whole
 * seconds since that stamp into the game from getGame and keeps the leftover milliseconds for the
 * next call. onPause adds once more and clears the stamp, so time spent paused never counts.
 * Subclasses fill dartsMap and dartButtonClicked, which getCurrentScoliaScore and getDartsMapKey
 * read. onDestroy closes the socket.
 */
package at.alvovan.mydarttraining.views;

import android.os.SystemClock;

import at.alvovan.mydarttraining.base.games.Dart;
import at.alvovan.mydarttraining.base.games.Entity;
import at.alvovan.mydarttraining.helper.PreferenceHelper;

import java.util.Map;
import java.util.TreeMap;

import tech.gusavila92.websocketclient.WebSocketClient;

/**
 * Base of the game screens: the Scolia board connection with the darts of the current visit, and
 * the play time, which is added to the running game when the screen is left or the game saved.
 */
public abstract class MdtGameBaseActivity extends MdtBaseActivity {

    /** Connection to the Scolia board; null when Scolia is off. */
    protected WebSocketClient mSocket;

    /** Darts of the current visit, keyed by their 1-based number. */
    protected Map<Integer, Dart> dartsMap = new TreeMap<>();

    /** The dart (1-3) being corrected on the pad of all fields, 0 for none. */
    protected int dartButtonClicked;

    private long resumedAt;

    /**
     * The running game; it receives the play time.
     */
    protected abstract Entity getGame();

    @Override
    protected void onResume() {
        super.onResume();
        // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes, so
        // changing the device time does not change the play time.
        resumedAt = SystemClock.elapsedRealtime();
    }

    /**
     * Adds the play time on pause, before the subclass writes the game out.
     */
    @Override
    protected void onPause() {
        super.onPause();
        addPlayTime();
        // With the stamp at 0, a later addPlayTime, for example from a save after the pause, adds
        // nothing until onResume sets the stamp again.
        resumedAt = 0;
    }

    /**
     * Adds the whole seconds since onResume or the last call to the game's play time; called on
     * pause and before a game is saved.
     */
    protected void addPlayTime() {
        Entity game = getGame();
        if (game != null && resumedAt > 0) {
            // Example: 2500 ms since the stamp gives 2 seconds. The stamp then moves forward 2000
            // ms, so the remaining 500 ms count in the next call instead of being dropped.
            long seconds = (SystemClock.elapsedRealtime() - resumedAt) / 1000;
            game.setElapsedTime(game.getElapsedTime() + seconds);
            resumedAt += seconds * 1000;
        }
    }

    @Override
    protected void onDestroy() {
        // Nulling the field after closing leaves every later null check treating the board as off.
        if (mSocket != null) {
            mSocket.close();
            mSocket = null;
        }
        super.onDestroy();
    }

    /**
     * Shows the Scolia board status as subtitle, when Scolia is on.
     */
    protected void setScoliaStatus() {
        if (PreferenceHelper.isScoliaEnabled() && getSupportActionBar() != null) {
            getSupportActionBar().setSubtitle(getScoliaStatus());
        }
    }

    /**
     * Points of the darts of the current visit.
     */
    protected Integer getCurrentScoliaScore() {
        int score = 0;
        // An empty map gives 0; the sum is boxed into an Integer on return.
        for (Dart dart : dartsMap.values()) {
            score += dart.getTarget().getScoreValue();
        }
        return score;
    }

    /**
     * The key of the next dart on the pad of all fields: the dart being corrected, else the next
     * free number.
     */
    public int getDartsMapKey() {
        // Example: with two darts stored and nothing being corrected, the key is 3; while dart 2
        // is corrected, it is 2. The size + 1 rule holds only while the keys run from 1 to n
        // without gaps.
        return dartButtonClicked > 0 ? dartButtonClicked : dartsMap.size() + 1;
    }
}
