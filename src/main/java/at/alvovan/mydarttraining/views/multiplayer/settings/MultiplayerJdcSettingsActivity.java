/*
 * Settings screen for a multiplayer JDC challenge. It restores and stores sets and legs through
 * the Jdc preference keys. On a valid new-game request it configures the current JdcChallengeMp,
 * starts it through JdcChallengeMpHelper and opens JdcMpActivity.
 */
package at.alvovan.mydarttraining.views.multiplayer.settings;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.base.multiplayer.jdc.JdcChallengeMp;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.mp.JdcChallengeMpHelper;
import at.alvovan.mydarttraining.views.multiplayer.games.JdcMpActivity;

public class MultiplayerJdcSettingsActivity extends MultiPlayerSettingsActivity<JdcChallengeMp> {
    @Override
    public void setContentView() {
        setContentView(R.layout.multiplayer_jdc_settings_overview);
    }

    @Override
    public void onCreateMethod() {
        super.onCreateMethod();
        getSupportActionBar().setTitle(R.string.multiplayer_jdcmp_settings);

        // A stored value not among the spinner items yields position -1 from getPosition.
        int indexSet = setsAdapter.getPosition(PreferenceHelper.getJdcSets());
        spnSets.setSelection(indexSet);

        int indexLegs = legsAdapter.getPosition(PreferenceHelper.getJdcLegs());
        spnLegs.setSelection(indexLegs);
    }

    @Override
    protected String getHelpString() {
        return getString(R.string.help_jdc);
    }

    @Override
    protected void setLegs(int legs) {
        PreferenceHelper.setJdcLegs(legs);
    }

    @Override
    protected void setSets(int sets) {
        PreferenceHelper.setJdcSets(sets);
    }

    @Override
    protected void setMpGame() {
        mpGame = JdcChallengeMpHelper.getCurrentJdcMp();
    }

    @Override
    protected void onClickNewGame() {
        // Invalid input ends the request before anything is changed.
        if (!isValid()) {
            return;
        }

        // Distance and players are set on mpGame before it is handed to the start helper.
        setDistance();
        setGameSpieler();
        JdcChallengeMpHelper.startJdcMpGame(mpGame);
        Intent intent = new Intent(this, JdcMpActivity.class);
        startActivityForResult(intent, 0);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // This inflates the same menu resource as the Cricket settings screen.
        inflater.inflate(R.menu.cricket_mp_settings_menu, menu);
        return true;
    }
}
