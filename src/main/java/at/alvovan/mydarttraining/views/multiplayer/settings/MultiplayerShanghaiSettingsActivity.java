/*
 * Settings screen for a multiplayer Shanghai game, following the same hook pattern as the other
 * multiplayer settings screens. It restores stored sets, legs, mode and the end-at-Shanghai flag,
 * then on a new game validates, persists mode and flag, fills ShanghaiMp, starts it through
 * ShanghaiMpHelper and opens ShanghaiMpActivity.
 */
package at.alvovan.mydarttraining.views.multiplayer.settings;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.base.multiplayer.shanghai.ShanghaiMp;
import at.alvovan.mydarttraining.enums.ShanghaiModeEnum;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.ShanghaiHelper;
import at.alvovan.mydarttraining.helper.mp.ShanghaiMpHelper;
import at.alvovan.mydarttraining.views.multiplayer.games.ShanghaiMpActivity;

public class MultiplayerShanghaiSettingsActivity extends MultiPlayerSettingsActivity<ShanghaiMp> {

    /**
     * Bound in onCreateMethod and read in onClickNewGame.
     */
    Spinner modus;
    CheckBox endAtShanghai;

    @Override
    public void setContentView() {
        setContentView(R.layout.multiplayer_shanghai_settings_overview);
    }

    @Override
    public void onCreateMethod() {
        // Set Title for Settings View
        super.onCreateMethod();
        getSupportActionBar().setTitle(R.string.multiplayer_shanghai_mp_settings);

        // Shanghai-specific stored sets and legs, separate from the other game types.
        int pos1 = setsAdapter.getPosition(PreferenceHelper.getShanghaiSets());
        spnSets.setSelection(pos1);
        int pos2 = legsAdapter.getPosition(PreferenceHelper.getShanghaiLegs());
        spnLegs.setSelection(pos2);


        endAtShanghai = (CheckBox) findViewById(R.id.cb_end_at_shanghai);
        modus = (Spinner) findViewById(R.id.spinner_mode);
        // Items are ShanghaiModeEnum values, and the selection is cast back to that type when a
        // game starts.
        ArrayAdapter<ShanghaiModeEnum> spinnerArrayAdapterIn = new ArrayAdapter<>(getLayoutInflater().getContext(), R.layout.spinner_item, ShanghaiHelper.getModes());
        modus.setAdapter(spinnerArrayAdapterIn);

        ShanghaiModeEnum aktuellerModus = PreferenceHelper.getShanghaiMode();
        int posModus = spinnerArrayAdapterIn.getPosition(aktuellerModus);
        // A -1 position (stored mode not listed) or 0 keeps the spinner's default first entry.
        if (posModus > 0) {
            modus.setSelection(posModus);
        }

        endAtShanghai.setChecked(PreferenceHelper.isEndAtShanghai());
    }

    @Override
    protected String getHelpString() {
        return getString(R.string.help_shanghai);
    }

    /**
     * Persist the amount of legs
     *
     * @param legs
     */
    @Override
    protected void setLegs(int legs) {
        PreferenceHelper.setShanghaiLegs(legs);
    }

    /**
     * Persist the amount of sets
     *
     * @param sets
     */
    @Override
    protected void setSets(int sets) {
        PreferenceHelper.setShanhgaiSets(sets);
    }

    @Override
    protected void setMpGame() {
        // This object is the one filled and started in onClickNewGame.
        this.mpGame = ShanghaiMpHelper.getCurrentshanghaiMp();
    }

    @Override
    protected void onClickNewGame() {
        // Invalid input returns before any preference or game field changes.
        if(!isValid()){
            return;
        }

        // Read once so the stored preference and the game get the same mode.
        ShanghaiModeEnum mode = (ShanghaiModeEnum) modus.getSelectedItem();

        // Persist the settings
        PreferenceHelper.setEndAtShanghai(endAtShanghai.isChecked());
        PreferenceHelper.setShanghaiMode(mode);

        setDistance();

        mpGame.setEndAtShanghai(endAtShanghai.isChecked());
        mpGame.setModus(mode);
        // Players are assigned after the mode settings and before the game is started.
        setGameSpieler();

        ShanghaiMpHelper.startshanghaiMpGame(mpGame);
        Intent intent = new Intent(this, ShanghaiMpActivity.class);
        // Request code 0 marks the game launch.
        startActivityForResult(intent, 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_only_help, menu);

        return true;
    }
}
