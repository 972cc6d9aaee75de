/*
 * Robolectric test that starts the app from the splash screen and follows it into the main menu.
 * The splash works on its own thread, so the test polls the main looper until the splash asks for
 * the next activity. It then builds MainMenue from that very intent, lays the window out at a
 * fixed size and gathers every visible text with collectTexts. Static database helpers are
 * prepared before the splash starts and closed in tearDown.
 */
package at.alvovan.mydarttraining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import at.alvovan.mydarttraining.dao.DatabaseCPUHelper;
import at.alvovan.mydarttraining.dao.DatabaseHelper;
import at.alvovan.mydarttraining.views.MainMenue;
import at.alvovan.mydarttraining.views.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as the launcher does: the splash screen runs its start-up work and opens the main
 * menu, which is then shown; its visible texts are printed, one per line.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Closes both database helpers after each test so the next one begins with fresh connections;
     * the CPU helper's databaseFile is cleared before that helper is closed.
     */
    @After
    public void tearDown() {
        DatabaseHelper.getInstance().closeDB();
        DatabaseCPUHelper.databaseFile = null;
        DatabaseCPUHelper.getInstance().closeDB();
    }

    @Test
    public void splashOpensTheMainMenu() throws Exception {
        // Runs before the splash activity is built, as TrainingManagerTest does in its setUp.
        TrainingManager.doAfterImportDb();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // the splash thread imports the CPU database and waits for the purchase layer, then posts
        // the start of the main menu to the UI thread
        Intent next = null;
        // Polls every 50 ms for up to 20 seconds. Each round runs the tasks waiting on the main
        // looper and then checks whether the splash has started an activity.
        long deadline = System.currentTimeMillis() + 20_000;
        while (next == null && System.currentTimeMillis() < deadline) {
            // Runs what the splash thread posted to the main looper, including the start of the
            // main menu; without it no started activity would ever be seen.
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
            if (next == null) {
                Thread.sleep(50);
            }
        }
        assertNotNull("the splash screen opened nothing", next);
        assertEquals(MainMenue.class.getName(), next.getComponent().getClassName());
        // The splash must finish itself after handing over, so Back does not return to it.
        assertTrue(splash.isFinishing());

        // The menu gets the exact intent the splash sent, so any extras it carries reach
        // MainMenue.
        ActivityController<MainMenue> controller = Robolectric.buildActivity(MainMenue.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        MainMenue mainMenue = controller.get();
        View root = mainMenue.getWindow().getDecorView();
        // An exact measure and layout of 1080 by 1920 gives every view in the tree a size before
        // its texts are read.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);

        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("== MainMenue shows:");
        for (String text : texts) {
            System.out.println(text);
        }
        System.out.println("==");

        // After a fresh start the profile line is expected to name the profile "Default".
        assertTrue(texts.contains(mainMenue.getString(R.string.app_name)));
        assertTrue(texts.contains(mainMenue.getString(R.string.current_profile, "Default")));
        assertTrue(texts.contains(mainMenue.getString(R.string.tab_training)));
        assertTrue(texts.contains(mainMenue.getString(R.string.menu_x01)));
    }

    /**
     * Depth-first walk that adds the non-empty text of each visible TextView in tree order;
     * Buttons count too, since they extend TextView. Visibility is checked before going down, so
     * an INVISIBLE or GONE group is skipped together with all of its children.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
