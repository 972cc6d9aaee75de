/*
 * Settings screen for multiplayer Practice Guru 100. It restores sets and legs through the
 * Shanghai preference keys and adds a target spinner whose every selection is written straight to
 * the stored target. On a valid new-game request it configures the current PracticeGuru100Mp,
 * starts it through PracticeGuru100MpHelper and opens Pcg100MpActivity without asking for a
 * result.
 */
package at.alvovan.mydarttraining.views.multiplayer.settings;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.base.multiplayer.practiceguru100.PracticeGuru100Mp;
import at.alvovan.mydarttraining.helper.PracticeGuru100Helper;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.mp.PracticeGuru100MpHelper;
import at.alvovan.mydarttraining.views.multiplayer.games.Pcg100MpActivity;

public class MultiplayerPcg100SettingsActivity extends MultiPlayerSettingsActivity<PracticeGuru100Mp> {
    Spinner target;

    @Override
    public void setContentView() {
        setContentView(R.layout.multiplayer_pcg100_settings_overview);
    }

    /**
     * Builds the target spinner from PracticeGuru100Helper.getTargets and restores the stored
     * target. It looks up spinner_target, so the layout must already be set.
     */
    private void setScoringSettingsSpinner() {
        target = (Spinner) findViewById(R.id.spinner_target);

        final ArrayAdapter targetAdapter = new ArrayAdapter(this.getLayoutInflater().getContext(), R.layout.spinner_item, PracticeGuru100Helper.getTargets());
        target.setAdapter(targetAdapter);

        // indexTarget first holds the stored target value itself; it is later replaced by that
        // value's position in the adapter.
        int indexTarget = PreferenceHelper.getPracticeGuruTarget();
        target.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The item is cast to Integer, so the targets list must hold Integers. The
                // initially shown item is also reported here, which writes it back to the
                // preference.
                PreferenceHelper.setPracticeGuruTarget((Integer) targetAdapter.getItem(i));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        indexTarget = targetAdapter.getPosition(indexTarget);
        // Both -1 (stored target not listed) and 0 skip this call, leaving the spinner on its
        // first item.
        if (indexTarget > 0) {
            target.setSelection(indexTarget);
        }
    }

    @Override
    public void onCreateMethod() {
        super.onCreateMethod();
        getSupportActionBar().setTitle("Practice Guru 100");

        // Sets and legs use the Shanghai preference getters, matching setSets and setLegs below.
        int indexSet = setsAdapter.getPosition(PreferenceHelper.getShanghaiSets());
        spnSets.setSelection(indexSet);

        int indexLegs = legsAdapter.getPosition(PreferenceHelper.getShanghaiLegs());
        spnLegs.setSelection(indexLegs);

        setScoringSettingsSpinner();
    }

    @Override
    protected String getHelpString() {
        return getString(R.string.help_practice_guru_100);
    }

    @Override
    protected void setLegs(int legs) {
        PreferenceHelper.setShanghaiLegs(legs);
    }

    @Override
    protected void setSets(int sets) {
        PreferenceHelper.setShanhgaiSets(sets);
    }

    @Override
    protected void setMpGame() {
        mpGame = PracticeGuru100MpHelper.getCurrentPracticeGuru100Mp();
    }

    @Override
    protected void onClickNewGame() {
        if (!isValid()) {
            return;
        }

        setDistance();
        setGameSpieler();
        PracticeGuru100MpHelper.startPracticeGuru100MpGame(mpGame);
        Intent intent = new Intent(this, Pcg100MpActivity.class);
        // This uses startActivity rather than startActivityForResult, so no result comes back to
        // this screen.
        startActivity(intent);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_only_help, menu);
        return true;
    }
}
