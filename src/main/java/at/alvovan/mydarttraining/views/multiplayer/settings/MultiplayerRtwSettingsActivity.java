/*
 * Settings screen for multiplayer Round the World. Besides sets and legs, kept under the Shanghai
 * preference keys, it offers target segments, mode, sort order and a bull checkbox, each restored
 * from preferences on creation. The bull checkbox writes its state on every click. The three
 * spinners get their RTW listeners only after their stored selections are applied. A valid
 * new-game request configures the current RtwMp, starts it through RtwMpHelper and opens
 * RtwMpActivity without asking for a result.
 */
package at.alvovan.mydarttraining.views.multiplayer.settings;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.base.multiplayer.rtw.RtwMp;
import at.alvovan.mydarttraining.enums.RtwModusEnum;
import at.alvovan.mydarttraining.enums.RtwSortEnum;
import at.alvovan.mydarttraining.enums.TargetSegment;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.RtwHelper;
import at.alvovan.mydarttraining.helper.mp.RtwMpHelper;
import at.alvovan.mydarttraining.listener.RtwModusListener;
import at.alvovan.mydarttraining.listener.RtwSortListener;
import at.alvovan.mydarttraining.listener.RtwTargetSegmentListener;
import at.alvovan.mydarttraining.views.multiplayer.games.RtwMpActivity;

public class MultiplayerRtwSettingsActivity extends MultiPlayerSettingsActivity<RtwMp> {
    Spinner modus;
    Spinner spn_sort;
    CheckBox cb_bull;

    @Override
    public void setContentView() {
        setContentView(R.layout.multiplayer_rtw_settings_overview);
    }

    @Override
    public void onCreateMethod() {
        super.onCreateMethod();
        getSupportActionBar().setTitle("Round the World");

        // The targets spinner is kept as a local variable, unlike the modus and sort spinners, so
        // other methods hold no reference to it.
        Spinner targets = (Spinner) findViewById(R.id.spinner_rtw_targets);

        int indexSet = setsAdapter.getPosition(PreferenceHelper.getShanghaiSets());
        spnSets.setSelection(indexSet);

        int indexLegs = legsAdapter.getPosition(PreferenceHelper.getShanghaiLegs());
        spnLegs.setSelection(indexLegs);

        modus = (Spinner) findViewById(R.id.spinner_rtw_modus);
        spn_sort = (Spinner) findViewById(R.id.spinner_rtw_sort);


        // Targets and modes come from RtwHelper, and sort orders come from every RtwSortEnum
        // constant in declaration order.
        final ArrayAdapter targetsAdapter = new ArrayAdapter(this.getLayoutInflater().getContext(), R.layout.spinner_item, RtwHelper.getTargetSements());
        targets.setAdapter(targetsAdapter);

        final ArrayAdapter modusAdapter = new ArrayAdapter(this.getLayoutInflater().getContext(), R.layout.spinner_item, RtwHelper.getModi());
        modus.setAdapter(modusAdapter);

        final ArrayAdapter sortAdapter = new ArrayAdapter(this.getLayoutInflater().getContext(), R.layout.spinner_item, RtwSortEnum.values());
        spn_sort.setAdapter(sortAdapter);

        cb_bull = (CheckBox) findViewById(R.id.cb_rtw_ohne_bull);
        cb_bull.setChecked(PreferenceHelper.isRtwOhneBull());
        // Each click stores the new checked state at once, so the setting persists even when no
        // game is started.
        cb_bull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreferenceHelper.setRtwOhneBull(cb_bull.isChecked());
            }
        });


        TargetSegment targetSegment = PreferenceHelper.getRtwTargetSegment();
        RtwModusEnum modusEnum = PreferenceHelper.getRtwModus();
        RtwSortEnum sortEnum = PreferenceHelper.getRtwSort();


        // A stored value missing from its adapter yields position -1 from getPosition.
        targets.setSelection(targetsAdapter.getPosition(targetSegment));
        int index = modusAdapter.getPosition(modusEnum);
        modus.setSelection(index);

        index = sortAdapter.getPosition(sortEnum);
        spn_sort.setSelection(index);

        // The listeners are attached only after the stored selections have been applied to all
        // three spinners.
        spn_sort.setOnItemSelectedListener(new RtwSortListener());
        modus.setOnItemSelectedListener(new RtwModusListener());
        targets.setOnItemSelectedListener(new RtwTargetSegmentListener());

    }

    @Override
    protected String getHelpString() {
        return getString(R.string.help_rtw);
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
        mpGame = RtwMpHelper.getCurrentRtwMp();
    }

    @Override
    protected void onClickNewGame() {
        if (!isValid()) {
            return;
        }

        setDistance();
        setGameSpieler();
        RtwMpHelper.startRtwMpGame(mpGame);
        Intent intent = new Intent(this, RtwMpActivity.class);
        // As in the Practice Guru 100 screen, startActivity is used, so no result returns here.
        startActivity(intent);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_only_help, menu);
        return true;
    }
}
