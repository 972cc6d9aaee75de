/*
 * Runs X01 against a CPU opponent on the challenge-mode screen by overriding the parent's hooks
 * for the game, storage, name, restart and save. Each hook calls one of the static helpers here,
 * and the other CPU input screens call the same helpers. Every helper first asks isCpuLeague,
 * which reads the CPU_LEAGUE extra of the starting intent. With the extra set, it uses
 * TrainingManager's CPU league challenge and the league file; without it, the plain CPU challenge.
 * Saving runs in a fixed order: store, set the statistics game, update the tournament if needed,
 * clear the running game, then open the statistics screen.
 */
package at.alvovan.mydarttraining.views.training.games;

import android.app.Activity;
import android.content.Intent;

import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.games.Challenge;
import at.alvovan.mydarttraining.base.turnier.TurnierSpielHelper;
import at.alvovan.mydarttraining.helper.MediaHelper;
import at.alvovan.mydarttraining.views.results.ChallengeModeStatsActivity;

/**
 * X01 against the CPU. The opponent plays a leg the CPU generates for its level
 * (ChallengeHelper.addNewChallengeGame) instead of a stored leg of the player; the screen is the
 * one of the challenge mode. The game is TrainingManager's CPU challenge, kept in its own file;
 * with the extra CPU_LEAGUE it is the match of the CPU league or tournament, which is handed back
 * to the tournament when it ends.
 * The static methods hold the CPU part for the other input formats (all numbers, whiteboard,
 * Scolia), which extend the matching challenge screen.
 */
public class CpuModeActivity extends ChallengeModeActivity {

    /**
     * Boolean extra: the game is the running match of the CPU league or tournament.
     */
    public static final String CPU_LEAGUE = "CPU_LEAGUE";

    @Override
    protected boolean isCpuMode() {
        return true;
    }

    @Override
    protected Challenge getCurrentChallenge() {
        // Picks the league match or the plain CPU game from the intent extra, so each kind has its
        // own running game.
        return getCpuChallenge(this);
    }

    @Override
    protected void serializeCurrentChallenge() {
        serializeCpuChallenge(this, currentChallenge);
    }

    @Override
    protected String getOpponentName() {
        return getCpuOpponentName(currentChallenge);
    }

    @Override
    protected void restartGame() {
        // Clears only the running game that matches this screen, so a league match and a free CPU
        // game never reset each other.
        restartCpuChallenge(this);
    }

    /**
     * The CPU settings are reached again from the menu, so a restart only closes the game.
     */
    @Override
    protected boolean isFinishOnRestart() {
        return true;
    }

    @Override
    protected void doSave() {
        // The play time is added before the game is handed on for storing.
        addPlayTime();
        saveCpuChallenge(this, currentChallenge);
    }

    @Override
    protected String getBannerKey() {
        return "TRAINING_CPU_MODE";
    }

    @Override
    protected String getInterstatKey() {
        return "TRAINING_CPU_MODE_INT";
    }

    @Override
    protected String getScreenName() {
        return "CpuMode";
    }

    public static boolean isCpuLeague(Activity activity) {
        // An intent without the extra reads as false, so a plain start is always the free CPU
        // game.
        return activity.getIntent().getBooleanExtra(CPU_LEAGUE, false);
    }

    public static Challenge getCpuChallenge(Activity activity) {
        if (isCpuLeague(activity)) {
            return TrainingManager.getCpuLeagueChallenge();
        }
        return TrainingManager.getCpuChallenge();
    }

    public static void serializeCpuChallenge(Activity activity, Challenge challenge) {
        if (isCpuLeague(activity)) {
            // The league match is written through its own Serializer call, so it never overwrites
            // the stored free CPU game.
            Serializer.saveCpuLeagueChallenge(activity.getApplicationContext(), challenge, true);
        } else {
            Serializer.saveChallenge(activity.getApplicationContext(), challenge, true);
        }
    }

    /**
     * The named CPU player of a tournament, otherwise the CPU level, e.g. "CPU Level 5".
     */
    public static String getCpuOpponentName(Challenge challenge) {
        // Both the CPU opponent and its name are checked, so an opponent without a name still
        // falls back to the level text.
        if (challenge.getCpuGegner() != null && challenge.getCpuGegner().getName() != null) {
            return challenge.getCpuGegner().getName();
        }
        // For example, a level named LEVEL_5 becomes "CPU Level 5". Without a level the result is
        // "CPU " with a trailing space.
        return "CPU " + (challenge.getCpuLevel() == null ? "" : challenge.getCpuLevel().name().replace("LEVEL_", "Level "));
    }

    public static void restartCpuChallenge(Activity activity) {
        if (isCpuLeague(activity)) {
            TrainingManager.setCpuLeagueChallenge(null);
        } else {
            TrainingManager.setCpuChallenge(null);
        }
    }

    /**
     * Stores the finished game and shows its statistics. A league or tournament match also enters
     * its result into the tournament; the tournament screen then reads it again.
     */
    public static void saveCpuChallenge(Activity activity, Challenge challenge) {
        new MediaHelper().playGameAndMatch();
        TrainingManager.saveChallenge(challenge);
        // The statistics game is set before ChallengeModeStatsActivity starts, so that screen can
        // read it.
        TrainingManager.setStatsChallenge(challenge);
        if (isCpuLeague(activity)) {
            // The tournament result is entered before the running league match is cleared, while
            // the challenge still holds its tournament and match.
            TurnierSpielHelper.finishTurnierSpiel(challenge.getTurnier(), challenge.getTurnierSpiel(), challenge);
            TrainingManager.setCpuLeagueChallenge(null);
            // RESULT_OK is set before finish() so the screen that started this match receives it.
            activity.setResult(Activity.RESULT_OK);
        } else {
            TrainingManager.setCpuChallenge(null);
        }
        activity.startActivity(new Intent(activity, ChallengeModeStatsActivity.class));
        activity.finish();
    }
}
