/*
 * Plays Elimination from the multiplayer menu under Robolectric: the target score and checkout are
 * chosen in the settings, and darts are thrown by an optional multiplier button followed by a
 * field button. A player whose total lands exactly on an opponent's total sends that opponent back
 * to 0. CLR takes back the last dart along with its effect. A visit that overshoots, or that ends
 * on a single under Double_Out, scores nothing. The first to reach the target exactly wins and
 * opens the result screen, and the saved game is deleted then. The running game is read through
 * the screen's currentXGame field.
 */
package at.alvovan.mydarttraining.views.mpgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import at.alvovan.mydarttraining.views.GameScreenTestSupport;
import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.menue.EliminationMenueEntry;
import at.alvovan.mydarttraining.base.menue.MenueEntry;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameLeg;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameMp;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameSpieler;
import at.alvovan.mydarttraining.dao.DatabaseCPUHelper;
import at.alvovan.mydarttraining.dao.DatabaseHelper;
import at.alvovan.mydarttraining.enums.CheckoutModusEnum;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.XGameMpHelper;
import at.alvovan.mydarttraining.views.multiplayer.games.EliminationActivity;
import at.alvovan.mydarttraining.views.multiplayer.settings.EliminationSettingsActivity;
import at.alvovan.mydarttraining.views.results.EliminationResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Elimination as the multiplayer menu starts it: the settings (101, straight out, Anna before
 * Bernd), visits of single darts, players sent back to 0 and the result of the first to 101.
 */
@RunWith(RobolectricTestRunner.class)
public class EliminationGameTest {

