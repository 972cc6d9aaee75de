/*
 * Collects the target score and checkout mode for an Elimination game, preselecting both from the
 * stored preferences. A new XGameMp is created on every visit, before onCreateMethod runs.
 * Pressing start first runs the base validation. It then writes the target as both target and
 * start score, fixes the match to one set of one leg, attaches the current profile if there is one
 * and copies in the chosen players. Finally it opens the first set, saves the game, stores both
 * choices as the next defaults and launches EliminationActivity.
 */
package at.alvovan.mydarttraining.views.multiplayer.settings;

import android.content.Intent;
import android.view.Menu;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameMp;
import at.alvovan.mydarttraining.enums.CheckoutModusEnum;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.XGameMpHelper;
import at.alvovan.mydarttraining.views.multiplayer.games.EliminationActivity;

/**
 * Settings screen for Elimination: target score, checkout and the players. The game is one set of
 * one leg; it is saved for EliminationActivity, which reads it from the Serializer.
 */
public class EliminationSettingsActivity extends MultiPlayerSettingsActivity<XGameMp> {
    Spinner spnTarget;
    Spinner spnCheckout;
    /**
     * The adapters are kept because the stored preference values are looked up by position in
     * them.
     */
    ArrayAdapter<Integer> targetAdapter;
    ArrayAdapter<CheckoutModusEnum> checkoutAdapter;

    @Override
    public void setContentView() {
        setContentView(R.layout.elimination_settings);
    }

    @Override
    public void onCreateMethod() {
        // The base sets up the sets, legs and game-length spinners and the player list first, so
        // the elimination_settings layout must contain those views too.
        super.onCreateMethod();
        getSupportActionBar().setTitle(R.string.multiplayer_elimination_settings);

        spnTarget = (Spinner) findViewById(R.id.spinner_elimination_target);
        targetAdapter = new ArrayAdapter<>(getLayoutInflater().getContext(), R.layout.spinner_item, XGameMpHelper.getStartScores());
        spnTarget.setAdapter(targetAdapter);
        // getPosition gives -1 when the stored score is not among the offered start scores; the
        // spinner then keeps its first entry.
        int index = targetAdapter.getPosition(PreferenceHelper.getEliminationTargetScore());
        if (index > -1) {
            spnTarget.setSelection(index);
        }

        spnCheckout = (Spinner) findViewById(R.id.spinner_elimination_checkout);
        checkoutAdapter = new ArrayAdapter<>(getLayoutInflater().getContext(), R.layout.spinner_item, CheckoutModusEnum.values());
        spnCheckout.setAdapter(checkoutAdapter);
        // The same -1 guard applies when the stored checkout mode is not found among the values.
        index = checkoutAdapter.getPosition(PreferenceHelper.getEliminationCo());
        if (index > -1) {
            spnCheckout.setSelection(index);
        }
    }

    @Override
    protected String getHelpString() {
        return getString(R.string.help_elimination);
    }

    @Override
    protected void setMpGame() {
        // Unlike Halve It, no earlier game is reused, so every start builds on a fresh object.
        mpGame = XGameMpHelper.createNewXGameMp();
    }

    @Override
    protected void onClickNewGame() {
        if (!isValid()) {
            return;
        }
        Integer target = (Integer) spnTarget.getSelectedItem();
        CheckoutModusEnum checkout = (CheckoutModusEnum) spnCheckout.getSelectedItem();
        // The players count up from 0: the rest of each player is the target less his total.
        mpGame.setTargetScore(target);
        mpGame.setStartScore(target);
        mpGame.setCheckoutModus(checkout);
        // The sets, legs and distance spinners of the base are ignored here: setDistance is never
        // called, and one won set of one leg ends the game.
        mpGame.setWinningSets(1);
        mpGame.setWinningLegs(1);
        // Without an active profile, no profile id is written at this point.
        if (TrainingManager.getCurrentProfile() != null) {
            mpGame.setProfileId(TrainingManager.getCurrentProfile().getId());
        }
        setGameSpieler();
        // Players are copied in before the first set is opened, and the game is saved only after
        // that.
        XGameMpHelper.newSet(mpGame);
        Serializer.saveElimination(this, mpGame);
        // The choices become the defaults only once the game has been built and saved, so a
        // rejected start leaves the old defaults.
        PreferenceHelper.setEliminationTargetscore(target);
        PreferenceHelper.setEliminationCo(checkout);
        startActivity(new Intent(this, EliminationActivity.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_only_help, menu);
        return true;
    }
}
