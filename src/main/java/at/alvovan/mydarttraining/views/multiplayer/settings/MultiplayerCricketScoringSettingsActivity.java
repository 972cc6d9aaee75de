/*
 * Settings screen for a multiplayer Cricket Scoring match. It restores the stored sets and legs
 * choices into the inherited spinners and stores new choices under the scoring preference keys. On
 * a new-game request it configures the current CricketScoringMp, hands it to
 * CricketScoringMpHelper and opens CricketScoringMpActivity. The Rtw Scoring settings screen reads
 * and writes the same scoring preference keys.
 */
package at.alvovan.mydarttraining.views.multiplayer.settings;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.base.multiplayer.cricketscoring.CricketScoringMp;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.mp.CricketScoringMpHelper;
import at.alvovan.mydarttraining.views.multiplayer.games.CricketScoringMpActivity;

public class MultiplayerCricketScoringSettingsActivity extends MultiPlayerSettingsActivity<CricketScoringMp> {
    @Override
    public void onCreateMethod() {
        super.onCreateMethod();
        getSupportActionBar().setTitle("Cricket Scoring");

        // getPosition gives -1 when the stored value is not among the adapter's items.
        int indexSet = setsAdapter.getPosition(PreferenceHelper.getScoringSets());
        spnSets.setSelection(indexSet);

        int indexLegs = legsAdapter.getPosition(PreferenceHelper.getScoringLegs());
        spnLegs.setSelection(indexLegs);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.multiplayer_jdc_settings_overview);
    }

    @Override
    protected String getHelpString() {
        return getString(R.string.help_cricketscoring);
    }

    @Override
    protected void setLegs(int legs) {
        PreferenceHelper.setScoringLegs(legs);
    }

    @Override
    protected void setSets(int sets) {
        PreferenceHelper.setScoringSets(sets);
    }

    @Override
    protected void setMpGame() {
        mpGame = CricketScoringMpHelper.getCurrentCricketScoringMp();
    }

    @Override
    protected void onClickNewGame() {
        // Nothing is stored or started when validation fails.
        if (!isValid()) {
            return;
        }

        // Distance and players are put on mpGame before the start call, so the game handed to the
        // helper already carries them.
        setDistance();
        setGameSpieler();
        CricketScoringMpHelper.startCricketScoringMpGame(mpGame);
        Intent intent = new Intent(this, CricketScoringMpActivity.class);
        startActivityForResult(intent, 0);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_only_help, menu);
        return true;
    }
}