    private Context ctx;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        TrainingManager.doAfterImportDb();
        // Auto OK after the third dart is switched off, so a visit ends only when OK is pressed,
        // even after two darts.
        PreferenceHelper.setAutoOkAfter3Dart(false);
        MpSettingsRobot.storePlayers("Anna", "Bernd");
    }

    @After
    public void tearDown() {
        // Removes the saved Elimination game so the next test cannot restore it.
        Serializer.deleteElimination(ctx);
        TrainingManager.doAfterImportDb();
        DatabaseHelper.getInstance().closeDB();
        DatabaseCPUHelper.databaseFile = null;
        DatabaseCPUHelper.getInstance().closeDB();
    }

    private static void dart(EliminationActivity screen, int multiplierButton, int field) {
        // 0 means a single: no multiplier button is pressed before the field.
        if (multiplierButton != 0) {
            screen.findViewById(multiplierButton).performClick();
        }
        screen.findViewById(field).performClick();
    }

    private static int total(XGameMp game, String name) {
        // Looks up the named player's total in the current leg; an unknown name fails with an
        // AssertionError.
        for (XGameSpieler gs : ((XGameLeg) game.getActLeg()).getGames()) {
            if (gs.getGameSpieler().getSpieler().getName().equals(name)) {
                return gs.getXgame().getGesamtScore();
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void landingOnAScoreSendsThePlayerBackAndTheFirstTo101Wins() {
        MenueEntry entry = MpSettingsRobot.menuEntry(EliminationMenueEntry.class);
        EliminationSettingsActivity settings = GameScreenTestSupport.openFromEntry(entry, EliminationSettingsActivity.class);
        MpSettingsRobot.choose(settings, "Anna", "Bernd");
        MpSettingsRobot.select(settings, R.id.spinner_elimination_target, 101);
        MpSettingsRobot.select(settings, R.id.spinner_elimination_checkout, CheckoutModusEnum.Straight_Out);
        settings.findViewById(R.id.btn_start).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(EliminationActivity.class.getName(), next.getComponent().getClassName());

        EliminationActivity screen = Robolectric.buildActivity(EliminationActivity.class, next).setup().get();
        // The game object lives on the screen, so the totals read below follow every click.
        XGameMp game = screen.currentXGame;
        assertEquals(101, game.getTargetScore());

        // Anna 60
        dart(screen, 0, R.id.btn_zwanzig);
        dart(screen, 0, R.id.btn_zwanzig);
        dart(screen, 0, R.id.btn_zwanzig);
        screen.findViewById(R.id.btn_ok).performClick();
        assertEquals(60, total(game, "Anna"));
        // the menu resumes the started game
        assertEquals(EliminationActivity.class, entry.getIntentClass());

        // Bernd lands on 60: Anna goes back to 0; clearing the dart gives her 60 again
        dart(screen, R.id.btn_double, R.id.btn_zwanzig);
        dart(screen, 0, R.id.btn_zwanzig);
        assertEquals(0, total(game, "Anna"));
        assertEquals("Anna " + screen.getString(R.string.elmiminate_player), ShadowToast.getTextOfLatestToast());
        // CLR removes only Bernd's last dart, so he is on 40 again and Anna is back on 60.
        screen.findViewById(R.id.btn_clr).performClick();
        assertEquals(60, total(game, "Anna"));
        // 40 + 20 = 60 lands on Anna once more, and the miss completes Bernd's three darts.
        dart(screen, 0, R.id.btn_zwanzig);
        dart(screen, 0, R.id.btn_miss);
        screen.findViewById(R.id.btn_ok).performClick();
        assertEquals(0, total(game, "Anna"));
        assertEquals(60, total(game, "Bernd"));

        // Anna: 60 sends Bernd back, then 101 exactly
        dart(screen, R.id.btn_triple, R.id.btn_zwanzig);
        assertEquals(0, total(game, "Bernd"));
        // T13 is 39, giving 99, and D1 adds 2 for exactly 101; under Straight_Out any last dart
        // may finish.
        dart(screen, R.id.btn_triple, R.id.btn_dreizehn);
        dart(screen, R.id.btn_double, R.id.btn_eins);
        screen.findViewById(R.id.btn_ok).performClick();

        Intent result = shadowOf(screen).getNextStartedActivity();
        assertEquals(EliminationResultActivity.class.getName(), result.getComponent().getClassName());
        // Finishing deletes the saved game, so nothing is restored.
        assertNull(Serializer.restoreElimination(ctx));
        EliminationResultActivity resultScreen = Robolectric.buildActivity(EliminationResultActivity.class, result).setup().get();
        assertEquals("Anna " + resultScreen.getString(R.string.gewinnt), resultScreen.tvWinner.getText().toString());
        ListView list = resultScreen.listView;
        // Three rows with Anna at position 1, the first after row 0.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Anna", ((XGameSpieler) list.getAdapter().getItem(1)).getGameSpieler().getSpieler().getName());
        // The finished game is no longer resumed; the menu opens the settings again.
        assertEquals(EliminationSettingsActivity.class, new EliminationMenueEntry().getIntentClass());
    }

    @Test
    public void overshootingAndADoubleOutFinishOnASingleScoreNothing() {
        // The settings screen is built directly here, skipping the menu entry.
        EliminationSettingsActivity settings = Robolectric.buildActivity(EliminationSettingsActivity.class).setup().get();
        MpSettingsRobot.choose(settings, "Anna", "Bernd");
        MpSettingsRobot.select(settings, R.id.spinner_elimination_target, 101);
        MpSettingsRobot.select(settings, R.id.spinner_elimination_checkout, CheckoutModusEnum.Double_Out);
        settings.findViewById(R.id.btn_start).performClick();
        EliminationActivity screen = Robolectric.buildActivity(EliminationActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        XGameMp game = screen.currentXGame;

        // 120 of 101: a visit of three darts without score
        dart(screen, R.id.btn_triple, R.id.btn_zwanzig);
        dart(screen, R.id.btn_triple, R.id.btn_zwanzig);
        screen.findViewById(R.id.btn_ok).performClick();
        assertEquals(screen.getString(R.string.no_score), ShadowToast.getTextOfLatestToast());
        assertEquals(0, total(game, "Anna"));

        // Bernd reaches 101 with a single
        dart(screen, R.id.btn_triple, R.id.btn_zwanzig);
        dart(screen, R.id.btn_triple, R.id.btn_dreizehn);
        dart(screen, 0, R.id.btn_zwei);
        screen.findViewById(R.id.btn_ok).performClick();
        assertTrue(ShadowToast.showedToast(screen.getString(R.string.checkout_with_double)));
        assertEquals(0, total(game, "Bernd"));
        // The first visit of the player now on turn is recorded as three darts.
        assertEquals(3, XGameMpHelper.getActualXGameSpieler(game).getXgame().getAufnahmen().get(0).getDarts());
    }
}
