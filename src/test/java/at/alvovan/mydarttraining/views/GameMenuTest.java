/*
 * Tests how menu entries are filtered by category and where an entry leads when tapped. EntryA and
 * EntryB are minimal entries whose names and classes the filter test controls. Favourites are
 * stored through PreferenceHelper by entry class name, so the first test clears them before it
 * starts and removes the one it adds before it ends. The second test deletes both saved X01 games
 * through Serializer. It then checks that X01MenueEntry opens the settings screen while no game is
 * saved and a game screen once one is.
 */
package at.alvovan.mydarttraining.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.base.games.XGame;
import at.alvovan.mydarttraining.base.menue.HighscoreMenueEntry;
import at.alvovan.mydarttraining.base.menue.MenueEntry;
import at.alvovan.mydarttraining.base.menue.X01MenueEntry;
import at.alvovan.mydarttraining.enums.GameCategorieEnum;
import at.alvovan.mydarttraining.helper.MenueEntryHelper;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.XGameHelper;
import at.alvovan.mydarttraining.views.training.settings.XGameSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The game menus: ALL lists every game sorted by name, FAVORITES only the starred ones, which are
 * kept by entry class; an entry resumes its running game, else opens the game's settings.
 */
@RunWith(RobolectricTestRunner.class)
public class GameMenuTest {

    /**
     * Named by R.string.tab_training, which the assertions read as "Training". Opens MainMenue and
     * keeps the default intent parameters.
     */
    public static class EntryA extends MenueEntry {
        public EntryA() {
            super(R.string.tab_training);
        }

        @Override
        public Class<?> getIntentClass() {
            return MainMenue.class;
        }
    }

    /**
     * Named by R.string.tab_multiplayer, read as "Multiplayer". It adds the same boolean
     * "highscore" extra that HighscoreMenueEntry is expected to add below.
     */
    public static class EntryB extends MenueEntry {
        public EntryB() {
            super(R.string.tab_multiplayer);
        }

        @Override
        public Class<?> getIntentClass() {
            return MainMenue.class;
        }

        @Override
        public void addIntentParams(Intent intent) {
            intent.putExtra("highscore", true);
        }
    }

    /**
     * Turns entries into their menu names, in list order, so that lists can be compared by their
     * content with assertEquals.
     */
    private static List<String> names(List<MenueEntry> entries) {
        List<String> names = new ArrayList<>();
        for (MenueEntry entry : entries) {
            names.add(entry.getMenueName().toString());
        }
        return names;
    }

    @Test
    public void categoryFiltersAndFavouritesAreKeptByEntryClass() {
        // Both classes are cleared first so that favourites left by an earlier run cannot make the
        // FAVORITES filter return anything.
        PreferenceHelper.removeFavorite(EntryA.class.getName());
        PreferenceHelper.removeFavorite(EntryB.class.getName());
        // EntryB comes before EntryA, so the "Multiplayer", "Training" order asserted next comes
        // from the sort and not from the input order.
        List<MenueEntry> all = Arrays.asList(new EntryB(), new EntryA());

        ArrayList<MenueEntry> listed = MenueEntryHelper.filter(all, GameCategorieEnum.ALL, PreferenceHelper.getFavorites());
        // Relies on MenueEntry's natural ordering, which the assertion expects to follow the
        // displayed name.
        java.util.Collections.sort(listed);
        assertEquals(Arrays.asList("Multiplayer", "Training"), names(listed));
        // With no favourite stored, FAVORITES yields an empty list even though ALL lists both
        // entries.
        assertEquals(0, MenueEntryHelper.filter(all, GameCategorieEnum.FAVORITES, PreferenceHelper.getFavorites()).size());

        // a new instance of a starred entry class stays a favourite
        PreferenceHelper.addFavorie(new EntryB().getClass().getName());
        // The entries are fresh instances in a different order. Only the class name was stored, so
        // the new EntryB still counts as starred.
        List<MenueEntry> favourites = MenueEntryHelper.filter(Arrays.asList(new EntryA(), new EntryB()),
                GameCategorieEnum.FAVORITES, PreferenceHelper.getFavorites());
        assertEquals(Arrays.asList("Multiplayer"), names(favourites));

        // the training favourites are not the multiplayer ones
        assertEquals(0, MenueEntryHelper.filter(all, GameCategorieEnum.FAVORITES, PreferenceHelper.getFavoritesMp()).size());
        // Removes the favourite again so that later tests start with none.
        PreferenceHelper.removeFavorite(EntryB.class.getName());
    }

    @Test
    public void x01EntriesResumeTheSavedGameElseOpenTheSettings() {
        Context context = RuntimeEnvironment.getApplication();
        // Both saved variants are deleted (flag false and flag true), so the entry has no game to
        // resume.
        Serializer.deleteXGame(context, false);
        Serializer.deleteXGame(context, true);
        assertEquals(XGameSettings.class, new X01MenueEntry().getIntentClass());

        // With a 501 game saved, the entry resumes it: its target is the game screen chosen for
        // the global input format.
        Serializer.saveXGame(context, new XGame(501));
        assertEquals(XGameHelper.getClassForInputFormat(PreferenceHelper.getGlobalInputFormat()),
                new X01MenueEntry().getIntentClass());
        // the highscore game is saved apart and opened with the extra "highscore"
        assertEquals(XGameSettings.class, new HighscoreMenueEntry().getIntentClass());
        // A blank intent shows that the extra comes from addIntentParams alone.
        Intent intent = new Intent();
        new HighscoreMenueEntry().addIntentParams(intent);
        assertTrue(intent.getBooleanExtra("highscore", false));
    }
}
