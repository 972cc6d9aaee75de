/*
 * Plays caller announcements from sound files: each public method picks a file name and, where it
 * has one, checks its own setting, then play checks the general caller setting, the storage folder
 * and the file.
 */
package at.alvovan.mydarttraining.helper;

import android.media.MediaPlayer;

import at.alvovan.mydarttraining.myApp.MyApp;

import java.io.File;

/**
 * Caller sounds. A sound is the file &lt;name&gt;.mp3 in the app's sounds folder (for a score its
 * number, e.g. 180.mp3); when the file is not there, or caller sounds are off, nothing plays.
 */
public class MediaHelper {

    public void playScore(int score) {
        playScore(score, false);
    }

    /**
     * opponent: the score of the opponent (CPU), which has its own on/off setting.
     */
    public void playScore(int score, boolean opponent) {
        // A CPU score needs both this setting and the general one that play checks.
        if (opponent && !PreferenceHelper.isPlayCallerSoundsCpuMode()) {
            return;
        }
        play(Integer.toString(score));
    }

    public void playRestscore(int restScore) {
        if (!PreferenceHelper.isPlayRestscore()) {
            return;
        }
        // Example: a rest of 40 plays you_require_40.mp3.
        play("you_require_" + restScore);
    }

    public void gameshot(int score) {
        play("gameshot");
    }

    /**
     * name: "gameon" or "gameshot".
     */
    public void gameOnOrGameshot(String name) {
        play(name);
    }

    public void playGameAndMatch() {
        play("gameshot_and_match");
    }

    private void play(String name) {
        // getExternalFilesDir gives null when shared storage is not available, and then nothing
        // plays.
        if (!PreferenceHelper.isPlayCallerSounds() || MyApp.getAppContext().getExternalFilesDir(null) == null) {
            return;
        }
        File file = new File(MyApp.getAppContext().getExternalFilesDir(null).getPath() + "/sounds/" + name + ".mp3");
        if (!file.exists()) {
            return;
        }
        try {
            // A new player per sound, so a call while another sound plays overlaps it; the
            // listener releases each player when its sound ends.
            MediaPlayer player = new MediaPlayer();
            player.setDataSource(file.getPath());
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            // prepare is synchronous and reads the file on the calling thread before start.
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
