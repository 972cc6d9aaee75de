/*
 * Settings screen for multiplayer Rtw Scoring. It shares the JDC layout and the scoring sets and
 * legs preference keys with the Cricket Scoring screen. On a valid new-game request it configures
 * the current RtwScoringMp, starts it through RtwScoringMpHelper and opens RtwScoringMpActivity.
 */
package at.alvovan.mydarttraining.views.multiplayer.settings;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.base.multiplayer.rtwscoring.RtwScoringMp;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.mp.RtwScoringMpHelper;
import at.alvovan.mydarttraining.views.multiplayer.games.RtwScoringMpActivity;

public class MultiplayerRtwScoringSettingsActivity extends MultiPlayerSettingsActivity<RtwScoringMp> {

    @Override
    public void onCreateMethod() {
        super.onCreateMethod();
        getSupportActionBar().setTitle("Rtw Scoring");

        // A stored value absent from the spinner items gives position -1 from getPosition.
        int indexSet = setsAdapter.getPosition(PreferenceHelper.getScoringSets());
        spnSets.setSelection(indexSet);

        int indexLegs = legsAdapter.getPosition(PreferenceHelper.getScoringLegs());
        spnLegs.setSelection(indexLegs);
    }

    @Override
    public void setContentView() {
        // This is the same layout resource the JDC settings screen uses.
        setContentView(R.layout.multiplayer_jdc_settings_overview);
    }

    @Override
    protected String getHelpString() {
        return getString(R.string.help_rtwscoring);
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
        mpGame = RtwScoringMpHelper.getCurrentRtwScoringMp();
    }

    @Override
    protected void onClickNewGame() {
        // Invalid input stops the request before mpGame is touched.
        if (!isValid()) {
            return;
        }

        // mpGame receives distance and players before the start helper gets it.
        setDistance();
        setGameSpieler();
        RtwScoringMpHelper.startRtwScoringMpGame(mpGame);
        Intent intent = new Intent(this, RtwScoringMpActivity.class);
        startActivityForResult(intent, 0);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_only_help, menu);
        return true;
    }
}
