/*
 * Settings screen for multiplayer Cricket. Besides the inherited sets and legs spinners it offers
 * a game variant, a mode and a whiteboard checkbox, all restored when the screen is created.
 * Starting a game checks validity and the TAC_TICS player limit, then stores the variant and
 * whiteboard flag. It then writes distance, mode, game, target and players onto the current
 * CricketMp, starts it through TrainingManager and opens the activity class chosen for that game.
 * Unlike its sibling screens, it sets up its views in onCreate and shows its own HTML help dialog.
 */
package at.alvovan.mydarttraining.views.multiplayer.settings;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.Toast;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.multiplayer.cricket.CricketMp;
import at.alvovan.mydarttraining.enums.CricketGameEnum;
import at.alvovan.mydarttraining.enums.CricketModusEnum;
import at.alvovan.mydarttraining.helper.MultiPlayerHelper;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.SpielerHelper;
import at.alvovan.mydarttraining.helper.mp.CricketMpHelper;

public class MultiplayerCricketSettingsActivity extends MultiPlayerSettingsActivity<CricketMp> {
    Spinner spnGame;
    Spinner spnMode;
    ArrayAdapter modeAdapter;
    ArrayAdapter gameAdapter;
    CheckBox cricketWhiteBoard;

    @Override
    protected void setLegs(int legs) {
        PreferenceHelper.setCricketLegs(legs);
    }

    @Override
    protected void setSets(int sets) {
        PreferenceHelper.setCricketSets(sets);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.multiplayer_cricket_settings);

        // The subtitle hint appears only when no players exist at all.
        if (SpielerHelper.getAllSpieler().isEmpty()){
            getSupportActionBar().setSubtitle(getString(R.string.create_player_subtitle));
        }

        spnGame = (Spinner) findViewById(R.id.spinner_game);
        spnMode = (Spinner) findViewById(R.id.spinner_mode);
        cricketWhiteBoard = (CheckBox) findViewById(R.id.cb_cricket_whiteboard);

        // The mode and game spinners hold the values returned by CricketMpHelper. When a game
        // starts, their selected items are cast back to CricketModusEnum and CricketGameEnum.
        modeAdapter = new ArrayAdapter(this.getLayoutInflater().getContext(), R.layout.spinner_item, CricketMpHelper.getCricketModi());
        spnMode.setAdapter(modeAdapter);

        gameAdapter = new ArrayAdapter(this.getLayoutInflater().getContext(), R.layout.spinner_item, CricketMpHelper.getCricketGames());
        spnGame.setAdapter(gameAdapter);


        reloadList();

        int indexSet = setsAdapter.getPosition(PreferenceHelper.getCricketSets());
        spnSets.setSelection(indexSet);

        int indexLegs = legsAdapter.getPosition(PreferenceHelper.getCricketLegs());
        spnLegs.setSelection(indexLegs);

        // The mode is taken from mpGame rather than from a preference, so mpGame must be non-null
        // here. A mode absent from the list gives position -1.
        int indexMode = modeAdapter.getPosition(mpGame.getModus());
        spnMode.setSelection(indexMode);

        int indexGame = gameAdapter.getPosition(PreferenceHelper.getCricketgame());
        spnGame.setSelection(indexGame);

        cricketWhiteBoard.setChecked(PreferenceHelper.isCricketWhiteBoard());
    }

    @Override
    protected void setMpGame() {
        mpGame = TrainingManager.getCurrentCricketMp();
    }

    @Override
    protected void onClickNewGame() {
        if (!isValid()) {
            return;
        }

        CricketGameEnum game = (CricketGameEnum) spnGame.getSelectedItem();
        // TAC_TICS allows at most two players. With three game players and TAC_TICS selected, a
        // toast is shown and nothing starts, while two players pass.
        if(TrainingManager.getGameSpielers().size() > 2 && CricketGameEnum.TAC_TICS == game){
            Toast.makeText(this,R.string.tactics_max2player,Toast.LENGTH_LONG).show();
            return;
        }

        CricketModusEnum modus = (CricketModusEnum) spnMode.getSelectedItem();

        // Only the variant and the whiteboard flag are stored as preferences here; the mode is
        // written only to mpGame.
        PreferenceHelper.setCricketgame(game);
        PreferenceHelper.setCricketWhiteBoard(cricketWhiteBoard.isChecked());

        setDistance();
        mpGame.setModus(modus);
        mpGame.setGame(game);
        // initializeTarget runs after setModus and setGame, so it works on the chosen mode and
        // game.
        mpGame.initializeTarget();
        setGameSpieler();
        TrainingManager.startCricketMp(mpGame);
        // The activity to open is picked from the configured mpGame, so this must follow the setup
        // calls above.
        Intent intent = new Intent(this, MultiPlayerHelper.getClassForCricket(mpGame));
        startActivityForResult(intent, 0);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.multiplayer_cricket_settings_overview);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.cricket_mp_settings_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.help) {
            // The help text is HTML and is rendered into styled text for the dialog; the OK
            // button, having no listener, just dismisses it.
            Spanned msg = Html.fromHtml(getString(R.string.help_cricket_mp));
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setMessage(msg);
            alertDialog.setPositiveButton(R.string.scoring_button_ok, null);
            alertDialog.show();
            return true;
        }
        // Any other menu item falls through to the inherited handling.
        return super.onOptionsItemSelected(item);
    }
}
