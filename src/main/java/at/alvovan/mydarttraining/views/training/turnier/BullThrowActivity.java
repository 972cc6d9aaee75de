/*
 * createIntent packs the game screen's class as a Serializable extra. Each of the two buttons
 * calls startMatch, which writes who starts into the running CPU league challenge, saves it and
 * opens that class in CPU league mode.
 */
package at.alvovan.mydarttraining.views.training.turnier;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.games.Challenge;
import at.alvovan.mydarttraining.views.MdtBaseActivity;
import at.alvovan.mydarttraining.views.training.games.CpuModeActivity;

/**
 * Bull throw before a new league or tournament match: the user tells who won the bull, so who
 * throws first, then the match opens in the chosen input screen (extra "nextClass"). The result
 * of the game screen goes back to the screen that started this one.
 */
public class BullThrowActivity extends MdtBaseActivity {

    private static final String EXTRA_NEXT_CLASS = "nextClass";

    public static Intent createIntent(Context context, Class nextClass) {
        Intent intent = new Intent(context, BullThrowActivity.class);
        intent.putExtra(EXTRA_NEXT_CLASS, nextClass);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bull_throw);
        setAppBar();
        getSupportActionBar().setTitle(R.string.bull_throw);

        Button btnPlayer = findViewById(R.id.btn_player_starts);
        Button btnCpu = findViewById(R.id.btn_cpu_starts);
        // true means the user throws first, false the CPU.
        btnPlayer.setOnClickListener(v -> startMatch(true));
        btnCpu.setOnClickListener(v -> startMatch(false));
    }

    private void startMatch(boolean playerStarts) {
        Challenge challenge = TrainingManager.getCpuLeagueChallenge();
        // The same flag sets the first game, the last set and the first challenge game, so the
        // challenge must hold at least one game.
        challenge.setStartGame(playerStarts);
        challenge.setStartLastSet(playerStarts);
        challenge.getChallengeGames().get(0).setStart(playerStarts);
        Serializer.saveCpuLeagueChallenge(getApplicationContext(), challenge, true);

        // Class is Serializable, so the class put in by createIntent comes back from
        // getSerializableExtra.
        Intent intent = new Intent(this, (Class<?>) getIntent().getSerializableExtra(EXTRA_NEXT_CLASS));
        intent.putExtra(CpuModeActivity.CPU_LEAGUE, true);
        // FORWARD_RESULT passes the result target on to the new activity, so its result reaches
        // the screen that started this one, and this screen can finish at once.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        finish();
    }
}
